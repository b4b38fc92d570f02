/*
 * Keeps the annotation marks (arrow, tick, cross, half tick, oval, rectangle) placed on a scaled
 * answer image, and handles their hit testing, live creation, dragging, resizing, drawing and
 * conversion to and from relative saved records. Each stored mark is one index shared by four
 * lists: list_point holds its points and type, list_region its touch area, list_matrix_OrRect a
 * Matrix for arrows or a Rect for the rest, and list_controller_region its handle squares. A touch
 * is classified by isContains, which sets currentPos and controllerPos. setPosition and saveRegion
 * then build and commit a new mark, and the changed* methods edit the selected one and rebuild its
 * entries. Movement is kept inside a boundary. In work mode (isWork) the boundary is the whole
 * image from bitmap_size; otherwise it is the piece whose id equals cutPieceId, located by
 * isBelongPiece in list_pieceBlock.
 */
package com.ralrinex.yjy.mark.main.utils.label;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.Log;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.exam.model.exam.DragIconListInfo;
import com.ralrinex.yjy.mark.exam.model.exam.examunite.PieceBlock;
import com.ralrinex.yjy.mark.unite.controler.PyUniteActivity;
import com.ralrinex.yjy.mark.unite.utils.UtilsMethods;
import com.ralrinex.yjy.mark.work.control.WorkMarkActivity;

import java.util.ArrayList;
import java.util.List;

public class BiaoZhu {
	/**
	 * Return values of isContains: the touch hit a handle square, a side band of an oval or
	 * rectangle, or the inside of a mark. NOTHING (-1) means nothing was hit.
	 */
	public static final int CONTROLLER=0;
	public static final int EDGE=1;
	public static final int INSIDE=2;
	
	/**
	 * Side codes returned by isEdge, stored in edgeType by isContains, and passed as the isEdge
	 * argument of changedOneSide.
	 */
	public static final int EDGE_LEFT=1;
	public static final int EDGE_RIGHT=3;
	public static final int EDGE_TOP=2;
	public static final int EDGE_BOTTOM=4;
	
