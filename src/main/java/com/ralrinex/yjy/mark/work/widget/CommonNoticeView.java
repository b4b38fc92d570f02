/*
 * Shows a placeholder panel for empty states: a hint image scaled to about 65% of the screen
 * width, plus an optional button that asks a reload listener to retry in the NONET and NODATA
 * states. The constructor inflates the layout and wires the button. setType or setHintImg stores
 * the state and runs setImageViewWH, which sizes the image and shows, sizes or hides the button.
 * On the first layout pass the image group is pushed down by 13% of the view's height, unless
 * setViewHeight(int, int) has already placed it. A type must be set before the button can be
 * tapped, because the click handler switches on mType.
 */
package com.ralrinex.yjy.mark.work.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.util.sys.UtilMethod;

public class CommonNoticeView extends RelativeLayout {

    private Context mContext;

    private SimpleDraweeView mIvInfo;
    private ImageView mIvBtn;

    private RelativeLayout mRlParent;
    /**
     * Guards the automatic top offset in onLayout so it is added once; setViewHeight(int, int)
     * also sets it, which turns the automatic offset off.
     */
    private boolean haveSetDefaultParam;


    private Type mType;
    /**
     * Going by the code, true means the button is shown: setIsNeedBtn stores its argument here,
     * and setImageViewWH shows the button when this is true.
     */
    private boolean mNeedNotBtn = true;
    private ClickReloadListener mClickReloadListener;

    /**
     * Target image width in pixels, computed once in init from the screen width; the height is
     * derived from it in setImageViewWH.
     */
    private float mWidth;

    public interface ClickReloadListener {

        public void reloadRequest();
    }

    public void setmClickReloadListener(ClickReloadListener mClickReloadListener) {
        this.mClickReloadListener = mClickReloadListener;
    }

    public enum Type {
        NOLOGIN, NOCLASS, NONET, BLANK, NODATA
    }

    public CommonNoticeView(Context context) {
        this(context, null);
    }

    public CommonNoticeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonNoticeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The offset needs the measured height, so it waits for the first layout; the flag keeps
        // later passes from adding it again. Example: height 1000 and top margin 20 give 20 + 130
        // = 150.
        if (!haveSetDefaultParam) {
            haveSetDefaultParam = true;

            RelativeLayout.LayoutParams infoParams = (RelativeLayout.LayoutParams) mRlParent.getLayoutParams();
            infoParams.setMargins(0, (int) (infoParams.topMargin + getHeight() * 0.13f), 0, 0);
            mRlParent.setLayoutParams(infoParams);
        }
    }


    private void init() {
        View.inflate(mContext, R.layout.view_common_notice, this);

        mWidth = UtilMethod.getScreenWidth(mContext) / 100 * 65;
        mRlParent = (RelativeLayout) findViewById(R.id.rl_notice_parent);
        mIvInfo = (SimpleDraweeView) findViewById(R.id.iv_notice_info);
        mIvBtn = (ImageView) findViewById(R.id.iv_notice_button);
        mIvBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that isFastDoubleClick reports as too quick are ignored; only NONET and
                // NODATA call the reload listener, and the other types do nothing.
                if (!UtilMethod.isFastDoubleClick()) {
                    switch (mType) {
                        case NOLOGIN:
                            break;
                        case NOCLASS:
                            break;
                        case NONET:
                            if (mClickReloadListener != null) {
                                mClickReloadListener.reloadRequest();
                            }
                            break;
                        case BLANK:
                            break;
                        case NODATA:
                            if (mClickReloadListener != null) {
                                mClickReloadListener.reloadRequest();
                            }
                            break;
                    }
                }
            }
        });
    }


    public void setType(Type type) {
        mType = type;
        type.ordinal();
        setImageViewWH();
    }

    /**
     * The image must be set before setImageViewWH runs, because that method reads the drawable's
     * own size.
     */
    public void setHintImg(@DrawableRes int resId, Type type) {
        this.mType = type;
        mIvInfo.setImageResource(resId);
        setImageViewWH();
    }

    /**
     * Takes effect only at the next setType or setHintImg, since visibility is applied in
     * setImageViewWH.
     */
    public void setIsNeedBtn(boolean isNeedBtn) {
        this.mNeedNotBtn = isNeedBtn;
    }

    public void setViewHeight(int viewHeight) {

    }

    /**
     * A fixed top padding replaces the automatic onLayout offset. The button gets the same margin
     * only when the padding equals exactly 15dp; otherwise it gets 80dp.
     */
    public void setViewHeight(int viewHeight, int topPadding) {
        haveSetDefaultParam = true;
        RelativeLayout.LayoutParams infoParams = (RelativeLayout.LayoutParams) mRlParent.getLayoutParams();
        infoParams.setMargins(0, topPadding, 0, 0);
        mRlParent.setLayoutParams(infoParams);

        RelativeLayout.LayoutParams btnParams = (RelativeLayout.LayoutParams) mIvBtn.getLayoutParams();
        if (topPadding == UtilMethod.dp2px(mContext,15f)) {
            btnParams.setMargins(0, topPadding, 0, 0);
        } else {
            btnParams.setMargins(0, UtilMethod.dp2px(mContext,80f), 0, 0);
        }
        mIvBtn.setLayoutParams(btnParams);
    }


    /**
     * Keeps the drawable's aspect ratio at the fixed width. Example: a 400x300 drawable with
     * mWidth 650 gives a ratio of 1.625 and a height of 487.
     */
    private void setImageViewWH() {
        int[] WH = new int[2];
        mType.ordinal();
        Drawable info = mIvInfo.getDrawable();// 按所显示图片自身的宽高等比缩放
        if (info.getIntrinsicWidth() > 0) WH = new int[]{info.getIntrinsicWidth(), info.getIntrinsicHeight()};

        float scaleX = mWidth / WH[0];
        // Despite its name, this is the scaled height in pixels, not a ratio.
        float scaleY = (float) WH[1] * scaleX;
        RelativeLayout.LayoutParams infoParams = (RelativeLayout.LayoutParams) mIvInfo.getLayoutParams();
        infoParams.width = (int) mWidth;
        infoParams.height = (int) scaleY;
        mIvInfo.setLayoutParams(infoParams);

        // The button is hidden for BLANK or when the flag is false. NONET and NODATA get a 49dp
        // square button; other types keep the layout's size.
        if (mNeedNotBtn && mType != Type.BLANK) {
            mIvBtn.setVisibility(VISIBLE);

            if (mType == Type.NONET || mType == Type.NODATA) {
                RelativeLayout.LayoutParams btnParams = (RelativeLayout.LayoutParams) mIvBtn.getLayoutParams();
                btnParams.width = UtilMethod.dp2px(mContext,49f);
                btnParams.height = UtilMethod.dp2px(mContext,49f);
                mIvBtn.setLayoutParams(btnParams);
            } else {
                RelativeLayout.LayoutParams btnParams = (RelativeLayout.LayoutParams) mIvBtn.getLayoutParams();
                mIvBtn.setLayoutParams(btnParams);
            }
        } else {
            mIvBtn.setVisibility(GONE);
        }
    }
}
