package com.branefen.view.payment;

/**
 * 更多充值卡：即点卡支付
 */
public class MorePayFragment extends KaFragment {
}
