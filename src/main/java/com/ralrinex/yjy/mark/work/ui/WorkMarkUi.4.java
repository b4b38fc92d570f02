package com.ralrinex.yjy.mark.work.ui;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.uk.co.senab.photoview.HackyViewPager;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.exam.model.exam.DragIconListInfo;
import com.ralrinex.yjy.mark.exam.model.exam_student.PaperSectionHeader;
import com.ralrinex.yjy.mark.main.utils.uk.co.senab.photoview.PhotoView;
import com.ralrinex.yjy.mark.main.widget.StickyScrollView;
import com.ralrinex.yjy.mark.unite.widget.slidinguppanel.SlidingUpPanelLayout;
import com.ralrinex.yjy.mark.work.control.WorkMarkActivity;
import com.ralrinex.yjy.mark.work.model.MarkBean;
import com.ralrinex.yjy.mark.work.model.PyAnimView;
import com.ralrinex.yjy.mark.work.model.RotateInfoBean;
import com.ralrinex.yjy.mark.work.model.WorkStudentInfoBean;
import com.ralrinex.yjy.mark.work.ui.adapter.HackyPagerAdapter;
import com.ralrinex.yjy.mark.work.util.MultiViewUtil;
import com.ralrinex.yjy.mark.work.util.PopUpManager;
import com.ralrinex.yjy.mark.work.widget.WorkMarkView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类：作业批改界面控制类
 **/
public class WorkMarkUi {
    public WorkMarkActivity activity;
    public int mscreenType;
    public int maxSize;
    public int minSize;

    public WorkStudentInfoBean.StudentResult data;

    public HackyViewPager viewPager;
    public LinearLayout ll_dot;
    private int mCount = -1;
    public RelativeLayout rl_vp_num;
    public HackyPagerAdapter pagerAdapter;

    public Map<Integer, PaperSectionHeader> headers;
    public RelativeLayout rlTopPort, rlTopLand;
    public LinearLayout ll_land_hList;
    public LinearLayout ll_port_hList;
    public RelativeLayout rl_More_Dir;
    public PopUpManager mPopManager;
    public int mHoriCountPort = -1;
    public int mHoriCountLand = -1;

    public View fadeView;
    public RelativeLayout rl_pushup;
    public ImageView iv_pulldown;
    public StickyScrollView scrollViewPort;
    public StickyScrollView scrollViewLand;

    public static SlidingUpPanelLayout mLayout;

    public int bottomListleftSideMargin;//底部listview左侧外边距
    public int bottomListrightSideMargin;//底部listview右侧外边距

    public WorkMarkView markView;//批改视图

    public int currentPage;//当前页码
    public boolean isSignMode;
    public int checkSignIndex = -1;
    public RadioGroup rgBiaozhu;
    public ImageView iv_signDelete;

    public Map<Integer, MarkBean> tempSignList;
    public Map<Integer, MarkBean> tempSaveList;

    public List<int[]> initialCoorPortExpand = new ArrayList<int[]>();//竖屏下的的坐标集合
    public List<View> scroViewsPort = new ArrayList<View>();//竖屏下可滚动的view集合
    public List<View> scroViewsLand = new ArrayList<View>();//横屏下可滚动的view集合
    public List<View> fadeViewsPort = new ArrayList<View>();//竖屏下可渐变的view集合
    public List<View> fadeViewsLand = new ArrayList<View>();//横屏下可渐变的view集合
    public List<PyAnimView> copyViews = new ArrayList<PyAnimView>();
    public List<View> topicDividersPort = new ArrayList<View>();//竖屏下可显隐藏的view集合
    public List<View> topicDividersLand = new ArrayList<View>();//横屏下可显隐藏的view集合

    public boolean isShowInLand;//是否需要显示右下角的题目详情
    public int lastIndex;//竖屏模式下,上一次点击的底部GV的位置
    public int markIndex;//竖屏模式下,当前点击的底部GV的位置
    public List<WorkStudentInfoBean.SubtopicItems> markSubList = new ArrayList<WorkStudentInfoBean.SubtopicItems>();//子题的集合
    public WorkStudentInfoBean.SubtopicItems markSubItems;//当前点击的子题

