/*
 * Public fields holding a user's account, contact, identity, balance, login and game-role data;
 * most strings default to empty rather than null, and LoginState defaults to false.
 */
package com.branefen.entity;

public class UserInfoEntity   {

    public long UserID;

    public String UserName;

    public String PassWord;

    public String Mobile = "";

    public String QQ = "";

    public String Email = "";

    public String RealName = "";

    public String IDNum = "";

    public float Money = 0;

    public String ServerNo = "";

    public String RoleName = "";

    public String Token = "";

    public String CP_ServerID;

    public String QuesType = "";

    public String LoginDate = "";

    public boolean LoginState = false;

    /**
     * Leaves every field at its declared default, so UserID is 0 and UserName, PassWord and
     * CP_ServerID stay null.
     */
    public UserInfoEntity() {
    }

    /**
     * Sets only the six login-related fields; contact, identity and role fields keep their
     * empty-string defaults.
     */
    public UserInfoEntity(long userID, String userName, String passWord,
                          String token, String loginDate, boolean loginState) {
        super();
        UserID = userID;
        UserName = userName;
        PassWord = passWord;
        Token = token;
        LoginDate = loginDate;
        LoginState = loginState;
    }



}
