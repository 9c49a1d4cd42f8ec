/*
 * Shows a pull-to-refresh list of items fetched page by page with POST requests to
 * UrlHelper.UserUrlCMS, and opens WebActivity for a tapped row. onCreateView starts the first
 * request, init finds the list and sets its click handler, and the refresh listener drives later
 * requests through http(). The shared page counter decides how a response is applied: page 0
 * replaces nodes and installs a new MyAdapter, and any other page appends to nodes and notifies
 * the existing adapter. A response whose status is 3 instead shows a toast, starts LoginItActivity
 * and finishes the host activity.
 */
package com.eldalia.rongxiaobao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.picasso.Picasso;
import com.eldalia.rongxiaobao.BaseAdapter;
import com.eldalia.rongxiaobao.R;
import com.eldalia.rongxiaobao.activity.LoginItActivity;
import com.eldalia.rongxiaobao.activity.WebActivity;
import com.eldalia.rongxiaobao.bean.ZhuanXiangBean;
import com.eldalia.rongxiaobao.util.GsonUtils;
import com.eldalia.rongxiaobao.util.UrlHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class YongHuFragment extends Fragment
{
    private View view;
    private TextView title_tv;
    private ImageView left_iv;
    private PullToRefreshListView zhuan_xiang_lv;
    /**
     * Page number sent with each request. 0 means the response replaces the list and larger values
     * append. Pull-up raises it and a failed request lowers it back.
     */
    private int page = 0;
    /**
     * Last parsed response. MyAdapter reports zero rows while it is null, as it is after a
     * pull-down clears it.
     */
    private ZhuanXiangBean zhuanXiangBean;
    private MyAdapter myAdapter;
    private boolean web = false;
    private List<ZhuanXiangBean.NodesBean> list;
    /**
     * Rows that both the adapter and the click handler read. They are set from the page-0 response
     * and grown by later pages.
     */
    private List<ZhuanXiangBean.NodesBean> nodes;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_yong_hu,null);
        // The request is started before init, and its callbacks use zhuan_xiang_lv, which init
        // assigns right after in this same call.
        http();
        init();

        //上下拉刷新，以及复位
        zhuan_xiang_lv.setMode(PullToRefreshBase.Mode.BOTH);
        // Pull-down restarts from page 0. Pull-up asks for the next page but only advances once
        // nodes exists.
        zhuan_xiang_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                list = new ArrayList<ZhuanXiangBean.NodesBean>();
                // Clearing the bean and resetting page to 0 makes the next response rebuild nodes
                // and the adapter instead of appending.
                zhuanXiangBean = null;
                page = 0;
                http();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                list = new ArrayList<ZhuanXiangBean.NodesBean>();
                // A nonzero page makes the response append to nodes. For example, the second
                // pull-up requests page 2. Until the first page is there, page 0 is asked again.
                if (nodes != null) page += 1;

                http();
            }
        });
        return view;
    }

    private void init()
    {
        zhuan_xiang_lv = (PullToRefreshListView)view.findViewById(R.id.zhuan_xiang_lv);
        //ListView点击事件
        zhuan_xiang_lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                // Row positions are taken one lower to index nodes, so position 1 reads nodes[0].
                // Every extra below comes from that same node.
                intent.putExtra("nid",nodes.get(position - 1).getNode().getNid());
                intent.putExtra("count",1);
                intent.putExtra("share_content",nodes.get(position - 1).getNode().getField_slogan());

                intent.putExtra("image",nodes.get(position - 1).getNode().getField_share().getSrc());
                intent.putExtra("share_titile",nodes.get(position - 1).getNode().getTitle());
                intent.putExtra("web",true);
                intent.putExtra("confirm_code",nodes.get(position - 1).getNode().getField_page().getSrc());

                startActivity(intent);
            }
        });

    }

    private void http()
    {
        OkHttpUtils
                .post()
                .url(UrlHelper.UserUrlCMS)
                .addParams("page",page+"")
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        // A failed pull-up gives its page back, and the pull ends either way.
                        if (page > 0) page -= 1;
                        zhuan_xiang_lv.onRefreshComplete();
                    }

                    @Override
                    public void onResponse(String response, int id)
                    {
                        // When GsonUtils.Status reports 3, the user is sent to LoginItActivity and
                        // the host activity is finished instead of showing data.
                        if (GsonUtils.Status(response) == 3)
                        {
                            Toast.makeText(getActivity(), "您已离职，不可登录融小宝", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getActivity(), LoginItActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }else
                        {
                            // The first and last characters of the body are dropped before logging
                            // and parsing, so a 10-character body yields its middle 8.
                            Log.e("用户活动",response.substring(1, response.length() -1));
                            zhuanXiangBean = new Gson().fromJson(response.substring(1, response.length() - 1),ZhuanXiangBean.class);
                            list = zhuanXiangBean.getNodes();
                            if (page != 0)
                            {
                                nodes.addAll(list);
                                myAdapter.notifyDataSetChanged();
                            }else
                            {
                                nodes = zhuanXiangBean.getNodes();
                                myAdapter = new MyAdapter();
                                zhuan_xiang_lv.setAdapter(myAdapter);
                            }
                            // Ends the pull animation once the list has been replaced or extended.
                            zhuan_xiang_lv.onRefreshComplete();
                        }
                    }
                });
    }

    /**
     * Adapter over nodes using the view-holder pattern. Each inflated row keeps its
     * MyAdapterHolder in its tag, so recycled rows skip findViewById.
     */
    class MyAdapter extends BaseAdapter
    {
        private MyAdapterHolder holder;

        @Override
        public int getCount()
        {
            // The check is on zhuanXiangBean rather than nodes, so after a pull-down the count is
            // zero even though nodes still holds the old rows.
            return zhuanXiangBean == null ? 0 : nodes.size();
        }

        @Override
        public Object getItem(int position)
        {
            // Returns null for every position. Rows are read from nodes directly.
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if (convertView == null)
            {
                holder = new MyAdapterHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_huo_dong,null);
                holder.tv = (TextView)convertView.findViewById(R.id.tv);
                holder.tv1 = (TextView)convertView.findViewById(R.id.tv1);
                holder.iv = (ImageView)convertView.findViewById(R.id.iv);

                convertView.setTag(holder);

            }else
            {
                // A recycled row already carries its holder, so its views are reused as they are.
                holder = (MyAdapterHolder)convertView.getTag();
            }
            holder.tv.setText(nodes.get(position).getNode().getTitle());
            // Commas in the time text become '～', so "a,b" shows as "a～b".
            holder.tv1.setText(nodes.get(position).getNode().getField_time().replace(",","～"));

            // Picasso loads the field_images URL asynchronously into the row's ImageView.
            Picasso.with(getActivity()).load(nodes.get(position).getNode().getField_images().getSrc()).into(holder.iv);
            return convertView;
        }

        class MyAdapterHolder
        {
            private TextView tv;
            private TextView tv1;
            private ImageView iv;
        }
    }
}
