/*
 * Declares an empty class with no fields or methods.
 */
package com.renbevia.jallalor.entities;

public class TestModel {
}
