/*
 * Single callback with no payload that reports a change of the active table.
 */
package com.renbevia.jallalor.interfaces;

public interface IActiveTableChange {
    void onActiveTableChanged();
}
