/*
 * Builds, signs and sends the SDK's HTTP requests: order creation and payment checks, role and
 * activation reports, ad reports, login verification, switch lookups and agreement text. Each
 * request starts from a parameter map filled from the shared WXSetting held by WXControlCenter
 * and, in most builders, the current activity. A sign field computed over that map is then added,
 * and the map goes to HttpTools. Reporting methods only log the outcome, while request methods
 * pass a parsed value or a short failure text to the caller's listener. Responses from the
 * DATA_URL and API_URL JSON endpoints are AES-decrypted with a key derived from the request path
 * before parsing; responses from the form posts and the SDK_URL paths are parsed as sent.
 */
package com.wx.channel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;

import com.wx.common.http.HttpCallBack;
import com.wx.common.http.Response;
import com.wx.common.tools.HttpTools;
import com.wx.common.tools.LogTools;
import com.wx.core.device.OaidHelper;
import com.wx.core.device.SsidHelper;
import com.wx.core.pay.PayResultListener;
import com.wx.core.util.DeviceInfo;
import com.wx.core.util.DialogUtils;
import com.wx.core.util.SignUtils;
import com.wx.platform.callback.WXChannelCallBackListener;
import com.wx.platform.callback.WXCommonListener;
import com.wx.platform.callback.WXDealContentListener;
import com.wx.platform.callback.WXDealVersionListener;
import com.wx.platform.callback.WXEncryptHttpCallBack;
import com.wx.platform.callback.WXHttpCallBack;
import com.wx.platform.callback.WXOrderCallBackListener;
import com.wx.platform.callback.WXSwitchBoolListener;
import com.wx.platform.control.WXControlCenter;
import com.wx.platform.model.AdvData;
import com.wx.platform.model.PMDetail;
import com.wx.platform.model.SubmitData;
import com.wx.platform.model.WXPayInfo;
import com.wx.platform.model.WXSetting;
import com.wx.sdk.utils.AESUtils;
import com.wx.sdk.utils.DeviceHelper;
import com.wx.sdk.utils.PAlertManager;
import com.wx.sdk.utils.WXMD5Utils;
import com.wx.sign.WXSign;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder of static request methods; all shared state is read from WXControlCenter at
 * call time, so settings must be loaded and an activity registered before most builders return
 * filled maps.
 */
