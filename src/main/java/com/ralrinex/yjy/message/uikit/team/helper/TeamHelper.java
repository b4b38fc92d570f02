package com.ralrinex.yjy.message.uikit.team.helper;

import com.ralrinex.yjy.message.uikit.contact_selector.activity.ContactSelectActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 群相关的辅助方法
 */
public class TeamHelper {

    /**
     * 创建群时选择成员的参数：memberAccounts已勾选，最多选teamCapacity人
     */
    public static ContactSelectActivity.Option getCreateContactSelectOption(List<String> memberAccounts, int teamCapacity) {
        ContactSelectActivity.Option option = new ContactSelectActivity.Option();
        option.title = "选择群成员";
        option.alreadySelectedAccounts = new ArrayList<String>(memberAccounts);
        option.maxSelectNum = teamCapacity;
        return option;
    }
}
