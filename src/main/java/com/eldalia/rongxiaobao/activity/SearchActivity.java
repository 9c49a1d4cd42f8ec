/*
 * Shows a customer search screen with two lists that take turns on screen: recent search terms and
 * server results. Search terms are kept per account in a SharedPreferences file named after the
 * account. Each term sits under a numbered "search" key, and a "num" counter gives the next free
 * slot. initUI rebuilds the history from that file, removes duplicates and keeps at most 10. The
 * search button clears old results, starts an async request that fills mResultList, and appends
 * the term to the file. A popup can wipe the whole history file. Tapping a result opens the
 * customer detail screen with that customer's name, phone and username.
 */
package com.eldalia.rongxiaobao.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eldalia.rongxiaobao.BaseAdapter;
import com.eldalia.rongxiaobao.R;
import com.eldalia.rongxiaobao.bean.SearchBean;
import com.eldalia.rongxiaobao.common.CommonState;
import com.eldalia.rongxiaobao.util.GsonUtils;
import com.eldalia.rongxiaobao.util.SignValue;
import com.eldalia.rongxiaobao.util.SpUtils;
import com.eldalia.rongxiaobao.util.UrlHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

//搜索客户页面
public class SearchActivity extends SuperActivity implements View.OnClickListener {

    private ImageView iv_left;
    private ImageView iv_right;
    private Button btn_clear;
    private Button btn_bottom;
    private Button btn_cancel;
    private WindowManager wm;
    private TextView tv_title;
    private RelativeLayout ll_1;
    private TextView tv_serach;
    private EditText et_input;
    private ImageView iv_null;
    private List<String> mSearchList;
    private List<SearchBean.DataBean> mResultList;
    private SearchBean searchBean;
    private ListView lv_list;
    private ListView lv_list_search;
    private TextView tv_name_item;
    private TextView tv_phone_item;
    private ListAdapter listAdapter;
    private View inflate;
    private ResultAdapter resultAdapter;
    private View inflate2;
    private TextView tv_name;
    private PopupWindow popupWindow;
    /**
     * Read once in initUI and passed as the x offset when the clear-history popup is shown.
     */
    private int width; // 屏幕的宽度

