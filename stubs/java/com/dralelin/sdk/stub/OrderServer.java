/* Stand-in for the SDK's order server: a POST with appid, uid and an amount above 0 gets
 * a new order id, {"code":0,"orderid":"…"}; any other {"code":1,"msg":"…"}. */
package com.dralelin.sdk.stub;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicLong;

public class OrderServer {
    public static HttpServer start(int port) throws IOException {
        AtomicLong lastOrder = new AtomicLong();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/order", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next().split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8"));
            }
            String amount = form.getOrDefault("amount", "");
            byte[] answer = (form.get("appid") == null || form.get("uid") == null
                    || !amount.matches("\\d+(\\.\\d+)?") || Double.parseDouble(amount) <= 0
                    ? "{\"code\":1,\"msg\":\"appid, uid and an amount above 0 are needed\"}"
                    : "{\"code\":0,\"orderid\":\"" + form.get("appid") + "-" + lastOrder.incrementAndGet() + "\"}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        return server;
    }
}
