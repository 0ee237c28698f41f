/*
 * Builds the main menu, whose items name the public callbacks below and call them by name. Buy
 * Coins stacks a new CoinsView on this layer and stores it as the activity's buyCoinLayer. Remove
 * Ads and More Games pass their work to the activity on its UI thread. activity() casts the static
 * s_activity, and CoinsView uses it too.
 */
package com.evsara.vegasslotfree.Layers;

import com.evsara.vegasslotfree.VegasSlotsActivity;
import com.evsara.vegasslotfree.common.Macros;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemFont;

public class MainMenuLayer extends CCLayer {
	public MainMenuLayer() {
		CCMenu menu = CCMenu.menu(CCMenuItemFont.item("Buy Coins", this, "buyCoins"),
				CCMenuItemFont.item("Remove Ads", this, "removeAds"),
				CCMenuItemFont.item("More Games", this, "moreGames"));
		menu.alignItemsVertically();
		menu.setPosition(480 * Macros.SCALE_X, 320 * Macros.SCALE_Y);
		addChild(menu);
	}

	static VegasSlotsActivity activity() {
		return (VegasSlotsActivity) VegasSlotsActivity.s_activity;
	}

	// Menu callbacks run on the engine's thread: the activity's UI is reached through runOnUiThread.
	public void buyCoins(Object sender) {
		CoinsView view = new CoinsView();
		addChild(view);
		activity().buyCoinLayer = view;
	}

	public void removeAds(Object sender) {
		activity().runOnUiThread(() -> activity().actuallyBuyProduct(VegasSlotsActivity.G_SKU_REMOVEADS));
	}

	public void moreGames(Object sender) {
		activity().runOnUiThread(() -> activity().moreGames());
	}
}
