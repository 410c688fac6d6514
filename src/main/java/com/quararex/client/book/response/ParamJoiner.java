/*
 * Joins ids taken from a Hashtable's values into one string.
 */
package com.quararex.client.book.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public final class ParamJoiner
  implements Serializable
{
  public List items = new ArrayList();

  // Joins the values of all entries with "_" as separator.
  public static String joinValues(Hashtable books)
  {
    StringBuffer joined = new StringBuffer();
    Iterator keys = books.keySet().iterator();
    while (keys.hasNext())
    {
      // Each value is cast to BookItem and its id taken, in Hashtable iteration order rather than
      // insertion order.
      joined.append(((BookItem)books.get((String)keys.next())).id);
      joined.append("_");
    }
    // Drops the trailing separator: ids 12 and 34 build "12_34_" and return "12_34"; an empty
    // table returns "".
    if (joined.length() > 0)
      return joined.substring(0, -1 + joined.length());
    return "";
  }
}
