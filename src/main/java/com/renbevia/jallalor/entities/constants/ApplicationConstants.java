/*
 * Holds no state: its constructor takes Android Resources and discards them.
 */
package com.renbevia.jallalor.entities.constants;

import android.content.res.Resources;

public class ApplicationConstants {
    public ApplicationConstants(Resources resources) {
    }


}
