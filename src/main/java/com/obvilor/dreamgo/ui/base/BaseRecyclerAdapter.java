/*
 * Places an optional header row at adapter position 0 and shifts every data row down one.
 * Subclasses create and bind only data rows, and they get indexes into their own list. The click
 * listener gets the same shifted index along with the row's item.
 */
package com.obvilor.dreamgo.ui.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter with an optional header row at position 0; subclasses see positions without it.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;

    /**
     * Starts empty rather than null, so getItemCount works before any setData.
     */
    private List<T> mDatas = new ArrayList<>();
    private View mHeaderView;
    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Only announces the insert when the header is added; setting a second header replaces the
        // first without any further notify.
        notifyItemInserted(0);
    }

    public void setData(List<T> datas) {
        // Keeps the list passed in, not a copy, so later changes to it show only after a notify;
        // null becomes an empty list.
        mDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return mHeaderView != null && position == 0 ? TYPE_HEADER : TYPE_NORMAL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            // A View can have only one parent, so a header still attached to an old RecyclerView
            // is removed before it is reused.
            if (mHeaderView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mHeaderView.getParent()).removeView(mHeaderView);
            }
            return fullWidth(new Holder(mHeaderView));
        }
        return fullWidth(onCreate(parent, viewType));
    }

    // Rows inflated without a parent have no layout params; they would shrink to their content.
    private RecyclerView.ViewHolder fullWidth(RecyclerView.ViewHolder holder) {
        if (holder.itemView.getLayoutParams() == null) {
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        // Example: with a header and three items, getItemCount is 4 and position 2 binds item
        // index 1.
        final int pos = mHeaderView == null ? position : position - 1;
        final T data = mDatas.get(pos);
        onBind(viewHolder, pos, data);
        // Sets null when there is no listener, so a recycled row cannot keep an old row's click
        // handler.
        viewHolder.itemView.setOnClickListener(mListener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pos and data are final copies from bind time; the row is rebound when it is
                // reused, which refreshes them.
                mListener.onItemClick(pos, data);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mHeaderView == null ? mDatas.size() : mDatas.size() + 1;
    }

    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    public abstract void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, T data);

    public class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        /**
         * Receives the header-free index and the item as Object, so the listener must cast it.
         */
        void onItemClick(int position, Object data);
    }
}
