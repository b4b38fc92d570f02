/*
 * Shows a small popup above a pressed view during voice recording, with a volume-level image over
 * a bubble background. Each instance inflates one PopupWindow, and getInstance caches a single
 * instance, replacing it whenever a different Context object is passed. The show methods position
 * the popup relative to the anchor view; tooShort, updateVoiceLevel and dimissDialog act only
 * while it is showing.
 */
package com.ralrinex.yjy.mark.work.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.util.sys.UtilMethod;

/** 此类为自定义的popupWindow*/
public class RecorderDialog {


	Context mContext;
	public PopupWindow popLongPress;
	private static RecorderDialog recorderDialog;
	public RecorderDialog(Context _activity) {
		this.mContext = _activity;
		init();
	}
	
	public static RecorderDialog getInstance(Context context){
		// Contexts are compared by reference, so any other Context object gets a new instance and
		// a new popup.
		if(recorderDialog==null || recorderDialog.mContext!=context){
			recorderDialog = new RecorderDialog(context);
		}
		return recorderDialog;
	}
	
	private void init() {

		popLongPressVeiw = LayoutInflater.from(mContext).inflate(R.layout.popup_py_work_longpress, null);
		volumImage = (ImageView) popLongPressVeiw.findViewById(R.id.iv_voice_level);
		volumBg = (ImageView) popLongPressVeiw.findViewById(R.id.iv_micro_bg);
		// A 64x84dp window; the last argument makes it focusable, and a transparent background is
		// set right after.
		popLongPress = new PopupWindow(popLongPressVeiw, UtilMethod.dipToPixel(mContext,64), UtilMethod.dipToPixel(mContext,84), true);
		popLongPress.setTouchable(true);
		popLongPress.setBackgroundDrawable(new ColorDrawable(0x00000000));		    
	}

	View popLongPressVeiw;
	public boolean isShowing(){
		return popLongPress.isShowing();
	}
	ImageView volumImage;
	ImageView volumBg;
	public void setOnClickLis(View.OnClickListener lis){
		// clickView lives inside the inflated popup layout, so the listener reacts only to touches
		// on the popup's content.
		popLongPressVeiw.findViewById(R.id.clickView).setOnClickListener(lis);
	}
	
	/**显示长按说话窗口*/
	public void showVoicePop(View view, boolean isMore) {
		if(view!=null){
			//计算弹窗的x坐标，向右减去平均长方体宽度
			int xoff = view.getWidth()/2 - UtilMethod.dipToPixel(mContext,32);
			// Skipped while the popup is already up, so repeated calls don't move it.
			// showAsDropDown measures from the anchor's bottom-left, and the negative y offset
			// lifts the popup 120dp.
			if(!popLongPress.isShowing()){
				//计算yoff大小.向左减去  气泡的高度 y改为负是向上移动
				popLongPress.showAsDropDown(view,xoff, -UtilMethod.dipToPixel(mContext,120));
			}
		}else{
			Log.i("main", "eee===========");
		}
	}
	/**显示长按说话窗口,for more 4 chinese*/
	public void showVoicePop(View view, boolean isMore,boolean isLeft) {
		if(view!=null){
			// The default x offset of minus the popup width puts the popup just left of the
			// anchor; isLeft moves it 44dp right of the anchor's left edge instead. Both are
			// raised 86dp.
			int xoff = - UtilMethod.dipToPixel(mContext,64);
			if (isMore) {
				//多大小与平均有所区别
				if(!popLongPress.isShowing()){
					//计算yoff大小.向左减去  气泡的高度
					if(isLeft){
						xoff = UtilMethod.dipToPixel(mContext,44);
						popLongPress.showAsDropDown(view,xoff, -UtilMethod.dipToPixel(mContext,86));
					}else
						popLongPress.showAsDropDown(view,xoff, -UtilMethod.dipToPixel(mContext,86));
				}	
			} else {
				//计算弹窗的x坐标，向右减去平均长方体宽度
				xoff = view.getWidth()/2 - UtilMethod.dipToPixel(mContext,32);
				// The non-isMore case matches the two-argument overload but raises the popup
				// 122dp, 2dp more.
				if(!popLongPress.isShowing()){
					//计算yoff大小.向左减去  气泡的高度 y改为负是向上移动 增加2dp
					popLongPress.showAsDropDown(view,xoff, -UtilMethod.dipToPixel(mContext,122));
				}
			}
			
		}else{
			Log.i("main", "eee===========");
		}
		
	}
	/**有多字需要设置背景图片 right*/
	public void setBackground(boolean isMore,boolean isLeft){
		if (isMore) {
			// The right-hand bubble is set first and replaced by the left one when isLeft is true;
			// isLeft is ignored without isMore.
			volumBg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.py_work_ico_microsign_right));
			//记录多字的第一个字的对弹框的背景图片进行修改
			if (isLeft) {
				volumBg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.py_work_ico_microsign_left));
			}
		} else {
			volumBg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.py_work_ico_microsign));
		}
	}
	
	/**录音中...*/
	public void recording(){
		if(popLongPress!=null&&popLongPress.isShowing()){
		}
	}
	
	/**取消说话*/
	public void wantToCancel(){
		if(popLongPress!=null&&popLongPress.isShowing()){
		}
	}
	
	/**说话时间太短*/
	public void tooShort(){
		if(popLongPress!=null&&popLongPress.isShowing()){
			Toast.makeText(mContext,"录音时间过短", Toast.LENGTH_SHORT).show();
		}
	}
	
	/** 关闭窗口*/
	public void dimissDialog() {
		if(popLongPress!=null&&popLongPress.isShowing()){
			popLongPress.dismiss();
		}
		
	}

	/**更新声音大小级别*/
	public void updateVoiceLevel(int level) {
		if(popLongPress!=null&&popLongPress.isShowing()){
			// level must be 1 to 7, mapping to volumImgs index level-1; 0 or anything above 7
			// throws ArrayIndexOutOfBoundsException, though only while the popup shows.
			volumImage.setImageResource(volumImgs[level-1]);
		}
	}
	public int[] volumImgs = {R.drawable.py_exam_ani_list_micro1,R.drawable.py_exam_ani_list_micro2,R.drawable.py_exam_ani_list_micro3,R.drawable.py_exam_ani_list_micro4,R.drawable.py_exam_ani_list_micro5,R.drawable.py_exam_ani_list_micro6,R.drawable.py_exam_ani_list_micro7};
}
