package com.ai.ipu.server.connect.ps;

/**
 * 订阅者
 */
public interface ISubscriber {

    /**
     * 订阅者ID，在同一主题内唯一
     * @return 订阅者ID
     */
    String getId();

    /**
     * 接收发布的通知
     * @param topic 主题
     * @param arg 发布者参数
     * @return 通知的返回结果
     */
    Object notify(String topic, Object arg);
}
