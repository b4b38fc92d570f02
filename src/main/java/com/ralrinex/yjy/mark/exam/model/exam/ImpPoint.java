/*
 * Holds a start position and a move offset as four ints, set together by the constructor and
 * printed by toString.
 */
package com.ralrinex.yjy.mark.exam.model.exam;

public class ImpPoint {
    public int startX;
    public int startY;
    public int MoveX;//偏移值
    public int MoveY;

    public ImpPoint(int startX, int startY, int moveX, int moveY) {
        this.startX = startX;
        this.startY = startY;
        // MoveX and MoveY begin with a capital letter, so they differ from the parameters moveX
        // and moveY and need no this prefix.
        MoveX = moveX;
        MoveY = moveY;
    }

    @Override
    public String toString() {
        // For example, new ImpPoint(1, 2, 3, 4) prints ImpPoint{startX=1, startY=2, MoveX=3,
        // MoveY=4}.
        return "ImpPoint{" +
                "startX=" + startX +
                ", startY=" + startY +
                ", MoveX=" + MoveX +
                ", MoveY=" + MoveY +
                '}';
    }
}
