/*
 * One goods entry with a goods id, image, name and collect id, all strings.
 */
package com.galretix.custom.model;

public class CollectOtherParam {
    public String goodsId;
    public String img;
    public String goodsName;
    public String collectId;
}
