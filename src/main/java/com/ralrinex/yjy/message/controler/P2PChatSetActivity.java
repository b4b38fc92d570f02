/*
 * A settings screen for a one-to-one chat. It shows the peer's name and avatar, pins or unpins the
 * recent contact, and clears the history after a confirm dialog. It can also start member
 * selection for a group. launch stores the RecentContact and the whole recent list in static
 * fields that onResume and the switch listener read, so without launch they are null or left over
 * from an earlier launch. Pinning flips the RECENT_TAG_STICKY bit in the contact's tag, re-sorts
 * the shared list, refreshes the fragment's static adapter and saves the contact through
 * MsgService.
 */
package com.ralrinex.yjy.message.controler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.message.controler.messagemodule.RecentContactsFragment;
import com.ralrinex.yjy.message.uikit.NimUIKit;
import com.ralrinex.yjy.message.uikit.cache.NimUserInfoCache;
import com.ralrinex.yjy.message.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.ralrinex.yjy.message.uikit.common.ui.imageview.HeadImageView;
import com.ralrinex.yjy.message.uikit.common.ui.widget.SwitchButton;
import com.ralrinex.yjy.message.uikit.contact_selector.activity.ContactSelectActivity;
import com.ralrinex.yjy.message.uikit.session.helper.MessageListPanelHelper;
import com.ralrinex.yjy.message.uikit.team.helper.TeamHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 点击个人头像时弹出的个人信息界面
 *
 */
