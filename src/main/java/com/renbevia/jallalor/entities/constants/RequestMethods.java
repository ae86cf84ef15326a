/*
 * Names the remote request methods, each holding its exact camel-case method string. toString
 * returns that string, and equalsName compares against it case-sensitively and returns false for
 * null. For example, GetBalance.equalsName("getBalance") is true, but
 * GetBalance.equalsName("GetBalance") is false.
 */
package com.renbevia.jallalor.entities.constants;

public enum RequestMethods {
    GetTable("getTable"),

    GetAvatars("getAvatars"),

    CreateTable("createTable"),

    GetActiveTables("getActiveTables"),

    PlayerAction("playerAction"),

    ChangeStateToPlaying("changeStateToPlaying"),

    ChangePersonage("changePersonage"),

    GetBalance("getBalance"),

    LeftGame("leftGame"),

    AgreeToPlay("agreeToPlay"),

    SitOnTable("sitOnTable"),

    LoginFromApp("loginFromApp"),

    GetTablesList("getTablesList");

    private final String name;

    RequestMethods(String name) {
        this.name = name;
    }

    public boolean equalsName(String otherName) {
        return otherName == null ? false : name.equals(otherName);
    }

    @Override
    public String toString() {
        return this.name;
    }
}
