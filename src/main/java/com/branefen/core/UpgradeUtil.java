/*
 * Runs an in-app upgrade: start asks the user to confirm, then opens a progress dialog, and
 * downloadAPK streams the package into the external cache directory on a background thread. While
 * bytes arrive, a Timer fires every second and posts message 1, so the handler redraws the bar
 * from the shared byte count and total length. When the stream ends the thread posts 2, which
 * stops the timer and opens the system installer on the saved file. Any URL or I/O error posts 3,
 * which stops the timer and shows a failure toast.
 */
package com.branefen.core;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.branefen.biz.control.SDKControl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class UpgradeUtil {
    private static int MAX_PROGRESS = 100;
    private ProgressDialog pd; // 进度条对话框
    private String savePath;
    private Context context;
    private String downloadUrl;
    /**
     * Computed once at class initialisation from SDKInstace.sEntity.AppID, so that entity must
     * already be set before this class is first used; the installer later reopens savePath plus
     * this same name.
     */
    public static final String APK_NAME = "CH_GAMEUPDATE_" + SDKInstace.sEntity.AppID + ".apk";
    private Timer timer;
    private int jiDuNum = 0;
    /**
     * Total size from the Content-Length header, or -1 when the server sends none; the handler
     * divides by it to scale progress.
     */
    private int length;
    /**
     * Running count of bytes written, increased by the download thread and read by the handler on
     * each timer tick.
     */
    private int wanchengdu;


    /**
     * The Handler field binds to the Looper of the thread running this constructor, so the object
     * is normally built on the main thread, where the dialogs and toast can be shown.
     */
    public UpgradeUtil(final Context context, String downloadUrl) {
        this.context = context;
        // The trailing slash lets savePath + APK_NAME form the full file path the installer opens
        // later.
        savePath = context.getExternalCacheDir().getPath() + "/";
        System.out.println("savePath: " + savePath);
        this.downloadUrl = downloadUrl;
        SDKControl.LockLogin = false;
    }

    public void start() {
        AlertDialog ad = new AlertDialog.Builder(context)
                .setTitle("版本更新")
                .setMessage("已有新版本，为使您拥有更好的游戏体验，请点击确定更新!")
                .setCancelable(false)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (!(downloadUrl != null && downloadUrl.length() != 0 && downloadUrl.startsWith("http://") && downloadUrl.endsWith("apk"))) {
                                    return;
                                }

                                pd = new ProgressDialog(context);
                                // A maximum of 100 lets the handler pass its percentage straight
                                // to setProgress.
                                pd.setMax(MAX_PROGRESS); //进度最大值
                                pd.setTitle("游戏更新包下载进度");
                                pd.setCancelable(false); //设置是否可以通过按"Back"键取消
                                /**
                                 *  设置对话框显示样式
                                 * STYLE_HORIZONTAL 设置显示进度条
                                 * STYLE_SPINNER 设置显示等待框，不显示进度
                                 */
                                pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                pd.setIndeterminate(false);
                                pd.show();
                                // Returns at once; the thread it starts drives this dialog through
                                // handler messages.
                                downloadAPK(downloadUrl, savePath);
                            }

                        }).create();
        ad.show();
    }

    private void downloadAPK(final String mDownloadUrl, final String savePath) {
        new Thread() {
            @Override
            public void run() {
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    URL url = new URL(mDownloadUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    // Read before the copy starts so the first timer tick already has a total to
                    // divide by.
                    length = conn.getContentLength();
                    if (timer == null) {
                        timer = new Timer();
                    }
                    // The first tick comes at delay 0, then one every 1000 ms; each tick only
                    // posts message 1, so the drawing runs on the handler's thread and not on the
                    // Timer thread.
                    timer.schedule(task, 0, 1000);
                    File dir = new File(savePath);
                    if (!dir.exists()) {
                        // mkdir creates only the last directory level of savePath.
                        dir.mkdir();
                    }
                    is = conn.getInputStream();
                    fos = new FileOutputStream(new File(dir, APK_NAME));
                    int len;
                    byte bs[] = new byte[10 * 1024];
                    // read returns -1 at end of stream, which ends the loop; each chunk of up to
                    // 10 KB is written and then counted.
                    while ((len = is.read(bs)) > 0) {
                        fos.write(bs, 0, len);
                        wanchengdu += len;
                    }
                    sleep(100);
                    // Message 2 cancels the timer, so no progress ticks follow the install step.
                    handler.sendEmptyMessage(2);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    // A malformed URL and an I/O failure both end as message 3, which also stops
                    // the timer if it was already started.
                    handler.sendEmptyMessage(3);
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(3);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // Both streams are closed on every path, including after a failure partway
                    // through the copy.
                    try {
                        if (fos != null)
                            fos.close();
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }.start();
    }

    /**
     * One task per instance; it holds no state and only signals the handler.
     */
    private TimerTask task = new TimerTask() {

        public void run() {

            handler.sendEmptyMessage(1);

        }
    };

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    // Bytes written over total, times 100: 2,500,000 of 5,000,000 gives 0.5 × 100
                    // = 50; the double cast keeps the division from truncating to 0 before
                    // scaling.
                    int rat = (int) (((double) wanchengdu / length) * 100);
                    pd.setIndeterminate(length <= 0); // 服务器未返回文件大小时不显示百分比
                    pd.setProgress(rat);
                    System.out.println("wanchengdu: " + wanchengdu);
                    System.out.println("下载进度:" + rat + "%");

                    break;
                case 2:
                    if (timer != null)
                        timer.cancel();

                    pd.dismiss();
                    // 安装apk
                    Uri fileUri = Uri.fromFile(new File(savePath + APK_NAME));
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // This MIME type makes the system package installer handle the view intent.
                    intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                    context.startActivity(intent);
                    break;
                case 3:
                    // 下载失败
                    if (timer != null)
                        timer.cancel();

                    pd.dismiss();
                    Toast.makeText(context, "游戏更新包下载失败,请检查网络后重试!", Toast.LENGTH_LONG).show();
                    break;
            }
        }

    };

    // 下载指定的apk
    public static void downloadBrowser(Context mContext, String apk) {
        // Hands the download to whatever app handles a view intent for this URL, usually a
        // browser, with no progress tracking here.
        Uri uri = Uri.parse(apk);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mContext.startActivity(intent);
    }

}
