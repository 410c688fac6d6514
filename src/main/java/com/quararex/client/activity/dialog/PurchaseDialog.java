/*
 * Builds a purchase confirmation dialog from purchase_dialog once, anchored at the bottom and full
 * width; showConfirm then fills it for one order and shows it. The title line and the current and
 * selected chapter lines are formatted from string resources, and a fourth line shows the order
 * text. Both buttons call the same caller listener and then dismiss. Only confirm tags the clicked
 * view, with the BookRecord.
 */
package com.quararex.client.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.quararex.client.R;
import com.quararex.client.activity.ReadingState;
import com.quararex.client.book.Book;
import com.quararex.client.book.model.OrderInfo;
import com.quararex.client.services.BookRecord;

public final class PurchaseDialog {
    public static int MODE_ONE = 1;
    public static int MODE_TWO = 2;
    public static int MODE_THREE = 3;
    
    public Context context;
    public Dialog dialog;
    public View view;

    public PurchaseDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.MyDialog);
        view = LayoutInflater.from(context).inflate(R.layout.purchase_dialog, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window w = dialog.getWindow();
        w.setGravity(Gravity.BOTTOM);
        w.setWindowAnimations(R.style.BottomDialogAnimation);
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = LayoutParams.MATCH_PARENT;
        w.setAttributes(lp);
    }
    
    /**
     * book, state with both currentChapter and selectedChapter, and extra are all dereferenced
     * here, so none may be null; item is only passed on through the tag.
     */
    public final void showConfirm(Book book, ReadingState state, BookRecord item, OrderInfo extra, View.OnClickListener listener) {
        TextView view1 = (TextView) view.findViewById(R.id.tv_purchase_title);
        // The title line shows the book's author through the book_author format string.
        view1.setText(context.getString(R.string.book_author, book.author));

        TextView view2 = (TextView) view.findViewById(R.id.tv_purchase_cur_chapter);
        view2.setText(context.getString(R.string.book_cur_chapter, state.currentChapter.chapterName));

        TextView view3 = (TextView) view.findViewById(R.id.tv_purchase_new_chapter);
        view3.setText(context.getString(R.string.book_new_chapter, state.selectedChapter.chapterName));

        TextView view4 = (TextView) view.findViewById(R.id.tv_purchase_msg);
        view4.setText(extra.orderMsg);
        Button btnOk = (Button) view.findViewById(R.id.btn_buy_ok);
        // New listeners are installed on every call, so a reused instance reports the newest item.
        btnOk.setOnClickListener(new PurchaseConfirmListener(this, item, listener));
        
        Button btnCancel = (Button) view.findViewById(R.id.btn_buy_cancel);
        btnCancel.setOnClickListener(new PurchaseCancelListener(this, listener));
        
        dialog.show();
    }
}
