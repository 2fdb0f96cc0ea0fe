/*
 * Shows a paged list of phone entries fetched through MURP_Main_Service tasks, and dials the entry
 * the user taps. init, onRefresh and onMore each queue a MURP_Task with a "pagenumber" parameter
 * (ids 31, 32 and 33), and the answers come back through refresh, where param[0] selects first
 * load, pull-down refresh, next page or failure. The screen starts on a loading layout and is
 * swapped for the pull-to-refresh list layout only when a first non-empty page arrives, so a null
 * school_phone_view means the list was never built. The request methods and refresh share number,
 * adapter and the static errorCode.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrotec.student.u10697.R;

import java.util.HashMap;
import java.util.List;

import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.adapter.MURP_School_Phone_Adapter;
import telnera.ui.view.MURP_School_Phone_Pull;
import telnera.util.custom.MURP_Model_Phone;

public class MURP_School_Phone extends Activity implements IMurpActivity
, MURP_School_Phone_Pull.OnPullDownListener, AdapterView.OnItemClickListener
{
	private RelativeLayout murp_connect_title_bar;
	private TextView maintitle;	
	private Button btback;		
	/**
	 * Number of the last page asked for; init and onRefresh reset it to 1 and onMore raises it.
	 */
	private int number = 1;
	private MURP_School_Phone_Adapter adapter;
	private ListView mListView;
	private MURP_School_Phone_Pull school_phone_view;
	/**
	 * Public and static, so every instance shares it; each request method sets it to 0, and
	 * refresh reads it to choose between the success handling and the -1, -2 and -3 messages.
	 */
	public static int errorCode=0;
	/**
	 * Kept so the title can be put back on title views that are created anew whenever the layout
	 * is swapped.
	 */
	private String title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.murp_school_connect_title);
		setContentView(R.layout.murp_school_connect_title);		
		// These views belong to the loading layout; later steps look them up again because a
		// layout swap replaces them.
		murp_connect_title_bar=(RelativeLayout)findViewById(R.id.murp_connect_title_bar);
		murp_connect_title_bar.setVisibility(View.VISIBLE);    	 
    	maintitle=(TextView)findViewById(R.id.murp_connect_title_bar_text);
    	maintitle.setText(title=getResources().getString(R.string.murp_college_Examination_xxdh));
    	btback=(Button)findViewById(R.id.murp_connect_title_bar_back);
    	btback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MURP_School_Phone.this.finish();
			};
		}); 
        // Joins the shared activity list here and leaves it again in onDestroy.
        MURP_Main_Service.allActivity.add(this);
	}
	@Override
	public void init() {
		// Loads only when nothing is shown yet, so coming back to a filled list through onResume
		// keeps its rows and page counter.
		if (adapter == null || adapter.getCount() == 0)
		{
		errorCode=0;
		number=1;		
		HashMap<String, Object> tparam = new HashMap<String, Object>();
		tparam.put("pagenumber", number);
		MURP_Task task = new MURP_Task(31, tparam);
		MURP_Main_Service.newTask(task);
		if(school_phone_view!=null)
		{
			// If the list layout already exists, the pull view is told to refresh as well.
			school_phone_view.refresh();
		}
		}
	}
	// param[0]: response type, param[1]: list of phone entries
	@Override
	public void refresh(Object... param) {
		// Every response type takes its rows from param[1]; the failure case -100 does not use
		// them.
		List<HashMap<String, Object>> list=(List<HashMap<String, Object>>)param[1];
		switch ((Integer)param[0]) {
			// request failed
			case -100:
				// A null pull view means no first page ever arrived, so the whole screen becomes
				// an error page with a retry button; otherwise the list stays and only its loading
				// state is ended.
				if (school_phone_view==null)
				{
					setContentView(R.layout.murp_school_connect_title);
					ProgressBar pbar=(ProgressBar)findViewById(R.id.murp_connect_title_content_progress);
					pbar.setVisibility(View.GONE);
					TextView t=(TextView)findViewById(R.id.murp_connect_title_content_text);
					t.setText(getResources().getString(R.string.murp_college_Evaluation_hqsb));
					Button b=(Button)findViewById(R.id.murp_connect_title_content_refresh);
					b.setVisibility(View.VISIBLE);
					b.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Retry queues the first-page request again and resets the screen to
							// the loading layout.
							init();
							MURP_School_Phone.this.setContentView(R.layout.murp_school_connect_title);
						}
					});
				}
				else
				{
					school_phone_view.notifyDidLoad();
					Toast.makeText(this, getResources().getString(R.string.murp_college_Evaluation_wlbg), 5000).show();
				}
				// This second message is shown in both branches.
				Toast.makeText(this, getResources().getString(R.string.murp_college_roll_zatj), 2000).show();
				break;
			// initial load
			case 0:
				// errorCode 0 means the request went through; the list can still be empty.
				if (errorCode==0)
				{
					if(adapter !=null)
					{
						adapter.clean();
					}
					if(list!=null&&list.size()>0)
					{
						// The first non-empty page replaces the loading layout with the list
						// layout, so the title, pull view, list and back button are all looked up
						// again from the new layout.
						setContentView(R.layout.murp_school_phone_layout);
						maintitle=(TextView)findViewById(R.id.school_phone_title);
						maintitle.setText(title);
						school_phone_view = (MURP_School_Phone_Pull) this
								.findViewById(R.id.school_phone_view);
						school_phone_view.setOnPullDownListener(this);
						mListView = school_phone_view.getListView();
						mListView.setOnItemClickListener(this);
						mListView.setDivider(null);
						mListView.setCacheColorHint(0);
						btback=(Button)findViewById(R.id.school_phone_back);
						btback.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								MURP_School_Phone.this.finish();
							};
						});
						adapter = new MURP_School_Phone_Adapter(this);
						loadDate(list);
						mListView.setAdapter(adapter);
						// 20 rows counts as a full page: a page of 20 rows turns auto fetch on,
						// while a page of 7 turns it off.
						if(list.size()>=20)
						{
							school_phone_view.enableAutoFetchMore(true, 1);
						}
						else
						{
							school_phone_view.enableAutoFetchMore(false, 0);
						}						
						adapter.notifyDataSetChanged();
						school_phone_view.notifyDidLoad();
					}
					else
					{
						// With no rows the loading layout stays and only a message is shown.
						Toast.makeText(this, getResources().getString(R.string.murp_school_notice_zwsj), 5000).show();
					}
				}
				else
				{
					// Without a built list the error fills the whole screen; codes -1, -2 and -3
					// each set their own text, and any other value leaves the layout's own text in
					// place.
					if (school_phone_view==null)
					{
						setContentView(R.layout.murp_school_connect_title);	
						ProgressBar pbar=(ProgressBar)findViewById(R.id.murp_connect_title_content_progress);
						pbar.setVisibility(View.GONE);
						maintitle=(TextView)findViewById(R.id.murp_connect_title_bar_text);
						maintitle.setText(title);
						RelativeLayout rl=(RelativeLayout)findViewById(R.id.murp_connect_title_bar);
						rl.setVisibility(View.VISIBLE);
						TextView t=(TextView)findViewById(R.id.murp_connect_title_content_text);
						if(errorCode==-1)
						{
							t.setText(getResources().getString(R.string.murp_school_schedule_zwsj));
						}
						if(errorCode==-2)
						{
							t.setText(getResources().getString(R.string.murp_school_schedule_hqsb));
						}
						if(errorCode==-3)
						{
							t.setText(getResources().getString(R.string.murp_school_news_wlbg));
						}
						Button b=(Button)findViewById(R.id.murp_connect_title_content_refresh);
						b.setVisibility(View.VISIBLE);
						b.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {						
								// The retry click queues the request again and puts the screen
								// back into a waiting state: progress visible, button hidden and a
								// new status text.
								init();
								ProgressBar pbar=(ProgressBar)findViewById(R.id.murp_connect_title_content_progress);
								pbar.setVisibility(View.VISIBLE);
								maintitle=(TextView)findViewById(R.id.murp_connect_title_bar_text);
								maintitle.setText(title);
								Button b=(Button)findViewById(R.id.murp_connect_title_content_refresh);
								b.setVisibility(View.GONE);
								TextView t=(TextView)findViewById(R.id.murp_connect_title_content_text);
								t.setText(getResources().getString(R.string.murp_college_Evaluation_hqsj));
							}
						});
						Button back=(Button)findViewById(R.id.murp_connect_title_bar_back);
						back.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								MURP_School_Phone.this.finish();
							}
						});
					}
					else
					{
						school_phone_view.notifyDidLoad();
						Toast.makeText(this, getResources().getString(R.string.murp_school_schedule_wlbgl), 5000).show();
					}				
				}
				break;
			// pull-down refresh
			case 1:
				// A pull-down refresh replaces all rows: a new adapter is built from this page and
				// set on the list, instead of adding to the old rows.
				if(errorCode==0)
				{
				if(list!=null)
				{
					adapter.clean();
					adapter = new MURP_School_Phone_Adapter(this);
					loadDate(list);
					mListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					if(list.size()>=20)
					{
						school_phone_view.enableAutoFetchMore(true, 1);
					}
					else
					{
						school_phone_view.enableAutoFetchMore(false, 0);
					}
				}
					else
					{
						Toast.makeText(this, getResources().getString(R.string.murp_school_notice_zwsj), 5000).show();
					}
				}		
				// Only -2 and -3 get a message here; whatever the code, the pull view is then told
				// that the refresh has finished.
				if(errorCode==-2)
				{
					Toast.makeText(this, getResources().getString(R.string.murp_school_notice_hqsb), 5000).show();
				}
				if(errorCode==-3)
				{
					Toast.makeText(this, getResources().getString(R.string.murp_school_news_wlbg), 5000).show();
				}
				school_phone_view.notifyDidRefresh();
				break;
			// next page
			case 2:
				// The rows of a further page are appended to the existing adapter.
				if (errorCode==0)
				{
				if (list.size() == 0)
				{			
					Toast.makeText(this, getResources().getString(R.string.murp_college_Examination_zwgd), 5000).show();
					if(school_phone_view !=null)
					{
						school_phone_view.enableAutoFetchMore(false, 1);
					}
				} 
				else {
					loadDate(list);
					adapter.notifyDataSetChanged();
				}
				// The same 20-row rule used for the first page decides whether auto fetch stays on
				// after this page.
				if(list.size()>=20)
				{
					school_phone_view.enableAutoFetchMore(true, 1);
				}
				else
				{
					school_phone_view.enableAutoFetchMore(false, 0);
				}
				// notifyDidMore ends the pull view's loading-more state after both success and
				// failure.
				if(school_phone_view!=null)
				{
				school_phone_view.notifyDidMore();
				}
				}
				else
				{
					// The requested page did not load, so the counter goes back and the next
					// onMore asks for the same page again.
					number--;
					if(school_phone_view!=null)
					{
					school_phone_view.notifyDidMore();
					}
					if(errorCode==-1)
					{
						Toast.makeText(this, getResources().getString(R.string.murp_college_Examination_zwgd), 5000).show();
					}
					if(errorCode==-2)
					{
						Toast.makeText(this, getResources().getString(R.string.murp_college_Evaluation_hqsb), 5000).show();
					}
					if(errorCode==-3)
					{
						Toast.makeText(this, getResources().getString(R.string.murp_college_Evaluation_wlgl), 5000).show();
					}	
				}			
				break;
				default:
				break;
		}
	}
	
	/**
	 * Adds each row to the adapter using its "bid", "bname" and "intr" values; toString is called
	 * on all three, so every row needs all three keys. A null list adds nothing.
	 */
	public void loadDate(List<HashMap<String, Object>> list)
	{
		if(list!=null)
		{
			for (int i = 0, len = list.size(); i < len; i++)
			{
				adapter.addItem(list.get(i).get("bid").toString(), list.get(i).get("bname").toString(), list.get(i).get("intr").toString());
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The tapped row's model; its intr value becomes the number to dial, so intr "5551234"
		// gives the URI tel:5551234, and an empty intr dials nothing.
		MURP_Model_Phone number = ((MURP_Model_Phone)adapter.getItem(position));
		if(number != null && !number.intr.equals(""))
		{		
		// ACTION_CALL places the call directly, without a dialer confirmation, and needs the
		// CALL_PHONE permission.
		Intent phoneIntent = new Intent("android.intent.action.CALL", 
		        Uri.parse("tel:" + number.intr));
		startActivity(phoneIntent);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// init runs on every resume but only requests data while the list is empty; after that,
		// MURP_Task.className is set to this screen's name.
		init();
		MURP_Task.className="MURP_School_Phone";
	}
	@Override
	public void onRefresh() {	
		// A pull-down starts over at page 1 with task 32, and refresh handles the reply.
		errorCode=0;
		number = 1;
		HashMap<String, Object> tparam = new HashMap<String, Object>();
		tparam.put("pagenumber", number);
		MURP_Task task = new MURP_Task(32, tparam);
		MURP_Main_Service.newTask(task);	
	}
	@Override
	public void onMore() {
			errorCode=0;	
			// The page counter goes up before the request is sent. A failed page is rolled back
			// in refresh(), so the next onMore asks for it again.
			number ++;
			HashMap<String, Object> tparam = new HashMap<String, Object>();	
			tparam.put("pagenumber", number);
			MURP_Task task = new MURP_Task(33, tparam);
			MURP_Main_Service.newTask(task);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaves the shared activity list that onCreate joined.
		MURP_Main_Service.allActivity.remove(this);
		this.finish();
	}
}
