/*
 * Builds the file list starting from the root path. It clears the previous results, runs the
 * activity's root-scan preparation, adds a parent entry pointing at the root, lets scanDirectory
 * collect entries from the root, then sorts and signals the UI handler.
 */
package com.quararex.client.activity;

import java.io.File;
import java.util.Collections;

final class FilesRootLoader
    implements Runnable
{

    FilesRootLoader(FilesActivity activity)
    {
        this.activity = activity;
    }

    public final void run()
    {
        activity.scannedItems.clear();
        FilesActivity.prepareRootScan(activity);
        FileItem parentEntry = new FileItem(activity);
        parentEntry.name = "\u8FD4\u56DE\u4E0A\u4E00\u7EA7";
        parentEntry.path = activity.rootPath;
        parentEntry.iconRes = 0x7f020077;
        parentEntry.type = 2;
        activity.scannedItems.add(parentEntry);
        FilesActivity.scanDirectory(activity, new File(activity.rootPath));
        Collections.sort(activity.scannedItems, activity.sortComparator);
        // Message 2 refreshes the list without changing the empty view's text. The scanner dialog
        // is dismissed only after this message has been queued.
        activity.uiHandler.sendEmptyMessage(2);
        activity.scanner.dismissDialog();
    }

    final FilesActivity activity;
}
