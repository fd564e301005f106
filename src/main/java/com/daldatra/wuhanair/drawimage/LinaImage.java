/*
 * Draws an animated line chart of one value series onto a canvas wider than the screen, with one
 * time label per point along the bottom edge. The constructor scales the raw values into pixel
 * heights, sizes the width from the label count, and starts a worker thread. That thread's run
 * loop calls deal_init every 20 ms and then requests a redraw. deal_init raises the drawn heights
 * in Data_Two one point after another, gated by the isbool flags, while onDraw reads the same
 * arrays on the UI thread to draw grid lines, segments, rings and value labels.
 */
package com.daldatra.wuhanair.drawimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Display;
import android.view.View;

import com.daldatra.wuhanair.activity.TideActivity;

import java.util.Random;

public class LinaImage extends View implements Runnable   {

	Paint paint = new Paint();

	Display display;
	Random ran = new Random();
	private Context mContext;
	// 文字数据
	private int[] Text_draw;
	String[] mshuzi;
	// 折线图数据
	int[] Data;
	int[] DrawLayoudata;
	// 渐变计数
	int[] Data_Two;
	// 标志短数
	boolean[] isbool;
	// 计数
	int Count_ = 0;
	// 刷新线程
	Thread thread;
	// 绘制静态剩余高度
	int Heigth_Count;
	// 绘制动态模式
	boolean isfloat = false;
	// 绘制间隔
	int index_kuan = 0;
	// 刷新 上升下降
	private boolean isRuning = true;

	// 是否需要绘制 图层
	public boolean isDrawLin;
	// 绘制背景图层
	float[] DrawLayou;
	/**
	 * Height reduction used only by deal_initQuan; it starts at 0.
	 */
	int int_beishu = 0;
	// 是否刷新动画
	public boolean isRun;
	// 长度
	public int Count_W;
	// 折线数据
	float max;
	/**
	 * Largest scaled height, used as the divisor when the animation works out each point's target.
	 */
	float Max_Heigth;
	// 展示数据
	String[] data_Month;
	Rect rt;

	public LinaImage(Context context) {
		super(context);
		mContext = context;
		setFocusable(true);
	}

	/**
	 * Draw selects extra behaviour: 2 and 3 enable isDrawLin with a fixed DrawLayou triple, and 5
	 * formats labels with decimals. data_time must have at least as many entries as data, because
	 * the animation arrays are sized from data_time but indexed over data.
	 */
	public LinaImage(Context context, String[] data_time, float[] data, int Draw) {
		super(context);
		mContext = context;
		setFocusable(true);

		isDrawLin = false;
		if (Draw == 2) {
			isDrawLin = true;
			DrawLayou = new float[] { 0.15f, 0.5f, 0.7f };
		} else if (Draw == 3) {
			isDrawLin = true;
			DrawLayou = new float[] { 0.12f, 0.12f, 0.24f };
		}
		rt = new Rect();

		// 初始化文字
		Text_draw = new int[data.length];
		mshuzi = new String[data.length];
		for (int ii = 0; ii < data.length; ii++) {
			Text_draw[ii] = (int) data[ii];
			if (Draw == 5) {
				// Appending zeros before cutting to five characters pads short values, e.g. 3.2f
				// gives "3.200000" and then "3.200".
				String strs = data[ii] + "00000";
				mshuzi[ii] = strs.substring(0, 5);
			} else {

				mshuzi[ii] = String.valueOf(Text_draw[ii]);
			}
		}

		// Leaves 70 px below the plot for the time labels, which are drawn at the bottom edge
		// Screen_h.
		Heigth_Count = TideActivity.Screen_h - 70;
		max = getMax(data);

		// Scales every value so the largest becomes Heigth_Count pixels, so Max_Heigth below is
		// that same largest scaled height.
		Data = getData(data, max);
		Max_Heigth = getMax(Data);
		// ----------------------长度偏移-------------

		data_Month = data_time;

		paint.setTextSize(20);
		paint.getTextBounds("13号12点", 0, "13号12点".length(), rt);
		// Width reserves a 25 px margin and one sample label width, then 100 px per time label.
		Count_W = 25 + rt.width() + 100 * data_Month.length;
		if (data.length <= 1) {
			// With a single point, the spacing is the whole 100-per-label span; otherwise the span
			// is split into n-1 gaps, e.g. 6 labels and 6 points give 600/5 = 120 px.
			index_kuan = (Count_W - 25 - rt.width()) / data.length;
		} else {
			index_kuan = (Count_W - 25 - rt.width()) / (data.length - 1);
		}

		// Creates Data_Two and isbool before the thread starts and unlocks only point 0, so the
		// chain of rising points begins at the left.
		refresh(true);
		isbool[0] = true;
		// Makes draw_init print the mshuzi strings rather than the scaled heights.
		isfloat = true;
		isRun = true;
		// The thread writes Data_Two and isbool while onDraw reads them on the UI thread, with no
		// locking; it loops until isRun becomes false.
		thread = new Thread(this);
		thread.start();

	}

