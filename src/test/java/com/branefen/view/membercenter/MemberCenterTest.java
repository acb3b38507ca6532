/*
 * Opens the member centre through SDKInstace.MemberCenterPanel or CommonControl.UserCenterActivity
 * and checks which fragment each tab shows and what it draws from the backend's answers. The walk
 * through the tabs also follows a gift code from the web page to the clipboard, and the recharge
 * record into a second MemberCenter.
 */
package com.branefen.view.membercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.branefen.SdkTestBase;
import com.branefen.biz.control.CommonControl;
import com.branefen.core.SDKInstace;
import com.branefen.stub.SdkBackend;

import org.junit.Test;
import org.robolectric.Robolectric;

/** SDKInstace.MemberCenterPanel: the account tab and the other tabs. */
public class MemberCenterTest extends SdkTestBase {

    @Test
    public void accountTabShowsBalancesAndTheContactsSavedAtInitialisation() {
        SdkBackend.User user = loginAs("player01", "pass1234");
        // setWealth takes UserMoney then YLMoney: GetUserWealth.ashx answers 0|30.0|12.0, and the
        // tab shows 12元 and 30元.
        backend.setWealth(user.UserID, 30, 12);
        SDKInstace.MemberCenterPanel(null);
        MemberCenter center = next(MemberCenter.class);
        settle();

        assertNotNull(center.getSupportFragmentManager().findFragmentByTag("accountInfoFragment"));
        find(center, "账号：player01");
        find(center, "您的账号：player01"); // under the title bar
        find(center, "12元"); // 星游币
        find(center, "30元"); // 账户余额
        // GetQQ.ashx answers QQ|WeiXin, here 800012345|branefen_kefu, and the tab shows each part
        // on its own line.
        find(center, "客服QQ:800012345");
        find(center, "官方微信:branefen_kefu");
    }

    @Test
    public void tabsOpenFromTheBarAndFromTheirAction() {
        loginAs("player01", "pass1234");
        // Action 3 opens the member centre straight on the tab tagged bbsCenter rather than the
        // account tab.
        CommonControl.UserCenterActivity(3);
        MemberCenter center = next(MemberCenter.class);
        settle();
        assertNotNull(center.getSupportFragmentManager().findFragmentByTag("bbsCenter"));
        find(center, "该功能正在优化中");

        // Each tab click replaces the fragment, so settle runs before the tag look-up.
        center.findViewById(1104).performClick();
        settle();
        assertNotNull(center.getSupportFragmentManager().findFragmentByTag("kefuCenter"));

        // the gift page of the SDK's site; a gift code from it opens CodeNumber, which copies it
        center.findViewById(1105).performClick();
        settle();
        assertEquals(android.view.View.VISIBLE, center.findViewById(102).getVisibility()); // back through the gift pages
        // GiftCenter keeps its WebView in a static field, which the test reads directly.
        WebView page = GiftCenter.webView;
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://sdk.example/sdk/gift.aspx?AppID=1001&"));
        // Calling shouldOverrideUrlLoading by hand acts as the page navigating to a GiftCode link,
        // which the SDK catches and turns into the copy dialog.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://sdk.example/sdk/gift.aspx?GiftCode=VIP8888");
        find(dialog().getWindow().getDecorView(), "复制礼包码并返回礼包列表").performClick();
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("VIP8888", clip.getText().toString());

        center.findViewById(1103).performClick();
        settle();
        click(center, "充值记录");
        Intent record = shadowOf(app).getNextStartedActivity();
        // The record button starts a new MemberCenter; the test builds it from that Intent so the
        // extras it carries pick the PriceLog fragment.
        MemberCenter records = Robolectric.buildActivity(MemberCenter.class, record).setup().get();
        assertNotNull(records.getSupportFragmentManager().findFragmentByTag("PriceLog"));
    }
}
