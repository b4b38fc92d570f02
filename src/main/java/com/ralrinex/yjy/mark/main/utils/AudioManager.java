/*
 * Records microphone audio as AMR-NB into one fixed file, yjy_recorder.amr, inside the directory
 * passed to the first getInstance call. Later getInstance calls return the same instance and
 * ignore their argument. setHandler must be called before prepareAudio, which starts recording,
 * notifies the stage listener and schedules a timer that sends the handler a what=3 message with
 * the elapsed seconds once per second. release stops the recorder and the timer and resets the
 * count but keeps the file; cancel does the same and also deletes the file and clears its path.
 */
package com.ralrinex.yjy.mark.main.utils;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;

public  class AudioManager {

    private MediaRecorder mRecorder;
    private String mDirString;
    private String mCurrentFilePathString;
    private boolean isPrepared;
    private static AudioManager mInstance;
    File recorderFile = null;//录音文件

    private AudioManager(String dir){
        mDirString = dir;
    }

    private Handler handler;
    public void setHandler(Handler handler){
        this.handler = handler;
    }

    /**
     * Lazy creation with a double check; dir is used only when the instance is first built.
     */
    public static AudioManager getInstance(String dir){
        if(mInstance == null){
            synchronized(AudioManager.class){
                if(mInstance == null){
                    mInstance = new AudioManager(dir);
                }
            }
        }
        return mInstance;
    }

    public interface AudioStageListener{
        void wellPrepared();
    }

    public AudioStageListener mListener;

    public void setOnAudioStageListener(AudioStageListener listener){
        mListener = listener;
    }

    public void prepareAudio(){
        try{
            isPrepared = false;

            // The path is kept across recordings until cancel clears it, so each new recording
            // overwrites the same file.
            if (mCurrentFilePathString == null){
                mCurrentFilePathString = generalFilePath();
            }
            mRecorder = new MediaRecorder();

            mRecorder.setOutputFile(mCurrentFilePathString);
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

            mRecorder.prepare();
            mRecorder.start();

            // handler must be set by now. A null handler throws NullPointerException, which the
            // catch blocks below do not handle.
            handler.postDelayed(recordTimerTask,1000);
            isPrepared = true;

            if (mListener != null){
                mListener.wellPrepared();
            }
        } catch (IllegalStateException e){
            e.printStackTrace();
            releaseRecorder();
        } catch (IOException e){
            e.printStackTrace();
            releaseRecorder();
        }
    }

    private void releaseRecorder(){
        if (mRecorder != null){
            mRecorder.release();
            mRecorder = null;
        }
    }


    private String generalFilePath(){
        File dir = new File(mDirString);
        if (!dir.exists()){
            dir.mkdirs();
        }
        String fileNameString = "yjy_recorder.amr";
        recorderFile = new File(dir,fileNameString);

        return recorderFile.getAbsolutePath();
    }

    public int getVoiceLevel(int maxLevel){
        if (isPrepared){
            try{
                // getMaxAmplitude reports the peak since the previous call, in 0..32767, so the
                // result lies in 1..maxLevel. For example, maxLevel 7 and amplitude 16384 give
                // 7*16384/32768+1 = 4. Any exception falls through to 1.
                return maxLevel* mRecorder.getMaxAmplitude() / 32768 + 1;
            } catch (Exception e){
            }
        }
        return 1;
    }

    private int rTime;
    // 每秒向handler发送一次已录制的秒数
    private Runnable recordTimerTask = new Runnable() {
        @Override
        public void run() {
            rTime ++;
            handler.sendMessage(Message.obtain(handler, 3, rTime));
            // Removing the callback before reposting it keeps a single pending tick, so the count
            // goes up by one per second.
            handler.removeCallbacks(recordTimerTask);
            handler.postDelayed(recordTimerTask, 1000);
        }
    };

    public void release(){
        rTime = 0;
        if (mRecorder != null){
            try{
                // stop throws RuntimeException when no valid audio was captured, for example right
                // after start. The exception is logged and the recorder is still released.
                mRecorder.stop();
            } catch (RuntimeException e){
                e.printStackTrace();
            }
            mRecorder.release();
            mRecorder = null;
        }
        handler.removeCallbacks(recordTimerTask);
    }

    /**
     * 清除文件
     */
    public void deleteFile(){
        if (mCurrentFilePathString != null){
            File file = new File(mCurrentFilePathString);
            file.delete();
        }
    }

    /**
     * 是否存在文件
     */
    public boolean isRecordExist(){
        boolean isRecordExist = false;
        if (mCurrentFilePathString != null){
            File file = new File(mCurrentFilePathString);
            isRecordExist = file.exists();
        }
        return isRecordExist;
    }

    public void cancel(){
        release();
        if (mCurrentFilePathString != null){
            File file = new File(mCurrentFilePathString);
            file.delete();
            mCurrentFilePathString = null;
            handler.removeCallbacks(recordTimerTask);
        }
    }

    public String getCurrentFilePath(){
        return mCurrentFilePathString;
    }
    

}