	// 绘制
	public int[] getData(float[] data, float Max) {
		// Maps each value linearly so that Max becomes Heigth_Count, e.g. with Heigth_Count 730
		// and Max 50, the value 25 becomes 365. A Max of 0 makes the float division infinite or
		// NaN, which the int cast turns into an extreme int or 0.
		int[] dd = new int[data.length];

		for (int i = 0; i < dd.length; i++) {

			dd[i] = (int) (Heigth_Count * data[i] / Max);

		}
		return dd;
	}

	// 绘制
	public int[] getData2(float[] data, float Max) {
		int[] dd = new int[data.length];

		for (int i = 0; i < dd.length; i++) {

			// Same scaling as getData, but it leaves 50 px of headroom above the largest value.
			dd[i] = (int) ((Heigth_Count - 50) * data[i] / Max);

		}
		return dd;
	}

	public int[] data_init(float[] data, float Max) {
		int[] dd = new int[data.length];

		for (int i = 0; i < data.length; i++) {

			// Shifts every scaled height down by 50 px, so small values come out negative.
			dd[i] = (int) (Heigth_Count * data[i] / Max) - 50;

		}
		return dd;
	}

	// 获取最大值
	public int getMax(int[] data) {
		// Starts from the first element, so an empty array throws ArrayIndexOutOfBoundsException;
		// ties take the later element, which has the same value.
		int best = data[0];
		for (int i = 0; i < data.length; i++) {
			if (best <= data[i]) {
				best = data[i];
			}
		}
		return best;
	}

	// 获取最大值
	public float getMax(float[] data) {
		float best = data[0];
		for (int i = 0; i < data.length; i++) {
			if (best <= data[i]) {
				best = data[i];
			}
		}
		return best;
	}

	// 刷新
	public void refresh(boolean isrun) {

		// 清点
		Data_Two_Init();
		// 标志初始化
		Boolean_Init();
		// 开启全部

		isbool[0] = isrun;
	}

	// 渐变数初始化
	public void Data_Two_Init() {
		// Sized from the label count, not the data count; all heights start at 0, so every point
		// rises from the baseline.
		Data_Two = new int[data_Month.length];
		for (int i = 0; i < Data_Two.length; i++) {
			Data_Two[i] = 0;
		}
	}

	// 标志位初始化
	public void Boolean_Init() {

		// Every point starts locked; refresh then unlocks only index 0.
		isbool = new boolean[data_Month.length];
		for (int i = 0; i < isbool.length; i++) {
			isbool[i] = false;
		}
	}

	// 动画
	public void deal_init() {
		// A point's target is Data[i]*(Heigth_Count-200)/Max_Heigth, so the tallest point stops
		// 200 px short of the top. Each tick adds a fifteenth of the target, and once the height
		// is within 200 px of the target it snaps to it. Example: Heigth_Count, Data[i] and
		// Max_Heigth all 730 give a target of 530 and steps of 35; after 10 ticks the height is
		// 350, inside the window, so it becomes 530.
		if (isRuning) {
			for (int i = 0; i < Data.length; i++) {
				if (Data_Two[i] < (int) (Heigth_Count - 200) * Data[i] / Max_Heigth && isbool[i]) {
					Data_Two[i] += Data[i] * (Heigth_Count - 200) / Max_Heigth / 15f;
					if (Data_Two[i] >= Data[i] * (Heigth_Count - 200) / Max_Heigth - 200
							&& Data_Two[i] <= Data[i] * (Heigth_Count - 200) / Max_Heigth + 200) {

						Data_Two[i] = (int) (Data[i] * (Heigth_Count - 200) / Max_Heigth);

					}
				}
				// The next point unlocks only when this one equals its truncated target exactly,
				// which the snap provides, so the points rise strictly left to right.
				if (i < Data.length - 1 && Data_Two[i] == (int) (Data[i] * (Heigth_Count - 200) / Max_Heigth)
						&& isbool[i]) {
					isbool[i + 1] = true;
				}
			}
		}
	}

	// 无动画
	public void deal_initQuan() {

		for (int i = 0; i < Data.length; i++) {
			// Sets every height to its final value at once, scaled against Heigth_Count minus
			// int_beishu instead of the 200 px margin.
			Data_Two[i] = (int) ((Heigth_Count - int_beishu) * Data[i] / Max_Heigth);
		}
	}

