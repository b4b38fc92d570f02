/*
 * Declares the abstract contract for a per-peer video receiver. It covers setters for protocol
 * version, codec and rotation, switches for receiving and rendering, an entry point for incoming
 * packets, a snapshot request and a teardown call. It holds no state, so every behaviour comes
 * from subclasses.
 */
package com.netease.nrtc.video2.receiver;

import android.view.SurfaceView;

public abstract class VideoReceiverBase {
  /**
   * 设置协议版本号
   */
  public abstract void setProtocolVersion(int version);

  /**
   * 接收到回调数据
   */
  public abstract void onReceiveData(int timestamp, byte[] data, int dataLen);

  /**
   * 设置 SurfaceView 用于显示对方的视频图像
   */
  public abstract void setSurfaceView(SurfaceView surfaceView);

  /**
   * 是否接收对方视频数据
   */
  public abstract void enableReceiving(boolean enable);

  /**
   * 对方视频是否在收数据
   */
  public abstract boolean isReceiving();

  /**
   *  释放掉视频接收模块
   */
  public abstract void dispose();

  /**
   * 注册接收端解码器
   */
  public abstract void setCodec(int codec);

  /**
   *  接收到的视频数据是否渲染
   */
  public abstract void enableRendering(boolean enable);

  /**
   * 设置用户旋转角度
   */
  public abstract void setUserRotation(int rotate);

  /**
   * 设置是否自动旋转
   */
  public abstract void setAutoRotate(boolean auto);

  /**
   * 请求快照
   */
  public abstract boolean requestSnapshot();
}
