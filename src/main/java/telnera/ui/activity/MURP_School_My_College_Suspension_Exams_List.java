/*
 * Fetches a paged list of Custom_Inspection_Hkkc records through MURP_Main_Service tasks and shows
 * them in a pull-to-refresh list, or shows a status screen with a retry button when there is
 * nothing to show. onCreate reads six intent extras and sets the status layout. onResume calls
 * init, which queues a request for page 1, and onRefresh and onMore queue page 1 and the next page
 * when the user pulls. Replies come back through refresh, whose first argument selects initial
 * load, next page or request-result handling, and which reads the static errorCode to pick
 * messages. The first successful load calls initList, which swaps in the list layout and sets
 * interflow_view, mListView and adapter; the later branches rely on those fields. Tapping a row
 * opens MURP_School_My_College_Suspension_Exams_Reason only when dmid is "0" or "3".
 */
package telnera.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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

import telnera.db.MURP_Click_Sum;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.adapter.MURP_School_My_College_Suspension_Exams_List_Adapter;
import telnera.ui.view.MURP_SemesterXK_Pull;
import telnera.ui.view.Scroll_Over_List_View;
import telnera.util.custom.Custom_Inspection_Hkkc;
import telnera.util.custom.Custom_Inspection_ResponsetHeader;
import telnera.util.custom.Custom_Inspection_TheReturn;
import telnera.util.custom.Custom_String;
import telnera.util.custom.MURP_Progress_Dialog;

/**
 * 该类是显示学生的缓考课程列表界面
 */
