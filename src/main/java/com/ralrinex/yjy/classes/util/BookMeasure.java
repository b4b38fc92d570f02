/*
 * Computes the display size of a recommended book cover so that it keeps the cover's
 * width-to-height ratio while filling a fixed target area. The constructor reads the screen width.
 * When the bean has a cover size, it parses that size with UtilMethod.sizeSplit and passes it to
 * switchMeasure. switchMeasure fits the area, clamps the result to the wrapper maximum, converts
 * it with UtilMethod.dipToPixel and stores it in mItemMeasure, which stays null when there is no
 * cover size.
 */
package com.ralrinex.yjy.classes.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import com.ralrinex.yjy.classes.model.bean.BookItemsEntity;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.util.sys.UtilMethod;

/**
 * 图书推荐 方法类
 */
public class BookMeasure {
    /**
     *  目标最大总面积(长*宽)
     */
    private static int PRE_AREAMAX;
    /**
     *  手机屏幕像素。宽
     */
    private static int MSX_DEVICE_SCREEN_WIDTH;
    /**
     *  包裹的items_體子的布局 的 最大的 高宽
     */
    private int wMax;
    private int hMax;
    private Point outSize;
    private BookItemsEntity bookBean;
    private BaseActivity mActivity;
    /**
     * 测量好的 bean
     */
    public ItemMeasure mItemMeasure;
    
    /**
     * @param context
     * @param bookBean
     */
    public BookMeasure(Context context,BookItemsEntity bookBean){
        // The context must be a BaseActivity, because its window manager and the dp conversion
        // both go through it; any other Context throws ClassCastException here.
        mActivity = (BaseActivity) context;
        this.bookBean = bookBean;
        // 默认的宽高面积
        PRE_AREAMAX = 90 * 90; // 8100
        intConstant();
       
        if(!UtilMethod.isNull(this.bookBean.coverSize)){
            initRecommendPic();
        }
       
    }

   

    /**
     *  基于服务器拉取的推荐图片
     */
    private void initRecommendPic() {
        // Upper bounds for the fitted box, in the same units as the target area, applied before
        // the dp conversion.
        hMax = 88;
        wMax = 88;
        ItemMeasure measure = UtilMethod.sizeSplit(this.bookBean.coverSize);
        switchMeasure(measure);
    }
    /**
     * 动态获取手机的宽度
     */
    @SuppressLint("NewApi")
    private void intConstant() {
        outSize = new Point();
        WindowManager wm = mActivity.getWindowManager();
        wm.getDefaultDisplay().getSize(outSize);
        MSX_DEVICE_SCREEN_WIDTH = outSize.x;
    }
    
    /**
     * 推荐图片完成  对视屏容器大小的测量
     * @param measList
     */
    private void switchMeasure(ItemMeasure measList) {
        
        float wOrg = measList.itemW;
        float hOrg = measList.itemH;
        
        //调整基于原始图像的 w:h 的 比例
        float r;
        
        /*
         * w * h = AREA ; w = X*h ; 
         */
        r = wOrg / hOrg;
        /*
         * w / h = r ; w * h = AREA  --> Math.sqrt( AREA / r ) = h
         */
        int hOut = (int) Math.sqrt( (float) (PRE_AREAMAX) / r );
        // Worked example for a 120x160 cover: r = 0.75, hOut = (int) sqrt(10800) = 103, and wOut =
        // 8100 / 103 = 78 by integer division.
        int wOut = PRE_AREAMAX / hOut;
        
      
        /*
         * 输出超过包裹的最大宽高 进行缩小尺寸  
         */
        if( (hOut > hMax) ){
            // Scales the width by the same factor as the height: for 78x103, wOut = 88 * 78 / 103
            // = 66 and hOut = 88, with a single truncation because the multiply comes first.
            wOut = hMax * wOut/ hOut ;
            hOut = hMax ;
        }
        if( (wOut > wMax) ){
            hOut = wMax * hOut/ wOut ;
            wOut = wMax ;
        }
        
        wOut = UtilMethod.dipToPixel(mActivity, wOut);
        hOut = UtilMethod.dipToPixel(mActivity, hOut);
        mItemMeasure = new ItemMeasure(wOut, hOut);
    }
    

}
