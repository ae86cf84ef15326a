// Stands in for the game server's rules of one table: deals, trumps, combinations, tricks and points.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for one table of the game server (used by GameServer): seats, deal, trump bidding,
 * combinations, tricks, scores, the move timer and the computer opponent's choices.
 * Cards are "<suit><rank>": suit 1 hearts, 2 spades, 3 diamonds, 4 clubs (trump 5 = no trump,
 * "boy"); rank 1..8 = 7, 8, 9, 10, J, Q, K, A. All methods run under GameServer.LOCK.
 */
final class Table {
    static final int WAITING = 1, CONFIRM = 2, PLAYING = 5, OVER = 6, CLOSED = 9;
    static final String BOT = "Computer";
    private static final int[] TRUMP_ORDER = {0, 1, 6, 4, 7, 2, 3, 5}, PLAIN_ORDER = {0, 1, 2, 6, 3, 4, 5, 7};
    private static final int[] TRUMP_POINTS = {0, 0, 14, 10, 20, 3, 4, 11}, PLAIN_POINTS = {0, 0, 0, 10, 2, 3, 4, 11};
    /** Bubble ids (string player_message_N): 1 terz, 2 fifty, 3 hundred, 4 four of a kind, 5 take, 7 pass, 8 rest is yours. */
    private static final int MSG_TAKE = 5, MSG_PASS = 7, MSG_THROW = 8;
    /** Time bank per player and game, in seconds, used once a move's waiting time has run out. */
    private static final int BANK = 120;

    final String id;
    final int gameType, points, waitingTime, minBet, maxBet;
    final boolean withoutBoy, isPrivate, inRange;
    double bet;
    final String[] names = new String[2];
    final Accounts.Account[] accounts = new Accounts.Account[2];
    final boolean[] left = new boolean[2];
    boolean botDeclined;
    Boolean[] again = new Boolean[2];
    int state = WAITING, winner = -1;
    String gameNo;
    final int[] totals = new int[2], bank = {BANK, BANK};
    @SuppressWarnings("unchecked")
    final List<String>[] history = new List[]{new ArrayList<String>(), new ArrayList<String>()};
    @SuppressWarnings("unchecked")
    final List<JSONObject>[] snaps = new List[]{new ArrayList<JSONObject>(), new ArrayList<JSONObject>()};

    // the deal
    private List<String> deck = new ArrayList<>();
    @SuppressWarnings("unchecked")
    private final List<String>[] hands = new List[]{new ArrayList<String>(), new ArrayList<String>()},
            declHand = new List[2], toShow = new List[]{new ArrayList<String>(), new ArrayList<String>()};
    private final String[][] up = new String[2][8], under = new String[2][8];
    private int dealer = 1, first, turn, step, tableAction, master = -1, leader, startPlayer, comboWinner = -1;
    private char trump = '0';
    private String turned = "", lead = "", last = "";
    private List<String> prev = new ArrayList<>();
    private final int[] dealPts = new int[2], comboPts = new int[2], msg = new int[2];
    private final int[][] declared = new int[2][];
    private final boolean[] shown = new boolean[2];
    private boolean comboResolved;
    @SuppressWarnings("unchecked")
    private final Set<String>[] declaredKeys = new Set[]{new HashSet<String>(), new HashSet<String>()};
    private final JSONArray[] combHist = {new JSONArray(), new JSONArray()};
    // the move timer and the computer's pending move
    private long deadline, bankStart;
    private boolean inBank;
    private int timerGen, botGen;

    Table(String id, int gameType, double bet, boolean inRange, int minBet, int maxBet, boolean withoutBoy,
          boolean isPrivate, int points, int waitingTime) {
        this.id = id;
        this.gameType = gameType;
        this.bet = bet;
        this.inRange = inRange;
        this.minBet = minBet;
        this.maxBet = maxBet;
        this.withoutBoy = withoutBoy;
        this.isPrivate = isPrivate;
        this.points = points;
        this.waitingTime = waitingTime;
        for (String[] row : new String[][]{up[0], up[1], under[0], under[1]}) Arrays.fill(row, "0");
    }

    boolean open() {
        return gameType == 1;
    }

    boolean isBot(int s) {
        return names[s] != null && accounts[s] == null;
    }

