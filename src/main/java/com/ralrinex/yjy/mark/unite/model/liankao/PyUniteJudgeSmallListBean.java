/*
 * Holds a list of small-question marking records with an ok flag, the server time, a marked count
 * and a pending-hard-case value.
 */
package com.ralrinex.yjy.mark.unite.model.liankao;

import java.util.List;

public class PyUniteJudgeSmallListBean {

    public boolean ok;
    public long serverTime;
    public int judgeSmallNum;                   //已批小分题数量
    public int notJudgeUnexpect = 0;      //是否有待批难分
    public List<SmallItem> smallItems;
}
