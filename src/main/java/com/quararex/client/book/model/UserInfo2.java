package com.quararex.client.book.model;

import java.io.Serializable;

/**
 * The user's space on the WAP site, filled by UserInfoParser.
 */
public final class UserInfo2 implements Serializable {
    public String nickName;
    public String grade;
    public String score;
    public String exchangeUrl;
    public String attendNum;
    public String honor;
    public String fanNum;
    public String ticketBalance;
    public String transferUrl;
    public String medaNum;
}
