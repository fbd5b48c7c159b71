package cn.syvitra.driver.views.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Bottom dialog for picking a date, and optionally an hour and minute, between a start and an end
 * time given as "yyyy-MM-dd HH:mm". Confirm hands the pick to the ResultHandler in that format.
 * Each column's range follows the columns before it, so nothing outside start..end can be picked.
 */
public class CustomDatePicker {

    private static final String PATTERN = "yyyy-MM-dd HH:mm";

    private final Context mContext;
    private final ResultHandler mHandler;
    private final Calendar mStart = Calendar.getInstance();
    private final Calendar mEnd = Calendar.getInstance();

    private Dialog mDialog;
    private NumberPicker mYear;
    private NumberPicker mMonth;
    private NumberPicker mDay;
    private NumberPicker mHour;
    private NumberPicker mMinute;
    private View mHourColumn;
    private View mMinuteColumn;

    private boolean mLoop = true;

    /**
     * A start or end that cannot be parsed is taken as now.
     */
    public CustomDatePicker(Context context, ResultHandler handler, String startDate, String endDate) {
        this.mContext = context;
        this.mHandler = handler;
        Date start = parse(startDate);
        Date end = parse(endDate);
        mStart.setTime(start != null ? start : new Date());
        mEnd.setTime(end != null ? end : new Date());
        initDialog();
        showSpecificTime(false);
    }

    private void initDialog() {
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(mContext);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.parseColor("#F2F2F2"));
        TextView cancel = makeText("取消", Color.GRAY);
        TextView title = makeText("选择时间", Color.BLACK);
        TextView confirm = makeText("确定", Color.parseColor("#1E88E5"));
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        bar.addView(title, new LinearLayout.LayoutParams(0, dp(44), 1));
        bar.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        root.addView(bar);

