/*
 * Defines two calls a screen supports: init and a variadic refresh.
 */
package telnera.ui.activity;

public interface IMurpActivity {
	/**
	 * 初始化
	 */
	public void init();
	
	public void refresh(Object... param);
}
