package com.ralrinex.yjy.mark.work.ui;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.ui.typeface.TextViewForHelveRo;
import com.ralrinex.yjy.common.ui.typeface.TextViewForPingFang;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.main.widget.StickyScrollView;
import com.ralrinex.yjy.mark.unite.widget.slidinguppanel.SlidingUpPanelLayout;
import com.ralrinex.yjy.mark.work.control.WorkMarkActivity;
import com.ralrinex.yjy.mark.work.model.PyAnimView;
import com.ralrinex.yjy.mark.work.model.WorkStudentInfoBean;
import com.ralrinex.yjy.mark.work.util.PopUpManager;
import com.ralrinex.yjy.mark.work.widget.AudioRecoderButton;

import java.util.ArrayList;
import java.util.List;

public class WorkMarkUi {
    /**当前正在被标记的标记框*/
    public WorkStudentInfoBean.SubtopicItems recordSubtopicItem;
    public WorkMarkActivity activity;
    public LayoutInflater inflate;
    public int mscreenType;

    private int mCount = -1;//用来记录题数，作为集合数字的index来进行存取操作，当值为-1时需要先初始化添加数据才能更进一步进行操作
    /** 1、集合:存放滑动框的初始显示时的控件位置(每个题目)*/
    public List<int[]> initialCoorPortExpand = new ArrayList<int[]>();

    public boolean isCheckedOnce;//勾选框的情况下，避免多次滑动上划、下划面板时，所造成的checkBox的重复赋值问题。=true，表示重复发生了赋值
    public List<View> fadeViewsPort = new ArrayList<>();//存放竖版中变灰色的题框中需要变灰色的view
    public List<View> fadeViewsLand = new ArrayList<>();//存放横版中变灰色的题框中需要变灰色的view
    public List<CheckBox> portCheckBoxs = new ArrayList<>();//存放竖版中checkBox
    public List<CheckBox> landCheckBoxs = new ArrayList<>();//存放横版中checkBox

    public List<PyAnimView> copyViews = new ArrayList<>();//存放竖板Port的滑动时备份的view及其他类型

    public int objNumLand;//横板客观题一行的个数
    public int objBlankWidthLand;//客观题之间的间隔x,横版客观题
    public int objBlankWidthPort;//客观题之间的间隔x,竖版四列客观题
    public WorkStudentInfoBean.StudentResult data;

    public LinearLayout ll_port_hList,ll_land_hList,ll_Paper_Port,ll_Paper_Land;
    public RelativeLayout rlTopPort;
    public StickyScrollView scrollViewPort;
    public StickyScrollView scrollViewLand;
    /** 竖板、横版中viewpage中的view*/
    public List<View> scroViewsPort = new ArrayList<>();
    public List<View> scroViewsLand = new ArrayList<>();
    /** 产生打分监听事件的框*/
    public WorkStudentInfoBean.SubtopicItems markSubItems;

    public int lastIndex;//点击打分的上一次的位置，用来取消上一次打分框的选定框标记
    public int markIndex;//点击打分的当前的位置
    public long lastPressTime;//判断双击
    public static boolean isScrollFalse;//用于判断在zoomImage中是否拦截触摸事件true:否，false:是，在双击事件中使用
    public boolean isDoubleClick;//为true表示正在双击，false表示不是双击

    /*标记选项框弹出*/
    public PopUpManager mPopManager;

    public  int centerYPort;//屏幕中点距离整个界面顶部y轴距离

    /**当前题框滑动至顶层时，首位题框与Y轴中点的Y值之差，key为相应的题框在scroViewsPort中的位置*/
    public SparseArray<Float> distanceToYCenterPort = new SparseArray<>();

    public static SlidingUpPanelLayout mLayout;
    public boolean isLongClick;

