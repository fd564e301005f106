/*
 * Hosts one swipeable page per saved monitoring station and refreshes the local air-quality tables
 * from a remote service. On creation it reads the station list from the local stationName table,
 * seeding 城区 when the table is empty. It starts an embedded ExponentActivityP for each station
 * through a LocalActivityManager and shows their decor views in a ViewPager, with one indicator
 * dot per page. The refresh button compares the newest stored hourly and daily rows with the
 * current GMT+8 time, picks a request code per table, and launches AsyncLoaders tasks that
 * download, insert, prune and deduplicate Hour_CityAir and Day_CityAir. The shown station is kept
 * in the shared GlobalApplication as jcdName, updated on page selection and saved on pause, so a
 * rebuild after refresh reopens the same page.
 */
package com.daldatra.wuhanair.activity;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldatra.android.text.Info;
import com.daldatra.android.util.common.CommonUtil;
import com.daldatra.android.util.common.DataSetList;
import com.daldatra.android.util.common.DbHelper;
import com.daldatra.android.util.common.DbUtilImplement;
import com.daldatra.android.util.interfa.BaseCommonUtil;
import com.daldatra.android.util.interfa.DbLocalUtil;
import com.daldatra.wuhanair.R;
import com.daldatra.wuhanair.exception.GlobalApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * 应用主活动. 包含站点列表、刷新、ViewPager滑动切换站点
 */
public class ExponentActivity extends Activity implements View.OnClickListener {

	/**
	 * Host for the embedded station pages, created in single mode so only one child activity is
	 * resumed at a time.
	 */
	LocalActivityManager manager = null;
	private Button stationAdd_btn = null;
	
	private Button cityHome_btn = null;
	private Button arroundcity_btn = null;
	private ImageView refesh_btn = null;

	private ViewPager viewPager;

	/**
	 * Station names in cursor order; index k here is page k in pageViews and dot k in imageViews.
	 */
	private ArrayList<String> stationNameList = null;
	/**
	 * Station to open on; becomes an empty string when no extra is given, which matches no entry
	 * in initData.
	 */
	private String stationName = null;
	/**
	 * Index of the page shown first. It is not reset between rebuilds, so when stationName matches
	 * no entry it keeps its previous value (0 on the first build).
	 */
	private int nameIndex = 0;
 	private ArrayList<View> pageViews;
 	
	private ViewGroup viewPics, viewPoints;
 	private ImageView imageView, imageViews[];
 
 	private GuidePageAdapter viewPageAdapter;
 
	private TextView tongbu = null;
 	private GlobalApplication g;
	/**
	 * Up to three refresh tasks: slot 0 is always started, slots 1 and 2 only when their table
	 * needs data, otherwise they stay null.
	 */
	private AsyncLoaders[] task;
	private boolean is_has_push = false;
	private String msgTitle,msgConent;
	private DbLocalUtil dbUtil;
	private BaseCommonUtil baseCommon;
	/**
	 * 24小时报表与30日报表更新所用的时间
	 */
	String intNowyear24, intNowmonth24, intNowday24, intNowhour24;
	/**
	 * Newest stored hour row as strings without leading zeros, filled by the refresh handler.
	 */
	String intYesyear24, intYesmonth24, intYesday24, intYeshour24;
	/**
	 * Date 48 hours back, set by getDeleteTime and read by getDelete_where24.
	 */
	String intYesyear48, intYesmonth48, intYesday48;
	/**
	 * Hour gap between now and the newest stored hour. Before the hour task starts it is replaced
	 * by the newest stored hour plus one, and that value is what the "24" request sends.
	 */
	int intIndexhour24 = 0;

