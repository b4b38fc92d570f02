/*
 * A video screen. launch() puts the URL in the "url" extra, and onCreate hands it to the
 * VLCPlayerView. The lifecycle callbacks forward to that view: pause in onPause, resume only after
 * a pause, release on destroy and relayout on a configuration change. The back key first leaves
 * full screen before it closes the activity.
 */
package com.ralrinex.yjy.mark.work.widget.vlc_player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseActivity;

/**
 * 视频播放页：全屏放一个 VLCPlayerView
 */
public class VLCPlayerActivity extends BaseActivity {
    private VLCPlayerView mPlayerView;
    private boolean isPaused = false;//从暂停回来时才需要重新接上画面

    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, VLCPlayerActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vlc_player);
        mPlayerView = (VLCPlayerView) findViewById(R.id.vlc_player_view);
        mPlayerView.initMedia(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate. The flag keeps that first call from resuming
        // playback that was never paused.
        if (isPaused) {
            mPlayerView.resumePlay();
            isPaused = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPlayerView.pausePlay();
        isPaused = true;
    }

    @Override
    protected void onDestroy() {
        // The player view is released before the base class tears the activity down.
        mPlayerView.release();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //横竖屏切换后重新算画面大小
        mPlayerView.refreshLayout();
    }

    @Override
    public void onBackPressed() {
        //全屏时先退出全屏
        if (mPlayerView.isFullScreen) {
            // Consumes the back press, so the activity stays open.
            mPlayerView.quitFullScreen();
            return;
        }
        super.onBackPressed();
    }
}
