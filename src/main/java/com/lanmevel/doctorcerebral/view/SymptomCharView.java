/*
 * Draws a week-by-symptom grid: one dashed row per symptom from the symptom_id array, labeled on
 * the left, and one tick per week_str label along a baseline below the rows. Records passed to
 * setView are stored, and the next onDraw draws each one as a pair of concentric circles at its
 * weekday column and symptom row. The symptom dictionary and weekday labels are loaded once in
 * init, while onDraw recomputes every position from the canvas width on each pass.
 */
package com.lanmevel.doctorcerebral.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.utils.DisplayUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

// 该自定义控件主要用于显示就诊记录的历史症状信息，备选项在 array.xml(symptom_id)

public class SymptomCharView extends View{

	Context mContext;
	SparseArray<String> sparseArray;

	int smallRoudColor;
	int bigRoundColor;

	/**
	 * Symptom ids in resource order; row i shows ids[i]. Arrays.binarySearch in onDraw needs this
	 * array sorted ascending, so the resource entries must be listed in increasing id order.
	 */
	int[] ids;


	/**
	 * Parses record days in the yyyy-MM-dd form; a day that fails to parse skips only that record.
	 */
	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

	public SymptomCharView(Context context) {
		super(context);
		init(context);
	}

	public SymptomCharView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.mContext=context;
		// 初始化症状字典
		sparseArray = new SparseArray<String>();
		String[] tempSymp = context.getResources().getStringArray(
				R.array.symptom_id);
		ids = new int[tempSymp.length];
		for (int i = 0; i < tempSymp.length; i++) {
			// Each entry has the form name@id, so for example name@1501 maps key 1501 to name. An
			// entry without @ or with a non-integer id throws here and stops construction.
			String[] fields = tempSymp[i].split("@");
			int key = Integer.parseInt(fields[1]);
			sparseArray.append(key, fields[0]);
			ids[i] = key;
		}
		// 初始化星期
		dataStrs = context.getResources().getStringArray(R.array.week_str);
		// 初始化圆点颜色
		smallRoudColor = Color.parseColor("#FD4545");
		bigRoundColor = Color.parseColor("#FF8584");
	}

	public static class Point {

		// 日期：2015-6-17
		public String day;

		// 症状id
		public int id;

	}

	private void test() {
		// 记录的症状 ，日期和症状id
		List<Point> pointList = new ArrayList<Point>();
		Point point = new Point();
		point.day = "2015-06-17";
		point.id = 1501;
		pointList.add(point);
		setView(pointList);
	}

	/**
	 * Keeps the caller's list itself and requests a redraw; a null list draws only the grid.
	 */
	public void setView(List<Point> list) {
		this.pointList = list;
		invalidate();
	}

	List<Point> pointList;

	String[] dataStrs;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 左右间距
		int mPadding = dip2px(10);
		// Only one padding is subtracted, so rows end 10dip before the right edge while starting
		// after the left padding and the label column.
		int mWidth = canvas.getWidth() - mPadding;
		int marinTop = dip2px(10);

		Resources res = mContext.getResources();

		Paint paint = new Paint();
		paint.setTextSize(dip2px(12));
		paint.setAntiAlias(true);
		// 得到症状最长文字的宽度
		float spTxWidth = paint.measureText(getMaxString());
		// 得到文字高度
		Paint.FontMetrics fr = paint.getFontMetrics();
		// Line height of the labels, used to offset row labels and weekday texts from their lines.
		float spTxHight = (int)Math.ceil(fr.descent - fr.top) + 2;

		// -----虚线 开始点 X
		float startX = mPadding + spTxWidth + dip2px(5);
		// -----虚线 开始点 Y
		float startY = marinTop + mPadding;

		float stopX = mWidth;

		// Rows are 30dip apart, starting 20dip from the top, so row 2 sits at 20 + 2 × 30 = 80dip.
		int linePadding = dip2px(30);
		Float[] startYs = new Float[sparseArray.size()];
		paint.setColor(res.getColor(R.color.text_gray_66));
		for (int i = 0; i < startYs.length; i++) {
			paint.setStyle(Paint.Style.STROKE);
			float y = startY + i * linePadding;
			// 绘制虚线
			Path path = new Path();
			path.moveTo(startX, y);
			path.lineTo(stopX, y);

			// 设置为虚线
			PathEffect effects = new DashPathEffect(
					new float[] { 10, 5, 10, 5 }, 1);

			paint.setPathEffect(effects);
			canvas.drawPath(path, paint);

			paint.setStyle(Paint.Style.FILL);

			// 绘制文字
			paint.setTextAlign(Paint.Align.RIGHT);

			// Labels are right-aligned 5dip left of where the dashed line starts, with the
			// baseline a quarter of the text height below the line.
			canvas.drawText(sparseArray.get(ids[i]), startX - dip2px(5), spTxHight/4 + y,
					paint);
			startYs[i]=y;
		}
		// The baseline below reads the last row's y, so the symptom array must not be empty.
		paint.setStyle(Paint.Style.FILL);

		// -----底线 开始点 y
		float bY = startYs[startYs.length - 1] + linePadding;
		// -----底线线段 长度
		float bH = dip2px(3);

		// 绘制底部线段
		canvas.drawLine(startX, bY, stopX, bY, paint);
		Float[] startXs= new Float[dataStrs.length];
		// 以右边距为buffer 均分底部折
		int rightPadding = dip2px(10);
		// The span from startX to 10dip before stopX is split evenly, and each tick falls at the
		// end of its share. If 10dip is 30 pixels, a 730-pixel span with 7 labels gives a spacing
		// of 100 and ticks at 100 through 700 pixels after startX.
		float xSpace = ((stopX - startX) - (rightPadding))
				/ (startXs.length);

		// 星期文字与底线间距 5d
		float weekTxMargin = dip2px(5);
		for (int i = 0; i < startXs.length; i++) {
			paint.setColor(res.getColor(R.color.text_black));
			// -----底线刻度 X
			float bX = startX + xSpace * (i + 1);
			canvas.drawLine(bX, bY - bH, bX, bY, paint);
			
			paint.setColor(res.getColor(R.color.text_gray_66));
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(dataStrs[i], bX, bY + weekTxMargin
					+ spTxHight / 2, paint);
			
			startXs[i]=bX;
		}

		// 绘制圆点
		if (pointList != null) {
			for (int i = 0; i < pointList.size(); i++) {
				try {
					Point point = pointList.get(i);
					Date date = simpleDateFormat.parse(point.day);
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(date);
					// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so a Wednesday gives
					// column 3; week_str needs seven labels in Sunday-first order for every day to
					// have a column.
					int weekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
					float x = startXs[weekDay];
					// 获得 Y  直接判断该症状是否存在即可
					int binarySearch = Arrays.binarySearch(ids, point.id);
					// An id not found in ids falls back to row index 5, so such records need at
					// least six symptom rows.
					if(binarySearch<0){
						binarySearch=5;
					}
					float y = startYs[binarySearch];
					// 绘制圆
					paint.setColor(bigRoundColor);
					// 大圆半径 5d
					int bigRadius = dip2px(5);
					// 小圆半径 2.5d
					int smallRadius = dip2px(2.5f);
					// 大圆点
					canvas.drawCircle(x, y, bigRadius, paint);

					paint.setColor(smallRoudColor);
					// 小原点
					canvas.drawCircle(x, y, smallRadius, paint);

				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}

	}

	// 得到症状字典中最长的字符串
	private String getMaxString() {
		// Picks the entry with the most characters, keeping the earliest one on ties; its measured
		// width sets the label column.
		int maxIndex = 0;
		for (int i = 1; i < sparseArray.size() - 1; i++) {
			int key = sparseArray.keyAt(i);
			String temp = sparseArray.get(key);
			String maxIndexStr = sparseArray.get(sparseArray.keyAt(maxIndex));
			if (temp.length() > maxIndexStr.length()) {
				maxIndex = i;
			}
		}
		return sparseArray.get(sparseArray.keyAt(maxIndex));
	}

	/**
	 * Converts dip to pixels with this view's context.
	 */
	private int dip2px(float dipValue){
		return DisplayUtil.dip2px(mContext, dipValue);
	}

}
