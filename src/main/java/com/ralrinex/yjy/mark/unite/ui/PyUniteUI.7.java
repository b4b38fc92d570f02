package com.ralrinex.yjy.mark.unite.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.ui.UI;
import com.ralrinex.yjy.common.ui.dialog.ToastDialog;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.exam.model.exam.examunite.ExamPyInfoBean;
import com.ralrinex.yjy.mark.exam.model.exam.examunite.PieceBlock;
import com.ralrinex.yjy.mark.exam.model.exam.examunite.SingleExamPyInfoBean;
import com.ralrinex.yjy.mark.main.utils.uk.co.senab.photoview.PhotoView;
import com.ralrinex.yjy.mark.main.widget.pyunite.HackyViewPager;
import com.ralrinex.yjy.mark.main.widget.pyunite.SingleItemStickyListView;
import com.ralrinex.yjy.mark.unite.controler.FilterController;
import com.ralrinex.yjy.mark.unite.controler.PyUniteActivity;
import com.ralrinex.yjy.mark.unite.controler.PyUniteDealErrorActivity;
import com.ralrinex.yjy.mark.unite.model.CommitErrorInfoBean;
import com.ralrinex.yjy.mark.unite.model.liankao.PyUniteGroupListInfo;
import com.ralrinex.yjy.mark.unite.model.liankao.PyUniteJudgeSmallTopicBean;
import com.ralrinex.yjy.mark.unite.model.liankao.PyUniteUnbaseTaskListInfo;
import com.ralrinex.yjy.mark.unite.ui.adapter.PyUniteAdapter;
import com.ralrinex.yjy.mark.unite.ui.adapter.RightSubStepAdapter;
import com.ralrinex.yjy.mark.unite.ui.adapter.SingleItemStickAdapter;
import com.ralrinex.yjy.mark.unite.utils.UtilsMethods;
import com.ralrinex.yjy.mark.unite.widget.FilterMenu;
import com.ralrinex.yjy.mark.unite.widget.RefreshListView;
import java.util.ArrayList;
import java.util.List;

public class PyUniteUI {

	private boolean isTag = false;//是否是第一次加载

	//左侧内容
	public FilterMenu menu_filter;
	public SingleItemStickyListView pyunite_sslv;
	public SingleItemStickAdapter singleItemAdapter;//左侧adapter

	private PyUniteAdapter tiMuAdapter;//默认题目列表adapter
	private PyUniteAdapter filter_tiMuAdapter;//筛选列表adapter
    private RelativeLayout iv_filter_empty;//空图像
	
    private RefreshListView pyunite_left_lv_tiMu;
	private TextView pyunite_tv_exception;//异常具体内容
	public ImageButton btn_filter;//筛选按钮
	public FilterController mFilController;
	
	public ImageView btn_more_or_close;
	
	//中间内容(左侧滑布局)
	public static RelativeLayout pyunite_right_rl_certain;//右侧布局
	public static RelativeLayout pyunite_right_rl_score;//右侧分值
	
	public static RelativeLayout pyunite_rl_score;//中间分值布局

	//右侧内容（上部内容）
	private ImageButton btn_next;//下一份
	private RelativeLayout rl_next;//下一份背景
	
	private AlertDialog dialog_next;
	private AlertDialog dialog_end;

	public List<PyUniteGroupListInfo.GroupItem> list_group;
	public List<PyUniteGroupListInfo.GroupItem> list_groupItems;
	
	private ExamPyInfoBean examPyInfoBean;
	private PyUniteActivity activity;
	private PyUniteJudgeSmallTopicBean pyUniteJudgeSmallTopicBean;
	private SingleExamPyInfoBean singleExamPyInfoBean;
	private PyUniteUnbaseTaskListInfo pyUniteUnbaseTaskListInfo;
	private PyUniteGroupListInfo pyUniteGroupListInfo;
	
	private RightSubStepAdapter rightSubStepAdapter;//右侧分步adapter
	public List<Float> list_subStep=new ArrayList<Float>();
	
	private int position=-1;
	
	private int comeInDrawlayout;//从DrawLayout进入
	private boolean drawLayoutIsOpen=false;//右侧提醒是否显示
	
	public static int base_totalNum;//总题目
	
	public int currentPostion=-10;//剩余
	
	public int current=0;//当前
	
	public int judgeSmallNum;//已阅，id
    private DrawerLayout pyunite_drawLayout;
    public static float score_float;
    public static int isException;
    String goOnItem;
    public boolean isFromNextGroupProgress;
    public List<String> scanImages;

