/*
 * Paged list of join applications, split into applyItems and historyItems, with paging counters
 * and a create permission where 1 means yes and 0 no.
 */
package com.ralrinex.yjy.student.model;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;
import com.ralrinex.yjy.student.model.baseBean.ApplyItem;

import java.util.ArrayList;
import java.util.List;

public class GetJoinApplyBean extends BaseBean{

    public int totalSize;
    public int maxPage;
    public int pageNum;
    public int rp;

    public int createPermission;//是否有创建学生或加入学生权限，1是 0否

    /**
     * Both lists start empty rather than null, so callers can iterate them before anything is
     * added.
     */
    public List<ApplyItem> applyItems = new ArrayList<ApplyItem>();
    public List<ApplyItem> historyItems = new ArrayList<ApplyItem>();
}
