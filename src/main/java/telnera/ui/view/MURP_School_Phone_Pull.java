/*
 * Pull-to-refresh list type that adds just its own empty listener subtype and a setter that stores
 * the listener in the inherited listener field.
 */
package telnera.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新、加载更多列表（见 MURP_Pull_Down_View）
 */
public class MURP_School_Phone_Pull extends MURP_Pull_Down_View {

	public interface OnPullDownListener extends MURP_Pull_Down_View.OnPullListener {
	}

	public MURP_School_Phone_Pull(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPullDownListener(OnPullDownListener listener) {
		this.listener = listener;
	}
}
