// Stands in for the iFlytek speech SDK's com.iflytek.speech.SpeechConfig (sample rates).
package com.iflytek.speech;

public class SpeechConfig {
	public enum RATE {
		rate8k
	}
}
