/*
 * Mutable holder for four integer edge offsets: left, top, right and bottom.
 */
package com.quararex.client.activity;

public final class Margins {
	public int left;
	public int top;
	public int right;
	public int bottom;
}
