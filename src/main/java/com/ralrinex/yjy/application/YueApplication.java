/*
 * Sets up the application process: push handling and analytics run in every process, while only
 * the main process goes on to load fonts, image and network libraries, a response cache, a local
 * database config, the instant-messaging client with its UI kit, a whiteboard-session listener and
 * a subject icon service. The contact, user-info and notifier providers are created as fields when
 * the object is constructed, then handed to the messaging client and UI kit during onCreate. Push
 * messages with custom JSON update shared unread counts, the launcher badge and a broadcast, and
 * notification clicks open MainActivity. Other classes reach shared state through getInstance and
 * the font and database getters, which give null until initApp has run in the main process, and
 * through the public static fields.
 */
package com.ralrinex.yjy.application;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.rts.RTSManager;
import com.netease.nimlib.sdk.rts.model.RTSData;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.application.model.UmengMsgBean;
import com.ralrinex.yjy.application.utils.NumUtils;
import com.ralrinex.yjy.cache.CacheManager;
import com.ralrinex.yjy.common.controler.InterfaceManager;
import com.ralrinex.yjy.common.util.network.volley.RequestManager;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.home.main.MainActivity;
import com.ralrinex.yjy.home.main.SubjectIconService;
import com.ralrinex.yjy.message.controler.MessageActivity;
import com.ralrinex.yjy.message.custommessage.SessionHelper;
import com.ralrinex.yjy.message.custommessage.rts.activity.RTSActivity;
import com.ralrinex.yjy.message.uikit.ImageLoaderKit;
import com.ralrinex.yjy.message.uikit.NimUIKit;
import com.ralrinex.yjy.message.uikit.cache.FriendDataCache;
import com.ralrinex.yjy.message.uikit.cache.NimUserInfoCache;
import com.ralrinex.yjy.message.uikit.cache.TeamDataCache;
import com.ralrinex.yjy.message.uikit.contact.ContactProvider;
import com.ralrinex.yjy.message.uikit.session.viewholder.MsgViewHolderThumbBase;
import com.ralrinex.yjy.message.util.MyCache;
import com.ralrinex.yjy.message.util.Preferences;
import com.ralrinex.yjy.message.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.x;

public class YueApplication extends MultiDexApplication {
    /**
     * Font faces read from the asset fonts folder by initApp; in any process other than the main
     * one initApp is skipped, so these and their getters stay null.
     */
    private Typeface typefaceHelveL;
    private Typeface typefaceLTH;
    private Typeface typefaceHelveR;
    private Typeface typefacePingF;
    private Typeface typefaceBoldNUM;
    private Typeface typefaceImpact;
    private Typeface typefaceLTXH;
    private Typeface typefaceLTZH;
    private Typeface typefaceArialBold;
    private Typeface typefaceITALIC;
    private Typeface typefaceZH;
    private Typeface typefaceAR;

    /**
     * Application context published for static callers; it is assigned only in the main process,
     * so it stays null in the channel process.
     */
    public static Context context;
    /**
     * Set in initApp and returned by getInstance; null before that point or outside the main
     * process.
     */
    private static YueApplication instance;
    /**
     * Configuration for the teacherInfo database, built in initApp; this class only builds it and
     * never opens the database itself.
     */
    private DbManager.DaoConfig daoConfig;
    /**
     * Push agent obtained in initUmeng, which runs first in every process, so getTokenID can rely
     * on it once onCreate has started.
     */
    private PushAgent mPushAgent;
    /**
     * Push device token, written by the register callback on success or lazily by getTokenID; the
     * empty string means it is not known yet.
     */
    public static String device_token="";
    /**
     * Read from login preferences in initApp, empty when nothing is stored; dealWithCustomMessage
     * compares it with the string 1 to choose which join count to keep.
     */
    public static String userType;
    public static String homeworkSubjectIds="";//勾选了改变过的教师作业科目版本

