/*
 * A VideoView that reports its stored width and height as its measured size, 800 by 300 pixels by
 * default, whatever the parent's measure specs. setVideoSize changes that size, fixes the surface
 * buffer size and triggers a new layout.
 */
package com.telvito.maxplayer.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {

	int width = 800;
	int height = 300;

	public CustomVideoView(Context context) {
		super(context);
	}

	public CustomVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public void setVideoSize(int width, int height) {
		this.height = height;
		this.width = width;
		getHolder().setFixedSize(width, height);
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(width, height);
	}

}
