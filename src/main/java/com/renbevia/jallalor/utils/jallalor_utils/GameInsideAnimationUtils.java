/*
 * Declares an empty public class with no fields or methods.
 */
package com.renbevia.jallalor.utils.jallalor_utils;

public class GameInsideAnimationUtils {
}
