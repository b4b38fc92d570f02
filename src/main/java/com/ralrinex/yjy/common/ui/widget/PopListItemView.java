/*
 * A pop-up list of term names from a HistoryTermBean, with an empty area that hides the pop-up
 * when tapped. load stores the bean and sizes that area from the item count. It then sets an
 * adapter over the bean's termItems, each row 48 dp high. The empty area gets the screen height
 * that the status bar and the list do not use.
 */
package com.ralrinex.yjy.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.model.bean.HistoryTermBean;
import com.ralrinex.yjy.common.util.sys.UtilMethod;

import java.util.ArrayList;

public class PopListItemView extends RelativeLayout implements View.OnClickListener{
    private ListView mLiseView;
    private ImageView mEmptyBackground;
    private View mView;
    private Context mContext;
    private HistoryTermBean mHistoryTermBean;
    public PopListItemView(Context context) {
        super(context);
        init(context);
    }

    public PopListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PopListItemView(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // Passing this as root attaches the layout to this view and returns this view, so mView is
        // the PopListItemView itself.
        mView = View.inflate(context, R.layout.view_pop_list_48dp, this);
        mEmptyBackground = (ImageView) mView.findViewById(R.id.empty_background);
        mLiseView = (ListView) mView.findViewById(R.id.lv_item);
        mEmptyBackground.setOnClickListener(this);
    }

    public void load(HistoryTermBean historyTermBean) {
        mHistoryTermBean = historyTermBean;
        // termItems must be non-null; its size sets the height of the empty area.
        setEmptyViewHeight(historyTermBean.termItems.size());
        mLiseView.setAdapter(new TermListAdapter(historyTermBean));
    }



    public void setListItemClick(){
        mLiseView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position indexes the same list the adapter shows, in the same order.
                HistoryTermBean.TermBean mTermBean = mHistoryTermBean.termItems.get(position);

            }
        });
    }

    class  TermListAdapter extends BaseAdapter {
        private ArrayList<HistoryTermBean.TermBean> termItems;

        public TermListAdapter(HistoryTermBean historyTermBean ){
            // The adapter holds the bean's own list, not a copy.
            termItems = historyTermBean.termItems;
        }

        @Override
        public int getCount() {
            return termItems.size();
        }

        @Override
        public HistoryTermBean.TermBean getItem(int position) {
            return termItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated without a parent, so the 48 dp height is set here by hand to match the
                // 48 dp per row that setEmptyViewHeight assumes.
                convertView = View.inflate(mContext, R.layout.item_class_repost_history_popitem, null);
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UtilMethod.dp2px(mContext, 48F)));
            }
            // The row layout's root must be a TextView, since convertView is cast to one. A
            // missing name sets empty text so a recycled row does not keep the previous item's
            // name.
            if (!UtilMethod.isNull(getItem(position).name)) {
                ((TextView)convertView).setText(getItem(position).name);
            } else {
                ((TextView)convertView).setText("");
            }
            return convertView;
        }
    }

    private void setEmptyViewHeight(int size) {
        // The empty area gets the screen height minus the status bar and the list, at 48 dp a row
        // capped at five rows. Three items take 144 dp for the list; seven items take 240 dp.
        if (size >= 5) {
            mEmptyBackground.getLayoutParams().height = UtilMethod.getScreenHeight(mContext) - UtilMethod.dipToPixel(mContext, 240) - UtilMethod.getStatusBarHeight(mContext);
            mEmptyBackground.requestLayout();
        } else {
            mEmptyBackground.getLayoutParams().height = UtilMethod.getScreenHeight(mContext) - UtilMethod.dipToPixel(mContext, size * 48) - UtilMethod.getStatusBarHeight(mContext);
            mEmptyBackground.requestLayout();
        }
    }

    public ListView getmLiseView(){
        return mLiseView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.empty_background:
                // mView is this view, so tapping the empty area hides the whole pop-up.
                mView.setVisibility(View.GONE);
                break;
        }
    }
}
