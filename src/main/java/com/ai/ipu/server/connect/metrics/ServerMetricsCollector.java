package com.ai.ipu.server.connect.metrics;

import com.ai.ipu.server.connect.metrics.vo.ServerMetrics;

/**
 * Static facade over ServerMetrics; every call reaches the same JVM-wide counters, whichever
 * thread makes it.
 */
public class ServerMetricsCollector {

    private static final ThreadLocal<ServerMetrics> serverMetrics = new ThreadLocal<ServerMetrics>();

    /**
     * 递增业务读计数次数
     */
    public static void incrementBizRead() {
        ServerMetrics metrics = serverMetrics.get();
        ServerMetrics.incrementBizRead();
    }

    /**
     * 业务读计数指标
     * @return 计数
     */
    public static long getBizReadCount() {
        // Reads may miss increments made at the same moment, because the LongAdder total is summed
        // without a lock.
        ServerMetrics metrics = serverMetrics.get();
        return ServerMetrics.getBizReadCount();
    }

    /**
     * 递增业务写计数
     */
    public static void incrementBizWrite() {
        ServerMetrics metrics = serverMetrics.get();
        ServerMetrics.incrementBizWrite();
    }

    /**
     * 业务写计数指标
     * @return 写计数
     */
    public static long getBizWriteCount() {
        ServerMetrics metrics = serverMetrics.get();
        return ServerMetrics.getBizWriteCount();
    }

    /**
     * 递增业务读字节数计数次数
     * @param bizReadByte 字节数
     */
    public static void incrementBizReadByte(long bizReadByte) {
        // Bytes are added as given; a negative value lowers the total.
        ServerMetrics metrics = serverMetrics.get();
        ServerMetrics.incrementBizReadByte(bizReadByte);
    }

    /**
     * 业务读字节数计数指标
     * @return 计数
     */
    public static long getBizReadByteCount() {
        ServerMetrics metrics = serverMetrics.get();
        return ServerMetrics.getBizReadByteCount();
    }

    /**
     * 递增业务写字节数计数
     * @param bizWriteByte 字节数
     */
    public static void incrementBizWriteByte(long bizWriteByte) {
        ServerMetrics metrics = serverMetrics.get();
        ServerMetrics.incrementBizWriteByte(bizWriteByte);
    }

    /**
     * 业务写字节数计数指标
     * @return 写计数
     */
    public static long getBizWriteByteCount() {
        ServerMetrics metrics = serverMetrics.get();
        return ServerMetrics.getBizWriteByteCount();
    }

    /**
     * 递增连接计数
     */
    public static void incrementChannel() {
        // Pair each call with decrementChannel when that connection closes, so getChannelCount
        // stays the number of open connections.
        ServerMetrics metrics = serverMetrics.get();
        ServerMetrics.incrementChannel();
    }

    /**
     * 递减连接计数
     */
    public static void decrementChannel() {
        ServerMetrics metrics = serverMetrics.get();
        ServerMetrics.decrementChannel();
    }

    /**
     * 连接计数指标
     * @return 连接计数
     */
    public static long getChannelCount() {
        ServerMetrics metrics = serverMetrics.get();
        return ServerMetrics.getChannelCount();
    }

    /**
     * 递增历史连接计数
     */
    public static void incrementChannelAll() {
        // Has no matching decrement, so this total only grows for the life of the JVM.
        ServerMetrics metrics = serverMetrics.get();
        ServerMetrics.incrementChannelAll();
    }

    /**
     * 历史连接计数指标
     * @return 历史连接计数
     */
    public static long getChannelAllCount() {
        ServerMetrics metrics = serverMetrics.get();
        return ServerMetrics.getChannelAllCount();
    }

    /**
     * 递增异常计数
     */
    public static void incrementException() {
        ServerMetrics metrics = serverMetrics.get();
        ServerMetrics.incrementException();
    }

    /**
     * 异常计数指标
     * @return 异常计数
     */
    public static long getExceptionCount() {
        ServerMetrics metrics = serverMetrics.get();
        return ServerMetrics.getExceptionCount();
    }

}
