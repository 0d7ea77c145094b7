/*
 * Holds the server-wide counters as static LongAdder fields shared across the JVM, each starting
 * at zero when the class loads, with no reset method here. LongAdder spreads updates over internal
 * cells so many threads can count with little contention, and each getter returns longValue, the
 * sum of those cells at that moment.
 */
package com.ai.ipu.server.connect.metrics.vo;

import java.util.concurrent.atomic.LongAdder;

public class ServerMetrics {

    // 业务读计数
    private static LongAdder bizReadCount = new LongAdder();
    // 业务写计数
    private static LongAdder bizWriteCount = new LongAdder();
    // 业务字节读计数
    private static LongAdder bizReadByteCount = new LongAdder();
    // 业务字节写计数
    private static LongAdder bizWriteByteCount = new LongAdder();

    // 当前连接数量
    private static LongAdder channelCount = new LongAdder();

    // 连接总数
    private static LongAdder channelAllCount = new LongAdder();

    // 异常数量
    private static LongAdder exceptionCount = new LongAdder();

    // 递增业务读计数
    public static void incrementBizRead() {
        bizReadCount.increment();
    }
    // 业务读计数
    public static long getBizReadCount() {
        // The sum is not an atomic snapshot: increments made while it is being read may or may not
        // be included, and reading several counters one after another can give values that do not
        // line up with each other.
        return bizReadCount.longValue();
    }

    // 递增业务写计数
    public static void incrementBizWrite() {
        bizWriteCount.increment();
    }
    // 业务写计数
    public static long getBizWriteCount() {
        return bizWriteCount.longValue();
    }

    // 递增业务字节读计数
    public static void incrementBizReadByte(long bizReadByte) {
        bizReadByteCount.add(bizReadByte);
    }
    // 业务字节读计数
    public static long getBizReadByteCount() {
        return bizReadByteCount.longValue();
    }

    // 递增业务字节写计数
    public static void incrementBizWriteByte(long bizWriteByte) {
        bizWriteByteCount.add(bizWriteByte);
    }
    // 业务字节写计数
    public static long getBizWriteByteCount() {
        return bizWriteByteCount.longValue();
    }

    // 递增连接量计数
    public static void incrementChannel() {
        channelCount.increment();
    }

    // 递减连接量计数
    public static void decrementChannel() {
        // channelCount is the only counter with a decrement, so it follows currently open
        // connections while channelAllCount only grows.
        channelCount.decrement();
    }

    // 连接量计数
    public static long getChannelCount() {
        return channelCount.longValue();
    }

    // 递增连接总数计数
    public static void incrementChannelAll() {
        channelAllCount.increment();
    }

    // 连接总数计数
    public static long getChannelAllCount() {
        return channelAllCount.longValue();
    }

    // 递增异常计数
    public static void incrementException() {
        exceptionCount.increment();
    }
    /**
     * Like the other getters, reads the current sum of the exception counter without pausing
     * concurrent updates.
     */
    public static long getExceptionCount() {
        return exceptionCount.longValue();
    }
}
