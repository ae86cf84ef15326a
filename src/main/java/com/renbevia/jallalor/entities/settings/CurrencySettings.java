/*
 * Jackson data holder for one currency entry: its name, koeff and whether it is the main chosen
 * currency. Unknown JSON properties are ignored, and output follows the listed property order.
 */
package com.renbevia.jallalor.entities.settings;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "currencyName",
        "koeff",
        "mainCurrencyChoosen"
})
public class CurrencySettings {

    @JsonProperty("currencyName")
    private String currencyName;
    // Boxed types stay null when the JSON omits a property, so unboxing getKoeff() or
    // getMainCurrencyChoosen() then throws NullPointerException.
    @JsonProperty("koeff")
    private Double koeff;
    @JsonProperty("mainCurrencyChoosen")
    private Boolean mainCurrencyChoosen;

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public Double getKoeff() {
        return koeff;
    }

    public void setKoeff(Double koeff) {
        this.koeff = koeff;
    }

    public Boolean getMainCurrencyChoosen() {
        return mainCurrencyChoosen;
    }

    public void setMainCurrencyChoosen(Boolean mainCurrencyChoosen) {
        this.mainCurrencyChoosen = mainCurrencyChoosen;
    }


}
