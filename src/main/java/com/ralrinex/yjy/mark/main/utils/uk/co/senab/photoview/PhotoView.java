/*
 * An ImageView whose image is shown through a PhotoViewAttacher display matrix and on which the
 * user draws and edits marks held by BiaoZhu. Marks live in a space of bitmap pixels times
 * baseScale, which setBitmapSize sets. onDraw concatenates the display matrix, draws the homework
 * boxes, title and result icons in bitmap pixels, then scales by 1/baseScale to draw the marks. In
 * mark mode, dispatchTouchEvent maps each touch back into mark coordinates and feeds onMarkDown,
 * onMarkMove and onMarkUp. Other touches fall through to normal ImageView dispatch.
 */
package com.ralrinex.yjy.mark.main.utils.uk.co.senab.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.ralrinex.yjy.mark.exam.model.exam.examunite.PieceBlock;
import com.ralrinex.yjy.mark.main.utils.label.BiaoZhu;
import com.ralrinex.yjy.mark.work.control.WorkMarkActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 批阅画布：可缩放、拖动、旋转的试卷图片，图片上画标注（对号、错号、半对、箭头、圆圈、方框，由BiaoZhu管理），
 * 作业批阅时还画出题目切块的框线、题号和各小题的批改结果
 * 标注坐标 = 图片像素 × 初始适配比例（bitmap_size[2]），显示时再乘上图片显示矩阵
 */
public class PhotoView extends ImageView {
    /** 标注时的删除按钮状态回调 */
    public interface DeleteListener {
        //已删除选中的标注
        void deleteThis();

        //是否选中了可删除的标注
        void deleteState(boolean isSelect);

        //标注进行中时禁用菜单
        void forbidden(boolean isForbidden);
    }

    public interface OnKeyBoardListener {
        void onShowKeyBoard(float eventX, float eventY);
    }

    public BiaoZhu biaoZhu;
    /** 为true时下次绘制前按当前图片重新适配 */
    public boolean isFirst;
    /** 画面经setRotationTo旋转过 */
    public boolean isRotate;
    /** 交互模式：0标注，1浏览（缩放拖动） */
    public int mInteractionMode = 1;
    /** setBitmapSize传入的图片 */
    public Bitmap bmp;
    /** 批改结果图标：对号、半对、错号 */
    public List<Bitmap> list_icon;
    /** 当前批改选项的图标 */
    public Bitmap mRightOrWrongBmp;

    private final PhotoViewAttacher mAttacher;
    private DeleteListener deleteListener;
    private boolean isWork;
    //左右两侧不用于标注的触摸宽度，留给翻页
    private int touchWidth;
    /**
     * The width used for the right-hand limit of the markable strip; 0 means the view's own width.
     */
    private int touchSize;
    /**
     * The fit scale from setBitmapSize. It is 1 until then, so mark coordinates and bitmap pixels
     * coincide before a bitmap is set.
     */
    private float baseScale = 1;
    /**
     * Reused rather than allocated per event or frame. markMatrix maps mark coordinates to the
     * view, invertMatrix maps the reverse, and point holds the mapped touch.
     */
    private final Matrix markMatrix = new Matrix();
    private final Matrix invertMatrix = new Matrix();
    private final float[] point = new float[2];

