/*
 * Models one cut piece of a scanned exam page and prepares what is drawn on it. A caller builds it
 * with the piece's page rectangle and id, may set isOneToOne, then calls setPosition to place it
 * as fractions of a stacked image whose width is max_x and height sum_y. ergodicQuestionPieceListG
 * clips the question regions on the same page against the cut piece at a given index and appends
 * the results to list_oneToMore, which drawTriangle later turns into piece-relative fractions.
 * ergodicMarks copies the model's marks that belong to this piece into list_piece. Both collecting
 * methods only append, so calling them again duplicates entries.
 */
package com.ralrinex.yjy.mark.exam.model.exam.examunite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.Log;

import com.ralrinex.yjy.mark.exam.model.exam.DragIconListInfo;
import com.ralrinex.yjy.mark.unite.controler.PyUniteActivity;
import com.ralrinex.yjy.mark.unite.model.liankao.PyUniteJudgeSmallTopicBean;
import com.ralrinex.yjy.mark.unite.utils.UtilsMethods;

import java.util.ArrayList;
import java.util.List;

/**
 * desc:切片
 */

public class PieceBlock {

    private Context mContext;
    /**
     * Edge flags kept in type and in slots 4 and 5 of each list_oneToMore entry; NOT_HAVE_EDGE
     * means the question runs on past that side of the piece.
     */
    public static final int NOT_HAVE_EDGE = -1;
    public static final int HAVE_EDGE = 1;

    //在原试卷中的坐标(左上角为起点)和宽高
    public float start_x;
    public float start_y;
    public float width;
    public float height;
    /**
     * Compared with each mark's cutPieceId in ergodicM to decide which marks land on this piece.
     */
    public int cutPieceId;
    //是否是一对一（一个切片对应一个题）
    public boolean isOneToOne;
    //相对于试卷，图标需要的坐标
    public float real_x;
    /**
     * real_x and real_width are fractions of max_x, real_y and real_height fractions of sum_y, all
     * written only by setPosition.
     */
    public float real_y;
    public float real_width;
    public float real_height;

    //相对于试卷，切片表示的矩形区域和题表示矩形区域交集，用于画三角形
    public List<float[]> list_oneToMore = new ArrayList<>();
    //保存切片上三角形和下三角形的有无
    public int[] type = new int[2];
    //切片上的标记图标
    public List<DragIconListInfo> list_piece = new ArrayList<>();

    private static final String tag = "PieceBlock";

    /**
     * Stores the page rectangle only; isOneToOne stays false until a caller sets it, so
     * setPosition left-aligns the piece unless it is set first.
     */
    public PieceBlock(Context context, float start_x, float start_y, float width, float height, int cutPieceId) {
        mContext = context;
        this.start_x = start_x;
        this.start_y = start_y;
        this.width = width;
        this.height = height;
        this.cutPieceId = cutPieceId;
    }

    /**
     * 计算相对于原试卷图片的切片坐标、宽高
     */
    public void setPosition(float max_x, float sum_y, int pos, List<Float> list_y) {
        //一对一
        if (isOneToOne) {
            // Centres the piece horizontally as a fraction of the widest piece: with max_x 1000
            // and width 600, (1000 - 600) / 1000 / 2 = 0.2, and real_width 0.6 makes it span 0.2
            // to 0.8.
            real_x = (max_x - width) / max_x / 2;
        } else {//一对多
            // Pieces that cover several questions start at the left edge.
            real_x = 0;
        }

        // Pieces are stacked vertically, so the top is the summed height of the pieces before
        // index pos: with list_y [300, 500, 200], sum_y 1000 and pos 2, real_y is 800 / 1000 = 0.8
        // and a height of 200 gives real_height 0.2. pos must not exceed list_y.size().
        float lastPiecePicHeight = 0;
        for (int i = 0; i < pos; i++) {
            lastPiecePicHeight += list_y.get(i);
        }
        real_y = lastPiecePicHeight / sum_y;
        // max_x and sum_y must be non-zero; float division by zero gives infinity or NaN here
        // rather than throwing.
        real_width = width / max_x;
        real_height = height / sum_y;
    }

