package com.ralrinex.yjy.me.model;

public class StatusSignBean {

    public String isSign;  //签名：0 -- 0未签名，1 -- 已经签名
    public String weekDay; //天数：0-周日，1-周一,...6-周六
}
