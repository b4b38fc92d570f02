/*
 * Screen for sending a notice to one account. The send button posts the trimmed text as a P2P text
 * message and closes the screen on success. Each action in the customization passed by intent also
 * gets a button that runs the action against the typed account. Both paths read the account
 * through getAccount, which shows a toast and returns null when the field is blank.
 */
package com.ralrinex.yjy.message.custommessage.inform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.message.uikit.session.SessionCustomization;
import com.ralrinex.yjy.message.uikit.session.actions.BaseAction;
import com.ralrinex.yjy.message.util.MyToast;

/**
 * 创建通知：填写接收人账号和内容后发送文字通知，
 * 或使用会话定制里的操作（如开始闯关）发给该接收人
 */
public class SetInformActivity extends Activity {

    private static final String EXTRA_CUSTOMIZATION = "EXTRA_CUSTOMIZATION";

    private EditText etAccount;
    private EditText etContent;

    public static void start(Context context, SessionCustomization customization) {
        Intent intent = new Intent(context, SetInformActivity.class);
        // onCreate reads the value back with getSerializableExtra under the same key.
        intent.putExtra(EXTRA_CUSTOMIZATION, customization);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_set_inform);
        etAccount = (EditText) findViewById(R.id.et_inform_account);
        etContent = (EditText) findViewById(R.id.et_inform_content);
        Button btnSend = (Button) findViewById(R.id.btn_inform_send);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendInform();
            }
        });

        SessionCustomization customization = (SessionCustomization) getIntent().getSerializableExtra(EXTRA_CUSTOMIZATION);
        // With no customization there are no action buttons, but text sending still works.
        if (customization != null) {
            addActions((LinearLayout) findViewById(R.id.ll_inform_actions), customization);
        }
    }

    /**
     * 每个操作一个按钮
     */
    private void addActions(LinearLayout container, SessionCustomization customization) {
        for (final BaseAction action : customization.actions) {
            Button button = new Button(this);
            button.setText(action.getTitleId());
            // The action's icon is placed to the left of its title; 0 leaves the other three sides
            // empty.
            button.setCompoundDrawablesWithIntrinsicBounds(action.getIconResId(), 0, 0, 0);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The account is read at click time rather than when the button is built, so
                    // edits made after opening are used.
                    String account = getAccount();
                    if (account != null) {
                        // The session is set before onClick so the action targets the typed
                        // account.
                        action.setSession(SetInformActivity.this, account);
                        action.onClick();
                    }
                }
            });
            container.addView(button);
        }
    }

    /**
     * 接收人账号，未填写时提示并返回null
     */
    private String getAccount() {
        // The value is trimmed, so an account of only spaces counts as empty.
        String account = etAccount.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            MyToast.show(this, "请输入接收人账号", Toast.LENGTH_SHORT);
            return null;
        }
        return account;
    }

    private void sendInform() {
        String account = getAccount();
        if (account == null) {
            return;
        }
        // The account is checked first, so when both fields are blank only the account toast
        // appears.
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            MyToast.show(this, "请输入通知内容", Toast.LENGTH_SHORT);
            return;
        }
        // Notices are always sent as P2P messages.
        IMMessage msg = MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, content);
        NIMClient.getService(MsgService.class).sendMessage(msg, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                MyToast.show(SetInformActivity.this, "通知已发送", Toast.LENGTH_SHORT);
                // The screen closes only on success. On failure it stays open with both fields
                // intact.
                finish();
            }

            @Override
            public void onFailed(int code) {
                // 404: 账号不存在
                MyToast.show(SetInformActivity.this, code == 404 ? "接收人不存在" : "发送失败: " + code, Toast.LENGTH_SHORT);
            }

            @Override
            public void onException(Throwable exception) {
                // Exceptions show a generic message with no code.
                MyToast.show(SetInformActivity.this, "发送失败", Toast.LENGTH_SHORT);
            }
        });
    }
}
