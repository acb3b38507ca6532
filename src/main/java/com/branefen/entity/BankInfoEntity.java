/*
 * Public string fields carrying a card payment's holder identity, card details, phone, expiry,
 * CVV2, order number and validity flag.
 */
package com.branefen.entity;

public class BankInfoEntity {

    public String IDType;

    public String IDCode;

    public String RealName;

    public String BankName;

    public String BankType;

    public String BankNo;

    public String Phone;

    public String ValiDate;

    public String CVV2;

    public String OrderNo;

    public String isValid;
    
}
