/*
 * Presents an app update whose version, notes, size and download address arrive as intent extras,
 * and downloads the package when the download label is tapped. The first tap starts a fresh
 * download to a fixed path; later taps pause or resume it according to its state.
 * MyDownloadViewHolder receives the download callbacks and mirrors progress into the on-screen
 * bar, the label text and a notification with id 10. On success the notification is cancelled, and
 * the file goes to the package installer only if its package name and signatures match the
 * installed app.
 */
package com.ralrinex.yjy.home.launch;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RemoteViews;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.ui.typeface.TextViewForPingFang;
import com.ralrinex.yjy.common.widget.download.DownloadInfo;
import com.ralrinex.yjy.common.widget.download.DownloadManager;
import com.ralrinex.yjy.common.widget.download.DownloadState;
import com.ralrinex.yjy.common.widget.download.DownloadViewHolder;

import java.io.File;
import java.util.Arrays;

import org.xutils.ex.DbException;
import org.xutils.view.annotation.ViewInject;

public class UpdateActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Doubles as the pause/resume button; refresh sets its text to the action the next tap will
     * perform.
     */
    TextViewForPingFang tvDownload;
    // 用于Notification管理
    private NotificationManager manager;
    private Notification notification;
    private DownloadManager downloadManager;
    private DownloadInfo myDownloadInfo;
    /**
     * Created by startDownload; toggleEvent reads the current DownloadInfo through it.
     */
    private MyDownloadViewHolder holder;
    String url;
    /**
     * False until the first tap; download uses it to choose between starting and toggling.
     */
    private boolean isInit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        initView();
    }

    private void initView() {
        tvDownload = (TextViewForPingFang) findViewById(R.id.tv_download);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tvDownload.setOnClickListener(this);
        initNotification();
        downloadManager = DownloadManager.getInstance();
        ((TextViewForPingFang) findViewById(R.id.tv_brief)).setText(getIntent().getStringExtra("newBrief"));
        ((TextViewForPingFang) findViewById(R.id.tv_size)).setText(getIntent().getStringExtra("newSize") + "MB");
        ((TextViewForPingFang) findViewById(R.id.app_update_title)).setText("阅卷易" + getIntent().getStringExtra("newVersion"));
        // newSize is shown as given with an MB suffix; newUrl is only stored here for
        // startDownload.
        url = getIntent().getStringExtra("newUrl");
    }

    private void initNotification() {
        //获取通知管理器
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        //定义通知布局
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.common_notification);
        //设置初始进度条
        remoteViews.setProgressBar(R.id.progressbar, 100, 0, false);
        //设置初始进度文字
        remoteViews.setTextViewText(R.id.tv_progress, "0%");
        Notification.Builder builder = new Notification.Builder(this);
        /*设置statusBar显示的icon*/
        builder.setSmallIcon(R.mipmap.ic_launcher);
        /*设置statusBar显示的文字信息*/
        builder.setTicker("开始下载最新版阅卷易");
        builder.setOngoing(true);
        notification = builder.getNotification();
        //.通知最后展示的时间
        notification.when = System.currentTimeMillis();
        /*通知被点击就自动消失 FLAG_AUTO_CANCEL */
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        //创建指向本页面的Intent
        Intent cIntent = new Intent(this, UpdateActivity.class);
        //创建一个指向Intent的PendingIntent
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, cIntent, 0);
        //将PendingIntent设置给notification
        notification.contentIntent = pIntent;
        // bigContentView exists only from API 16, so older releases get only the contentView set
        // below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.bigContentView = remoteViews;
        }
        //定义下拉通知栏时要展示的内容信息视图
        notification.contentView = remoteViews;
    }

    public static void launch(Activity activity, String newVersion, String newBrief, String newUrl, String newSize) {
        Intent intent = new Intent(activity, UpdateActivity.class);
        intent.putExtra("newVersion", newVersion);
        intent.putExtra("newBrief", newBrief);
        intent.putExtra("newUrl", newUrl);
        intent.putExtra("newSize", newSize);
        // Uses request code 0; both exit paths in this activity set result code 1 before
        // finishing.
        activity.startActivityForResult(intent,0);
    }

    /**
     * 根据进度信息更新通知栏中的进度条
     */
    private void updateNotification(int progress) {

        // Progress is a value from 0 to 100, matching the bar maximum set in initNotification; for
        // example, 42 fills the bar 42 percent and shows "42%".
        notification.contentView.setProgressBar(R.id.progressbar, 100, progress, false);
        notification.contentView.setTextViewText(R.id.tv_progress, progress + "%");
        // Reusing id 10 replaces the same notification instead of adding a new one for each
        // update.
        manager.notify(10, notification);
    }

    private void showNotification() {
        manager.notify(10, notification);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                setResult(1);
                finish();
                break;
            case R.id.tv_download:
                download();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        setResult(1);
        finish();
    }

    /**
     * 首次点击开始下载，之后切换暂停、开始
     */
    private void download() {
        // Once a download has begun, every further tap pauses or resumes it instead of restarting
        // it.
        if (isInit) {
            toggleEvent();
        } else {
            startDownload();
        }
    }

    public void startDownload() {
        isInit = true;
        String filepath = "/sdcard/yjy/yjy.apk";
        File file = new File(filepath);
        // Any earlier file at the target path is deleted, so the download starts from nothing.
        if (file.exists()) {
            file.delete();
        }
        try {
            View view = findViewById(R.id.rl_download);
            view.setVisibility(View.VISIBLE);
            // Removes the manager's entry at index 0 before this download is registered.
            downloadManager.removeDownload(0);
            // The info and the started download share url, label, path, auto-resume true and
            // auto-rename false, so the holder tracks the same task.
            myDownloadInfo = downloadManager.getDownloadInfo(url, "yjy", filepath, true, false);
            holder = new MyDownloadViewHolder(view, myDownloadInfo);
            downloadManager.startDownload(url, "yjy", filepath, true, false, holder);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 暂停、开始事件处理
     */
    private void toggleEvent() {
        DownloadInfo dd = holder.getDownloadInfo();
        // 根据下载状态处理
        DownloadState state = dd.getState();
        // Only WAITING and STARTED are paused, and only ERROR and STOPPED are restarted; FINISHED
        // and other states ignore the tap.
        switch (state) {
            case WAITING:
            case STARTED:
                // 暂停下载
                downloadManager.stopDownload(dd);
                break;
            case ERROR:
            case STOPPED:
                // 开始下载
                try {
                    // Restarts with the url, label, path and flags saved in the info, reusing the
                    // same holder for callbacks.
                    downloadManager.startDownload(dd.getUrl(), dd.getLabel(), dd.getFileSavePath(), dd.isAutoResume(),
                            dd.isAutoRename(), holder);
                } catch (DbException e) {
                }
                break;
            default:
                break;
        }
    }

    private void install(File result) {
        // The notification is removed before the check, so it is gone whether or not installation
        // goes ahead.
        manager.cancel(10);
        // A file that fails the check is deleted, and the installer is not started.
        if (!isSignedLikeThisApp(result)) {
            result.delete();
            return;
        }
        //开始安装
        Intent intent = new Intent(Intent.ACTION_VIEW);
        //设置Intent的类型信息
        // From Android 7 a file: URI may not leave the app, so the installer is handed a content: URI
        // from the app's FileProvider and permission to read it.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", result) : Uri.fromFile(result);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        startActivity(intent);
    }

    private boolean isSignedLikeThisApp(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // Unreadable archives, unsigned archives and archives with a different package name all
        // fail before any signatures are compared.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals requires the same signatures in the same order.
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public class MyDownloadViewHolder extends DownloadViewHolder {
        /**
         * Bound to views inside the download panel. refresh, called from the constructor, reads
         * both, so they must be set when the superclass constructor returns.
         */
        @ViewInject(R.id.download_pb)
        ProgressBar progressBar;
        @ViewInject(R.id.tv_progress)
        TextViewForPingFang tvProgress;

        public MyDownloadViewHolder(View view, DownloadInfo downloadInfo) {
            super(view, downloadInfo);
            // Shows the current progress and button label as soon as the holder exists.
            refresh();
        }

        @Override
        public DownloadInfo getDownloadInfo() {
            return downloadInfo;
        }

        @Override
        public void onWaiting() {
            refresh();
        }

        @Override
        public void onStarted() {
            showNotification();
            refresh();
        }

        @Override
        public void onLoading(long total, long current) {
            // Uses the info's stored progress percentage rather than the total and current
            // arguments.
            updateNotification(downloadInfo.getProgress());
            refresh();
        }

        @Override
        public void onSuccess(File result) {

            refresh();
            // The panel is redrawn first; install then checks the file and opens the installer.
            install(result);

        }

        @Override
        public void update(DownloadInfo downloadInfo) {
            super.update(downloadInfo);
            refresh();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            refresh();
        }

        @Override
        public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            refresh();
        }

        /**
         * Common redraw for every callback: the progress bar, the percentage text, then the label
         * chosen from the state.
         */
        public void refresh() {
            progressBar.setProgress(downloadInfo.getProgress());
            tvProgress.setText("已下载："+downloadInfo.getProgress()+"%");
            tvDownload.setText("暂停");
            // 根据下载状态处理
            DownloadState state = downloadInfo.getState();
            // The label matches toggleEvent: WAITING or STARTED shows pause, ERROR or STOPPED
            // shows start, FINISHED shows done, and any other state shows start.
            switch (state) {
                case WAITING:
                case STARTED:
                    tvDownload.setText("暂停");// 暂停下载
                    break;
                case ERROR:
                case STOPPED:
                    // 开始下载
                    tvDownload.setText("开始");
                    break;
                case FINISHED:
                    tvDownload.setText("完成");
                    break;
                default:
                    tvDownload.setText("开始");
                    break;
            }
        }

    }
}
