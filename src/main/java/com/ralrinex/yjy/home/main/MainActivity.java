/*
 * Hosts the app's four main tabs, showing each as the window of a child activity run inside a
 * LocalActivityManager and paged by a HomeViewPager under a bottom tab bar. Tapping a tab icon or
 * swiping changes the page, and the child activity for that page is resumed by hand. A broadcast
 * receiver turns app actions into tab badge counts, launcher badge counts and calls into the child
 * activities, found by their ids "TAB_A" to "TAB_D". A second receiver passes network reconnects
 * on to the children. YueApplication.userType decides which activity and icons the third tab uses,
 * and NumUtils holds counts shared with other code. onCreate must create the activity manager
 * before the tabs start and find the views before the blur is set up.
 */
package com.ralrinex.yjy.home.main;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;
import com.ralrinex.yjy.Manifest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.application.YueApplication;
import com.ralrinex.yjy.application.model.UmengMsgBean;
import com.ralrinex.yjy.application.utils.NumUtils;
import com.ralrinex.yjy.classes.controler.ClassesActivity;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.ui.typeface.TextViewForHelveRo;
import com.ralrinex.yjy.common.ui.widget.HomeViewPager;
import com.ralrinex.yjy.common.util.bitmap.BitMapUtil;
import com.ralrinex.yjy.common.util.constant.DefaultValues;
import com.ralrinex.yjy.mark.main.control.MarkActivity;
import com.ralrinex.yjy.mark.work.control.WorkActivity;
import com.ralrinex.yjy.me.controler.simple.MyActivity;
import com.ralrinex.yjy.me.widget.CircleImageView;
import com.ralrinex.yjy.student.controler.StudentActivity;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

@SuppressWarnings("deprecation")
public class MainActivity extends BaseActivity implements View.OnClickListener {

    // 承载各个标签页的子Activity
    private LocalActivityManager mactivityManager;
    /**
     * Holds the four tab pages; page selection is reported through pageLis, which keeps mIndex
     * current.
     */
    private HomeViewPager viewPager;
    /**
     * Adapter over mlistview, the same list object, so the page order is the order initTabs adds
     * views.
     */
    private MyPagerAdapter pagerAdapter;
    // 存放各标签页视图的集合
    private ArrayList<View> mlistview = new ArrayList<View>();
    // 底部标签栏
    private LinearLayout tabsView;

    /**
     * Avatar in the tab bar that opens page 3; it is drawn at alpha 0.7 except while page 3 is
     * current, when it is 1.
     */
    private CircleImageView headImg;

    /**
     * Icons of the work, mark, class and mine tabs; setTab and resetImgs swap their backgrounds
     * between the _nor and _sel drawables.
     */
    private ImageView rlWork, rlMark, rlClass, rlMine;
    // PushAgent类是push的总接口。
    private PushAgent mPushAgent;
    /**
     * Intents used to start each tab's child activity; classIntent's target depends on userType.
     */
    private Intent workIntent;
    private Intent markIntent;
    private Intent classIntent;
    private Intent mineIntent;
    /**
     * Created and registered in the first onResume only, so later resumes don't register it twice;
     * onDestroy unregisters it and sets it back to null.
     */
    private NetWorkStateReceiver mNetWorkStateReceiver;
    /**
     * Registered in initReceiver for every YJY.ACTION.* action listed there and unregistered in
     * onDestroy.
     */
    private MessageNumReceiver messageReceiver;
    /**
     * Index of the page now shown, 0 to 3; starts at 0 to match setCurrentItem(0) in initTabs.
     */
    private int mIndex;
    private BlurView blurView;

