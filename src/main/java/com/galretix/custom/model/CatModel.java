/*
 * Top-level category entry holding an id, a name and a list of CatChildModel children.
 */
package com.galretix.custom.model;

import java.util.List;

public class CatModel {
    public String id;
    public String name;
    public List<CatChildModel> childName;
}
