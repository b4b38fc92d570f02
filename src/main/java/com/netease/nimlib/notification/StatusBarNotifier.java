/*
 * Builds and posts one status-bar notification that sums up incoming chat messages, with sound,
 * vibration and LED set by configuration. A lazily created singleton registers for screen
 * broadcasts in its constructor. Each notifyMessage call drops muted, on-screen and disabled
 * sessions, checks a quiet-hours window and a 1.5 s sound/vibrate throttle, then adds the message
 * to per-session state. That shared state (the session map and unread counter) decides whether the
 * notification shows one conversation with a count or a summary of several, and clearNotifications
 * resets it. Every post uses the same tag and id, so each new notification replaces the previous
 * one.
 */
package com.netease.nimlib.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.netease.nimlib.AppContextProvider;
import com.netease.nimlib.AppState;
import com.netease.nimlib.database.StorageManager;
import com.netease.nimlib.database.util.SqlEscaper;
import com.netease.nimlib.message.IMMessage2;
import com.netease.nimlib.message.SessionKeyUtil;
import com.netease.nimlib.notification.support.compat.CompatNotificationBuilder;
import com.netease.nimlib.notifyconfig.NotifyFilter;
import com.netease.nimlib.sdk.NimStrings;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.team.TeamHelper2;
import com.netease.nimlib.team.TeamStateChecker;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 状态栏推送消息提醒</br>
 * 包含声音、震动、LED灯
 * <p>1.响铃、震动等事件触发频率保护</p>
 * <p>2.通知消息内容与个性化配置</p>
 */
public final class StatusBarNotifier {
    /**
     * Elapsed-realtime timestamp of the last notification that passed the throttle; it is compared
     * with SystemClock.elapsedRealtime(), so wall-clock changes do not affect it.
     */
    protected long lastNotifyTime = 0;

    protected Context context;
    protected NotificationManager notificationManager;

    /**
     * Latest message per session key since the last clear; a later message from the same session
     * overwrites the earlier entry, and the map size is the number of conversations the
     * notification covers.
     */
    Map<String, IMMessage2> sessionMessages;

    /**
     * Running total of unread counts added since the last clear; it is capped at 99 only when a
     * single session is pending, and that cap is written back, so later additions start from 99.
     */
    private int messageCount;

    /**
     * Texts of the most recent notification; they are rebuilt on every notifyMessage call rather
     * than carried over between calls.
     */
    private String contentTitle;
    private String contentText;
    private String tickerText;

    private static StatusBarNotifier instance;

    /**
     * Reused for each quiet-hours check; access is serialized by the synchronized notifyMessage.
     */
    private Calendar calendar;

    /**
     * Activity opened when the notification is tapped: the configured entrance class if one is
     * set, otherwise the package's launcher activity.
     */
    private ComponentName launchComponent;

    /**
     * 免打扰终点pref
     */
    public int quietEnd;

    /**
     * 免打扰始点pref
     */
    public int quietStart;

    /**
     * Tri-state cache for the reflective message-count call: null until the first attempt, true
     * after a success, and false after any failure, which stops all later attempts.
     */
    private Boolean messageCountSupported;


    /**
     * Reads the context and options from AppContextProvider, so they must be available before the
     * first getInstance call; it also marks the app as foreground and registers a receiver for
     * screen off, screen on and user-present broadcasts.
     */
    private StatusBarNotifier() {
        context = AppContextProvider.getContext();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        sessionMessages = new HashMap<>();
        calendar = Calendar.getInstance();

        ScreenStateReceiver screenStateReceiver = new ScreenStateReceiver(this);
        AppState.setForeground(true);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        AppContextProvider.getContext().registerReceiver(screenStateReceiver, filter);

        Class<?> notificationEntrance = AppContextProvider.getOptions().statusBarNotificationConfig.notificationEntrance;
        if (notificationEntrance == null) {
            // When no entrance class is configured, the launcher activity of this package becomes
            // the tap target.
            launchComponent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent();
        } else {
            launchComponent = new ComponentName(context, notificationEntrance);
        }
    }

