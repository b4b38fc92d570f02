package com.ralrinex.yjy.mark.unite.model;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

/**
 * 联合阅卷教师管理排序请求Model
 */
public class UeManagerFilterBean extends BaseBean {

    public int sortItem;// 排序类型  1:姓名(默认) 2:阅卷进度 3:全卷数量 4:剩余全卷数量 5:三阅率 6:异题率
    public String sortType = "1";// 排序方式1:降序 2:升序

    public UeManagerConditionBean condition;//筛选条件
}
