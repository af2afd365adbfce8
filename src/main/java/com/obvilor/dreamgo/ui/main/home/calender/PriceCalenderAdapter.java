/*
 * Draws each Month as a six-by-seven grid of day cells. onCreateViewHolder inflates one grid per
 * row, and MonthHolder looks up its 6 row views and 42 cell views once. setData then shows as many
 * rows as the month's cells fill and writes a day number, a price and a status color into each
 * cell. The month list comes from the constructor and is indexed by adapter position.
 */
package com.obvilor.dreamgo.ui.main.home.calender;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.ui.base.BaseAdapter;
import com.obvilor.dreamgo.util.ContextUtils;
import com.obvilor.dreamgo.util.StringUtils;

import java.util.List;

public class PriceCalenderAdapter extends BaseAdapter<Month, PriceCalenderAdapter.MonthHolder> {
    public PriceCalenderAdapter(List<Month> mList) {
        // Keeps the caller's list itself, so changes the caller makes to it are seen on the next
        // bind.
        this.mList = mList;
    }

    @NonNull
    @Override
    public MonthHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_schedules_list_item, parent, false);
        MonthHolder holder = new MonthHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MonthHolder holder, int position) {
        holder.setData(mList.get(position));
    }

    class MonthHolder extends RecyclerView.ViewHolder {
        /**
         * Six rows of seven cells give the 42 slots. A month's cell list must not exceed 42, or
         * mdates[i] goes out of range in setData.
         */
        private View[] mLinearlayouts = new View[6];
        private View[] mdates = new View[42];
        private TextView tv_time;


        public MonthHolder(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);

            mLinearlayouts[0] = itemView.findViewById(R.id.ll_1);
            mLinearlayouts[1] = itemView.findViewById(R.id.ll_2);
            mLinearlayouts[2] = itemView.findViewById(R.id.ll_3);
            mLinearlayouts[3] = itemView.findViewById(R.id.ll_4);
            mLinearlayouts[4] = itemView.findViewById(R.id.ll_5);
            mLinearlayouts[5] = itemView.findViewById(R.id.ll_6);
            // Cell i sits at row i / 7 and column i % 7; for example, index 15 is row 2, column 1,
            // which is the view ll_3_2.
            mdates[0] = itemView.findViewById(R.id.ll_1_1);
            mdates[1] = itemView.findViewById(R.id.ll_1_2);
            mdates[2] = itemView.findViewById(R.id.ll_1_3);
            mdates[3] = itemView.findViewById(R.id.ll_1_4);
            mdates[4] = itemView.findViewById(R.id.ll_1_5);
            mdates[5] = itemView.findViewById(R.id.ll_1_6);
            mdates[6] = itemView.findViewById(R.id.ll_1_7);
            mdates[7] = itemView.findViewById(R.id.ll_2_1);
            mdates[8] = itemView.findViewById(R.id.ll_2_2);
            mdates[9] = itemView.findViewById(R.id.ll_2_3);
            mdates[10] = itemView.findViewById(R.id.ll_2_4);
            mdates[11] = itemView.findViewById(R.id.ll_2_5);
            mdates[12] = itemView.findViewById(R.id.ll_2_6);
            mdates[13] = itemView.findViewById(R.id.ll_2_7);
            mdates[14] = itemView.findViewById(R.id.ll_3_1);
            mdates[15] = itemView.findViewById(R.id.ll_3_2);
            mdates[16] = itemView.findViewById(R.id.ll_3_3);
            mdates[17] = itemView.findViewById(R.id.ll_3_4);
            mdates[18] = itemView.findViewById(R.id.ll_3_5);
            mdates[19] = itemView.findViewById(R.id.ll_3_6);
            mdates[20] = itemView.findViewById(R.id.ll_3_7);
            mdates[21] = itemView.findViewById(R.id.ll_4_1);
            mdates[22] = itemView.findViewById(R.id.ll_4_2);
            mdates[23] = itemView.findViewById(R.id.ll_4_3);
            mdates[24] = itemView.findViewById(R.id.ll_4_4);
            mdates[25] = itemView.findViewById(R.id.ll_4_5);
            mdates[26] = itemView.findViewById(R.id.ll_4_6);
            mdates[27] = itemView.findViewById(R.id.ll_4_7);
            mdates[28] = itemView.findViewById(R.id.ll_5_1);
            mdates[29] = itemView.findViewById(R.id.ll_5_2);
            mdates[30] = itemView.findViewById(R.id.ll_5_3);
            mdates[31] = itemView.findViewById(R.id.ll_5_4);
            mdates[32] = itemView.findViewById(R.id.ll_5_5);
            mdates[33] = itemView.findViewById(R.id.ll_5_6);
            mdates[34] = itemView.findViewById(R.id.ll_5_7);
            mdates[35] = itemView.findViewById(R.id.ll_6_1);
            mdates[36] = itemView.findViewById(R.id.ll_6_2);
            mdates[37] = itemView.findViewById(R.id.ll_6_3);
            mdates[38] = itemView.findViewById(R.id.ll_6_4);
            mdates[39] = itemView.findViewById(R.id.ll_6_5);
            mdates[40] = itemView.findViewById(R.id.ll_6_6);
            mdates[41] = itemView.findViewById(R.id.ll_6_7);
        }

        public void setData(Month mMonth) {
            tv_time.setText((mMonth.monthInYear + 1) + "月");
            //每7天一行，多余的行隐藏
            int line = mMonth.mDatas.size() / 7;
            for (int i = 0; i < 6; i++) {
                if (i < line) {
                    mLinearlayouts[i].setVisibility(View.VISIBLE);
                } else {
                    mLinearlayouts[i].setVisibility(View.GONE);
                }
            }
            // Cells past the list's end are not touched, so they keep whatever a recycled holder
            // last bound. When the list length is a multiple of 7, those cells all sit in hidden
            // rows.
            for (int i = 0; i < mMonth.mDatas.size(); i++) {
                TextView tv_date = mdates[i].findViewById(R.id.tv_date);
                TextView tv_status = mdates[i].findViewById(R.id.tv_status);
                Date mDate = mMonth.mDatas.get(i);
                // dayInMonth 0 is an empty slot. INVISIBLE rather than GONE keeps the slot's
                // space, so later days stay in their weekday columns.
                if (mDate.dayInMonth == 0) {
                    tv_date.setVisibility(View.INVISIBLE);
                    tv_status.setVisibility(View.INVISIBLE);

                } else {
                    tv_date.setVisibility(View.VISIBLE);
                    tv_status.setVisibility(View.VISIBLE);
                    tv_date.setText(String.valueOf(mDate.dayInMonth));
                    // The text is reset here because holders are reused across months. Status -1
                    // greys the day and hides the price.
                    tv_status.setText("");
                    // A status other than -1, 0 or 1 sets no date color, so the cell keeps the
                    // color from its last bind.
                    int mStatus = mDate.status;
                    if (mStatus == -1) {
                        tv_status.setVisibility(View.INVISIBLE);
                        tv_date.setTextColor(ContextUtils.getColor(R.color.gray_99));
                    }else if (mStatus == 0) {  //今天
                        tv_status.setVisibility(View.VISIBLE);
                        // Status 0 replaces the day number with fixed text and colors it red.
                        tv_date.setText("\u4eca\u5929");
                        tv_date.setTextColor(ContextUtils.getColor(R.color.red));
                    }else if (mStatus == 1) {
                        tv_status.setVisibility(View.VISIBLE);
                        tv_date.setTextColor(ContextUtils.getColor(R.color.gray_33));
                    }

                    // The price is written for every non-empty cell, even status -1 where it stays
                    // hidden. For example, price 120 becomes a prefix character plus
                    // formatMoney(120).
                    tv_status.setTextColor(ContextUtils.getColor(R.color.gray_99));
                    tv_status.setText("\u00a5"+ StringUtils.formatMoney(mDate.price));
                }
            }
        }
    }


}
