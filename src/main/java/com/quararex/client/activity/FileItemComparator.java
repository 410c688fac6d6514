package com.quararex.client.activity;

import java.util.Comparator;

/**
 * Sorts by type descending (2 parent entry, then 1 directory, then 0 file). Within a type, names
 * sort by descending char value, case-sensitive, and a longer name comes before its prefix.
 * Example: "b" before "a", "ab" before "a".
 */
final class FileItemComparator
    implements Comparator
{

    FileItemComparator(FilesActivity activity)
    {
        this.activity = activity;
    }

    public final int compare(Object obj, Object obj1)
    {
        FileItem fileitem = (FileItem)obj;
        FileItem fileitem1 = (FileItem)obj1;
        int i = fileitem.type;
        int l = fileitem1.type;
        if (i == l)
        {
            String s = fileitem.name;
            String s1 = fileitem1.name;
            int j = s.length();
            int k = s1.length();
            int i1 = Math.min(j, k);
            char ac[] = s.toCharArray();
            char ac1[] = s1.toCharArray();
            for (l = 0; i1 != 0; l++)
            {
                char c = ac[l];
                char c1 = ac1[l];
                if (c != c1)
                    return c1 - c;
                i1--;
            }

            return k - j;
        } else
        {
            return l - i;
        }
    }

    final FilesActivity activity;
}
