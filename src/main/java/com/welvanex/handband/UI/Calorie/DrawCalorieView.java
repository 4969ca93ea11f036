/*
 * Renders one of seven fixed-size charts selected by the type passed to the constructor: hourly,
 * weekly, monthly or yearly bar charts with an axis of labels, a seven-column grid of status
 * icons, or a horizontal progress bar with a text label. All sizes come from the width and height
 * given to the constructor, not from the measured view size. onDraw dispatches on the type, and
 * each page method draws its labels first and then hands the shared value list to one of two bar
 * routines. The day page also draws a flag, a dashed target line and the target number on top of
 * the bars.
 */
package com.welvanex.handband.UI.Calorie;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.view.View;

import com.welvanex.handband.R;
import com.welvanex.handband.util.Utils;

import java.lang.reflect.Array;
import java.util.ArrayList;

/**
 * Positions are absolute pixel offsets derived from layout_width and layout_height, so the view
 * must be given at least that much room or the charts are clipped.
 */
@SuppressLint("ResourceAsColor")
public class DrawCalorieView extends View {
	// 画布父类的Context 上下文环境引用
	private Context mcontext;
	/**
	 * The caller's list reference is kept as is, so later changes to it show after Ondrawfresh; it
	 * stays null with the two constructors that take no list, and every bar page and the status
	 * grid read it.
	 */
	ArrayList<Integer> list;
	// 判断画哪一个页面
	private int types;
	// 画表格的高度,长度 int变量
	private int layout_height;
	/**
	 * Divided by a per-page slot count (8, 11, 16, 26 or 33) to get the horizontal spacing of
	 * labels and bars.
	 */
	private int layout_width;
	/**
	 * Label painted on both progress-bar types; only the constructor with a percent sets it.
	 */
	private String text;
	/**
	 * Printed above the dashed line on the day page; bar colouring compares against the fixed line
	 * position, not against this value.
	 */
	private int target;
	// 年进度条百分比
	private int year_precent;

	/**
	 * onDraw compares types against these values; any other value draws nothing.
	 */
	public static final int daytype = 10;
	public static final int weektype = 1;
	public static final int monthtype = 2;
	public static final int yeartype = 3;
	public static final int standarddaystype = 4;
	public static final int yearactivitertypemax = 5;
	public static final int yearactivitertypemin = 6;

	/**
	 * Sets only size and type; list, text, target and percent keep their defaults (null, null, 0,
	 * 0).
	 */
	public DrawCalorieView(Context context, int height, int width, int type) {
		super(context);
		this.mcontext = context;
		this.layout_height = height;
		this.layout_width = width;
		this.types = type;
	}

	// 水平进度条方法
	public DrawCalorieView(Context context, int height, int width, int type,
			String text, int precent) {
		// Used for the two progress-bar types, which read text and year_precent; list stays null.
		super(context);
		this.mcontext = context;
		this.layout_height = height;
		this.layout_width = width;
		this.types = type;
		this.text = text;
		this.year_precent = precent;
	}

	public DrawCalorieView(Context context, int height, int width,
			ArrayList<Integer> hours, int type) {
		// Sets the list but leaves target at 0, so a day page built this way prints 0 as its
		// target.
		super(context);
		this.mcontext = context;
		this.layout_height = height;
		this.layout_width = width;
		this.types = type;
		this.list = hours;
	}

	// 计步器数据绘制
	public DrawCalorieView(Context context, int height, int width,
			ArrayList<Integer> hours, int type, int target) {
		super(context);
		this.mcontext = context;
		this.layout_height = height;
		this.layout_width = width;
		this.types = type;
		this.list = hours;
		this.target = target;
	}

	// 画本年达到计步器标准值
	public DrawCalorieView(Context context, int height, int width, int type,
			ArrayList<Integer> hours, int target) {
		// Same fields as the previous constructor; Java picks between the two by whether type or
		// the list comes first in the argument order.
		super(context);
		this.mcontext = context;
		this.layout_height = height;
		this.layout_width = width;
		this.types = type;
		this.list = hours;
		this.target = target;
	}

