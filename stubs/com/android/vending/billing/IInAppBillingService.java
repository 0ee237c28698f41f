// Stand-in for Google Play's billing service: answers unpaid; only a test may hand it a buy intent.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;

public interface IInAppBillingService {
	int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) throws RemoteException;

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) throws RemoteException;

	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

	int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

	class Stub implements IInAppBillingService {
		public static PendingIntent buyIntent;

		/**
		 * Ignores the binder and returns a local object; a generated AIDL Stub would wrap the
		 * binder in a proxy.
		 */
		public static IInAppBillingService asInterface(IBinder binder) {
			return new Stub();
		}

		public int isBillingSupported(int apiVersion, String packageName, String type) {
			return 0;
		}

		public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
			ArrayList<String> details = new ArrayList<String>();
			for (String sku : skus.getStringArrayList("ITEM_ID_LIST"))
				details.add("{\"productId\":\"" + sku + "\",\"type\":\"" + type + "\"}");
			Bundle response = new Bundle();
			response.putStringArrayList("DETAILS_LIST", details);
			return response;
		}

		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
			Bundle response = new Bundle();
			response.putInt("RESPONSE_CODE", buyIntent == null ? 1 : 0); // 1: user cancelled
			response.putParcelable("BUY_INTENT", buyIntent);
			return response;
		}

		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
			Bundle response = new Bundle();
			response.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
			response.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
			return response;
		}

		/**
		 * Always 8, and consumes nothing, whereas Play consumes an owned purchase.
		 */
		public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
			return 8; // item not owned: it holds no purchase
		}
	}
}
