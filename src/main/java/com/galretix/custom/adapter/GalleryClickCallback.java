/*
 * Single-method callback that passes one URL string to its implementer through click.
 */
package com.galretix.custom.adapter;

public interface GalleryClickCallback {
    void click(String url);
}
