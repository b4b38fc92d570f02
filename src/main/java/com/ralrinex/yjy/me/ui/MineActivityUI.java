/*
 * Builds the "mine" screen. The constructor sets the content layout; earlyInit sizes two panels,
 * styles today's weekday button and routes every button to the given listener; lateInit fills in
 * the name and school text. loadCacheModel repaints each weekday whose sign-in is stored in
 * SharedPreferences under the keys "SUN" to "SAT". These keys are cleared on the first opening
 * each Sunday, tracked by the WEEK_CLEAR_DATE setting. setSignChanged is public static and sets
 * the static isSign flag, which every instance shares.
 */
package com.ralrinex.yjy.me.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.ui.ui.UI;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.me.controler.MineActivityClickListener;
import com.ralrinex.yjy.me.model.MineActivityModel;
import com.ralrinex.yjy.me.util.TimeTools;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MineActivityUI {
    private Activity activity;
    private MineActivityModel model;
    private MineActivityClickListener listener;
    /**
     * This class only ever sets it to true, through setSignChanged.
     */
    public static boolean isSign=false;

    public MineActivityUI(Activity activity, MineActivityModel model, int MineActivityLayout, MineActivityClickListener listener) {
        this.activity = activity;
        this.model = model;
        this.listener = listener;
        // The layout is set here, so every later findViewById call finds the screen's views.
        activity.setContentView(MineActivityLayout);
    }

    /**
     * 初始化
     */
    public void earlyInit() {
        initView(activity); //UI控件初始化
    }

    /**
     * 显示老师姓名和学校名称
     *
     * @param name
     * @param school_name
     */
    public void lateInit(String name, String school_name) {
        UI.setText(activity, R.id.tv_nick, name);
        UI.setText(activity, R.id.tv_school, school_name);
    }

    private void initView(Activity activity) {
        // Each panel's height becomes a third of the screen width; for example, a 1080px wide
        // screen gives 360px.
        setHeight(activity.findViewById(R.id.ll_content_top), activity);
        setHeight(activity.findViewById(R.id.ll_content_bottom), activity);
        setSignBtn(activity);
        setListeners(activity, listener);
    }

    private void setListeners(Activity activity, View.OnClickListener listener) {
        UI.setOnClickListener(activity, R.id.ib_editName, listener);
        UI.setOnClickListener(activity, R.id.ib_shop, listener);
        UI.setOnClickListener(activity, R.id.ib_settings, listener);

        UI.setOnClickListener(activity, R.id.ib_scheduleTable, listener);
        UI.setOnClickListener(activity, R.id.ib_substituteRecord, listener);
        UI.setOnClickListener(activity, R.id.ib_courseProcess, listener);
        UI.setOnClickListener(activity, R.id.ib_communication, listener);

        UI.setOnClickListener(activity, R.id.btn_mon, listener);
        UI.setOnClickListener(activity, R.id.btn_tue, listener);
        UI.setOnClickListener(activity, R.id.btn_wed, listener);
        UI.setOnClickListener(activity, R.id.btn_thu, listener);
        UI.setOnClickListener(activity, R.id.btn_fri, listener);
        UI.setOnClickListener(activity, R.id.btn_sat, listener);
        UI.setOnClickListener(activity, R.id.btn_sun, listener);
    }

    private void setHeight(View v, Activity activity) {
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();//获取屏幕宽度
        ViewGroup.LayoutParams layoutParams_gv = v.getLayoutParams();
        layoutParams_gv.height = width / 3;
        v.setLayoutParams(layoutParams_gv);
    }

    /**
     * 获取当天,设置签到天数
     *
     * @param activity
     */
    private void setSignBtn(Activity activity) {
        // The cases map 1 to Sunday and 7 to Saturday; any other value matches no case and leaves
        // every button unchanged.
        int week = TimeTools.getWeek();
        switch (week) {
            case 1: //周日
                initTodayBtn(activity, activity.findViewById(R.id.btn_sun));
                // 每个周日只在第一次打开时清除上周的签到，再打开时保留今天的签到
                String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                // Comparison uses the date string in the default time zone, so each new Sunday
                // gives a new string and clears the week again.
                if (!today.equals(SharedPreferencesUtil.getSetting(activity.getApplication(), "WEEK_CLEAR_DATE"))) {
                    initWeekBtn();
                    SharedPreferencesUtil.setSetting(activity.getApplication(), "WEEK_CLEAR_DATE", today);
                }
                break;
            case 2:
                initTodayBtn(activity, activity.findViewById(R.id.btn_mon));
                break;
            case 3:
                initTodayBtn(activity, activity.findViewById(R.id.btn_tue));
                break;
            case 4:
                initTodayBtn(activity, activity.findViewById(R.id.btn_wed));
                break;
            case 5:
                initTodayBtn(activity, activity.findViewById(R.id.btn_thu));
                break;
            case 6:
                initTodayBtn(activity, activity.findViewById(R.id.btn_fri));
                break;
            case 7:
                initTodayBtn(activity, activity.findViewById(R.id.btn_sat));
                break;
        }
    }

    /**
     * 清除本地保存的星期签到数据
     */
    private void initWeekBtn() {
        // Removes the same seven keys that loadCacheModel reads, so no day appears signed after
        // the clear.
        SharedPreferencesUtil.removeSetting(activity, "MON");
        SharedPreferencesUtil.removeSetting(activity, "TUE");
        SharedPreferencesUtil.removeSetting(activity, "WED");
        SharedPreferencesUtil.removeSetting(activity, "THU");
        SharedPreferencesUtil.removeSetting(activity, "FRI");
        SharedPreferencesUtil.removeSetting(activity, "SAT");
        SharedPreferencesUtil.removeSetting(activity, "SUN");
    }

    /**
     * 初始化今天签到状态
     *
     * @param activity
     * @param v
     */
    private void initTodayBtn(Activity activity, View v) {
        // Marks today's button with the circle drawable and empty text; if loadCacheModel runs
        // afterwards and today is stored, setSignChanged replaces this style.
        v.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.my_btn_week_circle));
        ((Button) v).setText("");
    }

    /**
     * Paints the button with drawable rs and writes the day name under its own key only when no
     * value is stored yet; for example, week "MON" stores MON = "MON". The name is then shown in
     * white.
     */
    public static void setSignChanged(Activity activity, View v, String week, int rs) {
        v.setBackgroundDrawable(activity.getResources().getDrawable(rs));
        String str = SharedPreferencesUtil.getSetting(activity.getApplication(), week);
        if (UtilMethod.isNull(str)) {
            SharedPreferencesUtil.setSetting(activity.getApplication(), week, week);
        }
        ((Button) v).setText(week);
        ((Button) v).setTextColor(activity.getResources().getColor(R.color.colorWhite));
        isSign=true;
    }

    /**
     * 检测是否需要保存
     *
     * @return
     */
    private boolean isSave() {
        // True only when both s_user_id and TUE are empty according to UtilMethod.isNull.
        if (UtilMethod.isNull(SharedPreferencesUtil.getSetting(activity.getApplication(), "s_user_id")) && UtilMethod.isNull(SharedPreferencesUtil.getSetting(activity.getApplication(), "TUE"))) {
            return true;
        }
        return false;
    }

    /**
     * 加载缓存数据
     */
    public void loadCacheModel() {
        // Each check reads the key that setSignChanged writes; Sunday and Saturday use separate
        // left and right drawables, while the middle days share one.
        if (!UtilMethod.isNull(SharedPreferencesUtil.getSetting(activity.getApplication(), "SUN"))) {
            setSignChanged(activity, activity.findViewById(R.id.btn_sun), "SUN", R.drawable.my_btn_week_sel_left);
        }
        if (!UtilMethod.isNull(SharedPreferencesUtil.getSetting(activity.getApplication(), "MON"))) {
            setSignChanged(activity, activity.findViewById(R.id.btn_mon), "MON", R.drawable.my_btn_week_sel);
        }
        if (!UtilMethod.isNull(SharedPreferencesUtil.getSetting(activity.getApplication(), "TUE"))) {
            setSignChanged(activity, activity.findViewById(R.id.btn_tue), "TUE", R.drawable.my_btn_week_sel);
        }
        if (!UtilMethod.isNull(SharedPreferencesUtil.getSetting(activity.getApplication(), "WED"))) {
            setSignChanged(activity, activity.findViewById(R.id.btn_wed), "WED", R.drawable.my_btn_week_sel);
        }
        if (!UtilMethod.isNull(SharedPreferencesUtil.getSetting(activity.getApplication(), "THU"))) {
            setSignChanged(activity, activity.findViewById(R.id.btn_thu), "THU", R.drawable.my_btn_week_sel);
        }
        if (!UtilMethod.isNull(SharedPreferencesUtil.getSetting(activity.getApplication(), "FRI"))) {
            setSignChanged(activity, activity.findViewById(R.id.btn_fri), "FRI", R.drawable.my_btn_week_sel);
        }
        if (!UtilMethod.isNull(SharedPreferencesUtil.getSetting(activity.getApplication(), "SAT"))) {
            setSignChanged(activity, activity.findViewById(R.id.btn_sat), "SAT", R.drawable.my_btn_week_sel_right);
        }
    }

}
