package com.renbevia.jallalor.fragments.settings.sheme_options.models;

/**
 * One choice on the colour scheme or card deck screen: its preview drawable, its title and its
 * tag ("v1".."v10"), which is the value stored when it is chosen.
 */
public class SchemeOptionsModel {
    private int image;
    private String title;
    private String tag;

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
