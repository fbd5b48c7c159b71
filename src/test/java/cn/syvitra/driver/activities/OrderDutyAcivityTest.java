/*
 * Drives the duty roster screen for one driver. The test logs in, builds the screen, and reads by
 * reflection the calendar widget's month view and the list of day entries the server filled. Days
 * are picked from that list by their rest flag and tapped through touch events at computed grid
 * positions. The leave button's text and the leave dialog's outcome are then checked. One test
 * files a leave request and finds it on the leave records screen, and the other checks that rest
 * days and past days are refused.
 */
package cn.syvitra.driver.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norreren.calendar.component.MonthView;
import com.norreren.calendar.entity.CalendarInfo;
import com.norreren.calendar.views.ADCircleCalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

import cn.syvitra.driver.Login;
import cn.syvitra.driver.R;
import cn.syvitra.driver.Wait;
import cn.syvitra.driver.bean.CheckLeaveRecord;

import static cn.syvitra.driver.Screen.click;
import static cn.syvitra.driver.Screen.next;
import static cn.syvitra.driver.Screen.rows;
import static cn.syvitra.driver.Screen.text;
import static cn.syvitra.driver.Screen.toast;
import static cn.syvitra.driver.Screen.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Duty roster of drv12j (白班, 夜班, 休息 in turn from 2026-01-01) and asking for leave. Nothing in the
 * app starts the screen yet: it runs from its own start.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDutyAcivityTest {

    /**
     * Both fields are set by open and read by every helper below, so each test must call open
     * first.
     */
    private OrderDutyAcivity activity;
    private MonthView month;

    private void open() throws Exception {
        Login.as("drv12j", "13912000010", "123456");
        activity = Robolectric.buildActivity(OrderDutyAcivity.class).setup().get();
        // The month view is held in the widget's private field circleMonthView, which is read here
        // through reflection.
        Field f = ADCircleCalendarView.class.getDeclaredField("circleMonthView");
        f.setAccessible(true);
        month = (MonthView) f.get(activity.findViewById(R.id.circleMonthView));
        // The day list fills when the server answers. Waiting until it is non-empty keeps firstDay
        // from scanning an empty list.
        Wait.until(() -> !roster().isEmpty());
    }

    @SuppressWarnings("unchecked")
    private List<CalendarInfo> roster() throws Exception {
        // The private calendarInfos field is read again on every call, so the entries shown after
        // a month switch are picked up.
        Field f = MonthView.class.getDeclaredField("calendarInfos");
        f.setAccessible(true);
        return (List<CalendarInfo>) f.get(month);
    }

    /** The first day of the shown month with that rest flag (1 work, 2 rest). */
    private CalendarInfo firstDay(int rest) throws Exception {
        for (CalendarInfo info : roster()) {
            // getSelMonth is zero-based while CalendarInfo months are one-based, hence the plus
            // one. Entries of other months are skipped.
            if (info.getYear() == month.getSelYear() && info.getMonth() == month.getSelMonth() + 1 && info.getRest() == rest) {
                return info;
            }
        }
        throw new AssertionError("no such day");
    }

    /** Taps the day's cell on the 7 x 6 grid (Sunday first) of a 700 x 600 month. */
    private void tap(int day) {
        // Laying the view out at 700 x 600 makes each of the 7 x 6 cells 100 pixels square, which
        // the coordinates below rely on.
        month.layout(0, 0, 700, 600);
        Calendar first = Calendar.getInstance();
        // clear drops the current time fields, so only the date set next counts.
        first.clear();
        first.set(month.getSelYear(), month.getSelMonth(), 1);
        // The weekday of the month's first day shifts the cell index. For a month that starts on a
        // Wednesday (DAY_OF_WEEK 4), day 10 gives 4 - 1 + 10 - 1 = 12, which is row 1, column 5,
        // tapped at (550, 150).
        int index = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1;
        float x = (index % 7 + 0.5f) * 100;
        float y = (index / 7 + 0.5f) * 100;
        long now = SystemClock.uptimeMillis();
        // A down event and an up event at the same point and time make a tap.
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void askLeave(String reason) throws Exception {
        click(activity, R.id.ask_for_leave);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.driveraddress_et)).setText(reason);
        // toastAfter clicks the confirm button. Its return value is dropped here, and callers read
        // the toast themselves.
        toastAfter(dialog.findViewById(R.id.sure_add));
    }

    @Test
    public void rosterSwitchesMonthsAndTakesALeaveRequest() throws Exception {
        open();
        Calendar today = Calendar.getInstance();
        assertEquals((today.get(Calendar.MONTH) + 1) + "月", text(activity, R.id.month));
        for (CalendarInfo info : roster()) {
            // Each day's rest flag must match its description: 2 for 休息 and 1 for a working shift.
            assertEquals("休息".equals(info.getDes()) ? 2 : 1, info.getRest());
        }
        // right moves to the next month. Calendar.add carries December into the next year, which
        // the year assertion covers.
        activity.findViewById(R.id.right).performClick();
        today.add(Calendar.MONTH, 1);
        assertEquals(today.get(Calendar.YEAR) + "年", text(activity, R.id.year));
        assertEquals((today.get(Calendar.MONTH) + 1) + "月", text(activity, R.id.month));

        CalendarInfo work = firstDay(1);
        tap(work.getDay());
        assertEquals("申请请假", text(activity, R.id.ask_for_leave));
        askLeave("孩子开家长会");
        assertEquals("请假申请已提交，请等待审核", toast());

        activity.findViewById(R.id.check_leave).performClick();
        Intent records = next(activity);
        CheckLeaveActivity leave = Robolectric.buildActivity(CheckLeaveActivity.class, records).setup().get();
        ListView list = ((PullToRefreshListView) leave.findViewById(R.id.check_record)).getRefreshableView();
        Wait.until(() -> rows(list).getCount() > 0);
        CheckLeaveRecord asked = (CheckLeaveRecord) rows(list).getItem(0);
        // The record's schedule date is the tapped day in yyyy-MM-dd form. CalendarInfo months are
        // already one-based, so they print as they are.
        assertEquals(String.format("%04d-%02d-%02d", work.getYear(), work.getMonth(), work.getDay()), asked.getScheduleDate());
        assertEquals("LAS0001", asked.getDriverLeaveApplyState());
    }

    @Test
    public void restDaysAndPastDaysTakeNoLeave() throws Exception {
        open();
        activity.findViewById(R.id.right).performClick();
        CalendarInfo rest = firstDay(2);
        tap(rest.getDay());
        askLeave("休息日也想请假");
        assertEquals(String.format("%04d-%02d-%02d 是休息日，无需请假", rest.getYear(), rest.getMonth(), rest.getDay()), toast());

        // Two steps left from the next month land on the previous month, whose first day has
        // passed. The button then offers no request and cannot be clicked.
        activity.findViewById(R.id.left).performClick();
        activity.findViewById(R.id.left).performClick();
        tap(1);
        assertEquals("没有请假记录", text(activity, R.id.ask_for_leave));
        assertFalse(activity.findViewById(R.id.ask_for_leave).isClickable());
    }
}
