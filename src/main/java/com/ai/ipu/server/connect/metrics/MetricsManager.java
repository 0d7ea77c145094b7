/*
 * Builds a fresh IData from the seven server counters of ServerMetricsCollector, one getter per
 * key, under the names the statistics client reads. Each getter is called separately, so under
 * traffic the values can come from slightly different moments.
 */
package com.ai.ipu.server.connect.metrics;

import com.ailk.common.data.DataMap;
import com.ailk.common.data.IData;

/**
 * 指标管理
 */
public class MetricsManager {

    /**
     * 服务端统计指标
     * @return 服务端各项计数
     */
    public static IData takeServerStatistics() {
        IData statistics = new DataMap();
        statistics.put("bizReadCount", ServerMetricsCollector.getBizReadCount());
        statistics.put("bizWriteCount", ServerMetricsCollector.getBizWriteCount());
        statistics.put("bizReadByteCount", ServerMetricsCollector.getBizReadByteCount());
        statistics.put("bizWriteByteCount", ServerMetricsCollector.getBizWriteByteCount());
        statistics.put("channelCount", ServerMetricsCollector.getChannelCount());
        statistics.put("channelAllCount", ServerMetricsCollector.getChannelAllCount());
        statistics.put("exceptionCount", ServerMetricsCollector.getExceptionCount());
        return statistics;
    }
}
