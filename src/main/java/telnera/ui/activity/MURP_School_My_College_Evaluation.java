/*
 * Shows a two-row course-evaluation menu, pending first and completed second, under a title taken
 * from the launching intent. Tapping a row records a click count and opens the matching screen,
 * passing along the student number read from saved login data. The activity is in the service's
 * shared activity list from creation until it is destroyed.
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

import telnera.db.MURP_Click_Sum;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.ui.adapter.MURP_School_My_Evaluation_Adapter;

/**
 * 
 * @description @课程评价
 */
public class MURP_School_My_College_Evaluation extends ListActivity implements IMurpActivity {
    /** 主标题控件 */
    private TextView tv;
    /** 课程评教适配器*/
    private MURP_School_My_Evaluation_Adapter adapter;
    /** 主标题 */
    private String title;
    /** 返回按钮 */
    private Button btback;
    /** 学号 */
    private String Xh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.murp_school_my_college_classroom_layout);
        // init runs right after setContentView so that setListAdapter attaches to the layout's own
        // list; a ListActivity with no content view yet would install its default list instead.
        init();
        title = (String) this.getIntent().getSerializableExtra("title");
        // The student number is read once here and forwarded unchanged as the "Xh" extra by both
        // menu rows.
        Xh = MURP_Save_Login_Data.get_StudentId(this);
        tv = (TextView) this.findViewById(R.id.school_content_text);
        tv.setText(title);
        btback = (Button) this.findViewById(R.id.school_content_back);
        btback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MURP_School_My_College_Evaluation.this.finish();
            }
        });
        // Paired with the removal in onDestroy, so the shared list holds this activity only while
        // it is alive.
        MURP_Main_Service.allActivity.add(this);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Positions match the order rows are added in init: index 0 is the pending row and index 1
        // is the completed row. Any other position does nothing.
        switch(position){
        case 0://待评课程
            Intent intent=new Intent(this,MURP_School_My_College_Evaluation_Class.class);
            MURP_Click_Sum.Insert_Click("s_school_evaluation", this);//插入统计数
            intent.putExtra("title", getResources().getString(R.string.murp_college_EvaluationSend_dc));
            intent.putExtra("Xh", Xh);
            startActivity(intent);
            break;
        case 1://已评课程
            Intent intent1=new Intent(this,MURP_School_My_College_AlreadyClass.class);
            MURP_Click_Sum.Insert_Click("s_school_alreadyclass", this);//插入统计数
            intent1.putExtra("title", getResources().getString(R.string.murp_college_EvaluationSend_yc));
            intent1.putExtra("Xh", Xh);
            startActivity(intent1);
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MURP_Main_Service.allActivity.remove(this);
        this.finish();
    }

    @Override
    public void init() {
        // Each row is a map with a single "name" key holding its label. Reordering these two adds
        // would swap which screen each label opens.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("name", getResources().getString(R.string.murp_college_EvaluationSend_dcjs));
        list.add(map);
        HashMap<String, Object> map1 = new HashMap<String, Object>();
        map1.put("name", getResources().getString(R.string.murp_college_EvaluationSend_ycjs));
        list.add(map1);
        adapter = new MURP_School_My_Evaluation_Adapter(this, list);
        this.setListAdapter(adapter);
    }

    @Override
    public void refresh(Object... param) {
    }
}
