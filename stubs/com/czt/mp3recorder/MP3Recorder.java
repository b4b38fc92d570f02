// Stand-in for the MP3Recorder library (cannot be had here): there is no microphone, so a recording is silence.
// start() creates the file, stop() writes silent MPEG-1 Layer III frames (mono, 48 kHz, 32 kbit/s, 24 ms each)
// for the time recorded.
package com.czt.mp3recorder;

import android.os.SystemClock;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MP3Recorder {

    /** 帧头：MPEG-1 Layer III，无 CRC，32 kbit/s，48 kHz，单声道 */
    private static final byte[] FRAME_HEADER = {(byte) 0xFF, (byte) 0xFB, (byte) 0x14, (byte) 0xC0};
    private static final int FRAME_SIZE = 96;
    private static final int FRAME_MILLIS = 24;

    private final File recordFile;
    private volatile boolean isRecording;
    private long startTime;

    public MP3Recorder(File recordFile) {
        this.recordFile = recordFile;
    }

    /**
     * 开始录音
     */
    public synchronized void start() throws IOException {
        if (isRecording) {
            return;
        }
        File dir = recordFile.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        new FileOutputStream(recordFile).close();
        startTime = SystemClock.elapsedRealtime();
        isRecording = true;
    }

    /**
     * 停止录音，写入录下的时长
     */
    public synchronized void stop() {
        if (!isRecording) {
            return;
        }
        isRecording = false;
        long frames = Math.max(1, (SystemClock.elapsedRealtime() - startTime) / FRAME_MILLIS);
        byte[] frame = new byte[FRAME_SIZE];
        System.arraycopy(FRAME_HEADER, 0, frame, 0, FRAME_HEADER.length);
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(recordFile, true));
            for (long i = 0; i < frames; i++) {
                out.write(frame);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean isRecording() {
        return isRecording;
    }

    /**
     * 当前音量（振幅），静音为 0
     */
    public int getRealVolume() {
        return 0;
    }
}
