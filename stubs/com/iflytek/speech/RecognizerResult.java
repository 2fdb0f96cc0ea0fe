// Stands in for the iFlytek speech SDK's com.iflytek.speech.RecognizerResult: one recognised text.
package com.iflytek.speech;

public class RecognizerResult {
	public String text;

	public RecognizerResult(String text) {
		this.text = text;
	}
}
