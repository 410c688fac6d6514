/*
 * Combines destBitmap with the cover_mask bitmap inside a 120x120 offscreen layer. onDraw does not
 * call super, so the ImageView's own drawable is not drawn by this method.
 */
package com.quararex.client.activity.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quararex.client.R;

public class Mask extends ImageView {
	private Bitmap maskBitmap;
	private Bitmap destBitmap;
    public Mask(Context context, AttributeSet attributeSet) {
    	super(context, attributeSet);
    	maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cover_mask);
    }
    public Mask(Context context, AttributeSet attributeSet, int defStyle) {
    	super(context, attributeSet, defStyle);
    }
    
    @Override
    protected void onDraw(Canvas canvas){
    	Paint paint = new Paint();
		paint.setFilterBitmap(false);
		paint.setStyle(Paint.Style.STROKE);
		paint.setShader(null);
		paint.setStyle(Paint.Style.FILL);
    	// Offscreen layer from 0 to 120 on both axes. Drawing outside it is clipped, and
    	// restoreToCount blends the layer back onto the view.
    	int layerId = canvas.saveLayer(0, 0, 120, 120, null, Canvas.MATRIX_SAVE_FLAG |
                Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                Canvas.CLIP_TO_LAYER_SAVE_FLAG);
    	
    	canvas.translate(0,0);	
		//在 120x120 的图层上以 SRC_IN 模式合成底图与遮罩
		if (destBitmap != null) {
			canvas.drawBitmap(destBitmap, 0, 0, paint);
		}
		// SRC_IN keeps the mask's pixels only where the layer already has alpha, that is, where
		// destBitmap was drawn. With no destBitmap the layer is empty and nothing shows.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
		canvas.drawBitmap(maskBitmap, 0, 0, paint);
		paint.setXfermode(null);
		canvas.restoreToCount(layerId);
    	
    }
    
}
