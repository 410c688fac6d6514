/*
 * Orders Chapter objects by increasing index for SortableBookAdapter.sortAscending.
 */
package com.quararex.client.activity.adapter;

import com.quararex.client.book.Chapter;

import java.util.Comparator;

final class AscendingComparator implements Comparator {
    final SortableBookAdapter adapter;

    AscendingComparator(SortableBookAdapter adapter) {
        this.adapter = adapter;
    }

    public final int compare(Object left, Object right) {
        Chapter leftChapter = (Chapter) left;
        Chapter rightChapter = (Chapter) right;
        // Example: indexes 3 and 7 give 3 - 7 = -4, so the chapter with index 3 sorts first.
        return leftChapter.index - rightChapter.index;
    }
}
