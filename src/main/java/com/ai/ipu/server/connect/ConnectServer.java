/*
 * Starts a JDK HttpServer on the port given as the first argument, or 8080 without one, and serves
 * one statistics path through HttpActionHandler; main returns once the server is started.
 */
package com.ai.ipu.server.connect;

import java.io.IOException;
import java.net.InetSocketAddress;

import com.ai.ipu.server.connect.action.impl.StatisticsForServerAction;
import com.sun.net.httpserver.HttpServer;

/**
 * 服务启动入口，参数为端口，默认8080
 */
public class ConnectServer {

    public static void main(String[] args) throws IOException {
        // A non-numeric argument makes parseInt throw before any socket is bound.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/statisticsForServer", new HttpActionHandler(new StatisticsForServerAction()));
        server.start();
    }
}
