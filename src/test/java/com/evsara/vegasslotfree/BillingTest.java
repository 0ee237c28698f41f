/*
 * Robolectric tests of the activity's billing against the stub service, which reports nothing
 * owned and answers code 1 to a buy unless a test sets a buy intent. Each test starts from 5000
 * stored coins and checks what reaches the coins balance and the isAdRemoved flag.
 */
package com.evsara.vegasslotfree;

import static android.os.Looper.getMainLooper;
import static com.evsara.vegasslotfree.VegasSlotsActivity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.vending.billing.IInAppBillingService;
import com.evsara.vegasslotfree.common.SharedPref;
import com.evsara.vegasslotfree.util.IabResult;
import com.evsara.vegasslotfree.util.Inventory;
import com.evsara.vegasslotfree.util.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	VegasSlotsActivity activity;
	SharedPreferences settings;
	static final IabResult OK = new IabResult(0, "ok");

	@Before
	public void launch() {
		activity = Robolectric.setupActivity(VegasSlotsActivity.class);
		settings = PreferenceManager.getDefaultSharedPreferences(activity);
		SharedPref.putValue("coins", 5000);
	}

	@After
	public void takeBackBuyIntent() {
		// buyIntent is static on the stub, so without this reset a later test would find a buy
		// screen available.
		IInAppBillingService.Stub.buyIntent = null;
	}

	static Purchase purchase(String sku) throws Exception {
		// This signature does not verify (see the refused-signature test), so these purchases are
		// only fed straight to the activity's listeners.
		return new Purchase("{\"productId\":\"" + sku + "\",\"purchaseToken\":\"token\"}", "c2lnbmF0dXJl");
	}

	@Test
	public void buyingEndsUnpaidAndABusyHelperAsksToRetry() throws Exception {
		// With no buy intent, the stub answers code 1, so the flow ends at once with an error
		// toast and no coins.
		activity.actuallyBuyProduct(G_SKU_COIN3200);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error purchasing"));
		assertEquals(5000, settings.getInt("coins", 0));

		// consumeAsync keeps the helper flagged until the main looper runs its task, so the next
		// purchase gets a retry toast. Idling then runs the consume, which the stub answers with
		// 8, so the balance stays 5000.
		activity.mHelper.consumeAsync(purchase(G_SKU_COIN1000), activity.mConsumeFinishedListener);
		activity.actuallyBuyProduct(G_SKU_COIN3200);
		assertEquals("Please retry in a few seconds.", ShadowToast.getTextOfLatestToast());
		shadowOf(getMainLooper()).idle();
		assertEquals(5000, settings.getInt("coins", 0));
	}

	@Test
	public void purchaseScreenAnswerWithBadSignatureIsRefused() throws Exception {
		IInAppBillingService.Stub.buyIntent = PendingIntent.getActivity(activity, 0, new Intent("buy"),
				PendingIntent.FLAG_IMMUTABLE);
		activity.actuallyBuyProduct(G_SKU_COIN3200);
		assertEquals(10001, shadowOf(activity).getLastIntentSenderRequest().requestCode);

		Intent data = new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + G_SKU_COIN3200 + "\"}")
				.putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl");
		// A different request code is not the helper's, so it returns false and the purchase stays
		// pending.
		assertFalse(activity.mHelper.handleActivityResult(10002, Activity.RESULT_OK, data));
		activity.onActivityResult(10001, Activity.RESULT_OK, data);
		shadowOf(getMainLooper()).idle();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error purchasing"));
		assertEquals(5000, settings.getInt("coins", 0));
	}

	@Test
	public void verifiedPurchasesGrantCoinsOrRemoveAds() throws Exception {
		// Consuming the 3200 pack on top of 5000 gives 8200.
		activity.mConsumeFinishedListener.onConsumeFinished(purchase(G_SKU_COIN3200), OK);
		assertEquals(8200, settings.getInt("coins", 0));
		assertEquals("3200 Coins Bought Successfully!", ShadowToast.getTextOfLatestToast());

		// A failed consume (8) grants nothing, and consuming the remove-ads SKU sets isAdRemoved
		// without touching the coins, so 8200 holds.
		activity.mConsumeFinishedListener.onConsumeFinished(purchase(G_SKU_COIN1000), new IabResult(8, "not owned"));
		activity.mConsumeFinishedListener.onConsumeFinished(purchase(G_SKU_REMOVEADS), OK);
		assertTrue(settings.getBoolean("isAdRemoved", false));
		assertEquals(8200, settings.getInt("coins", 0));
	}

	@Test
	public void restoredInventoryOwningRemoveAdsStoresIt() throws Exception {
		Inventory inventory = new Inventory();
		inventory.addPurchase(purchase(G_SKU_REMOVEADS));
		activity.mGotInventoryListener.onQueryInventoryFinished(OK, inventory);
		assertTrue(settings.getBoolean("isAdRemoved", false));
	}

	@Test
	public void exceptionInPurchaseCallbackShowsItsStackTrace() {
		// A success with a null purchase raises a NullPointerException in the listener, which ends
		// up in an alert dialog.
		activity.mPurchaseFinishedListener.onIabPurchaseFinished(OK, null);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.contains("NullPointerException"));
	}
}
