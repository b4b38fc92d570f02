package com.ralrinex.yjy.mark.work.ui;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.ui.typeface.TextViewForHelveRo;
import com.ralrinex.yjy.common.ui.typeface.TextViewForPingFang;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.exam.model.exam_student.PaperSectionHeader;
import com.ralrinex.yjy.mark.main.widget.StickyScrollView;
import com.ralrinex.yjy.mark.unite.widget.slidinguppanel.SlidingUpPanelLayout;
import com.ralrinex.yjy.mark.work.control.WorkMarkActivity;
import com.ralrinex.yjy.mark.work.model.PyAnimView;
import com.ralrinex.yjy.mark.work.model.WorkStudentInfoBean;
import com.ralrinex.yjy.mark.work.util.PopUpManager;
import com.ralrinex.yjy.mark.work.widget.AudioRecoderButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 批阅版面基础布局类
 * 
 * 
 */
public class WorkMarkUi
{

    /** 滑动是否被禁止 */
    public static boolean isScrollFalse;
    /** 上拉面板布局 */
    public static SlidingUpPanelLayout mLayout;

    /** activity对象 */
    public WorkMarkActivity activity;
    /** 最新学生批阅状态信息 */
    public WorkStudentInfoBean.StudentResult data;
    /** 评语弹窗 */
    public PopUpManager mPopManager;

    /** 主布局类 */
    public LayoutInflater inflate;
    /** 包含所有大题图片的容器 */
    public LinearLayout ll_Paper_Port;
    public LinearLayout ll_Paper_Land;
    /** 竖屏、横屏下的滚动容器 */
    public StickyScrollView scrollViewPort;
    public StickyScrollView scrollViewLand;
    /** 横屏左侧目录栏 */
    public RelativeLayout rl_MoreDir_Land;
    /** 竖屏下的标题栏 */
    public RelativeLayout rlTopPort;
    /** 当前的屏幕状态 */
    public int mscreenType;
    /** 竖屏小题集合容器 */
    public List<View> scroViewsPort = new ArrayList<View>();;
    /** 横屏小题集合容器 */
    public List<View> scroViewsLand = new ArrayList<View>();
    /** 渐隐view */
    public List<View> fadeViewsPort = new ArrayList<View>();
    public List<View> fadeViewsLand = new ArrayList<View>();
    /** 动画view */
    public List<PyAnimView> copyViews = new ArrayList<PyAnimView>();;

    /** 竖屏情况下，测量后筛子个数小于最小个数的宽度（白色区间宽度之和） */
    public int subBlankWidthPort;
    /** 横屏下设备宽度/65dp计算出的小题个数 */
    public int subNumLand;
    /** 上次View的下标 */
    public int lastIndex;
    /** 当前操作的小题 */
    public WorkStudentInfoBean.SubtopicItems recordSubtopicItem;
    public int minSize;
    public int maxSize;
    /** 双击hangdler响应 */
    public long lastPressTime;
    /** 筛子View在竖屏下的初始中心点 */
    public SparseArray<Float> distanceToYCenterPort = new SparseArray<Float>();
    /** 层级筛子View在竖屏下展开的坐标 */
    public List<int[]> initialCoorPortExpand = new ArrayList<int[]>();
    /** 筛子View在竖屏下的Y中心点 */
    public int centerYPort;
    /** 按钮是否处于长按状态 */
    public boolean isLongClick;
    /** 记录已批阅的筛子View */
    public WorkStudentInfoBean.SubtopicItems markSubItems;
    /** 记录上次marking操作的View */
    public int markIndex;
    /** 是否为双击 */
    public boolean isDoubleClick;

    /**
     * 显示横屏目录栏，并延时发送消息
     */
    private void fadeAnim()
    {
        rl_MoreDir_Land.setVisibility(View.VISIBLE);
        rl_MoreDir_Land.setAlpha(1);
        handler.sendEmptyMessageDelayed(-1, 1000);
    }