    //作业：题目切块框线、题号和批改结果（图片像素坐标）
    private boolean isShowItem;
    private List<float[]> workLines = new ArrayList<float[]>();
    private String sortId = "";
    private float titleX, titleY;
    private Bitmap titleBg;
    private Map<Integer, List<float[]>> markList = new HashMap<Integer, List<float[]>>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    //当前标注手势
    private boolean isMarking;
    private int touchType;
    private int startX, startY, lastX, lastY;
    /**
     * The selected mark's bounds as returned by getList_Rect at down. Corner and edge drags resize
     * from these rather than from the changing current bounds.
     */
    private int[] downRect;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public PhotoView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        // The view is fixed to MATRIX through super, because the override below only forwards to
        // the attacher, which is still null here.
        super.setScaleType(ScaleType.MATRIX);
        biaoZhu = new BiaoZhu(context);
        // A context that implements DeleteListener is wired automatically; otherwise the
        // delete-state callbacks are skipped.
        if (context instanceof DeleteListener) {
            deleteListener = (DeleteListener) context;
        }
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(0xFF2FE7FD);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        mAttacher = new PhotoViewAttacher(this);
    }

    /**
     * 作业批阅：标注范围为整张图，批改结果图标取批阅页的对号、半对、错号
     */
    public void setWork(boolean isWork, WorkMarkActivity activity) {
        this.isWork = isWork;
        biaoZhu.setIsWork(isWork);
        // Picks icons 1, 3 and 2 of the page's list into positions 0, 1 and 2, which are the
        // indices mark[2] selects in drawWorkItems. The page list needs at least four entries.
        List<Bitmap> icons = activity.ui.list_bitmap;
        list_icon = new ArrayList<Bitmap>();
        list_icon.add(icons.get(1));
        list_icon.add(icons.get(3));
        list_icon.add(icons.get(2));
    }

    /**
     * 0：标注模式；其它：浏览模式
     */
    public void setMode(int mode) {
        // Any mode other than 0 becomes browse mode 1, so 2 becomes 1, and any gesture in progress
        // is dropped.
        mInteractionMode = mode == 0 ? 0 : 1;
        isMarking = false;
        invalidate();
    }

    public void setPenMode(int penMode) {
        biaoZhu.setPenMode(penMode);
        invalidate();
    }

    public void setIsArrow(boolean isArrow) {
        biaoZhu.isArrow = isArrow;
        invalidate();
    }

    /**
     * 标注模式下左右两侧width宽的区域不画标注（size为屏幕宽）
     */
    public void setTouchWidth(int size, int width) {
        touchSize = size;
        touchWidth = width;
    }

    /**
     * Leaves touchSize at 0, so the view's own width is the right-hand limit.
     */
    public void setTouchWidth(int width) {
        setTouchWidth(0, width);
    }

    public void setBlockPiece(List<PieceBlock> list_pieceBlock) {
        biaoZhu.setBlockPiece(list_pieceBlock);
    }

    public void setZoomable(boolean zoomable) {
        mAttacher.setZoomable(zoomable);
    }

    /**
     * 清除缩放、拖动，回到初始适配
     */
    public void resetScapeStyle() {
        mAttacher.update();
    }

    public void setRotationTo(float degrees) {
        mAttacher.setRotationTo(degrees);
    }

    //属性动画"scale"
    public void setScale(float scale) {
        mAttacher.setScale(scale);
    }

    public float getScale() {
        return mAttacher.getScale();
    }

    /**
     * 图片放进本控件时的适配比例
     */
    public float getScaleSize(Bitmap bitmap) {
        // Before layout the width or height can be 0, so the display size is used instead. A
        // 2000x3000 image in a 1000x1800 view gives min(0.5, 0.6) = 0.5. With CENTER_INSIDE the
        // scale is capped at 1, so a 500x600 image keeps 1 instead of 2.
        float viewWidth = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        float viewHeight = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        float scale = Math.min(viewWidth / bitmap.getWidth(), viewHeight / bitmap.getHeight());
        return mAttacher.getScaleType() == ScaleType.CENTER_INSIDE ? Math.min(1, scale) : scale;
    }

    /**
     * 记下要显示的图片尺寸，标注按它的适配比例换算坐标
     */
    public void setBitmapSize(Bitmap bitmap) {
        bmp = bitmap;
        baseScale = getScaleSize(bitmap);
        // BiaoZhu receives the width, height and fit scale, plus a region the size of the scaled
        // image. For a 2000x3000 image at 0.5 that region is 1000x1500, the extent of mark
        // coordinates.
        biaoZhu.setBitmapRealSize(new float[]{bitmap.getWidth(), bitmap.getHeight(), baseScale});
        biaoZhu.setGloableRegion(new Region(0, 0, (int) (bitmap.getWidth() * baseScale), (int) (bitmap.getHeight() * baseScale)));
    }

    /**
     * 清除标注，并隐藏题目框线和批改结果（reSetItem(true)重新显示）
     */
    public void clear() {
        biaoZhu.clear();
        isShowItem = false;
        invalidate();
    }

    public void reSetItem(boolean isShow) {
        isShowItem = isShow;
        invalidate();
    }

    public void setBoxNull() {
        biaoZhu.setBoxNull();
        invalidate();
    }

    /**
     * 删除选中的标注
     */
    public void delete() {
        biaoZhu.delete();
        invalidate();
        if (deleteListener != null) {
            deleteListener.deleteThis();
        }
    }

    public void destroy() {
        biaoZhu.destroy();
    }

    /**
     * 当前画面（图片和标注）
     */
    public Bitmap getCanvasBitmap() {
        if (getDrawable() == null) {
            return null;
        }
        // Draws at the current zoom and view size, so parts of the image scrolled out of the view
        // are not included.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 作业：题目切块的框线（{left,top,right,bottom}）和题号，题号画在(x0,y0)
     */
    public void work_sendLines(List<float[]> signList, String sortId, float x0, float y0, Bitmap titleBg, Rect rect) {
        // The lines are copied into a new list. markList in work_initParams is kept by reference,
        // so work_sendRightOrWrong writes into the caller's map.
        workLines = new ArrayList<float[]>(signList);
        this.sortId = sortId;
        this.titleBg = titleBg;
        titleX = x0;
        titleY = y0;
        isShowItem = true;
        invalidate();
    }

    /**
     * 作业：各小题的批改结果，key为小题id，值为{right,bottom,图标序号}
     */
    public void work_initParams(Map<Integer, List<float[]>> markList) {
        this.markList = markList;
        isShowItem = true;
        invalidate();
    }

    /**
     * Replaces the whole result list for one subquestion id, or adds it if the id is new.
     */
    public void work_sendRightOrWrong(Integer subtopicId, List<float[]> list) {
        markList.put(subtopicId, list);
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Every way of setting an image re-syncs the attacher so its matrix matches the new
        // drawable.
        update();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        update();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        update();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        update();
    }

    //父类构造时还没有mAttacher
    private void update() {
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Before the attacher exists, the requested scale type is dropped. Afterwards it goes to
        // the attacher, while the view itself stays on MATRIX.
        if (mAttacher != null) {
            mAttacher.setScaleType(scaleType);
        }
    }

    //标注坐标到控件坐标
    private Matrix getMarkMatrix() {
        // The display matrix with a 1/baseScale pre-scale, so a mark point is turned into bitmap
        // pixels first and then into view coordinates. At baseScale 0.5, a mark at (100, 200) is
        // bitmap pixel (200, 400).
        markMatrix.set(mAttacher.getDrawMatrix());
        markMatrix.preScale(1 / baseScale, 1 / baseScale);
        return markMatrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A caller can set isFirst to force one re-fit on the next frame; the flag then clears
        // itself.
        if (isFirst) {
            isFirst = false;
            mAttacher.update();
        }
        super.onDraw(canvas);
        // With no image or no mark list, only the image is drawn.
        if (getDrawable() == null || biaoZhu.list_point == null) {
            return;
        }
        canvas.save();
        canvas.concat(mAttacher.getDrawMatrix());
        if (isWork && isShowItem) {
            drawWorkItems(canvas);
        }
        // Work items above are drawn in bitmap pixels. After this scale everything is in mark
        // coordinates, matching getMarkMatrix.
        canvas.scale(1 / baseScale, 1 / baseScale);
        // Saved marks are drawn in index order. The mark being edited and its control points
        // appear only in mark mode.
        for (int i = 0; i < biaoZhu.list_matrix_OrRect.size(); i++) {
            biaoZhu.drawHistoryBitmap(canvas, i);
        }
        if (mInteractionMode == 0) {
            biaoZhu.drawBitmap(canvas);
            biaoZhu.drawControllerPoint(canvas);
        }
        canvas.restore();
    }

    private void drawWorkItems(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        // Dividing by baseScale ties sizes to the fitted view. Density 2 at baseScale 0.5 gives a
        // 4px stroke in bitmap pixels, which is 2px on screen at the fit zoom.
        linePaint.setStrokeWidth(density / baseScale);
        for (float[] line : workLines) {
            canvas.drawRect(line[0], line[1], line[2], line[3], linePaint);
        }
        // The title box is drawn only when there is at least one line, a non-empty sortId and a
        // background bitmap.
        if (!workLines.isEmpty() && sortId.length() > 0 && titleBg != null) {
            RectF dst = new RectF(titleX, titleY, titleX + titleBg.getWidth() / baseScale, titleY + titleBg.getHeight() / baseScale);
            canvas.drawBitmap(titleBg, null, dst, null);
            textPaint.setTextSize(dst.height() * 0.6f);
            // Subtracting half of ascent plus descent centres the text vertically in dst, and the
            // text size is 60% of the box height.
            canvas.drawText(sortId, dst.centerX(), dst.centerY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
        for (List<float[]> marks : markList.values()) {
            for (float[] mark : marks) {
                // mark holds {right, bottom, icon index}, and the icon is placed with its
                // bottom-right corner at that point.
                Bitmap icon = list_icon.get((int) mark[2]);
                canvas.drawBitmap(icon, null, new RectF(mark[0] - icon.getWidth() / baseScale,
                        mark[1] - icon.getHeight() / baseScale, mark[0], mark[1]), null);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mInteractionMode == 0 && getDrawable() != null && biaoZhu.list_point != null) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // The markable strip runs from touchWidth to size - touchWidth, so a 1080 screen
                // with width 100 allows x from 100 to 980. A down outside it, or one that
                // onMarkDown rejects, goes to normal dispatch.
                int size = touchSize > 0 ? touchSize : getWidth();
                isMarking = ev.getX() >= touchWidth && ev.getX() <= size - touchWidth && onMarkDown(ev);
            } else if (isMarking && ev.getPointerCount() > 1) {
                //第二根手指按下时结束标注，交给缩放
                onMarkUp();
                isMarking = false;
            }
            if (isMarking) {
                switch (ev.getActionMasked()) {
                    case MotionEvent.ACTION_MOVE:
                        onMarkMove(ev);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        onMarkUp();
                        isMarking = false;
                        break;
                }
                // While marking, every event is consumed here, so super.dispatchTouchEvent never
                // sees it.
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    //触摸点换算到标注坐标
    private void mapPoint(MotionEvent ev) {
        // The inverse is rebuilt on every event because the display matrix changes with zoom, pan
        // and rotation.
        getMarkMatrix().invert(invertMatrix);
        point[0] = ev.getX();
        point[1] = ev.getY();
        invertMatrix.mapPoints(point);
    }

    private boolean onMarkDown(MotionEvent ev) {
        mapPoint(ev);
        int x = (int) point[0], y = (int) point[1];
        startX = lastX = x;
        startY = lastY = y;
        if (isWork) {
            biaoZhu.setWorkBeyond(x, y);
        } else {
            biaoZhu.setCutPieceId(x, y);
        }
        // touchType fixes the handling for the whole gesture: NOTHING draws a new mark, INSIDE
        // moves it, and CONTROLLER and EDGE resize it.
        touchType = biaoZhu.isContains(x, y);
        if (touchType == BiaoZhu.NOTHING) {
            //新画一个标注
            biaoZhu.currentPos = -1;
            biaoZhu.controllerPos = -1;
            biaoZhu.clearCurrent();
            int penMode = biaoZhu.penMode;
            // A new mark is refused when the point is beyond the homework area in work mode, when
            // no pen is chosen, or when a pen at or below HALF_RIGHT has no mBitmap. The delete
            // button is then disabled, and false lets the touch fall through.
            if ((isWork && biaoZhu.workIsBeyond) || penMode == BiaoZhu.NOTHING
                    || (penMode <= BiaoZhu.HALF_RIGHT && biaoZhu.mBitmap == null)) {
                if (deleteListener != null) {
                    deleteListener.deleteState(false);
                }
                invalidate();
                return false;
            }
        } else {
            //选中已有标注：拉控制点、拉边或整体移动
            if (touchType != BiaoZhu.CONTROLLER) {
                biaoZhu.controllerPos = -1;
            }
            downRect = biaoZhu.getList_Rect();
            biaoZhu.pathSettings(0, 0, x, y, x, y);
        }
        //标注过程中不让父控件（ViewPager）抢走手势
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (deleteListener != null) {
            // The delete button is enabled only while an existing mark is selected, and the menu
            // stays disabled until onMarkUp.
            deleteListener.deleteState(biaoZhu.currentPos != -1);
            deleteListener.forbidden(true);
        }
        invalidate();
        return true;
    }

    private void onMarkMove(MotionEvent ev) {
        mapPoint(ev);
        int x = (int) point[0], y = (int) point[1];
        // The shape type comes from the pen for a new mark, or from the selected mark's stored
        // type.
        int type = biaoZhu.currentPos == -1 ? biaoZhu.penMode : biaoZhu.list_point.get(biaoZhu.currentPos).type;
        switch (touchType) {
            case BiaoZhu.NOTHING:
                // Pens at or below HALF_RIGHT are passed as scalable, the others as not.
                biaoZhu.setPosition(startX, startY, x, y, type == BiaoZhu.ARROW,
                        type <= BiaoZhu.HALF_RIGHT ? BiaoZhu.CANSCALE : BiaoZhu.NOTCANSCALE);
                break;
            case BiaoZhu.INSIDE:
                if (type == BiaoZhu.ARROW) {
                    biaoZhu.pathSettingsArrowMove(x, lastX, y, lastY);
                } else {
                    biaoZhu.changedLocation(x, lastX, y, lastY);
                    biaoZhu.pathSettings(0, 0, x, y, startX, startY);
                }
                break;
            case BiaoZhu.CONTROLLER:
                // Corner and edge resizing start from downRect and the start point, so each move
                // is measured from the down position rather than from the last event.
                biaoZhu.changedTwoSide(startX, startY, x, y, downRect[0], downRect[1], downRect[2], downRect[3]);
                biaoZhu.pathSettings(x - startX, y - startY, x, y, startX, startY);
                break;
            case BiaoZhu.EDGE:
                biaoZhu.changedOneSide(biaoZhu.edgeType, startX, startY, x, y, downRect[0], downRect[1], downRect[2], downRect[3]);
                biaoZhu.pathSettings(0, 0, x, y, startX, startY);
                break;
        }
        // lastX and lastY feed the incremental move in the next event and the final position in
        // onMarkUp.
        lastX = x;
        lastY = y;
        invalidate();
    }

    private void onMarkUp() {
        int type = biaoZhu.currentPos == -1 ? biaoZhu.penMode : biaoZhu.list_point.get(biaoZhu.currentPos).type;
        switch (touchType) {
            case BiaoZhu.NOTHING:
                // A tap without movement saves nothing, so no zero-size mark is created.
                if (lastX != startX || lastY != startY) {
                    biaoZhu.saveRegion(startX, startY, lastX, lastY);
                    biaoZhu.isUp = true;
                }
                break;
            case BiaoZhu.INSIDE:
                if (type == BiaoZhu.ARROW) {
                    biaoZhu.changedArrowRegionMove();
                } else {
                    biaoZhu.changedRegionLocation(0, 0, lastX, lastY);
                }
                break;
            case BiaoZhu.CONTROLLER:
                if (type == BiaoZhu.ARROW) {
                    biaoZhu.changedArrowRegionSize(lastX - startX, lastY - startY, startX, startY, lastX, lastY);
                } else {
                    biaoZhu.changedRegionSize();
                }
                break;
            case BiaoZhu.EDGE:
                biaoZhu.changedRegionSize();
                break;
        }
        if (deleteListener != null) {
            deleteListener.deleteState(biaoZhu.currentPos != -1);
            // Re-enables the menu that onMarkDown disabled.
            deleteListener.forbidden(false);
        }
        invalidate();
    }
}
