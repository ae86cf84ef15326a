package com.renbevia.jallalor.entities;

/**
 * One of the built-in avatars: the drawable resource id it shows.
 */
public class CustomAvatar {
    private int avatarId;

    public int getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(int avatarId) {
        this.avatarId = avatarId;
    }
}
