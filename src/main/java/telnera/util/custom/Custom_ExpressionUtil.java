/*
 * Replaces each emoticon code of the form f0 followed by two digits with an ImageSpan. The code's
 * number indexes imageIds to find the image, and the code text itself stays in the string.
 */
package telnera.util.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.garrotec.student.u10697.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情：聊天文字中的表情代码 f000..f017 换成表情图片
 */
public class Custom_ExpressionUtil {

	/** 表情图片，下标即代码的序号；表情面板也会重新填写 */
	public static int[] imageIds = { R.drawable.f000, R.drawable.f001, R.drawable.f002, R.drawable.f003,
			R.drawable.f004, R.drawable.f005, R.drawable.f006, R.drawable.f007, R.drawable.f008, R.drawable.f009,
			R.drawable.f010, R.drawable.f011, R.drawable.f012, R.drawable.f013, R.drawable.f014, R.drawable.f015,
			R.drawable.f016, R.drawable.f017 };

	/**
	 * This pattern accepts f000 through f099; any code beyond the end of the array is skipped
	 * below.
	 */
	private static final Pattern CODE = Pattern.compile("f0\\d\\d");

	public static SpannableString getExpressionString(Context context, String str) {
		SpannableString s = new SpannableString(str == null ? "" : str);
		Matcher m = CODE.matcher(s);
		while (m.find()) {
			// substring(1) drops the 'f': "f017" becomes 17.
			int i = Integer.parseInt(m.group().substring(1));
			// Skips a missing array, an index past its end, or a 0 entry, since the array is
			// public and can be refilled.
			if (imageIds == null || i >= imageIds.length || imageIds[i] == 0)
				continue;
			Bitmap b = BitmapFactory.decodeResource(context.getResources(), imageIds[i]);
			if (b != null)
				s.setSpan(new ImageSpan(context, b), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return s;
	}
}
