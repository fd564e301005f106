/*
 * Shows a Baidu map of Wuhan with one marker for each matched air-quality monitoring station,
 * labelled with its latest AQI and drawn with an icon for its AQI band. onCreate builds the map
 * and the overlay. addOverlayFromLocal then reads the hour_one table into a column map, matches
 * each row's station name against the LonAndLat tables for coordinates, and adds a marker. Tapping
 * a marker opens a dialog filled from the same column map and starts AsyncLoaders, which asks a
 * remote procedure for the station's image id and downloads the picture. cityNameList and the
 * overlay's items are filled in the same order, so a tap index selects the matching station name.
 */
package com.daldatra.wuhanair.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.daldatra.android.text.Info;
import com.daldatra.android.util.common.CommonUtil;
import com.daldatra.android.util.common.DataSetList;
import com.daldatra.android.util.common.DbUtilImplement;
import com.daldatra.android.util.interfa.BaseCommonUtil;
import com.daldatra.android.util.interfa.DbLocalUtil;
import com.daldatra.wuhanair.exception.GlobalApplication;
import com.daldatra.wuhanair.map.BMapUtil;
import com.daldatra.wuhanair.map.LonAndLat;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 地图界面
 */
public class MyMapsActivity extends Activity{
	private MapView mMapView = null;	
	private MapController mMapController = null;
	private MyOverlay mOverlay = null;//地图覆盖物
	/**
	 * Filled in step with the overlay items, so index i here matches overlay item i.
	 */
	private List<String> cityAqiList = null;//覆盖物显示的数字
	private List<String> cityNameList = null;
	private DbLocalUtil dbUtil=null;//查询到的数据库实例(最新的数据)
	MKMapViewListener mMapListener = null;//地图触摸事件监听
	private Button back_btn=null;
	private Button maphome_btn=null;
	private ProgressBar progress=null;//滚动条
	
