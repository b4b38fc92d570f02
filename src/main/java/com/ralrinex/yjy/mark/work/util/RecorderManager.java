/*
 * Wraps the MP3 recorder as one shared instance tied to a single output file. It adds helpers to
 * check, delete and locate that file, and maps the live volume to a level from 1 to 7. The first
 * getInstance call fixes the file, and later calls return the same instance whatever they pass.
 * Deletion can run directly or behind a storage permission request made through the activity.
 */
package com.ralrinex.yjy.mark.work.util;

import android.Manifest;

import com.czt.mp3recorder.MP3Recorder;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.controler.PermissionsResultListener;

import java.io.File;

public  class RecorderManager extends MP3Recorder{

    /**
     * Kept separately from the superclass so the file can be checked, deleted and located; it is
     * set once, in the constructor.
     */
    public File recorderFile;

    public RecorderManager(File pcmFile) {
        super(pcmFile);
        recorderFile = pcmFile;
    }

    private static RecorderManager mInstance;

    /**
     * 单例模式，获取录音工具类实例
     */
    public static RecorderManager getInstance(File file) {
        // Only the first call creates the instance, and afterwards the file argument is ignored.
        // The second null check inside the lock stops two threads that both saw null from each
        // creating a recorder.
        if (mInstance == null) {
            synchronized (RecorderManager.class) {
                if (mInstance == null) {
                    mInstance = new RecorderManager(file) ;
                }
            }
        }
        return mInstance;
    }

    /**
     * 单例模式，获取录音工具类实例
     * @param orderDir 录音文件目录
     */
    public static RecorderManager getInstance(String orderDir) {
        if (mInstance == null) {
            synchronized (RecorderManager.class) {
                if (mInstance == null) {
                    // Creates the directory if it is missing so the recorder can write into it;
                    // the file name is fixed, so every recording made through this instance
                    // targets the same path.
                    File orderDirFile = new File(orderDir);
                    if (!orderDirFile.exists()) {
                        orderDirFile.mkdirs();
                    }
                    String fileName = "test" + ".mp3";
                    File file = new File(orderDirFile, fileName);//第一个参数是文件夹的路径，第二个参数是文件的名字。
                    mInstance = new RecorderManager(file) ;
                }
            }
        }
        return mInstance;
    }

    @Override
    public void stop() {
        super.stop();
    }

    /**
     * 判断录音文件是否存在
     */
    public boolean isRecordFileExist() {
        return recorderFile.exists();
    }

    /**
     * 删除录音文件
     */
    public void deleteRecordFile(final BaseActivity activity) {
        String[] permissions={Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The file is removed only after the activity reports the storage permissions as granted;
        // on denial a rationale dialog is shown and the file is kept.
        activity.performRequestPermissions("读写权限",permissions, 0, new PermissionsResultListener() {
            @Override
            public void onPermissionGranted() {
                if (isRecordFileExist()) {
                    recorderFile.delete();
                }
            }

            @Override
            public void onPermissionDenied() {
                activity.showRationaleDialog("读写权限");
            }
        });
    }

    /**
     * 删除录音文件
     */
    public void deleteRecordFile() {
        if (isRecordFileExist()) {
            recorderFile.delete();
        }
    }

    /**
     * 取得录音文件路径
     */
    public String getRecordFilePath() {
        return recorderFile==null?null:recorderFile.getAbsolutePath();
    }


    /**
     * 取得音量等级
     */
    public int getVoiceLevel() {
        // Stays 1 when not recording, when the volume is 500 or less, or when reading the volume
        // throws. Above 500 each band adds a step: a volume of 2000 is not below 1500 but is below
        // 2600, giving 3; 6000 or more gives 7.
        int voiceLevel = 1;
        try {
            // 取得录音音量级别
            if (isRecording()) {
                int recordeVolume = getRealVolume();
                if (recordeVolume > 500) {
                    if (recordeVolume < 1500) {
                        voiceLevel = 2;
                    } else if (recordeVolume < 2600) {
                        voiceLevel = 3;
                    } else if (recordeVolume < 3700) {
                        voiceLevel = 4;
                    } else if (recordeVolume < 4800) {
                        voiceLevel = 5;
                    } else if (recordeVolume < 6000) {
                        voiceLevel = 6;
                    } else {
                        voiceLevel = 7;
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return voiceLevel;
    }
}