    @Override
    public void onCreate() {
        super.onCreate();
        // initUmeng runs before the process check, so the push handlers and registration exist in
        // every process of the app, the channel process included.
        initUmeng();
        // The running process name decides how much is set up: the main process name equals the
        // package name, while the push channel process carries a :channel suffix.
        String packageName = UtilMethod.getProcessName(this);
        if (packageName.equals("com.ralrinex.yjy")) {
            // initApp comes first because it sets instance, userType and the fonts that other code
            // reads; the messaging client is then initialized before initUIKit and the RTS
            // observer are set up on top of it.
            initApp();
            Fresco.initialize(this);
            YueApplication.context = this;
            // MyCache gets the context before enableRTS runs, because the incoming-session
            // observer reads it back through MyCache.getContext.
            MyCache.setContext(this);
            // loginInfo gives null when no saved account and token exist; options() reads provider
            // fields that were already assigned at construction.
            NIMClient.init(this, loginInfo(), options());
            initUIKit();
            enableRTS();
            startSubjectIconService();
        } else if (packageName.equals("com.ralrinex.yjy:channel")) {
            //umeng的消息处理
        }
    }

    /**
     * Runs once per main-process launch; startService on a service that is already running
     * delivers another start request instead of creating a second instance.
     */
    private void startSubjectIconService() {
        Intent intent = new Intent(this, SubjectIconService.class);
        startService(intent);
    }

    private void enableRTS() {
        registerRTSIncomingObserver(true);
    }

    /**
     * 白板实时传输过程中接受来电的监听
     */
    private void registerRTSIncomingObserver(boolean register) {
        // Each incoming whiteboard session event is passed to RTSActivity.incomingSession with the
        // context stored in MyCache; the register flag goes straight to observeIncomingSession,
        // and enableRTS passes true.
        RTSManager.getInstance().observeIncomingSession(new Observer<RTSData>() {
            @Override
            public void onEvent(RTSData sessionEvent) {
                RTSActivity.incomingSession(MyCache.getContext(), sessionEvent, 0);
            }
        }, register);
    }

    //初始化云信
    private void initUIKit() {
        // 初始化
        NimUIKit.init(this, infoProvider, contactProvider);
        // 会话窗口的定制初始化。
        SessionHelper.init();
    }

    /**
     * Compares the package name with the current process name, so it returns true only in the main
     * process; a process named com.ralrinex.yjy:channel, for example, gives false.
     */
    public boolean inMainProcess() {
        String packageName = getPackageName();
        String processName = SystemUtil.getProcessName(this);
        return packageName.equals(processName);
    }

    /**
     * 通讯录提供者
     */
    private ContactProvider contactProvider = new ContactProvider() {
        // Built by a field initializer when the application object is constructed, so it already
        // exists when initUIKit passes it to NimUIKit.init. Friend profiles are copied from
        // NimUserInfoCache into a new list sized to match; an empty friend list yields an empty,
        // non-null list.
        @Override
        public List<UserInfoProvider.UserInfo> getUserInfoOfMyFriends() {
            List<NimUserInfo> nimUsers = NimUserInfoCache.getInstance().getAllUsersOfMyFriend();
            List<UserInfoProvider.UserInfo> users = new ArrayList<UserInfoProvider.UserInfo>(nimUsers.size());
            if (!nimUsers.isEmpty()) {
                users.addAll(nimUsers);
            }

            return users;
        }

        @Override
        public int getMyFriendsCount() {
            return FriendDataCache.getInstance().getMyFriendCounts();
        }

        @Override
        public String getUserDisplayName(String account) {
            return NimUserInfoCache.getInstance().getUserDisplayName(account);
        }
    };

