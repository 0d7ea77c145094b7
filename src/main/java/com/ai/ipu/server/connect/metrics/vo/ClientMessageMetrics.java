/*
 * Holds one client's seven counters in LongAdders, so increments from many threads need no lock
 * and rarely contend. Each getter sums the adder when called; while updates run, two getters may
 * not describe the same moment. Instances share no state.
 */
package com.ai.ipu.server.connect.metrics.vo;

import java.util.concurrent.atomic.LongAdder;

/**
 * Counters of one client; each instance holds its own set.
 */
public class ClientMessageMetrics {

    // 读计数
    private LongAdder readCount = new LongAdder();
    // 写计数
    private LongAdder writeCount = new LongAdder();
    // 业务读计数
    private LongAdder bizReadCount = new LongAdder();
    // 业务写计数
    private LongAdder bizWriteCount = new LongAdder();
    // 业务字节读计数
    private LongAdder bizReadByteCount = new LongAdder();
    // 业务字节写计数
    private LongAdder bizWriteByteCount = new LongAdder();

    // 异常数量
    private LongAdder exceptionCount = new LongAdder();

    // 递增读计数
    public void incrementRead() {
        // increment adds one to a cell that other threads seldom touch; the matching getter adds
        // up all cells.
        readCount.increment();
    }
    // 读计数
    public long getReadCount() {
        // longValue is the current sum, not a value fixed at some earlier point.
        return readCount.longValue();
    }

    // 递增写计数
    public void incrementWrite() {
        writeCount.increment();
    }
    // 写计数
    public long getWriteCount() {
        return writeCount.longValue();
    }

    // 递增业务读计数
    public void incrementBizRead() {
        bizReadCount.increment();
    }
    // 业务读计数
    public long getBizReadCount() {
        return bizReadCount.longValue();
    }

    // 递增业务写计数
    public void incrementBizWrite() {
        bizWriteCount.increment();
    }
    // 业务写计数
    public long getBizWriteCount() {
        return bizWriteCount.longValue();
    }

    // 递增业务字节读计数
    public void incrementBizReadByte(long bizReadByte) {
        // The amount is added as given; adding 10 and then 7 reads back 17.
        bizReadByteCount.add(bizReadByte);
    }
    // 业务字节读计数
    public long getBizReadByteCount() {
        return bizReadByteCount.longValue();
    }

    // 递增业务字节写计数
    public void incrementBizWriteByte(long bizWriteByte) {
        // Takes a whole message's byte length per call, not one per byte.
        bizWriteByteCount.add(bizWriteByte);
    }
    // 业务字节写计数
    public long getBizWriteByteCount() {
        return bizWriteByteCount.longValue();
    }

    // 递增异常计数
    public void incrementException() {
        // Counts failures separately from reads and writes, so a failed read still adds to the
        // read counters.
        exceptionCount.increment();
    }
    // 异常计数
    public long getExceptionCount() {
        return exceptionCount.longValue();
    }
}
