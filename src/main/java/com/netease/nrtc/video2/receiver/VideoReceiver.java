/*
 * Turns incoming packets for one session into displayed video. onReceiveData unpacks each packet
 * by protocol version into a pooled frame, inserts it into the jitter buffer in comparator order,
 * and on the first accepted packet schedules a FrameRenderTask. That task reschedules itself while
 * workerEnabled is true, converts frames through videoNative into the reused I420/RGB buffers
 * under frameLock, and draws through the renderer under renderLock, which setSurfaceView also
 * takes. The native reference taken in the constructor is released only by dispose.
 */
package com.netease.nrtc.video2.receiver;

import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.SurfaceView;

import com.netease.nrtc.engine.EngineUtils;
import com.netease.nrtc.trace.OrcTrace;
import com.netease.nrtc.util.pool.BufferPool;
import com.netease.nrtc.video2.FrameQueue;
import com.netease.nrtc.video2.TaskScheduler;
import com.netease.nrtc.video2.VideoEventListener;
import com.netease.nrtc.video2.VideoFrame;
import com.netease.nrtc.video2.VideoNative;
import com.netease.nrtc.video2.render.ReceiverCallback;
import com.netease.nrtc.video2.render.SurfaceRenderer;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 视频流接收端
 */
public final class VideoReceiver extends VideoReceiverBase implements ReceiverCallback {
  private String tag = "Video2Receiver";

  Context context;
  VideoEventListener listener;

  long sessionId;
  private int protocolVersion;

  /* 原生接口 */
  VideoNative videoNative = new VideoNative();

  /* 视频存储 */
  BufferPool framePool;
  /**
   * Shared with FrameRenderTask: this class inserts frames by editing the queue's fields directly
   * under queue.lock, and the task polls them in the order chosen by queue.mode.
   */
  FrameQueue jitterBuffer;
  private AtomicBoolean workerRunning = new AtomicBoolean(false); // 工作任务是否已启动
  private Runnable workerTask = new FrameRenderTask(this);        //如果需要处理帧的时候，抛出的任务
  ScheduledFuture workerFuture = null;                            //工作任务的Future
  AtomicBoolean workerEnabled = new AtomicBoolean(true);          //限制任务开启的开关

  /* 显示相关 */
  final Object renderLock = new Object();
  SurfaceRenderer renderer;
  int frameWidth = 0;
  int frameHeight = 0;
  /**
   * Output buffers reused for every frame and reallocated only when the size changes;
   * FrameRenderTask writes them under frameLock's write lock and reads i420Frame under the read
   * lock while rendering.
   */
  VideoFrame i420Frame;//渲染出来的视频
  VideoFrame rgbFrame;
  ReadWriteLock frameLock = new ReentrantReadWriteLock(); //读写锁
  private AtomicBoolean receiving = new AtomicBoolean(false);
  AtomicBoolean rendering = new AtomicBoolean(false);
  boolean reportedReady = false;

  /* 旋转处理 */
  AtomicInteger userRotation = new AtomicInteger(0);
  AtomicBoolean autoRotate = new AtomicBoolean(true);
  AtomicBoolean snapshotRequested = new AtomicBoolean(false);

  /**
   * Starts at -1 so the first frame passes the task's timestamp check; after that, frames older
   * than the last processed one are skipped.
   */
  long lastTimestamp = -1;
  int[] frameSize = new int[2];
  long baseSystemTime = 0;
  long baseFrameTime = 0;


  /**
   * @param context   用于获取屏幕显示方向
   * @param framePool 帧对象池
   * @param listener  上报事件
   * @param sessionId 每个VideoReceiver的唯一标识
   * @param version   版本
   */
  public VideoReceiver(Context context, BufferPool framePool, VideoEventListener listener, final long sessionId, int version) {
    this.context = context;
    this.listener = listener;
    this.sessionId = sessionId;
    this.protocolVersion = version;

    // Keeps log tags short: session 123456789012 gives the tag Video2Receiver(3456789012), while
    // ids of ten digits or fewer are used whole.
    String sub = Long.toString(sessionId);
    if (sub.length() > 10) {
      sub = sub.substring(sub.length() - 10, sub.length());
    }                                                                              // sessionID取后10位
    tag = tag + "(" + sub + ")";

    this.framePool = framePool;
    jitterBuffer = new FrameQueue(30 >> 1, sessionId, new FrameQueueListener(this));//30>>1为15
    resumeWorker();                                                                   // 把工作开关打开
    videoNative.acquireRef(true);                                                     // 获取原生对象引用
    OrcTrace.info(tag, "create receiver");
  }

