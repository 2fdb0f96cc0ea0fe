/*
 * Fetches the courses the student can evaluate and lists them; tapping a course opens either a
 * read-only result screen or an evaluation form. init runs on every resume: it shows a progress
 * dialog and queues task 123 with an empty parameter map. refresh handles the outcome, where
 * param[0] is a status and param[1] the raw response text. It strips a fixed-length wrapper from
 * that text, parses the rest with Gson and installs a fresh adapter. The parsed response stays in
 * Inspection so later taps can forward its str value. The static errorCode, shared by all
 * instances, picks the failure message.
 */
package telnera.ui.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garrotec.student.u10697.R;

import java.util.HashMap;
import java.util.List;

import telnera.db.MURP_Click_Sum;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.adapter.MURP_School_My_College_Evaluation_Class_Adapter;
import telnera.util.custom.Custom_Inspection_Jplb;
import telnera.util.custom.Custom_Inspection_ResponsetHeader;
import telnera.util.custom.Custom_Inspection_TheReturn;
import telnera.util.custom.MURP_Progress_Dialog;

/**
 * 
 * @description @评教课程
 */
public class MURP_School_My_College_Evaluation_Class extends ListActivity implements IMurpActivity {
    /** 请求结果错误码 */
    public static int errorCode = 0;
    /** 主标题控件 */
    private TextView maintitle;
    /** 待评课程适配器 */
    private MURP_School_My_College_Evaluation_Class_Adapter adapter;
    /** 进度条 */
    private MURP_Progress_Dialog pd;
    /** 主标题 */
    private String title;
    /** 返回按钮 */
    private Button btback;
    /** 返回类 */
    private Custom_Inspection_TheReturn Inspection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.murp_school_my_college_classroom_layout);
        title = (String) this.getIntent().getSerializableExtra("title");
        maintitle = (TextView) this.findViewById(R.id.school_content_text);
        maintitle.setText(title);
        btback = (Button) this.findViewById(R.id.school_content_back);
        btback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MURP_School_My_College_Evaluation_Class.this.finish();
            }
        });
        MURP_Main_Service.allActivity.add(this);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Items exist only after a successful parse has set the adapter, so Inspection is already
        // non-null when it is read below.
        Custom_Inspection_Jplb user = adapter.getItem(position);
        // A course whose yp value equals the "already evaluated" resource text opens the result
        // screen, which needs only pj09id. Every other value opens the evaluation form, which also
        // gets pj01id and pj0502id.
        if (user.getYp().equals(getResources().getString(R.string.murp_college_Evaluation_is))) {
            Intent intent = new Intent(this, MURP_School_My_College_Evaluation_OK.class);
            MURP_Click_Sum.Insert_Click("s_school_evaluation_class", this);
            intent.putExtra("pj09id", user.getPj09id());
            intent.putExtra("kcmc", user.getKcmc());
            intent.putExtra("skjs", user.getSkjs());
            intent.putExtra("str", Inspection.getStr());
            intent.putExtra("title", getResources().getString(R.string.murp_college_Evaluation_ypkc));
            this.startActivity(intent);
        } else {
            Intent intent = new Intent(this, MURP_School_My_College_Evaluation_List.class);
            MURP_Click_Sum.Insert_Click("s_school_evaluation_class", this);
            intent.putExtra("pj09id", user.getPj09id());
            intent.putExtra("pj01id", user.getPj01id());
            intent.putExtra("pj0502id", user.getPj0502id());
            intent.putExtra("kcmc", user.getKcmc());
            intent.putExtra("skjs", user.getSkjs());
            intent.putExtra("str", Inspection.getStr());
            intent.putExtra("title", getResources().getString(R.string.murp_college_Evaluation_kcpj));
            this.startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because the list is fetched in onResume and not in onCreate, returning from an
        // evaluation screen reloads it, so the course's new state shows.
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MURP_Main_Service.allActivity.remove(this);
        this.finish();
    }

    @Override
    public void init() {
        // The dialog is created once and reused by every later resume.
        if (pd == null) {
            pd = new MURP_Progress_Dialog(this);
        }
        pd.setMessage("正在获取课程列表");
        pd.show();
        HashMap<String, String> tparam = new HashMap<String, String>();
        MURP_Task task = new MURP_Task(123, tparam);
        MURP_Main_Service.newTask(task);
    }

    @Override
    public void refresh(Object... param) {
        // param[0] must be an Integer, or this cast throws. Status values other than -100 and 0
        // only dismiss the dialog.
        int index = (Integer) param[0];
        if (pd != null) {
            pd.cancel();
        }
        switch (index) {
        case -100: // 网络不可用
            Toast.makeText(this, getResources().getString(R.string.murp_college_Evaluation_wlbg), 5000).show();
            break;
        case 0:
            // Both conditions must hold for a parse attempt. A null response with errorCode 0
            // falls through all branches and shows nothing.
            if (errorCode == 0 && param[1] != null) {
                // Setting the layout again replaces every view, so the title text, back button and
                // its listener must be looked up and wired again. Otherwise the old references
                // point at detached views.
                this.setContentView(R.layout.murp_school_my_college_classroom_layout);
                maintitle = (TextView) this.findViewById(R.id.school_content_text);
                maintitle.setText(title);
                btback = (Button) this.findViewById(R.id.school_content_back);
                btback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MURP_School_My_College_Evaluation_Class.this.finish();
                    }
                });
                // Clearing the previous adapter's backing list empties what was shown before the
                // replacement adapter is built.
                if (adapter != null) {
                    adapter.alls.clear();
                }
                String result = param[1].toString();
                // The remainder is characters 36 up to length−3, so a length above 39 leaves at
                // least one character. For example, a 45-character response yields the 6
                // characters at indices 36 to 41.
                if (result.length() > 39) {
                    // 去掉响应外层包装，只保留 JSON 部分
                    result = result.substring(36, result.toString().length() - 3);
                    Gson gson = new Gson();
                    // Inspection is replaced even when the header reports an error, but the
                    // adapter is swapped only on success.
                    Inspection = gson.fromJson(result, Custom_Inspection_TheReturn.class);
                    Custom_Inspection_ResponsetHeader resHea = Inspection.getResHea();
                    if (resHea.getErrorCode().equals("SUCCESS")) {
                        List<Custom_Inspection_Jplb> user = Inspection.getJplbs();
                        adapter = new MURP_School_My_College_Evaluation_Class_Adapter(this, user);
                        this.setListAdapter(adapter);
                    } else {
                        // The message shown here comes from the server's response header and not
                        // from a local resource.
                        Toast.makeText(this, resHea.getErrorMsg(), 5000).show();
                    }
                } else {
                    Toast.makeText(this, getResources().getString(R.string.murp_college_Evaluation_xxsj), 5000).show();
                }
            } else if (errorCode == -1) {
                Toast.makeText(this, getResources().getString(R.string.murp_college_Evaluation_zwsj), 5000).show();
            } else if (errorCode == -2 || errorCode == -3) {
                Toast.makeText(this, getResources().getString(R.string.murp_college_Evaluation_wlbg), 5000).show();
            }
            break;
        }
    }
}
