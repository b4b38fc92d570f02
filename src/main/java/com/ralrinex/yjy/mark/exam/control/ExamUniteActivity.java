/*
 * Builds an ExamUniteModel, passes it with the layout id to ExamUniteUI, and routes clicks on the
 * comment, voice and voice-top views to that UI object.
 */
package com.ralrinex.yjy.mark.exam.control;

import android.os.Bundle;
import android.view.View;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.mark.exam.model.exam.ExamUniteModel;
import com.ralrinex.yjy.mark.exam.ui.ExamUniteUI;

public class ExamUniteActivity extends BaseActivity implements View.OnClickListener{
	
	private ExamUniteUI ui;
	private ExamUniteModel model;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_unite);
		
		model = new ExamUniteModel();
		ui = new ExamUniteUI(this, model, R.layout.activity_exam_unite);
		

	}

	@Override
	public void onClick(View v) {
		
		// Ids not listed here are ignored; the ll_voice_top case is last, so it needs no break.
		switch(v.getId()){
		case R.id.pyunite_btn_pjedit_exam :
			ui.showCommentDialog();
			break;
		case R.id.pyunite_btn_pjmicro_exam :
			ui.showVoiceDialog();
			break;
		case R.id.ll_voice_top:
			ui.dismisVoice();
		}
		
	}

}
