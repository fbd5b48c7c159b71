package com.norreren.calendar.theme;

/**
 * Colours (ARGB) and sizes (px) of the month grid.
 */
public interface IDayTheme {
	/** Background of the whole grid. */
	int colorMonthView();

	/** Day numbers. */
	int colorWeekday();

	/** Circle behind the selected day. */
	int colorSelectBG();

	/** Number of the selected day. */
	int colorSelectDay();

	/** Ring round today. */
	int colorToday();

	/** Description text under a day number. */
	int colorDesc();

	/** Mark of a day whose rest value is 1. */
	int colorWorkday();

	/** Mark of a day whose rest value is 2. */
	int colorRestday();

	int sizeDay();

	int sizeDesc();
}
