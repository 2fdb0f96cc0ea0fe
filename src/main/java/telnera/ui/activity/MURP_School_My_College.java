/*
 * Builds a two-page launcher menu in which each page is a GridView filled from a list of
 * image/text maps through SimpleAdapter. Tapping a cell usually records a click under a feature
 * key with MURP_Click_Sum, then starts the matching activity, sometimes passing a title or keyword
 * extra. The paging layout reports the visible page back through the handler, which toggles the
 * two page indicator images. The activity adds itself to MURP_Main_Service.allActivity unless an
 * instance of this class is already listed, and removes itself on destroy. Back asks the service
 * to prompt for exit instead of closing the screen.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.garrotec.student.u10697.R;

import java.util.ArrayList;
import java.util.HashMap;

import telnera.db.MURP_Click_Sum;
import telnera.logic.MURP_Main_Service;
import telnera.ui.view.MURP_School_My_Collegel_Layout;

/**
 * 翻页主菜单
 */
public class MURP_School_My_College extends Activity implements IMurpActivity {

	public static String xktype = "9";
	public static String cxtype = "10";
	public static String kjtype = "11";
	/** 翻页禁用 **/
	private ImageView image0, image1;
	/** 界面翻页 **/
	private MURP_School_My_Collegel_Layout myScrollLayout;

