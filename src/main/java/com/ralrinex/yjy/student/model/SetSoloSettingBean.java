/*
 * Reply carrying the join code for solo settings.
 */
package com.ralrinex.yjy.student.model;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

public class SetSoloSettingBean extends BaseBean{

    public String joinCode;//加入班课码
}