	// 画笔方法 绘制图形外观
	@SuppressLint("ResourceAsColor")
	@Override
	protected void onDraw(Canvas canvas) {
		// Exactly one branch runs per draw, chosen by types.
		super.onDraw(canvas);
		// 画每日数据页面
		if (types == daytype) {
			drawdaypage(canvas);
		} else if (types == weektype) {
			// 画每周页面
			drawweekpage(canvas);
		} else if (types == monthtype) {
			// 画每月页面数据
			drawmonthpage(canvas);
		} else if (types == yeartype) {
			// 画每年页面数据
			drawyearpage(canvas);
		} else if (types == standarddaystype) {
			// 画达到标准值的天数 0画空图标,-8表示达到标准值,其余表示未达到标准值,-4表示空位不画
			drawStandardDays(canvas);
		} else if (types == yearactivitertypemax) {
			// 画本年度达到标准值的最大百分比
			drawdrawRetange(canvas);
		} else if (types == yearactivitertypemin) {
			// 画本年度按百分比填充的进度条
			drawdrawRetangemin(canvas);
		}
	}

	/**
	 * Rebuilt on every drawStandardDays call as rows of seven cells.
	 */
	int[][] standardarr;

	/**
	 * @param canvas
	 *            画达到标准值的天数 0画空图标,-8表示达到标准值,其余表示未达到标准值,-4表示空位不画
	 */
	public void drawStandardDays(Canvas canvas) {
		// Row count is the list size divided by seven, rounded up: 10 values give 2 rows, and the
		// 4 cells past the end are padded with -4.
		int hang;
		if (list.size() % 7 == 0)
			standardarr = new int[list.size() / 7][7];
		else
			standardarr = new int[list.size() / 7 + 1][7];

		// count walks the list in row-major order, so value k lands in row k / 7, column k % 7.
		int count = 0;
		hang = list.size() % 7 == 0 ? list.size() / 7 : list.size() / 7 + 1;
		for (int i = 0; i < hang; i++) {
			for (int j = 0; j < 7; j++) {
				if (count < list.size())
					standardarr[i][j] = list.get(count);
				else
					standardarr[i][j] = -4;
				count++;
			}
		}

		// Eight slots across the width, seven used: with width 400 each column is 50 px wide and
		// column j starts at x = 50 * j.
		int minwidth = layout_width / 8;
		Paint p = new Paint();
		p.setColor(mcontext.getResources().getColor(R.color.darkgray));
		p.setTextSize(Utils.getDisplayMetrics(mcontext, 24));
		Paint pweekend = new Paint();
		pweekend.setColor(mcontext.getResources().getColor(R.color.calorie_orange));
		pweekend.setTextSize(Utils.getDisplayMetrics(mcontext, 24));
		// Only the weekday paint is made bold; the two weekend headers stay regular.
		p.setFakeBoldText(true);
		// 画星期表头 周末用橙色
		for (int i = 0; i < 7; i++) {
			switch (i) {
			case 0:
				canvas.drawText(getResources().getString(
						R.string.commonality_day), 5, 35, pweekend);
				break;
			case 1:
				canvas.drawText(getResources().getString(
						R.string.commonality_one), minwidth * i, 35, p);
				break;
			case 2:
				canvas.drawText(getResources().getString(
						R.string.commonality_two), minwidth * i, 35, p);
				break;
			case 3:
				canvas.drawText(getResources().getString(
						R.string.commonality_three), minwidth * i, 35, p);
				break;
			case 4:
				canvas.drawText(getResources().getString(
						R.string.commonality_four), minwidth * i, 35, p);
				break;
			case 5:
				canvas.drawText(getResources().getString(
						R.string.commonality_five), minwidth * i, 35, p);
				break;
			case 6:
				canvas.drawText(getResources().getString(
						R.string.commonality_six), minwidth * i, 35, pweekend);
				break;
			}
		}
		// Icons start 50 px down, below the header, and the remaining height is always split into
		// seven row slots whatever hang is: height 400 gives 50 px rows, so row i's top is 50 * i
		// + 50.
		int stareheight = 50;
		int minheight = (layout_height - stareheight) / 7;
		Paint py = new Paint();
		for (int i = 0; i < hang; i++) {
			for (int j = 0; j < 7; j++) {
				// Padding cells (-4) are left blank; 0 selects the empty icon, -8 the reached
				// icon, and every other value the not-reached icon. Each icon bitmap is decoded
				// again for every cell on every draw.
				if (standardarr[i][j] != -4) {
					if (standardarr[i][j] == 0) {
						Bitmap bitmap = BitmapFactory.decodeResource(
								getResources(), R.drawable.cal_null);
						canvas.drawBitmap(bitmap, minwidth * j, minheight * i
								+ stareheight, py);
					} else if (standardarr[i][j] == -8) {
						Bitmap bitmap = BitmapFactory.decodeResource(
								getResources(), R.drawable.cal_standard);
						canvas.drawBitmap(bitmap, minwidth * j, minheight * i
								+ stareheight, py);
					} else {
						Bitmap bitmap = BitmapFactory.decodeResource(
								getResources(), R.drawable.cal_notstandard);
						canvas.drawBitmap(bitmap, minwidth * j, minheight * i
								+ stareheight, py);
					}
				}
			}
		}
	}

