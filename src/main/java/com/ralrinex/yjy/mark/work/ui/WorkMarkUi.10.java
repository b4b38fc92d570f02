package com.ralrinex.yjy.mark.work.ui;

import android.animation.Animator;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.ui.dialog.ToastDialog;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.unite.model.WorkListBean;
import com.ralrinex.yjy.mark.unite.widget.slidinguppanel.SlidingUpPanelLayout;
import com.ralrinex.yjy.mark.work.control.WorkMarkActivity;
import com.ralrinex.yjy.mark.work.model.MarkInfo;
import com.ralrinex.yjy.mark.work.model.WorkStudentInfoBean;
import com.ralrinex.yjy.mark.work.ui.viewholder.HeadListHolder;
import com.ralrinex.yjy.mark.work.util.DataManager;
import com.ralrinex.yjy.mark.work.util.PopUpManager;
import com.ralrinex.yjy.mark.work.widget.MyHorizonScrollView;
import com.ralrinex.yjy.mark.work.widget.WorkMarkView;

import java.util.ArrayList;
import java.util.List;

public class WorkMarkUi {
	public WorkMarkActivity activity;
	public boolean isShowInLand;
	public boolean isReadyToMove;// 正在往哪里跳动标识
	public WorkMarkView markView;
	public boolean isHasCoordinatesPort;// 是否已经请求过坐标数据
	public boolean isGetData;// 是否已获取数据

	public MyHorizonScrollView horizontalListPort;
	public LinearLayout ll_Paper_Port;// 竖屏或者大屏试卷控件
	public LinearLayout ll_Head;// 竖屏或者大屏头像
	public MyHorizonScrollView horizontalHead;
	public DataManager mDataManager;
	public PopUpManager mPopManager;
	public List<WorkListBean.StudentItems> studentItems;
	public List<MarkInfo> markInfos = new ArrayList<MarkInfo>();
	public static SlidingUpPanelLayout mLayout;// 滑动面板
	public int scrollMarkPos;// 当前班级位置
	public int lastMarkPos;// 着重点在第几个学生
	public int lastMarkClass;// 班级编号
	public int lastIndex;// 上次item状态
	public int markIndex;// 这次item状态
	public MarkInfo markItem;
	public boolean isMarking;
	public WorkStudentInfoBean.SubtopicItems markSubItems;
	public WorkStudentInfoBean.SubtopicItems recordSubtopicItem;
	public WorkStudentInfoBean.StudentResult data;
	public int copyViewSize;
	public int evaluatePos;// 点评时，学生的角标，本次点评后，照此引用
	public RelativeLayout rl_More_Dir;// 目录
	public int lastTopic;
	public int minSize;
	public boolean isClickMode;

	public LinearLayout ll_land_hList;// 大屏横向题号列表
	public LinearLayout ll_port_hList;// 竖屏横向题号列表
	public LinearLayout ll_Paper_Land;// 大屏试卷控件
	public LinearLayout ll_AnimView;// 跳动的View
	public RelativeLayout.LayoutParams animViewParams;
	public int mscreenType;

