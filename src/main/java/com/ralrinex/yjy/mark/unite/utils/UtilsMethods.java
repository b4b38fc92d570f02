/*
 * Static helpers for a countdown display, stacking and rounding bitmaps, drawing box outlines onto
 * bitmaps, a fade in and out driven by shared flags, and a few small value checks. For the
 * countdown, formatDate turns an end time into remaining milliseconds, getShutdownDate splits that
 * into parts, and ComputeTime ticks one second off and writes the text. addSomeBitmapY calls
 * fillet for each image and IsNull to reject an empty list. The two static flags are shared by
 * every caller of the fade methods in the process, and initAnimParams resets them.
 */
package com.ralrinex.yjy.mark.unite.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.util.log.Log;
import com.ralrinex.yjy.common.util.sys.UtilMethod;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * description: 一般的公具
 */
public class UtilsMethods {
    
    //动画状态控制
    public static boolean isStop = true;
    /**
     * The flags alternate: start runs only while isStart is true and then arms stop, and stop does
     * the reverse, so a repeated start or stop does nothing until the other one has run.
     */
    public static boolean isStart = true;
    
    
    /**
     * 计算出两个日期相差的时间
     * 停机日期-当前手机时间=停机时间差
     *
     * @param endTime 预停机时间
     */
    public static long formatDate(String endTime) {
        long mEndDateTime;
        long mCurrentTimeMillis;
        long mShutdownTime;
        // The time is parsed in the device's default time zone, so the same string gives a
        // different instant on devices set to other zones.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date endDate = null;
        try {
            endDate = df.parse(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
            // A string that cannot be parsed gives 0, the same value as an end time equal to now.
            return 0;
        }
        mEndDateTime = endDate.getTime();
        mCurrentTimeMillis = System.currentTimeMillis();
        // The result is negative once the end time has passed, for example an end time one hour
        // ahead gives 3,600,000.
        mShutdownTime = mEndDateTime - mCurrentTimeMillis;
        return mShutdownTime;
    }
    
    
    /**
     * 时间转换
     * 把毫秒时间差拆成：时、分、秒、天、原时间差
     */
    public static long[] getShutdownDate(long mShutdownTime) {
        long mHour = 0;
        long mMin = 0;
        long mSecond = 0;//秒
        long mDay = 0;
        
        // Zero or negative input leaves every part at 0, but the original value is still returned
        // in the last slot.
        if (mShutdownTime > 0) {
            // Hours are not capped at 24: 90,000,000 ms gives 25 hours. Example 3,725,000 ms: hour
            // 1, minute (3,725,000 − 3,600,000) / 60,000 = 2, second (125,000 − 120,000) / 1000 =
            // 5.
            mHour = mShutdownTime / (60 * 60 * 1000);
            mMin = ((mShutdownTime - mHour * 60 * 60 * 1000) / (60 * 1000));
            mSecond = ((mShutdownTime - mHour * 60 * 60 * 1000)
                              - mMin * 60 * 1000) / 1000;
            if (mSecond >= 60) {
                mSecond = mSecond % 60;
                mMin += mSecond / 60;
            }
            if (mMin >= 60) {
                mMin = mMin % 60;
                mHour += mMin / 60;
            }
        }
        
        // The slots are hour, minute, second, day and the original milliseconds. The day slot
        // stays 0 because hours are never split into days here.
        return new long[]{mHour, mMin, mSecond, mDay, mShutdownTime};
    }
    
    /**
     * 倒计时算法,并设置在TextView上
     * mHour   小时
     * mMin    分钟
     * mSecond 秒
     * mDay 天
     * mshutDownTime TextView参数
     */
    public static void ComputeTime(long mHour, long mMin, long mSecond, long mDay, TextView mshutDownTime) {
        
        // Java passes the arguments by value, so the decremented numbers only reach the TextView.
        // The caller has to count down its own copy between ticks.
        mSecond--;
        if (mSecond < 0) {
            mMin--;
            mSecond = 59;
            if (mMin < 0) {
                mMin = 59;
                mHour--;
                // The borrow from the hours goes below zero only when the count was already at
                // 0:0:0, and then the display stays at 00:00:00.
                if (mHour == -1) {
                    mSecond = 0;
                    mMin = 0;
                    mHour = 0;
                }
            }
        }
        // Example: 1:00:00 becomes 0:59:59 after the tick and shows as "00:59:59". Fifty hours
        // shows "2天2小时". Exactly 24 hours is not above 24, so it falls through to the clock format
        // as "24:..".
        if (mHour > 24) {//大于一天
            long day = mHour / 24;
            long hour = mHour - day * 24;
            mshutDownTime.setText(day + "天" + hour + "小时");
        } else if (mHour >= 10) {//大于10小时
            if (mMin < 10) {
                if (mSecond < 10) {
                    mshutDownTime.setText(mHour + ":0" + mMin + ":0" + mSecond);
                } else {
                    mshutDownTime.setText(mHour + ":0" + mMin + ":" + mSecond);
                }
            } else {
                if (mSecond < 10) {
                    mshutDownTime.setText(mHour + ":" + mMin + ":0" + mSecond);
                } else {
                    mshutDownTime.setText(mHour + ":" + mMin + ":" + mSecond);
                }
            }
        } else {
            // Below ten hours the hour is padded to two digits, and minutes and seconds are padded
            // the same way in every branch.
            if (mMin < 10) {
                if (mSecond < 10) {
                    mshutDownTime.setText("0" + mHour + ":0" + mMin + ":0" + mSecond);
                } else {
                    mshutDownTime.setText("0" + mHour + ":0" + mMin + ":" + mSecond);
                }
            } else {
                if (mSecond < 10) {
                    mshutDownTime.setText("0" + mHour + ":" + mMin + ":0" + mSecond);
                } else {
                    mshutDownTime.setText("0" + mHour + ":" + mMin + ":" + mSecond);
                }
            }
        }
        
    }
    
    /**
     * Drawable转换成Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // 取 drawable 的长宽
        int w = drawable.getIntrinsicWidth();
        // Drawables with no intrinsic size report −1 here, and Bitmap.createBitmap throws for a
        // width or height that is not positive.
        int h = drawable.getIntrinsicHeight();
        
        // 取 drawable 的颜色格式
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ?
                Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        // 建立对应 bitmap
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        // 建立对应 bitmap 的画布
        Canvas canvas = new Canvas(bitmap);
        // Without these bounds the drawable would draw into whatever bounds it already had rather
        // than fill the new bitmap.
        drawable.setBounds(0, 0, w, h);
        // 把 drawable 内容画到画布中
        drawable.draw(canvas);
        return bitmap;
    }
    
    /**
     * 上下拼接二张图片
     */
    public static Bitmap add2BitmapY(Bitmap firstBit, Bitmap twoBit) {
        int height, width;
        // With no second image the result is a copy of the first at its own size.
        if (twoBit != null) {
            height = firstBit.getHeight() + twoBit.getHeight();//高度=高度+高度
            // The second image is drawn flush left under the first, so when the widths differ the
            // narrower image leaves a transparent strip on the right.
            width = Math.max(firstBit.getWidth(), twoBit.getWidth());//宽度=最大宽度
            Log.e("width==>" + width + "height==>" + height);
        } else {//仅将一张图片转成bitmap
            height = firstBit.getHeight();
            width = firstBit.getWidth();
        }
        Bitmap result = null;
        try {
            // ARGB_4444 stores 4 bits per channel, which halves memory against ARGB_8888 but
            // lowers colour precision.
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        } catch (OutOfMemoryError e) {
            Log.e("wrong of Exception");
            e.printStackTrace();
        }
        
        //内存不够，报oom的错误
        if (result == null) {
            // After an allocation failure the caller gets the first bitmap object itself, and the
            // second image is dropped.
            result = firstBit;//仅获取第一张图
        } else {
            
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(firstBit, 0f, 0f, null);
            if (twoBit != null) {
                canvas.drawBitmap(twoBit, 0f, firstBit.getHeight(), null);
                Log.e("twoBitmap");
            }
        }
        
        
        return result;
    }
    
    /**
     * 上下拼接多张圆角图片，四周留边距，创建失败返回null
     */
    public static Bitmap addSomeBitmapY(List<Bitmap> list, Context mContext) {
        
        Bitmap bmp = null;
        // All three sizes are given in dp and converted to pixels, so the spacing scales with
        // screen density.
        int margin_h = UtilMethod.dip2pxForAppself(mContext, 12);//bitmap上下间距
        int margin_l = UtilMethod.dip2pxForAppself(mContext, 12);//bitmap左右间距
        int margin_corner = UtilMethod.dip2pxForAppself(mContext, 10);//圆角弧度
        int bmp_height = 0;
        int bmp_width = 0;
        // A null or empty list returns null before any index is read.
        if (IsNull(list))
            return null;
        
        
        // The canvas width is the widest bitmap and the height is the sum of all heights, before
        // margins are added.
        bmp_width = list.get(0).getWidth();
        for (int i = 0; i < list.size(); i++) {
            if (i >= 1) {//大于1的时候才比较大小。去最大值
                if (bmp_width < list.get(i).getWidth()) {
                    bmp_width = list.get(i).getWidth();
                }
            }
            bmp_height += list.get(i).getHeight();//连接后的高度
        }
        bmp_width += margin_l * 2;//左右间距
        
        try {
            //图片之间的间距个数：图片数量-1；再加上下边距
            bmp_height += (list.size() - 1) * margin_h + margin_h * 2;
            UtilMethod.getScreenWidth(mContext);
            System.gc();
            //注意：Bitmap.Config.ARGB_4444模式，当创建的bmp超过一定的大小的时候，创建位图的Canvas中进行绘制是不全面的，或错误的
            bmp = Bitmap.createBitmap(bmp_width, bmp_height, Bitmap.Config.ARGB_4444);
            
            Canvas cv = new Canvas(bmp);
            float top = margin_h;
            for (int i = 0; i < list.size(); i++) {
                float left = margin_l;
                if (list.get(i).getWidth() < bmp_width) {
                    // Since the canvas is the widest width plus both side margins, every image is
                    // centred, and the widest one lands exactly at margin_l. Example: widest 300,
                    // margin 36 gives width 372, and a 200-wide image gets left (372 − 200) / 2 =
                    // 86.
                    left = (bmp_width - list.get(i).getWidth()) / 2;
                }
                
                // fillet allocates a new rounded copy of each image. An OutOfMemoryError raised in
                // there is not caught by fillet, so it reaches the catch below and the method
                // returns null.
                Bitmap newBmp = fillet(list.get(i), margin_corner);
                cv.drawBitmap(newBmp, left, top, null);
                // The gap is added only between images, so after the last image exactly the bottom
                // margin of margin_h remains, which matches the height computed above.
                top = top + list.get(i).getHeight();
                if (i < list.size() - 1) {
                    top = top + margin_h;
                }
                
            }
            
        } catch (OutOfMemoryError e) {
            
            e.printStackTrace();
            bmp = null;
        }
        
        return bmp;
        
    }
    
    private static Bitmap compressPic(Bitmap bitmap, float request_w, int bmp_width) {
        // getByteCount measures the decoded pixel memory, not the file size. Dividing it twice by
        // 1024 gives megabytes.
        float be_size = (bitmap.getByteCount() / 1024f) / 1024f;//图片的大小：单位m
        if (be_size > 5 && request_w < bmp_width) {//如果图片是大于5m的大图片，进行图片压缩
            // 实例化内存空间流对象、压缩图片的格式，压缩图片的图片质量，提（图片，格式，质量，流）
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 50 has no effect. The bytes exist only so they
            // can be decoded again with sampling.
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);
            byte[] byyts = baos.toByteArray();//把内存空间的流对象的内容转出来，保持一个新的byte[]
            // 实例化BitmapFactory下的Options
            BitmapFactory.Options options = new BitmapFactory.Options();
            //options.inJustDecodeBounds表示：只获取图片尺寸信息，不将图片加载到内存中
            options.inJustDecodeBounds = true;
            // 解析byte[]，options获取图片尺寸等信息，并不加载到内存
            BitmapFactory.decodeByteArray(byyts, 0, byyts.length, options);
            // 实际宽度除以请求中的宽度=实际比率
            double ratio = options.outWidth / request_w;
            // Example: an image 1000 px wide with a requested width of 300 gives a ratio of 3.33,
            // rounded up to a sample size of 4.
            int be = (int) Math.ceil(ratio);//向上取整
            // inSampleSize代表压缩的比例，图片原来的宽度为100，压缩比例是2，压缩后的图片宽度就是 100/2=50
            options.inSampleSize = be;
            // The first decode only filled in the bounds. The second decode, with the sample size
            // set, loads the reduced pixels.
            options.inJustDecodeBounds = false;// 表示加载图片到内存中
            //再次读取图片
            bitmap = BitmapFactory.decodeByteArray(byyts, 0, byyts.length, options);
        }
        return bitmap;
    }
    
