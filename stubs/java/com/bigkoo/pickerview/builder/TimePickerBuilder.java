// Stand-in for Android-PickerView's TimePickerBuilder (com.bigkoo.pickerview): collects the options the app sets;
// TimePickerView reads them. The wheels never wrap (isCyclic) and the picker is always a dialog (isDialog).
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {
    public final Context context;
    public final OnTimeSelectListener listener;
    /** Shown wheels: year, month, day, hour, minute, second (seconds are always 0). */
    public boolean[] type = {true, true, true, false, false, false};
    public String cancelText = "取消", submitText = "确定", titleText = "";
    public String[] labels = {"", "", "", "", "", ""};
    public int contentTextSize = 18, titleSize = 18;
    public int dividerColor = 0xFFD5D5D5, textColorCenter = 0xFF2A2A2A, titleColor = 0xFF000000;
    public int submitColor = 0xFF057DFF, cancelColor = 0xFF057DFF, titleBgColor = 0xFFF5F5F5, bgColor = 0xFFFFFFFF;
    public boolean outSideCancelable = true, centerLabel = true;
    public float lineSpacingMultiplier = 1.6f;
    public Calendar date, startDate, endDate;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setType(boolean[] v) { type = v; return this; }

    public TimePickerBuilder setCancelText(String v) { cancelText = v; return this; }

    public TimePickerBuilder setSubmitText(String v) { submitText = v; return this; }

    public TimePickerBuilder setTitleText(String v) { titleText = v; return this; }

    public TimePickerBuilder setContentTextSize(int v) { contentTextSize = v; return this; }

    public TimePickerBuilder setTitleSize(int v) { titleSize = v; return this; }

    public TimePickerBuilder setOutSideCancelable(boolean v) { outSideCancelable = v; return this; }

    public TimePickerBuilder isCyclic(boolean v) { return this; }

    public TimePickerBuilder setDividerColor(int v) { dividerColor = v; return this; }

    public TimePickerBuilder setTextColorCenter(int v) { textColorCenter = v; return this; }

    public TimePickerBuilder setTitleColor(int v) { titleColor = v; return this; }

    public TimePickerBuilder setSubmitColor(int v) { submitColor = v; return this; }

    public TimePickerBuilder setCancelColor(int v) { cancelColor = v; return this; }

    public TimePickerBuilder setTitleBgColor(int v) { titleBgColor = v; return this; }

    public TimePickerBuilder setBgColor(int v) { bgColor = v; return this; }

    public TimePickerBuilder setDate(Calendar v) { date = v; return this; }

    public TimePickerBuilder setRangDate(Calendar start, Calendar end) { startDate = start; endDate = end; return this; }

    public TimePickerBuilder setLabel(String y, String mo, String d, String h, String mi, String s) {
        labels = new String[]{y, mo, d, h, mi, s};
        return this;
    }

    public TimePickerBuilder isCenterLabel(boolean v) { centerLabel = v; return this; }

    public TimePickerBuilder isDialog(boolean v) { return this; }

    public TimePickerBuilder setLineSpacingMultiplier(float v) { lineSpacingMultiplier = v; return this; }

    public TimePickerView build() {
        return new TimePickerView(this);
    }
}
