/*
 * Rebuilds the file browser's scanned list for the current directory, then signals the UI handler.
 * It adds a parent entry unless the current path is the root, keeps every subdirectory, keeps only
 * .txt, .umd and .epub files, and sorts the result with the activity's comparator before sending
 * message 0.
 */
package com.quararex.client.activity;

import java.io.File;
import java.util.Collections;

final class FilesDirLoader
    implements Runnable
{

    FilesDirLoader(FilesActivity activity)
    {
        this.activity = activity;
    }

    public final void run()
    {
        activity.scannedItems.clear();
        Object obj = new File(activity.currentPath);
        // listFiles returns null for a path that is not a readable directory, which is why the
        // loop below is guarded.
        File afile[] = ((File) (obj)).listFiles();
        // Reset to empty so that at the root no stale parent path remains.
        activity.lastPath = "";
        if (!activity.currentPath.equals(activity.rootPath))
        {
            activity.lastPath = ((File) (obj)).getParent();
            // obj is reused to hold the parent entry after the File is no longer needed.
            obj = new FileItem(activity);
            ((FileItem) (obj)).name = "\u8FD4\u56DE\u4E0A\u4E00\u7EA7";
            ((FileItem) (obj)).path = activity.lastPath;
            ((FileItem) (obj)).iconRes = 0x7f020077;
            ((FileItem) (obj)).type = 2;
            activity.scannedItems.add(obj);
        }
        if (afile != null)
        {
            int i = 0;
            while (i < afile.length) 
            {
                FileItem fileitem = new FileItem(activity);
                fileitem.name = afile[i].getName();
                fileitem.path = afile[i].getPath();
                if (afile[i].isDirectory())
                {
                    fileitem.iconRes = 0x7f020078;
                    fileitem.type = 1;
                    activity.scannedItems.add(fileitem);
                } else
                {
                    fileitem.type = 0;
                    // The extension test is case-insensitive, so "BOOK.TXT" matches. Files with
                    // any other extension are left out entirely.
                    if (afile[i].getName().toLowerCase().endsWith(".txt"))
                    {
                        fileitem.iconRes = 0x7f020075;
                        activity.scannedItems.add(fileitem);
                    } else
                    if (afile[i].getName().toLowerCase().endsWith(".umd"))
                    {
                        fileitem.iconRes = 0x7f020076;
                        activity.scannedItems.add(fileitem);
                    } else
                    if (afile[i].getName().toLowerCase().endsWith(".epub"))
                    {
                        fileitem.iconRes = 0x7f020074;
                        activity.scannedItems.add(fileitem);
                    }
                }
                i++;
            }
        }
        // Sorting happens once, after every entry has been added.
        Collections.sort(activity.scannedItems, activity.sortComparator);
        // Message 0 tells the handler to also show the current path in the empty view.
        activity.uiHandler.sendEmptyMessage(0);
    }

    final FilesActivity activity;
}
