/*
 * Pairs each personal-detail constant with a key string that get() returns; each key is the
 * constant's name in lowercase, so FIRST_NAME gives "first_name".
 */
package com.renbevia.jallalor.controllers.containers;

public enum PersonalDetailsEnum {

    COUNTRY_CODE("country_code"),
    USER_ID("user_id"),
    FIRST_NAME("first_name"),
    SUR_NAME("sur_name"),
    BIRTH_DATE("birth_date"),
    GENDER("gender"),
    EMAIL("email"),
    PHONE_NUMBER("phone_number"),
    CITY("city"),
    ADDRESS("address");

    private String value;

    PersonalDetailsEnum(String value) {
        this.value = value;
    }

    public String get() {
        return value;
    }
}
