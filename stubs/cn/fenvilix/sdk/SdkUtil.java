// Stand-in for the ad SDK version constant that ExitPageManager compares.
package cn.fenvilix.sdk;

public class SdkUtil {
	public static final int defaultSize = 1;
}
