// Stand-in for Binance Pay's order server (bpay.binanceapi.com) and the Binance API's account call
// (api.binance.com), served on this machine: orders stay unpaid until a test calls markPaid.
package com.binance.pay;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BinancePayServer {
    private static final Map<String, String> orders = new ConcurrentHashMap<>(); // prepayId -> status
    private static final AtomicLong ids = new AtomicLong(100000);
    private static final Pattern PREPAY_ID = Pattern.compile("\"prepayId\"\\s*:\\s*\"([^\"]*)\"");
    private static HttpServer server;

    /** Starts on 127.0.0.1 (port 0: any free port); returns the base URL, e.g. http://127.0.0.1:8080/ */
    public static synchronized String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", BinancePayServer::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
        orders.clear();
    }

    /** Test hook: marks an order PAID. */
    public static void markPaid(String prepayId) {
        orders.put(prepayId, "PAID");
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String json;
        int code = 200;
        // Orders are created without reading the body or checking signature headers, unlike
        // Binance Pay, which rejects unsigned requests. Ids count up from 100001.
        if (path.equals("/binancepay/openapi/v3/order")) {
            String id = String.valueOf(ids.incrementAndGet());
            orders.put(id, "INITIAL");
            json = "{\"status\":\"SUCCESS\",\"code\":\"000000\",\"data\":{\"prepayId\":\"" + id + "\"}}";
        } else if (path.equals("/binancepay/openapi/v2/order/query")) {
            Matcher m = PREPAY_ID.matcher(body);
            String id = m.find() ? m.group(1) : "";
            json = "{\"status\":\"SUCCESS\",\"code\":\"000000\",\"data\":{\"prepayId\":\"" + id
                    + "\",\"status\":\"" + orders.getOrDefault(id, "INITIAL") + "\"}}";
        } else if (path.equals("/api/v3/account")) {
            // Gives only an empty balances list and checks no signature, unlike the Binance API,
            // whose account call needs a signed request.
            json = "{\"balances\":[]}";
        } else {
            json = "{}";
            code = 404;
        }
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
