/*
 * Shows the current station's air data as a 24-hour line chart for one pollutant (LinaImage) or a
 * 30-day AQI bar chart (RectImage). onResume sets a placeholder time and calls Init, which queries
 * the hourly and daily tables into column-keyed maps. Init converts those columns into parallel
 * arrays with getHour, getExp, getDay and getAqi, then adds the chart for the mode in the static
 * ExponentActivity.IsQsOrAqi. AsyncLoaders then waits for the application-wide reads to finish
 * and, through a Handler, calls handleMessage, which resets to SO2 and runs Init again. onClick
 * switches pollutant, concentration or sub-index, chart mode and screens, using shared state in
 * int_index, areButtonShowint, mIsShow and Iszhuang.
 */
package com.daldatra.wuhanair.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldatra.android.util.common.CommonUtil;
import com.daldatra.android.util.common.DataSetList;
import com.daldatra.android.util.common.DbUtilImplement;
import com.daldatra.android.util.interfa.BaseCommonUtil;
import com.daldatra.android.util.interfa.DbLocalUtil;
import com.daldatra.wuhanair.adapter.SlidingAdapter;
import com.daldatra.wuhanair.drawimage.LinaImage;
import com.daldatra.wuhanair.drawimage.RectImage;
import com.daldatra.wuhanair.drawimage.ZoomImage;
import com.daldatra.wuhanair.exception.GlobalApplication;

import java.util.Calendar;
import java.util.Map;

// 趋势折线主页面
public class TideActivity  extends Activity implements View.OnClickListener,Handler.Callback
{
	/**
	 * Hour labels for the line chart, filled by getHour; always the same length as
	 * floatdata24hour, since both are built from the same query result.
	 */
	private String[] strdata24time;// 24小时数据时间,
	/**
	 * Values for the line chart, one per hourly row, from getExp; also sent to ZoomImage as an
	 * extra.
	 */
	private float[] floatdata24hour;// 24小时数据,
	/**
	 * Day labels for the bar chart, filled by getDay in Init; the bar-chart button and the zoom
	 * view reuse it without querying again.
	 */
	private String[] strdata30time = null;// 30个数据时间,
	/**
	 * AQI per daily row, parallel to strdata30time and filled by getAqi.
	 */
	private int[] intdata30day = null;// 30个数据,

	private Button mButSo2;// so2按钮
	private Button mButNo2;// no2按钮
	private Button mButPM10;// pm10按钮
	private Button mButCO;// co按钮

	private Button mButO31hour;// O3(1小时)按钮
	private Button mButO38hour;// O3(8小时)按钮
	private Button mButPM25;// PM2.5按钮
	private Button mButPM2524;// pm2.5(24h)Button按钮
	private Button mButPM1024hour;//PM10（24h）按钮

	private TextView mJcdName;// 监测站名称
	private TextView mJcdWuzhi;// 指数或浓度说明
	String mTime_str24;// 时间
	private TextView mTime;// 时间
	private TextView mTitleName;// 标题名称

	/**
	 * Result of the hourly query: each key is a column name ("hour", "day", "aqi", pollutant
	 * columns) and each value holds that column over the rows. Rows are sorted newest first by the
	 * SQL.
	 */
	private Map<String, String[]> mYdataSetList24 = null;// 24小时数据
	/**
	 * Result of the daily query, in the same column-keyed shape; read by getDay and getAqi.
	 */
	private Map<String, String[]> mYdataSetList30 = null;// 30天数据
	private ListView jcdList = null;// 监测站列表
	private ListView jcdListTitle = null;// 监测站标题列表
	/**
	 * Runs the raw SQL built in Init and returns the column-keyed maps.
	 */
	private DbLocalUtil dbUtil;// 数据库操作
	/**
	 * Set in onStart, which runs before onResume, so Init and AsyncLoaders can use the station
	 * name and reading flags it supplies.
	 */
	private GlobalApplication globalApp;
	private SlidingAdapter adapter;// 适配器
	private GridView stationGrid;// 滑动监测站
	/**
	 * Root of the separately inflated loadingbut layout; the nine pollutant buttons live here, not
	 * in the content view.
	 */
	private View view;// 加载中的动画

	public Display display;// 屏幕
	/**
	 * Height passed with every chart added to mHsvLayout; starts at 0 and is public static.
	 */
	public static int Screen_h = 0;// 屏幕高度

	String stationName = "";
	private boolean IsShowDialog = false;
	private String mstrContentNong = "";// 浓度值
	private String mstrContentFeng = "";// 分指数值
	/**
	 * Scrolled back to the start on every click, before the clicked case runs.
	 */
	HorizontalScrollView scrollview = null;

	LinearLayout mLayoutdonghua;// 加载动画
	LinaImage mytitle;// 线条图
	RectImage mrectImage;// 柱状图
	Button mButData = null;
	Button mNongOrFeng = null;// 浓度分指数的切换
	/**
	 * Container for the current chart; callers usually empty it with removeAllViews before adding
	 * the new chart.
	 */
	LinearLayout mHsvLayout = null;
	/**
	 * Selected pollutant, 1 to 9: SO2, NO2, PM10 1h, PM10 24h, CO, O3 1h, O3 8h, PM2.5 1h, PM2.5
	 * 24h. setBackGround and setTextGround both switch on it.
	 */
	int int_index = 1;
	/**
	 * True while the pollutant button panel is shown in mLayoutdonghua; the mButData case flips
	 * it.
	 */
	private boolean isbool = true;// 修改布局用到的bool变量值
	/**
	 * False after PM10 1h or PM2.5 1h, which have only a concentration column. The mNongOrFeng
	 * case then draws concentration even when the sub-index state is chosen.
	 */
	private boolean mIsShow = true;// 按钮是否显示
	private boolean IsQuan = true;// 是否显示
	/**
	 * True when the bar chart is the current view; the zoom image case uses it to pick bar or line
	 * data.
	 */
	private boolean Iszhuang = false;
	/**
	 * True shows the sub-index and false shows the concentration. It carries over from one
	 * pollutant button to the next. For example, PM10 1h forces it to false, so a later SO2 click
	 * draws "so2onehour" with the an_n1 image.
	 */
	private boolean areButtonShowint;
	private ImageView mImgView = null;
	
	private String TAG = "TideActivity";
	
	/**
	 * Used only for isNumber in getExp and getAqi.
	 */
	private BaseCommonUtil baseCommon = null;
	private Message msg;
	public Handler handler;
	/**
	 * Runs on the thread started in onPostExecute and only posts msg. handleMessage therefore runs
	 * on the handler's thread, the main thread, where Init may touch views.
	 */
	Runnable handrun  = new Runnable()
	{
		public void run()
		{
			handler.sendMessage(msg);
		}
	}; 
 
