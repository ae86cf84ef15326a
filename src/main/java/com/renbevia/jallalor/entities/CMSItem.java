/*
 * Holds a CMS response with a status, a page and a message. toString builds a debug line from the
 * object's own fields using reflection.
 */
package com.renbevia.jallalor.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.lang.reflect.Field;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CMSItem {

    @JsonProperty("status")
    private String status;
    @JsonProperty("page")
    private Page page;
    private String message;

    public String getStatus() {
        return status;
    }

    public Page getPage() {
        return page;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Walks the fields declared on the runtime class, makes each one accessible, and appends "
     * name:value" for it. For example, it gives " status:ok page:null message:null", with a
     * leading space. A field that cannot be read is skipped after its stack trace is printed.
     */
    @Override
    public String toString() {
        String fillString = "";
        Field[] fields= this.getClass().getDeclaredFields();
        for(Field field:fields){
            field. setAccessible(true);
            String name = field.getName();
            try {
                Object value = field. get(this);
                fillString+= " " + name + ":" + ((value != null) ? value.toString() : "null");
            } catch (IllegalArgumentException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return fillString;
    }
}
