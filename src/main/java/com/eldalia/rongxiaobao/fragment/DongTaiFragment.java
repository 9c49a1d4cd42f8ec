/*
 * Shows announcements from a CMS endpoint a page at a time in a pull-to-refresh list, and opens a
 * tapped one in WebActivity. http() requests the page held in the page field and strips one
 * character from each end of the body. It parses the rest as a JSON array of objects carrying
 * node_title, nid, node_created and field_description. Page 0 swaps in a new list and adapter, and
 * any other page appends to list1 and notifies the adapter. The refresh listener sets page before
 * calling http(), and onError takes one page back after a failed pull-up.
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eldalia.rongxiaobao.BaseAdapter;
import com.eldalia.rongxiaobao.R;
import com.eldalia.rongxiaobao.activity.WebActivity;
import com.eldalia.rongxiaobao.bean.GongGoaBean;
import com.eldalia.rongxiaobao.util.UrlHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DongTaiFragment extends Fragment{
	private PullToRefreshListView zhuan_xiang_lv;
	private View view;
	/**
	 * Backs the adapter and item clicks, and stays null until the first page parses.
	 */
	private List<GongGoaBean> list1;
	/**
	 * The page most recently parsed, which is either merged into list1 or becomes it.
	 */
	private List<GongGoaBean> list;
	/**
	 * Zero-based page index, shared by the refresh listener and the request callbacks.
	 */
	private int page = 0;
	private MyAdapter adapter;
	private JSONArray jsonArray;
	private TextView title_tv;
	private ImageView left_iv;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_dong_tai,null);
		// http() runs before init() assigns zhuan_xiang_lv; its callbacks use that field, so they
		// rely on arriving after onCreateView returns.
		http();
		init();
		return view;
	}

	private void http() {
		OkHttpUtils.get()
				.url(UrlHelper.NewsUrlCMS)
				.addParams("page", ""+page)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						// A failed pull-up gives its page back, and the pull ends either way.
						if (page > 0) page--;
						zhuan_xiang_lv.onRefreshComplete();
						// A screen left before the answer has no activity to show it on.
						if (getActivity() == null) return;
						Toast.makeText(getActivity(),"网络连接超时",Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onResponse(String response, int id) {
						Log.e("平台公告", response.substring(1, response.length() - 1));
						try {
							// The body must be at least two characters long and hold a JSON array
							// between its first and last character. Anything else ends in the
							// JSONException catch or a substring exception.
							jsonArray = new JSONArray(response.substring(1, response.length() - 1));
							list = new ArrayList<GongGoaBean>();
							for (int i = 0; i < jsonArray.length(); i++) {
								GongGoaBean gongGoaBean = new GongGoaBean();
								JSONObject obj = jsonArray.getJSONObject(i);
								gongGoaBean.setNode_title(obj.getString("node_title"));
								gongGoaBean.setNid(obj.getString("nid"));
								gongGoaBean.setNode_created(obj.getString("node_created"));
								gongGoaBean.setField_description(obj
                                        .getString("field_description"));

								list.add(gongGoaBean);
							}
							// Example: page 0 yields 10 items and becomes list1; a pull-up then
							// loads page 1 with 10 more, list1 grows to 20 and the adapter
							// redraws.
							if (page != 0) {
								list1.addAll(list);
								adapter.notifyDataSetChanged();
							} else {
								adapter = new MyAdapter();
								list1 = list;
								zhuan_xiang_lv.setAdapter(adapter);
							}
							// Ends the refresh indicator on a successful parse; onError ends it on a
							// network error. On a JSON error it is left running.
							zhuan_xiang_lv.onRefreshComplete();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	private void init() {
		zhuan_xiang_lv = (PullToRefreshListView) view.findViewById(R.id.zhuan_xiang_lv);
		zhuan_xiang_lv.setMode(PullToRefreshBase.Mode.BOTH);
		zhuan_xiang_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down reloads from page 0. Pull-up moves to the next page before requesting
				// it, once the first page is there; until then it asks for page 0 again.
				page = 0;
				http();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (list1 != null) page++;
				http();
			}
		});
		zhuan_xiang_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), WebActivity.class);
				// Positions from the pull-to-refresh list run one past list1's indexes, because
				// its header row takes position 0.
				intent.putExtra("nid", list1.get(position - 1).getNid());
				intent.putExtra("title", list1.get(position - 1).getNode_title());
				intent.putExtra("count", 1);
				intent.putExtra("share_titile", list1.get(position - 1)
						.getNode_title());
				intent.putExtra("share_content", list1.get(position - 1)
						.getField_description());
				startActivity(intent);
			}
		});

	}

	/**
	 * Reads list1 directly; getItem returns null, so each row is looked up by its position in
	 * list1.
	 */
	class MyAdapter extends BaseAdapter {

		private MyAdapterHolder holder;

		@Override
		public int getCount() {
			return list1.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A recycled row keeps its holder in the tag, so findViewById runs only when a row is
			// first inflated.
			if (convertView == null) {
				holder = new MyAdapterHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_gong_gao, null);
				holder.tv = (TextView) convertView.findViewById(R.id.tv);
				holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
				holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
				convertView.setTag(holder);
			} else {
				holder = (MyAdapterHolder) convertView.getTag();
			}
			// Sets title and description. For the date, a node_created of "86400" becomes
			// 86,400,000 ms and is formatted in the device's time zone, giving 1970-01-02 in UTC.
			holder.tv.setText(list1.get(position).getNode_title());
			holder.tv1.setText(list1.get(position).getField_description());
			// node_created is in seconds
			holder.tv2.setText(new SimpleDateFormat("yyyy-MM-dd")
					.format(Long.valueOf(list1.get(position)
							.getNode_created()) * 1000));
			return convertView;
		}

		class MyAdapterHolder {
			private TextView tv;
			private TextView tv1;
			private TextView tv2;
		}
	}
}
