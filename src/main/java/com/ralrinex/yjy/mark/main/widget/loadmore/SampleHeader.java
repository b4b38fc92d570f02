/*
 * Inflates the list header layout into itself and shows or hides its toggle according to the
 * constructor flag.
 */
package com.ralrinex.yjy.mark.main.widget.loadmore;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralrinex.yjy.R;

/**
 * 列表头：右侧"只看未阅"开关
 */
public class SampleHeader extends RelativeLayout {

    /**
     * @param showCheck 是否显示开关
     */
    public SampleHeader(Context context, boolean showCheck) {
        super(context);
        // Inflating with this as root attaches the layout's views directly to this header.
        inflate(context, R.layout.sample_header, this);
        findViewById(R.id.tb_check).setVisibility(showCheck ? View.VISIBLE : View.GONE);
    }
}