    private SharedPreferences share;
    private String account;
    /**
     * Starts at -1 but is always reloaded from the "num" preference before use in the search
     * click.
     */
    private int num = -1;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private String username;
    private String cusname;
    private String mUsername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        Intent intent = getIntent();
        // Extras are read right away; username and cusname are stored here, and no other shown
        // code reads them.
        Bundle bundle = intent.getExtras();
        username = bundle.getString("username");
        cusname = bundle.getString("cusname");
        initUI();
    }

    //搜索客户网络请求
    private void initData() {

        // The sign list holds the stored account, the input text twice and the stored token, in
        // that order. This matches the two query fields that both carry the input.
        List<String> strList = new ArrayList<String>();
        strList.add(SpUtils.get(SearchActivity.this, "account", "").toString());
        strList.add(et_input.getText().toString());
        strList.add(et_input.getText().toString());
        strList.add(SpUtils.get(SearchActivity.this, "token", "").toString());
        // Sends the same input as both username and cusName, so one box searches by either field.
        OkHttpUtils.get()
                .url(UrlHelper.SearchResultUrl)
                .addParams("account", SpUtils.get(this, "account", "").toString())
                .addParams("sign", SignValue.sgin(strList))
                .addParams("username", et_input.getText().toString())
                .addParams("cusName", et_input.getText().toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("SearchActivity", "wangfang");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("SearchActivity", response);
                        // Status 0 shows the server message, 1 shows results and 2 sends the user
                        // to login. Any other value is ignored.
                        int status = GsonUtils.Status(response);
                        if (status == 0) {
                            Toast.makeText(getApplicationContext(), "服务器错误" + GsonUtils.msg(response), Toast.LENGTH_SHORT).show();
                        } else if (status == 1) {
                            Gson gson = new Gson();
                            searchBean = gson.fromJson(response, SearchBean.class);
                            // Results are appended, so the list shows only this search because the
                            // click handler clears mResultList before calling initData.
                            mResultList.addAll(searchBean.getData());
                            if (mResultList.size() == 0) {
                                iv_null.setVisibility(View.VISIBLE);
                                lv_list_search.setVisibility(View.GONE);
                                btn_clear.setVisibility(View.GONE);
                            } else {
                                iv_null.setVisibility(View.GONE);
                                // The clear-history button is hidden whenever results are shown,
                                // whether or not any came back.
                                btn_clear.setVisibility(View.GONE);
                                lv_list_search.setVisibility(View.VISIBLE);
                            }
                            resultAdapter.notifyDataSetChanged();
                        } else if (status == 2) {
                            Toast.makeText(getApplicationContext(), "账号在其他设备登录，请重新登录", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(SearchActivity.this, LoginItActivity.class);
                            startActivity(intent);
                        }
                    }
                });
    }


    private void initUI() {
        // The account string names the preference file used for history, so each account keeps its
        // own history.
        account = SpUtils.get(SearchActivity.this, "account", "").toString();
        wm = this.getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("搜索客户");
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setVisibility(View.GONE);
        iv_left.setOnClickListener(this);
        btn_clear = (Button) findViewById(R.id.btn_clear);
        btn_clear.setOnClickListener(this);
        ll_1 = (RelativeLayout) findViewById(R.id.ll_1);
        tv_serach = (TextView) findViewById(R.id.tv_serach);
        tv_serach.setOnClickListener(this);
        et_input = (EditText) findViewById(R.id.et_input);
        iv_null = (ImageView) findViewById(R.id.iv_null);
        //搜索历史
        mSearchList = new ArrayList<>();
        share = getSharedPreferences("" + account, MODE_PRIVATE);
        // A count of 0 means nothing was ever searched or the file was cleared, so the loop is
        // skipped.
        int m_num = share.getInt("num", 0);
        if (m_num != 0) {
            // Slots are "search0", "search1"… and "num" is the next free slot. The loop reads up
            // to num inclusive; slot num is not yet written, so its empty default is skipped like
            // any blank slot.
            for (int i = 0; i <= m_num; i++) {
                share = getSharedPreferences("" + account, MODE_PRIVATE);
                String str = share.getString("search" + i, "");
                if (str.equals("")) {
                } else {
                    mSearchList.add(str);
                    Log.e("mSearchList------1", mSearchList.toString());
                }

            }
        }
        // The history list is replaced by the de-duplicated, capped copy before the adapter reads
        // it.
        mSearchList = removeDuplicate(mSearchList);
        Log.e("mSearchList-----2", mSearchList.toString());
        mResultList = new ArrayList<>();
        lv_list = (ListView) findViewById(R.id.lv_list);
        listAdapter = new ListAdapter();
        lv_list.setAdapter(listAdapter);
        //搜索结果
        lv_list_search = (ListView) findViewById(R.id.lv_list_search);
        resultAdapter = new ResultAdapter();
        lv_list_search.setAdapter(resultAdapter);
        lv_list_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchActivity.this, CustomerMsgActivity.class);
                 // Results are looked up by position in mResultList, so the list must not change
                 // between display and tap.
                 mUsername = mResultList.get(position).getUsername();
                intent.putExtra("username",mUsername );
                Log.e("username1_search",mUsername);
                // Prefixing with "" turns a null name or phone into the text "null" instead of a
                // null extra.
                intent.putExtra("name", "" + mResultList.get(position).getCusName());
                intent.putExtra("phone", "" + mResultList.get(position).getMobile());
                startActivity(intent);
            }
        });
        // With no history, the empty image shows and the clear button hides; otherwise the
        // reverse.
        if (mSearchList.size() == 0) {
            iv_null.setVisibility(View.VISIBLE);
            btn_clear.setVisibility(View.GONE);
            lv_list.setVisibility(View.GONE);
        } else {
            iv_null.setVisibility(View.GONE);
            lv_list.setVisibility(View.VISIBLE);
            btn_clear.setVisibility(View.VISIBLE);
        }
        listAdapter.notifyDataSetChanged();
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a history entry only fills the input; the user still has to press
                // search.
                et_input.setText(mSearchList.get(position));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.btn_clear:
                // The popup is built once on first use and reused afterwards. The background is
                // dimmed only when the popup is actually about to show.
                if (popupWindow == null) {
                    showPopWindow();
                    backgroundAlpha(0.6f);
                    popupWindow.showAtLocation(ll_1, Gravity.CENTER, width, 0);
                } else if (!popupWindow.isShowing()) {
                    backgroundAlpha(0.6f);
                    popupWindow.showAtLocation(ll_1, Gravity.CENTER, width, 0);
                }
                break;
            case R.id.tv_serach:
                //搜索按钮
                if (!TextUtils.isEmpty(et_input.getText())) {
                    // Old results are cleared first, because the response handler appends to this
                    // list.
                    mResultList.clear();
                    initData();
                    // The result list is shown before the reply arrives, so it stays empty until
                    // onResponse notifies the adapter.
                    lv_list_search.setVisibility(View.VISIBLE);
                    lv_list.setVisibility(View.GONE);
                    iv_null.setVisibility(View.GONE);
                    share = getSharedPreferences("" + account, MODE_PRIVATE);
                    // Writes the term at slot num, then stores num+1. For example, with num=3 the
                    // term goes to "search3" and "num" becomes 4. The in-memory history list is
                    // not updated, so the term shows up only the next time initUI runs.
                    num = share.getInt("num", 0);
                    sharedPreferences = getSharedPreferences("" + account, MODE_PRIVATE);
                    editor = sharedPreferences.edit();
                    editor.putString("search" + num, et_input.getText().toString());
                    editor.commit();
                    num++;
                    editor.putInt("num", num);
                    editor.commit();

                }
                resultAdapter.notifyDataSetChanged();
                break;
        }
    }

    //搜索客户历史列表适配器
    public class ListAdapter extends BaseAdapter {

        /**
         * Backed directly by mSearchList, so clearing that list and notifying empties the view.
         */
        @Override
        public int getCount() {
            return mSearchList.size();
        }

        @Override
        public Object getItem(int position) {
            return mSearchList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the holder stored in the view's tag, so findViewById runs only when a row is
            // first inflated.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.result_search_item, null);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_name.setText(mSearchList.get(position));
            return convertView;
        }
    }

    //搜索客户结果列表适配器
    public class ResultAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return mResultList.size();
        }

        @Override
        public Object getItem(int position) {
            return mResultList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when no recycled view is given. The row views are kept in
            // activity fields that are overwritten on every call.
            if (convertView == null) {
                inflate = getLayoutInflater().inflate(R.layout.search_item, null);
            } else {
                inflate = convertView;
            }
            // 从当前条目的视图中取控件，复用的视图也要重新查找
            tv_name_item = (TextView) inflate.findViewById(R.id.tv_name_item);
            tv_phone_item = (TextView) inflate.findViewById(R.id.tv_phone_item);
            tv_name_item.setText(mResultList.get(position).getCusName());
            tv_phone_item.setText(mResultList.get(position).getMobile());
            return inflate;
        }
    }

    //一个条目
    public class ViewHolder {
        TextView tv_name;

    }

    /**
     * Builds the confirm-clear popup at full width and wrapped height. Its dismiss listener undoes
     * the dimming applied in onClick.
     */
    private void showPopWindow() {
        View inflate = getLayoutInflater().inflate(R.layout.pop_clear_search, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inflate.setLayoutParams(params);
        popupWindow = new PopupWindow(inflate, params.width, params.height);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new poponDismissListener());
        btn_bottom = (Button) inflate.findViewById(R.id.btn_bottom);
        btn_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing empties the in-memory list and the history file.
                mSearchList.clear();
                sharedPreferences = getSharedPreferences("" + account, MODE_PRIVATE);
                editor = sharedPreferences.edit();
                // Clearing the whole preference file also drops "num", so the next search writes
                // to "search0" again.
                editor.clear();
                editor.commit();
                listAdapter.notifyDataSetChanged();
                // Dismissing triggers poponDismissListener, which restores full opacity.
                popupWindow.dismiss();
            }
        });
        btn_cancel = (Button) inflate.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        // Only an exact 1 removes the blur flag, so any other value, such as 0.6, dims the window
        // and blurs behind it.
        if (bgAlpha == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        }
        getWindow().setAttributes(lp);
    }

    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * 最近搜索10条去重
     */
    public List<String> removeDuplicate(List<String> list) {
        // A LinkedHashSet keeps the first occurrence of each term in its original order. For
        // example, [a, b, a, c] becomes [a, b, c]. With 12 distinct terms, the first two are then
        // dropped.
        Set<String> set = new LinkedHashSet<String>();
        set.addAll(list);
        list.clear();
        list.addAll(set);
        // Removal is from the head while more than 10 remain, so the newest 10 entries stay.
        while (list.size() > 10) {
            list.remove(0);
        }

        return list;
    }


    //手势解锁
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the customer detail screen. When the
        // "is_open" preference is true and CommonState.IsUnLock is false, it sets GESTURE_TYPE to
        // 1 and opens the gesture screen with a prompt.
        boolean canOpen = (boolean) SpUtils.get(this, "is_open", false);
        if (canOpen) {
            if (!CommonState.IsUnLock) {
                CommonState.GESTURE_TYPE = 1;
                Intent intent = new Intent(this, SetGestureActivity.class);
                intent.putExtra("data", "登录请解开手势密码");
                startActivity(intent);
            }
        }
    }

}
