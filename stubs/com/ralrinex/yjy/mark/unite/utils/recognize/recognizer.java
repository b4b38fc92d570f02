/*
 * Stand-in for the native handwriting recogniser (a native library that cannot be had here):
 * a plain Java direction-sequence matcher with the same entry points.
 */
package com.ralrinex.yjy.mark.unite.utils.recognize;

import java.util.ArrayList;
import java.util.List;

/**
 * 手写识别：把一笔的轨迹点转成8个方向的走向序列，与数字和批改符号的走向模板比对，取最接近的。
 * recognizer_classify 返回的下标：0-9 数字，10 √，11 ×的第一笔，12 /，13 .，14 第二种写法的4（两笔写），
 * 15 ×的第二笔，-1 不能识别。
 */
public class recognizer {

	// 方向（屏幕坐标，y向下）：0右 1右下 2下 3左下 4左 5左上 6上 7右上
	private static final String[] DIRECTION_NAMES = {"右", "右下", "下", "左下", "左", "左上", "上", "右上"};
	// 小于这个尺寸（像素）的一笔当作点
	private static final int DOT_SIZE = 24;
	// 与模板的平均差异超过这个值就不能识别
	private static final float MAX_DISTANCE = 0.5f;

	// 各字符的走向模板及对应下标
	private static final int[][] TEMPLATES = {
			{4, 3, 2, 1, 0, 7, 6, 5}, {0, 1, 2, 3, 4, 5, 6, 7},   // 0
			{7, 2},                                                 // 1（带钩）
			{7, 0, 1, 2, 3, 0}, {0, 1, 3, 0},                       // 2
			{0, 1, 2, 3, 1, 2, 3, 4},                               // 3
			{3, 0, 6, 2}, {2, 0, 6, 2},                             // 4（一笔写）
			{2, 0, 1, 2, 3, 4}, {2, 1, 2, 3, 4},                    // 5的第一笔
			{3, 2, 1, 0, 7, 6, 5, 4},                               // 6
			{0, 3}, {0, 2},                                         // 7
			{4, 3, 2, 1, 2, 3, 4, 5, 6, 7, 6, 5, 4},                // 8
			{4, 3, 2, 1, 0, 7, 6, 2}, {4, 3, 1, 0, 6, 2},           // 9
			{1, 7},                                                 // √
			{3, 0}, {2, 0}                                          // 第二种写法的4的第一笔
	};
	private static final int[] TEMPLATE_INDEX = {0, 0, 1, 2, 2, 3, 4, 4, 5, 5, 6, 7, 7, 8, 9, 9, 10, 14, 14};

	// 当前一笔的轨迹点
	private static final List<int[]> points = new ArrayList<>();
	// 显著点：起点、每次转向处、终点
	private static final List<int[]> keyPoints = new ArrayList<>();
	private static String directionStr = "";
	// 上一笔的识别结果，用来认出×的第二笔
	private static int lastIndex = -1;

	public static synchronized void recognizer_init() {
		recognizer_clear();
		lastIndex = -1;
	}

	public static synchronized void recognizer_add(int x, int y) {
		points.add(new int[]{x, y});
	}

	/**
	 * 识别当前这一笔
	 */
	public static synchronized int recognizer_classify() {
		keyPoints.clear();
		directionStr = "";
		if (points.isEmpty()) {
			return -1;
		}
		int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
		for (int[] p : points) {
			minX = Math.min(minX, p[0]);
			maxX = Math.max(maxX, p[0]);
			minY = Math.min(minY, p[1]);
			maxY = Math.max(maxY, p[1]);
		}
		int size = Math.max(maxX - minX, maxY - minY);
		if (size < DOT_SIZE) {
			keyPoints.add(points.get(0));
			return lastIndex = 13;
		}
		// 按笔画尺寸的1/8重新取点，去掉抖动
		float step = size / 8f;
		List<int[]> sampled = new ArrayList<>();
		sampled.add(points.get(0));
		for (int[] p : points) {
			int[] last = sampled.get(sampled.size() - 1);
			if (Math.hypot(p[0] - last[0], p[1] - last[1]) >= step) {
				sampled.add(p);
			}
		}
		// 相邻取样点的方向，相同方向合并成一段
		List<Integer> dirs = new ArrayList<>();
		for (int i = 1; i < sampled.size(); i++) {
			int[] a = sampled.get(i - 1);
			int[] b = sampled.get(i);
			double angle = Math.toDegrees(Math.atan2(b[1] - a[1], b[0] - a[0]));
			int dir = (int) Math.round(angle / 45) & 7;
			if (dirs.isEmpty() || dirs.get(dirs.size() - 1) != dir) {
				dirs.add(dir);
				keyPoints.add(a);
			}
		}
		keyPoints.add(points.get(points.size() - 1));
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < dirs.size(); i++) {
			sb.append(i == 0 ? "" : "-").append(DIRECTION_NAMES[dirs.get(i)]);
		}
		directionStr = sb.toString();
		if (dirs.isEmpty()) {
			return lastIndex = 13;
		}
		int index;
		if (dirs.size() == 1) {
			// 直线
			switch (dirs.get(0)) {
				case 2:
				case 6:
					index = 1;
					break;
				case 1:
				case 5:
					index = 11;
					break;
				case 3:
				case 7:
					index = lastIndex == 11 ? 15 : 12;
					break;
				default:
					index = -1;
					break;
			}
		} else {
			index = -1;
			float best = MAX_DISTANCE;
			for (int i = 0; i < TEMPLATES.length; i++) {
				float d = distance(dirs, TEMPLATES[i]);
				if (d <= best) {
					best = d;
					index = TEMPLATE_INDEX[i];
				}
			}
			// 0和6走向相近：终点落在下半部的是6
			int[] end = points.get(points.size() - 1);
			if ((index == 0 || index == 6)) {
				index = end[1] > minY + (maxY - minY) / 2 ? 6 : 0;
			}
		}
		return lastIndex = index;
	}

	// 两个走向序列的编辑距离，换一个方向的代价按夹角算，再按长度平均
	private static float distance(List<Integer> dirs, int[] template) {
		int n = dirs.size(), m = template.length;
		float[][] d = new float[n + 1][m + 1];
		for (int i = 0; i <= n; i++) {
			d[i][0] = i;
		}
		for (int j = 0; j <= m; j++) {
			d[0][j] = j;
		}
		for (int i = 1; i <= n; i++) {
			for (int j = 1; j <= m; j++) {
				int diff = Math.abs(dirs.get(i - 1) - template[j - 1]);
				diff = Math.min(diff, 8 - diff);
				d[i][j] = Math.min(d[i - 1][j - 1] + diff / 2f, Math.min(d[i - 1][j], d[i][j - 1]) + 1);
			}
		}
		return d[n][m] / Math.max(n, m);
	}

	/** 显著点个数 */
	public static synchronized int recognizer_getResultCnt() {
		return keyPoints.size();
	}

	public static synchronized int recognizer_getx(int i) {
		return keyPoints.get(i)[0];
	}

	public static synchronized int recognizer_gety(int i) {
		return keyPoints.get(i)[1];
	}

	/** 识别出的轨迹走向 */
	public static synchronized String recognizer_getDirectionStr() {
		return directionStr;
	}

	/** 清掉当前这一笔，准备下一笔 */
	public static synchronized void recognizer_clear() {
		points.clear();
		keyPoints.clear();
		directionStr = "";
	}

	public static synchronized void recognizer_deInit() {
		recognizer_clear();
		lastIndex = -1;
	}
}
