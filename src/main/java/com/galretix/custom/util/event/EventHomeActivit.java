/*
 * Holds one public tab index, set by its only constructor.
 */
package com.galretix.custom.util.event;

public class EventHomeActivit {

    public int tab = 0;

    public EventHomeActivit(int tab) {
        this.tab = tab;
    }
}