	// 画折线
	public void draw_initQuan(Canvas canvas) {

		// 横线
		paint.setStrokeWidth(1);
		// Static variant: it draws with whatever colour and style the paint was left in, and
		// places points from x=5 rather than x=45.
		int count_temp = 0;
		// Horizontal grid lines every 80 px, from the top down to 20 px above the bottom edge.
		while (count_temp <= TideActivity.Screen_h - 20) {
			canvas.drawLine(0, count_temp, +Count_W, count_temp, paint);
			count_temp += 80;

		}
		paint.setStrokeWidth(6);
		// 线
		count_temp = 5;
		for (int j = 0; count_temp <= Count_W && j < Data_Two.length - 1; j++) {
			canvas.drawLine(count_temp, Heigth_Count - Data_Two[j], index_kuan + count_temp,
					Heigth_Count - Data_Two[j + 1], paint);
			count_temp += index_kuan;

		}
		// 股圆圈
		paint.setStrokeWidth(3);
		// 节点
		paint.setStyle(Paint.Style.STROKE);
		count_temp = 5;
		for (int j = 0; count_temp <= Count_W && j < Data_Two.length; j++) {
			canvas.drawArc(new RectF(count_temp - 10, Heigth_Count - Data_Two[j] + 10, count_temp + 10,
					Heigth_Count - Data_Two[j] - 10), 0, 360, false, paint);
			count_temp += index_kuan;
		}
		// 实圆
		paint.setStyle(Paint.Style.FILL);
		// 节点
		paint.setARGB(200, 255, 255, 255);
		count_temp = 5;
		for (int j = 0; count_temp <= Count_W && j < Data_Two.length; j++) {
			canvas.drawArc(new RectF(count_temp - 6, Heigth_Count - Data_Two[j] + 6, count_temp + 6,
					Heigth_Count - Data_Two[j] - 6), 0, 360, false, paint);
			count_temp += index_kuan;
		}

	}

	// 画折线
	public void draw_init(Canvas canvas) {

		// 横线
		paint.setColor(Color.rgb(169, 169, 169));
		paint.setStrokeWidth(1);
		paint.setAntiAlias(true);
		int count_temp = 0;
		while (count_temp <= TideActivity.Screen_h - 20) {
			canvas.drawLine(0, count_temp, +Count_W, count_temp, paint);
			count_temp += 80;

		}
		paint.setColor(Color.rgb(255, 255, 255));
		// Labels start at x=25 and share the point spacing, so label k sits 20 px left of point k,
		// whose x starts at 45.
		count_temp = 25;
		int text_temp = 0;
		while (count_temp <= Count_W && text_temp < data_Month.length) {
			canvas.drawText(data_Month[text_temp], count_temp, TideActivity.Screen_h, paint);

			count_temp += index_kuan;
			text_temp++;

		}
		// 线
		paint.setColor(Color.rgb(172, 233, 6));
		paint.setStrokeWidth(4);
		count_temp = 45;
		for (int j = 0; count_temp <= Count_W && j < data_Month.length - 1; j++) {
			// A segment is skipped when either end is zero, leaving a gap where data is missing.
			if (Data[j] != 0 && Data[j + 1] != 0)
				canvas.drawLine(count_temp, Heigth_Count - Data_Two[j], index_kuan + count_temp,
						Heigth_Count - Data_Two[j + 1], paint);
			count_temp += index_kuan;

		}
		// 股圆圈
		paint.setStrokeWidth(3);
		// 节点
		paint.setStyle(Paint.Style.STROKE);
		count_temp = 45;
		for (int j = 0; count_temp <= Count_W && j < data_Month.length; j++) {

			if (Data[j] != 0) {

				canvas.drawArc(new RectF(count_temp - 10, Heigth_Count - Data_Two[j] + 10, count_temp + 10,
						Heigth_Count - Data_Two[j] - 10), 0, 360, false, paint);
			}
			count_temp += index_kuan;
		}

		// A fresh Paint draws default black text at size 25, placed 20 px above each point.
		if (isfloat) {
			Paint paintt = new Paint();
			paintt.setTextSize(25);
			count_temp = 45;
			for (int j = 0; count_temp <= Count_W && j < data_Month.length; j++) {
				if (Data[j] != 0) {
					canvas.drawText("" + mshuzi[j], count_temp - 8, Heigth_Count - Data_Two[j] - 20, paintt);
				}
				count_temp += index_kuan;
			}
		} else {
			Paint paintt = new Paint();
			paintt.setTextSize(25);
			count_temp = 45;
			for (int j = 0; count_temp <= Count_W && j < data_Month.length; j++) {
				if (Data[j] != 0) {
					canvas.drawText("" + Data[j], count_temp - 8, Heigth_Count - Data_Two[j] - 20, paintt);
				}
				count_temp += index_kuan;
			}

		}
		// 实圆
		paint.setStyle(Paint.Style.FILL);
		// 节点
		paint.setARGB(255, 255, 255, 255);
		// White filled dots of radius 8 are drawn last, so they cover the inside of the radius-10
		// rings.
		count_temp = 45;
		for (int j = 0; count_temp <= Count_W && j < data_Month.length; j++) {

			if (Data[j] != 0) {
				canvas.drawArc(new RectF(count_temp - 8, Heigth_Count - Data_Two[j] + 8, count_temp + 8,
						Heigth_Count - Data_Two[j] - 8), 0, 360, false, paint);

			}

			count_temp += index_kuan;
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		if (isRuning) {
			draw_init(canvas);
		} else {
			draw_initQuan(canvas);
		}
	}

	@Override
	public void run() {
		while (isRun) {

			deal_init();
			// postInvalidate may be called off the UI thread. The 20 ms sleep gives about 50 steps
			// a second, and the loop keeps redrawing after every point has reached its target.
			postInvalidate();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
