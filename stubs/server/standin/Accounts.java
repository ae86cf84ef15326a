// Stands in for the account platform's user store: accounts, main and game balances, the
// operations that changed them, deposit limits, self-exclusion and messages. In memory only.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class Accounts {

    /** Operation codes of the balance histories (the app's trans_type_N labels). */
    static final int OP_BET = 0, OP_WIN = 1, OP_DEPOSIT = 3, OP_CORRECTION = 10, OP_TO_GAME = 13, OP_FROM_GAME = 14;

    public static final class Account {
        public final int id;
        public String username, password, email;
        public String authToken;
        public double balance /*main*/;
        public double gameBalance /*the casino/game balance the app shows as casino balance*/;
        public String firstName, lastName, middleName, birthDate, gender, country, countryCode, city, address,
                phone, docNumber, currency;
        public String maxSingleDeposit, maxDayDeposit, maxWeekDeposit, maxMonthDeposit;
        /** Unix millis until which the account may not sign in; 0 when not self-excluded. */
        public long excludedUntil;
        final List<Op> mainOps = new ArrayList<>(), gameOps = new ArrayList<>();
        final List<Mail> inbox = new ArrayList<>(), sent = new ArrayList<>();
        /** The balances the histories account for so far. */
        double recordedBalance, recordedGameBalance;

        Account(int id) {
            this.id = id;
        }
    }

    static final class Op {
        final int id, code;
        final long time = System.currentTimeMillis() / 1000;
        final String name;
        final double amount, balanceAfter;

        Op(int id, int code, String name, double amount, double balanceAfter) {
            this.id = id;
            this.code = code;
            this.name = name;
            this.amount = amount;
            this.balanceAfter = balanceAfter;
        }
    }

    static final class Mail {
        final int id;
        final long time = System.currentTimeMillis() / 1000;
        final String subject, body;
        boolean read;

        Mail(int id, String subject, String body) {
            this.id = id;
            this.subject = subject;
            this.body = body;
        }
    }

    private static final List<Account> accounts = new ArrayList<>();
    private static int nextAccountId = 100001, nextId = 1;

    private Accounts() {
    }

    public static synchronized Account byToken(String authToken) {
        for (Account a : accounts) {
            if (authToken != null && authToken.equals(a.authToken)) {
                return a;
            }
        }
        return null;
    }

    /** By the id the app shows as the user's unique id. */
    public static synchronized Account byId(int id) {
        for (Account a : accounts) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    public static synchronized Account byUsername(String username) {
        for (Account a : accounts) {
            if (a.username.equalsIgnoreCase(username)) {
                return a;
            }
        }
        return null;
    }

    static synchronized Account byEmail(String email) {
        for (Account a : accounts) {
            if (a.email.equalsIgnoreCase(email)) {
                return a;
            }
        }
        return null;
    }

    /**
     * Opens an account with both balances at 0; refused (code 2 or 3) when the user name or the
     * email is taken.
     */
    public static synchronized Account register(String username, String password, String email) {
        if (byUsername(username) != null) {
            throw new AccountServer.Refused(2, "DuplicateLogin");
        }
        if (byEmail(email) != null) {
            throw new AccountServer.Refused(3, "DuplicateEmail");
        }
        Account a = new Account(nextAccountId++);
        a.username = username;
        a.password = password;
        a.email = email;
        accounts.add(a);
        return a;
    }

    /**
     * Marks a deposit of amount as paid into the main balance. Only tests call this: the payment
     * stand-in never credits by itself.
     */
    public static void credit(String username, double amount) {
        Account a;
        synchronized (Accounts.class) {
            a = byUsername(username);
            if (a == null) {
                throw new IllegalArgumentException("no account " + username);
            }
            a.balance += amount;
            record(a, false, OP_DEPOSIT, "Deposit", amount);
        }
        balanceChanged(a);
    }

    /**
     * Delivers a message from the platform to the user's inbox, unread.
     */
    public static synchronized void postMessage(String username, String subject, String body) {
        Account a = byUsername(username);
        if (a == null) {
            throw new IllegalArgumentException("no account " + username);
        }
        a.inbox.add(new Mail(nextId++, subject, body));
    }

    /**
     * Call after changing a balance: a game balance change not yet in the histories is recorded as
     * a bet (decrease) or win (increase), a main one as a correction; then the balances are pushed
     * to the account's subscriptions.
     */
    public static void balanceChanged(Account a) {
        synchronized (Accounts.class) {
            double game = a.gameBalance - a.recordedGameBalance, main = a.balance - a.recordedBalance;
            if (game != 0) {
                record(a, true, game < 0 ? OP_BET : OP_WIN, game < 0 ? "Bet" : "Win", game);
            }
            if (main != 0) {
                record(a, false, OP_CORRECTION, "Balance correction", main);
            }
        }
        AccountServer.pushBalance(a);
    }

    /**
     * Adds an operation of amount to the game or main history; the balance is already changed.
     */
    static synchronized void record(Account a, boolean game, int code, String name, double amount) {
        if (game) {
            a.gameOps.add(new Op(nextId++, code, name, amount, a.gameBalance));
            a.recordedGameBalance = a.gameBalance;
        } else {
            a.mainOps.add(new Op(nextId++, code, name, amount, a.balance));
            a.recordedBalance = a.balance;
        }
    }

    static synchronized Mail addSent(Account a, String subject, String body) {
        Mail m = new Mail(nextId++, subject, body);
        a.sent.add(m);
        return m;
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
