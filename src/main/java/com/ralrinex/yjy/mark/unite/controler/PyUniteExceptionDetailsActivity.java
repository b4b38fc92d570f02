/*
 * Shows the scan of one small question in one of two modes, chosen by the boolean extra
 * "isFromLianKao": exception detail, which is the default, or look mode. onCreate runs initParams,
 * initView and initListener, then posts one request, and responselistener parses the reply into
 * the bean for that mode. In exception mode, lateInit fills the title and calls loadPicture, which
 * fetches the scan images one after another and joins them into the PhotoView. The static fields
 * isException, rl_hide and dp40 are public, so other classes can read them while this page is
 * alive; topAnimation slides the title bar using them.
 */
package com.ralrinex.yjy.mark.unite.controler;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.ui.UI;
import com.ralrinex.yjy.mark.main.utils.uk.co.senab.photoview.PhotoView;
import com.ralrinex.yjy.common.util.log.Log;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.exam.model.AudioItemBean;
import com.ralrinex.yjy.mark.exam.model.exam.examunite.PieceBlock;
import com.ralrinex.yjy.mark.exam.model.exam.examunite.SingleExamPyInfoBean;
import com.ralrinex.yjy.mark.unite.model.liankao.PyUniteJudgeSmallTopicBean;
import com.ralrinex.yjy.mark.unite.utils.UtilsMethods;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 *  小题异常详情页,以及联考入口的查看模式
 */
