/*
 * Turns the channel listener's success or failure for one order into OrderCheckListener's paid or
 * unpaid call, passing the order id along.
 */
package com.wx.channel;

import android.app.Activity;

import com.wx.platform.callback.WXChannelCallBackListener;

import java.util.Map;

/** Asks the server for an order's status through ChannelRequests.checkOrderStatus. */
public class OrderChecker {

	public void check(Activity context, final String orderId, final OrderCheckListener listener) {
		ChannelRequests.checkOrderStatus(orderId, new WXChannelCallBackListener() {
			@Override
			public void onSuccess(Map<String, String> data) {
				// The returned data is never inspected: reaching onSuccess alone counts as paid.
				listener.onPaid(orderId);
			}

			@Override
			public void onFailure(String msg) {
				listener.onUnpaid(orderId, msg);
			}
		});
	}
}