	/**
	 * @param canvas
	 *            画本年度的页面 arraylist集合的内容直接进行填充
	 */
	public void drawyearpage(Canvas canvas) {
		// Sixteen slots: month m's label sits at x = (m + 1) * minwidth, and drawRetangeList puts
		// bar index 0 at 2 * minwidth, so bar k lines up under month k + 1.
		int minwidth = layout_width / 16;
		/*
		 * 月份轴 1-12 表示 12个月份 高度一致
		 */
		for (int i = 0; i < 14; i++) {
			Paint p = new Paint();
			p.setColor(mcontext.getResources().getColor(R.color.pale_orange));
			p.setTextSize(Utils.getDisplayMetrics(mcontext, 20));
			p.setFakeBoldText(true);
			// Indices 0 and 13 are only spacing slots, so just 1 to 12 are drawn.
			if (i != 0 && i != 13)
				canvas.drawText(Integer.toString(i), (i + 1) * minwidth,
						layout_height - 10, p);
		}

		// Fixed 15 px bar width, independent of minwidth.
		int retangwidth = 15;
		drawRetangeList(retangwidth, list, canvas, minwidth);
	}

	/**
	 * @param canvas
	 *            画月份页面数据
	 */
	public void drawmonthpage(Canvas canvas) {
		// Thirty-three slots: day d's label is at (d + 1) * minwidth, matching bar index d - 1,
		// which drawRetangeList places at (d + 1) * minwidth.
		int minwidth = layout_width / 33;
		for (int i = 0; i < 32; i++) {
			Paint p = new Paint();
			p.setColor(mcontext.getResources().getColor(R.color.pale_orange));
			p.setTextSize(Utils.getDisplayMetrics(mcontext, 20));
			Paint pked = new Paint();
			pked.setColor(mcontext.getResources().getColor(R.color.pale_orange));
			pked.setTextSize(Utils.getDisplayMetrics(mcontext, 55));
			p.setFakeBoldText(true);
			/*
			 * 日期轴 0作为边界 奇数日画数字 偶数日画点
			 */
			if (i != 0) {
				// Odd days get their number; even days fall through to the final else and get a
				// dot drawn with the larger 55-size paint.
				if (i == 1)
					canvas.drawText("1", (i + 1) * minwidth,
							layout_height - 10, p);
				else if (i == 3)
					canvas.drawText("3", (i + 1) * minwidth,
							layout_height - 10, p);
				else if (i == 5)
					canvas.drawText("5", (i + 1) * minwidth,
							layout_height - 10, p);
				else if (i == 7)
					canvas.drawText("7", (i + 1) * minwidth,
							layout_height - 10, p);
				else if (i == 9)
					canvas.drawText("9", (i + 1) * minwidth,
							layout_height - 10, p);
				else if (i == 11)
					canvas.drawText("11", (i + 1) * minwidth, layout_height - 10, p); 
				else if (i == 13)
					canvas.drawText("13", (i + 1) * minwidth, layout_height - 10, p);
				else if (i == 15)
					canvas.drawText("15", (i + 1) * minwidth, layout_height - 10, p);
				else if (i == 17)
					canvas.drawText("17", (i + 1) * minwidth, layout_height - 10, p);
				else if (i == 19)
					canvas.drawText("19", (i + 1) * minwidth, layout_height - 10, p);
				else if (i == 21)
					canvas.drawText("21", (i + 1) * minwidth, layout_height - 10, p);
				else if (i == 23)
					canvas.drawText("23", (i + 1) * minwidth, layout_height - 10, p);
				else if (i == 25)
					canvas.drawText("25", (i + 1) * minwidth, layout_height - 10, p);
				else if (i == 27)
					canvas.drawText("27", (i + 1) * minwidth, layout_height - 10, p);
				else if (i == 29)
					canvas.drawText("29", (i + 1) * minwidth, layout_height - 10, p);
				else if (i == 31)
					canvas.drawText("31", (i + 1) * minwidth, layout_height - 10, p);
				else
					if (i != 0)
					canvas.drawText(".", (i + 1) * minwidth,
							layout_height - 10, pked);
			}
		}
		// Fixed 13 px bar width, independent of minwidth.
		int retangwidth = 13;
		drawRetangeList(retangwidth, list, canvas, minwidth);
	}

