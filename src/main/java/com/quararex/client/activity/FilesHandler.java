/*
 * Copies the loaders' scanned results into the adapter's list and refreshes the file list. Message
 * 0 additionally writes the current directory path into the empty view.
 */
package com.quararex.client.activity;

import android.os.Handler;
import android.os.Message;

final class FilesHandler extends Handler {
    final FilesActivity activity;

    FilesHandler(FilesActivity activity) {
        super();
        this.activity = activity;
    }

    public final void handleMessage(Message message) {
        // Messages 1, 2 and any other code skip straight to the list refresh.
        switch (message.what) {
        case 1:
        default:
            break;

        case 0:
            activity.emptyView.setText(activity.currentPath);
            break;
        }
        // The adapter's list is replaced wholesale, on the handler's thread, after the loader has
        // finished filling scannedItems.
        activity.listItems.clear();
        activity.listItems.addAll(activity.scannedItems);
        activity.fileList.setAdapter(activity.listAdapter);
        activity.listAdapter.notifyDataSetChanged();
        super.handleMessage(message);
    }
}
