package com.ralrinex.yjy.mark.unite.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.ui.widget.BlurringView;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.main.utils.examcontroller.MarkDataManager;
import com.ralrinex.yjy.mark.main.utils.uk.co.senab.photoview.PhotoView;
import com.ralrinex.yjy.mark.main.widget.exam.NoClickFrameLayout;
import com.ralrinex.yjy.mark.unite.controler.PyUniteActivity;
import com.ralrinex.yjy.mark.unite.model.liankao.PyUniteGroupListInfo;
import com.ralrinex.yjy.mark.unite.model.liankao.PyUniteJudgeSmallListBean;
import com.ralrinex.yjy.mark.unite.model.liankao.PyUniteUnbaseTaskListInfo;
import com.ralrinex.yjy.mark.unite.ui.adapter.RightSubStepAdapter;
import com.ralrinex.yjy.mark.unite.utils.UtilsMethods;
import com.ralrinex.yjy.mark.unite.widget.RefreshListView;
import java.util.ArrayList;
import java.util.List;

// Holds the view state and the animations for the bottom bar, right panel, notice and
// marking buttons, plus a pager adapter that shows the scanned pages.
public class PyUniteUI {

	private ImageButton pyunite_btn_setmodel;
	private ImageButton pyunite_btn_setmodel_exam;
	private ImageButton pyunite_btn_setmodel_exam_hide;
	private ImageButton pyunite_btn_setmodel_hide;

	public ImageView btn_pagesign;

	public ImageView btn_micropinyu;

	public ImageView btn_wordpinyu;

	public ImageView btn_more_or_close;

	public PhotoView currentPhotoView;


	private RelativeLayout pyunite_rl_bottom;


	private ObjectAnimator animator;
	private ObjectAnimator animator1;


	private View view_notice;

	private boolean isRightClosed;

	public MarkDataManager manager;

	public static RelativeLayout pyunite_right_rl_certain;
	public static RelativeLayout pyunite_right_rl_score;
	public static TextView pyunite_tv_score;
	public static TextView pyunite_tv_score_all;

	public static RelativeLayout pyunite_rl_score;
	private ImageButton pyunite_btn_score_half;


	private ListView pyunite_rightsubStep_lv;

	public List<Float> list_subStep = new ArrayList<Float>();


	private LayoutInflater inflater;

	public RelativeLayout pyunite_rl_all;

	public NoClickFrameLayout fl_top;

	public List<PyUniteGroupListInfo.GroupItem> list_group;


	private PyUniteActivity activity;




	private boolean isLoad = true;

	float startTime;
	float endTime;


	public int currentPostion = -10;
	//第一次进来
	public boolean isFirstCome = true;

	private int position = -1;


	public List<String> scanImages;
	//左侧初始
	boolean isShowing_menu;

	private DrawerLayout pyunite_drawLayout;

	private BlurringView blurringView_left;


	private ViewGroup.LayoutParams blurringView_lp;

	private BlurringView blurringView_right;

	private ToggleButton pyunite_tbtn_switch_add;

	private ToggleButton pyunite_right_tbtn_add;

	private RelativeLayout pyunite_left_rl_group;

	private FrameLayout pyunite_left_fl_group;

	private RefreshListView pyunite_left_lv_tiMu;

	private BlurringView blurring_view_left_second;
	private BlurringView blurring_view_right_2;




	private RightSubStepAdapter rightSubStepAdapter;

	private PyUniteJudgeSmallListBean pyUniteJudgeSmallListBean;

	private PyUniteUnbaseTaskListInfo pyUniteUnbaseTaskListInfo;

