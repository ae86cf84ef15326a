package com.renbevia.loginregistration.validator;

import android.util.Patterns;

/**
 * Checks form input before it is sent to the account platform.
 */
public class FormValidator {

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * True when the whole password matches the regular expression.
     */
    public static boolean isValidPassword(String password, String pattern) {
        return password != null && password.matches(pattern);
    }
}
