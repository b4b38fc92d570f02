/*
 * Lists the .png files in a fixed folder on external storage and lets the user tick entries. The
 * right title button then shows the ticked names in a toast. getData fills mFileListBeans before
 * initView hands that same list to FileListAdapter. onClick later reads the adapter's checkedItem
 * by the same indices as the list.
 */
package com.ralrinex.yjy.message.controler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.message.model.FileListBean;
import com.ralrinex.yjy.message.ui.adapter.FileListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息聊天界面的文件列表
 *
 */
public class ChatFileListActivity extends Activity implements View.OnClickListener {
	private static final String EXTRA_ACCOUNT = "EXTRA_ACCOUNT";
	private TextView mTitle;
	private ListView mFileList;
	private FileListAdapter mAdapter;
	private ImageButton mImgBtn_left,mImgBtn_right;
	private  String TAG="ChatFileListActivity";
	private List<FileListBean> mFileListBeans=new ArrayList<FileListBean>();
	private String account;

	/**
	 * Passes the account as EXTRA_ACCOUNT, which onCreate reads back into account.
	 */
	public static void launch(Context context,String account) {
		Intent intent = new Intent();
		intent.setClass(context, ChatFileListActivity.class);
		intent.putExtra(EXTRA_ACCOUNT, account);
		context.startActivity(intent);
	}
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_chat_file_list);
		account = getIntent().getStringExtra(EXTRA_ACCOUNT);
		// Must run before initView so the adapter is built over an already filled list.
		getData();
		initView();
		initListener();
	}
    
    //获取本地文件的数据
	private void getData() {
		
		String f=File.separator;
		// Resolved under the external storage root, e.g. com.ralrinex.yjy/nim/image when the separator
		// is '/'.
		String pathName="com.ralrinex.yjy"+f+"nim"+f+"image";
		File storageDirectory = Environment.getExternalStorageDirectory();
		File file = new File(storageDirectory,pathName);
		Log.e(TAG,"storageDirectory:"+file);
		// listFiles returns null when the path is missing, is not a directory or cannot be read;
		// the null check below covers that.
		File[] files = file.listFiles();
		// 目录不存在或不可读时没有文件
		if (files == null) {
			return;
		}
	    for (File file2 : files) {
			String fileName=file2.getName();
			// The suffix test is case-sensitive, so "a.PNG" is skipped, and entries keep the
			// unspecified order of listFiles.
			if(fileName.endsWith(".png")){
				FileListBean fileListBean=new FileListBean(false, fileName);
				mFileListBeans.add(fileListBean);			
			}
		}
	}



	private void initView() {
		mTitle = (TextView) findViewById(R.id.tv_title);
		mTitle.setText("文件列表");
		mImgBtn_right= (ImageButton) findViewById(R.id.imgBtn_right);
		mImgBtn_left = (ImageButton) findViewById(R.id.imgBtn_left);	
		mFileList = (ListView) findViewById(R.id.lv_file);
		mAdapter = new FileListAdapter(this,mFileListBeans,mImgBtn_right);
		mFileList.setAdapter(mAdapter);
		Log.d(TAG, "mFileListBeans.size():"+mFileListBeans.size());
	}

	private void initListener() {
		mImgBtn_left.setOnClickListener(this);
		mImgBtn_right.setOnClickListener(this);
	    mFileList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.d(TAG, "我被点击了");
			}
	    	
	    });		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtn_left:
			Toast.makeText(this, "返回", Toast.LENGTH_SHORT).show();
			break;
		case R.id.imgBtn_right:
			String fileNames="You have choosed ";
			// Index i in checkedItem must match position i in mFileListBeans; ticking a.png and
			// c.png gives "You have choosed ,a.png,c.png".
			for(int i=0;i<mFileListBeans.size();i++){
				if(mAdapter.checkedItem.get(i)){
					fileNames=fileNames+","+mFileListBeans.get(i).fileName;
				}
			}
			Toast.makeText(this, fileNames, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

}
