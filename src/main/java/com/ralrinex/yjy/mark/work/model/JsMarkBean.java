/*
 * Holds one page image URL with its marks; both fields start non-null, as an empty string and an
 * empty list.
 */
package com.ralrinex.yjy.mark.work.model;

import java.io.Serializable;
import java.util.ArrayList;

public class JsMarkBean implements Serializable {
    private static final long serialVersionUID = -2472055810099958227L;
    //图片的链接
    public String url = "";
    //这个页码上的批改列表
    public ArrayList<JsMarkItemBean> marks = new ArrayList<JsMarkItemBean>();
}