	String intNowyear30, intNowmonth30, intNowday30, intNowhour30;
	/**
	 * Newest stored Day_CityAir date, used both for the gap and as the request start.
	 */
	String intYesyear30, intYesmonth30, intYesday30, intYeshour30;
	/**
	 * Year and month 60 days back, the cutoff used by getDelete_where30.
	 */
	String intYesyear60, intYesmonth60;
	/**
	 * Day gap to the newest stored day, later replaced by that day plus one before the day task
	 * runs.
	 */
	int intIndexDay30 = 0;
	public static boolean IsQsOrAqi = false;
	public static boolean isChange = false;
	/**
	 * Pruning statements built by getDelete_where24/30 and run by the tasks after each insert;
	 * either may stay an empty string.
	 */
	String where_delete24 = "";
	String where_delete60 = "";
	/**
	 * For each (sstation, year, month, day, hour) group with duplicates, only the row with the
	 * highest rowid is kept; groups with a single row are left alone. Rows inserted later normally
	 * get higher rowids, so the fresh download survives.
	 */
	private String dele_chongfuHour = "delete from Hour_CityAir where rowid not in (select max(rowid)  from "
			+ "Hour_CityAir group by sstation,year,month,day,hour having count(*)>1) and rowid not in (select rowid from "
			+ " Hour_CityAir  group by sstation,year,month,day,hour having count(*)=1)";
	/**
	 * Same deduplication for Day_CityAir, grouped by station and date without the hour.
	 */
	private String dele_chongfuDay = "delete from Day_CityAir where rowid not in (select max(rowid)  from "
			+ "Day_CityAir group by sstation,year,month,day having count(*)>1) and rowid not in (select rowid from "
			+ " Day_CityAir  group by sstation,year,month,day having count(*)=1)";
 	/**
 	 * Read in the refresh handler: when 1, both report tasks start without the gap checks.
 	 */
 	private int mIs_shuoming = 0;//0是不需要说明 1是需要说明
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exponentmain);
		baseCommon=new CommonUtil();
		dbUtil=new DbUtilImplement();
		Intent intentq = getIntent();
		// Push extras are only stored here; initData forwards them to the first page.
		is_has_push = intentq.getBooleanExtra("is_Has_Push", false);
		if(is_has_push){
			//有推送时
			 msgTitle=intentq.getStringExtra("msgTitle");
			 msgConent=intentq.getStringExtra("msgContent");
		}
		 
		
		manager = new LocalActivityManager(this, true);	
		// Forwards the saved state to the manager before initData starts any embedded page.
		manager.dispatchCreate(savedInstanceState);
		// Order matters: findID sets g and the views, getStationName fills the list, initData
		// needs both, and setListen needs pageViews and nameIndex from initData.
		findID();
		getStationName();
		initData();
		setListen();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Saves the shown station under key jcdName in the wuhan_data preferences; commit writes
		// before returning.
		super.onPause();
		// 记住当前显示的站点; 各站点页面本身不会收到onPause
		getSharedPreferences("wuhan_data", MODE_PRIVATE).edit().putString("jcdName", g.getJcdName()).commit();
	}

	void findID() {
		// 在viewPoints中挂载移动指针的点,利用imageView指针指向
		viewPoints = (ViewGroup) findViewById(R.id.viewGroup);
		// 在viewPager中完成页面的混入加载
		viewPager = (ViewPager) findViewById(R.id.guidePages);
		stationNameList = new ArrayList<String>();
		stationAdd_btn = (Button) findViewById(R.id.stationadd_btn);
		
		//跳转到城市的首页
		cityHome_btn=(Button)findViewById(R.id.city_home);
		// The city-home and surrounding-city buttons are hidden here but still get click handlers
		// below.
		cityHome_btn.setVisibility(View.GONE);
		arroundcity_btn=(Button)findViewById(R.id.arroundcity);
		arroundcity_btn.setVisibility(View.GONE);
		refesh_btn = (ImageView) findViewById(R.id.resetup);
		tongbu = (TextView) findViewById(R.id.tongbu);
	 	// g is used by initData, the page listener and every task, so it has to be set here first.
	 	g = (GlobalApplication) getApplication();
		stationAdd_btn.setOnClickListener(this);
		
		cityHome_btn.setOnClickListener(this);
		refesh_btn.setOnClickListener(this);
		
		arroundcity_btn.setOnClickListener(this);
	}

	/**
	 * 获取站点名的列表，同时获取起始点stationName
	 */
	private void getStationName() {
		stationName = getIntent().getStringExtra("stationName");
		if(stationName==null)
			stationName="";
		stationNameList.clear();
		DbHelper db=new DbHelper(this);
		Cursor cur=db.query(null, "stationName");
		// With rows, each name is appended in cursor order; otherwise the default station is
		// written to the table and used alone, so the list is never empty when initData runs.
		if(cur.moveToFirst()){
			do{
				stationNameList.add(cur.getString(cur.getColumnIndexOrThrow("stationName")).toString());
			}while(cur.moveToNext());
			cur.close();
			db.close();
		}else{
			//如果数据库没有站点名时，默认选择城区站
			ContentValues values=new ContentValues();
			values.put("stationName", "城区");
			db.InsertData(values, "stationName");
			cur.close();
			db.close();
			stationNameList.add("城区");
		}
	}

	/**
	 * 为每个站点启动ExponentActivityP并取得其界面，同时生成页面指示点
	 */
	private void initData() {
		// Clears old dots and pages so repeated rebuilds after a refresh do not pile up views.
		viewPoints.removeAllViews();
		pageViews = new ArrayList<View>();
		pageViews.clear();
		int size = stationNameList.size();
		Intent[] itent = new Intent[size];
  		for (int k = 0; k < size; k++) {
			itent[k] = new Intent(this, ExponentActivityP.class);
			// Only the first page gets the push title and content, whichever station is selected.
			if(k==0&&is_has_push){
				//第一个页面，且是推送的
				itent[k].putExtra("is_Has_Push", true);
				itent[k].putExtra("msgTitle", msgTitle);
				itent[k].putExtra("msgContent", msgConent); 
			}
 			// If a name appears twice, the last matching index wins.
 			if (stationName.equals(stationNameList.get(k))) {
 				//当前的页面正好是上次所停留的页面
				nameIndex = k;
			}
			itent[k].putExtra("stationName", stationNameList.get(k));
 			// Child ids are the page positions, e.g. "A0", "A1"; the page view is the child's
 			// decor view.
 			pageViews.add(getView("A" + k, itent[k]));
		}
		// Publishes the initial station so onPause and the pages see it before any swipe.
		g.setJcdName(stationNameList.get(nameIndex));
		// 创建imageViews数组,大小是要显示的页面的数量
		imageViews = new ImageView[pageViews.size()];
		for (int i = 0; i < pageViews.size(); i++) {
			imageView = new ImageView(ExponentActivity.this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
			imageView.setPadding(20, 0, 20, 0);
			imageViews[i] = imageView;
			// With three stations and nameIndex 1, dots 0 and 2 are dark and dot 1 is light.
			if (i == nameIndex) {
				// 当前站点对应的小圆点是选中状态，其他不是
				imageViews[i]
						.setBackgroundResource(R.drawable.current_page_light);
 			} else {
				imageViews[i].setBackgroundResource(R.drawable.current_page_dark);
			}
			viewPoints.addView(imageViews[i]);
		}
	}

	/**
	 * 设置监听viewPager内容变化的监听移动事件,以及加载界面内容
	 */
	private void setListen() {
 		// A new adapter on every rebuild makes the pager drop the old pages; getItemPosition
 		// returning POSITION_NONE also marks every page for recreation on a data change.
 		viewPageAdapter = new GuidePageAdapter();
		viewPager.setAdapter(viewPageAdapter);
		// Called after setAdapter so the saved station is the first page shown.
		viewPager.setCurrentItem(nameIndex);
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
	}

	/**
	 * 通过getDecorView的方式完成对另一个activity的页面取得
	 */
	private View getView(String id, Intent intent) {
		// Starts the child under this id and returns its window's decor view, which becomes a
		// ViewPager page.
		return manager.startActivity(id, intent).getDecorView();
	}
  	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.stationadd_btn:
			Intent inten4 = new Intent();
			inten4.setClass(ExponentActivity.this, StationManager.class);
			startActivity(inten4);
			ExponentActivity.this.overridePendingTransition(R.anim.in_from_up,
					R.anim.out_to_up);
			break;
			
		case R.id.city_home:
			Intent inten5 = new Intent();
			inten5.setClass(ExponentActivity.this, StationListActivity.class);
			startActivity(inten5);
			ExponentActivity.this.overridePendingTransition(R.anim.in_from_down,
					R.anim.out_to_down);
			break;
		case R.id.arroundcity:
			Intent intent6 = new Intent();
			intent6.setClass(ExponentActivity.this, AroundCityActivity.class);
			startActivity(intent6);
			ExponentActivity.this.overridePendingTransition(R.anim.in_from_down,
					R.anim.out_to_down);
			break;
		case R.id.resetup:
			//刷新
			 Animation operatingAnim = AnimationUtils.loadAnimation(this,
			 R.anim.resetup);		 
			LinearInterpolator lin = new LinearInterpolator();
			operatingAnim.setInterpolator(lin);
 			// The spinner and the disabled button block a second refresh while one runs.
 			// onPostExecute re-enables the button only for result 0 or -1, and only the login task
 			// returns those.
 			refesh_btn.setImageResource(R.drawable.ret_ups);
 			refesh_btn.startAnimation(operatingAnim);
			refesh_btn.setClickable(false);
  		 	String sql_24 = "";
			String sql_30 = "";
			// Both reading flags are raised before the checks and lowered when either table is
			// empty; every task branch sets its flag back to true.
			g.setReading24(true);
			g.setReading30(true);
			// The cutoff dates have to exist before getDelete_where24/30 run further down.
			getDeleteTime();
			//先查询24小时向导页的最新时间
			String YesTime24 = "";
			String YesTime30 = "";
			// The casts make the order numeric, so month 10 sorts after month 9 even when the
			// values are stored as text; limit 1 keeps only the newest row.
			Map<String, String[]> data = dbUtil.queryData(this,"select * from Hour_CityAir"
					+ " order by cast(year as int) desc,cast(month as int) desc,cast(day as int) desc,cast(hour as int) desc limit 1");
			// Empty table: start from 30 days ago, which gives a gap far above 23 hours and
			// selects "240".
			if (data == null) {
				//检测不到数据时，默认从30天之前开始
				 YesTime24 = GetCurentTimeBefore("D", -30);//默认是30天之前
				 g.setReading24(false);
				 g.setReading30(false);
				// Offsets follow the yyyy-MM-dd HH:mm:ss layout; Integer.valueOf drops leading
				// zeros, so month "03" becomes "3" and compares equal to the unpadded now-fields
				// below.
				intYesyear24 = Integer.valueOf(YesTime24.substring(0, 4)) + "";
				intYesmonth24 = Integer.valueOf(YesTime24.substring(5, 7)) + "";
				intYesday24 = Integer.valueOf(YesTime24.substring(8, 10))+ "";
				intYeshour24 = Integer.valueOf(YesTime24.substring(11, 13))+ "";
 			} else {
  				// The map is keyed by column name; index 0 is the single newest row.
  				String[] year = data.get("year");
				String[] month = data.get("month");
				String[] day = data.get("day");
				String[] hour = data.get("hour");
				intYesyear24 = year[0] + "";
				intYesmonth24 = month[0] + "";
				intYesday24 = day[0] + "";
				intYeshour24 = hour[0] + "";
 				// getTwoDay parses only up to the hour, so the ":00:00" suffix does not change the
 				// gap.
 				YesTime24 = year[0] + "-" + month[0] + "-" + day[0]  + " " + hour[0]+":00:00";
			}
			// 查询30日报表
 			data = dbUtil.queryData(this,"select * from Day_CityAir "
					+ " order by cast(year as int) desc,cast(month as int) desc,cast(day as int) desc limit 1");
			// Empty day table: the default start 30 days back normally gives a gap above 29 days
			// and selects "300".
			if (data == null) {
				YesTime30 = GetCurentTimeBefore("D", -30);
				g.setReading24(false);
				g.setReading30(false);
				intYesyear30 = Integer.valueOf(YesTime30.substring(0, 4)) + "";
				intYesmonth30 = Integer.valueOf(YesTime30.substring(5, 7)) + "";
				intYesday30 = Integer.valueOf(YesTime30.substring(8, 10))+ "";
  			} else {
 				String[] year = data.get("year");
				String[] month = data.get("month");
				String[] day = data.get("day");
 
				intYesyear30 = year[0] + "";
				intYesmonth30 = month[0] + "";
				intYesday30 = day[0] + "";
  				YesTime30 = year[0] + "-" + month[0] + "-" + day[0] + " " + "00:00:00";
 
			 
			}
			// 获取当前时间
			String NowTime = getNetworkTime();
			// Current time comes from getDateTime in GMT+8; e.g. hour "09" becomes intNowhour24
			// "9".
			intNowyear24 = Integer.valueOf(NowTime.substring(0, 4)) + "";
			intNowmonth24 = Integer.valueOf(NowTime.substring(5, 7)) + "";
			intNowday24 = Integer.valueOf(NowTime.substring(8, 10)) + "";
			intNowhour24 = Integer.valueOf(NowTime.substring(11, 13))+ "";
 			//判断超过30日报表
 			if (getTwoDay(NowTime, YesTime30,24) > 29) {
 				//超过30，则需要重新下载
 				 
 				intIndexDay30 = (int) getTwoDay(NowTime, YesTime30,24);
 				// A gap over 29 days selects "300", a full download that sends no date parameters.
 				sql_30 = "300";
 				 
 			} else {
 				// Within 29 days the code is "30", which sends the newest stored year and month
 				// plus the day index.
 				intIndexDay30 = (int) getTwoDay(NowTime, YesTime30,24);
 				//判断是否是今天的30天报表已经更新
 				sql_30 = "30";
 				// Narrowed to "301" when the newest stored day is in the current year and month;
 				// e.g. newest day 12 with a gap of 3 days gives "301" with start 13.
 				if (intYesyear30.equals(intNowyear24)
						&& intYesmonth30.equals(intNowmonth24)) {
					// 当年月相等时 查询日期
 					  sql_30 = "301";
 				}
 			}
	 			//再判断24小时向导报表
				if (getTwoDay(NowTime, YesTime24, 1) > 23) {
					// A gap over 23 hours selects "240", the full hourly download.
					intIndexhour24 =(int) getTwoDay(NowTime, YesTime24, 1);
					sql_24 = "240";
				} else {
					intIndexhour24 =(int) getTwoDay(NowTime, YesTime24, 1);
					sql_24 = "24";
					// Within 23 hours the code is "24", narrowed to "241" when the newest stored
					// hour is on today's date.
					if (intYesyear24.equals(intNowyear24)
							&& intYesmonth24.equals(intNowmonth24)
							&& intYesday24.equals(intNowday24)) {
	 					if (intYeshour24.equals(intNowhour24)) {
	 						// The newest stored hour equals the current hour, so the gap is forced
	 						// to 1 and the hour task below is skipped.
	 						intIndexhour24 = 1;
	 					}
	 					sql_24 = "241";
	 				 
	 				}			 
				}
 			 
		  // Each task runs doInBackground with its code and reports back in onPostExecute.
		  task = new AsyncLoaders[3];//下载站点的各数据的父任务
		for (int i = 0; i < task.length; i++) {
			switch (i) {
			case 0:
				// The login task always runs; it refreshes hour_one and is the only task whose
				// result re-enables the button and rebuilds the pages.
				task[0] = (AsyncLoaders) new AsyncLoaders().execute("login");// 登陆
				break;
			case 1:
				//24小时的
				if(mIs_shuoming==1){

					task[1] = (AsyncLoaders) new AsyncLoaders().execute(sql_24);
				}else{
					// A gap of 0 or 1 means the table is current and no hour task starts;
					// otherwise the value sent becomes the newest stored hour plus one, e.g.
					// newest hour 7 and gap 3 give 8.
					if (intIndexhour24 > 1) {
						intIndexhour24 = Integer.valueOf(intYeshour24) + 1;
						getDelete_where24();// 获取删除条件
						task[1] = (AsyncLoaders) new AsyncLoaders().execute(sql_24);
					}
				}
				
				break;
			case 2:
				if(mIs_shuoming==1){
					task[2] = (AsyncLoaders) new AsyncLoaders().execute(sql_30);
				}else{
				// Same rule for days: newest stored day 12 and gap 3 give intIndexDay30 13.
				if (intIndexDay30 > 1) {
					intIndexDay30 = Integer.valueOf(intYesday30) + 1;
					getDelete_where30();
 					task[2] = (AsyncLoaders) new AsyncLoaders().execute(sql_30);
				}
				}
				break;
			default:
				break;
			}
		}

			// Ends the refresh case of the outer switch.
			break;
		default:
			break;
		}
	}

	/**
	 * 根据60天前的日期给出30日报表的删除条件
	 */
	public void getDelete_where30() {
		// Needs getDeleteTime for the 60-day fields and the refresh handler for intNowyear24;
		// year_count is the year before the cutoff year.
		int month_count = Integer.valueOf(intYesmonth60), year_count = Integer
				.valueOf(this.intYesyear60) - 1;
		// Cutoff in the current year: delete rows whose month is below the cutoff month, e.g.
		// cutoff month 4 deletes months 1 to 3.
		if (intYesyear60.equals(intNowyear24)) {
			where_delete60 = "delete from Day_CityAir where cast(month as int)<"+ month_count;
		} else {
			// Cutoff in an earlier year with month above 1: delete every year up to year_count;
			// with cutoff month 1 the statement stays empty.
			if (month_count > 1) {
				where_delete60 = "delete from Day_CityAir"
						+ " where cast(year as int) between 0 and "+ year_count;
			} else {
				where_delete60 = "";
			}
		}
	}

	/**
	 * 根据两天前的日期给出24小时报表的删除条件
	 */
	public void getDelete_where24() {
		// Needs getDeleteTime for the 48-hour fields and the refresh handler for the current-date
		// fields; year_count is the year before the cutoff year.
		int day_count = Integer.valueOf(intYesday48), month_count = Integer
				.valueOf(intYesmonth48), year_count = Integer
				.valueOf(intYesyear48) - 1;
		// Same year and month: delete days below the cutoff day, e.g. cutoff day 10 deletes days 1
		// to 9.
		if (intYesyear48.equals(intNowyear24)) {
			// 相同的年份时,则下面判断月份
			if (intYesmonth48.equals(intNowmonth24)) {
				// 月份也相同
				where_delete24 = "delete from Hour_CityAir where cast(day as int)<"
						+ day_count;
			} else {
				// 月份不同
				int now_Day = Integer.valueOf(intNowday24);
				// Cutoff in the previous month: delete months below it, except on day 1, when the
				// statement stays empty.
				if (now_Day > 1) {
					where_delete24 = "delete from Hour_CityAir where cast(month as int)<"+ month_count;
				} else {
					where_delete24 = "";
				}
			}
		} else {
			// 不同的年份时,则判断月份
			if (month_count > 1) {
				where_delete24 = "delete from Hour_CityAir where cast(year as int) between 0 and "+ year_count;
			} else {
				int now_Day = Integer.valueOf(intNowday24);
				if (now_Day > 1) {
					where_delete24 = "delete from Hour_CityAir where cast(year as int) between 0 and "+ year_count;
				} else {
					where_delete24 = "";
				}
			}
		}
	}

	/**
	 * 设置删除表格数据的时间 主要是24小时向导页表、30日向导页表
	 */
	public void getDeleteTime() {
		// 设置两天前的数据删除
		String YesTime48 = GetCurentTimeBefore("D", -2);// 2天前的时间
		String YesTime60 = GetCurentTimeBefore("D", -60);// 60天前的时间
		// Same substring layout as the refresh handler; the stored values are unpadded strings.
		intYesyear48 = Integer.valueOf(YesTime48.substring(0, 4)) + "";
		intYesmonth48 = Integer.valueOf(YesTime48.substring(5, 7)) + "";
		intYesday48 = Integer.valueOf(YesTime48.substring(8, 10)) + "";
		intYesyear60 = Integer.valueOf(YesTime60.substring(0, 4)) + "";
		intYesmonth60 = Integer.valueOf(YesTime60.substring(5, 7)) + "";
	}
	/**
	 * 当前时间（东八区）
	 * @return
	 */
	public String getNetworkTime() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Yields the GMT+8 time as yyyy-MM-dd HH:mm:ss through getDateTime with offset 0.
		String time = getDateTime(0);
 		return time;
	}
	/**
	 * 按东八区减去offset小时的时区，返回 yyyy-MM-dd HH:mm:ss 格式的时间
	 */
	private  String getDateTime(int offset) {//中国时区
 		// The zone id is "GMT+" followed by 8 minus offset, e.g. offset 0 gives GMT+8 and offset 3
 		// gives GMT+5.
 		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+"+(8-offset)));
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		int second = c.get(Calendar.SECOND);
		// Each field starts as "0"; values below 10 get their digit appended ("0" + 7 = "07") and
		// others replace it, so every field has two digits.
		String tempSecond = "0";
		String tempMinute = tempSecond;
		String tempHour = tempSecond;
		String tempDay = tempSecond;
		String tempMonth = tempSecond;
		if(month<10){
			tempMonth+=month;
		}else{
			tempMonth=String.valueOf(month);
		}
		if(day<10){
			tempDay+=day;
		}else{
			tempDay=String.valueOf(day);
		}
		if(hour<10){
			tempHour+=hour;
		}else{
			tempHour=String.valueOf(hour);
		}
		if(minute<10){
			tempMinute+=minute;
		}else{
			tempMinute=String.valueOf(minute);
		}
		if(second<10){
			tempSecond+=second;
		}else{
			tempSecond=String.valueOf(second);
		}
 		StringBuffer sb = new StringBuffer();
		// 年
		sb.append(year).append("-");
		// 月
		sb.append(tempMonth).append("-");
		// 日
		sb.append(tempDay).append(" ");
		// 时
		sb.append(tempHour).append(":");
		// 分
		sb.append(tempMinute).append(":");
		// 秒
		sb.append(tempSecond);
		return sb.toString();

	}
	

	/**
	 * 计算两个时间之差，Isday为24时单位是天，为1时单位是小时
	 * @param sj1
	 * @param sj2
	 * @return long
	 */
	public static long getTwoDay(String sj1, String sj2,int Isday) {
		// The pattern stops at the hour, so parse reads only the leading date and hour and ignores
		// minutes and seconds.
		SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd HH");
		long day = 0;
		try {
			Date date = myFormatter.parse(sj1);
			Date mydate = myFormatter.parse(sj2);
 			// Integer division truncates: Isday 24 divides by 86,400,000 ms for whole days, Isday
 			// 1 gives whole hours, e.g. a 50-hour gap is 2 days or 50 hours. A parse failure
 			// leaves 0.
 			day = (date.getTime() - mydate.getTime())/ (Isday*60 * 60 * 1000);
		} catch (Exception e) {
		}
		return day;
	}

	/**
	 * 参数类型 “D” 天 ，“M”分钟 ，“H”小时 参数 longTime 对应的时间 输出相应时间和方便的显示
	 * 
	 * @param leibie
	 * @param longtime
	 * @return
	 */
	public String GetCurentTimeBefore(String leibie, int longtime) {

		// Uses the device's default zone; an unknown leibie leaves the time unshifted, and a
		// negative longtime moves back, e.g. ("D", -2) gives two days ago.
		Calendar cal2 = Calendar.getInstance();
		if (leibie.equals("D")) {
			cal2.add(Calendar.DATE, longtime);
		} else if (leibie.equals("M")) {
			cal2.add(Calendar.MINUTE, longtime);
		} else if (leibie.equals("H")) {
			cal2.add(Calendar.HOUR, longtime);
		}
		int year2 = cal2.get(Calendar.YEAR);// 年
		String month2 = String.valueOf((cal2.get(Calendar.MONTH)) + 1);
		// Pads each field to two digits so callers can cut it by fixed offsets.
		if (Integer.parseInt(month2) < 10) {
			month2 = "0" + month2;
		}
		String day2 = String.valueOf(cal2.get(Calendar.DATE));
		if (Integer.parseInt(day2) < 10) {
			day2 = "0" + day2;
		}
		String hours2 = String.valueOf(cal2.get(Calendar.HOUR_OF_DAY) % 24);
		if (Integer.parseInt(hours2) < 10) {
			hours2 = "0" + hours2;
		}
		String minte2 = String.valueOf(cal2.get(Calendar.MINUTE));
		if (Integer.parseInt(minte2) < 10) {
			minte2 = "0" + minte2;
		}
		String time2 = String.valueOf(cal2.get(Calendar.SECOND));
		if (Integer.parseInt(time2) < 10) {
			time2 = "0" + time2;
		}
		String num1 = year2 + "-" + month2 + "-" + day2 + " " + hours2 + ":"
				+ minte2 + ":" + time2;
		return num1;
	}
	/**
	 * 异步任务类.用于获取站点的空气数据
	 */
	class AsyncLoaders extends AsyncTask<String, Integer, Integer> {
		/**
		 * Last download result; branches set it to null on failure.
		 */
		DataSetList dataSetlist = null;
		DataSetList dataSetlist2 = null;
		/**
		 * params[0] in ('login','24','241','240','30','301','300')
		 */
		private int flag2 = -1;

  		@Override
		protected Integer doInBackground(String... params) {
			// Runs off the UI thread; each branch checks the network before calling the service.
			if ("login".equals(params[0])){
				if (!baseCommon.isNetworkAvailable(ExponentActivity.this)) {
					return -1;
				}
				Info info=new Info();
				// On a non-empty result hour_one is emptied and then refilled, so old rows are
				// only replaced when new ones arrive.
				dataSetlist = baseCommon.selects(info.getUse(), info.getPass(), "GetOneHour", 1, null, null);
				if (dataSetlist != null&& dataSetlist.valueList.size() > 0) {
 					DbHelper db=new DbHelper(ExponentActivity.this);
					db.delete("hour_one", null);
					db.close();
  					dbUtil.insertDataSetList(ExponentActivity.this, "hour_one", dataSetlist);
 					flag2 = 0;
				} else {
					flag2 = -1;
				}				 
			}else if("24".equals(params[0])){
				if (!baseCommon.isNetworkAvailable(ExponentActivity.this)) {
					dataSetlist = null;
					g.setReading24(true);
					return -3;
				}
				List<String> paramname = new ArrayList<String>();
				List<String> paramvalue = new ArrayList<String>();
				// Names and values go in parallel lists, so their order has to stay aligned.
				paramname.add("intNowyear24");
				paramvalue.add(intNowyear24);

				paramname.add("intNowmonth24");
				paramvalue.add(intNowmonth24);

				paramname.add("intNowday24");
				paramvalue.add(intNowday24);

				paramname.add("intYesyear24");
				paramvalue.add(intYesyear24);

				paramname.add("intYesmonth24");
				paramvalue.add(intYesmonth24);

				paramname.add("intYesday24");
				paramvalue.add(intYesday24);

				paramname.add("intIndexhour24");
				paramvalue.add(intIndexhour24 + "");
				Info info=new Info();
				dataSetlist = baseCommon.selects(info.getUse(), info.getPass(), "GetLess24Hour", 1, paramname,paramvalue);
				// On success: insert, then prune old rows, then deduplicate, so the newly inserted
				// rows with the highest rowid replace older copies.
				if (dataSetlist != null&& dataSetlist.valueList.size() > 0) {
					//去重及删除过期数据
					dbUtil.insertDataSetList(ExponentActivity.this, "Hour_CityAir", dataSetlist);
					dbUtil.delectData(ExponentActivity.this, where_delete24);
					dbUtil.delectData(ExponentActivity.this, dele_chongfuHour);
					g.setReading24(true);
					// Only this branch publishes the set to g; on failure g gets null.
					g.setCityAir24Quality(dataSetlist);
					g.setCitysql24(dataSetlist);
					flag2 = 1;
				} else {
					dataSetlist = null;
					g.setCityAir24Quality(dataSetlist);
					g.setCitysql24(dataSetlist);
					g.setReading24(true);
 					flag2 = -2;
				}				 
  			}else if("241".equals(params[0])){
  				//从最新一条记录的下一个小时开始更新
 				if (!baseCommon.isNetworkAvailable(ExponentActivity.this)) {
 					dataSetlist = null;
					g.setReading24(true);
					g.setCityAir24Quality(dataSetlist);
					g.setCitysql24(dataSetlist);
					return -3;
				}
 				// start is the hour after the newest stored one, e.g. 7 gives 8; only year, month,
 				// day and start are sent.
 				int start = Integer.valueOf(intYeshour24) + 1;
				List<String> paramname = new ArrayList<String>();
				List<String> paramvalue = new ArrayList<String>();

				paramname.add("intYesyear24");
				paramvalue.add(intYesyear24);

				paramname.add("intYesmonth24");
				paramvalue.add(intYesmonth24);

				paramname.add("intYesday24");
				paramvalue.add(intYesday24);

				paramname.add("start");
				paramvalue.add(start + "");
				Info info=new Info();
 				dataSetlist = baseCommon.selects(info.getUse(), info.getPass(), "GetLarger24Hour", 1, paramname,paramvalue);
   				if (dataSetlist != null&& dataSetlist.valueList.size() > 0) {
					g.setReading24(true);
 					//去重及删除过期数据
					dbUtil.insertDataSetList(ExponentActivity.this, "Hour_CityAir", dataSetlist);
					dbUtil.delectData(ExponentActivity.this, where_delete24);
					dbUtil.delectData(ExponentActivity.this, dele_chongfuHour);
					flag2 = 1;
				} else {
					dataSetlist = null;
					g.setReading24(true);
					flag2 = -2;
				}				 
 			}
			
			else if("240".equals(params[0])){
 				if (!baseCommon.isNetworkAvailable(ExponentActivity.this)) {
 					dataSetlist = null;
					g.setReading24(true);
					return -3;
				}
   				Info info=new Info();
				// GetFirst24Hour takes no parameters; reached when the gap exceeds 23 hours.
				dataSetlist = baseCommon.selects(info.getUse(),info.getPass(), "GetFirst24Hour", 1,null,null);
   				if (dataSetlist != null&& dataSetlist.valueList.size() > 0) {
					g.setReading24(true);
 					//去重及删除过期数据
					dbUtil.insertDataSetList(ExponentActivity.this, "Hour_CityAir", dataSetlist);
					dbUtil.delectData(ExponentActivity.this, where_delete24);
					dbUtil.delectData(ExponentActivity.this, dele_chongfuHour);
					flag2 = 1;
				} else {
					dataSetlist = null;
					g.setReading24(true);
					flag2 = -2;
				}
					
			}
			else if ("30".equals(params[0])) {
				if (!baseCommon.isNetworkAvailable(ExponentActivity.this)) {
					g.setReading30(true);
					return -3;
				}
				List<String> paramname = new ArrayList<String>();
				List<String> paramvalue = new ArrayList<String>();
				// intIndexDay30 here is already the newest stored day plus one, set by the refresh
				// handler.
				paramname.add("intNowyear24");
				paramvalue.add(intNowyear24);

				paramname.add("intNowmonth24");
				paramvalue.add(intNowmonth24);

				paramname.add("intYesyear30");
				paramvalue.add(intYesyear30);

				paramname.add("intYesmonth30");
				paramvalue.add(intYesmonth30);

				paramname.add("intIndexDay30");
				paramvalue.add(intIndexDay30 + "");
				Info info=new Info();
				dataSetlist = baseCommon.selects(info.getUse(), info.getPass(), "GetLess30day", 1, paramname,paramvalue);
				if (dataSetlist != null&& dataSetlist.valueList.size() > 0) {
					g.setReading30(true);
					// 进行数据清洗2次
					dbUtil.insertDataSetList(ExponentActivity.this, "Day_CityAir", dataSetlist);
					// Drops rows older than the 60-day cutoff, then removes duplicate days.
					dbUtil.delectData(ExponentActivity.this, where_delete60);
					dbUtil.delectData(ExponentActivity.this, dele_chongfuDay);
					flag2 = 4;
				} else {
					
					dataSetlist = null;
					flag2 = -2;
					g.setReading30(true);
				}
				
			} else if ("301".equals(params[0])) {
				if (!baseCommon.isNetworkAvailable(ExponentActivity.this)) {
					dataSetlist = null;
					g.setReading30(true);
					return -3;
				}
				// Newest stored day 12 gives start 13.
				int start = Integer.valueOf(intYesday30) + 1;
				List<String> paramname = new ArrayList<String>();
				List<String> paramvalue = new ArrayList<String>();

				paramname.add("intYesyear30");
				paramvalue.add(intYesyear30);

				paramname.add("intYesmonth30");
				paramvalue.add(intYesmonth30);

				paramname.add("start");
				paramvalue.add(start + "");
				Info info=new Info();
				dataSetlist = baseCommon.selects(info.getUse(), info.getPass(), "GetLarger30day", 1, paramname,paramvalue);
 				if (dataSetlist != null&& dataSetlist.valueList.size() > 0) {
					g.setReading30(true);
 					dbUtil.insertDataSetList(ExponentActivity.this, "Day_CityAir", dataSetlist);
					dbUtil.delectData(ExponentActivity.this, where_delete60);
					dbUtil.delectData(ExponentActivity.this, dele_chongfuDay);
 					flag2 = 4;
 				} else {
 					dataSetlist = null;
					flag2 = -2;
					g.setReading30(true);
				}			 
 			}else if ("300".equals(params[0])) {
 				if (!baseCommon.isNetworkAvailable(ExponentActivity.this)) {
 					dataSetlist = null;
					g.setReading30(true);
					return -3;
				}
 				Info info=new Info();
				// Full daily download with no parameters, reached when the gap exceeds 29 days.
				dataSetlist = baseCommon.selects(info.getUse(),info.getPass(), "GetFirst30day", 1,null,null);
 				if (dataSetlist != null&& dataSetlist.valueList.size() > 0) {
					g.setReading30(true);
 					dbUtil.insertDataSetList(ExponentActivity.this, "Day_CityAir", dataSetlist);
					dbUtil.delectData(ExponentActivity.this, where_delete60);
					dbUtil.delectData(ExponentActivity.this, dele_chongfuDay);
 					flag2 = 4;
 				} else {
 					dataSetlist = null;
					flag2 = -2;
					g.setReading30(true);
				}			 
 			}
			return flag2;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread for each task and shows the sync label.
			tongbu.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Any finished task hides the label and stops the spinner even while others still run;
			// the button stays disabled until a 0 or -1 result.
			tongbu.setVisibility(View.GONE);
			refesh_btn.clearAnimation();
			refesh_btn.setImageResource(R.drawable.ret_but);
			if (result == 0) {
				//保持当前选中的站点
				refesh_btn.setClickable(true);
				// Reuses the station shown before the refresh so initData lands on the same page.
				stationName = g.getJcdName();
 				initData();
 				setListen();
			} else if (result == -1) {
  				refesh_btn.setClickable(true);
  				// Failed login or no network: the button comes back with a short toast.
  				Toast.makeText(ExponentActivity.this,"通讯障碍", Toast.LENGTH_SHORT).show();
			}
			
		}
 	}

	/**
	 * viewPager适配器类
	 */
		class GuidePageAdapter extends PagerAdapter {
	 
		/**
		 * Views stay cached in pageViews; removal only detaches them from the pager.
		 */
		@Override
		public void destroyItem(View v, int position, Object arg2) {
			((ViewPager) v).removeView(pageViews.get(position));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		/**
		 * The page view itself is the key object, matched by identity in isViewFromObject.
		 */
		@Override
		public Object instantiateItem(View v, int position) {
			((ViewPager) v).addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View v, Object arg1) {
			return v == arg1;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public int getItemPosition(Object object) {
			// Every page is treated as changed, so the pager recreates all pages on a data change.
			return POSITION_NONE;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			// No state is saved, so the pager restores nothing.
			return null;
		}
	}

	/**
	 * 滑动切换页面的监听类
	 */
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Sets jcdName to the selected station and lights only its dot; this assumes imageViews
		 * and stationNameList have one entry per page.
		 */
		public void onPageSelected(int position) {
			for (int i = 0; i < imageViews.length; i++) {
				if (position == i) {
	 				g.setJcdName(stationNameList.get(position));
 					Log.v("cityname", g.getJcdName());
 					imageViews[i].setBackgroundResource(R.drawable.current_page_light);
				} else {
					imageViews[i].setBackgroundResource(R.drawable.current_page_dark);
				}
			}
		}
	}
}
