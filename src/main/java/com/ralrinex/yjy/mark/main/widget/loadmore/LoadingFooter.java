/*
 * Footer for a paged list showing one of four states: hidden, loading with a progress image, end
 * of data, or network error. setState skips a repeated state, so views change only on a state
 * change, and showView decides whether a non-Normal state becomes visible. A footer built with
 * type 0 shows the bottom view; any other type hides it.
 */
package com.ralrinex.yjy.mark.main.widget.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinex.yjy.R;

public class LoadingFooter extends RelativeLayout {
    protected State mState = State.Normal;

    private ImageView mLoadingProgress;
    private TextView mLoadingText;
    /**
     * Set only by the two-argument constructor; footers made through the AttributeSet constructors
     * keep 0, so they show the bottom view.
     */
    private int type;

    public enum State {
        Normal,

        TheEnd,
        Loading,
        NetWorkError
    }

    public LoadingFooter(Context context, int type) {
        super(context);
        this.type = type;
        init(context);
    }

    public LoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context){
        inflate(context, R.layout.common_loadmore_footer, this);
        if(type == 0){
            findViewById(R.id.bottom).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.bottom).setVisibility(View.GONE);
        }

        mLoadingProgress = (ImageView)findViewById(R.id.progress);
        mLoadingText = (TextView)findViewById(R.id.no_more_textView);
        setOnClickListener(null);
        // mState already starts at Normal, so this call returns at once; the setVisibility below
        // is what hides the footer.
        setState(State.Normal, true);
        setVisibility(View.GONE);
    }

    public State getState() {
        return mState;
    }

    public void setState(State status) {
        setState(status, true);
    }

    public void setState(State status, boolean showView)
    {
        // Same-state calls return early, so setState(Loading, false) followed by setState(Loading,
        // true) leaves the footer hidden.
        if (mState == status) {
            return;
        }
        mState = status;

        switch (status) {
            case Normal:
                setOnClickListener(null);
                setVisibility(View.GONE);
                break;

            case Loading:
                setOnClickListener(null);
                setVisibility(showView ? View.VISIBLE : View.GONE);

                mLoadingProgress.setVisibility(View.VISIBLE);
                mLoadingText.setText(R.string.list_footer_loading);
                break;

            case TheEnd:
                setOnClickListener(null);
                mLoadingProgress.setVisibility(View.GONE);
                mLoadingText.setText(R.string.list_footer_end);
                setVisibility(showView ? View.VISIBLE : View.GONE);
                break;
            // Unlike the other cases, the click listener is left as it is, so one set by a caller
            // stays active while the error shows.
            case NetWorkError:
                mLoadingProgress.setVisibility(View.GONE);
                mLoadingText.setText(R.string.list_footer_network_error);
                setVisibility(showView ? View.VISIBLE : View.GONE);
                break;

            default:
                break;
        }
    }
}
