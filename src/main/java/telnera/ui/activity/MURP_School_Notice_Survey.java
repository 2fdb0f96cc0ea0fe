/*
 * Shows a paged, pull-to-refresh list of school notices and opens a reply screen when a row is
 * tapped. Each request is a MURP_Task queued on MURP_Main_Service: init asks for page 1, onRefresh
 * starts again at page 1, and onMore asks for the next page, and each sets method to 0, 1 or 2.
 * Results come back through refresh, whose first argument repeats that code (or is -100) and whose
 * second is the list of rows. A result whose code differs from method only redraws the list. The
 * shared static MURP_School_Notice.errorCode decides between showing rows, a full-screen error
 * with a retry button, or a toast.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garrotec.student.u10697.R;

import java.util.HashMap;
import java.util.List;

import telnera.db.MURP_Click_Sum;
import telnera.db.MURP_SQLite_Tools;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.adapter.MURP_School_Notice_All_Adapter;
import telnera.ui.view.MURP_School_Notice_Pull;

/**
 * 
 * @描述：问卷调查
 */
public class MURP_School_Notice_Survey extends Activity implements
        IMurpActivity, MURP_School_Notice_Pull.OnPullDownListener, AdapterView.OnItemClickListener {

    /**
     * Set to the activity itself in onCreate; used for toasts and as the context for the SQLite
     * state update.
     */
    private Context con;
    /**
     * Stays null until the first code-0 result with errorCode 0 inflates the notice layout; while
     * null, failures replace the whole screen with the error layout, and once set, failures only
     * end the loading state and toast.
     */
    private MURP_School_Notice_Pull GroupInterflowView;
    private ListView mListView;
    /**
     * Rows of the latest response only; after a load-more it holds just that page, while the
     * adapter keeps the accumulated rows.
     */
    private List<HashMap<String, Object>> list;
    // 当前请求来源：0 首次加载，1 刷新，2 加载更多
    public int method;

    /**
     * Null until a first page with rows arrives; init checks it to choose between fetching page 1
     * and only redrawing.
     */
    private MURP_School_Notice_All_Adapter adapter;
    // 页数
    private int notice_page_now = 1;

    /**
     * Starts on the connection layout as a placeholder; the real list layout is set later in
     * refresh when data arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before anything else so later callbacks and toasts have a context.
        con = this;
        // 加载布局
        setContentView(R.layout.murp_school_connect_title);
        // 插入当前Activity
        MURP_Main_Service.allActivity.add(this);
    }

    /**
     * Hits the network only while no adapter exists; otherwise it redraws the existing rows and
     * ends the refresh indicator without any request.
     */
    @Override
    public void init() {
        if (adapter == null) {
            // 添加任务到后台运行
            HashMap<String, Integer> tparam = new HashMap<String, Integer>();
            tparam.put("pagenow", 1);
            // The page is fixed at 1 and notice_page_now is left alone, so after this load the
            // first onMore moves the page from 1 to 2.
            MURP_Task task = new MURP_Task(89, tparam);
            MURP_Main_Service.newTask(task);
        } else {
            adapter.notifyDataSetChanged();
            GroupInterflowView.notifyDidRefresh();
        }
        // refresh ignores results whose code differs from method, so this marks a code-0 result as
        // the awaited one.
        method = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Called on pull-down; resets paging and fetches page 1 again.
     */
    @Override
    public void onRefresh() {
        // 刷新初始化页码
        notice_page_now = 1;
        // 刷新获取数据
        HashMap<String, Integer> tparam = new HashMap<String, Integer>();
        tparam.put("pagenow", notice_page_now);
        // Uses task id 109, not init's 89; its result is accepted only when it arrives with code
        // 1.
        MURP_Task task = new MURP_Task(109, tparam);
        MURP_Main_Service.newTask(task);
        method = 1;
    }

    /**
     * The page is raised before the request and never lowered, so a failed or empty page 3 still
     * leaves the next attempt asking for page 4.
     */
    @Override
    public void onMore() {
        // 每刷新一次页码加一
        notice_page_now++;
        // 刷新获取更多数据
        HashMap<String, Integer> tparam = new HashMap<String, Integer>();
        tparam.put("pagenow", notice_page_now);
        MURP_Task task = new MURP_Task(90, tparam);
        MURP_Main_Service.newTask(task);
        method = 2;
    }

    /**
     * position indexes straight into adapter.alls. The row is marked read locally, a click is
     * logged, then a reply screen is chosen from the row's type and opened with the row's conid
     * and sendtime.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // 查询数据
        if (adapter.alls != null && adapter.alls.size() > 0) {
            // Rows whose conid is below zero, such as -1, are not opened.
            if (Integer.parseInt(adapter.alls.get(position).get("conid")
                    .toString()) >= 0) {
                // 修改通知消息状态
                MURP_SQLite_Tools murpSQLiteTools = new MURP_SQLite_Tools();
                if (murpSQLiteTools.MessageContentSchool_UpdateState(con, Integer.parseInt(adapter.alls.get(position).get("conid")
                        .toString()))){
                    // The row is marked read in memory only when the database update reports
                    // success, so the adapter shows it as read on its next redraw.
                    adapter.alls.get(position).put("state", 1);
                }
                // 点击事件
                MURP_Click_Sum.Insert_Click(
                        "s_school_notice_notice_survey_to_reply",
                        MURP_School_Notice_Survey.this);
                Intent intent = null;
                // The type is compared as an integer: "2" or "3" opens
                // MURP_School_Notice_Reply_Choice, and any other value, such as "1", opens
                // MURP_School_Notice_Reply_All.
                if (Integer.parseInt(adapter.alls.get(position).get("type")
                        .toString()) == 2
                        || Integer.parseInt(adapter.alls.get(position)
                                .get("type").toString()) == 3) {
                    // 自定义类型跳转
                    intent = new Intent(MURP_School_Notice_Survey.this,
                            MURP_School_Notice_Reply_Choice.class);
                } else {
                    // 默认跳转类型
                    intent = new Intent(MURP_School_Notice_Survey.this,
                            MURP_School_Notice_Reply_All.class);
                }
                // The error code is a shared static, so it is reset here so that the next screen
                // starts from the no-error state.
                MURP_School_Notice.errorCode = 0;
                // 设置回复数据
                Bundle b = new Bundle();
                b.putString("conid", adapter.alls.get(position).get("conid")
                        .toString());
                b.putString("sendtime", adapter.alls.get(position)
                        .get("sendtime").toString());        
                // Both values travel as strings, even though conid was parsed as an int above.
                intent.putExtras(b);
                startActivity(intent);
            }
        }
    }

    // 添加删除菜单项
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Adds one entry with group 1, item id 1 and order 1; onContextItemSelected matches on
        // item id 1.
        menu.add(1, 1, 1,
                getResources().getString(R.string.murp_school_notice_delete));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        switch (item.getItemId()) {
        case 1:

            break;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Receives task results: param[0] is the result code and param[1] the row list. The code must
     * match method or be -100.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void refresh(Object... param) {
        // Example: while a load-more is pending (method 2), a late code-1 result falls to the else
        // branch and only redraws.
        if (this.method == (Integer) param[0] || (Integer) param[0] == -100) {
            switch ((Integer) param[0]) {
            // -100 is handled whatever method is. With no list yet, it swaps to the error layout
            // with a retry button; otherwise it ends the loading state and toasts. In both
            // branches a second toast follows.
            case -100:
                if (GroupInterflowView == null) {
                    setContentView(R.layout.murp_school_connect_title);
                    ProgressBar l = (ProgressBar) MURP_School_Notice_Survey.this
                            .findViewById(R.id.murp_connect_title_content_progress);
                    l.setVisibility(View.GONE);
                    TextView t = (TextView) MURP_School_Notice_Survey.this
                            .findViewById(R.id.murp_connect_title_content_text);
                    t.setText(getResources().getString(
                            R.string.murp_school_notice_hqsb));
                    Button btn = (Button) MURP_School_Notice_Survey.this
                            .findViewById(R.id.murp_connect_title_content_refresh);
                    btn.setVisibility(View.VISIBLE);
                    // Retry runs init, which queues page 1 again because the adapter is still
                    // null, and then puts back the placeholder layout.
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            init();
                            setContentView(R.layout.murp_school_connect_title);
                        }
                    });
                } else {
                    // 无法连接服务体验
                    GroupInterflowView.notifyDidLoad();
                    Toast.makeText(
                            con,
                            getResources().getString(
                                    R.string.murp_school_schedule_wlbgl), 5000)
                            .show();
                }
                Toast.makeText(this,
                        getResources().getString(R.string.murp_school_news_hqsb),
                        2000).show();
                break;
            case 0:
                if (MURP_School_Notice.errorCode == 0) {
                    // The list views are inflated and wired only once; later code-0 results reuse
                    // them.
                    if (GroupInterflowView == null) {
                        // 首次加载
                        setContentView(R.layout.murp_school_notice_layout);
                        // 获取列表,添加控件
                        GroupInterflowView = (MURP_School_Notice_Pull) this
                                .findViewById(R.id.murp_school_notice_view);
                        GroupInterflowView.setOnPullDownListener(this);
                        mListView = GroupInterflowView.getListView();
                        mListView.setOnItemClickListener(this);                   
                        mListView.setDivider(null);
                        mListView.setCacheColorHint(0);
                    }
                    if (list != null) {
                        // The previous list object is emptied before the field moves to the new
                        // result.
                        list.clear();
                    }
                    list = (List<HashMap<String, Object>>) param[1];
                    // 判断数据是否为空,是否可加载下一页
                    if (list != null && list.size() > 0) {
                        adapter = new MURP_School_Notice_All_Adapter(this, list);
                        mListView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();                   
                        // Auto fetch-more is enabled only when the first page has rows; an empty
                        // first page leaves it off.
                        GroupInterflowView.enableAutoFetchMore(true, 1);
                    } else {
                        Toast.makeText(
                                con,
                                getResources().getString(
                                        R.string.murp_school_notice_zwsj), 5000)
                                .show();
                    }
                    // 获取ListView完毕
                    GroupInterflowView.notifyDidLoad();
                } else {
                    // Codes -1, -2 and -3 each choose a message; any other nonzero code keeps the
                    // layout's default text.
                    if (GroupInterflowView == null) {
                        // 服务器异常
                        setContentView(R.layout.murp_school_connect_title);
                        ProgressBar l = (ProgressBar) MURP_School_Notice_Survey.this
                                .findViewById(R.id.murp_connect_title_content_progress);
                        l.setVisibility(View.GONE);
                        TextView t = (TextView) MURP_School_Notice_Survey.this
                                .findViewById(R.id.murp_connect_title_content_text);
                        if (MURP_School_Notice.errorCode == -1) {
                            t.setText(getResources().getString(
                                    R.string.murp_school_schedule_zwsj));
                        }
                        if (MURP_School_Notice.errorCode == -2) {
                            t.setText(getResources().getString(
                                    R.string.murp_school_schedule_hqsb));
                        }
                        if (MURP_School_Notice.errorCode == -3) {
                            t.setText(getResources().getString(
                                    R.string.murp_school_news_wlbg));
                        }
                        Button btn = (Button) MURP_School_Notice_Survey.this
                                .findViewById(R.id.murp_connect_title_content_refresh);
                        btn.setVisibility(View.VISIBLE);
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                init();
                                setContentView(R.layout.murp_school_connect_title);
                            }
                        });
                    } else {

                        // 无法连接服务体验
                        GroupInterflowView.notifyDidLoad();
                        Toast.makeText(
                                con,
                                getResources().getString(
                                        R.string.murp_school_schedule_wlbgl), 5000)
                                .show();
                    }
                }
                break;
            case 1:
                // Needs both an errorCode other than -1 and non-null data. -2 shows a toast, 0
                // replaces the rows, and any other code only ends the refresh; for example, -3
                // with data shows nothing.
                if (MURP_School_Notice.errorCode != -1 && param[1] != null) {
                    if (MURP_School_Notice.errorCode == -2) {
                        Toast.makeText(
                                con,
                                getResources().getString(
                                        R.string.murp_school_notice_wlbgl), 5000)
                                .show();
                    } else if (MURP_School_Notice.errorCode == 0) {
                        // 有数据刷新
                        if (list != null) {
                            list.clear();
                        }
                        list = (List<HashMap<String, Object>>) param[1];
                        if (list != null && list.size() > 0) {
                            // A new adapter is built instead of updating the old one, so rows from
                            // earlier load-mores are dropped, matching the page reset in
                            // onRefresh.
                            adapter = new MURP_School_Notice_All_Adapter(this, list);
                            mListView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(
                                    con,
                                    getResources().getString(
                                            R.string.murp_school_notice_zwsj),
                                    5000).show();
                        }
                    }
                } else {
                    // 无数据
                    Toast.makeText(con,
                            getResources().getString(R.string.murp_school_notice_zwsj),
                            5000).show();
                }
                // Reached on every path of this case, so the refresh indicator always ends.
                GroupInterflowView.notifyDidRefresh();
                break;
            case 2:
                // Same checks as the refresh case, but rows are appended instead of replaced.
                if (MURP_School_Notice.errorCode != -1 && param[1] != null) {
                    if (MURP_School_Notice.errorCode == -2) {
                        Toast.makeText(
                                con,
                                getResources().getString(
                                        R.string.murp_school_notice_wlbgl), 5000)
                                .show();
                    } else if (MURP_School_Notice.errorCode == 0) {
                        // 有数据加载更多
                        list = (List<HashMap<String, Object>>) param[1];
                        if (list != null && list.size() > 0) {
                            // Appends to the adapter's rows; the list field now holds only this
                            // page.
                            adapter.addMoreData(list);
                            adapter.notifyDataSetChanged();
                        } else {
                            // 无数据
                            Toast.makeText(
                                    con,
                                    getResources().getString(
                                            R.string.murp_school_notice_zwsj),
                                    5000).show();
                        }
                    }
                } else {
                    // 无数据
                    Toast.makeText(con,
                            getResources().getString(R.string.murp_school_notice_zwsj),
                            5000).show();
                }
                // Ends the load-more state whether or not rows were added.
                GroupInterflowView.notifyDidMore();
                break;
            case 3:
                // 更新列表
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
            }
        } else {
            // 更新列表
            if (adapter != null) {
                // Data carried by a result that is not awaited is discarded; only the current rows
                // are redrawn, and only if an adapter exists.
                adapter.notifyDataSetChanged();
            }
        }

    }

}
