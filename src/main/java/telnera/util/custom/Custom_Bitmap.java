/*
 * Bitmap helpers. One loads a drawable resource as a bitmap and draws it from its Drawable when
 * decoding gives nothing. The other copies a bitmap with transparent rounded corners.
 */
package telnera.util.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * 图片工具
 */
public class Custom_Bitmap {

	/**
	 * 读取默认头像/图片：decodes a drawable resource (RGB_565); a resource that is not a bitmap
	 * file is drawn into one.
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 takes half the memory of ARGB_8888 but has no alpha.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap b = null;
		try {
			InputStream is = context.getResources().openRawResource(resId);
			b = BitmapFactory.decodeStream(is, null, opt);
			is.close();
		} catch (Exception e) {
			// A decode error is logged, b stays null, and the Drawable fallback below runs.
			Custom_String.saveString("readBitMap", "resId = " + resId, e.toString());
		}
		if (b == null) {
			Drawable d = context.getResources().getDrawable(resId);
			// The size is at least 1×1, because intrinsic sizes can be -1 for drawables that have
			// none.
			int w = Math.max(1, d.getIntrinsicWidth()), h = Math.max(1, d.getIntrinsicHeight());
			b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			d.setBounds(0, 0, w, h);
			d.draw(new Canvas(b));
		}
		return b;
	}

	/**
	 * 圆角图片
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		// ARGB_8888 is needed so the cut-off corners can be transparent.
		Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		// The rounded rectangle is drawn first as a mask; SRC_IN then keeps the bitmap's pixels
		// only where the mask is opaque.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return out;
	}
}
