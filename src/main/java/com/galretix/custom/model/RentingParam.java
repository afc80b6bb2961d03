/*
 * Rental listing summary with district, type, room counts, size and price as strings, and a signed
 * flag.
 */
package com.galretix.custom.model;

public class RentingParam {
    public String  district;
    public int     id;
    public int     type;
    public int     isSigned; // 是否已签署：0:否,1:是
    public String  thumbnail;
    public String  name;
    public String  size; //大小
    public int     bathNum;
    public int     livingNum;
    public int     bedNum;
    public int     rentType; //整租合租
    public String  price;
}
