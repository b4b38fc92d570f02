/*
 * Flattens nested task data into one list for a layout with several row kinds, tagged by type: 1
 * for each group name, 2 for each judge entry, and 3 for teacher rows. Teacher rows are not added
 * to the flat list; they hang off their type-2 bean in its beans field. Rows keep the input order,
 * with each group followed by its entries, and an empty input gives an empty list.
 */
package com.ralrinex.yjy.mark.unite.utils;

import com.ralrinex.yjy.mark.unite.model.UeDetailBean;
import com.ralrinex.yjy.mark.unite.model.UeDetailWholeBean;
import com.ralrinex.yjy.mark.unite.model.WorkListBean;

import java.util.ArrayList;

/**
 * description: 解析数据的工具类
 */
public class JsonUtil {

    /**
     * 将阅卷详情数据转成不同布局的数据（题号，大题号。老师对象数组）
     */
    public ArrayList<UeDetailWholeBean> getUeWholeBeans(ArrayList<UeDetailBean.UeDetailTaskItem> taskItem) {
        ArrayList<UeDetailWholeBean> list = new ArrayList<>();
        for (int i = 0; i < taskItem.size(); i++) {//班级数
            UeDetailWholeBean bean = new UeDetailWholeBean();
            bean.name = taskItem.get(i).groupName;
            bean.type = 1;
            list.add(bean);
            ArrayList<UeDetailBean.TeacherMarkItem> markItems = taskItem.get(i).markItems;
            for (int j = 0; j < markItems.size(); j++) {//大题号数

                UeDetailWholeBean markBean = new UeDetailWholeBean();
                ArrayList<UeDetailWholeBean> childBeans = new ArrayList<>();//老师item数组
                markBean.name = markItems.get(j).judgeNumName;
                markBean.type = 2;

                for (int k = 0; k < markItems.get(j).teacherItems.size(); k++) {//老师数量
                    UeDetailWholeBean childBean = new UeDetailWholeBean();
                    childBean.type = 3;
                    childBean.teacherName = markItems.get(j).teacherItems.get(k).teacherName;
                    childBean.taskNum = markItems.get(j).teacherItems.get(k).taskNum;
                    childBeans.add(childBean);
                }
                list.add(markBean);
                // The bean is already in the list, which holds a reference to it, so attaching the
                // children after the add still shows them to readers of the list.
                markBean.beans = childBeans;
            }
        }
        return list;
    }

    /**
     * These are non-static inner classes, so creating one needs an enclosing JsonUtil instance.
     */
    public class WorkListStudentBean {
        public int type;// 班级-1,学生2
        public WorkListBean.StudentItems item;
    }

    public class WorkListClassBean {
        public int type;// 班级-1,学生2
        public WorkListBean.ClassItem item;
    }
}