public class ChannelRequests {
	
	
	/**解密接口返回的数据，key为请求路径*/
	public static String decryptResponse(String params, String key) {
		// The request path passed as key must be the same path the request was posted to, because
		// decryptData derives the AES key from that exact text.
		return decryptData(params, key);
	}



		
	/**@Description:  检查订单支付情况*/
	public static void checkOrderStatus(String orderNo, final WXChannelCallBackListener listener) {
		// commonParams already carries site, time and a sign over site, time and key; only orderid
		// is added, and that sign is not recomputed.
		final Map<String, String> map = commonParams();
		map.put("orderid", orderNo);
		HttpTools.doPostRequest(ApiUrls.SDK_URL + "/sdk/checkOrderStatus?", map, new HttpCallBack() {
			@Override
			public void onComplete(Response response) {
				// A non-successful response and a transport error both end in the same network
				// failure text, so callers cannot tell them apart.
				if (response.isSuccessful()) {
					try {
						JSONObject result = new JSONObject(response.getBody());
						// Only result 0 counts as paid; any other number, including a missing data
						// block, is reported as unpaid.
						if (result.getInt("result") == 0) {
							listener.onSuccess(null);
						} else {
							listener.onFailure("支付失败,未支付");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						listener.onFailure("解析异常");
					}
				} else {
					listener.onFailure("网络异常");
				}
			}

			@Override
			public void onError(Throwable throwable) {
				listener.onFailure("网络异常");
			}
		});
	}

	/**更新角色等级公共方法*/
	public static void uploadLevel(SubmitData data){
		// The TreeMap from buildCommonParams keeps keys sorted, so the sign built below covers the
		// fields in ascending key order no matter in which order they are put here.
		Map<String, String> map = buildCommonParams();
		map.put("device_info", DeviceHelper.getDeviceInfoJsonString(WXControlCenter.currentActivity));
		map.put("uid", data.getSdkUid()); //渠道的UID
		map.put("username", data.getSdkName()); //渠道的用户名--有则传 无则空
		map.put("sid", data.getZoneId()); //游戏区服id
		map.put("roleid", data.getRoleId()); //角色id
		map.put("rolename", data.getRoleName()); //角色名称
		map.put("level", data.getRoleLevel());//等级
		// vip is left out entirely when empty, rather than sent as an empty value, so it is also
		// absent from the signed string.
		if(!TextUtils.isEmpty(data.getVip())) { //游戏阶段--有则传 无则空
			map.put("vip", data.getVip());
		}
		map.put("onlinetime", data.getOnLineTime());  //连续登录时间
		map.put("ext", "");  //游戏厂商自定义区  做扩展处理用
		map.put("ext_1", "");  //游戏厂商自定义区  做扩展处理用
		// The sign must be put last: buildSign walks every entry already in the map, and anything
		// added afterwards would be sent unsigned.
		map.put("sign", buildSign(map));

		// Kept final so the anonymous callback can use the same path as the AES key when
		// decrypting the reply.
		final String path =  ApiUrls.LEVEL_PATH;
		HttpTools.doPostJsonRequest(ApiUrls.DATA_URL, path, map, new HttpCallBack() {
			@Override
			public void onComplete(Response response) {
				JSONObject result = null;
				try {
					if (response.isSuccessful()) {
						if (!TextUtils.isEmpty(response.getBody())) {
							// The reply body is ciphertext; for example a body posted to
							// LEVEL_PATH is decrypted with the MD5 of LEVEL_PATH as key, then
							// parsed as JSON.
							result = new JSONObject(decryptResponse(response.getBody(), path));
							// getInt throws JSONException when result is missing, which lands in
							// the catch below and logs a data error instead of crashing.
							int resultState = result.getInt("result");
							if(resultState == 0) {
								LogTools.e("Data", "up level success");
							} else {
								LogTools.e("Data", "up level failure");
								// On failure the server's data block is expected to hold errorcode
								// and msg; if either is missing the catch logs a data error
								// instead.
								JSONObject data = result.getJSONObject("data");
								LogTools.e("Data", data.getString("errorcode"));
								LogTools.e("Data", data.getString("msg"));
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					LogTools.e("Data", "up level failure,data error");
				}
			}

			@Override
			public void onError(Throwable throwable) {
				LogTools.e("Data", "up level failure,net error");
			}
		});
	}

	public static void activate() {
		// Activation sends only the common device fields plus device_info, and is signed the same
		// way as the role reports.
		Map<String, String> map = buildCommonParams();
		map.put("device_info", DeviceHelper.getDeviceInfoJsonString(WXControlCenter.currentActivity));
		// With settings not yet loaded buildCommonParams returns an empty map, so only device_info
		// and this sign are posted.
		map.put("sign", buildSign(map));

		final String path =  ApiUrls.ACTIVATE_PATH;
		HttpTools.doPostJsonRequest(ApiUrls.DATA_URL, path, map, new HttpCallBack() {
			@Override
			public void onComplete(Response response) {
				JSONObject result = null;
				try {
					if (response.isSuccessful()) {
						if (!TextUtils.isEmpty(response.getBody())) {
							result = new JSONObject(decryptResponse(response.getBody(), path));
							int resultState = result.getInt("result");
							if(resultState == 0) {
								LogTools.e("Data", "activate success");
							} else {
								LogTools.e("Data", "activate failure");
								JSONObject data = result.getJSONObject("data");
								LogTools.e("Data", data.getString("errorcode"));
								LogTools.e("Data", data.getString("msg"));
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					LogTools.e("Data", "activate failure,data error");
				}
			}

			@Override
			public void onError(Throwable throwable) {
				LogTools.e("Data", "activate failure,net error");
			}
		});
	}

	/**
	 * 广告数据提交方法
	 * @param channelInfo;
	 */
	public static void postAdvChannel(Map<String, String> channelInfo){
		// Form-posted ad report; unlike the role reports it is signed with signMap and its reply
		// is parsed without decryption.
		Map<String, String> map = buildCommonParams();
		map.put("version", DeviceInfo.getDeviceVersion());
		// The fkc value is part of the signed string because it is put before signMap runs.
		map.put("fkc", "YOUR_FKC_KEY");
		// Caller entries are merged after the defaults, so a caller key such as version replaces
		// the device version set above and is what gets signed.
		map.putAll(channelInfo);
		// The map is a TreeMap here, so signMap sees the keys in ascending order.
		map.put("sign", signMap(map));
		HttpTools.doPostRequest(ApiUrls.DATA_URL+ApiUrls.ADV_CHANNEL_PATH, map, new HttpCallBack() {
			@Override
			public void onComplete(Response response) {
				// Null responses are handled explicitly here; the role and activation callbacks
				// above call isSuccessful without this check.
				if (response == null) {
					LogTools.e("Data", "postAdvChannel onComplete... response is null.");
					return;
				}
				JSONObject result = null;
				try {
					if(response.isSuccessful()){
						if (!TextUtils.isEmpty(response.getBody())) {
							// This endpoint's reply is parsed as plain JSON; no path-based
							// decryption is applied.
							result = new JSONObject(response.getBody());
							int resultState = result.getInt("result");
							if (resultState == 0) {
								LogTools.e("Data", "postAdvChannel success");
							} else {
								LogTools.e("Data", "postAdvChannel failure");
							}
						}
						// The raw body is logged whenever the response is successful, even when it
						// is empty.
						LogTools.e("Data", response.getBody());
					}
				} catch (JSONException e) {
					e.printStackTrace();
					LogTools.e("Data", "postAdvChannel failure Exception");
				}
			}

			@Override
			public void onError(Throwable throwable) {
				LogTools.e("Data", "postAdvChannel failure,net error");
			}
		});
	}

	/**@Description: 测试登录验证接口*/
	public static void verifySessionId(String uid, String sessionid, String data){
		// Without loaded settings there is no site or key to sign with, so the check is skipped
		// silently and no callback runs.
		WXSetting wxSetting = WXControlCenter.getInstance().getWxSetting();
		if (!wxSetting.isSuccessful())
			return;

		Map<String, String> map = new HashMap<String, String>();
		// Seconds since the epoch; for example 12345678 ms becomes "12345". The same value is sent
		// as time and given to WXSign, so both sides sign the same number.
		String time  = String.valueOf(System.currentTimeMillis()/1000);
		// This sign comes from WXSign over site, key and time, not from SignUtils over the whole
		// map as the other requests do.
		String sign = WXSign.getSign(wxSetting.getString("play800_site"), wxSetting.getString("play800_key"), time);
		map.put("data", data);
		map.put("uid", uid);
		map.put("sessionid", sessionid);
		map.put("sign", sign);
		map.put("time", time);
		map.put("site", wxSetting.getString("play800_site"));
		// sessionid不写入日志
		Map<String, String> logParams = new HashMap<String, String>(map);
		logParams.put("sessionid", "***");
		logRequest(ApiUrls.SDK_URL + "/api/verify_sessionid", logParams);

		// Outcome is only logged; the caller gets no callback either way.
		HttpTools.doPostJsonRequest(ApiUrls.SDK_URL, "/api/verify_sessionid", map, new WXEncryptHttpCallBack() {
			@Override
			public void onFailure(String msg) {
				LogTools.e("WXRequest", "测试登录验证接口: 失败");
			}
			@Override
			public void onSuccess(Map<String, String> dataMap) {
				LogTools.e("WXRequest", "测试登录验证接口:" + new JSONObject(dataMap).toString());
			}
		});
	}


	//AES进行解密
	public static String decryptData(String data, String decryptKey){
		// The AES key is the MD5 of the given text, not the text itself; for responses that text
		// is the request path.
		String encryptKey = WXMD5Utils.MD5(decryptKey);
		return AESUtils.decryptData(data, encryptKey);
	}

	/**进入游戏**/
	public static void enterGame(SubmitData data){
		// Same fields as uploadLevel except vip, which is never sent on entering the game.
		Map<String, String> map = buildCommonParams();
		map.put("device_info", DeviceHelper.getDeviceInfoJsonString(WXControlCenter.currentActivity));
		map.put("uid", data.getSdkUid()); //渠道的UID
		map.put("username", data.getSdkName()); //渠道的用户名--有则传 无则空
		map.put("sid", data.getZoneId()); //游戏区服id
		map.put("roleid", data.getRoleId()); //角色id
		map.put("rolename", data.getRoleName()); //角色名称
		map.put("level", data.getRoleLevel());//等级
		map.put("onlinetime", data.getOnLineTime());  //连续登录时间
		map.put("ext", "");  //游戏厂商自定义区  做扩展处理用
		map.put("ext_1", "");  //游戏厂商自定义区  做扩展处理用
		// Signed over the sorted TreeMap entries; must come after every other put.
		map.put("sign", buildSign(map));

		final String path = ApiUrls.ENTER_GAME_PATH;
		HttpTools.doPostJsonRequest(ApiUrls.DATA_URL, path, map, new HttpCallBack() {
			@Override
			public void onComplete(Response response) {
				JSONObject result = null;
				try {
					if (response.isSuccessful()) {
						if (!TextUtils.isEmpty(response.getBody())) {
							result = new JSONObject(decryptResponse(response.getBody(), path));
							int resultState = result.getInt("result");
							if(resultState == 0) {
								LogTools.e("Data", "enter game success");
							} else {
								LogTools.e("Data", "enter game failure");
								JSONObject data = result.getJSONObject("data");
								LogTools.e("Data", data.getString("errorcode"));
								LogTools.e("Data", data.getString("msg"));
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					LogTools.e("Data", "enter game failure,data error");
				}
			}

			@Override
			public void onError(Throwable throwable) {
				LogTools.e("Data", "enter game failure,net error");
			}
		});
	}


	/**上报角色在线数据*/
	public static void uploadOnline(SubmitData data){
		// Guard only against a null data object; null fields inside it are still put and become
		// empty text in buildSign.
		if (data == null) {
			LogTools.e("Data", "不能为空");
			return;
		}

		Map<String, String> map = buildCommonParams();
		map.put("device_info", DeviceHelper.getDeviceInfoJsonString(WXControlCenter.currentActivity));
		map.put("uid", data.getSdkUid()); //渠道的UID
		map.put("username", data.getSdkName()); //渠道的用户名--有则传 无则空
		map.put("sid", data.getZoneId()); //游戏区服id
		map.put("roleid", data.getRoleId()); //角色id
		map.put("rolename", data.getRoleName()); //角色名称
		map.put("level", data.getRoleLevel());//等级
		if(!TextUtils.isEmpty(data.getVip())) { //游戏阶段--有则传 无则空
			map.put("vip", data.getVip());
		}
		map.put("onlinetime", data.getOnLineTime());  //连续登录时间
		map.put("ext", "");  //游戏厂商自定义区  做扩展处理用
		map.put("ext_1", "");  //游戏厂商自定义区  做扩展处理用
		map.put("sign", buildSign(map));

		// The same constant ONLINE_PATH is used for the post and for the decryption key, keeping
		// the two in step.
		HttpTools.doPostJsonRequest(ApiUrls.DATA_URL, ApiUrls.ONLINE_PATH, map, new HttpCallBack() {
			@Override
			public void onComplete(Response response) {
				JSONObject result = null;
				try {
					if (response.isSuccessful()) {
						if (!TextUtils.isEmpty(response.getBody())) {
							result = new JSONObject(decryptResponse(response.getBody(), ApiUrls.ONLINE_PATH));
							int resultState = result.getInt("result");
							if (resultState == 0) {
								LogTools.e("Data", "up online success");
							} else {
								LogTools.e("Data", "up online failure");
								JSONObject data = result.getJSONObject("data");
								LogTools.e("Data", data.getString("errorcode"));
								LogTools.e("Data", data.getString("msg"));
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					LogTools.e("Data", "up online failure,data error");
				}
			}

			@Override
			public void onError(Throwable throwable) {
				LogTools.e("Data", "up online failure,net error");
			}
		});

	}


	/**通知服务端支付结果**/
	public static void reportPaySuccess(String orderNumber) {
		// Fire-and-forget notice: the reply is ignored and errors are only printed, so the caller
		// learns nothing about delivery.
		final Map<String, String> map = commonParams();
		map.put("orderid", orderNumber);
		HttpTools.doPostRequest(ApiUrls.SDK_URL + "/sdk/clientpaysuccess", map, new HttpCallBack() {
			@Override
			public void onComplete(Response response) {
			}

			@Override
			public void onError(Throwable throwable) {
				if (throwable != null)
					throwable.printStackTrace();
			}
		});
	}


	/***
	 * 获取渠道其他信息
	 */
	public static void getChannelOther(String channel, Map<String, String> parameter, final WXChannelCallBackListener listener){
		// Parameters from commonParams, including their precomputed sign, are mixed with the
		// caller's entries before everything is folded into one JSON string.
		Map<String, String> map = commonParams();
		map.put("function", channel);
		// Caller entries overwrite common ones with the same key, for example a caller-supplied
		// time replaces the generated one.
		for (Map.Entry<String, String> entry : parameter.entrySet()) {
			map.put(entry.getKey(), entry.getValue());
		}
		// Each value is a String, so JSONObject.put only throws for a null key; such an entry is
		// skipped after printing the trace.
		JSONObject jsonBody = new JSONObject();
		for(Map.Entry<String, String> entry : map.entrySet()){
			try {
				jsonBody.put(entry.getKey(), entry.getValue());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Clearing and refilling the same map means the form post carries a single field, data,
		// holding the JSON of all parameters; for example {aid=1,function=x} becomes
		// data={"aid":"1","function":"x"}.
		map.clear();
		map.put("data", jsonBody.toString());
		HttpTools.doPostRequest(ApiUrls.SDK_URL + "/sdk_callback/getchannelother?", map, new WXHttpCallBack() {
			@Override
			public void onFailure(String msg) {
				listener.onFailure(msg);
			}
			@Override
			public void onSuccess(Map<String, String> map) {
				listener.onSuccess(map);
			}
		});
	}

	/**
	 * Concatenates the configured site, then key=value pairs joined by & in the map's own
	 * iteration order, then the configured key, and signs the result; for example site S, key K
	 * and a sorted map {aid=1,time=5} give SignUtils.sign("Said=1&time=5K"). Callers pass
	 * TreeMaps, so the order is ascending.
	 */
	public static String buildSign(Map<String, String> map) {
		WXSetting config = WXControlCenter.getInstance().getWxSetting();
		Activity context = WXControlCenter.currentActivity;
		StringBuffer sb = new StringBuffer();
		// Both loaded settings and a current activity are required; without either the builder is
		// left empty and an empty string is signed.
		if (config.isSuccessful() && context != null) {
			sb.append(config.getString("play800_site"));
			for (Map.Entry<String, String> entry : map.entrySet()) {
				sb.append(entry.getKey());
				sb.append("=");
				sb.append(entry.getValue() == null ? "" : entry.getValue());
				sb.append("&");
			}
			// Removes the trailing & written after the last pair so the key follows the last value
			// directly.
			sb.deleteCharAt(sb.length() - 1);
			sb.append(config.getString("play800_key"));
		}
		// A null value was written as an empty string above, so a field with no value still
		// contributes key= to the signed text.
		return SignUtils.sign(sb.toString().trim());
	}

	public static void postAdvVivo(String channelInfo) {
		// Fixed-channel ad report; channel and channel_info are set here instead of coming from
		// the caller, then signed with signMap like postAdvChannel.
		Map<String, String> map = buildCommonParams();
		map.put("channel", "vivo");
		map.put("channel_info", channelInfo);
		map.put("version", DeviceInfo.getDeviceVersion());
		map.put("fkc", "YOUR_FKC_KEY");
		// The map from buildCommonParams is a TreeMap, so signMap signs the fields in ascending
		// key order.
		map.put("sign", signMap(map));
		HttpTools.doPostRequest(ApiUrls.DATA_URL+ApiUrls.ADV_CHANNEL_PATH, map, new HttpCallBack() {
			@Override
			public void onComplete(Response response) {
				if (response == null) {
					LogTools.e("Data", "postAdvVivo onComplete... response is null.");
					return;
				}
				JSONObject result = null;
				try {
					if(response.isSuccessful()){
						if (!TextUtils.isEmpty(response.getBody())) {
							result = new JSONObject(response.getBody());
							int resultState = result.getInt("result");
							if (resultState == 0) {
								LogTools.e("Data", "postAdvVivo success");
							} else {
								LogTools.e("Data", "postAdvVivo failure");
							}
						}
						LogTools.e("Data", response.getBody());
					}
				} catch (JSONException e) {
					e.printStackTrace();
					LogTools.e("Data", "postAdvVivo failure Exception");
				}
			}

			@Override
			public void onError(Throwable throwable) {
				LogTools.e("Data", "postAdvVivo failure,net error");
			}
		});
	}

	/**@Description: 通知服务获取第三方渠道的支付地址*/
	@Deprecated
	public static void getChannelPayOrder(Activity context, Map<String, String> payInfo, final WXChannelCallBackListener listener){
		// Same JSON-wrapping flow as getChannelOther, but without a function field; the caller's
		// payment entries override the common parameters.
		Map<String, String> map = commonParams();
		for (Map.Entry<String, String> entry : payInfo.entrySet()) {
			map.put(entry.getKey(), entry.getValue());
		}
		JSONObject jsonBody = new JSONObject();
		for(Map.Entry<String, String> entry : map.entrySet()){
			try {
				jsonBody.put(entry.getKey(), entry.getValue());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// After clearing, only the data field with the JSON body is posted.
		map.clear();
		map.put("data", jsonBody.toString());
		HttpTools.doPostRequest(ApiUrls.SDK_URL + "/sdk_callback/getchannelpayorder?", map, new WXHttpCallBack() {
			@Override
			public void onFailure(String msg) {
				listener.onFailure(msg);
			}
			@Override
			public void onSuccess(Map<String, String> map) {
				listener.onSuccess(map);
			}
		});
	}

	/**
	 * Returns a HashMap of base fields for the SDK endpoints, including a sign over site, time and
	 * key only; with settings not loaded or no current activity it returns an empty map.
	 */
	public static Map<String, String> commonParams() {
		WXSetting config = WXControlCenter.getInstance().getWxSetting();
		Map<String, String> map = new HashMap<String, String>();
		Activity context = WXControlCenter.currentActivity;
		// The activity is needed for the android id read below; without it nothing at all is
		// added.
		if (config.isSuccessful() && context != null) {
			String channel = config.getString("channel");
			// An empty channel setting falls back to "116", and the same value is sent under both
			// channelid and channel.
			if (TextUtils.isEmpty(channel)) {
				channel = "116";//没有获取到渠道时使用默认渠道
			}

			map.put("aid", config.getString("play800_aid"));
			map.put("channelid", channel);
			map.put("channel", channel);
			// The SDK version string is fixed here and in the other builders; changing it requires
			// editing each copy.
			map.put("version", "6.3.18");

			// Truncated to whole seconds; the same time value goes into the sign and the time
			// field, so both must come from this one reading.
			long time = (System.currentTimeMillis() / 1000);
			map.put("site", config.getString("play800_site"));
			// The sign covers site, time and key concatenated with no separators; for example site
			// S, time 12345, key K signs "S12345K". Extra fields added later by callers are not
			// covered.
			map.put("sign", SignUtils.sign(config.getString("play800_site") + time+ config.getString("play800_key")));
			map.put("time", time + "");
			map.put("oaid",OaidHelper.getInstance().getOaid());//设备oaid
			map.put("androidid",DeviceInfo.getAndroidId(context));
		}
		return map;
	}


	/**
	 * 签名：适合有序的map提交，和key=value参数对提交
	 */
	public static String signSortedMap(Map<String, String> map) {
		// Unlike buildSign, this only requires loaded settings, not a current activity, which
		// matches commonParamsLite.
		WXSetting config = WXControlCenter.getInstance().getWxSetting();
		StringBuffer sb = new StringBuffer();
		if (config.isSuccessful()) {
			//对所有属性的key进行升序排列组装
			Map<String, String> treeMap = new TreeMap<String, String>(map);
			// A site setting, when present, takes priority over the default site setting; the key
			// below uses the same rule, so both must be overridden together.
			sb.append(config.getString(config.containsKey("site") ? "site" : "play800_site"));
			for (Map.Entry<String, String> entry : treeMap.entrySet()) {
				sb.append(entry.getKey());
				sb.append("=");
				sb.append(entry.getValue() == null ? "" : entry.getValue());
				sb.append("&");
			}
			sb.deleteCharAt(sb.length() - 1);
			// The key is appended after the trailing & has been removed, giving site + pairs +
			// key.
			sb.append(config.getString(config.containsKey("key") ? "key" : "play800_key"));
		}
		return SignUtils.sign(sb.toString().trim());
	}

	/**
	 * Light base parameters with no device fields and no activity requirement; the map is unsigned
	 * and callers add a sign with signSortedMap.
	 */
	public static Map<String, String> commonParamsLite() {
		WXSetting config = WXControlCenter.getInstance().getWxSetting();
		Map<String, String> paramsMap = new HashMap<>();
		// Without loaded settings an empty HashMap is returned.
		if (config.isSuccessful()) {
			String channel = config.getString("channel");
			if (TextUtils.isEmpty(channel)) {
				channel = "116";//没有获取到渠道时使用默认渠道
			}
			paramsMap.put("aid", config.getString("play800_aid"));
			paramsMap.put("channelid", channel);
			paramsMap.put("channel", channel);
			paramsMap.put("fkc", "YOUR_FKC_KEY");
			paramsMap.put("version", "6.3.18");
            long time = (System.currentTimeMillis() / 1000);
            // Site is chosen by the same override rule as in signSortedMap, so the sent site and
            // the one used for signing always agree.
            paramsMap.put("site", config.getString(config.containsKey("site") ? "site" : "play800_site"));
            paramsMap.put("time", time + "");
		}
		return paramsMap;
	}

	/**
	 * 通知服务获取第三方渠道平台用户信息。
	 */
	@Deprecated
	public static void getChannelUserInfo(Map<String, String> data, final WXChannelCallBackListener listener) {
		// Deprecated user-info request using the same flow as getChannelOther: common fields plus
		// caller data, folded into a single data JSON field.
		Map<String, String> map = commonParams();
		for (Map.Entry<String, String> entry : data.entrySet()) {
			map.put(entry.getKey(), entry.getValue());
		}
		JSONObject jsonBody = new JSONObject();
		for(Map.Entry<String, String> entry : map.entrySet()){
			try {
				jsonBody.put(entry.getKey(), entry.getValue());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Only the data field survives; the common fields travel inside the JSON body.
		map.clear();
		map.put("data", jsonBody.toString());
		HttpTools.doPostRequest(ApiUrls.SDK_URL + "/sdk_callback/getchanneluserinfo?", map, new WXHttpCallBack() {
			@Override
			public void onFailure(String msg) {
				listener.onFailure(msg);
			}

			@Override
			public void onSuccess(Map<String, String> data) {
				listener.onSuccess(data);
			}
		});
	}


	/**
	 * Same string layout as buildSign but always sorted: the map is copied into a TreeMap first,
	 * so it also works for HashMaps such as the one from commonParams.
	 */
	public static String buildSortedSign(Map<String, String> map) {
		Map<String, String> treeMap = new TreeMap<String, String>(map);
		WXSetting config = WXControlCenter.getInstance().getWxSetting();
		Activity context = WXControlCenter.currentActivity;
		StringBuffer sb = new StringBuffer();
		// Requires loaded settings and a current activity; otherwise an empty string is signed.
		if (config.isSuccessful() && context != null) {
			sb.append(config.getString("play800_site"));
			for (Map.Entry<String, String> entry : treeMap.entrySet()) {
				sb.append(entry.getKey());
				sb.append("=");
				sb.append(entry.getValue() == null ? "" : entry.getValue());
				sb.append("&");
			}
			sb.deleteCharAt(sb.length() - 1);
			sb.append(config.getString("play800_key"));
		}
		return SignUtils.sign(sb.toString().trim());
	}

	/**@Description: 根据订单号检测订单状态*/
	@Deprecated
	public static void checkOrder(String orderNumber, final WXChannelCallBackListener listener) {
		// Deprecated check that needs both result 0 and a true status in data to report payment;
		// result 0 with status false is reported as unpaid.
		final Map<String, String> map = commonParams();
		map.put("orderid", orderNumber);
		HttpTools.doPostRequest(ApiUrls.SDK_URL + "/sdk/checkorder?", map, new HttpCallBack() {

			@Override
			public void onComplete(Response response) {
				if (response.isSuccessful()) {
					try {
						JSONObject result = new JSONObject(response.getBody());
						if (result.getInt("result") == 0) {
							// getJSONObject and getBoolean throw if data or status is missing,
							// which ends in the parse-failure callback.
							if(result.getJSONObject("data").getBoolean("status")){
								listener.onSuccess(null);
							}else{
								listener.onFailure("未支付或支付失败");
							}
						} else {
							listener.onFailure("请求失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						listener.onFailure("解析异常");
					}
				} else {
					listener.onFailure("网络异常");
				}
			}

			@Override
			public void onError(Throwable throwable) {
				listener.onFailure("网络异常");
			}
		});
	}


	/** @Description: 创建平台支付订单*/
	public static void createOrder(String uid, String userName, final WXPayInfo payInfo,
			final WXOrderCallBackListener listener) {
		// The caller's order id is kept to hand back to the listener along with the payment method
		// list.
		final String chooseOrderNo = payInfo.getOrderId();
		Map<String, String> map = commonParams();
		// The commonParams sign is removed first so the new sorted sign does not include an old
		// sign field in its own input.
		map.remove("sign");
		map.put("orderId", payInfo.getOrderId());
		map.put("serverId", payInfo.getServerId());
		map.put("extraInfo", payInfo.getExtraInfo());
		map.put("roleId", payInfo.getRoleId());
		map.put("roleName", payInfo.getRoleName());
		map.put("grade", payInfo.getRoleLevel());
		// Numeric price and ratio are turned into text with string concatenation, so the server
		// receives their Java toString form.
		map.put("amount", payInfo.getPrice()+"");
		map.put("subject", payInfo.getProductDesc());
		map.put("desc", payInfo.getProductDesc());
		map.put("productDesc", payInfo.getProductDesc());
		map.put("productName", payInfo.getProductName());
		map.put("ratio", payInfo.getRatio()+"");
		map.put("uid", uid);
		map.put("username", userName);
		// Put after all order fields so every one of them is covered; buildSortedSign sorts the
		// HashMap keys before concatenating.
		map.put("sign", buildSortedSign(map));

		HttpTools.doPostJsonRequest(ApiUrls.SDK_URL, "/sdk/createorder", map, new WXEncryptHttpCallBack() {

			@Override
			public void onError(Throwable throwable) {
				super.onError(throwable);
				listener.orderFailure("网络异常");
			}
			@Override
			public void onFailure(String msg) {
				listener.orderFailure(msg);
			}

			@Override
			public void onSuccess(Map<String, String> response) {
				try {
					List<PMDetail> list = new ArrayList<PMDetail>();
					String paytype = response.get("paytype");
					// The paytype field is expected to hold a JSON array text such as
					// [{"paytype":"a","desc":"b"}], which yields one PMDetail per element; a
					// missing or malformed value raises JSONException.
					JSONArray payTypes = new JSONArray(paytype);
					for (int i = 0; i < payTypes.length(); i++) {
						JSONObject obj = payTypes.getJSONObject(i);
						String payCode = obj.getString("paytype");
						String payDec = obj.getString("desc");
						PMDetail pd = new PMDetail();
						pd.setDesc(payDec);
						pd.setPaytype(payCode);
						list.add(pd);
					}
					// An empty array still succeeds, handing an empty list to the listener.
					listener.orderSuccess(list, chooseOrderNo);

				} catch (JSONException e) {
					LogTools.e("WXRequest", "Request msg : 解析异常," + e.getMessage());
					listener.orderFailure("解析异常");
				}
			}
		});
	}

	/**@Description: 获取支付订单*/
	public static void getPayOrder(final Activity context, String orderId, String payType,
			final PayResultListener listener) {
		// The commonParams sign covers only site, time and key, so orderId and paytype are sent
		// outside it.
		Map<String, String> map = commonParams();
		map.put("orderId", orderId);
		map.put("paytype", payType);
		HttpTools.doPostRequest(ApiUrls.SDK_URL + "/sdk/getpayorder", map, new WXHttpCallBack() {

			@Override
			public void onFailure(String msg) {
				listener.onFailure(msg);
			}

			@Override
			public void onSuccess(Map<String, String> response) {
				// The listener receives the server's order_id value, which may be null if the
				// field is absent.
				String orderNumber = response.get("order_id");
				listener.onSuccess(orderNumber);
			}
		});
	}

	/**@Description: 获取支付结果*/
	public static void checkPayResult(final Activity context, String orderId, final PayResultListener listener) {
		// The map is built before the null check, but nothing is sent and no callback runs when
		// context is null.
		final Map<String, String> map = commonParams();
		map.put("orderId", orderId);
		if (context == null) {
			return;
		}
		// The progress dialog must be dismissed on every path below; each branch does so, either
		// directly or in the finally block.
		final ProgressDialog mDialog = DialogUtils.showProgressDialog(context, "", "请求中");
		HttpTools.doPostRequest(ApiUrls.SDK_URL + "/sdk/checkorder", map, new HttpCallBack() {
			@Override
			public void onComplete(Response response) {
				// An empty body is reported as a connection failure; the response object itself is
				// assumed non-null here.
				if (TextUtils.isEmpty(response.getBody())) {
					DialogUtils.dismissProgressDialog(mDialog);
					listener.onFailure("网络连接失败");
				} else {
					try {
						JSONObject result = new JSONObject(response.getBody());
						// data is read before result is checked, so a reply without a data block
						// fails as a connection error even when result is nonzero.
						JSONObject data = result.getJSONObject("data");
						if (result.getInt("result") == 0) {
							if (data.getBoolean("status")) {
								listener.onSuccess("success");
							} else {
								listener.onFailure(data.getString("msg"));
							}
						} else {
							listener.onFailure(data.getString("msg"));
						}
					} catch (Exception e) {
						e.printStackTrace();
						listener.onFailure("网络连接失败");
					} finally {
						// The finally block dismisses the dialog after the success or failure
						// callback has already run.
						DialogUtils.dismissProgressDialog(mDialog);
					}
				}
			}

			@Override
			public void onError(Throwable throwable) {
				DialogUtils.dismissProgressDialog(mDialog);
				listener.onFailure("网络连接失败");
			}
		});
	}
	
	public static void payback(String params, final WXCommonListener<String> listener) {
		// Posts the caller's text as data alongside the common fields, to a payback path with
		// fixed trailing segments.
		Map<String, String> map = commonParams();
		map.put("data", params);
		HttpTools.doPostRequest(ApiUrls.SDK_URL + "/sdk_callback/payback" + "/111/1_2_2", map, new HttpCallBack() {
			@Override
			public void onComplete(Response response) {
				try {
					if (response.isSuccessful()) {
						if (!TextUtils.isEmpty(response.getBody())) {
							JSONObject result = new JSONObject(response.getBody());
							int state = result.getInt("result");
							JSONObject data = result.getJSONObject("data");
							// Only result 1 is treated as failure; 0 or any other number takes the
							// success branch and returns data.msg.
							if (state == 1) { // 访问失败
								LogTools.e("WXRequest", "onCheckYYBRequest errorcode :" + data.getInt("errorcode"));
								LogTools.e("WXRequest", "onCheckYYBRequest msg :" + data.getString("msg"));
								listener.onFailure("访问失败");
							} else { // 访问成功
								String msg = data.getString("msg");
								// getString throws if msg is missing, which ends in the
								// parse-error callback instead of success.
								listener.onSuccess(msg);
							}
						} else {
							listener.onFailure("访问失败");
						}
					} else {
						listener.onFailure("访问失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					listener.onFailure("数据解析错误");
				}
			}

			@Override
			public void onError(Throwable throwable) {
				listener.onFailure("网络连接失败");
				if (throwable != null)
					throwable.printStackTrace();
			}
		});
	}

	/**
	 * 通用请求，请求数据放在data参数中
	 */
	public static void commonRequest(String params, String requestUrl, final WXCommonListener<String> listener) {
		// requestUrl is appended directly to SDK_URL, so it must start with the separator the
		// server expects.
		Map<String, String> map = commonParams();
		map.put("data", params);
		HttpTools.doPostRequest(ApiUrls.SDK_URL + requestUrl , map, new HttpCallBack() {
			@Override
			public void onComplete(Response response) {
				try {
					if (response.isSuccessful()) {
						if (!TextUtils.isEmpty(response.getBody())) {
							JSONObject result = new JSONObject(response.getBody());
							int state = result.getInt("result");
							JSONObject data = result.getJSONObject("data");
							// As in payback, only result 1 is failure; the raw body is logged
							// before reporting.
							if (state == 1) { // 访问失败
								LogTools.e("WXRequest", "onCommonRequest response1 :" + response.getBody());
								listener.onFailure("访问失败");
							} else { // 访问成功
								String msg = data.getString("msg");
								listener.onSuccess(msg);
							}
						} else {
							LogTools.e("WXRequest", "onCommonRequest response2 :" + response.getBody());
							listener.onFailure("访问失败");
						}
					} else {
						LogTools.e("WXRequest", "onCommonRequest response2 :" + response.getBody());
						listener.onFailure("访问失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					listener.onFailure("数据解析错误");
				}
			}

			@Override
			public void onError(Throwable throwable) {
				listener.onFailure("网络连接失败");
				if (throwable != null)
					throwable.printStackTrace();
			}
		});
	}

	public static void checkPayResult(Activity context, String orderId, final OrderCheckListener listener) {
		// Each call gets a fresh OrderChecker, so no checking state is shared between calls.
		OrderChecker checker = new OrderChecker();
		checker.check(context, orderId, listener);
	}
	
	/**创建角色
	 * @param data*/
	public static void createRole(SubmitData data) {
		// Same fields as enterGame, posted to CREATE_ROLE_PATH and decrypted with that path as
		// key.
		Map<String, String> map = buildCommonParams();
		map.put("device_info", DeviceHelper.getDeviceInfoJsonString(WXControlCenter.currentActivity));
		map.put("uid", data.getSdkUid()); //渠道的UID
		map.put("username", data.getSdkName()); //渠道的用户名--有则传 无则空
		map.put("sid", data.getZoneId()); //游戏区服id
		map.put("roleid", data.getRoleId()); //角色id
		map.put("rolename", data.getRoleName()); //角色名称
		map.put("level", data.getRoleLevel());//等级
		map.put("onlinetime", data.getOnLineTime());  //连续登录时间
		map.put("ext", "");  //游戏厂商自定义区  做扩展处理用
		map.put("ext_1", "");  //游戏厂商自定义区  做扩展处理用
		// Must stay after every put so that every field is signed.
		map.put("sign", buildSign(map));

		final String path =  ApiUrls.CREATE_ROLE_PATH;
		HttpTools.doPostJsonRequest(ApiUrls.DATA_URL, path, map, new HttpCallBack() {
			@Override
			public void onComplete(Response response) {
				JSONObject result = null;
				try {
					if (response.isSuccessful()) {
						if (!TextUtils.isEmpty(response.getBody())) {
							result = new JSONObject(decryptResponse(response.getBody(), path));
							int resultState = result.getInt("result");
							if(resultState == 0) {
								LogTools.e("Data", "create role success");
							} else {
								LogTools.e("Data", "create role failure");
								JSONObject data = result.getJSONObject("data");
								LogTools.e("Data", data.getString("errorcode"));
								LogTools.e("Data", data.getString("msg"));
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					LogTools.e("Data", "create role failure,data error");
				}
			}

			@Override
			public void onError(Throwable throwable) {
				LogTools.e("Data", "create role failure,net error");
			}
		});
	}

	/**
	 * 广告数据提交
	 * @param uid 
	 * @param data
	 */
	public static void postAdv(String uid, AdvData data){
		// Ad report with defaults for missing values; data fields are read without a null check on
		// data itself.
		Map<String, String> map = buildCommonParams();
		map.put("device_type", "android");
		map.put("uid", TextUtils.isEmpty(uid) ? "" : uid);
		map.put("sid", data.getZoneId());
		map.put("roleid", data.getRoleId());
		map.put("rolename", data.getRoleName());
		// An empty level is sent as "0" and an empty link type as "2", so the server never
		// receives blank values for these.
		map.put("level", TextUtils.isEmpty(data.getRoleLevel()) ? "0" : data.getRoleLevel());
		map.put("link_type", TextUtils.isEmpty(data.getLinkType()) ? "2" : data.getLinkType());
		// channel here is overwritten by the ad data's channel info, or set to empty text when
		// that is empty.
		map.put("channel", (TextUtils.isEmpty(data.getChannelInfo())?"":data.getChannelInfo()));
		map.put("link_code", (TextUtils.isEmpty(data.getLinkCode())?"":data.getLinkCode()));
		map.put("sign", buildSign(map));

		HttpTools.doPostJsonRequest(ApiUrls.DATA_URL, ApiUrls.ADV_PATH, map, new HttpCallBack() {
			@Override
			public void onComplete(Response response) {

				if (response == null) {
					LogTools.e("Data", "postAdv onComplete... response is null.");
					return;
				}
				JSONObject result = null;
				try {
					if (response.isSuccessful()) {
						if (!TextUtils.isEmpty(response.getBody())) {

							// Decrypted with ADV_PATH as key, the same constant used for the post.
							result  = new JSONObject(decryptResponse(response.getBody(), ApiUrls.ADV_PATH));
							int resultState = result.getInt("result");
							if(resultState == 0) {
								LogTools.e("Data", "postAdv success");
							} else {
								LogTools.e("Data", "postAdv failure");
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					LogTools.e("Data", "postAdv failure Exception");
				}
			}

			@Override
			public void onError(Throwable throwable) {
				LogTools.e("Data", "postAdv failure,net error");
			}
		});
	}

	/**
	 * 健康公约公用接口
	 * @param uid 用户id
	 * @param amount 充值金额信息
	 * @param orderTab 订单类型
	 * @param listener 请求结果回调
	 */
	public static void verifyInfantOrder(String uid, String amount, String orderTab, final WXChannelCallBackListener listener){
		// Final only because the anonymous callback could use it; it is not read inside the
		// callback.
		final Map<String, String> map = buildCommonParams();
		map.put("uid", uid);
		map.put("amount", amount);
		map.put("order_tab", orderTab);
		map.put("fkc", "YOUR_FKC_KEY");
		// Signed with signMap over the sorted TreeMap, so fkc and the order fields are covered.
		map.put("sign", signMap(map));

		HttpTools.doPostRequest(ApiUrls.INFANT_URL + ApiUrls.INFANT_ORDER_PATH, map, new HttpCallBack() {
			@Override
			public void onComplete(Response response) {
				if (response == null) {
					LogTools.e("Data", "verifyInfantOrder onComplete... response is null.");
					return;
				}
				// The body is logged before the null-body checks, so an empty reply is logged too.
				LogTools.e("Data", response.getBody());
				JSONObject result = null;
				try {
					if (response.isSuccessful()) {
						if (!TextUtils.isEmpty(response.getBody())) {
							result  = new JSONObject(response.getBody());
							int resultState = result.getInt("result");
							if(resultState == 0) {
								LogTools.e("Data", "verifyInfantOrder onComplete... success");
								// data is fetched as a string and parsed again, which accepts both
								// a nested object and a JSON text stored as a string.
								JSONObject data = new JSONObject(result.getString("data"));
								// is_pay true is the only path that reports success, with a null
								// value passed to the listener.
								if (data.getBoolean("is_pay")){
									listener.onSuccess(null);
								}else {
									String msg = data.getString("msg");
									// The server message is shown in a dialog only when non-empty;
									// the listener always gets "fail" on this path.
									if (!TextUtils.isEmpty(msg))
										PAlertManager.showMessageOK(WXControlCenter.currentActivity, msg, null);
									listener.onFailure("fail");
								}
							} else {
								LogTools.e("Data", "verifyInfantOrder onComplete... failure");
								listener.onFailure("fail");
							}
						}else {
							listener.onFailure("fail");
						}
					}else {
						listener.onFailure("fail");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					LogTools.e("Data", "verifyInfantOrder onComplete... failure Exception");
					listener.onFailure("fail");
				}
			}

			@Override
			public void onError(Throwable throwable) {
				LogTools.e("Data", "postAdvChannel failure,net error");
				listener.onFailure("fail");
			}
		});
	}

	/**
	 * 充值数据上传
	 * @param uid 用户id
	 * @param orderId 订单id
	 * @param money 支付金额
	 * @param listener 回调
	 */
	public static void uploadPayOrder(String uid, String orderId, String money, final WXCommonListener<String> listener){
		// Payment upload to API_URL; the pay time is the device clock in seconds at call time.
		Map<String, String> map = buildCommonParams();
		map.put("uid", uid);
		map.put("orderid", orderId);
		map.put("money", money);
		map.put("pay_time", "" + System.currentTimeMillis() / 1000);
		map.put("sign", buildSign(map));

		HttpTools.doPostJsonRequest(ApiUrls.API_URL, "/adv/sdkPay", map, new HttpCallBack() {
			@Override
			public void onComplete(Response response) {
				JSONObject result = null;
				try {
					if (response.isSuccessful()) {
						if (!TextUtils.isEmpty(response.getBody())) {

							// The body is decrypted with the literal path as key, the same text
							// passed as the post path above.
							result  = new JSONObject(decryptResponse(response.getBody(), "/adv/sdkPay"));
							// data is read before result is checked, so a reply without data fails
							// as a parse error even when result is nonzero.
							JSONObject data = result.getJSONObject("data");
							int resultState = result.getInt("result");
							if(resultState == 0) {
								// isPay 0 is the only success case; the listener then receives the
								// full decrypted reply text, not just data.
								if (data.getInt("isPay") == 0 ) {
									listener.onSuccess(decryptResponse(response.getBody(), "/adv/sdkPay"));
									LogTools.e("Data", "order upload success 0");
								}else {
									LogTools.e("Data", "order upload failure 1");
									listener.onFailure("失败");
								}
							} else {
								LogTools.e("Data", "order upload failure");
								LogTools.e("Data", data.getString("errorcode"));
								LogTools.e("Data", data.getString("msg"));
								listener.onFailure("失败");
							}
						}else {
							listener.onFailure("失败");
						}
					}else {
						listener.onFailure("失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					LogTools.e("Data", "order upload failure,解析异常");
					listener.onFailure("失败");
				}
			}

			@Override
			public void onError(Throwable throwable) {
				LogTools.e("Data", "order upload failure,网络错误");
				listener.onFailure("失败");
			}
		});
	}

	/**
	 * 获取开关状态
	 *
	 */
	public static void checkS(final WXCommonListener<Boolean> listener) {
		// The switch request carries only the common device fields and a signMap sign.
		Map<String, String> map = buildCommonParams();
		map.put("sign", signMap(map));

		HttpTools.doPostRequest(ApiUrls.API_URL + ApiUrls.SWITCH_PATH, map, new HttpCallBack() {
			@Override
			public void onComplete(Response response) {
				try {
					// Success and a non-empty body are both required; otherwise the listener gets
					// a failure without parsing.
					if (response.isSuccessful() && !TextUtils.isEmpty(response.getBody())) {
						JSONObject result = new JSONObject(response.getBody());
						if (result.getInt("result") == 0) {
							LogTools.e("WXRequest", "s success");
							JSONObject data = result.getJSONObject("data");
							// The listener receives the s flag from data; a missing flag throws
							// and is reported as failure.
							listener.onSuccess(data.getBoolean("s"));
						}else {
							LogTools.e("WXRequest", "s failure");
							listener.onFailure("失败");
						}
					}else {
						listener.onFailure("失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					LogTools.e("Data", "s failure,data error");
					listener.onFailure("失败");
				}
			}

			@Override
			public void onError(Throwable throwable) {
				LogTools.e("Data", "s failure,net error");
				listener.onFailure("失败");
			}
		});
	}

	/**
	 * Builds a TreeMap of settings and device fields for the data endpoints; the sorted keys give
	 * buildSign and signMap a stable order. Without loaded settings or a current activity it
	 * returns an empty map.
	 */
	public static Map<String, String> buildCommonParams() {
		WXSetting config = WXControlCenter.getInstance().getWxSetting();
		Map<String, String> map = new TreeMap<String, String>();
		Activity context = WXControlCenter.currentActivity;
		// The activity is needed for the device readers such as MAC, device id and network type;
		// every field is added or none is.
		if (config.isSuccessful() && context != null) {
			long time = (System.currentTimeMillis() / 1000);
			map.put("aid", config.getString("play800_aid"));
			map.put("version", "6.3.18");
			map.put("site", config.getString("play800_site"));
			map.put("time", time + "");

			map.put("mac", DeviceInfo.getMac(context));
			map.put("device", DeviceInfo.getDeviceId(context));
			map.put("gameversion", DeviceInfo.getGameVersion(context));
			map.put("modeltype", DeviceInfo.getModelType());
			map.put("device_fr", DeviceInfo.getManufacturer()); // device_fr 设备厂商型号
			map.put("device_model", DeviceInfo.getDeviceModel());// device_model 机身号
			map.put("device_resolution", DeviceInfo.getResolution(context));// 屏幕分辨率
			map.put("device_version", DeviceInfo.getDeviceVersion()); // 设备版本号
			map.put("device_net", DeviceInfo.getNetworkType(context));// 网络状态
			map.put("oaid",OaidHelper.getInstance().getOaid());//设备oaid
			map.put("androidid",DeviceInfo.getAndroidId(context));
			map.put("ssid",SsidHelper.getInstance().getSsid());//wifi名字
		}
		return map;
	}

	/**
	 * Same layout as buildSign: site, key=value pairs joined by &, then key. Unlike buildSign a
	 * null value is not replaced, so StringBuffer writes the text null for it.
	 */
	public static String signMap(Map<String, String> map) {
		WXSetting config = WXControlCenter.getInstance().getWxSetting();
		Activity context = WXControlCenter.currentActivity;
		StringBuffer sb = new StringBuffer();
		if (config.isSuccessful() && context != null) {
			sb.append(config.getString("play800_site"));
			for (Map.Entry<String, String> entry : map.entrySet()) {
				sb.append(entry.getKey());
				sb.append("=");
				// The value is appended as is, so the server must sign the same text for any null
				// field.
				sb.append(entry.getValue());
				sb.append("&");
			}
			sb.deleteCharAt(sb.length() - 1);
			sb.append(config.getString("play800_key"));
		}
		return SignUtils.sign(sb.toString().trim());
	}

	/**
	 * 获取协议开关
	 *
	 */
	public static void getSwitchBool(final WXSwitchBoolListener listener){
		// Uses the light parameters so the switch can be read without a current activity;
		// signSortedMap also needs none.
		Map<String, String> map = commonParamsLite();
		// Signed after all fields are present; signSortedMap sorts the keys itself, so the HashMap
		// order does not matter.
		map.put("sign", signSortedMap(map));

		HttpTools.doPostJsonRequest(ApiUrls.API_URL, "/switch/switchBool", map, new HttpCallBack() {
			@Override
			public void onComplete(Response response) {
				JSONObject result = null;
				try {
					if (response.isSuccessful()) {
						if (!TextUtils.isEmpty(response.getBody())) {
							result  = new JSONObject(decryptResponse(response.getBody(), "/switch/switchBool"));
							int resultState = result.getInt("result");
							if(resultState == 0) {
								JSONObject data = result.getJSONObject("data");
								// The flag is nested two levels deep, at data.xieyi.s; a missing
								// level throws and is reported as failure.
								JSONObject xieyi = data.getJSONObject("xieyi");
								listener.onSuccess(xieyi.getBoolean("s"));
							} else {
								listener.onFailure("失败");
							}
						}else {
							listener.onFailure("失败");
						}
					}else {
						listener.onFailure("失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					LogTools.e("Data", "getSwitchBool failure,解析异常");
					listener.onFailure("失败");
				}
			}

			@Override
			public void onError(Throwable throwable) {
				LogTools.e("Data", "getSwitchBool failure,网络错误");
				listener.onFailure("失败");
			}
		});
	}

	/**
	 * 获取协议版本
	 *
	 */
	public static void getDealVersion(final WXDealVersionListener listener){
		// Same light, sorted-sign request shape as getSwitchBool, posted to the version path.
		Map<String, String> map = commonParamsLite();
		map.put("sign", signSortedMap(map));

		HttpTools.doPostJsonRequest(ApiUrls.API_URL, "/api/privateVersion", map, new HttpCallBack() {
			@Override
			public void onComplete(Response response) {
				JSONObject result = null;
				try {
					if (response.isSuccessful()) {
						if (!TextUtils.isEmpty(response.getBody())) {
							result  = new JSONObject(decryptResponse(response.getBody(), "/api/privateVersion"));
							int resultState = result.getInt("result");
							if(resultState == 0) {
								JSONObject data = result.getJSONObject("data");
								// The version must be an integer in the reply; a missing or
								// non-numeric value throws and ends in the failure callback.
								int version = data.getInt("version");
								listener.onSuccess(version);
							} else {
								listener.onFailure("失败");
							}
						}else {
							listener.onFailure("失败");
						}
					}else {
						listener.onFailure("失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					LogTools.e("Data", "getDealVersion failure,解析异常");
					listener.onFailure("失败");
				}
			}

			@Override
			public void onError(Throwable throwable) {
				LogTools.e("Data", "getDealVersion failure,网络错误");
				listener.onFailure("失败");
			}
		});
	}

	/**
	 * 获取协议内容
	 *
	 */
	public static void getDealContent(final WXDealContentListener listener){
		// Same request shape as getDealVersion, returning the two agreement texts.
		Map<String, String> map = commonParamsLite();
		map.put("sign", signSortedMap(map));

		HttpTools.doPostJsonRequest(ApiUrls.API_URL, "/api/agreementContent", map, new HttpCallBack() {
			@Override
			public void onComplete(Response response) {
				JSONObject result = null;
				try {
					if (response.isSuccessful()) {
						if (!TextUtils.isEmpty(response.getBody())) {
							result  = new JSONObject(decryptResponse(response.getBody(), "/api/agreementContent"));
							int resultState = result.getInt("result");
							if(resultState == 0) {
								JSONObject data = result.getJSONObject("data");
								// Both texts must be present; if either is missing the listener
								// gets only a failure.
								String firstContent = data.getString("firstContent");
								String secondaryContent = data.getString("secondaryContent");
								listener.onSuccess(firstContent,secondaryContent);
							} else {
								listener.onFailure("失败");
							}
						}else {
							listener.onFailure("失败");
						}
					}else {
						listener.onFailure("失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					LogTools.e("Data", "getDealContent failure,解析异常");
					listener.onFailure("失败");
				}
			}

			@Override
			public void onError(Throwable throwable) {
				LogTools.e("Data", "getDealContent failure,网络错误");
				listener.onFailure("失败");
			}
		});
	}


	/**
	 * Builds a query-style line for logging only; nothing is sent.
	 */
	public static void logRequest(String url, Map<String, String> params) {
		String query = "";
		for (String key : params.keySet()) {
			// Each pair is written with a leading &, for example {a=1,b=2} gives "&a=1&b=2" in
			// HashMap order.
			query = query + "&" + key + "=" + params.get(key);
		}
		// substring(1) drops the first & so the logged line reads url?a=1&b=2.
		LogTools.e("HttpTool", (url + "?" + query.substring(1)));
	}
}
