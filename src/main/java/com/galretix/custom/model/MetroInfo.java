/*
 * Transit details made of a list of inner Metro entries, each with an id and text, plus a bus
 * string.
 */
package com.galretix.custom.model;

import java.util.List;

public class MetroInfo {

    public class Metro {
        public int    id;
        public String text;
    }
    public List<Metro> metro;

    public String bus;
}