    /**
     * Creates the notifier on the first call and returns the same instance afterwards; because
     * construction registers the screen receiver, that first call has side effects.
     */
    public static StatusBarNotifier getInstance() {
        if (instance == null) {
            instance = new StatusBarNotifier();
        }
        return instance;
    }

    /**
     * Looks up this package's label through PackageManager and returns an empty string if the
     * package info cannot be found; it is used as the title when the manifest has no label
     * resource.
     */
    private static String getAppName(Context context) {
        PackageManager packageManager;
        ApplicationInfo applicationInfo;
        packageManager = context.getPackageManager();
        applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getApplicationInfo().packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        String applicationLabel = (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "");
        return applicationLabel;
    }

    /**
     * 屏幕状态变化时，若当前会话已有通知则撤销通知
     */
    static void onScreenStateChanged(StatusBarNotifier notifier) {
        // Marks the app as foreground, then clears every pending message notification, not only
        // the current session's, if the session now shown already has an entry; a blank session
        // key clears nothing.
        AppState.setForeground(true);
        String sessionKey = AppState.getCurrentSessionKey();
        if (!TextUtils.isEmpty(sessionKey) && notifier.sessionMessages.containsKey(sessionKey)) {
            cancelNotificationsIfEnabled();
        }
    }

    /**
     * 撤销通知
     */
    public static void cancelNotificationsIfEnabled() {
        // Acts only when a status bar config exists.
        if (isStatusBarEnabled()) {
            getInstance().clearNotifications();
        }
    }

    /**
     * 状态栏提醒是否打开
     */
    public static boolean isStatusBarEnabled() {
        // Enabled means only that the options carry a non-null StatusBarNotificationConfig; its
        // individual flags are not checked here.
        return AppContextProvider.getOptions().statusBarNotificationConfig != null;
    }

    private synchronized void clearNotifications() {
        // Cancels the same tag and id 0 that notifyMessage posts under, then resets the counter
        // and session map so the next message starts a fresh single-session notification.
        notificationManager.cancel(NotificationType.MESSAGE.tag, 0);
        messageCount = 0;
        sessionMessages.clear();
    }

    private static NimStrings getStrings() {
        // Falls back to the built-in NimStrings.DEFAULT when the runtime has no custom strings.
        return AppContextProvider.getRuntime().nimStrings == null ? NimStrings.DEFAULT : AppContextProvider.runtime.nimStrings;
    }

