/*
 * Tests the HTTP path end to end: one test boots ConnectServer on a free port and checks that the
 * served statistics reflect its own two requests. The other mounts HttpActionHandler on a lambda
 * action to check query decoding and the failure path. Counters in ServerMetricsCollector are
 * static and shared by every test in the JVM, so each assertion compares a change against a
 * baseline rather than an absolute value.
 */
package com.ai.ipu.server.connect;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.Test;

import com.ai.ipu.server.connect.metrics.ServerMetricsCollector;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

public class ConnectServerTest {

    /**
     * With a body, setDoOutput turns the request into a POST and getOutputStream sends it; without
     * one it stays a GET, sent when the response code is first read.
     */
    private static HttpURLConnection request(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (body != null) {
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();
        }
        return connection;
    }

    private static String answer(HttpURLConnection connection) throws IOException {
        assertEquals(200, connection.getResponseCode());
        assertEquals("application/json;charset=UTF-8", connection.getContentType());
        // The "\\A" delimiter matches only at the start of input, so next() returns the whole body
        // as one token.
        return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void statisticsFollowTheRequestsServed() throws Exception {
        // Binding port 0 lets the system pick a free port; closing it frees the port for
        // ConnectServer to bind.
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        ConnectServer.main(new String[] {String.valueOf(port)});
        String url = "http://localhost:" + port + "/statisticsForServer";

        // Baseline of open channels taken before this test's own requests.
        long open = ServerMetricsCollector.getChannelCount();
        String first = answer(request(url, null));
        JSONObject before = JSON.parseObject(first);
        JSONObject after = JSON.parseObject(answer(request(url, null)));

        // Each snapshot is built while its own exchange is open, since the channel is released
        // only after the write, so both see exactly one more open channel.
        assertEquals(open + 1, before.getLongValue("channelCount"));
        assertEquals(open + 1, after.getLongValue("channelCount"));
        // Only the second request entered between the two snapshots, so channel and read totals
        // each differ by one.
        assertEquals(1, after.getLongValue("channelAllCount") - before.getLongValue("channelAllCount"));
        assertEquals(1, after.getLongValue("bizReadCount") - before.getLongValue("bizReadCount"));
        // The first request counts its write after building its snapshot, and the second snapshot
        // sees it, so the write delta is one.
        assertEquals(1, after.getLongValue("bizWriteCount") - before.getLongValue("bizWriteCount"));
        // The only bytes written between the snapshots are the first response, so the byte delta
        // equals its UTF-8 length.
        assertEquals(first.getBytes(StandardCharsets.UTF_8).length,
                after.getLongValue("bizWriteByteCount") - before.getLongValue("bizWriteByteCount"));
    }

    @Test
    public void handlerPassesQueryParamsAndCountsFailures() throws Exception {
        // Own server on an ephemeral localhost port, stopped in the finally block below.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/echo", new HttpActionHandler(params -> {
            if (params.containsKey("fail")) {
                throw new IllegalStateException("fail");
            }
            return params;
        }));
        server.start();
        try {
            String url = "http://localhost:" + server.getAddress().getPort() + "/echo";
            // "a%20b" decodes to "a b" and "1%3D2" to "1=2", and the echoed map comes back as
            // JSON.
            assertEquals("{\"name\":\"a b\",\"x\":\"1=2\"}", answer(request(url + "?name=a%20b&x=1%3D2", null)));

            long exceptions = ServerMetricsCollector.getExceptionCount();
            long readBytes = ServerMetricsCollector.getBizReadByteCount();
            // "?fail" has no '=', so the key maps to ""; the action throws and the answer is 500,
            // but the four-byte body "abcd" was already read and counted.
            assertEquals(500, request(url + "?fail", "abcd").getResponseCode());
            assertEquals(exceptions + 1, ServerMetricsCollector.getExceptionCount());
            assertEquals(readBytes + 4, ServerMetricsCollector.getBizReadByteCount());
        } finally {
            server.stop(0);
        }
    }
}