    public WorkStudentInfoBean.SubtopicItems recordSubtopicItem;//记录进入时点击的子题

    public int copyViewSize;

    public int centerYPort;

    public int scrollDistancePortY;

    public ImageView iv_Rotate;

    Runnable rr = new Runnable() {
        @Override
        public void run() {
            isGetData = true;
            mLayout.setEnabled(true);  //启用拖动
            if(!isHasCoordinatesPort){
                initCoordinatesPort();
            }
        }
    };

    public void upDateBg(int markType, boolean isObj) {
        markSubItems.markType = markType;
        int resid = isObj ? R.drawable.py_work_img_left_bgright : R.drawable.py_work_img_dtnumb_right;
        if (isObj) {
            if (markType == 2) {
                resid = R.drawable.py_work_img_left_bghelf;
            } else if (markType == 3) {
                resid = R.drawable.py_work_img_left_bgwrong;
            }
        } else {
            if (markType == 2) {
                resid = R.drawable.py_work_img_dtnumb_helfwrong;
            } else if (markType == 3) {
                resid = R.drawable.py_work_img_dtnumb_wrong;
            }
        }
        if (ll_port_hList.getChildCount() > markIndex) {
            ll_port_hList.getChildAt(markIndex).findViewById(R.id.iv_item_bg).setBackgroundResource(resid);
            ll_land_hList.getChildAt(markIndex).findViewById(R.id.iv_item_bg).setBackgroundResource(resid);
            scroViewsPort.get(markIndex).findViewById(R.id.iv_item_bg).setBackgroundResource(resid);
            scroViewsLand.get(markIndex).findViewById(R.id.iv_item_bg).setBackgroundResource(resid);
            copyViews.get(markIndex).copyView.findViewById(R.id.iv_item_bg).setBackgroundResource(resid);
        }
    }

    int angle;

    public void rotate() {
        PhotoView p = getPhotoView(currentPage);
        p.clear();
        Matrix matrix = new Matrix();

        if (angle == 360) {
            angle = 0;
        }
        angle += 90;
        matrix.setRotate(90);
        Bitmap oldBmp = pagerAdapter.bitmapList.get(currentPage);
        Bitmap newBmp = Bitmap.createBitmap(oldBmp, 0, 0, oldBmp.getWidth(), oldBmp.getHeight(), matrix, false);
        pagerAdapter.widPic[currentPage] = oldBmp.getHeight();
        pagerAdapter.heiPic[currentPage] = oldBmp.getWidth();
        pagerAdapter.bitmapList.put(currentPage, newBmp);
        p.setBitmapSize(newBmp);

        p.setImageBitmap(newBmp);
        showRotateSign();
        drawLines();
        pagerAdapter.calc(currentPage,p);
        RotateInfoBean bean = new RotateInfoBean();
        bean.pageNum = currentPage + 1;
        bean.angle = -90;
        List<RotateInfoBean> lists = new ArrayList<RotateInfoBean>();
        lists.add(bean);
        activity.saveRotateInfo(lists);
    }

    private void rotateOnScreenChange(){
        PhotoView p = getPhotoView(currentPage);
        if(p!= null){
            p.isRotate = true;
            p.setRotationTo(angle);
            p.invalidate();
        }
    }


    /**
     * 请求到数据之后的初始化
     */
    public void laterInit(WorkStudentInfoBean.StudentResult _data) {
        markSubList = new ArrayList<WorkStudentInfoBean.SubtopicItems>();
        topicDividersPort = new ArrayList<View>();
        topicDividersLand = new ArrayList<View>();
        this.data = _data;
        for (int i = 0; i < getPics().length; i++) {
            tempSignList.put(i + 1, new MarkBean());
        }
        loadPictures();
        setRightRate((int) data.rightRate + "");
        loadPaperData(0);
        loadPaperData(1);
        mPopManager.initTeLis(_data.status);

        setMarkView(true);
        if(mscreenType == 1){
            setTopView();
        }

        handler.postDelayed(rr, 100);
    }

