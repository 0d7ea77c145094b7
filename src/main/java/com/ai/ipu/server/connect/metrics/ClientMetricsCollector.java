/*
 * Keeps per-client message, business-traffic and exception counters in one shared, size-bounded
 * map keyed by client id. Every public method first calls getClientMetrics, which looks up or
 * creates that client's ClientMessageMetrics while holding the map's lock, then calls the matching
 * counter method on it after the lock is released. Increments and reads use the same lookup, so no
 * call order is needed: the first call of any kind for an id registers it. A client's counts last
 * only while its entry stays in the map; when the map is full, the least recently used entry is
 * dropped.
 */
package com.ai.ipu.server.connect.metrics;

import com.ai.ipu.server.connect.metrics.vo.ClientMessageMetrics;

import org.apache.commons.collections.map.LRUMap;

public class ClientMetricsCollector {

    /**
     * Holds at most 50000 clients; once full, adding a new id evicts the least recently used
     * entry, and that client's counts are lost and start over in a new object on its next call.
     * LRUMap does no locking of its own, so every access goes through the synchronized block in
     * getClientMetrics.
     */
    private static final LRUMap clientMetrics = new LRUMap(50000);

    private static ClientMessageMetrics getClientMetrics(String clientId) {
        ClientMessageMetrics metrics = null;
        // The get and the put run under one lock, so two threads that see the same new id at once
        // create only one ClientMessageMetrics; the get also marks the entry as most recently
        // used.
        synchronized (clientMetrics) {
            metrics = (ClientMessageMetrics) clientMetrics.get(clientId);
            if (metrics == null) {
                metrics = new ClientMessageMetrics();
                clientMetrics.put(clientId, metrics);
            }
        }
        return metrics;
    }

    /**
     * 递增读计数次数
     * @param clientId 客户端ID
     */
    public static void incrementRead(String clientId) {
        ClientMessageMetrics metrics = getClientMetrics(clientId);
        metrics.incrementRead();
    }

    /**
     * 读计数指标
     * @param clientId 客户端ID
     * @return 读计数
     */
    public static long getReadCount(String clientId) {
        // A read also creates an entry for an unknown id, so querying a client registers it and,
        // when the map is full, can evict another client.
        ClientMessageMetrics metrics = getClientMetrics(clientId);
        return (metrics == null ? 0 : metrics.getReadCount());
    }

    /**
     * 递增写计数
     * @param clientId 客户端ID
     */
    public static void incrementWrite(String clientId) {
        ClientMessageMetrics metrics = getClientMetrics(clientId);
        metrics.incrementWrite();
    }

    /**
     * 写计数指标
     * @param clientId 客户端ID
     * @return 写计数
     */
    public static long getWriteCount(String clientId) {
        ClientMessageMetrics metrics = getClientMetrics(clientId);
        return (metrics == null ? 0 : metrics.getWriteCount());
    }

    /**
     * 递增业务读计数次数
     * @param clientId 客户端ID
     */
    public static void incrementBizRead(String clientId) {
        ClientMessageMetrics metrics = getClientMetrics(clientId);
        metrics.incrementBizRead();
    }

    /**
     * 业务读计数指标
     * @param clientId 客户端ID
     * @return 计数
     */
    public static long getBizReadCount(String clientId) {
        ClientMessageMetrics metrics = getClientMetrics(clientId);
        return (metrics == null ? 0 : metrics.getBizReadCount());
    }

    /**
     * 递增业务写计数
     * @param clientId 客户端ID
     */
    public static void incrementBizWrite(String clientId) {
        ClientMessageMetrics metrics = getClientMetrics(clientId);
        metrics.incrementBizWrite();
    }

    /**
     * 业务写计数指标
     * @param clientId 客户端ID
     * @return 写计数
     */
    public static long getBizWriteCount(String clientId) {
        ClientMessageMetrics metrics = getClientMetrics(clientId);
        return (metrics == null ? 0 : metrics.getBizWriteCount());
    }

    /**
     * 递增业务读字节数计数次数
     * @param clientId 客户端ID
     * @param bizReadByte 字节数
     */
    public static void incrementBizReadByte(String clientId, long bizReadByte) {
        ClientMessageMetrics metrics = getClientMetrics(clientId);
        metrics.incrementBizReadByte(bizReadByte);
    }

    /**
     * 业务读字节数计数指标
     * @param clientId 客户端ID
     * @return 计数
     */
    public static long getBizReadByteCount(String clientId) {
        ClientMessageMetrics metrics = getClientMetrics(clientId);
        return (metrics == null ? 0 : metrics.getBizReadByteCount());
    }

    /**
     * 递增业务写字节数计数
     * @param clientId 客户端ID
     * @param bizWriteByte 字节数
     */
    public static void incrementBizWriteByte(String clientId, long bizWriteByte) {
        ClientMessageMetrics metrics = getClientMetrics(clientId);
        metrics.incrementBizWriteByte(bizWriteByte);
    }

    /**
     * 业务写字节数计数指标
     * @param clientId 客户端ID
     * @return 写计数
     */
    public static long getBizWriteByteCount(String clientId) {
        ClientMessageMetrics metrics = getClientMetrics(clientId);
        return (metrics == null ? 0 : metrics.getBizWriteByteCount());
    }

    /**
     * 递增异常计数
     * @param clientId 客户端ID
     */
    public static void incrementException(String clientId) {
        ClientMessageMetrics metrics = getClientMetrics(clientId);
        metrics.incrementException();
    }

    /**
     * 异常计数指标
     * @param clientId 客户端ID
     * @return 异常计数
     */
    public static long getExceptionCount(String clientId) {
        ClientMessageMetrics metrics = getClientMetrics(clientId);
        return (metrics == null ? 0 : metrics.getExceptionCount());
    }
}
