/*
 * Hosts the message screen, where two radio tabs swap a recent-contacts fragment and a
 * contacts-information fragment inside fl_content. Each fragment is created on its first selection
 * and afterwards only shown or hidden, so it keeps its state. Every resume logs in to the NIM
 * service and shows the contacts tab again. The isMessage flag, set by the tab listener, decides
 * what the add button does. The system-message unread observer is registered in onCreate and
 * removed in onDestroy.
 */
package com.ralrinex.yjy.message.controler;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.message.controler.informationmodule.ContactsInformationFragment;
import com.ralrinex.yjy.message.controler.messagemodule.RecentContactsFragment;
import com.ralrinex.yjy.message.custommessage.SessionHelper;
import com.ralrinex.yjy.message.custommessage.checkpoint.CheckpointAttachment;
import com.ralrinex.yjy.message.custommessage.inform.SetInformActivity;
import com.ralrinex.yjy.message.uikit.recent.RecentContactsCallback;
import com.ralrinex.yjy.message.uikit.session.SessionCustomization;
import com.ralrinex.yjy.message.util.MyCache;
import com.ralrinex.yjy.message.util.Preferences;
import com.ralrinex.yjy.message.util.UserPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {
	private RadioGroup mRadioGroup;
	private RecentContactsFragment mContactsFragment;
	private ContactsInformationFragment mInformationFragment;
	private FragmentManager mFragmentManager;
	private RadioButton mButtopMsg, mButtopInfom;
	private ImageButton mAddChat, mSearch;
	private SessionCustomization mSessionCustomization;
	private AbortableFuture<LoginInfo> loginRequest;
	/**
	 * Static, so it outlives any one instance; the first onResume clears it, and nothing in this
	 * class sets it back to true.
	 */
	private static boolean isCreate = true;
	private static final String TAG = MessageActivity.class.getSimpleName();
	/**
	 * Initial checked state of the messages tab, applied in initView.
	 */
	boolean isChecked = true;
	private boolean isMessage = true;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		Log.d(TAG, "onCreate");
		initView();
		mContactsFragment = (RecentContactsFragment) getSupportFragmentManager().findFragmentByTag("contacts");
		mInformationFragment = (ContactsInformationFragment) getSupportFragmentManager().findFragmentByTag("information");
		if (mContactsFragment != null) {
			setFragment(mContactsFragment);
		}
		initListener();
		registerMsgUnreadInfoObserver(true);
		registerSystemMessageObservers(true);
		requestSystemMessageUnreadCount();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * Runs the base request, then reports true whatever the base call returned.
	 */
	@Override
	public boolean executeRequest(Request<?> request, boolean isNeedDialog) {
		super.executeRequest(request, isNeedDialog);
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
        Log.d(TAG, "onResume");
		if (isCreate) {
			isCreate = false;
		}
		// Runs on every resume, not only the first, so coming back to the activity sends a new
		// login and replaces loginRequest.
		login();//云信登录
		mSessionCustomization = SessionHelper.getP2pCustomization();
		// mFragmentManager is first assigned here, and setTabSelection needs it to begin a
		// transaction, so this line must come before that call.
		mFragmentManager = getSupportFragmentManager();
		// Every resume shows the fragment of the tab that is currently selected.
		setTabSelection(isMessage ? 0 : 1);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy");
		registerMsgUnreadInfoObserver(false);
		registerSystemMessageObservers(false);
	}

	private void login() {
		// 登录：云信账号为老师id，令牌为登录时后台发的im_token
		final String account = SharedPreferencesUtil.getSetting(this, "s_user_id");
		final String token = SharedPreferencesUtil.getSetting(this, "s_im_token");
		loginRequest = NIMClient.getService(AuthService.class).login(
				new LoginInfo(account, token));
		// On success the account is cached and saved to Preferences before the notification toggle
		// and status-bar config are applied from UserPreferences.
		loginRequest.setCallback(new RequestCallback<LoginInfo>() {
			@Override
			public void onSuccess(LoginInfo param) {
				MyCache.setAccount(account);
				saveLoginInfo(account, token);
				// 初始化消息提醒配置
				NIMClient.toggleNotification(UserPreferences.getNotificationToggle());
				// 初始化消息提醒
				NIMClient.updateStatusBarNotificationConfig(UserPreferences.getStatusConfig());
			}

			@Override
			public void onFailed(int code) {
			 // login onFailed: 302
				if (code == 302 || code == 404) {
				    // Codes 302 and 404 are shown as a wrong account or password; any other code
				    // is shown with its number, e.g. "登录失败: 500".
				    Toast.makeText(MessageActivity.this, "账号或密码错误",Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(MessageActivity.this, "登录失败: " + code, Toast.LENGTH_SHORT).show();
				}
			}

			// An exception from the login request leaves no message for the user.
			@Override
			public void onException(Throwable exception) {

			}
		});
	}

	private void registerMsgUnreadInfoObserver(boolean register) {
	}

	private void registerSystemMessageObservers(boolean register) {
		// The same observer field is passed for true and false, so onDestroy removes what onCreate
		// added; field initializers run at construction, so it already exists when onCreate calls
		// this.
		NIMClient.getService(SystemMessageObserver.class).observeUnreadCountChange(sysMsgUnreadCountChangedObserver, register);
	}

	private void requestSystemMessageUnreadCount() {
	}

	/**
	 * 系统消息未读数变化
	 */
	private Observer<Integer> sysMsgUnreadCountChangedObserver = new Observer<Integer>() {
		@Override
		public void onEvent(Integer unreadCount) {
		}
	};

	private void saveLoginInfo(final String account, final String token) {
		Preferences.saveUserAccount(account);
		Preferences.saveUserToken(token);
	}

	private void initView() {
		mRadioGroup = (RadioGroup) findViewById(R.id.main_radiogroup);
		mButtopMsg = (RadioButton) findViewById(R.id.rdoBtn_msg);
		mButtopInfom = (RadioButton) findViewById(R.id.rdoBtn_infom);
		// The button is checked before the listener is attached on the next line, so no tab switch
		// fires before mFragmentManager is set in onResume.
		mButtopMsg.setChecked(isChecked);
		mRadioGroup.setOnCheckedChangeListener(this);
		// 添加聊天邀请
		mAddChat = (ImageButton) findViewById(R.id.btn_add_chat);
		// 搜索邀请
		mSearch = (ImageButton) findViewById(R.id.btn_search);
	}

	private void initListener() {
		mAddChat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On the messages tab this only shows a toast; on the information tab it also
				// opens SetInformActivity with the customization set in onResume.
				if (isMessage) {
					Toast.makeText(MessageActivity.this, "创建单聊界面",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(MessageActivity.this, "创建通知",
							Toast.LENGTH_SHORT).show();
					SetInformActivity.start(MessageActivity.this,mSessionCustomization);
				}
			}
		});
		mSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                //通知信息的搜索
				Toast.makeText(MessageActivity.this, "打开通知搜索页面",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rdoBtn_msg:
			setTabSelection(0);
			// The search button is shown only while the information tab is selected.
			mSearch.setVisibility(View.GONE);
			isMessage = true;
			break;
		case R.id.rdoBtn_infom:
			setTabSelection(1);
			mSearch.setVisibility(View.VISIBLE);
			isMessage = false;
			break;
		default:
			break;
		}
	}

	public void setTabSelection(int index) {
		// Each call builds and commits one transaction; an index other than 0 or 1 commits an
		// empty one.
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		switch (index) {
		case 0:
			// The callback is attached when the fragment is created or restored; later selections
			// just show the existing instance.
			if (mContactsFragment == null) {
				mContactsFragment = new RecentContactsFragment();
				setFragment(mContactsFragment);
				transaction.add(R.id.fl_content, mContactsFragment, "contacts");
				Log.d(TAG,"我是创建的");
			} else {
				transaction.show(mContactsFragment);
			}
			// The other fragment is hidden only if it was ever created, which covers the first
			// display of either tab.
			if (mInformationFragment != null) {
				transaction.hide(mInformationFragment);
			}
			break;
		case 1:
			if (mInformationFragment == null) {
				mInformationFragment = new ContactsInformationFragment();
				transaction.add(R.id.fl_content, mInformationFragment, "information");
			} else {
				transaction.show(mInformationFragment);
			}
			if (mContactsFragment != null) {
				transaction.hide(mContactsFragment);
			}
			break;
		default:
			break;
		}
		transaction.commit();
	}

	/**
	 * 设置消息中心的回调
	 */
	private void setFragment(RecentContactsFragment fragment) {
		Log.d(TAG,"我执行了");
		// Routes list events from the contacts fragment: item clicks open a chat and the digest
		// methods supply preview text.
		fragment.setCallback(new RecentContactsCallback() {
			@Override
			public void onRecentContactsLoaded() {
			}

			@Override
			public void onUnreadCountChange(int unreadCount) {
			}

			@Override
			public void onItemClick(RecentContact recent,List<RecentContact> items) {
				// P2P sessions get the clicked contact and the full list; team sessions get only
				// the contact id; other types do nothing.
				switch (recent.getSessionType()) {
				case P2P:
					SessionHelper.startP2PSession(MessageActivity.this,recent.getContactId(), recent, items);
					break;
				case Team:
					SessionHelper.startTeamSession(MessageActivity.this,recent.getContactId());
					break;
				default:
					break;
				}
			}

			@Override
			public String getDigestOfAttachment(MsgAttachment attachment) {
				// Checkpoint attachments show as "[闯关]"; returning null for other attachments
				// leaves their digest to the fragment.
				if (attachment instanceof CheckpointAttachment) {
					return "[闯关]";
				} else {
					return null;
				}
			}

			@Override
			public String getDigestOfTipMsg(RecentContact recent) {
				// Looks up the recent message by its uuid and uses the "content" entry of its
				// remote extension as the digest, e.g. {"content":"hi"} gives "hi".
				String msgId = recent.getRecentMessageId();
				List<String> uuids = new ArrayList<String>(1);
				uuids.add(msgId);
				List<IMMessage> msgs = NIMClient
						.getService(MsgService.class)
						.queryMessageListByUuidBlock(uuids);
				if (msgs != null && !msgs.isEmpty()) {
					IMMessage msg = msgs.get(0);
					Map<String, Object> content = msg.getRemoteExtension();
					// Returns null when the message is not found or the extension is missing or
					// empty.
					if ((content == null) || content.isEmpty()) {
						return null;
					} else {
						return (String) content.get("content");
					}
				}
				return null;
			}
		});
	}

}
