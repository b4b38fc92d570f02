package com.ralrinex.yjy.mark.main.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.application.YueApplication;
import com.ralrinex.yjy.application.utils.NumUtils;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.ui.typeface.TextViewForHelveRo;
import com.ralrinex.yjy.mark.exam.control.ExamFragment;
import com.ralrinex.yjy.mark.main.model.MarkMessageBean;
import com.ralrinex.yjy.mark.main.ui.adapter.MarkFgAdapter;
import com.ralrinex.yjy.mark.main.widget.MarkViewPager;
import com.ralrinex.yjy.mark.unite.controler.fragment.UniteFragment;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MarkActivity extends BaseActivity implements View.OnClickListener,MarkMessageListener {

    ExamFragment examFragment;
    UniteFragment uniteFragment;

    private RadioButton rbExam, rbUnite;
    private TextViewForHelveRo pointExam, pointUnite;
    private MarkViewPager viewPager;
    private MarkFgAdapter adapter;
    private ProcessReceiver progressReceiver;

    private MarkMessageBean bean = new MarkMessageBean();

    private List<Fragment> fragments = new ArrayList<>();

    private boolean isCreate = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mark);
        initView();
        initReceiver();
        requestData();
    }

    private void initView() {
        pointExam = (TextViewForHelveRo) findViewById(R.id.tv_tabExam_point);
        pointUnite = (TextViewForHelveRo) findViewById(R.id.tv_tabUnite_point);


        rbExam = (RadioButton) findViewById(R.id.rb_tabExam);
        rbUnite = (RadioButton) findViewById(R.id.rb_tabUnite);
    }

    /**
     * 监听发送过来的进度信息刷新UI
     */
    private void initReceiver() {
        progressReceiver = new ProcessReceiver();
        IntentFilter filterMessage = new IntentFilter();
        filterMessage.addAction("YJY.ACTION.EXAM.PROCESS");
        filterMessage.addAction("YJY.ACTION.UNITE.PROCESS");
        registerReceiver(progressReceiver, filterMessage);
    }

    private class ProcessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("YJY.ACTION.EXAM.PROCESS")) {
                upDateExamProcess();
            } else if (action.equals("YJY.ACTION.UNITE.PROCESS")) {
                upDateUniteProcess();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(progressReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        //防止重复添加fragment
        if (isCreate) {
            isCreate = false;
            initViewPager();
            initListener();
        }
    }

    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        viewPager = (MarkViewPager) findViewById(R.id.mark_vp);
        initFragment();
        adapter = new MarkFgAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(pageLis);
    }

    /**
     * 获取阅卷信息
     */
    private void requestData() {
        executeRequest(new StringRequest(Request.Method.POST,
                addUrlCommonParams("https://api.marking.example/yjymobile/mark/home"),
                responseListener(), errorListener()) {}, false, "0");
    }

    private Response.Listener<String> responseListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (responseIsTrue(response, "0")) {
                    bean = gson.fromJson(response, MarkMessageBean.class);
                    if (bean != null) {
                        updateAllNumber();
                        sendBroadCastForUpdateNewNum(bean.unionexamNoReadNum, bean.homeworkNoReadNum);
                    }
                }
            }
        };
    }

    /**
     * 获缓存阅卷信息
     */
    @Override
    protected void getCache(String url, String response) {
        bean = gson.fromJson(response, MarkMessageBean.class);
        if (bean != null) {
            updateAllNumber();
            sendBroadCastForUpdateNewNum(bean.unionexamNoReadNum, bean.homeworkNoReadNum);
        }
    }

    /**
     * 获取 需要阅卷的试卷数
     *
     * @return 需要阅卷的试卷数
     */
    public int getMarkNum() {
        return bean.examNoReadNum + bean.unionexamNoReadNum;
    }

    /**
     * 用于显示新提醒的个数
     */
    private void sendBroadCastForUpdateNewNum(int markNum, int homeworkNum) {
        Intent intents = new Intent();
        intents.putExtra("YJY.ACTION.UPDATE.MARK_NUM", markNum);
        intents.putExtra("YJY.ACTION.UPDATE.HOMEWORK_NUM", homeworkNum);
        if (YueApplication.userType.equals("1")) {
            intents.putExtra("YJY.ACTION.UPDATE.STUDENT_NUM", bean.studentJoinNum);
        } else {
            intents.putExtra("YJY.ACTION.UPDATE.STUDENT_NUM", bean.orgStudentJoinNum);
        }
        intents.setAction("YJY.ACTION.MARK");
        sendBroadcast(intents);
    }

    /**
     * 初始化fragment
     */
    private void initFragment() {
        examFragment = new ExamFragment();
        uniteFragment =new UniteFragment();

        fragments.add(examFragment);
        fragments.add(uniteFragment);

    }

    private void initListener() {
        rbExam.setOnClickListener(this);
        rbUnite.setOnClickListener(this);
    }

    /**
     * 设置选择后的样式
     */
    public void setSelect(int index) {
        resetImg();

        switch (index) {
            case 0:
                rbExam.setChecked(true);
                viewPager.setCurrentItem(0);
                break;
            case 1:
                rbUnite.setChecked(true);
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    /**
     * viewpager的监听
     */
    private ViewPager.OnPageChangeListener pageLis = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            setSelect(viewPager.getCurrentItem());
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * 重置按钮选中状态
     */
    private void resetImg() {
        rbExam.setChecked(false);
        rbUnite.setChecked(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_tabExam:
                setSelect(0);
                break;
            case R.id.rb_tabUnite:
                setSelect(1);
                break;

            default:
                break;
        }
    }

    public void uapdateUnite(int num) {
        updateOneNumber(num, pointUnite);
        if (uniteFragment != null) {
            uniteFragment.onHasNewNum();
        }
    }

    public void upDateExamProcess() {
        if (examFragment != null) {
            examFragment.updateProcess();
        }
    }

    public void upDateUniteProcess() {
        if (uniteFragment != null) {
            uniteFragment.onHasNewNum();
        }
    }

    public void upDateIcon() {
        if (examFragment != null) {
            examFragment.upDateIcon();
        }
        if (uniteFragment !=null){
            uniteFragment.upDateIcon();
        }
    }

    public void changePopNum(int num) {
        updateOneNumber(num, pointUnite);
    }

    @Override
    public void updateNum(int which) {
        switch (which) {
            case 1:
                bean.examNoReadNum--;
                updateOneNumber(bean.examNoReadNum, pointExam);
                break;
            case 2:
                bean.unionexamNoReadNum--;
                updateOneNumber(bean.unionexamNoReadNum, pointUnite);
                break;
            default:
                break;
        }
        sendBroadCastForUpdateNewNum(bean.unionexamNoReadNum, -1);
    }

    /**
     * 更新相应页面的新提醒红点显示
     *
     * @param number     提醒数
     * @param pointText 红点
     */
    private void updateOneNumber(int number, TextViewForHelveRo pointText) {
        if (number > 0) {
            pointText.setVisibility(View.VISIBLE);
            pointText.setText(number > 99 ? "99" : "" + number);
        } else {
            pointText.setVisibility(View.GONE);
        }
        if (number > 9) {
            pointText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        } else {
            pointText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        }
    }

    /**
     * 更新联考的提醒数字和角标数值
     */
    private void updateAllNumber() {
        NumUtils.unionNum = bean.unionexamNoReadNum;
        NumUtils.homeworkNum = bean.homeworkNoReadNum;
        if (YueApplication.userType.equals("1")) {
            NumUtils.studentOrClassNum = bean.studentJoinNum;
        } else {
            NumUtils.studentOrClassNum = bean.orgStudentJoinNum;
        }
        updateOneNumber(bean.unionexamNoReadNum, pointUnite);

        if (bean.unionexamNoReadNum + bean.homeworkNoReadNum + NumUtils.studentOrClassNum > 0) {
            int count = bean.unionexamNoReadNum + bean.homeworkNoReadNum + NumUtils.studentOrClassNum;
            ShortcutBadger.applyCount(activity, count);
        } else {
            ShortcutBadger.removeCount(activity);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
            mHomeIntent.addCategory(Intent.CATEGORY_HOME);
            mHomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(mHomeIntent);
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    public void onNetConnect(){
        if (examFragment != null) {
            examFragment.onNetConnect();
        }
        if (uniteFragment != null) {
            uniteFragment.onNetConnect();
        }
    }
}
