/*
 * Holds a player record that Jackson reads from JSON with PascalCase keys, through the annotated
 * setters. Most numeric and boolean values come paired with a separate xSpecified flag, and some
 * error fields ride along in the same record. The player's identity arrives as the text field id.
 * getPlayerId parses that text, and hasId and hasPlayerId test it in two different ways.
 */
package com.renbevia.jallalor.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Player {

    /**
     * Each xSpecified flag comes from its own JSON key and is stored apart from its value; nothing
     * here ties the two together. When a key is absent, the primitive field stays at 0, 0.0 or
     * false, which only the matching flag tells apart from a value that was actually sent.
     */
    private boolean balanceSpecified;
    private double coin;
    private boolean coinSpecified;
    private String country;
    private String currency;
    private String email;
    private int externalId;
    private boolean externalIdSpecified;
    private boolean gender;
    private boolean genderSpecified;
    /**
     * id1 is a number from key "Id1" and is separate from the text id taken from key "Id" below.
     */
    private int id1;
    private boolean id1Specified;
    private String languageId;
    private boolean locked;
    private boolean lockedSpecified;
    private String name;
    private String nickName;
    private int partnerId;
    private boolean partnerIdSpecified;
    private String token;
    private String userName;
    private double virtualAmount;
    private boolean virtualAmountSpecified;
    /**
     * The error fields and hasError are stored exactly as sent; no method here derives or checks
     * anything from them.
     */
    private String errorDescription;
    private int errorId;
    private boolean errorIdSpecified;
    private String errorValue;
    private boolean hasError;
    private boolean hasErrorSpecified;

    /**
     * Kept as text, so a non-numeric value is accepted when the JSON is read and only fails later
     * in getPlayerId.
     */
    private String id;
    private String ref;

    /**
     * Returns true for any non-empty id, even "abc" or "0". hasPlayerId parses the id and so can
     * disagree: for "0" this gives true and that gives false.
     */
    public boolean hasId() {
        return id != null && !id.isEmpty();
    }

    /**
     * Jackson binds the JSON keys through these setter annotations, not through the private
     * fields.
     */
    @JsonProperty("BalanceSpecified")
    public void setBalanceSpecified(boolean balanceSpecified) {
        this.balanceSpecified = balanceSpecified;
    }
    @JsonProperty("Coin")
    public void setCoin(double coin) {
        this.coin = coin;
    }
    @JsonProperty("CoinSpecified")
    public void setCoinSpecified(boolean coinSpecified) {
        this.coinSpecified = coinSpecified;
    }
    @JsonProperty("Country")
    public void setCountry(String country) {
        this.country = country;
    }
    @JsonProperty("Currency")
    public void setCurrency(String currency) {
        this.currency = currency;
    }
    @JsonProperty("Email")
    public void setEmail(String email) {
        this.email = email;
    }
    @JsonProperty("ErrorDescription")
    public void setErrorDescription(String errorDescription) { this.errorDescription = errorDescription; }
    @JsonProperty("ErrorId")
    public void setErrorId(int errorId) { this.errorId = errorId; }
    @JsonProperty("ErrorIdSpecified")
    public void setErrorIdSpecified(boolean errorIdSpecified) { this.errorIdSpecified = errorIdSpecified; }
    @JsonProperty("ErrorValue")
    public void setErrorValue(String errorValue) { this.errorValue = errorValue; }
    @JsonProperty("ExternalId")
    public void setExternalId(int externalId) {
        this.externalId = externalId;
    }
    @JsonProperty("ExternalIdSpecified")
    public void setExternalIdSpecified(boolean externalIdSpecified) {
        this.externalIdSpecified = externalIdSpecified;
    }
    @JsonProperty("Gender")
    public void setGender(boolean gender) {
        this.gender = gender;
    }
    @JsonProperty("GenderSpecified")
    public void setGenderSpecified(boolean genderSpecified) {
        this.genderSpecified = genderSpecified;
    }
    @JsonProperty("HasError")
    public void setHasError(boolean hasError) { this.hasError = hasError; }
    @JsonProperty("HasErrorSpecified")
    public void setHasErrorSpecified(boolean hasErrorSpecified) { this.hasErrorSpecified = hasErrorSpecified; }
    @JsonProperty("Id1")
    public void setId1(int id1) {
        this.id1 = id1;
    }
    @JsonProperty("Id1Specified")
    public void setId1Specified(boolean id1Specified) {
        this.id1Specified = id1Specified;
    }
    /**
     * Stores the raw text. A null or empty string here makes both hasId and hasPlayerId false.
     */
    @JsonProperty("Id")
    public void setId(String id) {
        this.id = id;
    }
    @JsonProperty("LanguageId")
    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }
    @JsonProperty("Locked")
    public void setLocked(boolean locked) {
        this.locked = locked;
    }
    @JsonProperty("LockedSpecified")
    public void setLockedSpecified(boolean lockedSpecified) {
        this.lockedSpecified = lockedSpecified;
    }
    @JsonProperty("Name")
    public void setName(String name) {
        this.name = name;
    }
    @JsonProperty("NickName")
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
    @JsonProperty("PartnerId")
    public void setPartnerId(int partnerId) {
        this.partnerId = partnerId;
    }
    @JsonProperty("PartnerIdSpecified")
    public void setPartnerIdSpecified(boolean partnerIdSpecified) {
        this.partnerIdSpecified = partnerIdSpecified;
    }
    @JsonProperty("Ref")
    public void setRef(String ref) { this.ref = ref; }
    @JsonProperty("Token")
    public void setToken(String token) {
        this.token = token;
    }
    @JsonProperty("UserName")
    public void setUserName(String userName) {
        this.userName = userName;
    }
    @JsonProperty("VirtualAmount")
    public void setVirtualAmount(double virtualAmount) {
        this.virtualAmount = virtualAmount;
    }
    @JsonProperty("VirtualAmountSpecified")
    public void setVirtualAmountSpecified(boolean virtualAmountSpecified) {
        this.virtualAmountSpecified = virtualAmountSpecified;
    }

    /**
     * Getters return the stored values unchanged: null for strings whose key was absent, and 0,
     * 0.0 or false for primitives.
     */
    public boolean isBalanceSpecified() {
        return balanceSpecified;
    }

    public double getCoin() {
        return coin;
    }

    public boolean isCoinSpecified() {
        return coinSpecified;
    }

    public String getCountry() {
        return country;
    }

    public String getCurrency() {
        return currency;
    }

    public String getEmail() {
        return email;
    }

    public String getErrorDescription() { return errorDescription; }

    public int getErrorId() { return errorId; }

    public boolean isErrorIdSpecified() { return errorIdSpecified; }

    public String getErrorValue() { return errorValue; }

    public int getExternalId() {
        return externalId;
    }

    public boolean isExternalIdSpecified() {
        return externalIdSpecified;
    }

    public boolean isGender() {
        return gender;
    }

    public boolean isGenderSpecified() {
        return genderSpecified;
    }

    public boolean hasError() { return hasError; }

    public boolean hasErrorSpecified() { return hasErrorSpecified; }

    public int getId1() {
        return id1;
    }

    public boolean isId1Specified() {
        return id1Specified;
    }

    public String getId() {
        return id;
    }

    public String getLanguageId() {
        return languageId;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isLockedSpecified() {
        return lockedSpecified;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public int getPartnerId() {
        return partnerId;
    }

    public boolean isPartnerIdSpecified() {
        return partnerIdSpecified;
    }

    public String getRef() { return ref; }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public double getVirtualAmount() {
        return virtualAmount;
    }

    public boolean isVirtualAmountSpecified() {
        return virtualAmountSpecified;
    }

    /**
     * Returns 0 when id is null or empty; otherwise it calls Integer.parseInt. So "42" gives 42,
     * while "abc", " 42" or "3000000000" (past Integer.MAX_VALUE) throw NumberFormatException
     * instead of returning 0.
     */
    public int getPlayerId() {
        return id != null && !id.isEmpty() ? Integer.parseInt(id) : 0;
    }

    /**
     * A parsed value of 0, as from id "0", counts as having no player id, exactly like a missing
     * id. A non-numeric id makes this throw rather than return false, because it goes through
     * getPlayerId.
     */
    public boolean hasPlayerId(){
        return getPlayerId() != 0;
    }

    /**
     * Written by hand rather than by reflection as in Page, so any field added to this class only
     * appears once it is added here too. String fields are wrapped in single quotes, and a null
     * one prints as null inside them.
     */
    @Override
    public String toString() {
        return "Player{" +
                "balance=" +
                ", balanceSpecified=" + balanceSpecified +
                ", coin=" + coin +
                ", coinSpecified=" + coinSpecified +
                ", country='" + country + '\'' +
                ", currency='" + currency + '\'' +
                ", email='" + email + '\'' +
                ", externalId=" + externalId +
                ", externalIdSpecified=" + externalIdSpecified +
                ", gender=" + gender +
                ", genderSpecified=" + genderSpecified +
                ", id1=" + id1 +
                ", id1Specified=" + id1Specified +
                ", languageId='" + languageId + '\'' +
                ", locked=" + locked +
                ", lockedSpecified=" + lockedSpecified +
                ", name='" + name + '\'' +
                ", nickName='" + nickName + '\'' +
                ", partnerId=" + partnerId +
                ", partnerIdSpecified=" + partnerIdSpecified +
                ", token='" + token + '\'' +
                ", userName='" + userName + '\'' +
                ", virtualAmount=" + virtualAmount +
                ", virtualAmountSpecified=" + virtualAmountSpecified +
                ", errorDescription='" + errorDescription + '\'' +
                ", errorId=" + errorId +
                ", errorIdSpecified=" + errorIdSpecified +
                ", errorValue='" + errorValue + '\'' +
                ", hasError=" + hasError +
                ", hasErrorSpecified=" + hasErrorSpecified +
                ", id='" + id + '\'' +
                ", ref='" + ref + '\'' +
                '}';
    }
}
