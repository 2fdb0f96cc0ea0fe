/*
 * Shows a fixed eight-row menu of course-selection categories and opens a detail screen for the
 * tapped row. The prompt button queues task 129 in the background. init builds the rows, and
 * onListItemClick maps a row position to a target activity and its extras. When refresh receives a
 * result it parses the JSON with Gson and shows four values of the first returned record in a
 * reused popup dialog. The activity adds itself to MURP_Main_Service.allActivity in onCreate and
 * removes itself in onDestroy.
 */
package telnera.ui.activity;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garrotec.student.u10697.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import telnera.db.MURP_Click_Sum;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.adapter.MURP_School_My_College_SemesterXK_Adapter;
import telnera.util.custom.Custom_Inspection_ResponsetHeader;
import telnera.util.custom.Custom_Inspection_TheReturn;
import telnera.util.custom.Custom_Inspection_xfyq_model;
import telnera.util.custom.MURP_Progress_Dialog;

public class MURP_School_My_College_SemesterXK extends ListActivity implements
		IMurpActivity {
	private String type;
	private String title;
	private TextView tv;
	private Button btback;
	/**
	 * Created on the first prompt tap and reused after that; refresh cancels it whenever it runs,
	 * whatever the result index.
	 */
	private MURP_Progress_Dialog pd;

	/**
	 * Holds the most recently parsed response and is replaced on each parse in refresh.
	 */
	private Custom_Inspection_TheReturn Inspection;
	private Button murp_school_my_college_semesterxk_prompt;
	private TextView murp_class_sdjustment_apply_list_popupwindow_title;
	/**
	 * Created once, on the first result that has records, and reused; each later result only
	 * replaces its content view.
	 */
	private Dialog myDialog;
	private LinearLayout layout;
	/**
	 * Status of the last request, which refresh reads to choose between parsing and an error
	 * toast; this class never assigns it, and being static it is shared by every instance.
	 */
	public static int errorCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.murp_school_my_college_semesterxk);
		// init runs right after setContentView so the adapter attaches to the list in the inflated
		// layout; the title and type extras are read afterwards because init does not use them.
		init();
		// Both extras are cast to String; type is only passed on unchanged to the screens opened
		// from the list.
		title = (String) this.getIntent().getSerializableExtra("title");
		type = (String) this.getIntent().getSerializableExtra("type");
		tv = (TextView) findViewById(R.id.murp_school_my_college_semesterxk_content_text);
		tv.setText(title);

		murp_school_my_college_semesterxk_prompt = (Button) findViewById(R.id.murp_school_my_college_semesterxk_prompt);
		murp_school_my_college_semesterxk_prompt
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Built lazily so a screen that never taps the prompt never creates one.
						if (pd == null) {
							pd = new MURP_Progress_Dialog(
									MURP_School_My_College_SemesterXK.this);
						}
						pd.setMessage("正在获取帮助信息...");
						pd.show();
						HashMap<String, String> tparam = new HashMap<String, String>();
						// Queues task 129 with an empty parameter map; the progress dialog stays
						// up until refresh runs.
						MURP_Task task = new MURP_Task(
								129, tparam);
						MURP_Main_Service.newTask(task);

					}
				});

		btback = (Button) findViewById(R.id.murp_school_my_college_semesterxk_back);
		btback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MURP_School_My_College_SemesterXK.this.finish();
			}
		});
		// Adds this screen to the shared activity list; onDestroy removes it again, so the two
		// calls must stay paired.
		MURP_Main_Service.allActivity.add(this);

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Each tap is counted before navigation under a key built from the row position, so
		// position 3 records "s_school_xk_3".
		MURP_Click_Sum.Insert_Click("s_school_xk_" + position, this);
		Intent intent;
		// Positions follow the row order built in init, so reordering rows there changes which
		// screen each row opens. Row 0 opens the _Ok screen. Rows 1 to 7 open the _Public_Send
		// screen with xklb equal to position minus one, so row 4 sends xklb 3. Each row passes its
		// own label as the title.
		switch (position) {
		case 0:
			intent = new Intent(this,
					MURP_School_My_College_SemesterXK_Ok.class);
			intent.putExtra("title", this.getResources().getString(
					R.string.murp_college_Examination_yxkc));
			intent.putExtra("type", type);
			intent.putExtra("xklb", 0);
			startActivity(intent);
			break;
		case 1:
			intent = new Intent(this,
					MURP_School_My_College_SemesterXK_Public_Send.class);
			intent.putExtra("title", this.getResources().getString(
					R.string.murp_college_Examination_ggxk));
			intent.putExtra("type", type);
			intent.putExtra("xklb", 0);
			startActivity(intent);
			break;
		case 2:
			intent = new Intent(this,
					MURP_School_My_College_SemesterXK_Public_Send.class);
			intent.putExtra("title", this.getResources().getString(
					R.string.murp_college_Examination_zxk));
			intent.putExtra("type", type);
			intent.putExtra("xklb", 1);
			startActivity(intent);
			break;
		case 3:
			intent = new Intent(this,
					MURP_School_My_College_SemesterXK_Public_Send.class);
			intent.putExtra("title", this.getResources().getString(
					R.string.murp_college_Examination_tyxx));
			intent.putExtra("type", type);
			intent.putExtra("xklb", 2);
			startActivity(intent);
			break;
		case 4:
			intent = new Intent(this,
					MURP_School_My_College_SemesterXK_Public_Send.class);
			intent.putExtra("title", this.getResources().getString(
					R.string.murp_college_Examination_xsyt));
			intent.putExtra("type", type);
			intent.putExtra("xklb", 3);
			startActivity(intent);
			break;
		case 5:
			intent = new Intent(this,
					MURP_School_My_College_SemesterXK_Public_Send.class);
			intent.putExtra("title", this.getResources().getString(
					R.string.murp_college_Examination_yyfj));
			intent.putExtra("type", type);
			intent.putExtra("xklb", 4);
			startActivity(intent);
			break;
		case 6:
			intent = new Intent(this,
					MURP_School_My_College_SemesterXK_Public_Send.class);
			intent.putExtra("title", this.getResources().getString(
					R.string.murp_college_Examination_xsgk));
			intent.putExtra("type", type);
			intent.putExtra("xklb", 5);
			startActivity(intent);
			break;
		case 7:
			intent = new Intent(this,
					MURP_School_My_College_SemesterXK_Public_Send.class);
			intent.putExtra("title", this.getResources().getString(
					R.string.murp_college_Examination_xsty));
			intent.putExtra("type", type);
			intent.putExtra("xklb", 6);
			startActivity(intent);
			break;

		// Any other position does nothing.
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
		// Each row is a map with the single key "itext" holding its label; the adapter receives
		// the rows in this order, which onListItemClick relies on. Variable names do not follow
		// row order: map7 is row 0.
		List<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map7 = new HashMap<String, Object>();
		map7.put("itext", this.getResources().getString(
				R.string.murp_college_Examination_yxkc));
		myGroup.add(map7);

		HashMap<String, Object> map0 = new HashMap<String, Object>();
		map0.put("itext", this.getResources().getString(
				R.string.murp_college_Examination_ggxk));
		myGroup.add(map0);

		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("itext", this.getResources().getString(
				R.string.murp_college_Examination_zxk));
		myGroup.add(map1);

		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("itext", this.getResources().getString(
				R.string.murp_college_Examination_tyxx));
		myGroup.add(map2);

		HashMap<String, Object> map3 = new HashMap<String, Object>();
		map3.put("itext", this.getResources().getString(
				R.string.murp_college_Examination_xsyt));
		myGroup.add(map3);

		HashMap<String, Object> map4 = new HashMap<String, Object>();
		map4.put("itext", this.getResources().getString(
				R.string.murp_college_Examination_yyfj));
		myGroup.add(map4);

		HashMap<String, Object> map5 = new HashMap<String, Object>();
		map5.put("itext", this.getResources().getString(
				R.string.murp_college_Examination_xsgk));
		myGroup.add(map5);

		HashMap<String, Object> map6 = new HashMap<String, Object>();
		map6.put("itext", this.getResources().getString(
				R.string.murp_college_Examination_xsty));
		myGroup.add(map6);

		MURP_School_My_College_SemesterXK_Adapter adapter = new MURP_School_My_College_SemesterXK_Adapter(
				this, myGroup);
		this.setListAdapter(adapter);

	}

	public void refresh(Object... param) {
		// param[0] selects the outcome: 0 carries a result in param[1], and -100 only shows the
		// network toast; any other index just cancels the progress dialog.
		int index = (Integer) param[0];
		if (pd != null) {
			pd.cancel();
		}
		Gson gson;
		switch (index) {
		case 0: // 查询
			// With errorCode 0 the result is parsed, -1 and -2/-3 show their own toasts, and any
			// other code shows nothing.
			if (errorCode == 0) {
				if (param[1] != null) {
					String result = param[1].toString();
					// The code drops the first 30 and the last 3 characters before parsing, so
					// only strings longer than 33 leave a non-empty body. A 40-character result
					// keeps characters 30 to 36, and a 34-character one keeps only character 30.
					// Shorter results show the no-data toast instead.
					if (result.length() > 33) {
						result = result.substring(30,
								result.toString().length() - 3);
						gson = new Gson();
						Inspection = gson.fromJson(result,
								Custom_Inspection_TheReturn.class);
					
						Custom_Inspection_ResponsetHeader resHea = Inspection
								.getResHea();
						List<Custom_Inspection_xfyq_model> model = Inspection
								.getXfyqs();
						// Needs both a SUCCESS header and at least one record; only the first
						// record is shown and any others are ignored, while a failed header shows
						// the server's error message.
						if (resHea.getErrorCode().equals("SUCCESS") && model.size() > 0) {

								// A fresh layout is inflated for every result, so the title,
								// values and button listeners below are bound anew each time.
								layout = null;
								layout = (LinearLayout) LayoutInflater.from(this)
										.inflate(
												R.layout.murp_school_my_college_semesterxk_popwindow,
												null);
								murp_class_sdjustment_apply_list_popupwindow_title = (TextView) layout
										.findViewById(R.id.murp_school_my_college_semesterxk_popwindow_title);
								murp_class_sdjustment_apply_list_popupwindow_title
										.setText(this.getResources().getString(
												R.string.murp_college_Examination_xfyq));

								TextView murp_school_my_college_semesterxk_popwindow_yqgxxf = (TextView) layout
										.findViewById(R.id.murp_school_my_college_semesterxk_popwindow_yqgxxf);
								murp_school_my_college_semesterxk_popwindow_yqgxxf
										.setText(model
												.get(0)
												.getYxgxxf());

								TextView murp_school_my_college_semesterxk_popwindow_ydgxxf = (TextView) layout
										.findViewById(R.id.murp_school_my_college_semesterxk_popwindow_ydgxxf);
								murp_school_my_college_semesterxk_popwindow_ydgxxf
										.setText(model
												.get(0)
												.getGxxf());

								TextView murp_school_my_college_semesterxk_popwindow_yqzxxf = (TextView) layout
										.findViewById(R.id.murp_school_my_college_semesterxk_popwindow_yqzxxf);
								murp_school_my_college_semesterxk_popwindow_yqzxxf
										.setText(model
												.get(0)
												.getYxzxxf());

								TextView murp_school_my_college_semesterxk_popwindow_ydzxxf = (TextView) layout
										.findViewById(R.id.murp_school_my_college_semesterxk_popwindow_ydzxxf);
								murp_school_my_college_semesterxk_popwindow_ydzxxf
										.setText(model
												.get(0)
												.getZxxf());

								Button murp_school_my_college_semesterxk_popwindow_btnok = (Button) layout
										.findViewById(R.id.murp_school_my_college_semesterxk_popwindow_btnok);
								murp_school_my_college_semesterxk_popwindow_btnok
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												// Both buttons only dismiss the dialog; myDialog is
												// always assigned before show, so it is set by the
												// time either button can be tapped.
												myDialog.dismiss();

											}
										});
								Button murp_school_my_college_semesterxk_popwindow_btnno = (Button) layout
										.findViewById(R.id.murp_school_my_college_semesterxk_popwindow_btnno);
								murp_school_my_college_semesterxk_popwindow_btnno
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												myDialog.dismiss();

											}
										});
								
								// The transparent background is set only when the dialog is first
								// created; later results reuse that window.
								if (myDialog == null) {
									myDialog = new Dialog(this);
									myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
								} 
								
								// The content view is set after show, replacing whatever layout
								// the reused dialog showed last.
								myDialog.show();
								myDialog.getWindow().setContentView(layout);

						} else {
							Toast.makeText(
									this,
									resHea
											.getErrorMsg(),
									5000).show();
						}
					} else {
						Toast.makeText(this,this.getResources().getString(R.string.murp_school_notice_zwsj), 5000).show();
					}
				

				}

			} else if (errorCode == -1) {
				Toast.makeText(this,this.getResources().getString(R.string.murp_college_Examination_zwsj), 5000).show();
			} else if (errorCode == -2 || errorCode == -3) {
				Toast.makeText(this,this.getResources().getString(R.string.murp_college_Evaluation_wlbg), 5000).show();
			}

			break;
		// Shows the same toast as errorCode -2 or -3 without looking at param[1].
		case -100:
			Toast.makeText(this,this.getResources().getString(R.string.murp_college_Evaluation_wlbg), 5000).show();
			break;
		}
	}

}
