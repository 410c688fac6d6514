/*
 * Order options from OrderInfoParser; buyOnly true means there is only a purchase message and no
 * order URLs.
 */
package com.quararex.client.book.model;

import java.io.Serializable;

public final class OrderInfo implements Serializable {
    public String showName;
    public String orderMsg;
    public String orderUrl;
    public String fascOrderMsg;
    public String fascOrderUrl;
    public boolean subscribed;
    public boolean buyOnly;
}
