/*
 * Builds one 48dp header row per class in the supplied LinearLayout and, on a tap, expands that
 * class into its student list directly below its header. A tap first checks DataManager's cached
 * student list and cacheViewsMap. If either is missing, or the class is flagged for refresh, it
 * posts a request for the class's students, caches the result and a WorkListChapView, and then
 * expands it. Every expansion first collapses all open student views and resets every arrow, so at
 * most one class is open. ebookitem and onClickItem together turn a second tap on the same header
 * into a close, and clearChapView collapses everything from outside.
 */
package com.ralrinex.yjy.mark.work.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.util.log.Log;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.unite.model.WorkListBean;
import com.ralrinex.yjy.mark.work.model.WorkListMLBean;
import com.ralrinex.yjy.mark.work.util.DataManager;

import eightbitlab.com.blurview.BlurView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkListCataView {


    /**
     * Invalidated after every expand or collapse so the blur redraws over the changed list.
     */
    private BlurView blurring_view;

    private List<WorkListMLBean> catalogList;
    private BaseActivity mContext;
    private int m_classId;
    private int dp48;
    private LinearLayout list_LL;
    private int homeworkId;
    private DataManager instance;
    private ArrayList<View> chapterViews = new ArrayList<>();
    /**
     * Class whose row was last expanded or toggled, or null before the first expansion; it is
     * compared by id to tell a repeat tap from a tap on another class.
     */
    private WorkListMLBean ebookitem;
    /**
     * True while ebookitem's student view is shown. A tap on that same header while this is true
     * only collapses it and sets this false, and a tap while it is false reopens it. Example: tap
     * A opens (true), tap A again closes (false), tap A again opens (true).
     */
    private boolean onClickItem = true;
    private boolean clickFlag;
    /**
     * Student-list view per class, keyed by the 1-based row position and filled only after a
     * successful request; later taps reuse it instead of rebuilding the rows.
     */
    private HashMap<Integer, View> cacheViewsMap;

    /**
     * The context must be a BaseActivity, and also a WorkListActivity, because the cached
     * WorkListChapView casts it to that type. All header rows are built and added to list_LL at
     * once through init.
     */
    public WorkListCataView(Context context, List<WorkListMLBean> catalogList, LinearLayout list_LL,
                            BlurView blurring_view,int homeworkId,DataManager instance) {
        mContext = (BaseActivity) context;
        this.catalogList = catalogList;
        this.list_LL = list_LL;
        this.homeworkId=homeworkId;
        this.blurring_view = blurring_view;

        this.instance = instance;
        init();
    }


    private void init() {
        // dp48 and the cache map must exist before setCatalogView, which uses both.
        dp48 = UtilMethod.dipToPixel(mContext, 48);
        cacheViewsMap = new HashMap<>();
        setCatalogView();
    }

    /**
     * 目录
     */
    public void setCatalogView() {
        int i = 0;
        for (final WorkListMLBean mlBean : catalogList)
        {
            // position is 1-based, so the first class gets 1; DataManager and catalogList are
            // indexed with position - 1, and cacheViewsMap with position.
            final int position = ++i;
            final View view = mContext.getLayoutInflater().inflate(R.layout.item_class_name_view, null);
            // The untagged "sticky" String marks header rows. The collapse loops remove only
            // children whose untagged tag is a StudentItems, so headers are never removed.
            view.setTag("sticky");
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp48));
            TextView tv_left = (TextView) view.findViewById(R.id.tv_worklist_clss1_left);
            final ImageView iv_left = (ImageView) view.findViewById(R.id.iv_worklist_clss1_left);
            TextView tv_right = (TextView) view.findViewById(R.id.tv_worklist_clss1_right);

            if (!UtilMethod.isNull(mlBean.className)) {
                tv_left.setText(mlBean.className);
            }
            // Shows submitted over total; for example, 12 and 30 give "12/30".
            tv_right.setText(mlBean.submitNum + "/" + mlBean.totalNum);
            // This keyed tag is separate from "sticky". The collapse loops use it to find header
            // rows, and the click handler uses it to read back the row's class.
            view.setTag(R.id.tag_worklist_catalog, mlBean);
            list_LL.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @SuppressWarnings("unchecked")
                @Override
                public void onClick(View v)
                {
                    List<WorkListBean.StudentItems> item = instance.getStudentItems(position-1);
                    //如果没有点击刷新或者缓存数据 再去网络请求
                    if (mlBean.isRefresh || item == null || cacheViewsMap.get(position)==null) {
                        // Any of the three misses sends the request, and the response handler does
                        // the expanding, so nothing changes on screen until the reply arrives.
                        requestData(mlBean, position, view, iv_left);
                    } else if ((mlBean.zhangjieBeen != null && mlBean.zhangjieBeen.size() > 0) || item.size() > 0) {
                        // Collapse pass: reset each header's arrow (child 0 of its RelativeLayout
                        // root) and drop the student view right after it. The bound on i keeps i +
                        // 1 inside the child list.
                        for (int i = 0; i < list_LL.getChildCount(); i++) {
                            //恢复Image下拉状态
                            if (list_LL.getChildAt(i).getTag(R.id.tag_worklist_catalog) instanceof WorkListMLBean) {
                                RelativeLayout layout = (RelativeLayout) list_LL.getChildAt(i);
                                layout.getChildAt(0).setBackgroundResource(R.drawable.py_exam_ico_arrow_right);
                            }
                            if (i < list_LL.getChildCount() - 1 &&
                                    list_LL.getChildAt(i + 1).getTag() instanceof WorkListBean.StudentItems) {
                                list_LL.removeViewAt(i + 1);
                                list_LL.postInvalidate();
                            }
                        }
                        // First expansion ever. The search assumes that child i of list_LL is the
                        // header for catalogList item i, which holds once the collapse pass has
                        // left only headers. The cached view therefore goes in at i + 1, directly
                        // under its header.
                        if (ebookitem == null) {
                            for (int i = 0; i < list_LL.getChildCount(); i++) {
                                if (((WorkListMLBean) view.getTag(R.id.tag_worklist_catalog)).id == catalogList.get(i).id) {
                                    list_LL.addView(cacheViewsMap.get(position), i + 1);
                                    iv_left.setBackgroundResource(R.drawable.py_exam_ico_arrow_dwon);
                                    list_LL.postInvalidate();
                                    onClickItem = true;
                                    break;
                                }
                            }
                        } else if (mlBean.id != ebookitem.id) {
                            for (int i = 0; i < list_LL.getChildCount(); i++) {
                                Log.e(" catalogList.size()  " + catalogList.size());
                                if (((WorkListMLBean) view.getTag(R.id.tag_worklist_catalog)).id == catalogList.get(i).id) {
                                    list_LL.addView(cacheViewsMap.get(position), i + 1);
                                    iv_left.setBackgroundResource(R.drawable.py_exam_ico_arrow_dwon);
                                    list_LL.postInvalidate();
                                    onClickItem = true;
                                    break;
                                }
                            }
                        } else if (!(onClickItem))//处理两次相同问题
                        {
                            // Same class tapped while it was closed, either by its own second tap
                            // or by clearChapView: reopen it.
                            for (int i = 0; i < list_LL.getChildCount(); i++) {
                                Log.e(" catalogList.size()  " + catalogList.size());
                                if (((WorkListMLBean) view.getTag(R.id.tag_worklist_catalog)).id == catalogList.get(i).id) {
                                    list_LL.addView(cacheViewsMap.get(position), i + 1);
                                    iv_left.setBackgroundResource(R.drawable.py_exam_ico_arrow_dwon);
                                    list_LL.postInvalidate();
                                    break;
                                }
                            }
                            onClickItem = true;
                        } else {
                            // Same class tapped while it was open. The collapse pass has already
                            // closed it, so only the closed state is recorded.
                            onClickItem = false;
                        }
                        // Set after every branch so the next tap can tell a repeat from a new
                        // class.
                        ebookitem = mlBean;
                        blurring_view.invalidate();
                    }
                }
            });
        }
    }


    /**
     * Posts homeworkId and classId as form fields, with the activity's common parameters added to
     * the URL; failures go to the activity's own error listener.
     */
    private void requestData(final WorkListMLBean mlBean, final int position, final View view,final ImageView iv_left) {
        mContext.executeRequest(new StringRequest(Request.Method.POST, mContext.addUrlCommonParams("https://api.school-service.example/yjymobile/homework/get-class-students"), responseListener(mlBean, position, view, iv_left), mContext.errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                return new ApiParams()
                        .with("homeworkId", homeworkId + "")
                        .with("classId", mlBean.classId + "");
            }
        }, true);
    }

    private Response.Listener<String> responseListener(final WorkListMLBean mlBean, final int position, final View view, final ImageView iv_left) {
        // Volley delivers this callback on the main thread, so the view changes below happen
        // there.
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is closed whether or not the reply reports success.
                if (mContext.progressDialog.isShowing()) {
                    mContext.progressDialog.dismiss();
                }
                if (mContext.responseIsTrue(response)) {
                // Clearing isRefresh lets later taps on this class use the cache instead of
                // requesting again.
                catalogList.get(position - 1).isRefresh = false;
                WorkListBean.ClassItem bean = mContext.gson.fromJson(response, WorkListBean.ClassItem.class);
                if (bean != null) {
                    mlBean.zhangjieBeen = bean.studentItems;
                    // The list is stored both on the bean and in DataManager at position - 1; the
                    // click handler reads the DataManager copy to decide whether a request is
                    // needed.
                    instance.setStudentData(position-1, mlBean.zhangjieBeen);
                    // The view is built and cached even for an empty list, which is why later taps
                    // on such a class do nothing.
                    WorkListChapView workListChapView = new WorkListChapView(mContext, mlBean, position, homeworkId, instance.bean.homeworkType);
                    cacheViewsMap.put(position, workListChapView);

                    if (mlBean.zhangjieBeen.size() > 0) {
                        // Same collapse and toggle steps as the cached path in the click handler;
                        // when changing either path, keep the two in step.
                        for (int i = 0; i < list_LL.getChildCount(); i++) {
                            //恢复Image下拉状态
                            if (list_LL.getChildAt(i).getTag(R.id.tag_worklist_catalog) instanceof WorkListMLBean) {
                                RelativeLayout layout = (RelativeLayout) list_LL.getChildAt(i);
                                layout.getChildAt(0).setBackgroundResource(R.drawable.py_exam_ico_arrow_right);
                            }
                            if (i < list_LL.getChildCount() - 1 &&
                                    list_LL.getChildAt(i + 1).getTag() instanceof WorkListBean.StudentItems) {
                                list_LL.removeViewAt(i + 1);
                                list_LL.postInvalidate();
                            }
                        }
                        if (ebookitem == null) {
                            for (int i = 0; i < list_LL.getChildCount(); i++) {
                                if (((WorkListMLBean) view.getTag(R.id.tag_worklist_catalog)).id == catalogList.get(i).id) {
                                    list_LL.addView(cacheViewsMap.get(position), i + 1);
                                    iv_left.setBackgroundResource(R.drawable.py_exam_ico_arrow_dwon);
                                    list_LL.postInvalidate();
                                    onClickItem = true;
                                    break;
                                }
                            }
                        } else if (mlBean.id != ebookitem.id) {
                            for (int i = 0; i < list_LL.getChildCount(); i++) {
                                Log.e(" catalogList.size()  " + catalogList.size());
                                if (((WorkListMLBean) view.getTag(R.id.tag_worklist_catalog)).id == catalogList.get(i).id) {
                                    list_LL.addView(cacheViewsMap.get(position), i + 1);
                                    iv_left.setBackgroundResource(R.drawable.py_exam_ico_arrow_dwon);
                                    list_LL.postInvalidate();
                                    onClickItem = true;
                                    break;
                                }
                            }
                        } else if (!(onClickItem))//处理两次相同问题
                        {
                            for (int i = 0; i < list_LL.getChildCount(); i++) {
                                Log.e(" catalogList.size()  " + catalogList.size());
                                if (((WorkListMLBean) view.getTag(R.id.tag_worklist_catalog)).id == catalogList.get(i).id) {
                                    list_LL.addView(cacheViewsMap.get(position), i + 1);
                                    iv_left.setBackgroundResource(R.drawable.py_exam_ico_arrow_dwon);
                                    list_LL.postInvalidate();
                                    break;
                                }
                            }
                            onClickItem = true;
                        } else {
                            onClickItem = false;
                        }
                        ebookitem = mlBean;
                        blurring_view.invalidate();
                    }

                }
            }
            }
        };
    }

    /**
     * Collapses every open student view and resets all arrows, but leaves the caches as they are.
     * onClickItem is set false so the next tap on the last opened class reopens it rather than
     * counting as a closing tap.
     */
    public void clearChapView(List<WorkListMLBean> catalogList){
        onClickItem =false;
        for (int i=0; i < list_LL.getChildCount(); i++)
        {
            //恢复Image下拉状态
            if(list_LL.getChildAt(i).getTag(R.id.tag_worklist_catalog)instanceof WorkListMLBean)
            {
                RelativeLayout layout = (RelativeLayout) list_LL.getChildAt(i);
                layout.getChildAt(0).setBackgroundResource(R.drawable.py_exam_ico_arrow_right);
            }
            if(i < list_LL.getChildCount() - 1 &&
                    list_LL.getChildAt(i+1).getTag() instanceof WorkListBean.StudentItems)
            {
                list_LL.removeViewAt(i+1);
                list_LL.postInvalidate();
            }
        }
    }
}
