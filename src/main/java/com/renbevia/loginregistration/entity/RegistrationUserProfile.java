/*
 * Collects the registration form's values through setters, and Jackson writes them under the
 * platform's snake_case keys. Because of NON_NULL, a field that was never set is left out of the
 * JSON instead of being written as null. The class has no getters, so Jackson works directly on
 * the annotated private fields. LoginRegJsonParser also reads settings text into it, ignoring keys
 * it does not know.
 */
package com.renbevia.loginregistration.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * What a new user fills in on registration; written as the request's user_info with the same
 * keys the platform uses in a profile.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RegistrationUserProfile {

    @JsonProperty("username")
    private String userName;
    /**
     * Written as given: an empty string still appears in the JSON, because NON_NULL drops only
     * null values.
     */
    @JsonProperty("password")
    private String password;
    @JsonProperty("email")
    private String email;
    @JsonProperty("first_name")
    private String firstName;
    /**
     * The last name goes out under sur_name, the same key UserProfileGlobal reads into lastName.
     */
    @JsonProperty("sur_name")
    private String lastName;
    @JsonProperty("middle_name")
    private String middleName;
    @JsonProperty("birth_date")
    private String birthDate;
    @JsonProperty("gender")
    private String gender;
    @JsonProperty("country")
    private String country;
    @JsonProperty("country_code")
    private String countryCode;
    @JsonProperty("city")
    private String city;
    @JsonProperty("address")
    private String address;
    /**
     * contactNumber is written as phone_number, the key that UserProfileGlobal reads into phone.
     */
    @JsonProperty("phone_number")
    private String contactNumber;
    @JsonProperty("promo_code")
    private String promoCode;
    /**
     * The currency is chosen here by name, although the profile reply carries both currency_name
     * and currency_id.
     */
    @JsonProperty("currency_name")
    private String currencyName;
    @JsonProperty("doc_number")
    private String docNumber;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setDocNumber(String docNumber) {
        this.docNumber = docNumber;
    }
}
