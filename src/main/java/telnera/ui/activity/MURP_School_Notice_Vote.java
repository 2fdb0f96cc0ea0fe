/*
 * Lists school vote notices page by page, with pull-to-refresh and load-more, and opens a reply
 * screen for a tapped row. Requests are MURP_Task objects queued on MURP_Main_Service: init asks
 * for page 1 only while no adapter exists, onRefresh resets to page 1, and onMore asks for the
 * next page. Each of these records its request code (0, 1 or 2) in method. refresh later receives
 * a result code and a row list. It acts on them only when the code matches method or is -100, and
 * the shared MURP_School_Notice.errorCode picks between rows, an error screen with retry, or a
 * toast.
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
 * @描述：投票
 */
public class MURP_School_Notice_Vote extends Activity implements IMurpActivity,
        MURP_School_Notice_Pull.OnPullDownListener, AdapterView.OnItemClickListener {

    /**
     * The activity itself, assigned in onCreate and used for toasts and for the SQLite update on
     * click.
     */
    private Context con;

    /**
     * Null until the first accepted code-0 result with errorCode 0 inflates the notice layout. The
     * null check separates full-screen error handling from toast-only handling.
     */
    private MURP_School_Notice_Pull GroupInterflowView;
    private ListView mListView;
    /**
     * Holds only the latest response's rows; during load-more the adapter, not this field, keeps
     * the full list.
     */
    private List<HashMap<String, Object>> list;

    /**
     * Created from the first non-empty page; while null, init sends a request instead of
     * redrawing.
     */
    private MURP_School_Notice_All_Adapter adapter;
    // 页数
    private int notice_page_now = 1;

    // 函数进入来源方式：0 首次加载，1 刷新，2 加载更多
    public int method;

    /**
     * Shows the connection layout as a placeholder until refresh receives the first result.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned first so the context is ready for every later callback.
        con = this;
        // 加载布局
        setContentView(R.layout.murp_school_connect_title);
        // 插入当前Activity
        MURP_Main_Service.allActivity.add(this);
    }

    /**
     * Sends a request only if nothing has loaded yet; with an adapter present it only redraws and
     * ends the refresh indicator.
     */
    @Override
    public void init() {
        if (adapter == null) {
            // 添加任务到后台运行
            HashMap<String, Integer> tparam = new HashMap<String, Integer>();
            tparam.put("pagenow", 1);
            // Page 1 is passed directly and notice_page_now stays at 1, so the first onMore after
            // this load asks for page 2.
            MURP_Task task = new MURP_Task(91, tparam);
            MURP_Main_Service.newTask(task);
        } else {
            adapter.notifyDataSetChanged();
            GroupInterflowView.notifyDidRefresh();
        }
        // Only a result with code 0 passes the method check in refresh after this call.
        method = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Pull-down callback: paging starts again at page 1.
     */
    @Override
    public void onRefresh() {
        // 刷新初始化页码
        notice_page_now = 1;
        // 刷新获取数据
        HashMap<String, Integer> tparam = new HashMap<String, Integer>();
        tparam.put("pagenow", notice_page_now);
        // Task id 111 is used here instead of init's 91; its result counts only when returned with
        // code 1.
        MURP_Task task = new MURP_Task(111, tparam);
        MURP_Main_Service.newTask(task);
        method = 1;
    }

    /**
     * The page counter rises before the request and is not rolled back, so a failed or empty page
     * 3 still leaves the next call asking for page 4.
     */
    @Override
    public void onMore() {
        // 每刷新一次页码加一
        notice_page_now++;
        // 刷新获取更多数据
        HashMap<String, Integer> tparam = new HashMap<String, Integer>();
        tparam.put("pagenow", notice_page_now);
        MURP_Task task = new MURP_Task(92, tparam);
        MURP_Main_Service.newTask(task);
        method = 2;
    }

    /**
     * The row at position in adapter.alls is marked read, a click is counted, and a reply screen
     * chosen by the row's type is started with the row's conid and sendtime.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        // 查询数据
        if (adapter.alls != null && adapter.alls.size() > 0) {
            // Rows whose conid parses below zero, such as -1, are left alone.
            if (Integer.parseInt(adapter.alls.get(position).get("conid")
                    .toString()) >= 0) {
                // 修改通知消息状态
                MURP_SQLite_Tools murpSQLiteTools = new MURP_SQLite_Tools();
                if (murpSQLiteTools.MessageContentSchool_UpdateState(con, Integer.parseInt(adapter.alls.get(position).get("conid")
                        .toString()))){
                    // The in-memory state is set to read only after the database update returns
                    // true, so the list shows the change on its next redraw.
                    adapter.alls.get(position).put("state", 1);
                }
                // 点击事件
                MURP_Click_Sum.Insert_Click(
                        "s_school_notice_notice_vote_to_reply",
                        MURP_School_Notice_Vote.this);
                Intent intent = null;
                // Type 2 or 3 goes to MURP_School_Notice_Reply_Choice; any other value, for
                // example 1, goes to MURP_School_Notice_Reply_All.
                if (Integer.parseInt(adapter.alls.get(position).get("type")
                        .toString()) == 2
                        || Integer.parseInt(adapter.alls.get(position)
                                .get("type").toString()) == 3) {
                    // 自定义类型跳转
                    intent = new Intent(MURP_School_Notice_Vote.this,
                            MURP_School_Notice_Reply_Choice.class);
                } else {
                    // 默认跳转类型
                    intent = new Intent(MURP_School_Notice_Vote.this,
                            MURP_School_Notice_Reply_All.class);
                }
                // Clears the shared static error code so that the reply screen starts from the
                // no-error state.
                MURP_School_Notice.errorCode = 0;
                // 设置回复数据
                Bundle b = new Bundle();
                b.putString("conid", adapter.alls.get(position).get("conid")
                        .toString());
                b.putString("sendtime", adapter.alls.get(position)
                        .get("sendtime").toString());
                // conid and sendtime are passed as strings under those keys.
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
        // Group 1, item id 1, order 1; onContextItemSelected switches on item id 1.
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
     * Result callback: param[0] is the request code and param[1] the rows. Work is done only for
     * the awaited code or for -100.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void refresh(Object... param) {
        // Example: with method 1 pending, a result with code 2 skips the switch and only redraws
        // the current rows.
        if (this.method == (Integer) param[0] || (Integer) param[0] == -100) {
            switch ((Integer) param[0]) {
            // Handled whatever method is. Before the list exists, it shows the error layout with
            // retry; afterwards, it ends the loading state and toasts. A second toast follows in
            // either branch.
            case -100:
                if (GroupInterflowView == null) {
                    setContentView(R.layout.murp_school_connect_title);
                    ProgressBar l = (ProgressBar) MURP_School_Notice_Vote.this
                            .findViewById(R.id.murp_connect_title_content_progress);
                    l.setVisibility(View.GONE);
                    TextView t = (TextView) MURP_School_Notice_Vote.this
                            .findViewById(R.id.murp_connect_title_content_text);
                    t.setText(getResources().getString(
                            R.string.murp_school_notice_hqsb));
                    Button btn = (Button) MURP_School_Notice_Vote.this
                            .findViewById(R.id.murp_connect_title_content_refresh);
                    btn.setVisibility(View.VISIBLE);
                    // Retry calls init, which queues page 1 again because no adapter exists yet,
                    // and then restores the placeholder layout.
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
                    // The views are looked up and listeners attached only on the first successful
                    // load.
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
                        // The old list object is emptied before the field is pointed at the new
                        // rows.
                        list.clear();
                    }
                    list = (List<HashMap<String, Object>>) param[1];
                    // 判断数据是否为空,是否可加载下一页
                    if (list != null && list.size() > 0) {
                        adapter = new MURP_School_Notice_All_Adapter(this, list);
                        mListView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        // Auto fetch-more is turned on only when the first page is non-empty.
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
                    // Codes -1, -2 and -3 pick the message; other nonzero codes leave the layout's
                    // default text.
                    if (GroupInterflowView == null) {
                        // 服务器异常
                        setContentView(R.layout.murp_school_connect_title);
                        ProgressBar l = (ProgressBar) MURP_School_Notice_Vote.this
                                .findViewById(R.id.murp_connect_title_content_progress);
                        l.setVisibility(View.GONE);
                        TextView t = (TextView) MURP_School_Notice_Vote.this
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
                        Button btn = (Button) MURP_School_Notice_Vote.this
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
                                        R.string.murp_school_schedule_wlbgl),
                                5000).show();
                    }
                }
                break;
            case 1:
                // Requires an errorCode other than -1 and non-null rows. -2 toasts, 0 rebuilds the
                // list, and other codes only end the refresh; for example, -3 with rows shows
                // nothing.
                if (MURP_School_Notice.errorCode != -1 && param[1] != null) {
                    if (MURP_School_Notice.errorCode == -2) {
                        Toast.makeText(
                                con,
                                getResources().getString(
                                        R.string.murp_school_notice_wlbgl),
                                5000).show();
                    } else if (MURP_School_Notice.errorCode == 0) {
                        // 有数据刷新
                        if (list != null) {
                            list.clear();
                        }
                        list = (List<HashMap<String, Object>>) param[1];
                        if (list != null && list.size() > 0) {
                            // A fresh adapter discards rows appended by earlier load-mores, in
                            // line with the page reset in onRefresh.
                            adapter = new MURP_School_Notice_All_Adapter(this,
                                    list);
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
                    Toast.makeText(
                            con,
                            getResources().getString(
                                    R.string.murp_school_notice_zwsj), 5000)
                            .show();
                }
                // Every path of the refresh case ends here, so the indicator is always cleared.
                GroupInterflowView.notifyDidRefresh();
                break;
            case 2:
                // Same checks as the refresh case, but new rows are added after the existing ones.
                if (MURP_School_Notice.errorCode != -1 && param[1] != null) {
                    if (MURP_School_Notice.errorCode == -2) {
                        Toast.makeText(
                                con,
                                getResources().getString(
                                        R.string.murp_school_notice_wlbgl),
                                5000).show();
                    } else if (MURP_School_Notice.errorCode == 0) {
                        // 有数据加载更多
                        list = (List<HashMap<String, Object>>) param[1];
                        if (list != null && list.size() > 0) {
                            // The page is appended to the adapter's rows, while the list field
                            // keeps only this page.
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
                    Toast.makeText(
                            con,
                            getResources().getString(
                                    R.string.murp_school_notice_zwsj), 5000)
                            .show();
                }
                // The load-more state ends whether or not rows were appended.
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
                // Rows in a result that is not awaited are dropped; the current rows are redrawn
                // only when an adapter exists.
                adapter.notifyDataSetChanged();
            }
        }
    }
}
