// Stand-in for the bridge to Chartboost's ads: the more-apps screen is a plain dialog.
package com.social.ChartboostX;

import android.app.Activity;
import android.app.Dialog;

public class ChartboostXBridge {
	private static Activity activity;
	private static Dialog moreApps;
	public static String appId, appSignature;

	public static void initChartboostXBridge(Activity a) {
		activity = a;
	}

	public static void setAppId(String id) {
		appId = id;
	}

	public static void setAppSignature(String signature) {
		appSignature = signature;
	}

	public static void install() {
	}

	public static void cacheMoreApps() {
	}

	public static void cacheInterstitial() {
	}

	public static void showMoreApps() {
		moreApps = new Dialog(activity);
		moreApps.setTitle("More Games");
		moreApps.show();
	}

	public static boolean onBackPressed() {
		if (moreApps == null || !moreApps.isShowing())
			return false;
		moreApps.dismiss();
		return true;
	}

	public static void onStart() {
	}

	public static void onStop() {
	}

	public static void onDestroy() {
		moreApps = null;
	}
}
