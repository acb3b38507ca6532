/*
 * Runs the pay centre that SDKInstace.PayOperatePanel starts for player01 down each way of paying,
 * and checks the orders, result queries and success reports the backend and callback see. open
 * sets the backend's PayUserType first, because its w and z parts choose which pages Weixin and
 * Alipay orders go to. Orders stay unpaid until a test calls markPaid, markFailed or setWealth, so
 * each test decides what the SDK's repeated queries will find. The callback appends to calls, so
 * an empty calls list proves no success was reported.
 */
package com.branefen.view.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.branefen.SdkTestBase;
import com.branefen.callback.MemberPayCallBack;
import com.branefen.core.SDKInstace;
import com.branefen.entity.PayOrderModel;
import com.branefen.stub.SdkBackend;
import com.branefen.view.base.PayBaseFragment;
import com.branefen.webview.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

/** SDKInstace.PayOperatePanel and each way of paying, against the billing stand-in. */
public class PayCenterTest extends SdkTestBase {
    private SdkBackend.User user;
    private PayCenter pay;
    /**
     * Kept so one test can take the activity through pause, stop and destroy.
     */
    private ActivityController<PayCenter> payController;

    /**
     * Records each success as "PaySuccess OrderNo Money", so tests compare one string; Money is
     * the 6 yuan passed in open, not the 60 元宝.
     */
    private final MemberPayCallBack payCallBack = new MemberPayCallBack() {
        @Override
        public void PaySuccess(PayOrderModel PayOrder) {
            calls.add("PaySuccess " + PayOrder.OrderNo + " " + PayOrder.Money);
        }
    };

    /** Logs in and opens the pay centre for 6 yuan of 60 元宝, with the backend's pay types. */
    private PayCenter open(String payUserType) {
        backend.PayUserType = payUserType;
        user = loginAs("player01", "pass1234");
        // Cleared after login so that only reports from the pay flow remain.
        calls.clear();
        SDKInstace.PayOperatePanel("G-1001", "S1", 6, 60, "元宝", payCallBack);
        // The panel only starts an Intent; the test builds PayCenter from it and keeps the
        // controller.
        payController = Robolectric.buildActivity(PayCenter.class, shadowOf(app).getNextStartedActivity()).setup();
        pay = payController.get();
        settle();
        return pay;
    }

    /** Clicks the pay button and returns the order the backend made. */
    private SdkBackend.Order order(String button) {
        click(pay, button);
        // PayOrder.ashx puts the order into the backend's map before answering, so a non-null
        // lastOrder means the request arrived; settle then lets the SDK act on the answer.
        waitUntil(() -> backend.lastOrder() != null);
        settle();
        // lastOrder walks the insertion-ordered map to its end, which gives the newest order.
        return backend.lastOrder();
    }

    /** The payment page opened in WebViewActivity; the player comes back from it. */
    private String payPageThenBack() {
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        // Pressing back sets the result that receiveResult then hands to PayCenter; that return is
        // what starts the result query on the web paths.
        web.onBackPressed();
        ShadowActivity shadow = shadowOf(web);
        shadowOf(pay).receiveResult(page, shadow.getResultCode(), shadow.getResultIntent());
        // The url extra is the page the SDK opened, as SevenPay.ashx or WPay.ashx answered it.
        return page.getStringExtra("url");
    }

    private void confirmResult(String message) {
        waitUntil(() -> message.equals(dialogMessage()));
        confirmDialog();
    }

    @Test
    public void menuHasAlipayWeixinAndBalance() {
        open("w2|z2");
        find(pay, "支付宝");
        find(pay, "微信");
        find(pay, "账户余额");
        assertNull(find(pay.getWindow().getDecorView(), "财付通"));
        // w2|z2 is the backend's default; the z part ends up in PayActionControl.pEntity as
        // ZhifubaoPayType.
        assertEquals("z2", com.branefen.biz.control.PayActionControl.pEntity.ZhifubaoPayType);
    }

