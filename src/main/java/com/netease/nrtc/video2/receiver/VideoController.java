/*
 * Declares an abstract video controller contract with no state or logic of its own. It covers
 * codec, timestamp, buffer size, latency, scaling, mirroring and rotation settings, a display
 * surface and a preview surface, a stats listener and a config object. It also has the reset and
 * release lifecycle calls and queries for readiness, start state and frame count. Any behaviour or
 * call order belongs to subclasses.
 */
package com.netease.nrtc.video2.receiver;

import android.view.SurfaceView;

import com.netease.nrtc.util.VideoConfig;
import com.netease.nrtc.util.stats.StatsListener;

public abstract class VideoController {
  public abstract int getCodecType();

  public abstract void setCodecType(int cpCodec);

  public abstract void setTimestamp(long timestamp);

  /**
   * 设置Surface
   */
  public abstract void setSurfaceView(SurfaceView surface);

  public abstract void setStatsListener(StatsListener statsListener);

  /**
   * 设置视频的配置
   */
  public abstract void setConfig(VideoConfig videoConfig);

  /**
   * 开启或者关闭视频
   * @param enable 开启或者关闭
   */
  public abstract void setEnabled(boolean enable);

  /**
   * Only the signature is fixed here; what the send flag, size and mtu change and what the boolean
   * reports are up to the subclass.
   */
  public abstract boolean applyResize(boolean send, int width, int height, int mtu);

  /**
   * 设置视频缩放的模式
   */
  public abstract void setScaleMode(int mode);

  /**
   * 视频尺寸是否被缩放
   */
  public abstract boolean isScaled();

  public abstract void setBufferSize(int bufferSize);

  public abstract void setLatency(long latency);

  public abstract void setPreviewView(SurfaceView previewView);

  /**
   * 是否做镜像处理
   */
  public abstract void setMirror(boolean mirror);

  /**
   * 是否镜像
   */
  public abstract boolean isMirrored();

  /**
   * 重置视频
   */
  public abstract void reset();

  public abstract void setRotation(int rot);

  /**
   * 是否设置自动旋转
   */
  public abstract void setAutoRotate(boolean rotate);

  public abstract void release();

  public abstract boolean isReady();

  public abstract int getFrameCount();

  public abstract boolean isStarted();
}
