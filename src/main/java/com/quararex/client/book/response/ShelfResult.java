/*
 * Holds one parsed shelf response as four single Shelf sections and three Vector lists of Shelf.
 * All are created empty, so parsers fill them directly.
 */
package com.quararex.client.book.response;

import java.util.Vector;

public final class ShelfResult extends BaseResponse {
    public Shelf mainGroup = new Shelf();
    public Vector<Shelf> topGroups = new Vector<Shelf>();
    public Vector<Shelf> djdzkGroups = new Vector<Shelf>();
    public Vector<Shelf> bannerGroups = new Vector<Shelf>();
    public Shelf zbljGroup = new Shelf();
    public Shelf rmlzGroup = new Shelf();
    public Shelf dsjpGroup = new Shelf();
}