    /**
     * 收到一条新消息生成一个通知
     */
    @SuppressWarnings("deprecation")
    public synchronized void notifyMessage(IMMessage2 message, String nickname, int unreadCount) {

        // Team sessions whose team is muted for notifications are dropped before any state
        // changes, so they neither raise the count nor enter the session map.
        if (message.getSessionType() == SessionTypeEnum.Team
                && TeamStateChecker.isNotifyMuted(TeamHelper2.queryTeam(message.getSessionId()))) {
            return;
        }

        // 不在前台时没有当前会话
        String sessionKey = !AppState.isForeground() ? "" : AppState.getCurrentSessionKey();
        // 当前会话或全部会话处于前台时，不做推送
        boolean isCurrentSession = sessionKey.equals(SessionKeyUtil.buildSessionKey(message.getSessionId(), message.getSessionType().getValue()))
                || sessionKey.equals("all");
        // Nothing is posted when the message's session is the one on screen, or when the current
        // key is "all"; in the background the key is empty, which never equals "all".
        if (isCurrentSession) {
            return;
        }

        // 是否静默提示免打扰
        if (!NotifyFilter.isNotifyEnabled(message.getSessionId())) {
            // Sessions turned off by NotifyFilter are also dropped before any counter or map
            // update.
            return;
        }

        // The config is read without a null check, so this method expects isStatusBarEnabled() to
        // be true.
        StatusBarNotificationConfig config = AppContextProvider.getOptions().statusBarNotificationConfig;

        boolean isNotInDownTime = true;
        // Quiet hours apply only when the toggle is on and at least one bound is non-zero; bounds
        // are compared as hour*100+minute, so 22:30 is 2230 and 07:00 is 700.
        if (AppContextProvider.getOptions().statusBarNotificationConfig.downTimeToggle
                && (quietStart != 0 || quietEnd != 0)) {
            calendar.setTimeInMillis(System.currentTimeMillis());
            int i = calendar.get(Calendar.HOUR_OF_DAY);
            int j = calendar.get(Calendar.MINUTE);
            int int_currentTime = i * 100 + j;
            // Same-day window, both ends inclusive: with 1200..1400, 13:15 gives 1315, which is
            // inside, so sound and vibration are suppressed.
            if (quietStart <= quietEnd) {
                // 普通情形，免打扰选择配置在一天之内
                if (int_currentTime >= quietStart && int_currentTime <= quietEnd) {
                    isNotInDownTime = false;
                }
            }
            else {// 用户选择了横跨一天的配置，比如 晚上十点到第二天早上七点
                // Overnight window 2200..700: 23:10 gives 2310 ≥ 2200 and 06:30 gives 630 ≤ 700,
                // so both are quiet, while 12:00 gives 1200 and matches neither test.
                if (int_currentTime >= quietStart || int_currentTime <= quietEnd) {
                    isNotInDownTime = false;
                }
            }
        }

        // 判断是否在Notification多少时间内，不触发振动和声音
        long nowTime = SystemClock.elapsedRealtime();
        // The timestamp moves only when a call passes the throttle, so the 1500 ms window is
        // measured from the last unthrottled call: calls at 0, 1000 and 1600 ms are audible,
        // silent, then audible again (1600 − 0 ≥ 1500).
        boolean defenceFrequentNotify = nowTime - lastNotifyTime < 1500;
        if (!defenceFrequentNotify) {
            lastNotifyTime = nowTime;
        }

        // 是否需要播放声音 或 震动
        boolean playSound = config.ring && !defenceFrequentNotify && isNotInDownTime;
        // Quiet hours and the throttle only silence sound and vibration; the notification is still
        // posted and still counted.
        boolean playVibrate = config.vibrate && !defenceFrequentNotify && isNotInDownTime;

        // 通知信息
        messageCount += unreadCount;

        // 欲采用的名字（也可能只是帐号id）
        String nick = null;
        // 头像
        Bitmap iconBitmap;

        // The display name is resolved in this order: the provider's name, then the team nickname
        // for team sessions, then the nickname argument, then the sender's account id.
        UserInfoProvider userInfoProvider = AppContextProvider.getOptions().userInfoProvider;
        if (userInfoProvider != null) {
            nick = userInfoProvider.getDisplayNameForMessageNotifier(
                    message.getFromAccount(), message.getSessionId(), message.getSessionType());
        }

        if (TextUtils.isEmpty(nick)) {
            TeamMember member = null;
            if (message.getSessionType() == SessionTypeEnum.Team) {
                member = TeamHelper2.queryTeamMember(message.getSessionId(), message.getFromAccount());
            }
            if (member != null && !TextUtils.isEmpty(member.getTeamNick())) {
                nick = member.getTeamNick();
            } else if (!TextUtils.isEmpty(nickname)) {
                nick = nickname;
            } else {
                nick = message.getFromAccount();
            }
        }

        boolean hideContent = config.hideContent;

        // 纪录
        String key = SessionKeyUtil.buildSessionKey(message.getSessionId(), message.getSessionType().getValue());

        // 状态栏上显示的消息提示
        String _tickerText;

        // A labelRes of 0 means the manifest gives no label resource, so the label is read through
        // PackageManager instead of getString, which would fail on id 0.
        if(context.getApplicationInfo().labelRes==0){ //解决未填写sdk中的AppName，导致的解析异常崩溃问题
            contentTitle = getAppName(context);
        }else{
            contentTitle = context.getString(context.getApplicationInfo().labelRes);
        }
        contentText = "";
        // Storing the message before the text is built means sessionMessages.size() below already
        // counts this message's session.
        sessionMessages.put(key, message);

        String sessionName = null;
        if (message.getSessionType() == SessionTypeEnum.P2P) {
            sessionName = nick;
        } else if (message.getSessionType() == SessionTypeEnum.Team) {
            // The team name comes from the local team table, with the session id passed through
            // SqlEscaper before it is placed in the quoted literal; the cursor is closed after
            // reading at most one row.
            String sql = "SELECT name from team where id='" + SqlEscaper.escape(message.getSessionId()) + "'";
            Cursor cursor = StorageManager.getInstance().getDatabase().rawQuery(sql);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    sessionName = cursor.getString(0);
                }
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            // Falls back to the raw team id when no row or a null name was found.
            if (sessionName == null) {
                sessionName = message.getSessionId();
            }
        } else {
            // Session types other than P2P and Team show the app title as the session name.
            sessionName = contentTitle;
        }
        // With one pending session, the title is the session name plus the count: a session named
        // "Chat" with 3 unread gives "Chat(3)", 150 gives "Chat(99)", and a count of 1 shows the
        // bare name.
        if (sessionMessages.size() == 1) {
            contentTitle = sessionName;

            messageCount = messageCount > 99 ? 99 : messageCount;
            if (messageCount > 1) {
                contentTitle += "(";
                contentTitle += messageCount;
                contentTitle += ")";
            }
            // Content precedence: the hidden-content placeholder, then the message's push content,
            // then the customization's text, then a default built from the message itself.
            if (hideContent) {
                contentText = getStrings().status_bar_hidden_message_content;
            } else if (!TextUtils.isEmpty(message.getPushContent())) {
                contentText = message.getPushContent();
            } else {
                // 未自定义推送文本时，使用开发者自定义的通知文本
                MessageNotifierCustomization notifierCustomization = AppContextProvider.getOptions().messageNotifierCustomization;
                if (notifierCustomization != null) {
                    String notifyContent = notifierCustomization.makeNotifyContent(nick, message);
                    if (!TextUtils.isEmpty(notifyContent)) {
                        contentText = notifyContent;
                    }
                }
                // 默认通知提示
                if (TextUtils.isEmpty(contentText)) {
                    // Any text message, or any message with non-empty content, shows its content
                    // directly, with "nick: " in front in team sessions; only content-less
                    // non-text messages reach the per-type templates, each formatted with the
                    // sender's nick.
                    if (message.getMsgType() == MsgTypeEnum.text || !TextUtils.isEmpty(message.getContent())) {
                        if (message.getSessionType() == SessionTypeEnum.Team) {
                            contentText = nick + ": " + message.getContent();
                        } else {
                            contentText = message.getContent();
                        }
                    } else {
                        switch (message.getMsgType()) {
                            case image:
                                contentText = String.format(getStrings().status_bar_image_message, nick);
                                break;
                            case audio:
                                contentText = String.format(getStrings().status_bar_audio_message, nick);
                                break;
                            case video:
                                contentText = String.format(getStrings().status_bar_video_message, nick);
                                break;
                            case file:
                                contentText = String.format(getStrings().status_bar_file_message, nick);
                                break;
                            case location:
                                contentText = String.format(getStrings().status_bar_location_message, nick);
                                break;
                            case notification:
                                contentText = String.format(getStrings().status_bar_notification_message, nick);
                                break;
                            case custom:
                                contentText = String.format(getStrings().status_bar_custom_message, nick);
                                break;
                            case avchat:
                                contentText = String.format(getStrings().status_bar_avchat_message, nick);
                                break;
                            case tip:
                                contentText = String.format(getStrings().status_bar_tip_message, nick);
                                break;
                            default:
                                contentText = String.format(getStrings().status_bar_unsupported_message, nick);
                                break;
                        }
                    }

                }
            }
        } else {
            // With several sessions pending, the title stays the app label and the text gives the
            // number of sessions, not the number of messages.
            contentText = String.format(getStrings().status_bar_multi_messages_incoming, sessionMessages.size());
        }