	public void startFlowAnim(boolean isBegin, boolean isFromX) {
		if (isFromX) {
			if (isBegin) {
				startTime = isBegin ? 0f : .88f;
				endTime = isBegin ? .88f : 0f;
			} else {
				endTime = 0;
				startTime = 0;
			}
		} else {
			startTime = isBegin ? 0f : .88f;
			endTime = isBegin ? .88f : 0f;
		}
		fl_top.setVisibility(View.VISIBLE);
		fl_top.setNotClick(true);
		AlphaAnimation animation = new AlphaAnimation(startTime, endTime);
		animation.setDuration(300);
		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (!isBegin) {
					fl_top.setNotClick(false);
					fl_top.setVisibility(View.GONE);
					activity.isBiaoZhuClick = false;
				}
				activity.animIsFinished = true;
			}
		});
		fl_top.startAnimation(animation);
	}

	/**
	 * 底部菜单显示或隐藏
	 *
	 * @param isStart true表示开始
	 */
	public void start_bottomAnim(boolean isStart) {
		if (isStart) {
			animator = ObjectAnimator.ofFloat(pyunite_rl_bottom, "translationY",
					new float[]{UtilMethod.dip2pxForAppself(activity, 41)});
		} else {
			animator = ObjectAnimator.ofFloat(pyunite_rl_bottom, "translationY", new float[]{0f});
		}
		animator.setDuration(200);
		animator.start();
	}

	/**
	 * 右侧子步骤滚动菜单的显示和隐藏
	 *
	 * @param isStart true表示开始
	 */
	public void start_rightAnim(boolean isStart) {

		if (isStart) {
			animator = ObjectAnimator.ofFloat(pyunite_right_rl_score, "translationX",
					UtilMethod.dip2pxForAppself(activity, 44));
			animator1 = ObjectAnimator.ofFloat(pyunite_right_rl_certain, "translationX",
					UtilMethod.dip2pxForAppself(activity, 44));
		} else {
			animator = ObjectAnimator.ofFloat(pyunite_right_rl_score, "translationX", 0);
			animator1 = ObjectAnimator.ofFloat(pyunite_right_rl_certain, "translationX", 0);
		}
		animator.setDuration(200);
		animator1.setDuration(200);
		animator.start();
		animator1.start();
	}

	private void startBiaoZhuRotationAnimation() {
		btn_micropinyu.setVisibility(View.VISIBLE);
		ObjectAnimator animator = ObjectAnimator.ofFloat(btn_micropinyu, "rotation", 0, 35);
		animator.setDuration(70);
		animator.start();

		animator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator arg0) {

			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				btn_wordpinyu.setVisibility(View.VISIBLE);
				ObjectAnimator animator = ObjectAnimator.ofFloat(btn_wordpinyu, "rotation", 35, 63);
				animator.setDuration(70);
				animator.addListener(new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(Animator arg0) {

					}

					@Override
					public void onAnimationRepeat(Animator arg0) {

					}

					@Override
					public void onAnimationEnd(Animator arg0) {
						btn_pagesign.setVisibility(View.VISIBLE);
						ObjectAnimator animator2 = ObjectAnimator.ofFloat(btn_pagesign, "rotation", 63, 91);
						animator2.setDuration(70);
						animator2.addListener(new Animator.AnimatorListener() {

							@Override
							public void onAnimationStart(Animator arg0) {
							}

							@Override
							public void onAnimationRepeat(Animator arg0) {
							}

							@Override
							public void onAnimationEnd(Animator arg0) {
								btn_more_or_close.setEnabled(true);
								btn_pagesign.setClickable(true);
								//会话气泡动画
								start_noticeAnim(true);

							}

							@Override
							public void onAnimationCancel(Animator arg0) {

							}
						});
						animator2.start();
					}

					@Override
					public void onAnimationCancel(Animator arg0) {

					}
				});
				animator.start();
			}

			@Override
			public void onAnimationCancel(Animator arg0) {

			}
		});

	}

	public void start_noticeAnim(boolean isBegin) {
		if (isShowing_menu) {
			//左侧菜单显示状态下,会话不显示
			return;
		}
		view_notice.setVisibility(View.VISIBLE);
		ObjectAnimator animator = ObjectAnimator.ofFloat(view_notice, "alpha", isBegin ? 0 : 1, isBegin ? 1 : 0);
		animator.setDuration(200);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				if (!isBegin) {
					view_notice.setVisibility(View.GONE);
				}
			}
		});
		animator.start();
	}

	public void endbiaoZhuRotationAnimation(final boolean isOpen, final boolean isFromBiaoZhu) {
		ObjectAnimator animator2 = ObjectAnimator.ofFloat(btn_pagesign, "rotation", 91, 63);
		animator2.setDuration(70);
		animator2.start();
		animator2.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {

			}

			@Override
			public void onAnimationRepeat(Animator arg0) {

			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				btn_pagesign.setVisibility(View.INVISIBLE);

				ObjectAnimator animator1 = ObjectAnimator.ofFloat(btn_wordpinyu, "rotation", 63, 35);
				animator1.setDuration(70);
				animator1.addListener(new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(Animator arg0) {

					}

					@Override
					public void onAnimationRepeat(Animator arg0) {

					}

					@Override
					public void onAnimationEnd(Animator arg0) {
						btn_wordpinyu.setVisibility(View.INVISIBLE);

						ObjectAnimator animator = ObjectAnimator.ofFloat(btn_micropinyu, "rotation", 35, 0);
						animator.setDuration(70);
						animator.start();
						animator.addListener(new Animator.AnimatorListener() {

							@Override
							public void onAnimationStart(Animator arg0) {
							}

							@Override
							public void onAnimationRepeat(Animator arg0) {
							}

							@Override
							public void onAnimationEnd(Animator arg0) {
								btn_micropinyu.setVisibility(View.INVISIBLE);
								btn_more_or_close.setEnabled(true);
							}

							@Override
							public void onAnimationCancel(Animator arg0) {
							}
						});
					}

					@Override
					public void onAnimationCancel(Animator arg0) {

					}
				});
				animator1.start();
			}

			@Override
			public void onAnimationCancel(Animator arg0) {

			}
		});
		if (isFromBiaoZhu) {
			biaoZhuMenuAnimation(!isOpen);
		}
	}

	/**
	 *  标注按钮
	 * @param btnId
	 * @param type
     */
	public void setBiaoZhuBtn(int btnId, int type){
		if (!activity.findViewById(btnId).isSelected()) {
			setNotSelect();
			activity.findViewById(btnId).setSelected(true);
			if (currentPhotoView != null) {
				currentPhotoView.setPenMode(type);
			}
		}
	}


	public void setModel() {
		if (activity.isFromKaoShi) {
			pyunite_btn_setmodel_exam.setEnabled(false);
			pyunite_btn_setmodel_exam_hide.setEnabled(false);
		} else {
			pyunite_btn_setmodel.setEnabled(false);
			pyunite_btn_setmodel_hide.setEnabled(false);
		}
	}


	private void setNotSelect() {
		activity.findViewById(R.id.btn_arrow).setSelected(false);
		activity.findViewById(R.id.btn_circle).setSelected(false);
		activity.findViewById(R.id.btn_box).setSelected(false);
		activity.findViewById(R.id.btn_right).setSelected(false);
		activity.findViewById(R.id.btn_wrong).setSelected(false);
		activity.findViewById(R.id.btn_halfRight).setSelected(false);
	}
	
	/**
	 *  VIewPager的适配器
	 */
	public class SimplePagerAdapter extends PagerAdapter {

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			int pageCount = 0;
			if(activity.isFilterState){
				if(activity.filterSmallItemListBean!=null){
					if(!UtilsMethods.IsNull(activity.filterSmallItemListBean.smallItems)){
						pageCount = activity.filterSmallItemListBean.smallItems.size();	
					}
				}
			}else{
				if (activity.isFromKaoShi()) {
					if (activity.isToLook) {
						pageCount = manager.getTopicCnt();
					} else {
						pageCount = manager.totalNum;
					}
					if (activity.state == 2) {
						pageCount = 1;
					}
				} else if (activity.getTaskType() == 2 || activity.getTaskType() == 3 || activity.getTaskType() == 4) {
					if (pyUniteUnbaseTaskListInfo != null) {
						pageCount = pyUniteUnbaseTaskListInfo.taskTotalNum;
					}
				} else {
					if (list_group != null) {
						if (list_group.size() > 0) {
							if (activity.getGroupPosition() >= 0) {
								pageCount = list_group.get(activity.getGroupPosition()).smallNum;
							}
						}
					}
				}	
			}
			return pageCount;
		}



		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			currentPhotoView = (PhotoView) object;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			Log.e("PyUniteUI", "instantiateItem" + position);
			final PhotoView photoView = new PhotoView(container.getContext());
			photoView.setBackgroundColor(activity.getApplicationContext()
					.getResources().getColor(R.color.color_ebeced));
			photoView.setTag(position);

			if (scanImages != null && scanImages.size() > 0) {
				Log.e("PyUniteUI", "current==>" + getCurrent() + "pos==>" + position);
				if (!isLoad) {
					Log.e("PyUniteUI", "showCurrentPic4");
					isLoad = true;
					if (isFirstCome) {
						if (position == currentPostion) {
							Log.e("PyUniteUI", "currentPosition1");
							currentPhotoView = photoView;
							loadPicture(scanImages,photoView);
							currentPhotoView.setZoomable(true);
						} else if(position == currentPostion-1){
							Log.e("PyUniteUI", "currentPosition2");
							currentPhotoView = photoView;
							loadPicture(scanImages,photoView);
							currentPhotoView.setZoomable(true);
						}
					}
				}
			} else {
				photoView.setImageResource(com.ralrinex.yjy.R.drawable.py_unite_notsubmit);
				setRightPlayScore(true);
				btn_more_or_close.setVisibility(View.GONE);

				if(pyUniteJudgeSmallListBean != null && pyUniteJudgeSmallListBean.notJudgeUnexpect == 1 && photoView != null){
					photoView.setImageBitmap(null);
					photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				
					photoView.setZoomable(false);
				}

			}
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (activity.isFromKaoShi()) {
				((PhotoView) object).destroy();
			}
			recycleImageView(((PhotoView) object));
			container.removeView((View) object);
		}

	}

	public DrawerLayout getPyunite_drawLayout() {
		return pyunite_drawLayout;
	}

	public void setIsRightClosed(boolean isRightClosed) {
		this.isRightClosed = isRightClosed;
	}

	public ToggleButton getPyunite_tbtn_switch_add() {
		return pyunite_tbtn_switch_add;
	}

	public ToggleButton getPyunite_right_tbtn_add() {
		return pyunite_right_tbtn_add;
	}

	public RefreshListView getPyunite_left_lv_tiMu() {
		return pyunite_left_lv_tiMu;
	}

	public FrameLayout getPyunite_left_fl_group() {
		return pyunite_left_fl_group;
	}


	public ObjectAnimator getAnimator() {
		return animator;
	}

	public void setAnimator(ObjectAnimator animator) {
		this.animator = animator;
	}

	public BlurringView getBlurring_view_right_2() {
		return blurring_view_right_2;
	}

	public RelativeLayout getPyunite_left_rl_group() {
		return pyunite_left_rl_group;
	}


	public ViewGroup.LayoutParams getBlurringView_lp() {
		return blurringView_lp;
	}

	public RelativeLayout getPyunite_rl_all() {
		return pyunite_rl_all;
	}


	public BlurringView getBlurring_view_left_second() {
		return blurring_view_left_second;
	}

	public BlurringView getBlurringView_left() {
		return blurringView_left;
	}

	public BlurringView getBlurringView_right() {
		return blurringView_right;
	}

	public RelativeLayout getPyunite_right_rl_certain() {
		return pyunite_right_rl_certain;
	}

	public RelativeLayout getPyunite_right_rl_score() {
		return pyunite_right_rl_score;
	}

	public TextView getPyunite_tv_score() {
		return pyunite_tv_score;
	}

	public RelativeLayout getPyunite_rl_score() {
		return pyunite_rl_score;
	}

	public ImageButton getPyunite_btn_score_half() {
		return pyunite_btn_score_half;
	}


	public TextView getPyunite_tv_score_all() {
		return pyunite_tv_score_all;
	}


	public List<Float> getList_subStep() {

		return list_subStep;
	}


	public RightSubStepAdapter getRightSubStepAdapter() {
		return rightSubStepAdapter;
	}


	public ListView getPyunite_rightsubStep_lv() {
		return pyunite_rightsubStep_lv;
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	public void setInflater(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	public PyUniteActivity getActivity() {
		return activity;
	}

	public void setActivity(PyUniteActivity activity) {
		this.activity = activity;
	}

	public List<PyUniteGroupListInfo.GroupItem> getList_group() {
		return list_group;
	}

	public static String getTAG() {
		return "PyUniteUI";
	}
}
