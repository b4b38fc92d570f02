/*
 * Holds a list of animation images, each naming a drawable resource and carrying a list of key
 * node records. caculateImagesOriginalSize walks every image and fills its original width and
 * height as strings by decoding only the image bounds. All size and key fields are strings that
 * default to empty.
 */
package com.ralrinex.yjy.home.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AnimationListBean {
    public List<AnimationBean> objectList = new ArrayList<AnimationBean>();
    /**
     * Every imageName must name a drawable in the given context's package.
     */
    public void caculateImagesOriginalSize(Context context) {
        for (AnimationBean image : objectList) {
            image.caculateOriginalSize(context);
        }
    }
    public class AnimationBean {
        public String imageName = "";
        String originalWidth = "";
        String originalHeight = "";
        public List<KeyBean> keyNodeList = new ArrayList<KeyBean>();
        void caculateOriginalSize(Context context) {
            // An unknown name yields id 0, and openRawResource then throws
            // Resources.NotFoundException, which this method does not catch.
            int id = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the bounds are read into options, so no pixel memory is allocated.
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            InputStream inputStream = context.getResources().openRawResource(id);
            try {
                BitmapFactory.decodeStream(inputStream, null, options);
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
            // When decoding fails, outWidth and outHeight are -1, so "-1" is stored.
            originalWidth = "" + options.outWidth;
            originalHeight = "" + options.outHeight;
        }
    }

    //keyNodeList Node
    public class KeyBean{
        String exist = "";
        String progress = "";
        String width = "";
        String height = "";
        String horizontal = "";
        String vertical = "";
        String alpha = "";

        /**
         * Lists every field by name for logging.
         */
        @Override
        public String toString() {
            return "exist =" + exist + " progress = " + progress +" width = " + width +
                    " height = " + height + " horizontal = " + horizontal + " vertical = " + vertical + " alpha = " + alpha;
        }
    }
}
