/*
 * A serializable value holder for one saved mark: its kind as a string, its position, size and
 * rotation as fractions of the image or cut piece, and the id of the cut piece it belongs to.
 */
package com.ralrinex.yjy.mark.exam.model.exam;

import java.io.Serializable;

/**
 * 一个标注（对号、错号、箭头、圆圈、方框等）的保存信息，坐标为相对图片（或切块）宽高的比例
 */
public class DragIconListInfo implements Serializable {
    public String type;//arrow right error half-right circle rectangle
    public float x;
    public float y;
    public float width;
    public float height;
    public float rotate;
    public int cutPieceId;

    public DragIconListInfo() {
    }

    /**
     * Copies all seven values in argument order. x, y, width and height are all floats, so swapped
     * arguments are not caught by the types.
     */
    public DragIconListInfo(String type, float x, float y, float width, float height, float rotate, int cutPieceId) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.rotate = rotate;
        this.cutPieceId = cutPieceId;
    }

    @Override
    public String toString() {
        return "DragIconListInfo{" +
                "type='" + type + '\'' +
                ", x=" + x +
                ", y=" + y +
                ", width=" + width +
                ", height=" + height +
                ", rotate=" + rotate +
                ", cutPieceId=" + cutPieceId +
                '}';
    }
}
