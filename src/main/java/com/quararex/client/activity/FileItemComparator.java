/*
 * Orders file browser rows so that higher types come first: the parent entry (2), then directories
 * (1), then files (0). Within a type, names are sorted in descending character order.
 */
package com.quararex.client.activity;

import java.util.Comparator;

final class FileItemComparator
    implements Comparator
{

    FileItemComparator(FilesActivity activity)
    {
        this.activity = activity;
    }

    public final int compare(Object first, Object second)
    {
        FileItem firstItem = (FileItem)first;
        FileItem secondItem = (FileItem)second;
        int firstType = firstItem.type;
        // l first holds the second item's type, then is reused as the character index in the loop.
        int l = secondItem.type;
        if (firstType == l)
        {
            String firstName = firstItem.name;
            String secondName = secondItem.name;
            int firstLength = firstName.length();
            int secondLength = secondName.length();
            int remaining = Math.min(firstLength, secondLength);
            char firstChars[] = firstName.toCharArray();
            char secondChars[] = secondName.toCharArray();
            // Compares char values over the shared prefix. For "b" against "a", 'a' - 'b' = -1, so
            // "b" sorts first.
            for (l = 0; remaining != 0; l++)
            {
                char firstChar = firstChars[l];
                char secondChar = secondChars[l];
                if (firstChar != secondChar)
                    return secondChar - firstChar;
                remaining--;
            }

            // For equal prefixes the longer name comes first: "ab" against "a" gives 1 - 2 = -1.
            return secondLength - firstLength;
        } else
        {
            // A parent entry (2) against a directory (1) gives 1 - 2 = -1, so the parent entry
            // sorts ahead.
            return l - firstType;
        }
    }

    final FilesActivity activity;
}
