/*
 * Declares no fields, only a fixed serialVersionUID for Java serialization.
 */
package com.ralrinex.yjy.mark.work.model;

import java.io.Serializable;

/**
 * 页面传来的一页上的一条批改
 */
public class JsMarkItemBean implements Serializable {
    private static final long serialVersionUID = 2650281364193257420L;
}
