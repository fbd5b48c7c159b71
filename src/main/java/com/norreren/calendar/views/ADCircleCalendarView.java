/*
 * Builds a vertical calendar widget that stacks an inflated header, a weekday row and a
 * circle-style month grid. The header's left and right buttons go through onClick to the month
 * view's paging methods. The month view reports each month change back through its listener, which
 * rewrites the year and month labels. The setters pass themes, click callbacks, weekday labels and
 * calendar data on to the child views.
 */
package com.norreren.calendar.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreren.calendar.R;
import com.norreren.calendar.component.ADCircleMonthView;
import com.norreren.calendar.component.MonthView;
import com.norreren.calendar.component.WeekView;
import com.norreren.calendar.entity.CalendarInfo;
import com.norreren.calendar.theme.IDayTheme;
import com.norreren.calendar.theme.IWeekTheme;

import java.util.List;

public class ADCircleCalendarView extends LinearLayout implements
		View.OnClickListener {
	private WeekView weekView;
	private ADCircleMonthView circleMonthView;
	private TextView textViewYear;
	private TextView textViewMonth;

	public ADCircleCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		View v = LayoutInflater.from(context).inflate(
				R.layout.display_grid_date, null);
		weekView = new WeekView(context, null);
		circleMonthView = new ADCircleMonthView(context, null);
		// The order of the addView calls sets the vertical order: header first, then the weekday
		// row, then the month grid.
		addView(v, lp);
		addView(weekView, lp);
		addView(circleMonthView, lp);
		v.findViewById(R.id.left).setOnClickListener(this);
		v.findViewById(R.id.right).setOnClickListener(this);
		textViewYear = (TextView) v.findViewById(R.id.year);
		textViewMonth = (TextView) v.findViewById(R.id.month);

		// Refresh the year/month header whenever the displayed month changes
		circleMonthView.setMonthLisener(new MonthView.IMonthLisener() {

			@Override
			public void setTextMonth() {
				textViewYear.setText(circleMonthView.getSelYear() + "年");
				// The label shows getSelMonth() + 1, so a value of 0 displays as 1月.
				textViewMonth.setText((circleMonthView.getSelMonth() + 1) + "月");
			}
		});
	}

	public void setDateClick(MonthView.IDateClick dateClick) {
		circleMonthView.setDateClick(dateClick);
	}

	public void setWeekString(String[] week) {
		weekView.setWeekString(week);
	}

	public void setCalendarInfos(List<CalendarInfo> calendarInfos) {
		circleMonthView.setCalendarInfos(calendarInfos);
		// The labels are also refreshed here, so the header matches the month view's selected year
		// and month as soon as new data is set.
		textViewYear.setText(circleMonthView.getSelYear() + "年");
		textViewMonth.setText((circleMonthView.getSelMonth() + 1) + "月");
	}

	public void setDayTheme(IDayTheme theme) {
		circleMonthView.setTheme(theme);
	}

	public void setWeekTheme(IWeekTheme theme) {
		weekView.setWeekTheme(theme);
	}

	@Override
	public void onClick(View v) {
		// Only the left and right buttons register this listener, so any id other than left pages
		// forward.
		if (v.getId() == R.id.left) {
			circleMonthView.onLeftClick();
		} else {
			circleMonthView.onRightClick();
		}
	}
}
