/*
 * Measures itself as a short strip and draws one label per equal-width cell, each centred in the
 * area above a bottom divider line. Colours and sizes come from weekTheme, which starts as a
 * built-in theme and can be replaced; both setters trigger a redraw.
 */
package com.norreren.calendar.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.norreren.calendar.theme.IWeekTheme;

/**
 * The weekday header over the month grid, Sunday first like the grid. Saturday and Sunday use the
 * weekend colour.
 */
public class WeekView extends View {

	/**
	 * Index 0 is Sunday, matching column 0 of MonthView's grid.
	 */
	private String[] weekString = {"日", "一", "二", "三", "四", "五", "六"};
	private IWeekTheme weekTheme;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WeekView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		weekTheme = new IWeekTheme() {
			@Override
			public int colorWeekView() {
				return Color.WHITE;
			}

			@Override
			public int colorWeekday() {
				return Color.parseColor("#333333");
			}

			@Override
			public int colorWeekend() {
				return Color.parseColor("#E53935");
			}

			@Override
			public int colorLine() {
				return Color.parseColor("#E0E0E0");
			}

			@Override
			public int sizeText() {
				return px(TypedValue.COMPLEX_UNIT_SP, 14);
			}

			@Override
			public int sizeLine() {
				return px(TypedValue.COMPLEX_UNIT_DIP, 1);
			}
		};
	}

	private int px(int unit, float value) {
		return (int) TypedValue.applyDimension(unit, value, getResources().getDisplayMetrics());
	}

	/**
	 * Seven labels, Sunday first.
	 */
	public void setWeekString(String[] weekString) {
		this.weekString = weekString;
		invalidate();
	}

	public void setWeekTheme(IWeekTheme weekTheme) {
		this.weekTheme = weekTheme;
		invalidate();
	}

	/**
	 * One text line high with some room; never taller than that, even when the parent offers more.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The height is twice the text size plus the line. For example, 14 sp at a scaled density
		// of 2 is 28 px, so 28 * 2 + 2 = 58 px.
		int height = weekTheme.sizeText() * 2 + weekTheme.sizeLine();
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(weekTheme.colorWeekView());
		// The width is split by the label count, so the header lines up with the grid's seven
		// columns only when seven labels are set.
		float cellWidth = getWidth() / (float) weekString.length;
		paint.setTextSize(weekTheme.sizeText());
		// This centres the text between its ascent and descent in the height left above the
		// divider line.
		float baseline = (getHeight() - weekTheme.sizeLine()) / 2f - (paint.ascent() + paint.descent()) / 2;
		for (int i = 0; i < weekString.length; i++) {
			// The first and last labels take the weekend colour whatever the array length.
			boolean weekend = i == 0 || i == weekString.length - 1;
			paint.setColor(weekend ? weekTheme.colorWeekend() : weekTheme.colorWeekday());
			canvas.drawText(weekString[i], cellWidth * i + cellWidth / 2, baseline, paint);
		}
		paint.setColor(weekTheme.colorLine());
		// The divider fills the bottom sizeLine pixels across the full width.
		canvas.drawRect(0, getHeight() - weekTheme.sizeLine(), getWidth(), getHeight(), paint);
	}
}
