/*
 * Progress dialog that adds a random tip under each message, taken from saved prompt text split on
 * "@".
 */
package telnera.util.custom;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.Random;

import telnera.db.MURP_Save_Content;

/**
 * 等待进度条
 */
public class MURP_Progress_Dialog extends ProgressDialog {
	private String[] prompts = null;
	private int index = 0;
	private Random ran = new Random();

	/**
	 * 
	 * @param context
	 *            上下文
	 */
	public MURP_Progress_Dialog(Context context) {
		super(context);
		Object[] Context_Prompt = MURP_Save_Content.getPrompt(context);
		// With empty saved text, prompts stays null and messages are shown unchanged.
		if (!Context_Prompt[0].toString().equals("")) {
			prompts = Context_Prompt[0].toString().split("@");
		}
	}

	// 在提示文字后附加一条随机提示语
	public void setMessage(String text) {
		if (prompts == null || prompts.length <= index
				|| prompts[index] == null) {
			super.setMessage(text);
			return;
		}
		// The new index always lies in bounds because it comes from nextInt(length).
		index = this.ran.nextInt(this.prompts.length);
		String THE_TEXT = this.prompts[index].toString();
		// "a|b" shows a, then a dashed line, then b.
		THE_TEXT = THE_TEXT.replace("|", "\n------\n");
		text = text + "\n" + THE_TEXT;
		super.setMessage(text);
	}

}
