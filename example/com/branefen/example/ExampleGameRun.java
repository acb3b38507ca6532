/*
 * Drives GameActivity the way a player would: it logs in by quick registration, then opens
 * recharge and then the user center, and prints each SDK screen's visible text with an "[SDK]"
 * prefix. play calls the inherited helpers waitUntil, settle, click, next and type in a fixed
 * order. The order matters because each click targets a screen or button that the step before it
 * made available.
 */
package com.branefen.example;

import android.view.View;
import android.widget.TextView;

import com.branefen.SdkTestBase;
import com.branefen.core.SDKInstace;
import com.branefen.view.login.MemberLogin;
import com.branefen.view.login.QuickRegister;
import com.branefen.view.membercenter.MemberCenter;
import com.branefen.view.payment.PayCenter;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the example game under Robolectric with the backend stand-in running, plays it through as a
 * player would, and prints what the SDK shows and what it calls back to the game.
 */
public class ExampleGameRun extends SdkTestBase {

    @Test
    public void play() {
        GameActivity gameActivity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The SDK fields printed below are read only after IsInit turns true, so they show the
        // values left by the finished initialization.
        waitUntil(() -> SDKInstace.sEntity.IsInit);
        settle();
        show("SDK 初始化完成: AppID=" + SDKInstace.sEntity.AppID + " DeviceID=" + SDKInstace.sEntity.DeviceID
                + " IP=" + SDKInstace.sEntity.Ip);

        click(gameActivity, "登录");
        MemberLogin login = next(MemberLogin.class);
        show("登录界面: " + texts(login.getWindow().getDecorView()));
        click(login, "一键注册");
        QuickRegister register = next(QuickRegister.class);
        show("一键注册界面: " + texts(register.getWindow().getDecorView()));
        type(register, "请输入密码", "demo1234");
        click(register, "完成注册");
        waitUntil(() -> SDKInstace.uEntity != null);
        settle();
        show("悬浮窗已显示, 玩家账号 " + SDKInstace.uEntity.UserName);

        click(gameActivity, "充值");
        PayCenter pay = next(PayCenter.class);
        settle();
        show("充值中心: " + texts(pay.getWindow().getDecorView()));

        click(gameActivity, "用户中心");
        MemberCenter center = next(MemberCenter.class);
        settle();
        show("用户中心: " + texts(center.getWindow().getDecorView()));
    }

    private static void show(String line) {
        System.out.println("[SDK] " + line);
    }

    /** The texts a player sees on a screen. */
    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append(" / ");
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