	/**
	 * @param canvas
	 *            画周页面
	 */
	// 星期轴 首尾两个空字符串 表示开始和结束 仅此而已
	public void drawweekpage(Canvas canvas) {
		// Eleven slots: weekday labels occupy slots 2 to 8 (cases 1 to 7), and bar index 0 at 2 *
		// minwidth sits under the first of them.
		int minwidth = layout_width / 11;
		for (int i = 0; i < 9; i++) {
			Paint p = new Paint();
			p.setColor(mcontext.getResources().getColor(R.color.pale_orange));
			p.setTextSize(Utils.getDisplayMetrics(mcontext, 20));
			switch (i) {
			case 0:
				// Empty text, so nothing is visible here or in case 8.
				canvas.drawText("", (i + 1) * minwidth, layout_height - 10, p);
				break;
			case 1:
				canvas.drawText(
						getResources().getString(R.string.commonality_day),
						(i + 1) * minwidth, layout_height - 10, p);
				break;
			case 2:
				canvas.drawText(
						getResources().getString(R.string.commonality_one),
						(i + 1) * minwidth, layout_height - 10, p);
				break;
			case 3:
				canvas.drawText(
						getResources().getString(R.string.commonality_two),
						(i + 1) * minwidth, layout_height - 10, p);
				break;
			case 4:
				canvas.drawText(
						getResources().getString(R.string.commonality_three),
						(i + 1) * minwidth, layout_height - 10, p);
				break;
			case 5:
				canvas.drawText(
						getResources().getString(R.string.commonality_four),
						(i + 1) * minwidth, layout_height - 10, p);
				break;
			case 6:
				canvas.drawText(
						getResources().getString(R.string.commonality_five),
						(i + 1) * minwidth, layout_height - 10, p);
				break;
			case 7:
				canvas.drawText(
						getResources().getString(R.string.commonality_six),
						(i + 1) * minwidth, layout_height - 10, p);
				break;
			case 8:
				canvas.drawText("", (i + 1) * minwidth, layout_height - 10, p);
				break;
			}
		}
		// Fixed 40 px bar width, so with a narrow view adjacent bars can overlap once minwidth
		// drops below 40.
		int retangwidth = 40;
		drawRetangeList(retangwidth, list, canvas, minwidth);
	}

