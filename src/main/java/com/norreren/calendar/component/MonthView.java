/*
 * Keeps selYear, selMonth (0 to 11) and selDay as the state that drawing, tapping and month
 * changes all read and write. onDraw finds the column of the 1st and the month length. It places
 * each day at index first + day - 1 and hands drawDay its cell, the 1-based month, the selected
 * and today flags and any matching info. onTouchEvent runs that same mapping backwards from a tap
 * point. changeMonth steps by whole months, pulls the selected day into the new month and then
 * tells the month listener.
 */
package com.norreren.calendar.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.norreren.calendar.entity.CalendarInfo;
import com.norreren.calendar.theme.IDayTheme;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A month laid out as a grid of 7 columns (Sunday first) by 6 rows. It keeps the shown month, the
 * selected day and the CalendarInfo list, turns a tap into a date and moves between months;
 * subclasses draw each day. getSelMonth is 0 to 11, while IDateClick and CalendarInfo use 1 to 12.
 */
public abstract class MonthView extends View {

	/**
	 * Six rows of seven fit any month: a 31-day month whose 1st is a Saturday ends at index 6 + 30
	 * = 36, which is in row 5.
	 */
	private static final int ROWS = 6;
	private static final int COLUMNS = 7;

	/**
	 * These start at today; selMonth is 0-based like Calendar.MONTH, and changeMonth and taps keep
	 * selDay within the shown month's length.
	 */
	protected int selYear;
	protected int selMonth;
	protected int selDay;

	/**
	 * findInfo scans this list in order, so when two entries share a date the first one wins.
	 */
	protected List<CalendarInfo> calendarInfos = new ArrayList<CalendarInfo>();
	protected IDayTheme theme;

	private IDateClick dateClick;
	private IMonthLisener monthLisener;

	private float downX;
	private float downY;
	/**
	 * This is the largest finger movement, in pixels, that still counts as a tap rather than a
	 * drag.
	 */
	private final int touchSlop;

