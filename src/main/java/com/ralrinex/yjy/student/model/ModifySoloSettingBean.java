/*
 * Reply type that declares no fields beyond BaseBean's.
 */
package com.ralrinex.yjy.student.model;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

public class ModifySoloSettingBean extends BaseBean{
}