	/**
	 * @param canvas
	 *            画每日页面: 小时轴, 柱形, 旗帜, 目标线和目标值
	 */
	public void drawdaypage(Canvas canvas) {
		// 根据页面来切换边距大小
		int minwidth = layout_width / 26;
		/*
		 * 小时轴 画笔内容都相同
		 */
		for (int i = 0; i < 25; i++) {
			// Hour i's mark is at (i + 1) * minwidth, the same x that drawRetangeDayList uses for
			// bar i.
			Paint p = new Paint();
			p.setColor(mcontext.getResources().getColor(R.color.pale_orange));
			p.setTextSize(Utils.getDisplayMetrics(mcontext, 20));
			Paint pked = new Paint();
			pked.setColor(mcontext.getResources().getColor(R.color.pale_orange));
			pked.setTextSize(Utils.getDisplayMetrics(mcontext, 55));
			p.setFakeBoldText(true);
			/*
			 * 0和偶数为句号 奇数为数字 24不画
			 */
			if (i == 0) {
				// Hour 0 and even hours get a dot, odd hours their number; the slot for 24 is left
				// empty.
				canvas.drawText(".", (i + 1) * minwidth, layout_height - 10,
						pked);
			} else if (i != 24)
				if (i % 2 == 0)
					canvas.drawText(".", (i + 1) * minwidth,
							layout_height - 10, pked);
				else
					canvas.drawText(Integer.toString(i), (i + 1) * minwidth,
							layout_height - 10, p);
		}

		// The bars are drawn first so the flag, dashed line and target text painted after them
		// stay on top.
		int retangwidth = 13;
		drawRetangeDayList(retangwidth, list, canvas, minwidth);

		// 画旗帜
		drawflag(canvas);

		// 画目标虚线
		drawline(canvas);

		// 画目标计步器
		drawwtarget(canvas, target);
	}

	/**
	 * @param canvas
	 *            画目标虚线
	 */

	public void drawline(Canvas canvas) {
		// 画笔
		Paint p_line = new Paint(Paint.ANTI_ALIAS_FLAG);
		// 线
		p_line.setAntiAlias(true);
		// The line's y, layout_height / 4 - 35, is the same threshold the bar routines use for
		// colouring: with height 400 it lies at y = 65.
		p_line.setStyle(Style.STROKE);
		p_line.setColor(Color.WHITE);

		Path path = new Path();
		// 目标线高度位置+靠拢背景边界
		path.moveTo(layout_width / 25, (layout_height) / 4 - 35);
		path.lineTo(layout_width - layout_width / 25, layout_height / 4 - 35);
		// Dash of 5 px on and 5 px off, offset by 1 px.
		PathEffect effects = new DashPathEffect(
				new float[] { 5, 5, 5, 5 }, 1);
		p_line.setPathEffect(effects);
		// 画这条线
		canvas.drawPath(path, p_line);
	}

	/**
	 * @param canvas
	 *            画目标步数
	 */
	public void drawwtarget(Canvas canvas, int taget) {
		// 计步器标记
		Paint p_text = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Baseline is 10 px above the dashed line and 70 px right of its start.
		p_text.setTextSize(Utils.getDisplayMetrics(mcontext, 20));
		p_text.setFakeBoldText(true);
		p_text.setColor(Color.WHITE);
		// 标记文字靠左边
		canvas.drawText(String.valueOf(taget), (layout_width / 25) + 70,
				(layout_height / 4) - 45, p_text);
	}

