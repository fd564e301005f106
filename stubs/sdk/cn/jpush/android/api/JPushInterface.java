/*
 * Stand-in for the JPush push SDK, which this build cannot have. It keeps the tags the app
 * registers and whether push is stopped; it receives no messages. A "notification opened"
 * broadcast uses the action and extras named here.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {

	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_TITLE";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

	private static Set<String> tags = new HashSet<String>();
	private static boolean stopped = false;

	/**
	 * Drops the alias and stores the tags, whereas JPush registers both remotely.
	 */
	public static void setAliasAndTags(Context context, String alias, Set<String> newTags) {
		tags = newTags == null ? new HashSet<String>() : new HashSet<String>(newTags);
	}

	public static Set<String> getTags() {
		return tags;
	}

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}
}
