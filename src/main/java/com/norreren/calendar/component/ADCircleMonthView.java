package com.norreren.calendar.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.norreren.calendar.entity.CalendarInfo;

/**
 * Month grid that rings today, fills a circle behind the selected day, writes a day's description
 * under its number and puts a dot for its rest value (1 and 2 in two colours) at the top right.
 */
public class ADCircleMonthView extends MonthView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ADCircleMonthView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void drawDay(Canvas canvas, RectF cell, int year, int month, int day,
			boolean selected, boolean today, CalendarInfo info) {
		float cx = cell.centerX();
		float cy = cell.centerY();
		float radius = Math.min(cell.width(), cell.height()) / 2 * 0.85f;

		if (selected) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(theme.colorSelectBG());
			canvas.drawCircle(cx, cy, radius, paint);
		} else if (today) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(radius / 12);
			paint.setColor(theme.colorToday());
			canvas.drawCircle(cx, cy, radius, paint);
		}
		paint.setStyle(Paint.Style.FILL);

		String des = info != null ? info.getDes() : null;
		boolean hasDes = des != null && des.length() > 0;

		paint.setTextSize(theme.sizeDay());
		paint.setColor(selected ? theme.colorSelectDay() : theme.colorWeekday());
		// With a description the number moves up to make room for it.
		float dayBaseline = hasDes ? cy - paint.descent() : cy - (paint.ascent() + paint.descent()) / 2;
		canvas.drawText(String.valueOf(day), cx, dayBaseline, paint);

		if (hasDes) {
			paint.setTextSize(theme.sizeDesc());
			paint.setColor(selected ? theme.colorSelectDay() : theme.colorDesc());
			canvas.drawText(des, cx, cy - paint.ascent() + radius / 10, paint);
		}

		if (info != null && (info.getRest() == 1 || info.getRest() == 2)) {
			paint.setColor(info.getRest() == 2 ? theme.colorRestday() : theme.colorWorkday());
			canvas.drawCircle(cx + radius * 0.7f, cy - radius * 0.7f, radius / 7, paint);
		}
	}
}
