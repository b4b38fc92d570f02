/*
 * A video player that wraps a LibVLC MediaPlayer inside a layout inflated from vlc_player, with
 * play/pause, a seek bar, cycling playback rate, an orientation toggle and a close button that
 * finishes the hosting Activity. The constructor attaches the SurfaceView and registers this view
 * as the video-output callback, the player event listener and the seek bar listener. initMedia
 * then starts a stream. pausePlay detaches and unregisters all three, and resumePlay registers
 * them again. onNewLayout reads the media length and sizes the surface to the screen width, and
 * onEvent drives the seek bar and time labels. The control overlay is hidden again through a
 * Handler 3 seconds after each setVisible call.
 */
package com.ralrinex.yjy.mark.work.widget.vlc_player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralrinex.yjy.R;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

/**
 * VLC播放器自定义控件
 *
 */
public class VLCPlayerView extends RelativeLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, IVLCVout.Callback, MediaPlayer.EventListener {
    private View root;
    /**
     * Filled by casting the constructor context, so constructing this view with a context that is
     * not an Activity throws ClassCastException.
     */
    private Activity mContext;
    /**控件上的几个View*/
    private SurfaceView surfaceView;
    private TextView tvStae,tvCurrentTime,tvTotalTime;
    private ImageView imgPlay,imgFullScreen,iv_end;
    private SeekBar seekBarTime;
    private RelativeLayout rlHub;
    /**VLC播放相关*/
    private LibVLC libvlc;
    private MediaPlayer mediaPlayer;
    private IVLCVout vlcVout;
    private IVLCVout.Callback callback;
    /**总时间*/
    private long totalTime;
    /**倍速*/
    private String currentRate;
    /**是否全屏*/
    public boolean isFullScreen = false;
    /**是否第一次显示控制区*/
    private boolean isFirstDispControl = true;
    /**隐藏控制项*/
    private Handler mHandler = new Handler();
    /**视频长和高(onNewLayout获取,屏幕旋转刷新高度时需要)*/
    private int videoWidth,videoHight;

    public VLCPlayerView(Context context) {
        super(context);
        init(context);
    }

