/*
 * Mutable holder for one placed mark: a start point, a moved point, a rotation, a type code, a
 * cut-piece id and an optional tag, all public fields set directly.
 */
package com.ralrinex.yjy.mark.main.utils.label;

public class ImpPoint {

	public static final int NO_TOP=1; //离开原本题的顶部
	public static final int NO_BOTTOM=2; //离开原本题的底部
	public static final int NO_LEFT=3; //离开原本题的左边
	public static final int NO_RIGHT=4; //离开原本题的右边
				
	public int moveX;
	public int moveY;
	
	public int startX;
	public int startY;
	
	public float rotate;
	public int type;
	public int cutPieceId;
	
	public int tag;
	
	/**
	 * Leaves tag at 0, the int default.
	 */
	public ImpPoint(int startX,int startY,int moveX, int moveY, int type,
			float rotate, int cutPieceId) {
		super();
		this.startX = startX;
		this.startY = startY;
		this.moveX = moveX;
		this.moveY = moveY;
		this.type = type;
		this.rotate=rotate;
		this.cutPieceId=cutPieceId;
	}

	/**
	 * Same as the seven-argument constructor but also sets tag.
	 */
	public ImpPoint(int startX,int startY,int moveX, int moveY, int type,
			float rotate, int cutPieceId,int tag) {
		super();
		this.startX = startX;
		this.startY = startY;
		this.moveX = moveX;
		this.moveY = moveY;
		this.type = type;
		this.rotate=rotate;
		this.cutPieceId=cutPieceId;
		this.tag=tag;
	}
	
	@Override
	public String toString() {
		// Lists every field, so tag appears even when the seven-argument constructor left it at 0.
		return "ImpPoint{" +
				"startX=" + startX +
				", startY=" + startY +
				", moveX=" + moveX +
				", moveY=" + moveY +
				", rotate=" + rotate +
				", type=" + type +
				", cutPieceId=" + cutPieceId +
				", tag=" + tag +
				'}';
	}
}