    @Test
    public void alipayAppOrderPaidEndsInPaySuccessAndClosesThePayCentre() {
        open("w2|z2");
        SdkBackend.Order order = order("去支付宝付款");
        // PayType 1 is what the Alipay tab sends; the Weixin tab sends 19.
        assertEquals(1, order.PayType);
        assertEquals(60, order.PMoney);
        assertEquals("AliPay", order.Channel); // the order string for PayTask came from AliPay.ashx
        waitUntil(() -> !backend.requestsTo("AliQueryOrder.ashx").isEmpty()); // PayTask answered unpaid: ask the backend

        // Paid only after the first query answered 1|等待支付, so the SDK has to ask again to get
        // 0|OrderNo.
        backend.markPaid(order.OrderNo);
        confirmResult("支付成功，祝您游戏愉快!");
        assertEquals("PaySuccess " + order.OrderNo + " 6", calls.get(0));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void alipayWebOrderIsAskedAtSevenQueryWhenThePlayerComesBack() {
        // z1 sends the Alipay order to SevenPay.ashx with channel alipay instead of the app
        // cashier.
        open("w2|z1");
        SdkBackend.Order order = order("去支付宝付款");
        // No query yet: the web path asks only once the player comes back from the page.
        assertTrue(backend.requestsTo("SevenQuery.ashx").isEmpty());
        assertEquals("http://sdk.example/Pay/SevenPay.aspx?OrderNo=" + order.OrderNo + "&channel=alipay", payPageThenBack());

        backend.markFailed(order.OrderNo, ""); // refused without a reason
        // queryOrder answers -1| followed by the empty reason, so the dialog reads only 原因：.
        confirmResult("原因：");
        // SevenPay took the order, and queryOrder refuses a query from another channel anyway.
        assertTrue(backend.requestsTo("AliQueryOrder.ashx").isEmpty());
        assertTrue(calls.isEmpty());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void weixinWapOrderFromWPayIsAskedAtWQueryOnReturn() {
        open("w2|z2");
        click(pay, "微信");
        settle();
        SdkBackend.Order order = order("去微信付款");
        assertEquals(19, order.PayType);
        // With w2, Weixin orders go to WPay.ashx.
        assertEquals("http://sdk.example/Pay/WPay.aspx?OrderNo=" + order.OrderNo, payPageThenBack());

        backend.markPaid(order.OrderNo);
        confirmResult("支付成功，祝您游戏愉快!");
        assertEquals("PaySuccess " + order.OrderNo + " 6", calls.get(0));
        // Exactly one WQuery: that first answer already said paid, so the SDK stops asking.
        assertEquals(1, backend.requestsTo("WQuery.ashx").size());
    }

    @Test
    public void weixinPageRefusedByTheBackendSaysWhyAndOpensNothing() throws Exception {
        open("w2|z2");
        click(pay, "微信");
        settle();
        click(pay, "去微信付款");
        while (backend.lastOrder() == null) {
            Thread.sleep(10); // the main looper waits: the order's answer is not handled yet
        }
        // payUrl answers -1|订单已支付 for an order with status 0, so the SDK shows the text after the
        // bar and opens no page.
        backend.markPaid(backend.lastOrder().OrderNo); // paid elsewhere before WPay.ashx is asked

        waitUntil(() -> "订单已支付".equals(dialogMessage()));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(calls.isEmpty());
    }

    @Test
    public void unpaidOrderIsAskedAgainAndNeverReportedPaid() throws Exception {
        open("w2|z2");
        click(pay, "微信");
        settle();
        order("去微信付款");
        payPageThenBack();
        waitUntil(() -> !backend.requestsTo("WQuery.ashx").isEmpty());
        backend.lastOrder().Status = 2; // the channel is still processing it: asked again all the same
        // Reflection reaches the private field TranTimes of PayBaseFragment in the Weixin
        // fragment, so the limit comes after two more queries instead of many.
        Field tries = PayBaseFragment.class.getDeclaredField("TranTimes");
        tries.setAccessible(true);
        tries.setInt(pay.getSupportFragmentManager().findFragmentByTag("weixinFragment"), 2); // two tries left of 60

        waitUntil(() -> "获取支付结果超时,请联系客服!".equals(dialogMessage()));
        // 3 requests: the first query made before the change, plus the two tries left, each
        // answered 2|支付处理中.
        assertEquals(3, backend.requestsTo("WQuery.ashx").size());
        assertTrue(calls.isEmpty());
        confirmDialog();
        assertTrue(pay.isFinishing());
    }

    @Test
    public void closedPayCentreStopsAskingForTheResult() {
        open("w2|z2");
        click(pay, "微信");
        settle();
        SdkBackend.Order order = order("去微信付款");
        payPageThenBack();
        waitUntil(() -> !backend.requestsTo("WQuery.ashx").isEmpty());

        payController.pause().stop().destroy(); // the system closes the pay centre
        backend.markPaid(order.OrderNo);
        long end = System.currentTimeMillis() + 2500; // longer than one round of asking
        waitUntil(() -> System.currentTimeMillis() > end);
        // Still one query: after the activity is destroyed the SDK asks no more, so markPaid is
        // never seen and nothing is reported.
        assertEquals(1, backend.requestsTo("WQuery.ashx").size());
        assertTrue(calls.isEmpty());
    }

    @Test
    public void weixinSevenPayOrderIsAskedAtSevenQueryOnReturn() {
        // w1 sends Weixin orders to SevenPay.ashx with channel wx instead of WPay.ashx.
        open("w1|z2");
        click(pay, "微信");
        settle();
        SdkBackend.Order order = order("去微信付款");
        assertEquals("http://sdk.example/Pay/SevenPay.aspx?OrderNo=" + order.OrderNo + "&channel=wx", payPageThenBack());

        backend.markPaid(order.OrderNo);
        confirmResult("支付成功，祝您游戏愉快!");
        assertEquals("PaySuccess " + order.OrderNo + " 6", calls.get(0));
        assertTrue(backend.requestsTo("WQuery.ashx").isEmpty());
    }

    @Test
    public void balancePaysOnlyWhatTheAccountHolds() {
        open("w2|z2");
        click(pay, "账户余额");
        settle();
        ((android.text.Editable) ((android.widget.TextView) pay.findViewById(1106)).getText()).append("000000");
        find(pay, "100000元"); // over the most: the amount and its labels say 100000
        find(pay, "1000000元宝");
        click(pay, "立即支付");
        // The balances are still zero, so the SDK refuses on the device and PayByAYLB.ashx is
        // never asked.
        assertEquals("亲,您的尚玩币或余额不足,不能进行此次支付!", toast());
        assertTrue(backend.requestsTo("PayByAYLB.ashx").isEmpty());

        // UserMoney 10 and YLMoney 2, 12 in all, which covers the 6 yuan.
        backend.setWealth(user.UserID, 10, 2);
        pay.findViewById(1111).performClick(); // reopen the tab: it reads the balances again
        settle();
        find(pay, "2元");
        find(pay, "10元");
        click(pay, "立即支付");
        confirmResult("支付成功，祝您游戏愉快!");
        SdkBackend.Order order = backend.lastOrder();
        assertNotNull(order);
        assertEquals("PaySuccess " + order.OrderNo + " 6", calls.get(0));
        // payByBalance takes YLMoney first: min(6, 2) = 2 leaves YLMoney at 0, and the other 4
        // come from UserMoney, so 10 - 4 = 6.
        assertEquals(0, user.YLMoney, 0);
        assertEquals(6, user.UserMoney, 0);
        assertTrue(pay.isFinishing());
    }
}