    /**
     * 圆角
     *
     * @param pixels 弧度
     * @return Bitmap
     */
    public static Bitmap fillet(Bitmap bitmap, int pixels) {
        Bitmap output;
        
        try {
            output = Bitmap.createBitmap(bitmap.getWidth(),
                                         bitmap.getHeight(), Bitmap.Config.ARGB_4444);
            final Canvas canvas = new Canvas(output);
            
            // An opaque black rounded rectangle is drawn first as a mask. SRC_IN then keeps the
            // source pixels only where that mask is, which cuts the corners to transparent.
            final int color = 0xff000000;
            final Paint paint = new Paint();
            //获取要操作图片的矩形框
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            
            final RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            
            final float roundPx = pixels;
            paint.setAntiAlias(true);
            // Clearing to fully transparent means the area outside the rounded shape stays empty
            // in the output.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
            
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
        } catch (Exception e) {
            // Any Exception returns the input bitmap unchanged. An OutOfMemoryError is an Error,
            // not an Exception, so it passes through to the caller.
            output = bitmap;
        }
        
        return output;
    }
    
    
    /**
     * 画线
     *
     * @param start_x      画笔开始的X坐标
     * @param start_y      画笔开始的Y坐标
     * @param widthScale   画笔的宽度比例
     * @param heightScale  画笔的高度比例
     */
    public static Bitmap drawBitmap(Bitmap sourceBitmap, float start_x, float start_y, float widthScale, float heightScale) {
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStrokeWidth(5);
        // The outline is drawn straight into the given bitmap, which must be mutable, because a
        // Canvas on an immutable bitmap throws.
        Canvas canvas = new Canvas(sourceBitmap);
        
        float width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();
        float startX = start_x * width;
        // Here widthScale is a size, added to the start. Example: width 1000, start_x 0.1,
        // widthScale 0.5 gives x from 100 to 600.
        float endX = startX + widthScale * width;
        float startY = start_y * height;
        float endY = startY + height * heightScale;
        
        // Each four floats are one segment: top, right, bottom, then left, closing the rectangle.
        float[] pts = new float[] {
                startX, startY, endX, startY,
                endX, startY, endX, endY,
                endX, endY, startX, endY,
                startX, endY, startX, startY};
        
        canvas.drawLines(pts, paint);
        
        return sourceBitmap;
    }
    
