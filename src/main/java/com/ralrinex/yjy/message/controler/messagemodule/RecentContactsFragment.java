/*
 * Shows the recent-conversation list. It loads every recent contact from the IM SDK once the
 * activity is created, merges later SDK change events into the same items list, and re-queries the
 * whole list when a conversation's messages are cleared. Every change goes through
 * refreshMessages, which re-sorts items, notifies the adapter, toggles the empty view and reports
 * the summed unread count to the callback. The static adapter is shared state that lives from
 * onActivityCreated until onDestroy. The two observers are registered and unregistered together
 * with the same instances.
 */
package com.ralrinex.yjy.message.controler.messagemodule;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.message.controler.P2PChatSetActivity;
import com.ralrinex.yjy.message.uikit.cache.NimUserInfoCache;
import com.ralrinex.yjy.message.uikit.common.fragment.TFragment;
import com.ralrinex.yjy.message.uikit.recent.RecentContactsCallback;
import com.ralrinex.yjy.message.uikit.session.helper.MessageListPanelHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 最近联系人列表：置顶的在前，其余按最后消息时间从新到旧。
 * 列表随SDK的最近联系人变化更新；点击、摘要和未读数交给callback。
 */
public class RecentContactsFragment extends TFragment {

    /**
     * 当前显示中的列表适配器，会话设置界面改了置顶后用它刷新；没有显示时为null
     */
    public static RecentContactsAdapter adapter;

    /**
     * Optional; every use checks for null. With no callback set, clicks do nothing, attachment
     * rows show the placeholder digest and unread totals are not reported.
     */
    private RecentContactsCallback callback;

    /**
     * The single backing list read by the adapter, the click listener and both observers. A row's
     * identity is its session type plus contact id, and refreshMessages keeps the list sorted.
     */
    private final List<RecentContact> items = new ArrayList<RecentContact>();

    private ListView lvRecent;

    private TextView tvEmpty;