	public void refreshPaper(WorkStudentInfoBean.StudentResult _data) {
		mPopManager.initTeLis(_data.status);
		if (_data.status == 3) {
			mPopManager.btnMore.setVisibility(View.INVISIBLE);
			markView.setVisibility(View.INVISIBLE);
		} else {
			mPopManager.btnMore.setVisibility(View.VISIBLE);
			markView.setVisibility(View.VISIBLE);
			if (activity.homeWorkType == 0
					|| (activity.homeWorkType == 2 && _data.status != 2)) {
				markView.setVisibility(View.INVISIBLE);
			}

		}
		data = _data;

		setRightRate((int) data.rightRate + "");
		loadPaperData(0);
		loadPaperData(1);
		if (activity.isTeMark) {
			// 如果是划页的话，定位到学生第一条没批的题
			isMarking = true;
			lastIndex = 0;
			if (isClickMode) {
				markIndex = 0;
				topicLoop:
				for (int i = 0; i < data.topicItems.size(); i++) {
					WorkStudentInfoBean.TopicItems topic = data.topicItems
							.get(i);
					for (int j = 0; j < topic.subtopicItems.size(); j++) {
						WorkStudentInfoBean.SubtopicItems subtopic = topic.subtopicItems
								.get(j);
						if (i == 0 && j == 0) {
							// 给按钮和变换题设一个默认值
							markSubItems = subtopic;
							recordSubtopicItem = subtopic;
							mPopManager.topicName = topic.titNo;
						}
						if (subtopic.markType == 0) {
							markSubItems = subtopic;
							recordSubtopicItem = subtopic;
							mPopManager.topicName = topic.titNo;
							markItem = new MarkInfo(topic.topicId,
									subtopic.subtopicId, true);

							break topicLoop;
						}
					}
				}
				for (int i = 0; i < copyViewSize; i++) {
					if (markItem.bigitemId
							.equals(markInfos.get(i).bigitemId)
							&& markItem.smallitemiId
									.equals(markInfos.get(i).smallitemiId)) {
						markIndex = i;
						break;
					}
				}
			} else {
				getMarkIndex();
			}
			isClickMode = false;
		} else {
			// 浏览模式将标记的Index置空，默认和当前Index一致，第一题
			if (data.topicItems.size() > 0) {
				WorkStudentInfoBean.TopicItems topic = data.topicItems.get(0);
				if (topic.subtopicItems.size() > 0) {
					WorkStudentInfoBean.SubtopicItems subtopic = topic.subtopicItems
							.get(0);
					markSubItems = subtopic;
					recordSubtopicItem = subtopic;
					mPopManager.topicName = topic.titNo;
				}
			}
			markIndex = 0;
		}
		setMarkViewEnable(!isObjectItem(markSubItems.subStructure));
		setItemSelect(lastIndex, markIndex);

		// 设置当前ViewPager
		refreshViewpager();
		setCurrentItem(true);
		upDateSign(markSubItems.markList, true);

		if (mscreenType == 1) {
			setTopView();
		}

		// 提前获取坐标数据
		handler.postDelayed(rr, 120);
	}

	public void refreshHead(int position, WorkListBean.ClassItem bean) {
		mDataManager.setStudentData(position, bean.studentItems);
		studentItems = mDataManager.getStudentItems(position);

		loadHeadList();
	}

	/**
	 * 
	 * 批改过程中切换内容
	 * 
	 * @param index
	 * @param studentItems
	 */
	public void setHead(int index,
			List<WorkListBean.StudentItems> studentItems) {
		lastMarkPos = index;
		evaluatePos = index;

		this.studentItems = studentItems;

		loadHeadData(scrollMarkPos, lastMarkPos);
	}

	/**
	 * 根据studentId刷新头像列表
	 * 
	 * @param studentId
	 * @param index
	 */
	public void getLastInfo(String studentId, int index) {
		lastMarkClass = index;
		scrollMarkPos = index;

		if (mDataManager.getStudentItems(lastMarkClass) == null
				|| mDataManager.getStudentItems(lastMarkClass).size() <= 0) {
			activity.requestClassData();
		} else {
			studentItems = mDataManager.getStudentItems(lastMarkClass);
			for (int i = 0; i < studentItems.size(); i++) {
				if (studentItems.get(i).studentId.equals(studentId)) {
					lastMarkPos = i;
					evaluatePos = i;
					break;
				}
			}
			loadHeadData(lastMarkClass, lastMarkPos);
		}
		if (lastMarkClass == 0) {
			activity.findViewById(R.id.iv_last).setEnabled(false);
		}
		if (lastMarkClass == (mDataManager.classItems.size() - 1)) {
			activity.findViewById(R.id.iv_next).setEnabled(false);
		}
	}

