/*
 * Pair of strings, a token and a key, with no behaviour of its own.
 */
package com.galretix.custom.model;

public class QiniuModel {
    public String token;
    public String key;
}
