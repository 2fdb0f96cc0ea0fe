/*
 * Shows a paged list of items the user can sign up for, lets them tick items under a pairing rule
 * between lids, and submits the ticks. Loading and submitting go through MURP_Main_Service.newTask
 * as numbered tasks (26 for a page, 27 for submission), and results come back later through
 * refresh, whose first argument selects the outcome. The nowpage field is shared by the requests
 * and by refresh: on page 1 refresh replaces the adapter, and on later pages it appends to it. The
 * progress dialog pd is created by whichever path needs it first and is cancelled at the start of
 * every refresh.
 */
package telnera.ui.activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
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
import telnera.ui.adapter.MURP_School_My_College_BM_Adapter;
import telnera.util.custom.MURP_Progress_Dialog;

/**
 * 系部报名
 */
public class MURP_School_My_College_BM extends ListActivity implements IMurpActivity {
	
	private TextView tv;//报名标题
	private Button btreflash;//报名刷新按钮
	private Button btback;//报名返回按钮
	private Button btlast;//已定报名按钮
	private Button btsend;//报名提交按钮
	/**
	 * Page number sent with task 26. It starts at 1, the refresh button resets it to 1, and
	 * tapping the last row increments it; refresh reads it to choose between replacing and
	 * appending.
	 */
	private int nowpage=1;//页数
	private MURP_School_My_College_BM_Adapter adapter;
	private MURP_Progress_Dialog pd;//进度条
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.murp_school_my_college_bm_more);
		tv=(TextView) this.findViewById(R.id.bmwidget93);
		tv.setText(this.getResources().getString(R.string.murp_college_EvaluationSend_fjh));
		this.init();
		// The activity stays in MURP_Main_Service.allActivity until onDestroy removes it.
		MURP_Main_Service.allActivity.add(this);//添加到activity链表
		//刷新按钮
		btreflash=(Button) this.findViewById(R.id.bmwidget90);
		btreflash.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(pd==null){
					pd=new MURP_Progress_Dialog(MURP_School_My_College_BM.this);
				}
				pd.setMessage("\u6b63\u5728\u83b7\u53d6\u6700\u65b0\u53ef\u62a5\u540d\u9879\u76ee");
				pd.show();
				// Resetting to page 1 makes refresh build a new adapter instead of appending, so
				// ticks held by the old adapter's rows are dropped with it.
				nowpage=1;
				HashMap<String,Integer> tparam=new HashMap<String,Integer>();
				tparam.put("nowpage", nowpage);
				MURP_Task task=new MURP_Task(26, tparam);//加载可报名项目
				MURP_Main_Service.newTask(task);//提交任务
			}
		});
		//返回按钮
		btback=(Button) this.findViewById(R.id.bmwidget89);
		btback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MURP_School_My_College_BM.this.finish();
			}
		});
		//已报名项目查看按钮
		btlast=(Button) this.findViewById(R.id.bmbutton);
		btlast.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent itss=new Intent(MURP_School_My_College_BM.this,MURP_School_My_College_BM_OK.class);
				MURP_School_My_College_BM.this.startActivity(itss);
			}
		});
		//报名提交按钮
		btsend=(Button) this.findViewById(R.id.bmwidget98);
		btsend.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
				// Submission needs an adapter, which is set only after a non-empty first page, and
				// at least one ticked row; otherwise a toast is shown instead of the dialog.
				if(MURP_School_My_College_BM.this.getListAdapter()!=null&&
						hasSelect()){//如果有选择的结果
					android.app.AlertDialog.Builder ab=new android.app.AlertDialog.Builder(MURP_School_My_College_BM.this);
					ab.setTitle(MURP_School_My_College_BM.this.getResources().getString(R.string.murp_college_EvaluationSend_qdxm));//标题
					// The adapter's total pay is turned into text and parsed as a float. Exactly
					// zero gives a plain confirmation message; any other value, e.g. 15.5, is
					// placed between two string resources in the message.
					float bm=Float.parseFloat(((MURP_School_My_College_BM_Adapter)MURP_School_My_College_BM.this.getListAdapter()).getSumPay().toString());
					if(Float.compare(bm,0)==0){
						ab.setMessage(MURP_School_My_College_BM.this.getResources().getString(R.string.murp_college_EvaluationSend_qrbm));//消息
					}else{
						ab.setMessage(MURP_School_My_College_BM.this.getResources().getString(R.string.murp_college_EvaluationSend_bmmoney)+
								((MURP_School_My_College_BM_Adapter)MURP_School_My_College_BM.this.getListAdapter()).getSumPay().toString()+MURP_School_My_College_BM.this.getResources().getString(R.string.murp_college_EvaluationSend_yjkc));//消息
					}
					//取消
					ab.setNegativeButton(MURP_School_My_College_BM.this.getResources().getString(R.string.murp_college_EvaluationSend_retrun),new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					//确定
					ab.setPositiveButton(MURP_School_My_College_BM.this.getResources().getString(R.string.murp_college_EvaluationSend_qrbm),new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							if(pd==null){
								pd=new MURP_Progress_Dialog(MURP_School_My_College_BM.this);
							}
							pd.setMessage("\u6b63\u5728\u786e\u8ba4\u6240\u62a5\u9879\u76ee");
							pd.show();
							HashMap<String,ArrayList<HashMap<String,Object>>> tparamL=new HashMap<String,ArrayList<HashMap<String,Object>>>();
							// The whole row list is sent, unticked rows included, and each row
							// carries its isSelect flag for task 27 to read.
							tparamL.put("lSidBox", (ArrayList<HashMap<String,Object>>)((MURP_School_My_College_BM_Adapter)MURP_School_My_College_BM.this.getListAdapter()).alls);
							MURP_Task task=new MURP_Task(27, tparamL);//提交报名项目
							MURP_Main_Service.newTask(task);//提交任务
						}
					});
					ab.create().show();
				}else{
					Toast.makeText(MURP_School_My_College_BM.this, MURP_School_My_College_BM.this.getResources().getString(R.string.murp_college_EvaluationSend_mxz), android.widget.Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The last row acts as a load-more control: it requests the next page, and refresh appends
		// the result because nowpage is then above 1.
		if(position==l.getCount()-1){
			if(pd==null){
				pd=new MURP_Progress_Dialog(MURP_School_My_College_BM.this);
			}
			pd.setMessage("\u6b63\u5728\u83b7\u53d6\u66f4\u591a\u53ef\u62a5\u9879\u76ee");
			pd.show();
			HashMap<String,Integer> tparam=new HashMap<String,Integer>();
			// Incremented before the request is built, so the first tap on the last row sends page
			// 2.
			tparam.put("nowpage", ++nowpage);
			MURP_Task task=new MURP_Task(26, tparam);//加载可报名项目
			MURP_Main_Service.newTask(task);//提交任务
		}else if(position>0){
			CheckBox lCheckbox=(CheckBox) v.findViewById(R.id.BMmultiple_checkbox);
			HashMap<String,Object> box=(HashMap<String,Object>) l.getItemAtPosition(position-1);
			// A ticked checkbox means this tap unticks the row. An item whose lid has no dash
			// stays ticked while any ticked item has a dash in its lid and that lid minus its
			// first character equals this lid; e.g. "12" cannot be unticked while "-12" is ticked.
			if(lCheckbox.isChecked()){
				List<HashMap<String, Object>> allsbox=((MURP_School_My_College_BM_Adapter)this.getListAdapter()).alls;
				boolean tgif=false;
				if(box.get("lid").toString().indexOf("-", 0)==-1){
					for(int i=0;i<allsbox.size();i++){
						String lidbox=allsbox.get(i).get("lid").toString();
						String lidboxSource=box.get("lid").toString();
						if(Boolean.parseBoolean(allsbox.get(i).get("isSelect").toString())&&
								lidbox.indexOf("-", 0)>=0&&
								lidbox.substring(1,lidbox.length()).equals(lidboxSource)){
							tgif=true;
						}
					}
				}
				if(!tgif){	
					// The row's map gets the new isSelect value and is handed to the adapter
					// together with its data index.
					box.put("isSelect", false);
					((MURP_School_My_College_BM_Adapter)this.getListAdapter()).delData(position-1, box);
				}else{
					Toast.makeText(this, this.getResources().getString(R.string.murp_college_EvaluationSend_xmcg), android.widget.Toast.LENGTH_LONG).show();
				}
			}else{
				List<HashMap<String, Object>> allsbox=((MURP_School_My_College_BM_Adapter)this.getListAdapter()).alls;
				boolean tgif=false;
				if(box.get("lid").toString().indexOf("-", 0)>=0){
					for(int i=0;i<allsbox.size();i++){
						String lidbox=allsbox.get(i).get("lid").toString();
						String lidboxSource=box.get("lid").toString();
						if(Boolean.parseBoolean(allsbox.get(i).get("isSelect").toString())&&
								lidbox.indexOf("-", 0)==-1&&
								lidboxSource.substring(1,lidboxSource.length()).equals(lidbox)){
							tgif=true;
						}
					}
				}else{
					tgif=true;
				}
				
				if(tgif){
					box.put("isSelect", true);
					((MURP_School_My_College_BM_Adapter)this.getListAdapter()).delData(position-1, box);
				}else{
					Toast.makeText(this, R.string.murp_college_EvaluationSend_gzzx, android.widget.Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/** 是否选择了项目 */
	private boolean hasSelect() {
		// Returns on the first ticked row, and returns false when the list is empty.
		for (HashMap<String, Object> box : ((MURP_School_My_College_BM_Adapter) getListAdapter()).alls)
			if ((Boolean) box.get("isSelect"))
				return true;
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MURP_Main_Service.allActivity.remove(this);//从activity链表删除结点
		this.finish();
	}
	
	public void init(){
		if(pd==null){
			pd=new MURP_Progress_Dialog(MURP_School_My_College_BM.this);
		}
		pd.setMessage("\u6b63\u5728\u83b7\u53d6\u53ef\u62a5\u9879\u76ee");
		pd.show();
		HashMap<String,Integer> tparam=new HashMap<String,Integer>();
		tparam.put("nowpage", nowpage);
		MURP_Task task=new MURP_Task(26, tparam);//加载可报名项目
		MURP_Main_Service.newTask(task);//提交任务
	}

	@Override
	public void refresh(Object... param) {
		if(pd!=null){
			pd.cancel();
		}
		// param[0] selects the outcome: -100 is a failed fetch, 0 is a loaded page in param[1],
		// and 1 is a submission whose param[1] is a Boolean success flag. Any other code only
		// closes the dialog.
		switch((Integer)param[0]){
		case -100://获取失败
			Toast.makeText(this, this.getResources().getString(R.string.murp_college_EvaluationSend_hqsb), 2000).show();
			break;
		case 0://项目加载完成
			List<HashMap<String, Object>> list=(List<HashMap<String, Object>>)param[1];
			// Page 1 builds a fresh adapter with a title string, and later pages are appended. An
			// empty page only shows a toast and leaves the list and nowpage unchanged.
			if(nowpage==1){
				if(list.size()>0){
					adapter=new MURP_School_My_College_BM_Adapter(this, (List)param[1],"\u8bf7\u9009\u62e9\u62a5\u540d\u9879\u76ee");
					this.setListAdapter(adapter);
				}else{
					Toast.makeText(this, this.getResources().getString(R.string.murp_college_EvaluationSend_yaqw), 2000).show();
				}
			}else{
				if(list.size()>0){
					((MURP_School_My_College_BM_Adapter)this.getListAdapter()).addMoreData((List)param[1]);
				}else{
					Toast.makeText(this, this.getResources().getString(R.string.murp_college_EvaluationSend_yaqw), 2000).show();
				}
			}
			break;
		case 1://报名提交完成
			if(!(Boolean)param[1]){
				Toast.makeText(this, this.getResources().getString(R.string.murp_college_EvaluationSend_tjsb), 2000).show();
				break;
			}
			// After a successful submission the screen of confirmed items opens on top, and this
			// activity stays beneath it.
			Intent itss=new Intent(this,MURP_School_My_College_BM_OK.class);
			this.startActivity(itss);
			break;
		}
	}
	
	
}
