/*
 * Callback pair through which OrderChecker reports an order as paid or unpaid.
 */
package com.wx.channel;

/** Answer of OrderChecker: whether the order was paid. */
public interface OrderCheckListener {
	void onPaid(String orderId);

	void onUnpaid(String orderId, String msg);
}
