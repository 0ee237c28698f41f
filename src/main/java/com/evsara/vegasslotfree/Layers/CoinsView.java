/*
 * Shows one menu item per coin pack plus Close; tapping a pack starts its purchase, either on the
 * UI thread with the pack's SKU for Google Play builds or by posting the pack's index to the
 * activity's IAP handler under BUYCOIN_KIND. COINS and SKUS are parallel arrays: one index picks
 * from both, so they must keep the same order and length.
 */
package com.evsara.vegasslotfree.Layers;

import static com.evsara.vegasslotfree.VegasSlotsActivity.*;

import android.os.Message;

import com.evsara.vegasslotfree.VegasSlotsActivity;
import com.evsara.vegasslotfree.common.Macros;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemFont;
import org.cocos2d.nodes.CCNode;

public class CoinsView extends CCLayer {
	static final String[] COINS = { "1000", "3200", "8000", "20000", "80000", "200000" };
	static final String[] SKUS = { G_SKU_COIN1000, G_SKU_COIN3200, G_SKU_COIN8000, G_SKU_COIN20000,
			G_SKU_COIN80000, G_SKU_COIN200000 };

	public CoinsView() {
		CCMenu menu = CCMenu.menu();
		for (int i = 0; i < COINS.length; i++) {
			CCMenuItemFont item = CCMenuItemFont.item(COINS[i] + " Coins", this, "buy");
			// The tag holds the pack's index for buy to read back; for example, "8000 Coins" gets
			// tag 2.
			item.setTag(i);
			menu.addChild(item);
		}
		menu.addChild(CCMenuItemFont.item("Close", this, "close"));
		menu.alignItemsVertically();
		menu.setPosition(480 * Macros.SCALE_X, 320 * Macros.SCALE_Y);
		addChild(menu);
	}

	public void buy(Object sender) {
		final int kind = ((CCNode) sender).getTag();
		final VegasSlotsActivity activity = MainMenuLayer.activity();
		if (isGooglePlayVersion) {
			activity.runOnUiThread(() -> activity.actuallyBuyProduct(SKUS[kind]));
		} else {
			Message msg = activity.handlerIAP.obtainMessage();
			msg.getData().putInt("BUYCOIN_KIND", kind);
			activity.handlerIAP.sendMessage(msg);
		}
	}

	public void close(Object sender) {
		removeFromParentAndCleanup(true);
	}
}
