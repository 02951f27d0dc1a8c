/*
 * Tests ChannelRequests against SdkServer, which is started before each test together with a
 * launched activity, so that settings and a current activity exist, and stopped after it. Most
 * tests fire requests with the shared Answers and then wait for a line count or a log message. The
 * expected lines show which listener method and message each path produces. Some tests point the
 * ApiUrls bases at a local HttpServer that answers every request alike, to reach the status and
 * result failure paths.
 */
package com.wx.channel;

import static com.wx.channel.Answers.awaitLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;

import com.pribelor.s1.AppActivity;
import com.sun.net.httpserver.HttpServer;
import com.wx.core.pay.PayResultListener;
import com.wx.platform.control.WXControlCenter;
import com.wx.platform.model.AdvData;
import com.wx.platform.model.SubmitData;
import com.wx.platform.model.WXPayInfo;
import com.wx.platform.model.WXSetting;
import com.wx.sdk.utils.AESUtils;
import com.wx.sdk.utils.WXMD5Utils;
import com.wx.server.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** ChannelRequests' jobs against the SDK server stand-in, with the app launched as the SDK has it. */
@RunWith(RobolectricTestRunner.class)
public class ChannelRequestsTest {
    private SdkServer server;
    private AppActivity activity;
    /**
     * JUnit makes a new instance for each test, so every test starts with an empty Answers.
     */
    private final Answers answers = new Answers();

