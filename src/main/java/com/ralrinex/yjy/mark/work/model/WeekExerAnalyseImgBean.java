/*
 * Holds a page number and a picture address as strings, with getters and no setters in this class.
 */
package com.ralrinex.yjy.mark.work.model;

import java.io.Serializable;

/**
 * 周练分析中学生的作答图片
 */
public class WeekExerAnalyseImgBean implements Serializable {
    private String page;//：：图片所在的页码，从小到大排序
    private String pic;//：：图片地址

    public String getPage() {
        return page;
    }

    public String getPic() {
        return pic;
    }
}
