/*
 * Holds the signed-in user's profile. Jackson fills the annotated fields from profile and settings
 * replies and skips unknown keys, while the constructor taking an id and a token builds the small
 * profile known right after login. casino_balance arrives as a nested UserCasinoBalance object.
 * currencyObject and userGameProfile use no platform key. Numbers default to 0 and text to null
 * when a reply leaves them out.
 */
package com.renbevia.loginregistration.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The signed-in user's profile as the account platform sends it (profile reply, settings reply and
 * balance pushes). Only the keys present in a reply are merged into an existing object.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserProfileGlobal {

    @JsonProperty("id")
    private String id;
    @JsonProperty("unique_id")
    private String uniqueId;
    /**
     * The session token, set by the two-argument constructor or by setAuthToken, or filled from an
     * auth_token key in a reply.
     */
    @JsonProperty("auth_token")
    private String authToken;
    @JsonProperty("username")
    private String username;
    @JsonProperty("email")
    private String email;
    @JsonProperty("first_name")
    private String firstName;
    @JsonProperty("sur_name")
    private String lastName;
    @JsonProperty("birth_date")
    private String birthDate;
    @JsonProperty("gender")
    private String gender;
    @JsonProperty("doc_number")
    private String docNumber;
    @JsonProperty("ssn_number")
    private String ssnNumber;
    @JsonProperty("country_code")
    private String countryCode;
    @JsonProperty("city")
    private String city;
    @JsonProperty("address")
    private String address;
    @JsonProperty("phone_number")
    private String phone;
    @JsonProperty("currency_name")
    private String currencyName;
    @JsonProperty("currency_id")
    private String currencyId;
    /**
     * The main balance, kept separate from the game balance in casinoBalance; it is 0 when the key
     * is missing.
     */
    @JsonProperty("balance")
    private float balance;
    @JsonProperty("points_balance")
    private float pointsBalance;
    /**
     * The nested game balance object, with its own balance and points; it is null when the reply
     * has no casino_balance key.
     */
    @JsonProperty("casino_balance")
    private UserCasinoBalance casinoBalance;
    /**
     * The unread message count as the platform reports it; a reply without unread_count leaves it
     * at 0.
     */
    @JsonProperty("unread_count")
    private int unreadCount;
    @JsonProperty("casino_token")
    private String casinoToken;
    /**
     * This field has a setter but no getter in this class.
     */
    @JsonProperty("casino_id")
    private String casinoId;
    private CurrencyObject currencyObject;
    private UserGameProfile userGameProfile;

    public UserProfileGlobal() {
    }

    /**
     * The profile known right after a login: the user id and the session's auth token.
     */
    public UserProfileGlobal(String id, String authToken) {
        this.id = id;
        this.authToken = authToken;
    }

    public String getId() {
        return id;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getGender() {
        return gender;
    }

    public String getDocNumber() {
        return docNumber;
    }

    public String getSsnNumber() {
        return ssnNumber;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public float getBalance() {
        return balance;
    }

    /**
     * Replaces only the main balance; the game balance lives in the separate casinoBalance object.
     */
    public void setBalance(float balance) {
        this.balance = balance;
    }

    public float getPointsBalance() {
        return pointsBalance;
    }

    public UserCasinoBalance getCasinoBalance() {
        return casinoBalance;
    }

    /**
     * Replaces the whole nested object. To change only the game balance, call setBalance on
     * getCasinoBalance(), which is null until a casino_balance key or this setter fills it.
     */
    public void setCasinoBalance(UserCasinoBalance casinoBalance) {
        this.casinoBalance = casinoBalance;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public String getCasinoToken() {
        return casinoToken;
    }

    public void setCasinoToken(String casinoToken) {
        this.casinoToken = casinoToken;
    }

    public void setCasinoId(String casinoId) {
        this.casinoId = casinoId;
    }

    public CurrencyObject getCurrencyObject() {
        return currencyObject;
    }

    public void setCurrencyObject(CurrencyObject currencyObject) {
        this.currencyObject = currencyObject;
    }

    public UserGameProfile getUserGameProfile() {
        return userGameProfile;
    }
}