    /**
     * 用户信息提供者
     */
    private UserInfoProvider infoProvider = new UserInfoProvider() {
        // Also created at construction, and passed both to NimUIKit.init and to the SDK options as
        // userInfoProvider.
        @Override
        public UserInfoProvider.UserInfo getUserInfo(String account) {
            UserInfoProvider.UserInfo user = NimUserInfoCache.getInstance().getUserInfo(account);
            // On a cache miss a remote fetch starts with no callback, and this call still returns
            // null at once without waiting for the fetched profile.
            if (user == null) {
                NimUserInfoCache.getInstance().getUserInfoFromRemote(account, null);
            }

            return user;
        }

        @Override
        public int getDefaultIconResId() {
            return R.drawable.jw_ico_subjects_politics;
        }

        @Override
        public Bitmap getTeamIcon(String teamId) {
            // Every team gets the same group avatar whatever teamId is given; null comes back when
            // the drawable is not a BitmapDrawable.
            Drawable drawable = getResources().getDrawable(R.drawable.nim_avatar_group);
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bd = (BitmapDrawable) drawable;
                return bd.getBitmap();
            }

            return null;
        }

        @Override
        public Bitmap getAvatarForMessageNotifier(String account) {
            /**
             * 注意：这里最好从缓存里拿，如果读取本地头像可能导致UI进程阻塞，影响体验
             */
            UserInfoProvider.UserInfo user = getUserInfo(account);
            // Goes through getUserInfo above, so an account missing from the cache starts a remote
            // fetch and gets no avatar this time; known users only get a bitmap already held by
            // ImageLoaderKit, avoiding disk reads.
            return (user != null) ? ImageLoaderKit.getNotificationBitmapFromCache(user) : null;
        }

