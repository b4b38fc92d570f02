/*
 * Shows a list of twenty pre-built sliding item views and two image buttons that switch which of
 * two indicator images is visible. onCreateView inflates the layout. onActivityCreated then looks
 * up the views, builds the item list, attaches the adapter and wires the button clicks. Each item
 * reports back to this fragment as its sliding-button listener. The fragment keeps the single open
 * item in mMenu and uses it to block parent touch interception, and to close that menu when
 * another item is touched or any item body is tapped.
 */
package com.ralrinex.yjy.message.controler.informationmodule;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.message.custommessage.SessionHelper;
import com.ralrinex.yjy.message.uikit.common.fragment.TFragment;
import com.ralrinex.yjy.message.uikit.session.SessionCustomization;
import com.ralrinex.yjy.message.widget.InformSlidingButtonView;

import java.util.ArrayList;

public class ContactsInformationFragment extends TFragment implements InformSlidingButtonView.IonSlidingButtonListener{

    final ArrayList<String> selected = new ArrayList<String>();

    private SessionCustomization mMSessionCustomization;
    private ImageView mAccept;
    private ImageView mSend;
    private ImageView mLeft;
    private ImageView mRight;
    private ListView lv_im_inform;

    /**
     * Holds the item whose menu is currently open, or null when none is; onMenuIsOpen sets it and
     * closeMenu clears it.
     */
    private InformSlidingButtonView mMenu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("ContactsInformationFrag","onCreateView");
        return inflater.inflate(R.layout.message_information_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each call to onActivityCreated appends these two entries again, so the list grows if the
        // method runs more than once.
        selected.add("test001");
        selected.add("demo_user_002");
        // findViews must run before initListener, because the listeners are set on fields that
        // findViews assigns; in the other order the first setOnClickListener would throw
        // NullPointerException.
        findViews();
        initListener();
        Log.d("ContactsInformationFrag","onActivityCreated");
    }

    private void initListener() {
        mAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLeft.setVisibility(View.VISIBLE);
                mRight.setVisibility(View.GONE);
            }
        });

        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRight.setVisibility(View.VISIBLE);
                mLeft.setVisibility(View.GONE);
            }
        });
    }

    private void findViews() {
        mAccept = findView(R.id.btn_accept);
        mSend   = findView(R.id.btn_send);
        mLeft   = findView(R.id.iv_left);
        mRight  = findView(R.id.iv_right);
        lv_im_inform = findView(R.id.lv_im_inform);

        mMSessionCustomization = SessionHelper.getP2pCustomization();

        // setTestData must fill views before the adapter is attached, because getCount reads
        // views.size().
        setTestData();
        lv_im_inform.setAdapter(new InformListAdapter());
    }

    /**
     * The twenty item views backing the adapter; they are built once and handed out by position,
     * so the list never recycles convertView.
     */
    ArrayList<View> views;

    private ArrayList<View> setTestData() {
        views = new ArrayList<View>();
        for (int i = 0; i < 20; i++) {
            // The cast below requires the root of im_receive_inform_item to be an
            // InformSlidingButtonView; any other root throws ClassCastException.
            final View inflate = View.inflate(super.getContext(), R.layout.im_receive_inform_item, null);

            ((InformSlidingButtonView) inflate)
                    .setSlidingButtonListener(this);

            views.add(inflate);
        }

        return views;
    }


    @Override
    public void onMenuIsOpen(View view) {
        // Remembers the item that just opened as the one open menu, replacing any earlier
        // reference.
        mMenu = (InformSlidingButtonView) view;
    }

    @Override
    public void onDownOrMove(InformSlidingButtonView slidingButtonView) {
        // Acts only while a menu is open: it sets the shared static canRe to false and stops both
        // the item's parent and the list's parent from intercepting the gesture. A touch on the
        // item that is already open leaves it open; a touch on any other item closes the open one.
        if (menuIsOpen()) {
            InformSlidingButtonView.canRe = false;
            slidingButtonView.getParent().requestDisallowInterceptTouchEvent(
                    true);
            lv_im_inform.getParent().requestDisallowInterceptTouchEvent(
                    true);

            if (mMenu != slidingButtonView) {
                closeMenu();
            }
        }
    }

    /**
     * Besides answering, this lets the list's parent intercept touches again whenever no menu is
     * open, so every call with mMenu null also resets interception.
     */
    public Boolean menuIsOpen() {
        if (mMenu != null) {
            return true;
        }else{
            lv_im_inform.getParent().requestDisallowInterceptTouchEvent(
                    false);
            Log.i("asd", "mMenu为null");
        }
        return false;
    }

    /**
     * 关闭菜单
     */
    public void closeMenu() {
        // Requires mMenu to be non-null, or mMenu.closeMenu() throws NullPointerException; both
        // callers check menuIsOpen first. Interception is re-enabled, the menu closed, canRe
        // restored and the reference cleared, in that order.
        lv_im_inform.getParent().requestDisallowInterceptTouchEvent(
                false);
        mMenu.closeMenu();
        InformSlidingButtonView.canRe = true;
        mMenu = null;
    }

    public class InformListAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Always 20, the number of views built in setTestData.
            return views.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // Returns the same pre-built view for a position on every call; each call sets the
            // main width again and replaces its click listener.
            final View view = views.get(position);
            View ll_main = view.findViewById(R.id.ll_recinform_item_main);

            ll_main.getLayoutParams().width = UtilMethod
                    .getScreenWidth(ContactsInformationFragment.super.getContext());// 设置主界面宽度为屏幕宽度
            ll_main.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping an item body while any menu is open closes it; with none open the
                    // tap only triggers the interception reset inside menuIsOpen.
                    if (menuIsOpen()) {
                        closeMenu();
                    }
                }
            });
            return view;
        }
    }
}
