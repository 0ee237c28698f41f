/*
 * Robolectric tests of launch and lifecycle. The main menu is the running scene's first child. One
 * interstitial is requested unless isAdRemoved is stored. Pause, resume and destroy reach the stub
 * director and sound engine, whose public flags record each call.
 */
package com.evsara.vegasslotfree;

import static org.junit.Assert.*;

import android.preference.PreferenceManager;

import com.evsara.vegasslotfree.Layers.MainMenuLayer;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.sound.SoundEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launchShowsMainMenuAndOneAdUnlessAdsRemoved() {
		VegasSlotsActivity activity = Robolectric.setupActivity(VegasSlotsActivity.class);
		assertTrue(CCDirector.sharedDirector().getRunningScene().getChildren().get(0) instanceof MainMenuLayer);
		assertEquals(1, ShadowLog.getLogsForTag("AppLovinInterstitialAd").size());

		// The flag is stored before a second launch, which must then skip the interstitial;
		// ShadowLog is cleared so only that launch's logs count.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("isAdRemoved", true).commit();
		ShadowLog.clear();
		Robolectric.setupActivity(VegasSlotsActivity.class);
		assertTrue(ShadowLog.getLogsForTag("AppLovinInterstitialAd").isEmpty());
	}

	@Test
	public void lifecycleReachesDirectorAndMusic() {
		ActivityController<VegasSlotsActivity> controller = Robolectric.buildActivity(VegasSlotsActivity.class).setup();
		CCDirector director = CCDirector.sharedDirector();
		SoundEngine sound = SoundEngine.sharedEngine();
		controller.pause();
		assertTrue(director.paused && sound.paused);
		controller.resume();
		assertFalse(director.paused || sound.paused);
		controller.pause().stop().destroy();
		assertTrue(director.ended && sound.released);
		// Destroying the activity also drops its billing helper.
		assertNull(controller.get().mHelper);
	}
}
