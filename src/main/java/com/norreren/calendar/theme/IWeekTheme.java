package com.norreren.calendar.theme;

/**
 * Colours (ARGB) and sizes (px) of the weekday header row.
 */
public interface IWeekTheme {
	/** Background of the row. */
	int colorWeekView();

	/** Monday to Friday labels. */
	int colorWeekday();

	/** Saturday and Sunday labels. */
	int colorWeekend();

	/** Line under the row. */
	int colorLine();

	int sizeText();

	int sizeLine();
}
