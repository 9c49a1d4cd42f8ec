/*
 * Loads a paged list of announcements over HTTP and shows it in a pull-to-refresh list whose rows
 * open a web page for the chosen item. http() requests the current page and parses the reply into
 * GongGoaBean objects. Page 0 replaces list1 with those objects and later pages append to it,
 * while MyAdapter renders list1. The refresh listeners and the response handlers share page, list1
 * and adapter. The handlers use zhuan_xiang_lv, which init() assigns after http() is first called,
 * so they rely on the reply arriving after onCreateView returns.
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

public class GongGaoFragment extends Fragment {
	private View	view;
	private ImageView left_iv;
	private TextView	title_tv;
	private PullToRefreshListView zhuan_xiang_lv;
	private List<GongGoaBean> list;
	private JSONArray jsonArray;
	private MyAdapter adapter;
	/**
	 * All rows loaded so far, read by MyAdapter and the click handler. It stays null until the
	 * first page parses and is replaced, not cleared, by each page-0 reply.
	 */
	private List<GongGoaBean>list1;
	
	/**
	 * Zero-based page sent as the page parameter; 0 means the reply replaces the list, and any
	 * higher value means it is appended.
	 */
	private int	page=0;
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_gong_gao, null);
		http();
		init();
		return view;
	}

	private void http() {
		OkHttpUtils.get().url(UrlHelper.ChannelUrlCMS).addParams("page", "" + page).build().execute(new StringCallback() {

			@Override
			public void onError(Call call, Exception e, int id) {
				// A failed pull-up gives its page back, and the pull ends either way.
				if (page > 0) page--;
				zhuan_xiang_lv.onRefreshComplete();
				// A screen left before the answer has no activity to show it on.
				if (getActivity() == null) return;
				Toast.makeText(getActivity(), "网络连接超时", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onResponse(String response, int id) {
				Log.e("平台公告", response.substring(1, response.length() - 1));
				try {
					// The body loses its first and last characters before parsing, so it needs at
					// least two characters, and what lies between them must be a JSON array.
					jsonArray = new JSONArray(response.substring(1, response.length() - 1));
					list = new ArrayList<GongGoaBean>();
					for (int i = 0; i < jsonArray.length(); i++) {
						GongGoaBean ggb = new GongGoaBean();
						JSONObject object = jsonArray.getJSONObject(i);
						// getString throws on a missing key, so one object lacking any of these
						// four fields sends the whole page to the catch and none of it is shown.
						ggb.setNode_title(object.getString("node_title"));
						ggb.setNid(object.getString("nid"));
						ggb.setNode_created(object.getString("node_created"));
						ggb.setField_description(object.getString("field_description"));
						list.add(ggb);
					}

					// For example, page 0 with 10 items makes list1 those 10 under a new adapter;
					// page 1 with 10 more grows the same list1 to 20 and only notifies the
					// adapter.
					if (page != 0) {
						list1.addAll(list);// 往老数据后加
						adapter.notifyDataSetChanged();
					} else {// 第一页时
						list1 = list;// 赋值给老数据
						adapter = new MyAdapter();
						zhuan_xiang_lv.setAdapter(adapter);
					}
					zhuan_xiang_lv.onRefreshComplete();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

		});
	}

	private void init() {
		zhuan_xiang_lv = (PullToRefreshListView) view.findViewById(R.id.zhuan_xiang_lv);
		// BOTH enables pull-down, which reloads page 0, and pull-up, which requests the next page
		// once the first page is there (page 0 again until then).
		zhuan_xiang_lv.setMode(PullToRefreshBase.Mode.BOTH);
		zhuan_xiang_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting to 0 makes the reply replace list1 instead of appending to it.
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
				// Positions in this list view run one ahead of list1, so position 1 is
				// list1.get(0).
				intent.putExtra("nid", list1.get(position - 1).getNid());
				intent.putExtra("title", list1.get(position - 1).getNode_title());
				intent.putExtra("count", 1);
				intent.putExtra("share_titile", list1.get(position - 1).getNode_title());
				intent.putExtra("share_content", list1.get(position - 1).getField_description());
				startActivity(intent);
			}
		});
	}

	class MyAdapter extends BaseAdapter {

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

		MyAdapterHolder holder;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated and its three text views are looked up once; a recycled row
			// gets them back from its tag.
			if (convertView == null) {
				holder = new MyAdapterHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_gong_gao, null);
				holder.tv = (TextView) convertView.findViewById(R.id.tv);
				holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
				holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
				convertView.setTag(holder);
			} else {
				holder = (MyAdapterHolder) convertView.getTag();
			}
			holder.tv.setText(list1.get(position).getNode_title());
			holder.tv1.setText(list1.get(position).getField_description());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// node_created is read as seconds since the epoch, and multiplying by 1000 gives
			// milliseconds, e.g. "1500000000" becomes 1500000000000; a non-numeric value makes
			// Long.valueOf throw.
			holder.tv2.setText(sdf.format(Long.valueOf(list1.get(position).getNode_created())*1000));
			return convertView;
		}

		class MyAdapterHolder {
			private TextView tv;
			private TextView tv1;
			private TextView tv2;
		}
	}

}
