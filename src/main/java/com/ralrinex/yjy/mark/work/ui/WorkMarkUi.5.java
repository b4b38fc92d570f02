package com.ralrinex.yjy.mark.work.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.ui.typeface.TextViewForHelveLt;
import com.ralrinex.yjy.common.uk.co.senab.photoview.HackyViewPager;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.exam.model.exam.DragIconListInfo;
import com.ralrinex.yjy.mark.exam.model.exam_student.PaperSectionHeader;
import com.ralrinex.yjy.mark.main.utils.uk.co.senab.photoview.PhotoView;
import com.ralrinex.yjy.mark.main.widget.StickyScrollView;
import com.ralrinex.yjy.mark.work.control.WorkMarkActivity;
import com.ralrinex.yjy.mark.work.model.MarkBean;
import com.ralrinex.yjy.mark.work.model.MarkInfo;
import com.ralrinex.yjy.mark.work.model.WorkStudentInfoBean;
import com.ralrinex.yjy.mark.work.ui.adapter.HackyPagerAdapter;
import com.ralrinex.yjy.mark.work.util.PopUpManager;
import com.ralrinex.yjy.mark.work.widget.AudioRecoderButton;
import com.ralrinex.yjy.mark.work.widget.MyHorizonScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WorkMarkUi {
    public WorkMarkActivity activity;
    public StickyScrollView scrollViewPort;
    public StickyScrollView scrollViewLand;

    public PopUpManager mPopManager;
    public int mHoriCountPort = -1, mHoriCountLand = -1;                        //布局添加

    public int currentPage;
    public int bottomListleftSideMargin;
    public int bottomListrightSideMargin;
    public HackyViewPager viewPager;
    public MyHorizonScrollView horizontalListPort;
    public MyHorizonScrollView horizontalListLand;
    public LinearLayout ll_port_hList;
    public LinearLayout ll_land_hList;

    public List<MarkInfo> markInfos = new ArrayList<MarkInfo>();
    public List<View> topicDividersPort = new ArrayList<View>();
    public List<View> topicDividersLand = new ArrayList<View>();
    public int lastIndex;
    public int markIndex;
    public MarkInfo markItem;
    public WorkStudentInfoBean.SubtopicItems markSubItems;
    public List<WorkStudentInfoBean.SubtopicItems> markSubList = new ArrayList<WorkStudentInfoBean.SubtopicItems>();

    public LayoutInflater inflate;
    public WorkStudentInfoBean.StudentResult data;

    public WorkStudentInfoBean.SubtopicItems recordSubtopicItem;

    public int minSize;
    public int maxSize;

    public int mscreenType;

    public int copyViewSize;

    public Map<Integer, MarkBean> tempSignList;
    public HackyPagerAdapter pagerAdapter;
    public Map<Integer, PaperSectionHeader> headers;

    public long lastPressTime;
    public boolean isDoubleClick;
    public boolean isLongClick;
    public static boolean isScrollFalse;


    public Bitmap titleBg;
    public void showRotateSign(){
        PhotoView view = getPhotoView(currentPage);
        List<DragIconListInfo> lists = tempSignList.get(currentPage+1).marks;
        for (int j = 0; j < lists.size(); j++) {
            lists.get(j).cutPieceId = -1;
        }
        view.biaoZhu.read(lists);
    }
    public PhotoView getPhotoView(int currentItem) {
        return (PhotoView) viewPager.findViewWithTag(currentItem);
    }

    public void setMarkView(boolean isInitCome){
        lastIndex = markIndex;
        getMarkIndex();
        setMarkViewEnable(markItem.isSubject);
        setItemSelect(lastIndex, markIndex);
        upDateSign(markSubItems.markList,isInitCome);
        setCurrentItem(isInitCome);
        if (!isInitCome) {
            if (mscreenType == 0) {
                int l = (minSize/2 - ll_port_hList.getChildAt(markIndex).getLeft() - (ll_port_hList.getChildAt(markIndex).getWidth()/2));
                horizontalListPort.setScrollX(-l);
            }else{
                int l = ((maxSize/4+ UtilMethod.dipToPixel(activity, 18)) - ll_land_hList.getChildAt(markIndex).getLeft() - (ll_land_hList.getChildAt(markIndex).getWidth()/2));
                horizontalListLand.setScrollX(-l);
            }
        }
    }

    public void getMarkIndex() {
        for (int j = 0; j < copyViewSize; j++) {
            if (markItem.bigitemId.equals(markInfos.get(j).bigitemId) && markItem.smallitemiId.equals(markInfos.get(j).smallitemiId)) {
                markIndex = j;
                break;
            }
        }

        for (int i = 0; i < data.topicItems.size(); i++) {
            WorkStudentInfoBean.TopicItems top = data.topicItems.get(i);
            if (top.topicId.equals(markItem.bigitemId)) {
                for (int j = 0; j < top.subtopicItems.size(); j++) {
                    WorkStudentInfoBean.SubtopicItems sub = top.subtopicItems.get(j);
                    if (sub.subtopicId.equals(markItem.smallitemiId)) {
                        markSubItems = sub;
                        recordSubtopicItem = sub;
                        mPopManager.topicName = top.titNo;
                        break;
                    }
                }
            }
        }
    }

    public void upDateSign(ArrayList<MarkBean> markList,boolean isInitCome) {
        tempSignList.clear();
        for (int i = 0; i < getPics().length; i++) {//遍历多有图片 初始化 每张是否有标注
            tempSignList.put(i + 1, new MarkBean());
        }

        for (int i = 0; i < markList.size(); i++) {//更新标注内容
            if (markList.get(i).marks.size() > 0) {
                tempSignList.put(markList.get(i).pageNum, markList.get(i));
            }
        }
        if (!isInitCome) {
            showSign();
        }

    }
    public void upDateSign2(ArrayList<MarkBean> markList) {
        tempSignList.clear();
        for (int i = 0; i < getPics().length; i++) {//遍历多有图片 初始化 每张是否有标注
            tempSignList.put(i + 1, new MarkBean());
        }
        for (int i = 0; i < markList.size(); i++) {//更新标注内容
            if (markList.get(i).marks.size() > 0) {
                tempSignList.put(markList.get(i).pageNum, markList.get(i));
            }
        }
        showSign();
    }

    public void setCurrentItem(boolean isInitCome) {
        if (markSubItems.cutPieces.isEmpty()) {
            if (isInitCome)
                viewPager.setCurrentItem(0);
            drawLines(currentPage);
        } else {
            int PageNum = markSubItems.cutPieces.get(0).pageNum - 1;
            if (isInitCome) {
                currentPage = PageNum;
            } else {
                currentPage = viewPager.getCurrentItem();
                if (currentPage == PageNum)
                    drawLines(currentPage);
            }
            viewPager.setCurrentItem(PageNum);
        }
    }

    public void drawLines(int currentPage) {
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            PhotoView p = (PhotoView) viewPager.findViewWithTag(i);
            if (p != null) {
                pagerAdapter.drawPices(markSubItems, i);
                if (pagerAdapter.signList.isEmpty()) {
                    p.work_sendLines(pagerAdapter.signList, "", pagerAdapter.x1, pagerAdapter.y1, titleBg, pagerAdapter.rect0);
                } else {
                    p.work_sendLines(pagerAdapter.signList, markSubItems.sortId + "", pagerAdapter.x1, pagerAdapter.y1, titleBg, pagerAdapter.rect0);
                }
            }
        }
    }
    public void drawLines() {
        PhotoView p = getPhotoView(currentPage);
        if (p != null) {
            pagerAdapter.drawPices(markSubItems, currentPage);
            if (pagerAdapter.signList.isEmpty()) {
                p.work_sendLines(pagerAdapter.signList, "", pagerAdapter.x1, pagerAdapter.y1, titleBg, pagerAdapter.rect0);
            } else {
                p.work_sendLines(pagerAdapter.signList, markSubItems.sortId + "", pagerAdapter.x1, pagerAdapter.y1, titleBg, pagerAdapter.rect0);
            }
        }

    }

    public void setItemSelect(int lastIndex, int markIndex) {
        ll_port_hList.getChildAt(lastIndex).findViewById(R.id.iv_select).setVisibility(View.INVISIBLE);
        ll_land_hList.getChildAt(lastIndex).findViewById(R.id.iv_select).setVisibility(View.INVISIBLE);
        ll_port_hList.getChildAt(markIndex).findViewById(R.id.iv_select).setVisibility(View.VISIBLE);
        ll_land_hList.getChildAt(markIndex).findViewById(R.id.iv_select).setVisibility(View.VISIBLE);

        setMarkViewEnable(markInfos.get(markIndex).isSubject);

    }

    public void setMarkViewEnable(boolean isVisible){
        mPopManager.ivSign.setEnabled(isVisible);
    }

    public void getParentList(int id,ArrayList<PaperSectionHeader> parentList) {
        PaperSectionHeader psh = headers.get(id);
        if (psh!=null) {
            parentList.add(0, psh);
            if (psh.parentId!=0) {
                getParentList(psh.parentId, parentList);
            }
        }
    }

    public boolean isObjectItem(int subStructure) {
        return subStructure >= 2 && subStructure <= 5 ? true : false;
    }


    private String[] getPics() {
        return !TextUtils.isEmpty(data.studentPaperImgs) ? data.studentPaperImgs
                .split("\\|") : null;
    }

    // 设置正确率
    private void setRightRate(String rightRate) {
        if (rightRate.equals("-1")) {
            rightRate = "0";
        }
        ((TextViewForHelveLt) scrollViewPort.findViewById(R.id.tv_right_rate))
                .setText(rightRate);
        ((TextViewForHelveLt) scrollViewLand.findViewById(R.id.tv_right_rate))
                .setText(rightRate);
    }

    /**
     * 加载下边的列表
     *
     * @param ll_horizon
     * @param itemBean
     * @param screenType
     * @param isFirst
     * @param isLast
     */
    private void setLl_port_hList(LinearLayout ll_horizon, final WorkStudentInfoBean.TopicItems itemBean,
                                  int screenType, boolean isFirst, final boolean isLast) {
        if (itemBean.subtopicItems == null || itemBean.subtopicItems.size() == 0) {
            return;
        }
        int type = itemBean.subtopicItems.get(0).subStructure;
        if (isFirst && markItem == null) {
            markSubItems = itemBean.subtopicItems.get(0);
            recordSubtopicItem = itemBean.subtopicItems.get(0);
            markItem = new MarkInfo(itemBean.topicId + "", markSubItems.subtopicId
                    + "", !isObjectItem(itemBean.subtopicItems.get(0).subStructure));
        }
        if (isObjectItem(type)) {
            for (int i = 0; i < itemBean.subtopicItems.size(); i++) {
                final int finalI = i;
                final WorkStudentInfoBean.SubtopicItems subtopicItem = itemBean.subtopicItems
                        .get(i);
                // 加空格到Info
                if (screenType == 0) {
                    markInfos.add(new MarkInfo(itemBean.topicId, subtopicItem.subtopicId + "", false));
                }
                /**
                 * 加载空格
                 */
                final View itemView = inflate.inflate(
                        R.layout.item_py_work_obj_hor, null);
                AudioRecoderButton root = (AudioRecoderButton) itemView.findViewById(R.id.obj_root);
                root.setAudioFinishRecorderListener(activity);
                this.setObjItem(root, subtopicItem, type);
                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isScrollFalse=true;
                        long pressTime=System.currentTimeMillis();
                        if((pressTime-lastPressTime)<=500){
                            expandMode(v);
                            isDoubleClick=true;
                            isScrollFalse=false;
                            lastPressTime = pressTime;
                            return;
                        }
                        isDoubleClick=false;
                        Message mes = Message.obtain();
                        Bundle bundle = new Bundle();
                        recordSubtopicItem = subtopicItem;
                        markSubItems = subtopicItem;
                        lastIndex = markIndex;
                        mPopManager.clickIndex=(mscreenType == 0 ? ll_port_hList.indexOfChild(itemView) : ll_land_hList.indexOfChild(itemView));
                        markIndex=mPopManager.clickIndex;
                        if (mscreenType == 1) {
                            fadeTopic(itemBean);
                        }
                        upDateSign2(markSubItems.markList);
                        setMarkViewInClick(subtopicItem);
                        bundle.putSerializable("subtopicItem",subtopicItem);
                        mPopManager.topicName = itemBean.titNo;
                        mPopManager.topicId = itemBean.topicId;
                        mes.what = 24;
                        mes.arg1 = finalI;
                        if(isLast && finalI == itemBean.subtopicItems.size() - 1){
                            mes.arg2 = -1;
                        }else {
                            mes.arg2 = 0;
                        }
                        mes.obj=v;
                        mes.setData(bundle);
                        handler.sendMessageDelayed(mes,500);
                        lastPressTime = pressTime;
                    }
                });
                root.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent ev) {
                        if (ev.getAction() == MotionEvent.ACTION_UP) {
                            if(mscreenType == 0){
                                horizontalListPort.requestDisallowInterceptTouchEvent(false);
                            }else{
                                horizontalListLand.requestDisallowInterceptTouchEvent(false);
                            }
                        }else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                            if(mscreenType == 0){
                                horizontalListPort.requestDisallowInterceptTouchEvent(isLongClick);
                            }else{
                                horizontalListLand.requestDisallowInterceptTouchEvent(isLongClick);
                            }
                        }else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                            isLongClick = false;
                            if(mscreenType == 0){
                                horizontalListPort.requestDisallowInterceptTouchEvent(true);
                            }else{
                                horizontalListLand.requestDisallowInterceptTouchEvent(true);
                            }
                        }
                        return false;
                    }
                });
                ll_horizon.addView(itemView);//添加到父布局
                LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) itemView.getLayoutParams();
                ll.rightMargin = (UtilMethod.dipToPixel(activity,24));
                ll.leftMargin = (0);
                if(screenType == 0){
                    ++mHoriCountPort;
                    root.setTag(mHoriCountPort);
                    if (isFirst && i == 0) {
                        ll.leftMargin = (bottomListleftSideMargin);
                    }
                    if (isLast && i == itemBean.subtopicItems.size() - 1) {
                        ll.rightMargin = (bottomListrightSideMargin);
                    }
                }else{
                    ++mHoriCountLand;
                    root.setTag(mHoriCountLand);
                    if (isFirst && i == 0) {//第一组左侧加边距
                        ll.leftMargin = (UtilMethod.dipToPixel(activity, 24));
                    }
                }
                itemView.setLayoutParams(ll);
            }
        } else {
            for (int i = 0; i < itemBean.subtopicItems.size(); i++) {
                final int finalI = i;
                final WorkStudentInfoBean.SubtopicItems subtopicItem = itemBean.subtopicItems.get(i);

                if (screenType == 0) {
                    List<WorkStudentInfoBean.SubtopicItems.CutPieces> cuts = subtopicItem.cutPieces;
                    if (!cuts.isEmpty() && subtopicItem.markType != 0) {
                        markSubList.add(subtopicItem);
                    }
                    markInfos.add(new MarkInfo(itemBean.topicId, subtopicItem.subtopicId + "", true));
                }
                // 创建主观题的View
                final View itemView = inflate.inflate(R.layout.item_py_work_sub_hor, null);
                ll_horizon.addView(itemView);
                AudioRecoderButton root = (AudioRecoderButton) itemView.findViewById(R.id.obj_root);

                LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) root.getLayoutParams();
                ll.width = (UtilMethod.dipToPixel(activity, 34));
                ll.rightMargin = (UtilMethod.dipToPixel(activity, 24));
                ll.leftMargin = (0);
                if(screenType == 0){
                    ++mHoriCountPort;
                    root.setTag(mHoriCountPort);
                    if (isFirst && i == 0) {
                        ll.leftMargin = (bottomListleftSideMargin);
                    }
                    if (isLast && i == itemBean.subtopicItems.size() - 1) {
                        ll.rightMargin = (bottomListrightSideMargin);
                    }
                }else{
                    ++mHoriCountLand;
                    root.setTag(mHoriCountLand);
                    if (isFirst && i == 0) {//第一组左侧加边距
                        ll.leftMargin = (UtilMethod.dipToPixel(activity, 24));
                    }
                }
                root.setLayoutParams(ll);
                root.setAudioFinishRecorderListener(activity);
                root.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent ev) {
                        if (ev.getAction() == MotionEvent.ACTION_UP) {
                            if(mscreenType == 0){
                                horizontalListPort.requestDisallowInterceptTouchEvent(false);
                            }else{
                                horizontalListLand.requestDisallowInterceptTouchEvent(false);
                            }
                        }else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                            if(mscreenType == 0){
                                horizontalListPort.requestDisallowInterceptTouchEvent(isLongClick);
                            }else{
                                horizontalListLand.requestDisallowInterceptTouchEvent(isLongClick);
                            }
                        }else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                            isLongClick = false;
                            if(mscreenType == 0){
                                horizontalListPort.requestDisallowInterceptTouchEvent(true);
                            }else{
                                horizontalListLand.requestDisallowInterceptTouchEvent(true);
                            }
                        }
                        return false;
                    }
                });
                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isScrollFalse = true;
                        long pressTime=System.currentTimeMillis();
                        if((pressTime-lastPressTime)<=500){
                            expandMode(v);
                            isDoubleClick=true;
                            isScrollFalse=false;
                            lastPressTime = pressTime;
                            return;
                        }
                        isDoubleClick=false;
                        Message mes = Message.obtain();
                        Bundle bundle = new Bundle();
                        recordSubtopicItem = subtopicItem;
                        markSubItems = subtopicItem;
                        bundle.putSerializable("subtopicItem",subtopicItem);
                        mPopManager.topicName = itemBean.titNo+"";
                        mPopManager.topicId = itemBean.topicId;
                        upDateSign2(markSubItems.markList);
                        if (mscreenType == 1) {
                            fadeTopic(itemBean);
                        }
                        mes.what = 48;
                        mes.arg1 = finalI;
                        if(isLast && finalI==itemBean.subtopicItems.size()-1){
                            mes.arg2 = -1;
                        }else {
                            mes.arg2 = 0;
                        }
                        lastIndex = markIndex;
                        mPopManager.clickIndex=(mscreenType == 0 ? ll_port_hList.indexOfChild(itemView) : ll_land_hList.indexOfChild(itemView));
                        markIndex=mPopManager.clickIndex;

                        setMarkViewInClick(subtopicItem);
                        mes.obj=v;
                        mes.setData(bundle);
                        handler.sendMessageDelayed(mes,500);
                        lastPressTime = pressTime;
                    }
                });
                setSubContent(subtopicItem, root, i);
            }
        }
        if(!isLast){//分割图片
            View view = getTopicDeviderImage();
            ll_horizon.addView(view);
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) view.getLayoutParams();
            ll.rightMargin = (UtilMethod.dipToPixel(activity, 24));
            view.setLayoutParams(ll);
            if (screenType == 0) {
                markInfos.add(new MarkInfo("-1", "-1", false));
                ++mHoriCountPort;
                topicDividersPort.add(view);
            } else {
                topicDividersLand.add(view);
                ++mHoriCountLand;
            }
        }
    }

}
