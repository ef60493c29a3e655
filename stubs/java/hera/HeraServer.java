/*
 * Stand-in for hera, the SDK's back end (a game's server, not rebuilt here), on the JDK's
 * HttpServer. It knows one app (id and key) and keeps its orders in memory:
 *   POST /hera/pay/add_order_info  checks the app key and the md5 signature over the sorted form
 *       fields, records the order and answers {"code":200,"result":{"order":...}}.
 *   GET /hera/pay/active_pay/{platform}/{appId}  checks the md5 sign of
 *       order#flag#openid#openkey#paytoken#pf#pfkey#acctype#appKey and that the order is known and
 *       unpaid, marks it paid and answers {"errorCode":0}; else a non-zero errorCode.
 * Run alone: java -cp target/classes hera.HeraServer PORT APP_ID APP_KEY
 */
package hera;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class HeraServer {

    private final HttpServer server;
    private final String appId;
    private final String appKey;
    /** Order number to its state: false until paid. */
    private final Map<String, Boolean> orders = new ConcurrentHashMap<>();

    public HeraServer(int port, String appId, String appKey) throws IOException {
        this.appId = appId;
        this.appKey = appKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/hera/pay/add_order_info", this::addOrder);
        server.createContext("/hera/pay/active_pay/", this::activePay);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void addOrder(HttpExchange exchange) throws IOException {
        Map<String, String> form = parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        if (!"POST".equals(exchange.getRequestMethod())) {
            answer(exchange, "{\"code\":405,\"msg\":\"POST only\"}");
        } else if (!appId.equals(form.get("appId")) || !appKey.equals(form.get("appkey"))) {
            answer(exchange, "{\"code\":403,\"msg\":\"unknown app or wrong app key\"}");
        } else if (!signatureOf(form).equals(form.get("signature"))) {
            answer(exchange, "{\"code\":401,\"msg\":\"bad signature\"}");
        } else {
            String order = UUID.randomUUID().toString().replace("-", "");
            orders.put(order, false);
            System.out.println("hera: order " + order + " for game order " + form.get("order") + ", amount " + form.get("amount"));
            answer(exchange, "{\"code\":200,\"result\":{\"order\":\"" + order + "\"}}");
        }
    }

    private void activePay(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        Map<String, String> q = parse(exchange.getRequestURI().getRawQuery());
        String sign = md5(q.get("order") + "#" + q.get("flag") + "#" + q.get("openid") + "#" + q.get("openkey") + "#"
                + q.get("paytoken") + "#" + q.get("pf") + "#" + q.get("pfkey") + "#" + q.get("acctype") + "#" + appKey);
        int errorCode;
        if (!appId.equals(path[path.length - 1]) || !sign.equals(q.get("sign"))) {
            errorCode = 1;
        } else if (!orders.containsKey(q.get("order"))) {
            errorCode = 2;
        } else if (orders.replace(q.get("order"), false, true)) {
            errorCode = 0;
            System.out.println("hera: order " + q.get("order") + " paid");
        } else {
            errorCode = 3;
        }
        answer(exchange, "{\"errorCode\":" + errorCode + "}");
    }

    /** md5 over the fields but the signature, sorted by name and joined as k=v&k=v. */
    private static String signatureOf(Map<String, String> form) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : new TreeMap<>(form).entrySet()) {
            if (!field.getKey().equals("signature")) {
                text.append(text.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(field.getValue());
            }
        }
        return md5(text.toString());
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> fields = new TreeMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int count; (count = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        new HeraServer(Integer.parseInt(args[0]), args[1], args[2]).start();
        System.out.println("hera stand-in on 127.0.0.1:" + args[0] + "/hera for app " + args[1]);
    }
}
