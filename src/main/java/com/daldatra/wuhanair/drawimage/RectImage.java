/*
 * Draws an animated bar chart of integer values onto a canvas whose width grows with the number of
 * bars, with a text label under each slot. Either data constructor stores the values, sets the
 * slot width and starts a worker thread. That thread's run loop calls deal_init every 20 ms and
 * requests a redraw, while onDraw draws from the same Data_Two heights and isbool flags on the UI
 * thread. deal_init raises the bars one at a time from left to right, and each bar's colour comes
 * from the band its raw value falls in.
 */
package com.daldatra.wuhanair.drawimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;

import com.daldatra.wuhanair.activity.TideActivity;

import java.util.Random;

public class RectImage extends View implements Runnable {

	Paint paint = new Paint();
	float max;

	Display display;
	Random ran = new Random();
	private Context mContext;

	// 折线图数据
	int[] Data;

	float[] Draw_text;
	// 渐变计数
	int[] Data_Two;
	// 标志短数
	boolean[] isbool;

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
	int[] DrawLayoudata;
	int int_beishu = 0;
	// 是否刷新动画
	public boolean isRun;
	// 长度
	public int Count_W;

	// 折线数据
	float Max_Heigth;
	// 展示数据
	String[] data_Month;
	/**
	 * Set true only by the four-argument constructor; it makes labels black and shifts them 7 px
	 * right.
	 */
	private boolean around;
	Rect rt;
	/**
	 * Horizontal slot per bar; labels, bars and value texts all advance by this width.
	 */
	int size_w;

	public RectImage(Context context) {
		super(context);
		mContext = context;
		setFocusable(true);
	}

	public RectImage(Context context, int[] data, String[] data_time) {
		super(context);
		mContext = context;
		setFocusable(true);

		// 线圈 圆角

			around = false;
		// 绘制直线高度
		Heigth_Count = TideActivity.Screen_h - 20;

		// The caller's array is stored by reference, so later changes to it appear in the next
		// frame.
		Data = data;

		data_Month = data_time;

		// Bar heights are scaled against this raw maximum; if it is 0, the float divisions in
		// deal_init give NaN or infinity.
		Max_Heigth = getMax(Data);

		rt = new Rect();
		paint.setTextSize(20);
		paint.getTextBounds("12月30日", 0, "12月30日".length(), rt);
		// The slot is the measured width of a sample date label plus 3 px, so the labels fit side
		// by side.
		size_w = rt.width()+3;
		// One slot per value plus 5 px, e.g. 7 values with 85 px slots give 600 px.
		Count_W = Data.length * size_w + 5;

		// Heights and flags are sized from Data here, and only bar 0 is unlocked.
		refresh(true);
		isbool[0] = true;

		isRun = true;
		thread = new Thread(this);
		thread.start();

	}

	// 绘制
	public int[] getData(float[] data, float Max) {
		// Scales so that Max becomes Heigth_Count pixels, e.g. Heigth_Count 380 and Max 200 turn
		// 100 into 190.
		int[] dd = new int[data.length];

		for (int i = 0; i < dd.length; i++) {

			dd[i] = (int) (Heigth_Count * data[i] / Max);

		}
		return dd;
	}


