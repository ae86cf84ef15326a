/*
 * Holds one payment method as read from JSON by Jackson. Annotated setters map JSON keys of mixed
 * spelling (snake_case, camelCase, capitalised) onto package-private fields, and the getters read
 * them back unchanged. Nothing is validated or converted, so missing keys leave the field defaults
 * in place.
 */
package com.renbevia.payment.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Keys with no matching setter are skipped rather than failing the whole deserialization, so a
 * server response with extra fields still parses.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentMethod {
    List<PaymentField> fields;
    String paymentSystemIconUrl;
    String name;
    int paymentSystemId;
    boolean hasAmount;
    /**
     * Both amount limits stay as raw strings from "min_amount" and "max_amount", so callers must
     * parse them and handle null when the key is absent.
     */
    String minAmount;
    String maxAmount;
    String message;
    /**
     * These flags start false, so a response that omits "isSavable", "isScanable" or
     * "has_active_request" reads as false rather than failing.
     */
    boolean isSavable = false;
    boolean isScanable = false;
    List<String> depositProducts;
    List<String> withdrawProducts;
    boolean hasActiveRequest = false;
    /**
     * Filled by setHasActiveMethod from the "active_request_method" key, despite that setter's
     * name.
     */
    private String activeRequestMethod;
    String verifyRequestUrl;
    String amountFieldTitle;


    InfoNotes infoNotes;

    String infoText;

    public String getAmountFieldTitle() {
        return amountFieldTitle;
    }

    @JsonProperty("has_active_request")
    public void setHasActiveRequest(boolean hasActiveRequest) {
        this.hasActiveRequest = hasActiveRequest;
    }

    @JsonProperty("active_request_method")
    public void setHasActiveMethod(String hasActiveMethod) {
        this.activeRequestMethod = hasActiveMethod;
    }

    @JsonProperty("verify_request_url")
    public void setVerifyRequestUrl(String verifyRequestUrl) {
        this.verifyRequestUrl = verifyRequestUrl;
    }

    @JsonProperty("amount_field_title")
    public void setAmountFieldTitle(String amountFieldTitle) {
        this.amountFieldTitle = amountFieldTitle;
    }

    public InfoNotes getInfoNotes() {
        return infoNotes;
    }

    @JsonProperty("info_notes")
    public void setInfoNotes(InfoNotes infoNotes) {
        this.infoNotes = infoNotes;
    }

    public String getActiveRequestMethod(){
        return activeRequestMethod;
    }

    public String getInfoText() {
        return infoText;
    }

    public int getPaymentSystemId() {
        return paymentSystemId;
    }

    public boolean isHasActiveRequest() {
        return hasActiveRequest;
    }

    public String getVerifyRequestUrl() {
        return verifyRequestUrl;
    }


    /**
     * The key is all lower case, unlike the getter name, so a response using "infoText" would
     * leave this null.
     */
    @JsonProperty("infotext")
    public void setInfoText(String infoText) {
        this.infoText = infoText;
    }

    public String getPaymentSystemIconUrl() {
        return paymentSystemIconUrl;
    }

    /**
     * Jackson matches property names case-sensitively by default, so only this exact capitalised
     * key fills the icon URL.
     */
    @JsonProperty("PaymentSystemIconUrl")
    public void setPaymentSystemIconUrl(String paymentSystemIconUrl) {
        this.paymentSystemIconUrl = paymentSystemIconUrl;
    }

    public String getName() {
        return name;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the same field as getPaymentSystemId, so both names always agree.
     */
    public int getPaymentSystem_id() {
        return paymentSystemId;
    }

    public boolean isHasAmount() {
        return hasAmount;
    }

    /**
     * Hands back the stored list reference itself, so changes made by a caller show up in this
     * object.
     */
    public List<PaymentField> getFields() {
        return fields;
    }

    @JsonProperty("fields")
    public void setFields(List<PaymentField> fields) {
        this.fields = fields;
    }

    /**
     * The key "PaymentSystem_id" fills paymentSystemId; the int stays 0 when the key is missing.
     */
    @JsonProperty("PaymentSystem_id")
    public void setPaymentSystemId(int paymentSystem_id) {
        this.paymentSystemId = paymentSystem_id;
    }

    @JsonProperty("has_amount")
    public void setHasAmount(boolean hasAmount) {
        this.hasAmount = hasAmount;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public String getMaxAmount() {
        return maxAmount;
    }

    @JsonProperty("max_amount")
    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
    }

    @JsonProperty("min_amount")
    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Has no annotation, so Jackson binds it through default bean naming to the key "message".
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSavable() {
        return isSavable;
    }

    @JsonProperty("isSavable")
    public void setSavable(boolean savable) {
        isSavable = savable;
    }

    /**
     * The explicit annotation is what lets Jackson use this one-argument method as the setter,
     * since its name lacks the set prefix.
     */
    @JsonProperty("isScanable")
    public void isScanable(boolean scanable) {
        isScanable = scanable;
    }

    public boolean isScanable() {
        return isScanable;
    }

    public List<String> getDepositProducts() {
        return depositProducts;
    }

    @JsonProperty("depositProducts")
    public void setDepositProducts(List<String> depositProducts) {
        this.depositProducts = depositProducts;
    }

    public List<String> getWithdrawProducts() {
        return withdrawProducts;
    }

    @JsonProperty("withdrawProducts")
    public void setWithdrawProducts(List<String> withdrawProducts) {
        this.withdrawProducts = withdrawProducts;
    }

}
