/*
 * An immutable x,y point of a gesture stroke; both values are fixed at construction.
 */
package com.ralrinex.yjy.mark.main.utils.gesture.model;

/**
 * 手势笔迹上的一个点
 */
public class PointsSet {
    private float x;
    private float y;

    public PointsSet(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
