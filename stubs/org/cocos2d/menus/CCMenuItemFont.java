// Stand-in for cocos2d-android's text menu item: activate() calls the target's selector, as a tap does.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;

public class CCMenuItemFont extends CCNode {
	public final String text;
	private final Object target;
	private final String selector;

	private CCMenuItemFont(String text, Object target, String selector) {
		this.text = text;
		this.target = target;
		this.selector = selector;
	}

	public static CCMenuItemFont item(String text, CCNode target, String selector) {
		return new CCMenuItemFont(text, target, selector);
	}

	public void activate() {
		try {
			target.getClass().getMethod(selector, Object.class).invoke(target, this);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
