/*
 * Lets the user search classrooms by a time-slot filter and a typed room name, and shows the
 * returned rooms in a pull-to-refresh list. init builds the screen, fills the six-entry filter
 * popup and sets keyword to match its first entry. The search button sends task 164 and a
 * pull-down sends task 165; both carry the current keyword and jsmc. Results come back through
 * refresh: its first argument picks the branch and its second carries the rows. The static
 * errorCode, which this class only reads, decides between showing rows and showing a toast. The
 * activity adds itself to MURP_Main_Service.allActivity on create and removes itself on destroy.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.garrotec.student.u10697.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.adapter.MURP_Classroom_List_Pull_Down_Adapter;
import telnera.ui.adapter.MURP_School_My_College_Content_Adapter;
import telnera.ui.view.MURP_School_My_College_Content_Pull;

/**
 * @ClassName: MURP_School_My_College_Classroom
 * @Description: 我的学院中教室资讯的搜索界面
 */

public class MURP_School_My_College_Classroom extends Activity implements
		IMurpActivity, MURP_School_My_College_Content_Pull.OnPullDownListener,
		AdapterView.OnItemClickListener {
	// 错误代码
	public static int errorCode;
	// 标题文字
	private TextView murp_school_my_college_classroom_search_layout_text;
	// 返回键
	private Button murp_school_my_college_classroom_search_layout_back;
	// 搜索教室的标签名字
	private String jsmc = "";
	// 搜索教室的关键字
	private String keyword;
	// 搜索教室的文本内容
	private EditText murp_school_my_college_classroom_search_layout_edittext;
	private ImageView murp_school_my_college_classroom_search_layout_searchBut;
	// 下拉列表框
	private LinearLayout murp_school_my_college_classroom_search_layout_spinnerid;
	// 下拉列表的文字
	private TextView murp_school_my_college_classroom_search_layout_spinnerid_text;
	/**
	 * Built once in init over listdate and reused by every popup that showWindow creates, so popup
	 * positions are listdate indices.
	 */
	private MURP_Classroom_List_Pull_Down_Adapter adapterpop;
	// 下拉列表的数据
	private ArrayList<String> listdate;
	// 布局
	private LinearLayout layout;
	// 下拉列表框
	private ListView poplistView;
	// 下拉列表框的弹出窗口
	private PopupWindow popupWindow;
	/**
	 * Pull-to-refresh container whose pull-down calls back onRefresh. notifyDidLoad is called on
	 * it at start and after every result branch.
	 */
	private MURP_School_My_College_Content_Pull PSchoolContentView;
	/**
	 * Null until the first non-empty result. Each successful result afterwards installs a new
	 * adapter over the returned list.
	 */
	private MURP_School_My_College_Content_Adapter adapter;
	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init runs before registration, so the layout and listeners already exist once the
		// activity is in allActivity.
		init();
		MURP_Main_Service.allActivity.add(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MURP_Main_Service.allActivity.remove(this);
		// finish follows the removal, so one call both unregisters and closes the screen.
		finish();
	}

	@Override
	public void init() {
		setContentView(R.layout.murp_school_my_college_classroom_search_layout);
		murp_school_my_college_classroom_search_layout_text = (TextView) findViewById(R.id.murp_school_my_college_classroom_search_layout_text);
		murp_school_my_college_classroom_search_layout_text.setText(getResources().getString(R.string.murp_school_my_college_zx));
		murp_school_my_college_classroom_search_layout_back = (Button) findViewById(R.id.murp_school_my_college_classroom_search_layout_back);
		murp_school_my_college_classroom_search_layout_back
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Calls onDestroy directly rather than finish. That removes the activity
						// from allActivity and then finishes it.
						onDestroy();
					}
				});
		murp_school_my_college_classroom_search_layout_edittext = (EditText) findViewById(R.id.murp_school_my_college_classroom_search_layout_edittext);
		murp_school_my_college_classroom_search_layout_searchBut = (ImageView) findViewById(R.id.murp_school_my_college_classroom_search_layout_searchBut);
		murp_school_my_college_classroom_search_layout_searchBut
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Hides the soft keyboard before the request goes out, so the result list
						// is not covered.
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(
								murp_school_my_college_classroom_search_layout_edittext
										.getWindowToken(), 0);
						// jsmc is only read when the search button is pressed; a pull-down before
						// the first search sends the empty name (every room).
						jsmc = murp_school_my_college_classroom_search_layout_edittext
								.getText().toString();
						PSchoolContentView.refresh();
						HashMap<String, String> tparam = new HashMap<String, String>();
						tparam.put("keyword", keyword);
						tparam.put("jsmc", jsmc);
						// The reply to this request arrives through refresh.
						MURP_Task task = new MURP_Task(164, tparam);
						MURP_Main_Service.newTask(task);
					}
				});
		murp_school_my_college_classroom_search_layout_spinnerid = (LinearLayout) findViewById(R.id.murp_school_my_college_classroom_search_layout_spinnerid);
		// Order matters: position i here must match case i of the popup's item listener. For
		// example, position 2 gives ClassroomAfternoon.
		listdate = new ArrayList<String>();
		listdate.add(getResources().getString(
				R.string.murp_college_classroom_xzx));
		listdate.add(getResources().getString(
				R.string.murp_college_classroom_swzx));
		listdate.add(getResources().getString(
				R.string.murp_college_classroom_xwzx));
		listdate.add(getResources().getString(
				R.string.murp_college_classroom_wzx));
		listdate.add(getResources().getString(
				R.string.murp_college_classroom_mtzx));
		listdate.add(getResources().getString(
				R.string.murp_college_classroom_qtzx));
		adapterpop = new MURP_Classroom_List_Pull_Down_Adapter(this, listdate);
		murp_school_my_college_classroom_search_layout_spinnerid_text = (TextView) findViewById(R.id.murp_school_my_college_classroom_search_layout_spinnerid_text);
		murp_school_my_college_classroom_search_layout_spinnerid_text
				.setText((CharSequence) adapterpop.getItem(0));
		// Must agree with item 0 shown on the label just above. Keep the two in step if the first
		// entry changes.
		keyword = "ClassroomNextlesoon";
		murp_school_my_college_classroom_search_layout_spinnerid
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showWindow(v);
					}
				});
		PSchoolContentView = (MURP_School_My_College_Content_Pull) findViewById(R.id.murp_school_my_college_classroom_search_layout_list);
		PSchoolContentView.setOnPullDownListener(this);
		mListView = PSchoolContentView.getListView();
		mListView.setOnItemClickListener(this);
		mListView.setDivider(null);
		mListView.setCacheColorHint(0);
		if (PSchoolContentView != null) {
			// Called once at start, before any request has been sent.
			PSchoolContentView.notifyDidLoad();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void refresh(Object... param) {
		// param[0] must be an Integer branch index and param[1] the row list. A shorter array or a
		// non-Integer index throws.
		int index = (Integer) param[0];
		List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) param[1];
		switch (index) {
		// Branch 0: with errorCode 0, the old rows are cleared before the new list is checked, so
		// an empty reply leaves the list blank and shows a toast. Any nonzero code keeps the old
		// rows and shows the same toast.
		case 0:
			if (errorCode == 0) {
				if (adapter != null) {
					adapter.alls.clear();
					adapter.notifyDataSetChanged();
				}
				if (list != null && list.size() > 0) {
					adapter = new MURP_School_My_College_Content_Adapter(this,
							list);
					mListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} else {
					Toast
							.makeText(
									MURP_School_My_College_Classroom.this,
									getResources()
											.getString(
													R.string.murp_college_Evaluation_xxsj),
									5000).show();
				}
			} else
				Toast.makeText(
						MURP_School_My_College_Classroom.this,
						getResources().getString(
								R.string.murp_college_Evaluation_xxsj), 5000)
						.show();
			if (PSchoolContentView != null) {
				PSchoolContentView.notifyDidLoad();
			}
			break;
		// Branch 1: a null list shows a toast, but an empty non-null list is still installed as
		// the adapter, unlike branch 0.
		case 1:
			if (errorCode == 0) {
				if (list != null) {
					if (adapter == null) {
						adapter = new MURP_School_My_College_Content_Adapter(
								this, list);
						mListView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					} else
						adapter.DelAllData();
					adapter = new MURP_School_My_College_Content_Adapter(this,
							list);
					mListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} else
					Toast
							.makeText(
									MURP_School_My_College_Classroom.this,
									getResources()
											.getString(
													R.string.murp_college_Evaluation_xxsj),
									5000).show();
			}
			// Only -2 and -3 get their own message here. Any other nonzero code just ends the load
			// without feedback.
			if (errorCode == -2)
				Toast
						.makeText(
								MURP_School_My_College_Classroom.this,
								getResources().getString(
										R.string.murp_college_Evaluation_hqsb),
								5000).show();
			if (errorCode == -3) 
				Toast.makeText(MURP_School_My_College_Classroom.this, getResources().getString(R.string.murp_college_Evaluation_wlgl), 5000).show();
			if (PSchoolContentView != null) {
				PSchoolContentView.notifyDidLoad();
			}
			break;
		default:
			break;
		}
	}

	// 打开下拉窗口
	public void showWindow(View v) {
		// A new layout, list and popup are built on every open; only adapterpop is shared between
		// them.
		layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.murp_classroom_list_title_spineer, null);
		poplistView = (ListView) layout
				.findViewById(R.id.classroom_list_title_spineer_listView);
		poplistView.setAdapter(adapterpop);
		popupWindow = new PopupWindow(v);
		// The popup is a third of the screen width, whatever the spinner's width is.
		popupWindow.setWidth(MURP_Task.screenWidth / 3);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that touches outside the popup can dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// With a 720px screen the popup is 240px wide. Over a 160px spinner the offset below is
		// -(240-160)/2 = -40, so the popup overhangs each side by 40px.
		popupWindow.setContentView(layout);
		// 弹出窗口相对下拉框水平居中
		popupWindow.showAsDropDown(v, -((popupWindow.getWidth() - murp_school_my_college_classroom_search_layout_spinnerid
				.getWidth()) / 2), 0);
		poplistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				murp_school_my_college_classroom_search_layout_spinnerid_text
						.setText(listdate.get(position));
				popupWindow.dismiss();
				// Only the label and keyword change. The new filter is sent with the next search
				// or pull-down, not now.
				switch (position) {
				case 0:
					keyword = "ClassroomNextlesoon";
					break;
				case 1:
					keyword = "ClassroomMorning";
					break;
				case 2:
					keyword = "ClassroomAfternoon";
					break;
				case 3:
					keyword = "ClassroomNight";
					break;
				case 4:
					keyword = "ClassroomNextday";
					break;
				case 5:
					keyword = "ClassroomDay";
					break;
				// Positions beyond 5 leave keyword unchanged.
				default:
					break;
				}
			}
		});
	}

	/**
	 * Row taps reach this listener but have no effect.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onRefresh() {
		// Repeats the last search with the currently selected filter, but as task 165 instead of
		// 164.
		HashMap<String, String> tparam = new HashMap<String, String>();
		tparam.put("keyword", keyword);
		tparam.put("jsmc", jsmc);
		MURP_Task task = new MURP_Task(165, tparam);
		MURP_Main_Service.newTask(task);
	}

	@Override
	public void onMore() {

	}
}