  @Override
  public final void setAutoRotate(boolean auto) {
    autoRotate.set(auto);
    OrcTrace.info(tag, "set video auto rotate");
  }

  @Override
  public final void setCodec(int codec) {
    OrcTrace.info(tag, "set codec -> " + codec);
    // The codec is registered only when a native reference can be taken, and that reference is
    // released right away; otherwise the call is only logged.
    if (videoNative.acquireRef(false)) {
      videoNative.registerReceiveCodec(codec);
      videoNative.releaseRef();
    } else {
      OrcTrace.info(tag, "set codec error!!!");
    }
  }

  @Override
  public final void setUserRotation(int rotate) {
    userRotation.set(rotate);
  }

  /**
   * allocate RGB frames and I420 frames
   */
  static void allocateFrames(VideoReceiver receiver, int width, int height) {
    int I420len = EngineUtils.calcBufferSize(7, width, height);
    int RGBlen = EngineUtils.calcBufferSize(0, width, height);
    // allocate RGB frames
    receiver.rgbFrame = new VideoFrame();
    receiver.rgbFrame.data = ByteBuffer.allocateDirect(RGBlen).array();
    receiver.rgbFrame.format = 0;
    receiver.rgbFrame.width = width;
    receiver.rgbFrame.height = height;
    // allocate I420 frames
    receiver.i420Frame = new VideoFrame();
    receiver.i420Frame.data = ByteBuffer.allocateDirect(I420len).array();
    receiver.i420Frame.format = 7;
    receiver.i420Frame.width = width;
    receiver.i420Frame.height = height;
    receiver.frameWidth = width;
    receiver.frameHeight = height;
  }

  /**
   * 执行处理
   */
  private void resumeWorker() {
    workerEnabled.set(true);
  }

  private void stopWorker() {
    workerEnabled.set(false);
    if (workerFuture != null) {
      workerFuture.cancel(true);
    }
  }

  /**
   * 设置协议版本
   */
  @Override
  public final void setProtocolVersion(int version) {
    OrcTrace.info(tag, "set protocol ver -> " + version);
    this.protocolVersion = version;
  }

