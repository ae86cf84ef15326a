/*
 * Pairs an object of any type with an isGroupView flag. Nothing checks the object's type, so
 * readers must cast getInnerObject's result back to what was stored.
 */
package com.renbevia.jallalor.entities.jallalor;

public class TournamentContainer {
    private Object innerObject;
    private boolean isGroupView;

    public TournamentContainer(Object innerObject, boolean isGroupView) {
        this.innerObject = innerObject;
        this.isGroupView = isGroupView;
    }

    public Object getInnerObject() {
        return innerObject;
    }

    public void setInnerObject(Object innerObject) {
        this.innerObject = innerObject;
    }

    public boolean isGroupView() {
        return isGroupView;
    }

    public void setGroupView(boolean groupView) {
        isGroupView = groupView;
    }
}
