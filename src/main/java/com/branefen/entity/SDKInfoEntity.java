package com.branefen.entity;

/**
 * IsInit is a boxed Boolean that starts false, and Ip starts as 0.0.0.0.
 */
public class SDKInfoEntity  {

    public String AppKey;

    public int AppID;

    public Boolean IsInit = false;

    public int AppSourceID;

    public int AppUserID;

    public String IMEI;

    public String Ip = "0.0.0.0";

    public String DeviceModel;

    public int Status;

    public long DeviceID;

    public String DeviceNo;

    public float Version;
}