	//退出筛选状态，恢复默认列表
	private void dealClear() {
		if(activity.isFilterState){
			activity.isFilterState=false;
			menu_filter.clearFilter();
			setShowFilterButtonState(1);
			pyunite_left_lv_tiMu.openPullMode();
			iv_filter_empty.setVisibility(View.GONE);
			judgeSmallNum=activity.pyUniteJudgeSmallListBean.judgeSmallNum;
			base_totalNum=activity.pyUniteJudgeSmallListBean.judgeSmallNum;
			lateInitLeft(activity.list_smallListBean, judgeSmallNum, false);
			if(mFilController!=null){
				activity.reStore=true;
				mFilController.revertCache();
				if(!activity.isAdjustTask){
					activity.sendRequest(activity.getExamId(), activity.getJudgeLogId(), 1);
				}else{
					activity.sendRequest(activity.examId,
							pyUniteGroupListInfo.groupItems.get(activity.getGroupPosition()).groupId, 1, 1, 1, 2);
				}
			}
		}
	}
	
	/**
	* 方法描述：setShowNext
	*/
	public void setShowNext(boolean is_Show){
		if(activity.getTaskType()==1){
			if(is_Show){
				btn_next.setVisibility(View.VISIBLE);
				rl_next.setVisibility(View.VISIBLE);
			}else{
				btn_next.setVisibility(View.GONE);
				rl_next.setVisibility(View.GONE);
			}
		}else{
			btn_next.setVisibility(View.GONE);
			rl_next.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * 方法描述：setShowFilterButtonState
	 */
	public void setShowFilterButtonState(int state) {
		switch (state) {
		case 0:
			btn_filter.setEnabled(false);// 无背景，无数据，不可点击
			break;
		case 1:
			btn_filter.setSelected(false);// 未使用excel，可点击。
			break;
		case 2:
			btn_filter.setSelected(true);// 使用excel，可点击。
			break;
		case 3:
			btn_filter.setEnabled(true);// 有背景，有数据，可点击
			btn_filter.setSelected(false);
			break;
		default:
			break;
		}
	}

	public void initGoOnItem() {
		if (activity.isFilterState) {
			if(filter_tiMuAdapter!=null) {
				pyunite_left_lv_tiMu.post(new Runnable() {
					@Override
					public void run() {
						goOnItem = filter_tiMuAdapter.getGoOnItem();
						if (!TextUtils.isEmpty(goOnItem)) {
							UI.setText(activity, R.id.tv_next, "继续批阅|" + goOnItem);
						}
					}
				});
			}
		}else{
			if(tiMuAdapter!=null) {
				pyunite_left_lv_tiMu.post(new Runnable() {
					@Override
					public void run() {
						tiMuAdapter.setGoOnItem();
						goOnItem = tiMuAdapter.getGoOnItem();
						if (!TextUtils.isEmpty(goOnItem)) {
							UI.setText(activity, R.id.tv_next, "继续批阅|" + goOnItem);
						}
					}
				});
			}
		}
	}

	//获取当前位置
	private int getCurrent() {
		if(activity.isFromKaoShi()){
			return currentPostion;
		}else{
			if(!activity.isFromKaoShi()&&activity.isFromLeft){
				return currentPostion;
			}else if(activity.getTaskType()==2||activity.getTaskType()==3||activity.getTaskType()==4){
				return pyUniteUnbaseTaskListInfo.hasJudgedNum;
			}else{
				return judgeSmallNum;
			}
		}
	}
	
	public void skipDealError() {
      Intent intent=new Intent(activity,PyUniteDealErrorActivity.class);
      Bundle bundle=new Bundle();
      if(activity.getPyUniteJudgeSmallTopicBean()!=null) {
          CommitErrorInfoBean commitErrorInfoBean = new CommitErrorInfoBean(activity.getteacherId(), activity.getExamId(),
                  activity.getPyUniteJudgeSmallTopicBean().judgeLogId, 1, 0.00f);
          bundle.putSerializable("CommitErrorInfoBean", commitErrorInfoBean);
          intent.putExtras(bundle);
          activity.startActivityForResult(intent, 11);
          activity.overridePendingTransition(R.anim.pyunite_in_from_bottom, R.anim.pyunite_out_from_top);
      }
  }

	private void showSubStepModel() {
		drawLayoutIsOpen=true;
		AlertDialog.Builder builder=new AlertDialog.Builder(activity);
		builder.setMessage("各步分值之和与总分不相符");
		builder.setTitle("无法完成分步设置");
		builder.setPositiveButton("继续设置", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				drawLayoutIsOpen=false;
				dialog.dismiss();
				comeInDrawlayout=0;
			}
		});
		builder.setNegativeButton("放弃设置", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				drawLayoutIsOpen=false;
				dialog.dismiss();
				pyunite_drawLayout.closeDrawer(Gravity.RIGHT);
                activity.isFromSubStepClosed=false;
				initSubstep();
				if(pyUniteJudgeSmallTopicBean!=null){
					lateInitSubStepModel(activity.smallitemId);
				}else if(singleExamPyInfoBean!=null){
					lateInitSubStepModel(activity.smallitemId);
				}else if(examPyInfoBean!=null){
					lateInitSubStepModel(activity.smallitemId);
				}
			}
		});
		builder.setCancelable(false);
		builder.create().show();
	}

	public void initSubstep() {
		if(list_subStep!=null){
			list_subStep.clear();
			list_subStep.add(score_float);
			rightSubStepAdapter.notifyDataSetChanged();
			singleItemAdapter.notifyDataSetChanged();
			pyunite_sslv.setVisibility(View.GONE);
		}
	}

	/**
	 * 方法描述：下一份
	 */
	public void ShowNextGroup(final int pos) {
		showLastItem();
		AlertDialog.Builder builder=new AlertDialog.Builder(activity);
		builder.setTitle("");
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setRightPlayScore(true);
				HackyViewPager.forbidden=false;
				activity.isScoreButtonClick=false;
				if(activity.getTaskType()==1){
					current=1;
				}else{
					current=pyUniteUnbaseTaskListInfo.taskTotalNum-currentPostion;
                    Log.e("PyUniteUI", "nowcurrent===>" + current);
				}
				activity.isNextNotJudged=false;
				position=-1;
				dialog.dismiss();
			}
		});
		builder.setCancelable(false);
        switch (pos){
            case -1:
                builder.setMessage("全部题目都已阅完，退出批阅界面？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        isFromNextGroupProgress=true;
                        activity.finish();
                    }
                });
                if(dialog_end==null){
                    dialog_end=builder.create();
                }

                if(dialog_end!=null&&!dialog_end.isShowing()){
                    dialog_end.show();
                }
                break;
            default:
                builder.setMessage("本组已阅完，切换下一未阅完组？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        updateGroup();
                        isFromNextGroupProgress=true;
                        HackyViewPager.toLeft=false;
                        activity.sendRequest(activity.getExamId());
                    }
                });
                if(dialog_next==null){
                    dialog_next=builder.create();
                }

                if(dialog_next!=null&&!dialog_next.isShowing()){
                    dialog_next.show();
                }
                break;
        }
	}

	private void showLastItem() {
		if(activity.isFromException){
			isException=1;
			initException(isException);
            pyunite_tv_exception.setText(activity.et_inFo);
		}else{
			if(pyUniteJudgeSmallTopicBean!=null&&pyUniteJudgeSmallTopicBean.isAbnormal==0){
                    String score = UtilMethod.fromFloatToInt(activity.score);
                    activity.setTextSize(score);
                    //右侧
                    UI.setText(activity, R.id.pyunite_tv_score, score);
                    pyunite_rl_score.setVisibility(View.VISIBLE);
                    pyunite_right_rl_certain.setVisibility(View.VISIBLE);
                    pyunite_right_rl_score.setVisibility(View.GONE);
			}
			if(examPyInfoBean!=null){
                currentPostion--;
                activity.isNextNotJudged=false;
                Log.e("PyUniteUI", "kaoShi======>" + activity.isNextNotJudged);
                String score = UtilMethod.fromFloatToInt(activity.score);
                activity.setTextSize(score);
                //右侧
                UI.setText(activity, R.id.pyunite_tv_score, score);
                pyunite_rl_score.setVisibility(View.VISIBLE);
                pyunite_right_rl_certain.setVisibility(View.VISIBLE);
                pyunite_right_rl_score.setVisibility(View.GONE);
            }
        }
	}

	public void showLastItemKaoShi() {
		if (activity.score > score_float) {
			activity.score = score_float;
		}
		String score = UtilMethod.fromFloatToInt(activity.score);
        activity.setTextSize(score);
        //右侧
        UI.setText(activity, R.id.pyunite_tv_score, score);
        pyunite_rl_score.setVisibility(View.VISIBLE);
        pyunite_right_rl_certain.setVisibility(View.VISIBLE);
        pyunite_right_rl_score.setVisibility(View.GONE);
	}

	private void updateGroup() {
        if(list_group==null){
            list_group=new ArrayList<PyUniteGroupListInfo.GroupItem>();
        }else{
            list_group.clear();
        }
		if(list_groupItems!=null&&list_groupItems.size()>0){
			for (int i = 0; i < list_groupItems.size(); i++) {
				list_group.add(list_groupItems.get(i));
			}
			activity.setGroupPosition(position);
			position=-1;
		}else{
			ToastDialog.getInstance(activity.getApplicationContext()).show("无数据");
		}
	}
	
    /**
     * 方法描述：查找下一未阅完组并提示
     */
    private int processNext() {
        for (int i = 0; i < list_groupItems.size(); i++) {
        		if(list_groupItems.get(i).smallNum!=list_groupItems.get(i).judgedNum){
        			position=i;
        			break;
        		}
		}
        Log.e("PyUniteUI", "findNext===>" + position);
        //开启提示面板
        ShowNextGroup(position);
        return position;
    }

	public int getPosition() {
		return position;
	}

	public void lateChecked(PyUniteGroupListInfo pyUniteGroupListInfo) {
		if(pyUniteGroupListInfo!=null){
			list_groupItems.clear();
            if(!UtilsMethods.IsNull(pyUniteGroupListInfo.groupItems)) {
                for (int i = 0; i < pyUniteGroupListInfo.groupItems.size(); i++) {
                    list_groupItems.add(pyUniteGroupListInfo.groupItems.get(i));
                }
            }
            processNext();
		}
	}

    public void recycleImageView(View v) {
        if(v!=null&&v instanceof ImageView) {
            if (!UtilsMethods.IsNull(scanImages)) {
                ImageView image = (ImageView) v;
                Drawable drawable = image.getDrawable();
                if (drawable instanceof BitmapDrawable) {
                    // 取得Mutable的Bitmap
                    Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
                    if (bmp != null && !bmp.isRecycled()) {
                        image.setImageBitmap(null);
                    }
                }
            }
        }
    }

	public List<Bitmap> list_pic = new ArrayList<Bitmap>();
    int index_image=0;
    public List<PieceBlock> list_pieceBlock=new ArrayList<PieceBlock>();

    public void loadPicture(final List<String> imageUrl, final PhotoView photoView) {
		setRightPlayScore(false);//隐藏
		list_pieceBlock.clear();
		if(photoView!=null&&imageUrl != null && imageUrl.size() > 0){
			int length = imageUrl.size();
            //多图长图合并
			if(index_image<length) {
				Glide.with(activity.getApplicationContext()).load(imageUrl.get(index_image)).asBitmap().diskCacheStrategy
                        (DiskCacheStrategy.SOURCE).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (resource!=null) {
                            list_pic.add(resource);
                            if (list_pic.size() == imageUrl.size()) {//全部图片加载完成
                                Log.e("PyUniteUI", "==step2===>" + list_pic.size());
                                Bitmap bitmap_all = null;
                                dealPieceData();
                            photoView.setScaleType(ImageView.ScaleType.FIT_START);//设置图片为左上角
							bitmap_all = UtilsMethods.addSomeBitmapY(list_pic,activity.getApplicationContext());
                            Log.e("PyUniteUI", "===show===");
								if (bitmap_all != null) {
									photoView.setBitmapSize(bitmap_all);
									photoView.resetScapeStyle();//清除缩放尺寸，不重新设置图片宽高
									//答题卡清理笔迹
                                    if (activity.isFromKaoShi()) {
                                        photoView.setBlockPiece(list_pieceBlock);
                                        photoView.clear();
                                            for (int i = 0; i < list_pieceBlock.size(); i++) {
                                                photoView.biaoZhu.readExam(list_pieceBlock.get(i).list_piece);
                                            }
                                    }
									photoView.setImageBitmap(bitmap_all);
								} else {
									photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);//适应主页居中显示
									photoView.setImageResource(R.drawable.py_unite_notsubmit);//图片加载失败调用此方法设置默认的失败图片
									photoView.setZoomable(false);//设置图片不能缩放
								}
								index_image=0;
								list_pic.clear();
								activity.isFromLeftGroupName=false;
								activity.isFromLeft=false;
								activity.isJudged=false;
								isTag=false;
								setRightPlayScore(true);
								setNotSelect();
							} else {
								index_image++;
								loadPicture(imageUrl, photoView);
							}
						}else{
							photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);//适应主页居中显示
							photoView.setImageResource(R.drawable.py_unite_notsubmit);//图片加载失败调用此方法设置默认的失败图片
							photoView.setZoomable(true);//设置图片可缩放
							btn_more_or_close.setVisibility(View.GONE);
							index_image=0;
							list_pic.clear();
							activity.isFromLeftGroupName=false;
							activity.isFromLeft=false;
							activity.isJudged=false;
							isTag=false;
							setRightPlayScore(true);
							setNotSelect();
						}
					}

					@Override
					public void onLoadFailed(Exception e, Drawable errorDrawable) {
						super.onLoadFailed(e, errorDrawable);
						photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);//适应主页居中显示
						photoView.setImageResource(R.drawable.py_unite_notsubmit);//图片加载失败调用此方法设置默认的失败图片
						photoView.setZoomable(true);//设置图片可缩放
						btn_more_or_close.setVisibility(View.GONE);
						index_image=0;
						list_pic.clear();
						activity.isFromLeftGroupName=false;
						activity.isFromLeft=false;
						activity.isJudged=false;
						isTag=false;
						setRightPlayScore(true);
						setNotSelect();
					}
				});
			}
		}
	}

}
