/*
 * Binds to Google Play's billing service and runs one billing operation at a time. startSetup
 * binds and marks setup done once billing v3 is supported. queryInventoryAsync, launchPurchaseFlow
 * and consumeAsync each claim the single asyncOperation slot through flagStart and free it through
 * flagEnd. Queries and consumes run later as tasks on the main looper, while a purchase stays open
 * until the activity hands its result to handleActivityResult. Purchase data becomes a Purchase
 * only after verify accepts its signature.
 */
package com.evsara.vegasslotfree.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

// Google Play's in-app billing, API 3: purchases are verified against the public key.
public class IabHelper {
	/**
	 * The helper's own codes are negative, which keeps them apart from Play's codes; any code
	 * other than 0 makes IabResult a failure.
	 */
	public static final int REMOTE_EXCEPTION = -1001, BAD_RESPONSE = -1002, VERIFICATION_FAILED = -1003,
			USER_CANCELLED = -1005;
	private static final String TYPE = "inapp";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private final Context context;
	private final String publicKey;
	/**
	 * Bound to the main looper, so the query and consume tasks are not background work: they run
	 * later on the UI thread, and so do their listeners.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private IInAppBillingService service;
	private ServiceConnection connection;
	/**
	 * setupDone turns true only when isBillingSupported answered 0. disposed stops a late
	 * connection, and pending query or consume results, from reaching listeners.
	 */
	private boolean debug, setupDone, disposed;
	private String asyncOperation;
	/**
	 * Set only once a buy screen has been launched. handleActivityResult matches the request code
	 * and clears the listener, so one result is delivered per purchase.
	 */
	private int purchaseRequestCode;
	private OnIabPurchaseFinishedListener purchaseListener;

	public IabHelper(Context ctx, String base64PublicKey) {
		context = ctx.getApplicationContext();
		publicKey = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		debug = enable;
	}

	private void log(String msg) {
		if (debug)
			Log.d("IabHelper", msg);
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		connection = new ServiceConnection() {
			public void onServiceDisconnected(ComponentName name) {
				service = null;
			}

			public void onServiceConnected(ComponentName name, IBinder binder) {
				if (disposed)
					return;
				log("Billing service connected.");
				service = IInAppBillingService.Stub.asInterface(binder);
				int response;
				try {
					response = service.isBillingSupported(3, context.getPackageName(), TYPE);
				} catch (Exception e) {
					response = REMOTE_EXCEPTION;
				}
				// A failed call becomes REMOTE_EXCEPTION, and any non-zero answer leaves setupDone
				// false, so every later operation throws in flagStart.
				setupDone = response == 0;
				listener.onIabSetupFinished(new IabResult(response, "In-app billing v3 supported: " + setupDone));
			}
		};
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// When binding fails, the listener still hears back with code 3, posted to the main looper
		// rather than called directly.
		if (!context.bindService(intent.setPackage("com.android.vending"), connection, Context.BIND_AUTO_CREATE)) {
			connection = null;
			handler.post(() -> listener.onIabSetupFinished(new IabResult(3, "No billing service.")));
		}
	}

	/**
	 * Throws instead of queueing: callers must catch IllegalStateException before setup succeeds,
	 * after dispose, or while another operation is flagged.
	 */
	private void flagStart(String operation) {
		if (!setupDone || disposed)
			throw new IllegalStateException("Billing is not set up.");
		if (asyncOperation != null)
			throw new IllegalStateException(asyncOperation + " is running.");
		asyncOperation = operation;
		log("Starting " + operation);
	}

	private void flagEnd() {
		asyncOperation = null;
	}

