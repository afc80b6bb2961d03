/*
 * Pairs a gallery id with a banner string; the only constructor takes both, so there is no
 * no-argument way to create one, and the setters can change either value later.
 */
package com.galretix.custom.model;

public class DecorateCover {
    private String galleryid;
    private String banner;

    public DecorateCover(String galleryid,String banner){
    	this.galleryid = galleryid;
    	this.banner = banner;
    }
    public String getGalleryid() {
        return galleryid;
    }

    public void setGalleryid(String galleryid) {
        this.galleryid = galleryid;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }
}
