/*
 * Shows a student's past classes as one scrolling list, grouped under pinned header rows. start
 * puts the student id into the intent, and onCreate reads it back and posts it to the
 * class-history endpoint. The response listener parses the JSON with gson and flattens each group
 * into a header row (type 1) followed by that group's class rows. The flattened list goes into
 * ClassAdapter and is also kept in mClassesBean. The click listener indexes mClassesBean directly,
 * so adapter positions and list positions must stay the same list.
 */
package com.ralrinex.yjy.classes.controler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.model.bean.HistoryClassesBean;
import com.ralrinex.yjy.classes.ui.viewholder.ViewHolder;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.ui.UI;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.unite.widget.PinnedSectionListView;
import com.ralrinex.yjy.message.uikit.common.util.string.StringUtil;
import com.ralrinex.yjy.student.controler.OTOStudentReportActivity;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

public class HistoryClassesActivity extends BaseActivity {
   private PinnedSectionListView lv_school;
    private ArrayList<HistoryClassesBean.ClassBean> mClassesBean;
    private ImageButton btn_title_back;

    /**
     * Starts the screen for one student, passing the id as the "studentId" extra that onCreate
     * reads.
     */
    public static void start(Context context, int studentId) {
        Intent intent = new Intent(context, HistoryClassesActivity.class);
        intent.putExtra("studentId", studentId);
        context.startActivity(intent);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_school);
        UI.setText(this, R.id.tv_title, "历史班组");
        UI.setText(this, R.id.tv_none, "暂无数据");
        lv_school = (PinnedSectionListView) findViewById(R.id.lv_school);
        btn_title_back = (ImageButton) findViewById(R.id.btn_title_back);
        btn_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing extra falls back to 0, and the request then sends "0" as the student id.
        int studentId = getIntent().getIntExtra("studentId", 0);
        request(studentId);

        lv_school.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the flattened list, so type 1 marks a header row; only class
                // rows lead anywhere.
                if (mClassesBean.get(position).type == 1) {
                    return; // 分组标题条目
                }
                // The student id goes as a string, and the last argument is the constant 6 as
                // written.
                OTOStudentReportActivity.launch(activity, mClassesBean.get(position).classId, studentId + "", 6);
            }
        });
    }

    private void request(int studentId) {
        // The id is sent in the POST body through getParams, not in the URL; the URL first passes
        // through addUrlCommonParams.
        executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.edu-platform.example/yjymobile/org-student/get-class-history"), responseListener(), errorListener()) {
            @Override
            protected Map<String, String> getParams()  {
                ApiParams apiParams=new ApiParams().with("studentId", studentId + "");
                return apiParams;
            }
        }, true);
    }

    private Response.Listener<String> responseListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before the result check, so it also closes when
                // responseIsTrue fails.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (responseIsTrue(response)) {
                    // 解析返回数据
                    HistoryClassesBean classesBean = gson.fromJson(response, HistoryClassesBean.class);
                    // On a null bean or an empty or null classItems list, rl_none stays visible
                    // with the text set in onCreate and no adapter is set.
                    if (classesBean != null && classesBean.classItems != null && classesBean.classItems.size() > 0) {
                        UI.gone(HistoryClassesActivity.this,R.id.rl_none);
                        mClassesBean = convertAdapterData(classesBean);
                        ClassAdapter classAdapter = new ClassAdapter(mClassesBean);
                        lv_school.setAdapter(classAdapter);
                    }
                }
            }
        };
    }

    /**
     * Flattens the groups in order, each header followed by its classes. For example, groups X
     * holding two classes and Y holding one become [header X, class, class, header Y, class], five
     * rows in all.
     */
    private ArrayList<HistoryClassesBean.ClassBean> convertAdapterData(HistoryClassesBean classesBean) {
        ArrayList<HistoryClassesBean.ClassBean> dataList = new ArrayList<>();
        for (int i = 0; i < classesBean.classItems.size(); i++) {
            // ClassBean is an inner class, so each header needs the enclosing bean instance; the
            // header carries only type 1 and the group's time.
            HistoryClassesBean.ClassBean classBean = Objects.requireNonNull(classesBean).new ClassBean(1, classesBean.classItems.get(i).time); // 分组标题条目
            dataList.add(classBean);

            dataList.addAll(classesBean.classItems.get(i).classes);
        }
        return dataList;
    }

    /**
     * "0" maps to the open-ended marker text; any other value keeps only the text before the first
     * space, so "abc 12:00" gives "abc". Null or empty gives "".
     */
    public String convertDate(String date) {
        if (!StringUtil.isEmpty(date)) {
            return date.equals("0") ? "至今" : date.split(" ")[0];
        } else {
            return "";
        }
    }

    /**
     * Adapter over the flattened list; the pinned-section interface lets the list keep the current
     * header row stuck at the top while scrolling.
     */
    class ClassAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

        private ArrayList<HistoryClassesBean.ClassBean> classes;

        public ClassAdapter(ArrayList<HistoryClassesBean.ClassBean> classes) {
            this.classes = classes;
        }

        @Override
        public int getCount() {
            return classes.size();
        }

        @Override
        public HistoryClassesBean.ClassBean getItem(int position) {
            return classes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types match the type values 0 and 1 that getItemViewType returns directly,
            // so every row's type must be one of those.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return classes.get(position).type;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder1 = null;
            ViewHolder holder2 = null;

            // A new row is inflated from the layout that fits its type; on reuse, the holder comes
            // from the view's tag. ListView only reuses views of the same type, so the tag's
            // holder fits the row.
            if (convertView == null) {
                if (getItemViewType(position) == 0) {
                    holder1 = new ViewHolder(HistoryClassesActivity.this, null, R.layout.item_public_school, position);
                    convertView = holder1.getConvertView();
                } else {
                    holder2 = new ViewHolder(HistoryClassesActivity.this, null, R.layout.item_history_class_pinner, position);
                    convertView = holder2.getConvertView();
                }
            } else {
                if (getItemViewType(position) == 0) {
                    holder1 = (ViewHolder) convertView.getTag();
                } else {
                    holder2 = (ViewHolder) convertView.getTag();
                }
            }

            // Class rows show the name and the start date through convertDate. The class number is
            // hidden when null, and the row is fixed at 64dp high.
            if (getItemViewType(position) == 0) {
                // 赋值
                holder1.setText(R.id.tv_school_name, getItem(position).className);
                if (!UtilMethod.isNull(getItem(position).classNo)) {
                    holder1.setText(R.id.tv_grade_name, getItem(position).classNo);
                    holder1.setVisable(R.id.tv_grade_name, true);
                } else {
                    holder1.setVisable(R.id.tv_grade_name, false); // 隐藏班级编号
                }
                holder1.setText(R.id.tv_date, convertDate(getItem(position).sTime));
                holder1.getConvertView().setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UtilMethod.dp2px(activity, 64)));
            } else {
                // Header rows show the group time with a year suffix and are fixed at 24dp high.
                holder2.setText(R.id.tv_time, getItem(position).time + "年");
                holder2.getConvertView().setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UtilMethod.dp2px(activity, 24)));
            }
            return convertView;
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            // Only header rows (type 1) are pinned.
            return viewType == 1; // 1代表分组条目
        }
    }
}