	/** 跳转子功能标志符 **/
	Integer type = -100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.murp_school_my_college);
		myScrollLayout = (MURP_School_My_Collegel_Layout) findViewById(R.id.murpeduLayout);
		// The handler field is set when the object is constructed, before onCreate runs, so the
		// layout gets a working handler here. Page changes then arrive as messages with what 0 or
		// 1.
		myScrollLayout.setHandler(handler);
		/** 设置翻页禁用 **/
		image0 = (ImageView) findViewById(R.id.murpeduimage0);
		image1 = (ImageView) findViewById(R.id.murpeduimage1);

		// Starting with image0 disabled and image1 enabled gives the same indicator state the
		// handler sets for message 0.
		image0.setEnabled(false);

		// ////////界面0/////////////
		GridView gridview = (GridView) findViewById(R.id.murpeduMenuGrid0);
		// The order in which maps are added decides each cell's position, and the click switch
		// below depends on that order, not on the map numbers. For example, map10 is added seventh
		// and is handled as position 6, map9 as 7 and map0 as 8, so reordering or inserting an
		// entry means renumbering the cases.
		ArrayList<HashMap<String, Object>> meumList = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("ItemImage", R.drawable.gridimstudystate);
		map1.put("ItemText", getResources().getString(R.string.murp_school_my_college_zt));
		meumList.add(map1);

		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("ItemImage", R.drawable.grideduplanktdm);
		map2.put("ItemText", getResources().getString(R.string.murp_school_my_college_kt));
		meumList.add(map2);

		HashMap<String, Object> map3 = new HashMap<String, Object>();
		map3.put("ItemImage", R.drawable.grideduplanmark);
		map3.put("ItemText", getResources().getString(R.string.murp_school_my_college_cj));
		meumList.add(map3);

		HashMap<String, Object> map5 = new HashMap<String, Object>();
		map5.put("ItemImage", R.drawable.grideduplanclassroom);
		map5.put("ItemText", getResources().getString(R.string.murp_school_my_college_zx));
		meumList.add(map5);

		HashMap<String, Object> map7 = new HashMap<String, Object>();
		map7.put("ItemImage", R.drawable.grideduplannextlesson);
		map7.put("ItemText", getResources().getString(R.string.murp_school_my_college_xxqk));
		meumList.add(map7);

		HashMap<String, Object> map8 = new HashMap<String, Object>();
		map8.put("ItemImage", R.drawable.gridimabroad);
		map8.put("ItemText", getResources().getString(R.string.murp_school_my_college_xxdh));
		meumList.add(map8);
		
		HashMap<String, Object> map10 = new HashMap<String, Object>();
		map10.put("ItemImage", R.drawable.grideduplanjzqd);
		map10.put("ItemText", getResources().getString(R.string.murp_school_my_college_qd));
		meumList.add(map10);

		HashMap<String, Object> map9 = new HashMap<String, Object>();
		map9.put("ItemImage", R.drawable.gridclweather);
		map9.put("ItemText", getResources().getString(R.string.murp_school_my_college_wzn));
		meumList.add(map9);

		HashMap<String, Object> map0 = new HashMap<String, Object>();
		map0.put("ItemImage", R.drawable.gridcllogin);
		map0.put("ItemText", getResources().getString(R.string.murp_school_my_college_qxx));
		meumList.add(map0);

		// SimpleAdapter pairs the key array and id array by index. Each map's ItemImage Integer is
		// applied as a drawable resource to the ImageView with id ItemImage, and ItemText goes to
		// the TextView with id ItemText.
		SimpleAdapter saMenuItem = new SimpleAdapter(this,
				meumList,// 数据来源
				R.layout.murp_school_my_college_item,

				// 动态数组与ImageItem对应的子项
				new String[] { "ItemImage", "ItemText" },

				// 子项布局中的ImageView和TextView ID
				new int[] { R.id.ItemImage, R.id.ItemText });
		gridview.setAdapter(saMenuItem);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {


			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Page 0 stores the raw position, 0 to 8, in type, while page 1 adds 10, so codes
				// from the two pages never overlap.
				type = position;

				Intent intent = null;
				switch (position) {
					case 0:// 状态
						// Most branches record the click under their own key before building the
						// intent. The keyword extra tells MURP_School_My_College_Content which
						// data set to load: StudyState here, NexttermyLesson for position 4.
						MURP_Click_Sum.Insert_Click("s_school_studystate",MURP_School_My_College.this);
						intent = new Intent(MURP_School_My_College.this, MURP_School_My_College_Content.class);
						intent.putExtra("keyword", "StudyState");// 标识跳转类型
						intent.putExtra("title", getResources().getString(R.string.murp_school_my_college_zt));
						break;
					case 1:// 课堂点名
						MURP_Click_Sum.Insert_Click("s_school_class_roll_call",MURP_School_My_College.this);
						intent = new Intent(MURP_School_My_College.this, MURP_School_My_College_Roll_Call_List.class);
						intent.putExtra("title", getResources().getString(R.string.murp_school_my_college_kt));
						break;
					case 2:// 成绩
						MURP_Click_Sum.Insert_Click("s_school_mark",MURP_School_My_College.this);
						intent = new Intent(MURP_School_My_College.this, MURP_School_My_Records.class);
						intent.putExtra("keyword", "Mark");// 标识跳转类型
						intent.putExtra("title", getResources().getString(R.string.murp_school_my_college_cj));
						break;
					case 3:// 作息
						// This entry records no click and passes no extras to the started
						// activity.
						intent = new Intent(MURP_School_My_College.this, MURP_School_My_College_Classroom.class);
						break;
					case 4:// 下学期课程
						MURP_Click_Sum.Insert_Click("s_school_nexttermylesson",MURP_School_My_College.this);
						intent = new Intent(MURP_School_My_College.this, MURP_School_My_College_Content.class);
						intent.putExtra("keyword", "NexttermyLesson");// 标识跳转类型
						intent.putExtra("title", getResources().getString(R.string.murp_school_my_college_xxqk));
						break;
					case 5:// 学校电话
						MURP_Click_Sum.Insert_Click("s_school_getdeptphonebypage_s",MURP_School_My_College.this);
						intent = new Intent(MURP_School_My_College.this, MURP_School_Phone.class);
						break;
					case 6:// 签到
						MURP_Click_Sum.Insert_Click("s_school_class_lecture_check_list",MURP_School_My_College.this);
						intent = new Intent(MURP_School_My_College.this, MURP_School_My_College_Lecture_Check_List.class);
						intent.putExtra("title", getResources().getString(R.string.murp_school_my_college_qd));
						break;
					case 7:// 我在哪
						MURP_Click_Sum.Insert_Click("s_school_where",MURP_School_My_College.this);
						intent = new Intent(MURP_School_My_College.this, MURP_School_My_College_Map_Location.class);
						break;
					case 8:// 去学校
						MURP_Click_Sum.Insert_Click("s_school_goschool",MURP_School_My_College.this);
						intent = new Intent(MURP_School_My_College.this,
								MURP_School_My_College_Map_Go_School_Address.class);
						break;
				}

				// A position outside 0 to 8 leaves intent null, so nothing is started.
				if (intent != null)
					startActivity(intent);

			}
		});
		// ////////界面0/////////////

		// ////////界面1/////////////
		GridView gridview1 = (GridView) findViewById(R.id.murpeduMenuGrid1);
		// This list is built the same way as page 0, and its order likewise fixes the case labels
		// used in the second click listener.
		ArrayList<HashMap<String, Object>> meumList1 = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> map17 = new HashMap<String, Object>();
		map17.put("ItemImage", R.drawable.gridclbus);
		map17.put("ItemText", getResources().getString(R.string.murp_school_my_college_gjlx));
		meumList1.add(map17);

		HashMap<String, Object> map18 = new HashMap<String, Object>();
		map18.put("ItemImage", R.drawable.gridclcate);
		map18.put("ItemText", getResources().getString(R.string.murp_school_my_college_zbms));
		meumList1.add(map18);

		HashMap<String, Object> map20 = new HashMap<String, Object>();
		map20.put("ItemImage", R.drawable.gridclgp);
		map20.put("ItemText", getResources().getString(R.string.murp_school_my_college_zbgw));
		meumList1.add(map20);

		HashMap<String, Object> map21 = new HashMap<String, Object>();
		map21.put("ItemImage", R.drawable.gridclchanger);
		map21.put("ItemText", getResources().getString(R.string.murp_school_my_college_zbxx));
		meumList1.add(map21);

		SimpleAdapter saMenuItem1 = new SimpleAdapter(this,
				meumList1,// 数据来源
				R.layout.murp_school_my_college_item,

				// 动态数组与ImageItem对应的子项
				new String[] { "ItemImage", "ItemText" },

				// 子项布局中的ImageView和TextView ID
				new int[] { R.id.ItemImage, R.id.ItemText });
		gridview1.setAdapter(saMenuItem1);
		gridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The offset lets the switch use labels 10 to 13 for positions 0 to 3. For
				// example, the third cell, position 2, becomes 12 and opens
				// MURP_School_My_College_Map_Buy_List.
				type = position + 10;

				Intent intent = null;
				switch (type) {
					case 10:
						MURP_Click_Sum.Insert_Click("s_school_bus",MURP_School_My_College.this);
						intent = new Intent(MURP_School_My_College.this, MURP_School_My_College_Map_Bus.class);
						break;
					case 11:
						MURP_Click_Sum.Insert_Click("s_school_food",MURP_School_My_College.this);
						intent = new Intent(MURP_School_My_College.this, MURP_School_My_College_Map_Cate_List.class);
						break;
					case 12:
						MURP_Click_Sum.Insert_Click("s_school_shopping",MURP_School_My_College.this);
						intent = new Intent(MURP_School_My_College.this, MURP_School_My_College_Map_Buy_List.class);
						break;
					case 13:
						MURP_Click_Sum.Insert_Click("s_school_peripheralleisure",MURP_School_My_College.this);
						intent = new Intent(MURP_School_My_College.this, MURP_School_My_College_Map_Free_List.class);
						break;
				}
				if (intent != null)
					startActivity(intent);
			}
		});
		// ////////界面1/////////////

		boolean switchact=false;
		// Classes are compared by name, not by reference, so any instance of this menu already in
		// the list stops this one from being added; the loop keeps scanning after a match but the
		// result is the same.
		for (Activity ac : MURP_Main_Service.allActivity) {
			if(ac.getClass().getName().equals(MURP_School_My_College.class.getName())){
				switchact = true;
			}
		}
		
		if(!switchact)
			MURP_Main_Service.allActivity.add(this);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A message with what 0 disables image0 and enables image1, what 1 does the reverse,
			// and any other value changes nothing.
			switch (msg.what) {
				case 0:
					image0.setEnabled(false);
					image1.setEnabled(true);
					break;
				case 1:
					image0.setEnabled(true);
					image1.setEnabled(false);
					break;
			}
		}
	};

	/**
	 * The menu is built entirely in onCreate, so init has nothing to load.
	 */
	public void init() {
		
	}

	/**
	 * Any parameters passed to refresh are ignored.
	 */
	public void refresh(Object... param) {
		
	}

	protected void onDestroy() {
		// This instance is removed from the service's shared list when the activity is destroyed.
		MURP_Main_Service.allActivity.remove(this);
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Returning true consumes Back, so the default handling that would finish this screen
			// never runs and promptExit decides what happens; every other key falls through to the
			// default.
			MURP_Main_Service.promptExit(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
