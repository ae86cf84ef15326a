/*
 * Lists card-combination options, each pairing a numeric code with a string resource id. getValue
 * returns the code, and toString looks up the label through DataController's resources.
 */
package com.renbevia.jallalor.entities;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.controllers.DataController;

public enum CardsCombinations {

    /**
     * The codes 0, 10 and 11 are not contiguous, so ordinal() and getValue differ for the last two
     * constants.
     */
    WITH_ALL_COMBINATIONS(0, R.string.with_all_the_combinations),
    WITHOUT_4CARDS_100(10, R.string.without_4_cards_and_100),
    WITHOUT_ANY_COMBINATION(11, R.string.without_combinations);

    private int value;
    private int stringValue;

    CardsCombinations(int value, int stringValue) {
        this.value = value;
        this.stringValue = stringValue;
    }

    public int getValue() {
        return value;
    }

    /**
     * Looks up the label on each call, so it follows the current resources and needs
     * DataController's instance to be ready.
     */
    @Override
    public String toString() {
        return DataController.getInstance().getResources().getString(stringValue);
    }
}