        @Override
        public String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType) {
            // By session type: P2P uses the user's alias, Team tries the team nickname first and
            // falls back to the alias, and any other session type leaves nick null. Empty strings
            // are turned into null as well.
            String nick = null;
            if (sessionType == SessionTypeEnum.P2P) {
                nick = NimUserInfoCache.getInstance().getAlias(account);
            } else if (sessionType == SessionTypeEnum.Team) {
                nick = TeamDataCache.getInstance().getTeamNick(sessionId, account);
                if (TextUtils.isEmpty(nick)) {
                    nick = NimUserInfoCache.getInstance().getAlias(account);
                }
            }
            // 返回null，交给sdk处理。如果对方有设置nick，sdk会显示nick
            if (TextUtils.isEmpty(nick)) {
                return null;
            }

            return nick;
        }
    };

    /**
     * 通知消息提供者
     */
    private MessageNotifierCustomization messageNotifierCustomization = new MessageNotifierCustomization() {
        @Override
        public String makeNotifyContent(String nick, IMMessage message) {
            return null; // 采用SDK默认文案
        }

        @Override
        public String makeTicker(String nick, IMMessage message) {
            return null; // 采用SDK默认文案
        }
    };

    /**
     * Builds the options handed to NIMClient.init; infoProvider and messageNotifierCustomization
     * are read here and were set by field initializers before onCreate.
     */
    private SDKOptions options() {
        SDKOptions options = new SDKOptions();

        // 如果将新消息通知提醒托管给SDK完成，需要添加以下配置。
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationEntrance = MessageActivity.class; // 点击通知栏跳转到该Activity
        config.notificationSmallIconId = R.drawable.common_img_point;
        options.statusBarNotificationConfig = config;

        // 配置保存图片，文件，log 等数据的目录
        options.sdkStorageRootPath = Environment.getExternalStorageDirectory() + "/" + getPackageName() + "/nim";

        // 配置是否需要预下载附件缩略图
        options.preloadAttach = true;

        // 配置附件缩略图的尺寸大小，表示向服务器请求缩略图文件的大小
        options.thumbnailSize = MsgViewHolderThumbBase.getImageMaxEdge();

        // 定制通知栏提醒文案（可选，如果不定制将采用SDK默认文案）
        options.messageNotifierCustomization = messageNotifierCustomization;

        options.userInfoProvider = infoProvider;

        return options;
    }

    /**
     * Returns saved credentials only when both account and token are non-empty, otherwise null.
     * The account is cached lowercased in MyCache while LoginInfo keeps the stored case; for
     * example Teacher01 is cached as teacher01 but signs in as Teacher01.
     */
    private LoginInfo loginInfo() {
        String account = Preferences.getUserAccount();
        String token = Preferences.getUserToken();

        LoginInfo loginInfo = null;
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            MyCache.setAccount(account.toLowerCase());

            loginInfo = new LoginInfo(account, token);
        }

        return loginInfo;
    }

    /**
     * Returns the face loaded from HelveticaNeueLTPro-Roman.otf; like every font getter here it
     * yields null before initApp has run.
     */
    public Typeface getTypefaceHelveR() {
        return typefaceHelveR;
    }

    public Typeface getTypefaceImpact() {
        return typefaceImpact;
    }

    public Typeface getTypefacePingF() {
        return typefacePingF;
    }

    public Typeface getTypefaceHelveL() {
        return typefaceHelveL;
    }

    public Typeface getTypefaceLTH() {
        return typefaceLTH;
    }

    public Typeface getTypefaceBoldNUM() {
        return typefaceBoldNUM;
    }

    /**
     * Returns typefaceLTXH, which initApp loads from LanTingQianHei.ttf.
     */
    public Typeface getTypefaceLanTingXH() {
        return typefaceLTXH;
    }

    public Typeface getTypefaceITALIC() {
        return typefaceITALIC;
    }

    public Typeface getTypefaceLTZH() {
        return typefaceLTZH;
    }

    /**
     * Returns typefaceArialBold, which initApp loads from text_font_english.ttf.
     */
    public Typeface getTypefaceEN() {
        return typefaceArialBold;
    }

    /**
     * Runs only in the main process: reads userType, configures the image loader, publishes
     * instance, initializes Volley and xUtils, registers cache URLs, builds the database config
     * and loads the fonts.
     */
    private void initApp() {
        // The empty default keeps userType non-null when no value is stored.
        userType= SharedPreferencesUtil.getLoginKey(this, "user_type","");
        initImageLoader(getApplicationContext());
        YueApplication.instance = this;
        //Volley
        RequestManager.init(this);
        //xutils
        x.Ext.init(this); //初始化
        // Eight request URLs are collected and handed to CacheManager, after its init call has
        // run.
        List<String> urllist = new ArrayList<String>();
        urllist.add("https://api.marking.example/yjymobile/mark/home");
        urllist.add("https://api.school-app.example/yjymobile/mark/get-homework-list");
        urllist.add("https://api.markserver.example/yjymobile/mark/get-exam-list");
        urllist.add("https://api.service.example/yjymobile/mark/get-unionexam-list");
        urllist.add("https://api.school-app.example/yjymobile/mark/get-unreadhw-list");
        urllist.add("https://api.campus-app.example/yjymobile/me/get-info");
        urllist.add("https://api.service.example/yjymobile/class/get-class-list");
        urllist.add("https://api.example/yjymobile/org-student/get-all-info");
        CacheManager.init(this);
        CacheManager.setupCacheUrls(urllist);
        //xDb

        daoConfig = new DbManager.DaoConfig()
                .setDbName("teacherInfo")
                .setDbVersion(1)
                .setDbOpenListener(new DbManager.DbOpenListener() {
                    // Write-ahead logging is switched on every time the database opens, which lets
                    // reads proceed alongside a write.
                    @Override
                    public void onDbOpened(DbManager db) {
                        // 开启WAL
                        db.getDatabase().enableWriteAheadLogging();
                    }
                })
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    // Upgrades only log a message, so raising setDbVersion above 1 runs no schema
                    // migration in this class.
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                        LogUtil.e("数据库版本更新了！");
                    }
                });

        // createFromAsset throws if its asset file is absent, which would stop onCreate in the
        // main process; typefaceLTH and typefacePingF both load LanTingHei.TTF.
        typefaceHelveL = Typeface.createFromAsset(getAssets(),
                "fonts/HelveticaNeueLTPro-Lt.otf");// 英文黑体细体字体
        typefaceLTH = Typeface.createFromAsset(getAssets(), "fonts/LanTingHei.TTF");// 中文蓝亭黑 ZH
        typefaceHelveR = Typeface.createFromAsset(getAssets(),
                "fonts/HelveticaNeueLTPro-Roman.otf");// 英文黑体字体
        typefacePingF = Typeface.createFromAsset(getAssets(),
                "fonts/LanTingHei.TTF");// 中文兰亭黑 ZH
        typefaceBoldNUM = Typeface.createFromAsset(getAssets(),
                "fonts/HELVETICANEUELTPRO-BD.OTF");// 数字字体
        typefaceLTXH = Typeface.createFromAsset(getAssets(),
                "fonts/LanTingQianHei.ttf");// 中文蓝亭纤黑 ZH
        typefaceImpact = Typeface.createFromAsset(getAssets(),
                "fonts/impact.ttf");// Impact 英文字体 EN
        typefaceITALIC = Typeface.createFromAsset(getAssets(),
                "fonts/HelveticaNeueLTPro-LtIt.otf");// 斜体 EN
        typefaceLTZH = Typeface.createFromAsset(getAssets(),
                "fonts/LanTingZhongHei.TTF");// 中文蓝亭中黑 ZH
        typefaceArialBold = Typeface.createFromAsset(getAssets(),
                "fonts/text_font_english.ttf");// 英文字体 EN
        typefaceZH = Typeface.createFromAsset(getAssets(),
                "fonts/text_font_english.ttf");// 英文字体 EN
        typefaceAR = Typeface.createFromAsset(getAssets(),
                "fonts/ARIAL_Regular.TTF");// 英文Arial普通 EN

    }

    /**
     * Static so it can be called with any context; initApp passes the application context. Loader
     * threads run at NORM_PRIORITY - 2, that is 5 - 2 = 3, below normal threads.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
                context);
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        // Keeps only one decoded size of each image in the memory cache.
        config.denyCacheImageMultipleSizesInMemory();
        // Disk cache files are named by the MD5 hash of the image URI.
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 50 * 1024 * 1024 gives a 52,428,800-byte disk cache.
        config.diskCacheSize(50 * 1024 * 1024); // 50 Mb
        // LIFO serves the most recently queued image request first.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs(); // Remove for release app
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config.build());
    }

    /**
     * Returns the object stored by initApp, so it is null before then and in any process other
     * than the main one.
     */
    public static synchronized YueApplication getInstance() {
        return instance;
    }

    /**
     * Null until initApp has built the config.
     */
    public DbManager.DaoConfig getDaoConfig() {
        return daoConfig;
    }

    /**
     * Falls back to the agent's registration id when the register callback has not stored a token
     * yet; if that result is empty too, device_token stays empty and the lookup repeats on the
     * next call.
     */
    public String getTokenID() {
        if(TextUtils.isEmpty(device_token)) {
            device_token=mPushAgent.getRegistrationId();

        }
        return device_token;
    }

    /**
     * Configures push and analytics for every process: debug output off, analytics in the normal
     * scenario with automatic activity duration tracking off and encrypted reporting, then the
     * custom-message handler, the notification-click handler and registration.
     */
    private void initUmeng(){
        mPushAgent = PushAgent.getInstance(this);

        /**
         * 该Handler是广播消息处理的handler
         * 该Handler是在IntentService中被调用，故
         * 1. 如果需启动Activity，需添加Intent.FLAG_ACTIVITY_NEW_TASK
         * 2. IntentService里的onHandleIntent方法是并不处于主线程中，因此，如果需调用到主线程，需如下所示;
         * 	      或者可以直接启动Service
         * */
        //true表示始终显示调试信息，false表示非必要时显示
        mPushAgent.setDebugMode(false);

        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.enableEncrypt(true);

        // Handles push payloads whose custom field carries JSON; the work is posted to a Handler
        // created on the thread that calls dealWithCustomMessage.
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        //调用统计SDK
                        boolean ifASCS=true;
                        if(ifASCS){
                            UTrack.getInstance(YueApplication.this.getApplicationContext()).trackMsgClick(msg);
                        }else{
                            UTrack.getInstance(YueApplication.this.getApplicationContext()).trackMsgDismissed(msg);
                        }
                        Log.i("main",msg.builder_id+"    =推送消息=dealWithCustomMessage  " + msg.custom );
                        UmengMsgBean bean;
                        try {
                        // Non-empty custom text is parsed into UmengMsgBean: type 1 updates counts
                        // and the badge, type 3 forwards interfaceid to
                        // InterfaceManager.sendMessage, and other types do nothing. Any exception,
                        // such as malformed JSON, is caught and logged, so one bad payload does
                        // not crash the process.
                        if (!UtilMethod.isNull(msg.custom)) {
                                bean=new Gson().fromJson(msg.custom,UmengMsgBean.class);
                                if(bean.type==1){
                                    //保存推送过来的初始数量信息，传到Broadcast中更改UI
                                    if(userType.equals("1")){
                                        // A userType of 1 keeps studentJoinNum, any other value
                                        // keeps orgStudentJoinNum; a negative count leaves
                                        // NumUtils.studentOrClassNum unchanged.
                                        if(bean.studentJoinNum>=0){
                                            NumUtils.studentOrClassNum=bean.studentJoinNum;
                                        }
                                    }else{
                                        if(bean.orgStudentJoinNum>=0){
                                            NumUtils.studentOrClassNum=bean.orgStudentJoinNum;
                                        }
                                    }

                                    // The whole bean goes out in a YJY.ACTION.NEWNUM broadcast
                                    // under the CHECKNEW_KEY extra, so listeners can refresh their
                                    // counts.
                                    Intent intent1 = new Intent();
                                    intent1.setAction("YJY.ACTION.NEWNUM");
                                    intent1.putExtra("CHECKNEW_KEY", bean);
                                    sendBroadcast(intent1);
                                    // AllNum drives the launcher badge: 5 shows 5, while 0 or a
                                    // negative value clears it.
                                    if(bean.AllNum>0){
                                        ShortcutBadger.applyCount(context, bean.AllNum);
                                    }else{
                                        ShortcutBadger.removeCount(context);
                                    }

                                    //保存推送过来的初始数量信息
                                    if(bean.unionexamNewNum>=0){
                                        // Negative counts are ignored here too, keeping the
                                        // previous union exam and homework numbers.
                                        NumUtils.unionNum=bean.unionexamNewNum;
                                    }
                                    if(bean.homeworkNewNum>=0){
                                        NumUtils.homeworkNum=bean.homeworkNewNum;
                                    }
                                }else if(bean.type==3){
                                    InterfaceManager.sendMessage(context,bean.interfaceid);
                                }
                           }
                        }catch (Exception e){
                            Log.e("main", "dealWithCustomMessage failed: " + msg.custom, e);
                        }
                    }
                });
            }
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                int builderId=msg.builder_id;
                // The default notification built by UmengMessageHandler is used unchanged.
                return super.getNotification(context, msg);
            }
        };
        mPushAgent.setMessageHandler(messageHandler);

        /**
         * 该Handler是在BroadcastReceiver中被调用，故
         * 如果需启动Activity，需添加Intent.FLAG_ACTIVITY_NEW_TASK
         * */
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                // The click is handled on the main looper; the message itself is not read, so
                // every custom-action click opens MainActivity.
                Handler handler = new Handler(getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        Intent intent=new Intent(YueApplication.this, MainActivity.class);
                        // The activity is started from the application rather than an Activity,
                        // and Android rejects such a start without NEW_TASK.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                    }
                });

            }
        };

        mPushAgent.setNotificationClickHandler(notificationClickHandler);
        //注册推送服务 每次调用register方法都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
                device_token = deviceToken;
            }
            // A failed registration is ignored; device_token keeps its previous value and
            // getTokenID later falls back to the agent's registration id.
            @Override
            public void onFailure(String s, String s1) {

            }
        });
    }

    /**
     * Returns typefaceZH, which initApp loads from text_font_english.ttf, the same asset as
     * typefaceArialBold.
     */
    public Typeface getTypefaceZH() {
        return typefaceZH;
    }

    /**
     * Returns the face that initApp loads from ARIAL_Regular.TTF.
     */
    public Typeface getTypefaceAR() {
        return typefaceAR;
    }
}