public class P2PChatSetActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String EXTRA_ACCOUNT = "EXTRA_ACCOUNT";
	/**
	 * A bit mask within the contact's tag; addTag and removeTag change only this bit and keep any
	 * others.
	 */
	public static final long RECENT_TAG_STICKY = 1;
	private static final int REQUEST_CODE_NORMAL = 1;
	private RelativeLayout mClearRecord;
	private ImageButton mImbtn_search, mImbtn_chat_file, mImbtn_add;
	private HeadImageView mUserHead;
	private SwitchButton switchButton;
	private String account;
	private static RecentContact mRecentContact;
	private static List<RecentContact> mList;

	public static void launch(Context context, String account,
			RecentContact mRecent, List<RecentContact> items) {
		// Stores references, not copies, so sorting later reorders the caller's own list.
		mRecentContact = mRecent;
		mList = items;
		Intent intent = new Intent();
		intent.setClass(context, P2PChatSetActivity.class);
		intent.putExtra(EXTRA_ACCOUNT, account);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_p2p_chat_set);
		account = getIntent().getStringExtra(EXTRA_ACCOUNT);
		findViews();
		initListener();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume so the switch follows the contact's current tag.
		updateSwitchBtn();
	}

	/**
	 * 设置switchButton界面
	 */
	private void updateSwitchBtn() {
		boolean isSticky = isTagSet(mRecentContact, RECENT_TAG_STICKY);
		switchButton.setCheck(isSticky);
	}

	private void findViews() {
		switchButton = (SwitchButton) findViewById(R.id.user_top_toggle);
		switchButton.setOnChangedListener(onChangedListener);
		mClearRecord = (RelativeLayout) findViewById(R.id.rl_clearRecord);
		mImbtn_search = (ImageButton) findViewById(R.id.imbtn_search);
		mImbtn_chat_file = (ImageButton) findViewById(R.id.imbtn_chat_file);
		TextView userName = (TextView) findViewById(R.id.tv_user_name);
		userName.setText(NimUserInfoCache.getInstance().getUserDisplayName(account));
		mUserHead = (HeadImageView) findViewById(R.id.imageViewHeader);
		mUserHead.loadBuddyAvatar(account);
		mImbtn_add = (ImageButton) findViewById(R.id.imbtn_add);
	}

	private void initListener() {
		mClearRecord.setOnClickListener(this);
		mImbtn_add.setOnClickListener(this);
		mUserHead.setOnClickListener(this);
		mImbtn_search.setOnClickListener(this);
		mImbtn_chat_file.setOnClickListener(this);
	}

	/**
	 * 打开用户详情页(通知详情页)
	 */
	private void openUserProfile() {
	}

	/**
	 * 私聊界面添加会话成员进行创建群聊
	 */
	private void createTeamMsg() {
		ArrayList<String> memberAccounts = new ArrayList<>();
		memberAccounts.add(account);
		// The current peer is pre-placed in memberAccounts; the selection result comes back under
		// REQUEST_CODE_NORMAL.
		ContactSelectActivity.Option option = TeamHelper
				.getCreateContactSelectOption(memberAccounts, 50);
		NimUIKit.startContactSelect(this, option, REQUEST_CODE_NORMAL);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_NORMAL && resultCode == RESULT_OK) {
			TeamHelper.createNormalTeam(this, data.getStringArrayListExtra(ContactSelectActivity.RESULT_DATA));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imbtn_chat_file://打开聊天文件列表
			ChatFileListActivity.launch(activity, account);
			break;
		case R.id.imbtn_search:
			Toast.makeText(this, "进入查找记录页面", Toast.LENGTH_SHORT).show();
			break;
		case R.id.rl_clearRecord://外加对话框的确定事件
			EasyAlertDialogHelper.OnDialogActionListener listener = new EasyAlertDialogHelper.OnDialogActionListener() {
				@Override
				public void doCancelAction() {
				}

				// 确定清空有关信息
				@Override
				public void doOkAction() {
					// Runs only after OK: clears the local P2P history for account, then tells
					// MessageListPanelHelper that this account was cleared.
					NIMClient
							.getService(MsgService.class)
							.clearChattingHistory(account, SessionTypeEnum.P2P);
					MessageListPanelHelper.getInstance().notifyClearMessages(
							account);
				}
			};
			EasyAlertDialogHelper.createOkCancelDiolag(this, null,
					"确定要清空吗？", true, listener).show();
			break;
		case R.id.imbtn_add://创建群聊界面
			createTeamMsg();
			break;
		case R.id.imageViewHeader:
			openUserProfile();
			Toast.makeText(this, "进入学生详情页", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
//消息置顶操作
	private boolean isTagSet(RecentContact recent, long tag) {
		// A bit test: tag 3 & 1 equals 1, so it counts as set; tag 2 & 1 is 0, so it does not.
		return (recent.getTag() & tag) == tag;
	}

	private void addTag(RecentContact recent, long tag) {
		// OR keeps the other bits, e.g. 2 | 1 = 3.
		recent.setTag(recent.getTag() | tag);
	}

	private void removeTag(RecentContact recent, long tag) {
		// AND with the inverted mask clears only this bit, e.g. 3 & ~1 = 2.
		recent.setTag(recent.getTag() & ~tag);
	}

	private void refreshMessages() {
		// Sorts mList in place, which is the same object passed to launch.
		sortRecentContacts(mList);
	}

	private static Comparator<RecentContact> comp = new Comparator<RecentContact>() {

		@Override
		public int compare(RecentContact o1, RecentContact o2) {
			// 先比较置顶tag
			long sticky = (o1.getTag() & RECENT_TAG_STICKY)
					- (o2.getTag() & RECENT_TAG_STICKY);
			// sticky is -1, 0 or 1; a pinned o1 against an unpinned o2 gives 1, which returns -1,
			// so pinned contacts sort first.
			if (sticky != 0) {
				return sticky > 0 ? -1 : 1;
			} else {
				long time = o1.getTime() - o2.getTime();
				// Compares the sign instead of casting the long difference to int, which could
				// overflow; times 200 and 100 give -1, so newer contacts come first.
				return time == 0 ? 0 : (time > 0 ? -1 : 1);
			}
		}

	};

	/**
	 * 对最近联系人列表进行排序
	 */
	private void sortRecentContacts(List<RecentContact> list) {
		// mList must be non-null, since size() is called on it.
		if (list.size() == 0) {
			return;
		}
		Collections.sort(list, comp);
	}

	private SwitchButton.OnChangedListener onChangedListener = new SwitchButton.OnChangedListener() {

		@Override
		public void OnChanged(View v, boolean checkState) {
			// The branch follows the contact's tag, not checkState, and the switch is then set to
			// match the new tag.
			if (isTagSet(mRecentContact, RECENT_TAG_STICKY)) {
				removeTag(mRecentContact, RECENT_TAG_STICKY);// 再次点击取消标记
				Toast.makeText(P2PChatSetActivity.this,"取消置顶", Toast.LENGTH_SHORT).show();
				switchButton.setCheck(false);
			} else {
				addTag(mRecentContact, RECENT_TAG_STICKY);// 点击时标记为置顶
				Toast.makeText(P2PChatSetActivity.this,"已经置顶", Toast.LENGTH_SHORT).show();
				switchButton.setCheck(true);
			}

			// Order: tag changed, list re-sorted, the shared adapter notified if it exists, then
			// updateRecent saves the contact.
			refreshMessages();
			// 更新并刷新界面
			if (RecentContactsFragment.adapter != null) {
				RecentContactsFragment.adapter.notifyDataSetChanged();
			}
			// 更新数据库
			NIMClient.getService(MsgService.class).updateRecent(
					mRecentContact);

		}

	};

}
