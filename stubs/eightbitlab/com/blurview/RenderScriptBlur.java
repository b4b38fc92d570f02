// Stand-in for the BlurView library (cannot be had here): the blur algorithm handed to BlurView. It keeps its
// settings only; the stand-in BlurView does not blur.
package eightbitlab.com.blurview;

import android.content.Context;

public class RenderScriptBlur {

    private final Context context;
    private final boolean canModifyBitmap;

    public RenderScriptBlur(Context context, boolean canModifyBitmap) {
        this.context = context.getApplicationContext();
        this.canModifyBitmap = canModifyBitmap;
    }
}
