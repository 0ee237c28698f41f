// Stand-in for cocos2d-android's sound engine: keeps its state, plays nothing.
package org.cocos2d.sound;

public class SoundEngine {
	private static final SoundEngine engine = new SoundEngine();
	public boolean paused, released;

	public static SoundEngine sharedEngine() {
		return engine;
	}

	public void pauseSound() {
		paused = true;
	}

	public void resumeSound() {
		paused = false;
	}

	public void realesAllSounds() {
		released = true;
	}
}
