package com.lorvovel.cdz.eventbus;

/**
 * Event carrying one integer index, which its only constructor always sets.
 */
public class GoBack_Event {
    public int index = -1;
    public GoBack_Event(int index) {
        this.index = index;
    }
}
