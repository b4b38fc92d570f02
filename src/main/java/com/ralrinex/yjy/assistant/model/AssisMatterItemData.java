/*
 * Holds the image and text views of one schedule row; its field names match the view ids that
 * DateMattersAdapter looks up.
 */
package com.ralrinex.yjy.assistant.model;

import android.widget.ImageView;
import android.widget.TextView;

public class AssisMatterItemData {

	//日程类型
    public ImageView img_date_matter_colorsign;
    
    public TextView tv_assis_date_start;
    public TextView tv_assis_date_end;
    public TextView tv_assis_date_mattername;
    public TextView tv_assis_matter_eventtype;

    public ImageView iv_assis_matter_eventtype;
    public TextView tv_assis_matter_append;
    public ImageView iv_assist_date_clock;
}
