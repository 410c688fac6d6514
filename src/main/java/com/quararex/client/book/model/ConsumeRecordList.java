/*
 * Serializable Vector of ConsumeRecord objects that ConsumeRecordListParser fills.
 */
package com.quararex.client.book.model;

import java.io.Serializable;
import java.util.Vector;

public final class ConsumeRecordList implements Serializable {
    public Vector items = new Vector();
}
