/*
 * Serializable login result: log, token and user ids, VIP type, system time and brand, all
 * strings.
 */
package com.tordefen.ms.bean;

/**
 * Login
 */
public class LoginBean extends BaseBean {

    private static final long serialVersionUID = -1114078374760950582L;

    public String logid;
    public String tokenid;
    public String usersysid;
    public String vipType;
    public String sysTime;
    public String brand;
}
