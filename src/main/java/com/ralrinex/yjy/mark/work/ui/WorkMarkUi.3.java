package com.ralrinex.yjy.mark.work.ui;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnLayoutChangeListener;
import android.view.View.OnTouchListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.uk.co.senab.photoview.HackyViewPager;
import com.ralrinex.yjy.common.util.sys.ScreenUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.exam.model.exam_student.PaperSectionHeader;
import com.ralrinex.yjy.mark.main.widget.StickyScrollView;
import com.ralrinex.yjy.mark.main.widget.exam.NoClickRelativeLayout;
import com.ralrinex.yjy.mark.unite.widget.slidinguppanel.SlidingUpPanelLayout;
import com.ralrinex.yjy.mark.unite.widget.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener;
import com.ralrinex.yjy.mark.unite.widget.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.ralrinex.yjy.mark.work.control.WorkMarkActivity;
import com.ralrinex.yjy.mark.work.model.WorkStudentInfoBean;
import com.ralrinex.yjy.mark.work.model.WorkStudentInfoBean.TopicItems;
import com.ralrinex.yjy.mark.work.util.DataManager;
import com.ralrinex.yjy.mark.work.util.MultiViewUtil;
import com.ralrinex.yjy.mark.work.util.PopUpManager;
import com.ralrinex.yjy.mark.work.util.ScrollViewListener;
import com.ralrinex.yjy.mark.work.widget.MyHorizonScrollView;
import com.ralrinex.yjy.mark.work.widget.WorkMarkView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WorkMarkUi {

	public WorkMarkActivity activity;

	public LayoutInflater inflate;
	public RelativeLayout rl_pushup;
	public ImageView iv_pulldown;
	public RelativeLayout rl_Head;
	public ImageView iv_Rotate;
	public RelativeLayout rl_MoreDir_Land;
	public View rightBottomColor;
	public View leftBottomColor;
	public StickyScrollView scrollViewPort;

	public RadioGroup rgBiaozhu;

	public HackyViewPager viewPager;
	public RelativeLayout rl_vp_num;

	public RelativeLayout rl_Left;
	public RelativeLayout rl_More_Dir;

	public NoClickRelativeLayout rl_biaozhu;

	public LinearLayout ll_x;
	public LinearLayout ll_dot;
	public LinearLayout ll_Paper_Port;
	public LinearLayout ll_Paper_Land;
	public LinearLayout ll_port_hList;
	public LinearLayout ll_land_hList;

	public LinearLayout ll_Head;

	public StickyScrollView scrollViewLand;
	public MyHorizonScrollView horizontalListPort;
	public MyHorizonScrollView horizontalListLand;
	public RelativeLayout rlNewHorParent;
	public MyHorizonScrollView horizontalHead;

	public List<View> scroViewsPort = new ArrayList<>();// 不同topic的题型分类总scrollview,用于快速标注取子view
	public List<View> fadeViewsLand = new ArrayList<>();
	public List<View> topicDividersPort = new ArrayList<>();// topic之间的装饰条,用于滑动停止后的topic判断
	public List<View> topicDividersLand = new ArrayList<>();// topic之间的装饰条,用于滑动停止后的topic判断

	public View fadeView;// 拖动时渐变view
	public ImageView iv_signClose;
	public LinearLayout ll_AnimView;

	RelativeLayout.LayoutParams rightBgPamas;
	public RelativeLayout.LayoutParams rightBottomParams;
	public FrameLayout.LayoutParams leftBottomParams;
	public FrameLayout.LayoutParams rlBiaozhuParams;
	public FrameLayout.LayoutParams headListParams;
	public FrameLayout.LayoutParams viewPagerParams;
	public FrameLayout.LayoutParams rlTeacherParams;
	public FrameLayout.LayoutParams signCloseParams;
	public FrameLayout.LayoutParams moreParamsStu;

	public RelativeLayout.LayoutParams animViewParams;

	public int lastTopic = 0;
	public WorkMarkView markView;
	public int markIndex = 0;// 当前跳转到哪份答案
	public int objNumLand;

	int xTime;// horizontalHead两次布局监听

	int hTime;// 底部列表滑动到中间
	int lTime;
	public int mscreenType;// 横竖屏时小屏动画

	// 客观题间距
	public int objBlankWidthPort;
	public int objBlankWidthLand;
	public int subBlankWidthPort;
	public int subBlankWidthLand;
	public int subNumLand;

	int headx;// 分类滑动一致

	int mTime;
	public boolean isMarking;// 正反面标注完成滑动中

	Runnable r = new Runnable() {

		@Override
		public void run() {
			horizontalHead.setScrollX(headx);
		}
	};

	public int lastMarkPos;// 每次标注位置

	public int minSize;
	public int maxSize;
	private boolean isHeadViewAdded;

	public RelativeLayout rlTopPort;
	public RelativeLayout rlTopLand;

	private void earlyInitView() {
		markView = (WorkMarkView) activity.findViewById(R.id.rl_te);
		activity.findViewById(R.id.iv_back).setOnClickListener(activity);

		scrollViewPort = (StickyScrollView) activity.findViewById(R.id.scroll_list_port);
		scrollViewLand = (StickyScrollView) activity.findViewById(R.id.scroll_list_land);

		fadeView = activity.findViewById(R.id.fade_view);
		iv_signClose = (ImageView) activity.findViewById(R.id.iv_signclose);

		rightBottomColor = activity.findViewById(R.id.bottom_color_right);
		leftBottomColor = activity.findViewById(R.id.bottom_color_left);

		rl_Head = (RelativeLayout) activity.findViewById(R.id.rl_head);
		iv_Rotate = (ImageView) activity.findViewById(R.id.rotate);
		rl_MoreDir_Land = (RelativeLayout) activity.findViewById(R.id.more_dir_land);

		rgBiaozhu = (RadioGroup) activity.findViewById(R.id.rg_sign);
		viewPager = (HackyViewPager) activity.findViewById(R.id.viewpager);
		rl_vp_num = (RelativeLayout) activity.findViewById(R.id.rl_vp_num);
		rl_Left = (RelativeLayout) activity.findViewById(R.id.rl_left);
		rl_More_Dir = (RelativeLayout) activity.findViewById(R.id.more_dir_title);
		rl_biaozhu = (NoClickRelativeLayout) activity.findViewById(R.id.rl_biaoZhuMenu);

		ll_Paper_Port = (LinearLayout) scrollViewPort.findViewById(R.id.ll_paper);
		ll_Paper_Land = (LinearLayout) scrollViewLand.findViewById(R.id.ll_paper);

		ll_x = (LinearLayout) activity.findViewById(R.id.ll_port_x);
		ll_port_hList = (LinearLayout) activity.findViewById(R.id.ll_list_port);
		ll_land_hList = (LinearLayout) activity.findViewById(R.id.ll_list_land);

		ll_dot = (LinearLayout) activity.findViewById(R.id.ll_dot);
		ll_AnimView = (LinearLayout) activity.findViewById(R.id.ll_animView);
		horizontalHead = (MyHorizonScrollView) activity.findViewById(R.id.horizon_head);
		ll_Head = (LinearLayout) activity.findViewById(R.id.ll_heade);
		horizontalListPort = (MyHorizonScrollView) activity.findViewById(R.id.horizon_list_port);
		horizontalListLand = (MyHorizonScrollView) activity.findViewById(R.id.horizon_list_land);
		rlNewHorParent = (RelativeLayout) activity.findViewById(R.id.rl_new_hor_parent);

		activity.findViewById(R.id.empty).setOnTouchListener(new EmptyHeaderViewTouch());

		scrollViewPort.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return isScrollFalse;
			}
		});

		mLayout = (SlidingUpPanelLayout) activity.findViewById(R.id.sliding_layout);
		mLayout.setExpandLis(activity);
		mLayout.setEnabled(false);
		mLayout.mSlideState = activity.isTeMark ? PanelState.COLLAPSED : PanelState.EXPANDED;
		mLayout.addPanelSlideListener(new PanelSlideListener() {

			@Override
			public void onPanelSlide(View panel, float slideOffset) {
				// 因为Dragging会先执行,所以需要这个方法下的previousState作为起始禁止移动条件
				if (mLayout.getPanelState() == PanelState.DRAGGING) {
					if (previousState == PanelState.COLLAPSED) {
						float mInitVar = (panel.getMeasuredHeight() * slideOffset) / UtilMethod.getDensity(activity);
						if (mInitVar >= 36 && !isReadyToMove && isGetData) {
							expandMode(null);
						}
					}
					if (previousState == PanelState.EXPANDED) {
						float mInitVar = (panel.getMeasuredHeight() * (1 - slideOffset))
								/ UtilMethod.getDensity(activity);
						if (mInitVar >= 36 && !isReadyToMove && isGetData) {
							collapseMode(scroViewsPort.get(markIndex));
						}
					}
				}
			}

			@Override
			public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
				WorkMarkUi.this.previousState = previousState;
				WorkMarkUi.this.newState = newState;
				// 非拖动状态时重置isReadyToMove
				if (newState != PanelState.DRAGGING) {
					isReadyToMove = false;
				}
			}
		});

		headListParams = (FrameLayout.LayoutParams) rl_Head.getLayoutParams();
		rightBottomParams = (RelativeLayout.LayoutParams) rightBottomColor.getLayoutParams();
		leftBottomParams = (FrameLayout.LayoutParams) leftBottomColor.getLayoutParams();
		viewPagerParams = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
		rlTeacherParams = (FrameLayout.LayoutParams) markView.getLayoutParams();
		rlBiaozhuParams = (FrameLayout.LayoutParams) rl_biaozhu.getLayoutParams();
		signCloseParams = (FrameLayout.LayoutParams) iv_signClose.getLayoutParams();
		moreParamsStu = (FrameLayout.LayoutParams) activity.findViewById(R.id.iv_more_st).getLayoutParams();
		animViewParams = (RelativeLayout.LayoutParams) ll_AnimView.getLayoutParams();
		rl_pushup = (RelativeLayout) activity.findViewById(R.id.rl_pushup);
		iv_pulldown = (ImageView) activity.findViewById(R.id.iv_pulldown);
		fadeViewsLand.add(iv_pulldown);// 上收起按钮、题目、客观题做多topic显示

		rightBgPamas = (RelativeLayout.LayoutParams) activity.findViewById(R.id.right_bg).getLayoutParams();

		horizontalHead.addOnLayoutChangeListener(new OnLayoutChangeListener() {

			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
					int oldRight, int oldBottom) {
				xTime++;
				if (!isHeadViewAdded) {
					if (xTime == 2 || xTime == 3) {
						if (xTime == 3) {
							xTime = -100;
							isHeadViewAdded = true;
						}
						if (mscreenType == 0) {
							headx = (lastMarkPos * UtilMethod.dipToPixel(activity, 44))
									- (minSize - UtilMethod.dipToPixel(activity, 172)) / 2;
						} else {
							headx = (lastMarkPos * UtilMethod.dipToPixel(activity, 44))
									- (maxSize / 2 - UtilMethod.dipToPixel(activity, 172)) / 2;
						}
						handler.postDelayed(r, 50);
					}
				}
			}
		});

		horizontalListPort.addOnLayoutChangeListener(new OnLayoutChangeListener() {

			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
					int oldRight, int oldBottom) {
				if (hTime != -1) {
					hTime++;
					if ((isLand && hTime == 4 || !isLand && hTime == 3)) {
						if (ll_port_hList.getChildAt(markIndex) != null) {
							hTime = -1;
							int midX = minSize / 2 - ll_port_hList.getChildAt(markIndex).getLeft()
									- ll_port_hList.getChildAt(markIndex).getWidth() / 2;
							horizontalListPort.setScrollX(-midX);
						}
					}
				}

				if (isMarking) {
					mTime++;
					if (mTime == 2) {
						mTime = 0;
						isMarking = false;
						if (ll_port_hList.getChildAt(markIndex) != null) {
							int midX = (minSize) / 2 - ll_port_hList.getChildAt(markIndex).getLeft()
									- ll_port_hList.getChildAt(markIndex).getWidth() / 2;
							horizontalListPort.setScrollX(-midX);
						}
					}
				}
			}
		});

		// 保证标注完成后跳转到下一份试卷或下一题横屏滚动到相关图片居中或显示多topic
		horizontalListLand.addOnLayoutChangeListener(new OnLayoutChangeListener() {

			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
					int oldRight, int oldBottom) {
				if (lTime != -1) {
					lTime++;
					if ((isLand && lTime == 3 || !isLand && lTime == 2 || isMarking)) {
						if (ll_land_hList.getChildAt(markIndex) != null) {
							lTime = -1;
							int midX = (maxSize / 4 + UtilMethod.dipToPixel(activity, 18))
									- ll_land_hList.getChildAt(markIndex).getLeft()
									- ll_land_hList.getChildAt(markIndex).getWidth() / 2;
							horizontalListLand.setScrollX(-midX);
						}
					}
				}

				if (isMarking) {
					mTime++;
					if (mTime == 2) {
						mTime = 0;
						isMarking = false;
						if (ll_land_hList.getChildAt(markIndex) != null) {
							int midX = (maxSize / 4 + UtilMethod.dipToPixel(activity, 18))
									- ll_land_hList.getChildAt(markIndex).getLeft()
									- ll_land_hList.getChildAt(markIndex).getWidth() / 2;
							horizontalListLand.setScrollX(-midX);
						}
					}
				}
			}
		});

		horizontalListPort.setScrollViewLis(new ScrollViewListener() {

			@Override
			public void onScrollStop() {
				handleStopPort();
			}
		});

		horizontalListLand.setScrollViewLis(new ScrollViewListener() {

			@Override
			public void onScrollStop() {
				handleStopLand();
			}
		});

		mPopManager = new PopUpManager(activity, this, handler);
		mDataManager = DataManager.getInstance();

		laterInitView();
	}

	private void handleStopPort() {
		if (rl_More_Dir.getChildCount() > 0) {
			int[] cs;
			for (int i = 0; i < topicDividersPort.size(); i++) {
				cs = new int[2];
				topicDividersPort.get(i).getLocationOnScreen(cs);
				if (cs[0] >= minSize / 2) {
					if (i != lastTopic) {
						rl_More_Dir.getChildAt(i).setVisibility(View.VISIBLE);
						rl_More_Dir.getChildAt(lastTopic).setVisibility(View.INVISIBLE);
						lastTopic = i;
					}
					return;
				} else if (i == topicDividersPort.size() - 1) {
					if (i + 1 != lastTopic) {
						rl_More_Dir.getChildAt(i + 1).setVisibility(View.VISIBLE);
						rl_More_Dir.getChildAt(lastTopic).setVisibility(View.INVISIBLE);
						lastTopic = i + 1;
					}
				}
			}
		}
	}

	private void handleStopLand() {
		if (topicDividersLand != null) {
			int[] cs;
			for (int i = 0; i < topicDividersLand.size(); i++) {
				cs = new int[2];
				topicDividersLand.get(i).getLocationOnScreen(cs);
				if (cs[0] >= maxSize / 4) {
					fadeTopic(data.topicItems.get(i));
					break;
				} else if (i == topicDividersLand.size() - 1) {
					fadeTopic(data.topicItems.get(i + 1));
				}
			}
		}
	}

	public void fadeTopic(TopicItems itemBean) {
		rl_MoreDir_Land.removeAllViews();
		ArrayList<PaperSectionHeader> parentList = new ArrayList<>();
		if (headers != null) {
			getParentList(itemBean.parentId, parentList);
		}
		View view = MultiViewUtil.getMultiView(activity, itemBean.topicName, parentList,
				maxSize / 2 + UtilMethod.dipToPixel(activity, 16));
		rl_MoreDir_Land.addView(view);
		fadeAnim();
	}

	public Map<Integer, PaperSectionHeader> headers;// 界面生成rl_more_dir后所生成

	public boolean isGetData;// 保证拖动时，数据已设置完成

	public DataManager mDataManager;

	public boolean isReadyToMove;// 避免手动打开、关闭过程中拖动重复请求。拖动一次后isReadyToMove为false,直到状态停止为止

	public PopUpManager mPopManager;
	
	public WorkStudentInfoBean.StudentResult data;

	public int endYPort;// 此处已减试卷标题Y
	public int endYLand;

	SlidingUpPanelLayout.PanelState newState;
	public static SlidingUpPanelLayout mLayout;
	public static boolean isScrollFalse = false;// false：全屏显示decorView, 可以点击布局外任何地方开启列表滑动等操作,
												// 若true,仅标注类界面划线等
	public boolean isLand;

	public class EmptyHeaderViewTouch implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			activity.findViewById(R.id.bluredView).dispatchTouchEvent(event);
			return true;
		}
	}

	SlidingUpPanelLayout.PanelState previousState = PanelState.EXPANDED;

	private void earlyInitSys() {
		inflate = LayoutInflater.from(activity);

		minSize = ScreenUtil.getMinLen(activity);
		maxSize = ScreenUtil.getMaxLen(activity);

		endYPort = maxSize - UtilMethod.getStatusBarHeight(activity) - UtilMethod.dipToPixel(activity, 88)
				- UtilMethod.dipToPixel(activity, 92);
		endYLand = minSize - UtilMethod.dipToPixel(activity, 88);
		objBlankWidthPort = (minSize - UtilMethod.dipToPixel(activity, 296)) / 3;
		objNumLand = (maxSize - UtilMethod.dipToPixel(activity, 24))
				/ (objBlankWidthPort + UtilMethod.dipToPixel(activity, 68));
		objBlankWidthLand = (maxSize - UtilMethod.dipToPixel(activity, 68 * objNumLand + 24)) / (objNumLand - 1);

		subBlankWidthPort = minSize / 5 - UtilMethod.dipToPixel(activity, 48);
		subNumLand = (maxSize / (minSize / 5));
		subBlankWidthLand = maxSize / subNumLand - UtilMethod.dipToPixel(activity, 48);

		rlTopPort = (RelativeLayout) activity.findViewById(R.id.rl_top_port);
		rlTopLand = (RelativeLayout) activity.findViewById(R.id.rl_top_land);
	}

}
