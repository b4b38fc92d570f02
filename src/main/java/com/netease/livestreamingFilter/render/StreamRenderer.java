/*
 * Renders live camera frames with a selectable filter. On the GL thread a SurfaceTexture bound to
 * the program's texture receives frames; onDrawFrame latches each one, applies any newly selected
 * filter, draws it, requests the next frame, and while recording hands the same texture and matrix
 * to VideoRecorder. Caller threads only set pendingFilter and the recording flag, and the GL
 * thread turns these into filter changes and recorder start or stop through a two-state machine;
 * stopRecording alone stops the recorder itself, under the same lock as that machine, so never
 * while a frame is being fed or the recorder started.
 * As a SurfaceHolder callback it also restarts the camera preview when the view's surface is
 * created. onSurfaceCreated must run before onDrawFrame, because it creates the texture,
 * SurfaceTexture and filter program that drawing uses.
 */
package com.netease.livestreamingFilter.render;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;
import android.view.SurfaceHolder;

import com.netease.LSMediaCapture.LogUtil;
import com.netease.LSMediaCapture.MediaSink;
import com.netease.livestreamingFilter.encoder.EncoderConfig;
import com.netease.livestreamingFilter.encoder.VideoRecorder;
import com.netease.livestreamingFilter.filter.Filters;
import com.netease.livestreamingFilter.texture.GlProgram;
import com.netease.livestreamingFilter.texture.TextureDrawer;
import com.netease.livestreamingFilter.view.CameraSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class StreamRenderer implements GLSurfaceView.Renderer, SurfaceHolder.Callback {

    /**
     * The camera preview surface view this renderer draws into.
     */
    private CameraSurfaceView cameraView;

    /**
     * The handler that receives the newly created SurfaceTexture.
     */
    private final CameraSurfaceView.RenderHandler renderHandler;

    /**
     * The external texture backing the SurfaceTexture
     */
    private int textureId = -1;

    /**
     * This SurfaceTexture is created from the {@link #textureId} which is in turn the texture that
     * OpenGL shader will be manipulating. It receives the incoming camera frames.
     */
    private SurfaceTexture surfaceTexture;

    /**
     * The transforming matrix kept updated by {@link #surfaceTexture}.
     */
    private final float[] texMatrix = new float[16];

    /**
     * The final rendering surface width and heights.
     */
    private int surfaceWidth, surfaceHeight;
    /**
     * Stored by setViewSize, whereas surfaceWidth and surfaceHeight come from onSurfaceChanged.
     */
    private int viewWidth, viewHeight;
    /**
     * The filter selected by the user and the filter currently applied. They differ while a new
     * selection is waiting to be applied.
     */
    private volatile int pendingFilter;
    private int appliedFilter;

    /**
     * TextureDrawer is the facade to the encapsulated OpenGL routines.
     */
    private TextureDrawer filterProgram;

    /**
     * The video encoding unit, used if user wants to take a video record.
     */
    private VideoRecorder recorder;

    /**
     * The states used in recording state machine
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_RECORDING = 1;
    /**
     * Written by the GL thread in renderRecording and by the caller thread in stopRecording, hence
     * volatile.
     */
    private volatile int recordState = STATE_IDLE;
    /**
     * The recording flag, updated in the caller thread and read in the EGL thread, so we make it
     * volatile.
     */
    private volatile boolean recording = false;

    MediaSink mediaSink;

    /**
     * Whether the recorder need to change the filter, set to true when user changed a new filter
     * selection.
     */
    private boolean filterChanged = false;
    /**
     * The encoder configurations used to pass configuration items to the {@link #recorder}.
     */
    private volatile EncoderConfig encoderConfig;

    /**
     * Logger instance
     */
    private LogUtil logger;
    // log level & path
    public int logLevel;
    public String logPath;

    private int frameCount = 0;

    public StreamRenderer(CameraSurfaceView cameraView) {
        this.cameraView = cameraView;
        this.renderHandler = cameraView.getRenderHandler();
        // Both filters start equal, so onDrawFrame makes no filter change until setFilter picks a
        // different flag.
        this.pendingFilter = FLAG_NONE;
        this.appliedFilter = FLAG_NONE;
        recorder = VideoRecorder.getInstance();
        recorder.setLogConfig(logLevel, logPath);
        recorder.setLogger(logger);
        cameraView.getHolder().addCallback(this);
    }

    public void setLogConfig(int logLevel, String logPath) {
        this.logLevel = logLevel;
        this.logPath = logPath;
        recorder.setLogConfig(logLevel, logPath);
    }

    public void setLogger(LogUtil logger) {
        this.logger = logger;
        recorder.setLogger(logger);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A preview that is already running is stopped before the controller is asked to start one
        // again; each link in the chain is null-checked because any of them may be absent.
        if (cameraView != null && cameraView.getCameraController() != null &&
                cameraView.getCameraController().getCameraDevice() != null &&
                cameraView.getCameraController().getCameraDevice().isPreviewing()) {
            cameraView.getCameraController().getCameraDevice().stopPreview();
        }
        if (cameraView != null && cameraView.getCameraController() != null) {
            cameraView.getCameraController().startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Sets the defined encoder configurations.
     */
    public void setEncoderConfig(final EncoderConfig encoderConfig) {
        this.encoderConfig = encoderConfig;
    }

    /**
     * Only raises the flag; the recorder itself is started on the GL thread at the next drawn
     * frame, inside renderRecording.
     */
    public void startRecording() {
        recording = true;
    }

    public synchronized void stopRecording() {
        // Repeated calls do nothing. The recorder is stopped here on the caller thread, once the GL
        // thread has left renderRecording, and the state is reset to idle, so renderRecording's
        // idle branch then finds nothing left to stop.
        if (recording) {
            recording = false;
            recorder.stopRecording();
            recordState = STATE_IDLE;
            if (logger != null) {
                logger.log(Log.INFO, "disable record success", "info");
            }
        }
    }

    /**
     * Surface create/change/destroy
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
        // Identity until the first frame supplies a real transform through getTransformMatrix.
        Matrix.setIdentityM(texMatrix, 0);

        // create a new filter program
        filterProgram = new TextureDrawer(new GlProgram(GlProgram.GlProgramType.TEXTURE_EXT));
        // getTextureId calls program.createTexture on every call, so it is fetched once here, and
        // the same id then serves the SurfaceTexture, every draw and the recorder.
        textureId = filterProgram.getTextureId();
        surfaceTexture = new SurfaceTexture(textureId);
        // 1001: hand the new SurfaceTexture over to the render handler
        renderHandler.sendMessage(renderHandler.obtainMessage(1001, surfaceTexture));
        if (logger != null) {
            logger.log(Log.INFO, "onSurfaceCreated success", "info");
        }
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        if (null != unused) {
            // The viewport covers the whole new surface, so the full-rectangle quad fills it.
            unused.glViewport(0, 0, width, height);
        }
        if (logger != null) {
            logger.log(Log.INFO, "onSurfaceChanged success", "info");
        }
    }

    /**
     * Rendering to the screen. The rendering consists of these steps
     * 1. Retrieve surface texture update
     * 2. Check filter selection states and makes changes
     * 3. Draw the latest camera frame
     * 4. Handle video recording status
     */
    @Override
    public void onDrawFrame(GL10 unused) {
        // newest frames
        surfaceTexture.updateTexImage();
        // apply new selection
        if (pendingFilter != appliedFilter) {
            // The filter is applied here rather than in setFilter because changing the program
            // needs the GL context, which this thread holds; filterChanged then tells
            // renderRecording to pass the new filter to the recorder.
            Filters.updateFilter(filterProgram, pendingFilter);
            appliedFilter = pendingFilter;
            filterChanged = true;
            if (logger != null) {
                logger.log(Log.INFO, "change new filter success", "info");
            }
        }

        // Read after updateTexImage, since the transform belongs to the frame that was just
        // latched.
        surfaceTexture.getTransformMatrix(texMatrix);
        filterProgram.draw(textureId, texMatrix);
        if (logger != null) {
            logger.log(Log.INFO, "draw frame success", "info");
        }
        // Asking for another render at the end of every frame keeps drawing going without waiting
        // for an outside request.
        cameraView.requestRender();

        // The recorder gets the same texture and transform plus the latched frame's timestamp, so
        // recorded frames share the camera image and timing of what was drawn.
        renderRecording(textureId, texMatrix, surfaceTexture.getTimestamp());
    }

    /**
     * Converts packed ARGB pixels into planar YUV 4:2:0: size bytes of luma followed by two chroma
     * planes of size/4 bytes each. yuv420 therefore needs at least width*height*3/2 bytes, and
     * argb needs at least width*height entries. Example: width 4 and height 2 give size 8, with
     * luma at 0..7, the first chroma plane from 8 and the second from 10.
     */
    private void convertArgbToYuv420(byte[] yuv420, int[] argb, int width, int height) {
        int size = width * height;
        int y;
        int u;
        int v;
        int a;
        int r;
        int g;
        int b;
        int Y = 0, U = size, V = size + size / 4;
        for (int j = 0, k = 0; j < height; j++) {
            for (int i = 0; i < width; i++, k++) {
                a = (argb[k] & 0xff000000) >> 24; // Not needed!
                r = (argb[k] & 0xff0000) >> 16;
                g = (argb[k] & 0xff00) >> 8;
                b = (argb[k] & 0xff) >> 0;

                // well known RGB to YUV algorithm
                y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;

                // Planar layout: a full Y plane followed by two quarter-size chroma planes,
                //    sampled on every other pixel AND every other scanline.
                yuv420[Y++] = (byte) ((y < 0) ? 0 : ((y > 255) ? 255 : y));
                // Chroma is written only when both the row index j and the running pixel index k
                // are even, and each value is clamped to 0..255 before it is narrowed to a byte,
                // as the luma value is above.
                if (j % 2 == 0 && k % 2 == 0) {
                    yuv420[U++] = (byte) ((v < 0) ? 0 : ((v > 255) ? 255 : v));
                    yuv420[V++] = (byte) ((u < 0) ? 0 : ((u > 255) ? 255 : u));
                }
            }
        }
    }

    /**
     * Video recording state machine
     */
    private synchronized void renderRecording(int textureId, float[] texMatrix, long timestamp) {
        // Recording needs both the caller's flag and a configuration; without a configuration, a
        // running recording is stopped just as if the flag were off.
        if (recording && encoderConfig != null) {
            switch (recordState) {
                case STATE_IDLE:
                    // Change to ON
                    encoderConfig.setEglContext(EGL14.eglGetCurrentContext());
                    recorder.startRecording(encoderConfig);
                    recorder.setTextureId(textureId);
                    // Example: startRecording sets the flag, the next frame runs this branch once,
                    // and later frames take the STATE_RECORDING case and only feed frames.
                    recordState = STATE_RECORDING;
                    if (logger != null) {
                        logger.log(Log.INFO, "RECORDING_OFF", "info");
                    }
                    break;
                case STATE_RECORDING:
                    // continue recording
                    break;
                default:
                    throw new RuntimeException("unknown status " + recordState);
            }
            // filterChanged is cleared only here, so a filter chosen while not recording stays
            // flagged and reaches the recorder on the first recorded frame.
            if (filterChanged) {
                recorder.setFilter(appliedFilter);
                filterChanged = false;
            }
            recorder.frameAvailable(texMatrix, timestamp);
            if (logger != null) {
                logger.log(Log.INFO, "RECORDING_ON", "info");
            }
        } else {
            switch (recordState) {
                case STATE_IDLE:
                    // not recording
                    break;
                case STATE_RECORDING:
                    // stop recording
                    recorder.stopRecording();
                    recordState = STATE_IDLE;
                    break;
                default:
                    throw new RuntimeException("unknown status " + recordState);
            }
        }
    }

    /**
     * Release the GL resources
     */
    public void release() {
        if (surfaceTexture != null) {
            // Both objects are dropped here, so onDrawFrame needs a new onSurfaceCreated before it
            // can draw again.
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (filterProgram != null) {
            // Passing false drops the drawer's program reference without calling the program's own
            // release.
            filterProgram.release(false);
            filterProgram = null;
        }
    }

    public void setFilter(int flag) {
        // Only recorded here; the GL thread compares it with appliedFilter on the next frame and
        // applies it there.
        this.pendingFilter = flag;
    }

    public void onFilterParamChanged(int value) {

    }

    /**
     * Bit flags passed to setFilter and on to Filters.updateFilter; FLAG_COMBINED ORs the 2 and 4
     * bits into 6.
     */
    public static final int FLAG_NONE = 0;
    public static final int FLAG_ONE = 1;
    public static final int FLAG_TWO = 1 << 1;
    public static final int FLAG_PAIR = 1 << 1;
    public static final int FLAG_FOUR = 1 << 2;
    public static final int FLAG_EIGHT = 1 << 3;
    public static final int FLAG_SIXTEEN = 1 << 4;
    public static final int FLAG_THIRTY_TWO = 1 << 5;
    public static final int FLAG_COMBINED = (1 << 1) | (1 << 2);

    public final String streamTag = "ExampleLiveStream";

    public void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }
}
