/*
 * Shows a two-row variant of the course-selection menu and sends each row to a detail screen
 * together with the caller's type extra. It reuses the layout and adapter of
 * MURP_School_My_College_SemesterXK but hides the prompt button. It adds itself to
 * MURP_Main_Service.allActivity in onCreate and removes itself in onDestroy. Its refresh does
 * nothing because it never queues a task.
 */
package telnera.ui.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.garrotec.student.u10697.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import telnera.db.MURP_Click_Sum;
import telnera.logic.MURP_Main_Service;
import telnera.ui.adapter.MURP_School_My_College_SemesterXK_Adapter;

public class MURP_School_My_College_SemesterXK_List extends ListActivity
		implements IMurpActivity {
	private String type;
	private String title;
	private TextView tv;
	private Button btback;
	private Button murp_school_my_college_semesterxk_prompt;

	public static int errorCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.murp_school_my_college_semesterxk);
		// init needs the layout already set so the adapter attaches to its list; the extras are
		// read afterwards because init does not use them.
		init();
		title = (String) this.getIntent().getSerializableExtra("title");
		type = (String) this.getIntent().getSerializableExtra("type");
		tv = (TextView) findViewById(R.id.murp_school_my_college_semesterxk_content_text);
		tv.setText(title);

		murp_school_my_college_semesterxk_prompt = (Button) findViewById(R.id.murp_school_my_college_semesterxk_prompt);
		// The shared layout includes the prompt button; here it is hidden and given no listener.
		murp_school_my_college_semesterxk_prompt.setVisibility(View.GONE);
		btback = (Button) findViewById(R.id.murp_school_my_college_semesterxk_back);
		btback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MURP_School_My_College_SemesterXK_List.this.finish();
			}
		});
		// Added to the shared activity list; onDestroy removes it, so these two calls must stay
		// paired.
		MURP_Main_Service.allActivity.add(this);

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Keys use the same prefix and positions as the eight-row screen, so a tap on row 0 here
		// records the same key as a tap on that screen's row 0.
		MURP_Click_Sum.Insert_Click("s_school_xk_" + position, this);
		Intent intent;
		// Row 0 opens the _Ok screen and row 1 the _Public_Send screen, both with xklb 0; any
		// other position does nothing.
		switch (position) {
		case 0:
			intent = new Intent(this,
					MURP_School_My_College_SemesterXK_Ok.class);
			intent.putExtra("title", this.getResources().getString(
					R.string.murp_college_Examination_ybkc));
			intent.putExtra("type", type);
			intent.putExtra("xklb", 0);
			startActivity(intent);
			break;
		case 1:
			intent = new Intent(this,
					MURP_School_My_College_SemesterXK_Public_Send.class);
			intent.putExtra("title", this.getResources().getString(
					R.string.murp_college_Examination_kbkc));
			intent.putExtra("type", type);
			intent.putExtra("xklb", 0);
			startActivity(intent);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MURP_Main_Service.allActivity.remove(this);
		finish();

	}

	public void init() {
		// Rows must stay in this order to match the switch in onListItemClick.
		List<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> map7 = new HashMap<String, Object>();
		map7.put("itext", this.getResources().getString(
				R.string.murp_college_Examination_ybkc));
		myGroup.add(map7);

		HashMap<String, Object> map0 = new HashMap<String, Object>();
		map0.put("itext", this.getResources().getString(
				R.string.murp_college_Examination_kbkc));
		myGroup.add(map0);

		MURP_School_My_College_SemesterXK_Adapter adapter = new MURP_School_My_College_SemesterXK_Adapter(
				this, myGroup);
		this.setListAdapter(adapter);

	}

	/**
	 * Left empty because this screen queues no task, so it has no result to handle.
	 */
	public void refresh(Object... param) {
	}

}
