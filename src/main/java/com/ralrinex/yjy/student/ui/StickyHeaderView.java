/*
 * A RecyclerView holder for a header row with one text view. It looks the view up once in the
 * constructor, and setText writes to that view.
 */
package com.ralrinex.yjy.student.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.ui.typeface.TextViewForLanTingHei;

public class StickyHeaderView extends RecyclerView.ViewHolder
{
    private TextViewForLanTingHei tv_header;

    public StickyHeaderView(View itemView)
    {
        super(itemView);
        // The cast requires the inflated layout to have a TextViewForLanTingHei with id tv_header.
        tv_header = (TextViewForLanTingHei) itemView.findViewById(R.id.tv_header);
    }

    public void setText(String header)
    {
        tv_header.setText(header);
    }
}