	public RectImage(Context context, int[] data, String[] data_time, int round) {
		super(context);
		mContext = context;
		setFocusable(true);

		// 线圈 圆角

			around = true;
		// 绘制直线高度
		Heigth_Count = TideActivity.Screen_h - 20;

		Data = data;

		data_Month = data_time;

		Max_Heigth = getMax(Data);

		rt = new Rect();
		paint.setTextSize(20);
		paint.getTextBounds("30日", 0, "30日".length(), rt);
		// Fixed 85 px slots; the measured text bounds do not affect the width here.
		size_w = 85;
		Count_W = Data.length * size_w + 5;

		refresh(true);
		isbool[0] = true;

		isRun = true;
		thread = new Thread(this);
		thread.start();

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

	// 绘制
	public int[] data_init(float[] data, float Max) {
		int[] dd = new int[data.length];

		for (int i = 0; i < data.length; i++) {

			dd[i] = (int) (Heigth_Count * data[i] / Max);

		}
		return dd;
	}

	// 获取最大值
	public int getMax(int[] data) {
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

	public int[] getData2(float[] data, float Max) {
		int[] dd = new int[data.length];

		for (int i = 0; i < dd.length; i++) {

			// Like getData, but it leaves 50 px above the largest value.
			dd[i] = (int) ((Heigth_Count - 50) * data[i] / Max);

		}
		return dd;
	}

	// 渐变数初始化
	public void Data_Two_Init() {
		// Zeroed heights make every bar start from the baseline.
		Data_Two = new int[Data.length];
		for (int i = 0; i < Data_Two.length; i++) {
			Data_Two[i] = 0;
		}
	}

	// 标志位初始化
	public void Boolean_Init() {

		isbool = new boolean[Data.length];
		for (int i = 0; i < isbool.length; i++) {
			isbool[i] = false;
		}
	}

	// 无动画
	public void deal_initQuan() {

		for (int i = 0; i < Data.length; i++) {
			// Final heights at once, scaled by Heigth_Count minus int_beishu instead of the 75 px
			// margin.
			Data_Two[i] = (int) ((Heigth_Count - int_beishu) * Data[i] / Max_Heigth);
		}
	}

	// 动画
	public void deal_init() {
		// Bars stop 75 px short of the top: the target is Data[i]*(Heigth_Count-75)/Max_Heigth,
		// grown by a fifteenth per tick and snapped once within 75 px of it. Example: Heigth_Count
		// 380, Max_Heigth 200 and Data[i] 100 give a target of 152.5 and steps of 10; after 8
		// ticks the height is 80, so it becomes 152. Later ticks add 10 but snap back to 152, so
		// the bar holds still.
		for (int i = 0; i < Data.length; i++) {
			if (Data_Two[i] < (int) (Heigth_Count - 75) * Data[i] / Max_Heigth && isbool[i]) {
				Data_Two[i] += Data[i] * (Heigth_Count - 75) / Max_Heigth / 15f;
				if (Data_Two[i] >= Data[i] * (Heigth_Count - 75) / Max_Heigth - 75
						&& Data_Two[i] <= Data[i] * (Heigth_Count - 75) / Max_Heigth + 75) {

					Data_Two[i] = (int) (Data[i] * (Heigth_Count - 75) / Max_Heigth);

				}
			}
			// Unlocks the next bar only when this one sits exactly on its truncated target.
			if (i < Data.length - 1
					&& Data_Two[i] == (int) (Data[i] * (Heigth_Count - 75) / Max_Heigth)
					&& isbool[i]) {
				isbool[i + 1] = true;
			}
		}
	}

	public void draw_initQuan(Canvas canvas) {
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

	public int GetRanNum(int Num) {

		// Random.nextInt returns 0 up to Num-1 and throws IllegalArgumentException when Num is not
		// positive.
		return ran.nextInt(Num);
	}

	// 画柱状图
	public void draw_init(Canvas canvas) {

		paint.setColor(Color.rgb(169, 169, 169));
		paint.setStrokeWidth(3);
		// Baseline 20 px above the bottom edge, where the bars stand; labels are drawn below it at
		// Screen_h.
		canvas.drawLine(0, TideActivity.Screen_h - 20, Count_W, TideActivity.Screen_h - 20, paint);
		paint.setStrokeWidth(1);
		paint.setAntiAlias(true);
		int count_temp;
		int text_temp;
		if(around){
			paint.setColor(Color.BLACK);
			count_temp = 30;
			text_temp = 0;
			while (count_temp <= Count_W && text_temp < data_Month.length) {
				canvas.drawText(data_Month[text_temp], count_temp + 7, TideActivity.Screen_h, paint);

				count_temp += size_w;
				text_temp++;

			}
		}else{
			paint.setColor(Color.rgb(255, 255, 255));
			count_temp = 30;
			text_temp = 0;
			while (count_temp <= Count_W && text_temp < data_Month.length) {
				canvas.drawText(data_Month[text_temp], count_temp, TideActivity.Screen_h, paint);

				count_temp += size_w;
				text_temp++;

			}
		}

		// 绘制矩形
		if (!isfloat) {
			count_temp = 25;
			for (int j = 0; count_temp <= Count_W && j < Data_Two.length; j++) {
				// Colour bands by raw value: up to 50, then 51–100, 101–150, 151–200, 201–300 and
				// above 300, each with alpha 204. Negative values fall in the first band.
				if (Data[j] <= 50) {
					paint.setARGB(204, 0, 228, 0);
				} else if (50 < Data[j] && Data[j] <= 100) {
					paint.setARGB(204, 255, 255, 0);
				} else if (100 < Data[j] && Data[j] <= 150) {
					paint.setARGB(204, 255, 126, 0);
				} else if (150 < Data[j] && Data[j] <= 200) {
					paint.setARGB(204, 255, 0, 0);
				} else if (200 < Data[j] && Data[j] <= 300) {
					paint.setARGB(204, 153, 0, 76);
				} else if (300 < Data[j]) {
					paint.setARGB(204, 126, 0, 35);
				}
				// Each bar is drawn twice. First comes an inner rect inset 20 px per side, whose
				// top sits 10 px lower once the height is above 0. Then a wider rect inset 15 px
				// at full height with alpha 178 (200*89/100) adds a lighter rim.
				if (Data_Two[j] == 0) {
					canvas.drawRect(count_temp + 20, Heigth_Count - Data_Two[j], count_temp + size_w - 20, Heigth_Count, paint);
				} else {
					canvas.drawRect(count_temp + 20, Heigth_Count - Data_Two[j] + 10, count_temp + size_w - 20, Heigth_Count, paint);

				}
				paint.setAlpha(200 * 89 / 100);
				canvas.drawRect(count_temp + 15, Heigth_Count - Data_Two[j], count_temp + size_w - 15, Heigth_Count, paint);
				count_temp += size_w;
			}
		}
		paint.setStrokeWidth(1);
		paint.setColor(Color.rgb(80, 80, 80));
//		=============================================
//		实数显示
		if (!isfloat) {
			// This local Paint hides the field, so value texts use default black at size 25.
			Paint paint = new Paint();
			paint.setTextSize(25);
			count_temp = 45;

			for (int j = 0; count_temp <= Count_W && j < Data_Two.length; j++) {
				if (Data[j] != 0) {
					// Values sit 5 px above the bar's current top, so they rise with the bar; zero
					// values get no text.
					canvas.drawText("" + Data[j], count_temp + 2, Heigth_Count - Data_Two[j] - 5, paint);
				}
				count_temp += size_w;
			}
		}
		paint.setStrokeWidth(2);
	}

	@Override
	public void run() {
		while (isRun) {

			// Here run itself checks isRuning before advancing the animation, unlike LinaImage.
			if (isRuning) {
				deal_init();
			}
			// postInvalidate may be called off the UI thread. The 20 ms sleep gives about 50
			// frames a second, and redrawing continues after all bars finish.
			postInvalidate();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