	/**
	 * 上一班级
	 */
	public void setLastGroup() {
		isClickMode = true;
		isHasCoordinatesPort = false;

		if (scrollMarkPos > 0) {

			if (mDataManager.getClassItem(scrollMarkPos - 1).submitNum == 0) {
				ToastDialog.getInstance(activity).show("上一班级暂无学生提交作业");
				return;
			}
			lastMarkPos = 0;
			int position = scrollMarkPos - 1;
			scrollMarkPos = position;

			// 切换班级前，清空试卷框
			clearPaper();

			activity.setClassId(mDataManager.getClassItem(scrollMarkPos).classId
					+ "");
			if (mDataManager.getStudentItems(scrollMarkPos) == null) {
				ll_Head.removeAllViews();

				if (mDataManager.classItems.get(scrollMarkPos).classId != 0) {
					activity.requestClassData(scrollMarkPos, (mDataManager.classItems
							.get(scrollMarkPos).classId + ""));
				}
			} else {
				studentItems = mDataManager.getStudentItems(scrollMarkPos);
				if (studentItems.size() > 0) {
					activity.setStudentId(mDataManager.getFirstSubmitStudent(
							studentItems).studentId);
					lastMarkPos = 0;
					activity.requestData(1);
				}
				loadHeadList();
			}

			if (scrollMarkPos == 0) {
				activity.findViewById(R.id.iv_last).setEnabled(false);
			}
			activity.findViewById(R.id.iv_next).setEnabled(true);
		}
	}

	/**
	 * 下一班级
	 */
	public void setNextGroup() {
		isClickMode = true;
		isHasCoordinatesPort = false;

		if (scrollMarkPos != (mDataManager.classItems.size() - 1)) {

			if (mDataManager.getClassItem(scrollMarkPos + 1).submitNum == 0) {
				ToastDialog.getInstance(activity).show("下一班级暂无学生提交作业");
				return;
			}
			lastMarkPos = 0;
			int position = scrollMarkPos + 1;
			scrollMarkPos = position;

			// 切换班级前，清空试卷框
			clearPaper();

			activity.setClassId(mDataManager.getClassItem(scrollMarkPos).classId
					+ "");
			if (mDataManager.getStudentItems(scrollMarkPos) == null) {
				ll_Head.removeAllViews();
				activity.requestClassData(scrollMarkPos, (mDataManager.classItems
						.get(scrollMarkPos).classId + ""));
			} else {
				studentItems = mDataManager.getStudentItems(scrollMarkPos);
				if (studentItems.size() > 0) {
					activity.setStudentId(mDataManager.getFirstSubmitStudent(
							studentItems).studentId);
					activity.requestData(1);
				}
				loadHeadList();
			}

			if (scrollMarkPos == mDataManager.classItems.size() - 1) {
				activity.findViewById(R.id.iv_next).setEnabled(false);
			}
			activity.findViewById(R.id.iv_last).setEnabled(true);
		}
	}

	/**
	 * 批改中班级更新后刷新试卷和头像列表
	 */
	public void onMarkChangeClass() {
		isMarking = true;

		// 切换班级前，清空试卷框
		clearPaper();

		if (mDataManager.getStudentItems(scrollMarkPos) == null) {
			ll_Head.removeAllViews();
			activity.requestClassData(-100, (mDataManager.classItems
					.get(scrollMarkPos).classId + ""));
		} else {
			studentItems = mDataManager.getStudentItems(scrollMarkPos);
			if (studentItems.size() > 0) {
				activity.requestDataOnClassChange(1);
			}
			loadHeadList();
		}
		activity.findViewById(R.id.iv_next).setEnabled(true);
		if (scrollMarkPos == mDataManager.classItems.size() - 1) {
			activity.findViewById(R.id.iv_next).setEnabled(false);
		}
		activity.findViewById(R.id.iv_last).setEnabled(true);
		if (scrollMarkPos == 0) {
			activity.findViewById(R.id.iv_last).setEnabled(false);
		}
	}

