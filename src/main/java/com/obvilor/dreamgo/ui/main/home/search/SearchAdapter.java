/*
 * Shows search result points as rows and hands the tapped one back to the screen that opened the
 * search. Each holder keeps the Point it was last bound to. A click puts that Point in the result
 * intent under "point" with result code 200, then finishes the activity. The constructor's context
 * must be that Activity, because the click casts it.
 */
package com.obvilor.dreamgo.ui.main.home.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.ui.base.BaseAdapter;
import com.obvilor.dreamgo.ui.main.home.map.Point;
import com.obvilor.dreamgo.util.ContextUtils;
import com.obvilor.dreamgo.util.rxjava.RxView;

public class SearchAdapter extends BaseAdapter<Point, SearchAdapter.SearchHolder> {
    private Context mContext;

    public SearchAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public SearchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView = ContextUtils.inflate(parent.getContext(), R.layout.activity_map_list_item);
        SearchHolder mPointHolder = new SearchHolder(mView);
        return mPointHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SearchHolder holder, int position) {
        // Rows index straight into the list the base adapter holds.
        holder.setData(mList.get(position));
    }

    class SearchHolder extends RecyclerView.ViewHolder implements RxView.Action1 {
        private TextView tv_title;
        private TextView tv_snippet;
        private View     iv_checked;
        private Point    mData;

        public SearchHolder(View itemView) {
            super(itemView);
            // One listener per holder, set once; since holders are reused, the click reads mData
            // rather than a point captured here.
            RxView.setOnClickListeners(this, itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_snippet = itemView.findViewById(R.id.tv_snippet);
            iv_checked = itemView.findViewById(R.id.iv_checked);
        }

        public void setData(Point mPoint) {
            mData = mPoint;
            // The check mark is always hidden in search rows.
            iv_checked.setVisibility(View.GONE);
            tv_title.setText(mPoint.title);
            tv_snippet.setText(mPoint.snippet);
            // A null or empty snippet hides the second line; otherwise it must be made visible
            // again, since a reused holder may have hidden it.
            if (TextUtils.isEmpty(mPoint.snippet)){
                tv_snippet.setVisibility(View.GONE);
            } else {
                tv_snippet.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View view) {
            Intent mIntent = new Intent();
            mIntent.putExtra("point", mData);
            // The cast fails unless the adapter was built with an Activity.
            Activity mActivity = (Activity) mContext;
            mActivity.setResult(200, mIntent);
            mActivity.finish();
        }
    }
}
