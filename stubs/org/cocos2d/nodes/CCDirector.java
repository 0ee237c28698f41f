// Stand-in for cocos2d-android's director: keeps the running scene and its state, draws nothing.
package org.cocos2d.nodes;

import android.view.View;

import org.cocos2d.layers.CCScene;
import org.cocos2d.types.CGSize;

public class CCDirector {
	private static final CCDirector director = new CCDirector();
	private CCScene runningScene;
	/**
	 * Stays 0x0 until setScreenSize is called; the real director takes its size from the attached
	 * GL view.
	 */
	private CGSize winSize = new CGSize(0, 0);
	public boolean paused, ended;

	public static CCDirector sharedDirector() {
		return director;
	}

	public void attachInView(View view) {
		ended = false;
	}

	public void setDeviceOrientation(int orientation) {
	}

	public CGSize winSize() {
		return winSize;
	}

	public void setScreenSize(float width, float height) {
		winSize = new CGSize(width, height);
	}

	public void setAnimationInterval(double interval) {
	}

	public void setDisplayFPS(boolean display) {
	}

	public void runWithScene(CCScene scene) {
		runningScene = scene;
	}

	public CCScene getRunningScene() {
		return runningScene;
	}

	public void onPause() {
		paused = true;
	}

	public void onResume() {
		paused = false;
	}

	public void end() {
		ended = true;
		runningScene = null;
	}
}
