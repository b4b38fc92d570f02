/*
 * Shows the advanced group settings screen. onCreate sets the layout and looks up the member list,
 * clear-record row, search and chat-file buttons, the two switch toggles and the title bar
 * buttons, then shows the name of the group whose id ChatRoomActivity passes (EXTRA_ACCOUNT). No
 * listeners or other data are attached here, so these views are only displayed.
 */
package com.ralrinex.yjy.message.controler.team;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.message.uikit.common.ui.widget.SwitchButton;

/**
 *  高级群设置界面
 */

public class AdvancedTeamSetActivity extends BaseActivity{

    private ListView lvmember;
    private RelativeLayout rlclearRecord;
    private ImageButton imbtnsearch;
    private ImageButton imbtnchatfile;
    private SwitchButton usertoptoggle;
    private SwitchButton userdisturbtoggle;
    private TextView mTitle;
    private ImageButton mImgBtn_right;
    private ImageButton mImgBtn_left;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before every findViewById below; without it the lookups return
        // null and the cast fields stay empty.
        setContentView(R.layout.message_advanced_team_set);
        lvmember = (ListView) findViewById(R.id.lv_member);
        rlclearRecord = (RelativeLayout) findViewById(R.id.rl_clearRecord);
        imbtnsearch = (ImageButton) findViewById(R.id.imbtn_search);
        imbtnchatfile = (ImageButton) findViewById(R.id.imbtn_chat_file);
        usertoptoggle = (SwitchButton) findViewById(R.id.user_top_toggle);
        userdisturbtoggle = (SwitchButton) findViewById(R.id.user_disturb_toggle);

        mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText(NIMClient.getService(TeamService.class).queryTeamBlock(getIntent().getStringExtra("EXTRA_ACCOUNT")).getName());

        mImgBtn_right = (ImageButton) findViewById(R.id.imgBtn_right);
        mImgBtn_left = (ImageButton) findViewById(R.id.imgBtn_left);
    }

}
