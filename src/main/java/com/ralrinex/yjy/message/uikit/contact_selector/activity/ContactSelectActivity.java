/*
 * Multi-select friend picker. startActivityForResult packs an Option into the intent, and onCreate
 * reads it back, using defaults when it is absent. loadContacts fills users from NimUIKit's
 * ContactProvider or from the SDK cache and pre-checks the already selected accounts. The OK
 * button collects the checked positions into accounts. The users list and the ListView rows share
 * one order, so a row position indexes users directly. The result is returned only when the count
 * fits maxSelectNum.
 */
package com.ralrinex.yjy.message.uikit.contact_selector.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.message.uikit.NimUIKit;
import com.ralrinex.yjy.message.uikit.cache.NimUserInfoCache;
import com.ralrinex.yjy.message.uikit.contact.ContactProvider;
import com.ralrinex.yjy.message.util.MyToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 从好友中选择联系人，确定后返回所选账号（RESULT_DATA，ArrayList<String>）
 */
public class ContactSelectActivity extends Activity {

    public static final String EXTRA_DATA = "EXTRA_DATA";
    public static final String RESULT_DATA = "RESULT_DATA";

    /**
     * 选择界面的参数
     */
    public static class Option implements Serializable {
        /** 标题 */
        public String title = "选择联系人";
        /** 进入时已勾选的账号 */
        public ArrayList<String> alreadySelectedAccounts = new ArrayList<String>();
        /** 最多可选人数 */
        public int maxSelectNum = Integer.MAX_VALUE;
    }

    private Option option;
    private ListView lvContacts;
    /**
     * Filled once in onCreate and never cleared, so loadContacts must run only once per instance.
     */
    private final List<UserInfoProvider.UserInfo> users = new ArrayList<UserInfoProvider.UserInfo>();

    /**
     * The context is cast to Activity, so it must be one. The result arrives in that Activity's
     * onActivityResult with requestCode.
     */
    public static void startActivityForResult(Context context, Option option, int requestCode) {
        Intent intent = new Intent(context, ContactSelectActivity.class);
        intent.putExtra(EXTRA_DATA, option);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_contact_select);
        // Null when the screen is launched without EXTRA_DATA. The default Option then allows
        // unlimited selection with nothing pre-checked.
        option = (Option) getIntent().getSerializableExtra(EXTRA_DATA);
        if (option == null) {
            option = new Option();
        }

        TextView tvTitle = (TextView) findViewById(R.id.tv_contact_select_title);
        tvTitle.setText(option.title);
        lvContacts = (ListView) findViewById(R.id.lv_contact_select);
        Button btnOk = (Button) findViewById(R.id.btn_contact_select_ok);

        loadContacts();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelected();
            }
        });
    }

    /**
     * 好友列表：有通讯录提供者时用它，否则直接取缓存
     */
    private void loadContacts() {
        ContactProvider provider = NimUIKit.getContactProvider();
        if (provider != null) {
            users.addAll(provider.getUserInfoOfMyFriends());
        } else {
            users.addAll(NimUserInfoCache.getInstance().getAllUsersOfMyFriend());
        }
        List<String> names = new ArrayList<String>(users.size());
        for (UserInfoProvider.UserInfo user : users) {
            // Labels come from the SDK cache's display name even when the list itself came from
            // the ContactProvider.
            names.add(NimUserInfoCache.getInstance().getUserDisplayName(user.getAccount()));
        }
        // Choice mode must be set before the checks below, because setItemChecked records nothing
        // while the choice mode is none.
        lvContacts.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        lvContacts.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < users.size(); i++) {
            // Example: alreadySelectedAccounts [a, c] and users [a, b, c] check rows 0 and 2.
            if (option.alreadySelectedAccounts.contains(users.get(i).getAccount())) {
                lvContacts.setItemChecked(i, true);
            }
        }
    }

    private void returnSelected() {
        ArrayList<String> selected = new ArrayList<String>();
        SparseBooleanArray checked = lvContacts.getCheckedItemPositions();
        // checked.get(i) is false for positions the user never touched, so those rows are skipped.
        for (int i = 0; i < users.size(); i++) {
            if (checked.get(i)) {
                selected.add(users.get(i).getAccount());
            }
        }
        // Example: maxSelectNum 3 with 4 checked rows shows a toast and keeps the screen open so
        // the user can uncheck some.
        if (selected.size() > option.maxSelectNum) {
            MyToast.show(this, "最多只能选择" + option.maxSelectNum + "人", Toast.LENGTH_SHORT);
            return;
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(RESULT_DATA, selected);
        setResult(RESULT_OK, data);
        finish();
    }
}
