package com.obvilor.dreamgo.util;

import com.obvilor.dreamgo.ui.main.home.calender.Date;
import com.obvilor.dreamgo.ui.main.home.calender.Month;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Date texts and day arithmetic; every time is epoch milliseconds in the device's time zone.
 */
public final class DateUtils {
    public static final long DAY = 24 * 60 * 60 * 1000L;
    /**
     * What parseLicence gives for a document valid without end ("长期"); formatSchedules shows it as such.
     */
    public static final long FOREVER = Long.MAX_VALUE;
    private static final String LONG_TERM = "长期";
    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private DateUtils() {
    }

    private static String format(String pattern, long time) {
        // A new SimpleDateFormat on every call, since one instance is not safe to share between
        // threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new java.util.Date(time));
    }

    public static String formatHomeMonth(long time) {
        return format("MM月dd日", time);
    }

    public static String formatHomeTime(long time) {
        return format("HH:mm", time);
    }

    /**
     * @param dayOfWeek Calendar.DAY_OF_WEEK, 1 = Sunday
     */
    public static String getWeek(int dayOfWeek) {
        // Wraps any value into 0..6: 8 gives 周日, and 0 gives 周六.
        return WEEKS[((dayOfWeek - 1) % 7 + 7) % 7];
    }

    /**
     * Rental days between two times: started days count whole, and never less than one.
     */
    public static int getDValue(long start, long end) {
        // Rounds up to whole days: 25 hours gives 2, exactly 24 hours gives 1, and equal or
        // reversed times give 1.
        long days = (end - start + DAY - 1) / DAY;
        return (int) Math.max(1, days);
    }

    /**
     * The day, "yyyy-MM-dd"; calender.Date compares days by this text.
     */
    public static String formatTime(long time) {
        return format("yyyy-MM-dd", time);
    }

    public static String formatMM_DD_HH_MM(long time) {
        return format("MM-dd HH:mm", time);
    }

    public static String formatOrderDetail(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static String formatOrderPlace(long time) {
        return format("MM月dd日 HH:mm", time);
    }

    public static String formatSchedules(long time) {
        return time == FOREVER ? LONG_TERM : format("yyyy-MM-dd", time);
    }

    /**
     * A document date as OCR reads it, "yyyyMMdd" (separators are ignored). "长期" gives FOREVER; an
     * empty or unreadable date gives 0, which every validity check treats as expired.
     */
    public static long parseLicence(String date) {
        if (date == null) {
            return 0;
        }
        // "长期" anywhere in the text wins before any digits are read.
        if (date.contains(LONG_TERM)) {
            return FOREVER;
        }
        // Every non-digit is stripped, so dashes, dots or 年月日 between the parts all reduce to
        // eight digits.
        String digits = date.replaceAll("\\D", "");
        if (digits.length() != 8) {
            return 0;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            // Not lenient, so a month of 13 or a day of 32 fails to parse and gives 0 instead of
            // rolling over.
            format.setLenient(false);
            return format.parse(digits).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Builds the price calendar from today's month: at least three months, more when the priced days
     * reach further (at most twelve). Each month's cells start on Sunday and are padded with blank
     * cells (dayInMonth 0) to whole weeks. Days before today and days without a price are status -1,
     * today is 0, other priced days 1.
     */
    public static ArrayList<Month> initDatas(long today, List<Date> priced) {
        // Keyed by the day text, so when two priced entries fall on the same day the later one is
        // kept.
        Map<String, Date> prices = new HashMap<>();
        // Starting at today means priced days in the past never pull the range before today's
        // month.
        long last = today;
        if (priced != null) {
            for (Date date : priced) {
                prices.put(formatTime(date.date), date);
                last = Math.max(last, date.date);
            }
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(last);
        // Year * 12 + month counts months across a year end. From December to February is 2, which
        // gives 3 months.
        int lastIndex = calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH);
        calendar.setTimeInMillis(today);
        String todayKey = formatTime(today);
        int monthCount = Math.min(12, Math.max(3,
                lastIndex - (calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH)) + 1));
        // These fields are reset on the calendar already set to today, so that order matters. The
        // cell walk starts at midnight on the first.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        ArrayList<Month> months = new ArrayList<>();
        for (int m = 0; m < monthCount; m++) {
            Month month = new Month();
            month.year = calendar.get(Calendar.YEAR);
            month.monthInYear = calendar.get(Calendar.MONTH);
            month.month = calendar.getTimeInMillis();
            month.prices = new ArrayList<>();
            month.mDatas = new ArrayList<>();
            // The 1st's DAY_OF_WEEK minus one gives the number of blanks: a month starting on
            // Wednesday (4) gets 3.
            for (int i = calendar.get(Calendar.DAY_OF_WEEK) - 1; i > 0; i--) {
                month.mDatas.add(new Date());
            }
            while (calendar.get(Calendar.MONTH) == month.monthInYear) {
                String key = formatTime(calendar.getTimeInMillis());
                Date price = prices.get(key);
                Date date = price == null ? new Date() : price.clone();
                date.date = calendar.getTimeInMillis();
                date.dayInMonth = calendar.get(Calendar.DAY_OF_MONTH);
                date.dayInWeek = calendar.get(Calendar.DAY_OF_WEEK);
                // Today is 0 whether priced or not. The text compare catches it even though the
                // cell's midnight lies before today.
                if (key.equals(todayKey)) {
                    date.status = 0;
                } else if (date.date < today || price == null || price.status == -1) {
                    date.status = -1;
                } else {
                    date.status = 1;
                }
                // prices holds only priced days, carrying the status set in this pass.
                if (price != null) {
                    month.prices.add(date);
                }
                month.mDatas.add(date);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            // Pads the last week so the cell count is a multiple of 7.
            while (month.mDatas.size() % 7 != 0) {
                month.mDatas.add(new Date());
            }
            months.add(month);
        }
        return months;
    }
}
