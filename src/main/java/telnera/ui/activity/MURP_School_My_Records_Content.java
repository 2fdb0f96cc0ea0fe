/*
 * Shows one term's records as a list, read from the local SQLite store for the index passed in the
 * "type" extra. MURP_School_My_Records starts it as a pager page through a LocalActivityManager.
 * It reloads its data in onRestart, and it ignores refresh callbacks.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garrotec.student.u10697.R;

import java.util.HashMap;
import java.util.List;

import telnera.db.MURP_SQLite_Tools;
import telnera.ui.adapter.MURP_School_My_Records_Adapter;

public class MURP_School_My_Records_Content extends Activity implements IMurpActivity{
	private ListView mListView;
	private MURP_School_My_Records_Adapter adapter;
	private int type;
	private Context context = null;
	private RelativeLayout murp_connect_title_bar;
	
	@Override					
	protected void onCreate(Bundle savedInstanceState) {				
		super.onCreate(savedInstanceState);					
		this.context = this;
		setContentView(R.layout.murp_school_connect_title);	
		this.murp_connect_title_bar = (RelativeLayout) findViewById(R.id.murp_connect_title_bar);					
		this.murp_connect_title_bar.setVisibility(View.GONE);					
		// The parent passes the index as a decimal string; parseInt throws on anything else.
		type=Integer.parseInt((String)this.getIntent().getSerializableExtra("type"));
		this.init();		
	}
	
	public void init() {
		manualRefresh(type);
	}
	
	/**
	 * A null list keeps the placeholder layout and shows a toast. The first successful load
	 * switches to the list layout and sets up the ListView once; later loads clear the old
	 * adapter's data and bind a new adapter to the same list.
	 */
	public void manualRefresh(int type) {
	    
		MURP_SQLite_Tools murpSQLiteTools = new MURP_SQLite_Tools();
		// context is set in onCreate before init runs, so it is never null here.
		List<HashMap<String, Object>>list=murpSQLiteTools.MyCollege_Records_Get(this.context, type);
	    	if(list!=null){
	    		if(adapter==null){
		    		setContentView(R.layout.murp_school_records_content_layout);
		    		murp_connect_title_bar = (RelativeLayout) findViewById(R.id.school_content_title_layout);					
		    		murp_connect_title_bar.setVisibility(View.GONE);
		    		mListView = (ListView)findViewById(R.id.schoolcontent_view);
		    		mListView.setDivider(null);
		    		mListView.setCacheColorHint(0);
		    		mListView.setAlwaysDrawnWithCacheEnabled(true);
	    		}
	    		else
	    			adapter.DelAllData();
	    		adapter = new MURP_School_My_Records_Adapter(this, list);
	    		mListView.setAdapter(adapter);
	    		adapter.notifyDataSetChanged();
	    	}
	    	else{
	    		Toast.makeText(this, this.getResources().getString(R.string.murp_college_Evaluation_xxsj), 5000).show();
	    	}
	       
	        
	}

	/**
	 * Left empty, since this page takes its data from the database and not from service replies.
	 */
	@Override
	public void refresh(Object... param) {
		
	}
	
	protected void onRestart(){
		super.onRestart();
		// Rereads the database, so records that changed while the page was stopped appear on
		// return.
		this.manualRefresh(type);
	}
	
	protected void onResume() {		
		super.onResume();	
	}
	
	protected void onDestroy() {						
		super.onDestroy();			
		this.finish();	
	}


}
