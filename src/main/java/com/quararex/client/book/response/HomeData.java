package com.quararex.client.book.response;

import java.util.Vector;

/**
 * Every shelf and list is created here, so a response whose state is not "1" still has non-null,
 * empty members. The three lists hold Shelf objects.
 */
public final class HomeData extends BaseResponse {
  public Shelf newZbljShelf;
  public Shelf hbflShelf;
  public Vector djdzkList;
  public Shelf freeDayShelf;
  public Shelf nvsbdShelf;
  public Vector topList;
  public Shelf jdwbShelf;
  public Shelf rmlzShelf;
  public Shelf newXmzqShelf;
  public Shelf nansbdShelf;
  public Vector banners1List;
  public Vector banners2List;
  public Shelf banner4Shelf;

  public HomeData() {
    newZbljShelf = new Shelf();
    hbflShelf = new Shelf();
    djdzkList = new Vector();

    freeDayShelf = new Shelf();
    nvsbdShelf = new Shelf();
    topList = new Vector();
    jdwbShelf = new Shelf();
    rmlzShelf = new Shelf();
    newXmzqShelf = new Shelf();
    nansbdShelf = new Shelf();
    banners1List = new Vector();
    banners2List = new Vector();
    banner4Shelf = new Shelf();
  }
}
