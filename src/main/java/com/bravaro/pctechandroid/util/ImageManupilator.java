/*
 * Callers pass the layout that holds the ImageView so scaleImage can give the view layout params
 * of the matching class; the bitmap and the view end up the same pixel size.
 */
package com.bravaro.pctechandroid.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Scales a bitmap to fit a square box and sizes its ImageView to match, with layout parameters of
 * the layout that holds the view.
 */
public class ImageManupilator {

	private Context context;

	private ViewGroup layout;

	public ImageManupilator(Context context, RelativeLayout layout) {
		this.context = context;
		this.layout = layout;
	}

	public ImageManupilator(Context context, LinearLayout layout) {
		this.context = context;
		this.layout = layout;
	}

	/**
	 * @param boundBoxInDp the side of the box, in dp, that the image must fit into
	 */
	public void scaleImage(ImageView view, Bitmap bitmap, int boundBoxInDp) {
		// Example: a 100 dp box at density 2 is 200 px; a 400x300 bitmap takes scale min(0.5,
		// 0.667) = 0.5 and becomes 200x150. Smaller bitmaps are scaled up the same way.
		float bounding = boundBoxInDp * context.getResources().getDisplayMetrics().density;
		float scale = Math.min(bounding / bitmap.getWidth(), bounding / bitmap.getHeight());
		int width = Math.round(bitmap.getWidth() * scale);
		int height = Math.round(bitmap.getHeight() * scale);
		view.setImageBitmap(Bitmap.createScaledBitmap(bitmap, width, height, true));
		// A view's layout params must be of its parent's class; the constructors accept only
		// RelativeLayout and LinearLayout, so else means LinearLayout.
		if (layout instanceof RelativeLayout) {
			view.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
		} else {
			view.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		}
	}
}
