/*
 * Adapts an IHttpAction to a JDK HTTP path: each exchange drains the request body, turns the raw
 * query string into an IData of decoded parameters, runs the action and sends its result as UTF-8
 * JSON. Around that it keeps the static counters in ServerMetricsCollector: channels on entry,
 * business reads and bytes before the action, writes and bytes before sending, and exceptions with
 * a bodiless 500.
 */
package com.ai.ipu.server.connect;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import com.ai.ipu.server.connect.action.IHttpAction;
import com.ai.ipu.server.connect.metrics.ServerMetricsCollector;
import com.ailk.common.data.DataMap;
import com.ailk.common.data.IData;
import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * 将IHttpAction挂载到HTTP路径，并统计服务端指标
 */
public class HttpActionHandler implements HttpHandler {

    private final IHttpAction action;

    public HttpActionHandler(IHttpAction action) {
        this.action = action;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        // The open-channel count rises here and falls only in the finally block, so it counts
        // exchanges still in progress, including the one running the action.
        ServerMetricsCollector.incrementChannel();
        ServerMetricsCollector.incrementChannelAll();
        try {
            byte[] body;
            try {
                ServerMetricsCollector.incrementBizRead();
                // The body is read to its end only to count its length; a read failure takes the
                // 500 path like an action failure.
                ServerMetricsCollector.incrementBizReadByte(readBody(exchange.getRequestBody()));
                IData result = action.doAction(queryParams(exchange.getRequestURI().getRawQuery()));
                body = JSON.toJSONString(result).getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                ServerMetricsCollector.incrementException();
                // A length of -1 sends no body; the return still runs the finally block, so the
                // exchange is closed and the channel released.
                exchange.sendResponseHeaders(500, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            // 在写出之前计数，客户端收到应答时计数已生效
            ServerMetricsCollector.incrementBizWrite();
            ServerMetricsCollector.incrementBizWriteByte(body.length);
            exchange.getResponseBody().write(body);
        } finally {
            exchange.close();
            ServerMetricsCollector.decrementChannel();
        }
    }

    // 读取请求体，返回字节数
    private static long readBody(InputStream in) throws IOException {
        byte[] buffer = new byte[4096];
        long count = 0;
        // read returns -1 at end of stream; a 5000-byte body gives 4096 then 904, so 5000 is
        // returned.
        for (int read; (read = in.read(buffer)) != -1; ) {
            count += read;
        }
        return count;
    }

    // 查询串的name=value参数
    private static IData queryParams(String query) throws IOException {
        IData params = new DataMap();
        if (query != null) {
            for (String pair : query.split("&")) {
                // The limit of 2 keeps any later '=' in the value: "x=1%3D2" splits to "x" and
                // "1%3D2", which decodes to "1=2", and a bare "fail" maps to "".
                String[] nameValue = pair.split("=", 2);
                // A repeated name keeps its last value; a malformed escape throws inside the
                // handler's try and ends as a 500.
                params.put(URLDecoder.decode(nameValue[0], "UTF-8"),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
            }
        }
        return params;
    }
}
