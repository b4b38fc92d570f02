/*
 * Shows the papers of one book, taken from a ClassBookBean passed in, in a list whose rows slide
 * open to reveal a preview button. Tapping a row opens ChoosePaperTopicsActivity for that paper.
 * The preview button splits the paper's image string and loads the images into a shared ViewPager
 * overlay. Only one row's slide menu may be open at a time; that row is tracked in mMenu. A
 * receiver registered in onCreate and removed in onDestroy finishes the screen when the topic
 * chooser broadcasts RECEIVER_FLAG on confirm.
 */
package com.ralrinex.yjy.classes.controler.homework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.model.bean.ClassBookBean;
import com.ralrinex.yjy.classes.model.bean.PaperDetailBean;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.ui.widget.CircleIndicator;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.main.widget.WorkSlidingButtonView;
import com.ralrinex.yjy.mark.main.widget.exam.ExamLinearLayoutForIV;

import java.util.ArrayList;

public class PapersDetailActivity extends BaseActivity implements View.OnClickListener {


    /**
     * The preview views below are one overlay shared by every row; each preview hands them to that
     * row's image layout.
     */
    private ViewPager id_viewpager;
    private ProgressBar progress_bar;
    private CircleIndicator indicator;
    private View fl_root_viewpager;
    /**
     * The row whose slide menu is currently open, or null; the adapter's listeners set it and
     * closeMenu clears it.
     */
    WorkSlidingButtonView mMenu = null;
    ListView lv_papers;
    TextView tv_title_name;
    MyPagerListAdapter adapter;
    /**
     * Action that ChoosePaperTopicsActivity broadcasts on confirm; receiving it makes this screen
     * finish.
     */
    public static String RECEIVER_FLAG = "com.ralrinex.yjy.classes.controler.homework.PapersDetailActivity";
    /**
     * Compared with the row being previewed; -1 matches no row, so the overlay is rebuilt.
     */
    int default_position = -1;//当前选中的listview item 位置
    private PaperDetailFinishReceiver receiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_papers_detail);
        receiver = new PaperDetailFinishReceiver();
        IntentFilter intentFilter = new IntentFilter(RECEIVER_FLAG);
        // Registered before the views are built and unregistered in onDestroy, so the receiver
        // lives exactly as long as the activity.
        registerReceiver(receiver, intentFilter);
        initView();
        initParams();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    private void initParams() {

        // Expects a "bundle" Bundle extra holding the ClassBookBean under "pagers"; neither is
        // checked for null here.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        ClassBookBean bean = (ClassBookBean) bundle.getSerializable("pagers");
        setView(bean);
    }

    private void setView(ClassBookBean bean) {

        if (!UtilMethod.isNull(bean.bookName)) {
            tv_title_name.setText(bean.bookName);
        }
        // With a null or empty paper list no adapter is set, so the list stays blank.
        if (bean.paperItems != null && bean.paperItems.size() > 0) {
            adapter = new MyPagerListAdapter(bean, lv_papers, this);
            lv_papers.setAdapter(adapter);
        }
    }

    private void initView() {
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        fl_root_viewpager = findViewById(R.id.fl_root_viewpager);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        indicator = (CircleIndicator) findViewById(R.id.indicator);
        id_viewpager = (ViewPager) findViewById(R.id.id_viewpager);
        ImageButton btn_title_cancel = (ImageButton) findViewById(R.id.btn_title_cancel);
        lv_papers = (ListView) findViewById(R.id.lv_papers);
        btn_title_cancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_cancel:
                // finish activity
                finish();
                break;
        }
    }

    /**
     * Rows for the book's papers; it also runs the single-open-menu rule through mMenu and the
     * preview overlay.
     */
    class MyPagerListAdapter extends BaseAdapter {


        ClassBookBean bean;
        ArrayList<PaperDetailBean> paperItems;
        Context context;
        ListView listView;

        public MyPagerListAdapter(ClassBookBean bean, ListView lv_papers, Context context) {
            this.bean = bean;
            paperItems = bean.paperItems;
            this.context = context;
            this.listView = lv_papers;
        }

        @Override
        public int getCount() {
            return paperItems.size();
        }

        /**
         * Copies the book's class items, id and name onto the stored paper before returning it, so
         * the bean handed to the topic chooser carries its book.
         */
        @Override
        public PaperDetailBean getItem(int position) {
            paperItems.get(position).bindClassItems = bean.bindClassItems;
            paperItems.get(position).bookId = bean.bookId;
            paperItems.get(position).bookName = bean.bookName;
            return paperItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Row views are reused: child lookups run once and are kept in the tag, while the
            // listeners and texts below are set again on every call, because a reused view may now
            // show a different position.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_pager_detail, null);
                // Every row is fixed at 64dp high, whatever its text length.
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UtilMethod.dipToPixel(context, 64)));//宽高
                holder.slide_item_wordRemark = (WorkSlidingButtonView) convertView.findViewById(R.id.slide_item_wordRemark);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_pager_name);
                holder.tv_No = (TextView) convertView.findViewById(R.id.tv_pager_no);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_pager_content);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_pager_content);
                holder.layout_content = (ViewGroup) convertView.findViewById(R.id.layout_content_wordRemark);
                holder.iv_slide_word = (ImageView) convertView.findViewById(R.id.iv_slide_word);
                holder.ll_loadiv_paper = (ExamLinearLayoutForIV) convertView.findViewById(R.id.ll_loadiv_paper);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            //设置自适应屏幕宽度
            holder.layout_content.getLayoutParams().width = UtilMethod.getScreenWidth(context);
            holder.layout_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {//pager单项点击事件
                    itemClickEvent(position);
                }
            });
            holder.slide_item_wordRemark.setSlidingButtonListener(new WorkSlidingButtonView.IonSlidingButtonListener() {
                @Override
                public void onMenuIsOpen(View view) {
                    mMenu = (WorkSlidingButtonView) view;
                }

                @Override
                public void onDownOrMove(WorkSlidingButtonView slidingButtonView) {
                    // If any menu is open, touching a row stops the list from taking the gesture
                    // and closes the open menu when it belongs to a different row; a second swipe
                    // cannot open two menus.
                    if (menuIsOpen()) {
                        WorkSlidingButtonView.canRe = false;
                        slidingButtonView.getParent().requestDisallowInterceptTouchEvent(true);
                        if (mMenu != slidingButtonView) {
                            closeMenu();
                        }
                    }
                }
            });
            // The listener below needs a final copy of the holder for this row.
            final ViewHolder holder1 = holder;
            holder.iv_slide_word.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("main", "       holder.iv_slide_word.setOnClickListener         ");
                    seViewPagerAdapter(holder1.ll_loadiv_paper, position, holder1.slide_item_wordRemark);
                }
            });
            // Each text is set from the paper field, or cleared when that field is empty.
            if (!UtilMethod.isNull(paperItems.get(position).paperName)) {
                holder.tv_content.setText(paperItems.get(position).paperName);
            } else {
                holder.tv_content.setText("");
            }
            if (!UtilMethod.isNull(paperItems.get(position).paperNo)) {
                holder.tv_No.setText(paperItems.get(position).paperNo);
            } else {
                holder.tv_No.setText("");
            }
            if (!UtilMethod.isNull(paperItems.get(position).resName)) {
                holder.tv_name.setText(paperItems.get(position).resName);
            } else {
                holder.tv_name.setText("");
            }
            return convertView;
        }

        private void itemClickEvent(int position) {
            ChoosePaperTopicsActivity.launch(PapersDetailActivity.this, getItem(position), 1);
        }

        /**
         * Preview flow: the paper's images are split out, a toast is shown and nothing else
         * happens when there are none; otherwise the pager is emptied and filled from this row,
         * and the overlay is shown.
         */
        private void seViewPagerAdapter(ExamLinearLayoutForIV ll_loadiv_paper, int position, WorkSlidingButtonView slide_item_wordRemark) {
            PaperDetailBean item = getItem(position);
            String[] imgs = getImgs(item.paperImgs);
            if (imgs == null || imgs.length == 0) {
                Toast.makeText(context, "本练习题无预览图片", Toast.LENGTH_SHORT).show();
                return;
            }
            if (default_position != position) {
                id_viewpager.removeAllViews();
                if (imgs != null && imgs.length > 0) {
                    ll_loadiv_paper.setData(PapersDetailActivity.this, imgs, fl_root_viewpager, id_viewpager, indicator, progress_bar,slide_item_wordRemark);
                }
            }
            fl_root_viewpager.setVisibility(View.VISIBLE);
        }

        /**
         * 从服务器获取的字符串中取出对象的图片
         */
        private String[] getImgs(String res) {
            if (!UtilMethod.isNull(res)) {
                // Splits on a literal '|' (escaped because split takes a regex); for example,
                // "a.jpg|b.jpg" gives two names, while "|" gives an empty array, so null is
                // returned.
                String[] bens = res.split("\\|");
                for (int i = 0; i < bens.length; i++) {
                    Log.e("main", "split      " + bens[i]);
                }
                if (bens.length > 0) {
                    return bens;
                }
            }
            return null;
        }

        class ViewHolder {
            public TextView tv_name, tv_No, tv_content;
            public WorkSlidingButtonView slide_item_wordRemark;
            public ViewGroup layout_content;
            public ImageView iv_slide_word;
            private ExamLinearLayoutForIV ll_loadiv_paper;
        }

        /**
         * Only to be called while mMenu is non-null; it closes that row, restores canRe and
         * forgets the row.
         */
        public void closeMenu() {
            mMenu.closeMenu();
            WorkSlidingButtonView.canRe = true;
            mMenu = null;
        }

        /**
         * When no menu is open, this also lets the list's parent intercept touches again, so a
         * query has a side effect.
         */
        public Boolean menuIsOpen() {
            if (mMenu != null) {
                return true;
            }
            listView.getParent().requestDisallowInterceptTouchEvent(false);
            Log.i("asd", "mMenu为null");
            return false;
        }
    }

    /**
     * Finishes this screen when ChoosePaperTopicsActivity confirms, so the user returns past it.
     */
    class PaperDetailFinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }


}
