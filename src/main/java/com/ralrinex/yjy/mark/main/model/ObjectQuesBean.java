/*
 * Models an objective question group as a title, a score and a list of numbered items that each
 * carry one flag. setData builds one fixed group directly in code.
 */
package com.ralrinex.yjy.mark.main.model;

import java.util.ArrayList;

/**
 * 模拟数据
 */
public class ObjectQuesBean {
    public String titlePid;
    public int score;
    public ArrayList<ObQuesBeanItem> list ;



    public ObjectQuesBean(String titlePid, int score, ArrayList<ObQuesBeanItem> list) {
        this.titlePid = titlePid;
        this.score = score;
        this.list = list;
    }

    public static class ObQuesBeanItem{
        public int pid;
        public boolean remarkFalg;

        public ObQuesBeanItem(int pid, boolean falg) {
            this.pid = pid;
            this.remarkFalg = falg;
        }
    }

    public static ObjectQuesBean setData(){

        // Each flag becomes one item whose pid is its loop index, so six flags give pids 0 to 5.
        // Item 1 gets true and item 3 gets false.
        boolean [] falg = {false,true,true,false,true,true};
        ArrayList<ObQuesBeanItem> list = new ArrayList<>();
        for (int i = 0; i < falg.length ; i++) {
            ObQuesBeanItem item = new ObQuesBeanItem(i,falg[i]);
            list.add(item);
        }
        // Only the title and item list carry content; the group score is set to 0.
        ObjectQuesBean bean = new ObjectQuesBean("一（每题三分，共18分）",0,list);
        return bean;
    }


}