        // 自定义提示条
        MessageNotifierCustomization notifierCustomization = AppContextProvider.getOptions().messageNotifierCustomization;
        // The ticker is computed for every message, whichever branch ran above; the default
        // template is filled with sessionName.
        String customTicker = null;
        if (notifierCustomization != null) {
            customTicker = notifierCustomization.makeTicker(nick, message);
        }
        _tickerText = TextUtils.isEmpty(customTicker)
                ? String.format(getStrings().status_bar_ticker_text, sessionName)
                : customTicker;

        tickerText = _tickerText;

        Intent launchIntent = new Intent();

        launchIntent.setComponent(launchComponent);

        // 要传递整个对象相关的话，需要Intent中存入的是Serializable对象或者Parcelable对象。
        ArrayList<IMMessage2> list = new ArrayList<>(sessionMessages.values());
        // The extra carries the latest message of every pending session, so the opened activity
        // can tell which conversations produced the notification.
        launchIntent.putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", list);

        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target activity instead of
        // stacking a new one, and NEW_TASK allows the launch from outside an activity.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        launchIntent.setAction(Intent.ACTION_VIEW);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A fixed request code with FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for
        // this notification, so a tap always delivers the newest message list.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, NotificationType.MESSAGE.ordinal(),
                launchIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        if (pendingIntent != null) {
            long when = message.getTime();

            StatusBarNotificationConfig statusBarNotificationConfig = AppContextProvider.getOptions().statusBarNotificationConfig;
            CompatNotificationBuilder builder = new CompatNotificationBuilder(context);
            builder.title = CompatNotificationBuilder.prepareText(contentTitle);
            builder.text = CompatNotificationBuilder.prepareText(contentText);
            // AUTO_CANCEL dismisses the notification on tap; dismissal this way does not reset
            // messageCount or sessionMessages, which only clearNotifications does.
            builder.baseNotification.flags |= Notification.FLAG_AUTO_CANCEL;
            builder.contentIntent = pendingIntent;
            builder.baseNotification.tickerText = CompatNotificationBuilder.prepareText(tickerText);
            int notificationSmallIconId = statusBarNotificationConfig.notificationSmallIconId;
            // A small icon id of 0 means none was configured, so the app's own icon is used.
            if (notificationSmallIconId == 0) {
                notificationSmallIconId = context.getApplicationInfo().icon;
            }
            builder.baseNotification.icon = notificationSmallIconId;
            // The notification timestamp is the message time, not the time of posting.
            builder.baseNotification.when = when;

            // A large icon is set only when a provider exists and one session is pending; a
            // summary of several sessions has none.
            if (AppContextProvider.getOptions().userInfoProvider != null && sessionMessages.size() <= 1) {
                userInfoProvider = AppContextProvider.getOptions().userInfoProvider;
                if (message.getSessionType() == SessionTypeEnum.P2P) {
                    Bitmap roundIcon = null;
                    // For P2P the avatar is used only if the provider knows the sender; a null
                    // avatar falls back to the provider's default icon resource when that drawable
                    // is a BitmapDrawable, otherwise no large icon is set.
                    if (userInfoProvider.getUserInfo(message.getFromAccount()) != null) {
                        roundIcon = userInfoProvider.getAvatarForMessageNotifier(message.getFromAccount());
                        if (roundIcon == null){
                            Drawable drawable = context.getResources().getDrawable(userInfoProvider.getDefaultIconResId());
                            if(drawable instanceof BitmapDrawable){
                                roundIcon = ((BitmapDrawable)drawable).getBitmap();
                            }
                        }
                    }
                    iconBitmap = roundIcon;
                } else if (message.getSessionType() == SessionTypeEnum.Team) {
                    iconBitmap = userInfoProvider.getTeamIcon(message.getSessionId());
                } else {
                    iconBitmap = null;
                }
            } else {
                iconBitmap = null;
            }

            builder.largeIcon = iconBitmap;

            boolean needLED = false;
            StatusBarNotificationConfig statusBarNotificationConfig2 = AppContextProvider.getOptions().statusBarNotificationConfig;
                // A custom LED needs a colour other than -1 and positive on and off times; then
                // the lights flag is set and DEFAULT_LIGHTS is left out below, so the defaults do
                // not override the custom colour.
                if (statusBarNotificationConfig2.ledARGB != -1 && statusBarNotificationConfig2.ledOnMs > 0
                        && statusBarNotificationConfig2.ledOffMs > 0) {
                int ledARGB = statusBarNotificationConfig2.ledARGB;
                int ledOnMS = statusBarNotificationConfig2.ledOnMs;
                int ledOffMS = statusBarNotificationConfig2.ledOffMs;
                builder.baseNotification.ledARGB = ledARGB;
                builder.baseNotification.ledOnMS = ledOnMS;
                builder.baseNotification.ledOffMS = ledOffMS;

                boolean b = (builder.baseNotification.ledOnMS != 0 && builder.baseNotification.ledOffMS != 0);
                builder.baseNotification.flags = (builder.baseNotification.flags & ~Notification.FLAG_SHOW_LIGHTS) |
                        (b ? Notification.FLAG_SHOW_LIGHTS : 0);
                needLED = true;
            }

            // Without a custom LED the system default lights are used; the vibration and sound
            // defaults are added only when they passed the quiet-hours and throttle checks.
            int defaults = needLED ? 0 : Notification.DEFAULT_LIGHTS;
            if (playVibrate) {
                defaults |= Notification.DEFAULT_VIBRATE;
            }
            if (playSound) {
                    // A configured sound URI replaces DEFAULT_SOUND; without one the system
                    // default sound is used.
                    if (statusBarNotificationConfig.notificationSound != null) {
                    Uri uri = Uri.parse(statusBarNotificationConfig.notificationSound);
                    builder.baseNotification.sound = uri;
                    builder.baseNotification.audioStreamType = -1;
                } else {
                    defaults |= Notification.DEFAULT_SOUND;
                }
            }
            builder.baseNotification.defaults = defaults;
            // Default lights also need the show-lights flag on the notification.
            if ((builder.baseNotification.defaults & Notification.DEFAULT_LIGHTS) != 0) {
                builder.baseNotification.flags |= Notification.FLAG_SHOW_LIGHTS;
            }
            // 必须build
            Notification notification = builder.build();
            //增加LED灯支持
            StatusBarNotificationConfig statusBarNotificationConfig4 = AppContextProvider.getOptions().statusBarNotificationConfig;
                // The LED values are written again on the built Notification, so the posted object
                // carries them whatever build() produced.
                if (statusBarNotificationConfig4.ledARGB != -1 && statusBarNotificationConfig4.ledOnMs > 0
                        && statusBarNotificationConfig4.ledOffMs > 0) {
                notification.ledARGB = statusBarNotificationConfig4.ledARGB;
                notification.ledOnMS = statusBarNotificationConfig4.ledOnMs;
                notification.ledOffMS = statusBarNotificationConfig4.ledOffMs;
            }
            // Reflection looks up an "extraNotification" field and a setMessageCount(int) method
            // on it; where either is missing, the exception marks the feature unsupported and the
            // lookup is never retried for this instance.
            if (messageCountSupported == null || messageCountSupported) {
                try {
                    Class<?> notificationClass = notification.getClass();
                    Field field = notificationClass.getDeclaredField("extraNotification");
                    Object extraNotification = field.get(notification);
                    Class<?> extraNotificationClass = extraNotification.getClass();
                    Method setMessageCountMethod = extraNotificationClass.getDeclaredMethod("setMessageCount", int.class);
                    setMessageCountMethod.invoke(extraNotification, messageCount);
                    messageCountSupported = true;
                } catch (Exception e) {
                    messageCountSupported = false;
                }
            }
            // Uses the same tag and id 0 as clearNotifications, so this replaces the previous
            // message notification rather than adding another.
            notificationManager.notify(NotificationType.MESSAGE.tag, 0, notification);
        }
    }
}
