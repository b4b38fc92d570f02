package com.ralrinex.yjy.student.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.util.log.Log;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.student.controler.DealBindingActivity;
import com.ralrinex.yjy.student.controler.JoinApplyListActivity;
import com.ralrinex.yjy.student.interfaces.OnQuickerBindListener;
import com.ralrinex.yjy.student.model.baseBean.Apply;

import java.util.HashMap;
import java.util.Map;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 申请列表的可侧滑条目
 */
public class SideSlideView extends RelativeLayout implements View.OnClickListener,BaseSideSlideScrollView.BaseSideScrollViewListener {

    public BaseSideSlideScrollView sv_item;
    private RelativeLayout rl_match;
    private RelativeLayout rl_leave_message;
    private ImageView iv_avatar;
    private ImageView iv_gender;
    private ImageButton btn_bind;
    private ImageButton btn_refuse;
    private ImageButton btn_forbidden;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_leave_message;
    private TextView tv_msxName;
    private TextView tv_notice;
    private View view_space;
    private RelativeLayout rl_history;
    private RelativeLayout rl_btn;
    private ImageButton iv_left;
    private ImageView iv_notice;
    private Apply mApply;
    private Context mContext;
    private OnQuickerBindListener mListener;
    public int mPosition;
    private ImageOptions options;
    private int width;
    private int current_count;
    //缓存各条留言所占的行数
    public Map<String,Integer> mMap=new HashMap<>();
    //留言控件可用的宽度
    private int screen_width;

    public SideSlideView(Context context) {
        this(context, null, 0);
    }

