/*
 * Notice bar with close, free-play and buy-now controls; each tap is forwarded to one optional
 * listener. It also shows a trial-play counter. The view starts hidden, so the caller must make it
 * visible. updateUI sets the counter text and enables or disables free play according to the play
 * status.
 */
package com.ralrinex.yjy.mark.work.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinex.yjy.R;


public class VipVideoNoticeView extends RelativeLayout implements View.OnClickListener {

    private ImageView mIVNoticeClose;
    private ImageView mIVFreePlay;
    private TextView  mTVFreeTimes;
    private TextView  mTVBuyNow;

    private OnNoticeClickListener mClickListener;

    public VipVideoNoticeView(Context context) {
        super(context);
        initViews(context);
    }

    public VipVideoNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public VipVideoNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        View.inflate(context, R.layout.vip_video_notice_view, this);
        // Starts GONE; nothing in this class makes it visible again.
        setVisibility(View.GONE);
        mIVNoticeClose = (ImageView) findViewById(R.id.iv_notice_close);
        mIVFreePlay = (ImageView) findViewById(R.id.iv_free_play);
        mTVFreeTimes = (TextView) findViewById(R.id.tv_free_times);
        mTVBuyNow = (TextView) findViewById(R.id.tv_buy_now);

        mIVNoticeClose.setOnClickListener(this);
        mIVFreePlay.setOnClickListener(this);
        mTVBuyNow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap is dropped when no listener is set.
        switch (v.getId()) {
            case R.id.iv_notice_close:
                if (mClickListener != null) {
                    mClickListener.onBtnCloseClick(v);
                }
                break;
            case R.id.iv_free_play:
                if (mClickListener != null) {
                    mClickListener.onBtnFreePlayClick(v);
                }
                break;
            case R.id.tv_buy_now:
                if (mClickListener != null) {
                    mClickListener.onBtnBuyNowClick(v);
                }
                break;
        }
    }

    /**
     * Status 0 shows total/total and disables free play; 1 or 2 shows trial/total and enables it,
     * e.g. trial 2 of 3 gives "(2/3)". Any other status leaves the text and button unchanged.
     */
    public void  updateUI (int playStatus, int totalCount, int trialCount) {
        if (playStatus == 0) {
            mTVFreeTimes.setText("(" + totalCount + "/" + totalCount + ")");
            mIVFreePlay.setEnabled(false);
        } else if (playStatus == 1 || playStatus == 2) {
            mTVFreeTimes.setText("(" + trialCount + "/" + totalCount + ")");
            mIVFreePlay.setEnabled(true);
        }
    }

    /**
     * Only one listener is held, so a new one replaces the old.
     */
    public void setOnNoticeClickListener (OnNoticeClickListener listener) {
        mClickListener = listener;
    }

    public interface OnNoticeClickListener {
        void onBtnCloseClick (View v);
        void onBtnFreePlayClick (View v);
        void onBtnBuyNowClick(View v);
    }

}
