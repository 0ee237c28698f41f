/*
 * Robolectric tests that drive the menus by tapping items through the stub CCMenuItemFont, which
 * calls the named selector by reflection. Each tap then idles the main looper, so work posted with
 * runOnUiThread has run before the assertions.
 */
package com.evsara.vegasslotfree;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Message;

import org.cocos2d.menus.CCMenuItemFont;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	VegasSlotsActivity activity;
	CCNode mainMenu;

	@Before
	public void launch() {
		activity = Robolectric.setupActivity(VegasSlotsActivity.class);
		mainMenu = CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
	}

	// Taps the item with this text in the layer's menu.
	static void tap(CCNode layer, String text) {
		// A layer's first child is its CCMenu; every item whose text matches is activated.
		for (CCNode item : layer.getChildren().get(0).getChildren())
			if (((CCMenuItemFont) item).text.equals(text))
				((CCMenuItemFont) item).activate();
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void buyCoinsAndRemoveAdsStartGooglePurchases() {
		tap(mainMenu, "Remove Ads");
		// The stub service refuses to open a buy screen, so the toast reports the failure together
		// with the SKU.
		assertTrue(ShadowToast.getTextOfLatestToast().contains(VegasSlotsActivity.G_SKU_REMOVEADS));

		tap(mainMenu, "Buy Coins");
		assertTrue(mainMenu.getChildren().contains(activity.buyCoinLayer));
		tap(activity.buyCoinLayer, "3200 Coins");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error purchasing"));
		assertTrue(ShadowToast.getTextOfLatestToast().contains(VegasSlotsActivity.G_SKU_COIN3200));
		tap(activity.buyCoinLayer, "Close");
		assertFalse(mainMenu.getChildren().contains(activity.buyCoinLayer));
	}

	@Test
	public void packsOnTheOtherBuildGoToAmazon() {
		tap(mainMenu, "Buy Coins");
		// isGooglePlayVersion is static and shared by every test, so it is restored in finally
		// even if the tap fails.
		VegasSlotsActivity.isGooglePlayVersion = false;
		try {
			tap(activity.buyCoinLayer, "8000 Coins");
		} finally {
			VegasSlotsActivity.isGooglePlayVersion = true;
		}
		// "8000 Coins" has tag 2, which reaches the Amazon purchase as kind 2.
		assertEquals("buyFeatureCoin 2", ShadowLog.getLogsForTag("AmazonIAP").get(0).msg);

		ShadowLog.clear();
		// The same message, sent while isGooglePlayVersion is true again, leaves no Amazon log.
		Message msg = activity.handlerIAP.obtainMessage();
		msg.getData().putInt("BUYCOIN_KIND", 2);
		activity.handlerIAP.sendMessage(msg);
		shadowOf(getMainLooper()).idle();
		assertTrue(ShadowLog.getLogsForTag("AmazonIAP").isEmpty());
	}

	@Test
	public void moreGamesOpensUntilBackThenBackFinishes() {
		// The stub shows a plain dialog; the first back press closes it, and the second finishes
		// the activity.
		tap(mainMenu, "More Games");
		Dialog moreApps = ShadowDialog.getLatestDialog();
		assertTrue(moreApps.isShowing());
		activity.onBackPressed();
		assertFalse(moreApps.isShowing() || activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
