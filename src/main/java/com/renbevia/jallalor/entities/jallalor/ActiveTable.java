/*
 * Envelope that Jackson binds to a JSON object with an "eventType" number and a "data" object, the
 * latter mapped onto ActiveTableData. Unknown keys are ignored, so extra fields in incoming
 * messages do not fail parsing.
 */
package com.renbevia.jallalor.entities.jallalor;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.lang.reflect.Field;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "eventType",
        "data"
})
public class ActiveTable {

    @JsonProperty("eventType")
    private int eventType;
    @JsonProperty("data")
    private ActiveTableData activeTableData;

    // Builds an outgoing message around existing data and marks it with eventType -1.
    public ActiveTable(ActiveTableData activeTableData) {
        this.activeTableData = activeTableData;
        this.eventType = -1;
    }

    // Used by Jackson for deserialization; eventType stays 0 until set.
    public ActiveTable() {
    }

    public int getEventType() {
        return eventType;
    }

    // Takes a boxed Integer, so passing null fails with a NullPointerException when it is unboxed
    // into the int field.
    public void setEventType(Integer eventType) {
        this.eventType = eventType;
    }

    public ActiveTableData getActiveTableData() {
        return activeTableData;
    }

    public void setActiveTableData(ActiveTableData activeTableData) {
        this.activeTableData = activeTableData;
    }

    @Override
    public String toString() {
        // Appends " name:value" for each declared field; getDeclaredFields gives no guaranteed
        // order. ActiveTableData does not override toString, so the data appears only as its class
        // name and hash.
        String result = "";
        Field[] allFields = getClass().getDeclaredFields();
        for (Field field : allFields) {
            field.setAccessible(true);
            String name = field.getName();
            Object value;
            try {
                value = field.get(this);
                result += " " + name + ":" + (value != null ? value.toString() : "null");

            } catch (IllegalArgumentException e) {
                // A failing field is reported and left out of the result.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }

        return result;

    }

}
