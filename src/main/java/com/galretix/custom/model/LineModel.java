/*
 * Wraps a single int id.
 */
package com.galretix.custom.model;

public class LineModel {
    public int id;
}
