/*
 * Recognizes a handwritten digit or mark from one stroke by turning its points into two quadrant
 * signatures around the midpoint of its bounding extremes, then looking those signatures up in
 * fixed tables. recognize and recognize2 call makeStandard and makeStandard2, which call
 * strokesDistribute and pointDistribute; these call setCoordinate, which calls getCenter and
 * getMaxAndMinArray, which sort mPathPoints in place. The extreme points are kept in the shared
 * setSix array. pointDistribute reads setSix, so strokesDistribute must run first on a non-empty
 * stroke. Recognized characters are appended to MyGestureSurfaceView.result, and check or cross
 * marks are written to MyGestureSurfaceView.result_sign.
 */
package com.ralrinex.yjy.mark.main.utils.gesture.utils;

import android.util.Log;
import android.view.View;

import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.main.utils.gesture.model.PointsSet;
import com.ralrinex.yjy.mark.main.utils.gesture.widget.MyGestureSurfaceView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 功能：手写手势识别中端点、中心点与象限分布的计算类
 *
 */
public class UtilsMethod {
    /**
     * Log tag used by every Log.i call in this class.
     */
    public static final String S = "tttttt";//日志标签
    /**
     * Holds left, top, right, bottom, start and end, in that order. getMaxAndMinArray fills it and
     * returns this same array, so each later call overwrites values an earlier caller may still
     * hold. pointDistribute, makeStandard, makeStandard2 and makeStandard3 read it directly, so it
     * must already be filled for the current stroke.
     */
    public PointsSet[] setSix = new PointsSet[6];//存储端点
    /**
     * Used only in the 3/7 branch of makeStandard. It becomes true once a rightward step after the
     * right point has appended "3", and that stops the fallback "7".
     */
    private boolean isThree;
    /**
     * Reset at each makeStandard call. Afterwards it is true only if that call's 0/8 check found a
     * point near the center and chose "8".
     */
    public boolean isEight;

