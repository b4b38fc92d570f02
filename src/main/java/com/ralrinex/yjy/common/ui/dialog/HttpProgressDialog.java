/*
 * A centered dialog that plays a frame animation on the refbar image and is not closed by outside
 * taps. A static field points to the instance that started most recently and is cleared when that
 * same instance stops. A window focus change starts the animation only while some instance is
 * being tracked.
 */
package com.ralrinex.yjy.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;

import com.ralrinex.yjy.R;

public class HttpProgressDialog extends Dialog{
    /**
     * Only the one-argument constructor sets this; the themed constructor used by createDialog
     * leaves it null.
     */
    private Context context=null;
    public static HttpProgressDialog customProgressDialog=null;

    public HttpProgressDialog(Context context){
        super(context);
        this.context = context;
    }

    public HttpProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static HttpProgressDialog createDialog(Context context){
        HttpProgressDialog dialog = new HttpProgressDialog(context,R.style.CustomProgressDialog);
        dialog.setContentView(R.layout.http_progress_dialog);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.setCanceledOnTouchOutside(false);
        
        return dialog;
    }
    
    @Override
    protected void onStart(){
        super.onStart();
        customProgressDialog = this;
    }

    @Override
    protected void onStop(){
        super.onStop();
        // The identity check means that stopping an older dialog does not clear a newer one that
        // started after it.
        if (customProgressDialog == this){
            customProgressDialog = null;
        }
    }

    public void onWindowFocusChanged(boolean hasFocus){
        
        if (customProgressDialog == null){
            return;
        }
        
        ImageView imageView = (ImageView) this.findViewById(R.id.refbar);
        // The refbar background in the layout must be an AnimationDrawable, or this cast throws;
        // the animation is started here, on focus change, once the window is showing.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();
    }
}
