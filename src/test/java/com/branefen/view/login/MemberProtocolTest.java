/*
 * Starts MemberProtocol directly from an Intent and finds the first WebView in its window. The
 * agreement text reaches the page through loadDataWithBaseURL, so the check reads the data of that
 * call. Tapping "我同意" opens the login screen and finishes the agreement.
 */
package com.branefen.view.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.branefen.SdkTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The user agreement, started by an Intent. */
public class MemberProtocolTest extends SdkTestBase {

    @Test
    public void showsTheAgreementFromTheAssetsAndAgreeingOpensLogin() {
        MemberProtocol protocol = Robolectric.buildActivity(MemberProtocol.class, new Intent(app, MemberProtocol.class)).setup().get();
        WebView page = first(protocol.getWindow().getDecorView(), WebView.class);
        // Robolectric's shadow records the last loadDataWithBaseURL call, and the check reads the
        // page text from that record.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("注册或登录即表示您已阅读并同意本协议"));

        click(protocol, "我同意");
        next(MemberLogin.class);
        assertTrue(protocol.isFinishing());
    }
}
