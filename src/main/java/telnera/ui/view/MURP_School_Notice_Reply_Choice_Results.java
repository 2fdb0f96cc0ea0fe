/*
 * Bar chart of vote counts. The constructor parses column 1 of each result row into counts. onDraw
 * scales the bars so that the largest reaches the top text margin, writes each bar's 1-based
 * option number below it and its count with an integer percentage above it, and cycles through six
 * colours.
 */
package telnera.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * 调研/投票结果柱状图：每个选项一根柱子（下方为选项序号 1..n，上方为票数和百分比）；
 * results 为 Custom_String.splitsString(replycontent) 的 {代码, 票数}
 */
public class MURP_School_Notice_Reply_Choice_Results extends android.view.View {

	private static final int[] COLORS = { 0xFF1E88E5, 0xFFE53935, 0xFF43A047, 0xFFFB8C00, 0xFF8E24AA, 0xFF00ACC1 };
	private final int[] counts;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MURP_School_Notice_Reply_Choice_Results(Context context, String[][] results, int width, int height) {
		super(context);
		// A null results array gives zero counts, and onDraw then draws nothing.
		counts = new int[results == null ? 0 : results.length];
		for (int i = 0; i < counts.length; i++) {
			try {
				counts[i] = Integer.parseInt(results[i][1].trim());
			} catch (NumberFormatException e) {
				// A count that is not a number is charted as 0.
				counts[i] = 0;
			}
		}
		setMinimumWidth(width);
		setMinimumHeight(height);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int n = counts.length;
		if (n == 0)
			return;
		// max starts at 1, so when every count is 0 the division stays defined and all bars are
		// flat.
		int total = 0, max = 1;
		for (int c : counts) {
			total += c;
			max = Math.max(max, c);
		}
		float text = Math.max(10, getHeight() / 12f);
		paint.setTextSize(text);
		float slot = getWidth() / (float) n, bottom = getHeight() - text * 1.5f, top = text * 1.5f;
		paint.setColor(Color.GRAY);
		canvas.drawLine(0, bottom, getWidth(), bottom, paint);
		for (int i = 0; i < n; i++) {
			// Bar height is relative to the largest count: with counts {12, 5}, bar 1 fills the
			// full span and bar 2 fills 5/12 of it.
			float cx = slot * i + slot / 2, barTop = bottom - (bottom - top) * counts[i] / max;
			paint.setColor(COLORS[i % COLORS.length]);
			canvas.drawRect(cx - slot / 4, barTop, cx + slot / 4, bottom, paint);
			paint.setColor(Color.BLACK);
			canvas.drawText(String.valueOf(i + 1), cx, getHeight() - text * 0.3f, paint);
			// The percentage uses integer division, so {12, 5} shows 70% and 29%, and the values
			// can add up to less than 100.
			canvas.drawText(counts[i] + (total > 0 ? " (" + (counts[i] * 100 / total) + "%)" : ""), cx, barTop - text * 0.3f, paint);
		}
	}
}
