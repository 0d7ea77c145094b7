package com.ai.ipu.server.connect.action;

import com.ailk.common.data.IData;

/**
 * HTTP请求处理动作
 */
public interface IHttpAction {

    /**
     * 处理请求
     * @param params 请求参数
     * @return 返回结果
     */
    IData doAction(IData params);
}
