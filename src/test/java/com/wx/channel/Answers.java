/*
 * One test listener that implements every callback interface ChannelRequests uses, so a single
 * instance can be passed to any request. Each callback appends one line to lines, prefixed
 * "success", "failure", "order", "paid" or "unpaid". Answers posted to the main looper arrive only
 * while an await helper idles it, so tests wait through await instead of reading lines at once.
 */
package com.wx.channel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.wx.core.pay.PayResultListener;
import com.wx.platform.callback.WXChannelCallBackListener;
import com.wx.platform.callback.WXCommonListener;
import com.wx.platform.callback.WXDealContentListener;
import com.wx.platform.callback.WXDealVersionListener;
import com.wx.platform.callback.WXOrderCallBackListener;
import com.wx.platform.callback.WXSwitchBoolListener;
import com.wx.platform.model.PMDetail;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Records what ChannelRequests' listeners receive, one line an answer. */
@SuppressWarnings("rawtypes")
class Answers implements WXChannelCallBackListener, WXCommonListener, PayResultListener, WXDealContentListener,
        WXDealVersionListener, WXSwitchBoolListener, WXOrderCallBackListener, OrderCheckListener {
    /**
     * Lines are kept in arrival order, which is why tests that fire several requests at once sort
     * them.
     */
    final List<String> lines = new ArrayList<String>();

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 5 ms and idles the main looper each round. After the deadline the condition
        // is checked once more, and a failure fails the test.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("no answer in time", condition.getAsBoolean());
    }

    List<String> await(int count) throws InterruptedException {
        // Counts all lines so far, not new ones, so successive waits pass 1, 2, 3 and so on.
        await(() -> lines.size() >= count);
        return lines;
    }

    static void awaitLog(String tag, String msg) throws InterruptedException {
        await(() -> logged(tag, msg));
    }

    static boolean logged(String tag, String msg) {
        // Matches the whole message exactly, not a prefix, against every line logged under the
        // tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onSuccess(Map<String, String> data) {
        lines.add("success " + data);
    }

    /**
     * The onSuccess overloads come from different interfaces but share the "success" prefix. A
     * line shows only the payload, not which interface answered.
     */
    @Override
    public void onSuccess(Object result) {
        lines.add("success " + result);
    }

    @Override
    public void onSuccess(String result) {
        lines.add("success " + result);
    }

    @Override
    public void onSuccess(String firstContent, String secondaryContent) {
        lines.add("success " + firstContent + " | " + secondaryContent);
    }

    @Override
    public void onSuccess(int version) {
        lines.add("success " + version);
    }

    @Override
    public void onSuccess(boolean s) {
        lines.add("success " + s);
    }

    @Override
    public void onFailure(String msg) {
        lines.add("failure " + msg);
    }

    @Override
    public void orderSuccess(List<PMDetail> payTypes, String orderId) {
        // The pay types are printed with List.toString, for example "[alipay:Alipay, wechat:WeChat
        // Pay]".
        lines.add("order " + orderId + " " + payTypes);
    }

    @Override
    public void orderFailure(String msg) {
        lines.add("order failure " + msg);
    }

    @Override
    public void onPaid(String orderId) {
        lines.add("paid " + orderId);
    }

    @Override
    public void onUnpaid(String orderId, String msg) {
        lines.add("unpaid " + orderId + " " + msg);
    }
}
