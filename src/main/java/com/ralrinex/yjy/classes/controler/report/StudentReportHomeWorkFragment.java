/*
 * Shows a student's homework result for one subject, either as native views filled from a request
 * or as a web page. The chosen constructor sets isWeb: the url form supplies what mode 2 loads,
 * and the id form supplies what mode 1 posts. onActivityCreated picks the panel by that mode once
 * the views exist. Mode 1 posts the ids with periodType 1, and the response fills the homework
 * name, rate and paper fields.
 */
package com.ralrinex.yjy.classes.controler.report;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.model.report.StudentReportHomeworkBean;
import com.ralrinex.yjy.common.ui.typeface.TextViewForLanTingHei;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;

import java.util.Map;

/**
 * 作业成绩的Fragment
 */
@SuppressLint("ValidFragment")
public class StudentReportHomeWorkFragment extends StudentReportBaseFragment {

    /**
     * View that initView searches; it is set in onCreateView, which runs before onActivityCreated.
     */
    private View rootView;

    private LinearLayout item_homework_ll;
    private WebView      item_homework_webview;
    private TextViewForLanTingHei item_homework_title_date;   //标题右边时间
    private TextViewForLanTingHei item_homework_name;         //当前主要作业名字
    private TextViewForLanTingHei item_homework_zhengquelv;   //作业正确率
    private TextViewForLanTingHei item_homework_shijuan_name; //试卷名字
    private TextViewForLanTingHei item_homework_shijuan_no;   //试卷编号
    private TextViewForLanTingHei item_homework_shijuan_date; //试卷日期

    /**
     * Header date text, shown in both modes.
     */
    private String TitleDate;

    private StudentReportHomeworkBean studentReportHomeworkBean;
    public String studentId;//学生id
    public String classId;  //班级id
    public String teacherId;//老师id
    public String subjectId;//学科id
    private String url ="";
    /**
     * 1 shows the native panel and requests data, 2 loads url in the WebView; any other value
     * changes the visibility of neither panel.
     */
    private int     isWeb;

    public StudentReportHomeWorkFragment() {
    }

    /**
     * The ids stay null here, and url is what mode 2 loads.
     */
    public StudentReportHomeWorkFragment(String TitleDate,String url,int isWeb) {
        this.TitleDate = TitleDate;
        this.url = url;
        this.isWeb = isWeb;
    }

    /**
     * url keeps its empty default here; these ids are what getHomeWorkinfo posts.
     */
    public StudentReportHomeWorkFragment(String titleDate, String subjectId, String studentId,String classId,String teacherId,int isWeb) {
        TitleDate = titleDate;
        this.subjectId = subjectId;
        this.studentId = studentId;
        this.classId = classId;
        this.teacherId = teacherId;
        this.isWeb = isWeb;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent, so the root's layout params from the XML are not resolved
        // against the container.
        rootView = inflater.inflate(R.layout.item_student_report_homework, null);
        return rootView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must come first because both branches use the views it finds.
        initView();
        if (isWeb == 1) {
            item_homework_ll.setVisibility(View.VISIBLE);
            item_homework_webview.setVisibility(View.GONE);
            getHomeWorkinfo();
        }else if (isWeb == 2){
            item_homework_ll.setVisibility(View.GONE);
            item_homework_webview.setVisibility(View.VISIBLE);
            setWebView(item_homework_webview,url);
        }
    }

    public void initView(){
        item_homework_ll = (LinearLayout) rootView.findViewById(R.id.item_homework_ll);
        item_homework_webview = (WebView) rootView.findViewById(R.id.item_homework_webview);
        item_homework_title_date = (TextViewForLanTingHei) rootView.findViewById(R.id.item_homework_title_date);
        item_homework_name = (TextViewForLanTingHei) rootView.findViewById(R.id.item_homework_name);
        item_homework_zhengquelv = (TextViewForLanTingHei) rootView.findViewById(R.id.item_homework_zhengquelv);

        item_homework_shijuan_name = (TextViewForLanTingHei) rootView.findViewById(R.id.item_homework_shijuan_name);
        item_homework_shijuan_no = (TextViewForLanTingHei) rootView.findViewById(R.id.item_homework_shijuan_no);
        item_homework_shijuan_date = (TextViewForLanTingHei) rootView.findViewById(R.id.item_homework_shijuan_date);

        item_homework_title_date.setText(TitleDate);
    }

    /**
     * 获取作业信息
     */
    public void getHomeWorkinfo(){
        StringRequest request = new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.school-report.example/yjymobile/student-report/homework"),responselistener(),errorListener()){
            protected Map<String, String> getParams() throws AuthFailureError {
                return new ApiParams()
                        .with("teacherId",teacherId)
                        .with("classId",classId)
                        .with("studentId",studentId)
                        .with("subjectId", subjectId)
                        .with("periodType", "1");
            }
        };
        executeRequest(request,false);

    }

    private Response.Listener<String> responselistener(){
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // The body is parsed without a success check, and a null result leaves every field
                // unchanged.
                StudentReportHomeworkBean studentReportHomeworkBean = gson.fromJson(response, StudentReportHomeworkBean.class);
                if ( studentReportHomeworkBean !=null){
                    item_homework_name.setText(studentReportHomeworkBean.homeworkName );
                    // rightRate is truncated to an int, e.g. 87.9 shows as 87, and the same text
                    // decides the font size.
                    item_homework_zhengquelv.setText((int)studentReportHomeworkBean.rightRate+"");

                    item_homework_zhengquelv.setTextSize( getTextSize((int)studentReportHomeworkBean.rightRate+""));
                    item_homework_shijuan_name.setText(studentReportHomeworkBean.paperName);
                    item_homework_shijuan_no .setText(studentReportHomeworkBean.paperNo);
                    item_homework_shijuan_date.setText(studentReportHomeworkBean.homeworkDate);
                }

            }};
    }

    /**
     * Picks a font size so that longer numbers fit: 5 or more chars gives 18, 4 chars gives 22, a
     * value of 100 or more gives 24, anything else 32. For example, "100" has 3 chars and value
     * 100, so it gets 24, while "85" gets 32.
     */
    public int getTextSize(String string){
        int TextLength  = 32;
        if (string.length() >=5){
            TextLength  = 18;
        }else if( string.length ()  == 4){
            TextLength  = 22;
        }else if( Float.valueOf(string) >= 100){
            TextLength  = 24;
        }else {
            TextLength  = 32;
        }
     return TextLength;
    }
}