	/**
	 * 在换班级、换试卷时，清空当前试卷内容
	 */
	public void clearPaper() {
		isGetData = false;

		mLayout.setEnabled(false);
		setRightRate("");
		ll_Paper_Port.removeAllViews();
		ll_Paper_Land.removeAllViews();
		ll_port_hList.removeAllViews();
		ll_land_hList.removeAllViews();
		rl_More_Dir.removeAllViews();
		lastTopic = 0;
	}

	private void loadHeadList() {
		lastMarkPos = mDataManager.getStudengIndex(activity.classId,
				activity.studentId);

		loadHeadData(scrollMarkPos, lastMarkPos);
	}

	Runnable rr = new Runnable() {

		@Override
		public void run() {
			isGetData = true;
			mLayout.setEnabled(true);
			if (!isHasCoordinatesPort) {
				initCoordinatesPort();
			}
		}
	};

	/**
	 * 将选择好的题型居中
	 * 
	 * @param msg
	 */
	private void moveToCenter(Message msg) {
		View view = (View) msg.obj;
		if (mscreenType == 0) {
			int right = 0;
			if (isObjectItem(markSubItems.subStructure)) {
				right = minSize / 2
						- ((ViewGroup) view.getParent()).getLeft()
						- view.getWidth() / 2;
			} else {
				right = minSize / 2 - view.getLeft() - view.getWidth() / 2;
			}
			horizontalListPort.smoothScrollTo(-right, 0);
		}
	}
	/**
	 * 头像列表移动监听
	 * 
	 */
	class BottomAnimateListener implements Animator.AnimatorListener {
		int postion;

		public BottomAnimateListener(int _postion) {
			postion = _postion;
		}

		@Override
		public void onAnimationStart(Animator arg0) {
			isReadyToMove = true;
			((HeadListHolder) ll_Head.getChildAt(postion).getTag())
					.updateView(postion, true);
			int right = 0;
			if (postion < lastMarkPos) {
				right = horizontalHead.getWidth() / 2
						- (ll_Head.getChildAt(postion).getLeft() + UtilMethod
								.dipToPixel(activity, 50));
			} else {
				right = horizontalHead.getWidth() / 2
						- (ll_Head.getChildAt(postion).getLeft() - UtilMethod
								.dipToPixel(activity, 6));
			}
			horizontalHead.smoothScrollTo(-right, 0);
		}

		@Override
		public void onAnimationRepeat(Animator arg0) {
		}

		@Override
		public void onAnimationEnd(Animator arg0) {
			isReadyToMove = false;
			((HeadListHolder) ll_Head.getChildAt(lastMarkPos).getTag())
					.updateView(lastMarkPos, false);
			lastMarkPos = postion;
			evaluatePos = postion;

			setRightRate("");
			ll_Paper_Port.removeAllViews();
			ll_Paper_Land.removeAllViews();
			ll_port_hList.removeAllViews();
			ll_land_hList.removeAllViews();
			// 隐藏跳动的View
			if (mscreenType != 0) {
				animViewParams.height = minSize
						- UtilMethod.dipToPixel(activity, 48);
				if (isShowInLand) {
					ll_AnimView.setVisibility(View.VISIBLE);
				} else {
					ll_AnimView.setVisibility(View.INVISIBLE);
				}
			}

			isGetData = false;
			if (activity.isTeMark) {
				isMarking = true;
			}
			mLayout.setEnabled(false);
			rl_More_Dir.removeAllViews();
			lastTopic = 0;
			activity.setStudentId(studentItems.get(postion).studentId);
			activity.requestData(1);
		}

		@Override
		public void onAnimationCancel(Animator arg0) {
			isReadyToMove = false;
		}

	}

	/**
	 * 底视图被点击的操作
	 * 
	 */
	public class EmptyHeaderViewTouch implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			activity.findViewById(R.id.bluredView)
					.dispatchTouchEvent(event);
			return true;
		}

	}
}
