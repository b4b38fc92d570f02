/*
 * A RelativeLayout that inflates the publish-success layout, shows an optional work name, and
 * starts animating a round progress bar on a background thread as soon as it is constructed. Each
 * step posts its value to a Handler. Once the value passes 100, the Handler asks the hosting
 * LayoutWorkActivity to dismiss the success popup. Every constructor routes through initView, so
 * the context must be that activity.
 */
package com.ralrinex.yjy.classes.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.controler.homework.LayoutWorkActivity;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.main.widget.RoundProgressBar;

public class pubLishSuccessView extends RelativeLayout {

    private RoundProgressBar round_bar_anim;
    private LinearLayout ll_publish_content;
    private View view_background;
    private TextView tv_publish_work_name;
    private LayoutWorkActivity activity;


    public pubLishSuccessView(Context context) {
        super(context);
        initView(context);
    }

    public pubLishSuccessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public pubLishSuccessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    /**
     * Written only by the worker thread; the Handler reads the copy carried in msg.what instead of
     * this field.
     */
    private int progress = 0;
    private void initView(Context context){
        // Throws ClassCastException if the view is created with any context other than
        // LayoutWorkActivity.
        activity = (LayoutWorkActivity) context;
        View view = View.inflate(context, R.layout.pop_publish_success, this);

        round_bar_anim = (RoundProgressBar) view.findViewById(R.id.round_bar_anim);
        tv_publish_work_name = (TextView) view.findViewById(R.id.tv_publish_work_name);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Progress steps 3, 6, ... 99, then 102. That is 34 iterations about 100 ms apart,
                // roughly 3.4 s, and the loop ends after the 102 step is sent.
                while (progress<=100){
                   progress=progress+3;
                    System.out.println(progress);
                    round_bar_anim.setProgress(progress);
                round_bar_anim.setProgress(progress);
                    round_bar_anim.setProgress(progress);
                    round_bar_anim.setProgress(progress);
                    round_bar_anim.setProgress(progress);
                    Message message = new Message();
                    // The message carries the progress value so the main thread can decide when to
                    // dismiss without reading the shared field.
                    message.what=progress;
                    handler.sendMessage(message);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }
    /**
     * A Handler built without a Looper binds to the thread that constructs the view, so
     * handleMessage runs there, normally the UI thread.
     */
    Handler handler=new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
                // Of the values 3 through 102, only the final 102 passes this check, so
                // dismissSuccessPop is called once.
                if(msg.what>100){
                    activity.dismissSuccessPop();
                }

        };
    };

    public void setWorkName(String work_name){
        // When UtilMethod.isNull reports the name as null, the TextView keeps the text the layout
        // gave it.
        if(!UtilMethod.isNull(work_name)){
            tv_publish_work_name.setText(work_name);
        }
    }

}
