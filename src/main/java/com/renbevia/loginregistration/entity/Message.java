package com.renbevia.loginregistration.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A message of the user's inbox or sent box. date is unix seconds. checked is "1" once read and
 * "0" before; an info message is a notice that has no read state.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Message {

    @JsonProperty("id")
    private String id;
    @JsonProperty("subject")
    private String subject;
    @JsonProperty("body")
    private String body;
    @JsonProperty("date")
    private long date;
    @JsonProperty("checked")
    private String checked;
    @JsonProperty("is_info")
    private boolean info;

    public String getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    public String getDateFull() {
        return format("yyyy-MM-dd HH:mm");
    }

    public String getFormattedTime() {
        return format("HH:mm, dd MMM yyyy");
    }

    private String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(date * 1000));
    }

    public String getChecked() {
        return checked;
    }

    @JsonIgnore
    public boolean isChecked() {
        return "1".equals(checked);
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }

    public boolean isInfo() {
        return info;
    }
}
