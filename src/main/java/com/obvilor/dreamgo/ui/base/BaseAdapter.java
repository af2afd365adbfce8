/*
 * Base RecyclerView adapter that keeps its items in mList and sends the matching change
 * notification after each edit. Subclasses bind the items, and click and long-click listeners are
 * stored here for them to call with an item.
 */
package com.obvilor.dreamgo.ui.base;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<K, T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    protected OnLongClickListener mOnLongClickListener;
    protected OnClickListener mOnClickListener;
    protected List<K> mList = new ArrayList<>();

    public List<K> getData() {
        return mList;
    }

    /**
     * The given list is kept, not copied, so later edits made elsewhere change what the adapter
     * shows; null becomes an empty list.
     */
    public void setData(List<K> mList) {
        if (mList == null) {
            this.mList = new ArrayList<>();
        } else {
            this.mList = mList;
        }
        this.notifyDataSetChanged();
    }

    /**
     * For an invalid position the exception is printed and null is returned instead of thrown.
     */
    public K getData(int pos) {
        K temp = null;
        try {
            temp=mList.get(pos);
        }catch (Exception e){
            e.printStackTrace();
        }
        return temp;
    }

    public Boolean isEmpty() {
        return (mList == null || mList.size() == 0);
    }

    public void addData(List<K> mList) {
        this.mList.addAll(mList);
        // The range starts at the old size: with 3 items and 2 added, the size becomes 5 and the
        // inserted range is 3 to 4.
        this.notifyItemRangeInserted(this.mList.size() - mList.size(), mList.size());
    }

    public void addData(int pos, List<K> mList) {
        // An empty list can only be appended to, so pos is ignored and the whole set is refreshed.
        if(!this.mList.isEmpty()){
            this.mList.addAll(pos,mList);
            this.notifyItemRangeInserted(pos, mList.size());
        }else{
            this.mList.addAll(mList);
            this.notifyDataSetChanged();
        }
    }

    public void removeAll(List<K> mList) {
        this.mList.removeAll(mList);
        notifyDataSetChanged();
    }

    public void removeData(K t) {
        // The list is refreshed only when an item was actually removed.
        if (mList.remove(t)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void setOnLongClickListener(OnLongClickListener mOnLongClickListener) {
        this.mOnLongClickListener = mOnLongClickListener;
    }

    public void setOnClickListener(OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    public interface OnClickListener {
        void onClick(Object data);
    }

    public interface OnLongClickListener {
        void onLongClick(Object data);
    }


}
