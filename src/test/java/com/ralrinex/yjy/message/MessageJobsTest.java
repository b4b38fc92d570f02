package com.ralrinex.yjy.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.rts.RTSManager;
import com.netease.nimlib.sdk.team.TeamService;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.Screens;
import com.ralrinex.yjy.message.controler.ChatFileListActivity;
import com.ralrinex.yjy.message.controler.MessageActivity;
import com.ralrinex.yjy.message.custommessage.checkpoint.CheckpointAttachment;
import com.ralrinex.yjy.message.uikit.contact_selector.activity.ContactSelectActivity;
import com.ralrinex.yjy.message.util.Preferences;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The message jobs, on the IM stand-in, behind a teacher's login on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    @Before
    public void setUp() throws Exception {
        Screens.backend();
    }

    @After
    public void tearDown() {
        Screens.leave();
    }

    /**
     * The message centre, once its recent contacts have arrived: after the login, it is the screen the
     * IM's notification of a new message opens (the entrance the application gives the IM).
     */
    private static Activity messageCentre() throws Exception {
        Screens.mainAs("13800000001", "abc123456");
        final Activity screen = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class));
        Screens.waitUntil(() -> Screens.texts(screen).contains("王同学家长"));
        return screen;
    }

    private static ListView recentList(Activity centre) {
        return (ListView) centre.findViewById(R.id.lv_recent_contacts);
    }

    private static RecentContact recentAt(Activity centre, int position) {
        return (RecentContact) recentList(centre).getAdapter().getItem(position);
    }

    private static int rowOf(Activity centre, String account) {
        for (int i = 0; i < recentList(centre).getAdapter().getCount(); i++) {
            if (recentAt(centre, i).getContactId().equals(account)) {
                return i;
            }
        }
        throw new AssertionError("no row for " + account);
    }

    /** Taps the row of the contact and follows the conversation it opens. */
    private static Activity openConversation(Activity centre, String account) throws Exception {
        Screens.tapRow(recentList(centre), rowOf(centre, account));
        return Screens.next(centre);
    }

    /** The chat's settings, from its conversation's settings button. */
    private static Activity openChat(Activity centre, String account) throws Exception {
        Activity conversation = openConversation(centre, account);
        Screens.tap(conversation.findViewById(R.id.imgBtn_right));
        return Screens.next(conversation);
    }

    /** The notices tab's add button: the screen that creates a notice. */
    private static Activity newNotice(Activity centre) throws Exception {
        Screens.tap(centre.findViewById(R.id.rdoBtn_infom));
        Screens.tap(centre.findViewById(R.id.btn_add_chat));
        return Screens.next(centre);
    }

    /** The message centre logs in to the IM with the token the backend handed out and lists the chats. */
    @Test
    public void messageCentreShowsTheTeachersRecentContacts() throws Exception {
        Activity screen = messageCentre();
        List<String> texts = Screens.texts(screen);
        assertTrue(texts.contains("张同学爸爸"));
        assertEquals("1001", Preferences.getUserAccount());
    }

    /** Chat settings, opened from a chat's row: pinning puts the chat first, unpinning gives its place back. */
    @Test
    public void chatSettingsPinAndUnpinTheChat() throws Exception {
        final Activity centre = messageCentre();
        int row = recentList(centre).getAdapter().getCount() - 1;
        while (recentAt(centre, row).getSessionType() != SessionTypeEnum.P2P) {
            row--;
        }
        final int last = row;
        final String account = recentAt(centre, last).getContactId();
        Activity settings = openChat(centre, account);

        Screens.tap(settings.findViewById(R.id.user_top_toggle));
        Screens.waitUntil(() -> recentAt(centre, 0).getContactId().equals(account));
        assertEquals(1, recentAt(centre, 0).getTag());

        Screens.tap(settings.findViewById(R.id.user_top_toggle));
        Screens.waitUntil(() -> recentAt(centre, last).getContactId().equals(account));
        assertEquals(0, recentAt(centre, last).getTag());
    }

    /** Chat settings show the chat partner; clearing the history, once confirmed, empties the conversation in the IM. */
    @Test
    public void chatSettingsClearTheHistory() throws Exception {
        Activity centre = messageCentre();
        Activity settings = openChat(centre, "demo_user_002");
        assertTrue(Screens.texts(settings).contains("王同学家长"));
        final List<String> recentMessage = Collections.singletonList(recentAt(centre, rowOf(centre, "demo_user_002")).getRecentMessageId());
        final MsgService messages = NIMClient.getService(MsgService.class);
        assertEquals(1, messages.queryMessageListByUuidBlock(recentMessage).size());

        Screens.tap(settings.findViewById(R.id.rl_clearRecord));
        Screens.tap(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Screens.waitUntil(() -> messages.queryMessageListByUuidBlock(recentMessage).isEmpty());
    }

    /** Chat settings: a group is made from the chat by choosing members, the chat partner ticked already. */
    @Test
    public void chatSettingsStartAGroupWithThePartner() throws Exception {
        Activity settings = openChat(messageCentre(), "test001");
        Screens.tap(settings.findViewById(R.id.imbtn_add));
        Activity select = Screens.next(settings);

        assertTrue(Screens.texts(select).contains("选择群成员"));
        ListView contacts = (ListView) select.findViewById(R.id.lv_contact_select);
        assertEquals("张同学爸爸", contacts.getAdapter().getItem(contacts.getCheckedItemPositions().keyAt(0)));

        Screens.tap(select.findViewById(R.id.btn_contact_select_ok));
        shadowOf(settings).receiveResult(select.getIntent(), Activity.RESULT_OK, shadowOf(select).getResultIntent());
        String team = Screens.nextIntent(settings, 5000).getStringExtra("EXTRA_ACCOUNT");
        assertNotNull(NIMClient.getService(TeamService.class).queryTeamMemberBlock(team, "test001"));
    }

    /** Chat files, opened from the chat settings: lists the IM's images and shows the ticked ones. */
    @Test
    public void chatFilesListAndTickTheImages() throws Exception {
        File images = new File(Environment.getExternalStorageDirectory(), "com.ralrinex.yjy/nim/image");
        images.mkdirs();
        new File(images, "homework.png").createNewFile();
        new File(images, "notes.txt").createNewFile();
        Activity settings = openChat(messageCentre(), "test001");
        Screens.tap(settings.findViewById(R.id.imbtn_chat_file));
        Intent intent = Screens.nextIntent(settings, 5000);
        assertEquals("test001", intent.getStringExtra("EXTRA_ACCOUNT"));
        Activity files = Screens.start(intent);
        Screens.waitUntil(() -> Screens.texts(files).contains("homework.png"));
        assertTrue(!Screens.texts(files).contains("notes.txt"));

        Screens.tap(files.findViewById(R.id.cb_file_checked));
        Screens.tap(files.findViewById(R.id.imgBtn_right));
        assertEquals("You have choosed ,homework.png", ShadowToast.getTextOfLatestToast());
    }

    /** Checkpoint: the action on the notice screen edits a checkpoint and sends it as a custom message. */
    @Test
    public void checkpointActionSendsACheckpointMessage() throws Exception {
        final Activity centre = messageCentre();
        Activity inform = newNotice(centre);
        ((EditText) inform.findViewById(R.id.et_inform_account)).setText("demo_user_002");
        Button action = (Button) ((LinearLayout) inform.findViewById(R.id.ll_inform_actions)).getChildAt(0);
        assertEquals("开始闯关", action.getText().toString());
        Screens.tap(action);
        Activity checkpoint = Screens.next(inform);
        Screens.tap(checkpoint.findViewById(R.id.btn_send));
        assertTrue(checkpoint.isFinishing());

        Screens.tap(centre.findViewById(R.id.rdoBtn_msg));
        Screens.waitUntil(() -> recentAt(centre, 0).getContactId().equals("demo_user_002")
                && Screens.texts(centre).contains("[闯关]"));
        assertEquals(25, ((CheckpointAttachment) recentAt(centre, 0).getAttachment()).getLevelId());
    }

    /** Notices: from the notices tab, a typed notice is sent and its chat then leads the recent contacts. */
    @Test
    public void noticesTabSendsATypedNotice() throws Exception {
        final Activity centre = messageCentre();
        final Activity inform = newNotice(centre);
        ((EditText) inform.findViewById(R.id.et_inform_account)).setText("test001");
        ((EditText) inform.findViewById(R.id.et_inform_content)).setText("周五下午开家长会");
        Screens.tap(inform.findViewById(R.id.btn_inform_send));
        Screens.waitUntil(inform::isFinishing);
        assertEquals("通知已发送", ShadowToast.getTextOfLatestToast());

        Screens.tap(centre.findViewById(R.id.rdoBtn_msg));
        Screens.waitUntil(() -> recentAt(centre, 0).getContactId().equals("test001")
                && Screens.texts(centre).contains("周五下午开家长会"));
    }

    /** A group chat opens the settings of that group, with its name: the seed group, and one made from a chat. */
    @Test
    public void groupChatOpensTheGroupSettings() throws Exception {
        Activity centre = messageCentre();
        Activity settings = openChat(centre, "2001");
        assertTrue(Screens.texts(settings).contains("高三一班"));

        Activity chatSettings = openChat(centre, "demo_user_002");
        Screens.tap(chatSettings.findViewById(R.id.imbtn_add));
        Activity select = Screens.next(chatSettings);
        Screens.tap(select.findViewById(R.id.btn_contact_select_ok));
        shadowOf(chatSettings).receiveResult(select.getIntent(), Activity.RESULT_OK, shadowOf(select).getResultIntent());
        Activity group = Screens.next(chatSettings);
        Screens.tap(group.findViewById(R.id.imgBtn_right));
        List<String> texts = Screens.texts(Screens.next(group));
        assertTrue(texts.toString(), texts.contains("讨论组") && !texts.contains("高三一班"));
    }

    /** Whiteboard: a parent's incoming session, which the app listens for from its start, shows the invitation. */
    @Test
    public void incomingWhiteboardSessionShowsTheInvitation() throws Exception {
        messageCentre();
        RTSManager.getInstance().receiveSession("test001");
        final Intent[] started = new Intent[1];
        Screens.waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        Activity invitation = Screens.start(started[0]);
        assertTrue(Screens.texts(invitation).contains("张同学爸爸 邀请你进行白板会话"));

        Screens.tap(invitation.findViewById(R.id.btn_rts_close));
        assertTrue(invitation.isFinishing());
    }

    /** A recent contact opens its conversation, which shows its messages and sends a typed one; the chat then leads. */
    @Test
    public void conversationShowsAndSendsAMessage() throws Exception {
        final Activity centre = messageCentre();
        final Activity chat = openConversation(centre, "test001");
        Screens.waitUntil(() -> Screens.texts(chat).contains("王老师好，孩子今天的作业已经完成了。"));
        ((EditText) chat.findViewById(R.id.et_message)).setText("收到，辛苦了");
        Screens.tap(chat.findViewById(R.id.btn_send));
        Screens.waitUntil(() -> Screens.texts(chat).contains("收到，辛苦了")
                && "收到，辛苦了".equals(recentAt(centre, 0).getContent()));
    }

    /** Checkpoint: the conversation's action sends a checkpoint, which shows in the conversation; a tap starts it. */
    @Test
    public void checkpointShowsInTheConversationAndStarts() throws Exception {
        Activity centre = messageCentre();
        NIMClient.getService(MsgService.class).clearChattingHistory("demo_user_002", SessionTypeEnum.P2P);
        final Activity chat = openConversation(centre, "demo_user_002");
        Screens.tap(((LinearLayout) chat.findViewById(R.id.ll_actions)).getChildAt(0));
        Screens.tap(Screens.next(chat).findViewById(R.id.btn_send));
        Screens.waitUntil(() -> chat.findViewById(R.id.btn_start) != null);

        Screens.tap(chat.findViewById(R.id.btn_start));
        assertTrue(Screens.texts(Screens.next(chat)).contains("25"));
    }

    /** The notices tab, left for a new notice and come back to, still shows the notices, not the chats. */
    @Test
    public void noticesTabStillShowsAfterTheNoticeScreen() throws Exception {
        Activity centre = messageCentre();
        Activity inform = newNotice(centre);
        inform.onBackPressed(); // the user goes back
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(centre); // Android resumes the centre under it
        Screens.waitUntil(() -> true);
        assertTrue(centre.findViewById(R.id.lv_im_inform).isShown());
        assertTrue(!Screens.texts(centre).contains("王同学家长"));
    }
}
