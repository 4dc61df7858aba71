/*
 * Draws a trend chart with horizontal grid lines labelled from 0 to totalvalue in steps of
 * pjvalue, one or two shaded value bands, and up to two polylines of data points with
 * status-coloured dots. SetTuView supplies the series and the scale and posts a redraw; onDraw
 * recomputes the layout on each pass. The plot height bheight is taken once from the view height
 * minus marginb and then kept. x positions are spread evenly over the width right of a 50dp label
 * gutter and are shared by both series by index. getpointList maps values to pixel points and
 * drawlineByList joins them.
 */
package com.lanmevel.doctorcerebral.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.model.PointModel;
import com.lanmevel.doctorcerebral.utils.StringUtil;
import com.lanmevel.doctorcerebral.utils.TimeFormatUitl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 该类实现画个趋势图表
 */
public class ChartNewView extends View {

	/**
	 * 图表类型
	 * **/
	public enum Mstyle {
		Line, Curve
	}

	/**
	 * First series: each entry's value gives a point height, its status picks the dot colour, and
	 * its date gives the weekday label under the axis.
	 */
	List<DataModel> dataModelList;

	/**
	 * Second series; it reuses the first series' x positions by index, so it must not hold more
	 * entries than the first or xlist.get throws.
	 */
	List<DataModel> dataModelList2;

	ArrayList<String> dlk;

	HashMap<String, Double> map;

	private Point mSelectedPoint;

	private Mstyle mstyle = Mstyle.Line;

	private Point[] mPoints = new Point[100];

	private Point[] mPoints2 = new Point[100];

	private List<PointModel> mPointList = new ArrayList<PointModel>();

	private List<PointModel> mPointList2 = new ArrayList<PointModel>();

	/**
	 * 绘图区高度
	 **/
	int bheight = 0;

	/**
	 * y轴总分数
	 **/
	int totalvalue = 200;

	/**
	 * y设置间隔
	 **/

	int pjvalue = 50;

	String xstr;
	String ystr = "";

	/**
	 * 顶部距离 默认15px
	 **/
	int margint = 15;

	/**
	 * 底部距离 默认40px
	 **/
	int marginb = 40;

	/**
	 * 背景颜色
	 **/
	int c = 0;

	/**
	 * Background resource id applied at the start of every draw when nonzero.
	 */
	int resid = 0;

	/**
	 * When true only the lower shaded band is drawn, in the light blue colour; otherwise two bands
	 * are stacked.
	 */
	boolean isSingle = false;

	/**
	 * 设置背景颜色
	 * */
	public void setbg(int c) {
		this.setBackgroundColor(c);
	}

	/**
	 * Also controls the x-axis ticks and weekday labels, not only the large outer dots.
	 */
	boolean isDrawCircle;

	Context context;

	public ChartNewView(Context context) {
		super(context);
		this.context = context;
	}

	public ChartNewView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ChartNewView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Converts entries to points using y = margint + h - h*value/max, so max sits at margint and 0
	 * at margint+h. Example h 400, max 200, value 100: y = 15+200 = 215. Entries whose value is
	 * exactly 0 are left out, so the line joins their neighbours directly.
	 */
	private List<PointModel> getpointList(List<DataModel> dataModelList,
			ArrayList<Integer> xlist, int max, int h) {
		List<PointModel> pointModels = new ArrayList<PointModel>();
		Point[] points = new Point[dataModelList.size()];
		for (int i = 0; i < dataModelList.size(); i++) {
			PointModel pointModel = new PointModel();

			if (dataModelList.get(i).getValue() != 0) {
				int ph = h - (int) (h * dataModelList.get(i).getValue() / max);
				points[i] = new Point(xlist.get(i), margint + ph);
				pointModel.points = points[i];
				pointModel.status = dataModelList.get(i).getStatus();
				pointModels.add(pointModel);
			}
		}
		return pointModels;
	}

