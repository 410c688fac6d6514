/*
 * Serializable pair of a name string and its value string.
 */
package com.quararex.client.book.model;

import java.io.Serializable;

public final class NameValue implements Serializable {
    public String name;
    public String value;
}