    public SideSlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        initWidth();
    }

    private void initWidth(){
        width=UtilMethod.getScreenWidth(mContext)-UtilMethod.dip2pxForAppself(mContext,24);
        RelativeLayout ll_item= (RelativeLayout) findViewById(R.id.ll_item);
        ViewGroup.LayoutParams layoutParams1=ll_item.getLayoutParams();
        layoutParams1.width=width;
        ll_item.setLayoutParams(layoutParams1);

        ImageView iv_item_bg= (ImageView) findViewById(R.id.iv_item_bg);
        ViewGroup.LayoutParams layoutParams=iv_item_bg.getLayoutParams();
        layoutParams.width=width;
        iv_item_bg.setLayoutParams(layoutParams);
    }

    private void initHeight(int height){
        LinearLayout ll_content= (LinearLayout) findViewById(R.id.ll_content);
        ViewGroup.LayoutParams layoutParams=ll_content.getLayoutParams();
        layoutParams.height=height;
        ll_content.setLayoutParams(layoutParams);

        ImageView iv_item_bg= (ImageView) findViewById(R.id.iv_item_bg);
        ViewGroup.LayoutParams layoutParams1=iv_item_bg.getLayoutParams();
        layoutParams1.height=height;
        iv_item_bg.setLayoutParams(layoutParams1);
    }

    private void init(Context context) {
        mContext = context;
        if(context instanceof OnQuickerBindListener){
            mListener= (OnQuickerBindListener) context;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.student_apply_list_item, null);
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        sv_item = (BaseSideSlideScrollView) findViewById(R.id.sv_item);
        rl_match = (RelativeLayout) findViewById(R.id.rl_match);
        rl_leave_message = (RelativeLayout) findViewById(R.id.rl_leave_message);
        iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
        iv_gender = (ImageView) findViewById(R.id.iv_gender);
        btn_bind = (ImageButton) findViewById(R.id.btn_bind);
        btn_refuse = (ImageButton) findViewById(R.id.btn_refuse);
        btn_forbidden = (ImageButton) findViewById(R.id.btn_forbidden);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_leave_message = (TextView) findViewById(R.id.tv_leave_message);
        tv_msxName = (TextView) findViewById(R.id.tv_msxName);
        tv_notice = (TextView) findViewById(R.id.tv_notice);
        view_space = findViewById(R.id.view_space);
        rl_history = (RelativeLayout) findViewById(R.id.rl_history);
        rl_btn = (RelativeLayout) findViewById(R.id.rl_btn);
        iv_left = (ImageButton) findViewById(R.id.iv_left);
        iv_notice = (ImageView) findViewById(R.id.iv_notice);
        btn_bind.setOnClickListener(this);
        btn_refuse.setOnClickListener(this);
        btn_forbidden.setOnClickListener(this);
        sv_item.setListener(this);
    }

    public void setList(Apply apply, int position,int current_count,int count_history,boolean is_organization_teacher) {
        Log.e("tag", "setList");
        mPosition = position;
        mApply = apply;
        setData(position,current_count,count_history,is_organization_teacher);
        initPosition();
    }

    public void initPosition() {
        Log.e("tag", "mPosition=" + mPosition);
        sv_item.initPosition();
    }


    /**
     * 设置数据布局的显示
     * @param position 当前项在列表中的位置
     * @param current_count 当前消息数量
     * @param history_count 历史消息数量
     */
    private void setData(int position,int current_count,int history_count,boolean is_organization_teacher) {
        options =new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.yjy_img_head_portrait)
                .setFailureDrawableId(R.drawable.yjy_img_head_portrait)
                .setUseMemCache(true)
                .build();
        this.current_count=current_count;
        if (mApply != null) {
            if (mApply.time.contains("-")) {
                rl_history.setVisibility(GONE);
                sv_item.setVisibility(VISIBLE);
                if (position >= current_count) {
                    iv_left.setVisibility(VISIBLE);
                    if(mApply.applyStatus==3){
                        btn_forbidden.setVisibility(GONE);
                        btn_refuse.setBackgroundResource(R.drawable.xs_btn_shenqingjiejin);
                        rl_btn.setVisibility(VISIBLE);
                        iv_left.setBackgroundResource(R.drawable.xs_ico_yijinzhi);
                    }else if(mApply.applyStatus==2||mApply.applyStatus==4){
                        iv_left.setBackgroundResource(R.drawable.xs_ico_yijujue);
                        rl_btn.setVisibility(GONE);
                        btn_forbidden.setVisibility(GONE);
                    }else if(mApply.applyStatus==1){
                        iv_left.setBackgroundResource(R.drawable.xs_ico_yitongyi);
                        rl_btn.setVisibility(GONE);
                        btn_forbidden.setVisibility(GONE);
                    }else{
                        btn_refuse.setBackgroundResource(R.drawable.xs_btn_shenqingrefuse);
                        iv_left.setVisibility(GONE);
                        btn_forbidden.setVisibility(VISIBLE);
                        rl_btn.setVisibility(VISIBLE);
                    }

                    UtilMethod.setOnlyRightMargin(rl_leave_message, UtilMethod.dip2pxForAppself(mContext, 64));
                } else {
                    btn_refuse.setBackgroundResource(R.drawable.xs_btn_shenqingrefuse);
                    iv_left.setVisibility(GONE);
                    btn_forbidden.setVisibility(VISIBLE);
                    rl_btn.setVisibility(VISIBLE);
                    UtilMethod.setOnlyRightMargin(rl_leave_message, UtilMethod.dip2pxForAppself(mContext, 16));
                }

                if (mApply.applyType == 1) {
                    if (!"-1".equals(mApply.studentId)) {
                        if (!"-1".equals(mApply.studentBundMsxId)) {
                            mApply.bind_type = 3;
                            rl_match.setVisibility(View.GONE);
                        } else {
                            if (!mApply.msxPhone.equals(mApply.studentPhone)) {
                                mApply.bind_type = 2;
                                rl_match.setVisibility(View.GONE);
                            } else {
                                mApply.bind_type = 1;
                                rl_match.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        rl_match.setVisibility(View.GONE);
                    }

                    if (mApply.msxGender == 1) {
                        iv_gender.setVisibility(VISIBLE);
                        iv_gender.setImageResource(R.drawable.gr_btn_ico_boy);
                    } else if (mApply.msxGender == 2) {
                        iv_gender.setVisibility(VISIBLE);
                        iv_gender.setImageResource(R.drawable.gr_btn_co_gir);
                    } else if (mApply.msxGender == 0) {
                        iv_gender.setVisibility(GONE);
                    }
                    if(!is_organization_teacher){
                        tv_phone.setText(mApply.msxPhone);
                    }else{
                        tv_phone.setText(UtilMethod.hidePhone(mApply.msxPhone));
                    }
                    tv_leave_message.setText(mApply.message);
                    tv_msxName.setText(mApply.studentName);
                    setWidth(mApply.studentName);
                } else {
                    rl_match.setVisibility(View.GONE);
                }
                tv_name.setText(mApply.msxName);
                x.image().bind(iv_avatar, mApply.avatar, options);
                sv_item.setData(mApply);
                if(mApply.isLast){
                    view_space.setVisibility(View.GONE);
                }else {
                    view_space.setVisibility(View.VISIBLE);
                }

                tv_leave_message.getPaint().measureText(mApply.message.toString().trim());
                if(position>=current_count){
                    screen_width=width-UtilMethod.dip2pxForAppself(mContext,118);
                }else{
                    screen_width=width-UtilMethod.dip2pxForAppself(mContext,70);
                }
                tv_leave_message.post(new Runnable() {
                    @Override
                    public void run() {
                        int lines = tv_leave_message.getLineCount();
                        if(!mMap.containsKey(mApply.message+mApply.applyId+position)){
                            mMap.put(mApply.message+mApply.applyId+position,lines);
                        }else{
                            lines=mMap.get(mApply.message+ mApply.applyId+position);
                        }
                        if (mApply.applyType==2){
                            lines=1;
                        }

                        //留言文字所占的高度
                        final int text_each_height=tv_leave_message.getLineHeight();
                        final int text_height=text_each_height*lines;

                        if(mApply.isAllLast){
                            Log.e("tag", position + "isAllLast=" + mApply.isAllLast);
                            view_space.setVisibility(VISIBLE);
                            rl_history.setVisibility(GONE);
                            ViewGroup.LayoutParams layoutParams=view_space.getLayoutParams();
                            layoutParams.height=UtilMethod.dip2pxForAppself(mContext,32);
                            view_space.setLayoutParams(layoutParams);
                            ViewGroup.LayoutParams layoutParams1 = sv_item.getLayoutParams();
                            if (rl_match.getVisibility() == View.VISIBLE) {
                                layoutParams1.height = UtilMethod.dip2pxForAppself(mContext, 148)+text_height;
                                initHeight(UtilMethod.dip2pxForAppself(mContext, 116)+text_height);
                            } else {
                                layoutParams1.height = UtilMethod.dip2pxForAppself(mContext, 108)+text_height;
                                initHeight(UtilMethod.dip2pxForAppself(mContext, 76)+text_height);
                            }
                            sv_item.setLayoutParams(layoutParams1);
                        }  else {
                            ViewGroup.LayoutParams layoutParams=view_space.getLayoutParams();
                            layoutParams.height=UtilMethod.dip2pxForAppself(mContext,12);
                            view_space.setLayoutParams(layoutParams);

                            ViewGroup.LayoutParams layoutParams1 = sv_item.getLayoutParams();
                            if (position == current_count-1 && history_count != 0) {
                                if (rl_match.getVisibility() == View.VISIBLE) {
                                    layoutParams1.height = UtilMethod.dip2pxForAppself(mContext, 116)+text_height;
                                    initHeight(UtilMethod.dip2pxForAppself(mContext, 116)+text_height);
                                } else {
                                    layoutParams1.height = UtilMethod.dip2pxForAppself(mContext, 76)+text_height;
                                    initHeight(UtilMethod.dip2pxForAppself(mContext, 76)+text_height);
                                }
                                rl_history.setVisibility(GONE);
                            } else {
                                if(mApply.isLast){
                                    if (rl_match.getVisibility() == View.VISIBLE) {
                                        layoutParams1.height = UtilMethod.dip2pxForAppself(mContext, 116)+text_height;
                                        initHeight(UtilMethod.dip2pxForAppself(mContext, 116)+text_height);
                                    } else {
                                        layoutParams1.height = UtilMethod.dip2pxForAppself(mContext, 76)+text_height;
                                        initHeight(UtilMethod.dip2pxForAppself(mContext, 76)+text_height);
                                    }
                                }else {
                                    if (rl_match.getVisibility() == View.VISIBLE) {
                                        layoutParams1.height = UtilMethod.dip2pxForAppself(mContext, 128)+text_height;
                                        initHeight(UtilMethod.dip2pxForAppself(mContext, 116)+text_height);
                                    } else {
                                        layoutParams1.height = UtilMethod.dip2pxForAppself(mContext, 88)+text_height;
                                        initHeight(UtilMethod.dip2pxForAppself(mContext, 76)+text_height);
                                    }
                                }
                                rl_history.setVisibility(GONE);
                            }
                            sv_item.setLayoutParams(layoutParams1);
                        }

                        invalidate();
                        requestLayout();
                    }
                });

                if (mApply.applyType == 2) {
                    tv_leave_message.setTextColor(mContext.getResources().getColor(R.color.color_fe515d));
                    tv_leave_message.setText(mApply.msxName+mContext.getText(R.string.str_student_txtcbj).toString());
                    iv_notice.setVisibility(VISIBLE);
                    ViewGroup.LayoutParams layoutParams=tv_name.getLayoutParams();
                    layoutParams.height=UtilMethod.dip2pxForAppself(mContext,32);
                    tv_name.setLayoutParams(layoutParams);
                    tv_phone.setVisibility(GONE);
                    iv_gender.setVisibility(GONE);
                    btn_forbidden.setBackgroundResource(R.drawable.xs_btn_shenqingagree);
                } else {
                    tv_leave_message.setTextColor(mContext.getResources().getColor(R.color.color_a6a7b2));
                    iv_notice.setVisibility(GONE);
                    ViewGroup.LayoutParams layoutParams=tv_name.getLayoutParams();
                    layoutParams.height=UtilMethod.dip2pxForAppself(mContext,18);
                    tv_name.setLayoutParams(layoutParams);
                    tv_phone.setVisibility(VISIBLE);
                    iv_gender.setVisibility(VISIBLE);
                    btn_forbidden.setBackgroundResource(R.drawable.xs_btn_shenqingcannot);
                }
            }else{
                rl_history.setVisibility(VISIBLE);
                sv_item.setVisibility(GONE);
            }

        }
    }

    public int getTextHeight(String str, Paint paint){
        Rect rect=new Rect();
        paint.getTextBounds(str,0,str.length(),rect);
        int h=rect.bottom+rect.height();
        return h;
    }

    private void setWidth(String str){
        if(!TextUtils.isEmpty(str)){
            ImageView iv_bg= (ImageView) findViewById(R.id.iv_bg);
            ViewGroup.LayoutParams layoutParams=iv_bg.getLayoutParams();
            int name_width= (int) tv_msxName.getPaint().measureText(str);
            int other_width= (int) tv_notice.getPaint().measureText(mContext.getText(R.string.str_student_ppjgw).toString());
            layoutParams.width=name_width+other_width+UtilMethod.dip2pxForAppself(mContext,36);
            iv_bg.setLayoutParams(layoutParams);

            RelativeLayout rl_content= (RelativeLayout) findViewById(R.id.rl_content);
            ViewGroup.LayoutParams layoutParams1=rl_content.getLayoutParams();
            layoutParams1.width=name_width+other_width+UtilMethod.dip2pxForAppself(mContext,86);
            rl_content.setLayoutParams(layoutParams1);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mListener.setPosition(mPosition);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_bind:
                mListener.bind(mPosition);
                break;
            case R.id.btn_refuse:
                if(mPosition<current_count){
                    mListener.refuse(mPosition);
                }else{
                    mListener.unForbidden(mPosition);
                }
                break;
            case R.id.btn_forbidden:
                if(mPosition<current_count){
                    mListener.forbidden(mPosition,(mApply.applyType==1?true:false));
                }
                break;
        }
    }

    @Override
    public void click(Apply apply) {
        if(apply.studentId!=null&&mContext instanceof JoinApplyListActivity&&apply.applyType==1){
            JoinApplyListActivity activity= (JoinApplyListActivity) mContext;
            String classId=activity.classId;
            String schoolId=activity.schoolId;
            int type=activity.mBean.createPermission;
            DealBindingActivity.launch(activity,classId,schoolId,type,apply);
        }

    }

}
