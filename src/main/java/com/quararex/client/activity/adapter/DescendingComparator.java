/*
 * Orders Chapter objects by decreasing index for SortableBookAdapter.sortDescending.
 */
package com.quararex.client.activity.adapter;

import com.quararex.client.book.Chapter;

import java.util.Comparator;

final class DescendingComparator implements Comparator {
    final SortableBookAdapter adapter;

    DescendingComparator(SortableBookAdapter adapter) {
        this.adapter = adapter;
    }

    public final int compare(final Object left, final Object right) {
        final Chapter leftChapter = (Chapter) left;
        final Chapter rightChapter = (Chapter) right;
        // Example: left index 7 and right index 3 give 3 - 7 = -4, so the chapter with index 7
        // sorts first.
        return rightChapter.index - leftChapter.index;
    }
}
