/*
 * Month package text and URLs, as chosen by MonthPackageParser.
 */
package com.quararex.client.book.model;

import java.io.Serializable;

public final class MonthPackage implements Serializable {
    public String description;
    public String notice;
    public String confirmUrl;
    public String cancelUrl;
}