	/**
	 * @param canvas
	 *            画旗子
	 */
	public void drawflag(Canvas canvas) {
		// The flag's top edge sits 40 px above the dashed line, at x = layout_width / 22.
		Paint p_flag = new Paint();
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.flat);
		canvas.drawBitmap(bitmap, (layout_width / 22), (layout_height) / 4 - 75,
				p_flag);
	}

	/**
	 * 画满宽进度条及文字
	 */
	public void drawdrawRetange(Canvas canvas) {
		// 画背景
		Paint paint = new Paint();
		// Background bar: 51 px tall, corner radii 15 by 10.
		paint.setColor(mcontext.getResources().getColor(R.color.gainsboro));
		paint.setStyle(Style.FILL);
		paint.setAntiAlias(true);
		RectF oval2 = new RectF(0, 0, layout_width, 51);
		canvas.drawRoundRect(oval2, 15, 10, paint);
		// 画满宽前景
		paint.setColor(mcontext.getResources().getColor(R.color.calorie_orange));
		paint.setStyle(Style.FILL);
		paint.setAntiAlias(true);
		int retange_width = (int) ((1f) * layout_width);
		RectF oval3 = new RectF(0, 0, layout_width, 51);
		canvas.drawRoundRect(oval3, 15, 10, paint);
		// 画文字
		paint.setColor(mcontext.getResources().getColor(R.color.white));
		paint.setTextSize(Utils.getDisplayMetrics(mcontext, 25));
		// Text baseline at y = 35 inside the 51 px bar.
		canvas.drawText(text, 20, 35, paint);
	}

	// 画按百分比填充的进度条及文字
	public void drawdrawRetangemin(Canvas canvas) {
		// 画背景
		Paint paint = new Paint();
		paint.setColor(mcontext.getResources().getColor(R.color.gainsboro));
		paint.setStyle(Style.FILL);
		paint.setAntiAlias(true);
		RectF oval2 = new RectF(0, 0, layout_width, 51);
		canvas.drawRoundRect(oval2, 15, 10, paint);
		// 按百分比画前景
		paint.setColor(mcontext.getResources().getColor(R.color.orange));
		paint.setStyle(Style.FILL);
		paint.setAntiAlias(true);
		// Foreground width scales linearly with year_precent: 40 percent of a 500 px width is 200
		// px. The value is not clamped, so values outside 0 to 100 give a negative or over-wide
		// rectangle.
		int retange_width = (int) ((year_precent / 100f) * layout_width);
		RectF oval3 = new RectF(0, 0, retange_width, 51);
		canvas.drawRoundRect(oval3, 15, 10, paint);
		// 画文字
		paint.setColor(mcontext.getResources().getColor(R.color.white));
		paint.setTextSize(Utils.getDisplayMetrics(mcontext, 25));
		canvas.drawText(text, 20, 35, paint);
	}

	/**
	 * @param retangwidth
	 *            柱形宽度
	 * @param hours
	 *            传递某一日 某一周 某一月 某一年的时间点阶段
	 * @param canvas
	 *            画布
	 * @param minwidth
	 *            长度 每一段的长度
	 */
	public void drawRetangeList(int retangwidth, ArrayList<Integer> hours,
			Canvas canvas, int minwidth) {
		// 画长条日历柱形 每根柱形分开
		Paint p_rectangle = new Paint();
		p_rectangle.setColor(mcontext.getResources().getColor(
				R.color.pale_orange));
		p_rectangle.setStyle(Style.FILL);
		Paint p_rect;
		p_rect = new Paint();
		p_rectangle.setColor(R.color.calorie_orange);
		p_rectangle.setStyle(Style.FILL);
		// num, values and percent are reassigned on each pass; num always equals i.
		int num = 0;
		int values = 0;
		int percent = 0;
		// 每个时间点画一根柱形 超过目标线的用深橙色
		for (int i = 0; i < hours.size(); i++) {
			num = i;
			// 当前柱形的值
			values = hours.get(i);
			// A value of 100 maps to three quarters of the height: with height 400, percent = 3 *
			// value, so 50 gives a 150 px bar.
			percent = (int) (((values / 100f) * (3f / 4)) * layout_height);
			// Colours the bar dark orange when its top (height - percent - 35) is more than 3 px
			// above the target line at height / 4 - 35. With height 400 that is 362 - 3 * value <
			// 65, so values of 100 and up turn dark orange.
			if (layout_height - percent - 38 < (layout_height) / 4 - 35) {
				// Caps the bar at the space above the baseline so its top never goes above y = 0.
				if (percent >= layout_height - 35)
					percent = layout_height - 35;
				p_rectangle.setColor(mcontext.getResources().getColor(
						R.color.calorie_orange));
				// On the year page, bars from index 9 onward are shifted right by
				// Utils.getDisplayMetrics(mcontext, 6).
				if (types==DrawCalorieView.yeartype&&i>=9) 				{
					canvas.drawRect((num + 2) * minwidth+Utils.getDisplayMetrics(mcontext,6), layout_height - percent - 35,
							(num + 2) * minwidth + retangwidth +Utils.getDisplayMetrics(mcontext,6), layout_height - 35, p_rectangle);
				}else{
					canvas.drawRect((num + 2) * minwidth, layout_height - percent - 35,
						(num + 2) * minwidth + retangwidth, layout_height - 35, p_rectangle);
				}
			} else {
				// Same cap as above; the pale branch differs only in colour.
				if (percent >= layout_height - 35)
					percent = layout_height - 35;
				p_rectangle.setColor(mcontext.getResources().getColor(
						R.color.pale_orange));
				if (types==DrawCalorieView.yeartype&&i>=9) 				{
					canvas.drawRect((num + 2) * minwidth+Utils.getDisplayMetrics(mcontext,6), layout_height - percent - 35,
							(num + 2) * minwidth + retangwidth+Utils.getDisplayMetrics(mcontext,6), layout_height - 35, p_rectangle);
				}else{
				canvas.drawRect((num + 2) * minwidth, layout_height - percent - 35,
						(num + 2) * minwidth + retangwidth, layout_height - 35, p_rectangle);
				}
			}
		}
	}

	/**
	 * Like drawRetangeList but for the day page: bar i starts at (i + 1) * minwidth rather than (i
	 * + 2) * minwidth, there is no year shift, and heights are scaled four times.
	 */
	public void drawRetangeDayList(int retangwidth, ArrayList<Integer> hours,
			Canvas canvas, int minwidth) {
		// 画长条日历柱形 每根柱形分开
		Paint p_rectangle = new Paint();
		p_rectangle.setColor(mcontext.getResources().getColor(
				R.color.pale_orange));
		p_rectangle.setStyle(Style.FILL);
		Paint p_rect;
		p_rect = new Paint();
		p_rectangle.setColor(R.color.calorie_orange);
		p_rectangle.setStyle(Style.FILL);
		int num = 0;
		int values = 0;
		int percent = 0;
		// 每个小时画一根柱形 高度放大4倍 超过目标线的用深橙色
		for (int i = 0; i < hours.size(); i++) {
			num = i;
			// 当前柱形的值
			values = hours.get(i);
			// The scaled height is truncated to int before being multiplied by 4: with height 400,
			// value 10 gives 30 * 4 = 120 px. Only values from 0 to 25 stay below the cap.
			percent = ((int) (((values / 100f) * (3f / 4)) * layout_height)) * 4;
			// With height 400 the bar crosses the line when 362 - percent < 65, i.e. percent >
			// 297, so hourly values of 25 and up are drawn dark orange.
			if (layout_height - percent - 38 < (layout_height) / 4 - 35) {
				// Values over about 30 at height 400 would exceed the available height, so they
				// are all drawn at full height.
				if (percent >= layout_height - 35)
					percent = layout_height - 35;
				p_rectangle.setColor(mcontext.getResources().getColor(
						R.color.calorie_orange));
				canvas.drawRect((num + 1) * minwidth, layout_height - percent
						- 35, (num + 1) * minwidth + retangwidth,
						layout_height - 35, p_rectangle);
			} else {
				if (percent >= layout_height - 35)
					percent = layout_height - 35;
				p_rectangle.setColor(mcontext.getResources().getColor(
						R.color.pale_orange));
				canvas.drawRect((num + 1) * minwidth, layout_height - percent
						- 35, (num + 1) * minwidth + retangwidth,
						layout_height - 35, p_rectangle);
			}
		}
	}

	/**
	 * 刷新视图, 重新调用onDraw
	 */
	public void Ondrawfresh(String str) {
		// invalidate() only schedules a redraw; onDraw then rebuilds everything from the current
		// fields and list contents.
		this.invalidate();
	}
}