    public VLCPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VLCPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context){
        mContext = (Activity) context;
        totalTime = 0;
        root = View.inflate(context, R.layout.vlc_player, this);
        RelativeLayout rlPlayer = (RelativeLayout) root.findViewById(R.id.rlPlayer);
        rlPlayer.setOnClickListener(this);
        surfaceView = (SurfaceView) root.findViewById(R.id.surfaceView);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        rlHub = (RelativeLayout)root.findViewById(R.id.rlHub);
        seekBarTime = (SeekBar) root.findViewById(R.id.seekBarTime);
        seekBarTime.setOnSeekBarChangeListener(this);
        currentRate = context.getResources().getString(R.string.imgplay_1_0x); // 初始状态显示的倍速
        tvCurrentTime = (TextView) root.findViewById(R.id.tvCurrentTime);
        tvTotalTime = (TextView) root.findViewById(R.id.tvTotalTime);
        imgPlay = (ImageView) root.findViewById(R.id.imgPlay);
        imgFullScreen = (ImageView) root.findViewById(R.id.iv_full_state);
        iv_end = (ImageView) root.findViewById(R.id.finish);
        tvStae = (TextView) root.findViewById(R.id.tvStae);
        surfaceView.setOnClickListener(this);
        imgPlay.setOnClickListener(this);
        imgFullScreen.setOnClickListener(this);
        tvStae.setOnClickListener(this);
        iv_end.setOnClickListener(this);

        // The MediaPlayer, its video output and every Media built in initMedia use this LibVLC
        // instance.
        libvlc = LibVLCUtil.getLibVLC(null);
        surfaceHolder.setKeepScreenOn(true);        //播放的时候保持屏幕不熄灭
        mediaPlayer = new MediaPlayer(libvlc);
        vlcVout = mediaPlayer.getVLCVout();
        vlcVout.addCallback(this);      //设置渲染的
        vlcVout.setVideoView(surfaceView);
        vlcVout.attachViews();      //魔法  出现画面，魔法没施就一直黑屏
        mediaPlayer.setEventListener(this);     //界面刷新
    }

    /**
     * 初始化媒体
     * @param VideoUrl
     */
    public void initMedia(String VideoUrl){
        // The Media is released only after setMedia has been called with it. Playback then starts
        // immediately.
        Media media = new Media(libvlc, Uri.parse(VideoUrl));
        mediaPlayer.setMedia(media);
        media.release();
        mediaPlayer.play();
    }

    /**
     * 停止播放
     */
    public void pausePlay(){
        Log.d("VideoPlayer","暂停播放-------pausePlay()");
        if (mediaPlayer.isPlaying()){
            mediaPlayer.pause();
            imgPlay.setBackgroundResource(R.drawable.start);
        }
        // Detaching happens even when nothing was playing. Until resumePlay runs, neither the seek
        // bar nor the time labels update.
        vlcVout.detachViews();
        seekBarTime.setOnSeekBarChangeListener(null);
        vlcVout.removeCallback(this);
        mediaPlayer.setEventListener(null);
    }

    public void setVisible(){
        rlHub.setVisibility(VISIBLE);
        iv_end.setVisibility(VISIBLE);
        // Clearing every pending message restarts the 3000 ms timer on each call, so the overlay
        // hides 3 s after the last call rather than the first.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rlHub.setVisibility(GONE);
                iv_end.setVisibility(GONE);
            }
        },3000);
    }

    /**
     * 重新开始播放
     */
    public void resumePlay(){
        Log.d("VideoPlayer","继续播放-------resumePlay()");
        // Only re-attaches the view and listeners. It does not call play(), so a paused stream
        // stays paused.
        vlcVout.setVideoView(surfaceView);
        vlcVout.attachViews();
        seekBarTime.setOnSeekBarChangeListener(this);
        vlcVout.addCallback(this);
        mediaPlayer.setEventListener(this);
    }

    /**
     * 结束
     */
    public void release(){
        // pausePlay detaches and unregisters first. Clearing the handler stops the pending hide
        // runnable from touching views after the player is released.
        pausePlay();
        Log.d("VideoPlayer","结束播放-------release()");
        mHandler.removeCallbacksAndMessages(null);
        mediaPlayer.release();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            // totalTime stays 0 until onNewLayout, so seeking is ignored before then. Programmatic
            // setProgress from onEvent passes fromUser false and therefore never seeks.
            if (mediaPlayer.isSeekable() && totalTime != 0){
                if (progress > totalTime)
                    progress = (int) totalTime;
                if (fromUser){
                    mediaPlayer.setTime(progress);
                    tvCurrentTime.setText(VLCSystemUtil.getMediaTime(progress));
                }
            }
        }catch (Exception e){
            Log.d("vlc-time",e.toString());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // A tap on the video or its container shows the controls only while they are hidden,
            // so tapping them while they are shown does not push back the hide timer.
            case R.id.rlPlayer:
            case R.id.surfaceView:
                /**保证事件执行一次*/
                if (rlHub.getVisibility() == GONE)
                    setVisible();
                break;
            case R.id.finish:
                mContext.finish();
                break;
            case R.id.imgPlay:
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    imgPlay.setBackgroundResource(R.drawable.start);
                } else {
                    mediaPlayer.play();
                    imgPlay.setBackgroundResource(R.drawable.ting);
                }
                break;
            case R.id.iv_full_state:
                // Only the requested orientation changes here. The surface size is recomputed only
                // by refreshLayout.
                isFullScreen = !isFullScreen;
                if (!isFullScreen)
                    mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                else
                    mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                setVisible();
                break;
            case R.id.tvStae:
                // Taps cycle the rate 1.0x → 1.25x → 1.5x → 0.8x → 1.0x by comparing the label
                // with the string resources. If currentRate matches none of them, the tap does
                // nothing.
                if (currentRate.equals(getResources().getString(R.string.imgplay_1_0x))) // 1.0X
                {
                    currentRate = getResources().getString(R.string.imgplay_1_25x);
                    tvStae.setText(currentRate);
                    mediaPlayer.setRate(1.25f);
                }else if (currentRate.equals(getResources().getString(R.string.imgplay_1_25x))) // 1.25X
                {
                    currentRate = getResources().getString(R.string.imgplay_1_5x);
                    tvStae.setText(currentRate);
                    mediaPlayer.setRate(1.5f);
                }else if (currentRate.equals(getResources().getString(R.string.imgplay_0_8x))) // 0.8X
                {
                    currentRate = getResources().getString(R.string.imgplay_1_0x);
                    tvStae.setText(currentRate);
                    mediaPlayer.setRate(1.0f);
                }else if (currentRate.equals(getResources().getString(R.string.imgplay_1_5x))) // 1.5X
                {
                    currentRate = getResources().getString(R.string.imgplay_0_8x);
                    tvStae.setText(currentRate);
                    mediaPlayer.setRate(0.8f);
                }
                break;
        }
    }

    @Override
    public void onNewLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
        try {
            // The length is in milliseconds, so the seek bar's progress units and the values
            // passed to setTime are milliseconds too.
            totalTime = mediaPlayer.getLength();
            seekBarTime.setMax((int)totalTime);
            tvTotalTime.setText(" / " + VLCSystemUtil.getMediaTime((int)totalTime));
            /**设置视频长宽*/
            videoWidth = width;
            videoHight = height;
            WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
            lp.width = size.x;
            // Height keeps the video aspect at full screen width. Example: a 1280x720 video on a
            // 1080-wide screen gives 720*1080/1280 = 607.5, which is rounded up to 608.
            lp.height = (int)Math.ceil((float)videoHight * size.x / videoWidth);
            Log.d("onNewLayout   width",""+lp.width);
            Log.d("onNewLayout   height",""+lp.height);
            Log.d("onNewLayout   x",""+size.x);
            surfaceView.setLayoutParams(lp);
        }catch (Exception e){
            Log.d("vlc-newlayout",e.toString());
        }
    }

    /**
     * 屏幕发生改变时的onLayout
     */
    public void refreshLayout() {
        WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
        lp.width = size.x;
        // This depends on the size stored by onNewLayout. If it runs before that, both values are
        // 0, the float division yields NaN and the cast makes the height 0.
        lp.height = (int)Math.ceil((float)videoHight * size.x / videoWidth);
        surfaceView.setLayoutParams(lp);
        /**显示控制区*/
        setVisible();
    }

    @Override
    public void onSurfacesCreated(IVLCVout vlcVout) {

    }

    @Override
    public void onSurfacesDestroyed(IVLCVout vlcVout) {

    }

    @Override
    public void onEvent(MediaPlayer.Event event) {
        try {
            /**播放前/播放时可能传过来0的时间，需要做出判断*/
            if (event.getTimeChanged() != 0 && totalTime != 0 && event.getTimeChanged() <= totalTime){
                // The overlay is shown automatically only once, at the first qualifying event
                // while the player state is 3.
                if (isFirstDispControl && mediaPlayer.getPlayerState() == 3){
                    setVisible();
                    isFirstDispControl = false;
                }
                seekBarTime.setProgress((int)event.getTimeChanged());
                tvCurrentTime.setText(VLCSystemUtil.getMediaTime((int)event.getTimeChanged()));
                // When the state is 6, the player rewinds to 0, stops and shows the start icon, so
                // the next play tap starts again from the beginning.
                if (mediaPlayer.getPlayerState() == 6){
                    seekBarTime.setProgress(0);
                    mediaPlayer.setTime(0);
                    tvTotalTime.setText(" / " + VLCSystemUtil.getMediaTime((int)totalTime));
                    mediaPlayer.stop();
                    imgPlay.setBackgroundResource(R.drawable.start);
                }
            }
        }catch (Exception e){
            Log.d("vlc-event",e.toString());
        }
    }

    /**
     * 全屏时返回正常样式
     */
    public void quitFullScreen(){
        // This does nothing unless the view is in full screen, and it clears the flag so the next
        // toggle tap requests landscape again.
        if (isFullScreen){
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isFullScreen = !isFullScreen;
        }
    }
}