    /**
     * 遍历questionPieceListG，计算每题对应的切片的头部、尾部是否有三角形，及相对坐标
     */
    public void ergodicQuestionPieceListG(Object model, int pos) {
        // Only these three model types are handled; any other object, including null, leaves
        // list_oneToMore unchanged.
        if (model instanceof ExamPyInfoBean) {
            ExamPyInfoBean examPyInfoBean = (ExamPyInfoBean) model;
            ergodic(examPyInfoBean, null, null, pos);
        } else if (model instanceof SingleExamPyInfoBean) {
            SingleExamPyInfoBean singleExamPyInfoBean = (SingleExamPyInfoBean) model;
            ergodic(null, singleExamPyInfoBean, null, pos);
        } else if (model instanceof PyUniteJudgeSmallTopicBean) {
            ergodic(null, null, (PyUniteJudgeSmallTopicBean) model, pos);
        }
    }

    /**
     * Exactly one of the three models is non-null; each branch runs the same clipping over that
     * model's own cutPieceList and questionPieceListG. pos must be a valid index into
     * cutPieceList.
     */
    private void ergodic(ExamPyInfoBean examPyInfoBean,
                         SingleExamPyInfoBean singleExamPyInfoBean, PyUniteJudgeSmallTopicBean pyUniteJudgeSmallTopicBean, int pos) {
        if (examPyInfoBean != null) {
            // Every question region is tested, so one piece can collect several entries, one per
            // overlapping question.
            for (int i = 0; i < examPyInfoBean.smallitems.get(0).questionPieceListG.size(); i++) {
                // Only regions on the same page as the cut piece can overlap it, as coordinates
                // are per page.
                if (examPyInfoBean.smallitems.get(0).cutPieceList.get(pos).pageNum == examPyInfoBean.smallitems.get(0).questionPieceListG.get(i).pageNum) {
                    float q_start_x, q_start_y, q_end_x, q_end_y;
                    float c_start_x, c_start_y, c_end_x, c_end_y;
                    // The cut rectangle is read from the model at index pos, not from this block's
                    // start_x and start_y fields.
                    c_start_x = examPyInfoBean.smallitems.get(0).cutPieceList.get(pos).start_x;
                    c_start_y = examPyInfoBean.smallitems.get(0).cutPieceList.get(pos).start_y;
                    c_end_x = examPyInfoBean.smallitems.get(0).cutPieceList.get(pos).start_x + examPyInfoBean.smallitems.get(0).cutPieceList.get(pos).width;
                    c_end_y = examPyInfoBean.smallitems.get(0).cutPieceList.get(pos).start_y + examPyInfoBean.smallitems.get(0).cutPieceList.get(pos).height;
                    RectF rect_cut = new RectF(c_start_x, c_start_y, c_end_x, c_end_y);
                    q_start_x = examPyInfoBean.smallitems.get(0).questionPieceListG.get(i).start_x;
                    q_start_y = examPyInfoBean.smallitems.get(0).questionPieceListG.get(i).start_y;
                    q_end_x = examPyInfoBean.smallitems.get(0).questionPieceListG.get(i).start_x + examPyInfoBean.smallitems.get(0).questionPieceListG.get(i).width;
                    q_end_y = examPyInfoBean.smallitems.get(0).questionPieceListG.get(i).start_y + examPyInfoBean.smallitems.get(0).questionPieceListG.get(i).height;
                    RectF rect_question = new RectF(q_start_x, q_start_y, q_end_x, q_end_y);
                    //左右上下若有一个相交，则相交点是一个点，在矩形边上，没有面积
                    if ((rect_cut.left < rect_question.right) && (rect_question.left < rect_cut.right) && (rect_cut.top < rect_question.bottom) && (rect_question.top < rect_cut.bottom)) {
                        // The overlap is the larger of the two lefts and tops and the smaller of
                        // the two rights and bottoms.
                        float left = Math.max(rect_cut.left, rect_question.left);
                        float top = Math.max(rect_cut.top, rect_question.top);
                        float right = Math.min(rect_cut.right, rect_question.right);
                        float bottom = Math.min(rect_cut.bottom, rect_question.bottom);
                        // An overlap with no area, a point or a line, adds no entry.
                        if (left >= right || top >= bottom) {//点、线
                        } else {
                            // If the piece starts below the question's top, the question began on
                            // an earlier piece, so the top edge is flagged as missing.
                            if (rect_cut.top > rect_question.top) {
                                //表示切片上缺边
                                type[0] = NOT_HAVE_EDGE;
                            } else {
                                type[0] = HAVE_EDGE;
                            }
                            // Likewise, a piece ending above the question's bottom means the
                            // question continues on a later piece.
                            if (rect_cut.bottom < rect_question.bottom) {
                                //表示切片下缺边
                                type[1] = NOT_HAVE_EDGE;
                            } else {
                                type[1] = HAVE_EDGE;
                            }
                            // Horizontally the entry is widened back to the question's full width
                            // while vertically it stays clipped to the piece. Example: cut
                            // (0,100)-(800,400) and question (50,300)-(900,600) give left 50, top
                            // 300, right 900, bottom 400, with top HAVE_EDGE and bottom
                            // NOT_HAVE_EDGE.
                            if (rect_cut.right < rect_question.right) {
                                right = rect_question.right;
                            }
                            if (rect_cut.left > rect_question.left) {
                                left = rect_question.left;
                            }
                            // Entry layout is left, top, right, bottom in page coordinates, then
                            // the two edge flags stored as floats; type is overwritten on each
                            // overlap, so after the loop it holds only the last question's flags.
                            list_oneToMore.add(new float[]{left, top, right, bottom, type[0], type[1]});
                            Log.e(tag, "相对于试卷：left=" + left + ",top=" + top + ",right=" + right + ",bottom=" + bottom);
                            Log.e(tag, "头=" + type[0] + ",尾=" + type[1]);
                        }
                    }
                }
            }
        } else if (singleExamPyInfoBean != null) {
            // Same clipping as the branch above, reading the lists from itemInfo.
            for (int i = 0; i < singleExamPyInfoBean.itemInfo.questionPieceListG.size(); i++) {
                if (singleExamPyInfoBean.itemInfo.cutPieceList.get(pos).pageNum == singleExamPyInfoBean.itemInfo.questionPieceListG.get(i).pageNum) {
                    float q_start_x, q_start_y, q_end_x, q_end_y;
                    float c_start_x, c_start_y, c_end_x, c_end_y;
                    c_start_x = singleExamPyInfoBean.itemInfo.cutPieceList.get(pos).start_x;
                    c_start_y = singleExamPyInfoBean.itemInfo.cutPieceList.get(pos).start_y;
                    c_end_x = singleExamPyInfoBean.itemInfo.cutPieceList.get(pos).start_x + singleExamPyInfoBean.itemInfo.cutPieceList.get(pos).width;
                    c_end_y = singleExamPyInfoBean.itemInfo.cutPieceList.get(pos).start_y + singleExamPyInfoBean.itemInfo.cutPieceList.get(pos).height;
                    RectF rect_cut = new RectF(c_start_x, c_start_y, c_end_x, c_end_y);
                    q_start_x = singleExamPyInfoBean.itemInfo.questionPieceListG.get(i).start_x;
                    q_start_y = singleExamPyInfoBean.itemInfo.questionPieceListG.get(i).start_y;
                    q_end_x = singleExamPyInfoBean.itemInfo.questionPieceListG.get(i).start_x + singleExamPyInfoBean.itemInfo.questionPieceListG.get(i).width;
                    q_end_y = singleExamPyInfoBean.itemInfo.questionPieceListG.get(i).start_y + singleExamPyInfoBean.itemInfo.questionPieceListG.get(i).height;
                    RectF rect_question = new RectF(q_start_x, q_start_y, q_end_x, q_end_y);
                    //左右上下若有一个相交，则相交点是一个点，在矩形边上，没有面积
                    if ((rect_cut.left < rect_question.right) && (rect_question.left < rect_cut.right) && (rect_cut.top < rect_question.bottom) && (rect_question.top < rect_cut.bottom)) {
                        float left = Math.max(rect_cut.left, rect_question.left);
                        float top = Math.max(rect_cut.top, rect_question.top);
                        float right = Math.min(rect_cut.right, rect_question.right);
                        float bottom = Math.min(rect_cut.bottom, rect_question.bottom);
                        if (left >= right || top >= bottom) {//点、线
                        } else {
                            if (rect_cut.top > rect_question.top) {
                                //表示切片上缺边
                                type[0] = NOT_HAVE_EDGE;
                            } else {
                                type[0] = HAVE_EDGE;
                            }
                            Log.e(tag, "piece=" + rect_cut.bottom + ",question=" + rect_question.bottom);
                            if (rect_cut.bottom < rect_question.bottom) {
                                //表示切片下缺边
                                type[1] = NOT_HAVE_EDGE;
                            } else {
                                type[1] = HAVE_EDGE;
                            }
                            if (rect_cut.right < rect_question.right) {
                                right = rect_question.right;
                            }
                            if (rect_cut.left > rect_question.left) {
                                left = rect_question.left;
                            }
                            list_oneToMore.add(new float[]{left, top, right, bottom, type[0], type[1]});
                            Log.e(tag, "left=" + left + ",top=" + top + ",right=" + right + ",bottom=" + bottom);
                            Log.e(tag, "头=" + type[0] + ",尾=" + type[1]);
                        }
                    }
                }
            }
        } else if (pyUniteJudgeSmallTopicBean != null) {
            // Same clipping again, with the lists held directly on the bean.
            for (int i = 0; i < pyUniteJudgeSmallTopicBean.questionPieceListG.size(); i++) {
                if (pyUniteJudgeSmallTopicBean.cutPieceList.get(pos).pageNum == pyUniteJudgeSmallTopicBean.questionPieceListG.get(i).pageNum) {
                    float q_start_x, q_start_y, q_end_x, q_end_y;
                    float c_start_x, c_start_y, c_end_x, c_end_y;
                    c_start_x = pyUniteJudgeSmallTopicBean.cutPieceList.get(pos).start_x;
                    c_start_y = pyUniteJudgeSmallTopicBean.cutPieceList.get(pos).start_y;
                    c_end_x = pyUniteJudgeSmallTopicBean.cutPieceList.get(pos).start_x + pyUniteJudgeSmallTopicBean.cutPieceList.get(pos).width;
                    c_end_y = pyUniteJudgeSmallTopicBean.cutPieceList.get(pos).start_y + pyUniteJudgeSmallTopicBean.cutPieceList.get(pos).height;
                    RectF rect_cut = new RectF(c_start_x, c_start_y, c_end_x, c_end_y);
                    q_start_x = pyUniteJudgeSmallTopicBean.questionPieceListG.get(i).start_x;
                    q_start_y = pyUniteJudgeSmallTopicBean.questionPieceListG.get(i).start_y;
                    q_end_x = pyUniteJudgeSmallTopicBean.questionPieceListG.get(i).start_x + pyUniteJudgeSmallTopicBean.questionPieceListG.get(i).width;
                    q_end_y = pyUniteJudgeSmallTopicBean.questionPieceListG.get(i).start_y + pyUniteJudgeSmallTopicBean.questionPieceListG.get(i).height;
                    RectF rect_question = new RectF(q_start_x, q_start_y, q_end_x, q_end_y);
                    //左右上下若有一个相交，则相交点是一个点，在矩形边上，没有面积
                    if ((rect_cut.left < rect_question.right) && (rect_question.left < rect_cut.right) && (rect_cut.top < rect_question.bottom) && (rect_question.top < rect_cut.bottom)) {
                        float left = Math.max(rect_cut.left, rect_question.left);
                        float top = Math.max(rect_cut.top, rect_question.top);
                        float right = Math.min(rect_cut.right, rect_question.right);
                        float bottom = Math.min(rect_cut.bottom, rect_question.bottom);
                        if (left >= right || top >= bottom) {//点、线
                        } else {
                            if (rect_cut.top > rect_question.top) {
                                //表示切片上缺边
                                type[0] = NOT_HAVE_EDGE;
                            } else {
                                type[0] = HAVE_EDGE;
                            }
                            if (rect_cut.bottom < rect_question.bottom) {
                                //表示切片下缺边
                                type[1] = NOT_HAVE_EDGE;
                            } else {
                                type[1] = HAVE_EDGE;
                            }
                            if (rect_cut.right < rect_question.right) {
                                right = rect_question.right;
                            }
                            if (rect_cut.left > rect_question.left) {
                                left = rect_question.left;
                            }
                            list_oneToMore.add(new float[]{left, top, right, bottom, type[0], type[1]});
                            Log.e(tag, "left=" + left + ",top=" + top + ",right=" + right + ",bottom=" + bottom);
                            Log.e(tag, "头=" + type[0] + ",尾=" + type[1]);
                        }
                    }
                }
            }
        }
    }

