/*
 * Shows one image per URL in sDrawables as a ViewPager page, with each page a PhotoView loaded
 * asynchronously through xUtils. When a load succeeds, the callback records the page's pixel size
 * in widPic/heiPic, may upscale and cache the bitmap, then draws sign-mode marks or, outside sign
 * mode, cut-piece boxes and right/wrong marks taken from the activity's ui state. The drawing
 * helpers and getScaleSize read widPic/heiPic for a position, which stay zero until that page's
 * onSuccess has filled them. signList, rect, rect0, x0/y0, x1/y1 and isFirst are mutable state
 * shared by onSuccess and the drawPices/addSign helpers.
 */
package com.ralrinex.yjy.mark.work.ui.adapter;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.util.sys.ScreenUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.exam.model.exam.DragIconListInfo;
import com.ralrinex.yjy.mark.main.utils.uk.co.senab.photoview.PhotoView;
import com.ralrinex.yjy.mark.unite.utils.UtilsMethods;
import com.ralrinex.yjy.mark.work.control.WorkMarkActivity;
import com.ralrinex.yjy.mark.work.model.WorkStudentInfoBean.SubtopicItems;
import com.ralrinex.yjy.mark.work.model.WorkStudentInfoBean.SubtopicItems.CutPieces;
import com.ralrinex.yjy.mark.work.util.ImageScale;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class HackyPagerAdapter extends PagerAdapter {

	/**
	 * Bitmaps keyed by page position, written by onSuccess; a reload of the same page replaces the
	 * entry.
	 */
	public Map<Integer, Bitmap> bitmapList = new HashMap<Integer, Bitmap>();
	public String[] sDrawables = {};
	/**
	 * Per-page image width and height in pixels, after any upscale in onSuccess; both are sized to
	 * sDrawables.length.
	 */
	public float widPic[];
	public float heiPic[];

	/**
	 * rect is a zero-size rectangle at a box's top-left corner; rect0 keeps a copy of the first
	 * one in drawPices(SubtopicItems, int).
	 */
	public Rect rect0 = new Rect();
	public Rect rect;
	/**
	 * Pixel position of a box's top-left corner, passed to work_sendLines as the start of the
	 * drawn lines.
	 */
	public float x0;
	public float y0;
	public float x1;
	public float y1;
	/**
	 * Becomes true once the first box on a page has set x0/y0 and rect; onSuccess and
	 * drawPices(SubtopicItems, int) reset it.
	 */
	public boolean isFirst;
	public List<float[]> signList;

	private WorkMarkActivity activity;
	ImageOptions imageOptions;

	public HackyPagerAdapter(String[] _sDrawables, WorkMarkActivity activity) {
		if (_sDrawables != null) {
			sDrawables = _sDrawables;
		}

		widPic = new float[sDrawables.length];
		heiPic = new float[sDrawables.length];

		this.activity = activity;

		imageOptions = new ImageOptions.Builder()
				.setSize(DensityUtil.dip2px(0), DensityUtil.dip2px(0))
				.setImageScaleType(ImageView.ScaleType.FIT_CENTER).setLoadingDrawableId(0)
				.setFailureDrawableId(0).build();

	}

	/**
	 * Replacing the arrays discards every stored page size, so sizes come back only as pages
	 * reload; on null the old arrays stay but getCount drops to zero.
	 */
	public void upDate(String[] _sDrawables) {
		if (_sDrawables != null) {
			sDrawables = _sDrawables;
			widPic = new float[sDrawables.length];
			heiPic = new float[sDrawables.length];
		} else {
			sDrawables = new String[] {};
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged destroy and re-create every page, so images
		// reload and onSuccess recomputes sizes and marks.
		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public int getCount() {

		return sDrawables.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public View instantiateItem(ViewGroup container, final int position) {
		// Inflated with no parent; the layout params are supplied when the view is added to the
		// container below.
		PhotoView photoView = (PhotoView) LayoutInflater.from(activity).inflate(R.layout.exam_showpager_item, null);
		photoView.setWork(true, activity);
		// The load is asynchronous, so the callback keeps its own reference to this view and
		// position.
		x.image().loadDrawable(sDrawables[position], imageOptions, new CustomBitmapLoadCallBack(photoView, position));
		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		photoView.setTag(Integer.valueOf(position));
		photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);

		return photoView;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		PhotoView photoView = (PhotoView) object;
		// The PhotoView is destroyed before it is removed from the pager.
		photoView.destroy();
		container.removeView((View) object);

	}

	public class CustomBitmapLoadCallBack implements Callback.ProgressCallback<Drawable> {

		PhotoView view;
		int pos;

		public CustomBitmapLoadCallBack(PhotoView view, int pos) {
			this.view = view;
			this.pos = pos;
		}

		@Override
		public void onWaiting() {
		}

		@Override
		public void onStarted() {
		}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {
		}

		@Override
		public void onSuccess(Drawable result) {
			// If upDate shrank the arrays while this load was in flight, the position no longer
			// exists and the result is dropped, including the expand animation.
			if (pos >= widPic.length) {
				return;
			}
			if (result != null) {
				float[] size = new float[] { result.getIntrinsicWidth(), result.getIntrinsicHeight() };

				widPic[pos] = size[0];
				heiPic[pos] = size[1];

				Bitmap bmp = UtilsMethods.drawableToBitmap(result);
				float sizef = view.getScaleSize(bmp);
				// Upscales small images: a 200x300 drawable with sizef 5 stores 1000x1500 in
				// widPic/heiPic, and the matrix scales the full source region to that size.
				if (sizef >= 5) {
					widPic[pos] = size[0] * sizef;
					heiPic[pos] = size[1] * sizef;
					Matrix matrix = new Matrix();
					matrix.postScale(sizef, sizef);
					bmp = Bitmap.createBitmap(bmp, 0, 0, (int) size[0], (int) size[1], matrix, true);
				}
				bitmapList.put(pos, bmp);

				view.setBitmapSize(bmp);
				view.setImageBitmap(bmp);
				view.clear();

				// Only the page currently shown updates the touch width.
				if (pos == activity.ui.currentPage) {
					activity.ui.setTouchWidth(activity.ui.isSignMode);
				}
				// Cleared so the first cut piece drawn for this page sets x0, y0 and rect afresh.
				isFirst = false;
				if (activity.ui.isSignMode) {
					view.setMode(0);
					// tempSignList is keyed by 1-based page number, hence pos + 1; every mark's
					// cutPieceId is set to -1 before biaoZhu reads the list.
					List<DragIconListInfo> lists = activity.ui.tempSignList.get(pos + 1).marks;
					for (int j = 0; j < lists.size(); j++) {
						lists.get(j).cutPieceId = -1;
					}
					view.biaoZhu.read(lists);

				} else {
					view.setMode(-1);
					List<DragIconListInfo> lists = activity.ui.tempSignList.get(pos + 1).marks;
					for (int j = 0; j < lists.size(); j++) {
						lists.get(j).cutPieceId = -1;
					}

					view.biaoZhu.read(lists);

					// Starts a fresh box list, then drawPices(CutPieces, int) appends one pixel
					// box for each of the current subtopic's cuts whose 1-based pageNum is this
					// page.
					signList = new ArrayList<float[]>();
					List<SubtopicItems.CutPieces> cuts = activity.ui.markSubItems.cutPieces;
					for (int i = 0; i < cuts.size(); i++) {
						if (cuts.get(i).pageNum == pos + 1) {
							drawPices(cuts.get(i), pos);
						}
					}
					// x0, y0 and rect here come from the first cut matched in the loop above.
					view.work_sendLines(signList, activity.ui.markSubItems.sortId + "", x0, y0, activity.ui.titleBg,
							rect);

					// 对勾错号
					int markSize = activity.ui.markSubList.size();
					
					// Maps subtopicId to one mark array per cut on this page; put repeats for each
					// matching cut with the same list, and a subtopic with no cut here gets no
					// entry.
					Map<Integer, List<float[]>> markList = new HashMap<Integer, List<float[]>>();

					for (int i = 0; i < markSize; i++) {
						SubtopicItems sub = activity.ui.markSubList.get(i);
						List<float[]> list = new ArrayList<float[]>();
						for (int j = 0; j < sub.cutPieces.size(); j++) {
							CutPieces cut = sub.cutPieces.get(j);
							if (cut.pageNum - 1 == pos) {
								list.add(activity.ui.work_sendRightOrWrong(view, bmp, cut.start_x, cut.start_y,
										cut.width, cut.height, sub.markType - 1));
								markList.put(Integer.valueOf(sub.subtopicId), list);
							}
						}
					}
					view.work_initParams(markList);
				}
			}

			// Runs whether or not a drawable arrived; ObjectAnimator animates the view's "scale"
			// property from its current value to mscale.
			if (activity.ui.getExpand() && pos == activity.ui.currentPage) {
				float mscale = getScaleSize(pos, activity.ui.mscreenType);

				Log.i("main", "===>> " + mscale);
				ObjectAnimator animator = ObjectAnimator.ofFloat(view, "scale", mscale);

				animator.start();
			}
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
		}

		@Override
		public void onCancelled(Callback.CancelledException cex) {
		}

		@Override
		public void onFinished() {
		}

	}

	/**
	 * Rebuilds the right/wrong marks for page pos using the view's own bmp, the same steps
	 * onSuccess uses, without reloading the image.
	 */
	public void calc(int pos, PhotoView view) {
		// 对勾错号
		int markSize = activity.ui.markSubList.size();

		Map<Integer, List<float[]>> markList = new HashMap<Integer, List<float[]>>();

		for (int i = 0; i < markSize; i++) {
			SubtopicItems sub = activity.ui.markSubList.get(i);
			List<float[]> list = new ArrayList<float[]>();
			for (int j = 0; j < sub.cutPieces.size(); j++) {
				CutPieces cut = sub.cutPieces.get(j);
				if (cut.pageNum - 1 == pos) {
					list.add(activity.ui.work_sendRightOrWrong(view, view.bmp, cut.start_x, cut.start_y, cut.width,
							cut.height, sub.markType - 1));
					markList.put(Integer.valueOf(sub.subtopicId), list);
				}
			}
		}
		view.work_initParams(markList);
	}

	/**
	 * Drops the drawn boxes and, through POSITION_NONE, rebuilds every page.
	 */
	public void upDate() {
		if (signList != null) {
			signList.clear();
		}
		notifyDataSetChanged();
	}

	/**
	 * Rebuilds signList from all of the subtopic's cuts on page pos; afterwards x1/y1 and rect0
	 * hold the first box's corner, while x0/y0 and rect hold the last one's.
	 */
	public void drawPices(SubtopicItems sub, int pos) {
		if (signList != null) {
			signList.clear();
		} else {
			signList = new ArrayList<float[]>();
		}
		rect = new Rect();
		rect0 = new Rect();
		isFirst = false;
		for (int i = 0; i < sub.cutPieces.size(); i++) {
			if (sub.cutPieces.get(i).pageNum - 1 == pos) {
				CutPieces cut = sub.cutPieces.get(i);
				// Both branches compute the same x0.
				if (activity.ui.markSubItems.sortId > 9) {
					x0 = cut.start_x * widPic[pos];
				} else {
					x0 = cut.start_x * widPic[pos];
				}
				y0 = cut.start_y * heiPic[pos];
				addSign(widPic[pos], heiPic[pos], cut.start_x, cut.start_y, cut.width, cut.height);
				if (!isFirst) {
					isFirst = true;
					x1 = x0;
					y1 = y0;
					rect0.set(rect.left, rect.top, rect.right, rect.bottom);
				}
			}
		}
	}

	/**
	 * Converts a cut given in fractions of the page into a pixel box {left, top, right, bottom};
	 * start_x 0.1, width 0.5 and widPic 1000 give left 100, right 600. signList must be non-null;
	 * the local x1 hides the field.
	 */
	public void drawPices(CutPieces cut, int pos) {

		float x = cut.start_x * widPic[pos];
		float x1 = x + cut.width * widPic[pos];
		float y = cut.start_y * heiPic[pos];
		float y1 = y + cut.height * heiPic[pos];

		float work_box[] = new float[] { x, y, x1, y1 };
		signList.add(work_box);
		// Only the first cut since isFirst was cleared sets x0/y0 and a zero-size rect at its
		// corner.
		if (!isFirst) {
			rect = new Rect();
			isFirst = true;
			if (activity.ui.markSubItems.sortId > 9) {
				x0 = cut.start_x * widPic[pos];
			} else {
				x0 = cut.start_x * widPic[pos];
			}
			y0 = cut.start_y * heiPic[pos];
			rect.set((int) (x), (int) y, (int) x, (int) y);
		}
	}

	/**
	 * Same fraction-to-pixel conversion as drawPices(CutPieces, int), with x and y as fractional
	 * width and height; rect must already exist, and it is moved to each new box's corner.
	 */
	public void addSign(float w, float h, float start_x, float start_y, float x, float y) {
		float mx = start_x * w;
		float mx1 = mx + x * w;
		float my = start_y * h;
		float my1 = my + y * h;
		float sign[] = new float[] { mx, my, mx1, my1 };

		rect.set((int) (mx), (int) my, (int) mx, (int) my);

		signList.add(sign);
	}

	/**
	 * Available area: for screen 0, height is the long side minus the status bar and 118dp, and
	 * width is the short side; otherwise height is the short side minus 48dp, and width is the
	 * long side. Returns the ratio of the first values of the two getAspectSize results.
	 */
	public float getScaleSize(int position, int screen) {

		float rh = 0;
		if (screen == 0) {
			rh = ScreenUtil.getMaxLen(activity) - UtilMethod.getStatusBarHeight(activity)
					- UtilMethod.dipToPixel(activity, 118);
		} else {
			rh = ScreenUtil.getMinLen(activity) - UtilMethod.dipToPixel(activity, 48);
		}

		float rw = 0;
		if (screen == 0) {
			rw = ScreenUtil.getMinLen(activity);
		} else {
			rw = ScreenUtil.getMaxLen(activity);
		}

		float[] mall = ImageScale.getAspectSize(widPic[position], heiPic[position], rw, rh, false);
		float[] marray = ImageScale.getAspectSize(widPic[position], heiPic[position], rw, rh, true);

		return mall[0] / marray[0];

	}

	/**
	 * Same available area as above; when all is true, height and width are passed to
	 * getAspectSize2 in swapped order.
	 */
	public float getScaleSize(int position, int screen, boolean all) {
		float rh = 0;
		if (screen == 0) {
			rh = ScreenUtil.getMaxLen(activity) - UtilMethod.getStatusBarHeight(activity)
					- UtilMethod.dipToPixel(activity, 118);
		} else {
			rh = ScreenUtil.getMinLen(activity) - UtilMethod.dipToPixel(activity, 48);
		}

		float rw = 0;
		if (screen == 0) {
			rw = ScreenUtil.getMinLen(activity);
		} else {
			rw = ScreenUtil.getMaxLen(activity);
		}

		float result = 0f;
		if (all) {
			result = ImageScale.getAspectSize2(heiPic[position], widPic[position], rw, rh, true);
		} else {
			result = ImageScale.getAspectSize2(widPic[position], heiPic[position], rw, rh, false);
		}

		return result;

	}

	/**
	 * Computes the same area and the same getAspectSize2 call as the three-argument overload.
	 */
	public float getScaleSize(int position, int screen, boolean all, boolean h) {
		float rh = 0;
		if (screen == 0) {
			rh = ScreenUtil.getMaxLen(activity) - UtilMethod.getStatusBarHeight(activity)
					- UtilMethod.dipToPixel(activity, 118);
		} else {
			rh = ScreenUtil.getMinLen(activity) - UtilMethod.dipToPixel(activity, 48);
		}

		float rw = 0;
		if (screen == 0) {
			rw = ScreenUtil.getMinLen(activity);
		} else {
			rw = ScreenUtil.getMaxLen(activity);
		}

		float result = 0f;
		if (all) {
			result = ImageScale.getAspectSize2(heiPic[position], widPic[position], rw, rh, true);
		} else {
			result = ImageScale.getAspectSize2(widPic[position], heiPic[position], rw, rh, false);
		}

		return result;

	}
	
	

}
