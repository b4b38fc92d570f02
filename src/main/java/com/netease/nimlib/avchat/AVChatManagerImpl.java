/*
 * Manages the client side of audio and video calls: one-to-one calls, and multi-user channels
 * joined by name. Signalling requests go through `NIMClient` to `AVChatService`, and their results
 * come back through small callback classes. Media runs in an `IRtcEngine` that `startEngine`
 * creates and `joinRtcChannel` configures from the current `session` and `optionalParam`. Those
 * two fields, the account-to-uid map, the incoming, accepted and multi-user flags, and
 * `pendingCall` form one call's state. `closeSession` tears that state down: it cancels every
 * timer posted on the main-thread handler, unregisters the notification observers and releases the
 * engine. App listeners sit in plain lists and receive events from a copy of their list.
 */
package com.netease.nimlib.avchat;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.netease.nimlib.AppContextProvider;
import com.netease.nimlib.log.NimLogger;
import com.netease.nimlib.rtc.RtcConfigMerger;
import com.netease.nimlib.rtc.config.RtcLogConfigProvider;
import com.netease.nimlib.rtc.config.RtcLogType;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.constant.AVChatControlCommand;
import com.netease.nimlib.sdk.avchat.constant.AVChatTimeOutEvent;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.avchat.model.AVChatOnlineAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatOptionalParam;
import com.netease.nrtc.engine.rawapi.IRtcEngine;
import com.netease.nrtc.engine.rawapi.IRtcEventHandler;
import com.netease.nrtc.engine.rawapi.RtcConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public final class AVChatManagerImpl extends AVChatManager {
    private final String TAG = "AVChatManager";

    // 保持呼叫任务的延时时长
    private final int keepCallingDelay = 5 * 1000; // 5s
    // 呼叫超时时间
    private final int callTimeoutMillis = 45 * 1000; // 45s
    // 来电超时时间
    private final int acceptTimeoutMillis = callTimeoutMillis; // 45s
    private final int ringingTimeoutMillis = 30 * 1000; // 30s

    // global param
    public CallInfo session; // 会话信息

    // runtime param
    IRtcEngine rtcEngine; // 音视频引擎
    // 帐号映射
    Map<String, Long> accountUidMap = new ConcurrentHashMap<>();
    /**
     * Call options used by `joinRtcChannel` to fill the engine config. `call`, `accept` and
     * `joinChannelByName` replace it, possibly with null. `closeSession` nulls it, and
     * `joinRtcChannel` then falls back to a default `AVChatOptionalParam`.
     */
    private AVChatOptionalParam optionalParam = new AVChatOptionalParam();
    /**
     * Holds the outstanding `call` or `joinChannelByName` request so that `hangUp` and
     * `leaveChannel` can abort it before a response arrives.
     */
    AbortableFuture<CallInfo> pendingCall; // 通话异步任务
    /**
     * `closeSession` resets this to true whenever a session existed.
     */
    boolean sessionFresh = true;
    public boolean callAccepted = false; // 本端是否接听
    public boolean isIncoming = false; // 是否是来电
    private boolean isMultiUser = false; // 是否多人通话
    /**
     * `onIncomingCall` accepts a new call only while this is `IDLE` and no session is open; in any
     * other state it answers busy.
     */
    public CallStateContainer.CallState callState = CallStateContainer.CallState.IDLE; // 呼叫/通话状态
    // observers
    private List<Observer<AVChatData>> incomingCallObservers = new ArrayList<>(1);
    /**
     * Plain `ArrayList`s of app listeners. Registration does not remove duplicates, so the same
     * observer added twice is stored twice.
     */
    List<AVChatStateObserver> avChatStateObservers = new ArrayList<>(1);
    List<Observer<AVChatCalleeAckEvent>> calleeAckObservers = new ArrayList<>(1);
    List<Observer<AVChatOnlineAckEvent>> onlineAckObservers = new ArrayList<>(1);
    List<Observer<AVChatCommonEvent>> hangUpObservers = new ArrayList<>(1);
    List<Observer<AVChatControlEvent>> controlObservers = new ArrayList<>(1);
    List<Observer<AVChatTimeOutEvent>> timeoutObservers = new ArrayList<>(1);
    private List<Observer<Integer>> autoHangUpObservers = new ArrayList<>(1);
    private RtcConfig rtcConfig = new RtcConfig();

    // 频道内的uid列表
    List<Long> joinedUids = new Vector<>();

    // 注册/注销observer
    Observer<Map<String, Long>> accountMappingObserver = new AccountMappingObserver(this);
    /**
     * Internal observers of server notifications. `closeSession` unregisters all five;
     * `onIncomingCall` registers the hang-up and online-ack ones.
     */
    Observer<AVChatCalleeAckEvent> calleeAckObserver = new CalleeAckObserver(this);
    private Observer<AVChatOnlineAckEvent> onlineAckObserver = new OnlineAckObserver(this);
    Observer<AVChatCommonEvent> hangUpObserver = new HangUpObserver(this);
    Observer<AVChatControlEvent> controlObserver = new ControlObserver(this);

    // Runnable
    Runnable callTimeoutTask = new CallTimeoutTask(this);
    /**
     * Tasks posted with delays on `mainHandler`. `closeSession` removes all five, so none fires
     * after a session has been closed.
     */
    Runnable keepCallingTask = new KeepCallingTask(this);
    private Runnable incomingTimeoutTask = new IncomingTimeoutTask(this);
    private Runnable acceptTimeoutTask = new AcceptTimeoutTask(this);
    Runnable delayedTask = new DelayedTask(this);

    // Handler
    private IRtcEventHandler rtcEventHandler = new RtcEventHandlerImpl(this);
    /**
     * Built on the main looper, so every delayed task posted here runs on the main thread.
     */
    Handler mainHandler;
    /**
     * Chat ids seen by `initSession`. `onIncomingCall` uses it to drop a repeated request for an
     * id already handled. `closeSession` does not clear it, so an id stays filtered for the life
     * of this instance.
     */
    private Set<Long> chatIds = new HashSet<>();

    /**
     * Holder-class singleton: the JVM creates `instance` once, on first access to this nested
     * class, using the application context.
     */
    public static final class InstanceHolder {
        public static final AVChatManagerImpl instance = new AVChatManagerImpl(AppContextProvider.getContext());
    }

    public AVChatManagerImpl(Context context) {
        mainHandler = new Handler(context.getMainLooper());
    }

    // 根据帐号查找uid
    private Long getUid(String account) {
        // Returns null when the account has no uid mapping yet; callers check for null and log
        // instead of calling the engine.
        return accountUidMap.get(account);
    }

    // 根据uid查找帐号
    String getAccountByUid(long uid) {
        // Linear scan over the map, because it is keyed by account. Returns the first account
        // found with this uid, or null when none matches.
        for (Map.Entry<String, Long> entry : accountUidMap.entrySet()) {
            if (entry.getValue().longValue() == uid) {
                return entry.getKey();
            }
        }
        return null;
    }

    // 更新room帐号对应uid
    private void putAccountUids(Map<String, Long> map) {
        // Merges into the existing map, so uids already known for other accounts are kept and
        // entries for the same account are overwritten.
        accountUidMap.putAll(map);
    }

    // 切换音频/视频模式
    void switchMode(boolean toVideo) {
        // Does nothing without an engine. With an engine, it assumes `session` is non-null and
        // records the new chat type there after switching the engine's mode.
        if (rtcEngine != null) {
            if (toVideo) {
                rtcEngine.switchToVideoMode();
                session.chatType = AVChatType.VIDEO;
                NimLogger.info(TAG, "switch to video mode");
            } else {
                rtcEngine.switchToAudioMode();
                session.chatType = AVChatType.AUDIO;
                NimLogger.info(TAG, "switch to audio mode");
            }
        }
    }

    /**
     * Releases any previous engine first, so at most one engine instance exists. If creation
     * throws, it returns false without joining. Otherwise the result is whatever `joinRtcChannel`
     * reports.
     */
    final boolean startEngine() {
        releaseRtcEngine();
        try {
            rtcEngine = IRtcEngine.create(AppContextProvider.getContext(), rtcEventHandler, RtcLogConfigProvider.getInstance().getLogConfig(RtcLogType.TYPE_LOG));
        } catch (Exception e) {
            NimLogger.error(TAG, "rtcEngine create throw exception, e=" + e.getMessage());
            return false;
        }
        return joinRtcChannel();
    }

    /**
     * When no session exists, reports failure code -1 to the callback (if any) and logs
     * `errorMsg`. Boolean-returning queries pass a null callback and use only the return value.
     */
    final <T> boolean checkSessionActive(AVChatCallback<T> callback, String errorMsg) {
        boolean alive = session != null;
        if (!alive) {
            callFailed(callback, -1);
            NimLogger.error(TAG, errorMsg);
        }
        return alive;
    }

    /**
     * Order matters here. Timers are cancelled first so none runs against a half-cleared session,
     * then notification observers are detached, then call state is cleared, and the engine is
     * released last.
     */
    final void closeSession() {
        // remove tasks
        mainHandler.removeCallbacks(incomingTimeoutTask);
        // Removing a task that is not queued has no effect, so this is safe to run whether or not
        // the call ever started these timers.
        mainHandler.removeCallbacks(callTimeoutTask);
        mainHandler.removeCallbacks(acceptTimeoutTask);
        mainHandler.removeCallbacks(keepCallingTask);
        mainHandler.removeCallbacks(delayedTask);

        // unregister observers
        NIMClient.getService(AVChatNotificationService.class).observeCalleeAckNotification(calleeAckObserver, false);
        // Unregisters all five notification observers, including the ones only outgoing-call paths
        // may have registered.
        NIMClient.getService(AVChatNotificationService.class).observeOnlineAckNotification(onlineAckObserver, false);
        NIMClient.getService(AVChatNotificationService.class).observeHangUpNotification(hangUpObserver, false);
        NIMClient.getService(AVChatNotificationService.class).observeControlNotification(controlObserver, false);
        NIMClient.getService(AVChatNotificationService.class).observeUserAccountUidMappingNotification(accountMappingObserver, false);

        // 关闭会话
        if (session != null) {
            // Per-call state is reset only when a session existed. The engine release below runs
            // either way.
            joinedUids.clear();
            accountUidMap.clear();
            session = null;
            optionalParam = null;
            callAccepted = false;
            isIncoming = false;
            sessionFresh = true;
        }
        // 关闭音视频引擎
        releaseRtcEngine();
        // Called by `hangUp` and `leaveChannel` right after sending their requests, without
        // waiting for the server's reply.
        NimLogger.info(TAG, "close session");
    }

    /**
     * Besides storing the session, records the chat id for duplicate filtering and merges the
     * session's account-to-uid pairs into the shared map.
     */
    final void initSession(CallInfo info) {
        session = info;
        chatIds.add(info.getChatId());
        putAccountUids(info.accountUidMap);
    }

    // 存在保持呼叫帐号时延时执行保持呼叫任务
    void startKeepCallingTask() {
        // Assumes `session` is non-null. It schedules the keep-calling task 5000 ms later only
        // when at least one keep-calling account is listed.
        if (session.keepCallingAccounts != null && session.keepCallingAccounts.size() > 0) {
            mainHandler.postDelayed(keepCallingTask, keepCallingDelay);
        }
    }

    /**
     * This and the next two helpers tolerate a null callback, which lets query methods and
     * logging-only requests reuse the same paths.
     */
    private static <T> void callFailed(AVChatCallback<T> callback, int code) {
        if (callback != null) {
            callback.onFailed(code);
        }
    }

    private static <T> void callSucceeded(AVChatCallback<T> callback, T result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    private static <T> void callThrew(AVChatCallback<T> callback, Throwable e) {
        if (callback != null) {
            callback.onException(e);
        }
    }

    /**
     * Iterates over a snapshot copy, so an observer can register or unregister listeners from
     * inside `onEvent` without a `ConcurrentModificationException`. Returns early on a null or
     * empty list.
     */
    private static <T> void notifyObservers(List<Observer<T>> observers, T param) {
        if (observers == null || observers.isEmpty()) {
            return;
        }
        List<Observer<T>> list = new ArrayList<>(observers.size());
        list.addAll(observers);
        for (Observer<T> o : list) {
            o.onEvent(param);
        }
    }

    /**
     * Builds the full `RtcConfig` from the session and options, then joins the channel.
     * Precondition: `rtcEngine` is non-null, which holds when it is called from `startEngine`
     * after a successful create.
     */
    private boolean joinRtcChannel() {
        if (session == null) {
            return false;
        }
        boolean result;
        // `closeSession` nulls the options, so a join after that uses default options.
        if (optionalParam == null) {
            optionalParam = new AVChatOptionalParam();
        }
        // Rtc参数合并
        rtcConfig = RtcConfigMerger.merge(session.primaryRtcConfig, rtcConfig);
        // The merged result is stored back in the `rtcConfig` field, which `closeSession` does not
        // reset. It is therefore the input to the next session's merge.
        rtcConfig = RtcConfigMerger.merge(session.secondaryRtcConfig, rtcConfig);
        // Rtc基本参数
        rtcConfig.rtc_type = session.getChatType() == AVChatType.AUDIO ? 1 : 2; //1为audio，2为音视频
        // Any chat type other than `AUDIO` yields `rtc_type` 2.
        rtcConfig.user_id = session.userId;
        rtcConfig.channel = session.getChatId();
        rtcConfig.user_type = 2;
        rtcConfig.user_type = 2;
        // Token is the bytes of the decimal chat id text; for example, chat id 12345 gives the
        // bytes of "12345".
        rtcConfig.encrypt_token = Long.toString(session.getChatId()).getBytes();
        rtcConfig.encrypt_type = 0;//不使用加密
        // Rtc其它参数
        rtcConfig.multi_user = optionalParam.multiUser(); // 设置多人会议
        // Audience role maps to 1 and every other role to 0, the same values `enableAudienceRole`
        // passes to `setRole`.
        rtcConfig.user_role = optionalParam.audienceRole() ? 1 : 0; // 设置角色
        // Rtc设备相关参数
        if (rtcConfig.device_optional_param == null) { // 防止合并结果为空
            // The merge may leave a sub-config null; each one is created before its fields are
            // written.
            rtcConfig.device_optional_param = new RtcConfig.DeviceOptionalParam();
        }
        // Device options come straight from the call options and overwrite any merged values.
        rtcConfig.device_optional_param.screenLocker = optionalParam.screenLocker(); // 是否允许在锁屏时继续使用
        rtcConfig.device_optional_param.takeOverProximity = optionalParam.autoCallProximity(); //是否允许SDK默认监控并启用通话模式
        // Rtc录制参数
        if (rtcConfig.server_optional_param == null) { // 防止合并结果为空
            rtcConfig.server_optional_param = new RtcConfig.ServerOptionalParam();
        }
        // Server recording stays on only if both the option and the merged config allow it. For
        // example, option true with config false gives false.
        rtcConfig.server_optional_param.record_audio_server = optionalParam.serverRecordAudio() && rtcConfig.server_optional_param.record_audio_server; // 是否启用服务器语音录制
        rtcConfig.server_optional_param.record_video_server = optionalParam.serverRecordVideo() && rtcConfig.server_optional_param.record_video_server; // 是否启用服务器视频录制
        // Rtc视频相关参数
        if (rtcConfig.video_optional_param == null) { // 防止合并结果为空
            rtcConfig.video_optional_param = new RtcConfig.VideoOptionalParam();
        }
        // Video options overwrite merged values unconditionally, as device options do.
        rtcConfig.video_optional_param.autoCrop = optionalParam.videoAutoCrop(); // 是否自动裁剪视频以铺满视窗
        rtcConfig.video_optional_param.autoRotate = optionalParam.videoAutoRotate(); // 视频是否自动旋转到正方向
        rtcConfig.video_optional_param.defaultFrontCamera = optionalParam.defaultFrontCamera(); // 是否默认使用前置摄像头
        rtcConfig.video_optional_param.quality = optionalParam.videoQuality(); // 设置视频质量
        // Rtc启动
        rtcEngine.setCapturePreview(optionalParam.captureView());
        // The preview view is set before joining. Only `IllegalArgumentException` from
        // `joinChannel` is turned into false; other exceptions reach the caller.
        try {
            result = rtcEngine.joinChannel(rtcConfig);
        } catch (IllegalArgumentException e) {
            result = false;
            e.printStackTrace();
        }
        NimLogger.info(TAG, "startRtcEngine " + result);
        return result;
    }

    private void releaseRtcEngine() {
        // 引擎实例存在时释放
        if (rtcEngine != null) {
            // Leaves the channel before disposing the engine. Nulling the field makes later
            // engine-dependent calls no-ops and makes queries return false.
            rtcEngine.leaveChannel();
            rtcEngine.dispose();
            rtcEngine = null;
            NimLogger.info(TAG, "closeRtcEngine completed");
        }
    }

    // 延时处理呼叫超时
    void startCallTimeoutTask() {
        // Schedules `callTimeoutTask` 45 * 1000 = 45000 ms from now; `closeSession` cancels it.
        mainHandler.postDelayed(callTimeoutTask, callTimeoutMillis);
    }

    // 向保持呼叫帐号发送保持呼叫通知
    void sendKeepCallingNotify() {
        // Sends nothing unless a session exists with at least one keep-calling account; the
        // outcome goes to `KeepCallingNotifyCallback`.
        if (session != null && session.keepCallingAccounts != null && !session.keepCallingAccounts.isEmpty()) {
            NIMClient.getService(AVChatService.class).sendKeepCallingNotifyToIOS(session).setCallback(new KeepCallingNotifyCallback(this));
        }
    }

    /**
     * A null `callInfo` and an already-seen chat id are both ignored silently. Otherwise the call
     * is either taken as the new incoming session or answered with a `BUSY` control command.
     */
    public final void onIncomingCall(CallInfo callInfo) {
        if (callInfo == null) {
            return;
        }
        // Filters repeats before the busy check, so a duplicate request for the current call does
        // not make this side report itself busy.
        if (chatIds.contains(callInfo.getChatId())) { // 过滤已处理的请求
            NimLogger.info(TAG, "chat " + callInfo.getChatId() + " is already exist");
            return;
        }
        // 本端已经存在会话session或不是空闲状 则回复忙
        if (callState == CallStateContainer.CallState.IDLE && session == null) {
            // Opens the session without starting the engine. Only the hang-up and online-ack
            // notifications are observed at this stage.
            initSession(callInfo);
            isIncoming = true;
            isMultiUser = false;
            // 注册挂断、在线应答通知
            NIMClient.getService(AVChatNotificationService.class).observeHangUpNotification(hangUpObserver, true);
            // The incoming timeout uses `acceptTimeoutMillis`, 45000 ms; `accept` or `hangUp`
            // removes it first.
            NIMClient.getService(AVChatNotificationService.class).observeOnlineAckNotification(onlineAckObserver, true);
            // 延时处理来电超时
            mainHandler.postDelayed(incomingTimeoutTask, acceptTimeoutMillis);
            // App listeners get the `CallInfo` itself as the incoming `AVChatData`.
            notifyObservers(incomingCallObservers, callInfo); // 通知来电消息
            NimLogger.info(TAG, "received incoming call, chat info = " + callInfo.toString());
        } else {
            if (session != null) {
                NimLogger.info(TAG, "current chat info = " + session.toString() + ", reject incoming call info =" + callInfo.toString() + "as busy");
            } else {
                NimLogger.info(TAG, "reject incoming call info =" + callInfo.toString() + " as local phone is not idle");
            }
            // The busy reply goes to the incoming chat id, and its request result is not observed.
            NIMClient.getService(AVChatService.class).sendControlCommand(callInfo.getChatId(), AVChatControlCommand.BUSY);
        }
    }

    /**
     * The incoming timeout is cancelled before any check, so even an accept rejected here stops
     * that timer.
     */
    @Override
    public final void accept(AVChatOptionalParam optionalParam, AVChatCallback<Void> callback) {
        mainHandler.removeCallbacks(incomingTimeoutTask);
        if (checkSessionActive(callback, "current chat info is null when invoke accept")) {
            if (isMultiUser) {
                callThrew(callback, new RuntimeException("accept don't work in multi user session!"));
            } else {
                // The options are kept for when the engine is configured; the outcome of the
                // accept request goes to `AcceptCallback`.
                this.optionalParam = optionalParam;
                NIMClient.getService(AVChatService.class).accept(session).setCallback(new AcceptCallback(this, callback));
            }
        }
    }

    /**
     * Answers a peer's audio-to-video request: `mode` true sends `SWITCH_AUDIO_TO_VIDEO_AGREE` and
     * false sends `SWITCH_AUDIO_TO_VIDEO_REJECT`. `SwitchToVideoCallback` receives the mode and
     * the app callback.
     */
    @Override
    public final void ackSwitchToVideo(boolean mode, AVChatCallback<Void> callback) {
        if (checkSessionActive(callback, "current chat info is null when invoke ackSwitchToVideo")) {
            if (isMultiUser) {
                callThrew(callback, new RuntimeException("multi user session not support switch mode!"));
            } else {
                NIMClient.getService(AVChatService.class)
                    .sendControlCommand(session.getChatId(), mode ? AVChatControlCommand.SWITCH_AUDIO_TO_VIDEO_AGREE : AVChatControlCommand.SWITCH_AUDIO_TO_VIDEO_REJECT)
                    .setCallback(new SwitchToVideoCallback(this, mode, callback));
            }
        }
    }

    /**
     * Starts an outgoing one-to-one call with no session check. The request is kept in
     * `pendingCall` until its result reaches `CallCallback`.
     */
    @Override
    public final void call(String account, AVChatType callTypeEnum, AVChatOptionalParam optionalParam, AVChatNotifyOption notifyOption, AVChatCallback<AVChatData> callback) {
        this.optionalParam = optionalParam;
        isIncoming = false;
        isMultiUser = false;
        // Storing the future before attaching the callback lets `hangUp` abort it while the
        // request is still outstanding.
        pendingCall = NIMClient.getService(AVChatService.class).call(account, callTypeEnum, notifyOption);
        pendingCall.setCallback(new CallCallback(this, callTypeEnum, account, callback));
    }

    /**
     * Needs no session; the result goes to `CreateChannelCallback` with the app callback.
     */
    @Override
    public final void createChannelByName(String name, String key, AVChatCallback<AVChatChannelInfo> callback) {
        NIMClient.getService(AVChatService.class).createChannelByName(name, key).setCallback(new CreateChannelCallback(this, callback));
    }

    @Override
    public final boolean enableAudienceRole(boolean enable) {
        // Short-circuits: with no session or no engine it returns false without calling `setRole`.
        // `enable` maps to role 1 and false to role 0.
        return checkSessionActive(null, "current chat info is null when invoke enableAudienceRole") &&
            (rtcEngine != null) && rtcEngine.setRole(enable ? 1 : 0);
    }

    @Override
    public final SurfaceView getSurfaceRender(String account) {
        // Returns null when the engine is absent or the account has no uid mapping yet; both cases
        // are logged.
        SurfaceView result = null;
        if (rtcEngine == null) {
            NimLogger.error(TAG, "getSurfaceRender#engine is null");
        } else if (getUid(account) == null) {
            NimLogger.error(TAG, "getSurfaceRender#find account is null");
        } else {
            result = rtcEngine.getSurfaceRender(getUid(account));
        }
        return result;
    }

    @Override
    public final void hangUp(AVChatCallback<Void> callback) {
        // Three outcomes in a one-to-one session. An unanswered incoming call is rejected. An
        // outgoing call still waiting for a response is aborted. Any other call sends a hang-up
        // request.
        if (checkSessionActive(callback, "current chat info is null when invoke hang up")) {
            if (isMultiUser) {
                callThrew(callback, new RuntimeException("hangUp don't work in multi user session!"));
            } else {
                NimLogger.info(TAG, "hangUp");
                // Rejecting also cancels the incoming timeout, and the session is closed right
                // after the reject is sent.
                if (isIncoming && !callAccepted) { // 来电未接听时挂断
                    mainHandler.removeCallbacks(incomingTimeoutTask);
                    NIMClient.getService(AVChatService.class).reject(session).setCallback(new TaggedRequestCallback(callback, "reject")); // 执行拒绝操作
                } else {
                    // This branch returns before `closeSession`, and the app callback is not
                    // called here.
                    if (pendingCall != null) {
                        NimLogger.info(TAG, "hang up before call has response, now abort call and hang up automatically");
                        pendingCall.abort();
                        pendingCall = null;
                        return;
                    }
                    // The request result reaches the app callback through `TaggedRequestCallback`,
                    // while the session is closed immediately below.
                    NIMClient.getService(AVChatService.class).hangUp(session.getChatId()).setCallback(new TaggedRequestCallback(callback, "hang up")); // 否则 主动挂断
                }
                closeSession(); // 关闭会话
            }
        }
    }

    /**
     * Needs only an engine, not a session.
     */
    @Override
    public final boolean hasMultipleCameras() {
        return (rtcEngine != null) && rtcEngine.hasMultipleCameras();
    }

    /**
     * Audience means engine role 1; false when there is no session or no engine.
     */
    @Override
    public final boolean isAudienceRole() {
        boolean result = false;
        if (checkSessionActive(null, "current chat info is null when invoke isAudienceRole")) {
            result = (rtcEngine != null) && (rtcEngine.getRole() == 1);
        }
        return result;
    }

    /**
     * This and the next two queries return false when the session or engine is missing, so false
     * can mean "unknown" as well as "not muted" or "not recording".
     */
    @Override
    public final boolean isLocalAudioMuted() {
        return checkSessionActive(null, "current chat info is null when invoke isLocalAudioMuted") &&
            (rtcEngine != null) && rtcEngine.localAudioStreamMuted();
    }

    @Override
    public final boolean isLocalRecording() {
        return checkSessionActive(null, "current chat info is null when invoke isLocalRecording") &&
            (rtcEngine != null) && rtcEngine.isLocalRecording();
    }

    @Override
    public final boolean isLocalVideoMuted() {
        return checkSessionActive(null, "current chat info is null when invoke isLocalVideoMuted") &&
            (rtcEngine != null) && rtcEngine.localVideoStreamMuted();
    }

    /**
     * False both when the account has no uid yet and when its audio is not muted; the first case
     * is logged.
     */
    @Override
    public final boolean isRemoteAudioMuted(String account) {
        boolean result = false;
        if (checkSessionActive(null, "current chat info is null when invoke isRemoteAudioMuted")) {
            Long uid = getUid(account);
            if (uid == null) {
                NimLogger.error(TAG, "isRemoteAudioMuted # account is null");
            } else {
                result = (rtcEngine != null) && rtcEngine.remoteAudioStreamMuted(uid);
            }
        }
        return result;
    }

    /**
     * Same null handling as `isRemoteAudioMuted`, but for the remote video stream.
     */
    @Override
    public final boolean isRemoteVideoMuted(String account) {
        boolean result = false;
        if (checkSessionActive(null, "current chat info is null when invoke isRemoteVideoMuted")) {
            Long uid = getUid(account);
            if (uid == null) {
                NimLogger.error(TAG, "isRemoteVideoMuted # account is null");
            } else {
                result = (rtcEngine != null) && rtcEngine.remoteVideoStreamMuted(uid);
            }
        }
        return result;
    }

    /**
     * Sets the multi-user flag, which makes `accept`, `hangUp` and the mode-switch methods refuse,
     * and makes `leaveChannel` the way out.
     */
    @Override
    public final void joinChannelByName(String name, AVChatType type, AVChatOptionalParam optionalParam, AVChatCallback<AVChatData> callback) {
        this.optionalParam = optionalParam;
        isIncoming = false;
        // Like `call`, the request is kept in `pendingCall` so `leaveChannel` can abort it; the
        // result goes to `JoinChannelCallback`.
        isMultiUser = true;
        pendingCall = NIMClient.getService(AVChatService.class).joinChannelByName(name);
        pendingCall.setCallback(new JoinChannelCallback(this, type, name, callback));
    }

    @Override
    public final void leaveChannel(AVChatCallback<Void> callback) {
        // Refuses through `onException` when the session is one-to-one.
        if (checkSessionActive(callback, "current chat info is null when invoke hang up")) {
            if (!isMultiUser) {
                callThrew(callback, new RuntimeException("leaveChannel only work in multi user session!"));
            } else {
                // Aborts any join still outstanding, then closes locally and reports success at
                // once, without a server request.
                if (pendingCall != null) {
                    NimLogger.info(TAG, "hang up before call has response, now abort call and hang up automatically");
                    pendingCall.abort();
                    pendingCall = null;
                }
                closeSession();
                callSucceeded(callback, null);
            }
        }
    }

    /**
     * Mutes the local engine stream first, then sends `NOTIFY_AUDIO_OFF` or `NOTIFY_AUDIO_ON` so
     * the peer learns of it. The send result is only logged, tagged "on" for mute and "off" for
     * unmute.
     */
    @Override
    public final void muteLocalAudio(boolean mute) {
        if (checkSessionActive(null, "current chat info is null when invoke muteLocalAudio") &&
            (rtcEngine != null)) {
            rtcEngine.muteLocalAudioStream(mute);
            NIMClient.getService(AVChatService.class).sendControlCommand(session.getChatId(), (mute ? AVChatControlCommand.NOTIFY_AUDIO_OFF : AVChatControlCommand.NOTIFY_AUDIO_ON))
                .setCallback(new TaggedRequestCallback(null, "mute local audio " + (mute ? "on" : "off")));
        }
    }

    /**
     * Same pattern as `muteLocalAudio`, using the video stream and `NOTIFY_VIDEO_OFF` or
     * `NOTIFY_VIDEO_ON`.
     */
    @Override
    public final void muteLocalVideo(boolean mute) {
        if (checkSessionActive(null, "current chat info is null when invoke muteLocalVideo") &&
            (rtcEngine != null)) {
            rtcEngine.muteLocalVideoStream(mute);
            NIMClient.getService(AVChatService.class).sendControlCommand(session.getChatId(), (mute ? AVChatControlCommand.NOTIFY_VIDEO_OFF : AVChatControlCommand.NOTIFY_VIDEO_ON))
                .setCallback(new TaggedRequestCallback(null, "mute local video " + (mute ? "on" : "off")));
        }
    }

    /**
     * Remote mutes act only on the local engine; no control command is sent. An unmapped account
     * is logged and skipped.
     */
    @Override
    public final void muteRemoteAudio(String account, boolean mute) {
        if (checkSessionActive(null, "current chat info is null when invoke muteRemoteAudio")) {
            Long uid = getUid(account);
            if (uid == null) {
                NimLogger.error(TAG, "muteRemoteAudio # account is null");
            } else if (rtcEngine != null) {
                rtcEngine.muteRemoteAudioStream(uid, mute);
            }
        }
    }

    /**
     * Same checks as `muteRemoteAudio`, applied to the remote video stream.
     */
    @Override
    public final void muteRemoteVideo(String account, boolean mute) {
        if (checkSessionActive(null, "current chat info is null when invoke muteRemoteVideo")) {
            Long uid = getUid(account);
            if (uid == null) {
                NimLogger.error(TAG, "muteRemoteVideo # account is null");
            } else if (rtcEngine != null) {
                rtcEngine.muteRemoteVideoStream(uid, mute);
            }
        }
    }

    /**
     * A null observer is ignored. `remove` drops one occurrence, so an observer added twice needs
     * two unregister calls.
     */
    @Override
    public final void observeAVChatState(AVChatStateObserver observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            avChatStateObservers.add(observer);
        } else {
            avChatStateObservers.remove(observer);
        }
    }

    /**
     * The listed observers receive the codes produced by `LocalChatCallback`.
     */
    @Override
    public final void observeAutoHangUpForLocalPhone(Observer<Integer> observer, boolean register) {
        updateObservers(autoHangUpObservers, observer, register);
    }

    @Override
    public final void observeCalleeAckNotification(Observer<AVChatCalleeAckEvent> observer, boolean register) {
        updateObservers(calleeAckObservers, observer, register);
    }

    @Override
    public final void observeControlNotification(Observer<AVChatControlEvent> observer, boolean register) {
        updateObservers(controlObservers, observer, register);
    }

    @Override
    public final void observeHangUpNotification(Observer<AVChatCommonEvent> observer, boolean register) {
        updateObservers(hangUpObservers, observer, register);
    }

    @Override
    public final void observeIncomingCall(Observer<AVChatData> observer, boolean register) {
        updateObservers(incomingCallObservers, observer, register);
    }

    @Override
    public final void observeOnlineAckNotification(Observer<AVChatOnlineAckEvent> observer, boolean register) {
        updateObservers(onlineAckObservers, observer, register);
    }

    @Override
    public final void observeTimeoutNotification(Observer<AVChatTimeOutEvent> observer, boolean register) {
        updateObservers(timeoutObservers, observer, register);
    }

    /**
     * Shared add/remove for the typed observer lists, with the same duplicate behaviour as
     * `observeAVChatState`; a null list or observer is ignored.
     */
    private static <T> void updateObservers(List<Observer<T>> observers, Observer<T> observer,
        boolean register) {
        if (observers == null || observer == null) {
            return;
        }
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

    /**
     * Sends `SWITCH_VIDEO_TO_AUDIO`; the result goes to `SwitchToAudioCallback` along with the app
     * callback.
     */
    @Override
    public final void requestSwitchToAudio(AVChatCallback<Void> callback) {
        if (checkSessionActive(callback, "current chat info is null when invoke requestSwitchToAudio")) {
            if (isMultiUser) {
                callThrew(callback, new RuntimeException("multi user session not support switch mode!"));
            } else {
                NIMClient.getService(AVChatService.class)
                    .sendControlCommand(session.getChatId(), AVChatControlCommand.SWITCH_VIDEO_TO_AUDIO)
                    .setCallback(new SwitchToAudioCallback(this, callback));
            }
        }
    }

    /**
     * Sends only the request; the send result is forwarded as-is through `TaggedRequestCallback`,
     * and no engine mode changes here.
     */
    @Override
    public final void requestSwitchToVideo(AVChatCallback<Void> callback) {
        if (checkSessionActive(callback, "current chat info is null when invoke requestSwitchToVideo")) {
            if (isMultiUser) {
                callThrew(callback, new RuntimeException("multi user session not support switch mode!"));
            } else {
                NIMClient.getService(AVChatService.class)
                    .sendControlCommand(session.getChatId(), AVChatControlCommand.SWITCH_AUDIO_TO_VIDEO)
                    .setCallback(new TaggedRequestCallback(callback, "request switch to video"));
            }
        }
    }

    /**
     * Needs only an engine; without one the call is ignored.
     */
    @Override
    public final void setSpeaker(boolean enabled) {
        if (rtcEngine != null) {
            rtcEngine.setSpeaker(enabled);
        }
    }

    @Override
    public final boolean speakerEnabled() {
        return (rtcEngine != null) && rtcEngine.speakerEnabled();
    }

    /**
     * The peer receives `NOTIFY_RECORD_START` only when a session and engine exist and the engine
     * reports that recording started.
     */
    @Override
    public final boolean startLocalRecord() {
        boolean result = checkSessionActive(null, "current chat info is null when invoke startLocalRecord") &&
            (rtcEngine != null) && rtcEngine.startLocalRecording();
        if (result) {
            NIMClient.getService(AVChatService.class).sendControlCommand(session.getChatId(), AVChatControlCommand.NOTIFY_RECORD_START);
        }
        return result;
    }

    /**
     * The result is whether a recording was in progress. The return value of `stopLocalRecording`
     * is not used, and `NOTIFY_RECORD_STOP` is sent whenever the result is true.
     */
    @Override
    public final boolean stopLocalRecord() {
        boolean result = checkSessionActive(null, "current chat info is null when invoke stopLocalRecord") &&
            (rtcEngine != null) && rtcEngine.isLocalRecording();
        if (result && (rtcEngine != null)) {
            rtcEngine.stopLocalRecording();
        }
        if (result) {
            NIMClient.getService(AVChatService.class).sendControlCommand(session.getChatId(), AVChatControlCommand.NOTIFY_RECORD_STOP);
        }
        return result;
    }

    /**
     * Ignored when the session or engine is missing.
     */
    @Override
    public final void switchCamera() {
        if (checkSessionActive(null, "current chat info is null when invoke switchCamera") &&
            (rtcEngine != null)) {
            rtcEngine.switchCamera();
        }
    }

    @Override
    public final void switchRender(String account1, String account2) {
        if (checkSessionActive(null, "current chat info is null when invoke switchRender")) {
            Long uid1 = getUid(account1);
            Long uid2 = getUid(account2);
            // Both accounts need a uid mapping; if either is missing, nothing is switched.
            if (uid1 == null || uid2 == null) {
                NimLogger.error(TAG, "switchRender # account is null");
            } else if (rtcEngine != null) {
                rtcEngine.switchRender(uid1, uid2);
            }
        }
    }

    /**
     * False when the session, uid mapping or engine is missing, or when the engine reports
     * failure.
     */
    @Override
    public final boolean takeSnapshot(String account) {
        boolean result = false;
        if (checkSessionActive(null, "current chat info is null when invoke takeSnapshot")) {
            Long uid = getUid(account);
            if (uid == null) {
                NimLogger.error(TAG, "takeSnapshot # account is null");
            } else {
                result = (rtcEngine != null) && rtcEngine.takeSnapshot(uid);
            }
        }
        return result;
    }

    // 本地通话处理结果回调，通知自动挂断观察者
    public final class LocalChatCallback implements AVChatCallback {
        /**
         * Turns a request outcome into one integer for the auto-hang-up observers: `requestCode`
         * on success, its negation on failure and 0 on exception. For example, code 3 gives 3, -3
         * or 0.
         */
        private String tag;
        private int requestCode;

        public LocalChatCallback(int code) {
            this.requestCode = code;
            this.tag = "handle local call";
        }

        @Override
        public final void onException(Throwable e) {
            notifyObservers(autoHangUpObservers, 0);
            if (!TextUtils.isEmpty(tag)) {
                NimLogger.info(TAG, tag + " throws exception, e=" + e.getMessage());
            }
        }

        @Override
        public final void onFailed(int code) {
            // The server's failure code is not passed on; only the sign of `requestCode` marks the
            // failure.
            notifyObservers(autoHangUpObservers, requestCode * (-1));
        }

        @Override
        public final void onSuccess(Object param) {
            notifyObservers(autoHangUpObservers, requestCode);
        }
    }

    // 带日志标签的请求回调
    private final class TaggedRequestCallback implements RequestCallback {
        /**
         * Wraps an optional app callback and adds log lines tagged with the operation name.
         */
        private AVChatCallback<Void> callback;
        private String tag;

        public TaggedRequestCallback(AVChatCallback<Void> callback, String tag) {
            this.callback = callback;
            this.tag = tag;
        }

        /**
         * The app callback runs before logging; an empty tag suppresses only the log line.
         */
        @Override
        public final void onFailed(int code) {
            callFailed(callback, code);
            if (!TextUtils.isEmpty(tag)) {
                NimLogger.error(TAG, tag + " failed, code=" + code);
            }
        }

        @Override
        public final void onSuccess(Object param) {
            // The app callback always receives null on success, whatever `param` holds.
            callSucceeded(callback, null);
            if (!TextUtils.isEmpty(tag)) {
                NimLogger.info(TAG, tag + " success");
            }
        }

        /**
         * Exceptions are logged at info level, while failures are logged as errors.
         */
        @Override
        public final void onException(Throwable e) {
            callThrew(callback, e);
            if (!TextUtils.isEmpty(tag)) {
                NimLogger.info(TAG, tag + " throws exception, e=" + e.getMessage());
            }
        }
    }
}
