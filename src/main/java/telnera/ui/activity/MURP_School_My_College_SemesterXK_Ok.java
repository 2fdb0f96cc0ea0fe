/*
 * Shows a paged list of course rows for the title and type passed in the launching intent, with
 * pull-to-refresh, load-more and a withdraw action on each row. Requests are MURP_Task objects
 * queued on MURP_Main_Service: init and onRefresh ask for page 1, onMore asks for the next page,
 * and the row dialog asks for a withdraw by course id. Answers arrive in refresh, which switches
 * on param[0] and checks the static errorCode. A good first page goes to initList, which swaps in
 * the list layout and builds the adapter that later pages append to. Failures show a title layout
 * with a retry button.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garrotec.student.u10697.R;

import java.util.HashMap;
import java.util.List;

import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.adapter.MURP_School_My_College_SemesterXK_Ok_Adapter;
import telnera.ui.view.MURP_SemesterXK_Pull;
import telnera.ui.view.Scroll_Over_List_View;
import telnera.util.custom.Custom_Inspection_ResponsetHeader;
import telnera.util.custom.Custom_Inspection_TheReturn;
import telnera.util.custom.Custom_Inspection_kc_model;
import telnera.util.custom.MURP_Progress_Dialog;

/**
 * The pull listener supplies onRefresh and onMore, item clicks open the withdraw dialog, and
 * LongListener is met by an empty LongClick.
 */
