/*
 * Fires three ChannelRequests calls one after another against a local SdkServer and waits for each
 * answer before the next. The waits are cumulative line counts (1, 2, 3), so the order of the
 * calls matters.
 */
package com.wx.channel;

import com.pribelor.s1.AppActivity;
import com.wx.core.pay.PayResultListener;
import com.wx.platform.model.WXPayInfo;
import com.wx.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Example of ChannelRequests, as the SDK calls it: starts the SDK server stand-in, launches the app
 * (settings and current activity set), creates an order, checks its pay result and fetches the
 * agreement, printing what the listeners receive.
 * Run: mvn -q test -Dtest=ChannelRequestsExample
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelRequestsExample {

    @Test
    public void run() throws Exception {
        SdkServer server = SdkServer.start();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        Answers answers = new Answers();

        WXPayInfo payInfo = new WXPayInfo();
        payInfo.setOrderId("o-1001");
        payInfo.setProductName("60 gems");
        payInfo.setProductDesc("60 gems");
        payInfo.setPrice(600);
        ChannelRequests.createOrder("42", "player", payInfo, answers);
        answers.await(1);
        // The cast picks the PayResultListener overload, since Answers also implements
        // OrderCheckListener and the call would otherwise be ambiguous.
        ChannelRequests.checkPayResult(activity, "o-1001", (PayResultListener) answers);
        answers.await(2);
        ChannelRequests.getDealContent(answers);
        // The third wait returns all three collected lines, so every answer is printed here.
        for (String line : answers.await(3)) {
            System.out.println("ChannelRequests answered: " + line);
        }
        server.stop();
    }
}