    int seatOf(Accounts.Account a) {
        for (int s = 0; a != null && s < 2; s++) if (accounts[s] != null && accounts[s].id == a.id) return s;
        return -1;
    }

    int lobbyStatus() {
        return state == WAITING ? 1 : state == CONFIRM ? 2 : 3;
    }

    // ---------------------------------------------------------------- game and deal

    void startGame() {
        if (inRange) {
            double m = maxBet;
            for (Accounts.Account a : accounts) if (a != null) m = Math.min(m, Math.floor(a.gameBalance));
            bet = Math.max(minBet, m);
        }
        state = PLAYING;
        winner = -1;
        again = new Boolean[2];
        gameNo = GameServer.nextId();
        for (int s = 0; s < 2; s++) {
            totals[s] = 0;
            bank[s] = BANK;
            history[s].clear();
            snaps[s].clear();
        }
        deal();
    }

    private void deal() {
        dealer = 1 - dealer;
        first = 1 - dealer;
        deck = new ArrayList<>();
        for (char su = '1'; su <= '4'; su++) for (char r = '1'; r <= '8'; r++) deck.add("" + su + r);
        Collections.shuffle(deck, GameServer.RND);
        List<String> top = GameServer.stacked(this);
        if (top != null) {
            deck.removeAll(top);
            for (int i = top.size() - 1; i >= 0; i--) deck.add(top.get(i));
        }
        step = 0;
        lead = last = turned = "";
        prev = new ArrayList<>();
        master = comboWinner = -1;
        trump = '0';
        comboResolved = false;
        startPlayer = first;
        tableAction = 1;
        for (int s = 0; s < 2; s++) {
            dealPts[s] = comboPts[s] = msg[s] = 0;
            declared[s] = null;
            declHand[s] = null;
            shown[s] = false;
            toShow[s].clear();
            declaredKeys[s].clear();
            combHist[s] = new JSONArray();
            hands[s].clear();
            for (int i = 0; i < 8; i++) {
                under[s][i] = open() ? draw() : "0";
                up[s][i] = open() ? draw() : "0";
            }
        }
        if (!open()) {
            for (int s = 0; s < 2; s++) draw(s, 6);
            turned = draw();
        }
        nextTurn(first);
        changed();
    }

    private String draw() {
        return deck.remove(deck.size() - 1);
    }

    private void draw(int s, int n) {
        for (int i = 0; i < n; i++) hands[s].add(draw());
        sort(hands[s]);
    }