	/**
	 * Joins consecutive points with straight segments; fewer than two points draw nothing.
	 */
	private void drawlineByList(List<PointModel> pointModels, Canvas canvas,
			Paint p) {
		Point p1 = new Point();
		Point p2 = new Point();

		for (int i = 0; i < pointModels.size() - 1; i++) {
			p1 = pointModels.get(i).points;
			p2 = pointModels.get(i + 1).points;
			canvas.drawLine(p1.x, p1.y, p2.x, p2.y, p);
		}
	}

	private Point[] getpoints(List<DataModel> dataModelList,
			ArrayList<Integer> xlist, int max, int h) {
		List<PointModel> pointModels = new ArrayList<PointModel>();
		Point[] points = new Point[dataModelList.size()];
		for (int i = 0; i < dataModelList.size(); i++) {
			PointModel pointModel = new PointModel();

			int ph = h - (int) (h * dataModelList.get(i).getValue() / max);
			points[i] = new Point(xlist.get(i), margint + ph);
			pointModel.points = points[i];
			pointModel.status = dataModelList.get(i).getStatus();
			pointModels.add(pointModel);
		}
		return points;
	}

	/**
	 * Draws a centred label at (x, y) in small grey text; y is the baseline.
	 */
	private void drawline(String text, int x, int y, Canvas canvas) {
		Paint p = new Paint();
		p.setAlpha(255);
		p.setTextSize(20);
		p.setTextAlign(Paint.Align.CENTER);
		p.setColor(context.getResources().getColor(R.color.text_gray));
		System.out.println("---" + x);
		canvas.drawText(text, x, y, p);
	}

	private void drawline(Point[] ps, Canvas canvas, Paint p) {
		Point p1 = new Point();
		Point p2 = new Point();

		for (int i = 0; i < ps.length - 1; i++) {
			p1 = ps[i];
			p2 = ps[i + 1];
			canvas.drawLine(p1.x, p1.y, p2.x, p2.y, p);
		}
	}

	private ArrayList<String> getStrfrommap(HashMap<String, Double> map) {
		return null;
	}

