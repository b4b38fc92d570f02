/*
 * Turns a list of text keyframes for one drawable into a per-frame table of position, size, alpha
 * and visibility, then plays that table on an ImageView inside a RelativeLayout. Each KeyNode's
 * strings are parsed into an AnimationNode in pixels, measured against the parent size and the
 * image's own size, with empty fields taken from the previous key. keyNodeListToFrameNodeList then
 * interpolates linearly between each pair of neighbouring keys to fill frameNodeList, one
 * FrameNode per frame. update applies one frame per call and creates the view on the first visible
 * frame, and releaseMemory drops the view, the bitmap and the table.
 */
package com.ralrinex.yjy.home.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lifecycle: construct (which builds the whole frame table at once), call update with 1-based
 * frame numbers, then releaseMemory; update must not be called after releaseMemory, because
 * frameNodeList is then null.
 */
public class AnimationObject {
    public String imageName = "";
    /**
     * Total frames of the animation; key progress values are fractions and are multiplied by this
     * to find frame numbers.
     */
    int frameCount = 0;
    /**
     * Size of the area the image moves in, in pixels; every suffixed key value is a fraction of
     * one of these two.
     */
    float parentWidth = 0.0f;
    float parentHeight = 0.0f;
    /**
     * Pixel size of the image itself, used only to keep its aspect ratio when a key gives just one
     * dimension; starts at 1 so the ratio is defined before it is set.
     */
    float originalWidth = 1.0f;
    float originalHeight = 1.0f;
    /**
     * Zero-based index of the frame last applied by update, used to skip repeat calls for the same
     * frame.
     */
    int currentIndex = 0;
    public ImageView imageView;
    /**
     * One FrameNode per frame, in order; list index k is frame number k+1 as passed to update.
     */
    public List<FrameNode> frameNodeList = new ArrayList<FrameNode>();
    /**
     * Frames picked at the start, at early key progress points and at the halfway frame; filled at
     * the end of keyNodeListToFrameNodeList and not read in this class.
     */
    public List<FrameNode> startNodeList = new ArrayList<FrameNode>();
    private Context mContext;

    /**
     * Snapshot of the first key node; update's isCrounded path returns early while it is null,
     * which happens when no key nodes were given.
     */
    private FrameNode originalFrameNode;
    private Bitmap mBitmap;

    /**
     * Builds from parsed data: the caller supplies the parent size and frame count, and the image
     * size comes from the bean rather than from the drawable.
     */
    public AnimationObject(Context context,AnimationListBean.AnimationBean animationBean, int count, float parentWidth, float parentHeight){
        this.mContext = context;
        this.parentWidth = parentWidth;
        this.parentHeight = parentHeight;
        this.imageName = animationBean.imageName;
        this.frameCount = count;

        List<KeyNode> keyNodeList = new ArrayList<>();

        for (AnimationListBean.KeyBean keyBean : animationBean.keyNodeList){
            KeyNode keyNode = new KeyNode(keyBean);
            keyNodeList.add(keyNode);
        }
        // Integer.parseInt throws NumberFormatException for blank or decimal text, so the bean's
        // sizes must be whole numbers.
        this.originalWidth = Integer.parseInt(animationBean.originalWidth);
        this.originalHeight = Integer.parseInt(animationBean.originalHeight);

        // Must run last: each AnimationNode copies the parent and original sizes when it is
        // created, so they have to be set first.
        keyNodeListToFrameNodeList(keyNodeList);
    }

    /**
     * Builds from code: the parent is the whole display, and the image's pixel size is read from
     * the drawable named imageName without decoding its pixels.
     */
    AnimationObject(Context context,String imageName, int count, List<KeyNode> keyNodeList){
        this.mContext = context;

        //第一种
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        //第二种
        Rect rectangle = new Rect();
        // The cast requires an Activity context; any other Context throws ClassCastException here.
        Window window = ((Activity)mContext).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);


        // The display size, not the visible window frame, becomes the parent size, so all w and h
        // fractions are of the full screen.
        this.parentWidth = size.x;
        this.parentHeight = size.y;
        this.imageName = imageName;
        this.frameCount = count;