    private void sort(List<String> cards) {
        Collections.sort(cards, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return a.charAt(0) != b.charAt(0) ? a.charAt(0) - b.charAt(0) : order(a) - order(b);
            }
        });
    }

    /** takeTrump (cid 60): the turned card's suit, offered first to the player after the dealer, then to the dealer. */
    String takeTrump(int s, boolean take) {
        if (state != PLAYING || open() || (tableAction != 1 && tableAction != 2) || turn != s) return "Not your turn";
        if (take) {
            msg[s] = MSG_TAKE;
            fixTrump(s, turned.charAt(0), true);
            return null;
        }
        if (s == dealer && turned.charAt(1) == '5') return "You must take the trump";
        msg[s] = MSG_PASS;
        tableAction = s == first ? 2 : 3;
        nextTurn(1 - s);
        changed();
        return null;
    }

    /** takeAnotherTrump (cid 61): suit 1..5, or 6 to pass; the dealer may not pass in the last round. */
    String takeAnotherTrump(int s, int suit, boolean withCard) {
        boolean ok = open() ? tableAction == 1 || tableAction == 3 : tableAction == 3 || tableAction == 4;
        if (state != PLAYING || !ok || turn != s) return "Not your turn";
        if (suit == 6) {
            if (s == dealer) return "You must choose a trump";
            msg[s] = MSG_PASS;
            tableAction = open() ? 3 : 4;
            nextTurn(dealer);
            changed();
            return null;
        }
        if (suit < 1 || suit > 5 || (suit == 5 && withoutBoy) || (!open() && suit == turned.charAt(0) - '0'))
            return "Wrong trump";
        msg[s] = MSG_TAKE;
        fixTrump(s, (char) ('0' + suit), withCard && !open());
        return null;
    }

    /** The taker gets the turned card and 2 more (or 3 without it), the other player 3: 9 cards each. */
    private void fixTrump(int s, char suit, boolean withCard) {
        trump = suit;
        master = s;
        if (!open()) {
            if (withCard) {
                hands[s].add(turned);
                draw(s, 2);
            } else {
                draw(s, 3);
            }
            draw(1 - s, 3);
            sort(hands[s]);
        }
        tableAction = 5;
        nextTurn(first);
        changed();
    }

    // ---------------------------------------------------------------- cards and tricks

    private int order(String c) {
        int r = c.charAt(1) - '1';
        return c.charAt(0) == trump ? TRUMP_ORDER[r] : PLAIN_ORDER[r];
    }

    private int value(String c) {
        int r = c.charAt(1) - '1';
        return c.charAt(0) == trump ? TRUMP_POINTS[r] : PLAIN_POINTS[r];
    }

    /** True when card b, answering a, takes the trick. */
    private boolean beats(String a, String b) {
        return b.charAt(0) == a.charAt(0) ? order(b) > order(a) : b.charAt(0) == trump;
    }

    /** Follow the led suit (over-trumping a trump lead when possible); without it, trump when possible. */
    private boolean legal(List<String> hand, String c) {
        if (!hand.contains(c)) return false;
        if (lead.isEmpty()) return true;
        char ls = lead.charAt(0);
        if (hasSuit(hand, ls)) {
            if (c.charAt(0) != ls) return false;
            if (ls != trump || beats(lead, c)) return true;
            for (String h : hand) if (beats(lead, h)) return false;
            return true;
        }
        return !hasSuit(hand, trump) || c.charAt(0) == trump;
    }

    private static boolean hasSuit(List<String> hand, char suit) {
        for (String h : hand) if (h.charAt(0) == suit) return true;
        return false;
    }

    /** The cards a player can play from: the hand, or the face-up row in the open game. */
    private List<String> playable(int s) {
        if (!open()) return hands[s];
        List<String> l = new ArrayList<>();
        for (String c : up[s]) if (!"0".equals(c)) l.add(c);
        return l;
    }

    private boolean canPlay(int s, String c) {
        return state == PLAYING && tableAction == 5 && turn == s && !"0".equals(c) && legal(playable(s), c);
    }

    /** moveCard (cid 59): cardId is the 1-based slot in the open game. */
    String move(int s, int cardId, String c) {
        if (state != PLAYING || tableAction != 5 || turn != s) return "Not your turn";
        if (!canPlay(s, c) || (open() && (cardId < 1 || cardId > 8 || !c.equals(up[s][cardId - 1]))))
            return "This card can't be played";
        if (open()) {
            up[s][cardId - 1] = under[s][cardId - 1];
            under[s][cardId - 1] = "0";
        } else {
            hands[s].remove(c);
        }
        step++;
        if (lead.isEmpty()) {
            lead = c;
            leader = s;
            nextTurn(1 - s);
            changed();
            return null;
        }
        int w = beats(lead, c) ? s : leader;
        dealPts[w] += value(lead) + value(c);
        prev = Arrays.asList(lead, c);
        last = c;
        lead = "";
        startPlayer = w;
        msg[0] = msg[1] = 0;
        if (!comboResolved) {
            comboResolved = true;
            if (comboWinner < 0 && (declared[0] == null) != (declared[1] == null)) comboWinner = declared[0] != null ? 0 : 1;
        }
        if (playable(0).isEmpty() && playable(1).isEmpty()) {
            dealPts[w] += 10;
            endDeal();
        } else {
            nextTurn(w);
            changed();
        }
        return null;
    }

    /** throwCards (cid 65): the rest of the deal, the last trick's 10 included, goes to the opponent. */
    String throwCards(int s) {
        if (state != PLAYING || tableAction != 5 || turn != s || step < 3) return "Not your turn";
        int pts = 10 + (lead.isEmpty() ? 0 : value(lead));
        for (int p = 0; p < 2; p++) {
            for (String c : playable(p)) pts += value(c);
            for (String c : under[p]) if (!"0".equals(c)) pts += value(c);
            hands[p].clear();
            Arrays.fill(up[p], "0");
            Arrays.fill(under[p], "0");
        }
        dealPts[1 - s] += pts;
        lead = "";
        step++;
        msg[s] = MSG_THROW;
        endDeal();
        return null;
    }

    /**
     * Deal points = trick points (+10 last trick) + shown combinations; if the trump taker made
     * fewer than the opponent, the opponent gets both. Game points are those divided by 10, rounded.
     */
    private void endDeal() {
        stopTimer();
        tableAction = 8;
        int[] raw = {dealPts[0] + comboPts[0], dealPts[1] + comboPts[1]};
        if (master >= 0 && raw[master] < raw[1 - master]) {
            raw[1 - master] += raw[master];
            raw[master] = 0;
        }
        for (int s = 0; s < 2; s++) {
            totals[s] += (raw[s] + 5) / 10;
            history[s].add(String.valueOf(totals[s])); // running totals: the last entry is the game score
        }
        changed();
        GameServer.lobbyEdit(this);
        final boolean over = Math.max(totals[0], totals[1]) >= points && totals[0] != totals[1];
        final String game = gameNo;
        GameServer.later(over ? 1500 : 3000, new Runnable() {
            @Override
            public void run() {
                if (state != PLAYING || tableAction != 8 || !game.equals(gameNo)) return;
                if (over) gameOver(totals[0] > totals[1] ? 0 : 1);
                else deal();
            }
        });
    }

    void gameOver(int w) {
        stopTimer();
        state = OVER;
        winner = w;
        again = new Boolean[2];
        changed();
        GameServer.finished(this);
    }

    // ---------------------------------------------------------------- combinations

    /** {kind (0 terz, 1 fifty, 2 hundred, 3 four of a kind), top rank index, suit, length}. */
    static List<int[]> combos(Collection<String> cards) {
        List<int[]> out = new ArrayList<>();
        for (char su = '1'; su <= '4'; su++) {
            int run = 0;
            for (int r = 0; r <= 8; r++) {
                if (r < 8 && cards.contains("" + su + (char) ('1' + r))) {
                    run++;
                    continue;
                }
                if (run >= 3) out.add(new int[]{run >= 5 ? 2 : run - 3, r - 1, su, run});
                run = 0;
            }
        }
        for (int r = 2; r < 8; r++) {
            boolean all = true;
            for (char su = '1'; su <= '4'; su++) all &= cards.contains("" + su + (char) ('1' + r));
            if (all) out.add(new int[]{3, r, '0', 4});
        }
        return out;
    }

    private static int comboPoints(int[] c) {
        return c[0] == 0 ? 20 : c[0] == 1 ? 50 : c[0] == 2 ? 100 : c[1] == 4 ? 200 : c[1] == 2 ? 150 : 100;
    }

    private static List<String> comboCards(int[] c) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < c[3]; i++)
            l.add(c[0] == 3 ? "" + (char) ('1' + i) + (char) ('1' + c[1]) : "" + (char) c[2] + (char) ('1' + c[1] - i));
        return l;
    }

    private static int[] counts(List<int[]> combos) {
        int[] n = new int[4];
        for (int[] c : combos) n[c[0]]++;
        return n;
    }

    private static int bestKind(int[] d) {
        for (int k = 3; k >= 0; k--) if (d[k] > 0) return k;
        return -1;
    }

    private boolean better(int[] a, int[] b) {
        return a[1] > b[1] || (a[1] == b[1] && a[2] == trump && b[2] != trump);
    }

    /** The highest combination of a kind in the hand the player declared with. */
    private int[] best(int s, int kind) {
        int[] b = null;
        for (int[] c : combos(declHand[s])) if (c[0] == kind && (b == null || better(c, b))) b = c;
        return b;
    }

    boolean canSay(int s) {
        return !open() && gameType != 11 && state == PLAYING && tableAction == 5 && turn == s
                && hands[s].size() == 9 && declared[s] == null;
    }

    boolean canShow(int s) {
        return !open() && state == PLAYING && tableAction == 5 && turn == s && comboWinner == s && !shown[s]
                && hands[s].size() == 8;
    }

    /**
     * declareCombination (cid 62), counts {terz, 50, 100, 4tuxt}: in the first trick, before the
     * player's card. If both players declare the same best kind, the second is asked for the high
     * card (tableAction 7); otherwise the higher kind wins, and a lone declaration wins.
     */
    String declare(int s, int[] d) {
        if (state != PLAYING || tableAction != 5 || turn != s) return "Not your turn";
        if (open()) return declareOpen(s, d);
        if (declared[s] != null) return "errorCombinationAlreadyExist";
        if (!canSay(s)) return "errorCombination";
        int[] have = counts(combos(hands[s]));
        for (int k = 0; k < 4; k++)
            if (d[k] < 0 || d[k] > have[k] || (gameType == 10 && k >= 2 && d[k] > 0)) return "errorCombination";
        if (bestKind(d) < 0) return "errorCombination";
        declared[s] = d;
        declHand[s] = new ArrayList<>(hands[s]);
        msg[s] = bestKind(d) + 1;
        int[] o = declared[1 - s];
        if (o != null) {
            if (bestKind(o) == bestKind(d)) tableAction = 7;
            else comboWinner = bestKind(d) > bestKind(o) ? s : 1 - s;
        }
        changed();
        return null;
    }

    /** Open game: combinations of the face-up row count at once; each one only once. */
    private String declareOpen(int s, int[] d) {
        List<int[]> found = combos(playable(s)), picked = new ArrayList<>();
        boolean dup = false;
        for (int k = 0; k < 4; k++) {
            int need = d[k];
            for (int[] c : found) {
                if (need <= 0 || c[0] != k) continue;
                if (declaredKeys[s].contains(Arrays.toString(c))) {
                    dup = true;
                } else {
                    picked.add(c);
                    need--;
                }
            }
            if (need > 0) return dup ? "errorCombinationAlreadyExist" : "errorCombination";
        }
        if (picked.isEmpty()) return "errorCombination";
        for (int[] c : picked) {
            declaredKeys[s].add(Arrays.toString(c));
            comboPts[s] += comboPoints(c);
            combHist[s].put(GameServer.o("highCard", "" + (char) c[2] + (c[1] - 1), "messageType", c[0] + 1));
            msg[s] = c[0] + 1;
        }
        changed();
        return null;
    }

    /** sayCombinationHighCard (cid 64): "0" gives up; equal high cards go to trumps, then to the first declarer. */
    String sayHighCard(int s, String high, boolean isTrump) {
        if (state != PLAYING || tableAction != 7 || turn != s) return "Not your turn";
        int kind = bestKind(declared[s]);
        if ("0".equals(high)) {
            comboWinner = 1 - s;
        } else {
            int[] mine = null;
            for (int[] c : combos(declHand[s]))
                if (c[0] == kind && high.equals("" + (char) ('1' + c[1])) && (kind == 3 || (c[2] == trump) == isTrump))
                    mine = c;
            if (mine == null) return "errorCombination";
            int[] theirs = best(1 - s, kind);
            comboWinner = theirs == null || better(mine, theirs) ? s : 1 - s;
        }
        tableAction = 5;
        changed();
        return null;
    }

    /** showCombination (cid 63): the winner shows the declared combinations in the second trick to score them. */
    String show(int s, List<String> cards) {
        if (!canShow(s) || !declHand[s].containsAll(cards)) return "errorCombination";
        List<int[]> found = combos(cards);
        int[] have = counts(found);
        for (int k = 0; k < 4; k++) if (have[k] < declared[s][k]) return "errorCombination";
        Collections.sort(found, new Comparator<int[]>() {
            @Override
            public int compare(int[] a, int[] b) {
                return comboPoints(b) - comboPoints(a);
            }
        });
        int[] need = declared[s].clone();
        for (int[] c : found) if (need[c[0]]-- > 0) comboPts[s] += comboPoints(c);
        shown[s] = true;
        toShow[s] = new ArrayList<>(cards);
        toShow[s].retainAll(hands[s]);
        msg[s] = bestKind(declared[s]) + 1;
        changed();
        return null;
    }

    // ---------------------------------------------------------------- timer

    private void stopTimer() {
        if (inBank) bank[turn] = bankLeft();
        inBank = false;
        timerGen++;
    }

    private int bankLeft() {
        return inBank ? Math.max(0, bank[turn] - (int) ((System.currentTimeMillis() - bankStart + 999) / 1000)) : bank[turn];
    }

    /** Each move has the table's waiting time, then the player's time bank; when both run out the game is lost. */
    private void nextTurn(int s) {
        stopTimer();
        turn = s;
        deadline = System.currentTimeMillis() + waitingTime * 1000L;
        final int g = timerGen;
        GameServer.later(waitingTime * 1000L, new Runnable() {
            @Override
            public void run() {
                timeout(g);
            }
        });
    }

    private void timeout(int g) {
        if (g != timerGen || state != PLAYING || tableAction == 8) return;
        if (!inBank && bank[turn] > 0) {
            inBank = true;
            bankStart = System.currentTimeMillis();
            final int g2 = ++timerGen;
            GameServer.later(bank[turn] * 1000L, new Runnable() {
                @Override
                public void run() {
                    timeout(g2);
                }
            });
            changed();
            return;
        }
        bank[turn] = 0;
        inBank = false;
        gameOver(1 - turn);
    }

    void stop() {
        state = CLOSED;
        timerGen++;
        botGen++;
    }

    // ---------------------------------------------------------------- views

    /** The table as seat `me` sees it (player2 is always the receiver); viewers see seat 0 as player2 without its cards. */
    JSONObject view(int me, boolean viewer) {
        int op = 1 - me;
        boolean timing = state == PLAYING && tableAction != 8;
        JSONArray moves = new JSONArray();
        if (open()) for (String c : up[me]) moves.put(!viewer && canPlay(me, c) ? "1" : "0");
        else for (String c : hands[me]) moves.put(!viewer && canPlay(me, c) ? "1" : "0");
        JSONObject v = GameServer.o(
                "actionType", viewer ? (state == CLOSED ? 8 : 5) : state == WAITING ? 1 : state == CONFIRM ? (me == 0 ? 2 : 3)
                        : state == PLAYING ? 5 : state == OVER ? (winner == me ? 7 : 6) : 4,
                "tableAction", state == PLAYING || state == OVER ? tableAction : 0,
                "gameType", gameType, "betAmount", bet, "tablePoints", String.valueOf(points),
                "withoutBoy", withoutBoy, "isPrivate", isPrivate, "waitingTime", waitingTime, "tableStatus", lobbyStatus(),
                "player1", names[op] == null ? "" : names[op], "player2", names[me] == null ? "" : names[me],
                "roundStep", String.valueOf(step), "waitingToPlayer", state == PLAYING && turn == me ? "2" : "1",
                "updateTime", !timing ? waitingTime : inBank ? 0
                        : Math.max(1, (int) ((deadline - System.currentTimeMillis() + 999) / 1000)),
                "lostTime", bankLeft(),
                "currentDealer", dealer == me ? 2 : 1, "raundStartPlayer", startPlayer == me ? 2 : 1,
                "masterPlayer", master < 0 ? 0 : master == me ? 2 : 1,
                "goodCard", trump == '0' ? turned : "" + trump + (open() ? "0" : turned.substring(1)),
                "tableCard", lead, "lastPlayedCard", last, "previousCards", new JSONArray(prev),
                "player1Points", String.valueOf(totals[op]), "player2Points", String.valueOf(totals[me]),
                "player1PointsHistory", new JSONArray(history[op]), "player2PointsHistory", new JSONArray(history[me]),
                "player1Message", GameServer.o("messageType", msg[op], "cardsToShow", new JSONArray(toShow[op])),
                "player2Message", GameServer.o("messageType", msg[me], "cardsToShow", new JSONArray(toShow[me])),
                "canSayCombination", !viewer && canSay(me), "canShowCombination", !viewer && canShow(me),
                "cards", viewer ? new JSONArray() : new JSONArray(hands[me]),
                "player1CardsCount", hands[op].size(), "player2CardsCount", hands[me].size(),
                "availableMoves", moves);
        if (open()) {
            GameServer.put(v, "player1Cards", new JSONArray(Arrays.asList(up[op])));
            GameServer.put(v, "player2Cards", new JSONArray(Arrays.asList(up[me])));
            GameServer.put(v, "player1CardsUnder", hidden(under[op]));
            GameServer.put(v, "player2CardsUnder", hidden(under[me]));
            GameServer.put(v, "player1CombHistory", combHist[op]);
            GameServer.put(v, "player2CombHistory", combHist[me]);
        }
        return v;
    }

    private static JSONArray hidden(String[] row) {
        JSONArray a = new JSONArray();
        for (String c : row) a.put("0".equals(c) ? "0" : "1");
        return a;
    }

    /** After every change: push the views, then let the computer move if it is awaited. */
    void changed() {
        GameServer.broadcast(this);
        for (List<String> l : toShow) l.clear();
        final int g = ++botGen;
        int s = state == CONFIRM ? 0 : state == PLAYING && tableAction != 8 ? turn : -1;
        if (s < 0 || !isBot(s)) return;
        long delay = 300 + GameServer.RND.nextInt(500) + (tableAction == 5 && lead.isEmpty() && step > 0 ? 900 : 0);
        GameServer.later(delay, new Runnable() {
            @Override
            public void run() {
                if (g == botGen) botAct();
            }
        });
    }

    // ---------------------------------------------------------------- the computer opponent

    private void botAct() {
        if (state == CONFIRM) {
            GameServer.agree(this, true);
            return;
        }
        int s = turn;
        if (tableAction >= 1 && tableAction <= 4) {
            botBid(s);
        } else if (tableAction == 7) {
            int[] c = best(s, bestKind(declared[s]));
            sayHighCard(s, c == null ? "0" : "" + (char) ('1' + c[1]), c != null && c[2] == trump);
        } else if (canSay(s) && botDeclare(s)) {
            return;
        } else if (open() && botDeclare(s)) {
            return;
        } else if (canShow(s) && show(s, botShowCards(s)) == null) {
            return;
        } else {
            String c = botCard(s);
            move(s, open() ? Arrays.asList(up[s]).indexOf(c) + 1 : 0, c);
        }
    }

    private List<String> botShowCards(int s) {
        List<String> cards = new ArrayList<>();
        int[] need = declared[s].clone();
        for (int[] c : combos(declHand[s])) if (need[c[0]]-- > 0) for (String x : comboCards(c)) if (!cards.contains(x)) cards.add(x);
        return cards;
    }

    private boolean botDeclare(int s) {
        int[] d = counts(combos(playable(s)));
        if (gameType == 10) d[2] = d[3] = 0;
        if (gameType == 11 || bestKind(d) < 0) return false;
        if (open()) {
            for (int[] c : combos(playable(s))) {
                if (declaredKeys[s].contains(Arrays.toString(c))) continue;
                int[] one = new int[4];
                one[c[0]] = 1;
                return declare(s, one) == null;
            }
            return false;
        }
        return declare(s, d) == null;
    }

    private int trumpScore(List<String> cards, char suit) {
        int sc = 0;
        for (String c : cards) if (c.charAt(0) == suit) sc += TRUMP_POINTS[c.charAt(1) - '1'] + 5;
        return sc;
    }

    private void botBid(int s) {
        List<String> cards = new ArrayList<>(playable(s));
        if (!open() && tableAction <= 2) {
            cards.add(turned);
            boolean forced = s == dealer && turned.charAt(1) == '5';
            takeTrump(s, forced || trumpScore(cards, turned.charAt(0)) >= 40);
            return;
        }
        char best = 0;
        for (char su = '1'; su <= '4'; su++)
            if ((open() || su != turned.charAt(0)) && (best == 0 || trumpScore(cards, su) > trumpScore(cards, best))) best = su;
        if (s == dealer || trumpScore(cards, best) >= 40)
            takeAnotherTrump(s, best - '0', !open() && turned.charAt(1) >= '4');
        else takeAnotherTrump(s, 6, false);
    }

    /** Leads an ace or its cheapest card; answers with the cheapest winning card when the lead is worth it. */
    private String botCard(int s) {
        List<String> ok = new ArrayList<>(), win = new ArrayList<>();
        for (String c : playable(s)) {
            if (!legal(playable(s), c)) continue;
            ok.add(c);
            if (!lead.isEmpty() && beats(lead, c)) win.add(c);
        }
        Comparator<String> cheap = new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return cost(a) - cost(b);
            }
        };
        Collections.sort(ok, cheap);
        Collections.sort(win, cheap);
        if (lead.isEmpty()) {
            for (String c : ok) if (c.charAt(0) != trump && c.charAt(1) == '8') return c;
            return ok.get(0);
        }
        return !win.isEmpty() && value(lead) >= 3 ? win.get(0) : ok.get(0);
    }

    private int cost(String c) {
        return (c.charAt(0) == trump ? 100 : 0) + value(c) * 4 + order(c);
    }
}