  /**
   * 接收到数据
   */
  @Override
  public final void onReceiveData(int stamp, byte[] data, int len) {
    // 是否允许接收，如果允许 接收数据
    // 是否开启了线程
    if (receiving.get()) {
      // prepare a frame object
      VideoFrame frame = (VideoFrame) framePool.obtain(data.length);
      int ret = -1;
      switch (protocolVersion) {
        case 0:
          ret = EngineUtils.unpackV0(data, len, frame);
          break;
        case 1:
          ret = EngineUtils.unpackV1(data, len, frame);
          break;
        case 2:
          ret = EngineUtils.unpackV2(data, len, frame);
          break;
        default:
          break;
      }
      // v0 packets carry the nalu header at offset 24
      if (protocolVersion <= 0 && (len <= 24 || data.length <= 24)) {
        ret = -1;
      }

      // ignore if decoding nalu failed
      if (ret > 0) {
        frame.timestamp = stamp;
        // 记录关键帧(根据信令 1-关键帧，0-普通帧)
        if (protocolVersion <= 0) {
          // The low five bits of the byte at offset 24 decide the type: a value of 1 gives
          // frameType 0, and anything else gives frameType 1. Only version 0 sets frameType here.
          if (1 == (data[24] & 0x1f)) {
            frame.frameType = 0;
          } else {
            frame.frameType = 1;
          }
        }
        // 放入缓冲队列
        FrameQueue queue = jitterBuffer;
        if (frame != null) {
          queue.lock.lock();
          queue.frameCount++;
          frame.arrivalTime = SystemClock.elapsedRealtime();
          // A change in flags discards every queued frame and picks the poll mode from bit 0.
          // Flags 3 gives mode 1, so FrameRenderTask takes the newest frame; flags 2 gives mode 0,
          // oldest first.
          if (frame.flags != queue.flags) {
            queue.flush();
            queue.flags = frame.flags;
            if ((queue.flags & 1) != 0) {
              queue.mode = 1;
            } else {
              queue.mode = 0;
            }
          }
          try {
            // 首帧不是关键帧时通知
            if (queue.frameCount == 1 && frame.frameType != 1 && queue.listener != null) {
              queue.listener.requestKeyFrame(queue.sessionId);
            }
            if (frame.timestamp < queue.minTimestamp) {
              queue.droppedCount++;
            } else {
              if (queue.tail == queue.head) {
                queue.tail = 0;
                queue.head = 0;
              }
              // 队列已满，丢弃最旧的帧
              if (queue.tail - queue.head >= queue.capacity) {
                queue.head++;
                queue.droppedCount++;
              }
              // 到达数组末尾，把剩余帧移到开头
              if (queue.tail >= queue.capacity) {
                int count = queue.tail - queue.head;
                System.arraycopy(queue.frames, queue.head, queue.frames, 0, count);
                queue.head = 0;
                queue.tail = count;
              }
              queue.frames[queue.tail++] = frame;
              // Re-sorting after every insert keeps the window in comparator order, so frames that
              // arrive out of order are still polled in that order.
              Arrays.sort(queue.frames, queue.head, queue.tail, queue.comparator);
              if (queue.tail - queue.head >= 2) {
                queue.underflow = false;
              }
              if (frame.frameType == 1) {
                queue.keyFrameCount++;
              }
            }
          } finally {
            queue.lock.unlock();
          }
        }
        // make sure worker running
        // 启动线程，设置线程开关，并启动线程
        if (workerRunning.compareAndSet(false, true)) {
          resumeWorker();
          workerFuture = TaskScheduler.getInstance().schedule(workerTask, 0);  //启动线程抛出任务
          OrcTrace.info(tag, "start worker");
        }
      }
    } else {
      // Stopping is lazy: turning receiving off does not touch the worker until the next packet
      // arrives, and that packet then cancels the task and empties the queue.
      if (workerRunning.compareAndSet(true, false)) {
        stopWorker();
        this.jitterBuffer.flush();   //清除缓冲队列所有帧
        OrcTrace.info(tag, "stop worker");
      }
    }
  }

  @Override
  public final void notifyCropRect(Rect rect) {
    if (listener != null) {
      listener.onEvent(sessionId, 20, rect.flattenToString());
    }
  }

  /**
   * 设置SurfaceView
   */
  @Override
  public final void setSurfaceView(SurfaceView surfaceView) {
    // FrameRenderTask renders under the same lock, so the old renderer is never released in the
    // middle of a render call.
    synchronized (renderLock) {
      if (renderer != null) {
        renderer.release();
      }
      if (surfaceView == null) {
        this.renderer = null;
      } else { //新的SurfaceView，赋值
        this.renderer = new SurfaceRenderer(surfaceView, this);
      }
    }
  }

  @Override
  public final void notifyMessage(String message) {
    if (this.listener != null) {
      listener.onEvent(sessionId, 23, message);
    }
  }

  @Override
  public final void enableReceiving(boolean enable) {
    OrcTrace.info(tag, "enableReceiving ->" + enable);
    receiving.set(enable);
  }

  @Override
  public final boolean isReceiving() {
    return receiving.get();
  }

  @Override
  public final void dispose() {
    // The flags are cleared first, so new packets skip queuing and the task skips drawing, before
    // the renderer, worker, queue and native reference are torn down.
    receiving.set(false);
    rendering.set(false);
    setSurfaceView(null);
    stopWorker();
    jitterBuffer.flush();
    videoNative.releaseRef();
    OrcTrace.info(tag, "dispose receiver");
  }

  @Override
  public final void enableRendering(boolean enabled) {
    OrcTrace.info(tag, "enableRending ->" + enabled);
    rendering.set(enabled);
  }

  @Override
  public final boolean requestSnapshot() {
    snapshotRequested.set(true);
    return true;
  }

  @Override
  public final void notifyViewRect(Rect rect) {
    if (listener != null) { //广播获取到的ViewRect
      listener.onEvent(sessionId, 21, rect.flattenToString());
    }
  }

  @Override
  public final void notifyFirstFrame() {
    if (listener != null) {
      listener.onEvent(sessionId, 22, " ");
    }
  }

  @Override
  public final void notifyState(int state) {
    if (listener != null) {
      listener.onState(sessionId, state);
    }
  }
}
