/*
 * List adapter for message rows. Each new row is inflated from item_me_msg, and its four views are
 * looked up once and cached in a MeMsgHolder stored as the view's tag; recycled views reuse that
 * holder. getView chooses the row icon from the item's m_is_read value, then forces msg_read while
 * the static MeMsgActivity.flag is true. It fills title, date and content from the same list
 * entry. Count, item and id all come from the list given to the constructor.
 */
package com.eldalia.rongxiaobao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldalia.rongxiaobao.BaseAdapter;
import com.eldalia.rongxiaobao.R;
import com.eldalia.rongxiaobao.activity.MeMsgActivity;
import com.eldalia.rongxiaobao.bean.MeMsgBean;

import java.util.List;

public class MeMsgAdapter extends BaseAdapter {
    List<MeMsgBean.DataBean> data;
    private Context context;
    /**
     * Shared field reassigned on every getView call, so it only ever points at the holder of the
     * row bound most recently.
     */
    MeMsgHolder holder;

    public MeMsgAdapter(List<MeMsgBean.DataBean> data,
                            Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new MeMsgHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_me_msg, null);
            holder.item_msg_iv = (ImageView) convertView.findViewById(R.id.item_msg_iv);
            holder.item_msg_title = (TextView) convertView.findViewById(R.id.item_msg_title);
            holder.item_msg_date = (TextView) convertView.findViewById(R.id.item_msg_date);
            holder.item_msg_content = (TextView) convertView.findViewById(R.id.item_msg_content);
            // Storing the holder as the tag is what lets the else branch below skip the
            // findViewById lookups for recycled views.
            convertView.setTag(holder);
        } else {
            holder = (MeMsgHolder) convertView.getTag();
        }
        // A value of "0" selects msg_read and any other value selects msg_not_read; a null
        // m_is_read throws NullPointerException, because equals is called on it.
        if (data.get(position).getM_is_read().equals("0")) {
            holder.item_msg_iv.setImageResource(R.mipmap.msg_read);
        } else {
            holder.item_msg_iv.setImageResource(R.mipmap.msg_not_read);
        }
        // This runs after the read check, so while MeMsgActivity.flag is set every row shows
        // msg_read.
        if (MeMsgActivity.flag) {
            holder.item_msg_iv.setImageResource(R.mipmap.msg_read);
        }
        holder.item_msg_title.setText(data.get(position).getM_title());
        holder.item_msg_date.setText(data.get(position).getM_createtime());
        holder.item_msg_content.setText(data.get(position).getM_content());
        return convertView;
    }

     class MeMsgHolder {
         private ImageView item_msg_iv;
         private TextView item_msg_title;
         private TextView item_msg_date;
         private TextView item_msg_content;
     }
}
