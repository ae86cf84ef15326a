/*
 * Keeps a profile object and a list of global profile entries. The list is either supplied through
 * setUserProfileGlobalList, which then calls updateProfileViews, or rebuilt by setNewProfile as a
 * single entry.
 */
package com.renbevia.jallalor.controllers.containers;

import com.renbevia.loginregistration.entity.RegistrationUserProfile;
import com.renbevia.loginregistration.entity.UserProfileGlobal;

import java.util.ArrayList;

public class ProfileData {

    private RegistrationUserProfile userProfileSettings;
    /**
     * Stays null until one of the two setters runs.
     */
    private ArrayList<UserProfileGlobal> userProfileGlobalList;

    public void setUserProfileGlobalList(ArrayList<UserProfileGlobal> userProfileGlobalList) {
        this.userProfileGlobalList = userProfileGlobalList;
        updateProfileViews();
    }

    /**
     * Returns the first entry. When the list is null or empty, the caught exception turns the
     * result into null.
     */
    public UserProfileGlobal getUserProfileGlobal() {
        try {
            return userProfileGlobalList.get(0);
        } catch (Exception e) {
            return null;
        }
    }

    public ArrayList<UserProfileGlobal> getUserProfileGlobalList() {
        return userProfileGlobalList;
    }

    /**
     * Replaces any earlier list instead of appending, so this entry becomes the one
     * getUserProfileGlobal returns.
     */
    public void setNewProfile(String parameterName, String complexInputMask) {
        userProfileGlobalList = new ArrayList<>();
        userProfileGlobalList.add(new UserProfileGlobal(parameterName, complexInputMask));
    }

    public void updateProfileViews() {

    }
}
