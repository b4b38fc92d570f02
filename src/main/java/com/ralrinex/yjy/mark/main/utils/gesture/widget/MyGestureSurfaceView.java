/*
 * Handwriting surface that records single-finger strokes into a shared Path and passes every touch
 * point to the recognizer. A background thread started in surfaceCreated redraws the path about
 * every 40 ms. After a lift it classifies the collected points, appends the mapped character to
 * the shared result buffer and draws that buffer as text. A lift also starts a 500 ms timer that
 * sets resultDisplay, after which the draw thread clears the path and reinitializes the
 * recognizer; a new touch inside that window cancels the timer, so strokes pile up on one path.
 * mPath is guarded by PATH_LOCK because the UI thread extends it while the draw thread renders and
 * resets it, and a second finger hides the view.
 */
package com.ralrinex.yjy.mark.main.utils.gesture.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PorterDuff.Mode;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.ralrinex.yjy.mark.unite.utils.recognize.recognizer;

import java.util.Timer;
import java.util.TimerTask;

public class MyGestureSurfaceView extends SurfaceView implements
        SurfaceHolder.Callback, Runnable {

    /**
     * Minimum milliseconds per frame. run spins until more than this has passed since the frame
     * started, which caps drawing near 24 frames per second.
     */
    public static final int FRAME = 40;
    private Paint mPaint;
    private Canvas mCanvas;
    private Thread mThread;
    private volatile boolean mIsDraw;
    private SurfaceHolder mHolder;
    private Paint mTextPaint;
    /**
     * Static, so all instances share one path, and each initView call replaces it with a new Path.
     */
    public static Path mPath;
    private static final Object PATH_LOCK = new Object();

    /**
     * Set on the UI thread after the lift point is added and cleared by the draw thread once it
     * has classified, so classification runs once per lift.
     */
    private volatile boolean isRecognizer;
    /**
     * Recognized characters build up here across strokes and across instances; nothing in this
     * class clears it.
     */
    public static StringBuffer result = new StringBuffer();
    /**
     * Set by the timer thread 500 ms after a lift; read and cleared by the draw thread.
     */
    private boolean resultDisplay;
    public static String result_sign = "";

    // 事件tagDown,tageUp,tagMove 三种事件的判断
    private boolean tagDown, tagUp, tagMove;
    // 无操作
    private static final int NONE = 0;
    // 拖动手写区域
    private static final int DRAG = 1;
    // 缩放标志
    private static final int ZOOM = 2;
    private int mode = NONE;
    private int clickTime = 0;

    private TimerTask task;
    private Timer tExit;
    /**
     * Incremented on each lift and decremented in draw after mapping. A classification is mapped
     * into result only when this equals 1.
     */
    private int handwriteCount;

    /**
     * Previous touch point, used as the control point of the next quadTo.
     */
    private float posX, posY;
    private int moveTime;
    private static final String S="tttttt";
    private static final String recognizerLogTag="识别库";
    /**
     * Holds the x of the last ACTION_DOWN, so ACTION_UP can tell whether the finger moved
     * sideways.
     */
    float arr_temp[] = new float[1];
    
    @SuppressWarnings("deprecation")
	public MyGestureSurfaceView(Context context) {
        super(context);
        initView();
      
    }

    public MyGestureSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MyGestureSurfaceView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Shared by all constructors. It registers the surface callback so the draw thread follows the
     * surface lifecycle, keeps the screen on and initializes the recognizer.
     */
    @SuppressWarnings("deprecation")
	private void initView() {

        mHolder = getHolder();
        mHolder.addCallback(this);

        // 获得焦点
        setFocusable(true);
        setFocusableInTouchMode(true);
        setKeepScreenOn(true);

        /**
         * 1.获得一个canvas对象 ；2. 获得一个介质，Bitmap ，Canvas ,Drawable,SurfaceView ;
         * 3.绘制 ，在surfaceview中用surfaceholder 的lockcanvas获得canvas对象； 4.绘制完成，刷新canvas到或者上面已经绘制好的区域
         * 为什么使用lockcanvas锁住一个区域：在SurfaceView中动画是在一个子线程中进行了，所以要锁住该区域，然后在draw.
         * unlockCanvasAndPost是刷新该绘图区域。
         */
        mCanvas = new Canvas();

        /**
         * 初始化画笔 抗锯齿 空心，STROKE，实心，FILL
         */
        mPaint = new Paint();
        // Red ink, a 20 px stroke with round caps.
        mPaint.setColor(Color.RED);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Style.STROKE);// Paint.Style.STROKE
        mPaint.setStrokeCap(Cap.ROUND);// 结构，形状，裁剪，旋转风格
        mPaint.setStrokeWidth(20);// 设定画笔宽度
        /**
         * 绘制图形轨迹（绘制路径）
         */
        mPath = new Path();
        // Red 60 px text, used to draw the result string in draw.
        mTextPaint = new Paint();
        mTextPaint.setColor(Color.RED);
        mTextPaint.setTextSize(60);
        //识别库相关发方法

        recognizer.recognizer_init();
    }

    /**
     * Always consumes the event. Each event's point goes to recognizer_add, including the down, up
     * and second-finger points.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        final float x = event.getX();
        final float y = event.getY();
        final float gestureX = event.getX();
        final float x_first = event.getX();
        
        
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        // A new touch cancels the pending clear timer, so this stroke joins the earlier ones on
        // the same path. It also resets resultDisplay and isRecognizer.
        case MotionEvent.ACTION_DOWN:
            for (int i = 0; i < arr_temp.length; i++) {
                arr_temp[i] = x_first;
            }
            tagDown = true;
            mode = DRAG;
            if (this.tExit != null) {
                this.tExit.cancel();
                this.tExit = null;
                task = null;
            }
            this.resultDisplay = false;
            isRecognizer = false;
            synchronized (PATH_LOCK) {
                mPath.moveTo(x, y);
            }
            break;
        case MotionEvent.ACTION_UP:
            final float x_move = event.getX();
            // Only sideways movement counts: a lift at the same x as the down is treated as a tap,
            // even after vertical motion.
            if(x_move-(arr_temp[0])!=0){tagMove = true ;}
            tagUp = true;
            mode = NONE;
            // 手势识别：
            handwriteCount++;
            // If no new down comes within 500 ms, the timer thread sets resultDisplay, which makes
            // draw clear the path.
            tExit = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    resultDisplay = true;
                }
            };
            tExit.schedule(task, 500);

            break;

        case MotionEvent.ACTION_MOVE:
            moveTime++;

            synchronized (PATH_LOCK) {
                // The previous point is the control point and the current point is the end. For
                // example, a move from (10,10) to (20,15) gives quadTo(10,10,20,15).
                mPath.quadTo(posX, posY, x, y);
            }
            
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
        	// A second finger passes the event to SurfaceView and hides this view. Because the
        	// view is then GONE, the tag reset below runs.
        	mode = ZOOM;	
            // 判断是否出现了双指触摸
            if (mode == ZOOM) {
            	super.onTouchEvent(event);
            	this.setVisibility(GONE);
            }
            break;
        default:
            break;
        }

        // Stored after the switch for every action, so after a down the first move curves from the
        // down point.
        posX = x;
        posY = y;
        
       Log.i("===>", "tagDown"+tagDown+",tagUp"+tagUp+",tagMove"+tagMove);
        // A down/up pair with no sideways move counts as a tap; clickTime alternates between 0 and
        // 1 with each tap.
        if(tagDown&&tagUp&&!tagMove){
            clickTime++;
            if(clickTime==2){clickTime=0;}
            tagDown = false;
            tagUp = false;
            tagMove = false;
        }
        if(getVisibility()==View.GONE){
        	tagDown = false;
            tagUp = false;
            tagMove = false;
        }
        moveTime = 0;
        //调用识别库的相关方法
		recognizer.recognizer_add((int) x , (int) y);
        // Raised only after the lift point has been added, so the draw thread classifies the
        // complete stroke.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            isRecognizer = true;
        }
        return true;
    }

    /**
     * Starts a new draw thread each time the surface is created. mIsDraw is set first so the loop
     * runs.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mIsDraw = true;
        mThread = new Thread(this);
        mThread.start();

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {

    }

    /**
     * Stops the loop and waits for the draw thread to end, so it no longer locks the canvas of a
     * surface being destroyed. If interrupted, it restores the interrupt flag and stops waiting.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mIsDraw = false;
        if (mThread != null) {
            try {
                mThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        mThread = null;
    }

    @Override
    public void run() {

        // lockCanvas returns null when the surface is not available. Drawing is then skipped for
        // that frame, but the frame is still paced.
        while (mIsDraw) {
            long startTime = System.currentTimeMillis();
            // 锁定画布并绘制
            synchronized (mHolder) {
                mCanvas = mHolder.lockCanvas();
                if (mCanvas != null) {
                    draw();
                }
            }
            long endTime = System.currentTimeMillis();
            int diffTime = (int) (endTime - startTime);

            // Busy-waits with yield until more than FRAME ms have passed since the frame started;
            // a 12 ms draw, for example, spins about 29 ms more.
            while (diffTime <= FRAME) {
                diffTime = (int) (System.currentTimeMillis() - startTime);
                Thread.yield();
            }
        }
    }

    private void draw() {
        try {
            if (mCanvas != null) {
                // CLEAR mode wipes the previous frame to transparent before the whole path is
                // redrawn.
                mCanvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);// 抹去背景，否则会出现滚屏现象
                // 绘制手写轨迹
                synchronized (PATH_LOCK) {
                    mCanvas.drawPath(mPath, mPaint);
                }
            }
            // Runs on the draw thread after a lift. The classify result is mapped only when
            // handwriteCount is 1.
            if (isRecognizer) {
                 int index = recognizer.recognizer_classify();
                 // After one lift the count is 1, so the index is mapped and the final decrement
                 // returns the count to 0. Cases 5 and 14 decrement once more, leaving -1, so the
                 // next lift brings the count only to 0 and that stroke's index is not mapped.
                 if (handwriteCount == 1) {
                // 只识别第一笔
                    switch (index) {
                    // Indices 0 to 9 append that digit, 10 to 13 append v, x, / and ., 14 appends
                    // 4, and 15 or any other index appends nothing.
                    case 0:
                        Log.i(recognizerLogTag, "识别结果："
                                + "===================》0");
                        result.append(0);
                        break;
                    case 1:
                        Log.i(recognizerLogTag, "识别结果："
                                + "===================》1");
                        result.append(1);
                        break;
                    case 2:
                        Log.i(recognizerLogTag, "识别结果："
                                + "===================》2");
                        result.append(2);
                        break;
                    case 3:
                        Log.i(recognizerLogTag, "识别结果："
                                + "===================》3");
                        result.append(3);
                        break;
                    case 4:
                        Log.i(recognizerLogTag, "识别结果："
                                + "===================》4");
                        result.append(4);
                        break;
                    case 5:
                        Log.i(recognizerLogTag, "识别结果："
                                + "===================》5");
                        result.append(5);
                        handwriteCount--;
                        break;
                    case 6:
                        Log.i(recognizerLogTag, "识别结果："
                                + "===================》6");
                        result.append(6);
                        break;
                    case 7:
                        Log.i(recognizerLogTag, "识别结果："
                                + "===================》7");
                        result.append(7);
                        break;
                    case 8:
                        Log.i(recognizerLogTag, "识别结果："
                                + "===================》8");
                        result.append(8);
                        break;
                    case 9:
                        Log.i(recognizerLogTag, "识别结果："
                                + "===================》9");
                        result.append(9);
                        break;
                    case 10:
                        Log.i(recognizerLogTag, "识别结果："
                                + "===================》v");
                        result.append("v");
                        break;
                    case 11:
                        Log.i(recognizerLogTag, "识别结果："
                                + "===================》x");
                        result.append("x");
                        break;
                    case 12:
                        Log.i(recognizerLogTag, "识别结果："
                                + "===================》/");
                        result.append("/");
                        break;
                    case 13:
                        Log.i(recognizerLogTag, "识别结果："
                                + "===================》.");
                        result.append(".");
                        break;
                    case 14:
                        result.append("4");
                        handwriteCount--;
                        Log.i(recognizerLogTag, "识别结果："
                                + "===================》" + "第二种写法的4");
                        break;
                    case 15:
                        result.append("");
                        Log.i(recognizerLogTag, "识别结果："
                                + "===================》" + "x的第二笔");
                        break;
                    default:
                        result.append("");
                        Log.i(recognizerLogTag, "识别结果："
                                + "===================》" + "false");
                        break;
                    }
                    handwriteCount--;
                }
                // Builds a log line of the points the recognizer reports, such as {(3,4),(8,9),},
                // then logs the direction string; both are logging only.
                StringBuffer sb = new StringBuffer();
                Log.i(recognizerLogTag, "识别结果返回的下标======="
                        + "》" + index);
                 int recognizerNum=recognizer.recognizer_getResultCnt();
                 Log.i(recognizerLogTag, "显著点个数==>"+recognizerNum);
                 sb.append("{");
                 for(int j=0;j<recognizerNum;j++){
                     String point="("+recognizer.recognizer_getx(j)+","+recognizer.recognizer_gety(j)+"),";
                     sb.append(point);
                 }
                 sb.append("}");
                 Log.i(recognizerLogTag, "显著点坐标===》"+sb.toString());
                 String isWhat=recognizer.recognizer_getDirectionStr();
                 Log.i(recognizerLogTag, "识别的轨迹方向======》"+isWhat);
                // Clearing the recognizer and the flag means the next classification waits for
                // another lift.
                recognizer.recognizer_clear();
                 isRecognizer = false;
            }  
            // 显示当前识别结果集合
            mCanvas.drawText("" + result.toString(), 10, 160, mTextPaint);

            // 显示识别结果集合，已经被识别轨迹清除
            if (resultDisplay == true) { 
                // Read into a local once, because the UI thread may set or null tExit between the
                // check and the cancel.
                Timer timer = this.tExit;
                if (timer != null) {
                    timer.cancel();
                    this.tExit = null;
                    task = null;
                }
                // Reset under PATH_LOCK so the UI thread is not extending the path at the same
                // time.
                synchronized (PATH_LOCK) {
                    mPath.reset();
                }
                // If result is still empty, resultDisplay stays true. Every later frame then
                // resets the path and reinitializes the recognizer again, until the next down
                // clears the flag.
                if(!TextUtils.isEmpty(result.toString())){ //result不为空
                    resultDisplay = false;
                    
                    tagMove=false;
                    tagUp = false;
                    tagDown = false;
                }
                // deInit followed by init discards the points collected so far, so the next stroke
                // starts fresh.
                recognizer.recognizer_deInit();
                recognizer.recognizer_init();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Unlock and post runs after every successful lock, even when drawing threw, so the
            // surface is not left locked. Exceptions are printed and the loop carries on.
            if (mCanvas != null) {
                // 将Canvas内容提交到SurfaceView上显示
                mHolder.unlockCanvasAndPost(mCanvas);
            }
        }

    }
}
