package com.quararex.client.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The shelf: a grid of book cells, three to a row (BookShelfAdapter pads its cells by column).
 */
public class ShelvesView extends GridView
{
	public ShelvesView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setNumColumns(3);
	}
}