    //画切片上的三角形
    public void drawTriangle(Bitmap bitmap, float max_x, float sum_y) {
        // One draw call per entry; an empty list draws nothing. Each entry is shifted to this
        // piece's origin, then divided by max_x and sum_y: entry (50,300,900,400) with start_x 0,
        // start_y 100 and max_x = sum_y = 1000 becomes 0.05, 0.2, 0.9, 0.3.
        for (int j = 0; j < list_oneToMore.size(); j++) {
            Log.e(tag, "相对切块：start_y=" + start_y + ",start_x=" + start_x);
            Log.e(tag, "相对切块：sum_y=" + sum_y + ",max_x=" + max_x);
            // The edge flags are cast back to int from the float entry before being passed on.
            UtilsMethods.drawBitmap(mContext.getApplicationContext(), bitmap,
                    (list_oneToMore.get(j)[0] - start_x) / (max_x),
                    (list_oneToMore.get(j)[1] - start_y) / sum_y,
                    (list_oneToMore.get(j)[2] - start_x) / max_x,
                    (list_oneToMore.get(j)[3] - start_y) / sum_y,
                    new int[]{
                            (int) list_oneToMore.get(j)[4],
                            (int) list_oneToMore.get(j)[5]});
        }
    }

    //遍历Mark
    public void ergodicMarks(Object model) {
        // Only two model types carry marks here; any other object adds nothing, though the count
        // is still logged.
        if (model instanceof ExamPyInfoBean) {
            ExamPyInfoBean examPyInfoBean = (ExamPyInfoBean) model;
            ergodicM(examPyInfoBean, null);
        } else if (model instanceof SingleExamPyInfoBean) {
            SingleExamPyInfoBean singleExamPyInfoBean = (SingleExamPyInfoBean) model;
            ergodicM(null, singleExamPyInfoBean);
        }
        Log.e(tag, "marks=" + list_piece.size());
    }

