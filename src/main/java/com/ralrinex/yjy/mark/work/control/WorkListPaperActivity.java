/*
 * Starts this activity with the given page strings in an ArrayList extra named "preview";
 * everything else is inherited from ExamShowPaperActivity.
 */
package com.ralrinex.yjy.mark.work.control;

import android.content.Context;
import android.content.Intent;

import com.ralrinex.yjy.mark.exam.control.ExamShowPaperActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 试卷图片浏览：整屏左右翻看试卷的每一页，页面沿用 ExamShowPaperActivity
 */
public class WorkListPaperActivity extends ExamShowPaperActivity {

    public static void launch(Context context, String[] papers) {
        Intent intent = new Intent(context, WorkListPaperActivity.class);
        // The array is copied into an ArrayList because the extra requires one; a null array
        // throws here.
        intent.putStringArrayListExtra("preview", new ArrayList<String>(Arrays.asList(papers)));
        context.startActivity(intent);
    }
}