    /**
     * 横屏下的分割图片
     * 
     * @return {@link RelativeLayout}
     */
    public RelativeLayout getTopicDeviderImage()
    {
        RelativeLayout showView = new RelativeLayout(activity);
        ImageView iv = new ImageView(activity);
        LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(UtilMethod.dipToPixel(activity, 20),
                UtilMethod.dipToPixel(activity, 22));
        lps.gravity = Gravity.CENTER_VERTICAL;
        lps.rightMargin = UtilMethod.dipToPixel(activity, 24);
        iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.work_ico_cuttopic));
        iv.setLayoutParams(lps);
        showView.addView(iv);
        return showView;
    }
    
    private void setSubView(WorkStudentInfoBean.TopicItems dItem, int mscreenType, boolean isFirst, boolean isEnd)
    {
        int y = 0;
        if (!isFirst && dItem.subtopicItems.size() > 0)
        {
            mCount++;
            if (mscreenType == 0)
            {
                copyViews.add(new PyAnimView(0, new View(activity)));
                scroViewsPort.add(new View(activity));
                initialCoorPortExpand.add(mCount, new int[] {initialCoorPortExpand.get(mCount - 1)[0],
                        initialCoorPortExpand.get(mCount - 1)[1] + UtilMethod.dipToPixel(activity, 54)});
            } else
            {
                scroViewsLand.add(new View(activity));
                distanceToYCenterPort.put(mCount, (float) ((initialCoorPortExpand.get(mCount)[1]
                        + UtilMethod.dipToPixel(activity, 20) - centerYPort)));
            }
        }
        View obQueView = inflate.inflate(R.layout.item_object_title, null);
        addHeaderTitle(dItem.sectionHeaderList, mscreenType);
        addLastBigItemLevel(obQueView, dItem.bigItemDirLevel);
        LinearLayout llObj = (LinearLayout) obQueView.findViewById(R.id.ll_obj);
        TextViewForPingFang tv_Name = (TextViewForPingFang) obQueView.findViewById(R.id.tv_name);
        tv_Name.setText(dItem.topicName);
        obQueView.findViewById(R.id.change_mode).setVisibility(View.GONE);
        if (mscreenType == 0)
        {
            fadeViewsPort.add(obQueView.findViewById(R.id.fade_obj_title));
            fadeViewsPort.add(obQueView.findViewById(R.id.iv_devider_line));
        } else
        {
            fadeViewsLand.add(obQueView.findViewById(R.id.fade_obj_title));
            fadeViewsLand.add(obQueView.findViewById(R.id.iv_devider_line));
        }
        int num;
        // 竖屏下一行五个
        if (mscreenType == 0)
        {
            num = 5;
        } else
        {
            num = subNumLand;
        }
        if (dItem.subtopicItems == null || dItem.subtopicItems.size() == 0)
        {
            ;
        } else
        {
            // 计算出每个标题需要的行数
            int lineNum;
            if (dItem.subtopicItems.size() % num == 0)
            {
                lineNum = dItem.subtopicItems.size() / num;
            } else
            {
                lineNum = dItem.subtopicItems.size() / num + 1;
            }
            int count = 0;
            Log.e("line Num", lineNum + "");
            if (isFirst)
            {
                y += UtilMethod.dipToPixel(activity, 136) + (dItem.sectionHeaderList.size() + 1)
                        * UtilMethod.dipToPixel(activity, 24);
            } else
            {
                y = initialCoorPortExpand.get(mCount)[1] + UtilMethod.dipToPixel(activity, 10)
                        + (dItem.sectionHeaderList.size() + 1) * UtilMethod.dipToPixel(activity, 24);
            }
            for (int i = 0; i < lineNum; i++)
            {
                if (i == lineNum - 1)
                {
                    count = dItem.subtopicItems.size();
                } else
                {
                    count += num;
                }
                Log.e("count", count + "");
                LinearLayout rowView = (LinearLayout) inflate.inflate(R.layout.question_detail_objective_itemmain, null);
                rowView.setWeightSum(num);
                for (int j = i * num; j < count; j++)
                {
                    Log.e("j", j + "");
                    final WorkStudentInfoBean.SubtopicItems subtopicItem = dItem.subtopicItems.get(j);
                    int width;
                    // 竖屏情况下例题的宽度 = 竖屏最小宽度/5
                    if (mscreenType == 0)
                    {
                        width = minSize / 5;
                    } else
                    {
                        width = maxSize / subNumLand;
                    }
                    if (mscreenType == 0)
                    {
                        mCount++;
                        initialCoorPortExpand
                                .add(mCount, new int[] {
                                        subBlankWidthPort / 2
                                                + (UtilMethod.dipToPixel(activity, 48) + subBlankWidthPort) * (j % 5)
                                                + UtilMethod.dipToPixel(activity, 7),
                                        y + UtilMethod.dipToPixel(activity, 48) * i + UtilMethod.dipToPixel(activity, 4) });
                    } else
                    {
                        // 横屏情况下计算子View到竖屏中心点的距离
                        mCount++;
                        distanceToYCenterPort.put(mCount, (float) ((initialCoorPortExpand.get(mCount)[1]
                                + UtilMethod.dipToPixel(activity, 20) - centerYPort)));
                    }
                    rowView.addView(setSubItem(dItem, subtopicItem, j, width, mscreenType, num));
                }
                llObj.addView(rowView);
            }
        }// 将这一个一级标题下的例题添加到主布局
        if (mscreenType == 0)
        {
            ll_Paper_Port.addView(obQueView);
        } else
        {
            ll_Paper_Land.addView(obQueView);
        }
    }
    /**
     * 设置筛子View
     * @param dItem
     * @param subtopicItem
     * @param j 用来设置筛子View的编号的
     * @param width
     * @param screenType
     * @param num
     * @return
     */
    private View setSubItem(final WorkStudentInfoBean.TopicItems dItem, final WorkStudentInfoBean.SubtopicItems subtopicItem,
            final int j, int width, final int screenType, final int num)
    {
        View orMoveView;//竖屏的动画view
        // 加入小题
        View objView = inflate.inflate(R.layout.item_py_work_sub, null);
        android.widget.RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(width,
                UtilMethod.dipToPixel(activity, 48));
        objView.setLayoutParams(lps);
        final AudioRecoderButton root = (AudioRecoderButton) objView.findViewById(R.id.obj_root);
        orMoveView = (View) objView.findViewById(R.id.obj_root_move);
        root.setAudioFinishRecorderListener(activity);
        root.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    if (mscreenType == 0)
                        scrollViewPort.requestDisallowInterceptTouchEvent(false);
                    else
                        scrollViewLand.requestDisallowInterceptTouchEvent(false);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE)
                {
                    if (mscreenType == 0)
                        scrollViewPort.requestDisallowInterceptTouchEvent(isLongClick);
                    else
                        scrollViewLand.requestDisallowInterceptTouchEvent(isLongClick);
                } else if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    isLongClick = false;
                    if (mscreenType == 0)
                        scrollViewPort.requestDisallowInterceptTouchEvent(true);
                    else
                        scrollViewLand.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });

        // 点击事件，区分单击和双击
        root.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                isLongClick = true;
                WorkMarkUi.isScrollFalse = true;//将标志位设置为true
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastPressTime <= 500)
                {
                    collapseMode(((ViewGroup) v).getChildAt(0));
                                   isDoubleClick = true;
                                   isScrollFalse = false;
                                     setMarkViewEnable(false);//不可批阅
                                   /**用于在双击评语中显示当前图片的信息 */
                                   recordSubtopicItem = subtopicItem;
                                   markSubItems = subtopicItem;
                                   lastIndex = markIndex;
                                   if (mscreenType == 0)
                                   {
                                       markIndex = scroViewsPort.indexOf(root.getChildAt(0));
                                   } else
                                   {
                                       markIndex = scroViewsLand.indexOf(root.getChildAt(0));
                                   }
                                   setItemSelect(lastIndex, markIndex);//设置选中
                                   upDateSign2(markSubItems.markList);//更改上次的状态
                                   setMarkViewInClick(subtopicItem);//设置批阅按钮
                } else if (data.status != 3)
                {
                    isDoubleClick = false;
                    Message mes = Message.obtain();
                    mes.what = 12;
                    Bundle bundle = new Bundle();
                    recordSubtopicItem = subtopicItem;
                    bundle.putSerializable("subtopicItem", subtopicItem);
                    mPopManager.topicName = dItem.titNo + "";
                    mPopManager.topicId = dItem.topicId;
                    mes.arg1 = j;
                    mes.arg2 = num;
                    mes.obj = v;
                    mes.setData(bundle);
                    // 如果双击事件没有发生，就跳转到评语界面
                    handler.sendMessageDelayed(mes, 500);
                }
                lastPressTime = currentTime;
            }
        });

        // 长按事件
        root.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                if (data.status != 3)
                {
                    if (mLayout.getPanelState() != SlidingUpPanelLayout.PanelState.DRAGGING || mscreenType != 0)
                    {
                        isScrollFalse = true;
                        isLongClick = true;
                        mLayout.setTouchEnabled(false);
                        int index = 0;
                        if (mscreenType == 0)
                        {
                            index = scroViewsPort.indexOf(root.getChildAt(0));
                        } else
                        {
                            index = scroViewsLand.indexOf(root.getChildAt(0));
                        }
                        mPopManager.setClickView(root, subtopicItem, index, false);
                        // 用来记录当前view的信息
                        recordSubtopicItem = subtopicItem;
                        root.onLogClick(v, true, activity);// onLongClick
                    }
                }
                return true;
            }
        });

        setSubContent(subtopicItem, root, j);

        // 当前为竖屏的时候，将动画view添加进容器
        if (screenType == 0)
        {
            View copyView = inflate.inflate(R.layout.item_py_work_sub, null);
            AudioRecoderButton rootCopy = (AudioRecoderButton) copyView.findViewById(R.id.obj_root);
            View orMoveViewCopy = (View) copyView.findViewById(R.id.obj_root_move);

            setSubContent(subtopicItem, rootCopy, j);
            rootCopy.removeView(orMoveViewCopy);

            scroViewsPort.add(orMoveView);
            rlTopPort.addView(orMoveViewCopy);
            PyAnimView pa = new PyAnimView(2, orMoveViewCopy);

            copyViews.add(pa);
        } else
        {
            scroViewsLand.add(orMoveView);
        }
        return objView;
    }
    /**
     * 设置ObjectView的内容
     * @param subtopicItem 数据
     * @param root 根布局
     * @param j 筛子序号
     */
    public void setSubContent(WorkStudentInfoBean.SubtopicItems subtopicItem, AudioRecoderButton root, int j)
    {
        ImageView icon_Bg = (ImageView) root.findViewById(R.id.iv_item_bg);
        ImageView icon_comment = (ImageView) root.findViewById(R.id.iv_item_comment);
        TextViewForHelveRo tv_numb = (TextViewForHelveRo) root.findViewById(R.id.tv_item_sortid);
        tv_numb.setText(subtopicItem.sortId + "");

        switch (subtopicItem.markType)
        {
        case 0:
            icon_Bg.setBackgroundResource(R.drawable.py_exam_img_dtnumb_dis);// 待批阅
            break;
        case 1:
            icon_Bg.setBackgroundResource(R.drawable.py_work_img_dtnumb_right);// 绿色对勾
            break;
        case 2:
            icon_Bg.setBackgroundResource(R.drawable.py_work_img_dtnumb_helfwrong);// 绿色半对
            break;
        case 3:
            icon_Bg.setBackgroundResource(R.drawable.py_work_img_dtnumb_wrong);// 红色叉
            break;
        }
        //评语
        boolean hasLogoView = hasEvaluate(subtopicItem);
        if (hasLogoView)
        {
            icon_comment.setVisibility(View.VISIBLE);
            if (subtopicItem.markType == 3)//如果是错的，红评语
            {
                icon_comment.setBackgroundResource(R.drawable.py_work_ico_bubble_wrong);
            } else
            // 对勾和半对绿评语
            {
                icon_comment.setBackgroundResource(R.drawable.py_work_ico_bubble_right);
            }
        } else
        {

            icon_comment.setVisibility(View.INVISIBLE);
        }

    }

    /** 筛子View的位置计数下标 */
    private int mCount = -1;

    /** 大标题添加方法 */
    private void addHeaderTitle(ArrayList<PaperSectionHeader> sectionHeaderList, int mscreenType)
    {
        if (sectionHeaderList == null || sectionHeaderList.isEmpty())
        {
            return;
        }
        for (PaperSectionHeader item : sectionHeaderList)
        {
            View title = inflate.inflate(R.layout.more_dir_head, null);
            TextViewForPingFang titleTxt = (TextViewForPingFang) title.findViewById(R.id.title);
            addLastBigItemLevel(title, item.sectionHeaderLevel);
            titleTxt.setText(item.sectionHeaderTitle);
            if (mscreenType == 0)
            {
                ll_Paper_Port.addView(title);
                fadeViewsPort.add(title);
            } else
            {
                ll_Paper_Land.addView(title);
                fadeViewsLand.add(title);
            }
        }
    }

    /**
     * 显示大题级别的方块
     * 
     * @param view 保存数据的容器
     * @param level 级别数
     */
    public void addLastBigItemLevel(View view, int level)
    {
        // 根据级别高低，添加对应数量的方块
        LinearLayout ll_list = (LinearLayout) view.findViewById(R.id.ll_list);
        for (int i = 0; i < level; i++)
        {
            ImageView imageView = new ImageView(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(UtilMethod.dipToPixel(activity, 2), 0, 0, 0);
            imageView.setLayoutParams(params);
            imageView.setBackgroundResource(R.drawable.more_dir_shape);
            ll_list.addView(imageView);
        }
    }
}
