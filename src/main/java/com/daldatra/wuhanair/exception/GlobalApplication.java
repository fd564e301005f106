/*
 * Acts as the app-wide singleton: it stores itself in onCreate and keeps a list of activities that
 * register themselves, so exit can finish them together. It also holds values shared between
 * screens: the current station name, three flags and result tables.
 */
package com.daldatra.wuhanair.exception;

import android.app.Activity;
import android.app.Application;

import com.daldatra.android.util.common.DataSetList;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用程序对象: 保存打开的activity及各界面共享的数据和同步标志.
 */
public class GlobalApplication extends Application {

	/**
	 * Set in onCreate; getInstance returns null until then.
	 */
	private static GlobalApplication instance;
	/**
	 * Each addActivity call appends, so registering the same activity twice lists it twice. Only
	 * exit empties the list.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();
	private String jcdName; // 当前监测站
	// 后台线程轮询这三个标志, 所以用volatile
	private volatile boolean reading24;
	private volatile boolean reading30;
	private volatile boolean aroundCity;
	private DataSetList cityAir24Quality;
	private DataSetList citysql24;
	private DataSetList aroundCityOneDayQuality;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static GlobalApplication getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * 结束所有加入的activity
	 */
	public void exit() {
		// Finishes activities in registration order, then clears the list so a later exit does not
		// touch them again.
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}

	public String getJcdName() {
		return jcdName;
	}

	public void setJcdName(String jcdName) {
		this.jcdName = jcdName;
	}

	public boolean isReading24() {
		return reading24;
	}

	public void setReading24(boolean reading24) {
		this.reading24 = reading24;
	}

	public boolean isReading30() {
		return reading30;
	}

	public void setReading30(boolean reading30) {
		this.reading30 = reading30;
	}

	public boolean isAroundCity() {
		return aroundCity;
	}

	public void setAroundCity(boolean aroundCity) {
		this.aroundCity = aroundCity;
	}

	public void setCityAir24Quality(DataSetList cityAir24Quality) {
		this.cityAir24Quality = cityAir24Quality;
	}

	public void setCitysql24(DataSetList citysql24) {
		this.citysql24 = citysql24;
	}

	public DataSetList getAroundCityOneDayQuality() {
		return aroundCityOneDayQuality;
	}

	public void setAroundCityOneDayQuality(DataSetList aroundCityOneDayQuality) {
		this.aroundCityOneDayQuality = aroundCityOneDayQuality;
	}
}