    /**
     * Sorts the list in place by x, largest first, with equal x ordered by larger y first. For
     * example, (5,1),(9,2),(5,7) becomes (9,2),(5,7),(5,1), so index 0 holds the largest x and the
     * last index holds the smallest.
     */
    public void getSortXPoint(final List<PointsSet> mPathPoints) {//根据x的坐标进行排序
        // Sets the system property that java.util.Arrays consults to choose its legacy merge sort
        // instead of TimSort.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        Collections.sort(mPathPoints, new Comparator<PointsSet>() {
            @Override
            public int compare(final PointsSet object1, final PointsSet object2) {
                int result;

                if (object1.getX() != object2.getX()) {
                    // Passing object2 first reverses Float.compare, which gives descending order.
                    result = Float.compare(object2.getX(), object1.getX());

                } else {
                    // The tie on x is broken by y, also in descending order, so the order does not
                    // depend on the input order.
                    result = Float.compare(object2.getY(), object1.getY());
                }
                return result;
            }
        });

    }

    /**
     * Same as getSortXPoint with the axes swapped: sorted by y, largest first, with ties broken by
     * larger x. Index 0 has the largest y and the last index has the smallest.
     */
    public void getSortYPoint(final List<PointsSet> mPathPoints) {//根据y的坐标进行排序
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        Collections.sort(mPathPoints, new Comparator<PointsSet>() {
            @Override
            public int compare(final PointsSet object1, final PointsSet object2) {
                int result;

                if (object1.getY() != object2.getY()) {
                    result = Float.compare(object2.getY(), object1.getY());
                } else {
                    result = Float.compare(object2.getX(), object1.getX());
                }
                return result;
            }
        });

    }

    /**
     * Precondition: mPathPoints is non-empty and pointsSets has at least mPathPoints.size()
     * elements, because the end point is read from pointsSets at index mPathPoints.size() - 1. An
     * empty mPathPoints makes that index -1 and the call throws. After the call, mPathPoints is
     * left sorted by descending y.
     */
    public PointsSet[] getMaxAndMinArray(List<PointsSet> mPathPoints, List<PointsSet> pointsSets) {
        //start point
        PointsSet mPointsStart = pointsSets.get(0);

        //end point
        PointsSet mPointsEnd = pointsSets.get(mPathPoints.size() - 1);
        // Start and end are taken before any sorting, so they keep pointsSets' order even when
        // both arguments are the same list.
        getSortXPoint(mPathPoints);
        // After the x sort, index 0 is the largest x (right) and the last index is the smallest x
        // (left).
        PointsSet mPointsRight = mPathPoints.get(0);
        PointsSet mPointsLeft = mPathPoints.get(mPathPoints.size() - 1);
        getSortYPoint(mPathPoints);
        // After the y sort, the smallest y is at the end and is called top, and the largest y is
        // at index 0 and called bottom. Here "top" means the smallest y.
        PointsSet mPointsTop = mPathPoints.get(mPathPoints.size() - 1);
        PointsSet mPointsBottom = mPathPoints.get(0);

        // The slot order 0 to 5 is what every signature table and setSix index elsewhere in this
        // class depends on.
        setSix[0] = mPointsLeft;
        setSix[1] = mPointsTop;
        setSix[2] = mPointsRight;
        setSix[3] = mPointsBottom;
        setSix[4] = mPointsStart;
        setSix[5] = mPointsEnd;
        return setSix;
    }

    /**
     * 功能：计算左右端点与上下端点的中点坐标
     *
     * @return 中心点，作为参考点
     */
    public PointsSet getCenter(List<PointsSet> mPathPoints, List<PointsSet> pointsSets) {
        // Re-sorts mPathPoints twice on every call. For example, left x=100 and right x=300 give
        // centerX=200, and top y=50 and bottom y=250 give centerY=150. This is the midpoint of the
        // extremes, not the mean of all points.
        PointsSet[] setSix = getMaxAndMinArray(mPathPoints, pointsSets);
        float centerX = (setSix[0].getX() + setSix[2].getX()) / 2;
        float centerY = (setSix[1].getY() + setSix[3].getY()) / 2;

        PointsSet centerPoints = new PointsSet(centerX, centerY);

        return centerPoints;
    }

    /**
     * 功能：计算点相对中心点所在的象限
     *
     * @return 象限1-4，落在坐标轴上时为0
     */
    public int setCoordinate(float CurrentX, float CurrentY, List<PointsSet> mPathPoints, List<PointsSet> pointsSets) {
        // The center is recomputed, with two sorts, for every point queried. For example, with
        // center (200,150), the point (250,100) gives x=50 and y=-50, which is quadrant 4, and
        // (200,300) gives x=0, which is 0.
        PointsSet centerPoints = getCenter(mPathPoints, pointsSets);
        float x = CurrentX - centerPoints.getX();
        float y = CurrentY - centerPoints.getY();

        // Stays 0 whenever either offset is exactly zero, meaning the point lies on a line through
        // the center.
        int Qua = 0;
        if (x > 0 && y > 0) {
            Qua = 1;
        } else if (x < 0 && y > 0) {
            Qua = 2;
        } else if (x < 0 && y < 0) {
            Qua = 3;
        } else if (x > 0 && y < 0) {
            Qua = 4;
        }
        return Qua;

    }

    /**
     * 功能：所有点在第几象限的分布
     *
     * @return 出现过的象限标记数组，未出现的为-1
     */
    public int[] strokesDistribute(List<PointsSet> mPathPoints, List<PointsSet> pointsSets) {
        int standard1 = -1;
        int standard2 = -1;
        int standard3 = -1;
        int standard4 = -1;
        int standard5 = -1;

        // The loop walks a copy because each setCoordinate call re-sorts mPathPoints in place. The
        // copy keeps the set and order of visited points fixed while the original is reordered.
        for (PointsSet points : new ArrayList<>(mPathPoints)) {
            int q = setCoordinate(points.getX(), points.getY(), mPathPoints, pointsSets);
            if (q == 1) {
                standard1 = 1;
            }
            if (q == 2) {
                standard2 = 2;
            }
            if (q == 3) {
                standard3 = 3;
            }
            if (q == 4) {
                standard4 = 4;
            }
            if (q == 0) {
                standard5 = 0;
            }
        }
        // Logs the same five values that are returned, in the form of a table row.
        Log.i(S, "{" + standard1 + "," + standard2 + "," + standard3 + "," + standard4 + "," + standard5 + "},");
        // Slots are fixed: index k holds k+1 if any point fell in quadrant k+1, else -1, and index
        // 4 holds 0 if any point lay on an axis, else -1. For example, points only in quadrants 2
        // and 4 give {-1,2,-1,4,-1}.
        return new int[]{standard1, standard2, standard3, standard4, standard5};
    }

    /**
     * 功能：获取left,top,right,bottom,start点和end点
     * 在第几象限的分布
     *
     * @return 每个点在第几象限, 并放入相应包含数组
     */
    public int[] pointDistribute(List<PointsSet> mPathPoints, List<PointsSet> pointsSets) {

        // Reads setSix as left by the preceding strokesDistribute call. The first four entries are
        // constrained by geometry: left is 2, 3 or 0, top is 3, 4 or 0, right is 1, 4 or 0, and
        // bottom is 1, 2 or 0, since each extreme lies on its own side of the midpoint.
        Log.i(S, "{" + setCoordinate(setSix[0].getX(), setSix[0].getY(), mPathPoints, pointsSets) + "," +
                setCoordinate(setSix[1].getX(), setSix[1].getY(), mPathPoints, pointsSets) + "," +
                setCoordinate(setSix[2].getX(), setSix[2].getY(), mPathPoints, pointsSets) + "," +
                setCoordinate(setSix[3].getX(), setSix[3].getY(), mPathPoints, pointsSets) + "," +
                setCoordinate(setSix[4].getX(), setSix[4].getY(), mPathPoints, pointsSets) + "," +
                setCoordinate(setSix[5].getX(), setSix[5].getY(), mPathPoints, pointsSets)
                + "},");

        // Returns six quadrants in setSix order: left, top, right, bottom, start, end.
        return new int[]{setCoordinate(setSix[0].getX(), setSix[0].getY(), mPathPoints, pointsSets),
                setCoordinate(setSix[1].getX(), setSix[1].getY(), mPathPoints, pointsSets),
                setCoordinate(setSix[2].getX(), setSix[2].getY(), mPathPoints, pointsSets),
                setCoordinate(setSix[3].getX(), setSix[3].getY(), mPathPoints, pointsSets),
                setCoordinate(setSix[4].getX(), setSix[4].getY(), mPathPoints, pointsSets),
                setCoordinate(setSix[5].getX(), setSix[5].getY(), mPathPoints, pointsSets)};
    }

    /**
     * 功能：根据象限分布识别数字0-3、6-9及符号，结果写入MyGestureSurfaceView
     */
    public void makeStandard(List<PointsSet> mPathPoints, List<PointsSet> pointsSets) {
        // An empty mPathPoints ends in an exception here instead of a result, because the first
        // setSix or index access fails.
        Log.i(S, mPathPoints.size() + "=========>");

        // This call must come first: it fills setSix that pointDistribute then reads.
        int[] strokes = strokesDistribute(mPathPoints, pointsSets);
        int[] pointDistribute = pointDistribute(mPathPoints, pointsSets);

        // Each table pair is used row by row. Row i of a stroke table and row i of the matching
        // point table together form one accepted signature for that character.
        int[][] strokeZero = new int[][]{{1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1},
                {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1},
                {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1},};
        int[][] pointZero = new int[][]{{2, 4, 4, 2, 3, 3}, {3, 4, 4, 2, 3, 3}, {2, 4, 1, 2, 4, 4}, {2, 3, 4, 2, 3, 4}, {2, 3, 4, 2, 4, 3}, {3, 3, 4, 2, 2, 2}, {3, 3, 4, 1, 2, 2}
                , {2, 3, 1, 2, 3, 3}, {3, 3, 1, 2, 3, 3}, {2, 4, 1, 2, 3, 3}, {2, 4, 4, 2, 4, 4}, {2, 3, 4, 2, 3, 3}, {3, 3, 4, 2, 3, 3}, {2, 4, 4, 2, 3, 4},
                {3, 4, 4, 2, 2, 2}, {3, 4, 1, 1, 2, 2}, {2, 4, 4, 2, 2, 2}, {2, 3, 1, 1, 3, 3}, {3, 4, 1, 2, 2, 3},};

        int[][] strokeOne = new int[][]{{-1, 2, 3, 4, -1}, {-1, 2, -1, 4, -1}, {1, -1, 3, -1, -1}, {1, -1, 3, 4, -1}, {1, 2, 3, -1, -1}
                , {1, 2, -1, 4, -1}};
        int[][] pointOne = new int[][]{{2, 4, 4, 2, 4, 2}, {2, 4, 4, 2, 4, 2}, {3, 3, 1, 1, 3, 1}, {3, 3, 1, 1, 3, 1}, {3, 3, 1, 1, 3, 1},
                {2, 4, 4, 2, 4, 2}};
        int[][] strokeTwo = new int[][]{{1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, 0}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1},
                {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1},
                {1, 2, 3, -1, -1}, {1, 2, 3, -1, -1}, {1, 2, -1, 4, -1}};
        int[][] pointTwo = new int[][]{{2, 4, 1, 1, 3, 1}, {2, 3, 1, 2, 3, 1}, {2, 3, 1, 1, 3, 1}, {2, 3, 1, 1, 3, 1}, {2, 4, 1, 2, 3, 1}, {2, 4, 1, 2, 4, 1},
                {2, 3, 1, 2, 4, 1}, {2, 4, 4, 1, 3, 1}, {2, 4, 4, 2, 3, 1}, {2, 3, 4, 2, 3, 1}, {2, 3, 4, 1, 3, 1},
                {3, 3, 1, 2, 3, 1}, {2, 3, 1, 2, 3, 1}, {3, 3, 1, 2, 3, 1}, {2, 4, 4, 2, 4, 1}};
        int[][] strokeThree = new int[][]{{1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1},
                {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1},
                {-1, 2, 3, 4, -1}, {1, -1, 3, 4, -1}, {1, -1, 3, 4, -1}, {1, 2, 3, 4, -1}, {-1, 2, 3, 4, -1}};
        int[][] pointThree = new int[][]{{2, 4, 1, 2, 3, 2}, {2, 3, 1, 2, 3, 2}, {3, 3, 1, 2, 3, 2}, {2, 3, 1, 2, 4, 2}, {3, 4, 1, 1, 3, 2}, {2, 3, 1, 1, 3, 2}, {3, 3, 1, 1, 3, 2},
                {3, 4, 1, 2, 3, 2}, {3, 3, 4, 2, 3, 2}, {2, 3, 4, 2, 3, 2}, {2, 4, 4, 2, 3, 2}, {3, 4, 4, 2, 3, 2},
                {3, 4, 4, 2, 3, 2}, {3, 4, 4, 1, 3, 1}, {3, 3, 4, 1, 3, 1}, {3, 4, 1, 1, 3, 1}, {2, 3, 4, 2, 3, 2},};
        int[][] strokeSix = new int[][]{{1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, -1, 4, -1},
                {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {-1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}};
        int[][] pointSix = new int[][]{{2, 4, 1, 2, 4, 2}, {2, 4, 1, 1, 4, 2}, {2, 4, 1, 2, 4, 3}, {2, 4, 4, 2, 4, 2},
                {2, 4, 4, 2, 4, 3}, {2, 4, 4, 2, 4, 2}, {2, 4, 4, 2, 4, 2}, {2, 4, 1, 2, 4, 4}, {2, 4, 1, 1, 4, 3}};
        int[][] strokeSeven = new int[][]{{1, 2, 3, 4, -1}, {-1, 2, 3, 4, -1}, {1, -1, 3, 4, -1}, {1, -1, 3, 4, -1}, {1, 2, 3, 4, -1}
                , {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, -1, 3, 4, -1}, {1, 2, 3, 4, -1}, {-1, 2, 3, 4, -1},
                {1, -1, 3, 4, -1}, {-1, 2, 3, 4, -1}, {1, -1, 3, 4, 0}, {-1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1},
                {1, 2, 3, 4, -1}, {-1, 2, 3, 4, -1}};
        int[][] pointSeven = new int[][]{{3, 4, 4, 2, 3, 2}, {2, 4, 4, 2, 3, 2}, {3, 4, 1, 1, 3, 1}, {3, 4, 4, 1, 3, 1}, {2, 4, 4, 1, 4, 1},
                {2, 4, 1, 1, 4, 1}, {3, 3, 4, 1, 3, 1}, {3, 3, 4, 2, 3, 2}, {3, 3, 4, 2, 3, 2}, {2, 3, 4, 2, 3, 2}, {3, 3, 4, 1, 3, 1},
                {1, 2, 3, 4, -1}, {3, 3, 4, 0, 3, 0}, {3, 3, 4, 2, 3, 2}, {2, 3, 4, 2, 3, 2}, {3, 4, 4, 1, 3, 1}, {2, 4, 4, 2, 3, 2}, {3, 4, 4, 2, 3, 2},};
        int[][] strokeEight = new int[][]{{1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {-1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1},
                {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1},
                {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, 0}, {1, 2, 3, 4, -1}, {-1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {-1, 2, 3, 4, -1}, {1, 2, 3, 4, -1},
                {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1},};
        int[][] pointEight = new int[][]{{2, 3, 4, 2, 4, 4}, {3, 3, 4, 2, 4, 4}, {2, 3, 4, 2, 4, 4}, {3, 4, 1, 1, 3, 3}, {2, 4, 1, 2, 3, 3}, {3, 4, 4, 1, 3, 3},
                {3, 3, 4, 1, 4, 4}, {3, 4, 1, 2, 3, 3}, {3, 3, 1, 2, 3, 3}, {2, 3, 4, 2, 3, 3}, {3, 3, 1, 2, 4, 4},
                {3, 4, 4, 2, 4, 4}, {2, 4, 4, 2, 4, 4}, {3, 4, 4, 2, 4, 4}, {3, 3, 1, 1, 4, 4}, {2, 4, 4, 2, 4, 4}, {3, 3, 4, 2, 1, 4}, {3, 4, 4, 1, 4, 4}, {3, 3, 4, 2, 4, 4},
                {3, 3, 1, 1, 3, 3}, {3, 4, 1, 2, 4, 4}, {3, 4, 4, 2, 3, 3}, {2, 4, 4, 2, 3, 3}, {2, 3, 1, 2, 4, 4},};
        int[][] strokeNine = new int[][]{{1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, -1, 3, 4, -1}, {1, -1, 3, 4, -1}, {-1, 2, 3, 4, -1}, {1, 2, 3, -1, -1},
                {-1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}};
        int[][] pointNine = new int[][]{{3, 4, 4, 2, 4, 2}, {3, 3, 4, 2, 4, 2}, {3, 4, 4, 1, 4, 1}, {3, 3, 4, 1, 4, 1}, {3, 4, 4, 2, 4, 2}, {3, 3, 1, 1, 1, 2},
                {3, 3, 4, 2, 4, 2}, {2, 3, 4, 2, 4, 2}, {2, 4, 4, 2, 4, 2}};
        int[][] strokeSmall = new int[][]{{-1, 2, 3, 4, -1}, {1, 2, -1, 4, -1}, {-1, 2, -1, 4, -1}, {1, -1, 3, -1, -1}, {1, -1, 3, 4, -1}
                , {1, 2, 3, -1, -1}, {1, 2, 3, 4, -1}, {-1, 2, -1, 4, 0}, {-1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}
                , {1, 2, -1, 4, -1}, {-1, -1, -1, -1, 0}, {-1, 2, 3, 4, -1}, {-1, -1, -1, 4, -1},};
        int[][] pointSmall = new int[][]{{2, 4, 4, 2, 4, 2}, {2, 4, 4, 2, 4, 2}, {2, 4, 4, 2, 4, 2}, {3, 3, 1, 1, 3, 1}, {3, 3, 1, 1, 3, 1}, {3, 3, 1, 1, 3, 1},
                {2, 4, 4, 2, 4, 2}, {0, 0, 0, 0, 0, 0}, {3, 4, 4, 2, 4, 2}, {3, 3, 1, 1, 3, 1},
                {2, 4, 1, 1, 4, 2}, {0, 0, 0, 0, 0, 0}, {4, 4, 2, 2, 4, 2}, {2, 4, 4, 2, 4, 2},};
        int[][] strokeRight = new int[][]{{1, 2, -1, 4, -1}, {1, 2, 3, 4, -1}, {-1, 2, 3, 4, -1},
                {-1, 2, -1, 4, -1}};
        int[][] pointRight = new int[][]{{2, 4, 4, 2, 2, 4}, {3, 4, 4, 2, 3, 4}, {3, 4, 4, 2, 3, 4},
                {2, 4, 4, 2, 2, 4},};

        // Records where this stroke's output begins, so the conflict checks below can remove
        // everything this call appended.
        int startLength = MyGestureSurfaceView.result.length();
        for (int i = 0; i < strokeOne.length; i++) {
            Log.i(S, "======>" + i);
            // Every digit table also requires bottom y minus top y to exceed 80, so short strokes
            // are left to the "." table. A stroke matching rows in several tables appends several
            // characters, and later conflict checks trim them.
            if (Arrays.equals(strokes, strokeOne[i])
                    && Arrays.equals(pointDistribute, pointOne[i])
                    && setSix[3].getY() - setSix[1].getY() > 80) {

                // a and b are the top-to-right offsets, and c and d are the left-to-bottom
                // offsets. e to h do the same for left-to-top and right-to-bottom.
                double a = Math.abs(setSix[1].getX() - setSix[2].getX());
                double b = Math.abs(setSix[1].getY() - setSix[2].getY());
                double c = Math.abs(setSix[0].getX() - setSix[3].getX());
                double d = Math.abs(setSix[0].getY() - setSix[3].getY());

                double e = Math.abs(setSix[0].getX() - setSix[1].getX());
                double f = Math.abs(setSix[0].getY() - setSix[1].getY());
                double g = Math.abs(setSix[2].getX() - setSix[3].getX());
                double h = Math.abs(setSix[2].getY() - setSix[3].getY());

                // Java's && binds tighter than ||, so this reads as (pair one) or (pair two). Each
                // pair takes the square root for one distance but not for the other, so that point
                // pair must lie within √20, about 4.47, of each other. Example: top (150,40) and
                // right (160,50) are 14.1 apart, and left (100,200) and bottom (102,201) give
                // 4+1=5, so "1" is appended.
                if ((Math.sqrt(a * a + b * b) < 20 && c * c + d * d < 20)
                        || Math.sqrt(e * e + f * f) < 20 && g * g + h * h < 20) {
                    MyGestureSurfaceView.result.append("1");
                    Log.i(S, "1===>" + MyGestureSurfaceView.result.toString());
                }


            }

        }

        // The remaining digit loops follow the same pattern: an exact match of both signatures
        // plus the height test appends the digit, once per matching row.
        for (int i = 0; i < strokeZero.length; i++) {

            if (Arrays.equals(strokes, strokeZero[i])
                    && Arrays.equals(pointDistribute, pointZero[i])
                    && setSix[3].getY() - setSix[1].getY() > 80) {

                MyGestureSurfaceView.result.append("0");
                Log.i(S, "0===>" + MyGestureSurfaceView.result.toString());


            }
        }

        for (int i = 0; i < strokeTwo.length; i++) {
            if (Arrays.equals(strokes, strokeTwo[i])
                    && Arrays.equals(pointDistribute, pointTwo[i])
                    && setSix[3].getY() - setSix[1].getY() > 80) {
                MyGestureSurfaceView.result.append("2");
                Log.i(S, "2===>" + MyGestureSurfaceView.result.toString());

            }
        }

        for (int i = 0; i < strokeThree.length; i++) {
            if (Arrays.equals(strokes, strokeThree[i])
                    && Arrays.equals(pointDistribute, pointThree[i])
                    && setSix[3].getY() - setSix[1].getY() > 80) {
                MyGestureSurfaceView.result.append("3");
                Log.i(S, "3===>" + MyGestureSurfaceView.result.toString());

            }
        }

        for (int i = 0; i < strokeSix.length; i++) {
            if (Arrays.equals(strokes, strokeSix[i])
                    && Arrays.equals(pointDistribute, pointSix[i])
                    && setSix[3].getY() - setSix[1].getY() > 80) {
                MyGestureSurfaceView.result.append("6");
                Log.i(S, "6===>" + MyGestureSurfaceView.result.toString());

            }
        }

        for (int i = 0; i < strokeSeven.length; i++) {
            if (Arrays.equals(strokes, strokeSeven[i])
                    && Arrays.equals(pointDistribute, pointSeven[i])
                    && setSix[3].getY() - setSix[1].getY() > 80) {
                MyGestureSurfaceView.result.append("7");
                Log.i(S, "7===>" + MyGestureSurfaceView.result.toString());

            }
        }

        for (int i = 0; i < strokeEight.length; i++) {
            if (Arrays.equals(strokes, strokeEight[i])
                    && Arrays.equals(pointDistribute, pointEight[i])
                    && setSix[3].getY() - setSix[1].getY() > 80) {
                MyGestureSurfaceView.result.append("8");
                Log.i(S, "8===>" + MyGestureSurfaceView.result.toString());

            }
        }

        for (int i = 0; i < strokeNine.length; i++) {
            if (Arrays.equals(strokes, strokeNine[i])
                    && Arrays.equals(pointDistribute, pointNine[i])
                    && setSix[3].getY() - setSix[1].getY() > 80) {
                MyGestureSurfaceView.result.append("9");

                Log.i(S, "9===>" + MyGestureSurfaceView.result.toString());

            }
        }

        // Sets the check mark in result_sign instead of appending it, so a later match in this or
        // another call overwrites it.
        for (int i = 0; i < strokeRight.length; i++) {
            if (Arrays.equals(strokes, strokeRight[i])
                    && Arrays.equals(pointDistribute, pointRight[i])
                    && setSix[3].getY() - setSix[1].getY() > 80) {
                MyGestureSurfaceView.result_sign = "v";

            }
        }


        // The "." rows require a height under 80. A height of exactly 80 passes neither this test
        // nor the digit tests. A tap whose points all coincide gives dx=dy=0 everywhere, so it
        // yields {-1,-1,-1,-1,0} and all-zero points, which matches a "." row.
        for (int i = 0; i < strokeSmall.length; i++) {
            if (Arrays.equals(strokes, strokeSmall[i])
                    && Arrays.equals(pointDistribute, pointSmall[i])
                    && setSix[3].getY() - setSix[1].getY() < 80) {

                MyGestureSurfaceView.result.append(".");
            }
        }

        //6和9冲突：根据顶端点与右端点的距离区分
        if (Arrays.equals(strokes, new int[]{1, 2, 3, 4, -1})
                && Arrays.equals(pointDistribute, new int[]{2, 4, 4, 2, 4, 2})) {
            Log.i(S, "result===========>" + MyGestureSurfaceView.result.toString());
            // Removes everything appended since startLength before choosing one digit. This check
            // has no height test, so it can append even when no table matched.
            MyGestureSurfaceView.result = MyGestureSurfaceView.result.delete(startLength, MyGestureSurfaceView.result.length());
            Log.i(S, "result========>" + MyGestureSurfaceView.result.toString());
            Log.i(S, "======>" + setSix[1].getX() + "=========>" + setSix[2].getX());
            // This is the top-to-right distance. For example, top (210,50) and right (220,60) are
            // 14.1 apart, which is under 20, so "6" is appended; at 20 or more, "9" is appended.
            double a = Math.abs(setSix[2].getX() - setSix[1].getX());
            double b = Math.abs(setSix[2].getY() - setSix[1].getY());
            if (Math.sqrt(a * a + b * b) < 20) {
                MyGestureSurfaceView.result.append("6");
            } else {
                MyGestureSurfaceView.result.append("9");
            }

        }

        //0和8冲突：轨迹经过中心点附近时为8
        isEight = false;
        if (Arrays.equals(strokes, new int[]{1, 2, 3, 4, -1})
                && (Arrays.equals(pointDistribute, new int[]{3, 3, 1, 2, 3, 3})
                || Arrays.equals(pointDistribute, new int[]{2, 4, 1, 2, 3, 3})
                || Arrays.equals(pointDistribute, new int[]{3, 4, 4, 2, 3, 3})
                || Arrays.equals(pointDistribute, new int[]{2, 4, 4, 2, 4, 4})
                || Arrays.equals(pointDistribute, new int[]{2, 3, 4, 2, 3, 3})
                || Arrays.equals(pointDistribute, new int[]{2, 4, 4, 2, 3, 3}))) {
            // For these six point signatures with full strokes, 0 and 8 are chosen here regardless
            // of any earlier table hits.
            MyGestureSurfaceView.result = MyGestureSurfaceView.result.delete(startLength, MyGestureSurfaceView.result.length());


            // This sort happens before the loop, so the loop walks mPathPoints in a fixed
            // descending-y order.
            PointsSet centerPoint = getCenter(mPathPoints, pointsSets);
            for (PointsSet pointsSet : mPathPoints) {
                double m = Math.abs(centerPoint.getX() - pointsSet.getX());
                double n = Math.abs(centerPoint.getY() - pointsSet.getY());
                Log.i(S, "与原点中心的距离：" + "===》" + Math.sqrt(m * m + n * n));
                // The first point within 50 of the center decides the result. For example, with
                // center (200,150), point (230,180) is 42.4 away, so the result is "8". If no
                // point is that close, "0" is appended below.
                if (Math.sqrt(m * m + n * n) < 50) {
                    MyGestureSurfaceView.result.append("8");
                    isEight = true;
                    break;
                }
            }
            if (!isEight) {
                MyGestureSurfaceView.result.append("0");
            }


        }


        //1和6冲突：根据底端点与终点的距离区分
        if ((Arrays.equals(strokes, new int[]{-1, 2, 3, 4, -1}) || Arrays.equals(strokes, new int[]{1, 2, -1, 4, -1}))
                && Arrays.equals(pointDistribute, new int[]{2, 4, 4, 2, 4, 2})) {
            MyGestureSurfaceView.result = MyGestureSurfaceView.result.delete(startLength, MyGestureSurfaceView.result.length());


            // This is the bottom-to-end distance. Under 20 gives "1", otherwise "6". The same
            // point signature with strokes {1,2,3,4,-1} is handled by the 6/9 check instead, so
            // the two checks never both run.
            double a = Math.abs(setSix[3].getX() - setSix[5].getX());
            double b = Math.abs(setSix[3].getY() - setSix[5].getY());
            if (Math.sqrt(a * a + b * b) < 20) {
                MyGestureSurfaceView.result.append("1");
            } else {
                MyGestureSurfaceView.result.append("6");
            }

        }

        //0和6冲突：根据起点与终点的距离区分
        if (Arrays.equals(strokes, new int[]{1, 2, 3, 4, -1})
                && Arrays.equals(pointDistribute, new int[]{2, 4, 1, 2, 4, 4})
                ) {
            MyGestureSurfaceView.result = MyGestureSurfaceView.result.delete(startLength, MyGestureSurfaceView.result.length());

            // This is the start-to-end distance. A nearly closed loop under 100 gives "0", and a
            // wider gap gives "6".
            double a = Math.abs(setSix[4].getX() - setSix[5].getX());
            double b = Math.abs(setSix[4].getY() - setSix[5].getY());
            if (Math.sqrt(a * a + b * b) < 100) {
                MyGestureSurfaceView.result.append("0");
            } else {
                MyGestureSurfaceView.result.append("6");
            }



        }

        //3和7冲突
        if ((Arrays.equals(strokes, new int[]{1, 2, 3, 4, -1})
                && (Arrays.equals(pointDistribute, new int[]{3, 3, 4, 2, 3, 2})
                || Arrays.equals(pointDistribute, new int[]{2, 3, 4, 2, 3, 2})
                || Arrays.equals(pointDistribute, new int[]{2, 4, 4, 2, 3, 2})
                || Arrays.equals(pointDistribute, new int[]{3, 4, 4, 2, 3, 2})))
                || (Arrays.equals(strokes, new int[]{-1, 2, 3, 4, -1})
                && (Arrays.equals(pointDistribute, new int[]{3, 4, 4, 2, 3, 2})
                || Arrays.equals(pointDistribute, new int[]{2, 3, 4, 2, 3, 2})))
                || (Arrays.equals(strokes, new int[]{1, -1, 3, 4, -1})
                && Arrays.equals(pointDistribute, new int[]{3, 4, 4, 1, 3, 1}))
                || (Arrays.equals(strokes, new int[]{1, -1, 3, 4, -1})
                && Arrays.equals(pointDistribute, new int[]{3, 3, 4, 1, 3, 1}))
                ) {
            Log.i(S, "===>3.7冲突" + MyGestureSurfaceView.result.toString());
            // After this removal, a digit is appended only in the branches below. Because the
            // right point's x is the maximum, its x offset is positive unless all x values are
            // equal. If its y offset is zero, nothing is appended for this stroke.
            MyGestureSurfaceView.result = MyGestureSurfaceView.result.delete(startLength, MyGestureSurfaceView.result.length());


            // If the right point lies on the larger-y side of the center, the stroke is taken as
            // "3".
            if ((setSix[2].getX() - getCenter(mPathPoints, pointsSets).getX()) > 0
                    && (setSix[2].getY() - getCenter(mPathPoints, pointsSets).getY()) > 0) {
                //第一象限，3
                Log.i(S, "step1" + "右端坐标==》" + setSix[2] + "终点坐标==》" + getCenter(mPathPoints, pointsSets));
                MyGestureSurfaceView.result.append("3");
            } else if ((setSix[2].getX() - getCenter(mPathPoints, pointsSets).getX()) > 0
                    && (setSix[2].getY() - getCenter(mPathPoints, pointsSets).getY()) < 0) {

                Log.i(S, "step2" + "右端坐标==》" + setSix[2] + "终点坐标==》" + getCenter(mPathPoints, pointsSets));

                //第4象限，3，7
                isThree = false;
                // Locates the right point in pointsSets by exact coordinate equality. Every
                // matching index starts its own scan, and a scan can append "3" each time it
                // succeeds.
                for (int i = 0; i < pointsSets.size(); i++) {//点的集合从开始到末尾循环
                    if (setSix[2].getX() == pointsSets.get(i).getX() && setSix[2].getY() == pointsSets.get(i).getY()) {//找到与右端点重合的点时
                        for (int j = i; j < pointsSets.size() - 1; j++) {
                            // Any rightward step after the right point means "3". For example, x
                            // values 300, 280, 290 give "3", while 300, 280, 260 never increase
                            // and give "7".
                            if (pointsSets.get(j + 1).getX() > pointsSets.get(j).getX()) {
                                Log.i(S, "step3");
                                MyGestureSurfaceView.result.append("3");
                                isThree = true;
                                break;
                            }
                        }

                    }
                }
                // Appends "7" only when no scan found a rightward step, including when no point in
                // pointsSets equals the right point.
                if (!isThree) {
                    Log.i(S, "step4");
                    MyGestureSurfaceView.result.append("7");
                }
            }
        }
    }

    /**
     * Entry point for the table set covering 0 to 3, 6 to 9, "." and the check mark.
     */
    public void recognize(List<PointsSet> mPathPoints, List<PointsSet> pointsSets) {
        makeStandard(mPathPoints, pointsSets);

    }

    /**
     * Entry point for the table set covering 4, 5 and the cross and slash signs.
     */
    public void recognize2(List<PointsSet> mPathPoints, List<PointsSet> pointsSets) {
        makeStandard2(mPathPoints, pointsSets);

    }

    /**
     * Uses the same signatures as makeStandard but has no height test and no conflict checks, so
     * several matching rows append several characters. Both sign loops write result_sign, so when
     * both match, the "/" written last wins.
     */
    public void makeStandard2(List<PointsSet> mPathPoints, List<PointsSet> pointsSets) {
        Log.i(S, mPathPoints.size() + "=========>");

        int[] strokes = strokesDistribute(mPathPoints, pointsSets);
        int[] pointDistribute = pointDistribute(mPathPoints, pointsSets);

        // Rows pair by index with pointFour, in the same way as in makeStandard.
        int[][] strokeFour = new int[][]{{1, 2, 3, 4, -1}, {-1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {-1, 2, 3, 4, -1}, {-1, 2, 3, 4, -1},
                {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}
                , {-1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, -1, -1}
                ,};
        int[][] pointFour = new int[][]{{2, 4, 4, 2, 4, 2}, {2, 4, 4, 2, 4, 2}, {2, 4, 4, 1, 4, 1}, {2, 4, 4, 2, 3, 2},
                {3, 3, 4, 2, 3, 2}, {2, 4, 1, 2, 4, 2}, {3, 3, 1, 2, 3, 2}, {2, 4, 4, 2, 3, 2}, {3, 4, 4, 2, 4, 2},
                {3, 4, 1, 2, 4, 2}, {3, 4, 4, 2, 4, 2}, {2, 3, 4, 2, 3, 2}, {2, 3, 1, 2, 3, 2}, {2, 4, 1, 2, 3, 2},
                {2, 3, 1, 2, 3, 2}};

        int[][] strokeFive = new int[][]{{1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, 0}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1},
                {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1},
        };
        int[][] pointFive = new int[][]{{2, 3, 4, 2, 3, 4}, {2, 4, 4, 2, 4, 4}, {3, 4, 4, 2, 4, 4}, {3, 3, 4, 2, 3, 4},
                {3, 3, 1, 2, 3, 4}, {2, 3, 1, 2, 3, 4}, {3, 4, 4, 2, 4, 4}, {3, 4, 1, 2, 4, 4}, {3, 4, 1, 1, 4, 4},
                {2, 4, 1, 2, 4, 4}
        };

        int[][] strokeWrong = new int[][]{{1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1},
                {1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}
        };
        int[][] pointWrong = new int[][]{{2, 4, 1, 2, 4, 1}, {2, 3, 1, 2, 4, 1}, {3, 3, 1, 1, 4, 1}, {2, 4, 4, 2, 4, 1},
                {3, 4, 4, 1, 4, 1}, {3, 4, 4, 2, 4, 1}
        };

        int[][] strokeWrongAndRight = new int[][]{{1, 2, 3, 4, -1}, {1, 2, 3, 4, -1}, {1, 2, 3, 4, 0}, {1, 2, -1, 4, -1},
                {1, 2, 3, 4, -1}
        };
        int[][] pointWrongAndRight = new int[][]{{2, 4, 4, 2, 2, 1}, {3, 4, 4, 2, 3, 1}, {3, 0, 1, 1, 3, 1}, {2, 4, 4, 2, 2, 1},
                {2, 4, 4, 2, 2, 1}
        };


        for (int i = 0; i < strokeFour.length; i++) {
            if (Arrays.equals(strokes, strokeFour[i])
                    && Arrays.equals(pointDistribute, pointFour[i])
            ) {
                MyGestureSurfaceView.result.append("4");
            }
        }

        for (int i = 0; i < strokeFive.length; i++) {
            if (Arrays.equals(strokes, strokeFive[i])
                    && Arrays.equals(pointDistribute, pointFive[i])
            ) {
                MyGestureSurfaceView.result.append("5");
            }
        }

        for (int i = 0; i < strokeWrong.length; i++) {
            if (Arrays.equals(strokes, strokeWrong[i])
                    && Arrays.equals(pointDistribute, pointWrong[i])
            ) {
                // Sets the cross mark instead of appending it, replacing any earlier sign.
                MyGestureSurfaceView.result_sign = "x";
            }
        }


        for (int i = 0; i < strokeWrongAndRight.length; i++) {
            if (Arrays.equals(strokes, strokeWrongAndRight[i])
                    && Arrays.equals(pointDistribute, pointWrongAndRight[i])
            ) {
                // Runs after the cross loop, so a match here replaces an "x" set for the same
                // stroke.
                MyGestureSurfaceView.result_sign = "/";
            }
        }
    }


    /**
     * Decides from exact float equality of setSix points only. Each call appends at least two
     * characters: one of 6 or 9, and one of 7 or 3, plus "1" when its test holds.
     */
    public void makeStandard3(List<PointsSet> mPathPoints, List<PointsSet> pointsSets) {

        // These results are discarded. The calls serve only to fill setSix and sort mPathPoints
        // for the current stroke.
        strokesDistribute(mPathPoints, pointsSets);
        pointDistribute(mPathPoints, pointsSets);

        //顶端点与右端点、左端点与底端点都重合时为1
        if (setSix[1].getX() == setSix[2].getX() && setSix[1].getY() == setSix[2].getY()
                && setSix[0].getX() == setSix[3].getX() && setSix[0].getY() == setSix[3].getY()) {

            MyGestureSurfaceView.result.append("1");

        }

        //6或者9
        if (setSix[1].getX() == setSix[2].getX() && setSix[1].getY() == setSix[2].getY()) {

            MyGestureSurfaceView.result.append("6");

        } else {
            // Any stroke whose top and right points differ yields "9", with no further test.
            MyGestureSurfaceView.result.append("9");
        }


        //7或者3
        if ((setSix[0].getX() == setSix[3].getX() && setSix[0].getX() == setSix[5].getX() && setSix[0].getY() == setSix[3].getY()
                && setSix[0].getY() == setSix[5].getY())) {
            // Requires the left, bottom and end points to coincide exactly; otherwise "3" is
            // appended.
            MyGestureSurfaceView.result.append("7");
        } else {
            MyGestureSurfaceView.result.append("3");
        }

    }

    /**
     * 功能：调整 View 的 margin 值
     */
    public static void setRightMargin(View view, int mergin) {
        // Passes the view and the mergin value unchanged to UtilMethod.setRightMargin.
        UtilMethod.setRightMargin(view, mergin);
    }
}
