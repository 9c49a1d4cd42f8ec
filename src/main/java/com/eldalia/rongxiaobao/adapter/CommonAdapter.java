/*
 * Generic RecyclerView adapter that inflates every row from one layout id through ViewHolder.get
 * and adds optional click and long-click callbacks to each row's root view as it is bound. It then
 * hands the row to the subclass's convert method to be filled in. The item count is read from the
 * list passed to the constructor, so that list must not be null.
 */
package com.eldalia.rongxiaobao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class CommonAdapter<T> extends RecyclerView.Adapter {
    private OnItemClickLitener mOnItemClickLitener;
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    private Context mContext;
    private List<T> mList;
    private int mLayoutId;

    public CommonAdapter(Context mContext, List<T> mList, int mLayoutId) {
        this.mContext = mContext;
        this.mList = mList;
        this.mLayoutId = mLayoutId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = ViewHolder.get(mContext, parent, mLayoutId);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder mViewHolder=(ViewHolder)holder;
        // Only rows bound after setOnItemClickLitener has been called get these listeners, so set
        // the listener before the list is shown or rebind the rows afterwards.
        if(mOnItemClickLitener!=null&&mViewHolder!=null&&mViewHolder.getConvertView()!=null){
            mViewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position reported is the one captured when this row was last bound, not
                    // looked up again at click time.
                    mOnItemClickLitener.onItemClick(mViewHolder.getConvertView(), position);
                }
            });
            mViewHolder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickLitener.onItemLongClick(mViewHolder.getConvertView(), position);
                    // Returning true consumes the long press, so the normal click listener does
                    // not also fire for the same touch.
                    return true;
                }
            });
        }
        // convert runs whether or not a click listener is set, so row content never depends on
        // listener setup.
        convert(mViewHolder, position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public abstract void convert(RecyclerView.ViewHolder holder, final int position);
}
