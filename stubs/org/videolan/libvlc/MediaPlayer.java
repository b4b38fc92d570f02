// Stand-in for libvlc (cannot be had here): a player that keeps its state (media, playing/paused/stopped, position,
// rate) without decoding. The position runs with the clock while playing; the length of a media is unknown (0).
// Every state change and seek is reported to the EventListener on the main Looper.
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

public class MediaPlayer {

    /** 播放状态，与 getPlayerState() 的值一致 */
    private static final int STATE_IDLE = 0;
    private static final int STATE_OPENING = 1;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_STOPPED = 5;

    public interface EventListener {
        void onEvent(Event event);
    }

    public static class Event {
        private final long timeChanged;

        Event(long timeChanged) {
            this.timeChanged = timeChanged;
        }

        public long getTimeChanged() {
            return timeChanged;
        }
    }

    private final LibVLC libVLC;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final VideoOutput vout = new VideoOutput();
    private EventListener eventListener;
    private Media media;
    private int state = STATE_IDLE;
    private float rate = 1.0f;
    /** 上次改变状态或速度时的位置和时刻 */
    private long basePosition;
    private long baseClock;
    private boolean released;

    public MediaPlayer(LibVLC libVLC) {
        this.libVLC = libVLC;
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public synchronized void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public synchronized void setMedia(Media media) {
        this.media = media;
        basePosition = 0;
        changeState(STATE_OPENING);
    }

    public synchronized void play() {
        if (released || media == null || state == STATE_PLAYING) {
            return;
        }
        if (state == STATE_STOPPED) {
            basePosition = 0;
        }
        changeState(STATE_PLAYING);
    }

    public synchronized void pause() {
        if (state == STATE_PLAYING) {
            changeState(STATE_PAUSED);
        }
    }

    public synchronized void stop() {
        if (state != STATE_IDLE && state != STATE_STOPPED) {
            changeState(STATE_STOPPED);
        }
    }

    public synchronized boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public synchronized int getPlayerState() {
        return state;
    }

    /** 不解码，长度未知 */
    public long getLength() {
        return 0;
    }

    public boolean isSeekable() {
        return getLength() > 0;
    }

    public synchronized void setTime(long time) {
        basePosition = Math.max(0, time);
        baseClock = SystemClock.elapsedRealtime();
        fireEvent();
    }

    public synchronized void setRate(float rate) {
        basePosition = position();
        baseClock = SystemClock.elapsedRealtime();
        this.rate = rate;
    }

    public synchronized void release() {
        stop();
        eventListener = null;
        media = null;
        released = true;
    }

    private long position() {
        if (state != STATE_PLAYING) {
            return basePosition;
        }
        return basePosition + (long) ((SystemClock.elapsedRealtime() - baseClock) * rate);
    }

    private void changeState(int newState) {
        basePosition = position();
        baseClock = SystemClock.elapsedRealtime();
        state = newState;
        fireEvent();
    }

    private void fireEvent() {
        final EventListener listener = eventListener;
        if (listener == null) {
            return;
        }
        final Event event = new Event(basePosition);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onEvent(event);
            }
        });
    }

    /** 视频输出：记住画面 View，附着/分离时通知回调 */
    private class VideoOutput implements IVLCVout {
        private final List<Callback> callbacks = new ArrayList<Callback>();
        private SurfaceView videoView;
        private boolean attached;

        @Override
        public void setVideoView(SurfaceView videoView) {
            this.videoView = videoView;
        }

        @Override
        public void attachViews() {
            if (attached || videoView == null) {
                return;
            }
            attached = true;
            for (Callback callback : new ArrayList<Callback>(callbacks)) {
                callback.onSurfacesCreated(this);
            }
        }

        @Override
        public void detachViews() {
            if (!attached) {
                return;
            }
            attached = false;
            for (Callback callback : new ArrayList<Callback>(callbacks)) {
                callback.onSurfacesDestroyed(this);
            }
        }

        @Override
        public void addCallback(Callback callback) {
            if (callback != null && !callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }

        @Override
        public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }
    }
}
