/*
 * Keeps one shared set of lobby filter choices: table-status flags, a minimum and maximum bet,
 * table-rule flags and game-length flags. Callers reach it through getFilterController and read or
 * write each choice through its plain getter and setter. resetFilters returns every choice to its
 * cleared state, and isAnyFilterSet reports whether anything differs from that state. The bets
 * live twice, as Float values and as the public strings minBetStr and maxBetStr, and the setters
 * touch only the Float values.
 */
package com.renbevia.jallalor.controllers;

import android.content.Context;

public class FilterController {
    /**
     * The one instance handed out by getFilterController, created on its first call, so every
     * caller reads and writes the same filter state.
     */
    private static FilterController filterController;
    /**
     * Text keys naming each filter option, grouped as status, bets, table rules and game length,
     * plus an update key.
     */
    private static final String STATUS_ALL = "status_all";
    private static final String STATUS_FREE_TABLES = "status_free_tables";
    private static final String STATUS_STARTED = "status_started";
    private static final String STATUS_PRIVATE = "status_private";
    private static final String STATUS_BUSY_TABLES = "status_busy_tables";
    private static final String BETS_MIN = "min_bet";
    private static final String BETS_MAX = "max_bet";
    private static final String TABLES_WITH_ALL_THE_COMBINATIONS = "with_all_the_combinations";
    private static final String TABLES_WITHOUT_4_CARDS_AND_100 = "without_4_cards_and_100";
    private static final String TABLES_WITHOUT_TRUMPS = "without_trumps";
    private static final String TABLES_WITHOUT_COMBINATIONS = "without_combinations";
    private static final String COUNT_ALL = "count_all";
    private static final String COUNT_TILL_51 = "till_51";
    private static final String COUNT_TILL_101 = "till_101";
    private static final String COUNT_TILL_1 = "till_1";
    private static final String COUNT_TILL_3 = "till_3";
    private static final String COUNT_TILL_5 = "till_5";
    private static final String IS_UPDATE = "is_update";




    /**
     * Table-status choices; all start false, the same value resetFilters gives them.
     */
    private boolean isAllStatus;
    private boolean isFreeTables;
    private boolean isStarted;
    private boolean isPrivate;
    /**
     * Bet bounds start at 0f, which isAnyFilterSet counts as unset; both must stay non-null,
     * because isAnyFilterSet unboxes them to compare with 0.
     */
    private Float minBet = 0f;
    private Float maxBet = 0f;
    /**
     * Table-rule choices about combinations; the matching trumps flag is declared further down.
     */
    private boolean isWithAllTheCombinations;
    private boolean isWithout4CardsAnd100;
    private boolean isWithoutCombinations;
    /**
     * Game-length choices; each has its own flag, so several can be true at once.
     */
    private boolean isAllCount;
    private boolean isPlayTill51;
    private boolean isPlayTill101;
    private boolean isPlayTill201;
    private boolean isPlayTill301;
    private boolean isPlatTill1;
    private boolean isWithoutTrumps;
    private boolean isPlayTill3;
    private boolean isPlayTill5;
    private boolean isBusyTables;


    /**
     * Creates the instance lazily with a plain null check, then returns that same object on every
     * later call.
     */
    public static FilterController getFilterController() {
        if (filterController == null) {
            filterController = new FilterController();
        }
        return filterController;
    }

    /**
     * Text forms of the bets, kept apart from minBet and maxBet; setMinBet and setMaxBet leave
     * them unchanged, and only resetFilters sets them here, back to "0.0".
     */
    public String minBetStr = "0.0";
    public String maxBetStr = "0.0";

    public void setAllStatus(boolean allStatus) {
        isAllStatus = allStatus;
    }

    public void setFreeTables(boolean freeTables) {
        isFreeTables = freeTables;
    }

    public void setStarted(boolean started) {
        isStarted = started;
    }