    /**
     * Unlike the overload above, widthScale and heightScale here are end fractions, not sizes:
     * endX is widthScale × width. The type pair chooses which sides are drawn, and type must hold
     * at least two elements.
     */
    public static Bitmap drawBitmap(Context context, Bitmap sourceBitmap, float start_x, float start_y, float widthScale, float heightScale, int[] type) {
        android.util.Log.e("相对于切块：test框", "x=" + start_x + ",y=" + start_y + ",width=" + widthScale + ",height=" + heightScale);
        Paint paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.color_3b3d44));
        paint.setStrokeWidth(5);
        Canvas canvas = new Canvas(sourceBitmap);
        
        float width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();
        float startX = 0;
        if (start_x == 0) {
            // An edge that falls on the bitmap border is moved in by the stroke width, so the 5 px
            // line is not half cut off. Example: width 1000 with start_x 0 and widthScale 1.0
            // draws from x 5 to 995.
            startX = start_x * width + paint.getStrokeWidth();
        } else {
            startX = start_x * width;
        }
        float endX = 0;
        if (widthScale == 1.0f) {
            endX = widthScale * width - paint.getStrokeWidth();
        } else {
            endX = widthScale * width;
        }
        float startY = 0;
        if (start_y == 0) {
            startY = height * start_y + paint.getStrokeWidth();
        } else {
            startY = start_y * height;
        }
        float endY = 0;
        if (heightScale == 1.0f) {
            endY = height * heightScale - paint.getStrokeWidth();
        } else {
            endY = height * heightScale;
        }
        // type[1, 1]  type[1, -1]  type[-1, 1]  type[-1, -1]
        if (type[0] == 1 && type[1] == 1) {
            
            float[] pts = new float[] {
                    startX, startY, endX, startY,
                    endX, startY, endX, endY,
                    endX, endY, startX, endY,
                    startX, endY, startX, startY};
            // [1, 1] draws all four sides.
            canvas.drawLines(pts, paint);
        } else if (type[0] == 1 && type[1] == -1) {
            
            float[] pts = new float[] {
                    startX, startY, endX, startY,
                    endX, startY, endX, endY,
                    startX, endY, startX, startY,};
            // [1, −1] draws top, right and left, leaving the bottom open.
            canvas.drawLines(pts, paint);
        } else if (type[0] == -1 && type[1] == 1) {
            
            float[] pts = new float[] {
                    endX, startY, endX, endY,
                    endX, endY, startX, endY,
                    startX, endY, startX, startY,};
            // [−1, 1] draws right, bottom and left, leaving the top open.
            canvas.drawLines(pts, paint);
        } else if (type[0] == -1 && type[1] == -1) {
            
            float[] pts = new float[] {
                    startX, endY, startX, startY,
                    endX, startY, endX, endY,};
            // [−1, −1] draws only the left and right sides. Any other pair of type values draws
            // nothing.
            canvas.drawLines(pts, paint);
        }
        
        return sourceBitmap;
    }
    
    /**
     * Null, an empty List and an empty Map count as null. Every other object gives false, whatever
     * its content.
     */
    public static boolean IsNull(Object object) {
        if (object == null) {
            return true;
        } else {
            //集合是否为空
            if (object instanceof List) {
                if (((List) object).size() > 0) {
                    return false;
                } else {
                    return true;
                }
    
            } else if (object instanceof Map) {
                Map temp = (Map) object;
                if (temp.size() > 0) {
                    return false;
                } else {
                    return true;
                }
    
            }
        }
        return false;
    }
    
    public static void startStatisticAnimation(View view) {
        if (isStart) {
            android.util.Log.d("UtilsMethods", "开始动画");
            // Each fade takes 200 ms. The flags change as soon as the animation starts, not when
            // it ends.
            view.animate().alpha(1).setDuration(200).start();
            isStop = true;
            isStart = false;
        }
    }
    
    public static void stopStatisticAnimation(View view) {
        if (isStop) {
            android.util.Log.d("UtilsMethods", "结束动画");
            view.animate().alpha(0).setDuration(200).start();
            isStart = true;
            isStop = false;
        }
    }
    
    public static void initAnimParams() {
        isStop = true;
        isStart = true;
    }
    
    public static void setAlpha(View view, float factor, boolean isUp) {
    
        if (isUp) {
            // With isUp set, the view fades out as factor grows: a factor of 0.25 gives alpha
            // 0.75.
            view.setAlpha(1 - factor);
        } else {
            view.setAlpha(factor);
        }
    }
    
    
    public static void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Setting the interrupt flag again lets code higher up the thread still see that an
            // interrupt was asked for.
            Thread.currentThread().interrupt();
        }
    }
    
    
    /**
     * 根据分数进行处理 计算 60% 的分数线
     */
    public static double getPassScore(float schoolScore) {
    
        // The float is widened to double before Double.toString, so values a float cannot hold
        // exactly carry the float error: 150f gives exactly 90.0, while 72.3f becomes
        // 72.30000305175781 before the multiply.
        BigDecimal b1 = new BigDecimal(Double.toString(schoolScore));
        BigDecimal b2 = new BigDecimal(Double.toString(0.6));
        double passScore = b1.multiply(b2).doubleValue();
        return passScore;
    }
    
    
}
