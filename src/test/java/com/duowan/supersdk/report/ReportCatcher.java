/*
 * Test HTTP server built on the JDK's com.sun.net.httpserver: a request to any path is queued as
 * text and answered 200 with no body. Tests read requests in arrival order, waiting up to 5
 * seconds, decode query strings into maps, and check that nothing more arrived within 500 ms.
 */
package com.duowan.supersdk.report;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A report server on 127.0.0.1 for tests: it points ReportAgent.HI_URL at itself and keeps each
 * request as "METHOD /path?query".
 */
public class ReportCatcher {
    private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    private final HttpServer server;

    public ReportCatcher() throws IOException {
        // Port 0 lets the system choose a free port, which is read back below for HI_URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The raw path and query keep their percent-encoding, so params decodes each key and
            // value exactly once.
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath()
                    + "?" + exchange.getRequestURI().getRawQuery());
            // A length of -1 sends the response with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        ReportAgent.HI_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/c.gif?";
    }

    public String nextRequest() throws InterruptedException {
        // Waits up to 5 s because reports go out on ReportQueue's worker thread, not the caller's.
        String request = requests.poll(5, TimeUnit.SECONDS);
        assertNotNull("no report arrived", request);
        return request;
    }

    /**
     * The next report's parameters, decoded.
     */
    public Map<String, String> next() throws InterruptedException, UnsupportedEncodingException {
        return params(nextRequest());
    }

    public static Map<String, String> params(String request) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        // Splits only at the first '?', then at each '&'; a key that appears twice keeps its last
        // value.
        for (String pair : request.split("\\?", 2)[1].split("&")) {
            String[] keyValue = pair.split("=", 2);
            params.put(URLDecoder.decode(keyValue[0], "utf-8"), URLDecoder.decode(keyValue[1], "utf-8"));
        }
        return params;
    }

    public void assertNoMore() throws InterruptedException {
        // A request that arrives within 500 ms fails the test; waiting that long ends with none.
        assertNull(requests.poll(500, TimeUnit.MILLISECONDS));
    }

    public void stop() {
        server.stop(0);
    }
}