	/**
	 * Replaces both series and the scale, then posts an invalidate, so it may be called off the UI
	 * thread. pjvalue must be nonzero, and at most totalvalue, or the grid maths divides by zero.
	 */
	public void SetTuView(List<DataModel> dataModelList, List<DataModel> list2,
			int totalvalue, int pjvalue, boolean isDrawCircle, boolean isSingle) {
		this.dataModelList = dataModelList;
		this.dataModelList2 = list2;
		this.totalvalue = totalvalue;
		this.pjvalue = pjvalue;

		this.isDrawCircle = isDrawCircle;
		this.isSingle = isSingle;

		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 设置背景
		if (c != 0)
			this.setbg(c);
		if (resid != 0)
			setBackgroundResource(resid);
		// 获取view的高
		int height = this.getHeight();
		// bheight is cached after the first draw; a later resize keeps the old value unless
		// setBheight changes it.
		if (bheight == 0)
			bheight = height - marginb;

		// 获取宽
		int width = this.getWidth();
		// 获取左侧留白宽度
		int blwidh = dip2px(context, 50f);
		// Number of grid steps. With the default values 200/50 this is 4, and bheight/pjsize is
		// integer pixels per step, e.g. 400/4 = 100.
		int pjsize = totalvalue / pjvalue;
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		// 画条形图
		if (!isSingle) {
			// Bands are placed in grid steps: this one spans 1.35 to 2.20 steps above the
			// baseline. With 100px steps, bheight 400 and margint 15, that is y 195..280, or
			// values 67.5..110 when pjvalue is 50.
			RectF oval = new RectF(blwidh, bheight - bheight / pjsize * 2.20f + margint, width,
					bheight - bheight / pjsize * 1.35f + margint);
			p.setColor(context.getResources().getColor(R.color.light_geren));
			p.setStyle(Paint.Style.FILL);
			canvas.drawRect(oval, p);

			// Upper band from 2.20 to 3.45 steps, stacked directly on the first band.
			RectF oval2 = new RectF(blwidh, bheight - bheight / pjsize * 3.45f + margint, width,
					bheight - bheight / pjsize * 2.20f + margint);
			p.setColor(context.getResources().getColor(R.color.light_bule));
			p.setStyle(Paint.Style.FILL);
			canvas.drawRect(oval2, p);

			p.setColor(context.getResources().getColor(R.color.text_gray));
			p.setStrokeWidth(1);
			p.setStyle(Paint.Style.STROKE);
		} else {

			RectF oval = new RectF(blwidh, bheight - bheight / pjsize * 2.20f + margint, width,
					bheight - bheight / pjsize * 1.35f + margint);
			p.setColor(context.getResources().getColor(R.color.light_bule));
			p.setStyle(Paint.Style.FILL);
			canvas.drawRect(oval, p);

			p.setColor(context.getResources().getColor(R.color.text_gray));
			p.setStrokeWidth(1);
			p.setStyle(Paint.Style.STROKE);
		}
		// 画横线
		for (int i = 0; i < pjsize + 1; i++) {
			// Draws pjsize+1 lines from the baseline (i = 0) up to the top (i = pjsize), each
			// labelled with pjvalue*i in the middle of the left gutter.
			canvas.drawLine(blwidh, bheight - bheight / pjsize * i + margint,
					width, bheight - bheight / pjsize * i + margint, p);
			drawline("" + pjvalue * i, blwidh / 2, bheight - bheight / pjsize
					* i + margint, canvas);
		}

		if (StringUtil.isListNoNull(dataModelList)) {
			// 画图
			ArrayList<Integer> xlist = new ArrayList<Integer>();
			for (int i = 0; i < dataModelList.size(); i++) {
				// Evenly spaced columns offset 40px right of the gutter. Example: width 1080,
				// gutter 150 and 7 entries give 930/7 = 132, so x = 190, 322, 454 and so on.
				xlist.add((width - blwidh) / dataModelList.size() * i
						+ blwidh + 40);
				if (isDrawCircle) {
					// 画X坐标
					canvas.drawLine((width - blwidh) / dataModelList.size() * i
							+ blwidh + 40, bheight + 20,
							(width - blwidh) / dataModelList.size() * i
									+ blwidh + 40, bheight - 5, p);
					String week = TimeFormatUitl
							.dayForWeekChinese(dataModelList.get(i).getDate());
					drawline(week, (width - blwidh) / dataModelList.size() * i
							+ blwidh + 40, bheight + 45, canvas);
				}
			}
			// The first series is stroked 5px wide before its dots, so the dots cover the line
			// ends.
			mPointList = getpointList(dataModelList, xlist, totalvalue, bheight);
			p.setColor(context.getResources().getColor(R.color.text_blue));
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(5);
			drawlineByList(mPointList, canvas, p);
			p.setColor(Color.BLUE);
			p.setStyle(Paint.Style.FILL);
			for (int i = 0; i < mPointList.size(); i++) {
				int left = mPointList.get(i).points.x - RECT_SIZE / 2;

				int right = left + RECT_SIZE;

				// With RECT_SIZE even, the centre works back to the point itself; x 190 gives left
				// 185, right 195 and centre 190.
				int X_coord = (left + right) / 2;

				int top = mPointList.get(i).points.y - RECT_SIZE / 2;

				int botton = top + RECT_SIZE;

				int Y_coord = (top + botton) / 2;

				int radius = 15;

				int status = mPointList.get(i).status;
				if (isDrawCircle) {

					// 画画
					if (status == 0) {
						p.setColor(context.getResources().getColor(
								R.color.big_blue));
					} else if (status == 1) {
						p.setColor(context.getResources().getColor(
								R.color.big_outlier));
					} else {
						p.setColor(context.getResources().getColor(
								R.color.big_danger_red));
					}
					p.setAntiAlias(true);
					canvas.drawCircle(X_coord, Y_coord, radius, p);
				}

				// The small dot is always drawn, on top of the large one when isDrawCircle is set.
				int smallRadius = 5;
				if (status == 0) {
					p.setColor(context.getResources().getColor(
							R.color.small_blue));
				} else if (status == 1) {
					p.setColor(context.getResources().getColor(
							R.color.small_outlier));
				} else {
					p.setColor(context.getResources().getColor(
							R.color.small_danger_red));
				}
				canvas.drawCircle(X_coord, Y_coord, smallRadius, p);
			}

			// 第二根线
			if (StringUtil.isListNoNull(dataModelList2)) {
				// Mapped with the same xlist and scale as the first series, so both lines share
				// columns and heights.
				mPointList2 = getpointList(dataModelList2, xlist, totalvalue,
						bheight);
				p.setColor(context.getResources().getColor(R.color.light_gerrn2));
				p.setStyle(Paint.Style.STROKE);
				p.setStrokeWidth(5);
				drawlineByList(mPointList2, canvas, p);
				p.setColor(Color.BLUE);
				p.setStyle(Paint.Style.FILL);
				for (int i = 0; i < mPointList2.size(); i++) {
					int left = mPointList2.get(i).points.x - RECT_SIZE / 2;

					int right = left + RECT_SIZE;

					int X_coord2 = (left + right) / 2;

					int top = mPointList2.get(i).points.y - RECT_SIZE / 2;

					int botton = top + RECT_SIZE;

					int Y_coord2 = (top + botton) / 2;

					int status = mPointList2.get(i).status;
					int radius = 15;
					if (isDrawCircle) {

						// 画画
						if (status == 0) {
							p.setColor(context.getResources().getColor(
									R.color.big_blue));
						} else if (status == 1) {
							p.setColor(context.getResources().getColor(
									R.color.big_outlier));
						} else {
							p.setColor(context.getResources().getColor(
									R.color.big_danger_red));
						}
						p.setAntiAlias(true);
						canvas.drawCircle(X_coord2, Y_coord2, radius, p);
					}

					int smallRadius = 5;
					if (status == 0) {
						p.setColor(context.getResources().getColor(
								R.color.small_blue));
					} else if (status == 1) {
						p.setColor(context.getResources().getColor(
								R.color.small_outlier));
					} else {
						p.setColor(context.getResources().getColor(
								R.color.small_danger_red));
					}
					canvas.drawCircle(X_coord2, Y_coord2, smallRadius, p);
				}
			}

			// 第二根结束
		}
	}