    private void ergodicM(ExamPyInfoBean examPyInfoBean, SingleExamPyInfoBean singleExamPyInfoBean) {
        if (examPyInfoBean != null) {
            // Marks are added in the model's list order and keep their own cutPieceId.
            for (int i = 0; i < examPyInfoBean.smallitems.get(0).marks.size(); i++) {
                ExamPyInfoBean.Smallitem.MarkList markItem = examPyInfoBean.smallitems.get(0).marks.get(i);
                // A mark belongs to this piece when its cutPieceId equals this block's id.
                if (cutPieceId == markItem.cutPieceId) {
                    list_piece.add(new DragIconListInfo(markItem.type, markItem.x, markItem.y, markItem.width, markItem.height, markItem.rotate, markItem.cutPieceId));
                }
                // A mark with cutPieceId 0 is also added, under this block's id, when the context
                // is a PyUniteActivity whose list_pieceBlock is still empty. If this block's own
                // id is 0, such a mark passes both tests and is added twice.
                if (markItem.cutPieceId == 0 && mContext instanceof PyUniteActivity && ((PyUniteActivity) mContext).ui.list_pieceBlock.size() == 0) {
                    list_piece.add(new DragIconListInfo(markItem.type, markItem.x, markItem.y, markItem.width, markItem.height, markItem.rotate, cutPieceId));
                }
            }
        } else if (singleExamPyInfoBean != null) {
            // Same matching as above, reading marks from itemInfo.
            for (int i = 0; i < singleExamPyInfoBean.itemInfo.marks.size(); i++) {
                SingleExamPyInfoBean.ItemInfo.MarkList markItem = singleExamPyInfoBean.itemInfo.marks.get(i);
                if (cutPieceId == markItem.cutPieceId) {
                    list_piece.add(new DragIconListInfo(markItem.type, markItem.x, markItem.y, markItem.width, markItem.height, markItem.rotate, markItem.cutPieceId));
                }
                if (markItem.cutPieceId == 0 && mContext instanceof PyUniteActivity && ((PyUniteActivity) mContext).ui.list_pieceBlock.size() == 0) {
                    list_piece.add(new DragIconListInfo(markItem.type, markItem.x, markItem.y, markItem.width, markItem.height, markItem.rotate, cutPieceId));
                }
            }
        }
    }

    @Override
    public String toString() {
        // Prints only the page rectangle and id; the real_* values, flags and lists are left out.
        return "PieceBlock{" +
                "start_x=" + start_x +
                ", start_y=" + start_y +
                ", width=" + width +
                ", height=" + height +
                ", cutPieceId=" + cutPieceId +
                '}';
    }
}