public class MURP_School_My_College_Suspension_Exams_List extends Activity implements IMurpActivity,
        MURP_SemesterXK_Pull.OnPullDownListener, AdapterView.OnItemClickListener, Scroll_Over_List_View.LongListener {

    /**
     * Null until initList shows the list layout; case 1 of refresh uses that to choose between an
     * error screen and a toast.
     */
    private ListView mListView; // UI
    /**
     * Row to scroll to after a next page arrives. onMore sets it to the row count before the
     * request, so with 20 rows shown case 2 scrolls to row 20, the first row of the new page.
     */
    private int selectedId; // 选择标记
    /**
     * Sent as the page size in every request and also used to detect the last page: a next page
     * with fewer rows than this turns loading more off.
     */
    private int pagesize = 20; // 每页数量
    /**
     * 1-based page number. It is set to 1 by onCreate, init and onRefresh, raised by onMore before
     * its request, and lowered back when that request fails.
     */
    private int pagenow; // 当前第几页
    private String title;
    /**
     * This field and the next three are copied from intent extras of the same names and sent
     * unchanged as request parameters by init, onRefresh and onMore.
     */
    private String xnxq ="";
    private String cjid ="" ;
    private String dmmc = "";
    private String kcmc = "" ;
    /**
     * Not sent with requests. It picks which rows open the detail screen and the substring offset
     * for a request result, and it is handed to the adapter.
     */
    private String dmid = "";
    private MURP_School_My_College_Suspension_Exams_List_Adapter adapter;
    private Button btback;
    private TextView maintitle;
    private RelativeLayout murp_connect_title_bar;
    /**
     * Public and static. This class resets it to 0 in onCreate and otherwise only reads it in
     * refresh, where 0 lets the reply be parsed and -1, -2 and -3 pick the no-content,
     * parse-failure and network-failure messages.
     */
    public static int errorCode;//错误码
    private MURP_Progress_Dialog pd;
    /**
     * Assigned only in initList, so it stays null until the first non-empty page is shown; that is
     * why refresh checks it before notifying.
     */
    private MURP_SemesterXK_Pull interflow_view;
    private Scroll_Over_List_View sv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //接收传递过来的Intent值
        Intent intent = getIntent();
        // Each of the six extras must be present, because toString is called on the result
        // directly; a missing one throws NullPointerException before the layout is set.
        title = intent.getSerializableExtra("title").toString();
        xnxq = intent.getSerializableExtra("xnxq").toString();
        cjid = intent.getSerializableExtra("cjid").toString();
        dmmc = intent.getSerializableExtra("dmmc").toString();
        kcmc = intent.getSerializableExtra("kcmc").toString();
        dmid = intent.getSerializableExtra("dmid").toString();

        pagenow = 1;
        selectedId = 0;
        errorCode = 0;
        // Starts on the status layout, the same one the error branches of refresh rebuild; the
        // list layout replaces it only once initList runs.
        setContentView(R.layout.murp_school_connect_title);
        // Paired with the removal in onDestroy.
        MURP_Main_Service.allActivity.add(this);
        murp_connect_title_bar = (RelativeLayout)findViewById(R.id.murp_connect_title_bar);
        murp_connect_title_bar.setVisibility(View.VISIBLE);
        maintitle = (TextView)findViewById(R.id.murp_connect_title_bar_text);
        maintitle.setText(title);
        btback = (Button)findViewById(R.id.murp_connect_title_bar_back);
        btback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls onDestroy directly; onDestroy ends with finish, so this closes the screen.
                MURP_School_My_College_Suspension_Exams_List.this.onDestroy();
            }
        });
    }



    @Override
    public void init() {
        // Always restarts at page 1, so returning to the screen through onResume reloads the list
        // from the beginning instead of keeping earlier pages.
        pagenow = 1;
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("xnxq",xnxq);
        param.put("cjid",cjid);
        param.put("dmmc",dmmc);
        param.put("kcmc",kcmc);
        param.put("pagenow", Integer.toString(pagenow));
        param.put("pagesize", Integer.toString(pagesize));
        MURP_Task task;
        // Request kind 160 is used for page 1 here and in onRefresh; onMore uses 161 for later
        // pages.
        task = new MURP_Task(160,param);
        MURP_Main_Service.newTask(task);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so data is fetched each
        // time the screen comes to the front.
        init();
        if (sv != null) {
            sv.setOnPullDownListener(this);
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onDestroy() {
        // Removes the entry added in onCreate before the framework teardown. The finish call that
        // follows closes the screen when a back button calls this method directly.
        MURP_Main_Service.allActivity.remove(this);
        super.onDestroy();
        finish();
    }

    @Override
    public void refresh(Object... param) {

        // pd is cancelled first whenever it has been set, whatever kind of reply arrives.
        if (pd != null) {
            pd.cancel();
        }
        // param[0] selects the branch: -100, 1, 2 or 3. Any other value does nothing beyond
        // cancelling pd. For 1 to 3, param[1] holds the raw reply text or null.
        switch ((Integer) param[0]) {
		// 网络错误
            case -100: {
                // Rebuilds the status layout from scratch: the progress bar is hidden, the title
                // bar is shown, and the message comes from errorCode. A value other than -1, -2 or
                // -3 leaves the text the layout already holds.
                setContentView(R.layout.murp_school_connect_title);
                ProgressBar pb = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
                pb.setVisibility(View.GONE);
                maintitle = (TextView)findViewById(R.id.murp_connect_title_bar_text);
                maintitle.setText(title);
                RelativeLayout rl = (RelativeLayout)findViewById(R.id.murp_connect_title_bar);
                rl.setVisibility(View.VISIBLE);
                TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
                // 无内容，如果错误码是-1，就是无内容
                if (errorCode == -1) {
                    t.setText(getResources().getString(R.string.murp_school_schedule_zwsj));
                }
                // 解析失败，非法数据
                if (errorCode == -2) {
                    t.setText(getResources().getString(R.string.murp_school_schedule_hqsb));
                }
                // 网络错误，如果错误码是-3，就是网络连接
                if (errorCode == -3) {
                    t.setText(getResources().getString(R.string.murp_school_news_wlbg));
                }
                Button btrefresh = (Button) findViewById(R.id.murp_connect_title_content_refresh);
                btrefresh.setVisibility(View.VISIBLE);
                // Retry puts the status screen back into its loading look (progress shown, button
                // hidden, loading text) and queues page 1 again through init.
                btrefresh.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        init();
                        ProgressBar pb = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
                        pb.setVisibility(View.VISIBLE);
                        maintitle = (TextView)findViewById(R.id.murp_connect_title_bar_text);
                        maintitle.setText(title);
                        Button btrefresh = (Button) findViewById(R.id.murp_connect_title_content_refresh);
                        btrefresh.setVisibility(View.GONE);
                        TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
                        t.setText(getResources().getString(R.string.murp_college_Evaluation_hqsj));
                    }

                });
                // The back button must be wired again because setContentView created new views;
                // the listener set in onCreate belonged to the replaced layout.
                btback = (Button)findViewById(R.id.murp_connect_title_bar_back);
                btback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MURP_School_My_College_Suspension_Exams_List.this.onDestroy();
                    }
                });
                if (interflow_view != null) {
                    interflow_view.notifyDidLoad();
                }
                break;
            }
		/**
		 * 初始化数据
		 */
            case 1:

                // The reply is parsed only when errorCode is 0. Any other code goes to the outer
                // else branch, which shows an error screen only if no list has been shown yet.
                if (errorCode == 0) {
                    // With errorCode 0 and a null param[1], the else branch below matches none of
                    // its codes, so only the notifyDidLoad at the end of this case runs.
                    if (errorCode == 0 && param[1] != null) {
                        String result = param[1].toString();
                        // A reply of 37 characters or fewer leaves nothing to parse after the cuts
                        // below, so it is treated as empty and only a toast is shown.
                        if (result.length() > 37) {
                            // Strips a fixed 34-character prefix and the last 3 characters before
                            // parsing. A 100-character reply keeps characters 34 through 96, so the
                            // reply wrapper must keep exactly this shape.
                            result = result.substring(34, result.toString().length() - 3);
                            Gson gson = new Gson();
                            Custom_Inspection_TheReturn Inspection = gson.fromJson(result, Custom_Inspection_TheReturn.class);
                            Custom_Inspection_ResponsetHeader resHea = Inspection.getResHea();
                            List<Custom_Inspection_Hkkc> model = Inspection.getHkkc();
                            // Both the header code "SUCCESS" and at least one row are needed. An
                            // empty list that comes with SUCCESS still gets the no-content screen,
                            // not an empty list view.
                            if (resHea.getErrorCode().equals("SUCCESS") && model.size() > 0) {
                                // initList replaces the whole layout, so the list appears only
                                // here; later pages go through case 2 and are added to the
                                // adapter.
                                initList(model);

                            } else {
                                setContentView(R.layout.murp_school_connect_title);
                                ProgressBar pb = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
                                pb.setVisibility(View.GONE);
                                maintitle = (TextView)findViewById(R.id.murp_connect_title_bar_text);
                                maintitle.setText(title);
                                RelativeLayout rl = (RelativeLayout)findViewById(R.id.murp_connect_title_bar);
                                rl.setVisibility(View.VISIBLE);
                                TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
                                // 无内容，如果错误码是-1，就是无内容
                                if (errorCode == -1) {
                                    t.setText(getResources().getString(R.string.murp_school_schedule_zwsj));
                                }
                                // 解析失败，非法数据
                                else if (errorCode == -2) {
                                    t.setText(getResources().getString(R.string.murp_school_schedule_hqsb));
                                }
                                // 网络错误，如果错误码是-3，就是网络连接
                                else if (errorCode == -3) {
                                    t.setText(getResources().getString(R.string.murp_school_news_wlbg));
                                }
                                else{
                                    t.setText(getResources().getString(R.string.murp_school_schedule_zwsj));
                                }
                                Button btrefresh = (Button) findViewById(R.id.murp_connect_title_content_refresh);
                                btrefresh.setVisibility(View.VISIBLE);
                                btrefresh.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        init();
                                        ProgressBar pb = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
                                        pb.setVisibility(View.VISIBLE);
                                        maintitle = (TextView)findViewById(R.id.murp_connect_title_bar_text);
                                        maintitle.setText(title);
                                        Button btrefresh = (Button) findViewById(R.id.murp_connect_title_content_refresh);
                                        btrefresh.setVisibility(View.GONE);
                                        TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
                                        t.setText(getResources().getString(R.string.murp_college_Evaluation_hqsj));
                                    }

                                });
                                // Rewired for the same reason as in the network-error branch: the
                                // previous back button belonged to the replaced layout.
                                btback = (Button)findViewById(R.id.murp_connect_title_bar_back);
                                btback.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MURP_School_My_College_Suspension_Exams_List.this.onDestroy();
                                    }
                                });
                                if (interflow_view != null) {
                                    interflow_view.notifyDidLoad();
                                }
                            }
                        } else {
                            //数据为空增加Toast 提示
                            Toast.makeText(this, getResources().getString(R.string.murp_college_Evaluation_xxsj), 5000).show();
                        }

                    } else {
                        if (errorCode == -1) {
                            Toast.makeText(this, getResources().getString(R.string.murp_college_Examination_zwsh), 5000).show();
                        } else if (errorCode == -2) {
                            Toast.makeText(this, getResources().getString(R.string.murp_college_Evaluation_wlbg), 5000).show();
                        } else if (errorCode ==-3) {
                            Toast.makeText(this, getResources().getString(R.string.murp_college_Evaluation_wlbg), 5000).show();
                        }
                    }
                } else {
                    // 如果有之前的内容 就只弹出提示层
                    if (mListView == null) {
                        setContentView(R.layout.murp_school_connect_title);
                        ProgressBar pb1 = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
                        pb1.setVisibility(View.GONE);
                        maintitle = (TextView)findViewById(R.id.murp_connect_title_bar_text);
                        maintitle.setText(title);
                        RelativeLayout rl1 = (RelativeLayout)findViewById(R.id.murp_connect_title_bar);
                        rl1.setVisibility(View.VISIBLE);
                        TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
                        // 无内容，如果错误码是-1，就是无内容
                        if (errorCode == -1) {
                            t.setText(getResources().getString(R.string.murp_school_schedule_zwsj));
                        }
                        // 解析失败，非法数据
                        if (errorCode == -2) {
                            t.setText(getResources().getString(R.string.murp_school_schedule_hqsb));
                        }
                        // 网络错误，如果错误码是-3，就是网络连接
                        if (errorCode == -3) {
                            t.setText(getResources().getString(R.string.murp_school_news_wlbg));
                        }
                        Button btrefresh = (Button) findViewById(R.id.murp_connect_title_content_refresh);
                        btrefresh.setVisibility(View.VISIBLE);
                        btrefresh.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                init();
                                ProgressBar pb = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
                                pb.setVisibility(View.VISIBLE);
                                maintitle = (TextView)findViewById(R.id.murp_connect_title_bar_text);
                                maintitle.setText(title);
                                Button btrefresh = (Button) findViewById(R.id.murp_connect_title_content_refresh);
                                btrefresh.setVisibility(View.GONE);
                                TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
                                t.setText(getResources().getString(R.string.murp_college_Evaluation_hqsj));
                            }

                        });
                        btback = (Button)findViewById(R.id.murp_connect_title_bar_back);
                        btback.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // This back button calls finish directly, while the other back
                                // buttons go through onDestroy, which also removes the screen from
                                // MURP_Main_Service.allActivity.
                                MURP_School_My_College_Suspension_Exams_List.this.finish();
                            }
                        });
                    } else {
                        // 网络错误，如果错误码是-3，就是网络连接
                        if (errorCode == -1) {
                            Toast.makeText(this, getResources().getString(R.string.murp_school_schedule_zxsj), 5000).show();
                        } else if (errorCode == -2) {
                            Toast.makeText(this, getResources().getString(R.string.murp_school_schedule_wlbgl), 5000).show();
                        } else if (errorCode == -3) {
                            Toast.makeText(this, getResources().getString(R.string.murp_school_schedule_wlbgl), 5000).show();
                        }
                    }
                }
                // Runs after every case 1 outcome so the pull view leaves its loading state; it
                // does nothing while the list layout has not been shown.
                if (interflow_view != null) {
                    interflow_view.notifyDidLoad();
                }
                break;
		/**
		 * 加载下一页
		 */
            case 2:
                // errorCode 0 means the next-page reply can be examined; any other code undoes the
                // page increment in the else branch.
                if (errorCode == 0) {
                    // result stays null when param[1] is null; the null test on the next line
                    // handles that case.
                    String result = param[1] != null ? param[1].toString() : null;
                    if (errorCode == 0 && param[1] != null) {
                        // Uses the same 34- and 3-character cuts as the initial load, so both
                        // requests depend on the same reply wrapper.
                        if (result.length() > 37) {
                            result = result.substring(34, result.toString().length() - 3);
                            Gson gson = new Gson();
                            Custom_Inspection_TheReturn Inspection = gson.fromJson(result, Custom_Inspection_TheReturn.class);
                            Custom_Inspection_ResponsetHeader resHea = Inspection.getResHea();
                            List<Custom_Inspection_Hkkc> model = Inspection.getHkkc();
                            if (resHea.getErrorCode().equals("SUCCESS") && model.size() > 0) {
                                // New rows are appended to the current adapter rather than
                                // replacing it, so page 2 follows the 20 rows of page 1.
                                adapter.add(model);
                            } else {
                                // A failed or empty page shows the server's own message from the
                                // header instead of a string resource.
                                Toast.makeText(this, resHea.getErrorMsg(), 5000).show();
                            }
                            if (interflow_view != null) {
                                interflow_view.notifyDidMore();
                                // A short page marks the end. With pagesize 20, a page of 7 rows
                                // turns loading more off, while a full page of 20 leaves it on.
                                if (model == null || model.size() < pagesize) {
                                    interflow_view.enableLoadMore(false);
                                }
                            }
                        } else {
                            Toast.makeText(this, getResources().getString(R.string.murp_school_notice_zwsj), 5000).show();
                            if (interflow_view != null) {
                                interflow_view.notifyDidMore();
                            }
                        }

                    } else {
                        if (interflow_view != null) {
                            interflow_view.notifyDidMore();
                        }
                        if (errorCode == -1) {

                            Toast.makeText(this, getResources().getString(R.string.murp_college_Examination_zwsh), 5000).show();
                        } else if (errorCode == -2) {
                            Toast.makeText(this, getResources().getString(R.string.murp_school_schedule_wlbgl), 5000).show();
                        } else if (errorCode == -3) {
                            Toast.makeText(this, getResources().getString(R.string.murp_school_schedule_wlbgl), 5000).show();
                        }
                    }
                    // Reattaches the adapter and scrolls to selectedId, the row count taken in
                    // onMore. After a first page of 20 rows, the view jumps to row 20, the first
                    // row just added.
                    if (result != null && adapter != null) {
                        mListView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        mListView.setSelection(selectedId);

                    }
                } else {
                    // Undoes the increment made in onMore. A failed request for page 3 leaves
                    // pagenow at 2, so the next pull asks for page 3 again.
                    pagenow--;
                    if (interflow_view != null) {
                        interflow_view.notifyDidMore();
                    }
                    if (errorCode == -1) {
                        Toast.makeText(this, getResources().getString(R.string.murp_school_schedule_zxsj), 5000).show();
                    } else if (errorCode == -2) {
                        Toast.makeText(this, getResources().getString(R.string.murp_school_schedule_wlbgl), 5000).show();
                    } else if (errorCode == -3) {
                        Toast.makeText(this, getResources().getString(R.string.murp_school_schedule_wlbgl), 5000).show();
                    }
                }
                break;

            /**
             * 申请返回结果信息
             */
            case 3:

                if (errorCode == 0) {

                    // A null reply, or one of 37 characters or fewer, is reported with a toast
                    // instead of a dialog.
                    if (param[1] == null || param[1].toString().length() <= 37) {
                        Toast.makeText(this, getResources().getString(R.string.murp_college_roll_fm), 5000).show();
                    } else {
                        String result = param[1].toString();
                        // The prefix cut depends on dmid: 34 characters when it equals
                        // MURP_School_My_College.cxtype or kjtype, and 30 otherwise. In the last
                        // case a 100-character reply keeps characters 30 through 96.
                        if(dmid.equals(MURP_School_My_College.cxtype)){
                            result = result.substring(34, result.toString().length() - 3);
                        }else if(dmid.equals(MURP_School_My_College.kjtype)){
                            result = result.substring(34, result.toString().length() - 3);
                        }else{
                            result = result.substring(30, result.toString().length() - 3);
                        }
                        Gson gson = new Gson();
                        Custom_Inspection_TheReturn Inspection = gson.fromJson(result, Custom_Inspection_TheReturn.class);
                        final AlertDialog dlg = new AlertDialog.Builder(MURP_School_My_College_Suspension_Exams_List.this).create();
                        // The dialog is shown first, and setContentView on its window comes after
                        // show, replacing the default dialog content.
                        dlg.show();
                        Window window = dlg.getWindow();
                        window.setContentView(R.layout.semesterxk_dialog);
                        TextView semesterxk_alert_dialog_title = (TextView)window.findViewById(R.id.semesterxk_dialog_title);
                        semesterxk_alert_dialog_title.setText(getResources().getString(R.string.murp_college_Evaluation_fhjg));
                        TextView semesterxk_alert_dialog_xkkh =  (TextView)window.findViewById(R.id.semesterxk_dialog_xkkh);
                        // The dialog body is the getStr text from the parsed reply.
                        semesterxk_alert_dialog_xkkh.setText(Inspection.getStr());
                        LinearLayout semesterxk_alert_dialog_ok =  (LinearLayout)window.findViewById(R.id.semesterxk_dialog_ok);
                        TextView semesterxk_alert_dialog_ok_text = (TextView)window.findViewById(R.id.semesterxk_dialog_ok_text);
                        semesterxk_alert_dialog_ok_text.setText(getResources().getString(R.string.murp_college_Evaluation_qd));
                        semesterxk_alert_dialog_ok_text.setTextColor(Color.WHITE);
                        semesterxk_alert_dialog_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirming closes the dialog, queues page 1 again through init
                                // and calls refresh on the pull view.
                                dlg.dismiss();
                                init();
                                interflow_view.refresh();
                            }
                        });
                    }
                } else {
                    // -1 reuses the message shown for a short reply, and any code other than -1
                    // and -2 gets a generic data message.
                    if (errorCode == -1) {
                        Toast.makeText(this, getResources().getString(R.string.murp_college_roll_fm), 5000).show();
                    } else if (errorCode == -2) {
                        Toast.makeText(this, getResources().getString(R.string.murp_school_schedule_wlbgl), 5000).show();
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.murp_college_Examination_sjyc), 5000).show();
                    }

                }
                break;
        }
    }

    /**
     * Required by Scroll_Over_List_View.LongListener; long presses do nothing here.
     */
    @Override
    public void LongClick() {

    }


    /**
     * 监听点击行事件（进入界面）
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // position is used as an index into the adapter, so the adapter must already be set, which
        // happens once initList has run.
        Custom_Inspection_Hkkc kcs = adapter.getItem(position);
        // Only dmid "0" or "3" opens the detail screen; for any other value a tap does nothing.
        if (dmid.equals("0") || dmid.equals("3")) {
            Intent intent = new Intent(this, MURP_School_My_College_Suspension_Exams_Reason.class);
            // Records the tap with MURP_Click_Sum under a fixed key before starting the next
            // screen.
            MURP_Click_Sum.Insert_Click("s_school_suspension_exams_list", this);
            intent.putExtra("title", getResources().getString(R.string.murp_school_my_college_hksq));
            // The ksqid and hkyy of the tapped row are passed through Custom_String.NullToString,
            // and dmid goes along as type.
            intent.putExtra("ksqid", Custom_String.NullToString(kcs.getKsqid()));
            intent.putExtra("hkyy", Custom_String.NullToString(kcs.getHkyy()));
            intent.putExtra("type", dmid);
            startActivity(intent);
        }
    }


    @Override
    public void onRefresh() {
        // Builds the same page-1 request as init; the pull view calls this when the user pulls
        // down.
        pagenow = 1;
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("xnxq",xnxq);
        param.put("cjid",cjid);
        param.put("dmmc",dmmc);
        param.put("kcmc",kcmc);
        param.put("pagenow",Integer.toString(pagenow));
        param.put("pagesize",Integer.toString(pagesize));
        MURP_Task task;
        task = new MURP_Task(160,param);
        MURP_Main_Service.newTask(task);
    }

    /**
     * The pull view calls this for the next page. pagenow is raised before the request, for
     * example from 1 to 2, and case 2 of refresh lowers it again if that request fails.
     */
    @Override
    public void onMore() {
        // 加载下一页
        pagenow++;
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("xnxq",xnxq);
        param.put("cjid",cjid);
        param.put("dmmc",dmmc);
        param.put("kcmc",kcmc);
        param.put("pagenow", Integer.toString(pagenow));
        param.put("pagesize", Integer.toString(pagesize));
        MURP_Task task;
        // Kind 161 is the next-page request, distinct from the 160 used for page 1.
        task = new MURP_Task(161,param);
        MURP_Main_Service.newTask(task);
        if (adapter != null) {
            // Taken when the request is queued, so it is the row count before the new page is
            // added, for example 20 after page 1.
            selectedId = adapter.getCount();
        }
    }

    /**
     * 初始化屏幕内容
     */
    private void initList(List<Custom_Inspection_Hkkc> model) {
        // Replaces the status layout with the list layout, so every view reference held until now
        // is looked up again from the new layout.
        setContentView(R.layout.murp_school_my_college_suspension_exams_list);
        maintitle = (TextView)findViewById(R.id.murp_school_my_college_suspension_exams_list_title);
        maintitle.setText(title);
        btback = (Button)findViewById(R.id.murp_school_my_college_suspension_exams_list_back);
        btback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MURP_School_My_College_Suspension_Exams_List.this.onDestroy();
            }
        });
        interflow_view = (MURP_SemesterXK_Pull)findViewById(R.id.murp_school_my_college_suspension_exams_list_list);
        // Registers this screen for pull-to-refresh and load-more callbacks, after which onRefresh
        // and onMore can be called.
        interflow_view.setOnPullDownListener(this);
        mListView = interflow_view.getListView();
        mListView.setDivider(null);
        mListView.setDividerHeight(1);
        mListView.setCacheColorHint(0); // 设置拖动列表的时候防止闪烁
        mListView.setVerticalScrollBarEnabled(false); // 隐藏垂直滚动条
        mListView.setOnItemClickListener(this);

        // Empties the old adapter before it is replaced, so a later call drops the rows that were
        // held before.
        if (adapter != null && model.size() > 0 && adapter != null) {
            adapter.clean();
        }
        // The only caller passes a non-empty list, so a new adapter is always built here from
        // model and dmid.
        if (model != null && model.size() > 0) {
            adapter = new MURP_School_My_College_Suspension_Exams_List_Adapter(this, model,dmid);
        }
        mListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Turns automatic fetching of more rows on, passing the argument 1 unchanged to the pull
        // view.
        interflow_view.enableAutoFetchMore(true, 1);
    }
}
