package com.quararex.client.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A book's cover in the shelf, list and picker rows. Covers are set on it like on any image view
 * (ImageLoader, setImageBitmap, setImageResource); reset() clears the image before a recycled row
 * shows another book.
 */
public class BookButton extends ImageView
{
	public BookButton(Context context)
	{
		super(context);
	}

	public BookButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void reset()
	{
		setImageDrawable(null);
	}
}