public class PyUniteExceptionDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These codes are passed into responselistener and decide which bean the reply is parsed into.
     */
    private static final int TYPE_EXCEPTION = 1;    //点击异常跳转后去的请求信息
    private static final int TYPE_LOOKMODE = 2; //查看模式的请求信息

    private RelativeLayout pyunite_rl_title_look; //查看模式的标题栏
    private RelativeLayout pyunite_rl_score; //分数那一行(查看模式)

    private TextView pyunite_tv_paperNum; //页数信息(异常)
    private TextView pyunite_tv_id;  //ID信息(异常)
    private TextView pyuntie_tv_tiHao; //题号(异常)
    private PhotoView photoView_py_error_detals; //照片

    private ImageView dian_bg_unite; //异常的动态点的底部颜色(异常)
    private RelativeLayout pyunite_rl_title; //标题栏的全部内容(异常)

    /**
     * Holds the bitmaps in URL order; its size is compared with the URL count to decide when all
     * images have arrived. It is cleared after the images are joined.
     */
    private List<Bitmap> list_pic = new ArrayList<Bitmap>(); //拼成一张照片的时候存图片集合
    private Bitmap bitmap; //每一张小照片的单一存储

    private String str_pagerNum = "";    //页面的页数信息(异常)
    private String str_id = "";          //页面的ID信息(异常)
    private ImageOptions options;        //图片的options
    /**
     * Position in the URL array of the image loadPicture fetches next; it is reset to 0 once all
     * images are joined.
     */
    private int index = 0;

    /**
     * Set to true in onStart and back to false in onDestroy, so other code can tell whether this
     * page is alive.
     */
    public static boolean isException = false;  //是否处于异常详情页,默认为false,即不在异常详情页
    private int judgeLogId; //每个页面的ID 唯一的
    private int unionexamid;    //考试ID
    private int currentPosition; //当前的页卡
    private int totalNum;   //总共的页卡
    /**
     * Set in initView from -40 dp, so it is negative; topAnimation uses it as the translationY
     * that moves the title bar up.
     */
    public static int dp40;    //滑动那块的距离
    private String teacherId;   //老师的ID

    private int examId;
    private int studentId;
    private int smallitemId;
    private PyUniteJudgeSmallTopicBean pyUniteJudgeSmallTopicBean;  //小题详情
    private boolean isFromLianKao;  //是否来自联考入口的true 和 false
    private String tiHao;   //题号
    /**
     * Static so it can be reached from outside; onDestroy sets it to null so the destroyed layout
     * is not held.
     */
    public static RelativeLayout rl_hide;   //异常盖住的那一层
    private RelativeLayout pyunite_rl_title_character_exception; //罩在上面的异常摇一摇详情页的蒙层
    private SingleExamPyInfoBean singleExamPyInfoBean;

    /**
     * Height of each cut piece in list order, refilled by ergodicCutPieceList and handed to
     * PieceBlock.setPosition.
     */
    private List<Float> list_y = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_py_unite_exception_details);
        // initParams must run first, because initView and initListener branch on isFromLianKao,
        // which it reads.
        initParams();   //初始化参数
        initView();     //初始化控件
        initListener(); //初始化监听事件
        // Look mode asks for one student's item; exception mode asks for the judge-log topic.
        if (isFromLianKao) {
            sendLianKaoRequest(TYPE_LOOKMODE);
        } else {
            //请求
            sendRequest(TYPE_EXCEPTION);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the page becomes visible, so the PhotoView's zoom state is reset even
        // when returning from another screen.
        isException = true;
        if (null!= photoView_py_error_detals) {
            photoView_py_error_detals.isFirst = true;
            photoView_py_error_detals.resetScapeStyle();
            photoView_py_error_detals.invalidate();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isException = false;
        // Clearing these statics after super.onDestroy stops them from keeping this page's views
        // alive.
        rl_hide = null;
        pyunite_rl_title = null;
        recycleImageView(photoView_py_error_detals);
    }
    //联考
    private void sendLianKaoRequest(final int responseCode) {
        // Posts teacherId, examId, studentId and smallitemId; the reply is parsed as
        // SingleExamPyInfoBean.
        StringRequest request = new StringRequest(Request.Method.POST,
                addUrlCommonParams("https://api.marking.example/yjymobile/mark/get-exam-one-item"),
                responselistener(responseCode), errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The int ids are turned into strings by concatenating them with an empty string.
                return new ApiParams().with("teacherId", teacherId)
                        .with("examId", examId + "")
                        .with("studentId", studentId + "")
                        .with("smallitemId", smallitemId + "");
            }
        };
        executeRequest(request, true);
    }


    /**
     * Sends unionexamid under the "examId" key, together with a fixed taskType of "5"; the reply
     * is parsed as PyUniteJudgeSmallTopicBean.
     */
    private void sendRequest(final int responseCode) {
        StringRequest request = new StringRequest(Request.Method.POST,
                addUrlCommonParams("https://api.marking.example/yjymobile/union/get-union-mark-topic"),
                responselistener(responseCode), errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new ApiParams().with("teacherId", teacherId)
                        .with("examId", unionexamid + "")
                        .with("judgeLogId", judgeLogId + "")
                        .with("taskType", "5");
            }
        };
        executeRequest(request, true);
    }

    private Response.Listener<String> responselistener(final int responseCode) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
				//解析
                if (responseIsTrue(response)) {
                    switch (responseCode) {
                        case TYPE_EXCEPTION:
                            pyUniteJudgeSmallTopicBean = gson.fromJson(response, PyUniteJudgeSmallTopicBean.class);
                            //处理
                            lateInit();
                            break;
                        case TYPE_LOOKMODE:
                            singleExamPyInfoBean = gson.fromJson(response, SingleExamPyInfoBean.class);
                            //处理查看模式
                            lateInitLook();
                            break;
                        default:
                            break;
                    }
                }

            }
        };
    }

    /**
     * Fills the look-mode header and score. The class line is gradeName and className joined with
     * no separator, for example "Grade 3" + "Class 2" gives "Grade 3Class 2".
     */
    private void lateInitLook() {
        if (singleExamPyInfoBean != null) {
            if (singleExamPyInfoBean.itemInfo != null) {
                Log.e(singleExamPyInfoBean.itemInfo.studentName);
                UI.setText(activity, R.id.pyunite_stuName_look,singleExamPyInfoBean.itemInfo.studentName);
                UI.setText(activity, R.id.pyunite_className_look,singleExamPyInfoBean.itemInfo.gradeName + singleExamPyInfoBean.itemInfo.className);
                UI.setText(activity, R.id.pyunite_tiHao_look,singleExamPyInfoBean.itemInfo.name);
                UI.setText(activity, R.id.pyunite_tv_score,singleExamPyInfoBean.itemInfo.score+ "");
            }
        }
    }

    /**
     * Does nothing unless scanImages has at least one URL. For currentPosition 3 and totalNum 10,
     * the page text becomes "3/10份".
     */
    private void lateInit() {
        if (null != pyUniteJudgeSmallTopicBean) {
            //照片有的情况下
            if (!UtilsMethods.IsNull(pyUniteJudgeSmallTopicBean.scanImages) && pyUniteJudgeSmallTopicBean.scanImages.length >= 1) {
                //题号
                pyuntie_tv_tiHao.setText(tiHao);
                //页数
                str_pagerNum = currentPosition + "/" + totalNum + "份";
                pyunite_tv_paperNum.setText(str_pagerNum);
                str_id = "ID " + pyUniteJudgeSmallTopicBean.itemInfoId;
                pyunite_tv_id.setText(str_id);

                // Must run after the three texts are set, because it measures those strings.
                initTitleWidths();

                //错误原因
                Log.e("===>" + pyUniteJudgeSmallTopicBean.abnormalReason);

                //展示小题图片
                photoView_py_error_detals.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // FIT_CENTER is only the scale type while images load; loadPicture switches to
                // FIT_START once they are joined.
                loadPicture(pyUniteJudgeSmallTopicBean.scanImages, photoView_py_error_detals);
            }
        }
    }

    /**
     * 设置右上角圆点的宽度(标题栏)
     */
    private void initTitleWidths() {
        // Adds the drawn widths of the three title strings, plus 38 dp converted to pixels. For
        // 60, 50 and 40 px this gives 150 px plus the converted 38 dp.
        int width_pager = (int) pyunite_tv_paperNum.getPaint().measureText(str_pagerNum);
        int width_id = (int) pyunite_tv_id.getPaint().measureText(str_id);
        int width_tiHao = (int) pyuntie_tv_tiHao.getPaint().measureText(tiHao);
        int w = width_pager + width_id + width_tiHao + UtilMethod.dip2pxForAppself(this, 38
        );

        ViewGroup.LayoutParams _params_ = dian_bg_unite.getLayoutParams();
        _params_.width = w;
        dian_bg_unite.setLayoutParams(_params_);

        //异常的蒙层那块的宽度
        ViewGroup.LayoutParams params = pyunite_rl_title_character_exception.getLayoutParams();
        params.width = w;
        pyunite_rl_title_character_exception.setLayoutParams(params);
    }

    private void initParams() {
        teacherId = SharedPreferencesUtil.getSetting(this, "s_user_id");
        // When the extra is missing it defaults to false, which selects exception mode.
        isFromLianKao = getIntent().getBooleanExtra("isFromLianKao", false);
        if (isFromLianKao) {
            examId = getIntent().getIntExtra("examId", 0);
            studentId = getIntent().getIntExtra("studentId", 0);
            smallitemId = getIntent().getIntExtra("smallitemId", 0);
        } else {
            unionexamid = getIntent().getIntExtra("unionexamid", 0);
            judgeLogId = getIntent().getIntExtra("judgeLogId", 0);
            currentPosition = getIntent().getIntExtra("currentPosition", 0);
            totalNum = getIntent().getIntExtra("totalNum", 0);
            tiHao = getIntent().getStringExtra("tiHao");
        }
    }

    private void initListener() {
        if (isFromLianKao) {
            UI.setOnClickListener(this, R.id.pyunite_btn_back_look, this);
            UI.setOnClickListener(this, R.id.pyunite_btn_collect_look, this);
            UI.setOnClickListener(this, R.id.pyunite_btn_answer_look, this);
        } else {
            //上面的返回按钮(异常)
            UI.setOnClickListener(this, R.id.pyunite_btn_back_exception, this);
            //摇一摇蒙层的返回按钮(异常)
            UI.setOnClickListener(this, R.id.pyunite_btn_back_exception_hide, this);
        }
    }

    private void initView() {
        // Converted from -40 dp, so the title slides upward.
        dp40 = UtilMethod.dip2pxForAppself(activity, -40);

        pyunite_rl_title_look = (RelativeLayout) findViewById(R.id.pyunite_rl_title_look);
        rl_hide = (RelativeLayout) findViewById(R.id.pyunite_rl_title_hide);
        pyuntie_tv_tiHao = (TextView) findViewById(R.id.pyuntie_tv_tiHao);
        pyunite_tv_paperNum = (TextView) findViewById(R.id.pyunite_tv_paperNum_exception);
        pyunite_tv_id = (TextView) findViewById(R.id.pyunite_tv_id_exception);
        photoView_py_error_detals = (PhotoView) findViewById(R.id.photoView_py_error_detals);
        pyunite_rl_title = (RelativeLayout) findViewById(R.id.pyunite_rl_title);
        pyunite_rl_score = (RelativeLayout) findViewById(R.id.pyunite_rl_score);
        pyunite_rl_title_character_exception = (RelativeLayout) findViewById(R.id.pyunite_rl_title_character_exception);

        dian_bg_unite = (ImageView) findViewById(R.id.dian_bg_unite);

        //判断入口
        if (isFromLianKao) {
            pyunite_rl_title_look.setVisibility(View.VISIBLE);
            pyunite_rl_title.setVisibility(View.GONE);
            pyunite_rl_score.setVisibility(View.VISIBLE);
        } else {
            pyunite_rl_title.setVisibility(View.VISIBLE);
            pyunite_rl_title_look.setVisibility(View.GONE);
            pyunite_rl_score.setVisibility(View.GONE);
        }
    }

    /**
     * Starts exception mode; because isFromLianKao is never put, initParams reads it as false.
     */
    public static void launch(Activity activity, int judgeLogId, int unionexamid, int currentPosition, int totalNum, String tiHao) {
        Intent intent = new Intent(activity, PyUniteExceptionDetailsActivity.class);
        intent.putExtra("judgeLogId", judgeLogId);
        intent.putExtra("unionexamid", unionexamid);
        intent.putExtra("currentPosition", currentPosition);
        intent.putExtra("totalNum", totalNum);
        intent.putExtra("tiHao", tiHao);
        activity.startActivity(intent);
    }
    /**
     * Only a true isFromLianKao selects look mode; with false, initParams reads the exception-mode
     * extras, which this overload does not set.
     */
    public static void launch(Activity activity, boolean isFromLianKao,int examId,int studentId,int smallitemId) {
        Intent intent = new Intent(activity, PyUniteExceptionDetailsActivity.class);
        intent.putExtra("isFromLianKao", isFromLianKao);
        intent.putExtra("examId", examId);
        intent.putExtra("studentId", studentId);
        intent.putExtra("smallitemId", smallitemId);
        activity.startActivity(intent);
    }

    /**
     * 逐张加载图片,全部加载完后拼成一张显示
     */
    private void loadPicture(final String[] imageUrl, final PhotoView photoView) {
        Log.e("imageUrl==>" + imageUrl.length);
        // The options are built once and reused by every recursive call.
        if (options == null) {
            options = new ImageOptions.Builder()
                    //设置使用缓存
                    .setUseMemCache(true)
                    .build();
        }

        // When index reaches the URL count, no further load starts, which ends the recursion.
        if (null != imageUrl && imageUrl.length > 0 && index < imageUrl.length) {
            // The load is asynchronous; the next image is only asked for from onSuccess, so images
            // arrive one at a time and in URL order.
            x.image().loadDrawable(imageUrl[index], options, new Callback.CommonCallback<Drawable>() {
                @Override
                public void onSuccess(Drawable result) {
                    // A null drawable neither adds a bitmap nor moves index on, so loading stops
                    // there.
                    if (null != result) {
                        //result drawable
                        bitmap = UtilMethod.drawableToBitmap(result);
                        list_pic.add(bitmap);
                        // With 3 URLs, the bitmaps are added at index 0, 1 and 2; after the third
                        // one the list size equals 3 and joining starts.
                        if (list_pic.size() == imageUrl.length) {
                            // Returns the largest piece width and the total piece height, or null
                            // when there are no cut pieces, in which case the piece drawing is
                            // skipped.
                            float[] getCertain = ergodicCutPieceList();
                            if (null != getCertain) {
                                float max_x = getCertain[0];
                                float sum_y = getCertain[1];

                                if (null != pyUniteJudgeSmallTopicBean) {
                                    // Piece blocks are built only when questionPieceListG is not
                                    // empty; the loop itself walks cutPieceList.
                                    if (!UtilsMethods.IsNull(pyUniteJudgeSmallTopicBean.questionPieceListG)) {
                                        for (int i = 0; i < pyUniteJudgeSmallTopicBean.cutPieceList.size(); i++) {
                                            PieceBlock pieceBlock = new PieceBlock(activity,
                                                    pyUniteJudgeSmallTopicBean.cutPieceList.get(i).start_x,
                                                    pyUniteJudgeSmallTopicBean.cutPieceList.get(i).start_y,
                                                    pyUniteJudgeSmallTopicBean.cutPieceList.get(i).width,
                                                    pyUniteJudgeSmallTopicBean.cutPieceList.get(i).height,
                                                    pyUniteJudgeSmallTopicBean.cutPieceList.get(i).cutPieceId);

                                            pieceBlock.setPosition(max_x, sum_y, i, list_y);    //位移变化
                                            pieceBlock.ergodicQuestionPieceListG(pyUniteJudgeSmallTopicBean, i);
                                            // When there is one image per piece, each piece is
                                            // drawn on its own bitmap at its own size. Otherwise
                                            // every piece is drawn on the first bitmap, using the
                                            // largest width and the summed height.
                                            if (pyUniteJudgeSmallTopicBean.cutPieceList.size() == imageUrl.length) {
                                                pieceBlock.drawTriangle(list_pic.get(i), pyUniteJudgeSmallTopicBean.cutPieceList.get(i).width, pyUniteJudgeSmallTopicBean.cutPieceList.get(i).height);
                                            } else {
                                                pieceBlock.drawTriangle(list_pic.get(0), max_x, sum_y);
                                            }
                                        }
                                    }
                                }
                            }

                            photoView.setScaleType(ImageView.ScaleType.FIT_START);
                            // Must run before list_pic is cleared below. A null result shows the
                            // not-submitted placeholder instead.
                            Bitmap bitmap_all = UtilsMethods.addSomeBitmapY(list_pic, activity.getApplicationContext());
                            if (null != bitmap_all) {
                                //1.紧接着重置图片初次加载的状态
                                photoView.setBitmapSize(bitmap_all);
                                //2.紧接着加载新的图片
                                photoView.resetScapeStyle();
                                photoView.setImageBitmap(bitmap_all);
                            } else {
                                photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                photoView.setImageResource(R.drawable.py_unite_notsubmit);
                            }
                            // Resets the loading state, so a later loadPicture call starts with
                            // the first URL and an empty list.
                            bitmap = null;
                            list_pic.clear();
                            index = 0;

                        } else {
                            // Not all images have arrived yet, so index moves on and the next URL
                            // is fetched.
                            index++;
                            loadPicture(imageUrl, photoView);
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    photoView.setImageResource(R.drawable.py_unite_notsubmit);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    cex.printStackTrace();
                }

                @Override
                public void onFinished() {
                    Log.e("finished==>end");//最后执行
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pyunite_btn_back_look://返回(查看模式)
            case R.id.pyunite_btn_back_exception://返回(点击异常后的详情跳转页面)
                finish();
                break;
            case R.id.pyunite_btn_answer_look://答案(查看模式)
                // Opens the answer page only when an answer URL exists. The audio list is
                // converted to AudioItemBean, and the ids are passed as strings.
                if (singleExamPyInfoBean!=null&&singleExamPyInfoBean.itemInfo!=null&&!TextUtils.isEmpty(singleExamPyInfoBean.itemInfo.anwserUrl)){
                    PyUniteAnswerActivity.launch(this,singleExamPyInfoBean.itemInfo.anwserUrl,getAudio(singleExamPyInfoBean.itemInfo.audioItemList),examId+"",singleExamPyInfoBean.itemInfo.topicId+"");
                }
                break;

            case R.id.pyunite_btn_back_exception_hide://摇一摇异常蒙层上面的返回键
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Copies each audioId and audioUrl into a new list in the same order; an empty input gives an
     * empty list.
     */
    private ArrayList<AudioItemBean> getAudio(ArrayList<SingleExamPyInfoBean.ItemInfo.AudioItemBean> audioItem) {
        ArrayList<AudioItemBean> audioItemList = new ArrayList<>();
        for (int i = 0; i < audioItem.size(); i++) {
            AudioItemBean audio = new AudioItemBean();
            audio.audioId = audioItem.get(i).audioId;
            audio.audioUrl = audioItem.get(i).audioUrl;
            audioItemList.add(audio);
        }
        return  audioItemList;
    }


    /**
     * When true, shows rl_hide at once and moves the title up by dp40 over 300 ms. When false,
     * moves the title back to 0 and hides rl_hide only when that animation ends.
     */
    public void topAnimation(boolean isChecked) {
        if (isChecked) {
            rl_hide.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(pyunite_rl_title, "translationY", dp40);
            animator.setDuration(300);
            animator.start();
        } else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(pyunite_rl_title, "translationY", 0);
            animator.setDuration(300);
            animator.start();
            // The listener is added right after start(); onAnimationEnd still fires, because the
            // 300 ms animation ends later.
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    rl_hide.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    /**
     * 释放图片内存
     */
    public void recycleImageView(View view) {
        if (null == view) {
            return;
        }
        if (view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            if (drawable instanceof BitmapDrawable) {
                Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
                // The view is cleared before recycle(), so it will not try to draw a bitmap that
                // has been recycled.
                if (null != bmp && !bmp.isRecycled()) {
                    ((ImageView) view).setImageBitmap(null);
                    bmp.recycle();
                }
            }
        }
    }

    /**
     * 求切块的最大宽度和总高度,并记录每块的高度
     */
    private float[] ergodicCutPieceList() {
        // For widths 100 and 120 and heights 50 and 70, this returns {120, 120} and list_y becomes
        // [50, 70].
        float sum_y = 0;
        float max_x = 0;
        // Cleared first so that repeated calls do not add heights onto the old ones.
        list_y.clear();
        if (null != pyUniteJudgeSmallTopicBean) {
            if (!UtilsMethods.IsNull(pyUniteJudgeSmallTopicBean.cutPieceList)) {
                max_x = pyUniteJudgeSmallTopicBean.cutPieceList.get(0).width;
                for (int i = 0; i < pyUniteJudgeSmallTopicBean.cutPieceList.size(); i++) {
                    if (i >= 1) {
                        if (max_x < pyUniteJudgeSmallTopicBean.cutPieceList.get(i).width) {
                            max_x = pyUniteJudgeSmallTopicBean.cutPieceList.get(i).width;
                        }
                    }
                    list_y.add(pyUniteJudgeSmallTopicBean.cutPieceList.get(i).height);
                    sum_y += pyUniteJudgeSmallTopicBean.cutPieceList.get(i).height;

                }
                return new float[]{max_x, sum_y};
            }
        }
        return null;
    }
}
