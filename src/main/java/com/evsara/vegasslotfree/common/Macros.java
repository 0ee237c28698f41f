package com.evsara.vegasslotfree.common;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGSize;

public class Macros {
	public static float SCALE_X = 1, SCALE_Y = 1;

	// The scale from the window to the 960x640 design size.
	public static void INIT_SIZE_SCALE() {
		CGSize s = CCDirector.sharedDirector().winSize();
		SCALE_X = s.width / 960;
		SCALE_Y = s.height / 640;
	}
}
