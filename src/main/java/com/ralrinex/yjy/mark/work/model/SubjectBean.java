/*
 * Describes one subject by name, id, colour and status, plus two logo sizes, each tracked through
 * four string fields ending with the local file path after download. All string fields default to
 * empty, and the colour defaults to a fixed blue hex value.
 */
package com.ralrinex.yjy.mark.work.model;

import java.io.Serializable;

public class SubjectBean implements Serializable {
    private static final long serialVersionUID = -1669799786561684671L;
    //学科的名称等
    public String name = "";
    public int subjectId;
    public String color = "#00a0ff";

    public int status; //状态，0-无效，1-有效

    public String logo64 = "";
    public String logo128 = "";

    public String logo64Name = "";
    public String logo128Name = "";
    public String logo64Path = "";
    public String logo128Path = "";

    //logo64详细下载后存放的本地路径
    public String logo64FilePath = "";

    //logo128详细下载后存放的本地路径
    public String logo128FilePath = "";
}
