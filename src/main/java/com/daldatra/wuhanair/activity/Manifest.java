/*
 * Holds, as string constants, the names of two custom permissions: one for the location service
 * and one for push messages.
 */
package com.daldatra.wuhanair.activity;

public final class Manifest { 
	 public static final class permission { 
        public static final java.lang.String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE"; 
        public static final java.lang.String JPUSH_MESSAGE="com.daldatra.wuhanair.activity.permission.JPUSH_MESSAGE"; 
    } 
}
