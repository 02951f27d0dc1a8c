/*
 * Holds the server base addresses and the fixed request paths that ChannelRequests combines. Each
 * base is looked up in the SDK settings by key when the class is first initialised.
 */
package com.wx.channel;

import com.wx.platform.control.WXControlCenter;

/**
 * Server addresses of ChannelRequests: the base addresses come from the SDK settings asset
 * (sdk_url, data_url, api_url, infant_url); the paths are fixed.
 */
public class ApiUrls {
	/**
	 * The bases are read once, at class initialisation, so the settings must already be loaded
	 * when ApiUrls is first touched, and later settings changes never reach them. They are not
	 * final, so they can be repointed at run time, as the tests do with a local server.
	 */
	public static String SDK_URL = base("sdk_url");
	public static String DATA_URL = base("data_url");
	public static String API_URL = base("api_url");
	public static String INFANT_URL = base("infant_url");

	public static final String ACTIVATE_PATH = "/data/activate";
	public static final String CREATE_ROLE_PATH = "/data/createRole";
	public static final String ENTER_GAME_PATH = "/data/enterGame";
	public static final String LEVEL_PATH = "/data/uploadLevel";
	public static final String ONLINE_PATH = "/data/uploadOnline";
	public static final String ADV_PATH = "/adv/postAdv";
	public static final String ADV_CHANNEL_PATH = "/adv/postAdvChannel";
	public static final String SWITCH_PATH = "/switch/checkS";
	public static final String INFANT_ORDER_PATH = "/infant/verifyOrder";

	private static String base(String key) {
		return WXControlCenter.getInstance().getWxSetting().getString(key);
	}
}
