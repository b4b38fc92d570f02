// Stand-in for the NetEase IM SDK, which cannot be had here.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 内存中的“云信服务器”和本机客户端：账号与令牌、用户资料、好友、群、消息记录、最近联系人、
 * 系统消息未读数和观察者。异步结果和观察者回调都经主线程Looper投递。
 * 老师的账号由应用后台（stubs/server）开设：账号是老师id，令牌是后台登录时发给应用的im_token；
 * 启动时写入一份示例数据：家长账号 test001 / demo_user_002（应用里用到）与老师1001的会话。
 */
public final class NimCore {

    /** 错误码：账号或令牌不对 */
    private static final int CODE_AUTH_FAILED = 302;
    /** 错误码：对象不存在 */
    private static final int CODE_NOT_EXIST = 404;
    /** 错误码：未登录 */
    private static final int CODE_NOT_LOGIN = 1000;

    private static final Services SERVICES = new Services();

    private NimCore() {
    }

    static <T> T getService(Class<T> clazz) {
        if (clazz.isInstance(SERVICES)) {
            return clazz.cast(SERVICES);
        }
        throw new IllegalArgumentException("no such service: " + clazz.getName());
    }

    /**
     * 新建一条由当前账号发出的消息（MessageBuilder用）
     */
    public static IMMessage newMessage(String sessionId, SessionTypeEnum sessionType, String content, MsgAttachment attachment) {
        return new Msg(sessionId, sessionType, SERVICES.currentAccount(), content, attachment, System.currentTimeMillis());
    }

    /**
     * 注册/注销观察者
     */
    public static <T> void register(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        synchronized (observers) {
            if (register) {
                if (!observers.contains(observer)) {
                    observers.add(observer);
                }
            } else {
                observers.remove(observer);
            }
        }
    }