    public Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initReceiver creates mactivityManager, which initTabs needs, and initView
        // finds blurView before setupBlurView uses it.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.aitivity_home);
        initReceiver(savedInstanceState);
        registerUmeng();//注册友盟推送
        initView();
        setupBlurView();//虚化背景
        initTabs();


    }

    @Override
    public void onResume() {
        // Resumes the child activity of the current page; headImg and mactivityManager are already
        // set because onCreate ran first.
        onGotoCallOnResume();
        // The null check makes the registration happen once for the activity's life even though
        // onResume runs many times.
        if (mNetWorkStateReceiver == null) {
            mNetWorkStateReceiver = new NetWorkStateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            this.registerReceiver(mNetWorkStateReceiver, filter);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Blurs the content root behind blurView with a 12 radius on every API level but KITKAT (19),
     * where blurView just gets a plain white background.
     */
    private void setupBlurView() {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT) {
            final float radius = 12f;
            View decorView = this.getWindow().getDecorView();
            ViewGroup rootView = (ViewGroup) decorView.findViewById(android.R.id.content);
            // The window background is handed to the blur so areas the content leaves transparent
            // still blur to the real background.
            Drawable windowBackground = decorView.getBackground();

            blurView.setupWith(rootView)
                    .windowBackground(windowBackground)
                    .blurAlgorithm(new RenderScriptBlur(this, true))
                    .blurRadius(radius);
        } else {
            blurView.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * 初始化接收器
     */
    private void initReceiver(Bundle savedInstanceState) {
        // The true flag puts the manager in single mode, so it keeps at most one child resumed;
        // that is why onGotoCallOnResume calls the children's onResume itself.
        mactivityManager = new LocalActivityManager(this, true);
        // Restores the children's saved state and must run before initTabs starts any child
        // activity.
        mactivityManager.dispatchCreate(savedInstanceState);

        messageReceiver = new MessageNumReceiver();

        IntentFilter filterNetCheckNum = new IntentFilter();
        // Each action added here has its own case in MessageNumReceiver.onReceive; an action added
        // without a case is received and ignored.
        filterNetCheckNum.addAction("YJY.ACTION.MARK");
        filterNetCheckNum.addAction("YJY.ACTION.NEWNUM");
        //作业
        filterNetCheckNum.addAction("YJY.ACTION.WORK.UPDATE");
        //双向考试
        filterNetCheckNum.addAction("YJY.ACTION.UPDATE.MARK_UNION_NUM");
        //作业改变
        filterNetCheckNum.addAction("YJY.ACTION.UPDATE.HOMEWORK_NUM");
        //头像更换
        filterNetCheckNum.addAction("YJY.ACTION.UPDATE.HEADIMG");
        //作业获取科目
        filterNetCheckNum.addAction("YJY.ACTION.UPDATE.SUNJECT.ICON");
        //增减通知变
        filterNetCheckNum.addAction("YJY.ACTION.UPDATE.STUDENT.BADGEE");
        filterNetCheckNum.addAction("YJY.ACTION.UPDATE_INFO");
        filterNetCheckNum.addAction("YJY.ACTION.UPDATE.STUDENT.MSGNUM");

        // These actions are app-internal: from API 33 the receiver is registered as not exported,
        // and before that only senders holding the app's signature permission reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(messageReceiver, filterNetCheckNum, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(messageReceiver, filterNetCheckNum, Manifest.permission.RECEIVE_MSG, null);
        }
    }


    // 初始化组件
    private void initView() {
        // blurView is looked up here so setupBlurView, which runs next, can configure it.
        blurView = (BlurView) this.findViewById(R.id.blurView);
        tabsView = (LinearLayout) this.findViewById(R.id.tabs);

        headImg = (CircleImageView) tabsView.findViewById(R.id.iv_head);
        rlWork = (ImageView) tabsView.findViewById(R.id.iv_0);
        rlMark = (ImageView) tabsView.findViewById(R.id.iv_1);
        rlClass = (ImageView) tabsView.findViewById(R.id.iv_2);
        rlMine = (ImageView) tabsView.findViewById(R.id.iv_3);

        // Every child of the tab bar except its last one gets this activity as click listener;
        // onClick maps the ids rl_work, rl_mark and rl_class to pages 0 to 2, and R.id.top,
        // registered on the next line, to page 3.
        for (int i = 0; i < tabsView.getChildCount() - 1; i++) {
            tabsView.getChildAt(i).setOnClickListener(this);
        }
        tabsView.findViewById(R.id.top).setOnClickListener(this);

        // Alpha 0.7 shows the avatar as not selected, since page 0 is shown first.
        headImg.setAlpha(0.7f);
        // userType "1" picks the class (bj) icon set and any other value the student (xs) set;
        // setTab, resetImgs, initTabs and the receiver repeat the same test and must stay
        // consistent.
        if (YueApplication.userType.equals("1")) {
            rlClass.setBackgroundResource(R.drawable.nav_btn_bj_nor);
        } else {
            rlClass.setBackgroundResource(R.drawable.nav_btn_xs_nor);
        }
    }

    /**
     * Starts one child activity per tab under the ids "TAB_A" to "TAB_D" and uses each one's
     * window decor view as a page, so page 0 is work, 1 mark, 2 classes or students, 3 mine. Every
     * later getActivity lookup depends on these ids.
     */
    private void initTabs() {
        workIntent = new Intent(this, WorkActivity.class);
        markIntent = new Intent(this, MarkActivity.class);
        if (YueApplication.userType.equals("1")) {
            classIntent = new Intent(this, ClassesActivity.class);
        } else {
            classIntent = new Intent(this, StudentActivity.class);
        }
        mineIntent = new Intent(this, MyActivity.class);
        mlistview.add(getView("TAB_A", workIntent));
        mlistview.add(getView("TAB_B", markIntent));
        mlistview.add(getView("TAB_C", classIntent));
        mlistview.add(getView("TAB_D", mineIntent));

        pagerAdapter = new MyPagerAdapter(mlistview);
        viewPager = (HomeViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        // Set before the listener is added, so this initial selection does not call
        // onGotoCallOnResume.
        viewPager.setCurrentItem(0);
        // From here on each page change updates mIndex and resumes that page's child activity.
        viewPager.addOnPageChangeListener(pageLis);
        // 设置页面的缓存个数，四个页面全部保留
        viewPager.setOffscreenPageLimit(4);
    }


    /**
     * Starts (or looks up) the child activity registered under the given id and returns the top
     * view of its window, which becomes a pager page.
     */
    private View getView(String string, Intent intent) {
        final Window window = mactivityManager.startActivity(string, intent);
        final View view = window.getDecorView();
        return view;
    }

    // viewpager的适配器
    public class MyPagerAdapter extends PagerAdapter {

        /**
         * Replaced by the list passed to the constructor, so the adapter reads the activity's
         * mlistview directly.
         */
        List<View> listview = new ArrayList<>();

        public MyPagerAdapter(List<View> list) {
            listview = list;
        }

        // 注销适配器也就是销毁View
        @Override
        public void destroyItem(ViewGroup container, int position, Object obj) {
            // Only detaches the view; it stays in the list and instantiateItem can add it back.
            container.removeView(listview.get(position));
        }

        // 此方法是创建每个条目 在此方法中引用获取每个position条目的向量listview
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is inserted at child index 0 and returned as the page key, which
            // isViewFromObject then compares by identity.
            container.addView(listview.get(position), 0);
            return listview.get(position);
        }

        // 获取活动条目的总数
        @Override
        public int getCount() {
            // Four pages once initTabs has filled the list.
            return listview.size();
        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {
            // Keys are the page views themselves, so a view matches only its own key.
            return v == obj;
        }
    }

    /**
     * Convenience entry point so callers start this screen without building the intent themselves.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Only page selection is handled; the scroll callbacks are left empty.
     */
    private ViewPager.OnPageChangeListener pageLis = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int index) {
            // Recording the index first lets onGotoCallOnResume pick the right child.
            mIndex = index;
            onGotoCallOnResume();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Calls onResume on the child activity of the current page, because the pager does not tell
     * the manager which page is shown. For example, a swipe to page 1 sets mIndex to 1 and resumes
     * the MarkActivity under "TAB_B". The avatar is reset to 0.7 and set to 1 only for page 3.
     */
    private void onGotoCallOnResume() {
        headImg.setAlpha(0.7f);

        final Activity activity;
        switch (mIndex) {
            case 0:
                activity = mactivityManager.getActivity("TAB_A");
                // getActivity gives null for an id the manager has not started, so each call is
                // guarded by a null and type check.
                if (activity != null && activity instanceof WorkActivity) {
                    ((WorkActivity) activity).onResume();
                }
                break;
            case 1:
                activity = mactivityManager.getActivity("TAB_B");
                if (activity != null && activity instanceof MarkActivity) {
                    ((MarkActivity) activity).onResume();
                }
                break;
            case 2:
                // Either ClassesActivity or StudentActivity is resumed here, matching classIntent.
                activity = mactivityManager.getActivity("TAB_C");
                if (activity != null && activity instanceof ClassesActivity) {
                    ((ClassesActivity) activity).onResume();
                } else if (activity != null && activity instanceof StudentActivity) {
                    ((StudentActivity) activity).onResume();
                }
                break;
            case 3:
                headImg.setAlpha(1f);
                activity = mactivityManager.getActivity("TAB_D");
                if (activity != null && activity instanceof MyActivity) {
                    ((MyActivity) activity).onResume();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Tab taps go through setSelect, which moves the pager and so also fires pageLis when the page
     * actually changes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top:
                setSelect(3);
                break;
            case R.id.rl_work:
                setSelect(0);
                break;
            case R.id.rl_mark:
                setSelect(1);
                break;
            case R.id.rl_class:
                setSelect(2);
                break;
            default:
                break;
        }
    }

    /**
     * Moves the pager and highlights the tapped icon; tab icons are changed only through this
     * path, since pageLis does not call setTab.
     */
    private void setSelect(int i) {
        viewPager.setCurrentItem(i);
        setTab(i);

    }

    /**
     * Clears all four icons first so only one tab shows its _sel drawable; an index outside 0 to 3
     * leaves all of them unselected.
     */
    private void setTab(int i) {
        resetImgs();
        switch (i) {
            case 0:
                rlWork.setBackgroundResource(R.drawable.nav_btn_jw_sel);
                break;
            case 1:
                rlMark.setBackgroundResource(R.drawable.nav_btn_py_sel);
                break;
            case 2:
                if (YueApplication.userType.equals("1")) {
                    rlClass.setBackgroundResource(R.drawable.nav_btn_bj_sel);
                } else {
                    rlClass.setBackgroundResource(R.drawable.nav_btn_xs_sel);
                }
                break;
            case 3:
                rlMine.setBackgroundResource(R.drawable.nav_btn_my_sel);
                break;
            default:
                break;
        }

    }

    /**
     * Puts every tab icon back to its _nor drawable, picking the class icon set by userType.
     */
    private void resetImgs() {
        rlWork.setBackgroundResource(R.drawable.nav_btn_jw_nor);
        rlMark.setBackgroundResource(R.drawable.nav_btn_py_nor);
        if (YueApplication.userType.equals("1")) {
            rlClass.setBackgroundResource(R.drawable.nav_btn_bj_nor);
        } else {
            rlClass.setBackgroundResource(R.drawable.nav_btn_xs_nor);
        }
        rlMine.setBackgroundResource(R.drawable.nav_btn_my_nor);
    }


    /**
     * 学生的通知数量改变
     *
     * @param studentNum
     */
    private void setStudentNum(int studentNum) {
        // Shows the rl_P2 badge with the count capped as text "99", and hides it for zero or less;
        // INVISIBLE keeps its layout space. Example: 150 shows "99" at 8dip, 5 shows "5" at 10dip,
        // 0 hides it.
        if (studentNum > 0) {
            tabsView.findViewById(R.id.rl_P2).setVisibility(View.VISIBLE);
            ((TextViewForHelveRo) tabsView.findViewById(R.id.tv_P2)).setText(studentNum > 99 ? "99" : "" + studentNum);
        } else if (studentNum <= 0) {
            tabsView.findViewById(R.id.rl_P2).setVisibility(View.INVISIBLE);
        }
        if (studentNum > 9) {
            ((TextViewForHelveRo) tabsView.findViewById(R.id.tv_P2)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f);
        } else {
            ((TextViewForHelveRo) tabsView.findViewById(R.id.tv_P2)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
        }
    }

    /**
     * 输出数量的地方
     *
     * @param markNum
     */
    private void setMarkNum(int markNum) {
        // Same badge rule as setStudentNum for the mark tab's rl_P1 and tv_P1: counts above 99
        // show "99", above 9 use 8dip text.
        if (markNum > 0) {
            tabsView.findViewById(R.id.rl_P1).setVisibility(View.VISIBLE);
            ((TextViewForHelveRo) tabsView.findViewById(R.id.tv_P1)).setText(markNum > 99 ? "99" : "" + markNum);
        } else if (markNum <= 0) {
            tabsView.findViewById(R.id.rl_P1).setVisibility(View.INVISIBLE);
        }
        if (markNum > 9) {
            ((TextViewForHelveRo) tabsView.findViewById(R.id.tv_P1)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f);
        } else {
            ((TextViewForHelveRo) tabsView.findViewById(R.id.tv_P1)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
        }
    }

    /**************************
     * 作业数量
     *
     * @param workNum
     ************************/
    private void setWorkNum(int workNum) {
        // Same badge rule for the work tab's rl_P0 and tv_P0; zero or less hides the badge.
        if (workNum > 0) {
            tabsView.findViewById(R.id.rl_P0).setVisibility(View.VISIBLE);
            ((TextViewForHelveRo) tabsView.findViewById(R.id.tv_P0)).setText(workNum > 99 ? "99" : "" + workNum);
        } else if (workNum <= 0) {
            tabsView.findViewById(R.id.rl_P0).setVisibility(View.INVISIBLE);
        }
        if (workNum > 9) {
            ((TextViewForHelveRo) tabsView.findViewById(R.id.tv_P0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f);
        } else {
            ((TextViewForHelveRo) tabsView.findViewById(R.id.tv_P0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
        }
    }




    /**
     * Tells the work, mark and mine children that the network is back by calling their
     * onNetConnect; it is called from NetWorkStateReceiver on the main thread.
     */
    public void onNetIsConnect() {
        Activity activity;
        activity = mactivityManager.getActivity("TAB_A");
        if (activity != null && activity instanceof WorkActivity) {
            ((WorkActivity) activity).onNetConnect();
        }
        activity = mactivityManager.getActivity("TAB_B");
        if (activity != null && activity instanceof MarkActivity) {
            ((MarkActivity) activity).onNetConnect();
        }

        activity = mactivityManager.getActivity("TAB_D");
        if (activity != null && activity instanceof MyActivity) {
            ((MyActivity) activity).onNetConnect();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The tabs' activities are destroyed with this one, as an ActivityGroup destroys its own.
        mactivityManager.dispatchDestroy(isFinishing());
        // Each receiver is unregistered only if it was registered, then nulled so this cannot run
        // twice.
        if (messageReceiver != null) {
            this.unregisterReceiver(messageReceiver);
            messageReceiver = null;
        }
        if (mNetWorkStateReceiver != null) {
            this.unregisterReceiver(mNetWorkStateReceiver);
            mNetWorkStateReceiver = null;
        }
    }

    /**
     * Decides from a connectivity change whether any network is connected and, if so, calls
     * onNetIsConnect; a change to no connection triggers nothing.
     */
    class NetWorkStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Below API 21 the wifi and mobile NetworkInfo objects are read directly; from API 21
            // on every known network is checked.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mMobile = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                // With mobile info present, any of the three connected combinations (both, wifi
                // only, mobile only) leads to the same call; without mobile info only wifi is
                // checked.
                if (mMobile != null) {
                    if (info.isConnected() && mMobile.isConnected()) {
                        onNetIsConnect();
                    } else if (info.isConnected() && !mMobile.isConnected()) {
                        onNetIsConnect();
                    } else if (!info.isConnected() && mMobile.isConnected()) {
                        onNetIsConnect();
                    }
                } else {
                    if (info.isConnected()) {
                        onNetIsConnect();
                    }

                }
            } else {
                ConnectivityManager connMgr = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // Counts connected networks; for example, wifi connected and mobile not gives a
                // count of 1, which triggers onNetIsConnect.
                Network[] networks = connMgr.getAllNetworks();
                StringBuilder switchMsg = new StringBuilder();
                int index = 0;
                for (int index2 = 0; index2 < networks.length; index2++) {
                    NetworkInfo networkInfo = connMgr.getNetworkInfo(networks[index2]);
                    // Networks with no info are skipped so they don't count as connected.
                    if (networkInfo == null) {
                        continue;
                    }
                    switchMsg.append(networkInfo.getTypeName()
                            + " connect is " + networkInfo.isConnected());
                    if (networkInfo.isConnected()) {
                        index = index + 1;
                    }
                }
                if (index > 0) {
                    onNetIsConnect();
                }
            }
        }
    }

    /**
     * A first back press opens the home screen instead of finishing, so this activity and all its
     * tab children stay alive; repeated key events and other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
            mHomeIntent.addCategory(Intent.CATEGORY_HOME);
            mHomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(mHomeIntent);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Results received here are first passed to the MyActivity child under "TAB_D", then to the
     * default handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity = mactivityManager.getActivity("TAB_D");
        if (activity != null && activity instanceof MyActivity) {
            ((MyActivity) activity).onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 自定义Broadcast Receiver，用于接收推送的消息。
     * 做到消息通知和处理。
     */
    private class MessageNumReceiver extends BroadcastReceiver {

        /**
         * Each case matches an action registered in initReceiver; the extras read depend on the
         * action.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();
            switch (action) {
                case "YJY.ACTION.NEWNUM"://数据更新 ,注：NumUtils里面
                    // The "CHECKNEW_KEY" extra must hold a UmengMsgBean. Its unionexamNewNum
                    // drives the mark badge and MarkActivity, homeworkNewNum drives the work badge
                    // and WorkActivity; a negative count leaves that badge alone and notifies no
                    // child. Example: unionexamNewNum 120 shows "99" at 8dip.
                    UmengMsgBean bean = (UmengMsgBean) bundle.getSerializable("CHECKNEW_KEY");
                    //公共数据改变
                    if (bean.unionexamNewNum > 0) {
                        tabsView.findViewById(R.id.rl_P1).setVisibility(View.VISIBLE);
                        ((TextViewForHelveRo) tabsView.findViewById(R.id.tv_P1)).setText(bean.unionexamNewNum > 99 ? "99" : "" + bean.unionexamNewNum);
                        final Activity activity = mactivityManager.getActivity("TAB_B");
                        if (activity != null && activity instanceof MarkActivity) {
                            ((MarkActivity) activity).uapdateUnite(bean.unionexamNewNum);
                        }
                    } else if (bean.unionexamNewNum == 0) {
                        tabsView.findViewById(R.id.rl_P1).setVisibility(View.INVISIBLE);
                        final Activity activity = mactivityManager.getActivity("TAB_B");
                        if (activity != null && activity instanceof MarkActivity) {
                            ((MarkActivity) activity).uapdateUnite(bean.unionexamNewNum);
                        }
                    }
                    if (bean.unionexamNewNum > 9) {
                        ((TextViewForHelveRo) tabsView.findViewById(R.id.tv_P1)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f);
                    } else {
                        ((TextViewForHelveRo) tabsView.findViewById(R.id.tv_P1)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
                    }

                    if (bean.homeworkNewNum > 0) {
                        tabsView.findViewById(R.id.rl_P0).setVisibility(View.VISIBLE);
                        ((TextViewForHelveRo) tabsView.findViewById(R.id.tv_P0)).setText(bean.homeworkNewNum > 99 ? "99" : "" + bean.homeworkNewNum);
                        Activity activity = mactivityManager.getActivity("TAB_A");
                        if (activity != null && activity instanceof WorkActivity) {
                            ((WorkActivity) activity).uapdateWork();
                        }
                    } else if (bean.homeworkNewNum == 0) {
                        tabsView.findViewById(R.id.rl_P0).setVisibility(View.INVISIBLE);
                        Activity activity = mactivityManager.getActivity("TAB_A");
                        if (activity != null && activity instanceof WorkActivity) {
                            ((WorkActivity) activity).uapdateWork();
                        }
                    }
                    if (bean.homeworkNewNum > 9) {
                        ((TextViewForHelveRo) tabsView.findViewById(R.id.tv_P0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f);
                    } else {
                        ((TextViewForHelveRo) tabsView.findViewById(R.id.tv_P0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
                    }
                    //班级下面数据改变
                    if (bean.studentJoinNum >= 0 || bean.orgStudentJoinNum >= 0) {
                        if (NumUtils.studentOrClassNum > 0) {
                            tabsView.findViewById(R.id.rl_P2).setVisibility(View.VISIBLE);
                            ((TextViewForHelveRo) tabsView.findViewById(R.id.tv_P2)).setText(NumUtils.studentOrClassNum > 99 ? "99" : "" + NumUtils.studentOrClassNum);
                        } else if (NumUtils.studentOrClassNum == 0) {
                            tabsView.findViewById(R.id.rl_P2).setVisibility(View.INVISIBLE);
                        }
                        // userType "1" means TAB_C holds ClassesActivity, so updateNum is called;
                        // otherwise it holds StudentActivity and uapdateNum is called.
                        if (YueApplication.userType.equals("1")) {
                            Activity activity = mactivityManager.getActivity("TAB_C");
                            if (activity != null && activity instanceof ClassesActivity) {
                                ((ClassesActivity) activity).updateNum();
                            }
                        } else {
                            Activity activity = mactivityManager.getActivity("TAB_C");
                            if (activity != null && activity instanceof StudentActivity) {
                                ((StudentActivity) activity).uapdateNum();
                            }
                        }
                    }
                    break;
                // Only asks the work tab to reload; badges are not touched.
                case "YJY.ACTION.WORK.UPDATE": //发布了新作业
                    final Activity workActivity = mactivityManager.getActivity("TAB_A");
                    if (workActivity != null && workActivity instanceof WorkActivity) {
                        ((WorkActivity) workActivity).uapdateWork();
                    }
                    break;
                // Reads the union count from NumUtils rather than the intent, updates the mark
                // badge and MarkActivity, then sets the launcher badge to the total count or
                // removes it when the total is zero or less.
                case "YJY.ACTION.UPDATE.MARK_UNION_NUM":    //新的公共考试数量
                    int markNum = NumUtils.unionNum;
                    setMarkNum(markNum);
                    Activity activity = mactivityManager.getActivity("TAB_B");
                    if (activity != null && activity instanceof MarkActivity) {
                        ((MarkActivity) activity).changePopNum(NumUtils.unionNum);
                    }
                    if (NumUtils.getAllNum() > 0) {
                        ShortcutBadger.applyCount(context, NumUtils.getAllNum());
                    } else {
                        ShortcutBadger.removeCount(context);
                    }
                    break;
                // Homework count also comes from NumUtils; the launcher badge follows the same
                // total rule as the mark case.
                case "YJY.ACTION.UPDATE.HOMEWORK_NUM"://作业数字改变了
                    setWorkNum(NumUtils.homeworkNum);
                    if (NumUtils.getAllNum() > 0) {
                        ShortcutBadger.applyCount(context, NumUtils.getAllNum());
                    } else {
                        ShortcutBadger.removeCount(context);
                    }

                    break;
                // Reloads the avatar from a file under DefaultValues.YJY_BASE_PATH.
                case "YJY.ACTION.UPDATE.HEADIMG":

                    headImg.setImageBitmap(BitMapUtil.getDiskBitmap(DefaultValues.YJY_BASE_PATH + "head.png2"));
                    break;
                case "YJY.ACTION.UPDATE.SUNJECT.ICON":
                    // This activity variable is declared in the MARK_UNION_NUM case; a case label
                    // does not open a new scope, so it is in scope here and is only assigned.
                    activity = mactivityManager.getActivity("TAB_A");
                    if (activity != null && activity instanceof WorkActivity) {
                        ((WorkActivity) activity).upDateIcon();
                    }
                    final Activity activity3 = mactivityManager.getActivity("TAB_B");
                    if (activity3 != null && activity3 instanceof MarkActivity) {
                        ((MarkActivity) activity3).upDateIcon();
                    }


                    break;
                // Lowers the shared class/student count by one per broadcast, then refreshes the
                // launcher badge, the rl_P2 badge and the TAB_C child. Example: 3 becomes 2 and
                // the badge shows "2"; 1 becomes 0 and the badge is hidden.
                case "YJY.ACTION.UPDATE.STUDENT.BADGEE":
                    NumUtils.studentOrClassNum--;
                    if (NumUtils.getAllNum() > 0) {
                        ShortcutBadger.applyCount(context, NumUtils.getAllNum());
                    } else {
                        ShortcutBadger.removeCount(context);
                    }
                    if (NumUtils.studentOrClassNum > 0) {
                        tabsView.findViewById(R.id.rl_P2).setVisibility(View.VISIBLE);
                        ((TextViewForHelveRo) tabsView.findViewById(R.id.tv_P2)).setText(NumUtils.studentOrClassNum > 99 ? "99" : "" + NumUtils.studentOrClassNum);
                    } else {
                        tabsView.findViewById(R.id.rl_P2).setVisibility(View.INVISIBLE);
                    }
                    if (YueApplication.userType.equals("1")) {
                        Activity activity2 = mactivityManager.getActivity("TAB_C");
                        if (activity2 != null && activity2 instanceof ClassesActivity) {
                            ((ClassesActivity) activity2).updateNum();
                        }
                    } else {
                        Activity activity2 = mactivityManager.getActivity("TAB_C");
                        if (activity2 != null && activity2 instanceof StudentActivity) {
                            ((StudentActivity) activity2).uapdateNum();
                        }
                    }
                    if (NumUtils.studentOrClassNum > 9) {
                        ((TextViewForHelveRo) tabsView.findViewById(R.id.tv_P2)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f);
                    } else {
                        ((TextViewForHelveRo) tabsView.findViewById(R.id.tv_P2)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
                    }
                    break;
                // Sets all three tab badges at once from Integer extras; each extra must be
                // present, since unboxing a null Integer throws.
                case "YJY.ACTION.MARK":
                    int markNum1 = (Integer) bundle.getSerializable("YJY.ACTION.UPDATE.MARK_NUM");
                    int homeworkNum = (Integer) bundle.getSerializable("YJY.ACTION.UPDATE.HOMEWORK_NUM");
                    int studentNum = (Integer) bundle.getSerializable("YJY.ACTION.UPDATE.STUDENT_NUM");
                    setWorkNum(homeworkNum);
                    setMarkNum(markNum1);
                    setStudentNum(studentNum);
                    break;
                // Unlike STUDENT.BADGEE, this overwrites the shared count with msgTotalNum (0 if
                // the extra is missing, as Bundle.getInt defaults) and does not call into the
                // TAB_C child.
                case "YJY.ACTION.UPDATE.STUDENT.MSGNUM":
                    int msgTotalNum = bundle.getInt("msgTotalNum");
                    NumUtils.studentOrClassNum = msgTotalNum;
                    if (NumUtils.getAllNum() > 0) {
                        ShortcutBadger.applyCount(context, NumUtils.getAllNum());
                    } else {
                        ShortcutBadger.removeCount(context);
                    }
                    if (NumUtils.studentOrClassNum > 0) {
                        tabsView.findViewById(R.id.rl_P2).setVisibility(View.VISIBLE);
                        ((TextViewForHelveRo) tabsView.findViewById(R.id.tv_P2)).setText(NumUtils.studentOrClassNum > 99 ? "99" : "" + NumUtils.studentOrClassNum);
                    } else {
                        tabsView.findViewById(R.id.rl_P2).setVisibility(View.INVISIBLE);
                    }
                    if (NumUtils.studentOrClassNum > 9) {
                        ((TextViewForHelveRo) tabsView.findViewById(R.id.tv_P2)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f);
                    } else {
                        ((TextViewForHelveRo) tabsView.findViewById(R.id.tv_P2)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
                    }
                    break;
                // Asks the mine tab to refresh the user's info.
                case "YJY.ACTION.UPDATE_INFO":
                    final Activity activity2 = mactivityManager.getActivity("TAB_D");
                    if (activity2 != null && activity2 instanceof MyActivity) {
                        ((MyActivity) activity2).upDate();
                    }
                    break;
            }
        }
    }

    /**
     * 注册友盟推送
     */
    private void registerUmeng() {
        // Gets the push agent for this context and enables push; both callbacks are empty, so
        // success or failure changes nothing here.
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.enable(new IUmengCallback(){

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });
    }



    /**
     * Builds a POST to the token endpoint with the common parameters added by addUrlCommonParams,
     * wired to this class's listeners, and hands it to executeRequest with false.
     */
    private void updateStatus(String pushToken) {
        final StringRequest updateUmengRequest =new StringRequest(Request.Method.POST,
                addUrlCommonParams("https://api.mobile.example/yjymobile/me/set-umengtoken"),
                this.responseListener(), this.errorListener());
        this.executeRequest(updateUmengRequest,false);

    }

    // 返回请求返回的字符串数据
    private Response.Listener<String> responseListener() {
        // The response is checked with responseIsTrue, and no action follows either result.
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if(MainActivity.this.responseIsTrue(response)) {

                }

            }
        };
    }

}
