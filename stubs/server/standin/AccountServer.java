// Stands in for the account platform's websocket ("swarm"): sessions, registration, sign-in,
// profile with balance subscription, transfers, histories, limits, self-exclusion, messages.
package standin;

import java.net.InetSocketAddress;
import java.util.Calendar;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests are {"command":..,"params":{..},"rid":N}; a reply is {"code":0,"rid":N,"data":{..}} or
 * {"code":C,"rid":N,"msg":"..","data":null}. Balance pushes carry rid 0.
 */
public class AccountServer extends WebSocketServer {

    /**
     * A refused request: code is one of the platform's error codes (1..10) and the message the
     * matching exception name (the app's swarm_codes and swarm_exceptions arrays).
     */
    static final class Refused extends RuntimeException {
        final int code;

        Refused(int code, String name) {
            super(name);
            this.code = code;
        }
    }

    /** One socket's state: its session and the site it was opened for, the signed-in account and its balance subscription. */
    private static final class Session {
        String sid, site, subid;
        Accounts.Account account;
    }

    private static final Map<WebSocket, Session> sessions = new HashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception failure;

    public AccountServer(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
    }

    /**
     * Starts a server on 127.0.0.1:port and returns once it listens.
     */
    public static AccountServer open(int port) throws InterruptedException {
        AccountServer server = new AccountServer(port);
        server.start();
        if (!server.started.await(10, TimeUnit.SECONDS) || server.failure != null) {
            throw new IllegalStateException("account stand-in did not start on " + port, server.failure);
        }
        return server;
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        synchronized (Accounts.class) {
            sessions.put(conn, new Session());
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        synchronized (Accounts.class) {
            sessions.remove(conn);
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            failure = ex;
            started.countDown();
        }
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        int rid = -1;
        JSONObject reply = new JSONObject();
        try {
            JSONObject request = new JSONObject(text);
            rid = request.optInt("rid", -1);
            JSONObject params = request.optJSONObject("params");
            JSONObject data;
            synchronized (Accounts.class) {
                data = handle(sessions.get(conn), request.optString("command"),
                        params != null ? params : new JSONObject());
            }
            reply.put("code", 0).put("rid", rid).put("data", data);
        } catch (Refused r) {
            reply = error(r.code, r.getMessage(), rid);
        } catch (JSONException e) {
            reply = error(8, "InvalidParameters", rid);
        }
        conn.send(reply.toString());
    }

    private static JSONObject error(int code, String msg, int rid) {
        try {
            return new JSONObject().put("code", code).put("rid", rid).put("msg", msg).put("data", JSONObject.NULL);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject handle(Session s, String command, JSONObject p) throws JSONException {
        if (command.equals("request_session")) {
            s.sid = Accounts.newToken();
            s.site = p.optString("site_id");
            s.account = null;
            s.subid = null;
            return new JSONObject().put("sid", s.sid);
        }
        if (s.sid == null) {
            throw new Refused(7, "SessionNotFound");
        }
        switch (command) {
            case "register_user":
                // an account is opened on the site of the session
                if (!p.optString("site_id").equals(s.site)) {
                    throw new Refused(8, "InvalidParameters");
                }
                return register(p.getJSONObject("user_info"));
            case "login":
                return login(s, p);
            case "reset_password":
                if (Accounts.byEmail(p.optString("email")) == null) {
                    throw new Refused(5, "UserNotFound");
                }
                return result(0);
            case "get":
                return currency(p);
        }
        Accounts.Account a = s.account;
        if (a == null) {
            throw new Refused(10, "NotLoggedIn");
        }
        switch (command) {
            case "get_user":
                boolean subscribe = p.optBoolean("subscribe");
                s.subid = subscribe ? Accounts.newToken() : s.subid;
                return new JSONObject().putOpt("subid", subscribe ? s.subid : null)
                        .put("data", new JSONObject().put("profile", new JSONArray().put(profile(a))));
            case "get_user_details":
                return profile(a);
            case "update_user_details":
                return updateDetails(a, p);
            case "change_password":
                if (!a.password.equals(p.optString("password"))) {
                    throw new Refused(4, "WrongOldPassword");
                }
                a.password = required(p, "new_password");
                return result(0);
            case "get_balance":
                if (!p.optString("product").equals("casino")) {
                    throw new Refused(8, "InvalidParameters");
                }
                return casinoBalance(a);
            case "logout":
                s.account = null;
                s.subid = null;
                a.authToken = null;
                return result(0);
            case "balance_history":
                return history(a.mainOps, p, false);
            case "casino_balance_history":
                return history(a.gameOps, p, true);
            case "transfer":
                transfer(a, p);
                return result(0);
            case "get_deposit_limits":
                return new JSONObject().put("details", new JSONObject().putOpt("max_single_deposit", a.maxSingleDeposit)
                        .putOpt("max_day_deposit", a.maxDayDeposit).putOpt("max_week_deposit", a.maxWeekDeposit)
                        .putOpt("max_month_deposit", a.maxMonthDeposit));
            case "set_deposit_limits":
                a.maxSingleDeposit = limit(p, "max_single_deposit", a.maxSingleDeposit);
                a.maxDayDeposit = limit(p, "max_day_deposit", a.maxDayDeposit);
                a.maxWeekDeposit = limit(p, "max_week_deposit", a.maxWeekDeposit);
                a.maxMonthDeposit = limit(p, "max_month_deposit", a.maxMonthDeposit);
                return result("OK");
            case "set_self_exclusion":
                selfExclude(a, p);
                return result("OK");
            case "get_messages":
                return messages(a, p.optString("box"));
            case "read_message":
                for (Accounts.Mail m : a.inbox) {
                    if (String.valueOf(m.id).equals(p.optString("message_id"))) {
                        m.read = true;
                        return result(0);
                    }
                }
                throw new Refused(8, "InvalidParameters");
            case "send_message":
                Accounts.addSent(a, required(p, "subject"), required(p, "body"));
                return result(0);
            case "casino_auth":
                return result(new JSONObject().put("token", a.authToken).put("id", String.valueOf(a.id)));
            default:
                throw new Refused(8, "InvalidParameters");
        }
    }

    private static JSONObject register(JSONObject info) throws JSONException {
        Accounts.Account a = Accounts.register(required(info, "username"), required(info, "password"),
                required(info, "email"));
        a.firstName = info.optString("first_name", null);
        a.lastName = info.optString("sur_name", null);
        a.middleName = info.optString("middle_name", null);
        a.birthDate = info.optString("birth_date", null);
        a.gender = info.optString("gender", null);
        a.country = info.optString("country", null);
        a.countryCode = info.optString("country_code", null);
        a.city = info.optString("city", null);
        a.address = info.optString("address", null);
        a.phone = info.optString("phone_number", null);
        a.docNumber = info.optString("doc_number", null);
        a.currency = info.optString("currency_name", null);
        return result("OK");
    }

    private static JSONObject login(Session s, JSONObject p) throws JSONException {
        Accounts.Account a = Accounts.byUsername(p.optString("username"));
        if (a == null || !a.password.equals(p.optString("password"))) {
            throw new Refused(1, "InvalidCredentials");
        }
        if (a.excludedUntil > System.currentTimeMillis()) {
            throw new Refused(6, "ClientExcluded");
        }
        if (a.authToken == null) {
            a.authToken = Accounts.newToken();
        }
        s.account = a;
        return new JSONObject().put("auth_token", a.authToken).put("user_id", String.valueOf(a.id));
    }

    private static JSONObject profile(Accounts.Account a) throws JSONException {
        int unread = 0;
        for (Accounts.Mail m : a.inbox) {
            unread += m.read ? 0 : 1;
        }
        return new JSONObject().put("id", String.valueOf(a.id)).put("unique_id", String.valueOf(a.id))
                .put("username", a.username).put("email", a.email).putOpt("first_name", a.firstName)
                .putOpt("sur_name", a.lastName).putOpt("middle_name", a.middleName).putOpt("birth_date", a.birthDate)
                .putOpt("gender", a.gender).putOpt("doc_number", a.docNumber).putOpt("country_code", a.countryCode)
                .putOpt("city", a.city).putOpt("address", a.address).putOpt("phone_number", a.phone)
                .putOpt("currency_name", a.currency).putOpt("currency_id", a.currency)
                .put("balance", round(a.balance)).put("points_balance", 0).put("casino_balance", casinoBalance(a))
                .put("unread_count", unread);
    }

    private static JSONObject casinoBalance(Accounts.Account a) throws JSONException {
        return new JSONObject().put("balance", round(a.gameBalance)).put("points_balance", 0);
    }

    private static JSONObject updateDetails(Accounts.Account a, JSONObject p) throws JSONException {
        if (!a.password.equals(p.optString("password"))) {
            throw new Refused(1, "InvalidCredentials");
        }
        JSONObject info = p.getJSONObject("user_info");
        a.city = info.optString("city", a.city);
        a.address = info.optString("address", a.address);
        a.phone = info.optString("phone_number", a.phone);
        a.countryCode = info.optString("country_code", a.countryCode);
        return profile(a);
    }

    /**
     * Operations between from_date and to_date (unix seconds), of one type when "type" is given,
     * newest first.
     */
    private static JSONObject history(List<Accounts.Op> ops, JSONObject p, boolean game) throws JSONException {
        long from = p.optLong("from_date", 0), to = p.optLong("to_date", Long.MAX_VALUE);
        JSONArray details = new JSONArray();
        for (int i = ops.size() - 1; i >= 0; i--) {
            Accounts.Op op = ops.get(i);
            if (op.time < from || op.time > to || (p.has("type") && p.getInt("type") != op.code)) {
                continue;
            }
            details.put(new JSONObject().put("id", op.id).put("bet_id", String.valueOf(op.id))
                    .put("date_time", String.valueOf(op.time)).put("operation", String.valueOf(op.code))
                    .putOpt("operation_name", game ? op.name : null).put("amount", money(op.amount))
                    .put("balance", money(op.balanceAfter)));
        }
        return new JSONObject().put("details", details);
    }

    /** "Sport" names the main balance, "Casino" the game balance. */
    private static void transfer(Accounts.Account a, JSONObject p) throws JSONException {
        double amount = p.getDouble("amount");
        String from = p.optString("from_product"), to = p.optString("to_product");
        boolean toGame = from.equals("Sport") && to.equals("Casino");
        if (amount <= 0 || !(toGame || (from.equals("Casino") && to.equals("Sport")))) {
            throw new Refused(8, "InvalidParameters");
        }
        if (amount > (toGame ? a.balance : a.gameBalance)) {
            throw new Refused(8, "InvalidParameters");
        }
        a.balance += toGame ? -amount : amount;
        a.gameBalance += toGame ? amount : -amount;
        int code = toGame ? Accounts.OP_TO_GAME : Accounts.OP_FROM_GAME;
        String name = toGame ? "Transfer to game balance" : "Transfer from game balance";
        Accounts.record(a, false, code, name, toGame ? -amount : amount);
        Accounts.record(a, true, code, name, toGame ? amount : -amount);
        Accounts.balanceChanged(a);
    }

    /** A limit is a non-negative decimal; an absent one keeps the old value. */
    private static String limit(JSONObject p, String key, String old) {
        if (!p.has(key)) {
            return old;
        }
        String value = p.optString(key).trim();
        try {
            if (Double.parseDouble(value) >= 0) {
                return value;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new Refused(9, "DepositLimitError");
    }

    /** The period is "days", "months" or "years" from now; a "password" given must be right. */
    private static void selfExclude(Accounts.Account a, JSONObject p) {
        if (p.has("password") && !a.password.equals(p.optString("password"))) {
            throw new Refused(1, "InvalidCredentials");
        }
        Calendar until = Calendar.getInstance();
        int days = p.optInt("days"), months = p.optInt("months"), years = p.optInt("years");
        if (days <= 0 && months <= 0 && years <= 0) {
            throw new Refused(8, "InvalidParameters");
        }
        until.add(Calendar.DAY_OF_MONTH, Math.max(days, 0));
        until.add(Calendar.MONTH, Math.max(months, 0));
        until.add(Calendar.YEAR, Math.max(years, 0));
        a.excludedUntil = until.getTimeInMillis();
    }

    private static JSONObject messages(Accounts.Account a, String box) throws JSONException {
        boolean inbox = box.equals("inbox");
        if (!inbox && !box.equals("sent")) {
            throw new Refused(8, "InvalidParameters");
        }
        List<Accounts.Mail> mails = inbox ? a.inbox : a.sent;
        JSONArray list = new JSONArray();
        for (int i = mails.size() - 1; i >= 0; i--) {
            Accounts.Mail m = mails.get(i);
            list.put(new JSONObject().put("id", String.valueOf(m.id)).put("subject", m.subject).put("body", m.body)
                    .put("date", m.time).putOpt("checked", inbox ? (m.read ? "1" : "0") : null));
        }
        return new JSONObject().put("messages", list);
    }

    /** The currency named in where.currency.name, with its ISO 4217 decimals; none if unknown. */
    private static JSONObject currency(JSONObject p) throws JSONException {
        if (!p.optString("source").equals("config.currency")) {
            throw new Refused(8, "InvalidParameters");
        }
        String name = p.getJSONObject("where").getJSONObject("currency").getString("name");
        JSONArray found = new JSONArray();
        try {
            int digits = Currency.getInstance(name).getDefaultFractionDigits();
            found.put(new JSONObject().put("name", name).put("rounding", Math.max(digits, 0)));
        } catch (IllegalArgumentException e) {
            // not an ISO 4217 code: the list stays empty
        }
        return new JSONObject().put("data", new JSONObject().put("currency", found));
    }

    /** Whether an open socket holds the session sid. */
    public static boolean connected(String sid) {
        synchronized (Accounts.class) {
            for (Session s : sessions.values()) {
                if (sid != null && sid.equals(s.sid)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Sends the account's balances (rid 0) to every socket signed in as it with a subscription.
     */
    static void pushBalance(Accounts.Account a) {
        synchronized (Accounts.class) {
            for (Map.Entry<WebSocket, Session> e : sessions.entrySet()) {
                Session s = e.getValue();
                if (s.account != a || s.subid == null || !e.getKey().isOpen()) {
                    continue;
                }
                try {
                    JSONObject balances = new JSONObject().put("balance", round(a.balance))
                            .put("casino_balance", casinoBalance(a));
                    JSONObject data = new JSONObject().put(s.subid,
                            new JSONObject().put("profile", new JSONArray().put(balances)));
                    e.getKey().send(new JSONObject().put("code", 0).put("rid", 0).put("data", data).toString());
                } catch (JSONException ex) {
                    throw new IllegalStateException(ex);
                }
            }
        }
    }

    /** The value as sent; refused when absent or blank. */
    private static String required(JSONObject p, String key) {
        String value = p.optString(key);
        if (value.trim().isEmpty()) {
            throw new Refused(8, "InvalidParameters");
        }
        return value;
    }

    private static JSONObject result(Object value) throws JSONException {
        return new JSONObject().put("result", value);
    }

    private static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    private static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }
}
