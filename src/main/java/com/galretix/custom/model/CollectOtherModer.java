/*
 * Groups a shop's int id and name with its list of CollectOtherParam goods entries.
 */
package com.galretix.custom.model;

import java.util.List;

public class CollectOtherModer {
    public int shopId;
    public String name;
    public List<CollectOtherParam> goods;
}
