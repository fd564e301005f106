/*
 * Returns versionName from this app's own package info and lets NameNotFoundException reach the
 * caller.
 */
package com.daldatra.android.util.common;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

/**
 * 读取本应用的版本名.
 */
public class VersionUtil {

	public static String getVersionName(Context context) throws NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	}
}
