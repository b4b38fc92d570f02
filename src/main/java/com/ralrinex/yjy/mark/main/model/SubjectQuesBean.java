/*
 * Models a subjective question entry with a label, a score, the question text and two flags, one
 * for comments and one for voice. setData returns five fixed entries built in code, kept in
 * insertion order.
 */
package com.ralrinex.yjy.mark.main.model;

import java.util.ArrayList;

/**
 * 模拟数据
 */
public class SubjectQuesBean {

    public String titlePid;
    public int score;
    public String topicDetail ;
    public boolean commentFalg;
    public boolean voiceFalg;


    public SubjectQuesBean(String titlePid, int score, String topicDetail, boolean commentFalg, boolean voiceFalg) {
        this.titlePid = titlePid;
        this.score = score;
        this.topicDetail = topicDetail;
        this.commentFalg = commentFalg;
        this.voiceFalg = voiceFalg;
    }

    public static ArrayList<SubjectQuesBean> setData(){

        ArrayList<SubjectQuesBean> list = new ArrayList<>();
        // Scores rise by 2 from 0 to 8 across the labels. Between them the flags cover all four
        // pairs: entry 1 has both, entry 2 only comment, entry 3 neither, entry 5 only voice.
        SubjectQuesBean bean1 = new SubjectQuesBean("二（2）",0,"一年来归，妻跪问其故，羊子曰：“久行怀思，无它异也。”妻乃引刀趋机而言曰：“此织生自蚕茧，成于机杼。一丝而累，以至于寸，累寸不已，遂成丈匹。今若断斯织也，则捐失成功，稽废时日。夫子积学，当‘日知其所亡’，以就懿德；若中道而归，何异断斯织乎？”羊子感其言，复还终业，遂七年不返。",true,true);
        SubjectQuesBean bean2 = new SubjectQuesBean("二（3）",2,"　尝有它舍鸡谬入园中，姑盗杀而食之，妻对鸡不餐而泣。姑怪问其故。妻曰：“自伤居贫，使食有它肉。”姑竟弃之。后盗欲有犯妻者，乃先劫其姑。妻闻，操刀而出。盗人曰：“释汝刀从我者可全，不从我者，则杀汝姑。”妻仰天而叹，举刀刎颈而死。盗",true,false);
        SubjectQuesBean bean3 = new SubjectQuesBean("二（4）",4,"一年来归，妻跪问其故，羊子曰：“久行怀思，无它异也。”妻乃引刀趋机而言曰：“此织生自蚕茧，成于机杼。一丝而累，以至于寸，累寸不已，遂成丈匹。今若断斯织也，则捐失成功，稽废时日。夫子积学，当‘日知其所亡’，以就懿德；若中道而归，何异断斯织乎？”羊子感其言，复还终业，遂七年不返。",false,false);
        SubjectQuesBean bean4 = new SubjectQuesBean("二（5）",6,"　尝有它舍鸡谬入园中，姑盗杀而食之，妻对鸡不餐而泣。姑怪问其故。妻曰：“自伤居贫，使食有它肉。”姑竟弃之。后盗欲有犯妻者，乃先劫其姑。妻闻，操刀而出。盗人曰：“释汝刀从我者可全，不从我者，则杀汝姑。”妻仰天而叹，举刀刎颈而死。",true,true);
        SubjectQuesBean bean5 = new SubjectQuesBean("二（6）",8,"一年来归，妻跪问其故，羊子曰：“久行怀思，无它异也。”妻乃引刀趋机而言曰：“此织生自蚕茧，成于机杼。一丝而累，以至于寸，累寸不已，遂成丈匹。今若断斯织也，则捐失成功，稽废时日。夫子积学，当‘日知其所亡’，以就懿德；若中道而归，何异断斯织乎？”羊子感其言，复还终业，遂七年不返。",false,true);

        // Adding in this order keeps list index i matching label 二（i+2）, so index 0 is 二（2）.
        list.add(bean1);
        list.add(bean2);
        list.add(bean3);
        list.add(bean4);
        list.add(bean5);

        return list;
    }

}
