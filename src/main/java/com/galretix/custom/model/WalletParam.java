/*
 * Plain holder of public bank card fields, with no behavior of its own.
 */
package com.galretix.custom.model;

/**
 * 钱包菜单参数
 */

public class WalletParam {
    //银行卡信息
    public String bankName;
    public String bankCode;
    public String id;
    public String cardType;
    public String agrNo;
    public String bankCard;
}
