/*
 * Base ViewHolder that keeps the item view's context and offers a typed findViewById; subclasses
 * fill the view in setData with the item and its position.
 */
package com.obvilor.dreamgo.ui.base;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseHolder<T> extends RecyclerView.ViewHolder {
    public Context mContext;

    public BaseHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
    }

    /**
     * The method's own T hides the class's item type, so the result takes whatever View type the
     * caller assigns it to.
     */
    public <T extends View> T findViewById(@IdRes int id) {
        return itemView.findViewById(id);
    }

    public abstract void setData(T data, int pos);

}
