/*
 * Lists elective courses that can be chosen, one page at a time, by sending task 23 with
 * "nowpage". The user ticks rows, the rows are submitted as task 24, and the screen opens
 * MURP_School_My_College_XK_OK for the selected courses. The nowpage field is shared by init, the
 * refresh button and the last-row click, and refresh() uses it to decide whether to build a new
 * adapter or append to the existing one. Selection state lives in each row map's "isSelect" key
 * and in the adapter's static vector, which gets one "-1" for each loaded row.
 */
package telnera.ui.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrotec.student.u10697.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.adapter.MURP_School_My_College_XK_Adapter;
import telnera.util.custom.MURP_Progress_Dialog;

/**
 * 选修课程(列表)
 */
public class MURP_School_My_College_XK extends ListActivity implements IMurpActivity {
	/**选课列表*/
	private MURP_School_My_College_XK_Adapter adapter;
	/**刷新点*/
	private Button btreflash;
	/**返回*/
	private Button btback;
	/**选择完毕按钮*/
	private Button btlast;
	/**现开公选课已选课程*/
	private Button btsend;
	/**页数*/
	private int nowpage=1;
	/**等待层*/
	private MURP_Progress_Dialog pd;
	/** 标题头*/
	private TextView tv;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.murp_school_my_college_xk_more);
		tv=(TextView)findViewById(R.id.mwidget93);
		tv.setText(this.getResources().getString(R.string.murp_school_my_college_kzxk));
		// init sends the first request for page 1 as soon as the layout is set.
		init();
		MURP_Main_Service.allActivity.add(this);
		btreflash=(Button)findViewById(R.id.mwidget90);
		btreflash.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//等待
				if (pd == null) {
					pd = new MURP_Progress_Dialog(MURP_School_My_College_XK.this);
				}
				pd.setMessage("正在获取最新可选课程");
				pd.show();
				// Resetting to page 1 makes refresh() build a new adapter instead of appending to
				// the current list.
				nowpage=1;
				HashMap<String, Integer> tparam = new HashMap<String, Integer>();
				tparam.put("nowpage",nowpage);		
				MURP_Task task = new MURP_Task(23, tparam);
				MURP_Main_Service.newTask(task);
				}
		});
		btback=(Button)findViewById(R.id.mwidget89);
		btback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MURP_School_My_College_XK.this.finish();
				}
		});
		btlast=(Button)findViewById(R.id.mbutton);
		btlast.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Confirm only sends when a course is ticked; otherwise it shows a toast.
				if(MURP_School_My_College_XK.this.getListAdapter()!=null&&hasSelect()){
					//等待
					if (pd == null) {
						pd = new MURP_Progress_Dialog(MURP_School_My_College_XK.this);
					}
					pd.setMessage("正在确认所选课程");
					pd.show();
					HashMap<String, ArrayList<HashMap<String, Object>>> tparamL = new HashMap<String, ArrayList<HashMap<String, Object>>>();
					// The whole alls list is sent, ticked and unticked rows alike, and each map
					// carries its own isSelect flag.
					tparamL.put("lSidBox",(ArrayList)((MURP_School_My_College_XK_Adapter)(MURP_School_My_College_XK.this.getListAdapter())).alls);		
					MURP_Task task = new MURP_Task(24, tparamL);
					MURP_Main_Service.newTask(task);
				}else{
					Toast.makeText(MURP_School_My_College_XK.this, getResources().getString(R.string.murp_college_course_zwrh), 1).show();
				}
			}	
		});
		btsend=(Button)findViewById(R.id.mwidget98);
		btsend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the selected-courses list directly, without submitting anything.
				Intent itss = new Intent(MURP_School_My_College_XK.this,MURP_School_My_College_XK_OK.class);   
				MURP_School_My_College_XK.this.startActivity(itss);
				}
		});
	}
	
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);	
		// The last row acts as "load more" and pre-increments nowpage, so viewing page 1 and
		// tapping it requests page 2.
		if(position==l.getCount()-1){
			//等待
			if (pd == null) {
				pd = new MURP_Progress_Dialog(this);
			}
			pd.setMessage("正在获取更多可选课程");
			pd.show();
			HashMap<String, Integer> tparam = new HashMap<String, Integer>();
			tparam.put("nowpage",++nowpage);		
			MURP_Task task = new MURP_Task(23, tparam);
			MURP_Main_Service.newTask(task);
		}else if(position>0){
			CheckBox lCheckbox=(CheckBox)v.findViewById(R.id.multiple_checkbox);
			@SuppressWarnings("unchecked")
			HashMap<String, Object> box=(HashMap<String, Object>)l.getItemAtPosition(position-1);
			// Unticking clears isSelect, resets that row's vector slot to "-1" and hands the
			// updated map back to the adapter.
			if (lCheckbox.isChecked()){
				box.put("isSelect", false);
				MURP_School_My_College_XK_Adapter.vector.setElementAt("-1", (position-1)) ;
				((MURP_School_My_College_XK_Adapter)this.getListAdapter()).delData((position-1),box);
			}else{
				// settype decides whether ticking is allowed. 0 ticks the row, 1 and 2 only show a
				// toast, and any other value does nothing.
				switch(((MURP_School_My_College_XK_Adapter)this.getListAdapter()).settype(position-1)){
					case 0://可选课
						box.put("isSelect", true);
						((MURP_School_My_College_XK_Adapter)this.getListAdapter()).delData((position-1),box);
						break;
					case 1://已经参加其他类型选课
						Toast.makeText(this, getResources().getString(R.string.murp_college_course_cclx), 1).show();
						break;
					case 2://已经参加过本项目
						Toast.makeText(this, getResources().getString(R.string.murp_college_course_lxkm), 1).show();
						break;
				}
			}
		}
	}
	
	/** 是否勾选了课程 */
	private boolean hasSelect() {
		// Returns on the first row whose isSelect is true. Every row map must hold a Boolean under
		// "isSelect", or the unboxing throws.
		for (HashMap<String, Object> box : ((MURP_School_My_College_XK_Adapter) getListAdapter()).alls)
			if ((Boolean) box.get("isSelect"))
				return true;
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MURP_Main_Service.allActivity.remove(this);	
		this.finish();
	}

	@Override
	public void init() {
		//等待
		if (pd == null) {
			pd = new MURP_Progress_Dialog(this);
		}
		pd.setMessage("正在获取选课课程");
		pd.show();
		HashMap<String, Integer> tparam = new HashMap<String, Integer>();
		tparam.put("nowpage",nowpage);		
		MURP_Task task = new MURP_Task(23, tparam);
		MURP_Main_Service.newTask(task);
	}

	@Override
	public void refresh(Object... param) {
		if(pd!=null){pd.cancel();}
		// Status 0 carries a page of row maps in param[1]. Status 1 carries a Boolean telling
		// whether the submit succeeded.
		switch ((Integer) param[0]) {
			case -100:
				Toast.makeText(this, getResources().getString(R.string.murp_school_news_hqsb),2000).show();
				break;
			case 0:
				@SuppressWarnings("unchecked")
				List<HashMap<String, Object>> list=(List<HashMap<String, Object>>)param[1];
				// An empty first page only shows a toast and leaves no adapter set. An empty later
				// page keeps nowpage advanced, so after an empty page 3 the next tap asks for page
				// 4.
				if(nowpage==1){//第一页
					if(list.size()>0){//有数据
						adapter = new MURP_School_My_College_XK_Adapter(this, list,"请选择课程");
						setListAdapter(adapter);
					}else{//无数据
						Toast.makeText(this, getResources().getString(R.string.murp_college_course_nmxr),2000).show();
					}
				}else{//部分加载
					if(list.size()>0){//加载更多
						((MURP_School_My_College_XK_Adapter)this.getListAdapter()).addMoreData(list);
					}else{
						Toast.makeText(this, getResources().getString(R.string.murp_college_course_zwkm),2000).show();
					}
				}
				// One "-1" per received row keeps the static vector the same length as the loaded
				// rows, so the setElementAt calls in onListItemClick stay in range.
				for(int i=0;i<list.size();i++){
					MURP_School_My_College_XK_Adapter.vector.add("-1");
				}
				break;
			// Status 1 opens the selected-courses screen once the submit went through.
			case 1: {
				// A failed submit only shows a toast and stays on this screen.
				if(!(Boolean)param[1]){
					Toast.makeText(this, getResources().getString(R.string.murp_college_course_tjsb),2000).show();
					break;
				}
				Intent itss = new Intent(this,MURP_School_My_College_XK_OK.class);   
				this.startActivity(itss);
				break;
			}
		}
	}
}