        LinearLayout columns = new LinearLayout(mContext);
        columns.setGravity(Gravity.CENTER);
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges();
            }
        };
        mYear = addColumn(columns, "年", onChange);
        mMonth = addColumn(columns, "月", onChange);
        mDay = addColumn(columns, "日", onChange);
        mHour = addColumn(columns, "时", onChange);
        mMinute = addColumn(columns, "分", onChange);
        mHourColumn = (View) mHour.getParent();
        mMinuteColumn = (View) mMinute.getParent();
        root.addView(columns, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values set without a scroll have not narrowed the later columns yet.
                updateRanges();
                Calendar picked = Calendar.getInstance();
                picked.clear();
                picked.set(mYear.getValue(), mMonth.getValue() - 1, mDay.getValue(),
                        mHour.getValue(), mMinute.getValue());
                mHandler.handle(new SimpleDateFormat(PATTERN, Locale.CHINA).format(picked.getTime()));
                mDialog.dismiss();
            }
        });

        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        // No inset background, so the picker spans the full width.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private NumberPicker addColumn(LinearLayout columns, String unit, NumberPicker.OnValueChangeListener onChange) {
        LinearLayout column = new LinearLayout(mContext);
        column.setGravity(Gravity.CENTER_VERTICAL);
        NumberPicker picker = new NumberPicker(mContext);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.CHINA, "%02d", value);
            }
        });
        picker.setOnValueChangedListener(onChange);
        column.addView(picker);
        TextView label = makeText(unit, Color.DKGRAY);
        label.setPadding(dp(2), 0, dp(6), 0);
        column.addView(label);
        columns.addView(column, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return picker;
    }

    private TextView makeText(String text, int color) {
        TextView view = new TextView(mContext);
        view.setText(text);
        view.setTextSize(16);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(16), 0, dp(16), 0);
        return view;
    }

    private int dp(int dp) {
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static Date parse(String text) {
        if (text == null) {
            return null;
        }
        String[] patterns = {PATTERN, "yyyy-MM-dd"};
        for (String pattern : patterns) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            format.setLenient(false);
            try {
                return format.parse(text.trim());
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }

    /**
     * true shows the hour and minute columns as well as the date.
     */
    public void showSpecificTime(boolean show) {
        mHourColumn.setVisibility(show ? View.VISIBLE : View.GONE);
        mMinuteColumn.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * true lets each column wrap round from its last value to its first.
     */
    public void setIsLoop(boolean isLoop) {
        mLoop = isLoop;
        updateRanges();
    }

    /**
     * Opens the picker on the given time ("yyyy-MM-dd HH:mm" or "yyyy-MM-dd"), held within start
     * and end. Text that cannot be parsed opens it on the start.
     */
    public void show(String time) {
        Calendar current = Calendar.getInstance();
        Date date = parse(time);
        current.setTime(date != null ? date : mStart.getTime());
        if (current.before(mStart)) {
            current.setTime(mStart.getTime());
        } else if (current.after(mEnd)) {
            current.setTime(mEnd.getTime());
        }
        // The whole range first, so each value can be set before the ranges narrow around it.
        setRange(mYear, mStart.get(Calendar.YEAR), mEnd.get(Calendar.YEAR));
        setRange(mMonth, 1, 12);
        setRange(mDay, 1, 31);
        setRange(mHour, 0, 23);
        setRange(mMinute, 0, 59);
        mYear.setValue(current.get(Calendar.YEAR));
        mMonth.setValue(current.get(Calendar.MONTH) + 1);
        mDay.setValue(current.get(Calendar.DAY_OF_MONTH));
        mHour.setValue(current.get(Calendar.HOUR_OF_DAY));
        mMinute.setValue(current.get(Calendar.MINUTE));
        updateRanges();
        mDialog.show();
    }

    /**
     * Narrows month, day, hour and minute to what start and end allow for the columns before
     * them. A value outside its new range is moved to the nearest end of it.
     */
    private void updateRanges() {
        int year = mYear.getValue();
        boolean atStart = year == mStart.get(Calendar.YEAR);
        boolean atEnd = year == mEnd.get(Calendar.YEAR);
        setRange(mYear, mStart.get(Calendar.YEAR), mEnd.get(Calendar.YEAR));

        setRange(mMonth, atStart ? mStart.get(Calendar.MONTH) + 1 : 1,
                atEnd ? mEnd.get(Calendar.MONTH) + 1 : 12);
        atStart = atStart && mMonth.getValue() == mStart.get(Calendar.MONTH) + 1;
        atEnd = atEnd && mMonth.getValue() == mEnd.get(Calendar.MONTH) + 1;

        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(year, mMonth.getValue() - 1, 1);
        setRange(mDay, atStart ? mStart.get(Calendar.DAY_OF_MONTH) : 1,
                atEnd ? mEnd.get(Calendar.DAY_OF_MONTH) : month.getActualMaximum(Calendar.DAY_OF_MONTH));
        atStart = atStart && mDay.getValue() == mStart.get(Calendar.DAY_OF_MONTH);
        atEnd = atEnd && mDay.getValue() == mEnd.get(Calendar.DAY_OF_MONTH);

        setRange(mHour, atStart ? mStart.get(Calendar.HOUR_OF_DAY) : 0,
                atEnd ? mEnd.get(Calendar.HOUR_OF_DAY) : 23);
        atStart = atStart && mHour.getValue() == mStart.get(Calendar.HOUR_OF_DAY);
        atEnd = atEnd && mHour.getValue() == mEnd.get(Calendar.HOUR_OF_DAY);

        setRange(mMinute, atStart ? mStart.get(Calendar.MINUTE) : 0,
                atEnd ? mEnd.get(Calendar.MINUTE) : 59);
    }

    private void setRange(NumberPicker picker, int min, int max) {
        if (max < min) {
            max = min;
        }
        int value = Math.max(min, Math.min(picker.getValue(), max));
        // Lowering min below the current max first (and the other way round) keeps min <= max
        // at every step.
        if (min <= picker.getMaxValue()) {
            picker.setMinValue(min);
            picker.setMaxValue(max);
        } else {
            picker.setMaxValue(max);
            picker.setMinValue(min);
        }
        picker.setValue(value);
        picker.setWrapSelectorWheel(mLoop);
    }

    /**
     * Receives the picked time as "yyyy-MM-dd HH:mm".
     */
    public interface ResultHandler {
        void handle(String time);
    }
}
