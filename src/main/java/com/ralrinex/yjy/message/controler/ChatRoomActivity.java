/*
 * The conversation of a recent contact, opened through SessionHelper: it shows the conversation's
 * messages from the IM (custom messages through the view holders registered with NimUIKit), the
 * session's actions, and a text box whose send button sends the typed text. The title's right
 * button opens the chat settings. As a FragmentActivity it can host support fragments.
 */
package com.ralrinex.yjy.message.controler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.message.controler.team.AdvancedTeamSetActivity;
import com.ralrinex.yjy.message.custommessage.SessionHelper;
import com.ralrinex.yjy.message.uikit.NimUIKit;
import com.ralrinex.yjy.message.uikit.cache.NimUserInfoCache;
import com.ralrinex.yjy.message.uikit.session.actions.BaseAction;
import com.ralrinex.yjy.message.uikit.session.helper.MessageListPanelHelper;
import com.ralrinex.yjy.message.uikit.session.viewholder.MsgViewHolderBase;
import com.ralrinex.yjy.message.util.MyCache;
import com.ralrinex.yjy.message.util.MyToast;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomActivity extends FragmentActivity {
	private static final String EXTRA_ACCOUNT = "EXTRA_ACCOUNT";
	private static final String EXTRA_TYPE = "EXTRA_TYPE";
	/** 最多显示的消息条数 */
	private static final int MESSAGE_LIMIT = 100;
	private static RecentContact mRecentContact;
	private static List<RecentContact> mList;
	private String account;
	private SessionTypeEnum sessionType;
	private EditText mEtMessage;
	private final List<IMMessage> messages = new ArrayList<IMMessage>();
	private MessageAdapter adapter;

	/**
	 * recent和items只给单聊的会话设置界面用
	 */
	public static void start(Context context, String account, SessionTypeEnum sessionType,
			RecentContact recent, List<RecentContact> items) {
		mRecentContact = recent;
		mList = items;
		Intent intent = new Intent(context, ChatRoomActivity.class);
		intent.putExtra(EXTRA_ACCOUNT, account);
		intent.putExtra(EXTRA_TYPE, sessionType);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_activity_test);
		account = getIntent().getStringExtra(EXTRA_ACCOUNT);
		sessionType = (SessionTypeEnum) getIntent().getSerializableExtra(EXTRA_TYPE);

		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText(sessionType == SessionTypeEnum.P2P
				? NimUserInfoCache.getInstance().getUserDisplayName(account) : "群聊 " + account);
		findViewById(R.id.imgBtn_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openSetting();
			}
		});
		adapter = new MessageAdapter();
		((ListView) findViewById(R.id.lv_message)).setAdapter(adapter);
		mEtMessage = (EditText) findViewById(R.id.et_message);
		findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendText();
			}
		});
		if (sessionType == SessionTypeEnum.P2P) {
			addActions((LinearLayout) findViewById(R.id.ll_actions), SessionHelper.getP2pCustomization().actions);
		}
		registerObservers(true);
		loadMessages();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		registerObservers(false);
	}

	private void registerObservers(boolean register) {
		NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveObserver, register);
		MessageListPanelHelper.getInstance().registerObserver(clearMessagesObserver, register);
	}

	/**
	 * 收到消息（如操作发出的自定义消息存入本地后）重新读取
	 */
	private Observer<List<IMMessage>> receiveObserver = new Observer<List<IMMessage>>() {
		@Override
		public void onEvent(List<IMMessage> imMessages) {
			loadMessages();
		}
	};

	private MessageListPanelHelper.LocalMessageObserver clearMessagesObserver = new MessageListPanelHelper.LocalMessageObserver() {
		@Override
		public void onClearMessages(String account) {
			loadMessages();
		}
	};

	/**
	 * 每个操作一个按钮，点击时带上本会话
	 */
	private void addActions(LinearLayout container, List<BaseAction> actions) {
		for (final BaseAction action : actions) {
			Button button = new Button(this);
			button.setText(action.getTitleId());
			button.setCompoundDrawablesWithIntrinsicBounds(action.getIconResId(), 0, 0, 0);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					action.setSession(ChatRoomActivity.this, account);
					action.onClick();
				}
			});
			container.addView(button);
		}
	}

	private void openSetting() {
		if (sessionType == SessionTypeEnum.P2P) {
			P2PChatSetActivity.launch(this, account, mRecentContact, mList);
		} else {
			startActivity(new Intent(this, AdvancedTeamSetActivity.class).putExtra(EXTRA_ACCOUNT, account));
		}
	}

	private void loadMessages() {
		NIMClient.getService(MsgService.class).queryMessageList(account, sessionType, 0, MESSAGE_LIMIT)
				.setCallback(new RequestCallback<List<IMMessage>>() {
					@Override
					public void onSuccess(List<IMMessage> result) {
						messages.clear();
						messages.addAll(result);
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFailed(int code) {
						MyToast.show(ChatRoomActivity.this, "加载消息失败: " + code, Toast.LENGTH_SHORT);
					}

					@Override
					public void onException(Throwable exception) {
						MyToast.show(ChatRoomActivity.this, "加载消息失败", Toast.LENGTH_SHORT);
					}
				});
	}

	private void sendText() {
		String text = mEtMessage.getText().toString().trim();
		if (TextUtils.isEmpty(text)) {
			return;
		}
		IMMessage msg = MessageBuilder.createTextMessage(account, sessionType, text);
		NIMClient.getService(MsgService.class).sendMessage(msg, false).setCallback(new RequestCallback<Void>() {
			@Override
			public void onSuccess(Void param) {
				mEtMessage.setText("");
				loadMessages();
			}

			@Override
			public void onFailed(int code) {
				MyToast.show(ChatRoomActivity.this, "发送失败: " + code, Toast.LENGTH_SHORT);
			}

			@Override
			public void onException(Throwable exception) {
				MyToast.show(ChatRoomActivity.this, "发送失败", Toast.LENGTH_SHORT);
			}
		});
	}

	/**
	 * 文本消息显示内容，发出的靠右；自定义消息用注册的ViewHolder
	 */
	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			IMMessage message = messages.get(position);
			MsgAttachment attachment = message.getAttachment();
			Class<? extends MsgViewHolderBase> holder = attachment == null ? null
					: NimUIKit.getMsgItemViewHolder(attachment.getClass());
			if (holder != null) {
				try {
					return holder.newInstance().getView(ChatRoomActivity.this, message, parent);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
			TextView text = new TextView(ChatRoomActivity.this);
			text.setText(attachment == null ? message.getContent() : "[自定义消息]");
			boolean isSend = message.getFromAccount() != null && message.getFromAccount().equals(MyCache.getAccount());
			text.setGravity(isSend ? Gravity.END : Gravity.START);
			return text;
		}
	}
}
