// Stand-in for the bridge to Amazon's ads.
package com.social.Amazon;

public class AmazonAd {
	public static void destroy() {
	}
}