	/**
	 * Mark type codes. Codes 0 to 3 also index list_bitmap, so ARROW, RIGHT, WRONG and HALF_RIGHT
	 * each need an icon at that position. OVAL and RECTANGLE are drawn as shapes, and several
	 * methods use type>3||type<0 to mean "no icon".
	 */
	public static final int RIGHT =1;
	public static final int WRONG=2;
	public static final int HALF_RIGHT=3;
	public static final int OVAL=4;
	public static final int RECTANGLE=5;
	public static final int ARROW = 0;
	public static final int NOTHING = -1;
	//四个角的类型表
	public static final int CONTROLLER_LEFT_TOP=0;
	/**
	 * These corner codes index a mark's entry in list_controller_region; controllerList orders the
	 * four corner squares top-left, top-right, bottom-right, bottom-left to match. Arrows get only
	 * two squares, start then end, so for an arrow CONTROLLER_LEFT_TOP means its start point and
	 * CONTROLLER_RIGHT_TOP its end point.
	 */
	public static final int CONTROLLER_RIGHT_TOP=1;
	public static final int CONTROLLER_RIGHT_BOTTOM=2;
	public static final int CONTROLLER_LEFT_BOTTOM=3;
	/**
	 * scaleType values for setPosition: CANSCALE fits the icon's aspect ratio to the drag, and
	 * NOTCANSCALE takes the drag box as it is.
	 */
	public static final int CANSCALE=0;
	public static final int NOTCANSCALE=1;
	public static final int CANROTATION=2;
	/**
	 * Icon for the current pen mode, picked by setPenMode. It is null for OVAL, RECTANGLE and
	 * NOTHING.
	 */
	public Bitmap mBitmap;
	/**
	 * Box of the tick-type or shape mark being created. saveRegion stores this same object in
	 * list_matrix_OrRect, and setPosition, read and readExam build a new Rect for each mark, so
	 * the next mark does not change a stored one.
	 */
	public Rect rect;
	public Paint mPaint;
	public Paint controllerPaint;
	/**
	 * Outline of the mark being created or edited. The commit methods turn it into a Region
	 * clipped by gloableRegion; most methods reset it before rebuilding.
	 */
	private Path path;
	private Context mContext;
	/**
	 * Answer pieces that bound marks outside work mode; replaced by setBlockPiece.
	 */
	public List<PieceBlock> list_pieceBlock = new ArrayList();
	/**
	 * Icons indexed by type code 0 to 3. init points this field at the host activity's own list,
	 * so both refer to one list object.
	 */
	public List<Bitmap> list_bitmap = new ArrayList();
	/**
	 * Touch region of each stored mark, at the same index as in list_point.
	 */
	public List<Region> list_region = new ArrayList();
	/**
	 * Per mark either a Matrix (arrow: maps the icon onto the canvas) or a Rect (every other
	 * type), at the same index as in list_point. Code checks instanceof before casting.
	 */
	public List<Object> list_matrix_OrRect =  new ArrayList();
	/**
	 * Geometry of each stored mark: start and end points, type, rotation, piece id and boundary
	 * tag.
	 */
	public List<ImpPoint> list_point = new ArrayList();
	/**
	 * Handle squares of each stored mark: four corners for boxes, or start and end for arrows.
	 */
	public List<List<Region>> list_controller_region = new ArrayList();
	//对list_point和list_region进行当前位置标识
	public int currentPos = -1;
	/**
	 * Handle hit by isContains or isControllerPoint. In pathSettings, -1 means the whole arrow is
	 * being moved rather than stretched.
	 */
	public int controllerPos = -1;
	/**
	 * Current tool, one of the type codes or NOTHING.
	 */
	public int penMode;
	/**
	 * Rotation from the last arrow calculation. setTempControllerPoint and the commit methods copy
	 * it into an ImpPoint, so it has to come from the same arrow's geometry computed just before.
	 */
	private float rotation_degree = 0;
	public Region region;
	/**
	 * Arrow matrix built while drawing; saveRegion stores this object and drawBitmap draws the
	 * icon through it.
	 */
	public  Matrix matrix;
	public static final String tag = "BiaoZhuSelf";
	public CPath cpath;
	/**
	 * When set, the outline path is drawn while nothing is selected. drawControllerPoint clears it
	 * after one pass.
	 */
	public boolean isUp;
	/**
	 * Lets drawControllerPoint draw a selected arrow's handles from list_point when impPoint is
	 * null.
	 */
	public boolean isArrow;
	/**
	 * Working geometry of the mark being edited, written by setTempControllerPoint. Arrow moves
	 * read it instead of list_point until they are committed.
	 */
	public ImpPoint impPoint;
	/**
	 * Clip passed to every Region.setPath call; a region keeps only the part of the path inside
	 * this clip. It is static, so setting it on one instance changes it for all instances.
	 */
	private static Region gloableRegion;
	/**
	 * Radius of the handle dots, scaled by resetPaint.
	 */
	private float dp4;
	/**
	 * 12dp in pixels, left unscaled by resetPaint. It is the margin and gap used in the piece
	 * layout and in the saved piece coordinates.
	 */
	private int dp12;
	/**
	 * Element 0 times element 2 gives the canvas width, and element 1 times element 2 gives its
	 * height; element 2 is also the paint scale passed to resetPaint.
	 */
	public float[] bitmap_size;
	/**
	 * Piece id for new marks and for isBelongPiece. It is set by setCutPieceId or by a handle or
	 * body hit in isContains.
	 */
	public int cutPieceId = 0;
	/**
	 * Boundary cache that most edit methods overwrite before use. When isBelongPiece returns null,
	 * these keep the values left by the previous call.
	 */
	private int left;
	private int right;
	private int top;
	private int bottom;
	/**
	 * Half the side of a handle square and of an edge band, and the minimum box half-size. It
	 * equals dp12 times the paint scale.
	 */
	private int dp12_scale;
	/**
	 * Side found by the last edge hit in isContains.
	 */
	public int edgeType = -1;
	/**
	 * Midpoints of the start-side and end-side edges of the arrow being drawn, written by
	 * setPosition.
	 */
	private float[] arrow_site = new float[4];
	private int[] temp_set = new int[4];
	/**
	 * Result of setWorkBeyond: true when the last checked point lay outside the whole image.
	 */
	public boolean workIsBeyond = false;
	/**
	 * Switches bounds and coordinate conversion between the whole image (true) and the answer
	 * pieces (false).
	 */
	private boolean isWork;
	/**
	 * The context decides which activity's icon list is shared; see init.
	 */
	public BiaoZhu(Context context){
		init(context);
	}
	/**
	 * Sets up the icon list, the paints, CPath and the dp sizes. The icon list comes from
	 * PyUniteActivity or WorkMarkActivity; with any other context it stays empty.
	 */
	private void init(Context context){
		mContext = context;
		if(mContext instanceof PyUniteActivity){
			list_bitmap = ((PyUniteActivity)mContext).ui.list_bitmap;
			Log.e(tag, "init===>"+list_bitmap.size());
		}else if(mContext instanceof WorkMarkActivity){
			list_bitmap = ((WorkMarkActivity)mContext).ui.list_bitmap;
		}
		// NOTHING is outside 0 to 3, so this only clears mBitmap and does not read list_bitmap,
		// which may still be empty at this point.
		setPenMode(NOTHING);
		path = new Path();
		mPaint = new Paint();
		mPaint.setStyle(Style.STROKE);
		mPaint.setColor(context.getResources().getColor(R.color.color_0cf348));
		mPaint.setAntiAlias(true);
		// Outline stroke is 1dp before scaling; resetPaint multiplies it by the image scale.
		int dp = UtilMethod.dip2pxForAppself(context, 1);
		mPaint.setStrokeWidth(dp);
		//绘制控制点的画笔
		controllerPaint = new Paint();
		controllerPaint.setStyle(Style.FILL);
		controllerPaint.setColor(context.getResources().getColor(R.color.color_0cf348));
		controllerPaint.setStrokeWidth(10);
		cpath = new CPath(context);
		// dp12 and dp12_scale start equal; only dp12_scale follows later image scales.
		dp4 = UtilMethod.dip2pxForAppself(context, 4);
		dp12 = UtilMethod.dip2pxForAppself(context, 12);
		dp12_scale = UtilMethod.dip2pxForAppself(context, 12);
	}
	/**
	 * Rescales stroke widths, the dot radius and dp12_scale for an image shown at the given scale.
	 * Example: dp12 36 and scale 0.5 give dp12_scale 18, so handle squares become 36 pixels wide.
	 */
	public void resetPaint(float scale){
		Log.e("tag", "bitmap_size scale="+scale);
		mPaint.setStrokeWidth(UtilMethod.dip2pxForAppself(mContext, 1)*scale);
		controllerPaint.setStrokeWidth(10*scale);
		cpath.mPaint.setStrokeWidth(UtilMethod.dip2pxForAppself(mContext, 2)*scale);
		dp4 = UtilMethod.dip2pxForAppself(mContext, 4)*scale;
		dp12_scale= (int) (dp12*scale);
	}
	/**
	 * Writes the static clip shared by every instance, so regions built afterwards in any instance
	 * use it.
	 */
	public void setGloableRegion(Region region){
		gloableRegion = region;
	}
	/**
	 * Type codes 0 to 3 pick their icon, so list_bitmap must hold at least penMode+1 entries. Any
	 * other code clears mBitmap.
	 */
	public void setPenMode(int penMode){
		this.penMode = penMode;
		if((penMode>3)||((penMode<0))){
			mBitmap = null;
		}else{
			mBitmap = list_bitmap.get(penMode);
		}
	}
	/**
	 * Reselects the icon for the unchanged pen mode, but only once all four icons are present.
	 */
	public void setDefaultMode(){
		if((penMode>3)||((penMode<0))){
			mBitmap = null;
		}else{
			if(list_bitmap.size()==4){
				mBitmap = list_bitmap.get(penMode);
			}
		}
	}
	//选中了某一个图层
	public boolean isContain(int x,int y){
		// Selects the topmost mark whose region contains the point. The scan runs from the
		// last-added index down, so a newer mark wins over an older one underneath. A miss leaves
		// currentPos unchanged.
		if(list_region.size()>0){
			for(int i = list_region.size()-1;i>=0;i--){
				if(list_region.get(i).contains(x, y)){
					currentPos = i;
					Log.e(tag, "内部包还=="+">"+currentPos);
					return true;
				}
			}
			Log.e(tag, "BiaoZhu不是内部包还=="+">"+currentPos);
		}
		return false;
	}
	/**
	 * Finds a mark whose side band holds the point. A band is ±dp12 across a side and spans the
	 * other axis. Example: left 100 and dp12 30 give x from 70 to 130 with y between top and
	 * bottom, so EDGE_LEFT. Left is tested before right, top and bottom, so at corners the
	 * vertical sides take priority.
	 */
	public int isEdge(int x,int y){
		int type = -1;
		if(list_region.size()>0){
			// The loop does not stop at a hit, so the lowest matching index is the one left in
			// currentPos and type.
			for(int i = list_region.size()-1;i>=0;i--){
					Rect rect = list_region.get(i).getBounds();
					int _left = rect.left;
					int _right = rect.right;
					int _top = rect.top;
					int _bottom = rect.bottom;
					if(( x>=_left-dp12)&&(x<=dp12+_left)
							&&(y>=_top)&&(y<=_bottom)){
						currentPos = i;
						type = EDGE_LEFT;
						Log.e(tag, "isEdge==>左侧");
					}else if((x<=dp12+_right)&&(x>=_right-dp12)
							&&(y>=_top)&&(y<=_bottom)){
						currentPos = i;
						type = EDGE_RIGHT;
						Log.e(tag, "isEdge==>右侧");
					}else if(((y>=_top-dp12)&&(y<=dp12+_top))
							&&(x>=_left)&&(x<=_right)){
						currentPos = i;
						type = EDGE_TOP;
						Log.e(tag, "isEdge==>上侧");
					}else if((y<=dp12+_bottom)&&(y>=_bottom-dp12)&&
							(x>=_left)&&(x<=_right)){
						currentPos = i;
						type = EDGE_BOTTOM;
						Log.e(tag, "isEdge==>下侧");
				}
			}
			// Only ovals and rectangles can be resized by one side, so a hit on an arrow or
			// tick-type mark is cleared to -1.
			if(currentPos!=-1){
				if((list_point.get(currentPos).type==ARROW)||
						(list_point.get(currentPos).type==RIGHT)||
						(list_point.get(currentPos).type==WRONG)||
						(list_point.get(currentPos).type==HALF_RIGHT)){
					currentPos =-1;
					type = -1;
				}
			}
		}
		return type;
	}
	//判断点中的是控制点、边还是内部
	public int isContains(int x,int y){
		// Classifies a touch by checking marks from the newest down. For each mark it tests the
		// handles first, then the side bands of ovals and rectangles, then the interior, and
		// returns at the first hit. A hit also sets currentPos and cutPieceId; a handle hit sets
		// controllerPos, and an edge hit sets edgeType. A newer mark's interior therefore beats an
		// older mark's handle beneath it.
		path.reset();
		for(int i = list_controller_region.size()-1;i>=0;i--){
			for(int j = 0;j<list_controller_region.get(i).size();j++){
				if(list_controller_region.get(i).get(j).contains(x, y)){
					currentPos = i;
					controllerPos = j;
					cutPieceId = list_point.get(i).cutPieceId;
					Log.e(tag, "属于控制点==>位置="+currentPos+"类型="+controllerPos);
					return CONTROLLER;			 			
				}
			}
		//椭圆和矩形的四条边
			if((list_point.get(i).type ==RECTANGLE)||(list_point.get(i).type ==OVAL)){
				// The bands use dp12_scale, so they follow the image scale. A touch within that
				// distance inside a rectangle's side reports EDGE rather than INSIDE.
				Region region = list_region.get(i);
				Rect rect = region.getBounds();
				int _left = rect.left;
				int _right = rect.right;
				int _top = rect.top;
				int _bottom = rect.bottom;
				// Example: left 100 and dp12_scale 18 give a left band of x from 82 to 118,
				// between top and bottom.
				if((x>=_left-dp12_scale)&&(x<=dp12_scale+_left)
					&&(y>=_top)&&(y<=_bottom)){
					currentPos = i;
					edgeType = EDGE_LEFT;
					Log.e(tag, "isEdge==>左侧");
					cutPieceId = list_point.get(i).cutPieceId;
					return EDGE;
				}else if((x<=dp12_scale+_right)&&(x>=_right-dp12_scale)
						&&(y>=_top)&&(y<=_bottom)){
					currentPos = i;
					edgeType = EDGE_RIGHT;
					Log.e(tag, "isEdge==>右侧");
					cutPieceId = list_point.get(i).cutPieceId;
					return EDGE;
				}else if(((y>=_top-dp12_scale)&&(y<=dp12_scale+_top))
						&&(x>=_left)&&(x<=_right)){
					currentPos = i;
					edgeType = EDGE_TOP;
					Log.e(tag, "isEdge==>上侧");
					cutPieceId = list_point.get(i).cutPieceId;
					return EDGE;
				}else if((y<=dp12_scale+_bottom)&&(y>=_bottom-dp12_scale)&&
						(x>=_left)&&(x<=_right)){
					currentPos = i;
					edgeType = EDGE_BOTTOM;
					Log.e(tag, "isEdge==>下侧");
					cutPieceId = list_point.get(i).cutPieceId;
					return EDGE;
				}
			}
			// Reached only after the handle and edge tests of this mark fail, so INSIDE means the
			// body away from the handles and bands.
			if(list_region.get(i).contains(x, y)){
				currentPos = i;
				cutPieceId = list_point.get(i).cutPieceId;
				Log.e(tag, "内部包还！");
				return INSIDE;
			}
		}
		// currentPos keeps its previous value on a miss; callers read the return value, not
		// currentPos, to detect this.
		return NOTHING;
	}
	//是否点中了控制点
	public boolean isControllerPoint(int x, int y){
		// Handle-only hit test, newest mark first. It sets currentPos and controllerPos but,
		// unlike isContains, leaves cutPieceId alone.
		for(int i = list_controller_region.size()-1;i>=0;i--){
			for(int j = 0;j<list_controller_region.get(i).size();j++){
				if(list_controller_region.get(i).get(j).contains(x, y)){
					currentPos = i;
					controllerPos = j;
					Log.e(tag,"currentPos==>"+controllerPos);
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Builds the preview of a new mark while the finger drags from the start point to the move
	 * point. It fills path, matrix or rect, and impPoint through setTempControllerPoint. The arrow
	 * branch reads mBitmap, so setPenMode(ARROW) must come first.
	 */
	public void setPosition(int startX,int startY,int moveX,int moveY,boolean canRotation,int scaleType){
		// The boundary is the current piece, or the whole scaled image in work mode.
		if(!isWork){
			int[] isBelongPiece = isBelongPiece();
			if(isBelongPiece!=null){
				left = isBelongPiece[0];
				top = isBelongPiece[1];
				right = isBelongPiece[2];
				bottom = isBelongPiece[3];
			}
		}else{
			left = 0;
			top = 0;
			right = (int) (bitmap_size[0]*bitmap_size[2]);
			bottom = (int) (bitmap_size[1]*bitmap_size[2]);
		}
  		// Only the moving point is clamped into the boundary; the start point is taken as given.
  		if(moveX<left){
			moveX = left;
		}
		if(moveX>right){
			moveX = right;
		}
		if(moveY<top){
			moveY = top;
		}
		if(moveY>bottom){
			moveY = bottom;
		}
		Log.e(tag, "setPosition!");
		path.reset();
		// Arrow: the icon is scaled and rotated so that its top-left corner sits on the start
		// point and its diagonal ends on the move point.
		if(canRotation){
			int bitmap_width = mBitmap.getWidth();
			int bitmap_height = mBitmap.getHeight();
			matrix = new Matrix();
			// standard_degree is the angle of the icon's own diagonal, and real_degree is the drag
			// angle. Their difference is the rotation that lays the diagonal along the drag.
			double standard_degree = Math.toDegrees(Math.atan2(
					bitmap_height, bitmap_width));
			double real_degree = Math.toDegrees(Math.atan2(moveY - startY,
					moveX - startX));
			rotation_degree = (float) (real_degree - standard_degree);

			double real_length = Math.sqrt((moveY - startY)
					* (moveY - startY) + (moveX - startX) * (moveX - startX));
			double standare_length = Math.sqrt(bitmap_width * bitmap_width
					+ bitmap_height * bitmap_height);
			// Example: a 100x100 icon dragged from (0,0) to (200,200) gives angles of 45 and 45,
			// so the rotation is 0, and the lengths 282.8 and 141.4 give a scale of 2.
			float scale = (float) (real_length / standare_length);
			// Translate first, then scale and rotate about the start point, so the icon's origin
			// stays pinned to the start.
			matrix.setTranslate(startX, startY);
			matrix.postScale(scale, scale, startX, startY);
			matrix.postRotate(rotation_degree, startX, startY);
			
			// The four corners of the transformed icon: the start, start plus the rotated width,
			// the move point, and start plus the rotated height. In the example above they are
			// (0,0), (200,0), (200,200) and (0,200).
			path.moveTo(startX, startY);
			path.lineTo((float) (startX + bitmap_width
					* Math.cos(Math.toRadians(rotation_degree)) * scale),
					(float) (startY + bitmap_width
							* Math.sin(Math.toRadians(rotation_degree)) * scale));
			path.lineTo(moveX, moveY);
			path.lineTo((float) (startX - bitmap_height
					* Math.sin(Math.toRadians(rotation_degree)) * scale),
					(float) (startY + bitmap_height
							* Math.cos(Math.toRadians(rotation_degree)) * scale));
			path.lineTo(startX, startY);
			path.close();
			
			// Midpoint of the start and the height corner, then midpoint of the width corner and
			// the move point, using the same vectors as the path.
			arrow_site[0] = (float) (startX*2 - bitmap_height
					* Math.sin(Math.toRadians(rotation_degree)) * scale)/2f;
			arrow_site[1] = (float) (startY*2 + bitmap_height
					* Math.cos(Math.toRadians(rotation_degree)) * scale)/2f;
			arrow_site[2] = (float) ((startX+moveX) + bitmap_width
					* Math.cos(Math.toRadians(rotation_degree)) * scale)/2f;
			arrow_site[3] = (float) ((startY+moveY) + bitmap_width
					* Math.sin(Math.toRadians(rotation_degree)) * scale)/2f;
			
			setTempControllerPoint(startX,startY,moveX,moveY);
		}else{
			// Icon box kept at the icon's aspect ratio: the larger drag side sets the scale, and
			// the other side is derived from it. Example: a 50x40 icon and a drag of 50 across and
			// 200 down give scale 200/40=5, so the end x is start+250.
			if(scaleType==CANSCALE){
				rotation_degree = 0f;
				int bitmap_width = mBitmap.getWidth();
				int bitmap_height = mBitmap.getHeight();
				float real_width = Math.abs(moveX-startX);
				float real_height = Math.abs(moveY-startY);
				float _moveX,_moveY;
				// The sign tests let the box grow left or up when the drag goes that way.
				if(real_height>=real_width){
					float scale = real_height/bitmap_height;
				if(startX>moveX){
					_moveX = startX-bitmap_width*scale;
				}else{
					_moveX = startX+bitmap_width*scale;
				}
				_moveY = moveY;
				}else{
					float scale = real_width/bitmap_width;
					if(startY>moveY){
						_moveY = startY-bitmap_height*scale;
					}else{
						_moveY = startY+bitmap_height*scale;
					}
					_moveX = moveX;
				}
				
				//重新设置rect
				if(!isWork){
					// The bounds are read again here before the inside test.
					int[] isBelongPiece = isBelongPiece();
					if(isBelongPiece!=null){
						left = isBelongPiece[0];
						top = isBelongPiece[1];
						right = isBelongPiece[2];
						bottom = isBelongPiece[3];
					}
				}else{
					left = 0;
					top = 0;
					right = (int) (bitmap_size[0]*bitmap_size[2]);
					bottom = (int) (bitmap_size[1]*bitmap_size[2]);
				}
				// Boxes are only rebuilt when the boundary is wider and taller than 2*dp12.
				if((Math.abs(bottom - top) > 2*dp12)&&(Math.abs(right
						- left) > 2*dp12)) {
					//越界时保留上一次的rect
					if((startX>left)&&(startX<right)&&(_moveX>left)&&(_moveX<right)
							&&(startY>top)&&(startY<bottom)&&(_moveY>top)
							&&(_moveY<bottom)){
						// A new Rect is made only when both corners lie strictly inside the
						// bounds. Otherwise the previous rect stays and the preview does not
						// follow the finger past the edge.
						rect = new Rect();
						rect.set(startX>_moveX?(int)_moveX:startX, 
								startY>_moveY?(int)_moveY:startY, 
								startX<_moveX?(int)_moveX:startX, 
										startY<_moveY?(int)_moveY:startY);
						// Small boxes are enlarged to the minimum size here.
						resetRect(rect,startX,startY);
					}
					// rect can still be null if no in-bounds drag has happened yet; then no
					// outline or handles are built.
					if(rect!=null){
						//左上 右上 右下 左下
						path.moveTo(rect.left,rect.top);
						path.lineTo(rect.right,rect.top);
						path.lineTo(rect.right, rect.bottom);
						path.lineTo(rect.left, rect.bottom);
						path.close();	
						
						setTempControllerPoint(rect.left,rect.top,rect.right, rect.bottom);
					}
				}
				}else if(scaleType==NOTCANSCALE){
					rotation_degree = 0f;
					rect = new Rect();
					rect.set(startX>moveX?moveX:startX, 
							startY>moveY?moveY:startY, 
							startX<moveX?moveX:startX, 
									startY<moveY?moveY:startY);
					//左上 右上 右下 左下
					path.moveTo(startX,startY);
					path.lineTo(moveX,startY);
					path.lineTo(moveX, moveY);
					path.lineTo(startX, moveY);
					path.lineTo(startX,startY);
					path.close();
					setTempControllerPoint(startX,startY,moveX, moveY);
				}
		}
	}
	//rect过小时重设为最小尺寸
	private void resetRect(Rect rect,int startX,int startY){
		// If either side of the box is under 2*dp12_scale, it is replaced by a square of that size
		// anchored at the start point. The anchor depends on whether the start point lies near the
		// right bound, near the bottom bound, or elsewhere. Example: dp12_scale 18 gives a 36x36
		// square.
		if(!isWork){
			if((rect.right - rect.left) < 2*dp12_scale
					|| (rect.bottom - rect.top) < 2*dp12_scale){
				int[] isBelongPiece = isBelongPiece();
				top = isBelongPiece[1];
				right = isBelongPiece[2];
				bottom = isBelongPiece[3];
				// Near the right edge the square extends up and left from the start point, so it
				// does not cross the right bound.
				if((Math.abs(startX - right)) < 2*dp12_scale){
					rect.set(startX-2*dp12_scale, startY-2*dp12_scale,
							startX, startY);
				}else if(Math.abs(startY - bottom) < 2*dp12_scale){
					// Near the bottom the square is placed left of startX against the boundary's
					// top.
					rect.set(startX-2*dp12_scale, top,
							startX, top + 2*dp12_scale);
				}else{
					rect.set(startX, startY,
							startX + 2*dp12_scale, startY + 2*dp12_scale);
				}
			}
		}else{
			if((rect.right - rect.left) < 2*dp12_scale
					|| (rect.bottom - rect.top) < 2*dp12_scale){
				top = 0;
				right = (int) (bitmap_size[0]*bitmap_size[2]);
				bottom = (int) (bitmap_size[1]*bitmap_size[2]);
				if((Math.abs(startX - right)) < 2*dp12_scale){
					rect.set(startX-2*dp12_scale, startY-2*dp12_scale,
							startX, startY);
				}else if(Math.abs(startY - bottom) < 2*dp12_scale){
					rect.set(startX-2*dp12_scale, top,
							startX, top + 2*dp12_scale);
				}else{
					rect.set(startX, startY,
							startX + 2*dp12_scale, startY + 2*dp12_scale);
				}
			}
		}
		
	}
	//计算箭头头部和尾部的中点坐标
	private float[] translateArrowSite(int startX, int startY, int moveX, int moveY){
		// Returns the two edge midpoints that setPosition stores in arrow_site, using the arrow
		// icon at index 0 and the same angle and scale math.
		int bitmap_width = list_bitmap.get(0).getWidth();
		int bitmap_height = list_bitmap.get(0).getHeight();
		double standard_degree = Math
				.toDegrees(Math.atan2(bitmap_height, bitmap_width));
		double real_degree = Math.toDegrees(Math.atan2(moveY
				- startY, moveX - startX));
		double rotation_degree = (real_degree - standard_degree);
		double real_length = Math.sqrt((moveY - startY)
				* (moveY - startY) + (moveX - startX)
				* (moveX - startX));
		double standare_length = Math
				.sqrt(bitmap_width * bitmap_width + bitmap_height
						* bitmap_height);
		float scale = (float) (real_length / standare_length);
		// Start-side midpoint: the average of the start and start plus the rotated height vector.
		float arrow_head_x = (float) (startX*2 - bitmap_height
				* Math.sin(Math.toRadians(rotation_degree)) * scale)/2f;
		float arrow_head_y = (float) (startY*2 + bitmap_height
				* Math.cos(Math.toRadians(rotation_degree)) * scale)/2f;
		float arrow_foot_x = (float) ((startX+moveX) + bitmap_width
				* Math.cos(Math.toRadians(rotation_degree)) * scale)/2f;
		float arrow_foot_y = (float) ((startY+moveY) + bitmap_width
				* Math.sin(Math.toRadians(rotation_degree)) * scale)/2f;
		return new float[]{
				arrow_head_x,arrow_head_y,arrow_foot_x,arrow_foot_y
		};
	}
	//修改区域和控制点
	public void pathSettings(int offX,int offY,int _moveX,int _moveY,int _startX,int _startY){
		// Rebuilds path and impPoint for the selected mark while it is being dragged. For an arrow
		// it moves both ends or one end and recomputes the quad. For box types it outlines the
		// stored rect. Nothing happens when nothing is selected.
		if(currentPos!=-1){
			path.reset();
			// The switch reads the type from list_point, so list_matrix_OrRect at the same index
			// must hold a Rect for the box cases.
			int type = list_point.get(currentPos).type;
			switch (type) {
			case ARROW://arrow
				int startX = list_point.get(currentPos).startX;
				int startY = list_point.get(currentPos).startY;
				int moveX = list_point.get(currentPos).moveX;
				int moveY = list_point.get(currentPos).moveY;
				if(!isWork){
					int[] belongPiece = isBelongPiece();
					if(belongPiece!=null){
						left = belongPiece[0];
						top = belongPiece[1];
						right = belongPiece[2];
						bottom = belongPiece[3];
					}
				}else{
					left = 0;
					top = 0;
					right = (int) (bitmap_size[0]*bitmap_size[2]);
					bottom = (int) (bitmap_size[1]*bitmap_size[2]);
				}
				//整体平移
				if(controllerPos ==-1){
					// Whole move: both ends shift by the offset, then the offset is zeroed so the
					// stretch code below adds nothing.
					startX = startX +offX;
					startY = startY+offY;
					moveX = moveX+offX;
					moveY = moveY+offY;
					offX = 0;
					offY = 0;
					// Each overshoot is pushed back onto both ends, keeping the arrow's length.
					// Example: bottom 500 and moveY 510 give moveY 500 and startY 10 less.
					if(moveY>bottom){
						int i = moveY - bottom;
						moveY = bottom;
						startY = startY-i;
					}
					if(moveX>right){
						int i = moveX-right;
						moveX = right;
						startX = startX-i;
					}
					if(startY<top){
						int i = top-startY;
						startY = top;
						moveY = moveY - i;
					}
					if(startX<left){
						int i = left-startX;
						startX = left;
						moveX = moveX -i;
					}	
				}else{
					// When a handle is dragged, the offset is cut by how far the finger lies
					// outside the bounds, so the dragged end stops at the edge.
					if(_moveX<left){
						offX += left-_moveX;
					}
					if(_moveX>right){
						offX -= _moveX-right;
					}
					if(_moveY<top){
						offY += top-_moveY;
					}
					if(_moveY>bottom){
						offY -= _moveY-bottom;
					}
				}
				//拉伸修改
				if(controllerPos ==CONTROLLER_LEFT_TOP){
					// Subtracting the handle's distance from the touch-down point turns the offset
					// into "finger minus endpoint". If the caller passed offX=_moveX-_startX, the
					// end lands on the finger. Example: startX 100, _startX 105 and _moveX 125
					// give offX 20+5=25, so startX becomes 125.
					offX -= startX - _startX;
					offY -= startY - _startY;
					startX = startX + offX;
					startY = startY + offY;
				}else if(controllerPos == CONTROLLER_RIGHT_TOP){
					// Handle 1 of an arrow is its end point, so this case moves moveX and moveY.
					offX -= moveX -_startX;
					offY -= moveY - _startY;
					moveX = moveX + offX;
					moveY = moveY + offY;
				}else 
				if((controllerPos ==-1)&&(isWork)){
					startX = startX + offX;
					startY = startY + offY;
					moveX = moveX + offX;
					moveY = moveY + offY;
				}
				//重绘path
				Bitmap bitmap = list_bitmap.get(0);
				int bitmap_width = bitmap.getWidth();
				int bitmap_height = bitmap.getHeight();
				double standard_degree = Math
						.toDegrees(Math.atan2(bitmap_height, bitmap_width));
				double real_degree = Math.toDegrees(Math.atan2(moveY
						- startY, moveX - startX));
				rotation_degree = (float) (real_degree - standard_degree);

				double real_length = Math.sqrt((moveY - startY)
						* (moveY - startY) + (moveX - startX)
						* (moveX - startX));
				double standare_length = Math
						.sqrt(bitmap_width * bitmap_width + bitmap_height
								* bitmap_height);
				float scale = (float) (real_length / standare_length);
				path.moveTo(startX, startY);
				path.lineTo(
						(float) (startX + bitmap_width
								* Math.cos(Math.toRadians(rotation_degree))
								* scale),
						(float) (startY + bitmap_width
								* Math.sin(Math.toRadians(rotation_degree))
								* scale));
				path.lineTo(moveX, moveY);
				path.lineTo(
						(float) (startX - bitmap_height
								* Math.sin(Math.toRadians(rotation_degree))
								* scale),
						(float) (startY + bitmap_height
								* Math.cos(Math.toRadians(rotation_degree))
								* scale));
				path.lineTo(startX, startY);
				setTempControllerPoint(startX,startY,moveX, moveY);
				break;
			case RIGHT://right
			case WRONG:
			case HALF_RIGHT:
			case OVAL:
			case RECTANGLE:
				// Tick-type marks and shapes are outlined from their stored rect, which the edge
				// and corner handlers have already changed.
				Rect rect = (Rect)list_matrix_OrRect.get(currentPos);
				path.moveTo(rect.left, rect.top);
				path.lineTo(rect.right, rect.top);
				path.lineTo(rect.right, rect.bottom);
				path.lineTo(rect.left, rect.bottom);
				setTempControllerPoint(rect.left, rect.top, rect.right,
						rect.bottom);
				break;
			default:
				break;
			}
			// Closes whichever outline was built; for an unknown type the path stays empty.
			path.close();
		}
		
	}
	/**
	 * Rewrites the given arrow matrix so the icon spans the new endpoints after a handle drag;
	 * list_point and the region are not touched. The controllerPos parameter hides the field of
	 * the same name.
	 */
	public void changedArrowSize(int _startX,int _startY,int _moveX,int _moveY,int controllerPos,Matrix matrix){
		int offX = _moveX-_startX;
		int offY = _moveY-_startY;
		int bitmap_height = list_bitmap.get(0).getHeight();
		int bitmap_width = list_bitmap.get(0).getWidth();
		int startX = list_point.get(currentPos).startX;
		int startY = list_point.get(currentPos).startY;
		int moveX = list_point.get(currentPos).moveX;
		int moveY = list_point.get(currentPos).moveY;
		// The same "finger minus endpoint" offset as in pathSettings: the dragged end moves to
		// _moveX,_moveY.
		if(controllerPos ==CONTROLLER_LEFT_TOP){
			offX -= startX - _startX;
			offY -= startY - _startY;
			startX = startX + offX;
			startY = startY + offY;
		}else if(controllerPos == CONTROLLER_RIGHT_TOP){
			offX -= moveX -_startX;
			offY -= moveY - _startY;
			moveX = moveX + offX;
			moveY = moveY + offY;
		}
		//拉伸修改
		double standard_degree = Math
				.toDegrees(Math.atan2(bitmap_height, bitmap_width));
		double real_degree = Math.toDegrees(Math.atan2(moveY - startY,
				moveX - startX));
		rotation_degree = (float) (real_degree - standard_degree);

		double real_length = Math.sqrt((moveY - startY)
				* (moveY - startY) + (moveX - startX)
				* (moveX - startX));
		double standare_length = Math.sqrt(bitmap_width * bitmap_width
				+ bitmap_height * bitmap_height);
		// The matrix is reset by setTranslate, so earlier translations on it are discarded before
		// the new scale and rotation.
		float scale = (float) (real_length / standare_length);
		//重设matrix
		matrix.setTranslate(startX, startY);
		matrix.postScale(scale, scale, startX, startY);
		matrix.postRotate(rotation_degree, startX, startY);
	}
	//移动箭头
	public void pathSettingsArrowMove(int _moveX,int _lastX,int _moveY,int _lastY){
		// Moves the selected arrow by the finger step. It translates its stored matrix, then
		// undoes the step when the result leaves the bounds, and rebuilds the path through
		// setArrowMove. A mark that readExam loaded partly outside its piece carries a tag, which
		// allows moves back toward the inside.
		int offX = _moveX - _lastX;
		int offY = _moveY - _lastY;
		if(currentPos!=-1){
			path.reset();
			int tag = list_point.get(currentPos).tag;
			//平移
			Matrix matrix = (Matrix)list_matrix_OrRect.get(currentPos);
			// The matrix is moved first; every rejected case below applies the opposite
			// translation.
			matrix.postTranslate(offX, offY);
			int startX = 0;
			int startY = 0;
			int moveX = 0;
			int moveY = 0;
			// During a drag impPoint holds the latest endpoints; without it the committed points
			// in list_point are used.
			if(impPoint ==null){
				startX = list_point.get(currentPos).startX;
				startY = list_point.get(currentPos).startY;
				moveX = list_point.get(currentPos).moveX;
				moveY = list_point.get(currentPos).moveY;
				Log.e("AAAAAA","list_point="+"startX="+startX+",startY="+startY+
						",moveX="+moveX+",moveY="+moveY);
			}else{
				Log.e("AAAAAA","impPoint="+"startX="+startX+",startY="+startY+
						",moveX="+moveX+",moveY="+moveY);
				startX = impPoint.startX;
				startY = impPoint.startY;
				moveX = impPoint.moveX;
				moveY = impPoint.moveY;
			}
			// The boundary test below needs the endpoints after the step.
			startX = startX + offX;
			startY = startY + offY;
			moveX = moveX + offX;
			moveY = moveY + offY;
			if(!isWork){
				int[] belongPiece = isBelongPiece();
				if(belongPiece!=null){
					left = belongPiece[0];
					top = belongPiece[1];
					right = belongPiece[2];
					bottom = belongPiece[3];
				}
			}else{
				left = 0;
				top = 0;
				right = (int) (bitmap_size[0]*bitmap_size[2]);
				bottom = (int) (bitmap_size[1]*bitmap_size[2]);
			}
			int rect_left = startX;
			int rect_right = moveX;
			int rect_top = startY;
			int rect_bottom = moveY;
				// Both endpoints must lie strictly inside the bounds; a point on the edge counts
				// as outside.
				if (!(rect_left > left && rect_left < right
						&& rect_top < bottom && rect_top > top
						&& rect_right > left && rect_right < right
						&& rect_bottom < bottom && rect_bottom > top)) {
					
					// NO_TOP: upward steps are undone. Downward steps are kept unless they push
					// past the bottom or a side.
					if(tag==ImpPoint.NO_TOP){
						Log.e("arrow===","NO_TOP==="+offY);
						if(offY<0){
							Log.e("arrow===","上移no_bottom！！！"+offY);
							matrix.postTranslate(-offX, -offY);
							startX = startX-offX;
							startY = startY-offY;
							moveX = moveX-offX;
							moveY = moveY-offY;									
						}else{
							if(((moveY>bottom)||(startY>bottom))){
								Log.e("arrow===","下移no_bottom！！！"+offY);
								matrix.postTranslate(-offX, -offY);
								startX = startX-offX;
								startY = startY-offY;
								moveX = moveX-offX;
								moveY = moveY-offY;
							}
							if(((startX<left)||(moveX>right))){
								matrix.postTranslate(-offX, -offY);
								startX = startX-offX;
								startY = startY-offY;
								moveX = moveX-offX;
								moveY = moveY-offY;
							}
							// Once both ends are vertically inside, the tag is cleared to 0, and
							// later moves follow the strict check.
							if(((startY>top)&&(startY<bottom))&&(moveY>top)&&(moveY<bottom)){
								list_point.get(currentPos).tag = 0;
							}
						}
					}else if(tag==ImpPoint.NO_BOTTOM){
						Log.e("arrow===","NO_BOTTOM==="+offY);
						// NO_BOTTOM mirrors NO_TOP: downward steps are undone, and upward steps
						// are kept unless they pass the top or a side.
						if(offY>0){
							Log.e("arrow===","no_bottom！！！"+offY);
							matrix.postTranslate(-offX, -offY);
							startX = startX-offX;
							startY = startY-offY;
							moveX = moveX-offX;
							moveY = moveY-offY;									
						}else{
							if(((startY<top)||(moveY<top))){
								matrix.postTranslate(-offX, -offY);
								startX = startX-offX;
								startY = startY-offY;
								moveX = moveX-offX;
								moveY = moveY-offY;
							}
							if(((startX<left)||(moveX>right))){
								matrix.postTranslate(-offX, -offY);
								startX = startX-offX;
								startY = startY-offY;
								moveX = moveX-offX;
								moveY = moveY-offY;
							}
							if(((startY>top)&&(startY<bottom))&&(moveY>top)&&(moveY<bottom)){
								list_point.get(currentPos).tag = 0;
							}						
						}
					}else {
						// Untagged marks that leave the bounds have the whole step undone.
						matrix.postTranslate(-offX, -offY);
						startX = startX-offX;
						startY = startY-offY;
						moveX = moveX-offX;
						moveY = moveY-offY;	
					}
						
				}else{
					Log.e("arrow===","！！！");
				}
				
				// The path and impPoint are rebuilt from whichever endpoints survived the checks.
				setArrowMove(startX,startY,moveX,moveY);
		}
	}
	/**
	 * Rebuilds the arrow quad into path and refreshes impPoint. It does not reset path, so callers
	 * reset it first.
	 */
	private void setArrowMove(int startX,int startY,int moveX,int moveY){
		Bitmap bitmap = list_bitmap.get(0);
		int bitmap_width = bitmap.getWidth();
		int bitmap_height = bitmap.getHeight();
		double standard_degree = Math
				.toDegrees(Math.atan2(bitmap_height, bitmap_width));
		double real_degree = Math.toDegrees(Math.atan2(moveY
				- startY, moveX - startX));
		rotation_degree = (float) (real_degree - standard_degree);

		double real_length = Math.sqrt((moveY - startY)
				* (moveY - startY) + (moveX - startX)
				* (moveX - startX));
		double standare_length = Math
				.sqrt(bitmap_width * bitmap_width + bitmap_height
						* bitmap_height);
		float scale = (float) (real_length / standare_length);
		path.moveTo(startX, startY);
		path.lineTo(
				(float) (startX + bitmap_width
						* Math.cos(Math.toRadians(rotation_degree))
						* scale),
				(float) (startY + bitmap_width
						* Math.sin(Math.toRadians(rotation_degree))
						* scale));
		path.lineTo(moveX, moveY);
		path.lineTo(
				(float) (startX - bitmap_height
						* Math.sin(Math.toRadians(rotation_degree))
						* scale),
				(float) (startY + bitmap_height
						* Math.cos(Math.toRadians(rotation_degree))
						* scale));
		path.lineTo(startX, startY);
		setTempControllerPoint(startX,startY,moveX, moveY);
	} 
	//修改范围
	public void changedArrowRegionSize(int offX,int offY,int _startX,int _startY,
			int _moveX,int _moveY){
		// Commits an arrow handle drag. It limits the offset by the bounds, moves the dragged end,
		// and rebuilds the region, the list_point entry (keeping type and tag) and the two handle
		// squares. The piece id written is the current cutPieceId field.
		if(!isWork){
			int[] belongPiece = isBelongPiece();
			if(belongPiece!=null){
				left = belongPiece[0];
				top = belongPiece[1];
				right = belongPiece[2];
				bottom = belongPiece[3];
			}
		}else{
			left = 0;
			top = 0;
			right = (int) (bitmap_size[0]*bitmap_size[2]);
			bottom = (int) (bitmap_size[1]*bitmap_size[2]);
		}
		// Example: offX -20 with the finger 15 pixels left of the bound gives offX -5, so the end
		// stops at the edge.
		if(_moveX<left){
			offX += left-_moveX;
		}
		if(_moveX>right){
			offX -= _moveX-right;
		}
		if(_moveY<top){
			offY += top-_moveY;
		}
		if(_moveY>bottom){
			offY -= _moveY-bottom;
		}
		int bitmap_height = list_bitmap.get(0).getHeight();
		int bitmap_width = list_bitmap.get(0).getWidth();
		int startX = list_point.get(currentPos).startX;
		int startY = list_point.get(currentPos).startY;
		int moveX = list_point.get(currentPos).moveX;
		int moveY = list_point.get(currentPos).moveY;
		// Only handles 0 (start) and 1 (end) change the points; any other controllerPos leaves the
		// arrow's shape as stored.
		if(controllerPos ==CONTROLLER_LEFT_TOP){
			offX -= startX - _startX;
			offY -= startY - _startY;
			startX = startX + offX;
			startY = startY + offY;
		}else if(controllerPos == CONTROLLER_RIGHT_TOP){
			offX -= moveX -_startX;
			offY -= moveY - _startY;
			moveX = moveX + offX;
			moveY = moveY + offY;
		}
		//拉伸修改
		double standard_degree = Math
				.toDegrees(Math.atan2(bitmap_height, bitmap_width));
		double real_degree = Math.toDegrees(Math.atan2(moveY - startY,
				moveX - startX));
		rotation_degree = (float) (real_degree - standard_degree);

		double real_length = Math.sqrt((moveY - startY)
				* (moveY - startY) + (moveX - startX)
				* (moveX - startX));
		double standare_length = Math.sqrt(bitmap_width * bitmap_width
				+ bitmap_height * bitmap_height);
		float scale = (float) (real_length / standare_length);
		//重绘path
		path.reset();
		path.moveTo(startX, startY);
		path.lineTo(
				(float) (startX + bitmap_width
						* Math.cos(Math.toRadians(rotation_degree))
						* scale),
				(float) (startY + bitmap_width
						* Math.sin(Math.toRadians(rotation_degree))
						* scale));
		path.lineTo(moveX, moveY);
		path.lineTo(
				(float) (startX - bitmap_height
						* Math.sin(Math.toRadians(rotation_degree))
						* scale),
				(float) (startY + bitmap_height
						* Math.cos(Math.toRadians(rotation_degree))
						* scale));
		path.lineTo(startX, startY);
		path.close();
		//重置region
		region = new Region();
		// The new region replaces the old one at the same index, so hit tests see the new shape at
		// once.
		region.setPath(path, gloableRegion);
		list_region.set(currentPos, region);
		//重置点
		list_point.set(currentPos, 
				new ImpPoint(startX, startY, moveX, moveY, list_point.get(currentPos).type, 
						rotation_degree,cutPieceId,list_point.get(currentPos).tag));
		//重新设置控制点
		list_controller_region.set(currentPos, controllerList(startX, startY, moveX, moveY,false,""));
	}
	//移动区域
	public void changedRegionLocation(int offX,int offY,int _moveX,
			int _moveY){
		//移动点变化
		int startX = 0;
		// Commits a whole-mark move and rebuilds the region, the list_point entry and the
		// positions of the existing handle squares.
		int startY = 0;
		int moveX = 0;
		int moveY = 0;
		// For Rect entries the rect was already shifted by changedLocation, so its corners are
		// taken as final and the offset is not applied again; arrows take the stored points plus
		// the offset.
		if(list_matrix_OrRect.get(currentPos) instanceof Rect){
			Rect rect2 = (Rect)list_matrix_OrRect.get(currentPos);
			startX = rect2.left;
			startY = rect2.top;
			moveX = rect2.right;
			moveY = rect2.bottom;
		}else{
			startX = list_point.get(currentPos).startX;
			startY = list_point.get(currentPos).startY;
			moveX = list_point.get(currentPos).moveX;
			moveY = list_point.get(currentPos).moveY;
		}
		// The bounds are used only to limit the offset by the finger position.
		if(!isWork){
			int[] isBelongPiece = isBelongPiece();
			if(isBelongPiece!=null){
				left = isBelongPiece[0];
				top = isBelongPiece[1];
				right = isBelongPiece[2];
				bottom = isBelongPiece[3];
			}
		}else{
			left = 0;
			top = 0;
			right = (int) (bitmap_size[0]*bitmap_size[2]);
			bottom = (int) (bitmap_size[1]*bitmap_size[2]);
		}
		// Example: offX -20 with the finger 15 pixels past the left bound becomes -5.
		if(_moveX<left){
			offX += left-_moveX;
		}
		if(_moveX>right){
			offX -= _moveX-right;
		}
		if(_moveY<top){
			offY += top-_moveY;
		}
		if(_moveY>bottom){
			offY -= _moveY-bottom;
		}
		// Adds the limited offset only for Matrix entries.
		if(!(list_matrix_OrRect.get(currentPos) instanceof Rect)){
			startX += offX;
			startY += offY;
			moveX += offX;
			moveY += offY;
		}
		int type = list_point.get(currentPos).type;
		path.reset();
		// Codes above 3 have no icon: ovals and rectangles become a plain box path; any other such
		// code leaves the path empty.
		if((type>3)||((type<0))){
			if(type==RECTANGLE||type == OVAL){
				rotation_degree = 0f;
				path.moveTo(startX, startY);
				path.lineTo(moveX, startY);
				path.lineTo(moveX, moveY);
				path.lineTo(startX, moveY);
				path.close();	
			}
		}else{
			// Icon types look up their bitmap by type code, so list_bitmap must cover it.
			Bitmap bitmap = list_bitmap.get(list_point.get(currentPos).type);				
			int bitmap_width = bitmap.getWidth();
			int bitmap_height = bitmap.getHeight();
			// Arrow quad rebuilt with the same angle and scale math as setPosition.
			if(type==ARROW){
				Log.e(tag, "path 已经new  修改时的type===>"+type+"currentPos"+currentPos);
				double standard_degree = Math
						.toDegrees(Math.atan2(bitmap_height, bitmap_width));
				double real_degree = Math.toDegrees(Math.atan2(moveY - startY,
						moveX - startX));
				rotation_degree = (float) (real_degree - standard_degree);

				double real_length = Math.sqrt((moveY - startY)
						* (moveY - startY) + (moveX - startX)
						* (moveX - startX));
				double standare_length = Math.sqrt(bitmap_width * bitmap_width
						+ bitmap_height * bitmap_height);
				float scale = (float) (real_length / standare_length);
				path.moveTo(startX, startY);
				path.lineTo(
						(float) (startX + bitmap_width
								* Math.cos(Math.toRadians(rotation_degree))
								* scale),
						(float) (startY + bitmap_width
								* Math.sin(Math.toRadians(rotation_degree))
								* scale));
				path.lineTo(moveX, moveY);
				path.lineTo(
						(float) (startX - bitmap_height
								* Math.sin(Math.toRadians(rotation_degree))
								* scale),
						(float) (startY + bitmap_height
								* Math.cos(Math.toRadians(rotation_degree))
								* scale));
				path.lineTo(startX, startY);
				path.close();			
			}else if((type==RIGHT)||(type ==WRONG)||(type==HALF_RIGHT)){
				// Tick-type height is recomputed from the width and the icon aspect, so the box
				// matches the drawn icon.
				rotation_degree = 0f;
				float real_width = Math.abs(moveX-startX);
				float scale = real_width/bitmap_width;
				// Example: a 60x40 icon and a width of 120 give scale 2 and a box height of 80
				// below startY.
				float real_y = bitmap_height*scale+startY;
				path.moveTo(startX, startY);
				path.lineTo(moveX, startY);
				path.lineTo(moveX, real_y);
				path.lineTo(startX, real_y);
				path.close();
			}
			
	}
			// The region is rebuilt from the new path and replaces the old one at currentPos.
			region = new Region();
			region.setPath(path, gloableRegion);
			list_region.set(currentPos, region);
			//重置点
			list_point.set(currentPos, 
					new ImpPoint(startX, startY, moveX, moveY, type, 
							rotation_degree,cutPieceId,list_point.get(currentPos).tag));
			//重新设置控制点
			List<Region> region_list = list_controller_region
					.get(currentPos);
			// The existing square objects are moved in place. Index i is read as the corners
			// top-left, top-right, bottom-right, bottom-left in that order.
			for (int i = 0; i < region_list.size(); i++) {
				Region region2 = region_list.get(i);
				// 对应为上左、上右、下右、下左。
				if (i == 0) {
					region2.set(startX - dp12_scale, startY - dp12_scale, startX
							+ dp12_scale, startY + dp12_scale);
				} else if (i == 1) {
					region2.set(moveX - dp12_scale, startY - dp12_scale, moveX
							+ dp12_scale, startY + dp12_scale);
				} else if (i == 2) {
					region2.set(moveX - dp12_scale, moveY - dp12_scale, moveX
							+ dp12_scale, moveY + dp12_scale);
				} else if (i == 3) {
					region2.set(startX - dp12_scale, moveY
							- dp12_scale, startX + dp12_scale, moveY + dp12_scale);
				} 
			}
			list_controller_region.set(currentPos, region_list);
	}
	//改变箭头的region（移动）
	public void changedArrowRegionMove(){
		// Commits an arrow move from impPoint, the endpoints left by the drag. It rebuilds the
		// region, the list_point entry and the start and end handle squares. Without impPoint only
		// the path is reset.
		if(currentPos!=(-1)){
			//计算起点、终点
			path.reset();
			// The points from impPoint already include the bound checks made during the drag.
			if(impPoint!=null){
				int startX = impPoint.startX;
				int startY = impPoint.startY;
				int moveX = impPoint.moveX;
				int moveY = impPoint.moveY;
				// The type of an arrow is 0, so this reads the arrow icon.
				Bitmap bitmap = list_bitmap.get(list_point.get(currentPos).type);
				int bitmap_width = bitmap.getWidth();				
				int bitmap_height = bitmap.getHeight();
				double standard_degree = Math
						.toDegrees(Math.atan2(bitmap_height, bitmap_width));
				double real_degree = Math.toDegrees(Math.atan2(moveY
						- startY, moveX - startX));
				rotation_degree = (float) (real_degree - standard_degree);
				double real_length = Math.sqrt((moveY - startY)
						* (moveY - startY) + (moveX - startX)
						* (moveX - startX));
				double standare_length = Math
						.sqrt(bitmap_width * bitmap_width + bitmap_height
								* bitmap_height);
				float scale = (float) (real_length / standare_length);
				path.moveTo(startX, startY);
				path.lineTo(
						(float) (startX + bitmap_width
								* Math.cos(Math.toRadians(rotation_degree))* scale),
						(float) (startY + bitmap_width
								* Math.sin(Math.toRadians(rotation_degree))* scale));
				path.lineTo(moveX, moveY);
				path.lineTo(
						(float) (startX - bitmap_height
								* Math.sin(Math.toRadians(rotation_degree))* scale),
						(float) (startY + bitmap_height
								* Math.cos(Math.toRadians(rotation_degree))* scale));
				path.lineTo(startX, startY);
				path.close();
				region = new Region();
				region.setPath(path, gloableRegion);
				list_region.set(currentPos, region);
				//重置点
				list_point.set(currentPos, 
						new ImpPoint(startX, startY, moveX, moveY, ARROW, 
								rotation_degree,cutPieceId,list_point.get(currentPos).tag));
				//重新设置控制点
				List<Region> region_list = list_controller_region
						.get(currentPos);
				// Arrow squares: index 0 is recentred on the start and index 1 on the end.
				for (int i = 0; i < region_list.size(); i++) {
					Region region2 = region_list.get(i);
					// 对应为起点、终点。
					if (i == 0) {
						region2.set(startX - dp12_scale, startY - dp12_scale, startX
								+ dp12_scale, startY + dp12_scale);
					}else if (i == 1){
						region2.set(moveX - dp12_scale, moveY - dp12_scale, moveX
								+ dp12_scale, moveY + dp12_scale);
					}
				}
				list_controller_region.set(currentPos, region_list);
			}			
		}
	}
	//修改图形类型controller对应的region
	public void changedRegionSize(){
		// Commits a handle or edge resize of a box mark from its stored rect, rebuilding the
		// region, the list_point entry with rotation 0, and a fresh set of four handle squares.
		path.reset();	
		// Arrows fall outside the condition below, so this method does nothing for them.
		int type = list_point.get(currentPos).type;
		if((type==RIGHT)||(type ==WRONG)||(type==HALF_RIGHT)||(type==OVAL)||
				(type == RECTANGLE)){
			//计算起点、终点
			Rect rect = (Rect)list_matrix_OrRect.get(currentPos);
			//左上 右上 右下 左下
			path.moveTo(rect.left, rect.top);
			path.lineTo(rect.right, rect.top);
			path.lineTo(rect.right, rect.bottom);
			path.lineTo(rect.left, rect.bottom);
			path.lineTo(rect.left, rect.top);
			path.close();
			region = new Region();
			region.setPath(path, gloableRegion);
			list_region.set(currentPos, region);
			//重置点
			list_point.set(currentPos, 
					new ImpPoint(rect.left, rect.top, rect.right, rect.bottom, 
							list_point.get(currentPos).type, 
							0,cutPieceId,list_point.get(currentPos).tag));
			//重新设置控制点
			list_controller_region.set(currentPos,controllerList(rect.left, rect.top, rect.right, rect.bottom,false,""));
		}
	}
	//新建时
	public void saveRegion(int startX,int startY,int moveX,int moveY){
		
		// Commits the mark previewed by setPosition. It stores the matrix or rect and appends a
		// region, a point entry and handle squares, so the new mark takes the next index in each
		// list.
		if(!isWork){
			int[] isBelongPiece = isBelongPiece();
			if(isBelongPiece!=null){
				left = isBelongPiece[0];
				top = isBelongPiece[1];
				right = isBelongPiece[2];
				bottom = isBelongPiece[3];
			}
		}else{
			left = 0;
			top = 0;
			right = (int) (bitmap_size[0]*bitmap_size[2]);
			bottom = (int) (bitmap_size[1]*bitmap_size[2]);
		}
		// The end point is clamped again here, so the stored points agree with the clamped
		// preview.
		if(moveX<left){
			moveX = left;
		}
		if(moveX>right){
			moveX = right;
		}
		if(moveY<top){
			moveY = top;
		}
		if(moveY>bottom){
			moveY = bottom;
		}
		// With no tool selected nothing is stored; the clamping above has no effect then.
		if((penMode ==NOTHING)||(path==null)){
			return;
		}
		// This stores the field objects themselves, so later previews must build new ones;
		// setPosition and the read methods do.
		if(penMode ==ARROW){		
			if(matrix!=null){
			list_matrix_OrRect.add(matrix);
			}
		}else if(penMode==OVAL||penMode==RECTANGLE||penMode==RIGHT||
				penMode==WRONG||penMode==HALF_RIGHT){
			if(rect!=null){
				list_matrix_OrRect.add(rect);
			}
		}
		// The oval and rectangle points are normalized to min and max corners, so startX/startY is
		// the top-left corner.
		if((penMode ==OVAL)||(penMode ==RECTANGLE)){
			region = new Region();
			region.setPath(path, gloableRegion);
			list_region.add(region);
			// These use the raw clamped drag points, while the stored rect came from setPosition.
			list_point.add(new ImpPoint(startX>moveX?moveX:startX, startY>moveY?moveY:startY, 
					moveX>startX?moveX:startX, moveY>startY?moveY:startY, penMode,
					0,cutPieceId));
			saveControllerRegion(startX, startY, moveX, moveY,false,"");
		}else if((penMode ==RIGHT)||(penMode ==WRONG)||(penMode ==HALF_RIGHT)){
			// Tick-type marks take their points from the aspect-fitted rect; if none was built,
			// nothing is appended.
			if(rect!=null){
				region = new Region();
				region.setPath(path, gloableRegion);
				list_region.add(region);
				list_point.add(new ImpPoint(rect.left,
						rect.top,
						rect.right,
						rect.bottom, penMode,
						0,cutPieceId));
				saveControllerRegion(rect.left, rect.top, rect.right, rect.bottom,false,"");
			}
		}else if((penMode ==ARROW)){
			// Arrow points keep their drag direction, because the start is the icon origin and the
			// rotation depends on it.
			region = new Region();
			region.setPath(path, gloableRegion);
			list_region.add(region);
			list_point.add(new ImpPoint(startX, startY, 
					moveX, moveY, penMode, 
					rotation_degree,cutPieceId));
			saveControllerRegion(startX, startY, moveX, moveY,false,"");
		}
		Log.e(tag, "save list_matrix_OrRect.size()===>"+list_matrix_OrRect.size());
		
	}
	//备作业保存使用
	public List<DragIconListInfo> save(){
		// Converts every mark to fractions of the whole image for work mode: dividing by the scale
		// gives image pixels, and dividing by the image size gives a 0-1 value. Example: width
		// 800, scale 1.5 and startX 600 give x=0.5; moveX 720 gives a width of 0.1.
		List<DragIconListInfo> saveList = new ArrayList<DragIconListInfo>();
		for(int i = 0;i<list_point.size();i++){
			DragIconListInfo saveInfo = new DragIconListInfo();
			ImpPoint impPoint = list_point.get(i);
			float left = 0;
			float top = 0;
			float bottom = 0;
			float right = 0;
			float rotate = 0f;
			// Box marks store their top-left corner plus width and height, all as fractions.
			if(impPoint.type != ARROW){
				left = impPoint.startX/bitmap_size[2]/bitmap_size[0];
				top = impPoint.startY/bitmap_size[2]/bitmap_size[1];
				right = (impPoint.moveX-impPoint.startX)/bitmap_size[2]/bitmap_size[0];
				bottom = (impPoint.moveY-impPoint.startY)/bitmap_size[2]/bitmap_size[1];
			}else{
				// Arrows store the unrotated icon size at the current scale, plus the rotation.
				// read() rebuilds the end point from these.
				float _mBitmap_width =  list_bitmap.get(0).getWidth();
				float _mBitmap_height = list_bitmap.get(0).getHeight();
				float _real_length = (float) Math.sqrt((impPoint.startX-impPoint.moveX)*(impPoint.startX-impPoint.moveX)+
						(impPoint.startY-impPoint.moveY)*(impPoint.startY-impPoint.moveY));
				float _standare_length = (float) Math.sqrt(_mBitmap_height*_mBitmap_height+_mBitmap_width*_mBitmap_width);
				float scale = _real_length/_standare_length;
				left = impPoint.startX/bitmap_size[2]/bitmap_size[0];
				top = impPoint.startY/bitmap_size[2]/bitmap_size[1];
				right = _mBitmap_width*scale/bitmap_size[2]/bitmap_size[0];
				bottom = _mBitmap_height*scale/bitmap_size[2]/bitmap_size[1];
			}
			// Type codes map to the string names that read and readExam switch on.
			switch (impPoint.type) {
			case ARROW:
				saveInfo.type = "arrow";
				rotate = impPoint.rotate;
				break;
			case RIGHT:
				saveInfo.type = "right";
				break;
			case WRONG:
				saveInfo.type = "error";				
				break;
			case HALF_RIGHT:
				saveInfo.type = "half-right";				
				break;
			case OVAL:
				saveInfo.type = "circle";	
				break;
			case RECTANGLE:
				saveInfo.type = "rectangle";
				break;
			default:
				break;
			}
			saveInfo.x = left;
			saveInfo.y = top;
			// A zero width or height is stored as 0.0001.
			saveInfo.width = right==0?0.0001f:right;
			saveInfo.height = bottom==0?0.0001f:bottom;
			saveInfo.rotate = rotate;
			saveInfo.cutPieceId = list_point.get(i).cutPieceId;
			saveList.add(saveInfo);
		}
		for(int i=0;i<saveList.size();i++){
			Log.e(tag, saveList.get(i).toString());
		}
		if(bitmap_size!=null){
			Log.e(tag, "bitamp_size:"+"("+bitmap_size[0]+","+bitmap_size[1]+","+bitmap_size[2]+")");
		}
		return saveList;
	}
	//考试保存使用
	public List<DragIconListInfo> saveExam(){
		// Converts marks to coordinates relative to their answer piece. Pieces are visited in list
		// order, and each mark is matched by cutPieceId; marks whose id matches no piece are not
		// written. The inverse is readExam.
		List<DragIconListInfo> saveList = new ArrayList<DragIconListInfo>();
		//累计方便高度
		int cut_top = dp12;
		// count is pieces plus one: the number of dp12 gaps in a vertical stack of pieces.
		int count = list_pieceBlock.size()+1;
		for(int i = 0 ;i<list_pieceBlock.size();i++){
			for(int j = 0;j<list_point.size();j++){
				// A mark can appear only once, because pieces are compared by id.
				if(list_pieceBlock.get(i).cutPieceId==list_point.get(j).cutPieceId){
					DragIconListInfo saveInfo = new DragIconListInfo();
					ImpPoint impPoint = list_point.get(j);
					float left = 0;
					float top = 0;
					float bottom = 0;
					float right = 0;
					float rotate = 0f;					
					if(impPoint.type != ARROW){
						// Example: canvas width 1000, dp12 30 and real_width 0.5 give a divisor of
						// 0.5*940=470, so startX 265 gives x=(265-30)/470=0.5. The piece's own
						// real_x is not subtracted; readExam adds back only dp12.
						left = (impPoint.startX-dp12)/(list_pieceBlock.get(i).real_width*(bitmap_size[0]*bitmap_size[2]-2*dp12));
						top = (impPoint.startY-cut_top)/(list_pieceBlock.get(i).real_height*(bitmap_size[1]*bitmap_size[2]-count*dp12));
						right = (impPoint.moveX-impPoint.startX)/(list_pieceBlock.get(i).real_width*(bitmap_size[0]*bitmap_size[2]-2*dp12));
						bottom = (impPoint.moveY-impPoint.startY)/(list_pieceBlock.get(i).real_height*(bitmap_size[1]*bitmap_size[2]-count*dp12));
					}else{
						float _mBitmap_width =  list_bitmap.get(0).getWidth();
						float _mBitmap_height = list_bitmap.get(0).getHeight();
						float _real_length = (float) Math.sqrt((impPoint.startX-impPoint.moveX)*(impPoint.startX-impPoint.moveX)+
								(impPoint.startY-impPoint.moveY)*(impPoint.startY-impPoint.moveY));
						float _standare_length = (float) Math.sqrt(_mBitmap_height*_mBitmap_height+_mBitmap_width*_mBitmap_width);
						float scale = _real_length/_standare_length;
						left = (impPoint.startX-dp12)/(list_pieceBlock.get(i).real_width*(bitmap_size[0]*bitmap_size[2]-2*dp12));
						top = (impPoint.startY-cut_top)/(list_pieceBlock.get(i).real_height*(bitmap_size[1]*bitmap_size[2]-count*dp12));
						right = _mBitmap_width*scale/(list_pieceBlock.get(i).real_width*(bitmap_size[0]*bitmap_size[2]-2*dp12));
						bottom = _mBitmap_height*scale/(list_pieceBlock.get(i).real_height*(bitmap_size[1]*bitmap_size[2]-count*dp12));
					}
					switch (impPoint.type) {
					case ARROW:
						saveInfo.type = "arrow";
						rotate = impPoint.rotate;
						break;
					case RIGHT:
						saveInfo.type = "right";
						break;
					case WRONG:
						saveInfo.type = "error";				
						break;
					case HALF_RIGHT:
						saveInfo.type = "half-right";				
						break;
					case OVAL:
						saveInfo.type = "circle";	
						break;
					case RECTANGLE:
						saveInfo.type = "rectangle";
						break;
					default:
						break;
					}
					saveInfo.x = left;
					saveInfo.y = top;
					saveInfo.width = right;
					saveInfo.height = bottom;
					saveInfo.rotate = rotate;
					saveInfo.cutPieceId = list_point.get(j).cutPieceId;
					saveList.add(saveInfo);
				}
			}
			//累计
			cut_top = (int) (list_pieceBlock.get(i).real_height*(bitmap_size[1]*bitmap_size[2]-count*dp12)+cut_top);
			// cut_top walks to the next piece's top: this piece's height share plus one gap.
			// Example: canvas height 1000, dp12 30, count 3 and real_height 0.5 give 30+455 then
			// +30=515.
			cut_top +=dp12;
		}
		for(int i=0;i<saveList.size();i++){
			Log.e(tag, saveList.get(i).toString());
		}
		if(bitmap_size!=null){
			Log.e(tag, "bitamp_size:"+"("+bitmap_size[0]+","+bitmap_size[1]+","+bitmap_size[2]+")");
		}
		return saveList;
		
	}
	//考试读取
	public void readExam(List<DragIconListInfo> saveList){
		//累计方便高度
		if(saveList!=null){
			// Rebuilds marks from piece-relative records, the inverse of saveExam. Each record
			// becomes a region, a matrix or rect, a point entry with a boundary tag, and handle
			// squares, appended at the next index. cut_top follows the same walk as in saveExam,
			// so both methods expect the same piece order.
			int cut_top = dp12;
			// count and cut_top must match saveExam for the inverse to give the same pixels.
			int count = list_pieceBlock.size()+1;
			for(int i = 0 ;i<list_pieceBlock.size();i++){
				for(int j = 0;j<saveList.size();j++){
					PieceBlock pieceBlock = list_pieceBlock.get(i);
					if(pieceBlock.cutPieceId==saveList.get(j).cutPieceId){
						// Example: x 0.5, real_width 0.5, width 1000 and dp12 30 give
						// 0.5*0.5*940+30=265, the saveExam input.
						float[] datas = translateData(saveList.get(j),pieceBlock,cut_top,count);
						int startX_save =(int) datas[0];
						int startY_save =(int) datas[1];
						int moveX_save =(int) datas[2];
						int moveY_save =(int) datas[3];
						switch (saveList.get(j).type) {
						case "arrow":
							// Arrow records hold the unrotated icon box and the rotation; the
							// matrix is rebuilt from the box's start point.
							float rotation_degree = datas[4];
							path.reset();
							// The field matrix is replaced, so the one stored in the list is
							// specific to this mark.
							matrix = new Matrix();
							Bitmap bitmap1 = list_bitmap.get(0);
							int bitmap_width1 = bitmap1.getWidth();
							int bitmap_height1 = bitmap1.getHeight();
							//此时的长度
							double real_length = Math.sqrt((moveY_save - startY_save)
									* (moveY_save - startY_save) + (moveX_save - startX_save)
									* (moveX_save - startX_save));
							//原图的长度
							double standare_length = Math.sqrt(bitmap_width1 * bitmap_width1
									+ bitmap_height1 * bitmap_height1);
							//缩放系数
							float scale1 = (float) (real_length / standare_length);
							//原图对角线的角度
							float standard_degree1 = (float) Math
									.toDegrees(Math.atan2(bitmap_height1, bitmap_width1));
							matrix.setTranslate(startX_save, startY_save);
							matrix.postScale(scale1, scale1, startX_save, startY_save);
							matrix.postRotate(rotation_degree, startX_save, startY_save);
							path.moveTo(startX_save, startY_save);
							path.lineTo(
									(float) (startX_save + bitmap_width1
											* Math.cos(Math.toRadians(rotation_degree))
											* scale1),
									(float) (startY_save + bitmap_width1
											* Math.sin(Math.toRadians(rotation_degree))
											* scale1));
							
							// The end point lies at the box's diagonal length along the icon's
							// diagonal angle plus the rotation. This is the same point setPosition
							// used as the move point. With rotation 0 it is the box's bottom-right
							// corner.
							float pointX3 = (float) (startX_save+Math.cos(Math.toRadians(standard_degree1+rotation_degree))*real_length);
							float pointY3 = (float) (startY_save+Math.sin(Math.toRadians(standard_degree1+rotation_degree))*real_length);	
							path.lineTo(pointX3,pointY3);
							path.lineTo(
									(float) (startX_save - bitmap_height1
											* Math.sin(Math.toRadians(rotation_degree))
											* scale1),
									(float) (startY_save + bitmap_height1
											* Math.cos(Math.toRadians(rotation_degree))
											* scale1));
							path.lineTo(startX_save, startY_save);
							path.close();	
							//设置region
							region = new Region();
							region.setPath(path, gloableRegion);
							list_region.add(region);
							//设置Object_rect
							list_matrix_OrRect.add(matrix);
							int cutPieceId = 0;
							// A record with piece id 0 is assigned to the first piece, which needs
							// list_pieceBlock to hold at least one piece.
							if(saveList.get(j).cutPieceId == 0){
								cutPieceId = list_pieceBlock.get(0).cutPieceId;
							}else{
								cutPieceId = saveList.get(j).cutPieceId;
							}
							ImpPoint impPoint = new ImpPoint(startX_save, startY_save, 
									(int)pointX3, (int)pointY3, ARROW, 
									rotation_degree ,cutPieceId);
							//判断是否越出切块
							addTag(startX_save, startY_save, (int)pointX3, (int)pointY3, impPoint,cutPieceId);
							//设置impoint	
							list_point.add(impPoint);
							// isRead with "arrow" makes controllerList build two squares whatever
							// currentPos holds.
							saveControllerRegion(startX_save, startY_save,
									(int)pointX3, (int)pointY3,true,"arrow");
							break;
						case "right"://对勾
						case "error":
						case "half-right"://半对
							Log.e(tag, "size=============<<<"+list_bitmap.size());
							// The type string picks the icon: right gives 1, error gives 2,
							// otherwise 3.
							Bitmap bitmap_r = list_bitmap.get(saveList.get(j).type.equals("right")
							?
									RIGHT:saveList.get(j).type.equals("error")?
											WRONG:HALF_RIGHT);
							int bitmap_width_r = bitmap_r.getWidth();
							int bitmap_height_r = bitmap_r.getHeight();
							rect = new Rect();
							path.reset();
								float real_width = Math.abs(moveX_save-startX_save);
								float real_height = Math.abs(moveY_save-startY_save);
								float _moveX_r,_moveY_r;
								// The stored box is cut to the icon's aspect. Example: a box of
								// 120x40 and a 60x40 icon take the height branch at scale 1,
								// giving a width of 60.
								if(real_height<=real_width){
								float scale = real_height/bitmap_height_r;
								if(startX_save>moveX_save){
									_moveX_r = startX_save-bitmap_width_r*scale;
								}else{
									_moveX_r = startX_save+bitmap_width_r*scale;
								}
								_moveY_r = moveY_save;
								}else{
									float scale = real_width/bitmap_width_r;
									if(startY_save>moveY_save){
										_moveY_r = startY_save-bitmap_height_r*scale;
									}else{
										_moveY_r = startY_save+bitmap_height_r*scale;
									}
									_moveX_r = moveX_save;
								}
							// The rect is normalized from the start and the fitted end, in
							// whichever direction the fit went.
							rect.set(startX_save>_moveX_r?(int)_moveX_r:startX_save, 
									startY_save>_moveY_r?(int)_moveY_r:startY_save, 
									startX_save<_moveX_r?(int)_moveX_r:startX_save, 
											startY_save<_moveY_r?(int)_moveY_r:startY_save);
							//左上 右上 右下 左下
							path.moveTo(startX_save>_moveX_r?_moveX_r:startX_save,startY_save>_moveY_r?_moveY_r:startY_save);
							path.lineTo(startX_save<_moveX_r?_moveX_r:startX_save,startY_save>_moveY_r?_moveY_r:startY_save);
							path.lineTo(startX_save<_moveX_r?_moveX_r:startX_save, startY_save<_moveY_r?_moveY_r:startY_save);
							path.lineTo(startX_save>_moveX_r?_moveX_r:startX_save, startY_save<_moveY_r?_moveY_r:startY_save);
							path.lineTo(startX_save>_moveX_r?_moveX_r:startX_save,startY_save>_moveY_r?_moveY_r:startY_save);
							path.close();	
							//重置region
							region = new Region();
							region.setPath(path, gloableRegion);
							list_region.add(region);
							//设置rect
							list_matrix_OrRect.add(rect);
							//设置impoint
							int cutPieceId2 = 0;
							if(saveList.get(j).cutPieceId == 0){
								cutPieceId2 = list_pieceBlock.get(0).cutPieceId;
							}else{
								cutPieceId2 = saveList.get(j).cutPieceId;
							}
							// The point entry keeps the saved, unfitted box, while the rect and
							// region use the fitted one.
							ImpPoint impPoint1 = new ImpPoint(startX_save>moveX_save?moveX_save:startX_save, 
									startY_save>moveY_save?moveY_save:startY_save, 
									moveX_save>startX_save?moveX_save:startX_save, 
											moveY_save>startY_save?moveY_save:startY_save,
											saveList.get(j).type.equals("right")
											?
											RIGHT:saveList.get(j).type.equals("error")?
													WRONG:HALF_RIGHT, 
											0, cutPieceId2);
							//判断是否越出切块
							addTag(startX_save
									>moveX_save?moveX_save:startX_save, 
									startY_save>moveY_save?moveY_save:startY_save, 
									moveX_save>startX_save?moveX_save:startX_save, 
											moveY_save>startY_save?moveY_save:startY_save,
													impPoint1,cutPieceId2);
							list_point.add(impPoint1);
							saveControllerRegion(startX_save, startY_save, moveX_save, moveY_save,true,"");
							break;
						case "circle":
						case "rectangle":
							// Ovals and rectangles use the saved box directly, with a normalized
							// rect.
							rect = new Rect();
							path.reset();
							rect.set(startX_save>moveX_save?moveX_save:startX_save, 
									startY_save>moveY_save?moveY_save:startY_save, 
									startX_save<moveX_save?moveX_save:startX_save, 
											startY_save<moveY_save?moveY_save:startY_save);
							// The path follows the raw saved corners; saved width and height are
							// positive in practice, so start is the top-left corner.
							path.moveTo(startX_save,startY_save);
							path.lineTo(moveX_save,startY_save);
							path.lineTo(moveX_save, moveY_save);
							path.lineTo(startX_save, moveY_save);
							path.lineTo(startX_save,startY_save);
							path.close();	
							//重置region
							region = new Region();
							region.setPath(path, gloableRegion);
							list_region.add(region);
							//设置rect
							list_matrix_OrRect.add(rect);
							//设置impoint
							int cutPieceId1 = 0;
							if(saveList.get(j).cutPieceId == 0){
								cutPieceId1 = list_pieceBlock.get(0).cutPieceId;
							}else{
								cutPieceId1 = saveList.get(j).cutPieceId;
							}
							ImpPoint impPoint2 = new ImpPoint(startX_save>moveX_save?moveX_save:startX_save, 
									startY_save>moveY_save?moveY_save:startY_save, 
									moveX_save>startX_save?moveX_save:startX_save, 
											moveY_save>startY_save?moveY_save:startY_save,
													saveList.get(j).type.equals("circle")
													?
													OVAL:RECTANGLE, 
											0, cutPieceId1);
							//判断是否越出切块
							addTag(startX_save
									>moveX_save?moveX_save:startX_save, 
									startY_save>moveY_save?moveY_save:startY_save, 
									moveX_save>startX_save?moveX_save:startX_save, 
											moveY_save>startY_save?moveY_save:startY_save,
													impPoint2,cutPieceId1);
							list_point.add(impPoint2);
							saveControllerRegion(startX_save, startY_save, moveX_save, moveY_save,true,"");
							break;
						default:
							break;
						}
					}
				}
				//被切块的小切块高度累计
				cut_top = (int) (list_pieceBlock.get(i).real_height*(bitmap_size[1]*bitmap_size[2]-count*dp12)+cut_top);
				cut_top +=dp12;
			}
		}
	}
	//按整张图读取（不区分切块）
	public void read(List<DragIconListInfo> saveList){
		// Same rebuild as readExam but with whole-image fractions. Records are taken in list
		// order, with no piece matching.
		if(saveList!=null){
			Log.e(tag, saveList.toString());
			for(int i = 0;i<saveList.size();i++){
				// Example: x 0.5 with width 800 and scale 1.5 gives 600.
				float[] datas = translateData(saveList.get(i));
				int startX_save =(int) datas[0];
				int startY_save =(int) datas[1];
				int moveX_save =(int) datas[2];
				int moveY_save =(int) datas[3];
				switch (saveList.get(i).type) {
				case "arrow":
					float rotation_degree = datas[4];
					path.reset();
					matrix = new Matrix();
					Bitmap bitmap1 = list_bitmap.get(0);
					int bitmap_width1 = bitmap1.getWidth();
					int bitmap_height1 = bitmap1.getHeight();
					//此时的长度
					double real_length = Math.sqrt((moveY_save - startY_save)
							* (moveY_save - startY_save) + (moveX_save - startX_save)
							* (moveX_save - startX_save));
					//原图的长度
					double standare_length = Math.sqrt(bitmap_width1 * bitmap_width1
							+ bitmap_height1 * bitmap_height1);
					//缩放系数
					float scale1 = (float) (real_length / standare_length);
					//原图对角线的角度
					float standard_degree1 = (float) Math
							.toDegrees(Math.atan2(bitmap_height1, bitmap_width1));
					matrix.setTranslate(startX_save, startY_save);
					matrix.postScale(scale1, scale1, startX_save, startY_save);
					matrix.postRotate(rotation_degree, startX_save, startY_save);
					path.moveTo(startX_save, startY_save);
					path.lineTo(
							(float) (startX_save + bitmap_width1
									* Math.cos(Math.toRadians(rotation_degree))
									* scale1),
							(float) (startY_save + bitmap_width1
									* Math.sin(Math.toRadians(rotation_degree))
									* scale1));
					
					// The end point is rebuilt along the rotated icon diagonal, as in readExam.
					float pointX3 = (float) (startX_save+Math.cos(Math.toRadians(standard_degree1+rotation_degree))*real_length);
					float pointY3 = (float) (startY_save+Math.sin(Math.toRadians(standard_degree1+rotation_degree))*real_length);	
					path.lineTo(pointX3,pointY3);
					path.lineTo(
							(float) (startX_save - bitmap_height1
									* Math.sin(Math.toRadians(rotation_degree))
									* scale1),
							(float) (startY_save + bitmap_height1
									* Math.cos(Math.toRadians(rotation_degree))
									* scale1));
					path.lineTo(startX_save, startY_save);
					path.close();	
					//设置region
					region = new Region();
					region.setPath(path, gloableRegion);
					list_region.add(region);
					//设置Object_rect
					list_matrix_OrRect.add(matrix);
					int cutPieceId = 0;
					// As in readExam, a saved id of 0 is replaced by the first piece's id, so
					// list_pieceBlock needs an entry even here.
					if(saveList.get(i).cutPieceId == 0){
						cutPieceId = list_pieceBlock.get(0).cutPieceId;
					}else{
						cutPieceId = saveList.get(i).cutPieceId;
					}
					ImpPoint impPoint = new ImpPoint(startX_save, startY_save, 
							(int)pointX3, (int)pointY3, ARROW, 
							rotation_degree ,cutPieceId);
					//判断是否越出切块
					addTag(startX_save, startY_save, (int)pointX3, (int)pointY3, impPoint,cutPieceId);
					//设置impoint	
					list_point.add(impPoint);
					saveControllerRegion(startX_save, startY_save,
							(int)pointX3, (int)pointY3,true,"arrow");
					break;
				case "right"://对勾
				case "error":
				case "half-right"://半对
					Log.e(tag, "size=============<<<"+list_bitmap.size());
					Bitmap bitmap_r = list_bitmap.get(saveList.get(i).type.equals("right")
					?
							RIGHT:saveList.get(i).type.equals("error")?
									WRONG:HALF_RIGHT);
					int bitmap_width_r = bitmap_r.getWidth();
					int bitmap_height_r = bitmap_r.getHeight();
					rect = new Rect();
					path.reset();
						float real_width = Math.abs(moveX_save-startX_save);
						float real_height = Math.abs(moveY_save-startY_save);
						float _moveX_r,_moveY_r;
						// Same aspect fit of the saved box to the icon as readExam.
						if(real_height<=real_width){
						float scale = real_height/bitmap_height_r;
						if(startX_save>moveX_save){
							_moveX_r = startX_save-bitmap_width_r*scale;
						}else{
							_moveX_r = startX_save+bitmap_width_r*scale;
						}
						_moveY_r = moveY_save;
						}else{
							float scale = real_width/bitmap_width_r;
							if(startY_save>moveY_save){
								_moveY_r = startY_save-bitmap_height_r*scale;
							}else{
								_moveY_r = startY_save+bitmap_height_r*scale;
							}
							_moveX_r = moveX_save;
						}
					rect.set(startX_save>_moveX_r?(int)_moveX_r:startX_save, 
							startY_save>_moveY_r?(int)_moveY_r:startY_save, 
							startX_save<_moveX_r?(int)_moveX_r:startX_save, 
									startY_save<_moveY_r?(int)_moveY_r:startY_save);
					//左上 右上 右下 左下
					path.moveTo(startX_save>_moveX_r?_moveX_r:startX_save,startY_save>_moveY_r?_moveY_r:startY_save);
					path.lineTo(startX_save<_moveX_r?_moveX_r:startX_save,startY_save>_moveY_r?_moveY_r:startY_save);
					path.lineTo(startX_save<_moveX_r?_moveX_r:startX_save, startY_save<_moveY_r?_moveY_r:startY_save);
					path.lineTo(startX_save>_moveX_r?_moveX_r:startX_save, startY_save<_moveY_r?_moveY_r:startY_save);
					path.lineTo(startX_save>_moveX_r?_moveX_r:startX_save,startY_save>_moveY_r?_moveY_r:startY_save);
					path.close();	
					//重置region
					region = new Region();
					region.setPath(path, gloableRegion);
					list_region.add(region);
					//设置rect
					list_matrix_OrRect.add(rect);
					//设置impoint
					int cutPieceId2 = 0;
					if(saveList.get(i).cutPieceId == 0){
						cutPieceId2 = list_pieceBlock.get(0).cutPieceId;
					}else{
						cutPieceId2 = saveList.get(i).cutPieceId;
					}
					ImpPoint impPoint1 = new ImpPoint(startX_save>moveX_save?moveX_save:startX_save, 
							startY_save>moveY_save?moveY_save:startY_save, 
							moveX_save>startX_save?moveX_save:startX_save, 
									moveY_save>startY_save?moveY_save:startY_save,
									saveList.get(i).type.equals("right")
									?
									RIGHT:saveList.get(i).type.equals("error")?
											WRONG:HALF_RIGHT, 
									0, cutPieceId2);
					//判断是否越出切块
					addTag(startX_save
							>moveX_save?moveX_save:startX_save, 
							startY_save>moveY_save?moveY_save:startY_save, 
							moveX_save>startX_save?moveX_save:startX_save, 
									moveY_save>startY_save?moveY_save:startY_save,
											impPoint1,cutPieceId2);
					// addTag has already run for this entry, so its tag governs later moves.
					list_point.add(impPoint1);
					saveControllerRegion(startX_save, startY_save, moveX_save, moveY_save,true,"");
					break;
				case "circle":
				case "rectangle":
					rect = new Rect();
					path.reset();
					rect.set(startX_save>moveX_save?moveX_save:startX_save, 
							startY_save>moveY_save?moveY_save:startY_save, 
							startX_save<moveX_save?moveX_save:startX_save, 
									startY_save<moveY_save?moveY_save:startY_save);
					path.moveTo(startX_save,startY_save);
					path.lineTo(moveX_save,startY_save);
					path.lineTo(moveX_save, moveY_save);
					path.lineTo(startX_save, moveY_save);
					path.lineTo(startX_save,startY_save);
					path.close();	
					//重置region
					region = new Region();
					region.setPath(path, gloableRegion);
					list_region.add(region);
					//设置rect
					list_matrix_OrRect.add(rect);
					//设置impoint
					int cutPieceId1 = 0;
					if(saveList.get(i).cutPieceId == 0){
						cutPieceId1 = list_pieceBlock.get(0).cutPieceId;
					}else{
						cutPieceId1 = saveList.get(i).cutPieceId;
					}
					ImpPoint impPoint2 = new ImpPoint(startX_save>moveX_save?moveX_save:startX_save, 
							startY_save>moveY_save?moveY_save:startY_save, 
							moveX_save>startX_save?moveX_save:startX_save, 
									moveY_save>startY_save?moveY_save:startY_save,
											saveList.get(i).type.equals("circle")
											?
											OVAL:RECTANGLE, 
									0, cutPieceId1);					
					//判断是否越出切块
					addTag(startX_save
							>moveX_save?moveX_save:startX_save, 
							startY_save>moveY_save?moveY_save:startY_save, 
							moveX_save>startX_save?moveX_save:startX_save, 
									moveY_save>startY_save?moveY_save:startY_save,
											impPoint2,cutPieceId1);
					list_point.add(impPoint2);
					saveControllerRegion(startX_save, startY_save, moveX_save, moveY_save,true,"");
					break;
				default:
					break;
				}
			}
		}
	}
	/**
	 * Marks a loaded mark whose box leaves its piece, so that moves can bring it back inside. It
	 * tests the sides in the order top, bottom, left, right, and the first failed side sets the
	 * tag. If no side fails, or in work mode, or with no matching piece, the tag is left
	 * unchanged.
	 */
	private void addTag(int startX_save,int startY_save,int moveX_save,int moveY_save,
			ImpPoint impPoint,int cutPieceId){
		if(isWork){
			
		}else{
			// Every piece is assumed to share the first one's layout flag.
			if(!UtilsMethods.IsNull(list_pieceBlock)){
				boolean isOneToOne = list_pieceBlock.get(0).isOneToOne;
				// Stacked layout: the pieces share the height after count gaps of dp12, and piece
				// i is shifted down by i+1 gaps.
				if(isOneToOne){
					int count = list_pieceBlock.size()+1;
					for(int i = 0;i<list_pieceBlock.size();i++){
						PieceBlock pieceBlock = list_pieceBlock.get(i);
						if(pieceBlock.cutPieceId == cutPieceId){
							Log.e(tag, pieceBlock.toString());
							// Example: width 1000, dp12 30, real_x 0.2 and real_width 0.5 give
							// left 0.2*940+30=218 and right 0.7*940+30=688.
							int left = (int) (pieceBlock.real_x*(bitmap_size[0]*bitmap_size[2]-2*dp12)+dp12);
							int top = (int) (pieceBlock.real_y*(bitmap_size[1]*bitmap_size[2]-dp12*count)
									+dp12*(i+1));
							int right = (int) ((pieceBlock.real_x+pieceBlock.real_width)*(bitmap_size[0]*bitmap_size[2]-2*dp12)+dp12);
							int bottom = (int) ((pieceBlock.real_y+pieceBlock.real_height)*(bitmap_size[1]*bitmap_size[2]-dp12*count)
									+dp12*(i+1));
							//需要对区域进行判断（外侧还是内侧）
							if((startY_save<top)||(moveY_save<top)){
								// In the stacked layout both points are tested against each side.
								impPoint.tag = ImpPoint.NO_TOP;//no_Top
								Log.e("arrow===","NO_TOP");
								return;
							}else if((moveY_save>bottom)||(startY_save>bottom)){
								impPoint.tag = ImpPoint.NO_BOTTOM;//no_bottom
								Log.e("arrow===","NO_BOTTOM");
								return;
							}else if((startX_save<left)||(moveX_save<left)){
								impPoint.tag = ImpPoint.NO_LEFT;
								return;
							}else if((moveX_save>right)||(startX_save>right)){
								impPoint.tag = ImpPoint.NO_RIGHT;
								return;
							}else{
								return;
							}
						}
					}
				}else{
					// Other layout: a single dp12 margin all round, with both axes scaled to size
					// minus 2*dp12.
					for(int i = 0;i<list_pieceBlock.size();i++){
						PieceBlock pieceBlock = list_pieceBlock.get(i);
						if(pieceBlock.cutPieceId == cutPieceId){
							int left = (int) (pieceBlock.real_x*(bitmap_size[0]*bitmap_size[2]-2*dp12)+dp12);
							int top = (int) (pieceBlock.real_y*(bitmap_size[1]*bitmap_size[2]-2*dp12)+dp12);
							int right = (int) ((pieceBlock.real_x+pieceBlock.real_width)*(bitmap_size[0]*bitmap_size[2]-2*dp12)+dp12);
							int bottom = (int) ((pieceBlock.real_y+pieceBlock.real_height)*(bitmap_size[1]*bitmap_size[2]-2*dp12)+dp12);
							//需要对区域进行判断（外侧还是内侧）
							if(startY_save<top){
								impPoint.tag = ImpPoint.NO_TOP;//no_Top
								Log.e("arrow===","NO_TOP");
								return;
							}else if(moveY_save>bottom){
								impPoint.tag = ImpPoint.NO_BOTTOM;//no_bottom
								Log.e("arrow===","NO_BOTTOM");
								return;
							}else if(startX_save<left){
								impPoint.tag = ImpPoint.NO_LEFT;
								return;
							}else if(moveX_save>right){
								impPoint.tag = ImpPoint.NO_RIGHT;
								return;
							}else{
								return;
							}
						}
					}
				}
			}
		}
	}
	//把切块内的相对比例换算成画布坐标
	private float[] translateData(DragIconListInfo saveInfo,PieceBlock pieceBlock,int cut_top,int count){
		// Turns a piece-relative record into canvas coordinates: left, top, right, bottom and
		// rotation. The piece layout uses the stacked formula with cut_top as the piece's top. In
		// work mode the piece is ignored and whole-image fractions are used.
		float left = saveInfo.x;
		float top = saveInfo.y;
		float width = saveInfo.width;
		float height = saveInfo.height;
		float rotate = saveInfo.rotate;
		float _left;
		float _top;
		float _right;
		float _bottom;
		// Work mode: fraction times image size times scale.
		if(isWork){
			_left = bitmap_size[0]*left*bitmap_size[2];
			_top = bitmap_size[1]*top*bitmap_size[2];
			_right = (left+width)*bitmap_size[0]*bitmap_size[2];
			_bottom = (top+height)*bitmap_size[1]*bitmap_size[2];
		}else{
			// Example: y 0.4, real_height 0.5, height 1000, count 3, dp12 30 and cut_top 30 give
			// 0.5*0.4*910+30=212.
			_left = pieceBlock.real_width*left*(bitmap_size[0]*bitmap_size[2]-dp12*2)+dp12;
			_top = pieceBlock.real_height*top*(bitmap_size[1]*bitmap_size[2]-dp12*count)+cut_top;
			_right = (left+width)*pieceBlock.real_width*(bitmap_size[0]*bitmap_size[2]-dp12*2)+dp12;
			_bottom = (top+height)*pieceBlock.real_height*(bitmap_size[1]*bitmap_size[2]-dp12*count)
					+cut_top;
		}
		return new float[]{
				_left,_top,_right,_bottom,rotate
		};
	}
	//把整张图的相对比例换算成画布坐标
	private float[] translateData(DragIconListInfo saveInfo){
		// Whole-image version: each fraction is multiplied by the image size and the scale; it is
		// the inverse of save().
		float left = saveInfo.x;
		float top = saveInfo.y;
		float width = saveInfo.width;
		float height = saveInfo.height;
		float rotate = saveInfo.rotate;
		// Example: x 0.5, width 800 and scale 1.5 give 600.
		float _left = bitmap_size[0]*left*bitmap_size[2];
		float _top = bitmap_size[1]*top*bitmap_size[2];
		float _right = (left+width)*bitmap_size[0]*bitmap_size[2];
		float _bottom = (top+height)*bitmap_size[1]*bitmap_size[2];
		return new float[]{
				_left,_top,_right,_bottom,rotate
		};
	}
	//记录当前正在编辑的图形的点
	public void setTempControllerPoint(int startX,int startY,int moveX,int moveY){
		// Records the editing geometry in impPoint. The type comes from the selected mark, or from
		// the pen mode when nothing is selected. Any other type leaves impPoint as it was.
		int type = penMode;
		if(currentPos != -1){
			type = list_point.get(currentPos).type;
		}
		// Boxes are normalized to min and max corners, so the handle dots land on the real
		// corners.
		if((type==OVAL)||(type==RECTANGLE)){
			impPoint = new ImpPoint(startX>moveX?moveX:startX, startY>moveY?moveY:startY, 
					moveX>startX?moveX:startX, moveY>startY?moveY:startY, type,
					0,cutPieceId);
		}else if((type==RIGHT)||(type ==WRONG)||(type==HALF_RIGHT)){
			impPoint = new ImpPoint(startX, startY, moveX, moveY, type, 0, cutPieceId);
		}else if(type==ARROW){
			// Arrows keep their direction and take the rotation from the last arrow calculation.
			impPoint = new ImpPoint(startX, startY, moveX, moveY, type, rotation_degree, cutPieceId);
		}
	}
	//初始化图形的控制点区域
	private List<Region> controllerList(int startX,int startY,int moveX,int moveY,boolean isRead,String readType){
		// Builds the handle squares for a box or arrow. The type comes from the selected mark, the
		// pen mode, or readType when isRead is set; any readType except "arrow" counts as a box.
		List<Region> region_controller = new ArrayList<Region>();
		int type = penMode;
		if((currentPos != -1)&&(!isRead)){
			type = list_point.get(currentPos).type;
		}
		// While reading, the stored type cannot be used because the entry is not in list_point
		// yet.
		if(isRead){
			switch (readType) {
			case "arrow":
				type = ARROW;
				break;
			default:
				type = 100;
				break;
			}
		}
		if(type != ARROW){
			// Whatever the drag direction, the squares come out as top-left, top-right,
			// bottom-right, bottom-left, matching the CONTROLLER_* codes. Example: start (200,50)
			// and end (100,150) give (100,50), (200,50), (200,150), (100,150).
			if (startY <= moveY) {
				if (startX <= moveX) {
					region_controller.add(controllerRegion(startX, startY));
					region_controller.add(controllerRegion(moveX, startY));
					region_controller.add(controllerRegion(moveX, moveY));
					region_controller.add(controllerRegion(startX, moveY));
				} else {
					region_controller.add(controllerRegion(moveX, startY));
					region_controller.add(controllerRegion(startX, startY));
					region_controller.add(controllerRegion(startX, moveY));
					region_controller.add(controllerRegion(moveX, moveY));
				}
			} else {
				if (startX <= moveX) {
					region_controller.add(controllerRegion(startX, moveY));
					region_controller.add(controllerRegion(moveX, moveY));
					region_controller.add(controllerRegion(moveX, startY));
					region_controller.add(controllerRegion(startX, startY));
				} else {
					region_controller.add(controllerRegion(moveX, moveY));
					region_controller.add(controllerRegion(startX, moveY));
					region_controller.add(controllerRegion(startX, startY));
					region_controller.add(controllerRegion(moveX, startY));
				}
			}
		}else{
			// Arrows get two squares: start (index 0) and end (index 1).
			if(type == ARROW){
				region_controller.add(controllerRegion(startX, startY));
				region_controller.add(controllerRegion(moveX, moveY));
			}
		}
		return region_controller;
	}
	private Region controllerRegion(int centerX,int centerY){
		// Square of side 2*dp12_scale centred on the point; it uses dp12_scale at the time it is
		// built.
		Region region = new Region();
		region.set(centerX - dp12_scale, centerY - dp12_scale, centerX + dp12_scale, centerY + dp12_scale);
		return region;
	}
	//添加控制点区域
	public void saveControllerRegion(int startX,int startY,int moveX,int moveY,boolean isRead,String readType) {
		// Appends to list_controller_region, so it must be called once per appended mark to keep
		// indexes aligned.
		list_controller_region.add(controllerList(startX, startY, moveX, moveY,isRead,readType));
	}
	//绘制控制点
	public void drawControllerPoint(Canvas canvas){
		// Draws when a mark is selected, or once when isUp is set with no selection; isUp is
		// cleared here.
		if((currentPos!=-1)||((currentPos==-1)&&(isUp))){
			isUp = false;
			if((impPoint!=null)){
				int type = impPoint.type;
				Log.e(tag, "currentPos===>"+currentPos+"type==>"+type);
				if((type==OVAL)||(type ==RECTANGLE)){
					canvas.drawCircle(impPoint.startX, impPoint.startY, dp4, controllerPaint);
					canvas.drawCircle(impPoint.startX, impPoint.moveY, dp4, controllerPaint);
					canvas.drawCircle(impPoint.moveX, impPoint.moveY, dp4, controllerPaint);
					canvas.drawCircle(impPoint.moveX, impPoint.startY, dp4, controllerPaint);
				}else if((type==RIGHT)||(type ==WRONG)||(type==HALF_RIGHT)){
					// Tick-type dots sit on the aspect-fitted box rather than on the stored raw
					// box.
					int[] scaleSize = getScaleSize(impPoint.startX, impPoint.startY, impPoint.moveX, impPoint.moveY);
					canvas.drawCircle(scaleSize[0], scaleSize[1], dp4, controllerPaint);
					canvas.drawCircle(scaleSize[2], scaleSize[1], dp4, controllerPaint);
					canvas.drawCircle(scaleSize[2], scaleSize[3], dp4, controllerPaint);
					canvas.drawCircle(scaleSize[0], scaleSize[3], dp4, controllerPaint);
				}else if(type  == ARROW){
					canvas.drawCircle(impPoint.startX, impPoint.startY, dp4, controllerPaint);
					canvas.drawCircle(impPoint.moveX, impPoint.moveY, dp4, controllerPaint);
					// For an arrow the two end dots are joined by a line along its diagonal.
					canvas.drawLine(impPoint.startX, impPoint.startY, 
								impPoint.moveX, impPoint.moveY,mPaint);
				}
			}else if((currentPos!=-1)&&isArrow ){
				// Fallback when impPoint is cleared but an arrow is still selected: draw from its
				// committed points.
				int type = list_point.get(currentPos).type;
					if(type  == ARROW){
						canvas.drawCircle(list_point.get(currentPos).startX, list_point.get(currentPos).startY, dp4, controllerPaint);
						canvas.drawCircle(list_point.get(currentPos).moveX, list_point.get(currentPos).moveY, dp4, controllerPaint);
						canvas.drawLine(list_point.get(currentPos).startX, list_point.get(currentPos).startY, 
								list_point.get(currentPos).moveX, list_point.get(currentPos).moveY,mPaint);
					}
				}
		}
		
	}
	//绘制bitmap
	public void drawBitmap(Canvas canvas){
		// Draws the live preview or the selected mark. For a selected arrow it draws the icon
		// through the field matrix; for a selected box mark it draws the outline path. With
		// nothing selected it draws the preview for the pen mode.
		if(path==null){
			return;
		}else if(currentPos !=-1){
			//匹配此时正在几号点上
			int type = list_point.get(currentPos).type;
			Log.e(tag, "draw==>pos="+currentPos+"当前的！！！"+type);
			// A selected arrow is drawn through the field matrix, which is null unless a preview
			// or read set it.
			if(type==ARROW){				
				if(matrix!=null){
				canvas.drawBitmap(list_bitmap.get(list_point.get(currentPos).type), matrix,null);
				}			
			}else if((type==RIGHT)||(type ==WRONG)||(type==HALF_RIGHT)){
				//绘制对号，半对，错号
				canvas.drawPath(path, mPaint);
			}else if((type==OVAL)||(type ==RECTANGLE)){
				//绘制椭圆、矩形的类型的图形
				if(cpath!=null){
					cpath.reset();
				cpath.draw(canvas);
				}
				canvas.drawPath(path, mPaint);
			}
		}else{
			// With no selection the preview follows the pen mode.
			int type = penMode;
			if(type == ARROW){
				if((matrix!=null)&&(mBitmap!=null)){
				canvas.drawBitmap(mBitmap, matrix, null);
				}
			}else if((type==RIGHT)||(type ==WRONG)||(type==HALF_RIGHT)){
				// The outline is drawn only once the finger is up; the icon is stretched into
				// rect.
				if(isUp){
					canvas.drawPath(path, mPaint);
				}
				if((rect!=null)&&(mBitmap!=null)){
					canvas.drawBitmap(mBitmap, null,rect, null);
				}
				
			}else if((type==OVAL)||(type ==RECTANGLE)){
				// Ovals and rectangles are drawn through CPath from rect, after a reset so only
				// the current shape is drawn.
				if(cpath!=null){
					cpath.reset();
				if(type == RECTANGLE){
					if(rect!=null){
						cpath.addRect(rect.left,rect.top, rect.right,rect.bottom);
					}
				}else{
					if(rect!=null){
						cpath.addOval(rect.left,rect.top, rect.right,rect.bottom); 
					}
				}
				cpath.draw(canvas);
				}
				if(isUp){
					canvas.drawPath(path, mPaint);
				}
				
			}
		}
		
	}
	//绘制切块PieceBlock
	public void testDrawPieceBlock(Canvas canvas,List<PieceBlock> list_pieceBlock){
		// Draws each piece's bounds in blue with a 5-pixel stroke, using the same layout formulas
		// as isBelongPiece and addTag.
		Log.e(tag, "draw切块="+list_pieceBlock.size());
		Paint mPaint = new Paint();
		mPaint.setStrokeWidth(5);
		mPaint.setStyle(Style.STROKE);
		mPaint.setColor(Color.BLUE);
		mPaint.setAntiAlias(true);
		
		//判断是一对一还是其他，再绘制
		if(!UtilsMethods.IsNull(list_pieceBlock)){
			// The layout flag is read from the first piece only.
			boolean isOneToOne = list_pieceBlock.get(0).isOneToOne;
			if(isOneToOne){
				int count = list_pieceBlock.size()+1;
				for(int i = 0;i<list_pieceBlock.size();i++){
					PieceBlock pieceBlock = list_pieceBlock.get(i);
					Log.e(tag, pieceBlock.toString());
					// Stacked layout: piece i is shifted down by i+1 gaps of dp12.
					float left = (float) (pieceBlock.real_x*(bitmap_size[0]*bitmap_size[2]-2*dp12)+dp12);
					float top = (float) (pieceBlock.real_y*(bitmap_size[1]*bitmap_size[2]-dp12*count)
							+dp12*(i+1));
					float right = (float) ((pieceBlock.real_x+pieceBlock.real_width)*(bitmap_size[0]*bitmap_size[2]-2*dp12)+dp12);
					float bottom = (float) ((pieceBlock.real_y+pieceBlock.real_height)*(bitmap_size[1]*bitmap_size[2]-dp12*count)
							+dp12*(i+1));
					Log.e(tag, "leftdd="+left+",top="+top+",right="+right+",bottom="+bottom);
					canvas.drawRect(left,top,
							right,bottom, mPaint);
			}
			}else{
				// Other layout: a single dp12 margin on every side.
				for(int i = 0;i<list_pieceBlock.size();i++){
					PieceBlock pieceBlock = list_pieceBlock.get(i);
					float left = (float) (pieceBlock.real_x*(bitmap_size[0]*bitmap_size[2]-2*dp12)+dp12);
					float top = (float) (pieceBlock.real_y*(bitmap_size[1]*bitmap_size[2]-2*dp12)+dp12);
					float right = (float) ((pieceBlock.real_x+pieceBlock.real_width)*(bitmap_size[0]*bitmap_size[2]-2*dp12)+dp12);
					float bottom = (float) ((pieceBlock.real_y+pieceBlock.real_height)*(bitmap_size[1]*bitmap_size[2]-2*dp12)+dp12);
					canvas.drawRect(left,top,
							right,bottom, mPaint);
				}
			}
		}
	}
	//绘制历史标注
	public void drawHistoryBitmap(Canvas canvas,int position){
		// Draws one stored mark at the given index: the arrow icon through its matrix, a box icon
		// stretched into its rect, or an oval or rectangle through CPath. The index must be valid
		// in both list_matrix_OrRect and list_point.
		if(list_matrix_OrRect.get(position) instanceof Matrix){
			Matrix matrix1= (Matrix)list_matrix_OrRect.get(position);
			canvas.drawBitmap(list_bitmap.get(0), matrix1, null);
		}else if(list_matrix_OrRect.get(position) instanceof Rect){
			int _type = list_point.get(position).type;
			Rect _rect = (Rect)list_matrix_OrRect.get(position);
			// Codes outside 0 to 3 have no icon; every such code except RECTANGLE is drawn as an
			// oval.
			if((_type>3)||((_type<0))){
				cpath.reset();
				if(_type == RECTANGLE){
					cpath.addRect(_rect.left, _rect.top, _rect.right, _rect.bottom);
				}else{
					cpath.addOval(_rect.left, _rect.top, _rect.right, _rect.bottom);
				}
				cpath.draw(canvas);
			}else{
				canvas.drawBitmap(list_bitmap.get(_type), null,_rect, null);
				}
				
		}
	}
	
	/**
	 * Returns the selected mark's rect as left, top, right, bottom, or all zeros when its entry is
	 * a Matrix.
	 */
	public int[] getList_Rect(){
		int left = 0;
		int right = 0;
		int top = 0;
		int bottom = 0;
		// Each value is read from the stored Rect, which the resize handlers change in place.
		if(list_matrix_OrRect.get(currentPos) instanceof Rect){
			int _left = ((Rect)list_matrix_OrRect.get(currentPos)).left;
			left = _left;
			int _right = ((Rect)list_matrix_OrRect.get(currentPos)).right;
			right = _right;
			int _top = ((Rect)list_matrix_OrRect.get(currentPos)).top;
			top = _top;
			int _bottom = ((Rect)list_matrix_OrRect.get(currentPos)).bottom;
			bottom = _bottom;
		}
		return new int[]{left,top,right,bottom};
	}
	/**
	 * 修改xy坐标的大小
	 * */
	public void changedTwoSide(int startX,int startY,int moveX,int moveY,int left,int top,int right,int bottom){
		// Applies a corner-handle drag to the selected mark. left, top, right and bottom are its
		// box when the drag began, and startX/startY is the touch-down point. Boxes may flip
		// across the opposite sides and are then clamped. Tick-type marks keep their aspect
		// through getScaleRect, and arrows are restretched through changedArrowSize.
		int type = list_point.get(currentPos).type;
		Log.e(tag, "type========="+type);
		if((type==RECTANGLE)||(type == OVAL)){
			//椭圆和矩形
			if(list_matrix_OrRect.get(currentPos) instanceof Rect){
			Rect rect = (Rect)list_matrix_OrRect.get(currentPos);
			Log.e(tag, "left"+rect.left);
			// Each case keeps the sides opposite the dragged corner fixed. Once the finger passes
			// them, the fixed sides become the near sides and the box flips.
			switch(controllerPos){
			case CONTROLLER_LEFT_TOP:
				// Example: box (100,100,200,200), finger from (100,100) to (130,250). x moved 30,
				// within the width of 100; y moved 150, past the height. The result is
				// (130,200,200,250).
				if((moveX-startX)<=(right-left)){
					if(moveY - startY <= bottom - top){
						rect.set(moveX,moveY,right,bottom);
						}else{
						rect.set(moveX, bottom, right, moveY);
						}				
					}else{
					if(moveY - startY <= bottom - top){
						rect.set(right, moveY, moveX, bottom);
						}else{
						rect.set(right, bottom, moveX, moveY);							
						}
					}
				break;
				// Top-right: the left and bottom sides stay fixed.
				case CONTROLLER_RIGHT_TOP:
					if(moveY - startY <= bottom - top){	
						if(startX-moveX<=right-left){	
							rect.set(left, moveY,moveX, bottom);
							}else{
							rect.set(moveX, moveY, left,bottom);
							}
						}else{
						if(startX-moveX<=right-left){	
							rect.set(left, bottom,moveX, moveY);
							}else{
							rect.set(moveX, bottom, left,moveY);
							}								
						}
					break;
				// Bottom-right: the left and top sides stay fixed.
				case CONTROLLER_RIGHT_BOTTOM:
					if(startX-moveX<=right-left){
						if(startY-moveY<=bottom-top){			
							rect.set(left, top,moveX, moveY);	
							}else{
							rect.set(left, moveY,moveX, top);
							}						
						}else{
						if(startY-moveY<=bottom-top){
							rect.set(moveX, top,left,moveY);
							}else{
							rect.set(moveX,moveY,left, top);
							}								
						}
					break;
				// Bottom-left: the right and top sides stay fixed.
				case CONTROLLER_LEFT_BOTTOM:
					if(startY-moveY<=bottom-top){
						if(moveX-startX<=right-left){
							rect.set(moveX, top,right,moveY);
							}else{
							rect.set(right, top,moveX,moveY);
							}						
						}else{
						if(moveX-startX<=right-left){
							rect.set(moveX, moveY,right,top);
							}else{
							rect.set(right,moveY,moveX, top);
							}								
						}
					break;
			}
			//越界处理
			beyond(rect);
			}
		}else if((type==RIGHT)||(type ==WRONG)||(type==HALF_RIGHT)){
			// Tick-type marks are resized with their aspect kept: the finger is clamped, the
			// fitted box is built, and it is applied only if it stays in bounds and does not cross
			// the fixed corner.
			if(list_matrix_OrRect.get(currentPos) instanceof Rect){
				int left2 = 0;
				int right2 = 0;
				int top2 = 0;
				int bottom2 = 0;	
				//越界处理
				if(!isWork){
					int[] isBelongPiece3 = isBelongPiece();
					if(isBelongPiece3!=null){
						left2 = isBelongPiece3[0];
						 top2 = isBelongPiece3[1];
						 right2 = isBelongPiece3[2];
						 bottom2 = isBelongPiece3[3];
					}
				}else{
					left2 = 0;
					top2 = 0;
					right2 = (int) (bitmap_size[0]*bitmap_size[2]);
					bottom2 = (int) (bitmap_size[1]*bitmap_size[2]);
				}
				// The finger is clamped first, so getScaleRect cannot produce a corner past the
				// edge.
				if(moveX<left2){
					moveX = left2;
				}
				if(moveX>right2){
					moveX = right2;
				}
				if(moveY<top2){
					moveY = top2;
				}
				if(moveY>bottom2){
					moveY = bottom2;
				}
				//重新给rect赋值
				Rect rect_now = getScaleRect(startX,startY,moveX,moveY);
				// This is the stored Rect itself, so set() below changes the mark directly.
				Rect rect = (Rect)list_matrix_OrRect.get(currentPos);
				//先判断是否越界
				if(!isWork){
					int[] isBelongPiece = isBelongPiece();
					if(isBelongPiece!=null){
						left2 = isBelongPiece[0];
						 top2 = isBelongPiece[1];
						 right2 = isBelongPiece[2];
						 bottom2 = isBelongPiece[3];
					}
				}else{
					left2 = 0;
					top2 = 0;
					right2 = (int) (bitmap_size[0]*bitmap_size[2]);
					bottom2 = (int) (bitmap_size[1]*bitmap_size[2]);
				}
				// The fitted box must lie fully within the bounds; otherwise the mark keeps its
				// last size.
				if((rect_now.left>=left2)&&(rect_now.left<=right2)
						&&(rect_now.right>=left2)&&(rect_now.right<=right2)
						&&(rect_now.top>=top2)&&(rect_now.top<=bottom2)
								&&(rect_now.bottom>=top2)&&(rect_now.bottom<=bottom2)){
					// Each case refuses to flip: the finger may not pass the opposite sides.
					switch(controllerPos){
					case CONTROLLER_LEFT_TOP:
						if(moveX - startX<=right - left&&moveY - startY<=bottom - top){
							rect.set(rect_now);
							}
						break;
					case CONTROLLER_RIGHT_TOP:
						if(moveY - startY<=bottom - top&&startX - moveX<=right - left){
							rect.set(rect_now);
							}
						break;
					case CONTROLLER_RIGHT_BOTTOM:
						if(startX - moveX<=right - left&&startY - moveY<=bottom-top){
							rect.set(rect_now);
							}
						break;
					case CONTROLLER_LEFT_BOTTOM:
						if(startY - moveY<=bottom-top&&moveX - startX<=right - left){
							rect.set(rect_now);
							}		
						break;
					}
				}
			}
		}else if((type==ARROW)&&((controllerPos==CONTROLLER_LEFT_TOP)||(controllerPos==CONTROLLER_RIGHT_TOP))
				&&(list_matrix_OrRect.get(currentPos) instanceof Matrix)){
			//箭头拉伸
			Log.e(tag, "arrow修改大小==>"+controllerPos);
			// Arrows stretch only from handle 0 (start) or 1 (end), and only when the stored entry
			// is a Matrix.
			Matrix matrix = (Matrix)list_matrix_OrRect.get(currentPos);
			int left2 = 0;
			int right2 = 0;
			int top2 = 0;
			int bottom2 = 0;
			if(!isWork){
				int[] isBelongPiece = isBelongPiece();
				if(isBelongPiece!=null){
					left2 = isBelongPiece[0];
					 top2 = isBelongPiece[1];
					 right2 = isBelongPiece[2];
					 bottom2 = isBelongPiece[3];
				}
			}else{
				left2 = 0;
				top2 = 0;
				right2 = (int) (bitmap_size[0]*bitmap_size[2]);
				bottom2 = (int) (bitmap_size[1]*bitmap_size[2]);
			}
			if(moveX<left2){
				moveX = left2;
			}
			if(moveX>right2){
				moveX = right2;
			}
			if(moveY<top2){
				moveY = top2;
			}
			// The bottom clamp is applied inline; the other three sides were clamped above.
			changedArrowSize(startX, startY, moveX, moveY>bottom2?bottom2:moveY, controllerPos, matrix);
		}
	}
		/**
		 * 修改x/y坐标的大小
		 * */
		public void changedOneSide(int isEdge,int startX,int startY,int moveX,int moveY,int left,int top,int right,int bottom){
			// Applies a side-handle drag to a box mark. The dragged side moves with the finger,
			// the opposite side stays fixed, and the box flips when the finger passes it. The
			// result is then clamped into the bounds. Entries that are not Rects are ignored.
			Log.e(tag,"isEdge===>"+isEdge);
			if(list_matrix_OrRect.get(currentPos) instanceof Rect){
				//椭圆和矩形
				Rect rect = (Rect)list_matrix_OrRect.get(currentPos);
				// Example: left 100 and right 200, finger from 100 to 250 on the left side. The
				// move of 150 exceeds the width of 100, so the box becomes 200 to 250.
				switch(isEdge){
				case EDGE_LEFT:
					if(moveX - startX<=right - left){						
						rect.set(moveX,rect.top,right,rect.bottom);
						}else{	
						rect.set(right, rect.top,moveX,rect.bottom);
						}								
					break;
				case EDGE_RIGHT:
					if(startX-moveX<=right-left){	
						rect.set(left,rect.top, moveX,rect.bottom);	
						}else{
						rect.set(moveX,rect.top, left,rect.bottom);
						}						
					break;
				case EDGE_TOP:
					if(moveY - startY <= bottom - top){														
						rect.set(rect.left,moveY,rect.right,bottom);									
						}else{
						rect.set(rect.left, bottom, rect.right, moveY);
						}				
					break;
				case EDGE_BOTTOM:
					if(startY - moveY <= bottom - top){					
						rect.set(rect.left, top,rect.right,moveY);							
						}else{
						rect.set(rect.left, moveY,rect.right, top);						
					}
					break;
				}
				//越界处理
				beyond(rect);
				} 
		}
		/**
		 * Clamps each side of the rect to the current bounds: left against left, right against
		 * right, and so on. The size is not restored after a clamp.
		 */
		private void beyond(Rect rect){
			if(!isWork){
				int[] isBelongPiece = isBelongPiece();
				if(isBelongPiece!=null){
					left = isBelongPiece[0];
					 top = isBelongPiece[1];
					 right = isBelongPiece[2];
					 bottom = isBelongPiece[3];
				}
			}else{
				left = 0;
				top = 0;
				right = (int) (bitmap_size[0]*bitmap_size[2]);
				bottom = (int) (bitmap_size[1]*bitmap_size[2]);
			}
			// Clamping copies the sides first, then writes them back with one set() call.
			int _left = rect.left;
			int _right = rect.right;
			int _top = rect.top;
			int _bottom = rect.bottom;
			if(_left<left){
				_left = left;
			}
			if(_right>right){
				_right = right;
			}
			if(_top<top){
				_top = top;
			}
			if(_bottom>bottom){
				_bottom = bottom;
			}
			rect.set(_left, _top, _right, _bottom);
		}
		/**设置切块列表*/
		public void setBlockPiece(List<PieceBlock> list_pieceBlock){
			// Keeps the caller's list object, not a copy.
			this.list_pieceBlock = list_pieceBlock;
		}
	//获得点击的点所处的分割的cutPieceId
		public void setCutPieceId(int downX,int downY) {
			// Sets cutPieceId to the piece strictly containing the touch. A piece id of 0 is
			// replaced by the first piece's id. If no piece contains the touch, the previous id
			// stays.
			Log.e("BiaoZhuSelf1", "downX="+downX+",downY="+downY);
			Log.e("BiaoZhuSelf1", "size="+list_pieceBlock.size());
			if(!UtilsMethods.IsNull(list_pieceBlock)){
				boolean isOneToOne = list_pieceBlock.get(0).isOneToOne;
				if(isOneToOne){
					int count = list_pieceBlock.size()+1;
					for(int i = 0;i<list_pieceBlock.size();i++){
						PieceBlock pieceBlock = list_pieceBlock.get(i);
						Log.e(tag, pieceBlock.toString());
						int left = (int) (pieceBlock.real_x*(bitmap_size[0]*bitmap_size[2]-2*dp12)+dp12);
						int top = (int) (pieceBlock.real_y*(bitmap_size[1]*bitmap_size[2]-dp12*count)
								+dp12*(i+1));
						int right = (int) ((pieceBlock.real_x+pieceBlock.real_width)*(bitmap_size[0]*bitmap_size[2]-2*dp12)+dp12);
						int bottom = (int) ((pieceBlock.real_y+pieceBlock.real_height)*(bitmap_size[1]*bitmap_size[2]-dp12*count)
								+dp12*(i+1));
						// Strict comparisons: a touch exactly on a piece's border belongs to no
						// piece.
						if((downX>left)&&(downX<right)&&(downY<bottom)&&
								(downY>top)){
							// The first match wins; overlapping pieces resolve in list order.
							cutPieceId = ((list_pieceBlock.get(i).cutPieceId==0)?
									list_pieceBlock.get(0).cutPieceId
									:list_pieceBlock.get(i).cutPieceId);
									Log.e("BiaoZhuSelf1", "yes!!!!!!!!!!!!!!!!!!"+cutPieceId);
									return;
						}
					}
				}else{
					for(int i = 0;i<list_pieceBlock.size();i++){
						PieceBlock pieceBlock = list_pieceBlock.get(i);
						int left = (int) (pieceBlock.real_x*(bitmap_size[0]*bitmap_size[2]-2*dp12)+dp12);
						int top = (int) (pieceBlock.real_y*(bitmap_size[1]*bitmap_size[2]-2*dp12)+dp12);
						int right = (int) ((pieceBlock.real_x+pieceBlock.real_width)*(bitmap_size[0]*bitmap_size[2]-2*dp12)+dp12);
						int bottom = (int) ((pieceBlock.real_y+pieceBlock.real_height)*(bitmap_size[1]*bitmap_size[2]-2*dp12)+dp12);
						if((downX>left)&&(downX<right)&&(downY<bottom)&&
								(downY>top)){
							cutPieceId = ((list_pieceBlock.get(i).cutPieceId==0)?
									list_pieceBlock.get(0).cutPieceId
									:list_pieceBlock.get(i).cutPieceId);
									Log.e("BiaoZhuSelf1", "yes!!!!!!!!!!!!!!!!!!"+cutPieceId);
									return;
						}
					}
				}
			}
		}
		//是否越界
		public void setWorkBeyond(int downX,int downY){
			// Whole-image check for work mode. A point on the image border, such as x 0, counts as
			// outside, because the comparisons are strict.
			left = 0;
			top = 0;
			right = (int) (bitmap_size[0]*bitmap_size[2]);
			bottom = (int) (bitmap_size[1]*bitmap_size[2]);
			// The bounds written here also replace the shared boundary cache.
			if((downX>left)&&(downX<right)&&(downY<bottom)&&
					(downY>top)){
				workIsBeyond = false;
			}else{
				workIsBeyond = true;
			}
		}
		public void setBitmapRealSize(float[] tempBitmapSize) {
			// The scale in element 2 rescales the paints straight away. A null array skips this,
			// and later code that reads bitmap_size would throw.
			bitmap_size = tempBitmapSize;
			if(bitmap_size!=null){
				resetPaint(bitmap_size[2]);
			}
		}
		public void setIsWork(boolean isWork) {
			// Set this before building or reading marks; it decides which boundary and conversion
			// every method uses.
			this.isWork = isWork;
		}
	//箭头点移动的偏移坐标来判断是否越界
		public void changedLocation(int _moveX, int lastX,
				int _moveY, int lastY) {
			// Live whole-mark drag by one finger step. An arrow's matrix moves forward if its
			// impPoint endpoints are inside the bounds, otherwise back by the step. A rect is
			// shifted, then unshifted when it leaves the bounds, following the same tag rules as
			// pathSettingsArrowMove.
			int offX = _moveX - lastX;
			int offY = _moveY - lastY;
			// The entry type decides the path: Matrix for arrows, Rect for every other mark.
			if (list_matrix_OrRect.get(currentPos) instanceof Matrix) {
				
				Matrix matrix = (Matrix) list_matrix_OrRect.get(currentPos);
				if (!isWork) {
					int[] isBelongPiece = isBelongPiece();
					if(isBelongPiece!=null){
						left = isBelongPiece[0];
						 top = isBelongPiece[1];
						 right = isBelongPiece[2];
						 bottom = isBelongPiece[3];
					}
				}else{
					left = 0;
					top = 0;
					right = (int) (bitmap_size[0]*bitmap_size[2]);
					bottom = (int) (bitmap_size[1]*bitmap_size[2]);
				}
				// impPoint reflects the arrow before this step, so the check uses the position
				// already reached. Without impPoint the matrix is not moved.
				if(impPoint!=null){
					int startX = impPoint.startX;
					int startY = impPoint.startY;
					int moveX = impPoint.moveX;
					int moveY = impPoint.moveY;
					int rect_left = startX;
					int rect_right = moveX;
					int rect_top = startY;
					int rect_bottom = moveY;
						// Strictly inside on all four values: both endpoints lie within the
						// bounds.
						if ((rect_left > left && rect_left < right
								&& rect_top < bottom && rect_top > top
								&& rect_right > left && rect_right < right
								&& rect_bottom < bottom && rect_bottom > top)) {
							matrix.postTranslate(offX, offY);
					} else {
						matrix.postTranslate(-offX, -offY);
					}
				}
			} else if (list_matrix_OrRect.get(currentPos) instanceof Rect) {
				Log.e(tag,"内部 moveX==>"+_moveX+"lastX==>"+lastX);
				// The stored Rect is moved in place; undoing uses the opposite offset.
				Rect rect = (Rect) list_matrix_OrRect.get(currentPos);
				rect.offset(offX, offY);
				int tag = list_point.get(currentPos).tag;
				if (!isWork) {
					int[] isBelongPiece = isBelongPiece();
					if(isBelongPiece!=null){
						left = isBelongPiece[0];
						 top = isBelongPiece[1];
						 right = isBelongPiece[2];
						 bottom = isBelongPiece[3];
					}
				}else{
					left = 0;
					top = 0;
					right = (int) (bitmap_size[0]*bitmap_size[2]);
					bottom = (int) (bitmap_size[1]*bitmap_size[2]);
				}
				int rect_left = rect.left;
				int rect_right = rect.right;
				int rect_top = rect.top;
				int rect_bottom = rect.bottom;
					// The same strict inside test as for arrows, on the shifted rect.
					if (!(rect_left > left && rect_left < right
							&& rect_top < bottom && rect_top > top
							&& rect_right > left && rect_right < right
							&& rect_bottom < bottom && rect_bottom > top)) {
						
						// NO_TOP: upward steps are undone. Downward steps are undone only if the
						// rect then passes the bottom or a side. The tag clears once the rect is
						// vertically inside.
						if(tag==ImpPoint.NO_TOP){
							if(offY<0){
								rect.offset(-offX,-offY);
							}else{
								if(rect_bottom>bottom){
									rect.offset(-offX,-offY);
								}
								if((rect_left<left)||(rect_right>right)){
									rect.offset(-offX,-offY);
								}
								if((rect_top>top)&&(rect_bottom<bottom)){
									list_point.get(currentPos).tag = 0;
								}
							}
						}else if(tag==ImpPoint.NO_BOTTOM){
							Log.e("arrow===","NO_BOTTOM==="+offY);
							if(offY>0){
								Log.e("arrow===","no_bottom！！！"+offY);
								rect.offset(-offX,-offY);									
							}else{
								if(rect_top<top){
									rect.offset(-offX,-offY);
								}
								if((rect_left<left)||(rect_right>right)){
									rect.offset(-offX,-offY);
								}
								if((rect_top>top)&&(rect_bottom<bottom)){
									list_point.get(currentPos).tag = 0;
								}
							}
						}else {
							rect.offset(-offX,-offY);
						}
							
					}
			}
		}	
		//找到当前切块的边界：left top right bottom cutPieceId
		public int[] isBelongPiece(){
			// Finds the piece whose id equals cutPieceId and returns its canvas bounds and its id.
			// It returns null when there are no pieces or no piece matches, and callers then keep
			// their previous bounds.
			if(!UtilsMethods.IsNull(list_pieceBlock)){
				boolean isOneToOne = list_pieceBlock.get(0).isOneToOne;
				if(isOneToOne){
					// Stacked layout: count is pieces plus one gaps of dp12 shared out of the
					// height.
					int count = list_pieceBlock.size()+1;
					for(int i = 0;i<list_pieceBlock.size();i++){
						PieceBlock pieceBlock = list_pieceBlock.get(i);
						if(pieceBlock.cutPieceId == cutPieceId){
							Log.e(tag, pieceBlock.toString());
							// Example: height 1000, dp12 30, two pieces (count 3). Piece 0 with
							// real_y 0 and real_height 0.5 has top 30 and bottom 485. Piece 1 with
							// real_y 0.5 has top 515 and bottom 970.
							int left = (int) (pieceBlock.real_x*(bitmap_size[0]*bitmap_size[2]-2*dp12)+dp12);
							int top = (int) (pieceBlock.real_y*(bitmap_size[1]*bitmap_size[2]-dp12*count)
									+dp12*(i+1));
							int right = (int) ((pieceBlock.real_x+pieceBlock.real_width)*(bitmap_size[0]*bitmap_size[2]-2*dp12)+dp12);
							int bottom = (int) ((pieceBlock.real_y+pieceBlock.real_height)*(bitmap_size[1]*bitmap_size[2]-dp12*count)
									+dp12*(i+1));
							Log.e(tag, "onetoOne=leftdd="+left+",top="+top+",right="+right+",bottom="+bottom);
							return new int[]{
									left,top,right,bottom,	pieceBlock.cutPieceId
							};
					}
				}
				
				}else{
					for(int i = 0;i<list_pieceBlock.size();i++){
						PieceBlock pieceBlock = list_pieceBlock.get(i);
						if(pieceBlock.cutPieceId == cutPieceId){
							int left = (int) (pieceBlock.real_x*(bitmap_size[0]*bitmap_size[2]-2*dp12)+dp12);
							int top = (int) (pieceBlock.real_y*(bitmap_size[1]*bitmap_size[2]-2*dp12)+dp12);
							int right = (int) ((pieceBlock.real_x+pieceBlock.real_width)*(bitmap_size[0]*bitmap_size[2]-2*dp12)+dp12);
							int bottom = (int) ((pieceBlock.real_y+pieceBlock.real_height)*(bitmap_size[1]*bitmap_size[2]-2*dp12)+dp12);
							Log.e(tag, "leftdd="+left+",top="+top+",right="+right+",bottom="+bottom);
							return new int[]{
									left,top,right,bottom,	pieceBlock.cutPieceId
							};
						}
					}
				}
			}
			// Reached with an empty piece list or with a cutPieceId that matches no piece.
			Log.e(tag, "nulllllllllllllllllll!!!");
			return null;
		}
		
		/**
		 * Builds the resized box for a tick-type mark while one of its corners is dragged. It
		 * anchors the opposite corner, takes the larger of the new width and height to scale the
		 * old box evenly, and enforces a square of at least 2*dp12_scale. Types without an icon
		 * get an empty Rect.
		 */
		public Rect getScaleRect(int _startX , int _startY , int _moveX1 , int _moveY1){
			int offX = _moveX1 - _startX;
			int offY = _moveY1 - _startY;
			Rect rect = new Rect();
			ImpPoint impPoint = list_point.get(currentPos);
			int startX = impPoint.startX;
			int startY = impPoint.startY;
			int moveX = impPoint.moveX;
			int moveY = impPoint.moveY;
			// The subtraction makes offX and offY the finger's distance from the dragged corner
			// itself.
			if(controllerPos == CONTROLLER_LEFT_TOP){
				offX -= startX - _startX;
				offY -= startY - _startY;
			}else if(controllerPos == CONTROLLER_RIGHT_TOP){
				offX -= moveX - _startX;
				offY -= startY - _startY;
			}else if(controllerPos == CONTROLLER_RIGHT_BOTTOM){
				offX -= moveX - _startX;
				offY -= moveY - _startY;
			}else if(controllerPos == CONTROLLER_LEFT_BOTTOM){
				offX -= startX - _startX;
				offY -= moveY - _startY;
			}
			int type = impPoint.type;
			// Only icon types get a fitted box; other types return (0,0,0,0).
			if((type<=3)&&(type>=0)){
				Bitmap bitmap = list_bitmap.get(type);
				int bitmap_width = bitmap.getWidth();
				int bitmap_height = bitmap.getHeight();
				float scale = 0;
				float width = 0;
				float height = 0;
				// Top-left: the bottom-right corner (moveX, moveY) stays fixed, and the box grows
				// or shrinks up and left.
				if(controllerPos==CONTROLLER_LEFT_TOP){
					width = (moveX - startX)-offX;
					height = (moveY - startY)-offY;
					float _moveX = 0;
					float _moveY = 0;
					if(height>=width){
						scale = height/(moveY - startY);
						_moveX = moveX-(moveX-startX)*scale;
						_moveY = moveY-height;
					}else{
						scale = width/(moveX - startX);
						_moveY = moveY-(moveY-startY)*scale;
						_moveX = moveX-width;
					}
					rect.set((int)_moveX, (int)_moveY, moveX, moveY);
					// A box thinner than 2*dp12_scale becomes that square against the fixed
					// corner.
					if((rect.right - rect.left) < 2*dp12_scale
							|| (rect.bottom - rect.top) < 2*dp12_scale){
						rect.set(moveX-2*dp12_scale, moveY-2*dp12_scale,
								moveX, moveY);
					}
				}else if(controllerPos == CONTROLLER_RIGHT_TOP){
					width = (moveX - startX)+offX;
					height = (moveY - startY)-offY;
					float _moveX = 0;
					float _moveY = 0;
					if(height>=width){
						scale = height/(moveY - startY);
						_moveX = startX+(moveX-startX)*scale;
						_moveY = moveY-height;
					}else{
						scale = width/(moveX - startX);
						_moveY = moveY-(moveY-startY)*scale;
						_moveX = startX+width;
					}
					rect.set(startX, (int)_moveY, (int)_moveX, moveY);
					if((rect.right - rect.left) < 2*dp12_scale
							|| (rect.bottom - rect.top) < 2*dp12_scale){
						rect.set(startX, moveY-2*dp12_scale,
								startX + 2*dp12_scale, moveY);
					}
				}else if(controllerPos == CONTROLLER_RIGHT_BOTTOM){
					// Example: box (0,0,100,50), bottom-right dragged from (100,50) to (140,60):
					// offX 40 and offY 10 give width 140 and height 60. Width is larger, so the
					// scale is 1.4 and the box is (0,0,140,70).
					width = (moveX - startX) + offX;
					height = (moveY - startY)+offY;
					float _moveX = 0;
					float _moveY = 0;
					if(height>=width){
						scale = height/(moveY - startY);
						_moveX = startX+(moveX-startX)*scale;
						_moveY = startY+height;
					}else{
						scale = width/(moveX - startX);
						_moveY = startY+(moveY-startY)*scale;
						_moveX = startX+width;
					}
					rect.set(startX, startY, (int)_moveX, (int)_moveY);
					Log.e(tag,rect.toString());
					if((rect.right - rect.left) < 2*dp12_scale
							|| (rect.bottom - rect.top) < 2*dp12_scale){
						rect.set(startX, startY,
								startX + 2*dp12_scale, startY + 2*dp12_scale);
					}
				}else if(controllerPos == CONTROLLER_LEFT_BOTTOM){
					width = (moveX - startX)-offX;
					height = (moveY - startY)+offY;
					float _moveX = 0;
					float _moveY = 0;
					if(height>=width){
						scale = height/(moveY - startY);
						_moveX = moveX-(moveX-startX)*scale;
						_moveY = startY+height;
					}else{
						scale = width/(moveX - startX);
						_moveY = startY+(moveY-startY)*scale;
						_moveX = moveX-width;
					}
					rect.set((int)_moveX, startY, moveX, (int)_moveY);
					if((rect.right - rect.left) < 2*dp12_scale
							|| (rect.bottom - rect.top) < 2*dp12_scale){
						rect.set(moveX-2*dp12_scale, startY,
								moveX, startY + 2*dp12_scale);
					}
				}
			}
			return rect;
		}
		/**
		 * Returns the aspect-fitted box (start x, start y, end x, end y) used to place tick-type
		 * handle dots. The larger side sets the scale, and the result is all zeros for types
		 * without an icon.
		 */
		private int[] getScaleSize(int startX,int startY,int moveX,int moveY){
			int[] result = new int[4];
			int type = penMode;
			if(currentPos != -1){
				type = list_point.get(currentPos).type;
			}
			if((type<=3)&&(type>=0)){
				Bitmap bitmap = list_bitmap.get(type);
				int bitmap_width = bitmap.getWidth();
				int bitmap_height = bitmap.getHeight();
				float real_width = Math.abs(moveX-startX);
				float real_height = Math.abs(moveY-startY);
				float _moveX,_moveY;
				// Example: a raw box of 120x40 and a 60x40 icon take the height branch at scale 1,
				// so the end x is start+60.
				if(real_height<=real_width){
					float scale = real_height/bitmap_height;
					if(startX>moveX){
						_moveX = startX-bitmap_width*scale;
					}else{
						_moveX = startX+bitmap_width*scale;
					}
					_moveY = moveY;
				}else{
					float scale = real_width/bitmap_width;
					if(startY>moveY){
						_moveY = startY-bitmap_height*scale;
					}else{
						_moveY = startY+bitmap_height*scale;
					}
					_moveX = moveX;
				}
				result[0] = startX;
				result[1] = startY;
				result[2] = (int) _moveX;
				result[3] = (int)_moveY;
			}
			// The array starts as zeros and is filled only for icon types.
			return result;
		}
	//清空box的bitmap
			public void setBoxNull() {
				// Drops the live preview: arrow mode, editing geometry, path and icon. Stored
				// marks and the selection are kept.
				isArrow = false;
				if(impPoint!=null){
					impPoint=null;
				}
				if(path!=null){
					path.reset();
				}
				mBitmap = null;
			}
			public void clearCurrent() {
				// Clears the temporary preview objects so the next setPosition builds new ones;
				// stored marks keep their own matrix and rect.
				path.reset();
				cpath.reset();
				matrix = null;
				rect = null;
				impPoint = null;
			}

			public void clear() {
				// Removes every stored mark from all four lists together and clears the selection.
				// The lists are cleared only if list_point is non-null, which is not the case
				// after destroy().
				currentPos = -1;
				path.reset();
				cpath.reset();
				matrix = null;
				rect = null;
				// Only list_point is checked; the other three lists are assumed to be in the same
				// state.
				if(list_point!=null){
					list_point.clear();
					list_region.clear();
					list_matrix_OrRect.clear();
					list_controller_region.clear();
				}			
				if(impPoint!=null){
					impPoint = null;
				}
			}
			public void delete(){
				// Deletes the selected mark from all four lists at one index, then clears the
				// selection and the preview. currentPos is an int, so remove takes it as an index,
				// and every later mark shifts down by one.
				if(currentPos!=-1){
					path.reset();
					cpath.reset();
					matrix = null;
					rect = null;
					impPoint = null;
					// All four removals must stay together, or every later index would point at a
					// different mark in each list.
					list_point.remove(currentPos);
					list_region.remove(currentPos);
					list_matrix_OrRect.remove(currentPos);
					list_controller_region.remove(currentPos);
					currentPos = -1;
				}
			}

			public void destroy() {
				// Releases the lists. Any later method that reads them throws
				// NullPointerException, except clear(), which checks list_point first.
				list_point = null;
				list_bitmap = null;
				list_region = null;
				list_matrix_OrRect = null;
				list_controller_region = null;
			}
				
}