    /**
     * 初始化控件监听事件
     */
    private void laterInitView() {
        markView.setOnLongClick();
        tempSignList = new HashMap<Integer, MarkBean>();
        tempSaveList = new HashMap<Integer, MarkBean>();
        iv_signDelete = (ImageView) activity.findViewById(R.id.btn_delete);
        activity.findViewById(R.id.iv_last).setOnClickListener(activity);
        activity.findViewById(R.id.iv_next).setOnClickListener(activity);
        activity.findViewById(R.id.iv_signclose).setOnClickListener(mPopManager);
        iv_Rotate.setOnClickListener(activity);
        iv_signDelete.setOnClickListener(mPopManager);
        fadeView.setOnClickListener(activity);
        iv_pulldown.setOnClickListener(activity);
        rl_pushup.setOnClickListener(activity);
        viewPager.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
        rgBiaozhu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                PhotoView currentPageView = (PhotoView) viewPager.findViewWithTag(viewPager.getCurrentItem());
                switch (checkedId) {
                    case R.id.rb_circle://圆圈
                        currentPageView.setPenMode(4);
                        checkSignIndex = 4;
                        break;
                    case R.id.rb_box://方框
                        currentPageView.setPenMode(5);
                        checkSignIndex = 5;
                        break;
                    case R.id.rb_arrow://箭头
                        currentPageView.setPenMode(0);
                        checkSignIndex = 0;
                        break;
                    case R.id.rb_right://对号
                        currentPageView.setPenMode(1);
                        checkSignIndex = 1;
                        break;
                    case R.id.rb_halfright://半对号
                        currentPageView.setPenMode(3);
                        checkSignIndex = 3;
                        break;
                    case R.id.rb_wrong://叉号
                        currentPageView.setPenMode(2);
                        checkSignIndex = 2;
                        break;
                    default:

                        break;
                }
            }
        });
    }

    /**
     * 加载题目图片
     */
    private void loadPictures() {
        if (pagerAdapter != null) {
            pagerAdapter.upDate();
        } else {
            pagerAdapter = new HackyPagerAdapter(getPics(),activity);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOffscreenPageLimit(2);
        }
        setDot();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (isSignMode) {
                    getPhotoView(position).setMode(0);
                    getPhotoView(position).setPenMode(checkSignIndex);
                    MarkBean mark = new MarkBean();
                    mark.pageNum = currentPage + 1;
                    mark.marks = getPhotoView(currentPage).biaoZhu.save();
                    tempSignList.put(mark.pageNum, mark);
                } else {
                    if (!markSubItems.cutPieces.isEmpty()) {
                        if (position == (markSubItems.cutPieces.get(0).pageNum - 1)) {
                            drawLines(position);
                        }
                    }
                    getPhotoView(position).setMode(-1);
                    setDotPos(position);//更新底部导航点
                }
                currentPage = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    public void setDotPos(int position) {
        if (pagerAdapter.getCount() > 8) {
            float scrollWidth = UtilMethod.dipToPixel(activity, 72) / (pagerAdapter.getCount() - 1);
            ObjectAnimator oa = ObjectAnimator.ofFloat(ll_dot, "translationX", position * scrollWidth).setDuration(300);
            oa.start();
        } else {
            for (int i = 0; i < ll_dot.getChildCount(); i++) {
                if (position == i) {
                    ll_dot.getChildAt(i).setEnabled(true);
                } else {
                    ll_dot.getChildAt(i).setEnabled(false);
                }
            }
        }

    }

    /**
     * 刷新viewpager
     */
    private void refreshViewpager() {
        if (pagerAdapter != null) {
            pagerAdapter.upDate(getPics());
            setDot();
        } else {
            loadPictures();
        }
    }

    /**
     * 页码点
     */
    private void setDot() {
        ll_dot.removeAllViews();
        setVpDotLayout();
        if (pagerAdapter.getCount() <= 1) {
            rl_vp_num.setVisibility(View.INVISIBLE);
        } else if (pagerAdapter.getCount() > 8) {
            rl_vp_num.setVisibility(View.VISIBLE);
            rl_vp_num.setBackgroundResource(R.drawable.work_vp_dot_morebg);
            FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) rl_vp_num.getLayoutParams();
            lp.width = UtilMethod.dipToPixel(activity, 80);
            LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ImageView img = new ImageView(activity);
            img.setBackgroundResource(R.drawable.work_vp_dot);
            img.setEnabled(true);
            ll_dot.addView(img, lps);
        } else {
            rl_vp_num.setVisibility(View.VISIBLE);
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ImageView img = new ImageView(activity);
                img.setBackgroundResource(R.drawable.work_vp_dot);
                if (i == 0) {
                    img.setEnabled(true);
                } else {
                    img.setEnabled(false);
                }
                ll_dot.addView(img, lp);
            }
        }

        if ((mscreenType == 0 && mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) ||
                (mscreenType == 1 && isShowInLand)) {//底部GV展开 或是 横屏下是否显示右下角的题目详情时
            rl_vp_num.setVisibility(View.INVISIBLE);//隐藏页码
        }
    }

    /**
     * 加载试卷和答题卡
     *
     * @param screenType 0:竖屏;1:横屏
     */
    private void loadPaperData(int screenType) {
        if (screenType == 0) {
            scroViewsPort.clear();
            scroViewsLand.clear();
            markSubList.clear();
            rlTopPort.removeAllViews();
            rlTopLand.removeAllViews();
            fadeViewsPort.clear();
            fadeViewsLand.clear();
            copyViews.clear();
            mHoriCountPort = -1;
            mHoriCountLand = -1;
            if (topicDividersPort != null) {
                topicDividersPort.clear();
            }
            if (topicDividersLand != null) {
                topicDividersLand.clear();
            }
            fadeViewsPort.add(scrollViewPort.findViewById(R.id.rl_rightRate));
            fadeViewsPort.add(scrollViewPort.findViewById(R.id.devider));
            fadeViewsLand.add(scrollViewLand.findViewById(R.id.rl_rightRate));
            fadeViewsLand.add(scrollViewPort.findViewById(R.id.devider));

            if (headers != null) {
                headers.clear();
            } else {
                headers = new HashMap<Integer, PaperSectionHeader>();
            }
        }
        List<WorkStudentInfoBean.TopicItems> topicItemses = data.topicItems;
        int size = topicItemses.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                WorkStudentInfoBean.TopicItems itemBean = topicItemses.get(i);
                if (itemBean.subtopicItems != null && itemBean.subtopicItems.size() > 0) {
                    int type = itemBean.subtopicItems.get(0).subStructure;
                    if (screenType == 0) {
                        if (!activity.isTeMark && i == 0) {
                            markSubItems = itemBean.subtopicItems.get(0);
                            recordSubtopicItem = itemBean.subtopicItems.get(0);
                        }
                        if (itemBean.sectionHeaderList != null && !itemBean.sectionHeaderList.isEmpty()) {
                            for (PaperSectionHeader psh : itemBean.sectionHeaderList) {
                                headers.put(psh.sectionHeaderId, psh);
                            }
                        }
                    } else {
                        ArrayList<PaperSectionHeader> parentList = new ArrayList<PaperSectionHeader>();
                        if (headers != null) {
                            getParentList(itemBean.parentId, parentList);
                        }
                        View view = MultiViewUtil.getMultiView(activity, itemBean.topicName, parentList,
                                UtilMethod.dipToPixel(activity, 256));
                        if (i != 0) {
                            view.setVisibility(View.INVISIBLE);
                        }
                        rl_More_Dir.addView(view);
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                        view.setLayoutParams(lp);
                    }

                    if (isObjectItem(type)) {
                        if (i == 0) {
                            bottomListleftSideMargin = minSize / 2 - UtilMethod.dipToPixel(activity, 34);
                        }
                        if (i == topicItemses.size() - 1) {
                            bottomListrightSideMargin = minSize / 2 - UtilMethod.dipToPixel(activity, 34);
                        }
                        setObjView(itemBean, screenType, i == 0);
                    } else {
                        if (i == 0) {
                            bottomListleftSideMargin = minSize / 2 - UtilMethod.dipToPixel(activity, 17);
                        }
                        if (i == topicItemses.size() - 1) {

                            bottomListrightSideMargin = minSize / 2 - UtilMethod.dipToPixel(activity, 17);
                        }
                        setSubView(itemBean, screenType, i == 0, i == topicItemses.size() - 1);
                    }
                    if (screenType == 0) {
                        copyViewSize = copyViews.size();
                        setLl_port_hList(ll_port_hList, itemBean, screenType, i == 0, i == topicItemses.size() - 1);
                    } else {
                        setLl_port_hList(ll_land_hList, itemBean, screenType, i == 0, i == topicItemses.size() - 1);
                    }
                }
            }
        }

        if(screenType == 0 && copyViewSize > 0){

            int temp = UtilMethod.dipToPixel(activity,54);
            int scrollViewPortHeight = maxSize - UtilMethod.getStatusBarHeight(activity) - UtilMethod.dipToPixel(activity, 140);
            int dis = (initialCoorPortExpand.get(copyViewSize - 1)[1] + temp) - scrollViewPortHeight;
            if(dis <= 0){//首题就在下方
                dis = 0;
            }
            scrollDistancePortY = dis;
            centerYPort = scrollViewPortHeight / 2;
        }
        mCount = -1;
    }

    public void setTouchWidth(boolean isSignMode) {
        PhotoView p = (PhotoView) viewPager.findViewWithTag(viewPager.getCurrentItem());
        if (p != null) {
            if (isSignMode) {
                if (mscreenType == 1) {
                    p.setTouchWidth(maxSize, 100);
                } else {
                    p.setTouchWidth(minSize, 50);
                }
            } else {
                if (mscreenType == 1) {
                    p.setTouchWidth(maxSize, 0);
                } else {
                    p.setTouchWidth(minSize, 0);
                }
            }
        }
    }

    /**
     * 显示全部批改类型
     *
     * @param type 1:对号 2:半对号 3:错号
     */
    public void drawMarkType(int type) {
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            PhotoView p = (PhotoView) viewPager.findViewWithTag(i);
            if (p != null) {
                List<WorkStudentInfoBean.SubtopicItems.CutPieces> cuts = markSubItems.cutPieces;
                List<float[]> list = new ArrayList<float[]>();
                for (int j = 0; j < cuts.size(); j++) {
                    WorkStudentInfoBean.SubtopicItems.CutPieces cut = cuts.get(j);
                    if (cut.pageNum == i + 1) {
                        list.add(work_sendRightOrWrong(p, pagerAdapter.bitmapList.get(i), cut.start_x, cut.start_y, cut.width,
                                cut.height, type - 1));
                    }
                }
                p.work_sendRightOrWrong(Integer.valueOf(markSubItems.subtopicId), list);
            }
        }
    }

    public float[] work_sendRightOrWrong(PhotoView p, Bitmap src, float start_x, float start_y, float widthScale,
                                         float heightScale, float order) {
        float[] fs = null;
        if (p.list_icon != null) {
            p.mRightOrWrongBmp = p.list_icon.get((int) order);// 得到当前批改选项
            int width = src.getWidth();
            int height = src.getHeight();
            float left = width * start_x + width * widthScale;
            float top = height * start_y + height * heightScale;

            fs = new float[]{left, top, order};

        }
        return fs;
    }

    /**
     * 设置批改区域
     */
    private void setMarkViewInClick(final WorkStudentInfoBean.SubtopicItems subtopicItem) {
        setMarkViewEnable(true);
        setItemSelect(lastIndex, markIndex);
        setCurrentItem(false);
    }

    /**
     * 显示已标注信息
     *
     */
    public void showSign() {
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            PhotoView view = getPhotoView(i);
            if (view != null) {
                view.setMode(-1);
                Bitmap bmp = pagerAdapter.bitmapList.get(i);
                if(bmp != null && !bmp.isRecycled()){
                    view.setBitmapSize(pagerAdapter.bitmapList.get(i));
                    view.clear();
                    view.reSetItem(true);
                    List<DragIconListInfo> lists = tempSignList.get(i + 1).marks;
                    for (int j = 0; j < lists.size(); j++) {
                        lists.get(j).cutPieceId = -1;
                    }
                    view.biaoZhu.read(lists);
                }
            }
        }
    }

    /**
     * 保存签名失败,恢复原状态
     */
    public void onSaveSignFail() {
        tempSignList = tempSaveList;
        showSign();
    }

}
