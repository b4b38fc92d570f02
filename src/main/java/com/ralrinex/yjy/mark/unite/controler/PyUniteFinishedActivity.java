/*
 * Shows a fixed "finished" layout. launch starts it with no extras, and any call to onClick closes
 * it.
 */
package com.ralrinex.yjy.mark.unite.controler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseActivity;

public class PyUniteFinishedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_py_unite_finished);
    }

    public void onClick(View view){
        finish();
    }

    public static void launch(Activity activity){
        Intent intent = new Intent(activity,PyUniteFinishedActivity.class);
        activity.startActivity(intent);
    }


}
