/*
 * Declares an empty public class with no fields or methods.
 */
package com.renbevia.jallalor.entities.settings;

public class ProfileSettings{
}
