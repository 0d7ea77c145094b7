/*
 * Forwards each call one-to-one to the static counters in ServerMetrics, so all callers share one
 * set of process-wide totals with no per-client key; it adds no state, locking or checks of its
 * own.
 */
package com.ai.ipu.server.connect.metrics;

import com.ai.ipu.server.connect.metrics.vo.ServerMetrics;

public class ServerMetricsCollector {

    /**
     * 递增业务读计数次数
     */
    public static void incrementBizRead() {
        ServerMetrics.incrementBizRead();
    }

    /**
     * 业务读计数指标
     * @return 计数
     */
    public static long getBizReadCount() {
        return ServerMetrics.getBizReadCount();
    }

    /**
     * 递增业务写计数
     */
    public static void incrementBizWrite() {
        ServerMetrics.incrementBizWrite();
    }

    /**
     * 业务写计数指标
     * @return 写计数
     */
    public static long getBizWriteCount() {
        return ServerMetrics.getBizWriteCount();
    }

    /**
     * 递增业务读字节数计数次数
     * @param bizReadByte 字节数
     */
    public static void incrementBizReadByte(long bizReadByte) {
        // The byte count is added as given, so a zero leaves the total unchanged and a negative
        // value lowers it.
        ServerMetrics.incrementBizReadByte(bizReadByte);
    }

    /**
     * 业务读字节数计数指标
     * @return 计数
     */
    public static long getBizReadByteCount() {
        return ServerMetrics.getBizReadByteCount();
    }

    /**
     * 递增业务写字节数计数
     * @param bizWriteByte 字节数
     */
    public static void incrementBizWriteByte(long bizWriteByte) {
        ServerMetrics.incrementBizWriteByte(bizWriteByte);
    }

    /**
     * 业务写字节数计数指标
     * @return 写计数
     */
    public static long getBizWriteByteCount() {
        return ServerMetrics.getBizWriteByteCount();
    }

    /**
     * 递增连接计数
     */
    public static void incrementChannel() {
        ServerMetrics.incrementChannel();
    }

    /**
     * 递减连接计数
     */
    public static void decrementChannel() {
        // Nothing stops this from running more times than incrementChannel, so the current count
        // can go below zero if opens and closes are not paired.
        ServerMetrics.decrementChannel();
    }

    /**
     * 连接计数指标
     * @return 连接计数
     */
    public static long getChannelCount() {
        return ServerMetrics.getChannelCount();
    }

    /**
     * 递增历史连接计数
     */
    public static void incrementChannelAll() {
        // Unlike the current count, this total is never decremented; if each connect calls both
        // increments and each close calls decrementChannel, three connects and one close give a
        // channel count of 2 and an all-time count of 3.
        ServerMetrics.incrementChannelAll();
    }

    /**
     * 历史连接计数指标
     * @return 历史连接计数
     */
    public static long getChannelAllCount() {
        return ServerMetrics.getChannelAllCount();
    }

    /**
     * 递增异常计数
     */
    public static void incrementException() {
        ServerMetrics.incrementException();
    }

    /**
     * 异常计数指标
     * @return 异常计数
     */
    public static long getExceptionCount() {
        return ServerMetrics.getExceptionCount();
    }

}
