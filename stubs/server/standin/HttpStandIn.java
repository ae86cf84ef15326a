// Stand-in for the app's HTTP servers: the app config (GET /config), the CMS page service (GET /getjson)
// and the payment gateway (/payment/...), on http://127.0.0.1:18080, with data from stubs/server/*.json.
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

/**
 * The payment gateway part speaks the protocol of com.renbevia.payment.utils.PaymentGateway: every
 * request is signed with the shared key, and a bad signature is refused. It is a billing stand-in:
 * a deposit is recorded as pending and stays unpaid; only markDepositPaid, called by a test,
 * credits the account.
 */
public final class HttpStandIn {
    public static final int PORT = 18080;
    public static final String BASE_URL = "http://127.0.0.1:" + PORT;
    /**
     * The same value as the string resource shared_key (src/main/res/values/endpoints.xml).
     */
    static final String SHARED_KEY = "standin-payment-key";
    /**
     * The same value as the string resource cms_json_get_page.
     */
    static final String CMS_JSON_GET_PAGE = "get_page";
    private static final String DATA_DIR = "stubs/server/";
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private static HttpServer server;
    private static final Map<String, Order> ORDERS = new LinkedHashMap<>();
    private static int lastOrder;
    private static String lastDepositOrderId;

    private HttpStandIn() {
    }

    /**
     * A deposit (D1, D2, ...) or withdrawal (W1, W2, ...) request as the gateway recorded it.
     */
    private static final class Order {
        final String id;
        final String userId;
        final BigDecimal amount;
        final String currency;
        String status;

        Order(String id, String userId, BigDecimal amount, String currency, String status) {
            this.id = id;
            this.userId = userId;
            this.amount = amount;
            this.currency = currency;
            this.status = status;
        }
    }

