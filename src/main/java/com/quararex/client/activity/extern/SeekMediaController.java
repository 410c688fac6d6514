/*
 * Extends the platform media controller in two ways. setAnchorView replaces the stock progress bar
 * with one inflated from the seekbar layout, reaching the private fields mRoot, mProgress and
 * mSeekListener by reflection. An ImageView overlay is also tied to the controls: it appears with
 * them and disappears with them or when their timeout expires. show posts a delayed message to the
 * handler, whose only work is hiding the overlay.
 */
package com.quararex.client.activity.extern;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;

import com.quararex.client.R;

import java.lang.reflect.Field;

public final class SeekMediaController extends MediaController {

    private Handler handler;
    private ImageView overlay;

    /**
     * Depth-first search: returns the parent of the first SeekBar among root's descendants, or
     * null when there is none.
     */
    private ViewGroup findSeekBarParent(ViewGroup root) {
        ViewGroup parent = null;
        for (int i = 0; i < root.getChildCount(); i++) {
            View view = root.getChildAt(i);
            if (view instanceof SeekBar) {
                parent = (ViewGroup) view.getParent();
                break;
            } else if (view instanceof ViewGroup) {
                parent = findSeekBarParent((ViewGroup) view);
                if (parent != null) break;
            }
        }
        return parent;
    }
    
    @Override
    public final void hide() {
        super.hide();
        overlay.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void setAnchorView(View view) {
        super.setAnchorView(view);
        try {
            // 初始化自定义拖动条和外层的容器
            SeekBar seekBar = (SeekBar) LayoutInflater.from(getContext()).inflate(R.layout.seekbar, null);
            Field field = MediaController.class.getDeclaredField("mRoot");
            field.setAccessible(true);
            // If no SeekBar is found, seekBarParentView is null and the next call throws. The
            // catch blocks below only log this, and the stock bar stays.
            ViewGroup seekBarParentView = findSeekBarParent((ViewGroup) field.get(this));

            // 找到容器中的拖动条位置，找不到时取 1
            int index = 1;
            int size = seekBarParentView.getChildCount();
            for (int i = 0; i < size; i++) {
                View childView = seekBarParentView.getChildAt(i);
                if (childView instanceof SeekBar) {
                    index = i;
                    break;
                }
            }
            // The new bar goes in at the index the old one left, so its neighbours keep their
            // order. A weight of 1 gives it the leftover width when the parent is a LinearLayout.
            seekBarParentView.removeViewAt(index);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            seekBarParentView.addView(seekBar, index, layoutParams);

            // 为自定义拖动条设置监听器
            Field seekBarField = MediaController.class.getDeclaredField("mProgress");
            seekBarField.setAccessible(true);
            // Storing the new bar in mProgress, and giving it the listener from mSeekListener,
            // makes the controller's own progress and seek code act on the new bar instead of the
            // removed one.
            seekBarField.set(this, seekBar);
            Field listenerField = MediaController.class.getDeclaredField("mSeekListener");
            listenerField.setAccessible(true);
            SeekBar.OnSeekBarChangeListener listener = (SeekBar.OnSeekBarChangeListener) listenerField.get(this);
            seekBar.setOnSeekBarChangeListener(listener);
            
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void show(int timeout) {
        super.show(timeout);
        overlay.setVisibility(View.VISIBLE);
        // Cancels any pending hide, so an earlier, shorter timeout cannot hide the overlay while
        // the controls show. A timeout of 0 schedules nothing, and the overlay stays until hide
        // runs. Example: show(3000) then show(0) drops the 3000 ms hide.
        handler.removeMessages(1);
        if (timeout != 0) {
            Message msg = handler.obtainMessage(1);
            handler.sendMessageDelayed(msg, timeout);
        }
    }

    /** overlay is shown with the controls and hidden with them, or when their timeout runs out. */
    public SeekMediaController(Context context, ImageView overlay) {
        super(context);
        this.overlay = overlay;
        // The handler is tied to the Looper of the thread building the controller. Any message it
        // receives hides the overlay.
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                SeekMediaController.this.overlay.setVisibility(View.INVISIBLE);
            }
        };
    }
}
