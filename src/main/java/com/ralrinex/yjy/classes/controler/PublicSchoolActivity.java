/*
 * Shows the public schools linked to a student and opens a report screen when a school row is
 * tapped. The caller passes the student id and subject ids as intent extras through start.
 * onCreate wires the back button and the row clicks, then request posts the student id.
 * responseListener parses the reply into publicSchoolsBean, hides the empty-state view and gives
 * the list to SchoolsAdapter. The click handler reads that same field, so taps do nothing until a
 * successful response has stored it.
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
import com.ralrinex.yjy.classes.model.bean.PublicSchoolsBean;
import com.ralrinex.yjy.classes.ui.viewholder.ViewHolder;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.ui.UI;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.unite.widget.PinnedSectionListView;
import com.ralrinex.yjy.message.uikit.common.util.string.StringUtil;
import com.ralrinex.yjy.student.controler.OTOStudentReportActivity;
import com.ralrinex.yjy.student.model.StudentConstant;

import java.util.ArrayList;
import java.util.Map;

public class PublicSchoolActivity extends BaseActivity {

    private PinnedSectionListView lv_school;
    private ImageButton btn_title_back;
    private PublicSchoolsBean publicSchoolsBean;
    /**
     * Key under which start stores the subject ids; the click handler reads them back from the
     * same intent and passes them on unchanged.
     */
    private static String PARAMS_SUBJECTIDS = "subjectIds";

    /**
     * onCreate reads both extras this method sets; a missing studentId is read as 0.
     */
    public static void start(Context context, int studentId,String subjectIds) {
        Intent i = new Intent(context, PublicSchoolActivity.class);
        i.putExtra("studentId", studentId);
        i.putExtra(PARAMS_SUBJECTIDS,subjectIds);
        context.startActivity(i);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_school);
        lv_school = (PinnedSectionListView) findViewById(R.id.lv_school);
        btn_title_back = (ImageButton) findViewById(R.id.btn_title_back);
        // The empty-state text is set first, and its container stays visible unless the response
        // holds at least one school.
        UI.setText(this, R.id.tv_none, "该学生无在读公校");
        final int studentId = getIntent().getIntExtra("studentId", 0);
        btn_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_school.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(publicSchoolsBean!=null){
                    // Row position i indexes straight into schools, the same list the adapter
                    // draws its rows from.
                    PublicSchoolsBean.SchoolBean bean = publicSchoolsBean.schools.get(i);
                    // The student name reaches the report screen through a static field rather
                    // than the launch arguments, so it must be set before launch is called.
                    StudentConstant.STUDENT_REPORT_NAME = bean.studentName;
                    OTOStudentReportActivity.launch(PublicSchoolActivity.this,bean.classId+"",bean.studentId+"", 8,getIntent().getStringExtra(PARAMS_SUBJECTIDS));
                }
            }
        });
        request(studentId);
    }

    private void request(final int studentId) {

        StringRequest request = new StringRequest(
                Request.Method.POST,
                addUrlCommonParams("https://api.school-app.example/yjymobile/org-student/get-schools"),
                responseListener(),
                errorListener()
        ) {
            // This override supplies the POST form body; studentId is the final argument captured
            // from request.
            @Override
            protected Map<String, String> getParams() {
                return new ApiParams()
                        .with("studentId", studentId + "");
            }
        };
        executeRequest(request, true);

    }

    private Response.Listener<String> responseListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is closed before the reply is checked, so it also closes when
                // responseIsTrue rejects the response.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (responseIsTrue(response)) {
                    // Kept in a field so the item click handler can look up schools later; it is
                    // assigned even when the list turns out empty.
                    publicSchoolsBean = gson.fromJson(response, PublicSchoolsBean.class);
                    if (publicSchoolsBean != null) {
                        // With an empty list no adapter is set, so rl_none stays visible.
                        if(publicSchoolsBean.schools.size() > 0) {
                            UI.gone(PublicSchoolActivity.this, R.id.rl_none);
                            lv_school.setAdapter(new SchoolsAdapter(publicSchoolsBean));
                        }
                    }
                }
            }
        };
    }


    /**
     * Holds the bean's own schools list, so each row index matches the index the click handler
     * uses.
     */
    class SchoolsAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
        private ArrayList<PublicSchoolsBean.SchoolBean> schools;

        public SchoolsAdapter(PublicSchoolsBean bean) {
            this.schools = bean.schools;
        }

        @Override
        public int getCount() {
            return schools.size();
        }

        @Override
        public PublicSchoolsBean.SchoolBean getItem(int position) {
            return schools.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public boolean isItemViewTypePinned(int i) {
            // No row is ever pinned, so the list never shows a pinned section header here.
            return false;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {

            ViewHolder holder = null;

            // New rows are inflated through ViewHolder and given full width (-1) and a fixed 64 dp
            // height. Recycled rows read their holder from the view's tag.
            if (convertView == null) {
                holder = new ViewHolder(PublicSchoolActivity.this, null, R.layout.item_public_school, position);
                convertView = holder.getConvertView();
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        UtilMethod.dp2px(activity, 64.0F));
                convertView.setLayoutParams(lp);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.setText(R.id.tv_school_name, schools.get(position).schoolName);

            // The grade line shows gradeName followed directly by className. It is hidden when
            // UtilMethod.isNull rejects the joined text.
            String gradeText = (schools.get(position).gradeName == null ? "" : schools.get(position).gradeName + "")
                    + (schools.get(position).className == null ? "" : schools.get(position).className + "");
            if(!UtilMethod.isNull(gradeText)){
                holder.setVisible(R.id.tv_grade_name,true);
                holder.setText(R.id.tv_grade_name, gradeText);
            }else{
                holder.setVisible(R.id.tv_grade_name,false);
            }
            // A time whose text contains a space keeps only the part before the space. An eTime of
            // "0" shows the open-end text, so the row reads start date, a dash, then that text.
            holder.setText(R.id.tv_date, convertDate(schools.get(position).sTime) + "-" + convertDate(schools.get(position).eTime));
            return convertView;
        }
    }

    // "0" stands for an open end date; otherwise only the date part before the space is kept
    public String convertDate(String date) {
        String str = "";
        // A null or empty input, as judged by StringUtil.isEmpty, returns the empty string,
        // leaving only the dash on that side of the range.
        if (!StringUtil.isEmpty(date)) {
            if((date +"").equals("0")){
                str = "至今";
            }else {
                // An input with no space comes back whole, because split then returns a single
                // element.
                str = date.split(" ")[0];
            }
        }
        return str;
    }
}
