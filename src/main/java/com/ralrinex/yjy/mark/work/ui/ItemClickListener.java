package com.ralrinex.yjy.mark.work.ui;

import com.ralrinex.yjy.mark.work.ui.viewholder.HeadListHolder;
import com.ralrinex.yjy.mark.work.widget.AudioRecoderButton;

public interface ItemClickListener {
    /**
     * 普通点击事件
     *
     * @param holder
     * @param position
     */
    void onItemClick(HeadListHolder holder, int position);

    /**
     * 长按事件
     *
     * @param holder
     * @param btn
     * @param position 该方法用于长按期间，执行录音相关操作，即按住录音，松手停止录音
     */
    void onItemLongClick(HeadListHolder holder, AudioRecoderButton btn, int position);
}
