package com.quararex.client.book.model;

import java.io.Serializable;

/**
 * The login form of the WAP site, filled by LoginFormParser; it travels as an Intent extra.
 */
public final class LoginData implements Serializable {
    public String loginSubmitUrl;
    public String usernameField;
    public String passwordField;
    public String rememberField;
    public String smsTo;
    public String cmccContent;
    public String cmccRm;
    public String ctccSmsto;
    public String ltSmsto;
    public String noCmccSmsto;
    public String noCmccContent;
    public String noCmccRm;
    public String errorMsg = "";
}
