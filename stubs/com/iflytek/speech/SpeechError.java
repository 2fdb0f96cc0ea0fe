// Stands in for the iFlytek speech SDK's com.iflytek.speech.SpeechError: why a recognition ended without a result.
package com.iflytek.speech;

public class SpeechError extends Exception {
	public SpeechError(String message) {
		super(message);
	}
}
