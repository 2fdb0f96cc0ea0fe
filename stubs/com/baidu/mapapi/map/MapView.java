// Stand-in for the Baidu map SDK's MapView (a map renderer, not rebuilt): a plain placeholder, a pale
// field with a marker in the middle for the place the screen is about.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private final Paint marker = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		marker.setColor(0xFFD32F2F);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFE4EDD8);
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, 8 * getResources().getDisplayMetrics().density, marker);
	}
}