        // getIdentifier returns 0 when no drawable has this name, and openRawResource then throws
        // Resources.NotFoundException.
        int id = mContext.getResources().getIdentifier(imageName, "drawable", mContext.getPackageName());
        BitmapFactory.Options bitmapOpts=new BitmapFactory.Options();

//这里设置中true的时候，decodeStream只加载出了图片的宽高,不会真正的加载图片
        bitmapOpts.inJustDecodeBounds=true;
        bitmapOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream boundsStream = mContext.getResources().openRawResource(id);
        try {
            BitmapFactory.decodeStream(boundsStream, null,bitmapOpts);
        } finally {
            closeStream(boundsStream);
        }
        // These bounds are the decoded size of the resource; only their ratio matters later, in
        // setWidth and setHeight.
        this.originalWidth = bitmapOpts.outWidth;
        this.originalHeight = bitmapOpts.outHeight;

        keyNodeListToFrameNodeList(keyNodeList);
    }

    /**
     * Close failures are logged, not thrown, so they cannot replace an exception from the decode
     * in the calling try.
     */
    private static void closeStream(InputStream stream){
        try {
            stream.close();
        } catch (IOException e) {
            Log.w("AnimationObject", "close stream", e);
        }
    }

    /**
     * Logs every frame numbered from 1, the same numbering that update takes.
     */
    public void printFrameNodeList(){
        if (frameNodeList.size() >= 0){
            int i = 1;
            for (FrameNode frameNode : frameNodeList){

                Log.d("printFrameNodeList","sequence:"+i + " isHidden" + frameNode.isHidden + " width:" + frameNode.width+" height"+frameNode.height+" top"+frameNode.top+" left"+frameNode.left+" alpha:" + frameNode.alpha);
                i++;
            }
        }
    }

    /**
     * Shows frame number index (counted from 1), adding the view to superview when the first
     * visible frame arrives. With isCrounded true, translation and scale are cleared and the
     * layout is always written; otherwise layout params are written only if they differ.
     */
    public void update(RelativeLayout superview, int index, boolean isCrounded){
        // Repeat calls for the frame already shown return early, except frame 1: currentIndex 0 is
        // also the starting value, so frame 1 is reapplied each time. For example, update(v, 5,
        // false) twice sets currentIndex to 4 and the second call does nothing.
        if (currentIndex == 0 || currentIndex != index-1){
            // Frames past the end are ignored and leave currentIndex as it was; an index of 0 or
            // less passes this check and the get below throws, so callers must start at 1.
            if (frameNodeList.size()==0||index>frameNodeList.size()){
                return;
            }
            currentIndex = index - 1;

        }else{
            return;
        }
        FrameNode frameNode = frameNodeList.get(currentIndex);
        //设置初始
        if (frameNode.isHidden){
            if (imageView != null){
                imageView.setVisibility(frameNode.isHidden ? View.GONE : View.VISIBLE);
            }
            return;
        }

        // First visible frame: the view's size and top-left margins come straight from the frame,
        // truncated to whole pixels.
        if (imageView == null){
            int innerWidth = (int)frameNode.width;
            int innerHeight = (int)frameNode.height;

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.leftMargin = (int)frameNode.left;
            layoutParams.topMargin = (int)frameNode.top;
            layoutParams.width = innerWidth;
            layoutParams.height = innerHeight;

            // Frame right and bottom are gaps to the parent's far edges, positive while the image
            // is inside; they are copied as margins only when negative, that is when the image
            // extends past that edge.
            if (frameNode.right < 0){
                layoutParams.rightMargin = (int)frameNode.right;
            }
            if (frameNode.bottom < 0){
                layoutParams.bottomMargin = (int)frameNode.bottom;
            }

            int id = mContext.getResources().getIdentifier(imageName, "drawable", mContext.getPackageName());
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // Decodes at half width and half height, a quarter of the pixels; FIT_XY below
            // stretches the result to the layout size, so the sample size costs sharpness, not
            // layout.
            opt.inSampleSize = 2;
            InputStream bitmapStream = mContext.getResources().openRawResource(id);
            try {
                mBitmap = BitmapFactory.decodeStream(bitmapStream, null, opt);
            } finally {
                closeStream(bitmapStream);
            }

            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(layoutParams);
            imageView.setImageBitmap(mBitmap);
            imageView.setAlpha(frameNode.alpha);
            imageView.setVisibility(frameNode.isHidden ? View.GONE : View.VISIBLE);
            Log.i("main", "imageView  " + imageName +" ... "+frameNode.width);
            // releaseMemory later drops the reference to this view but does not remove it from
            // superview.
            superview.addView(imageView);

        }else{

            // Existing view: isCrounded clears any translation and scale set on the view
            // elsewhere, then writes the frame's layout without comparing.
            if (isCrounded){
                if (originalFrameNode == null){
                    return;
                }

                imageView.setTranslationX(0);
                imageView.setTranslationY(0);

                imageView.setScaleX(1);
                imageView.setScaleY(1);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.leftMargin = (int)frameNode.left;
                layoutParams.topMargin = (int)frameNode.top;
                layoutParams.width = (int)frameNode.width;
                layoutParams.height = (int)frameNode.height;

                if (frameNode.right < 0){
                    layoutParams.rightMargin = (int)frameNode.right;
                }
                if (frameNode.bottom < 0){
                    layoutParams.bottomMargin = (int)frameNode.bottom;
                }

                imageView.setLayoutParams(layoutParams);
            }else{
                // Normal path: rewrite the layout only when something differs, so an unchanged
                // frame does not request a layout pass.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

                // Margins and size are ints and the frame values floats, so any fractional frame
                // value makes this test fail and the params are rewritten each time.
                if (!(layoutParams.leftMargin == frameNode.left && layoutParams.topMargin == frameNode.top && layoutParams.width == frameNode.width && layoutParams.height == frameNode.height && layoutParams.rightMargin == frameNode.right && layoutParams.bottomMargin == frameNode.bottom)){

                    layoutParams.leftMargin = (int)frameNode.left;
                    layoutParams.topMargin = (int)frameNode.top;
                    layoutParams.width = (int)frameNode.width;
                    layoutParams.height = (int)frameNode.height;

                    if (frameNode.right < 0){
                        layoutParams.rightMargin = (int)frameNode.right;
                    }
                    if (frameNode.bottom < 0){
                        layoutParams.bottomMargin = (int)frameNode.bottom;
                    }

                    imageView.setLayoutParams(layoutParams);
                }
            }

            // Hidden frames returned earlier, so this resolves to VISIBLE; both setters are
            // guarded to skip needless invalidation.
            int visibility = frameNode.isHidden ? View.GONE : View.VISIBLE;
            if (imageView.getVisibility() != visibility){
                imageView.setVisibility(visibility);
            }

            if (imageView.getAlpha() != frameNode.alpha){
                imageView.setAlpha(frameNode.alpha);
            }
        }
    }

    /**
     * Frees what construction and update allocated; afterwards frameNodeList is null, so update
     * and printFrameNodeList must not be called again.
     */
    public void releaseMemory(){
        if (imageView != null){
            // The bitmap is detached from the view before it is recycled, so the view never holds
            // a recycled bitmap.
            imageView.setImageBitmap(null);
            imageView = null;
        }
        if (mBitmap != null){
            mBitmap.recycle();
            mBitmap = null;
        }

        if (frameNodeList != null){
            frameNodeList.clear();
            frameNodeList = null;
        }
        originalFrameNode = null;
    }

    /**
     * Keys are first resolved to pixels in order, each seeing the previous one for inherited
     * fields. Then the first key pads the table with hidden frames up to its progress, and each
     * later key adds the frames between the previous key's progress and its own, interpolated
     * linearly. With frameCount 100 and progresses 0.2, 0.5 and 1.0 the table holds 20 hidden
     * frames, then 30, then 50, 100 in all.
     */
    private void keyNodeListToFrameNodeList(List<KeyNode> keyNodeList){
        if (keyNodeList.size() == 0){
            return;
        }

        List<AnimationNode> animationNodeList = new ArrayList<AnimationNode>();
        AnimationNode lastAnimationNode = null;
        // Each node is made with the current parent and original sizes and given the previous
        // node, whose values fill any empty field; the first key has no previous node and falls
        // back to defaults.
        for (KeyNode keyNode : keyNodeList){
            AnimationNode animationNode = new AnimationNode(
                    this.parentWidth, this.parentHeight, this.originalWidth, this.originalHeight);
            keyNode.toAnimationNode(animationNode, lastAnimationNode);
            animationNodeList.add(animationNode);
            if (imageName.equals("guide_img_book")){
                Log.e("animationNodeList","animationNode.right = "+animationNode.right);
            }

            lastAnimationNode = animationNode;
        }

        if (animationNodeList.size() == 0){
            return;
        }

        AnimationNode sectionStartAnimationNode = null;
        AnimationNode sectionEndAnimationNode = null;
        for (AnimationNode animationNode : animationNodeList){

            if (sectionStartAnimationNode == null){
                sectionStartAnimationNode = animationNode;
                sectionEndAnimationNode = animationNode;
                // Frames before the first key stay default FrameNodes, which are hidden; the count
                // is truncated, so progress 0.255 with 100 frames gives 25.
                if (animationNode.progress != 0){
                    int sequence = (int)(frameCount * animationNode.progress);
                    for (int i=0; i<sequence; i++){
                        FrameNode frameNode  = new FrameNode();
                        frameNodeList.add(frameNode);
                    }

                }
                // The first key adds no frame of its own; its values show only as the start of the
                // next section.
                originalFrameNode = new FrameNode(animationNode.parentWidth,animationNode.parentHeight,animationNode.isHidden,animationNode.width,animationNode.height,animationNode.left,animationNode.top,animationNode.right,animationNode.bottom,animationNode.alpha);
                Log.i("xxx","" + animationNodeList.size() + " ===keyNodeList111===   "+animationNode.progress);
            }else{
                // Each later key closes a section that starts at the previous key.
                sectionStartAnimationNode = sectionEndAnimationNode;
                sectionEndAnimationNode = animationNode;

                int startSequence = (int)(frameCount * sectionStartAnimationNode.progress);
                int endSequence = (int)(frameCount * sectionEndAnimationNode.progress);
                Log.i("xxx",animationNodeList.size() + sectionStartAnimationNode.progress + " ===keyNodeList222===   "+animationNode.progress);

                // Frame numbers are truncated before subtracting; if this key's frame is not past
                // the previous key's, the count is zero or negative and the section adds no
                // frames.
                int animationFrameCount = endSequence - startSequence;
                for (int i=0; i<animationFrameCount; i++){
                    FrameNode frameNode = new FrameNode();
                    frameNode.parentWidth = sectionStartAnimationNode.parentWidth;
                    frameNode.parentHeight = sectionStartAnimationNode.parentHeight;
                    // The whole section takes the start key's visibility, so a key's exist value
                    // governs the frames after it, up to the next key.
                    frameNode.isHidden = sectionStartAnimationNode.isHidden;
                    // Each value moves by (end - start) / count per frame and frame i gets i+1
                    // steps, so the section's last frame lands on the end key, up to float
                    // rounding. Example: 15 frames, left 100 to 400, step 20, giving 120, 140 and
                    // so on up to 400. If the values are equal, or the end key's mutation flag
                    // marks a jump, the start value holds for the whole section and the value
                    // jumps when the next section begins.
                    if (sectionStartAnimationNode.width == sectionEndAnimationNode.width || sectionEndAnimationNode.widthMutation){
                        frameNode.width = sectionStartAnimationNode.width;
                    }else{
                        frameNode.width = sectionStartAnimationNode.width + (sectionEndAnimationNode.width - sectionStartAnimationNode.width) / animationFrameCount * (i + 1);
                    }
                    if (sectionStartAnimationNode.height == sectionEndAnimationNode.height || sectionEndAnimationNode.heightMutation){
                        frameNode.height = sectionStartAnimationNode.height;
                    }else{
                        frameNode.height = sectionStartAnimationNode.height + (sectionEndAnimationNode.height - sectionStartAnimationNode.height) / animationFrameCount * (i + 1);
                    }

                    if (sectionStartAnimationNode.left == sectionEndAnimationNode.left || sectionEndAnimationNode.leftMutation){
                        frameNode.left = sectionStartAnimationNode.left;
                    }else{
                        frameNode.left = sectionStartAnimationNode.left + (sectionEndAnimationNode.left - sectionStartAnimationNode.left) / animationFrameCount * (i + 1);
                    }
                    if (sectionStartAnimationNode.top == sectionEndAnimationNode.top || sectionEndAnimationNode.topMutation){
                        frameNode.top = sectionStartAnimationNode.top;
                    }else{
                        frameNode.top = sectionStartAnimationNode.top + (sectionEndAnimationNode.top - sectionStartAnimationNode.top) / animationFrameCount * (i + 1);
                    }

                    // Right holds on the end key's leftMutation flag and bottom on its topMutation
                    // flag, the flags set from the horizontal and vertical fields.
                    if (sectionStartAnimationNode.right == sectionEndAnimationNode.right || sectionEndAnimationNode.leftMutation){
                        frameNode.right = sectionStartAnimationNode.right;
                    }else{
                        frameNode.right = sectionStartAnimationNode.right + (sectionEndAnimationNode.right - sectionStartAnimationNode.right) / animationFrameCount * (i + 1);
                    }
                    if (sectionStartAnimationNode.bottom == sectionEndAnimationNode.bottom || sectionEndAnimationNode.topMutation){
                        frameNode.bottom = sectionStartAnimationNode.bottom;
                    }else{
                        // Bottom is derived from this frame's already interpolated top and height
                        // instead of being interpolated itself, which is why top and height are
                        // set first.
                        frameNode.bottom = frameNode.parentHeight - frameNode.top - frameNode.height;
                    }

                    if (sectionStartAnimationNode.alpha == sectionEndAnimationNode.alpha || sectionEndAnimationNode.alphaMutation){
                        frameNode.alpha = sectionStartAnimationNode.alpha;
                    }else{
                        frameNode.alpha = sectionStartAnimationNode.alpha + (sectionEndAnimationNode.alpha - sectionStartAnimationNode.alpha) / animationFrameCount * (i + 1);
                    }

                    frameNodeList.add(frameNode);
                }
            }
        }

        if (frameNodeList.size() == 0){
            return;
        }
        // Frame 0 starts the list; then each key with progress above 0 and below 0.5 adds the
        // frame at its progress, and the first key at or past 0.5 adds the halfway frame and
        // stops. Indices are clamped to the last frame. Example: frameCount 100 and progresses 0,
        // 0.3, 0.8 give frames 0, 30 and 50.
        startNodeList.add(frameNodeList.get(0));
        for (int i=0;i<animationNodeList.size();i++){
            AnimationNode animationNode = animationNodeList.get(i);
            if (animationNode.progress> 0){
                if (animationNode.progress <0.5){
                    startNodeList.add(frameNodeList.get(Math.min((int) (frameCount*animationNode.progress), frameNodeList.size() - 1)));
                }else{
                    startNodeList.add(frameNodeList.get(Math.min((int) (frameCount*0.5), frameNodeList.size() - 1)));
                    break;
                }
            }
        }

        Log.i("333","xxx-- "+ startNodeList.size()+"     "+imageName);
    }

    /**
     * One keyframe as text, straight from the data; fields are parsed only in toAnimationNode, and
     * for most fields an empty value means take it from the previous key.
     */
    class KeyNode {
        String exist = "0";
        String progress = "0";
        String width = "";
        String height = "";
        String horizontal = "";
        String vertical = "";
        String alpha = "1";

        KeyNode(AnimationListBean.KeyBean keyBean){
            this.exist = keyBean.exist;
            this.progress = keyBean.progress;
            this.width = keyBean.width;
            this.height = keyBean.height;
            this.horizontal = keyBean.horizontal;
            this.vertical = keyBean.vertical;
            this.alpha = keyBean.alpha;
        }

        KeyNode(String exist, String progress, String width, String height, String horizontal, String vertical, String alpha){
            this.exist = exist;
            this.progress = progress;
            this.width = width;
            this.height = height;
            this.horizontal = horizontal;
            this.vertical = vertical;
            this.alpha = alpha;
        }

        /**
         * Unit suffixes pick the reference: w is the parent width, h the parent height, and a
         * trailing b marks a jump instead of a glide. Width and height are parsed before position
         * because right, centre and bottom anchoring need the size. Malformed numbers throw
         * NumberFormatException.
         */
        public void toAnimationNode(AnimationNode animationNode, AnimationNode lastAnimationNode){
            // exist
            if(exist.length() != 0 && !exist.equals("0")){
                animationNode.isHidden = false;
            }else{
                animationNode.isHidden = true;
            }

            // progress
            if (progress.length() > 0){
                animationNode.progress = Float.parseFloat(progress);
            }else{
                animationNode.progress = 0.0f;
            }

            // alpha
            if (alpha.length() > 0){
                if (alpha.endsWith("b")){
                    animationNode.alpha = Float.parseFloat(alpha.substring(0, alpha.length()-1));
                    animationNode.alphaMutation = true;
                }else{
                    animationNode.alpha = Float.parseFloat(alpha);
                }
            }else{
                if (lastAnimationNode == null){
                    animationNode.alpha = 1.0f;
                }else{
                    animationNode.alpha = lastAnimationNode.alpha;
                }
            }

            // left, top, width, height
            if (width.length() > 0 && height.length() > 0){
                float mWidth ;
                float mHeight ;

                // The suffix checks cannot clash: "0.5wb" ends with b, not w, so it falls to the
                // second branch.
                if (width.endsWith("w")) {
                    mWidth = Float.parseFloat(width.substring(0, width.length() - 1));
                    animationNode.setWidth(animationNode.parentWidth * mWidth,false);
                    animationNode.widthMutation = false;
                }else if (width.endsWith("wb")){
                    mWidth = Float.parseFloat(width.substring(0, width.length() - 2));
                    animationNode.setWidth(animationNode.parentWidth * mWidth,false);
                    animationNode.widthMutation = true;
                }

                if (height.endsWith("w")) {
                    mHeight = Float.parseFloat(height.substring(0, height.length() - 1));
                    animationNode.setHeight(animationNode.parentWidth * mHeight,false);
                    animationNode.heightMutation = false;
                }else if (height.endsWith("wb")){
                    mHeight = Float.parseFloat(height.substring(0, height.length() - 2));
                    animationNode.setHeight(animationNode.parentWidth * mHeight,false);
                    animationNode.heightMutation = true;
                }else if (height.endsWith("h")){
                    mHeight = Float.parseFloat(height.substring(0, height.length() - 1));
                    animationNode.setHeight(animationNode.parentHeight * mHeight,false);
                    animationNode.heightMutation = false;
                }else if (height.endsWith("hb")){
                    mHeight = Float.parseFloat(height.substring(0, height.length() - 2));
                    animationNode.setHeight(animationNode.parentHeight * mHeight,false);
                    animationNode.heightMutation = true;
                }
            }else if(width.length() > 0 && height.length() == 0){
                float mWidth ;
                if (width.endsWith("w")) {
                    mWidth = Float.parseFloat(width.substring(0, width.length() - 1));
                    animationNode.setWidth(animationNode.parentWidth * mWidth,true);
                    animationNode.widthMutation = false;
                }else if (width.endsWith("wb")){
                    mWidth = Float.parseFloat(width.substring(0, width.length() - 2));
                    animationNode.setWidth(animationNode.parentWidth * mWidth,true);
                    animationNode.widthMutation = true;
                }
            }else if(width.length() == 0 && height.length() > 0){
                float mHeight;
                if (height.endsWith("w")) {
                    mHeight = Float.parseFloat(height.substring(0, height.length() - 1));
                    animationNode.setHeight(animationNode.parentWidth * mHeight,true);
                    animationNode.heightMutation = false;
                }else if (height.endsWith("wb")){

                    mHeight = Float.parseFloat(height.substring(0, height.length() - 2));
                    animationNode.setHeight(animationNode.parentWidth * mHeight,true);
                    animationNode.heightMutation = true;

                }else if (height.endsWith("h")){
                    mHeight = Float.parseFloat(height.substring(0, height.length() - 1));
                    animationNode.setHeight(animationNode.parentHeight * mHeight,true);
                    animationNode.heightMutation = false;
                }else if (height.endsWith("hb")){
                    mHeight = Float.parseFloat(height.substring(0, height.length() - 2));
                    animationNode.setHeight(animationNode.parentHeight * mHeight,true);
                    animationNode.heightMutation = true;
                }
            }else{
                // Neither dimension given: size and its jump flags are inherited, or 0 on the
                // first key.
                if (lastAnimationNode == null){
                    animationNode.width = 0.0f;
                    animationNode.widthMutation = false;
                    animationNode.height = 0.0f;
                    animationNode.heightMutation = false;
                }else{
                    animationNode.width = lastAnimationNode.width;
                    animationNode.widthMutation = lastAnimationNode.widthMutation;
                    animationNode.height = lastAnimationNode.height;
                    animationNode.heightMutation = lastAnimationNode.heightMutation;
                }
            }

            float tmpX ;

            // Horizontal takes wL for the left edge, wR for the right edge and wC for the centre,
            // all as fractions of the parent width, with a b suffix for a jump.
            if(horizontal.length() > 0) {
                if (horizontal.endsWith("wL")) {
                    tmpX = Float.parseFloat(horizontal.substring(0, horizontal.length() - 2));
                    animationNode.setLeft(animationNode.parentWidth * tmpX);
                    animationNode.leftMutation = false;
                } else if (horizontal.endsWith("wR")) {
                    tmpX = Float.parseFloat(horizontal.substring(0, horizontal.length() - 2));
                    animationNode.setRight(animationNode.parentWidth * tmpX);
                    animationNode.leftMutation = false;
                } else if (horizontal.endsWith("wC")) {
                    tmpX = Float.parseFloat(horizontal.substring(0, horizontal.length() - 2));
                    animationNode.setCenterX(animationNode.parentWidth * tmpX);
                    animationNode.leftMutation = false;
                } else if (horizontal.endsWith("wLb")) {
                    tmpX = Float.parseFloat(horizontal.substring(0, horizontal.length() - 3));
                    animationNode.setLeft(animationNode.parentWidth * tmpX);
                    animationNode.leftMutation = true;
                } else if (horizontal.endsWith("wRb")) {
                    tmpX = Float.parseFloat(horizontal.substring(0, horizontal.length() - 3));
                    animationNode.setRight(animationNode.parentWidth * tmpX);
                    animationNode.leftMutation = true;
                } else if (horizontal.endsWith("wCb")) {
                    tmpX = Float.parseFloat(horizontal.substring(0, horizontal.length() - 3));
                    animationNode.setCenterX(animationNode.parentWidth * tmpX);
                    animationNode.leftMutation = true;
                }
            }else {
                // Empty position inherits the previous left and its jump flag even if the width
                // just changed, so the image keeps its left edge rather than its right edge or
                // centre.
                if (lastAnimationNode == null) {
                    animationNode.left = 0.0f;
                    animationNode.leftMutation = false;
                } else {
                    animationNode.left = lastAnimationNode.left;
                    animationNode.leftMutation = lastAnimationNode.leftMutation;
                }
            }


            float tmpY ;
            // Vertical anchors are T for top, C for centre and B for bottom, each with w or h to
            // choose the parent dimension, and b for a jump.
            if(vertical.length() > 0) {
                if (vertical.endsWith("wT")) {
                    tmpY = Float.parseFloat(vertical.substring(0, vertical.length() - 2));
                    animationNode.setTop(animationNode.parentWidth * tmpY);
                    animationNode.topMutation = false;
                } else if (vertical.endsWith("hT")) {
                    tmpY = Float.parseFloat(vertical.substring(0, vertical.length() - 2));
                    animationNode.setTop(animationNode.parentHeight * tmpY);
                    animationNode.topMutation = false;
                } else if (vertical.endsWith("wC")) {
                    tmpY = Float.parseFloat(vertical.substring(0, vertical.length() - 2));
                    animationNode.setCenterY(animationNode.parentWidth * tmpY);
                    animationNode.topMutation = false;
                } else if (vertical.endsWith("hC")) {
                    tmpY = Float.parseFloat(vertical.substring(0, vertical.length() - 2));
                    animationNode.setCenterY(animationNode.parentHeight * tmpY);
                    animationNode.topMutation = false;
                } else if (vertical.endsWith("wB")) {
                    tmpY = Float.parseFloat(vertical.substring(0, vertical.length() - 2));
                    animationNode.setBottom(-animationNode.parentWidth * tmpY);
                    animationNode.topMutation = false;
                } else if (vertical.endsWith("hB")) {
                    tmpY = Float.parseFloat(vertical.substring(0, vertical.length() - 2));
                    animationNode.setBottom(-animationNode.parentHeight * tmpY);
                    animationNode.topMutation = false;
                } else if (vertical.endsWith("wTb")) {
                    tmpY = Float.parseFloat(vertical.substring(0, vertical.length() - 3));
                    animationNode.setTop(animationNode.parentWidth * tmpY);
                    animationNode.topMutation = true;
                } else if (vertical.endsWith("hTb")) {
                    tmpY = Float.parseFloat(vertical.substring(0, vertical.length() - 3));
                    animationNode.setTop(animationNode.parentHeight * tmpY);
                    animationNode.topMutation = true;
                } else if (vertical.endsWith("wCb")) {
                    tmpY = Float.parseFloat(vertical.substring(0, vertical.length() - 3));
                    animationNode.setCenterY(animationNode.parentWidth * tmpY);
                    animationNode.topMutation = true;
                } else if (vertical.endsWith("hCb")) {
                    tmpY = Float.parseFloat(vertical.substring(0, vertical.length() - 3));
                    animationNode.setCenterY(animationNode.parentHeight * tmpY);
                    animationNode.topMutation = true;
                } else if (vertical.endsWith("wBb")) {
                    tmpY = Float.parseFloat(vertical.substring(0, vertical.length() - 3));
                    animationNode.setBottom(-animationNode.parentWidth * tmpY);
                    animationNode.topMutation = true;
                } else if (vertical.endsWith("hBb")) {
                    tmpY = Float.parseFloat(vertical.substring(0, vertical.length() - 3));
                    animationNode.setBottom(-animationNode.parentHeight * tmpY);
                    animationNode.topMutation = true;
                }
            }else{
                if (lastAnimationNode == null){
                    animationNode.top = 0.0f;
                    animationNode.topMutation = false;
                }else{
                    animationNode.top = lastAnimationNode.top;
                    animationNode.topMutation = lastAnimationNode.topMutation;
                }
            }

            // Whichever edge was anchored, right and bottom are rewritten here as gaps to the
            // parent's right and bottom edges, the form that interpolation and update rely on.
            animationNode.updateBottomAndRight();
        }
    }

    /**
     * A keyframe resolved to pixels: top-left position, size, derived right and bottom gaps, and
     * per-property flags saying whether the change into this key is a jump.
     */
    public class AnimationNode {
        float parentWidth = 0.0f;
        float parentHeight = 0.0f;
        float originalWidth = 1.0f;
        float originalHeight = 1.0f;

        float progress = 0.0f;
        float width = 0.0f;
        boolean widthMutation = false;
        float height = 0.0f;
        boolean heightMutation = false;
        float top = 0.0f;
        boolean topMutation = false;
        float bottom = 0.0f;
        float left = 0.0f;
        boolean leftMutation = false;
        public float right = 0.0f;
        private float centerX = 0.0f;
        private float centerY = 0.0f;

        float alpha = 1.0f;
        boolean alphaMutation = false;
        boolean isHidden = true;

        AnimationNode(float parentWidth, float parentHeight, float originalWidth, float originalHeight){
            this.parentWidth = parentWidth;
            this.parentHeight = parentHeight;
            this.originalWidth = originalWidth;
            this.originalHeight = originalHeight;
        }

        public void setOriginalWidth(float originalWidth, float originalHeight){
            this.originalWidth = originalWidth;
            this.originalHeight = originalHeight;
        }

        /**
         * With isChangeHeight, height follows the image ratio originalHeight / originalWidth; an
         * originalWidth of 0 makes it infinite or NaN.
         */
        public void setWidth(float width, boolean isChangeHeight){
            this.width = width;

            if (isChangeHeight){
                this.height = originalHeight * this.width / originalWidth;
            }
        }

        /**
         * Mirror of setWidth: with isChangeWidth, width follows the image ratio.
         */
        public void setHeight(float height, boolean isChangeWidth){
            this.height = height;

            if (isChangeWidth){
                this.width = originalWidth * this.height / originalHeight;
            }
        }

        public void setTop(float top){
            this.top = top;
        }

        public void setLeft(float left){
            this.left = left;
        }

        /**
         * Takes the bottom offset as given and sets top from it and the current height, so height
         * must already be set.
         */
        public void setBottom(float bottom){
            this.bottom = bottom;
            this.top = parentHeight - this.bottom - this.height;
        }

        /**
         * Sets left so that the right edge sits at parentWidth + right; depends on the current
         * width.
         */
        public void setRight(float right){
            this.right = right;
            this.left = parentWidth + this.right - this.width;
        }

        /**
         * Centre is an offset from the parent's middle; left is placed so the image's centre sits
         * there.
         */
        public void setCenterX(float centerX){
            this.centerX = centerX;
            this.left = parentWidth / 2 + this.centerX - this.width / 2;
        }

        public void setCenterY(float centerY){
            this.centerY = centerY;
            this.top = parentHeight / 2 + this.centerY - this.height / 2;
        }

        public void setAlpha(float alpha){
            this.alpha = alpha;
        }

        public void setHidden(boolean isHidden){
            this.isHidden = isHidden;
        }

        /**
         * Converts to gaps from the parent's edges, positive when the image is inside and negative
         * when it overflows. Example: parent width 1080, left 900, width 300 gives right -120.
         */
        public void updateBottomAndRight(){
            this.bottom = parentHeight - this.top - this.height;
            this.right = parentWidth - this.left - this.width;
        }

    }

    /**
     * The fully resolved state of one frame, read by update.
     */
    public class FrameNode {
        public float parentWidth = 0.0f;
        public float parentHeight = 0.0f;
        public boolean isHidden = true;
        public float width = 0.0f;
        public float height = 0.0f;
        public float left = 0.0f;
        public float top = 0.0f;
        public float right = 0.0f;
        public float bottom = 0.0f;
        public float alpha = 1.0f;

        /**
         * Defaults describe a hidden frame, which the padding before the first key relies on.
         */
        FrameNode(){}

        FrameNode(float parentWidth, float parentHeight, boolean isHidden, float width, float height, float left, float top, float right, float bottom, float alpha){
            this.parentWidth = parentWidth;
            this.parentHeight = parentHeight;
            this.isHidden = isHidden;
            this.width = width;
            this.height = height;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.alpha = alpha;
        }

        @Override
        public String toString() {
            return "isHidden ="+isHidden+" left = "+left+" top = "+top+" right = "+right+" bottom = "+bottom+" alpha = "+alpha;
        }
    }

    /**
     * Returns only the drawable name, not any frame state.
     */
    @Override
    public String toString() {
        return imageName;
    }
}
