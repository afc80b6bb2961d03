package com.galretix.custom.activity;

/**
 * Detail of a dining order (extras orderId, extendCode): dining orders are shop orders, so this is
 * the order detail screen.
 */
public class FoodOrderDetailActivity extends OrderDetailActivity {
}
