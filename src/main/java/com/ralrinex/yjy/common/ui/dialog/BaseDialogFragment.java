/*
 * DialogFragment that builds its dialog from the arguments bundle: type 0 gives a horizontal
 * progress dialog, type 1 an alert with positive and negative buttons, and type 2 an alert with
 * only a positive button. Any other type returns no dialog and takes its view from a
 * CustomDialogCallback. Callers create the fragment with newInstance, then set the callbacks and
 * button texts before showing it, because onCreateDialog and onCreateView read those fields when
 * they build the dialog. Only title, content and type go into the bundle; the callbacks and texts
 * are plain fields and are not restored if the system recreates the fragment.
 */
package com.ralrinex.yjy.common.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 多功能的DialogFragment，可以支持如下功能：
 * 1、显示带按钮的对话框
 * 2、显示只带一个按钮的对话框
 * 3、显示用于显示进度的对话框
 * 4、显示自定义样式的对话框
 * 1等为系统对话框，4为自定义对话框，调用者可以直接通过调用系统对话框DialogCallback的回调方法来处理结果，如果处理函数执行成功，可以通过
 * dismiss方法来关闭DialogFragment,系统会自动加到堆栈中保存实例，不需要额外的处理。如果要显示新的DialogFragment，只需要再新建一个对象，
 * 调用setDialogCallback等方法即可
 */
public class BaseDialogFragment extends DialogFragment {
    private int dialog_type=0;//0-ProgressDialog,1-回调函数为2的按钮dialog,2-回调函数为1的按钮dialog,3-自定义样式的dialog
    private DialogCallback mCallback;
    private ProgressCallback mProgressCallback;
    private CustomDialogCallback mCustomCallback;
    private ProgressDialog mProgress;//进度dialog使用
    private static final String PARAM_TITLE = "title";
    private static final String PARAM_CONTENT = "content";
    private static final String DIALOG_TYPE= "type";

    private String leftButtonText;
    private String rightButtonText;
    /**
     * 静态工厂方法得到一个新创建的 BaseDialogFragment 对象.
     * @param title 对话框的标题
     * @param content,对话框的内容
     * @param type,对话框的类型
     * @return new BaseDialogFragment
     */
    public static BaseDialogFragment newInstance(String title, String content, int type) {
        BaseDialogFragment fragment = new BaseDialogFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_TITLE, title);
        args.putString(PARAM_CONTENT, content);
        args.putInt(DIALOG_TYPE,type);
        fragment.setArguments(args);
        // Not cancelable, so the back key and outside taps do not dismiss it; only a button or
        // code can close it.
        fragment.setCancelable(false);
        // The field is set here so the type is known right away, and onCreateDialog reads it again
        // from the bundle, which survives recreation.
        fragment.dialog_type=type;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String title = args.getString(PARAM_TITLE);
        String message=args.getString(PARAM_CONTENT);
        dialog_type=args.getInt(DIALOG_TYPE);
        if (dialog_type==0){
            mProgress = new ProgressDialog(getActivity());
            mProgress.setTitle(title);
            mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgress.setCancelable(false);
            // The callback receives the dialog while it is being created, before it is shown, so
            // the caller can set the maximum or the progress or keep a reference.
            if (mProgressCallback!=null) mProgressCallback.getProgressDialog(mProgress);
            return mProgress;
        }
        else if (dialog_type==1){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(title);
            builder.setMessage(message);
            // The positive button shows leftButtonText, which setDialogCallback fills from its
            // right argument.
            builder.setPositiveButton(leftButtonText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // User clicked OK button
                   if (mCallback!=null) mCallback.onPostiveClick();
                }
            });
            builder.setNegativeButton(rightButtonText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // User cancelled the dialog
                    if (mCallback!=null) mCallback.onNegativeClick();
                }
            });
            return builder.show();
        }
        else if (dialog_type==2){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(leftButtonText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // User clicked OK button
                    if (mCallback!=null) mCallback.onPostiveClick();
                }
            });
            return builder.show();
        }
        else
            return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Types 0 to 2 keep the default view; any other type requires setmCustomCallback to have
        // been called first, or this dereferences null.
        if (dialog_type==0||dialog_type==1||dialog_type==2)
            return super.onCreateView(inflater, container, savedInstanceState);
        else
            return mCustomCallback.onCreateView(inflater,container,savedInstanceState);
    }

    /**
     * Returns null until onCreateDialog has built a type-0 dialog.
     */
    public ProgressDialog getProgressDialog(){
        return mProgress;
    }

    /**
     * The texts are swapped on purpose: setDialogCallback(cb, "Cancel", "OK") puts "OK" on the
     * positive button, which calls onPostiveClick, and "Cancel" on the negative button, which
     * calls onNegativeClick.
     */
    public void setDialogCallback(DialogCallback dialogCallback,String left,String right){
        mCallback=dialogCallback;
        leftButtonText=right;
        rightButtonText=left;
    }

    public void setProgressCallback(ProgressCallback progressCallback){
        mProgressCallback=progressCallback;
    }

    public void setmCustomCallback(CustomDialogCallback mCustomCallback) {
        this.mCustomCallback = mCustomCallback;
    }

    /**
     * Type 1 calls both methods, one per button; type 2 calls only onPostiveClick.
     */
    public interface DialogCallback{
        void onPostiveClick();
        void onNegativeClick();
    }

    public interface ProgressCallback{
        void getProgressDialog(ProgressDialog dialog);
    }

    /**
     * Supplies the content view for any dialog type other than 0, 1 or 2.
     */
    public interface CustomDialogCallback{
        View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);
    }
}
