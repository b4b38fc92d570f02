/*
 * Runs one scheduled pass of a receiver's render loop, then reschedules itself. Each pass polls
 * the receiver's jitter buffer and skips frames whose timestamp goes backwards or that native
 * processing rejects. It stops at the first frame it handles fully: rotation, native conversion
 * into the shared I420/RGB buffers, ready and snapshot reports, drawing and recycling. The delay
 * before the next pass comes from capture time versus elapsed time.
 */
package com.netease.nrtc.video2.receiver;

import android.os.SystemClock;
import android.text.TextUtils;

import com.netease.nrtc.engine.EngineUtils;
import com.netease.nrtc.video2.FrameQueue;
import com.netease.nrtc.video2.SnapshotUtils;
import com.netease.nrtc.video2.TaskScheduler;
import com.netease.nrtc.video2.VideoFrame;

import java.nio.ByteBuffer;

final class FrameRenderTask implements Runnable {

  private VideoReceiver receiver;
  private int lastResult; //处理结果
  /**
   * Kept across runs: 15 before the first pass, 40 after an empty poll, and otherwise the paced
   * value clamped to 10..150.
   */
  private long delayMs; //下次调度的延迟

  /*
    绘制线程
   */
  FrameRenderTask(VideoReceiver receiver) {
    this.receiver = receiver;
    this.lastResult = -1;
    this.delayMs = 15;
  }

  @Override
  public void run() {

    while (receiver.workerEnabled.get()) {//线程循环工作开关
      VideoFrame frame = null; //帧

      FrameQueue jitterBuffer = receiver.jitterBuffer;

      if (jitterBuffer.mode == 1) {
        frame = jitterBuffer.pollLatest();
      } else {
        frame = jitterBuffer.pollOldest();
      }
      if (frame == null) {
        // no frame available, update delay and exit
        delayMs = (1000 / 25);
        break; // 如果获取不到帧就退出
      }

      // 时间正确 1. 第一次 2. frame的时间不能往前走
      if (frame.timestamp >= receiver.lastTimestamp) {
        receiver.lastTimestamp = frame.timestamp;
        // process frame
        try {
          receiver.frameLock.writeLock().lock();
          // re-allocate frame if size changes 重新分配帧的大小
          if (receiver.frameWidth != frame.width || receiver.frameHeight != frame.height) {
            // allocate frames
            VideoReceiver.allocateFrames(receiver, frame.width, frame.height);
          }

          receiver.frameSize[0] = receiver.frameWidth;  //如果有新的帧大小，覆盖
          receiver.frameSize[1] = receiver.frameHeight;

          // rotate frame 旋转角度
          if (receiver.autoRotate.get()) {
            // Worked example: user rotation 90, frame rotation 0 and display rotation 0 give
            // abs(360 - 90 + 0 + 360) % 360 = 630 % 360 = 270.
            frame.rotate = Math.abs(360 - receiver.userRotation.get() //用户旋转角度
                + frame.rotate
                + (360 - EngineUtils.getDisplayRotation(receiver.context))) % 360;
          } else {
            frame.rotate = 0;
          }

          lastResult = -1;
          if (receiver.videoNative.acquireRef(false)) { //1. VideoNative对象是否有正常对象
            // process remote frame
            lastResult = receiver.videoNative.remoteFrameProcess( //2. 远端视频数据处理返回码
                frame.data,//3. 原始的视频数据
                0,
                frame.dataLen,
                receiver.frameSize,//4. 设置在前面的视频宽高（可能会被修改）
                receiver.i420Frame.data, //5. 接收的视频数据
                receiver.rgbFrame.data,
                frame.rotate); //6. 旋转角度
            receiver.videoNative.releaseRef();
          }

          // check result
          if (lastResult >= 0) {
            // At 90 or 270 degrees the reported size is stored swapped, so frameSize {640, 480}
            // gives width 480 and height 640.
            if (frame.rotate == 90 || frame.rotate == 270) {
              // swap size，如果角度是90，翻转宽高
              receiver.i420Frame.height = receiver.frameSize[0];
              receiver.i420Frame.width = receiver.frameSize[1];
              receiver.rgbFrame.height = receiver.frameSize[0];
              receiver.rgbFrame.width = receiver.frameSize[1];
            } else {
              receiver.i420Frame.height = receiver.frameSize[1];
              receiver.i420Frame.width = receiver.frameSize[0];
              receiver.rgbFrame.height = receiver.frameSize[1];
              receiver.rgbFrame.width = receiver.frameSize[0];
            }
          } else if (lastResult == -1000) { //按返回的宽高重新分配帧
            VideoReceiver.allocateFrames(receiver, receiver.frameSize[0], receiver.frameSize[1]);
            continue;
          } else {
            continue;
          }
        } finally {
          receiver.frameLock.writeLock().unlock();
        }

        // notify ready
        if (!receiver.reportedReady && receiver.listener != null) {
          receiver.listener.onReady(receiver.sessionId);
          receiver.reportedReady = true;
        }

        // request snapshot
        if (receiver.listener != null && receiver.snapshotRequested.compareAndSet(true, false)) {
          String saved = SnapshotUtils.takeSnapshot(receiver.context, receiver.i420Frame);
          if (!TextUtils.isEmpty(saved)) {
            receiver.listener.onSnapshot(receiver.sessionId, true, saved);
          } else {
            receiver.listener.onSnapshot(receiver.sessionId, false, null);
          }
        }

        // calculate delay 算法
        if (receiver.baseSystemTime <= 0 || receiver.baseFrameTime <= 0) {
          receiver.baseSystemTime = frame.arrivalTime;
          receiver.baseFrameTime = frame.captureTime;
        } else {
          long time = (SystemClock.elapsedRealtime() - receiver.baseSystemTime);
          delayMs = frame.captureTime - receiver.baseFrameTime - time;
          if (delayMs > 150) {
            delayMs = 150;
          }
          if (delayMs < 10) {
            delayMs = 10;
          }
        }

        // render only if rendering enabled
        if (receiver.rendering.get()) {
          // render it 渲染
          synchronized (receiver.renderLock) {
            if (receiver.renderer != null) {
              try {
                // renderLock is taken before the read lock, and the copy covers exactly the I420
                // size for the current dimensions.
                receiver.frameLock.readLock().lock();
                ByteBuffer buffer = receiver.renderer.getBuffer(receiver.i420Frame.width,
                    receiver.i420Frame.height);
                buffer.put(receiver.i420Frame.data, 0, EngineUtils.calcBufferSize(
                    7, receiver.i420Frame.width, receiver.i420Frame.height));
                receiver.renderer.render();
              } finally {
                receiver.frameLock.readLock().unlock();
              }
            }
          }
        }
        // release frame
        receiver.framePool.recycle(frame);
        // render once
        break;
      } else {
        continue;
      }
    }

    // make sure in worker loop
    if (receiver.workerEnabled.get()) {
      // submit next loop
      receiver.workerFuture = TaskScheduler.getInstance().schedule(this, delayMs);
    }
  }

}