	/**
	 * Maps a column name to that column's values as returned by queryData. Every array is indexed
	 * by the same row number, so dataMap.get("AQI")[i] belongs to dataMap.get("sstation")[i].
	 */
	Map<String,String[]> dataMap;
	//武汉市中心经纬度30.581084, 114.316200
	int cLat = 30581084;
	int cLon = 114316200;
	private BaseCommonUtil baseCommon;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置隐藏title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mapview);
		GlobalApplication.getInstance().addActivity(this);
		baseCommon=new CommonUtil();
		// Must run before getController below, because it assigns mMapView.
		findAndInitView();	
		mMapController = mMapView.getController();  
		mMapController.enableClick(true);  
		mMapController.setZoom(12);  
		//初始化覆盖物
		Resources resourse=getResources();
		// Must exist before addOverlayFromLocal, which clears it first. icon_1 is only the default
		// marker, since each item sets its own.
		mOverlay = new MyOverlay(resourse.getDrawable(R.drawable.icon_1), mMapView);
		GeoPoint p = new GeoPoint(cLat, cLon); 
		mMapController.setCenter(p);
		
		addOverlayFromLocal();
	}

	/** 初始化各种Ui控件 */
	void findAndInitView(){
		dbUtil=new DbUtilImplement();//初始化数据源
		mMapView = (MapView) findViewById(R.id.bmapsView);
		
		maphome_btn=(Button)findViewById(R.id.maphome_btn);
		maphome_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Animates back to the fixed city centre and leaves the zoom level as it is.
				mMapView.getController().animateTo(new GeoPoint(cLat, cLon));
			}
		});
		back_btn=(Button)findViewById(R.id.back_btn);
		back_btn.setVisibility(View.GONE);
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	
	public void initOverlay(){
		// Adds the one shared overlay object; addOverlayFromLocal has already put the items into
		// it.
		mMapView.getOverlays().add(mOverlay);//放入所有的覆盖物
		mMapView.refresh();		
	}
	
	/**
	 * 在地图上放置标注
	 */
	public void addOverlayFromLocal(){
		// Clears old markers and both lists so that the lists keep matching the overlay items
		// after a reload.
		mOverlay.removeAll();
		
		if(null!=cityAqiList){
			cityAqiList.clear();
			cityNameList.clear();
		}else{
			cityAqiList=new ArrayList<String>();//覆盖物显示的数字
			cityNameList =new ArrayList<String>();//覆盖物对应的城市名
		}
		
		dataMap=null;
		dataMap=dbUtil.queryData(this,"select * from hour_one ");//获取放置的点的经纬度和对应的指数
		
		if(null!=dataMap){
			String[] strs=dataMap.get("sstation");//监测站名
			int count=strs.length;//监测站数据长度
			// The outer loop walks the database rows and the inner loop searches the station
			// tables for the same name, so the work is row count times station count comparisons.
			int latlonlist=LonAndLat.lat.length;//配置文件站的个数
			for(int i=0;i<count;i++){	
				int mLat=0;
				int mLon=0;
				for(int j=0;j<latlonlist;j++){
					if(LonAndLat.staitonName[j].equals(dataMap.get("sstation")[i])){//对比是否为同一个站名
						mLat=(int)(LonAndLat.lat[j]*1E6);
						mLon=(int)(LonAndLat.Lon[j]*1E6);
						break;
					}
				}
				
				// A row whose station has no match keeps 0,0 and gets no marker and no list entry,
				// which keeps the tap index in step with cityNameList.
				if(mLat>0 && mLon>0){
					cityAqiList.add(dataMap.get("AQI")[i]);
					cityNameList.add(dataMap.get("sstation")[i]);
					GeoPoint p1 = new GeoPoint(mLat,mLon);  
					OverlayItem items = new OverlayItem(p1, "", "");
					// The marker image is built from the trimmed AQI text and the band icon chosen
					// by getValueDrawable.
					items.setMarker(BMapUtil.drawBitmap(this, dataMap.get("AQI")[i].trim(),getValueDrawable(dataMap.get("AQI")[i])));
					mOverlay.addItem(items);
				}
			}
			// Runs only when the query returned data; with null the map shows no markers.
			initOverlay();
		}
	}	
	/**
	 * Maps an AQI string to a band icon. "75" falls in 51..100 and gives icon_2, while "350" or
	 * any negative number reaches the else and gives icon_6. Text that does not parse keeps
	 * icon_kong.
	 */
	public int getValueDrawable(String aqi){
		int icon=R.drawable.icon_kong;
		try{
			int aqinum=Integer.valueOf(aqi);
			if(aqinum>=0 && aqinum<=50 ){
				icon=R.drawable.icon_1;
			}else if(aqinum>=51 && aqinum<=100){
				icon=R.drawable.icon_2;
			}else if(aqinum>=101 && aqinum<=150){
				icon=R.drawable.icon_3;
			}else if(aqinum>=151 && aqinum<=200){
				icon=R.drawable.icon_4;
			}else if(aqinum>=201 && aqinum<=300){
				icon=R.drawable.icon_5;
			}else{
				icon=R.drawable.icon_6;
			}	
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		
		return icon;
	}
	
	/**
	 * 重写ItemizedOverlay中的onTap函数，用来处理响应单击事件。
	 */
	public class MyOverlay extends ItemizedOverlay<OverlayItem>{   
		public MyOverlay(Drawable defaultMarker, MapView mapView) {		      
		   super(defaultMarker, mapView);
		} 
		@Override
		public boolean onTap(int index) {
			showPushDialog(cityNameList.get(index).trim());
			return true;
		}
		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			return false;
		}
		
		  
		/**
		 * 显示popwindow
		 * @param 站名
		 */
		void showPushDialog(String index){
			// Holds the tapped station's row in dataMap, or -1 when no row matches, in which case
			// the dialog shows dashes.
			int count=-1;
			AlertDialog.Builder build=new AlertDialog.Builder(MyMapsActivity.this);
			LinearLayout pushView=(LinearLayout) getLayoutInflater().inflate(R.layout.popview1, null);
			
			if(null!=dataMap){
				String[] namelist=dataMap.get("sstation");
				int size=namelist.length;
				for(int i=0;i<size;i++){
					if(index.equals(namelist[i].trim())){
						count=i;
						break;
					}
				}
			}
			int existtem=0;
			int lonsize=LonAndLat.staitonName.length;
			// Finds the station's entry in the LonAndLat tables, which supplies the dialog title
			// and address.
			for(int j=0;j<lonsize;j++){
				if(LonAndLat.staitonName[j].equals(index)){//对比是否为同一个站名
					 existtem=j;
					 break;
				}
			}

			TextView msg_title=(TextView)pushView.findViewById(R.id.msg_title);
			String stationNam=LonAndLat.staitonName[existtem];
			msg_title.setText(stationNam);
			TextView msg_kqzs=(TextView)pushView.findViewById(R.id.msg_kqzs);
			TextView msg_publichtime=(TextView)pushView.findViewById(R.id.msg_publichtime);
			TextView msg_dengji=(TextView)pushView.findViewById(R.id.msg_dengji);
			TextView msg_primaryep=(TextView)pushView.findViewById(R.id.msg_primaryep);
			TextView msg_address=(TextView)pushView.findViewById(R.id.msg_address);

			progress=(ProgressBar)pushView.findViewById(R.id.prossbar);
			// Stays visible until AsyncLoaders finishes, whatever the result.
			progress.setVisibility(View.VISIBLE);//默认显示滚动条
	
			msg_address.setText("监测点地址:"+LonAndLat.staitonAddrr[existtem]);
			
			if(count!=-1){
				msg_kqzs.setText("空气质量指数:"+dataMap.get("AQI")[count].toString());
				// Joins the year, month, day and hour columns of the same row into one update-time
				// string.
				msg_publichtime.setText("更新时间:"+dataMap.get("year")[count].toString()+"-"
						+dataMap.get("month")[count].toString()+"-"
						+dataMap.get("day")[count].toString()+" "
						+dataMap.get("hour")[count].toString()+"时");
				msg_dengji.setText("空气质量等级:"+dataMap.get("aqtype")[count].toString());	
				// An empty primaryep column shows dashes instead of calling convertPrimaryep.
				if(dataMap.get("primaryep")[count].toString().trim().length()>0){
					msg_primaryep.setText("首要污染物:"+convertPrimaryep(dataMap.get("primaryep")[count].toString().trim()));
				}else{
					msg_primaryep.setText("首要污染物:----");
				}
			}else{
				msg_kqzs.setText("空气质量指数:----");
				msg_publichtime.setText("发布时间:----");
				msg_dengji.setText("污染程度:----");	
				msg_primaryep.setText("首要污染物:----");
			}	
			//加载图片
			ImageView image=(ImageView)pushView.findViewById(R.id.ivgv);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			//异步加载图片
			final AsyncLoaders tasks=new AsyncLoaders(MyMapsActivity.this, image,stationNam,progress);
			tasks.execute("photo");
		
			build.setView(pushView);
	        
			build.setNegativeButton("确定", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only a task that is still running is cancelled. cancel(true) may interrupt
					// the download thread and stops onPostExecute from running, and then the image
					// view's cached drawing bitmap is recycled if one exists.
					if(tasks.getStatus()==AsyncTask.Status.RUNNING){
						tasks.cancel(true);
						Bitmap bmap=image.getDrawingCache();
						if (bmap != null) {
							if(bmap.isRecycled() == false){
								bmap.recycle();
								System.gc();
							}
						}
					}			
				}		
			});
	        build.show();		
			}
		/** 
		 *  转换首要污染物的名称
		 * @param 英文名称
		 * @return 中文名称
		 */
         String convertPrimaryep(String str){
        	 // Splits a colon-separated pollutant list and joins the translated names with "/", so
        	 // "O3:NO2" gives "臭氧/二氧化氮".
        	 String dd;
        	 if(str.trim().length()==0){
        		 dd="----";
        	 }else{
        		 String[] name=str.split(":");
        		 dd= convertstrs(name[0]);
        		  for(int i=1;i<name.length;i++){
        			  dd=dd+"/"+ convertstrs(name[i]);
        		  }
        	 } 
        	 return dd;
         }
         String convertstrs(String str){
        	  // Only O3, SO2, NO2 and CO are translated; any other code is returned unchanged.
        	  if(str.equals("O3")){
        		   str="臭氧";
        	  }else if(str.equals("SO2")){
        		  str="二氧化硫";
        	  }else if(str.equals("NO2")){
        		  str="二氧化氮";
        	  }else if(str.equals("CO")){
        		  str="一氧化碳";
        	  }
        	  return str;
         }
	}
	@Override
	protected void onPause() {
		// Each lifecycle callback is forwarded to the map view so that it pauses, resumes, saves
		// and restores state, and releases itself together with the activity.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		mMapView.destroy();
		super.onDestroy();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}
	
	/**
	 * 异步下载图片
	 */
	class AsyncLoaders extends AsyncTask<String,Integer, Integer>{
		
		DataSetList dataSetlist = null;
		Bitmap bitmap;
		/**
		 * Result code: 0 after a completed download, otherwise -1. It starts at -1, so the
		 * no-network and non-"photo" paths also return -1.
		 */
		int flag2=-1;
		ImageView imv = null;
		private ProgressBar progress;
		String name=null;
		private Context mContext;
		public AsyncLoaders(Context context,ImageView image,String stationName,ProgressBar _progress){
			mContext=context;
			imv = image;
	        progress=_progress;
	        name=stationName;
		}
		@Override
		protected Integer doInBackground(String... params) {
			// Without a network connection nothing is fetched and the task returns the initial -1.
			if(!baseCommon.isNetworkAvailable(mContext)){//网络不好
				dataSetlist=null;
			}else{
				if("photo".equals(params[0])){
					List<String> listname=new ArrayList<String>();  //条件名
					listname.add("sstation");
					List<String> listvalue=new ArrayList<String>();	 //条件值
					listvalue.add(name);
					// Calls the pro_getImage procedure with sstation set to the station name. The
					// first value returned is appended to CommonUtil.endPoint to form the image
					// URL.
					dataSetlist=getdataSet("pro_getImage", listname, listvalue,1);
					if(dataSetlist!=null && dataSetlist.valueList.size()>0){//服务器端数据不为空
						String contentId=dataSetlist.valueList.get(0);//服务器传回来的图片序列				
						String path=CommonUtil.endPoint+contentId;
						Log.v("photo", path);
						URL url;
						try {
							url = new URL(path);
							HttpURLConnection conn = (HttpURLConnection) url  
						               .openConnection();  
						         conn.setDoInput(true);  
						         conn.connect();  
						         InputStream inputstream = conn.getInputStream();
						         bitmap=BitmapFactory.decodeStream(inputstream);
						         inputstream.close();
						         // 0 tells onPostExecute to put the bitmap into the image view.
						         flag2=0;
						} catch (MalformedURLException e) {
							e.printStackTrace();
							flag2=-1;
						} catch (IOException e) {
							e.printStackTrace();
							flag2=-1;
						}
						
					}else{
						dataSetlist=null;
						flag2=-1;
					}
				}
			}
			
			return flag2;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected void onPostExecute(Integer result) {
			// Runs on the UI thread. The progress bar is hidden here for success and failure
			// alike, and the image is set only for result 0.
			progress.setVisibility(View.GONE);
			if(result == 0){
				imv.setImageBitmap(bitmap);//添加图片
			}
			
		}
	}
	/**
	 * 调用接口，获取数据
	 * @param 存储过程
	 * @param 存储过程的参数
	 * @param 存储过程对应的参数值
	 * @return 返回参数
	 */
	public DataSetList getdataSet(String procName,List<String> paramname,List<String> paramvalue,int index){
		// Takes the account values from Info and passes them, with the procedure name, index and
		// the two lists, to selects.
		Info info=new Info();
		DataSetList data=baseCommon.selects(info.getUse(),info.getPass(),procName,index,paramname, paramvalue);
		return data;
	} 
}
