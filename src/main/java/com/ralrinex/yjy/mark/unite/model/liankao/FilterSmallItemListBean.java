/*
 * Holds a list of SmallItem records on top of BaseBean; the list starts empty rather than null.
 */
package com.ralrinex.yjy.mark.unite.model.liankao;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class FilterSmallItemListBean extends BaseBean {

    public List<SmallItem> smallItems = new ArrayList<>();

}