    @Before
    public void startServerAndApp() throws Exception {
        // The server starts before the launch, so it is already listening when the activity comes
        // up.
        server = SdkServer.start();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static SubmitData role() {
        SubmitData data = new SubmitData();
        data.setRoleId("r-1");
        data.setRoleName("hero");
        data.setRoleLevel("3");
        data.setZoneId("2");
        data.setOnLineTime("0");
        return data;
    }

    static WXPayInfo payInfo() {
        WXPayInfo info = new WXPayInfo();
        info.setOrderId("o-1");
        info.setServerId("2");
        info.setRoleId("r-1");
        info.setRoleLevel("3");
        // 600 is the fen figure, the same one buyOrder produces from a price of 6.
        info.setPrice(600);
        return info;
    }

    @Test
    public void commonParamsAndSigningRules() {
        Map<String, String> common = ChannelRequests.commonParams();
        // aid and channelid come from the settings. The sign is the MD5 of "s1", the time field
        // and "s1-local-key" joined, so it changes with each request time.
        assertEquals("1001", common.get("aid"));
        assertEquals("116", common.get("channelid"));
        assertEquals(WXMD5Utils.MD5("s1" + common.get("time") + "s1-local-key"), common.get("sign"));
        assertTrue(ChannelRequests.buildCommonParams().keySet().containsAll(
                Arrays.asList("aid", "site", "time", "device", "gameversion", "device_resolution", "device_net")));
        // The lite set carries the fkc value and no sign.
        Map<String, String> lite = ChannelRequests.commonParamsLite();
        assertEquals("YOUR_FKC_KEY", lite.get("fkc"));
        assertFalse(lite.containsKey("sign"));

        // Inserted out of key order and with a null value. signSortedMap and buildSortedSign must
        // agree, while buildSign and signMap each give their own value.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("b", "2");
        params.put("a", "1");
        params.put("c", null);
        assertEquals("a5469c5c7c44c4162baa8b4b3b244055", ChannelRequests.buildSign(params));
        assertEquals("3e9a4a747bd9475d7d9e8fcc0e266f8e", ChannelRequests.signMap(params));
        assertEquals("c0cf85f9d9cd04ddb065e6888d43b9a0", ChannelRequests.signSortedMap(params));
        assertEquals("c0cf85f9d9cd04ddb065e6888d43b9a0", ChannelRequests.buildSortedSign(params));
    }

    @Test
    public void settingsNotLoadedGiveEmptyParamsAndSignature() {
        // Settings built from null count as not loaded. Every parameter map is then empty and
        // every signature is an empty string rather than an exception.
        WXControlCenter.getInstance().setWxSetting(new WXSetting(null));
        assertTrue(ChannelRequests.commonParams().isEmpty());
        assertTrue(ChannelRequests.commonParamsLite().isEmpty());
        assertTrue(ChannelRequests.buildCommonParams().isEmpty());
        Map<String, String> params = Collections.singletonMap("a", "1");
        for (String sign : new String[] {ChannelRequests.buildSign(params), ChannelRequests.signMap(params),
                ChannelRequests.signSortedMap(params), ChannelRequests.buildSortedSign(params)}) {
            assertEquals("", sign);
        }
    }

    @Test
    public void decryptResponseUsesMd5OfPath() {
        // Encrypted with the MD5 of the path as the key. Decrypting under another path gives an
        // empty string instead of throwing.
        String encrypted = AESUtils.encryptData("{\"result\":0}", WXMD5Utils.MD5("/data/activate"));
        assertEquals("{\"result\":0}", ChannelRequests.decryptResponse(encrypted, "/data/activate"));
        assertEquals("", ChannelRequests.decryptData(encrypted, "/other"));
    }

    @Test
    public void roleReports() throws Exception {
        // Each report logs its own success line under "Data". uploadOnline(null) logs the last
        // message checked instead of sending.
        ChannelRequests.activate();
        ChannelRequests.createRole(role());
        ChannelRequests.enterGame(role());
        ChannelRequests.uploadLevel(role());
        ChannelRequests.uploadOnline(role());
        ChannelRequests.uploadOnline(null);
        for (String msg : new String[] {"activate success", "create role success", "enter game success",
                "up level success", "up online success", "不能为空"}) {
            awaitLog("Data", msg);
        }
    }

    @Test
    public void adReports() throws Exception {
        ChannelRequests.postAdv("42", new AdvData());
        ChannelRequests.postAdvChannel(Collections.singletonMap("channel", "oppo"));
        ChannelRequests.postAdvVivo("info");
        awaitLog("Data", "postAdv success");
        awaitLog("Data", "postAdvChannel success");
        awaitLog("Data", "postAdvVivo success");
    }

    @Test
    public void createOrderAndGetPayOrder() throws Exception {
        // createOrder answers orderSuccess with the pay types, and getPayOrder then answers
        // onSuccess with the order id.
        ChannelRequests.createOrder("42", "player", payInfo(), answers);
        answers.await(1);
        ChannelRequests.getPayOrder(activity, "o-1", "alipay", answers);
        assertEquals(Arrays.asList("order o-1 [alipay:Alipay, wechat:WeChat Pay]", "success o-1"), answers.await(2));
    }

    @Test
    public void orderStatusIsUnpaid() throws Exception {
        // Each route reports the server's unpaid state in its own way: checkOrderStatus and
        // checkOrder with different failure messages, and the OrderCheckListener overload as
        // unpaid.
        ChannelRequests.checkOrderStatus("o-1", answers);
        answers.await(1);
        ChannelRequests.checkOrder("o-1", answers);
        answers.await(2);
        ChannelRequests.checkPayResult(activity, "o-1", (OrderCheckListener) answers);
        answers.await(3);
        // This overload shows a progress dialog while the request runs and dismisses it when the
        // answer arrives, as the check after the wait shows.
        ChannelRequests.checkPayResult(activity, "o-1", (com.wx.core.pay.PayResultListener) answers);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals(Arrays.asList("failure 支付失败,未支付", "failure 未支付或支付失败", "unpaid o-1 支付失败,未支付",
                "failure order o-1 unpaid"), answers.await(4));
        assertFalse(progress.isShowing());
    }

    @Test
    public void payReports() throws Exception {
        // reportPaySuccess takes no listener. payback echoes its argument, and uploadPayOrder
        // passes the server's raw body.
        ChannelRequests.reportPaySuccess("o-1");
        ChannelRequests.payback("o-1|6", answers);
        answers.await(1);
        ChannelRequests.uploadPayOrder("42", "o-1", "6", answers);
        assertEquals(Arrays.asList("success o-1|6", "success {\"result\":0,\"data\":{\"isPay\":0}}"), answers.await(2));
    }

    @Test
    public void verifySessionIdMasksSessionInLog() throws Exception {
        // The WXRequest line shows only uid and data. The HttpTool line shows the URL with
        // sessionid masked as "***", and the session itself never appears.
        ChannelRequests.verifySessionId("42", "secret-session", "d-1");
        awaitLog("WXRequest", "测试登录验证接口:{\"uid\":\"42\",\"data\":\"d-1\"}");
        String logged = ShadowLog.getLogsForTag("HttpTool").get(0).msg;
        assertTrue(logged, logged.contains("/api/verify_sessionid?") && logged.contains("sessionid=***"));
        assertFalse(logged.contains("secret-session"));
    }

    @Test
    public void channelInfoAndCommonRequests() throws Exception {
        // The server echoes the parameters it receives. getChannelOther sends the function name as
        // "function", and getChannelPayOrder adds the common parameters such as aid=1001.
        ChannelRequests.getChannelUserInfo(Collections.singletonMap("token", "t-1"), answers);
        answers.await(1);
        ChannelRequests.getChannelOther("vip", Collections.singletonMap("level", "5"), answers);
        answers.await(2);
        ChannelRequests.getChannelPayOrder(activity, Collections.singletonMap("amount", "6"), answers);
        answers.await(3);
        // commonRequest answers with the body exactly as returned, "hello".
        ChannelRequests.commonRequest("hello", "/sdk/anything", answers);
        answers.await(4);
        assertTrue(answers.lines.get(0), answers.lines.get(0).contains("token=t-1"));
        assertTrue(answers.lines.get(1), answers.lines.get(1).contains("function=vip") && answers.lines.get(1).contains("level=5"));
        assertTrue(answers.lines.get(2), answers.lines.get(2).contains("amount=6") && answers.lines.get(2).contains("aid=1001"));
        assertEquals("success hello", answers.lines.get(3));
    }

    @Test
    public void switchesAndAgreement() throws Exception {
        // Both switches answer false, the agreement version is 1, and the two agreement texts are
        // joined with " | ".
        ChannelRequests.checkS(answers);
        answers.await(1);
        ChannelRequests.getSwitchBool(answers);
        answers.await(2);
        ChannelRequests.getDealVersion(answers);
        answers.await(3);
        ChannelRequests.getDealContent(answers);
        assertEquals(Arrays.asList("success false", "success false", "success 1",
                "success user agreement | privacy policy"), answers.await(4));
    }

    @Test
    public void verifyInfantOrderAllowsPay() throws Exception {
        // The infant check answers onSuccess with null when the pay is allowed.
        ChannelRequests.verifyInfantOrder("42", "6", "1", answers);
        assertEquals(Arrays.asList("success null"), answers.await(1));
    }

    @Test
    public void logRequestJoinsParams() {
        // The logged URL is the address, '?', and the parameters as key=value.
        ChannelRequests.logRequest("http://127.0.0.1/p", Collections.singletonMap("a", "1"));
        assertTrue(Answers.logged("HttpTool", "http://127.0.0.1/p?a=1"));
    }

    @Test
    public void serverDownGivesEachListenersFailure() throws Exception {
        // With the server stopped, every request fails to connect.
        server.stop();
        ChannelRequests.checkOrderStatus("o-1", answers);
        ChannelRequests.getChannelOther("vip", Collections.singletonMap("level", "5"), answers);
        ChannelRequests.createOrder("42", "player", payInfo(), answers);
        ChannelRequests.payback("x", answers);
        ChannelRequests.getDealVersion(answers);
        ChannelRequests.verifyInfantOrder("42", "6", "1", answers);
        ChannelRequests.checkPayResult(activity, "o-1", (PayResultListener) answers);
        ChannelRequests.activate();
        // Seven calls take a listener and each must answer once. activate answers only in the log.
        answers.await(7);
        awaitLog("Data", "activate failure,net error");
        // Two of the failures share the same message, and the others each carry their own, checked
        // below.
        assertEquals(2, answers.lines.stream().filter("failure 网络连接失败"::equals).count());
        assertTrue(answers.lines.containsAll(Arrays.asList("failure 网络异常", "order failure 网络异常",
                "failure 失败", "failure fail")));
    }

    /** Points the SDK and API addresses at a server on this machine that answers every request alike. */
    private static HttpServer serverAnswering(int status, String body) throws Exception {
        // Bound to loopback on port 0, so the OS picks a free port and only this machine can reach
        // it.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // For HttpServer, -1 means no response body. A non-empty body is sent with its exact
            // byte length.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // Repoints only the SDK and API bases. DATA_URL and INFANT_URL keep the SdkServer address.
        ApiUrls.SDK_URL = ApiUrls.API_URL = "http://127.0.0.1:" + server.getAddress().getPort();
        return server;
    }

    /**
     * Requests answer in completion order, not call order, so the lines are sorted. Clearing makes
     * the next await count from zero.
     */
    private List<String> sortedAnswers(int count) throws Exception {
        List<String> lines = new ArrayList<String>(answers.await(count));
        lines.sort(null);
        answers.lines.clear();
        return lines;
    }

    @Test
    public void failedStatusOrResultReachesEachListener() throws Exception {
        // Status 500 with no body. Each of the six calls fails with its own message.
        HttpServer failing = serverAnswering(500, "");
        ChannelRequests.checkOrderStatus("o-1", answers);
        ChannelRequests.checkOrder("o-1", answers);
        ChannelRequests.payback("x", answers);
        ChannelRequests.checkS(answers);
        ChannelRequests.uploadPayOrder("42", "o-1", "6", answers);
        ChannelRequests.checkPayResult(activity, "o-1", (PayResultListener) answers);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("failure 失败", "failure 失败", "failure 网络异常", "failure 网络异常",
                "failure 网络连接失败", "failure 访问失败"), sortedAnswers(6));
        // The progress dialog is dismissed on failure as well.
        assertFalse(progress.isShowing());
        // Stops at once, with no delay for exchanges still open.
        failing.stop(0);

        // Status 200 but result 1 with an error code. checkPayResult passes the server's msg
        // "refused" on, while payback and checkS keep their fixed messages.
        failing = serverAnswering(200, "{\"result\":1,\"data\":{\"errorcode\":9,\"msg\":\"refused\"}}");
        ChannelRequests.checkPayResult(activity, "o-1", (PayResultListener) answers);
        ChannelRequests.payback("x", answers);
        ChannelRequests.checkS(answers);
        assertEquals(Arrays.asList("failure refused", "failure 失败", "failure 访问失败"), sortedAnswers(3));
        failing.stop(0);
    }

    @Test
    public void bodyThatDoesNotDecryptIsADataError() throws Exception {
        // Appending "/plain" sends the requests to a path whose body does not decrypt. activate
        // logs a data error and getDealVersion fails.
        ApiUrls.DATA_URL = ApiUrls.DATA_URL + "/plain";
        ApiUrls.API_URL = ApiUrls.API_URL + "/plain";
        ChannelRequests.activate();
        ChannelRequests.getDealVersion(answers);
        awaitLog("Data", "activate failure,data error");
        assertEquals(Arrays.asList("failure 失败"), answers.await(1));
    }
}
