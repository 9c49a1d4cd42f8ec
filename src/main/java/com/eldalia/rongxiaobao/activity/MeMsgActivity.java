/*
 * Shows the signed-in account's reminders as a paged pull-to-refresh list, and lets the user
 * delete one or mark all as read. Each request sends a signature built by SignValue.sgin from an
 * ordered list of values, then branches on the code that GsonUtils.Status reads from the reply.
 * Page loads go through http() into gsonParser, which rebuilds or extends data and the adapter.
 * The fields pageNumber, data, adapter and deletePosition are shared between the listeners and the
 * network callbacks. Status 2 sends the user to the login screen, and status 3 does the same with
 * a departed-account message.
 */
package com.eldalia.rongxiaobao.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eldalia.rongxiaobao.R;
import com.eldalia.rongxiaobao.adapter.MeMsgAdapter;
import com.eldalia.rongxiaobao.bean.MeMsgBean;
import com.eldalia.rongxiaobao.util.GsonUtils;
import com.eldalia.rongxiaobao.util.SignValue;
import com.eldalia.rongxiaobao.util.SpUtils;
import com.eldalia.rongxiaobao.util.UrlHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MeMsgActivity extends SuperActivity {

    private ImageView left_iv;
    private TextView title_tv;
    private TextView right_tv;
    private PullToRefreshListView me_msg_lv;
    /**
     * The page number counts from 1 and is sent both as a query value and inside the signed list.
     * A pull-up raises it before its request, and a failure lowers it again.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    /**
     * These are the rows behind the list. Each list position is one higher than its index here,
     * because the pull header takes position 0.
     */
    private List<MeMsgBean.DataBean> data;
    private MeMsgAdapter adapter;
    /**
     * This holds the index of the row being deleted. It is saved when the delete is confirmed so
     * that the delete response, which arrives later, knows which row to remove.
     */
    private int deletePosition;

    /**
     * This is public and static. It is set to true only when mark-all-read succeeds, and nothing
     * in this class reads it or resets it.
     */
    public static boolean flag = false;
    private String res;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_msg);
        left_iv = (ImageView) findViewById(R.id.left_iv);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("我的提醒");
        right_tv = (TextView) findViewById(R.id.right_tv);
        right_tv.setText("全部已读");
        me_msg_lv = (PullToRefreshListView) findViewById(R.id.me_msg_lv);
        // BOTH turns on pull-down and pull-up, and each one reaches its own callback below.
        me_msg_lv.setMode(PullToRefreshBase.Mode.BOTH);
        me_msg_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The shown rows stay in data until page 1 arrives: gsonParser makes a fresh list
                // then and builds a new adapter over it, so a failed reload leaves them as they were.
                pageNumber = 1;
                pageSize = 10;
                http();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNumber++;
                pageSize = 10;
                http();
            }
        });
        me_msg_lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog.Builder builer = new AlertDialog.Builder(MeMsgActivity.this);

                builer.setTitle("提示");
                builer.setMessage("删除当前选中的信息吗？");
                builer.setCancelable(false);
                // The button in the negative slot carries the confirm label and runs the delete.
                // The one in the positive slot only dismisses the dialog.
                builer.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // 下拉刷新头部占用第 0 位
                        deletePosition = position - 1;
                        // The message id comes from the same shifted index. For example, a long
                        // press at position 3 deletes data index 2.
                        int m_id = data.get(position - 1).getM_id();
                        deleteMessage(m_id + "");
                    }
                });
                builer.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builer.create().show();
                return true;
            }
        });
        // The list starts empty, and the first page-1 response replaces it.
        data = new ArrayList<MeMsgBean.DataBean>();
        http();
        listen();
    }

    /**
     * 移除该条信息
     */
    private void deleteMessage(String mid) {
        // The signed list holds account, token and message id in that order. The request itself
        // sends only account and mId, so the token enters only through the sign.
        ArrayList<String> list = new ArrayList<>();
        list.add(0, (String) SpUtils.get(this, "account", ""));
        list.add(1, (String) SpUtils.get(this, "token", ""));
        list.add(2, mid);
        OkHttpUtils.post()
                .url(UrlHelper.DELETEINFORMATION_URL)
                .addParams("sign", SignValue.sgin(list))
                .addParams("account", (String) SpUtils.get(this, "account", ""))
                .addParams("mId", mid)
                .build()
                .execute(new StringCallback() {
                    // A failed delete does nothing, and the row stays in the list.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("删除信息", response);
                        int status = GsonUtils.Status(response);
                        switch (status) {
                            case 0:
                                Toast.makeText(MeMsgActivity.this, "服务器繁忙~", Toast.LENGTH_SHORT).show();
                                break;
                            case 1:
                                Toast.makeText(MeMsgActivity.this, "删除成功!", Toast.LENGTH_SHORT).show();
                                // The row is removed by the saved index, and the adapter is
                                // notified so the list redraws without it.
                                data.remove(deletePosition);
                                adapter.notifyDataSetChanged();
                                break;
                            case 2:
                                Login();
                                break;
                            case 3:
                                Toast.makeText(MeMsgActivity.this, "您已离职，不可登录融小宝", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(MeMsgActivity.this, LoginItActivity.class);
                                startActivity(intent);
                                MeMsgActivity.this.finish();
                                break;
                        }
                    }
                });
    }

    /*全部已读*/
    private void listen() {
        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeMsgActivity.this.finish();
            }
        });
        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only account and token are signed here, and only account is sent.
                ArrayList<String> list = new ArrayList<String>();
                list.add(0, (String) SpUtils.get(MeMsgActivity.this, "account", ""));
                list.add(1, (String) SpUtils.get(MeMsgActivity.this, "token", ""));
                OkHttpUtils.post()
                        .url(UrlHelper.MARKALLISREADED_URL)
                        .addParams("sign", SignValue.sgin(list))
                        .addParams("account", (String) SpUtils.get(MeMsgActivity.this, "account", ""))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {

                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.e("MeMsgActivity_readAll", response);
                                int status = GsonUtils.Status(response);
                                // Status 3 is handled before any parsing, so that reply never
                                // reaches Gson.
                                if (status == 3) {
                                    Toast.makeText(MeMsgActivity.this, "您已离职，不可登录融小宝", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(MeMsgActivity.this, LoginItActivity.class);
                                    startActivity(intent);
                                    MeMsgActivity.this.finish();
                                } else {
                                    Gson gson = new Gson();
                                    // The offset 6 skips the four letters of data plus the closing
                                    // quote and colon. For a reply containing "data":"" the group
                                    // therefore starts at the empty string value, and a value that
                                    // begins with { is parsed unchanged.
                                    String group = response.substring(response.indexOf("data") + 6);

                                    if (group.startsWith("{")) {
                                        res = response;
                                    } else {
                                        // An empty-string data value is rewritten as an empty
                                        // array so that Gson can read it into the bean's data
                                        // list.
                                        res = response.replace("\"data\":\"\"", "\"data\":[]");
                                    }
                                    // Only the bean's message is used, and only on status 1.
                                    MeMsgBean meMsgBean = gson.fromJson(res, MeMsgBean.class);
                                    switch (status) {
                                        case 0:
                                            Toast.makeText(MeMsgActivity.this, "服务器繁忙~", Toast.LENGTH_SHORT).show();
                                            break;
                                        case 1:
                                            flag = true;
                                            Toast.makeText(MeMsgActivity.this, meMsgBean.getMessage(), Toast.LENGTH_SHORT).show();
                                            // The rows themselves are not changed here. Only the
                                            // adapter, once a page has made one, is told to redraw.
                                            if (adapter != null) {
                                                adapter.notifyDataSetChanged();
                                            }
                                            break;
                                        case 2:
                                            Login();
                                            break;
                                    }
                                }
                            }
                        });
            }
        });
    }

    /**
     * Loads the page in pageNumber. The signed list holds account, token, page number and page
     * size in that order, and the same page values go out as query parameters. Status 1 hands the
     * reply to gsonParser, status 0 behaves like onError, and status 2 goes to login.
     */
    private void http() {
        ArrayList<String> list = new ArrayList<>();
        list.add(0, (String) SpUtils.get(this, "account", ""));
        list.add(1, (String) SpUtils.get(this, "token", ""));
        list.add(2, String.valueOf(pageNumber));
        list.add(3, String.valueOf(pageSize));
        OkHttpUtils.get()
                .url(UrlHelper.MYATTENTION_URL)
                .addParams("sign", SignValue.sgin(list))
                .addParams("account", (String) SpUtils.get(this, "account", ""))
                .addParams("pageNumber", pageNumber + "")
                .addParams("pageSize", pageSize + "")
                .build()
                .execute(new StringCallback() {

                    // A failed page ends the pull and steps a pull-up's page back, so the next
                    // pull-up asks for it again.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        me_msg_lv.onRefreshComplete();
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("MeMsgActivity_info", response);
                        int status = GsonUtils.Status(response);
                        switch (status) {
                            case 0:
                                Toast.makeText(MeMsgActivity.this, "服务器繁忙~", Toast.LENGTH_SHORT).show();
                                me_msg_lv.onRefreshComplete();
                                // This step undoes a pull-up's page advance. The check keeps page
                                // 1 from dropping to 0.
                                if (pageNumber > 1) {
                                    pageNumber--;
                                }
                                break;
                            case 1:
                                gsonParser(response);
                                break;
                            case 2:
                                // The activity finishes on this path, so the refresh indicator is
                                // not stopped.
                                Login();
                                break;
                        }
                    }
                });
    }

    /**
     * Opens the login screen and finishes this activity, so Back does not return to the reminder
     * list.
     */
    private void Login() {
        Intent intent = new Intent(this, LoginItActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Page 1 replaces the rows in data, later pages are appended. On page 1, or before any adapter
     * exists, a new adapter is built and set. Otherwise the existing one is notified.
     */
    private void gsonParser(String response) {
        // The reply is parsed as it arrives. For example, page 1 with 10 rows leaves data at 10,
        // and a pull-up that returns page 2 with 4 rows brings it to 14 and notifies the adapter.
        MeMsgBean meMsgBean = new Gson().fromJson(response, MeMsgBean.class);
        if (pageNumber == 1) {
            data = new ArrayList<MeMsgBean.DataBean>();
        }
        data.addAll(meMsgBean.getData());
        if (pageNumber == 1 || adapter == null) {
            adapter = new MeMsgAdapter(data, this);
            me_msg_lv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // The pull-to-refresh indicator is stopped here on the status-1 path.
        me_msg_lv.onRefreshComplete();
    }


}