    /**
     * Starts the server once; later calls do nothing.
     */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        s.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    route(exchange);
                } catch (Exception e) {
                    e.printStackTrace();
                    sendJson(exchange, 500, error("Internal error"));
                } finally {
                    exchange.close();
                }
            }
        });
        s.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "http-standin");
            thread.setDaemon(true);
            return thread;
        }));
        s.start();
        server = s;
    }

    /**
     * Stops the server, as when the service is down; start() brings it back on the same port.
     */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * Marks a pending deposit paid and credits its amount to the account that asked for it, as the
     * payment provider's confirmation would. Returns false for an unknown or already settled order.
     */
    public static boolean markDepositPaid(String orderId) {
        Order order;
        Accounts.Account account;
        synchronized (HttpStandIn.class) {
            order = ORDERS.get(orderId);
            account = order == null ? null : accountOf(order.userId);
            if (account == null || !order.id.startsWith("D") || !order.status.equals("pending")) {
                return false;
            }
            order.status = "paid";
        }
        Accounts.credit(account.username, order.amount.doubleValue());
        return true;
    }

    /**
     * The id of the latest deposit order, or null before the first one.
     */
    public static synchronized String lastDepositOrderId() {
        return lastDepositOrderId;
    }

    private static void route(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = params(exchange);
        if (path.equals("/config")) {
            sendBytes(exchange, 200, "application/json; charset=utf-8", Files.readAllBytes(Paths.get(DATA_DIR + "config.json")));
        } else if (path.equals("/getjson")) {
            cmsPage(exchange, params);
        } else if (path.startsWith("/payment/icons/") && path.endsWith(".png")
                || path.startsWith("/apps/") && path.endsWith(".png")) {
            sendBytes(exchange, 200, "image/png", icon(path));
        } else if (path.equals("/payment/page")) {
            paymentPage(exchange, params);
        } else if (path.equals("/payment/return")) {
            sendBytes(exchange, 200, "text/html; charset=utf-8",
                    "<html><body><p>You can return to the app.</p></body></html>".getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/payment/")) {
            gateway(exchange, path.substring("/payment/".length()), params);
        } else {
            sendJson(exchange, 404, error("Not found"));
        }
    }

    /**
     * GET /getjson?base_host&amp;ssl&amp;lang&amp;json=get_page&amp;slug: the page in the asked
     * language (English when there is none), 404 for an unknown slug.
     */
    private static void cmsPage(HttpExchange exchange, Map<String, String> params) throws IOException {
        if (!CMS_JSON_GET_PAGE.equals(params.get("json"))) {
            sendJson(exchange, 400, error("Unknown request"));
            return;
        }
        String slug = params.get("slug");
        JsonNode page = slug == null ? null : MAPPER.readTree(new File(DATA_DIR + "cms.json")).path("pages").get(slug);
        if (page == null) {
            sendJson(exchange, 404, error("Page not found"));
            return;
        }
        String lang = params.get("lang");
        ObjectNode answer = MAPPER.createObjectNode();
        answer.put("status", "ok");
        ObjectNode out = answer.putObject("page");
        out.put("id", page.path("id").asText());
        out.put("slug", slug);
        out.put("title", translated(page.get("title"), lang));
        out.put("content", translated(page.get("content"), lang));
        out.putArray("children");
        sendJson(exchange, 200, answer);
    }

    private static String translated(JsonNode texts, String lang) {
        JsonNode text = lang == null ? null : texts.get(lang);
        return (text != null ? text : texts.get("eng")).asText();
    }

    /**
     * methods, deposit and withdraw, each signed.
     */
    private static void gateway(HttpExchange exchange, String action, Map<String, String> params) throws Exception {
        if (!action.equals("methods") && !action.equals("deposit") && !action.equals("withdraw")) {
            sendJson(exchange, 404, error("Not found"));
            return;
        }
        if (!sign(params).equals(params.get("sign"))) {
            sendJson(exchange, 403, error("Invalid signature"));
            return;
        }
        String userId = params.get("user_id");
        if (userId == null || userId.isEmpty()) {
            sendJson(exchange, 400, error("Unknown user"));
            return;
        }
        if (action.equals("methods")) {
            JsonNode methods = methods(params.get("type"));
            if (methods == null) {
                sendJson(exchange, 400, error("Unknown payment type"));
                return;
            }
            ArrayNode list = MAPPER.createArrayNode();
            for (JsonNode method : methods) {
                ObjectNode copy = method.deepCopy();
                copy.remove("next_step");
                list.add(copy);
            }
            sendJson(exchange, 200, list);
            return;
        }
        boolean deposit = action.equals("deposit");
        if (!deposit && params.containsKey("field_withdraw_id")) {
            withdrawSecondStep(exchange, userId, params);
            return;
        }
        JsonNode method = null;
        for (JsonNode m : methods(deposit ? "DEPOSIT" : "WITHDRAW")) {
            if (m.path("PaymentSystem_id").asText().equals(params.get("payment_system_id"))) {
                method = m;
            }
        }
        if (method == null) {
            sendJson(exchange, 400, error("Unknown payment method"));
            return;
        }
        for (JsonNode field : method.path("fields")) {
            String value = params.get("field_" + field.path("key").asText());
            if (value == null || value.trim().isEmpty()) {
                sendJson(exchange, 200, error("Please fill in: " + field.path("title").asText()));
                return;
            }
        }
        String currency = params.get("currency");
        BigDecimal amount;
        try {
            amount = new BigDecimal(params.get("field_amount"));
        } catch (RuntimeException e) {
            sendJson(exchange, 200, error("Please enter the amount"));
            return;
        }
        BigDecimal min = new BigDecimal(method.path("min_amount").asText("0"));
        BigDecimal max = new BigDecimal(method.path("max_amount").asText("0"));
        if (amount.compareTo(min) < 0) {
            sendJson(exchange, 200, error("The minimum amount for " + method.path("name").asText() + " is " + min.toPlainString() + " " + currency));
            return;
        }
        if (max.signum() > 0 && amount.compareTo(max) > 0) {
            sendJson(exchange, 200, error("The maximum amount for " + method.path("name").asText() + " is " + max.toPlainString() + " " + currency));
            return;
        }
        ObjectNode answer = MAPPER.createObjectNode();
        if (deposit) {
            Order order = newOrder("D", userId, amount, currency, "pending");
            answer.put("method", "post");
            answer.put("action", BASE_URL + "/payment/page");
            ArrayNode fields = answer.putArray("fields");
            addField(fields, "order_id", order.id);
            addField(fields, "amount", amount.toPlainString());
            addField(fields, "currency", currency);
            addField(fields, "return_url", params.get("return_url"));
        } else {
            Order order = newOrder("W", userId, amount, currency, "details");
            ArrayNode fields = answer.putArray("fields");
            ObjectNode hidden = fields.addObject();
            hidden.put("type", "hidden");
            hidden.put("key", "withdraw_id");
            hidden.put("label", "");
            hidden.put("value", order.id);
            for (JsonNode field : method.path("next_step")) {
                ObjectNode copy = field.deepCopy();
                copy.put("value", "");
                fields.add(copy);
            }
        }
        sendJson(exchange, 200, answer);
    }

    /**
     * The withdrawal's details step: records the request as waiting for review. No money moves.
     */
    private static void withdrawSecondStep(HttpExchange exchange, String userId, Map<String, String> params) throws IOException {
        String message;
        synchronized (HttpStandIn.class) {
            Order order = ORDERS.get(params.get("field_withdraw_id"));
            if (order == null || !order.userId.equals(userId) || !order.status.equals("details")) {
                sendJson(exchange, 200, error("Unknown withdrawal request"));
                return;
            }
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getKey().startsWith("field_") && param.getValue().trim().isEmpty()) {
                    sendJson(exchange, 200, error("Please fill in all fields"));
                    return;
                }
            }
            order.status = "review";
            message = "Withdrawal request " + order.id + " for " + order.amount.toPlainString() + " " + order.currency
                    + " is received and awaits review.";
        }
        ObjectNode answer = MAPPER.createObjectNode();
        answer.put("status", "ok");
        answer.put("message", message);
        sendJson(exchange, 200, answer);
    }

    /**
     * The provider's payment page for a deposit order. It takes no payment: the order stays pending,
     * and its links go back to return_url.
     */
    private static void paymentPage(HttpExchange exchange, Map<String, String> params) throws IOException {
        Order order;
        synchronized (HttpStandIn.class) {
            order = ORDERS.get(params.get("order_id"));
        }
        String returnUrl = params.get("return_url");
        if (order == null || returnUrl == null) {
            sendBytes(exchange, 404, "text/html; charset=utf-8",
                    "<html><body><p>Unknown payment.</p></body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String back = returnUrl + (returnUrl.contains("?") ? "&" : "?") + "order_id=" + encode(order.id) + "&status=";
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body>"
                + "<h3>Payment " + order.id + "</h3>"
                + "<p>Amount: " + order.amount.toPlainString() + " " + escape(order.currency) + "</p>"
                + "<p>Status: " + order.status + ". The payment is not taken yet.</p>"
                + "<p><a id=\"return\" href=\"" + escape(back) + "pending\">Back to the app</a></p>"
                + "<p><a id=\"cancel\" href=\"" + escape(back) + "cancelled\">Cancel</a></p>"
                + "</body></html>";
        sendBytes(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static JsonNode methods(String type) throws IOException {
        return type == null ? null : MAPPER.readTree(new File(DATA_DIR + "payment.json")).get(type);
    }

    private static synchronized Order newOrder(String prefix, String userId, BigDecimal amount, String currency, String status) {
        Order order = new Order(prefix + (++lastOrder), userId, amount, currency, status);
        ORDERS.put(order.id, order);
        if (prefix.equals("D")) {
            lastDepositOrderId = order.id;
        }
        return order;
    }

    private static Accounts.Account accountOf(String userId) {
        try {
            return Accounts.byId(Integer.parseInt(userId));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static void addField(ArrayNode fields, String key, String value) {
        ObjectNode field = fields.addObject();
        field.put("key", key);
        field.put("value", value);
    }

    private static ObjectNode error(String message) {
        ObjectNode node = MAPPER.createObjectNode();
        node.put("status", "error");
        node.put("message", message);
        return node;
    }

    /**
     * The signature PaymentGateway computes: HMAC-SHA256 with the shared key over the parameters
     * other than "sign", sorted by name, as name=value joined with "&amp;", in lower-case hex.
     */
    private static String sign(Map<String, String> params) throws Exception {
        StringBuilder canonical = new StringBuilder();
        for (Map.Entry<String, String> param : new TreeMap<>(params).entrySet()) {
            if (param.getKey().equals("sign")) {
                continue;
            }
            if (canonical.length() > 0) {
                canonical.append('&');
            }
            canonical.append(param.getKey()).append('=').append(param.getValue());
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(SHARED_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(canonical.toString().getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * A 48x48 square in a colour taken from the file name.
     */
    private static byte[] icon(String path) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.6f, 0.8f));
        g.fillRect(0, 0, 48, 48);
        g.setColor(Color.WHITE);
        g.fillRect(12, 12, 24, 24);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * The query's and a form body's parameters, URL decoded.
     */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                body.write(buffer, 0, count);
            }
            parse(new String(body.toByteArray(), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parse(String text, Map<String, String> params) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, "UTF-8");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void sendJson(HttpExchange exchange, int code, JsonNode body) throws IOException {
        sendBytes(exchange, code, "application/json; charset=utf-8", MAPPER.writeValueAsBytes(body));
    }

    private static void sendBytes(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
