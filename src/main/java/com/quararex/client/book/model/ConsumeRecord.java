/*
 * One charge record, with every field kept as the server's string.
 */
package com.quararex.client.book.model;

public final class ConsumeRecord {
    public String contentName;
    public String chargeTime;
    public String fee;
    public String payMode;
}
