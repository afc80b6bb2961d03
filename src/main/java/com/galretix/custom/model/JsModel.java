/*
 * Holds a code string and a non-static inner Param with type, url and data strings, so a Param
 * needs an enclosing JsModel instance.
 */
package com.galretix.custom.model;

public class JsModel {

    public class Param {
        public String type;
        public String url;
        public String data;
    }
    public String code;
    public Param   param;
}
