package com.renbevia.jallalor.entities.jallalor;

/**
 * Header row of the tournaments list: its text and text colour.
 */
public class TournamentGroupTitle {
    private final String title;
    private final int color;

    public TournamentGroupTitle(String title, int color) {
        this.title = title;
        this.color = color;
    }

    public String getTitle() {
        return title;
    }

    public int getColor() {
        return color;
    }
}
