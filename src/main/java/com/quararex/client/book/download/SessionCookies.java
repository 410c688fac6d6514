/*
 * Holds one session's cookie values and writes them into outgoing requests. applyCookies and
 * applyHeaders build a Cookie line that starts with "pageSize=-1;", adds each non-null value and
 * ends with the version cookie. readCookies updates the values from a response's Set-Cookie
 * headers and records its Location header. The instance is shared by every request of a
 * HttpRequestManager, so a value changed by one response is sent with later requests.
 */
package com.quararex.client.book.download;

import com.alex.log.ALog;

import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * session处理
 */
public final class SessionCookies {
    private String sessionId;
    /**
     * Last Location header seen by readCookies, or null when that response had none.
     */
    private String location;

    private String visitorId;
    private String phone;
    private String phoneToken;
    private String caToken;

    /**
     * Cookie name for caToken, used when reading Set-Cookie headers and by applyCookies, but not
     * by applyHeaders.
     */
    private final String caTokenName;

    private final String sessionKey;
    private final String visitorKey;
    private final String phoneKey;
    private final String phoneTokenKey;

    private final String userAgentKey;
    private final String userAgentValue;
    private final String ucUserAgentKey;
    private final String ucUserAgentValue;

    private final String cookieHeaderName;

    /**
     * Always appended last, so the Cookie line never ends with a trailing ';'.
     */
    private final String cookieVersion;

    public SessionCookies() {
        sessionId = null;

        location = null;
        caToken = null;
        phone = null;
        phoneToken = null;
        visitorId = null;

        caTokenName = "_ca_tk";

        cookieHeaderName = "Cookie";
        cookieVersion = "cookies_user_wap_version=2";
        userAgentKey = "user-agent";
        userAgentValue = "HWXL";
        ucUserAgentKey = "x-ucbrowser-ua";
        ucUserAgentValue = "pf(Linux);la(en-US);re(AppleWebKit/534.31 (KHTML, like Gecko));dv(HTC One Build/JDQ39);pr(UCBrowser/9.2.2.323);ov(Android 4.2.2);pi(1080*1845);ss(1080*1845);up(U3/0.8.0);er(U);bt(GJ);pm(1);bv(1);nm(0);im(0);sr(0);nt(2)";
        sessionKey = "JSESSIONID";
        visitorKey = "userVistorId";
        phoneKey = "userPhone";
        phoneTokenKey = "userPhoneToken";
    }

    public final String getSessionId() {
        return sessionId;
    }

    public final void setSession(String jessionid, String visitorId,
            String phone, String phoneToken, String caToken) {
        this.sessionId = jessionid;
        this.visitorId = visitorId;
        this.phone = phone;
        this.phoneToken = phoneToken;
        this.caToken = caToken;
    }

    /**
     * Fills a header map instead of a request: with only sessionId "abc" set, Cookie becomes
     * "pageSize=-1;JSESSIONID=abc;cookies_user_wap_version=2". Unlike applyCookies, it leaves out
     * caToken and adds the x-ucbrowser-ua header; put replaces any value already in the map.
     */
    public final void applyHeaders(Map httpHeaders) {
        StringBuffer storedcookies = new StringBuffer();
        storedcookies.append("pageSize=-1;");

        if (sessionId != null) {
            storedcookies.append(sessionKey).append("=").append(sessionId)
                    .append(";");
        }

        if (visitorId != null) {
            storedcookies.append(visitorKey).append("=").append(visitorId)
                    .append(";");
        }

        if (phone != null) {
            storedcookies.append(phoneKey).append("=").append(phone)
                    .append(";");
        }

        if (phoneToken != null) {
            storedcookies.append(phoneTokenKey).append("=").append(phoneToken)
                    .append(";");
        }
        storedcookies.append(cookieVersion);

        httpHeaders.put(cookieHeaderName, storedcookies.toString());
        httpHeaders.put(userAgentKey, userAgentValue);
        httpHeaders.put(ucUserAgentKey, ucUserAgentValue);
    }

    /**
     * Each Set-Cookie value is split on ';' and each part on its first '=', so "JSESSIONID=xyz;
     * Path=/" sets sessionId to "xyz" and "Path" matches no key. A value that itself contains '='
     * is kept whole, and a name with no '=' stores "". Values not present in the response are left
     * unchanged.
     */
    public final void readCookies(HttpResponse r) {
        Header[] headers = r.getHeaders("Set-Cookie");
        // we have the cookie value
        for (int i = 0; i < headers.length; i++) {
            Header head = headers[i];
            String headerValue = head.getValue();
            String[] values = headerValue.split(";");
            for (int j = 0; j < values.length; j++) {
                String value = values[j];
                String[] strs = value.split("=", 2);
                String name = strs[0].trim();
                String strVal = "";
                if (strs.length > 1) {
                    strVal = strs[1].trim();
                }
                if (sessionKey.equals(name)) {
                    this.sessionId = strVal;
                    ALog.e("mJessionid:" + sessionId);
                } else if (visitorKey.equals(name)) {
                    this.visitorId = strVal;
                } else if (phoneKey.equals(name)) {
                    this.phone = strVal;
                } else if (phoneTokenKey.equals(name)) {
                    this.phoneToken = strVal;
                } else if (caTokenName.equals(name)) {
                    this.caToken = strVal;
                }
            }

        }
        Header[] hd = r.getHeaders("Location");
        // Replaced on every call, so it reflects only the most recent response.
        this.location = hd.length > 0 ? hd[0].getValue() : null;

    }

    /**
     * Also sends caToken when set. addHeader appends, so each call adds another Cookie and
     * user-agent header to the same request.
     */
    public final void applyCookies(HttpRequestBase httpRequest) {
        StringBuffer storedcookies = new StringBuffer();
        storedcookies.append("pageSize=-1;");
        if (sessionId != null) {
            storedcookies.append(sessionKey).append("=").append(sessionId)
                    .append(";");
        }

        if (visitorId != null) {
            storedcookies.append(visitorKey).append("=").append(visitorId)
                    .append(";");
        }

        if (phone != null) {
            storedcookies.append(phoneKey).append("=").append(phone)
                    .append(";");
        }

        if (phoneToken != null) {
            storedcookies.append(phoneTokenKey).append("=").append(phoneToken)
                    .append(";");
        }

        if (caToken != null) {
            storedcookies.append(caTokenName).append("=").append(caToken)
                    .append(";");
        }
        storedcookies.append(cookieVersion);

        httpRequest.addHeader(cookieHeaderName, storedcookies.toString());
        httpRequest.addHeader(userAgentKey, userAgentValue);
    }

    public final String getLocation() {
        return location;
    }

    public final String getPhone() {
        return phone;
    }

    public final String getVisitorId() {
        return visitorId;
    }

    public final String getPhoneToken() {
        return phoneToken;
    }

    public final String getCaToken() {
        return caToken;
    }

    /**
     * Clears the session values but keeps location; the fixed names and header values are not
     * affected.
     */
    public final void clearSession() {
        this.sessionId = null;
        this.visitorId = null;
        this.phone = null;
        this.phoneToken = null;
        this.caToken = null;
    }

}
