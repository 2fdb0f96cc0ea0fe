// Stands in for the iFlytek speech SDK's com.iflytek.ui.RecognizerDialog (microphone and recognition service):
// show() "hears" the text of the system property iflytek.text, set by a test or run, and delivers it on the
// main thread as one result, then onEnd(null); with no text set it ends with a SpeechError.
// The engine and sample rate settings have no effect here.
package com.iflytek.ui;

import java.util.ArrayList;

import android.content.Context;
import android.os.Handler;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;

public class RecognizerDialog {
	private final Handler handler;
	private RecognizerDialogListener listener;

	public RecognizerDialog(Context context, String params) {
		handler = new Handler(context.getMainLooper());
	}

	public void setEngine(String engine, String params, String grammar) {
	}

	public void setSampleRate(SpeechConfig.RATE rate) {
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	public void show() {
		final RecognizerDialogListener l = listener;
		final String text = System.getProperty("iflytek.text");
		handler.post(new Runnable() {
			public void run() {
				if (l == null) {
					return;
				}
				if (text == null || text.length() == 0) {
					l.onEnd(new SpeechError("no speech recognised"));
					return;
				}
				ArrayList<RecognizerResult> results = new ArrayList<RecognizerResult>();
				results.add(new RecognizerResult(text));
				l.onResults(results, true);
				l.onEnd(null);
			}
		});
	}

	public void cancel() {
		handler.removeCallbacksAndMessages(null);
	}
}