    /**
     * Read at each event rather than cached, so it can be set before or after the view is created.
     */
    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.message_recent_contacts_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lvRecent = findView(R.id.lv_recent_contacts);
        // tvEmpty must be assigned before the first refreshMessages call, because that method uses
        // it without a null check.
        tvEmpty = findView(R.id.tv_recent_empty);
        adapter = new RecentContactsAdapter();
        lvRecent.setAdapter(adapter);
        lvRecent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (callback != null) {
                    // The position indexes items directly, since the adapter's rows map one-to-one
                    // onto items in their current sorted order.
                    callback.onItemClick(items.get(position), items);
                }
            }
        });
        registerObservers(true);
        // Observers are registered before the query. When onSuccess arrives it replaces the list
        // wholesale, including anything events merged before it.
        requestMessages();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        registerObservers(false);
        // With the shared reference cleared, later refreshMessages calls skip the notify and
        // outside readers see null.
        adapter = null;
    }

    /**
     * A single flag toggles both subscriptions, so they cannot get out of step.
     */
    private void registerObservers(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, register);
        MessageListPanelHelper.getInstance().registerObserver(clearMessagesObserver, register);
    }

    /**
     * 从SDK读取全部最近联系人
     */
    private void requestMessages() {
        // The query is asynchronous. onFailed and onException leave items and the views unchanged.
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallback<List<RecentContact>>() {
            @Override
            public void onSuccess(List<RecentContact> recents) {
                // Clearing before addAll makes this a full replacement, which
                // clearMessagesObserver relies on.
                items.clear();
                items.addAll(recents);
                refreshMessages();
                if (callback != null) {
                    // This is called after refreshMessages, so onUnreadCountChange has already
                    // fired by the time the callback hears the list is loaded.
                    callback.onRecentContactsLoaded();
                }
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }

    /**
     * 最近联系人变化：同一会话的替换，新会话加入
     */
    private Observer<List<RecentContact>> recentContactObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recents) {
            // Each changed contact replaces its match or is appended, and the sort in
            // refreshMessages then fixes the order. For example, if items holds P2P "a" and Team
            // "a", an update for P2P "a" replaces only the P2P row.
            for (RecentContact recent : recents) {
                int index = indexOf(recent);
                if (index >= 0) {
                    items.set(index, recent);
                } else {
                    items.add(recent);
                }
            }
            refreshMessages();
        }
    };

    /**
     * 会话记录被清空后重新读取列表
     */
    private MessageListPanelHelper.LocalMessageObserver clearMessagesObserver = new MessageListPanelHelper.LocalMessageObserver() {
        @Override
        public void onClearMessages(String account) {
            // The account argument is not used; the whole list is re-read.
            requestMessages();
        }
    };

    /**
     * This is a linear scan returning the first index whose session type and contact id both
     * match, or -1.
     */
    private int indexOf(RecentContact recent) {
        for (int i = 0; i < items.size(); i++) {
            RecentContact item = items.get(i);
            if (item.getSessionType() == recent.getSessionType()
                    && item.getContactId().equals(recent.getContactId())) {
                return i;
            }
        }
        return -1;
    }

    private void refreshMessages() {
        // Sorting must come before the notify so the adapter draws rows in sorted order.
        Collections.sort(items, comp);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        tvEmpty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        if (callback != null) {
            // Unread counts are summed over all items, and only when someone listens. For example,
            // counts 3, 0 and 5 report 8.
            int unread = 0;
            for (RecentContact recent : items) {
                unread += recent.getUnreadCount();
            }
            callback.onUnreadCountChange(unread);
        }
    }

    /**
     * 置顶的在前，再按时间从新到旧
     */
    private static Comparator<RecentContact> comp = new Comparator<RecentContact>() {
        @Override
        public int compare(RecentContact o1, RecentContact o2) {
            // Tags are masked to the sticky bits. With a positive flag value F, an o1 that carries
            // it against an o2 that does not gives F - 0 = F, so the comparator returns -1 and o1
            // sorts first. When both or neither carry it, the difference is 0.
            long sticky = (o1.getTag() & P2PChatSetActivity.RECENT_TAG_STICKY)
                    - (o2.getTag() & P2PChatSetActivity.RECENT_TAG_STICKY);
            if (sticky != 0) {
                return sticky > 0 ? -1 : 1;
            }
            long time = o1.getTime() - o2.getTime();
            // Returning the sign avoids casting a long difference to int. For example, times 2000
            // and 1000 give 1000, so the comparator returns -1 and the newer contact comes first.
            return time == 0 ? 0 : (time > 0 ? -1 : 1);
        }
    };

    /**
     * 摘要：附件消息先问callback，否则用文本内容
     */
    private String getDigest(RecentContact recent) {
        if (recent.getAttachment() != null) {
            // The placeholder is used both when there is no callback and when the callback returns
            // null.
            String digest = callback == null ? null : callback.getDigestOfAttachment(recent.getAttachment());
            return digest == null ? "[自定义消息]" : digest;
        }
        // The content may be null or empty; getView shows either as an empty string.
        return recent.getContent();
    }

    public class RecentContactsAdapter extends BaseAdapter {

        /**
         * The pattern has no year, so contacts a year apart show the same text.
         */
        private final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so a row's id changes whenever a re-sort moves it.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.message_recent_contact_item, parent, false);
                holder = new ViewHolder();
                holder.tvNickname = (TextView) convertView.findViewById(R.id.tv_recent_nickname);
                holder.tvContent = (TextView) convertView.findViewById(R.id.tv_recent_content);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tv_recent_time);
                holder.tvUnread = (TextView) convertView.findViewById(R.id.tv_recent_unread);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            RecentContact recent = items.get(position);
            // P2P rows take a display name from the user cache. Every other session type shows a
            // fixed prefix plus the raw contact id.
            if (recent.getSessionType() == SessionTypeEnum.P2P) {
                holder.tvNickname.setText(NimUserInfoCache.getInstance().getUserDisplayName(recent.getContactId()));
            } else {
                holder.tvNickname.setText("群聊 " + recent.getContactId());
            }
            String digest = getDigest(recent);
            holder.tvContent.setText(TextUtils.isEmpty(digest) ? "" : digest);
            holder.tvTime.setText(format.format(new Date(recent.getTime())));
            int unread = recent.getUnreadCount();
            // The badge is hidden at 0 and capped in text. For example, 150 shows "99+" and 99
            // shows "99".
            holder.tvUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            holder.tvUnread.setText(unread > 99 ? "99+" : String.valueOf(unread));
            return convertView;
        }
    }

    private static class ViewHolder {
        TextView tvNickname;
        TextView tvContent;
        TextView tvTime;
        TextView tvUnread;
    }
}
