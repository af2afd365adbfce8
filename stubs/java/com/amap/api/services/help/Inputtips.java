// Stand-in for AMap search's Inputtips (com.amap.api.services.help), a map-service stand-in over PlaceTable: the
// places whose name or address holds the keyword (within the query's city when city-limited), as a list that is
// never null, code 1000, on the main looper.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceTable;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    private final InputtipsQuery mQuery;
    private InputtipsListener mListener;

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> list, int code);
    }

    public Inputtips(Context context, InputtipsQuery query) {
        mQuery = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        mListener = listener;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<>();
        String keyword = mQuery.getKeyword() == null ? "" : mQuery.getKeyword().trim();
        for (PlaceTable.Place place : PlaceTable.PLACES) {
            if (!keyword.isEmpty() && PlaceTable.matches(place, keyword)
                    && (!mQuery.getCityLimit() || PlaceTable.inCity(place, mQuery.getCity()))) {
                tips.add(new Tip(place.name, place.address, place.getPoint()));
            }
        }
        final InputtipsListener listener = mListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetInputtips(tips, 1000);
            }
        });
    }
}