	/** Called when the activity is first created. */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before setContentView, so the order of the next two
		// calls matters.
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tideactivity);
		GlobalApplication.getInstance().addActivity(this);
		dbUtil = new DbUtilImplement();
		baseCommon = new CommonUtil();
		// Looks up all views here, because onStart attaches listeners to them and expects them to
		// be non-null.
		FindId();
	}

	void FindId()
	{
		// Views from the content layout; the pollutant buttons are found further down in the
		// inflated view instead.
		mButData = (Button) findViewById(R.id.mButData);
		mNongOrFeng = (Button) findViewById(R.id.mNongOrFeng);
		mHsvLayout = (LinearLayout) findViewById(R.id.mHsvLayout);
		mLayoutdonghua = (LinearLayout) findViewById(R.id.mLayoutdonghua);
		mImgView = (ImageView) findViewById(R.id.mImgViewFangdaOrXiao);
		// Hidden from the start, although a click listener is still attached in onStart.
		mImgView.setVisibility(View.GONE);
		// 监测站的名字指数
		mJcdName = (TextView) findViewById(R.id.mJcdName);
		mJcdWuzhi = (TextView) findViewById(R.id.mJcdWuzhi);
		mTime = (TextView) findViewById(R.id.mTime);
		// 标题名称
		mTitleName = (TextView) findViewById(R.id.mCityNameTitle);

		// AQI 信息标题
		jcdListTitle = (ListView) findViewById(R.id.lvjczdtitle);

		// AQI具体信息
		jcdList = (ListView) findViewById(R.id.jcdList);

		// 滑动显示
		scrollview = (HorizontalScrollView) findViewById(R.id.horiscroll);
		// Start the chart area at its left edge.
		scrollview.scrollTo(0, 0);

		// 加载动画
		view = LayoutInflater.from(this).inflate(R.layout.loadingbut, null);

		// These buttons are found in view, not the activity. They become visible only when Init or
		// the mButData case adds the loadinglin layout to mLayoutdonghua.
		mButSo2 = (Button) view.findViewById(R.id.mButSo2);
		mButNo2 = (Button) view.findViewById(R.id.mButNo2);
		mButPM10 = (Button) view.findViewById(R.id.mButPM10);
		mButPM1024hour = (Button) view.findViewById(R.id.mButPM1024hour);
		mButCO = (Button) view.findViewById(R.id.mButCO);
		mButO31hour = (Button) view.findViewById(R.id.mButO31hour);
		mButO38hour = (Button) view.findViewById(R.id.mButO38hour);
		mButPM25 = (Button) view.findViewById(R.id.mButPM25);
		mButPM2524 = (Button) view.findViewById(R.id.mButPM2524);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		// onPause sets both charts to null. Recreating empty charts here keeps the unchecked isRun
		// writes in the pollutant cases of onClick from meeting null after a return to this
		// screen.
		globalApp = (GlobalApplication) getApplication();
		mytitle = new LinaImage(this);
		mrectImage = new RectImage(this);

		// Every button shares onClick, which tells them apart by view id.
		mButData.setOnClickListener(this);
		mButSo2.setOnClickListener(this);
		mButNo2.setOnClickListener(this);
		mButPM10.setOnClickListener(this);
		mButPM1024hour.setOnClickListener(this);
		mButCO.setOnClickListener(this);
		mButO31hour.setOnClickListener(this);
		mButO38hour.setOnClickListener(this);
		mButPM25.setOnClickListener(this);
		mButPM2524.setOnClickListener(this);

		mNongOrFeng.setOnClickListener(this);
		mImgView.setOnClickListener(this);
	
	}
	@Override
	protected void onRestart()
	{
		super.onRestart();

		// Runs before onStart and onResume; Init in onResume then resets the highlight to SO2.
		setBackGround(int_index);
		
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Placeholder shown by Init in mTime; onPostExecute clears it to an empty string before
		// the second Init.
		mTime_str24 = "数据同步中......";
 
		// Draws from whatever the local database holds now; WaitingData then waits for the global
		// reads and triggers a redraw.
		Init();//总绘制
		
		// Starts the background wait; at most one loader runs at a time.
		WaitingData();
 

	}
	 
	void Init()
	{
			
		// IsQsOrAqi is a static flag shared with ExponentActivity: false means line mode with
		// toggle buttons, true means bar mode with both toggles hidden.
		if (!ExponentActivity.IsQsOrAqi)
		{
			mNongOrFeng.setBackgroundResource(R.drawable.an_f1);
			mButData.setBackgroundResource(R.drawable.an);
		}
		else
		{
			mButData.setBackgroundDrawable(null);
			mNongOrFeng.setBackgroundDrawable(null);
		}
		
		String where24,where30;//SQL语句子
		// A station name containing 城 matches by pattern: LIKE '城%区' accepts any sstation that
		// starts with 城 and ends with 区.
		if(globalApp.getJcdName().contains("城"))
		{
			// Columns are cast to int so the sort is numeric. Compared as text, "9" would sort
			// above "10" in descending order. With the casts, hour 10 comes first, and limit 24
			// keeps the newest 24 hourly rows.
			where24 = "	select * from Hour_CityAir where sstation like '"+"城%区"+"' order by cast(year as int) desc,cast(month as int) desc,cast(day as int) desc,cast(hour as int) desc limit 24";
		    where30 = "	select * from Day_CityAir where sstation like '"+"城%区"+"' order by cast(year as int) desc,cast(month as int) desc,cast(day as int) desc limit 30";
		}
		else
		{
			// 站点名中的单引号转义，避免破坏SQL语句
			String jcdName = globalApp.getJcdName().replace("'", "''");
			// Same queries for one exact station name.
			where24 = "	select * from Hour_CityAir where sstation = '"+jcdName+"' order by cast(year as int) desc,cast(month as int) desc,cast(day as int) desc,cast(hour as int) desc limit 24";
		    where30 = "	select * from Day_CityAir where sstation = '"+jcdName+"' order by cast(year as int) desc,cast(month as int) desc,cast(day as int) desc limit 30";
		}
		// Either map may be null or empty; each branch below checks before reading columns.
		mYdataSetList24 = dbUtil.queryData(this, where24);
		mYdataSetList30 = dbUtil.queryData(this, where30);
		
       	
		// Every Init starts from SO2 in sub-index mode, whatever was selected before.
		int_index = 1;// so2
		mIsShow = true;
		areButtonShowint = true;
		mstrContentNong = "so2onehour";// 浓度
		mstrContentFeng = "so2onehouriaqi";// 分指数
		
		// Clear all nine highlights first, so only SO2 stays highlighted after the next line.
		setBackGround2();
		mButSo2.setBackgroundResource(R.drawable.so2a);
		mTime.setText(mTime_str24);
		// The line chart draws the sub-index column (mstrContentFeng), as its label says, with or
		// without the 30-day set.
		if (mYdataSetList24 != null && mYdataSetList24.size() != 0 && mYdataSetList30!=null && mYdataSetList30.size() != 0)
		{	
			strdata30time = getDay(mYdataSetList30);// 30天时间
			intdata30day = getAqi(mYdataSetList30);// 分指数或级别
			strdata24time = getHour(mYdataSetList24);// 24小时监测站时
			floatdata24hour = getExp(mYdataSetList24, mstrContentFeng);// 24小时浓度或分指数
			// The last argument is 1 here; onClick passes 5 only for CO in concentration mode.
			mytitle = new LinaImage(this, strdata24time, floatdata24hour, 1);
			mrectImage = new RectImage(this,intdata30day,strdata30time);
			mHsvLayout.removeAllViews();
			// Emptied before loadinglin is added below, so the same layout object is not added
			// twice.
			mLayoutdonghua.removeAllViews();
			if(!ExponentActivity.IsQsOrAqi)
			{
				mJcdName.setText(globalApp.getJcdName());
				mJcdWuzhi.setText("分指数");
				mTitleName.setText("变化趋势");
				// The chart supplies its own width through Count_W.
				mHsvLayout.addView(mytitle,mytitle.Count_W,Screen_h);
				LinearLayout layout = (LinearLayout) view
						.findViewById(R.id.loadinglin);
				mButData.setBackgroundResource(R.drawable.an_1);
				LinearLayout.LayoutParams p  = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				mLayoutdonghua.addView(layout, p);
				mNongOrFeng.setClickable(true);
				mButData.setClickable(true);
			}
			else
			{
				mJcdName.setText(globalApp.getJcdName());
				mJcdWuzhi.setText("AQI");
				// Marks bar mode so the zoom image case sends the 30-day arrays.
				Iszhuang = true;
				mTitleName.setText("空气质量指数变化趋势");
				mHsvLayout.addView(mrectImage,mrectImage.Count_W,Screen_h);
				// The bar chart shows only AQI, so the concentration and sub-index toggles are
				// disabled.
				mNongOrFeng.setClickable(false);
				mButData.setClickable(false);
			}
		}
		else if(mYdataSetList24 != null && mYdataSetList24.size() != 0)
		{
	
			strdata24time = getHour(mYdataSetList24);// 24小时监测站时
			floatdata24hour = getExp(mYdataSetList24, mstrContentFeng);// 24小时浓度或分指数
			mytitle = new LinaImage(this, strdata24time, floatdata24hour, 1);
			mrectImage = new RectImage(this);
			mHsvLayout.removeAllViews();
			mLayoutdonghua.removeAllViews();
			if(!ExponentActivity.IsQsOrAqi)
			{
				mJcdName.setText(globalApp.getJcdName());
				mJcdWuzhi.setText("分指数");
				mTitleName.setText("变化趋势");
				mHsvLayout.addView(mytitle,mytitle.Count_W,Screen_h);
				LinearLayout layout = (LinearLayout) view
						.findViewById(R.id.loadinglin);
				mButData.setBackgroundResource(R.drawable.an_1);
				LinearLayout.LayoutParams p  = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				mLayoutdonghua.addView(layout, p);
				mNongOrFeng.setClickable(true);
				mButData.setClickable(true);
			}
			else
			{
				mJcdName.setText(globalApp.getJcdName());
				mJcdWuzhi.setText("AQI");
				Iszhuang = true;
				mTitleName.setText("空气质量指数变化趋势");
				mHsvLayout.addView(mrectImage,mrectImage.Count_W,Screen_h);
				mNongOrFeng.setClickable(false);
				mButData.setClickable(false);
			}
		}
		else if(mYdataSetList30 != null && mYdataSetList30.size() != 0)
		{
			strdata30time = getDay(mYdataSetList30);// 30天时间
			intdata30day = getAqi(mYdataSetList30);// 分指数或级别
			
			mrectImage = new RectImage(this,intdata30day,strdata30time);
			mytitle = new LinaImage(this);
			mHsvLayout.removeAllViews();
			mLayoutdonghua.removeAllViews();
			if(!ExponentActivity.IsQsOrAqi)
			{
				mJcdName.setText(globalApp.getJcdName());
				mJcdWuzhi.setText("分指数");
				mTitleName.setText("变化趋势");
				mHsvLayout.addView(mytitle,mytitle.Count_W,Screen_h);
				LinearLayout layout = (LinearLayout) view
						.findViewById(R.id.loadinglin);
				mButData.setBackgroundResource(R.drawable.an_1);
				LinearLayout.LayoutParams p  = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				mLayoutdonghua.addView(layout, p);
				mNongOrFeng.setClickable(true);
				mButData.setClickable(true);
			}
			else
			{
				mJcdName.setText(globalApp.getJcdName());
				mJcdWuzhi.setText("AQI");
				Iszhuang = true;
				mTitleName.setText("空气质量指数变化趋势");
				mHsvLayout.addView(mrectImage,mrectImage.Count_W,Screen_h);
				mNongOrFeng.setClickable(false);
				mButData.setClickable(false);
			}
		}
		else
		{
			// No data: empty charts are kept for later isRun writes, and in line mode only the
			// button panel is shown.
			mytitle = new LinaImage(this);
			mrectImage = new RectImage(this);
			if(!ExponentActivity.IsQsOrAqi)
			{
				mJcdName.setText(globalApp.getJcdName());
				mJcdWuzhi.setText("分指数");
				mTitleName.setText("变化趋势");
				
				LinearLayout layout = (LinearLayout) view
						.findViewById(R.id.loadinglin);
				mButData.setBackgroundResource(R.drawable.an_1);
				LinearLayout.LayoutParams p  = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				mLayoutdonghua.removeAllViews();
				mLayoutdonghua.addView(layout, p);
			}
			else
			{
				mJcdName.setText(globalApp.getJcdName());
				mJcdWuzhi.setText("AQI");
				Iszhuang = true;
				mTitleName.setText("空气质量指数变化趋势");
				mNongOrFeng.setClickable(false);
				mButData.setClickable(false);
				// Bar mode with no data leaves both containers empty.
				mHsvLayout.removeAllViews();
				mLayoutdonghua.removeAllViews();
			}
		}
		
	}
	
	void setButBackground()
	{
		// Resets all nine pollutant buttons to their unselected images; onClick runs this first
		// and then highlights one with setBackGround.
		mButSo2.setBackgroundResource(R.drawable.so2);
		mButNo2.setBackgroundResource(R.drawable.no2);
		mButPM10.setBackgroundResource(R.drawable.pm101h1);
		mButPM1024hour.setBackgroundResource(R.drawable.pm1024h1);
		mButCO.setBackgroundResource(R.drawable.co);
		mButO31hour.setBackgroundResource(R.drawable.o31h1);
		mButO38hour.setBackgroundResource(R.drawable.o38h1);
		mButPM25.setBackgroundResource(R.drawable.pm251h1);
		mButPM2524.setBackgroundResource(R.drawable.pm2524h1);
	}
	
	/**
	 * 添加24小时浓度值
	 * 
	 * @param dataSetlist
	 * @return
	 */
	private float[] getExp(Map<String, String[]> dataSetlist, String str)
	{
		// Reads the column named str and converts each entry to float. Entries that isNumber
		// rejects become 0, so the result always has one value per row. For example, ["35", "n/a",
		// "12.5"] gives [35.0, 0.0, 12.5]. The column must be in the map.
		String[] Aqi = dataSetlist.get(str);
		float[] data = new float[Aqi.length];
		int length = Aqi.length;
		for (int i = 0; i < length; i++)
		{
			if (baseCommon.isNumber(Aqi[i]))
			{
				data[i] = Float.valueOf(Aqi[i]);
			}
			else
			{
				data[i] = 0;
			}

		}
		return data;
	}

	/**
	 * 添加AQI
	 * 
	 * @param dataSetlist
	 * @return
	 */
	private int[] getAqi(Map<String, String[]> dataSetlist)
	{
		// Same conversion as getExp for the "aqi" column, but to int. For example, ["58", "",
		// "101"] gives [58, 0, 101].
		String[] Aqi = dataSetlist.get("aqi");
		int[] data = new int[Aqi.length];
		int length = Aqi.length;
		for (int i = 0; i < length; i++)
		{
			if (baseCommon.isNumber(Aqi[i]))
			{
				data[i] = Integer.valueOf(Aqi[i]);
			}
			else
			{
				data[i] = 0;
			}

		}
		return data;
	}

	/**
	 * 添加24小时时间
	 * 
	 * @param dataSetlist
	 * @return
	 */
	private String getTime24(Map<String, String[]> dataSetlist)
	{
		// Builds one label from row 0 only, the newest row. For example, month "3", day "7" and
		// hour "14" give "3-7 14时".
		String[] time_month = dataSetlist.get("month");
		String[] time_day = dataSetlist.get("day");
		String[] time = dataSetlist.get("hour");
		return time_month[0] + "-" + time_day[0] + " " + time[0] + "时";
	}

	/**
	 * 添加获取天数据（日月份）
	 * 
	 * @param dataSetlist
	 * @return
	 */
	private String[] getDay(Map<String, String[]> dataSetlist)
	{
		// One "M月D日" label per daily row, such as "3月7日". The length comes from the month column,
		// and the day column is read at the same indexes.
		String[] time_month = dataSetlist.get("month");
		String[] time_day = dataSetlist.get("day");
		String[] time = new String[time_month.length];
		int length = time.length;
		for (int i = 0; i < length; i++)
		{
			time[i] = time_month[i] + "月" + time_day[i] + "日";
		}
		return time;
	}

	/**
	 * 添加获取小时数据
	 * 
	 * @param dataSetlist
	 * @return
	 */
	private String[] getHour(Map<String, String[]> dataSetlist)
	{
		// One "D日H时" label per hourly row, for example day "7" and hour "14" give "7日14时".
		String[] time_hour = dataSetlist.get("hour");
		String[] time_day = dataSetlist.get("day");
		int length = time_hour.length;
		String[] time = new String[length]; 
		for (int i = 0; i < length; i++)
		{
			time[i] = time_day[i] + "日" + time_hour[i] + "时";
		}
		return time;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		// Returning true makes the inflated menu show.
		return true;
	}

	// 开始加载
	public void WaitingData()
	{
		// task is non-null while a loader runs, so repeated onResume calls don't start a second
		// one. onPostExecute resets it. IsShowDialog is cleared right away, because execute
		// returns without waiting.
		IsShowDialog = true;
		if (task == null)
			task = (AsyncLoaders) new AsyncLoaders().execute("5");
		IsShowDialog = false;

	}

	/**
	 * Cleared in onPostExecute; WaitingData starts a loader only while this is null.
	 */
	private AsyncLoaders task;// 数据同步（刷新）

	/**
	 * Shows the sub-index image an_f1 when mIsShow is true, otherwise the concentration image
	 * an_n1.
	 */
	public void SetBackground()
	{
		if (mIsShow)
		{
			mNongOrFeng.setBackgroundResource(R.drawable.an_f1);
		}
		else
		{
			mNongOrFeng.setBackgroundResource(R.drawable.an_n1);
		}
	}

	@Override
	public void onClick(View v)
	{

		// Runs for every click, including the navigation ones, before the case for the view id.
		setButBackground();
		scrollview.scrollTo(0, 0);
		String str = "";
		switch (v.getId())
		{
		case R.id.mButSo2:
			// Each pollutant case sets the selection, highlights its button, updates the label,
			// picks the column key from areButtonShowint, then replaces the chart.
			IsQuan = true;
			mIsShow = true;
			int_index = 1;// 获取当前按钮的数值
			// Called after setButBackground has cleared all highlights, so only this button ends
			// up highlighted.
			setBackGround(int_index);

			mstrContentNong = "so2onehour";// 浓度
			mstrContentFeng = "so2onehouriaqi";// 分指数

			// 设置浓度或分指数字符串
			setTextGround(int_index, areButtonShowint);

			// 然后设置SO2时，浓度分指数到底显示哪一个,用判断(当前的浓度或分指数状态)
			if (areButtonShowint)
			{
				str = mstrContentFeng;
				mNongOrFeng.setBackgroundResource(R.drawable.an_f1);
			}
			else
			{
				str = mstrContentNong;
				mNongOrFeng.setBackgroundResource(R.drawable.an_n1);
			}

			if (mYdataSetList24 != null && mYdataSetList24.size() != 0)
			{
				// The old charts get isRun set to false before they are removed and replaced;
				// every chart swap in this class does the same.
				mrectImage.isRun = false;
				mytitle.isRun = false;
				mNongOrFeng.setClickable(true);
				strdata24time = getHour(mYdataSetList24);// 24小时监测站时
				floatdata24hour = getExp(mYdataSetList24, str);// 24小时浓度或分指数

				mHsvLayout.removeAllViews();	
				mTitleName.setText("变化趋势");
				mytitle = new LinaImage(this, strdata24time, floatdata24hour, 1);
				mHsvLayout.addView(mytitle,mytitle.Count_W,Screen_h);
			}
			else
			{
				mrectImage.isRun = false;
				mytitle.isRun = false;
				mHsvLayout.removeAllViews();
				// No hourly data: an empty line chart takes the place of the old one.
				mytitle = new LinaImage(this);
				mTitleName.setText("变化趋势");
				mHsvLayout.addView(mytitle,mytitle.Count_W,Screen_h);
			}

			break;
		case R.id.mButNo2:
			IsQuan = true;
			mIsShow = true;
			int_index = 2;// 获取当前按钮的数值
			setBackGround(int_index);

			mstrContentNong = "no2onehour";// 浓度
			mstrContentFeng = "no2onehouriaqi";// 分指数

			setTextGround(int_index, areButtonShowint);

			// 然后设置NO2时，浓度分指数到底显示哪一个,用判断(当前的浓度或分指数状态)
			if (areButtonShowint)
			{
				str = mstrContentFeng;
				mNongOrFeng.setBackgroundResource(R.drawable.an_f1);
			}
			else
			{
				str = mstrContentNong;
				mNongOrFeng.setBackgroundResource(R.drawable.an_n1);
			}

			if (mYdataSetList24 != null && mYdataSetList24.size() != 0)
			{
				mytitle.isRun = false;
				mrectImage.isRun = false;
				mNongOrFeng.setClickable(true);
				strdata24time = getHour(mYdataSetList24);// 24小时监测站时
				floatdata24hour = getExp(mYdataSetList24, str);// 24小时浓度或分指数

				mHsvLayout.removeAllViews();
				mTitleName.setText("变化趋势");
				mytitle = new LinaImage(this, strdata24time, floatdata24hour, 1);
				mHsvLayout.addView(mytitle,mytitle.Count_W,Screen_h);
			}
			else
			{
				mytitle.isRun = false;
				mrectImage.isRun = false;
				mHsvLayout.removeAllViews();
				mytitle = new LinaImage(this);
				mTitleName.setText("变化趋势");
				mHsvLayout.addView(mytitle,mytitle.Count_W,Screen_h);
			}
			break;
		case R.id.mButPM10:
			IsQuan = true;
			mTitleName.setText("变化趋势");
			// PM10 1h has only a concentration column. This forces concentration mode, hides and
			// disables the toggle, and leaves mstrContentFeng as it was.
			areButtonShowint = false;
			mIsShow = false;
			int_index = 3;// 获取当前按钮的数值
			setBackGround(int_index);
			// pm10 直接显示浓度值
			mNongOrFeng.setBackgroundDrawable(null);
			mNongOrFeng.setClickable(false);

			mstrContentNong = "pm10onehour";// 浓度
			setTextGround(int_index, areButtonShowint);
			str = mstrContentNong;

			if (mYdataSetList24 != null && mYdataSetList24.size() != 0)
			{
				mytitle.isRun = false;
				mrectImage.isRun = false;
				strdata24time = getHour(mYdataSetList24);// 24小时监测站时
				floatdata24hour = getExp(mYdataSetList24, str);// 24小时浓度或分指数

				mHsvLayout.removeAllViews();
				mytitle = new LinaImage(this, strdata24time, floatdata24hour, 1);
				mHsvLayout.addView(mytitle,mytitle.Count_W,Screen_h);
			}
			else
			{
				mytitle.isRun = false;
				mrectImage.isRun = false;
				mHsvLayout.removeAllViews();
				mytitle = new LinaImage(this);
				mHsvLayout.addView(mytitle,mytitle.Count_W,Screen_h);
			}
			break;
		case R.id.mButPM1024hour:
			IsQuan = true;
			mTitleName.setText("变化趋势");
			mIsShow = true;
			int_index = 4;// 获取当前按钮的数值
			setBackGround(int_index);
			// Column keys for the 24-hour PM10 values, as stored in the hourly table.
			mstrContentNong = "Pm10";// 浓度
			mstrContentFeng = "pm10iaqi";// 分指数

			setTextGround(int_index, areButtonShowint);
			// 然后设置PM10时，浓度分指数到底显示哪一个,用判断(当前的浓度或分指数状态)
			if (areButtonShowint)
			{
				str = mstrContentFeng;
				mNongOrFeng.setBackgroundResource(R.drawable.an_f1);
			}
			else
			{
				str = mstrContentNong;
				mNongOrFeng.setBackgroundResource(R.drawable.an_n1);
			}

			if (mYdataSetList24 != null && mYdataSetList24.size() != 0)
			{
				mytitle.isRun = false;
				mrectImage.isRun = false;
				mNongOrFeng.setClickable(true);
				strdata24time = getHour(mYdataSetList24);// 24小时监测站时
				floatdata24hour = getExp(mYdataSetList24, str);// 24小时浓度或分指数

				mHsvLayout.removeAllViews();
				mytitle = new LinaImage(this, strdata24time, floatdata24hour, 1);
				mHsvLayout.addView(mytitle,mytitle.Count_W,Screen_h);
			}
			else
			{
				mytitle.isRun = false;
				mrectImage.isRun = false;
				mHsvLayout.removeAllViews();
				mytitle = new LinaImage(this);
				mHsvLayout.addView(mytitle,mytitle.Count_W,Screen_h);
			}
			break;
		case R.id.mButCO:
			IsQuan = true;
			mTitleName.setText("变化趋势");
			mIsShow = true;
			int_index = 5;// 获取当前按钮的数值
			setBackGround(int_index);
			mstrContentNong = "coonehour";// 浓度
			mstrContentFeng = "coonehouriaqi";// 分指数

			setTextGround(int_index, areButtonShowint);

			// 然后设置CO时，浓度分指数到底显示哪一个,用判断(当前的浓度或分指数状态)
			if (areButtonShowint)
			{
				str = mstrContentFeng;
				mNongOrFeng.setBackgroundResource(R.drawable.an_f1);
			}
			else
			{
				str = mstrContentNong;
				mNongOrFeng.setBackgroundResource(R.drawable.an_n1);
			}

			if (mYdataSetList24 != null && mYdataSetList24.size() != 0)
			{
				mytitle.isRun = false;
				mrectImage.isRun = false;
				mNongOrFeng.setClickable(true);
				strdata24time = getHour(mYdataSetList24);// 24小时监测站时
				floatdata24hour = getExp(mYdataSetList24, str);// 24小时浓度或分指数

				mHsvLayout.removeAllViews();
				// CO sub-index uses argument 1 and CO concentration uses 5, matching the mg/m³
				// unit that setTextGround gives CO.
				if (areButtonShowint)
					mytitle = new LinaImage(this, strdata24time,
							floatdata24hour, 1);
				else
					mytitle = new LinaImage(this, strdata24time,
							floatdata24hour, 5);
				mHsvLayout.addView(mytitle,mytitle.Count_W,Screen_h);
			}
			else
			{
				mytitle.isRun = false;
				mrectImage.isRun = false;
				mHsvLayout.removeAllViews();
				mytitle = new LinaImage(this);
				mHsvLayout.addView(mytitle,mytitle.Count_W,Screen_h);
			}
			break;
		case R.id.mButO31hour:
			IsQuan = true;
			mTitleName.setText("变化趋势");
			mIsShow = true;
			int_index = 6;// 获取当前按钮的数值
			setBackGround(int_index);

			mstrContentNong = "o3onehour";// 浓度
			mstrContentFeng = "o3onehouriaqi";// 分指数

			setTextGround(int_index, areButtonShowint);
			// 然后设置O3时，浓度分指数到底显示哪一个,用判断(当前的浓度或分指数状态)
			if (areButtonShowint)
			{
				str = mstrContentFeng;
				mNongOrFeng.setBackgroundResource(R.drawable.an_f1);
			}
			else
			{
				str = mstrContentNong;
				mNongOrFeng.setBackgroundResource(R.drawable.an_n1);
			}

			if (mYdataSetList24 != null && mYdataSetList24.size() != 0)
			{
				mytitle.isRun = false;
				mrectImage.isRun = false;
				mNongOrFeng.setClickable(true);
				strdata24time = getHour(mYdataSetList24);// 24小时监测站时
				floatdata24hour = getExp(mYdataSetList24, str);// 24小时浓度或分指数

				mHsvLayout.removeAllViews();
				mytitle = new LinaImage(this, strdata24time, floatdata24hour, 1);
				mHsvLayout.addView(mytitle,mytitle.Count_W,Screen_h);
			}
			else
			{
				mytitle.isRun = false;
				mrectImage.isRun = false;
				mHsvLayout.removeAllViews();
				mytitle = new LinaImage(this);
				mHsvLayout.addView(mytitle,mytitle.Count_W,Screen_h);
			}
			break;
		case R.id.mButO38hour:
			IsQuan = true;
			mTitleName.setText("变化趋势");
			mIsShow = true;
			int_index = 7;// 获取当前按钮的数值
			setBackGround(int_index);
			mstrContentNong = "o3eighthour";// 浓度
			mstrContentFeng = "o3eighthouriaqi";// 分指数

			setTextGround(int_index, areButtonShowint);
			// 然后设置O3(8h)时，浓度分指数到底显示哪一个,用判断(当前的浓度或分指数状态)
			if (areButtonShowint)
			{
				str = mstrContentFeng;
				mNongOrFeng.setBackgroundResource(R.drawable.an_f1);
			}
			else
			{
				str = mstrContentNong;
				mNongOrFeng.setBackgroundResource(R.drawable.an_n1);
			}

			if (mYdataSetList24 != null && mYdataSetList24.size() != 0)
			{
				mytitle.isRun = false;
				mrectImage.isRun = false;
				mNongOrFeng.setClickable(true);
				strdata24time = getHour(mYdataSetList24);// 24小时监测站时
				floatdata24hour = getExp(mYdataSetList24, str);// 24小时浓度或分指数

				mHsvLayout.removeAllViews();
				mytitle = new LinaImage(this, strdata24time, floatdata24hour, 1);
				mHsvLayout.addView(mytitle,mytitle.Count_W,Screen_h);
			}
			else
			{
				mytitle.isRun = false;
				mrectImage.isRun = false;
				mHsvLayout.removeAllViews();
				mytitle = new LinaImage(this);
				mHsvLayout.addView(mytitle,mytitle.Count_W,Screen_h);
			}
			break;
		case R.id.mButPM25:
			IsQuan = true;
			mTitleName.setText("变化趋势");
			int_index = 8;// 获取当前按钮的数值
			setBackGround(int_index);
			mIsShow = false;
			mNongOrFeng.setBackgroundDrawable(null);
			mNongOrFeng.setClickable(false);

			mstrContentNong = "pm25onehour"; // 浓度

			// Like PM10 1h, PM2.5 1h has only concentration, so the mode is forced to
			// concentration for later pollutant clicks too.
			areButtonShowint = false;

			setTextGround(int_index, areButtonShowint);
			str = mstrContentNong;

			if (mYdataSetList24 != null && mYdataSetList24.size() != 0)
			{
				mytitle.isRun = false;
				mrectImage.isRun = false;
				strdata24time = getHour(mYdataSetList24);// 24小时监测站时
				floatdata24hour = getExp(mYdataSetList24, str); // 24小时浓度值

				mHsvLayout.removeAllViews();
				mytitle = new LinaImage(this, strdata24time, floatdata24hour, 1);
				mHsvLayout.addView(mytitle,mytitle.Count_W,Screen_h);
			}
			else
			{
				mytitle.isRun = false;
				mrectImage.isRun = false;
				mHsvLayout.removeAllViews();
				mytitle = new LinaImage(this);
				mHsvLayout.addView(mytitle,mytitle.Count_W,Screen_h);
			}
			break;
		case R.id.mButPM2524:
			IsQuan = true;
			mTitleName.setText("变化趋势");
			int_index = 9;// 获取当前按钮的数值
			setBackGround(int_index);
			mIsShow = true;

			// Column keys for the 24-hour PM2.5 values.
			mstrContentNong = "PM25"; // 浓度
			mstrContentFeng = "pm25iaqi"; // 分指数

			setTextGround(int_index, areButtonShowint);
			// 然后设置PM2.5时，浓度分指数到底显示哪一个,用判断(当前的浓度或分指数状态)
			if (areButtonShowint)
			{
				str = mstrContentFeng;
				mNongOrFeng.setBackgroundResource(R.drawable.an_f1);
			}
			else
			{
				str = mstrContentNong;
				mNongOrFeng.setBackgroundResource(R.drawable.an_n1);
			}

			if (mYdataSetList24 != null && mYdataSetList24.size() != 0)
			{
				mytitle.isRun = false;
				mrectImage.isRun = false;
				mNongOrFeng.setClickable(true);
				strdata24time = getHour(mYdataSetList24);// 24小时监测站时
				floatdata24hour = getExp(mYdataSetList24, str); // 24小时浓度和分指数的值
				mHsvLayout.removeAllViews();
				mytitle = new LinaImage(this, strdata24time, floatdata24hour, 1);
				mHsvLayout.addView(mytitle,mytitle.Count_W,Screen_h);
			}
			else
			{
				mytitle.isRun = false;
				mrectImage.isRun = false;
				mHsvLayout.removeAllViews();
				mytitle = new LinaImage(this);
				mHsvLayout.addView(mytitle,mytitle.Count_W,Screen_h);
			}
			break;
		// 趋势折线图
		case R.id.tide_btnline:
			// Switch to line mode: stop and drop both charts, then rebuild for SO2 sub-index.
			if (mytitle != null)
			{
				mytitle.isRun = false;
				mytitle = null;
			}
			if (mrectImage != null)
			{
				mrectImage.isRun = false;
				mrectImage = null;
			}
			mTitleName.setText("变化趋势");

			mstrContentFeng = "so2onehouriaqi";
			mstrContentNong = "so2onehour";
			int_index = 1;

			// Writes the static flag that Init and ExponentActivity read, so later screens open in
			// line mode too.
			ExponentActivity.IsQsOrAqi = false;
			Iszhuang = false;
			if(mYdataSetList24 != null && mYdataSetList24.size()!=0)
			{
			mNongOrFeng.setBackgroundResource(R.drawable.an_f1);
			mButData.setBackgroundResource(R.drawable.an);

			strdata24time = getHour(mYdataSetList24);// 24小时监测站时
			floatdata24hour = getExp(mYdataSetList24, mstrContentFeng); // 24小时浓度和分指数的值

			mButData.setBackgroundResource(R.drawable.an);
			mytitle = new LinaImage(this, strdata24time, floatdata24hour, 1);
			mHsvLayout.removeAllViews();
			mHsvLayout.addView(mytitle,mytitle.Count_W,Screen_h);
			mIsShow = true;
			SetBackground();
			mButData.setClickable(true);
			mNongOrFeng.setClickable(true);
			// mrectImage was set to null above, so this check skips the write.
			if (mrectImage != null)
				mrectImage.isRun = false;
			ExponentActivity.IsQsOrAqi = false;

			mNongOrFeng.setClickable(true);
			mImgView.setClickable(true);
			
			// Init queries again and redraws, so the chart added above is replaced by the one Init
			// builds.
			Init();
			}
			else
			{
				mytitle = new LinaImage(this);
				mHsvLayout.removeAllViews();
				mHsvLayout.addView(mytitle,mytitle.Count_W,Screen_h);
				mIsShow = true;
				SetBackground();
				mButData.setClickable(true);
				mNongOrFeng.setClickable(false);
				if (mrectImage != null)
					mrectImage.isRun = false;
				ExponentActivity.IsQsOrAqi = false;

				mNongOrFeng.setClickable(false);
				mImgView.setClickable(false);
				
				Init();
			}
			break;
		// 空气质量指数柱状图
		case R.id.setting_btnline:			
			if (mytitle != null)
			{
				mytitle.isRun = false;
				mytitle = null;
			}
			if (mrectImage != null)
			{
				mrectImage.isRun = false;
				mrectImage = null;
			}
			mTitleName.setText("空气质量指数变化趋势");
			
			// Bar mode: sets the static flag that Init reads on later resumes.
			ExponentActivity.IsQsOrAqi = true;// 标记是 空气数据还是质量指数
			if(mYdataSetList30 != null && mYdataSetList30.size()!=0)
			{
				IsQuan = true;
				Iszhuang = true;
			
				// Reuses the arrays from the last Init without a new query. They are set whenever
				// mYdataSetList30 is non-empty, because Init fills them from that same map.
				mrectImage = new RectImage(this,intdata30day,strdata30time);
				mJcdName.setText(globalApp.getJcdName());
				mJcdWuzhi.setText("AQI");
	
				// Both toggles are hidden and disabled, because the bar chart shows only AQI.
				mButData.setBackgroundDrawable(null);
				mNongOrFeng.setBackgroundDrawable(null);
				mNongOrFeng.setClickable(false);
				mButData.setClickable(false);
				mLayoutdonghua.removeAllViews();
				if (mytitle != null)
					mytitle.isRun = false;
				mHsvLayout.removeAllViews();
				mHsvLayout.addView(mrectImage,mrectImage.Count_W,Screen_h);
			}
			else
			{
				Iszhuang = true;
				mrectImage = new RectImage(this);
				mJcdName.setText(globalApp.getJcdName());
				mJcdWuzhi.setText("AQI");
	
				mButData.setBackgroundDrawable(null);
				mNongOrFeng.setBackgroundDrawable(null);
				mNongOrFeng.setClickable(false);
				mButData.setClickable(false);
				mLayoutdonghua.removeAllViews();
				if (mytitle != null)
					mytitle.isRun = false;
				mHsvLayout.removeAllViews();
				mHsvLayout.addView(mrectImage,mrectImage.Count_W,Screen_h);
			}
			
			break;
		// 空气质量指数
		case R.id.exponent_btnline:
			if (mytitle != null)
			{
				mytitle.isRun = false;
				mytitle = null;
			}
			if (mrectImage != null)
			{
				mrectImage.isRun = false;
				mrectImage = null;
			}
			// This activity finishes before the next one starts, so it leaves the back stack and
			// Back does not return here.
			finish();
			Intent intent = new Intent(this, ExponentActivity.class);
			startActivity(intent);
			break;
		// 地图
		case R.id.map_btn:
			if (mytitle != null)
			{
				mytitle.isRun = false;
				mytitle = null;
			}
			if (mrectImage != null)
			{
				mrectImage.isRun = false;
				mrectImage = null;
			}
			finish();
			Intent inten3 = new Intent();
			inten3.setClass(this, MyMapsActivity.class);
			startActivity(inten3);
			break;

		// 设置
		case R.id.setting_knowledgeline:
			if (mytitle != null)
			{
				mytitle.isRun = false;
				mytitle = null;
			}
			if (mrectImage != null)
			{
				mrectImage.isRun = false;
				mrectImage = null;
			}
			finish();
			Intent inten = new Intent();
			inten.setClass(this, SettingActivity.class);
			startActivity(inten);
			break;
		case R.id.mButData:
			// Hides the pollutant button panel, or shows it again and re-highlights the current
			// pollutant, depending on isbool.
			if (isbool)
			{
				mLayoutdonghua.removeAllViews();
				mButData.setBackgroundResource(R.drawable.an);
				isbool = false;
			}
			else
			{
				LinearLayout layout = (LinearLayout) view
						.findViewById(R.id.loadinglin);
				mButData.setBackgroundResource(R.drawable.an_1);
				LinearLayout.LayoutParams p  = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				setBackGround(int_index);
				mLayoutdonghua.removeAllViews();
				mLayoutdonghua.addView(layout, p);
				isbool = true;
			}
			break;
		case R.id.mImgViewFangdaOrXiao:
			// Opens ZoomImage with the data now on screen: the 30-day arrays in bar mode, or the
			// 24-hour arrays plus the label text in line mode. The chart is removed first, and
			// Init in onResume redraws it on return.
			if (Iszhuang)
			{
				if (mytitle != null)
				{
					mytitle.isRun = false;
				}
				if (mrectImage != null)
				{
					mrectImage.isRun = false;
				}
				mButData.setBackgroundDrawable(null);

				isbool = false;
				mHsvLayout.removeAllViews();
				IsQuan = false;

				if (mYdataSetList30 != null && mYdataSetList30.size() !=0)
				{
					Intent intent1 = new Intent();
					intent1.setClass(this, ZoomImage.class);
					intent1.putExtra("sstation", globalApp.getJcdName());
					// "biaoshi" tells ZoomImage which chart kind the extras describe.
					intent1.putExtra("biaoshi", "柱状");
					
					intent1.putExtra("intdata30day", intdata30day);
					intent1.putExtra("strdata30time",strdata30time);
					
					startActivity(intent1);
				}
				else
				{
					// Without data there is nothing to zoom, so an empty chart is put back in
					// place.
					mrectImage = new RectImage(this);
					mHsvLayout.addView(mrectImage,mrectImage.Count_W,Screen_h);
				}
			}
			else
			{
				if (mytitle != null)
				{
					mytitle.isRun = false;
				}
				if (mrectImage != null)
				{
					mrectImage.isRun = false;
				}
				mButData.setBackgroundResource(R.drawable.an);

				isbool = false;
				mHsvLayout.removeAllViews();
				
				if (mYdataSetList24 != null && mYdataSetList24.size() !=0)
				{
					Intent intent1 = new Intent();
					intent1.setClass(this, ZoomImage.class);
					intent1.putExtra("sstation", globalApp.getJcdName());
					intent1.putExtra("biaoshi", "曲线");
					// The label text goes along so the zoomed chart shows the same concentration
					// or sub-index caption and unit.
					intent1.putExtra("mJcdWuzhi", mJcdWuzhi.getText().toString());
					intent1.putExtra("floatdata24hour",floatdata24hour );
					intent1.putExtra("strdata24time", strdata24time);
					startActivity(intent1);
				}
				else
				{
					mytitle = new LinaImage(this);
					mHsvLayout.addView(mytitle,mytitle.Count_W,Screen_h);
				}
			}
			break;
		case R.id.mNongOrFeng:
			// Flips between sub-index and concentration, updates the label and the highlight, and
			// redraws the line chart from the 24-hour map.
			if (mytitle != null)
			{
				mytitle.isRun = false;
			}

			if (!areButtonShowint)
			{
				areButtonShowint = true;
			}
			else
			{
				areButtonShowint = false;
			}
			IsQuan = true;

			setBackGround(int_index);

			setTextGround(int_index, areButtonShowint);

			if (areButtonShowint) // 切换到分指数状态
			{
				// mIsShow false means the pollutant has no sub-index column, so concentration is
				// drawn even in sub-index state.
				if (mIsShow)
				{
					mNongOrFeng.setBackgroundResource(R.drawable.an_f1);
					mHsvLayout.removeAllViews();
					
					if (mYdataSetList24 != null
							&& mYdataSetList24.size() != 0)
					{
						strdata24time = getHour(mYdataSetList24);// 24小时监测站时
						floatdata24hour = getExp(mYdataSetList24,
								mstrContentFeng);// 24小时浓度或分指数

						mytitle = new LinaImage(this, strdata24time,
								floatdata24hour, 1);
						mHsvLayout.addView(mytitle,mytitle.Count_W,Screen_h);
					}
					else
					{
						mytitle = new LinaImage(this);
						mHsvLayout.addView(mytitle,mytitle.Count_W,Screen_h);
					}

				}
				else
				{
					mNongOrFeng.setBackgroundResource(R.drawable.an_n1);
					mHsvLayout.removeAllViews();

					if (mYdataSetList24 != null
							&& mYdataSetList24.size() != 0)
					{
						strdata24time = getHour(mYdataSetList24);// 24小时监测站时
						floatdata24hour = getExp(mYdataSetList24,
								mstrContentNong);// 24小时浓度或分指数
						mytitle = new LinaImage(this, strdata24time,
								floatdata24hour, 1);

						mHsvLayout.addView(mytitle,mytitle.Count_W,Screen_h); // 相当于数据刷新
					}
					else
					{
						mytitle = new LinaImage(this);
						mHsvLayout.addView(mytitle,mytitle.Count_W,Screen_h);
					}
				}
			}
			else // 切换到浓度值状态
			{
				mNongOrFeng.setBackgroundResource(R.drawable.an_n1);
				mHsvLayout.removeAllViews();

				if (mYdataSetList24 != null && mYdataSetList24.size() != 0)
				{
					strdata24time = getHour(mYdataSetList24);// 24小时监测站时
					floatdata24hour = getExp(mYdataSetList24, mstrContentNong);// 24小时浓度或分指数
					// Index 5 is CO, the only pollutant drawn with argument 5.
					if (int_index == 5)// CO
						mytitle = new LinaImage(this, strdata24time,
								floatdata24hour, 5);
					else
						mytitle = new LinaImage(this, strdata24time,
								floatdata24hour, 1);
					mHsvLayout.addView(mytitle,mytitle.Count_W,Screen_h);

				}
				else
				{
					mytitle = new LinaImage(this);
					mHsvLayout.addView(mytitle,mytitle.Count_W,Screen_h);
				}
			}
			break;
		default:
			break;
		}
	}

	// 设置当前浓度或分指数状态时指数，浓度还是分指数
	public void setTextGround(int index, boolean isbool)
	{
		// Sets the label under the station name from the pollutant and mode. Indexes 3 and 8
		// always show concentration, CO uses mg/m³ and the rest use ug/m³.
		switch (index)
		{
		case 1:
			if (isbool)
			{
				mJcdWuzhi.setText("分指数");
			}
			else
			{
				mJcdWuzhi.setText("浓度值  单位:ug/m³");
			}
			break;
		case 2:
			if (isbool)
			{
				mJcdWuzhi.setText("分指数");
			}
			else
			{
				mJcdWuzhi.setText("浓度值  单位:ug/m³");
			}
			break;
		case 3:
			mJcdWuzhi.setText("浓度值  单位:ug/m³");
			break;
		case 4:
			if (isbool)
			{
				mJcdWuzhi.setText("分指数");
			}
			else
			{
				mJcdWuzhi.setText("浓度值  单位:ug/m³");
			}
			break;
		case 5:
			if (isbool)
			{
				mJcdWuzhi.setText("分指数");
			}
			else
			{
				mJcdWuzhi.setText("浓度值  单位:mg/m³");
			}
			break;
		case 6:
			if (isbool)
			{
				mJcdWuzhi.setText("分指数");
			}
			else
			{
				mJcdWuzhi.setText("浓度值  单位:ug/m³");
			}
			break;
		case 7:
			if (isbool)
			{
				mJcdWuzhi.setText("分指数");
			}
			else
			{
				mJcdWuzhi.setText("浓度值  单位:ug/m³");
			}
			break;
		case 8:
			mJcdWuzhi.setText("浓度值  单位:ug/m³");
			break;
		case 9:
			if (isbool)
			{
				mJcdWuzhi.setText("分指数");
			}
			else
			{
				mJcdWuzhi.setText("浓度值  单位:ug/m³");
			}
			break;
		default:
			break;
		}
	}

	public void setBackGround(int index)
	{
		// Highlights only the selected button and leaves the others as they are, so callers reset
		// them first.
		switch (index)
		{
		case 1:
			mButSo2.setBackgroundResource(R.drawable.so2a);
			break;
		case 2:
			mButNo2.setBackgroundResource(R.drawable.no2a);
			break;
		case 3:
			mButPM10.setBackgroundResource(R.drawable.pm101h2);
			break;
		case 4:
			mButPM1024hour.setBackgroundResource(R.drawable.pm1024h2);
			break;
		case 5:
			mButCO.setBackgroundResource(R.drawable.coa);
			break;
		case 6:
			mButO31hour.setBackgroundResource(R.drawable.o31h2);
			break;
		case 7:
			mButO38hour.setBackgroundResource(R.drawable.o38h2);
			break;
		case 8:
			mButPM25.setBackgroundResource(R.drawable.pm251h2);
			break;
		case 9:
			mButPM2524.setBackgroundResource(R.drawable.pm2524h2);
			break;
		default:
			break;
		}
	}

	public void setBackGround2()
	{
		 
		// Same reset as setButBackground; Init calls this one.
		mButSo2.setBackgroundResource(R.drawable.so2);
		mButNo2.setBackgroundResource(R.drawable.no2);
		mButPM10.setBackgroundResource(R.drawable.pm101h1);
		mButPM1024hour.setBackgroundResource(R.drawable.pm1024h1);
		mButCO.setBackgroundResource(R.drawable.co);
		mButO31hour.setBackgroundResource(R.drawable.o31h1);
		mButO38hour.setBackgroundResource(R.drawable.o38h1);
		mButPM25.setBackgroundResource(R.drawable.pm251h1);
		mButPM2524.setBackgroundResource(R.drawable.pm2524h1);
	}
	
	public String GetCurentTimeBefore(String leibie, int longtime)
	{
		// Shifts the current time by longtime units: "D" days, "M" minutes, "H" hours; any other
		// leibie leaves it unshifted. A negative value goes back, so ("H", -2) at 01:30:00 gives
		// 23:30:00 on the previous day.
		Calendar cal2 = java.util.Calendar.getInstance();
		if (leibie.equals("D"))
			cal2.add(java.util.Calendar.DATE, longtime);
		else if (leibie.equals("M"))
			cal2.add(java.util.Calendar.MINUTE, longtime);
		else if (leibie.equals("H"))
			cal2.add(java.util.Calendar.HOUR, longtime);
		int year2 = cal2.get(Calendar.YEAR);
		// Calendar months count from 0, hence the +1; for example MONTH 2 becomes "03" after
		// padding.
		String month2 = "" + (cal2.get(Calendar.MONTH) + 1);
		// Each field shorter than two digits gets a leading zero, giving the fixed "yyyy-MM-dd
		// HH:mm:ss" shape.
		if (Integer.parseInt(month2) < 10)
		{
			month2 = "0" + month2;
		}
		String day2 = "" + cal2.get(Calendar.DAY_OF_MONTH);
		if (Integer.parseInt(day2) < 10)
		{
			day2 = "0" + day2;
		}
		String hours2 = (cal2.get(Calendar.HOUR_OF_DAY) % 24) + "";
		if (Integer.parseInt(hours2) < 10)
		{
			hours2 = "0" + hours2;
		}
		String minte2 = cal2.get(Calendar.MINUTE) + "";
		if (Integer.parseInt(minte2) < 10)
		{
			minte2 = "0" + minte2;
		}
		String time2 = cal2.get(Calendar.SECOND) + "";
		if (Integer.parseInt(time2) < 10)
		{
			time2 = "0" + time2;
		}
		String num1 = year2 + "-" + month2 + "-" + day2 + " " + hours2 + ":"
				+ minte2 + ":" + time2;
		return num1;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// The view fields are not set to null here, unlike onPause.
		if (mytitle != null)
		{
			mytitle.isRun = false;
		}
		if (mrectImage != null)
		{
			mrectImage.isRun = false;
		}

	}
	@Override
	protected void onPause()
	{
		super.onPause();
 
		// Both charts are stopped and set to null here; onStart recreates empty ones before the
		// next onResume.
		if (mytitle != null)
		{
			mytitle.isRun = false;
			mytitle = null;
		}
		if (mrectImage != null)
		{
			mrectImage.isRun = false;
			mrectImage = null;
		}
		
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		 
		// Runs on the main thread after both data reads finish, so Init can redraw with fresh data
		// from SO2 sub-index.
		mstrContentFeng = "so2onehouriaqi";
		mstrContentNong = "so2onehour";
		int_index = 1;
	
		// Cleared before Init, which sets it to true again if the static flag still asks for bar
		// mode.
		Iszhuang = false;
		
		Init();// 渲染所有控件
		
		return true;
	}
	
	/**
	 * Background wait for the application-wide hourly and daily reads; the result code decides
	 * what onPostExecute does.
	 */
	class AsyncLoaders extends AsyncTask<String, Integer, Integer>
	{
		private boolean showing = false;
		DataSetList dataSetlist, dataSetlist30;
		private int flag2 = -1;

		@Override
		protected void onPreExecute()
		{
		}

		@Override
		protected Integer doInBackground(String... params)
		{
			// Only the "5" request waits. Any other request returns flag2, which is -1, and
			// onPostExecute shows the communication error toast.
			if ("5".equals(params[0]))
			{
				showing = true;
				boolean Reading = true;

				// 等待24小时和30天数据都读取完成
				while (Reading)
				{
					// Loops until both reading flags are true, then returns 3.
					if (globalApp.isReading24() && globalApp.isReading30())
						return 3;
					else
					{
						continue;
					}
				}
			}
			return flag2;
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			// Cleared first, so a later WaitingData can start a new loader whatever the result.
			task = null;

			if (result == -1)
			{
				Toast.makeText(TideActivity.this, "通讯障碍", Toast.LENGTH_LONG)
						.show();
			}
			else if (result == 3)
			{
				// Removes the placeholder so the next Init shows an empty time.
				mTime_str24 = "";
				msg = new Message();
				// onPostExecute runs on the main thread, so this Handler is bound to it and calls
				// handleMessage there. The new thread only posts msg through handrun.
				handler = new Handler(TideActivity.this);
				new Thread(handrun).start();
			}
			
		}
	}

}