	public MonthView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		Calendar today = Calendar.getInstance();
		selYear = today.get(Calendar.YEAR);
		selMonth = today.get(Calendar.MONTH);
		selDay = today.get(Calendar.DAY_OF_MONTH);
		theme = new DefaultDayTheme();
	}

	/**
	 * Draws one day inside its cell.
	 *
	 * @param month    1 to 12
	 * @param info     what is recorded for that day, or null
	 */
	protected abstract void drawDay(Canvas canvas, RectF cell, int year, int month, int day,
			boolean selected, boolean today, CalendarInfo info);

	public void setMonthLisener(IMonthLisener monthLisener) {
		this.monthLisener = monthLisener;
	}

	public void setDateClick(IDateClick dateClick) {
		this.dateClick = dateClick;
	}

	public void setCalendarInfos(List<CalendarInfo> calendarInfos) {
		// Null becomes an empty list so that findInfo can loop over it without a check.
		this.calendarInfos = calendarInfos != null ? calendarInfos : new ArrayList<CalendarInfo>();
		invalidate();
	}

	public void setTheme(IDayTheme theme) {
		this.theme = theme;
		invalidate();
	}

	public int getSelYear() {
		return selYear;
	}

	public int getSelMonth() {
		return selMonth;
	}

	/**
	 * Shows the previous month.
	 */
	public void onLeftClick() {
		changeMonth(-1);
	}

	/**
	 * Shows the next month.
	 */
	public void onRightClick() {
		changeMonth(1);
	}

	private void changeMonth(int step) {
		Calendar calendar = Calendar.getInstance();
		// Anchoring on day 1 with the time fields cleared lets getActualMaximum below read the
		// length of the month after the step.
		calendar.clear();
		calendar.set(selYear, selMonth, 1);
		calendar.add(Calendar.MONTH, step);
		selYear = calendar.get(Calendar.YEAR);
		selMonth = calendar.get(Calendar.MONTH);
		// For example, 31 March stepped forward gives April with selDay 30.
		selDay = Math.min(selDay, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		if (monthLisener != null) {
			monthLisener.setTextMonth();
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST height below width * 6 / 7 also wins over the square size. For example, 700
		// px wide asks for 600, giving 100 by 100 cells.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Square cells unless the parent fixes the height.
		int height = resolveSize(width * ROWS / COLUMNS, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	private float cellWidth() {
		return getWidth() / (float) COLUMNS;
	}

	private float cellHeight() {
		return getHeight() / (float) ROWS;
	}

	/**
	 * Column (0 = Sunday) of the first day of the shown month.
	 */
	private int firstColumn() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(selYear, selMonth, 1);
		// Calendar.SUNDAY is 1, so Sunday gives 0 and Saturday gives 6.
		return calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
	}

	private int daysInMonth() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(selYear, selMonth, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(theme.colorMonthView());
		Calendar now = Calendar.getInstance();
		// Today is flagged only while the shown month is the current month.
		boolean thisMonth = now.get(Calendar.YEAR) == selYear && now.get(Calendar.MONTH) == selMonth;
		int first = firstColumn();
		int days = daysInMonth();
		for (int day = 1; day <= days; day++) {
			// For example, a 1st on a Wednesday gives first = 3, so day 10 has index 12, which is
			// column 5, row 1.
			int index = first + day - 1;
			float left = (index % COLUMNS) * cellWidth();
			float top = (index / COLUMNS) * cellHeight();
			RectF cell = new RectF(left, top, left + cellWidth(), top + cellHeight());
			drawDay(canvas, cell, selYear, selMonth + 1, day, day == selDay,
					thisMonth && now.get(Calendar.DAY_OF_MONTH) == day, findInfo(day));
		}
	}

	private CalendarInfo findInfo(int day) {
		for (CalendarInfo info : calendarInfos) {
			if (info.getYear() == selYear && info.getMonth() == selMonth + 1 && info.getDay() == day) {
				return info;
			}
		}
		return null;
	}

	/**
	 * A tap (not a drag) on a day selects it and reports it to IDateClick.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				// Taking the down event is what lets the matching up event reach this method.
				return true;
			case MotionEvent.ACTION_UP:
				float x = event.getX();
				float y = event.getY();
				// Both axes must move less than the slop; otherwise the gesture is a drag and
				// selects nothing.
				if (Math.abs(x - downX) < touchSlop && Math.abs(y - downY) < touchSlop) {
					int column = (int) (x / cellWidth());
					int row = (int) (y / cellHeight());
					// This inverts onDraw's placement: with first = 3, row 1 column 5 gives 7 + 5
					// - 3 + 1 = 10.
					int day = row * COLUMNS + column - firstColumn() + 1;
					// The column test stops a point past the right edge from landing on the next
					// row's day, and blank leading or trailing cells give days outside 1 to the
					// month length.
					if (column >= 0 && column < COLUMNS && day >= 1 && day <= daysInMonth()) {
						selDay = day;
						invalidate();
						if (dateClick != null) {
							// The listener gets the month as 1 to 12, unlike getSelMonth.
							dateClick.onClickOnDate(selYear, selMonth + 1, day);
						}
					}
				}
				return true;
		}
		// Other actions fall through to View's own handling.
		return super.onTouchEvent(event);
	}

	/**
	 * Reports a tapped date, month 1 to 12.
	 */
	public interface IDateClick {
		void onClickOnDate(int year, int month, int day);
	}

	/**
	 * Called after the shown month changes.
	 */
	public interface IMonthLisener {
		void setTextMonth();
	}

	/**
	 * Used until setTheme is called.
	 */
	private class DefaultDayTheme implements IDayTheme {
		@Override
		public int colorMonthView() {
			return Color.WHITE;
		}

		@Override
		public int colorWeekday() {
			return Color.parseColor("#333333");
		}

		@Override
		public int colorSelectBG() {
			return Color.parseColor("#1E88E5");
		}

		@Override
		public int colorSelectDay() {
			return Color.WHITE;
		}

		@Override
		public int colorToday() {
			return Color.parseColor("#FF9800");
		}

		@Override
		public int colorDesc() {
			return Color.parseColor("#757575");
		}

		@Override
		public int colorWorkday() {
			return Color.parseColor("#43A047");
		}

		@Override
		public int colorRestday() {
			return Color.parseColor("#E53935");
		}

		@Override
		public int sizeDay() {
			return sp(15);
		}

		@Override
		public int sizeDesc() {
			return sp(10);
		}

		/**
		 * As a non-static inner class it can reach the view's getResources(), and the int cast
		 * drops any fraction of a pixel.
		 */
		private int sp(int value) {
			return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value,
					getResources().getDisplayMetrics());
		}
	}
}
