/*
 * Public fields describing one payment order: user, order and external payment numbers, amounts,
 * time, status, pay type and server.
 */
package com.branefen.entity;

public class PayOrderModel   {

    public long UserID;

    public String OrderNo;

    public int Money;

    public String PayTime;

    public String Status;

    public int PayType;

    public String MName;

    public String OutPayNo;

    public String ZhifubaoPayType;

    public String WeixinPayType;
    
    public String ServerNo;

    public int PMoney;

}
