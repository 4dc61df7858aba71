/*
 * Drives three linked wheel views for year, month and day so that only dates between a start and
 * an end Calendar can be picked, then reads the choice back as text. The constructor only stores
 * the wheels and the bounds; makeExpectBornTimeUI must be called to fill them, which runs init and
 * then attaches the scroll listeners. When the year wheel stops, setMonthByYear rebuilds the month
 * range, which in turn rebuilds the day range through initDaysByMonth. When the month wheel stops,
 * only the day range is rebuilt. Month and day lists are narrowed at the boundary year and month,
 * and every rebuild reads the wheels' current positions and texts as shared state.
 */
package com.lanmevel.doctorcerebral.utils;

import android.content.Context;

import com.lanmevel.doctorcerebral.view.time.NumericWheelAdapter;
import com.lanmevel.doctorcerebral.view.time.OnWheelScrollListener;
import com.lanmevel.doctorcerebral.view.time.WheelView;

import java.util.Calendar;

public class TimeChooseUtil {

	private WheelView years;
	private WheelView months;
	private WheelView days;

	private Calendar startCal;
	private Calendar endCal;

	/**
	 * Nothing happens when scrolling starts; once it finishes, the month range is rebuilt for the
	 * year now selected.
	 */
	OnWheelScrollListener year_scroll_lis = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
		}

		public void onScrollingFinished(WheelView wheel) {
			setMonthByYear();
		}
	};
	/**
	 * Once month scrolling finishes, only the day range is rebuilt, because the year and its month
	 * list are unchanged.
	 */
	OnWheelScrollListener month_scroll_lis = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
		}

		public void onScrollingFinished(WheelView wheel) {
			initDaysByMonth();
		}
	};

	Context ctx;

	public TimeChooseUtil(Context ctx, WheelView years, WheelView months,
			WheelView days, Calendar start, Calendar end) {
		this.years = years;
		this.months = months;
		this.days = days;
		this.startCal = start;
		this.endCal = end;
		this.ctx = ctx;
	}

	/**
	 * Joins the texts at the wheels' current items with "-"; month and day come from "%02d"
	 * adapters, so year 2016, month 3 and day 5 read "2016-03-05".
	 */
	public String getTimeStr() {
		StringBuilder sb = new StringBuilder();
		return sb.append(years.getTextItem(years.getCurrentItem()))
				.append("-")
				.append(months.getTextItem(months.getCurrentItem()))
				.append("-")
				.append(days.getTextItem(days.getCurrentItem())).toString();
	}

	public String getTimeStrCN() {
		StringBuilder sb = new StringBuilder();
		return sb.append(years.getTextItem(years.getCurrentItem()))
				.append("年")
				.append(months.getTextItem(months.getCurrentItem()))
				.append("月")
				.append(days.getTextItem(days.getCurrentItem()))
				.append("日").toString();
	}

	/**
	 * Builds the same string as getTimeStr.
	 */
	public String getTimeStrNumber() {
		StringBuilder sb = new StringBuilder();
		return sb.append(years.getTextItem(years.getCurrentItem()))
				.append("-")
				.append(months.getTextItem(months.getCurrentItem()))
				.append("-")
				.append(days.getTextItem(days.getCurrentItem())).toString();
	}

	/**
	 * Must be called after construction and before any getter, since the adapters are only created
	 * inside init.
	 */
	public void makeExpectBornTimeUI(String time) {
		init(time);

		years.addScrollingListener(year_scroll_lis);
		months.addScrollingListener(month_scroll_lis);

	}

	protected void init(String time) {
		String engDate = "";
		// A non-empty time is converted by TimeFormatUitl.formatToengish and must then split on
		// "-" into year, month and day numbers; an empty string takes the other branch.
		if (!time.equals("")) {
			engDate = TimeFormatUitl.formatToengish(time);
			// 设置年
			years.setAdapter(new NumericWheelAdapter(startCal.get(Calendar.YEAR), endCal
					.get(Calendar.YEAR)));// 设置"年"的显示数据
			years.setLabel("年");// 添加文字

			String[] yearMonthDay = engDate.split("-");
			// The year list has one item per year, inclusive, so start 1990 and end 2016 give 27
			// items; if no item matches the parsed year, the current item is left unchanged.
			int yearItemCount = endCal.get(Calendar.YEAR) - startCal.get(Calendar.YEAR) + 1;
			for (int i = 0; i < yearItemCount; i++) {
				if (years.getTextItem(i).equals(yearMonthDay[0])) {
					years.setCurrentItem(i);
					break;
				}
			}

			// 设置月
			setMonthByYear();

			// Months are matched by numeric value rather than by position, because in the start
			// year the list may begin after January; Integer.valueOf drops the leading zero of the
			// "%02d" text.
			int monthItemCount = months.getAdapter().getItemsCount();
			int month = Integer.valueOf(yearMonthDay[1]);
			for (int j = 0; j < monthItemCount; j++) {
				int itemMonth = Integer.valueOf(months.getTextItem(j));
				if (month == itemMonth) {
					months.setCurrentItem(j);
					break;
				}
			}
			months.setLabel("月");// 添加文字
			months.setCyclic(false);// 是否循环滚动

			// 设置日
			initDaysByMonth();

			// Days are matched by value for the same reason, since in the start month the first
			// item can be later than 1.
			int dayItemCount = days.getAdapter().getItemsCount();

			// 要设置到的日
			int day = Integer.valueOf(yearMonthDay[2]);
			for (int k = 0; k < dayItemCount; k++) {
				int itemDay = Integer.valueOf(days.getTextItem(k));
				if (day == itemDay) {
					days.setCurrentItem(k);
					break;
				}
			}
			days.setLabel("日");// 添加文字
			days.setCyclic(true);
		} else {
			// 设置年
			years.setAdapter(new NumericWheelAdapter(startCal.get(Calendar.YEAR), endCal
					.get(Calendar.YEAR)));// 设置"年"的显示数据
			years.setLabel("年");// 添加文字
			// The last position is the end year.
			years.setCurrentItem(years.getAdapter().getItemsCount() - 1);// 初始化时显示的数据

			// 设置月
			setMonthByYear();
			// startCal's month and day are used here as zero-based positions, which match those
			// numbers only when the lists begin at 1.
			months.setCurrentItem(startCal.get(Calendar.MONTH));
			months.setLabel("月");// 添加文字
			months.setCyclic(false);// 是否循环滚动

			// 设置日
			initDaysByMonth();
			days.setCurrentItem(startCal.get(Calendar.DAY_OF_MONTH) - 1);
			days.setLabel("日");// 添加文字
			days.setCyclic(true);
		}
	}

	/**
	 * 选中的是否为开始年
	 */
	private boolean isStartYear() {
		// Parses the selected year's text and compares it to startCal's year; text that does not
		// parse counts as not the start year, and isEndYear mirrors this against endCal.
		boolean r = false;
		try {
			int currentItem = years.getCurrentItem();
			int numYear = Integer.parseInt(years.getTextItem(currentItem));
			if (numYear == startCal.get(Calendar.YEAR)) {
				r = true;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			r = false;
		}
		return r;
	}

	/**
	 * 选中的是否为结束年
	 */
	private boolean isEndYear() {
		boolean r = false;
		try {
			int currentItem = years.getCurrentItem();
			int numYear = Integer.parseInt(years.getTextItem(currentItem));
			if (numYear == endCal.get(Calendar.YEAR)) {
				r = true;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			r = false;
		}
		return r;
	}

	protected void setMonthByYear() {
		int start = 1;
		int end = 12;

		// In the start year the list begins at startCal's month, and in the end year it stops at
		// endCal's month; Calendar.MONTH is zero-based, hence the +1, so a start in March (MONTH
		// 2) lists 03..12.
		if (isStartYear()) {
			start = startCal.get(Calendar.MONTH) + 1;
		}
		if (isEndYear()) {
			end = endCal.get(Calendar.MONTH) + 1;
		}

		months.setAdapter(new NumericWheelAdapter(start, end, "%02d"));
		initDaysByMonth();

		// If the kept index no longer yields a month text after the adapter swap, the first month
		// is selected and the days are rebuilt a second time.
		int monthItemSelectedIdx = months.getCurrentItem();
		String monthItemSelectedTxt = months.getTextItem(monthItemSelectedIdx);
		if (monthItemSelectedTxt == null || monthItemSelectedTxt.equals("")) {
			months.setCurrentItem(0);
			initDaysByMonth();
		}

	}

	protected void initDaysByMonth() {
		// The day list runs from firstDay up to computeMaxDays.
		int firstDay = 1;
		int month = 0;
		int year = 0;

		// If the year or month text does not parse, the day adapter is left as it was.
		try {
			// 确定”年”
			int yearTextSelectedItemId = years.getCurrentItem();
			String yearNumStr = years.getTextItem(yearTextSelectedItemId);
			year = Integer.parseInt(yearNumStr);

			// 确定"月"
			int monthTextSelectedItemId = months.getCurrentItem();
			String monthNumStr = months.getTextItem(monthTextSelectedItemId);
			month = Integer.parseInt(monthNumStr);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return;
		}

		int computeMaxDays = computeDaysByMonth(year, month);

		// At the start month the list begins at startCal's day, and at the end month it stops at
		// endCal's day instead of the month length; with endCal on the 20th, that month lists
		// 01..20. Both limits apply when start and end share a month.
		if (isStartMonth()) {
			firstDay = startCal.get(Calendar.DAY_OF_MONTH);
		}
		if (isEndMonth()) {
			computeMaxDays = endCal.get(Calendar.DAY_OF_MONTH);
		}

		// The old position is read before the adapter swap, and positions are kept rather than day
		// values, so on a list starting at 10, position 0 becomes day 10.
		int daysItemSelectedId = 0;
		try {
			daysItemSelectedId = this.days.getCurrentItem();
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.days.setAdapter(new NumericWheelAdapter(firstDay, computeMaxDays, "%02d"));

		// 换了适配器后保持原先选中的位置
		this.days.setCurrentItem(daysItemSelectedId);
	}

	/**
	 * 选中的是否为开始月份
	 */
	private boolean isStartMonth() {
		// Returns true only when the start year is selected and the selected month equals
		// startCal's month; isEndMonth mirrors this against endCal.
		boolean r = false;
		if (isStartYear()) {
			try {
				int currentItem = months.getCurrentItem();
				int numMonth = Integer.parseInt(months.getTextItem(currentItem));
				if (numMonth == startCal.get(Calendar.MONTH) + 1) {
					r = true;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return r;
	}

	/**
	 * 选中的是否为结束月份
	 */
	private boolean isEndMonth() {
		boolean r = false;
		if (isEndYear()) {
			try {
				int currentItem = months.getCurrentItem();
				int numMonth = Integer.parseInt(months.getTextItem(currentItem));
				if (numMonth == endCal.get(Calendar.MONTH) + 1) {
					r = true;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return r;
	}

	private int computeDaysByMonth(int year, int month) {
		int computeMaxDays;
		// Uses Gregorian month lengths: February has 29 days when the year is divisible by 4 but
		// not by 100, or by 400, so 2000 gives 29 and 1900 gives 28; any month outside 1-12 falls
		// through to 30.
		switch (month) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				computeMaxDays = 31;
				break;
			case 4:
			case 6:
			case 9:
			case 11:
				computeMaxDays = 30;
				break;
			case 2:
				if (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0)) { // 闰年
					computeMaxDays = 29;
				} else { // 平年
					computeMaxDays = 28;
				}
				break;
			default:
				computeMaxDays = 30;
		}
		return computeMaxDays;
	}
}
