/*
 * Plain request-body holders, one nested class per call. Every class carries a `request` string,
 * and any other parameters sit beside it as public fields filled in by the constructor. None of
 * these classes has behaviour beyond storing values; CreateTable alone adds accessors. Callers
 * build one instance per call and hand it to whatever sends it.
 */
package com.renbevia.jallalor.api;

public class RetrofitRequests {

    /**
     * Has no parameter besides the request name.
     */
    public static class GetLobbyTables {
        public String request;

        public GetLobbyTables(String request) {
            this.request = request;
        }
    }

    /**
     * partnerid is a primitive long, so it can't be null and always gets a value. The token and
     * language travel as plain strings.
     */
    public static class LoginUser {
        public String authToken;
        public String lan;
        public long partnerid;
        public String request;

        public LoginUser(String authToken, String lan, long partnerid, String request) {
            this.authToken = authToken;
            this.lan = lan;
            this.partnerid = partnerid;
            this.request = request;
        }
    }

    /**
     * Like GetLobbyTables, it holds only the request name.
     */
    public static class GetAvatar {
        public String request;

        public GetAvatar(String request) {
            this.request = request;
        }

    }

    /**
     * Bet, rounds and waiting time are strings rather than numbers, so the caller decides how they
     * are formatted.
     */
    public static class CreateTable {
        public String bet;
        public String mainCurrency;
        public String personageId;
        public String rounds;
        public String waitingTime;
        public String request;

        public CreateTable(String bet, String mainCurrency, String personageId, String rounds, String waitingTime, String request) {
            this.bet = bet;
            this.mainCurrency = mainCurrency;
            this.personageId = personageId;
            this.rounds = rounds;
            this.waitingTime = waitingTime;
            this.request = request;
        }

        public String getPersonageId() {
            return personageId;
        }

        /**
         * personageId is the only field with a setter, so it can be changed after construction
         * while the other values keep getters only.
         */
        public void setPersonageId(String personageId) {
            this.personageId = personageId;
        }

        public String getBet() {
            return bet;
        }

        public String getMainCurrency() {
            return mainCurrency;
        }

        public String getRounds() {
            return rounds;
        }

        public String getWaitingTime() {
            return waitingTime;
        }
    }

    /**
     * tableId is a boxed Integer and may be null, unlike SendEvent's primitive int.
     */
    public static class GetTable {

        public String request;
        public Integer tableId;

        public GetTable(String request, Integer tableId) {
            this.request = request;
            this.tableId = tableId;
        }
    }

    /**
     * action and tableId are primitive ints, so neither can be null and both are always set.
     */
    public static class SendEvent {

        public int action;
        public int tableId;
        public String request;


        public SendEvent(int action, int tableId, String request) {
            this.action = action;
            this.tableId = tableId;
            this.request = request;
        }
    }

    /**
     * Same shape as SinOnTable, AgreeToPlay and LeftGame: a nullable table id plus the request
     * name.
     */
    public static class ChangeStateToPlaying {
        public Integer tableId;
        public String request;

        public ChangeStateToPlaying(Integer tableId, String request) {
            this.tableId = tableId;
            this.request = request;
        }
    }

    public static class SinOnTable {

        public Integer tableId;
        public String request;

        public SinOnTable(Integer tableId, String request) {
            this.tableId = tableId;
            this.request = request;
        }
    }

    /**
     * Both ids are boxed Integers, so either may be left null.
     */
    public static class ChangePersonage {

        public Integer tableId;
        public Integer personageId;
        public String request;

        public ChangePersonage(Integer tableId, Integer personageId, String request) {
            this.tableId = tableId;
            this.personageId = personageId;
            this.request = request;
        }
    }


    public static class AgreeToPlay {

        public Integer tableId;
        public String request;

        public AgreeToPlay(Integer tableId, String request) {
            this.tableId = tableId;
            this.request = request;
        }
    }


    public static class LeftGame {

        public Integer tableId;
        public String request;

        public LeftGame(Integer tableId, String request) {
            this.tableId = tableId;
            this.request = request;
        }
    }

    /**
     * Holds only the request name; the table and user are not part of the body.
     */
    public static class GetBalance {
        public String request;

        public GetBalance(String request) {
            this.request = request;
        }
    }
}
