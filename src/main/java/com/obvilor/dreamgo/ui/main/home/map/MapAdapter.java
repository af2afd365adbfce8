/*
 * Adapter for the place rows. It keeps one checked index, shows the tick only on that row and
 * hides empty snippets. Tapping a row moves the tick to it, then passes its Point to the listener
 * set through BaseAdapter.
 */
package com.obvilor.dreamgo.ui.main.home.map;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.ui.base.BaseAdapter;
import com.obvilor.dreamgo.util.ContextUtils;
import com.obvilor.dreamgo.util.rxjava.RxView;

/**
 * 周边地点列表：选中的一行显示勾选，点击交给 mOnClickListener
 */
public class MapAdapter extends BaseAdapter<Point, MapAdapter.PointHolder> {
    /**
     * -1 means no row is ticked, since no position equals it.
     */
    private int mChecked = -1;

    public void setChecked(int position) {
        mChecked = position;
        // Redraws all rows so the old tick disappears and the new one appears.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PointHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PointHolder(ContextUtils.inflate(parent.getContext(), R.layout.activity_map_list_item));
    }

    @Override
    public void onBindViewHolder(@NonNull PointHolder holder, int position) {
        Point mPoint = mList.get(position);
        holder.iv_checked.setVisibility(position == mChecked ? View.VISIBLE : View.GONE);
        holder.tv_title.setText(mPoint.title);
        holder.tv_snippet.setText(mPoint.snippet);
        holder.tv_snippet.setVisibility(TextUtils.isEmpty(mPoint.snippet) ? View.GONE : View.VISIBLE);
    }

    class PointHolder extends RecyclerView.ViewHolder implements RxView.Action1 {
        private TextView tv_title;
        private TextView tv_snippet;
        private View iv_checked;

        PointHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_snippet = itemView.findViewById(R.id.tv_snippet);
            iv_checked = itemView.findViewById(R.id.iv_checked);
            RxView.setOnClickListeners(this, itemView);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // A tap on a row with no adapter position, such as one being removed, is ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The tick moves first, then the listener is told, so the row shows as selected even
            // if the listener finishes the screen.
            setChecked(position);
            if (mOnClickListener != null) {
                mOnClickListener.onClick(mList.get(position));
            }
        }
    }
}