@SuppressWarnings("deprecation")
public class MURP_School_My_College_SemesterXK_Ok extends Activity implements
		IMurpActivity, MURP_SemesterXK_Pull.OnPullDownListener, AdapterView.OnItemClickListener,Scroll_Over_List_View.LongListener {


	/**
	 * Stays null until initList runs; refresh uses that null to choose between a full retry screen
	 * and a toast when errorCode is nonzero.
	 */
	private ListView mListView;
	/**
	 * Static and public, so it is shared by every instance; refresh reads it next to param[0], and
	 * the values it tests are 0, -1, -2 and -3.
	 */
	public static int errorCode;
	/**
	 * Row to scroll to after a more-page is appended; onMore sets it to the adapter's count before
	 * the append, so the list lands on the first new row.
	 */
	private int selectedId;
	private String title;
	private String type;
	private TextView maintitle;
	private RelativeLayout murp_connect_title_bar;
	/**
	 * Created lazily for the withdraw request and cancelled at the top of every refresh call.
	 */
	private MURP_Progress_Dialog pd;
	private Button btback;
	/**
	 * 1-based page number: init and onRefresh reset it to 1, onMore raises it, and case 2 lowers
	 * it again when errorCode is nonzero.
	 */
	private int pagenow;
	/**
	 * Rows asked for per page; a more-page with fewer rows than this turns load-more off.
	 */
	private int pagesize = 20;
	private int xklb;
	private Scroll_Over_List_View sv;
	private MURP_SemesterXK_Pull interflow_view;
	/**
	 * Built in initList from the first page; case 2 appends later pages to it.
	 */
	private MURP_School_My_College_SemesterXK_Ok_Adapter adapter;
	/**
	 * Confirmation dialog, built on the first row click and reused, with its content replaced each
	 * time.
	 */
	private Dialog myDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Both extras are required: getSerializableExtra returns null for a missing key, and
		// calling toString on that throws NullPointerException.
		title = intent.getSerializableExtra("title").toString();
		type = intent.getSerializableExtra("type").toString();
		this.pagenow = 1;
		this.selectedId = 0;

		// The field is static, so it is cleared here to keep a code left by an earlier instance
		// from steering the first refresh.
		errorCode = 0;

		setContentView(R.layout.murp_school_connect_title);
		
		// Registers with the service's activity list; onDestroy removes it again.
		MURP_Main_Service.allActivity.add(this);
		
		murp_connect_title_bar = (RelativeLayout) findViewById(R.id.murp_connect_title_bar);
		murp_connect_title_bar.setVisibility(View.VISIBLE);
		maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
		maintitle.setText(title);
		btback = (Button) findViewById(R.id.murp_connect_title_bar_back);
		btback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calls onDestroy directly, which unregisters the activity and then calls finish.
				MURP_School_My_College_SemesterXK_Ok.this.onDestroy();
			}
		});
		// Queues the first page request; the title layout stays on screen until refresh gets an
		// answer.
		init();
	}

	@Override
	public void init() {
		HashMap<String, String> tparam = new HashMap<String, String>();
		this.pagenow = 1;
		tparam.put("type", this.type);
		tparam.put("xklb", Integer.toString(this.xklb));
		tparam.put("pagenow", Integer.toString(this.pagenow));
		tparam.put("pagesize", Integer.toString(this.pagesize));
		// Task id 133 asks for a list page; onRefresh sends the same id and parameters, while
		// onMore uses 134.
		MURP_Task task = new MURP_Task(133, tparam);
		MURP_Main_Service.newTask(task);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-attaches this activity as sv's pull listener whenever sv has been set.
		if(sv!=null){
			sv.setOnPullDownListener(MURP_School_My_College_SemesterXK_Ok.this);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering comes before super.onDestroy, and finish follows so that a back-button
		// call, which invokes this method directly, also closes the activity.
		MURP_Main_Service.allActivity.remove(this);
		super.onDestroy();
		finish();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void refresh(Object... param) {
		// A pending progress dialog is closed first, whatever result arrives.
		if (pd != null) {
			pd.cancel();
		}
		String result;

		// param[0] must be an Integer and picks the case; param[1], where it is read, holds the
		// raw reply text.
		switch ((Integer) param[0]) {
		// 发送异常
		case -100: {
			// Rebuilds the title layout with the progress bar hidden and a message chosen by
			// errorCode; a code outside -1 to -3 leaves the layout's own text.
			setContentView(R.layout.murp_school_connect_title);
			ProgressBar pb = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
			pb.setVisibility(View.GONE);
			maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
			maintitle.setText(title);
			RelativeLayout rl = (RelativeLayout) findViewById(R.id.murp_connect_title_bar);
			rl.setVisibility(View.VISIBLE);
			TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
			if (errorCode == -1) {
				t.setText(getResources().getString(R.string.murp_school_schedule_zwsj));
			}
			if (errorCode == -2) {
				t.setText(getResources().getString(R.string.murp_school_schedule_hqsb));
			}
			if (errorCode == -3) {
				t.setText(getResources().getString(R.string.murp_school_news_wlbg));
			}
			Button btrefresh = (Button) findViewById(R.id.murp_connect_title_content_refresh);
			btrefresh.setVisibility(View.VISIBLE);
			btrefresh.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					// Retry queues page 1 again, shows the progress bar and hides the retry button
					// until the next answer replaces the layout.
					init();
					ProgressBar pb = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
					pb.setVisibility(View.VISIBLE);
					maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
					maintitle.setText(MURP_School_My_College_SemesterXK_Ok.this.title);
					Button btrefresh = (Button) findViewById(R.id.murp_connect_title_content_refresh);
					btrefresh.setVisibility(View.GONE);
					TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
					t.setText(getResources().getString(R.string.murp_college_Evaluation_hqsj));
				}
			});
			btback = (Button) findViewById(R.id.murp_connect_title_bar_back);
			btback.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MURP_School_My_College_SemesterXK_Ok.this.onDestroy();
				}
			});

			// Tells the pull view the load has finished, if a list was built earlier.
			if (interflow_view != null) {
				interflow_view.notifyDidLoad();
			}
			break;
		}
		// 列表加载
		case 0:
		case 1:
			// With errorCode 0 the reply is parsed; any other code goes to the outer else, which
			// picks a screen or a toast depending on whether a list exists yet.
			if (errorCode == 0) {
				if ( errorCode == 0 && param[1] != null) {
					result = param[1].toString();
					if (result.length() > 27) {
						// The reply is stripped of a fixed 24-character prefix and a 3-character
						// suffix before being parsed as JSON, so it must be longer than 27
						// characters.
						result = result.substring(24, result.toString()
								.length() - 3);
						Gson gson = new Gson();
						// The trimmed text is parsed into Custom_Inspection_TheReturn; getResHea
						// supplies the status and getKcs the course rows.
						Custom_Inspection_TheReturn Inspection = gson.fromJson(result, Custom_Inspection_TheReturn.class);
						Custom_Inspection_ResponsetHeader resHea = Inspection.getResHea();
						List<Custom_Inspection_kc_model> model = Inspection.getKcs();
						// Only a SUCCESS status with at least one row builds the list; anything
						// else, including an empty page, falls back to the retry layout.
						if (resHea.getErrorCode().equals("SUCCESS")&& model.size() > 0) {
							initList(model);
						} else {
							setContentView(R.layout.murp_school_connect_title);
							ProgressBar pb = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
							pb.setVisibility(View.GONE);
							maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
							maintitle.setText(title);
							RelativeLayout rl = (RelativeLayout) findViewById(R.id.murp_connect_title_bar);
							rl.setVisibility(View.VISIBLE);
							TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
							if (errorCode == -1) {
								t.setText(getResources().getString(R.string.murp_school_schedule_zwsj));
							}
							if (errorCode == -2) {
								t.setText(getResources().getString(R.string.murp_school_schedule_hqsb));
							}
							if (errorCode == -3) {
								t.setText(getResources().getString(R.string.murp_school_news_wlbg));
							}
							Button btrefresh = (Button) findViewById(R.id.murp_connect_title_content_refresh);
							btrefresh.setVisibility(View.VISIBLE);
							btrefresh.setOnClickListener(new Button.OnClickListener() {
								public void onClick(View v) {
									init();
									ProgressBar pb = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
									pb.setVisibility(View.VISIBLE);
									maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
									maintitle.setText(MURP_School_My_College_SemesterXK_Ok.this.title);
									Button btrefresh = (Button) findViewById(R.id.murp_connect_title_content_refresh);
									btrefresh.setVisibility(View.GONE);
									TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
									t.setText(R.string.murp_college_Evaluation_hqsj);
								}
							});
							btback = (Button) findViewById(R.id.murp_connect_title_bar_back);
							btback.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									MURP_School_My_College_SemesterXK_Ok.this.onDestroy();
								}
							});

							if (interflow_view != null) {
								interflow_view.notifyDidLoad();
							}
						}
					} else {
						// A reply of 27 characters or fewer cannot hold the prefix and suffix, so
						// it gets the same retry layout.
						setContentView(R.layout.murp_school_connect_title);
						ProgressBar pb = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
						pb.setVisibility(View.GONE);
						maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
						maintitle.setText(title);
						RelativeLayout rl = (RelativeLayout) findViewById(R.id.murp_connect_title_bar);
						rl.setVisibility(View.VISIBLE);
						TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
						if (errorCode == -1) {
							t.setText(getResources().getString(R.string.murp_school_schedule_zwsj));
						}
						if (errorCode == -2) {
							t.setText(getResources().getString(R.string.murp_school_schedule_hqsb));
						}
						if (errorCode == -3) {
							t.setText(getResources().getString(R.string.murp_school_news_wlbg));
						}
						Button btrefresh = (Button) findViewById(R.id.murp_connect_title_content_refresh);
						btrefresh.setVisibility(View.VISIBLE);
						btrefresh.setOnClickListener(new Button.OnClickListener() {
							public void onClick(View v) {
								init();
								ProgressBar pb = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
								pb.setVisibility(View.VISIBLE);
								maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
								maintitle.setText(MURP_School_My_College_SemesterXK_Ok.this.title);
								Button btrefresh = (Button) findViewById(R.id.murp_connect_title_content_refresh);
								btrefresh.setVisibility(View.GONE);
								TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
								t.setText(getResources().getString(R.string.murp_college_Evaluation_hqsj));
							}
						});
						btback = (Button) findViewById(R.id.murp_connect_title_bar_back);
						btback.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								MURP_School_My_College_SemesterXK_Ok.this.onDestroy();
							}
						});

						if (interflow_view != null) {
							interflow_view.notifyDidLoad();
						}
					}

				} else if (errorCode == -1) {
					Toast.makeText(
							this,
							getResources().getString(R.string.murp_college_Examination_zwsh),
							5000).show();
				} else if (errorCode == -2|| errorCode == -3) {
					Toast.makeText(this, getResources().getString(R.string.murp_college_Evaluation_wlbg), 5000).show();
				}

			} else {
				// Before any list has been shown, an error replaces the screen with the retry
				// layout; once mListView exists the list stays and only a toast appears.
				if (mListView == null) {
					setContentView(R.layout.murp_school_connect_title);
					ProgressBar pb = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
					pb.setVisibility(View.GONE);
					maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
					maintitle.setText(title);
					RelativeLayout rl = (RelativeLayout) findViewById(R.id.murp_connect_title_bar);
					rl.setVisibility(View.VISIBLE);
					TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
					if (errorCode == -1) {
						t.setText(getResources().getString(R.string.murp_school_schedule_zwsj));
					}
					if (errorCode == -2) {
						t.setText(getResources().getString(R.string.murp_school_schedule_hqsb));
					}
					if (errorCode == -3) {
						t.setText(getResources().getString(R.string.murp_school_news_wlbg));
					}
					Button btrefresh = (Button) findViewById(R.id.murp_connect_title_content_refresh);
					btrefresh.setVisibility(View.VISIBLE);
					btrefresh.setOnClickListener(new Button.OnClickListener() {
						public void onClick(View v) {
							init();
							ProgressBar pb = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
							pb.setVisibility(View.VISIBLE);
							maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
							maintitle.setText(MURP_School_My_College_SemesterXK_Ok.this.title);
							Button btrefresh = (Button) findViewById(R.id.murp_connect_title_content_refresh);
							btrefresh.setVisibility(View.GONE);
							TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
							t.setText(getResources().getString(R.string.murp_college_Evaluation_hqsj));
						}
					});
					btback = (Button) findViewById(R.id.murp_connect_title_bar_back);
					btback.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// On this screen back calls finish directly instead of onDestroy.
							finish();
						}
					});

				} else {
					if (errorCode == -1) {
						Toast.makeText(this,
								getResources().getString(R.string.murp_school_schedule_zxsj),
								5000).show();
					} else if (errorCode == -2) {
						Toast.makeText(
								this,
								getResources().getString(R.string.murp_school_schedule_wlbgl),
								5000).show();
					} else if (errorCode == -3) {
						Toast.makeText(
								this,
								getResources().getString(R.string.murp_school_schedule_wlbgl),
								5000).show();
					}
				}

			}

			// Reached after every outcome of cases 0 and 1, so the pull view is told the load
			// finished even after an error.
			if (interflow_view != null) {
				interflow_view.notifyDidLoad();
			}
			break;
			// 加载更多
			case 2:
				// A more-page is appended to the existing adapter; on a nonzero errorCode pagenow
				// is stepped back so that the next onMore asks for the same page.
				if (errorCode == 0) {
					List<Custom_Inspection_kc_model> model = null;
					// A null reply leaves result null, so the adapter is not set again below.
					result = param[1] != null ? param[1].toString() : null;
					if (errorCode == 0 && param[1] != null) {
						// Same 24-character prefix and 3-character suffix as in list pages.
						if (result.length() > 27) {
							result = result.substring(24, result.toString().length() - 3);
							Gson gson = new Gson();
							Custom_Inspection_TheReturn Inspection = gson.fromJson(result, Custom_Inspection_TheReturn.class);
							Custom_Inspection_ResponsetHeader resHea = Inspection.getResHea();
							model = Inspection.getKcs();
							// Unlike cases 0 and 1, a null model is checked here; a non-SUCCESS or
							// empty page shows the reply's getStr text.
							if (resHea.getErrorCode().equals("SUCCESS")&& model != null && model.size() > 0) {
								adapter.add(model);
							} else {
								Toast.makeText(this, Inspection.getStr(), 5000).show();
							}

							// Example: with pagesize 20, a page of 13 rows is appended and
							// load-more is switched off; a page of exactly 20 leaves it on, so one
							// more request may come back empty.
							if (interflow_view != null) {
								interflow_view.notifyDidMore();
								// 判断结果没有或小于1页 后面的刷新自动认定为无结果false，下次不再出现更多字样
								if (model == null || model.size() < this.pagesize) {
									interflow_view.enableLoadMore(false);
								}
							}
						} else {
							Toast.makeText(this,
									getResources().getString(R.string.murp_school_notice_zwsj),
									5000).show();
							if (interflow_view != null) {
								interflow_view.notifyDidMore();
							}
						}
					} else if (errorCode == -1) {
						Toast.makeText(this, getResources().getString(R.string.murp_college_Examination_zwsh),
								5000).show();
					} else if (errorCode == -2 || errorCode == -3) {
						Toast.makeText(this, getResources().getString(R.string.murp_college_Evaluation_wlbg),
								5000).show();
					} else if (interflow_view != null) {
						interflow_view.notifyDidMore();
					}

					// Sets the same adapter on the list again and scrolls to selectedId, the row
					// count before the append.
					if (result != null && adapter != null) {
						mListView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						mListView.setSelection(this.selectedId);
					}
				} else {
					// Undoes the increment made in onMore.
					this.pagenow--;
					if (interflow_view != null) {
						interflow_view.notifyDidMore();
					}
					if (errorCode == -1) {
						Toast.makeText(this,
								getResources().getString(R.string.murp_school_schedule_zxsj),
								5000).show();
					} else if (errorCode == -2) {
						Toast.makeText(
								this,
								getResources().getString(R.string.murp_school_schedule_wlbgl),
								5000).show();
					} else if (errorCode == -3) {
						Toast.makeText(
								this,
								getResources().getString(R.string.murp_school_schedule_wlbgl),
								5000).show();
					}
				}
				break;
				// 退选结果
				case 3:
					if (errorCode == 0) {
						String str =null;
						// The reply must be longer than 33 characters to survive stripping 30
						// leading and 3 trailing characters.
						if (param[1] != null && param[1].toString().length() > 33) {
							result = param[1].toString();
							// The withdraw reply carries a 30-character prefix, longer than the 24
							// used for list pages, plus the same 3-character suffix.
							result = result.substring(30, result.toString().length() - 3);
							Gson gson = new Gson();
							Custom_Inspection_TheReturn Inspection = gson.fromJson(result, Custom_Inspection_TheReturn.class);
							Custom_Inspection_ResponsetHeader resHea = Inspection.getResHea();
							// On SUCCESS the dialog shows the reply's getStr text, otherwise the
							// header's getErrorMsg.
							if (resHea.getErrorCode().equals("SUCCESS")) {
								str = Inspection.getStr();
							} else{
								str = resHea.getErrorMsg();
							}
							
							AlertDialog dlg;
							// The dialog is shown before its window content is set, because an
							// AlertDialog installs its own layout on show and would cover content
							// set earlier.
							dlg = new AlertDialog.Builder(this).create();
							dlg.show();
							Window window = dlg.getWindow();
							window.setContentView(R.layout.semesterxk_dialog);
							TextView semesterxk_alert_dialog_title = (TextView) window.findViewById(R.id.semesterxk_dialog_title);
							semesterxk_alert_dialog_title.setText(getResources().getString(R.string.murp_college_Evaluation_fhjg));
							TextView semesterxk_alert_dialog_message = (TextView) window.findViewById(R.id.semesterxk_dialog_xkkh);
							semesterxk_alert_dialog_message.setText(str);
							LinearLayout semesterxk_alert_dialog_ok = (LinearLayout) window.findViewById(R.id.semesterxk_dialog_ok);
							TextView semesterxk_alert_dialog_ok_text = (TextView) window.findViewById(R.id.semesterxk_dialog_ok_text);
							semesterxk_alert_dialog_ok_text.setText(getResources().getString(R.string.murp_interflow_quedi));
							// -1 as an ARGB int is opaque white.
							semesterxk_alert_dialog_ok_text.setTextColor(-1);
							semesterxk_alert_dialog_ok.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// Confirming reloads page 1 through init, asks the pull view
									// to refresh and closes the dialog; interflow_view is set here
									// because a row could only be clicked after initList ran.
									init();
									interflow_view.refresh();
									dlg.dismiss();
								};
							
							});
						} else {
							Toast.makeText(this, getResources().getString(R.string.murp_college_Examination_fwzm),
									5000).show();
						}
					} else {
						// errorCode -3 and any other nonzero value share the last toast.
						if (errorCode == -1) {
							Toast.makeText(this,
									getResources().getString(R.string.murp_college_Examination_fwzm),
									5000).show();
						} else if (errorCode == -2) {
							Toast.makeText(
									this,
									getResources().getString(R.string.murp_school_schedule_wlbgl),
									5000).show();
						} else {
							Toast.makeText(this, getResources().getString(R.string.murp_college_Examination_sjyc),
									5000).show();
						}
					}
					break;
				default:
					break;
		}
	}

	/**
	 * Required by LongListener; does nothing.
	 */
	@Override
	public void LongClick() {
		
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, final int position, long id) {
		
		// The row's getSfkt value gates the withdraw: "0" blocks it with a toast, while an empty
		// string or any other number opens the dialog; a non-numeric value makes parseInt throw
		// NumberFormatException.
		final Custom_Inspection_kc_model kcs = (Custom_Inspection_kc_model)adapter.getItem(position);
		String tuixuanString=kcs.getSfkt();

		if (!tuixuanString.equals("")) {
			int istuixuan=Integer.parseInt(tuixuanString);
			if(istuixuan==0){
				Toast.makeText(this, getResources().getString(R.string.murp_college_Examination_bxtp), 5000).show();
				return;
			}
		}
		// A fresh confirmation layout is inflated on each click, and its buttons capture this
		// row's kcs.
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.murp_school_my_college_semesterxk_send_popwindow, null);
		TextView murp_class_sdjustment_apply_list_popupwindow_title = (TextView) layout.findViewById(R.id.murp_school_my_college_semesterxk_send_popwindow_title);
		murp_class_sdjustment_apply_list_popupwindow_title.setText(getResources().getString(R.string.murp_college_Examination_qt));
	
		Button murp_school_my_college_semesterxk_popwindow_ok = (Button) layout.findViewById(R.id.murp_school_my_college_semesterxk_popwindow_ok);
		murp_school_my_college_semesterxk_popwindow_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes the confirmation, then shows the progress dialog and queues task 136 with
				// the row's getKcid as xkid; refresh cancels pd when the answer comes back.
				myDialog.dismiss();
				if (pd == null) {
					pd = new MURP_Progress_Dialog(MURP_School_My_College_SemesterXK_Ok.this);
				}
				pd.setMessage("正在提交退选");
				HashMap<String, String> tparam = new HashMap<String, String>();
				tparam.put("xkid",kcs.getKcid());
				tparam.put("type", type);
				MURP_Task task = new MURP_Task(136,tparam);
				MURP_Main_Service.newTask(task);
				pd.show();
			}
		});
		Button murp_school_my_college_semesterxk_popwindow_exit = (Button) layout.findViewById(R.id.murp_school_my_college_semesterxk_popwindow_exit);
		murp_school_my_college_semesterxk_popwindow_exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		// Created on first use with a transparent background (ColorDrawable(0)) and reused
		// afterwards.
		if (myDialog == null) {
			myDialog = new Dialog(this);
            myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		}
		// Content is set after show, replacing the layout from the previous click.
		myDialog.show();
		myDialog.getWindow().setContentView(layout);
	}
	@Override
	public void onRefresh() {
		HashMap<String, String> tparam = new HashMap<String, String>();
		this.pagenow = 1;
		tparam.put("type",this.type);
		tparam.put("xklb", Integer.toString(this.xklb));
		tparam.put("pagenow", Integer.toString(this.pagenow));
		tparam.put("pagesize", Integer.toString(this.pagesize));
		MURP_Task task = new MURP_Task(133, tparam);
		MURP_Main_Service.newTask(task);
	}

	@Override
	public void onMore() {
		HashMap<String, String> tparam = new HashMap<String, String>();
		// pagenow is incremented before the request is sent; a request that fails with an error
		// code steps it back, so the next try asks for the same page.
		this.pagenow++;
		tparam.put("type",this.type);
		tparam.put("xklb", Integer.toString(this.xklb));
		tparam.put("pagenow", Integer.toString(this.pagenow));
		tparam.put("pagesize", Integer.toString(this.pagesize));
		MURP_Task task = new MURP_Task(134, tparam);
		MURP_Main_Service.newTask(task);
		// Recorded after queueing; e.g. with 40 rows shown, selectedId becomes 40, the index of
		// the first row of page 3.
		if(this.adapter != null){
			// 设置选中项
			this.selectedId = this.adapter.getCount();
		}
	}
	
	/**
	 * Replaces the screen with the list layout, hides the header fields this screen does not use,
	 * and wires up the pull view and list before the adapter is filled.
	 */
	private void initList(List<Custom_Inspection_kc_model> model){
		setContentView(R.layout.murp_school_my_college_evaluation_semesterxk_send);
		maintitle = (TextView) findViewById(R.id.evaluation_send_title);
		maintitle.setText(title);
		btback = (Button) findViewById(R.id.evaluation_send_back);
		btback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MURP_School_My_College_SemesterXK_Ok.this.onDestroy();
			}

		});
		
		LinearLayout murp_school_my_college_evaluation_title_bj = (LinearLayout) findViewById(R.id.murp_school_my_college_evaluation_title_bj);
		murp_school_my_college_evaluation_title_bj.setVisibility(View.GONE);
		TextView evaluation_send_xnxq = (TextView) findViewById(R.id.evaluation_send_xnxq);
		evaluation_send_xnxq.setVisibility(View.GONE);
		TextView evaluation_send_xkjd = (TextView) findViewById(R.id.evaluation_send_xkjd);   
		evaluation_send_xkjd.setVisibility(View.GONE);
		TextView evaluation_send_xksj = (TextView) findViewById(R.id.evaluation_send_xksj);
		evaluation_send_xksj.setVisibility(View.GONE);
		
		interflow_view = (MURP_SemesterXK_Pull) findViewById(R.id.evaluation_send_list);
		// Pull-down and load-more events from this view go to onRefresh and onMore.
		interflow_view.setOnPullDownListener(MURP_School_My_College_SemesterXK_Ok.this);
		mListView = interflow_view.getListView();
		mListView.setDivider(null);
		mListView.setDividerHeight(1);
		mListView.setCacheColorHint(0);
		mListView.setVerticalScrollBarEnabled(false);
		mListView.setOnItemClickListener(this);
		// On a refresh the old adapter's rows are cleared and a new adapter is built for the first
		// page; refresh only calls this method after checking that model has rows.
		if(adapter != null && model.size()>0){
			adapter.clean();
		}
		if (model != null && model.size() > 0) {
			// The intent's type is passed to the adapter together with the rows.
			adapter = new MURP_School_My_College_SemesterXK_Ok_Adapter(this,model,this.type);
		}
		mListView.setAdapter(adapter);
    	adapter.notifyDataSetChanged();
		interflow_view.enableAutoFetchMore(true, 1);
	
	}

}
