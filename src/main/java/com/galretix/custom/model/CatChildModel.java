/*
 * Second-level category entry holding an id, a name and a list of KindModel children.
 */
package com.galretix.custom.model;

import java.util.List;

public class CatChildModel {
    public String id;
    public String name;
    public List<KindModel> grandsonName;
}
