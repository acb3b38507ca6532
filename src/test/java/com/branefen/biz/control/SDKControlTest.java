/*
 * Tests SDKInstace.SDKInitialize against the local SdkBackend in these cases: a normal start with
 * notices, an update offer with its download and its failure, a blocking notice, the time sent in
 * requests, binding an old device account, a refused app and an unreachable server. Each test sets
 * the backend up and starts init from the game activity. It then waits on dialogs, toasts, started
 * activities or LockLogin, and checks the SDK's static state, the backend's records and what was
 * saved on the device.
 */
package com.branefen.biz.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.branefen.SdkTestBase;
import com.branefen.core.CommonUntilImpl;
import com.branefen.core.DBUtilImpl;
import com.branefen.core.SDKInstace;
import com.branefen.core.UpgradeUtil;
import com.branefen.stub.SdkBackend;
import com.branefen.view.common.NoticePanel;
import com.branefen.view.login.QuickRegister;

import org.junit.Test;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** SDKInstace.SDKInitialize and the answers of SDKInit.ashx. */
public class SDKControlTest extends SdkTestBase {

    @Test
    public void initialisesWithSettingsDeviceIpContactsAndNotices() {
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
        backend.notices.add("<p>新服今日开启</p>");

        SDKInstace.SDKInitialize(game);
        waitUntil(() -> SDKInstace.sEntity.IsInit && !"0.0.0.0".equals(SDKInstace.sEntity.Ip));
        settle();

        assertEquals(1001, SDKInstace.sEntity.AppID);
        assertEquals("8F006176061BBB50", SDKInstace.sEntity.AppKey);
        assertEquals(1.0f, SDKInstace.sEntity.Version, 0);
        assertEquals("860000000000001", SDKInstace.sEntity.IMEI);
        assertEquals("127.0.0.1", SDKInstace.sEntity.Ip);
        // The device number the SDK sent maps, in the backend, to the DeviceID it got back.
        assertEquals((long) backend.devices.get(SDKInstace.sEntity.DeviceNo), SDKInstace.sEntity.DeviceID);
        assertFalse(SDKControl.LockLogin);
        // Support contacts from the init answer are stored in the contact preferences.
        SharedPreferences contact = app.getSharedPreferences("contact", Context.MODE_PRIVATE);
        assertEquals("800012345", contact.getString("qq", null));
        assertEquals("branefen_kefu", contact.getString("weixin", null));

        NoticePanel notice = next(NoticePanel.class);
        assertEquals("<p>新服今日开启</p>", shadowOf(notice.webView).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void olderVersionDownloadsTheNewApkAndAsksToInstallIt() {
        backend.LatestVersion = 1.5f;

        SDKInstace.SDKInitialize(game);
        waitUntil(() -> dialog() != null && "已有新版本，为使您拥有更好的游戏体验，请点击确定更新!".equals(dialogMessage()));
        // The update prompt doesn't keep login locked.
        assertFalse(SDKControl.LockLogin);
        confirmDialog();

        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(2048, new java.io.File(install.getData().getPath()).length()); // the stand-in's apk
        assertEquals(2, backend.requestsTo("Game_1001.apk").size()); // checked first, then downloaded
    }

    @Test
    public void noticeInTheInitAnswerIsShownAndUnlocksLoginWhenRead() {
        backend.InitNotice = "<p>今晚22点停服维护</p>";

        SDKInstace.SDKInitialize(game);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Login stays locked while the notice is open and unlocks only when the player dismisses
        // it.
        assertTrue(SDKControl.LockLogin);
        NoticePanel notice = next(NoticePanel.class);
        assertEquals("<p>今晚22点停服维护</p>", shadowOf(notice.webView).getLastLoadDataWithBaseURL().data);
        click(notice, "我知道了");
        assertFalse(SDKControl.LockLogin);
        assertTrue(notice.isFinishing());
    }

    @Test
    public void failedDownloadClosesTheProgressAndSaysSo() {
        backend.LatestVersion = 1.5f;

        SDKInstace.SDKInitialize(game);
        waitUntil(() -> dialog() != null && "已有新版本，为使您拥有更好的游戏体验，请点击确定更新!".equals(dialogMessage()));
        // mkdirs returns true only if it created the directory, so the path was free before.
        assertTrue(new java.io.File(app.getExternalCacheDir(), UpgradeUtil.APK_NAME).mkdirs()); // the package cannot be written
        confirmDialog();

        waitUntil(() -> "游戏更新包下载失败,请检查网络后重试!".equals(toast()));
        assertFalse(dialog().isShowing()); // the progress dialog
        // No install intent is sent after a failed download.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void requestsCarryTheTimeAlsoAtNoon() {
        TimeZone zone = TimeZone.getDefault();
        long now = System.currentTimeMillis();
        // 45000000 ms is 12:30, and now % 86400000 is the UTC time of day, so the offset, cut to
        // whole minutes, puts local time at about 12:30. For example, at 09:00 UTC the offset is
        // 12600000 ms, which is +3:30.
        TimeZone.setDefault(new SimpleTimeZone((int) ((45000000L - now % 86400000L) / 60000 * 60000), "noon")); // 12:30 here
        try {
            initSdk();
        } finally {
            // Restored in finally so a failing init leaves other tests in the default zone.
            TimeZone.setDefault(zone);
        }

        long Times = Long.parseLong(SdkBackend.query(backend.requestsTo("SDKInit.ashx").get(0)).get("Times"));
        // Times must be the current epoch second, within 60, whatever the local clock shows.
        assertEquals(now / 1000, Times, 60);
    }

    @Test
    public void oldDeviceAccountIsBoundToTheNameThePlayerChooses() {
        // Context is set before GetDeviceNo is called here, which is ahead of SDKInitialize.
        SDKInstace.Context = game;
        SdkBackend.User old = backend.addOldDeviceUser(CommonUntilImpl.GetDeviceNo());

        SDKInstace.SDKInitialize(game);
        QuickRegister bind = nextWhenStarted(QuickRegister.class);
        // Binding keeps login locked until it succeeds.
        assertTrue(SDKControl.LockLogin);
        type(bind, "请输入要绑定的账号", "oldplayer");
        type(bind, "请输入密码", "secret88");
        click(bind, "完成注册");
        waitUntil(() -> "恭喜您,绑定用户操作成功!".equals(dialogMessage()));

        // The backend record itself is renamed and takes the MD5 of the new password, and the
        // device also saves the account under the new name.
        assertEquals("oldplayer", old.UserName);
        assertEquals(SdkBackend.md5("secret88"), old.PassWord);
        assertEquals(old.UserID, new DBUtilImpl(app).SelectUserInfoForName("oldplayer").UserID);
        assertFalse(SDKControl.LockLogin);
    }

    @Test
    public void refusedInitShowsTheReasonAndKeepsLoginLocked() {
        // An app ID other than the SDK's 1001 makes the backend refuse init.
        backend.AppID = 2002;

        SDKInstace.SDKInitialize(game);
        waitUntil(() -> dialog() != null && dialogMessage().contains("游戏未接入平台"));
        settle();

        assertFalse(SDKInstace.sEntity.IsInit);
        SDKInstace.MemberRegLoginPanel(loginCallBack, false);
        // With init refused, asking for the login panel starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void unreachableBackendShowsTheNetworkErrorAndKeepsLoginLocked() throws Exception {
        // Binding port 0 picks a free loopback port. Once the socket closes, nothing listens
        // there, so any proxied request is refused and init sees a connection failure.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        } // closed now: nothing listens there; stopping the backend restores the proxy

        SDKInstace.SDKInitialize(game);
        waitUntil(() -> dialog() != null && "网络连接失败,请检查网络后重试!".equals(dialogMessage()));
        assertFalse(SDKInstace.sEntity.IsInit);
        assertTrue(SDKControl.LockLogin);
    }

    /**
     * Waits for a start request, then starts it as next does.
     */
    private <T extends android.app.Activity> T nextWhenStarted(Class<T> cls) {
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return next(cls);
    }
}