	public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
			final QueryInventoryFinishedListener listener) {
		flagStart("refresh inventory");
		handler.post(() -> {
			Inventory inventory = new Inventory();
			IabResult result;
			try {
				String pkg = context.getPackageName();
				Bundle owned = service.getPurchases(3, pkg, TYPE, null);
				List<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				List<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
				// data and signatures are parallel lists; an entry whose signature fails is
				// dropped without changing the result code.
				for (int i = 0; i < data.size(); i++) {
					if (verify(data.get(i), signatures.get(i)))
						inventory.addPurchase(new Purchase(data.get(i), signatures.get(i)));
				}
				if (querySkuDetails) {
					Bundle skus = new Bundle();
					skus.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(moreSkus));
					for (String details : service.getSkuDetails(3, pkg, TYPE, skus).getStringArrayList("DETAILS_LIST"))
						inventory.skuDetails.put(new JSONObject(details).getString("productId"), details);
				}
				// The code reported is the one from getPurchases, even when the details query ran.
				// Any exception, including a missing list or a null moreSkus, becomes
				// BAD_RESPONSE.
				result = new IabResult(owned.getInt("RESPONSE_CODE"), "Inventory refreshed.");
			} catch (Exception e) {
				result = new IabResult(BAD_RESPONSE, "Inventory: " + e);
			}
			// Freed before the listener runs, so the listener may start the next operation, such
			// as a consume.
			flagEnd();
			if (!disposed)
				listener.onQueryInventoryFinished(result, inventory);
		});
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String payload) {
		flagStart("launchPurchaseFlow");
		IabResult result;
		try {
			Bundle buy = service.getBuyIntent(3, context.getPackageName(), sku, TYPE, payload);
			int response = buy.getInt("RESPONSE_CODE");
			if (response == 0) {
				purchaseRequestCode = requestCode;
				purchaseListener = listener;
				PendingIntent intent = buy.getParcelable("BUY_INTENT");
				act.startIntentSenderForResult(intent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
				// Returns with the operation still flagged: the helper stays busy until
				// handleActivityResult receives this request code.
				return;
			}
			result = new IabResult(response, "Unable to buy " + sku);
		} catch (Exception e) {
			purchaseListener = null;
			result = new IabResult(REMOTE_EXCEPTION, e.toString());
		}
		flagEnd();
		listener.onIabPurchaseFinished(result, null);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request code, or no pending purchase, returns false and leaves the operation
		// flagged; for example, 10002 while 10001 is pending.
		if (requestCode != purchaseRequestCode || purchaseListener == null)
			return false;
		OnIabPurchaseFinishedListener listener = purchaseListener;
		purchaseListener = null;
		flagEnd();
		String json = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
		String signature = data == null ? null : data.getStringExtra("INAPP_DATA_SIGNATURE");
		// Checked in order: not RESULT_OK; then missing data or a non-zero RESPONSE_CODE (a
		// missing extra counts as 0); then the signature; then the JSON. Every failure reports a
		// null purchase.
		if (resultCode != Activity.RESULT_OK)
			listener.onIabPurchaseFinished(new IabResult(USER_CANCELLED, "User cancelled."), null);
		else if (json == null || signature == null || data.getIntExtra("RESPONSE_CODE", 0) != 0)
			listener.onIabPurchaseFinished(new IabResult(BAD_RESPONSE, "Bad purchase response."), null);
		else if (!verify(json, signature))
			listener.onIabPurchaseFinished(new IabResult(VERIFICATION_FAILED, "Signature verification failed."), null);
		else try {
			listener.onIabPurchaseFinished(new IabResult(0, "Success."), new Purchase(json, signature));
		} catch (JSONException e) {
			listener.onIabPurchaseFinished(new IabResult(BAD_RESPONSE, "Bad purchase data."), null);
		}
		return true;
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		flagStart("consume");
		handler.post(() -> {
			int response;
			try {
				// The token is empty if the purchase JSON lacked purchaseToken. Play's answer is
				// passed on unchanged, and only 0 counts as success.
				response = service.consumePurchase(3, context.getPackageName(), purchase.token);
			} catch (Exception e) {
				response = REMOTE_EXCEPTION;
			}
			flagEnd();
			if (!disposed)
				listener.onConsumeFinished(purchase, new IabResult(response, "Consume of " + purchase.getSku()));
		});
	}

	/**
	 * Can run more than once, since the connection is unbound only while it is set. Afterwards
	 * flagStart throws, and posted tasks skip their listeners.
	 */
	public void dispose() {
		disposed = true;
		if (connection != null)
			context.unbindService(connection);
		connection = null;
		service = null;
	}

	// RSA, SHA1withRSA over the purchase's JSON, with a Base64 signature.
	private boolean verify(String json, String signature) {
		try {
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
			sig.update(json.getBytes("UTF-8"));
			if (sig.verify(Base64.decode(signature, Base64.DEFAULT)))
				return true;
		} catch (Exception e) {
			log(e.toString());
		}
		log("Signature refused: " + json);
		return false;
	}
}
