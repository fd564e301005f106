/*
 * Runs the splash screen: it reads saved settings, registers push tags, and measures how stale the
 * local hourly (Hour_CityAir) and daily (Day_CityAir) air-quality tables are by comparing each
 * table's newest row with the current GMT+8 clock. Init picks a job code for each table: a full
 * reload, a catch-up, or a same-day or same-month continuation. It then starts AsyncLoader tasks:
 * a login fetch that refreshes hour_one and moves on to the next screen, plus the hourly and daily
 * fetches when they are needed. Those fetches insert rows, trim old rows with SQL built by
 * getDelete_where24/30, drop duplicate keys and report completion through GlobalApplication flags.
 * The date-part fields are shared state: Init and getDeleteTime must fill them before the
 * where-builders read them.
 */
package com.daldatra.wuhanair.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.daldatra.android.text.Info;
import com.daldatra.android.util.common.CommonUtil;
import com.daldatra.android.util.common.DataSetList;
import com.daldatra.android.util.common.DbHelper;
import com.daldatra.android.util.common.DbUtilImplement;
import com.daldatra.android.util.interfa.BaseCommonUtil;
import com.daldatra.android.util.interfa.DbLocalUtil;
import com.daldatra.wuhanair.exception.GlobalApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class LogoActivity extends Activity {
	private BaseCommonUtil baseCommon;
	private DbLocalUtil dbUtil;
	private SharedPreferences sp;
	private String cityName;
	/**
	 * 1 is the first-run mode, which forces full reloads; 1 or 2 sends the user to StraringSaying
	 * instead of MainActivity. The value read from preferences defaults to 1.
	 */
	private int mIs_shuoming;//是否显示说明页
	/**
	 * Slot 0 is the login fetch, slot 1 the hourly fetch and slot 2 the daily fetch; slots 1 and 2
	 * stay null when Init decides no load is needed.
	 */
	private AsyncLoader[] task;
	private boolean is_has_push=false;
	private String msgTitle;
	private String msgConent;
	private GlobalApplication g;
	/**
	 * Trimming SQL run after new rows are stored; it is the empty string when getDelete_where24/30
	 * decide nothing should be deleted.
	 */
	String where_delete24="";
	String where_delete60="";
	/**
	 * Year/month/day of the date two days back, filled by getDeleteTime and used only to build
	 * where_delete24.
	 */
	String intYesyear48	;
	String intYesmonth48;
	String intYesday48;
	
	/**
	 * Date and hour of the newest stored hourly row, or of 30 days ago when the table is empty.
	 */
	String intYesday24	;
	String intYesmonth24	;
	String intYesyear24	;		

	/**
	 * Date of the newest stored daily row, or of 30 days ago when the table is empty.
	 */
	String intYesday30	;
	String intYesmonth30;	
	String intYesyear30	;
	/**
	 * Year and month of the date 60 days back, used to build where_delete60.
	 */
	String intYesmonth60;
	String intYesyear60	;



	/**
	 * Current GMT+8 date parts. They are written through Integer.valueOf, so they carry no leading
	 * zeros and compare as equal strings with the other parts.
	 */
	String intNowday24	;
	String intNowmonth24;
	String intNowyear24	;	
	/**
	 * Init first sets this to the hour gap since the newest hourly row, then overwrites it with
	 * the next hour to fetch before the "24" job sends it.
	 */
	int intIndexhour24=0;
	
	String intYeshour24	;
	String intYeshour30	;

	String intNowhour24	;
	/**
	 * Init first sets this to the day gap since the newest daily row, then overwrites it with the
	 * next day to fetch before the "30" job sends it.
	 */
	int intIndexDay30=0;
	private DataSetList dataUpDateApk = null;
	/**
	 * Path segment inserted into the APK download URL by downLoadApk.
	 */
	private String UpDate = "";
	/**
	 * Keeps one row per (sstation, year, month, day, hour): groups of one keep their only row, and
	 * duplicated groups keep only max(rowid). The hourly jobs run this after inserting, so fresh
	 * rows, which get higher rowids, replace older copies of the same key.
	 */
	private String dele_chongfuHour="delete from Hour_CityAir where rowid not in (select max(rowid)  from Hour_CityAir group by sstation,year,month,day,hour having count(*)>1) and rowid not in (select rowid from  Hour_CityAir  group by sstation,year,month,day,hour having count(*)=1)";
	/**
	 * Same de-duplication for the daily table, keyed on (sstation, year, month, day).
	 */
	private String dele_chongfuDay="delete from Day_CityAir where rowid not in (select max(rowid)  from Day_CityAir group by sstation,year,month,day having count(*)>1) and rowid not in (select rowid from  Day_CityAir  group by sstation,year,month,day having count(*)=1)";
	/**
	 * Runs on the main thread; in this class only downLoadApk posts to it, with DOWN_ERROR after a
	 * failed download.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 更新应用
			case UPDATA_CLIENT:
				showUpdateDialog();
				break;
			// 获取版本信息失败
			case GET_UNDATAINFO_ERROR:
				// LoginMain reruns Init, so every startup load starts again.
				LoginMain();
				break;
			case DOWN_ERROR:
				LoginMain();
			}
		};
	};
	
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除窗体的标题
        setContentView(R.layout.logo);
        // Registers with the shared application object, whose exit() is used by the back-key
        // dialog.
        GlobalApplication.getInstance().addActivity(this);
        baseCommon =new CommonUtil();
        dbUtil=new DbUtilImplement();
        g=(GlobalApplication) getApplication();
        sp=getSharedPreferences("wuhan_data", MODE_PRIVATE);
		cityName=sp.getString("jcdName", "城区");
		mIs_shuoming=sp.getInt("xianshi",1);
		// Publishes the chosen station name to GlobalApplication for later screens.
		g.setJcdName(cityName);
		Set<String> tagset=new HashSet<String>();
		tagset.add("public");
		tagset.add("ceshi");
		JPushInterface.setAliasAndTags(LogoActivity.this, null, tagset);
		Log.v("cityName", cityName);
		Intent intent=getIntent();
		// When started from a push notification, the title and content are kept so they can be
		// forwarded to the next screen in onPostExecute.
		is_has_push=intent.getBooleanExtra("is_Has_Push", false);
		if (is_has_push) {
			msgTitle=intent.getStringExtra("msgTitle");
			msgConent=intent.getStringExtra("msgContent");
		}
		// Init must run after sp, dbUtil and g are set, because it reads all three.
		Init();
    }
    /**
     * Splits the dates 2 and 60 days back at fixed offsets (0-4 year, 5-7 month, 8-10 day). This
     * works only because GetCurentTimeBefore zero-pads to yyyy-MM-dd HH:mm:ss.
     */
    public void getDeleteTime(){
    	String YesTime48 = GetCurentTimeBefore("D",-2);//当前时间前两天的日期		
    	String YesTime60 = GetCurentTimeBefore("D",-60);//当前时间前60天的日期				
    	intYesyear48	= ""+java.lang.Integer.valueOf(YesTime48.substring(0, 4));
    	intYesmonth48	= ""+java.lang.Integer.valueOf(YesTime48.substring(5, 7));
    	intYesday48	= ""+java.lang.Integer.valueOf(YesTime48.substring(8, 10));
    	
    	intYesyear60	= ""+java.lang.Integer.valueOf(YesTime60.substring(0, 4));
    	intYesmonth60	= ""+java.lang.Integer.valueOf(YesTime60.substring(5, 7));
       	
    }
    
	/**
	 * Needs getDeleteTime and the intNow fields filled first. If 60 days back is in the current
	 * year, it removes earlier months. If it is in the previous year, it removes whole years up to
	 * the one before it, but only when that month is above 1. Example: 60 days back is month 4 of
	 * this year, so the SQL becomes "delete ... cast(month as int)<4".
	 */
	public void getDelete_where30(){
		
		int month_count = Integer.valueOf(intYesmonth60);
		int year_count = Integer.valueOf(intYesyear60) - 1;
		if (intYesyear60.equals(intNowyear24)) {
			where_delete60="delete from Day_CityAir where cast(month as int)<"+month_count;
		} else {
			if (month_count>1) {
				where_delete60="delete from Day_CityAir where cast(year as int) between 0 and "+year_count;
			
			} else {
				where_delete60="";
			}
		}

	}
	
	/**
	 * Builds where_delete24 from the date two days back. Same month as now: drop earlier days,
	 * e.g. now day 10 gives day 8 and "cast(day as int)<8". Same year but previous month: drop
	 * earlier months, unless today is day 1. Previous year: drop whole earlier years, unless both
	 * that month is 1 and today is day 1. The cases that leave the string empty skip trimming.
	 */
	public void getDelete_where24() {

		int day_count = Integer.valueOf(intYesday48);
		int month_count = Integer.valueOf(intYesmonth48);
		int year_count = Integer.valueOf(intYesyear48) - 1;
		if (intYesyear48.equals(intNowyear24)) {
			if (intYesmonth48.equals(intNowmonth24)) {
				where_delete24="delete from Hour_CityAir where cast(day as int)<"+day_count;
			} else {
				int now_Day = Integer.valueOf(intNowday24);
				if (now_Day>1) {
					where_delete24="delete from Hour_CityAir where cast(month as int)<"+month_count;
				
				} else {
					where_delete24="";
				}
				
			}
		} else {
			if (month_count>1) {
				where_delete24="delete from Hour_CityAir where cast(year as int) between 0 and "+year_count;
			} else {
				int now_Day = Integer.valueOf(intNowday24);
				if (now_Day>1) {
					where_delete24="delete from Hour_CityAir where cast(year as int) between 0 and "+year_count;
				} else {
					where_delete24="";
				}				
			}

		}
		
	}
    
	/**
	 * Chooses the job code for each table. A suffix 0 means full reload; "24"/"30" mean catch-up
	 * from the stored date using a gap count; "241"/"301" mean continuing within the same day or
	 * month from the next hour or day. It then starts the loaders.
	 */
	private  void Init(){
	   
		String sql_24 ;
		String sql_30;
		// First-run path: no table inspection, full reloads, and the reading flags start false.
		// The intNow fields and getDeleteTime stay unfilled here, so getDelete_where24/30 are not
		// called on this path.
		if (mIs_shuoming==1) {
			sql_30="300";
			sql_24="240";
			g.setReading24(false);
			g.setReading30(false);
		} else {
			g.setReading24(true);
			g.setReading30(true);
			// The year, month, day and hour columns are cast to int so that, for example, month 10
			// sorts after month 9 instead of before it as text would.
			Map<String, String[]> data = dbUtil.queryData(this, "select * from " + "Hour_CityAir" + " order by cast(year as int) desc,cast(month as int) desc,cast(day as int) desc,cast(hour as int) desc limit 1");
			String YesTime24=GetCurentTimeBefore("D", -30);
			// A null result is treated as an empty table: the fallback start point becomes 30 days
			// ago and the reading flags are cleared.
			if (data!=null) {
				String []year=data.get("year");
				String []month=data.get("month");
				String []day=data.get("day");
				String []hour=data.get("hour");	
				intYesyear24	= year[0]+"";
				intYesmonth24	= month[0]+"";
				intYesday24	= day[0]+"";
				intYeshour24 = hour[0]+"";
				// Rebuilt for getTwoDay; fields may lack zero padding, which the lenient numeric
				// parse of yyyy-MM-dd HH accepts.
				YesTime24 = year[0] + "-" + month[0] + "-" + day[0] + " " + hour[0] + ":00:00";
			} else {
				g.setReading24(false);
				g.setReading30(false);
				intYesyear24	= ""+java.lang.Integer.valueOf(YesTime24.substring(0, 4));
				intYesmonth24	= ""+java.lang.Integer.valueOf(YesTime24.substring(5, 7));
				intYesday24	= ""+java.lang.Integer.valueOf(YesTime24.substring(8, 10));
				intYeshour24 = ""+java.lang.Integer.valueOf(YesTime24.substring(11, 13));
			}
			Map<String, String[]> data30 = dbUtil.queryData(this, "select * from " + "Day_CityAir " + " order by cast(year as int) desc,cast(month as int) desc,cast(day as int) desc limit 1");
			String YesTime30="";
			if (data30!=null) {
				String []year30=data30.get("year");
				String []month30=data30.get("month");
				String []day30=data30.get("day");
				intYesyear30	= year30[0]+"";
				intYesmonth30	= month30[0]+"";
				intYesday30	= day30[0]+"";
				YesTime30=year30[0] + "-" + month30[0] + "-" + day30[0] + " " + "00:00:00";
			} else {
				YesTime30 = GetCurentTimeBefore("D",-30);
				g.setReading24(false);
				g.setReading30(false);
				intYesyear30	= ""+java.lang.Integer.valueOf(YesTime30.substring(0, 4));
				intYesmonth30	= ""+java.lang.Integer.valueOf(YesTime30.substring(5, 7));
				intYesday30	= ""+java.lang.Integer.valueOf(YesTime30.substring(8, 10));
			}
			// Despite the name, this is the device clock rendered in GMT+8.
			String NowTime=getNetworkTime();
			intNowyear24	= ""+java.lang.Integer.valueOf(NowTime.substring(0, 4));
			intNowmonth24	= ""+java.lang.Integer.valueOf(NowTime.substring(5, 7));
			intNowday24	= ""+java.lang.Integer.valueOf(NowTime.substring(8, 10));
			intNowhour24 = ""+java.lang.Integer.valueOf(NowTime.substring(11, 13));

		

			// Example: the newest daily row is 35 days old, so the code is "300" (full reload). At
			// 20 days it is "30", or "301" when that row is in the current year and month.
			if (getTwoDay(NowTime, YesTime30,24)>29) {
				intIndexDay30=(int) getTwoDay(NowTime, YesTime30,24);
				sql_30="300";
			} else {
				intIndexDay30=(int) getTwoDay(NowTime, YesTime30,24);
				sql_30="30";
				if (intYesyear30.equals(intNowyear24)&&intYesmonth30.equals(intNowmonth24)) {
					sql_30="301";
				}
			}

			// Example: the newest hourly row is 30 hours old, so the code is "240". At 5 hours it
			// is "24", or "241" when that row is from today.
			if (getTwoDay(NowTime, YesTime24,1)>23) {
				intIndexhour24 =(int) getTwoDay(NowTime, YesTime24,1);
				sql_24="240";
			} else {
				intIndexhour24 =(int) getTwoDay(NowTime, YesTime24,1);
				sql_24="24";
				if (intYesyear24.equals(intNowyear24)&&intYesmonth24.equals(intNowmonth24)&&intYesday24.equals(intNowday24)) {
					if (intYeshour24.equals(intNowhour24)) {
						// A gap of 0 hours would fail the >=1 test below, so it is raised to 1 to
						// still fetch the current hour.
						intIndexhour24 =1;
					}
					sql_24="241";
				}
			}
			// Must run before the task loop, because getDelete_where24/30 read its fields together
			// with the intNow fields set above.
			getDeleteTime();
			
		}
		task = new AsyncLoader[3];
		for (int i =0; i < task.length; i++) {
			switch (i) {
			case 0:
				// Login always runs, and only its result moves the app to the next screen.
				task[0] = (AsyncLoader) new AsyncLoader().execute("login");
				break;
			case 1:
				if (mIs_shuoming==1) {
					task[1] = (AsyncLoader) new AsyncLoader().execute(sql_24);
				} else {
					// A gap of 0 or a negative gap (newest row ahead of the clock) starts no
					// hourly load. Otherwise the next hour is sent, e.g. a newest hour of 14 sends
					// 15.
					if (intIndexhour24>=1) {
						intIndexhour24 =java.lang.Integer.valueOf(intYeshour24)+1;
						getDelete_where24();
						task[1] = (AsyncLoader) new AsyncLoader().execute(sql_24);
					}
				}
				
				break;
			case 2:
				if (mIs_shuoming==1) {
					task[2] = (AsyncLoader) new AsyncLoader().execute(sql_30);
				} else {
					// The day gap must exceed 1, so data up to yesterday starts no load; e.g. a
					// newest day of 8 sends 9.
					if (intIndexDay30>1) {
						intIndexDay30 =java.lang.Integer.valueOf(intYesday30)+1;
						getDelete_where30();
						task[2] = (AsyncLoader) new AsyncLoader().execute(sql_30);
					}
				}
				
				break;
			default:
				break;
			}
		}
	}
  
	public String getNetworkTime(){
	  SimpleDateFormat defaultFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
 
		// Offset 0 gives the GMT+8 wall-clock time.
		String NowTime= getDateTime(0);
	return NowTime;
	}
    	/**  
     * 获取时区为 GMT+(8-timeZoneOffset) 的当前时间
     * @param timeZoneOffset 相对于GMT+8的偏移,传0即为GMT+8
     * @return 返回时间字符串 yyyy-MM-dd HH:mm:ss 
     */  
    private String getDateTime(int timeZoneOffset) {    
       String result = "";
       // The zone ID is built as GMT+(8-offset); the fields below come from that zone rather than
       // the device zone.
       Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+" + (8 - timeZoneOffset)));    
       int year = c.get(Calendar.YEAR);
       int month = c.get(Calendar.MONTH) + 1;
       int day = c.get(Calendar.DATE);
       int hour = c.get(Calendar.HOUR_OF_DAY);
       int minute = c.get(Calendar.MINUTE);
       int second = c.get(Calendar.SECOND);
       String tempMonth="0";  
       String tempDay="0";   
       String tempHour="0";   
       String tempMinute="0";   
       String tempSecond="0";  
       // Each field is zero-padded to two digits, e.g. month 3 becomes "03", so callers can slice
       // at fixed offsets.
       if (month<10) {
			tempMonth+=month;
		} else {
			tempMonth=String.valueOf(month);
		}
       
       if (day<10) {
    	   tempDay+=day;
    	} else {
    		tempDay=String.valueOf(day);
    	}
       if (hour<10) {
    	   tempHour+=hour;
    	} else {
    		tempHour=String.valueOf(hour);
    	}
       if (minute<10) {
    	   tempMinute+=minute;
    	} else {
    		tempMinute=String.valueOf(minute);
    	}
       if (second<10) {
    	   tempSecond+=second;
    	} else {
    		tempSecond=String.valueOf(second);
    	}                            
       result = year + "-" + tempMonth + "-" + tempDay + " " + tempHour + ":" + tempMinute + ":"                    
		+ tempSecond;
        return result;    
    }
    // Isday为24时按天计算差值,为1时按小时计算
    public static long getTwoDay(String sj1, String sj2,int Isday)

    {
        // Parsing stops after the hour, so any ":mm:ss" tail is ignored and the difference counts
        // whole clock hours.
        SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd HH");
        long day = 0;
        try {
            Date date = myFormatter.parse(sj1);
            Date mydate = myFormatter.parse(sj2);
            // Integer division truncates: 47 hours with Isday 24 gives 1 day. Any parse failure
            // returns 0, which the callers treat as no gap.
            day = (date.getTime() - mydate.getTime()) / (Isday*60 * 60 * 1000);
        } catch (Exception e) {
            return 0;
        } 
        return day;       
    } 
// 登陆主界面
    private void LoginMain() {
	    // Reruns the full startup sequence, including the login fetch that navigates away.
	    Init();		
	}
	private static final int UPDATA_CLIENT = 1;
	private static final int GET_UNDATAINFO_ERROR = 2;
	private static final int DOWN_ERROR = 3;
	
    /* 显示更新对话框 */
	private void showUpdateDialog(){
		// Confirm downloads and installs the APK; cancel goes on with the normal startup through
		// LoginMain.
		AlertDialog alertDialog = new AlertDialog.Builder(this)
		    .setTitle("提示检测到新版本,确定升级吗?")
		   .setPositiveButton("确定", new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) {
				   downLoadApk();
				   dialog.cancel();
		      }
		   }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog, int which) {
				      LoginMain();// 打开主界面
				   dialog.cancel();
			}
		}).create();// 创建
		alertDialog.show();// 显示对话框
	}
	
    
    public static File getFileFromServer(String path, ProgressDialog pd) throws Exception{
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            URL url = new URL(path);
            HttpURLConnection conn =  (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            //获取到文件的大小
            pd.setMax(conn.getContentLength());
            InputStream is = conn.getInputStream();
            File file = new File(Environment.getExternalStorageDirectory(), "updata.apk");
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len ;
            int total=0;
            // Copies in 1 KB chunks into updata.apk at the storage root, updating the progress bar
            // with the running byte total.
            while((len =bis.read(buffer))!=-1){
                fos.write(buffer, 0, len);
                total+= len;
                //获取当前下载量
                pd.setProgress(total);
            }
            fos.close();
            bis.close();
            is.close();
            return file;
        }
        else{
            return null;
        }
    }
	protected void installApk(File file) {
		Intent intent = new Intent();
		//执行动作
		intent.setAction(Intent.ACTION_VIEW);
		//执行的数据类型
		intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
		startActivity(intent);
	}

	protected void downLoadApk() {
		final ProgressDialog pd;    //进度条对话框
		pd = new  ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.show();
		// Network I/O runs off the main thread. Any exception, including Uri.fromFile rejecting a
		// null file when storage is unmounted, ends up as a DOWN_ERROR message to the handler.
		new Thread(){
			@Override
			public void run() {
				try {
					
					String path = "https://203.0.113.10:9080/IDOC/service/file/"+UpDate.trim()+"/shizhan.apk";
					File file = getFileFromServer(path, pd);
					// Waits three seconds after the download finishes before starting the
					// installer.
					sleep(3000);
					installApk(file);
					pd.dismiss();                            //结束掉进度条对话框
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = DOWN_ERROR;
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}}.start();
	}
	
	  /**
	   * Each instance runs one job, chosen by its single string parameter. Results: 0 login
	   * stored, -1 login failed or no network, 1 hourly rows stored, 4 daily rows stored, -2 empty
	   * fetch, -3 no network for a data job.
	   */
	  class  AsyncLoader extends AsyncTask<String, Integer, Integer> {
		  private boolean flag = true;
		  DataSetList dataSetlist=null;
		  Intent intent = new Intent();
		  /**
		   * Starts at -1, so a login fetch that returns an empty list also reports -1.
		   */
		  private int flag2 = -1;
		// 线程后台执行，不能更新界面
		@Override
		protected Integer doInBackground(String... param) {

			if ("login".equals(param[0])) {
				if (!baseCommon.isNetworkAvailable(LogoActivity.this)) {
					flag2 = -1;
					return flag2;
				}
				Info info=new Info();
				// GetOneHour replaces hour_one: existing rows are deleted only when the fetch
				// returned rows, so a failed fetch keeps the old data.
				dataSetlist= baseCommon.selects(info.getUse(), info.getPass(), "GetOneHour",1,null,null);
				if (dataSetlist != null) {
					if (dataSetlist.valueList.size() > 0) {
						DbHelper db = new DbHelper(LogoActivity.this);
						db.delete("hour_one", null);
						db.close();
						dbUtil.insertDataSetList(LogoActivity.this, "hour_one", dataSetlist);
						flag2 = 0;
					} 

				} else {
					flag2 = -1;
				}

			} 

			// Catch-up from the newest stored day: it sends now and last-stored date parts plus
			// the next hour to fetch. Only this job publishes the fetched set, or null on failure,
			// to GlobalApplication.
			if ("24".equals(param[0])) {
				if (!baseCommon.isNetworkAvailable(LogoActivity.this)) {
					dataSetlist=null;
					g.setReading24(true);
					flag2 = -3;
					return flag2;
				}
				List<String> paramname = new ArrayList<String>(); 
				List<String> paramvalue = new ArrayList<String>(); 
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
				paramvalue.add(intIndexhour24+"");
			
				Info info=new Info();
				dataSetlist=baseCommon.selects(info.getUse(), info.getPass(), "GetLess24Hour",1,paramname,paramvalue);
				
				if (dataSetlist != null && dataSetlist.valueList.size() > 0) {
					// Order matters: insert first, then trim old rows, then de-duplicate so the
					// newly inserted copies are the ones kept.
					dbUtil.insertDataSetList(LogoActivity.this, "Hour_CityAir", dataSetlist);
					dbUtil.delectData(LogoActivity.this, where_delete24);
					dbUtil.delectData(LogoActivity.this, dele_chongfuHour);
					g.setReading24(true);
					g.setCityAir24Quality(dataSetlist);
					g.setCitysql24(dataSetlist);
					flag2 = 1;
				} else {
					dataSetlist=null;
					g.setCityAir24Quality(dataSetlist);
					g.setCitysql24(dataSetlist);
					g.setReading24(true);
					flag2 = -2;
				}

		} 
			if ("241".equals(param[0])) {
				if (!baseCommon.isNetworkAvailable(LogoActivity.this)) {
					dataSetlist=null;
					g.setCityAir24Quality(dataSetlist);
					g.setCitysql24(dataSetlist);
					g.setReading24(true);
					flag2 = -3;
					return flag2;
				}
				// Continues within the same day from the hour after the newest stored one.
				int start = java.lang.Integer.valueOf(intYeshour24)+1;
				List<String> paramname = new ArrayList<String>(); 
				List<String> paramvalue = new ArrayList<String>(); 
				paramname.add("intYesyear24");	
				paramvalue.add(intYesyear24);
				paramname.add("intYesmonth24");	
				paramvalue.add(intYesmonth24);
				paramname.add("intYesday24");	
				paramvalue.add(intYesday24);
				paramname.add("start");	
				paramvalue.add(start+"");
				Info info=new Info();
				dataSetlist=baseCommon.selects(info.getUse(), info.getPass(), "GetLarger24Hour",1,paramname,paramvalue);
				
				if (dataSetlist != null && dataSetlist.valueList.size() > 0) {
					dbUtil.insertDataSetList(LogoActivity.this, "Hour_CityAir", dataSetlist);
					dbUtil.delectData(LogoActivity.this, where_delete24);
					dbUtil.delectData(LogoActivity.this, dele_chongfuHour);
					g.setReading24(true);
					flag2 = 1;
				} else {
					dataSetlist=null;
					g.setReading24(true);
					flag2 = -2;
				}

		}
			// Full hourly reload with no parameters, used on first run or when the gap exceeds 23
			// hours.
			if ("240".equals(param[0])) {
				if (!baseCommon.isNetworkAvailable(LogoActivity.this)) {
					dataSetlist=null;
					g.setReading24(true);
					flag2 = -3;
					return flag2;
				}
				Info info=new Info(); 
				dataSetlist=baseCommon.selects(info.getUse(), info.getPass(), "GetFirst24Hour",1,null,null);
				if (dataSetlist != null && dataSetlist.valueList.size() > 0) {
					dbUtil.insertDataSetList(LogoActivity.this, "Hour_CityAir", dataSetlist);
					dbUtil.delectData(LogoActivity.this, where_delete24);
					dbUtil.delectData(LogoActivity.this, dele_chongfuHour);
					g.setReading24(true);
					flag2 = 1;
				} else {
					dataSetlist=null;
					g.setReading24(true);
					flag2 = -2;
				}

		}

			// Catch-up for daily data: sends now and last-stored year/month plus the next day to
			// fetch.
			if ("30".equals(param[0])) {
				if (!baseCommon.isNetworkAvailable(LogoActivity.this)) {
					g.setReading30(true);
					flag2 = -3;
					return flag2;
				}
				List<String> paramname = new ArrayList<String>(); 
				List<String> paramvalue = new ArrayList<String>(); 
				paramname.add("intNowyear24");	
				paramvalue.add(intNowyear24);
				paramname.add("intNowmonth24");	
				paramvalue.add(intNowmonth24);
				paramname.add("intYesyear30");	
				paramvalue.add(intYesyear30);
				paramname.add("intYesmonth30");	
				paramvalue.add(intYesmonth30);
				paramname.add("intIndexDay30");	
				paramvalue.add(intIndexDay30+"");
			
				Info info=new Info();
				dataSetlist=baseCommon.selects(info.getUse(), info.getPass(), "GetLess30day",1,paramname,paramvalue);
				
				if (dataSetlist != null && dataSetlist.valueList.size() > 0) {
					dbUtil.insertDataSetList(LogoActivity.this,"Day_CityAir", dataSetlist);
					dbUtil.delectData(LogoActivity.this, where_delete60);
					dbUtil.delectData(LogoActivity.this, dele_chongfuDay);
					g.setReading30(true);
					flag2 = 4;
				} else {
					dataSetlist=null;
					flag2 = -2;
					g.setReading30(true);
				}

		} 
			
			if ("301".equals(param[0])) {
				if (!baseCommon.isNetworkAvailable(LogoActivity.this)) {
					dataSetlist=null;
					g.setReading30(true);
					flag2 = -3;
					return flag2;
				}
				// Continues within the same month from the day after the newest stored one.
				int start = java.lang.Integer.valueOf(intYesday30)+1;
				List<String> paramname = new ArrayList<String>(); 
				List<String> paramvalue = new ArrayList<String>(); 
				paramname.add("intYesyear30");	
				paramvalue.add(intYesyear30);
				paramname.add("intYesmonth30");	
				paramvalue.add(intYesmonth30);
				paramname.add("start");	
				paramvalue.add(start+"");
				Info info=new Info();
				dataSetlist=baseCommon.selects(info.getUse(), info.getPass(), "GetLarger30day",1,paramname,paramvalue);
				System.out.println("进来301了");
				if (dataSetlist != null && dataSetlist.valueList.size() > 0) {
					dbUtil.insertDataSetList(LogoActivity.this, "Day_CityAir", dataSetlist);
					dbUtil.delectData(LogoActivity.this, where_delete60);
					dbUtil.delectData(LogoActivity.this, dele_chongfuDay);
					g.setReading30(true);
					flag2 = 4;
				} else {
					dataSetlist=null;
					flag2 = -2;
					g.setReading30(true);
				}

		}
			// Full daily reload, used on first run or when the gap exceeds 29 days.
			if ("300".equals(param[0])) {
				if (!baseCommon.isNetworkAvailable(LogoActivity.this)) {
					dataSetlist=null;
					g.setReading30(true);
					flag2 = -3;
					return flag2;
				}
				Info info=new Info(); 
				dataSetlist=baseCommon.selects(info.getUse(), info.getPass(), "GetFirst30day",1,null,null);
				if (dataSetlist != null && dataSetlist.valueList.size() > 0) {
					dbUtil.insertDataSetList(LogoActivity.this, "Day_CityAir", dataSetlist);
					dbUtil.delectData(LogoActivity.this, where_delete60);
					dbUtil.delectData(LogoActivity.this, dele_chongfuDay);
					g.setReading30(true);
					flag2 = 4;
				} else {
					dataSetlist=null;
					flag2 = -2;
					g.setReading30(true);
				}

		}
			return flag2;
		}
		
		// 完成，返回主线程更新
		@Override
		protected void onPostExecute(Integer result) {
		
			// Only the login result (0 or -1) leads to the next screen; results 1 and 4 just set
			// the reading flags again, and -2/-3 do nothing here.
			if (result == 0) {
				Intent intent2=new Intent();
				boolean isShowShuoming=(mIs_shuoming==1)|(mIs_shuoming==2);
				// Forwards notification details so the next screen can show the push message.
				if (is_has_push) {
					intent2.putExtra("is_Has_Push",true);
					intent2.putExtra("msgTitle",msgTitle);
					intent2.putExtra("msgContent",msgConent);
				}
				if (isShowShuoming) {
					intent2.setClass(LogoActivity.this,StraringSaying.class);
					startActivity(intent2);
				}else{

					intent2.setClass(LogoActivity.this,MainActivity.class);
					startActivity(intent2);
				}	
		} else if (result == 1) {
			g.setReading24(true);
		}else if (result == 4) {
			g.setReading30(true);
		}else if (result == -1) {
			// On failure it still continues to the next screen after the toast, with the same push
			// extras and target choice as on success.
			Toast.makeText(LogoActivity.this, "通讯障碍", Toast.LENGTH_SHORT).show();
			Intent intent2=new Intent();
			boolean isShowShuoming=(mIs_shuoming==1)|(mIs_shuoming==2);
			if (is_has_push) {
				intent2.putExtra("is_Has_Push",true);
				intent2.putExtra("msgTitle",msgTitle);
				intent2.putExtra("msgContent",msgConent);
			}
			if (isShowShuoming) {
				intent2.setClass(LogoActivity.this,StraringSaying.class);
				startActivity(intent2);
			}else{

				intent2.setClass(LogoActivity.this,MainActivity.class);
				startActivity(intent2);
			}	
		}
		
	}
}
	  /**   
	     * 获取相对于当前时间的前（后）num个时间  
	     * @param leibie  leibie= "D" 天; leibie= "M" 分钟; leibie= "H" 小时;
	     * @param longtime  偏移量，负值代表之前，正值代表之后
	     * @return 返回获取的时间
	     */  	
    public String  GetCurentTimeBefore(String leibie,int longtime) { 
    	// Uses the device time zone, unlike getDateTime, which uses GMT+8. A leibie other than D,
    	// M or H applies no shift and returns the current time.
    	Calendar cal2= Calendar.getInstance();	
		if (leibie.equals("D")) {
			// Calendar.add carries across month and year boundaries, so -2 days on day 1 lands at
			// the end of the previous month.
			cal2.add(Calendar.DATE, longtime);
		}else if (leibie.equals("M")) {
			cal2.add(Calendar.MINUTE, longtime);
		} else if (leibie.equals("H")) {
			cal2.add(Calendar.HOUR, longtime);
		}		
    	int year2 = cal2.get(Calendar.YEAR);  
       // 获取月份       
        String month2 =""+ (cal2.get(Calendar.MONTH) + 1);  
        if (java.lang.Integer.parseInt(month2)<10) {
        	month2="0"+month2;
		}       
        // 获取日       
        String day2 =""+ cal2.get(Calendar.DATE);  
        if (java.lang.Integer.parseInt(day2)<10) {
        	day2="0"+day2;
		}
        // 获取小时       
        String hours2 =""+ (cal2.get(Calendar.HOUR_OF_DAY) % 24);     
        if (java.lang.Integer.parseInt(hours2)<10) {
        	hours2="0"+hours2;
		}
        // 获取分钟       
        String minte2 =""+ cal2.get(Calendar.MINUTE);  
        if (java.lang.Integer.parseInt(minte2)<10) {
        	minte2="0"+minte2;
		}
        // 获取秒       
        String time2 =""+ cal2.get(Calendar.SECOND);       
        if (java.lang.Integer.parseInt(time2)<10) {
        	time2="0"+time2;
		}
        // Every field is zero-padded, giving the fixed yyyy-MM-dd HH:mm:ss layout that the
        // substring slicing in Init and getDeleteTime depends on.
        String num1 = year2 + "-" + month2 + "-" + day2 + " " + hours2 + ":"                    
                + minte2 + ":" + time2 ;              
        return num1; 
    }
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows an exit confirmation instead of closing. Returning true consumes the key, so
		// the activity is not finished by the default handler; confirm calls exit() on the
		// application.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 点击返回键时弹出退出确认框
			AlertDialog.Builder build = new AlertDialog.Builder(this);
			build.setTitle("退出").setMessage("确定退出吗？").setNegativeButton("取消",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					
				}
			}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					GlobalApplication.getInstance().exit();
				}
			});
			build.show();
			return true;
		}
		// All other keys keep their default handling.
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
	
		super.onDestroy();
	}
}
