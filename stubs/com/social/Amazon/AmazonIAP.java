// Stand-in for the bridge to Amazon's in-app purchasing: answers unpaid, grants nothing.
package com.social.Amazon;

import android.app.Activity;
import android.util.Log;

public class AmazonIAP {
	public static Activity s_activity;

	public static void registerObserver() {
	}

	public static void initiate() {
	}

	public static void buyFeatureCoin(int kind) {
		Log.i("AmazonIAP", "buyFeatureCoin " + kind);
	}
}
