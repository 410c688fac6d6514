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
  public static String joinValues(Hashtable paramHashtable)
  {
    StringBuffer localStringBuffer = new StringBuffer();
    Iterator localIterator = paramHashtable.keySet().iterator();
    while (localIterator.hasNext())
    {
      localStringBuffer.append(((BookItem)paramHashtable.get((String)localIterator.next())).id);
      localStringBuffer.append("_");
    }
    // Each entry adds a trailing "_", so dropping the last character removes only that separator.
    if (localStringBuffer.length() > 0)
      return localStringBuffer.substring(0, -1 + localStringBuffer.length());
    return "";
  }
}