	public int getTotalvalue() {
		return totalvalue;
	}

	public void setTotalvalue(int totalvalue) {
		this.totalvalue = totalvalue;
	}

	public int getPjvalue() {
		return pjvalue;
	}

	public void setPjvalue(int pjvalue) {
		this.pjvalue = pjvalue;
	}

	public String getXstr() {
		return xstr;
	}

	public void setXstr(String xstr) {
		this.xstr = xstr;
	}

	public String getYstr() {
		return ystr;
	}

	public void setYstr(String ystr) {
		this.ystr = ystr;
	}

	public int getMargint() {
		return margint;
	}

	public void setMargint(int margint) {
		this.margint = margint;
	}

	public boolean isDrawCircle() {
		return isDrawCircle;
	}

	public void setDrawCircle(boolean isDrawCircle) {
		this.isDrawCircle = isDrawCircle;
	}

	public int getMarginb() {
		return marginb;
	}

	public void setMarginb(int marginb) {
		this.marginb = marginb;
	}

	public Mstyle getMstyle() {
		return mstyle;
	}

	public void setMstyle(Mstyle mstyle) {
		this.mstyle = mstyle;
	}

	public int getBheight() {
		return bheight;
	}

	public void setBheight(int bheight) {
		this.bheight = bheight;
	}

	public int getC() {
		return c;
	}

	public void setC(int c) {
		this.c = c;
	}

	public int getResid() {
		return resid;
	}

	public void setResid(int resid) {
		this.resid = resid;
	}

	public static final int RECT_SIZE = 10;

	/**
	 * Rounds half up: 50dp at density 2.625 gives 131.25 + 0.5 = 131.75, which becomes 131.
	 */
	public int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