    /**
     * 初始化客观题布局
     * @param itemBean
     * @param screenType
     * @param isFirstTopic
     */
    private void setObjView(final WorkStudentInfoBean.TopicItems itemBean, int screenType, boolean isFirstTopic){
        //判断初始化传来的参数
        int rowNum;;//每行显示的题框控件数
        if(screenType == 0){
            rowNum = 4;//竖屏的情况下每行放四个客观题
        }else {
            rowNum = objNumLand;//横屏的情况下每行个数由objNumLand决定
        }
        //初始化mCount及存放位置集合
        if (!isFirstTopic){
            //本大题不为该篇第一个大题时，需要在上大题处于展开情况下获取初始位置
            if (itemBean.subtopicItems.size()>0){
                //获取当前大题的，依次顺延
                mCount++;
                int[] cs;
                if (screenType == 0){
                    copyViews.add(new PyAnimView(0, new View(activity)));
                    scroViewsPort.add(new View(activity));
                    cs = new int[]{initialCoorPortExpand.get(mCount - 1)[0], initialCoorPortExpand.get(mCount - 1)[1] + UtilMethod.dipToPixel(activity,54)};
                    initialCoorPortExpand.add(mCount, cs);
                }else {
                    scroViewsLand.add(new View(activity));
                    distanceToYCenterPort.put(mCount,(float) (initialCoorPortExpand.get(mCount)[1]+UtilMethod.dipToPixel(activity,20)-centerYPort));
                }
            }
        }
        final View obQueView = inflate.inflate(R.layout.item_object_title,null);
        addHeaderTitle(itemBean.sectionHeaderList,screenType);
        addLastBigItemLevel(obQueView,itemBean.bigItemDirLevel);
        final LinearLayout llObj = (LinearLayout) obQueView.findViewById(R.id.ll_obj);
        TextViewForPingFang textView = obQueView.findViewById(R.id.tv_name);
        textView.setText(itemBean.topicName);
        final CheckBox cb = (CheckBox) obQueView.findViewById(R.id.change_mode);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int index = 0;
                if (!isCheckedOnce){
                    LinearLayout itemViews;//每行布局view
                    for (int i = 0 ; i < llObj.getChildCount() ; i++){
                        itemViews = (LinearLayout)llObj.getChildAt(i);
                        for (int j = 0 ; j < itemViews.getChildCount() ; j++){
                            View itemView = itemViews.getChildAt(j).findViewById(R.id.obj_root_move);
                            if (i==0&&j==0) {
                                isCheckedOnce = true;
                                if (mscreenType ==0) {
                                    index = scroViewsPort.indexOf(itemView);
                                    landCheckBoxs.get(portCheckBoxs.indexOf(cb)).setChecked(isChecked);
                                }else {
                                    index = scroViewsLand.indexOf(itemView);
                                    portCheckBoxs.get(landCheckBoxs.indexOf(cb)).setChecked(isChecked);
                                }
                            }
                            swichMode(isChecked,i,j,itemView,itemBean);
                            View copyView = copyViews.get(i*4+j+index).copyView;
                            swichMode(isChecked,i,j,copyView,itemBean);
                            View pHView = ll_port_hList.getChildAt(i*4+j+index);
                            swichMode(isChecked,i,j,pHView,itemBean);
                            View hHView = ll_land_hList.getChildAt(i*4+j+index);
                            swichMode(isChecked,i,j,hHView,itemBean);
                            if (mscreenType == 0){
                                View sWiew = scroViewsLand.get(i*4+j+index);
                                swichMode(isChecked,i,j,sWiew,itemBean);
                            }else {
                                View sWiew = scroViewsPort.get(i*4+j+index);
                                swichMode(isChecked,i,j,sWiew,itemBean);
                            }
                        }
                    }
                }else {
                    isCheckedOnce = false;
                }
            }
        });
        if (screenType == 0) {
            portCheckBoxs.add(cb);
            fadeViewsPort.add(obQueView.findViewById(R.id.fade_obj_title));
            fadeViewsPort.add(obQueView.findViewById(R.id.iv_devider_line));
        }else {
            landCheckBoxs.add(cb);
            fadeViewsLand.add(obQueView.findViewById(R.id.fade_obj_title));
            fadeViewsLand.add(obQueView.findViewById(R.id.iv_devider_line));
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) llObj.getLayoutParams();
        lp.leftMargin = UtilMethod.dipToPixel(activity, 12);//题框视图距离左侧的距离
        lp.rightMargin = UtilMethod.dipToPixel(activity, 12);//题框视图距离右侧的距离

        if (itemBean.subtopicItems!=null){
            if (itemBean.subtopicItems.size()==0){//没有小题时，返回
                if (screenType == 0) ll_Paper_Port.addView(obQueView);
                else ll_Paper_Land.addView(obQueView);
                return;
            }
        }else {
            if (screenType == 0) ll_Paper_Port.addView(obQueView);
            else ll_Paper_Land.addView(obQueView);
            return;
        }

        //根据总数的大小判断最终数据在画布上占有的格子数
        int lineNum;//获取总共行数
        if (itemBean.subtopicItems.size()%rowNum==0){
            lineNum = itemBean.subtopicItems.size()/rowNum ;
        }else {
            lineNum = itemBean.subtopicItems.size()/rowNum + 1;
        }

        //布局数据
        int count=0;//分隔数据的标准
        int titleY;//每题顶部y轴值,距离摇转题顶端的高度
        /**ll_Paper_Port中可以添加题目view的位置*/
        if(isFirstTopic) {//第一行没有标题可以直接往下排列
            titleY = UtilMethod.dipToPixel(activity, 136) + (itemBean.sectionHeaderList.size() + 1) * UtilMethod.dipToPixel(activity,24);
        }
        else {
            titleY =initialCoorPortExpand.get(mCount)[1]+ UtilMethod.dipToPixel(activity,10)+(itemBean.sectionHeaderList.size()+1)* UtilMethod.dipToPixel(activity,24);
        }
        for (int i=0 ; i<lineNum ; i++){
           if (i==lineNum-1) {
               count = itemBean.subtopicItems.size();
           }else {
                count += rowNum;
           }

            final LinearLayout rowView = (LinearLayout) inflate.inflate(R.layout.item_work_py_obj_row,null);//行布局

            for (int j =rowNum*i ; j<count ; j++){
                Log.e("j",""+j);
                final int itemIndex = j;
                final WorkStudentInfoBean.SubtopicItems subtopicItem = itemBean.subtopicItems.get(j);
                final View itemView;
                itemView = inflate.inflate(R.layout.item_py_work_obj, null);
                final AudioRecoderButton root= itemView.findViewById(R.id.obj_root);
                final View rootMove = itemView.findViewById(R.id.obj_root_move);

                mCount++;//随班就班！给出控件真实索引位置
                if (screenType == 0) {//当前为竖屏状态时操作
                    //记录竖版中初始化移动控件的全局坐标
                    int[] cs = new int[]{UtilMethod.dipToPixel(activity, 12) + (UtilMethod.dipToPixel(activity, 68) +objBlankWidthPort) * (j % 4), UtilMethod.dipToPixel(activity, 48) * i + titleY + UtilMethod.dipToPixel(activity, 4)};
                    initialCoorPortExpand.add(mCount, cs);

                    //开始备份当前控件
                    final View itemViewCopy = inflate.inflate(R.layout.item_py_work_obj, null);
                    final AudioRecoderButton rootCopy = itemViewCopy.findViewById(R.id.obj_root);
                    final View rootMoveCopy = itemViewCopy.findViewById(R.id.obj_root_move);
                    setObjItem(rootCopy, subtopicItem,itemBean.subtopicItems.get(0).subStructure);

                    rootCopy.removeView(rootMoveCopy);
                    rlTopPort.addView(rootMoveCopy);

                    //移动主控件放入集合
                    scroViewsPort.add(rootMove);

                    PyAnimView pa = new PyAnimView(1, rootMoveCopy);
                    copyViews.add(pa);

                } else {
                    scroViewsLand.add(rootMove);
                    distanceToYCenterPort.put(mCount,(float) (initialCoorPortExpand.get(mCount)[1]+UtilMethod.dipToPixel(activity,20)-centerYPort));
                }

                root.setAudioFinishRecorderListener(activity);
                root.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction()==MotionEvent.ACTION_UP){
                            if (mscreenType == 0) scrollViewPort.requestDisallowInterceptTouchEvent(false);
                            else scrollViewLand.requestDisallowInterceptTouchEvent(false);
                        }else if (event.getAction()==MotionEvent.ACTION_MOVE){
                            if (mscreenType == 0) scrollViewPort.requestDisallowInterceptTouchEvent(isLongClick);
                            else scrollViewLand.requestDisallowInterceptTouchEvent(isLongClick);
                        }else if (event.getAction()==MotionEvent.ACTION_DOWN){
                            isLongClick = false;
                            if (mscreenType == 0) scrollViewPort.requestDisallowInterceptTouchEvent(true);
                            else scrollViewLand.requestDisallowInterceptTouchEvent(true);
                        }
                        return false;//不消费事件，继续交给onClick、onLongClick处理
                    }
                });
                final int columns = rowNum;

                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isScrollFalse = true;
                        long pressTime = System.currentTimeMillis();
                        if (pressTime - lastPressTime <= 500){//双击事件
                            collapseMode(((ViewGroup)v).getChildAt(0));
                            isDoubleClick = true;//置为正在双击状态

                            isScrollFalse = false;
                            //下面几句是双击模式需要使用的逻辑(标记出哪一个打分条被选中了)
                            setMarkViewEnable(false);

                            recordSubtopicItem = subtopicItem;
                            markSubItems = subtopicItem;//当前被选中的打分对象
                            lastIndex = markIndex;
                            markIndex = mscreenType == 0 ? scroViewsPort.indexOf(root.getChildAt(0)) : scroViewsLand.indexOf(root.getChildAt(0));//标记出点击的条目
                            setItemSelect(lastIndex, markIndex);
                            upDateSign2(markSubItems.markList);//更新当前条目的星级和批语
                            setMarkViewInClick(subtopicItem);
                        }else {
                            if (data.status!=3){
                                isDoubleClick = false;//置为不是双击状态
                                //标记框弹出
                                Message mes = Message.obtain();
                                mes.what = 6;
                                Bundle bundle = new Bundle();
                                recordSubtopicItem = subtopicItem;
                                bundle.putSerializable("subtopicItem", subtopicItem);
                                mPopManager.topicName = ""+itemBean.titNo;
                                mPopManager.topicId = itemBean.topicId;
                                mes.arg1 = itemIndex;
                                mes.arg2 = columns;
                                mes.obj = v;
                                mes.setData(bundle);
                                handler.sendMessageDelayed(mes, 500);
                            }
                        }
                        lastPressTime = pressTime;
                    }
                });

                root.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (data.status!=3 && (mLayout.getPanelState()!= SlidingUpPanelLayout.PanelState.DRAGGING || mscreenType!=0)){
                            isLongClick = true;
                            isScrollFalse = true;
                            mLayout.setTouchEnabled(false);
                            int index = mscreenType == 0 ? scroViewsPort.indexOf(root.getChildAt(0)) : scroViewsLand.indexOf(root.getChildAt(0));
                            mPopManager.setClickView(root, subtopicItem, index, false);
                            recordSubtopicItem = subtopicItem;
                            root.onLogClick(v,true,activity);
                        }
                        return true;
                    }
                });
                setObjItem(root, subtopicItem,itemBean.subtopicItems.get(0).subStructure);

                rowView.addView(itemView);

                if(j%rowNum!=0){//当此时的复制颗粒是此行的首个间就不加分隔符了
                    LinearLayout.LayoutParams params = ( LinearLayout.LayoutParams)itemView.getLayoutParams();
                    if (screenType == 0){
                        params.leftMargin = objBlankWidthPort;//竖版客观题之间的间隔x
                    }else {
                        params.leftMargin = objBlankWidthLand;//横版客观题之间的间隔x
                    }
                }
            }
            llObj.addView(rowView);
       }
        if (screenType == 0) ll_Paper_Port.addView(obQueView);
        else ll_Paper_Land.addView(obQueView);
    }

    private void swichMode(boolean isChecked, int i , int j , View itemView,WorkStudentInfoBean.TopicItems itemBean) {
        final TextViewForHelveRo sortid = (TextViewForHelveRo) itemView.findViewById(R.id.tv_item_sortid);
        final TextViewForHelveRo anwser = (TextViewForHelveRo) itemView.findViewById(R.id.tv_item_anwser);
        final ImageView ivPdt = (ImageView) itemView.findViewById(R.id.iv_pdt);
        final RelativeLayout.LayoutParams sLp = (RelativeLayout.LayoutParams)sortid.getLayoutParams();
        final RelativeLayout.LayoutParams aLp ;
        if (itemBean.topicStructure ==5){
            aLp = (RelativeLayout.LayoutParams)ivPdt.getLayoutParams();
        }else {
            aLp = (RelativeLayout.LayoutParams)anwser.getLayoutParams();
        }
        if (isChecked) {
            setPaperBg(itemBean.subtopicItems.get(i * 4 + j),(ImageView) itemView.findViewById(R.id.iv_item_bg),1);
            sLp.leftMargin = UtilMethod.dipToPixel(activity,35);
            aLp.leftMargin =  UtilMethod.dipToPixel(activity,3);
            setAnwser(anwser,itemBean.subtopicItems.get(i * 4 + j).answer);
        }else {
            setPaperBg(itemBean.subtopicItems.get(i * 4 + j),(ImageView) itemView.findViewById(R.id.iv_item_bg),0);
            sLp.leftMargin = (int) UtilMethod.getDensity(activity);
            aLp.leftMargin =  UtilMethod.dipToPixel(activity,35);
            setAnwser(anwser,itemBean.subtopicItems.get(i * 4 + j).useranswer);
        }
        sortid.setLayoutParams(sLp);
        if (itemBean.topicStructure ==5){
            ivPdt.setLayoutParams(aLp);
            if (isChecked) {
                if (itemBean.subtopicItems.get(i * 4 + j).answer.contains("A"))
                    ivPdt.setBackgroundResource(R.drawable.py_work_ico_rightsign);
                else ivPdt.setBackgroundResource(R.drawable.py_work_ico_wrongsign);
                if (TextUtils.isEmpty(itemBean.subtopicItems.get(i * 4 + j).answer)) ivPdt.setBackgroundResource(0);
            }else{
                if (itemBean.subtopicItems.get(i * 4 + j).useranswer.contains("A"))
                    ivPdt.setBackgroundResource(R.drawable.py_work_ico_rightsign);
                else ivPdt.setBackgroundResource(R.drawable.py_work_ico_wrongsign);
                if (TextUtils.isEmpty(itemBean.subtopicItems.get(i * 4 + j).useranswer)) ivPdt.setBackgroundResource(0);
            }
        }else {
            anwser.setLayoutParams(aLp);
        }
    }
}
