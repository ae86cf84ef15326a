package com.renbevia.jallalor.entities.jallalor;

/**
 * Holds four combination counts with no Jackson annotations. It has no setters, so values can only
 * be set through the four-argument constructor. After that the object cannot be changed, and
 * toString prints all four values.
 */
public class DeclareCombinationData {

    private int declareCombinationTerz;
    private int declareCombinationFifty;
    private int declareCombinationHundred;
    private int declareCombinationFourCards;

    /**
     * Leaves all four counts at 0.
     */
    public DeclareCombinationData() {
    }

    /**
     * Arguments must come in the order terz, fifty, hundred, four cards. All four are ints, so the
     * compiler will not catch swapped values.
     */
    public DeclareCombinationData(int dcTerz, int dcFifty, int dctHundred, int dcFourCards) {
        this.declareCombinationTerz = dcTerz;
        this.declareCombinationFifty = dcFifty;
        this.declareCombinationHundred = dctHundred;
        this.declareCombinationFourCards = dcFourCards;
    }

    public int getDeclareCombinationTerz() {
        return declareCombinationTerz;
    }

    public int getDeclareCombinationFifty() {
        return declareCombinationFifty;
    }

    public int getDeclareCombinationHundred() {
        return declareCombinationHundred;
    }

    public int getDeclareCombinationFourCards() {
        return declareCombinationFourCards;
    }

    @Override
    public String toString() {
        return "DeclareCombinationData{" +
                "declareCombinationTerz=" + declareCombinationTerz +
                ", declareCombinationFifty=" + declareCombinationFifty +
                ", declareCombinationHundred=" + declareCombinationHundred +
                ", declareCombinationFourCards=" + declareCombinationFourCards +
                '}';
    }
}