    /**
     * 在主线程通知所有观察者
     */
    public static <T> void fire(List<Observer<T>> observers, final T event) {
        final List<Observer<T>> copy;
        synchronized (observers) {
            copy = new ArrayList<>(observers);
        }
        for (final Observer<T> observer : copy) {
            post(new Runnable() {
                @Override
                public void run() {
                    observer.onEvent(event);
                }
            });
        }
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * 异步请求：结果出来后在主线程回调一次
     */
    static final class Call<T> implements AbortableFuture<T> {
        private RequestCallback<T> callback;
        private boolean done;
        private T result;
        private int code;

        @Override
        public synchronized void setCallback(RequestCallback<T> callback) {
            this.callback = callback;
            if (done) {
                deliver();
            }
        }

        synchronized void succeed(T result) {
            this.result = result;
            done = true;
            deliver();
        }

        synchronized void fail(int code) {
            this.code = code;
            done = true;
            deliver();
        }

        private void deliver() {
            final RequestCallback<T> cb = callback;
            if (cb == null) {
                return;
            }
            callback = null;
            final T r = result;
            final int c = code;
            post(new Runnable() {
                @Override
                public void run() {
                    // Only onSuccess or onFailed is ever called here, with a failure given as one
                    // of the codes above; the SDK can also call onException when a request throws,
                    // which this stub never does.
                    if (c == 0) {
                        cb.onSuccess(r);
                    } else {
                        cb.onFailed(c);
                    }
                }
            });
        }
    }

    static final class User implements NimUserInfo {
        final String account;
        final String token;
        final String name;

        User(String account, String token, String name) {
            this.account = account;
            this.token = token;
            this.name = name;
        }

        @Override
        public String getAccount() {
            return account;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getAvatar() {
            // This is always null here because users carry no avatar, whereas the SDK returns the
            // avatar address from the user's profile.
            return null;
        }
    }

    static final class FriendEntry implements Friend {
        String alias;

        @Override
        public String getAlias() {
            return alias;
        }
    }

    static final class Member implements TeamMember {
        final String teamNick;

        Member(String teamNick) {
            this.teamNick = teamNick;
        }

        @Override
        public String getTeamNick() {
            return teamNick;
        }
    }

    static final class TeamEntry implements Team {
        final String id;
        final String name;

        TeamEntry(String id, String name) {
            this.id = id;
            this.name = name;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getName() {
            return name;
        }
    }

    static final class Msg implements IMMessage {
        String uuid = UUID.randomUUID().toString();
        final String sessionId;
        final SessionTypeEnum sessionType;
        final String fromAccount;
        final String content;
        final MsgAttachment attachment;
        long time;

        Msg(String sessionId, SessionTypeEnum sessionType, String fromAccount, String content, MsgAttachment attachment, long time) {
            this.sessionId = sessionId;
            this.sessionType = sessionType;
            this.fromAccount = fromAccount;
            this.content = content;
            this.attachment = attachment;
            this.time = time;
        }

        /** 对owner来说这条消息属于哪个会话 */
        String contactOf(String owner) {
            if (sessionType == SessionTypeEnum.P2P && !owner.equals(fromAccount)) {
                return fromAccount;
            }
            return sessionId;
        }

        @Override
        public String getFromAccount() {
            return fromAccount;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public MsgAttachment getAttachment() {
            return attachment;
        }

        @Override
        public Map<String, Object> getRemoteExtension() {
            // This is always null, since no message here carries a remote extension, whereas the
            // SDK returns the map the sender set on the message.
            return null;
        }
    }

    static final class Recent implements RecentContact {
        final String contactId;
        final SessionTypeEnum sessionType;
        String recentMessageId;
        String content;
        MsgAttachment attachment;
        long time;
        int unreadCount;
        long tag;

        Recent(String contactId, SessionTypeEnum sessionType) {
            this.contactId = contactId;
            this.sessionType = sessionType;
        }

        @Override
        public String getContactId() {
            return contactId;
        }

        @Override
        public SessionTypeEnum getSessionType() {
            return sessionType;
        }

        @Override
        public String getRecentMessageId() {
            return recentMessageId;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public MsgAttachment getAttachment() {
            return attachment;
        }

        @Override
        public long getTime() {
            return time;
        }

        @Override
        public int getUnreadCount() {
            return unreadCount;
        }

        @Override
        public long getTag() {
            return tag;
        }

        @Override
        public void setTag(long tag) {
            this.tag = tag;
        }
    }

    /**
     * 所有服务的实现，状态都在这里
     */
    static final class Services implements AuthService, MsgService, MsgServiceObserve, SystemMessageObserver,
            UserService, FriendService, TeamService {

        // 服务器端数据
        private final Map<String, User> users = new LinkedHashMap<>();
        private final Map<String, Map<String, FriendEntry>> friends = new HashMap<>();
        private final Map<String, Map<String, Member>> teams = new LinkedHashMap<>();
        private final Map<String, String> teamNames = new HashMap<>();
        private final Map<String, List<Msg>> histories = new HashMap<>();
        private final Map<String, Map<String, Recent>> recents = new HashMap<>();
        private final Map<String, Integer> systemUnread = new HashMap<>();

        // 本机客户端
        private String current;
        private final Map<String, User> localUsers = new HashMap<>();
        private final List<Observer<List<RecentContact>>> recentObservers = new ArrayList<>();
        private final List<Observer<Integer>> systemUnreadObservers = new ArrayList<>();
        private final List<Observer<List<IMMessage>>> receiveObservers = new ArrayList<>();
        private MsgAttachmentParser attachmentParser;

        Services() {
            seed();
        }

        /** 示例数据 */
        private void seed() {
            addUser("test001", "test001_token", "张同学家长");
            addUser("demo_user_002", "demo_user_002_token", "王同学家长");
            makeFriends("1001", "test001", "张同学爸爸");
            makeFriends("1001", "demo_user_002", null);

            Map<String, Member> team = new LinkedHashMap<>();
            team.put("1001", new Member("王老师"));
            team.put("test001", new Member(null));
            team.put("demo_user_002", new Member(null));
            teams.put("2001", team);
            teamNames.put("2001", "高三一班");

            long now = System.currentTimeMillis();
            deliver(new Msg("1001", SessionTypeEnum.P2P, "test001", "王老师好，孩子今天的作业已经完成了。", null, now - 2 * 3600 * 1000L));
            deliver(new Msg("1001", SessionTypeEnum.P2P, "demo_user_002", "老师，明天的考试几点开始？", null, now - 3600 * 1000L));
            deliver(new Msg("2001", SessionTypeEnum.Team, "test001", "各位家长好，下周一开家长会。", null, now - 3 * 3600 * 1000L));
        }

        private void addUser(String account, String token, String name) {
            users.put(account, new User(account, token, name));
        }

        /**
         * 账号；老师的账号和令牌取自应用后台发出的im_token
         */
        private User userOf(String account) {
            synchronized (server.Server.state()) {
                List<Map<String, Object>> teachers = server.Server.list("teachers");
                for (int i = 0; teachers != null && i < teachers.size(); i++) {
                    Map<String, Object> t = teachers.get(i);
                    if (String.valueOf(t.get("teacherId")).equals(account) && t.get("im_token") != null) {
                        addUser(account, String.valueOf(t.get("im_token")), String.valueOf(t.get("name")));
                    }
                }
            }
            return users.get(account);
        }

        private void makeFriends(String a, String b, String aliasOfBForA) {
            FriendEntry ofA = new FriendEntry();
            ofA.alias = aliasOfBForA;
            friendsOf(a).put(b, ofA);
            friendsOf(b).put(a, new FriendEntry());
        }

        private Map<String, FriendEntry> friendsOf(String account) {
            Map<String, FriendEntry> map = friends.get(account);
            if (map == null) {
                map = new LinkedHashMap<>();
                friends.put(account, map);
            }
            return map;
        }

        private List<Msg> historyOf(String account) {
            List<Msg> list = histories.get(account);
            if (list == null) {
                list = new ArrayList<>();
                histories.put(account, list);
            }
            return list;
        }

        private Map<String, Recent> recentsOf(String account) {
            Map<String, Recent> map = recents.get(account);
            if (map == null) {
                map = new LinkedHashMap<>();
                recents.put(account, map);
            }
            return map;
        }

        private static String key(String contactId, SessionTypeEnum type) {
            return type.name() + "/" + contactId;
        }

        synchronized String currentAccount() {
            return current;
        }

        /**
         * 消息存入owner的记录并更新owner的最近联系人
         */
        private Recent store(String owner, Msg msg, int unreadDelta) {
            List<Msg> history = historyOf(owner);
            if (!history.contains(msg)) {
                history.add(msg);
            }
            String contactId = msg.contactOf(owner);
            Map<String, Recent> map = recentsOf(owner);
            Recent recent = map.get(key(contactId, msg.sessionType));
            if (recent == null) {
                recent = new Recent(contactId, msg.sessionType);
                map.put(key(contactId, msg.sessionType), recent);
            }
            recent.recentMessageId = msg.uuid;
            recent.content = msg.content;
            recent.attachment = msg.attachment;
            recent.time = msg.time;
            recent.unreadCount += unreadDelta;
            return recent;
        }

        /**
         * 发给接收方：单聊为对方，群聊为除发送者外的群成员
         */
        private Recent deliver(Msg msg) {
            Recent own = store(msg.fromAccount, msg, 0);
            if (msg.sessionType == SessionTypeEnum.P2P) {
                store(msg.sessionId, msg, 1);
            } else {
                for (String member : teams.get(msg.sessionId).keySet()) {
                    if (!member.equals(msg.fromAccount)) {
                        store(member, msg, 1);
                    }
                }
            }
            return own;
        }

        private static List<RecentContact> sortedByTime(Iterable<Recent> source) {
            List<RecentContact> list = new ArrayList<>();
            for (Recent recent : source) {
                list.add(recent);
            }
            Collections.sort(list, new Comparator<RecentContact>() {
                @Override
                public int compare(RecentContact o1, RecentContact o2) {
                    return o1.getTime() == o2.getTime() ? 0 : (o1.getTime() > o2.getTime() ? -1 : 1);
                }
            });
            return list;
        }

        // ---------- AuthService ----------

        @Override
        public AbortableFuture<LoginInfo> login(final LoginInfo info) {
            // The returned future has no abort step here, so a login that has been posted always
            // runs to its end, whereas the SDK's AbortableFuture offers abort() to cancel a login
            // in progress.
            final Call<LoginInfo> call = new Call<>();
            post(new Runnable() {
                @Override
                public void run() {
                    List<RecentContact> changed;
                    int unread;
                    synchronized (Services.this) {
                        User user = info == null ? null : userOf(info.getAccount());
                        if (user == null || !user.token.equals(info.getToken())) {
                            call.fail(CODE_AUTH_FAILED);
                            return;
                        }
                        current = user.account;
                        // 登录后同步自己和好友的资料
                        localUsers.clear();
                        localUsers.put(user.account, user);
                        for (String friend : friendsOf(current).keySet()) {
                            localUsers.put(friend, users.get(friend));
                        }
                        changed = sortedByTime(recentsOf(current).values());
                        // Nothing here ever stores a value in systemUnread, because no system
                        // message is ever created, so observers get 0 once at login and hear
                        // nothing afterwards; the SDK reports the count whenever system messages
                        // arrive or are read.
                        Integer count = systemUnread.get(current);
                        unread = count == null ? 0 : count;
                    }
                    call.succeed(info);
                    fire(recentObservers, changed);
                    fire(systemUnreadObservers, unread);
                }
            });
            return call;
        }

        // ---------- MsgService ----------

        @Override
        public InvocationFuture<Void> sendMessage(final IMMessage message, boolean resend) {
            // The resend flag is ignored: the message is stored and delivered like a first send,
            // and store skips only the very same object already held in a history. The SDK uses
            // the flag to mark a message as a resend of one that failed.
            final Call<Void> call = new Call<>();
            post(new Runnable() {
                @Override
                public void run() {
                    Recent own;
                    synchronized (Services.this) {
                        Msg msg = (Msg) message;
                        if (current == null || !current.equals(msg.fromAccount)) {
                            call.fail(CODE_NOT_LOGIN);
                            return;
                        }
                        boolean exists = msg.sessionType == SessionTypeEnum.P2P
                                ? users.containsKey(msg.sessionId) : teams.containsKey(msg.sessionId);
                        if (!exists) {
                            call.fail(CODE_NOT_EXIST);
                            return;
                        }
                        own = deliver(msg);
                    }
                    call.succeed(null);
                    fire(recentObservers, Collections.<RecentContact>singletonList(own));
                }
            });
            return call;
        }

        @Override
        public InvocationFuture<Void> saveMessageToLocal(final IMMessage message, final boolean notify) {
            final Call<Void> call = new Call<>();
            post(new Runnable() {
                @Override
                public void run() {
                    Recent own;
                    synchronized (Services.this) {
                        if (current == null) {
                            call.fail(CODE_NOT_LOGIN);
                            return;
                        }
                        own = store(current, (Msg) message, 0);
                    }
                    call.succeed(null);
                    if (notify) {
                        fire(recentObservers, Collections.<RecentContact>singletonList(own));
                        fire(receiveObservers, Collections.singletonList(message));
                    }
                }
            });
            return call;
        }

        @Override
        public synchronized List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
            List<IMMessage> result = new ArrayList<>();
            if (current == null || uuids == null) {
                return result;
            }
            for (Msg msg : historyOf(current)) {
                if (uuids.contains(msg.uuid)) {
                    result.add(msg);
                }
            }
            return result;
        }

        @Override
        public InvocationFuture<List<IMMessage>> queryMessageList(final String account, final SessionTypeEnum sessionType,
                                                                 final long offset, final int limit) {
            final Call<List<IMMessage>> call = new Call<>();
            post(new Runnable() {
                @Override
                public void run() {
                    List<IMMessage> list = new ArrayList<>();
                    synchronized (Services.this) {
                        if (current == null) {
                            call.fail(CODE_NOT_LOGIN);
                            return;
                        }
                        for (Msg msg : historyOf(current)) {
                            if (msg.sessionType == sessionType && msg.contactOf(current).equals(account)) {
                                list.add(fromLocal(msg));
                            }
                        }
                    }
                    Collections.sort(list, new Comparator<IMMessage>() {
                        @Override
                        public int compare(IMMessage o1, IMMessage o2) {
                            return Long.compare(((Msg) o1).time, ((Msg) o2).time);
                        }
                    });
                    int end = (int) Math.max(0, list.size() - offset);
                    call.succeed(new ArrayList<>(list.subList(Math.max(0, end - limit), end)));
                }
            });
            return call;
        }

        /**
         * 本地记录里附件存为json，读出时由应用注册的解析器还原（没有解析器时附件为null）
         */
        private Msg fromLocal(Msg msg) {
            if (msg.attachment == null) {
                return msg;
            }
            MsgAttachment attachment = attachmentParser == null ? null : attachmentParser.parse(msg.attachment.toJson(false));
            Msg copy = new Msg(msg.sessionId, msg.sessionType, msg.fromAccount, msg.content, attachment, msg.time);
            copy.uuid = msg.uuid;
            return copy;
        }

        @Override
        public synchronized void registerCustomAttachmentParser(MsgAttachmentParser customParser) {
            attachmentParser = customParser;
        }

        @Override
        public synchronized void clearChattingHistory(String account, SessionTypeEnum sessionType) {
            if (current == null) {
                return;
            }
            Iterator<Msg> it = historyOf(current).iterator();
            while (it.hasNext()) {
                Msg msg = it.next();
                if (msg.sessionType == sessionType && msg.contactOf(current).equals(account)) {
                    it.remove();
                }
            }
        }

        @Override
        public InvocationFuture<List<RecentContact>> queryRecentContacts() {
            final Call<List<RecentContact>> call = new Call<>();
            post(new Runnable() {
                @Override
                public void run() {
                    List<RecentContact> list;
                    synchronized (Services.this) {
                        list = current == null ? new ArrayList<RecentContact>()
                                : sortedByTime(recentsOf(current).values());
                    }
                    call.succeed(list);
                }
            });
            return call;
        }

        @Override
        public void updateRecent(RecentContact recent) {
            Recent stored;
            synchronized (this) {
                if (current == null || recent == null) {
                    return;
                }
                stored = recentsOf(current).get(key(recent.getContactId(), recent.getSessionType()));
                if (stored == null) {
                    return;
                }
                stored.tag = recent.getTag();
            }
            fire(recentObservers, Collections.<RecentContact>singletonList(stored));
        }

        // ---------- 观察者 ----------

        @Override
        public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
            register(recentObservers, observer, register);
        }

        @Override
        public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
            register(receiveObservers, observer, register);
        }

        @Override
        public void observeUnreadCountChange(Observer<Integer> observer, boolean register) {
            register(systemUnreadObservers, observer, register);
        }

        // ---------- UserService ----------

        @Override
        public synchronized NimUserInfo getUserInfo(String account) {
            return localUsers.get(account);
        }

        @Override
        public InvocationFuture<List<NimUserInfo>> fetchUserInfo(final List<String> accounts) {
            final Call<List<NimUserInfo>> call = new Call<>();
            post(new Runnable() {
                @Override
                public void run() {
                    List<NimUserInfo> result = new ArrayList<>();
                    synchronized (Services.this) {
                        if (current == null) {
                            call.fail(CODE_NOT_LOGIN);
                            return;
                        }
                        for (String account : accounts) {
                            User user = users.get(account);
                            if (user != null) {
                                localUsers.put(account, user);
                                result.add(user);
                            }
                        }
                    }
                    call.succeed(result);
                }
            });
            return call;
        }

        // ---------- FriendService ----------

        @Override
        public synchronized List<String> getFriendAccounts() {
            if (current == null) {
                return new ArrayList<>();
            }
            return new ArrayList<>(friendsOf(current).keySet());
        }

        @Override
        public synchronized Friend getFriendByAccount(String account) {
            return current == null ? null : friendsOf(current).get(account);
        }

        // ---------- TeamService ----------

        @Override
        public synchronized TeamMember queryTeamMemberBlock(String teamId, String account) {
            Map<String, Member> team = teams.get(teamId);
            return team == null ? null : team.get(account);
        }

        @Override
        public synchronized Team queryTeamBlock(String teamId) {
            return teams.containsKey(teamId) ? new TeamEntry(teamId, teamNames.get(teamId)) : null;
        }

        @Override
        public InvocationFuture<Team> createTeam(final Map<TeamFieldEnum, Serializable> fields, TeamTypeEnum type,
                                                 String postscript, final List<String> members) {
            // The type and postscript are ignored, and every listed account joins at once with no
            // invitation or reply, whereas in the SDK an advanced team sends invitations that
            // carry the postscript. Ids are not assigned by a server: the first free number
            // counting up from 2001 is taken, so with only the seeded team 2001 the new team gets
            // 2002.
            final Call<Team> call = new Call<>();
            post(new Runnable() {
                @Override
                public void run() {
                    String id;
                    synchronized (Services.this) {
                        if (current == null) {
                            call.fail(CODE_NOT_LOGIN);
                            return;
                        }
                        int next = 2001;
                        while (teams.containsKey(String.valueOf(next))) {
                            next++;
                        }
                        id = String.valueOf(next);
                        Map<String, Member> team = new LinkedHashMap<>();
                        team.put(current, new Member(null));
                        for (String member : members) {
                            team.put(member, new Member(null));
                        }
                        teams.put(id, team);
                        teamNames.put(id, (String) fields.get(TeamFieldEnum.Name));
                    }
                    call.succeed(new TeamEntry(id, teamNames.get(id)));
                }
            });
            return call;
        }
    }
}
