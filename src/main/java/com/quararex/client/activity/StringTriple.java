/*
 * Serializable holder of three string fields with no behaviour.
 */
package com.quararex.client.activity;

import java.io.Serializable;

public final class StringTriple
    implements Serializable
{

    public StringTriple()
    {
    }

    public String first;
    public String second;
    public String third;
}
