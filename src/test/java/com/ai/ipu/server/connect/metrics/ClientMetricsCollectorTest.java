/*
 * Tests the per-client counters ClientMetricsCollector keeps under a client ID: IDs keep separate
 * counts, an unseen ID reads as zero, increments from two threads are all kept and found again by
 * an equal but different String, and the tracked clients are bounded with least-recently-used
 * eviction. Collector state is static and outlives each test, so every test uses its own ID
 * prefix.
 */
package com.ai.ipu.server.connect.metrics;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

public class ClientMetricsCollectorTest {

    @Test
    public void countersAreKeptApartPerClient() {
        // Counts are spread over two IDs and each counter type to show that none leaks into
        // another ID or another counter.
        ClientMetricsCollector.incrementRead("apart-1");
        ClientMetricsCollector.incrementWrite("apart-1");
        ClientMetricsCollector.incrementWrite("apart-1");
        ClientMetricsCollector.incrementBizRead("apart-1");
        ClientMetricsCollector.incrementBizWrite("apart-2");
        ClientMetricsCollector.incrementBizReadByte("apart-1", 10);
        ClientMetricsCollector.incrementBizWriteByte("apart-2", 7);
        ClientMetricsCollector.incrementException("apart-2");

        assertEquals(1, ClientMetricsCollector.getReadCount("apart-1"));
        assertEquals(2, ClientMetricsCollector.getWriteCount("apart-1"));
        assertEquals(1, ClientMetricsCollector.getBizReadCount("apart-1"));
        assertEquals(0, ClientMetricsCollector.getBizWriteCount("apart-1"));
        assertEquals(10, ClientMetricsCollector.getBizReadByteCount("apart-1"));
        assertEquals(0, ClientMetricsCollector.getExceptionCount("apart-1"));
        assertEquals(0, ClientMetricsCollector.getReadCount("apart-2"));
        assertEquals(1, ClientMetricsCollector.getBizWriteCount("apart-2"));
        assertEquals(7, ClientMetricsCollector.getBizWriteByteCount("apart-2"));
        assertEquals(1, ClientMetricsCollector.getExceptionCount("apart-2"));
        // An ID never counted reads as 0 rather than failing.
        assertEquals(0, ClientMetricsCollector.getReadCount("apart-never-seen"));
    }

    @Test
    public void countsFromTwoThreadsAddUpAndReadTheSame() throws Exception {
        // 客户端ID如同从网络读出，每次都是新的String对象
        final Runnable count = new Runnable() {
            public void run() {
                for (int i = 0; i < 20000; i++) {
                    // A new String per call makes the key equal but not identical to earlier ones,
                    // so lookups must go by equality; with both threads running this loop, each of
                    // the 20000 IDs should reach 2.
                    ClientMetricsCollector.incrementRead(new String("threads-" + i));
                }
            }
        };
        Callable<Long> sum = new Callable<Long>() {
            public Long call() {
                long total = 0;
                for (int i = 0; i < 20000; i++) {
                    total += ClientMetricsCollector.getReadCount("threads-" + i);
                }
                return total;
            }
        };
        ExecutorService other = Executors.newSingleThreadExecutor();
        try {
            Future<?> done = other.submit(count);
            count.run();
            done.get();
            // The total must be 40000 both from this thread and from the other one, so neither
            // sees stale or lost counts.
            assertEquals(40000L, (long) sum.call());
            assertEquals(40000L, (long) other.submit(sum).get());
        } finally {
            other.shutdown();
        }
    }

    @Test
    public void leastRecentlyUsedClientIsEvictedAfter50000Others() {
        // After lru-first, lru-second and 49998 more IDs, 50000 clients are tracked, with
        // lru-first the oldest.
        ClientMetricsCollector.incrementRead("lru-first");
        ClientMetricsCollector.incrementRead("lru-second");
        for (int i = 0; i < 49998; i++) {
            ClientMetricsCollector.incrementRead("lru-" + i);
        }
        // 读取也算使用，first成为最近使用的
        assertEquals(1, ClientMetricsCollector.getReadCount("lru-first"));
        // Reading lru-first made it the most recent, so this 50001st client evicts lru-second, now
        // the oldest.
        ClientMetricsCollector.incrementRead("lru-49998");
        // An evicted client's counts are gone, so it reads 0 again.
        assertEquals(0, ClientMetricsCollector.getReadCount("lru-second"));
        assertEquals(1, ClientMetricsCollector.getReadCount("lru-first"));
    }
}
