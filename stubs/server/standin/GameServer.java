// Stands in for the game server's websocket: lobbies, tables, tournaments and game history, with a computer opponent.
package standin;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the card game's websocket server (ws://127.0.0.1:18082/), in memory: sessions,
 * lobbies, tables with a computer opponent (rules in Table), tournaments and game history.
 */
public final class GameServer extends WebSocketServer {
    static final int PORT = 18082;
    static final Object LOCK = new Object();
    static final Random RND = new Random();
    /** A table a player creates is joined by the computer when no one has sat on it after this long. */
    public static volatile long botJoinDelayMs = 5000;
    /** After a tournament round, the next one waits this long at most for the losers who may still rebuy. */
    private static final long REBUY_WAIT_MS = 60000;
    /** The prize fund's shares (%) of the places 1, 2, 3-4. */
    private static final String[] PERCENTS = {"50", "30", "10"};
    private static final ScheduledExecutorService EXEC = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "game-standin");
            t.setDaemon(true);
            return t;
        }
    });
    private static GameServer instance;
    private static int lastId = 100, lastSession;
    private static final Map<String, Session> SESSIONS = new HashMap<>();
    private static final Map<WebSocket, Session> BY_SOCKET = new HashMap<>();
    private static final Map<String, Table> TABLES = new LinkedHashMap<>();
    private static final List<Tour> TOURS = new ArrayList<>();
    /** The tournament tables, by table id, with their tournament. */
    private static final Map<String, Tour> TOUR_TABLES = new HashMap<>();
    private static final List<Record> HISTORY = new ArrayList<>();
    private static final Map<Integer, Boolean> MAIN_CURRENCY = new HashMap<>();
    private static final Deque<List<String>> STACKED = new ArrayDeque<>();
    private final CountDownLatch started = new CountDownLatch(1);

    static final class Session {
        final String key, token;
        WebSocket ws;
        Accounts.Account account;
        boolean lobby0, lobby1, tours, active;
        final Map<String, String> tableChannels = new HashMap<>();

        Session(String key, String token) {
            this.key = key;
            this.token = token;
        }
    }

    static final class Tour {
        final String id, name;
        final double fee, rebuy;
        final int min, max, rebuyTourCount, points;
        final List<Entry> players = new ArrayList<>();
        /** The tables of the round being played. */
        final List<Table> tables = new ArrayList<>();
        /** status: 0 registration, 1 running, 2 finished. */
        int status, tour, toursCount, rebuys;
        /** Starts a day after the stand-in opened it. */
        final long startMs = System.currentTimeMillis() + 86400000L;
        final String start = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(startMs));

        Tour(String id, String name, double fee, int min, int max, double rebuy, int rebuyTourCount, int points) {
            this.id = id;
            this.name = name;
            this.fee = fee;
            this.min = min;
            this.max = max;
            this.rebuy = rebuy;
            this.rebuyTourCount = rebuyTourCount;
            this.points = points;
            toursCount = 32 - Integer.numberOfLeadingZeros(max - 1);
        }
    }

    /** A tournament's player: an account that joined, or the computer in a seat left free at the start. */
    static final class Entry {
        final Accounts.Account account;
        final String name;
        /** status: 0 in the tournament, 2 won the round's game (or the tournament), 3 lost. */
        int status, lostTour, place, seat;
        Table table;

        Entry(Accounts.Account account, String name) {
            this.account = account;
            this.name = name;
        }
    }

    static final class Record {
        String id;
        Accounts.Account[] accounts;
        JSONObject[] rows = new JSONObject[2];
        List<JSONObject>[] snaps;
    }

    private GameServer() {
        super(new InetSocketAddress("127.0.0.1", PORT));
        setReuseAddr(true);
    }

    /** Starts the server once (StandIns.start() calls this); waits until it listens. */
    public static void startOnce() {
        synchronized (LOCK) {
            if (instance != null) return;
            instance = new GameServer();
            reset();
        }
        instance.start();
        try {
            instance.started.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Drops all tables, tournament registrations and history; opens the computer's waiting tables again. */
    public static void reset() {
        synchronized (LOCK) {
            for (Table t : TABLES.values()) t.stop();
            TABLES.clear();
            HISTORY.clear();
            STACKED.clear();
            for (Session s : SESSIONS.values()) s.tableChannels.clear();
            TOUR_TABLES.clear();
            TOURS.clear();
            TOURS.add(new Tour("1", "Daily Cup", 5, 4, 16, 5, 1, 1));
            TOURS.add(new Tour("2", "Weekend Open", 20, 8, 32, 20, 2, 51));
            for (final Tour t : TOURS) {
                later(t.startMs - System.currentTimeMillis(), new Runnable() {
                    @Override
                    public void run() {
                        startTour(t);
                    }
                });
            }
            ensureBotTables();
        }
    }

    /** Opens a table owned by the computer that waits for a player; returns its id. */
    public static String createTable(int gameType, double bet, int points, int waitingTime, boolean withoutBoy) {
        return createTable(gameType, bet, points, waitingTime, withoutBoy, false);
    }

    /** The same, a private table when isPrivate. */
    public static String createTable(int gameType, double bet, int points, int waitingTime, boolean withoutBoy, boolean isPrivate) {
        synchronized (LOCK) {
            Table t = new Table(nextId(), gameType, bet, false, (int) bet, (int) bet, withoutBoy, isPrivate, points, waitingTime);
            t.names[0] = Table.BOT;
            TABLES.put(t.id, t);
            lobby(t, 0);
            return t.id;
        }
    }

    /** Closes a table as its owner leaving it would: it goes from the lobbies and the players' active tables. */
    public static void closeTable(String tableId) {
        synchronized (LOCK) {
            Table t = TABLES.get(tableId);
            if (t != null) closeTable(t);
        }
    }

    /**
     * A test's own call: the next deal dealt at any table a player sits at starts with these cards,
     * in the order they are drawn (the owner's 6, the other seat's 6, the turned card, then the
     * cards drawn once the trump is fixed); the rest of that deck stays shuffled.
     */
    public static void stackNextDeal(String... cards) {
        synchronized (LOCK) {
            STACKED.add(Arrays.asList(cards));
        }
    }

    static List<String> stacked(Table t) {
        return t.accounts[0] == null && t.accounts[1] == null ? null : STACKED.poll();
    }

    /** A test's own call: the tournament starts at once, the computer taking the seats left up to its minimum. */
    public static void startTournament(String tournamentId) {
        synchronized (LOCK) {
            startTour(findTour(tournamentId));
        }
    }

    /** Whether the session of userToken is attached to an open socket. */
    public static boolean connected(String userToken) {
        synchronized (LOCK) {
            Session s = SESSIONS.get(userToken);
            return s != null && s.ws != null && s.ws.isOpen();
        }
    }

    /** Seats the computer at its own waiting table too: it then plays a game against itself, one to watch. */
    public static void seatComputer(String tableId) {
        synchronized (LOCK) {
            Table t = TABLES.get(tableId);
            t.names[1] = Table.BOT;
            t.state = Table.CONFIRM;
            lobby(t, 1);
            t.changed();
        }
    }

    static String nextId() {
        return String.valueOf(++lastId);
    }

    static void later(long ms, final Runnable r) {
        EXEC.schedule(new Runnable() {
            @Override
            public void run() {
                synchronized (LOCK) {
                    try {
                        r.run();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }, ms, TimeUnit.MILLISECONDS);
    }

    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) put(j, (String) kv[i], kv[i + 1]);
        return j;
    }

    static void put(JSONObject j, String k, Object v) {
        try {
            j.put(k, v);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- socket

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket ws, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket ws, int code, String reason, boolean remote) {
        synchronized (LOCK) {
            Session s = BY_SOCKET.remove(ws);
            if (s != null && s.ws == ws) s.ws = null;
        }
    }

    @Override
    public void onError(WebSocket ws, Exception e) {
        e.printStackTrace();
    }

    @Override
    public void onMessage(WebSocket ws, String text) {
        JSONObject m;
        try {
            m = new JSONObject(text);
        } catch (JSONException e) {
            return;
        }
        int cid = m.optInt("cid", -1);
        synchronized (LOCK) {
            try {
                String error = handle(ws, m.optString("event"), m.optJSONObject("data") == null ? new JSONObject() : m.optJSONObject("data"), cid, m);
                if (error != null) send(ws, o("rid", cid, "code", 1, "message", error));
            } catch (Exception e) {
                e.printStackTrace();
                send(ws, o("rid", cid, "code", 1, "message", "Internal Error"));
            }
        }
    }

    private static void send(WebSocket ws, JSONObject msg) {
        try {
            if (ws != null && ws.isOpen()) ws.send(msg.toString());
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private static void reply(WebSocket ws, int cid, JSONObject data) {
        send(ws, o("rid", cid, "code", 0, "data", data));
    }

    /** A pushed update: {"isUpdate":true,"result":{"channelName":..,"data":[..]}} (no code). */
    private static void push(Session s, String channel, JSONObject item) {
        send(s.ws, o("isUpdate", true, "result", o("channelName", channel, "data", new JSONArray().put(item))));
    }

    private static Session session(WebSocket ws) {
        Session s = BY_SOCKET.get(ws);
        return s != null ? s : attach(newSession(UUID.randomUUID().toString()), ws);
    }

    private static Session newSession(String token) {
        Session s = new Session("s" + ++lastSession, token);
        SESSIONS.put(token, s);
        return s;
    }

    private static Session attach(Session s, WebSocket ws) {
        BY_SOCKET.put(ws, s);
        s.ws = ws;
        return s;
    }

    private static String str(JSONObject d, String key) {
        Object v = d.opt(key);
        return v == null ? "" : String.valueOf(v);
    }

    // ---------------------------------------------------------------- requests

    private static String handle(WebSocket ws, String event, JSONObject d, int cid, JSONObject m) {
        if (event.equals("#unsubscribe")) {
            unsubscribe(session(ws), m.optString("data"));
            return null;
        }
        if (event.equals("auth")) return auth(ws, d, cid);
        Session s = session(ws);
        Accounts.Account a = s.account;
        switch (event) {
            case "getSettings":
                reply(ws, cid, o("createTableBlot", o(
                        "betAmount", o("defaultValue", 1, "minValue", 1, "maxValue", 1000),
                        "minRange", o("defaultValue", 1, "minValue", 1),
                        "maxRange", o("defaultValue", 10, "maxValue", 1000),
                        "isInRange", o("defaultValue", false), "withoutBoy", o("defaultValue", false),
                        "isPrivate", o("defaultValue", false),
                        "gamePoints", o("values", new JSONArray().put("51").put("101").put("201").put("301"), "defaultValue", "51"),
                        "waitingTime", o("values", new JSONArray().put("15").put("30").put("60"), "defaultValue", "30"),
                        "gameTypes", o("defaultValue", 0))));
                return null;
            case "getTablesList": {
                int type = d.optInt("gameType") == 1 ? 1 : 0;
                if (type == 1) s.lobby1 = d.optBoolean("subscribe", true);
                else s.lobby0 = d.optBoolean("subscribe", true);
                JSONArray rows = new JSONArray();
                for (Table t : TABLES.values()) if ((t.gameType == 1 ? 1 : 0) == type && !TOUR_TABLES.containsKey(t.id)) rows.put(row(t));
                reply(ws, cid, o("channelName", "lobby" + type, "tables", rows));
                return null;
            }
            case "getTournamentsList": {
                s.tours = d.optBoolean("subscribe", true);
                JSONArray list = new JSONArray();
                for (Tour t : TOURS) list.put(tour(t, a));
                reply(ws, cid, o("channelName", "tournaments", "tournaments", list));
                return null;
            }
            case "getTournamentsPlayers": {
                Tour t = findTour(str(d, "tournamentId"));
                if (t == null) return "Tournament not found";
                JSONArray list = new JSONArray();
                for (Entry p : t.players)
                    list.put(o("playerId", p.name, "place", p.place, "tableId", p.table != null && p.table.state == Table.PLAYING ? p.table.id : "0", "status", p.status));
                reply(ws, cid, o("players", list));
                return null;
            }
            case "logout":
                s.account = null;
                s.active = false;
                reply(ws, cid, new JSONObject());
                return null;
        }
        if (event.equals("getTableStatus")) {
            Table t = TABLES.get(str(d, "tableId"));
            if (t == null) return "Table not found";
            int seat = t.seatOf(a);
            if (seat < 0 && t.isPrivate) return "Private table";
            String channel = "table" + t.id + "." + s.key;
            if (d.optBoolean("subscribe", true)) s.tableChannels.put(t.id, channel);
            JSONObject v = seat >= 0 && !t.left[seat] ? t.view(seat, false) : t.view(0, true);
            put(v, "channelName", channel);
            reply(ws, cid, v);
            return null;
        }
        if (a == null) return "please login";
        switch (event) {
            case "viewCurrency":
                MAIN_CURRENCY.put(a.id, d.optInt("mainCurrency") == 1);
                reply(ws, cid, o("mainCurrency", d.optInt("mainCurrency")));
                return null;
            case "getActiveTables": {
                s.active = d.optBoolean("subscribe", true);
                JSONArray list = new JSONArray();
                for (Table t : TABLES.values()) {
                    int seat = t.seatOf(a);
                    if (seat >= 0 && !t.left[seat]) list.put(activeData(t));
                }
                reply(ws, cid, o("channelName", "active." + s.key, "activeTables", list));
                return null;
            }
            case "createTable":
                return createTable(s, d, cid);
            case "joinTournament":
            case "unregisterFromTournament":
                return tournament(s, event.equals("joinTournament"), str(d, "tournamentId"), cid);
            case "getPlayerHistory": {
                JSONArray rows = new JSONArray();
                for (Record r : HISTORY) if (seat(r, a) >= 0) rows.put(r.rows[seat(r, a)]);
                reply(ws, cid, o("tablesList", rows));
                return null;
            }
            case "getPlayerGameHistory":
                for (Record r : HISTORY) {
                    if (r.id.equals(str(d, "tableId")) && seat(r, a) >= 0) {
                        reply(ws, cid, o("data", new JSONArray(r.snaps[seat(r, a)])));
                        return null;
                    }
                }
                return "Game not found";
        }
        Table t = TABLES.get(str(d, "tableId"));
        if (t == null) return "Table not found";
        int seat = t.seatOf(a);
        if (event.equals("sitOnTable")) return sit(s, t, cid);
        if (seat < 0 || t.left[seat]) return "You are not at this table";
        // a player's first move in the next game of a tournament closes the tournament's finished tables they sat at
        if (t.state == Table.PLAYING && TOUR_TABLES.containsKey(t.id))
            for (Table x : new ArrayList<>(TABLES.values()))
                if (x.state == Table.OVER && TOUR_TABLES.get(x.id) == TOUR_TABLES.get(t.id) && x.seatOf(a) >= 0) closeTable(x);
        String error;
        switch (event) {
            case "agreeOrNot":
                error = seat == 0 && t.state == Table.CONFIRM ? agree(t, d.optBoolean("value")) : "Nothing to agree to";
                break;
            case "takeTrump":
                error = t.takeTrump(seat, d.optBoolean("value"));
                break;
            case "takeAnotherTrump":
                error = t.takeAnotherTrump(seat, d.optInt("selectedTrump"), d.optBoolean("takeWithOpenedCard"));
                break;
            case "moveCard":
                error = t.move(seat, d.optInt("cardId"), str(d, "card"));
                break;
            case "declareCombination": {
                JSONObject c = d.optJSONObject("combinations") == null ? new JSONObject() : d.optJSONObject("combinations");
                error = t.declare(seat, new int[]{c.optInt("terz"), c.optInt("50"), c.optInt("100"), c.optInt("4tuxt")});
                break;
            }
            case "showCombination": {
                List<String> cards = new ArrayList<>();
                JSONArray c = d.optJSONArray("cards");
                for (int i = 0; c != null && i < c.length(); i++) cards.add(String.valueOf(c.opt(i)));
                error = t.show(seat, cards);
                break;
            }
            case "sayCombinationHighCard":
                error = t.sayHighCard(seat, str(d, "highCard"), d.optBoolean("isTrump"));
                break;
            case "throwCards":
                error = t.throwCards(seat);
                break;
            case "wantToPlayAgain":
                error = playAgain(t, seat, d.optBoolean("value"));
                break;
            case "closeBlotGame":
                error = close(t, seat);
                break;
            default:
                error = "Unknown event " + event;
        }
        if (error == null) reply(ws, cid, o("tableId", t.id));
        return error;
    }

    /** cid 49: a new session; cid 50: the account signed in with the platform's token; cid 67: the session again. */
    private static String auth(WebSocket ws, JSONObject d, int cid) {
        String userToken = d.optString("userToken", ""), authToken = d.optString("authToken", "");
        if (userToken.equals("null")) userToken = "";
        if (!authToken.isEmpty()) {
            Accounts.Account a = Accounts.byToken(authToken);
            if (a == null) return "please login";
            Session s = session(ws);
            s.account = a;
            Boolean main = MAIN_CURRENCY.get(a.id);
            reply(ws, cid, o("settings", o("currencyName", a.currency == null ? "USD" : a.currency, "koeff", 1.0, "mainCurrencyChoosen", main != null && main),
                    "playerId", a.username, "userToken", s.token));
            return null;
        }
        Session s = userToken.isEmpty() ? null : SESSIONS.get(userToken);
        if (s == null) s = newSession(userToken.isEmpty() ? UUID.randomUUID().toString() : userToken);
        Session old = BY_SOCKET.get(ws);
        if (old != null && old != s && old.ws == ws) old.ws = null;
        attach(s, ws);
        reply(ws, cid, o("userToken", s.token));
        return null;
    }

    private static void unsubscribe(Session s, String channel) {
        if (channel.equals("lobby0")) s.lobby0 = false;
        else if (channel.equals("lobby1")) s.lobby1 = false;
        else if (channel.equals("tournaments")) s.tours = false;
        else if (channel.equals("active." + s.key)) s.active = false;
        else s.tableChannels.values().remove(channel);
    }

    private static String createTable(Session s, JSONObject d, int cid) {
        int type = d.optInt("gameType"), points = d.optInt("tablePoints"), wait = d.optInt("waitingTime");
        double bet = d.optDouble("betAmount", 0);
        boolean range = d.optBoolean("isInRange");
        JSONObject r = d.optJSONObject("betRange") == null ? new JSONObject() : d.optJSONObject("betRange");
        int min = (int) r.optDouble("minBet", 0), max = (int) r.optDouble("maxBet", 0);
        if (type != 0 && type != 1 && type != 10 && type != 11) return "Wrong game type";
        if (points <= 0 || wait <= 0 || (range ? min <= 0 || max < min : !(bet > 0))) return "Wrong table settings";
        if (s.account.gameBalance < (range ? min : bet)) return "Low balance";
        final Table t = new Table(nextId(), type, range ? min : bet, range, min, max, d.optBoolean("withoutBoy"),
                d.optBoolean("isPrivate"), points, wait);
        t.names[0] = s.account.username;
        t.accounts[0] = s.account;
        TABLES.put(t.id, t);
        reply(s.ws, cid, o("tableId", t.id));
        active(t, 0, 0);
        lobby(t, 0);
        later(botJoinDelayMs, new Runnable() {
            @Override
            public void run() {
                if (t.state != Table.WAITING || t.botDeclined || TABLES.get(t.id) != t) return;
                t.names[1] = Table.BOT;
                t.state = Table.CONFIRM;
                lobby(t, 1);
                t.changed();
            }
        });
        return null;
    }

    private static String sit(Session s, Table t, int cid) {
        if (t.state != Table.WAITING || t.seatOf(s.account) >= 0) return "Table is busy";
        if (s.account.gameBalance < t.bet) return "Low balance";
        t.names[1] = s.account.username;
        t.accounts[1] = s.account;
        t.left[1] = false;
        t.state = Table.CONFIRM;
        reply(s.ws, cid, o("tableId", t.id));
        active(t, 1, 0);
        lobby(t, 1);
        t.changed();
        ensureBotTables();
        return null;
    }

    /** agreeOrNot (cid 58): the owner starts the game with the player who sat, or sends them away. */
    static String agree(Table t, boolean yes) {
        if (yes) {
            t.startGame();
            lobby(t, 1);
        } else {
            if (t.isBot(1)) t.botDeclined = true;
            unseat(t);
        }
        return null;
    }

    private static void unseat(Table t) {
        active(t, 1, 2);
        t.names[1] = null;
        t.accounts[1] = null;
        t.state = Table.WAITING;
        lobby(t, 1);
        t.changed();
    }

    private static String playAgain(Table t, int seat, boolean yes) {
        if (t.state != Table.OVER) return "The game is not over";
        if (!yes || t.left[1 - seat]) {
            closeTable(t);
            return null;
        }
        t.again[seat] = true;
        if ((t.again[0] != null || t.isBot(0)) && (t.again[1] != null || t.isBot(1))) {
            for (Accounts.Account a : t.accounts) {
                if (a != null && a.gameBalance < (t.inRange ? t.minBet : t.bet)) {
                    closeTable(t);
                    return "Low balance";
                }
            }
            t.startGame();
            lobby(t, 1);
        }
        return null;
    }

    /** closeBlotGame (cid 54): leaving an empty or unstarted table, giving up a game (a loss), or leaving after it. */
    private static String close(Table t, int seat) {
        if (t.state == Table.CONFIRM && seat == 1) {
            unseat(t);
        } else if (t.state == Table.PLAYING) {
            t.gameOver(1 - seat);
            if (t.isBot(1 - seat)) {
                closeTable(t);
            } else {
                t.left[seat] = true;
                active(t, seat, 2);
            }
        } else {
            closeTable(t);
        }
        return null;
    }

    private static void closeTable(Table t) {
        for (int seat = 0; seat < 2; seat++) if (t.accounts[seat] != null && !t.left[seat]) active(t, seat, 2);
        t.stop();
        broadcast(t);
        TABLES.remove(t.id);
        lobby(t, 2);
        for (Session s : SESSIONS.values()) s.tableChannels.remove(t.id);
        TOUR_TABLES.remove(t.id);
        ensureBotTables();
    }

    /** One computer table waiting for a player in each lobby. */
    private static void ensureBotTables() {
        for (int type : new int[]{0, 1}) {
            boolean found = false;
            for (Table t : TABLES.values()) found |= t.gameType == type && t.isBot(0) && t.state == Table.WAITING;
            if (!found) createTable(type, 1, 51, 30, false);
        }
    }

    /** The bet moves between the players' game balances; the game goes into the history. */
    @SuppressWarnings("unchecked")
    static void finished(Table t) {
        if (TOUR_TABLES.containsKey(t.id)) {
            tourGameOver(TOUR_TABLES.get(t.id), t);
            return;
        }
        Accounts.Account w = t.accounts[t.winner], l = t.accounts[1 - t.winner];
        synchronized (Accounts.class) {
            if (w != null) w.gameBalance += t.bet;
            if (l != null) l.gameBalance -= t.bet;
        }
        if (w != null) Accounts.balanceChanged(w);
        if (l != null) Accounts.balanceChanged(l);
        Record r = new Record();
        r.id = t.gameNo;
        r.accounts = t.accounts.clone();
        for (int seat = 0; seat < 2; seat++) {
            r.rows[seat] = row(t);
            put(r.rows[seat], "tableId", r.id);
            put(r.rows[seat], "logTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            put(r.rows[seat], "playedAmount", t.bet);
            put(r.rows[seat], "winAmount", t.winner == seat ? t.bet : 0.0);
        }
        r.snaps = new List[]{new ArrayList<>(t.snaps[0]), new ArrayList<>(t.snaps[1])};
        HISTORY.add(r);
        lobby(t, 1);
    }

    private static int seat(Record r, Accounts.Account a) {
        for (int s = 0; s < 2; s++) if (r.accounts[s] != null && r.accounts[s].id == a.id) return s;
        return -1;
    }

    // ---------------------------------------------------------------- pushes

    /** Each subscribed session gets its own view on its own table channel. */
    static void broadcast(Table t) {
        for (Session s : SESSIONS.values()) {
            String channel = s.tableChannels.get(t.id);
            if (channel == null) continue;
            int seat = t.seatOf(s.account);
            JSONObject v = seat >= 0 && !t.left[seat] && t.state != Table.CLOSED ? t.view(seat, false) : t.view(0, true);
            put(v, "channelName", channel);
            push(s, channel, v);
        }
        if (t.state == Table.PLAYING || t.state == Table.OVER)
            for (int seat = 0; seat < 2; seat++) if (t.accounts[seat] != null) t.snaps[seat].add(t.view(seat, false));
    }

    private static JSONObject activeData(Table t) {
        return o("tableId", t.id, "gameType", t.gameType, "isTournament", TOUR_TABLES.containsKey(t.id),
                "player1", t.names[0] == null ? "" : t.names[0], "player2", t.names[1] == null ? "" : t.names[1]);
    }

    /** Active-tables add (0) or remove (2) for the sessions of the player in `seat`. */
    private static void active(Table t, int seat, int eventType) {
        Accounts.Account a = t.accounts[seat];
        for (Session s : SESSIONS.values())
            if (a != null && s.active && s.account != null && s.account.id == a.id)
                push(s, "active." + s.key, o("eventType", eventType, "data", activeData(t)));
    }

    private static JSONObject row(Table t) {
        return o("tableId", t.id, "player1", t.names[0] == null ? "" : t.names[0], "player2", t.names[1] == null ? "" : t.names[1],
                "betAmount", t.bet, "tablePoints", String.valueOf(t.points), "gamePoints", t.totals[0] + " - " + t.totals[1],
                "waitingTime", String.valueOf(t.waitingTime), "tableStatus", t.lobbyStatus(), "gameType", t.gameType,
                "withoutBoy", t.withoutBoy, "isPrivate", t.isPrivate, "isInRange", t.inRange,
                "betRange", o("minBet", t.minBet, "maxBet", t.maxBet), "isTournament", 0);
    }

    /** Lobby add (0), edit (1: never isPrivate) or remove (2). */
    private static void lobby(Table t, int eventType) {
        if (TOUR_TABLES.containsKey(t.id)) return;
        JSONObject item = eventType == 0 ? row(t) : o("tableId", t.id);
        put(item, "eventType", eventType);
        if (eventType == 1) {
            put(item, "tableStatus", t.lobbyStatus());
            put(item, "player2", t.names[1] == null ? "" : t.names[1]);
            put(item, "gamePoints", t.totals[0] + " - " + t.totals[1]);
            put(item, "betAmount", t.bet);
        }
        String channel = t.gameType == 1 ? "lobby1" : "lobby0";
        for (Session s : SESSIONS.values()) if (t.gameType == 1 ? s.lobby1 : s.lobby0) push(s, channel, item);
    }

    static void lobbyEdit(Table t) {
        lobby(t, 1);
    }

    // ---------------------------------------------------------------- tournaments

    private static Tour findTour(String id) {
        for (Tour t : TOURS) if (t.id.equals(id)) return t;
        return null;
    }

    private static Entry entry(Tour t, Accounts.Account a) {
        for (Entry p : t.players) if (a != null && p.account != null && p.account.id == a.id) return p;
        return null;
    }

    /** 3 (the rebuy is offered) to a player who lost, 0 otherwise. */
    private static int playerStatus(Tour t, Accounts.Account a) {
        Entry e = entry(t, a);
        return e != null && e.status == 3 ? 3 : 0;
    }

    private static double prize(Tour t) {
        return t.fee * t.players.size() + t.rebuy * t.rebuys;
    }

    private static int activeGames(Tour t) {
        int n = 0;
        for (Table x : t.tables) if (x.state == Table.PLAYING) n++;
        return n;
    }

    private static JSONObject tour(Tour t, Accounts.Account a) {
        return o("tournamentId", t.id, "name", t.name, "status", t.status, "isRegistered", entry(t, a) != null, "playerStatus", playerStatus(t, a),
                "entryFee", t.fee, "rebuy", t.rebuy, "rebuyTourCount", t.rebuyTourCount, "tour", t.tour, "toursCount", t.toursCount,
                "gameType", 0, "prizeFound", prize(t), "points", String.valueOf(t.points), "playersCount", t.players.size(),
                "playerMin", String.valueOf(t.min), "playerMax", String.valueOf(t.max), "waitingTime", "30",
                "startTime", t.start, "registrationTime", t.start, "activeGames", activeGames(t), "typeId", 1, "prizeType", 0,
                "allowRegistration", true, "withTicket", false, "isSatellite", false,
                "percents", new JSONArray(Arrays.asList(PERCENTS)));
    }

    /** Tournament edit (0) to each subscribed session: never entryFee or gameType, which the app cannot copy. */
    private static void tourChanged(Tour t) {
        for (Session x : SESSIONS.values())
            if (x.tours) push(x, "tournaments", o("eventType", 0, "tournamentId", t.id, "status", t.status, "tour", t.tour,
                    "toursCount", t.toursCount, "activeGames", activeGames(t), "playersCount", t.players.size(), "prizeFound", prize(t),
                    "isRegistered", entry(t, x.account) != null, "playerStatus", playerStatus(t, x.account)));
    }

    /**
     * joinTournament (cid 72) takes the entry fee, or from a player who lost the rebuy fee while the
     * tour is within rebuyTourCount; unregisterFromTournament (cid 73) refunds the entry fee before the start.
     */
    private static String tournament(Session s, boolean join, String id, int cid) {
        Tour t = findTour(id);
        Accounts.Account a = s.account;
        if (t == null) return "Tournament not found";
        Entry e = entry(t, a);
        boolean rebuy = t.status != 0;
        if (rebuy && (!join || e == null || e.status != 3)) return "Registration is closed";
        if (rebuy && (t.status != 1 || t.tour > t.rebuyTourCount)) return "Rebuy is over";
        if (!rebuy && (e != null) == join) return join ? "Already registered" : "Not registered";
        if (!rebuy && join && t.players.size() >= t.max) return "Tournament is full";
        double fee = rebuy ? t.rebuy : t.fee;
        synchronized (Accounts.class) {
            if (join && a.gameBalance < fee) return "Low balance";
            a.gameBalance += join ? -fee : fee;
        }
        Accounts.balanceChanged(a);
        if (rebuy) {
            e.status = 0;
            t.rebuys++;
        } else if (join) {
            t.players.add(new Entry(a, a.username));
        } else {
            t.players.remove(e);
        }
        reply(s.ws, cid, o("tournamentId", t.id));
        tourChanged(t);
        if (rebuy) roundOver(t);
        else if (t.players.size() == t.max) startTour(t);
        return null;
    }

    /** At its start time or when its last seat fills: the computer takes the seats left up to the minimum, and the first round begins. */
    private static void startTour(Tour t) {
        if (t == null || t.status != 0 || !TOURS.contains(t)) return;
        for (int n = 1; t.players.size() < t.min; n++) t.players.add(new Entry(null, Table.BOT + " " + n));
        t.status = 1;
        nextRound(t);
    }

    /** Seats the players still in two to a table, an odd count's computer entry (else its first) going on without a game; one left ends the tournament. */
    private static void nextRound(Tour t) {
        List<Entry> in = new ArrayList<>();
        for (Entry e : t.players) if (e.status != 3) in.add(e);
        if (in.size() < 2) {
            finish(t, in);
            return;
        }
        t.tour++;
        t.toursCount = t.tour - 1 + 32 - Integer.numberOfLeadingZeros(in.size() - 1);
        t.tables.clear();
        if (in.size() % 2 == 1) {
            Entry bye = in.get(0);
            for (Entry e : in) if (e.account == null && bye.account != null) bye = e;
            in.remove(bye);
        }
        for (int i = 0; i < in.size(); i += 2) tourTable(t, in.get(i), in.get(i + 1));
        tourChanged(t);
    }

    private static void tourTable(Tour t, Entry... seats) {
        Table table = new Table(nextId(), 0, 0, false, 0, 0, false, false, t.points, 30);
        TABLES.put(table.id, table);
        TOUR_TABLES.put(table.id, t);
        t.tables.add(table);
        for (int seat = 0; seat < 2; seat++) {
            Entry e = seats[seat];
            table.names[seat] = e.name;
            table.accounts[seat] = e.account;
            e.status = 0;
            e.seat = seat;
            e.table = table;
        }
        table.startGame();
        for (int seat = 0; seat < 2; seat++) active(table, seat, 0);
    }

    /** A tournament game ended: its loser is out; when the round's last game ended, the next round. */
    private static void tourGameOver(Tour t, Table table) {
        for (Entry e : t.players) {
            if (e.table != table) continue;
            e.status = e.seat == table.winner ? 2 : 3;
            if (e.status == 3) e.lostTour = t.tour;
        }
        tourChanged(t);
        roundOver(t);
    }

    /** Once every game of the round is over, the next round begins, after the losers who may rebuy have done so or REBUY_WAIT_MS. */
    private static void roundOver(final Tour t) {
        if (t.status != 1) return;
        for (Table x : t.tables) if (x.state == Table.PLAYING) return;
        for (Table x : t.tables) if (x.accounts[0] == null && x.accounts[1] == null && TABLES.get(x.id) == x) closeTable(x);
        boolean awaited = false;
        for (Entry e : t.players) awaited |= e.account != null && e.status == 3 && t.tour <= t.rebuyTourCount;
        if (!awaited) {
            nextRound(t);
            return;
        }
        final int tour = t.tour;
        later(REBUY_WAIT_MS, new Runnable() {
            @Override
            public void run() {
                if (t.status == 1 && t.tour == tour && TOURS.contains(t)) nextRound(t);
            }
        });
    }

    /**
     * The last game ended: the row of places (1, 2, 3-4, 5-8, ...) by the round each player lost in, each
     * holding the first place of its row, and the row's share of the prize fund paid to the balances.
     */
    private static void finish(Tour t, List<Entry> in) {
        t.status = 2;
        for (Entry e : in) e.status = 2;
        for (Entry e : t.players) {
            int row = e.status == 3 ? t.tour - e.lostTour + 1 : 0;
            e.place = row < 2 ? row + 1 : (1 << (row - 1)) + 1;
            if (e.account == null || row >= PERCENTS.length) continue;
            synchronized (Accounts.class) {
                e.account.gameBalance += prize(t) * Integer.parseInt(PERCENTS[row]) / 100;
            }
            Accounts.balanceChanged(e.account);
        }
        tourChanged(t);
    }
}