    public void setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }

    public void setBusyTables(boolean busyTables) {
        isBusyTables = busyTables;
    }

    public void setWithAllTheCombinations(boolean withAllTheCombinations) {
        isWithAllTheCombinations = withAllTheCombinations;
    }

    public void setWithout4CardsAnd100(boolean withWithout4CardsAnd100) {
        isWithout4CardsAnd100 = withWithout4CardsAnd100;
    }

    public void setWithoutCombinations(boolean withoutCombinations) {
        isWithoutCombinations = withoutCombinations;
    }


    public void setWithoutTrumps(boolean isWithoutTrumps) {
        this.isWithoutTrumps = isWithoutTrumps;
    }



    public void setAllCount(boolean allCount) {
        isAllCount = allCount;
    }

    public void setPlayTill51(boolean playTill51) {
        isPlayTill51 = playTill51;
    }

    public void setPlayTill101(boolean playTill101) {
        isPlayTill101 = playTill101;
    }
    public void setPlayTill201(boolean playTill201) {
        isPlayTill201 = playTill201;
    }

    public void setPlayTill301(boolean playTill301) {
        isPlayTill301 = playTill301;
    }

    public void setPlatTill1(boolean platTill1) {
        isPlatTill1 = platTill1;
    }

    public void setPlayTill3(boolean playTill3) {
        isPlayTill3 = playTill3;
    }

    public void setPlayTill5(boolean playTill5) {
        isPlayTill5 = playTill5;
    }

    /**
     * Stores the value as given; a null here makes a later isAnyFilterSet call throw when it
     * unboxes the bet.
     */
    public void setMinBet(Float minBet) {
        this.minBet = minBet;
    }

    /**
     * Same rule as setMinBet: null is stored as is and breaks the unboxing in isAnyFilterSet.
     */
    public void setMaxBet(Float maxBet) {
        this.maxBet = maxBet;
    }

    public boolean isAllStatus() {
        return isAllStatus;
    }

    public boolean isFreeTables() {
        return isFreeTables;
    }

    public boolean isStarted() {
        return isStarted;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public boolean isBusyTables() {
        return isBusyTables;
    }

    public Float getMinBet() {
        return minBet;
    }

    public Float getMaxBet() {
        return maxBet;
    }

    public boolean isWithAllTheCombinations() {
        return isWithAllTheCombinations;
    }

    public boolean isWithout4CardsAnd100() {
        return isWithout4CardsAnd100;
    }

    public boolean isWithoutCombinations() {
        return isWithoutCombinations;
    }

    public boolean isWithoutTrumps() {
        return isWithoutTrumps;
    }


    public boolean isAllCount() {
        return isAllCount;
    }

    public boolean isPlayTill51() {
        return isPlayTill51;
    }

    public boolean isPlayTill101() {
        return isPlayTill101;
    }

    public boolean isPlatTill1() {
        return isPlatTill1;
    }

    public boolean isPlayTill3() {
        return isPlayTill3;
    }

    public boolean isPlayTill5() {
        return isPlayTill5;
    }

    public boolean isPlayTill201() {
        return isPlayTill201;
    }

    public boolean isPlayTill301() {
        return isPlayTill301;
    }

    /**
     * Borrows the Android context held by the ViewController singleton instead of keeping one in
     * this class.
     */
    private Context getContext() {
        return ViewController.getViewController().getContext();
    }

    /**
     * Puts every flag back to false and both bets back to 0f (their texts to "0.0"), which is
     * exactly the state where isAnyFilterSet returns false. Any new flag must be added both here
     * and there.
     */
    public void resetFilters() {
        minBetStr = "0.0";
        maxBetStr = "0.0";
        setAllStatus(false);
        setFreeTables(false);
        setStarted(false);
        setPrivate(false);
        setBusyTables(false);
        setMinBet(0f);
        setMaxBet(0f);
        setWithAllTheCombinations(false);
        setWithout4CardsAnd100(false);
        setWithoutCombinations(false);
        setWithoutTrumps(false);
        setAllCount(false);
        setPlayTill51(false);
        setPlayTill101(false);
        setPlatTill1(false);
        setPlayTill3(false);
        setPlayTill5(false);
        setPlayTill201(false);
        setPlayTill301(false);
    }

    /**
     * Ors every flag together with both bet checks and stops at the first true term. For example,
     * right after resetFilters it returns false; then setMaxBet(5f) alone makes it return true,
     * because 5f != 0.
     */
    public boolean isAnyFilterSet() {
        return isAllStatus() ||
                isFreeTables() ||
                isStarted() ||
                isPrivate() ||
                isBusyTables() ||
                getMinBet() != 0 ||
                getMaxBet() != 0 ||
                isWithAllTheCombinations() ||
                isWithout4CardsAnd100() ||
                isWithoutCombinations() ||
                isWithoutTrumps() ||
                isAllCount() ||
                isPlayTill51() ||
                isPlayTill101() ||
                isPlatTill1() ||
                isPlayTill3() ||
                isPlayTill5() ||
                isPlayTill201() ||
                isPlayTill301();
    }

    /**
     * Builds a debug string of name=value pairs for the filter flags and the two Float bets.
     */
    @Override
    public String toString() {
        return "FilterController{" +
                ", isAllStatus=" + isAllStatus +
                ", isFreeTables=" + isFreeTables +
                ", isStarted=" + isStarted +
                ", isPrivate=" + isPrivate +
                ", isBusyTables=" + isBusyTables +
                ", minBet=" + minBet +
                ", maxBet=" + maxBet +
                ", isWithAllTheCombinations=" + isWithAllTheCombinations +
                ", isWithout4CardsAnd100=" + isWithout4CardsAnd100 +
                ", isWithoutCombinations=" + isWithoutCombinations +
                ", isAllCount=" + isAllCount +
                ", isPlayTill51=" + isPlayTill51 +
                ", isPlayTill101=" + isPlayTill101 +
                ", isPlatTill1=" + isPlatTill1 +
                ", isPlayTill3=" + isPlayTill3 +
                ", isPlayTill5=" + isPlayTill5 +
                '}';
    }
}
