/*
 * Holds the parsed home response: single shelves for sections that arrive as one JSON object, and
 * Vector lists for sections that arrive as arrays. The constructor creates every shelf and list up
 * front, so even a response whose state is not "1" leaves no null fields.
 */
package com.quararex.client.book.response;

import java.util.Vector;

public final class HomeData extends BaseResponse {
  public Shelf newZbljShelf;
  public Shelf hbflShelf;
  public Vector<Shelf> djdzkList;
  public Shelf freeDayShelf;
  public Shelf nvsbdShelf;
  public Vector<Shelf> topList;
  public Shelf jdwbShelf;
  public Shelf rmlzShelf;
  public Shelf newXmzqShelf;
  public Shelf nansbdShelf;
  public Vector<Shelf> banners1List;
  public Vector<Shelf> banners2List;
  public Shelf banner4Shelf;

  public HomeData() {
    newZbljShelf = new Shelf();
    hbflShelf = new Shelf();
    djdzkList = new Vector<Shelf>();

    freeDayShelf = new Shelf();
    nvsbdShelf = new Shelf();
    topList = new Vector<Shelf>();
    jdwbShelf = new Shelf();
    rmlzShelf = new Shelf();
    newXmzqShelf = new Shelf();
    nansbdShelf = new Shelf();
    banners1List = new Vector<Shelf>();
    banners2List = new Vector<Shelf>();
    banner4Shelf = new Shelf();
  }
}
