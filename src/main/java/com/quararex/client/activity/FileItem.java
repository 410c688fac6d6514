/*
 * One row in the file browser: display name, path, icon resource and a type that the loaders set
 * to 0 for files, 1 for directories and 2 for the parent entry.
 */
package com.quararex.client.activity;

public final class FileItem
{

    public FileItem(FilesActivity activity)
    {
        this.activity = activity;
    }

    public int iconRes;
    public String name;
    public String path;
    public int type;
    final FilesActivity activity;
}
