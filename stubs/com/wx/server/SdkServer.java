// Stand-in for the WX platform SDK's server, on the JDK's own HTTP server, on this machine only
// (127.0.0.1, a free port). It answers each path that ChannelRequests calls in the shape its
// caller reads: {"result":..,"data":..}, encrypted where the caller decrypts (the whole body under
// the MD5 of the path, or "data" under the MD5 of the settings' play800_key). Billing answers
// unpaid; values it echoes come from the request. No accounts, no stored orders.
package com.wx.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.wx.channel.ApiUrls;
import com.wx.platform.control.WXControlCenter;
import com.wx.sdk.utils.AESUtils;
import com.wx.sdk.utils.WXMD5Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public class SdkServer {
    /** Paths whose whole answer is encrypted under the MD5 of the path. */
    private static final List<String> ENCRYPTED_PATHS = Arrays.asList(ApiUrls.ACTIVATE_PATH,
            ApiUrls.CREATE_ROLE_PATH, ApiUrls.ENTER_GAME_PATH, ApiUrls.LEVEL_PATH, ApiUrls.ONLINE_PATH,
            ApiUrls.ADV_PATH, "/adv/sdkPay", "/switch/switchBool", "/api/privateVersion", "/api/agreementContent");

    private final HttpServer mServer;

    private SdkServer(HttpServer server) {
        mServer = server;
    }

    /** Starts the server on a free port and points ApiUrls' base addresses at it. */
    public static SdkServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final SdkServer sdkServer = new SdkServer(server);
        server.createContext("/", sdkServer::handle);
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        ApiUrls.SDK_URL = base;
        ApiUrls.DATA_URL = base;
        ApiUrls.API_URL = base;
        ApiUrls.INFANT_URL = base;
        return sdkServer;
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String answer;
        try {
            JSONObject request = body.startsWith("{") ? new JSONObject(body) : form(body);
            JSONObject result = path.equals("/sdk/checkOrderStatus")
                    ? new JSONObject().put("result", 1).put("msg", "unpaid")
                    : new JSONObject().put("result", 0).put("data", answer(path, request));
            if (path.equals("/sdk/createorder") || path.equals("/api/verify_sessionid")) {
                String key = WXMD5Utils.MD5(WXControlCenter.getInstance().getWxSetting().getString("play800_key"));
                result.put("data", AESUtils.encryptData(result.get("data").toString(), key));
            }
            answer = result.toString();
            if (ENCRYPTED_PATHS.contains(path)) {
                answer = AESUtils.encryptData(answer, WXMD5Utils.MD5(path));
            }
        } catch (JSONException e) {
            answer = "{\"result\":1,\"msg\":\"bad request\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The "data" of the answer to a path. */
    private static Object answer(String path, JSONObject request) throws JSONException {
        String orderId = request.optString("orderId", request.optString("orderid"));
        switch (path) {
            case "/sdk/createorder":
                JSONArray payTypes = new JSONArray()
                        .put(new JSONObject().put("paytype", "alipay").put("desc", "Alipay"))
                        .put(new JSONObject().put("paytype", "wechat").put("desc", "WeChat Pay"));
                return new JSONObject().put("order_id", orderId).put("paytype", payTypes);
            case "/sdk/getpayorder":
                return new JSONObject().put("order_id", orderId);
            case "/sdk/checkorder":
                return new JSONObject().put("status", false).put("msg", "order " + orderId + " unpaid");
            case "/api/verify_sessionid":
                return new JSONObject().put("uid", request.optString("uid")).put("data", request.optString("data"));
            case "/sdk_callback/getchannelother":
            case "/sdk_callback/getchannelpayorder":
            case "/sdk_callback/getchanneluserinfo":
                return new JSONObject(request.getString("data"));
            case "/adv/sdkPay":
                return new JSONObject().put("isPay", 0);
            case ApiUrls.SWITCH_PATH:
                return new JSONObject().put("s", false);
            case "/switch/switchBool":
                return new JSONObject().put("xieyi", new JSONObject().put("s", false));
            case "/api/privateVersion":
                return new JSONObject().put("version", 1);
            case "/api/agreementContent":
                return new JSONObject().put("firstContent", "user agreement").put("secondaryContent", "privacy policy");
            case ApiUrls.INFANT_ORDER_PATH:
                return new JSONObject().put("is_pay", true).put("msg", "");
            default:
                // Reports, payback and commonRequest: "msg" echoes the request's data, if any.
                return new JSONObject().put("msg", request.optString("data"));
        }
    }

    private static JSONObject form(String body) throws JSONException {
        JSONObject params = new JSONObject();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
