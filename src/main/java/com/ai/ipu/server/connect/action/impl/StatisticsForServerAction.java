/*
 * Answers a server statistics request by printing the handling thread's id to standard output and
 * returning the IData built by MetricsManager.takeServerStatistics; params is not read.
 */
package com.ai.ipu.server.connect.action.impl;

import com.ai.ipu.server.connect.action.IHttpAction;
import com.ai.ipu.server.connect.metrics.MetricsManager;
import com.ailk.common.data.IData;

/**
 * 统计指标，对服务端的连接数，流量等进行监控
 */
public class StatisticsForServerAction implements IHttpAction {

    @Override
    public IData doAction(IData params) {
        System.out.println("StatisticsForServerAction==============" + Thread.currentThread().getId());
        return  MetricsManager.takeServerStatistics();
    }
}
