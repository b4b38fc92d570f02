/*
 * Only inflates the message_activity_test layout; as a FragmentActivity it can host support
 * fragments.
 */
package com.ralrinex.yjy.message.controler;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ralrinex.yjy.R;

public class ChatRoomActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_activity_test);
	}
}
