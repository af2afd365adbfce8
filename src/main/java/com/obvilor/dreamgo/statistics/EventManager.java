/*
 * Singleton front for statistics reporting that acts as the view of an EventPresenter, so callers
 * can send show and click events by URL. A show event is sent once per URL until clear() runs,
 * while click events are sent every time. clear() detaches the presenter and drops the instance,
 * so the next getInstance() builds a new one with an empty history.
 */
package com.obvilor.dreamgo.statistics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.obvilor.dreamgo.AppApplication;

import java.util.ArrayList;
import java.util.List;

public class EventManager implements EventContact.View{
    private static EventManager ourInstance;
    public List<String> mShowEvents;
    private EventContact.Presenter mPresenter;

    public static EventManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new EventManager();
        }
        return ourInstance;
    }

    private EventManager() {
        mPresenter = new EventPresenter();
        mPresenter.attach(this);
        mShowEvents = new ArrayList<>();
    }

    public void sendShowEvent(String url) {
        if(mShowEvents==null){
            mShowEvents = new ArrayList<>();
        }
        // Empty URLs are ignored, and so are calls on an instance after clear(), because
        // mPresenter is then null. The URL is recorded before it is sent, so a failed request is
        // not sent again.
        if(!mShowEvents.contains(url) && mPresenter!=null && !TextUtils.isEmpty(url)){
            mShowEvents.add(url);
            mPresenter.sendStatistics(url);
        }
    }

    public void sendClickEvent(String url) {
        if(mPresenter!=null && !TextUtils.isEmpty(url)){
            mPresenter.sendStatistics(url);
        }
    }

    public void clear() {
        if(mShowEvents!=null){
            mShowEvents.clear();
            mShowEvents = null;
        }
        mPresenter.detachView();
        mPresenter = null;
        ourInstance = null;
    }


    @Override
    public Context getContext() {
        return AppApplication.getInstance();
    }

    @Override
    public Activity getActivity() {
        return null;
    }
}
