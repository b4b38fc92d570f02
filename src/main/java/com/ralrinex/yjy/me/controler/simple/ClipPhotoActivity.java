/*
 * Shows an image in ClipImageLayout for the user to crop, saves the crop and returns its file path
 * as the "bitmap" extra. With key 1 the source is a drawable id from "bitmapId"; any other key
 * decodes "filePath", downsampled and turned upright from its EXIF orientation. On confirm the
 * path goes into static mPath and is appended to the comma-joined "lastPhoto" preference.
 */
package com.ralrinex.yjy.me.controler.simple;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.me.widget.ClipImageLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ClipPhotoActivity extends Activity{
	private ClipImageLayout mClipImageLayout;
	private Bitmap mBitmap;
	/**
	 * Static, so ChoosePhotoActivity reads and writes the same field; it holds whichever path
	 * either activity stored last.
	 */
	public static String mPath;
	private ImageButton mButton;
	private ImageButton mImgBtn_last;
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clip_photo);
		initView();//初始化视图
		initListener();//初始化监听
		getAgument();//获取传来的参数
	}
	
	
	protected void onDestroy() {
		// Recycled before super.onDestroy, because this activity created mBitmap.
		if (mBitmap != null) {
			mBitmap.recycle();
		}
		
		super.onDestroy();
	}

	private void initView() {
		mClipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
		mButton = (ImageButton) findViewById(R.id.btn_camera);
		mImgBtn_last = (ImageButton) findViewById(R.id.imgBtn_last);
	}

	private void initListener() {
		
		mButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				// The crop is saved, reloaded from that path at about 150x150, and that smaller
				// copy is saved again by savePath; the path returned is the second one.
				Bitmap bitmap = UtilsImageProcess.decodeSampledBitmapFromResource( UtilsImageProcess.getPath(mClipImageLayout.clip()),150,150);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				savePath (bitmap);
				Intent intent = new Intent();
				intent.putExtra("bitmap",mPath);

				setResult(RESULT_OK,intent);
				
				ClipPhotoActivity.this.finish();
			}
		});
		
		mImgBtn_last.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Finishes without setResult, so the caller gets RESULT_CANCELED and null data.
				ClipPhotoActivity.this.finish();
			}
		});
		
	}
	
	/**
	 * 保存已存储的图片的路径
	 * @param bitmap
	 */
	private void savePath (Bitmap bitmap) {
		 mPath = UtilsImageProcess.getPath(bitmap);
		Log.d("ClipPhotoActivity", mPath);

		//将路径存储在sharedpreferences中
		String lastPhoto = SharedPreferencesUtil.getSetting(this, "lastPhoto");
		if(lastPhoto== null) {//当第一次添加的时候
			SharedPreferencesUtil.setSetting(this, "lastPhoto", mPath);
			Log.d("ClipPhotoActivity", "第一次添加");
		} else {//不是第一次添加
			// Appends without checking for an existing copy, unlike saveSharedPreferencesPath in
			// ChoosePhotoActivity.
			SharedPreferencesUtil.setSetting(this, "lastPhoto", lastPhoto + "," + mPath);
			Log.d("ClipPhotoActivity", "不是第一次添加");
		}
		
	}
	
	/**
	 * 获取intent传来的参数
	 * 并显示图
	 */
	private void getAgument() {
		
		Intent intent = getIntent();
		if (intent != null) {
			// A missing "key" defaults to 0 and takes the file path branch; ChoosePhotoActivity
			// always passes 2.
			int key = intent.getIntExtra ("key", 0);
			if (key==1) {			// 如果是本地的图片
				// 耗时操作
				int bitmapId = intent.getIntExtra("bitmapId", 0);
				mBitmap = BitmapFactory.decodeResource(getResources(), bitmapId);
				Log.d("ClipPhotoActivity", "本地");
			} else {				// 如果是图库图片
				String url = intent.getStringExtra("filePath");
				int degree = readPictureDegree(url);// 获取旋转角度
				// The file is downsampled to about 300x500 before rotating, so the crop view gets
				// the smaller bitmap.
				Bitmap b = UtilsImageProcess.decodeSampledBitmapFromResource(url, 300, 500);
				mBitmap = toTurn(b, degree);
				Log.d("ClipPhotoActivity", "图库");
			}
			
		}
		
		mClipImageLayout.getZoomImageView().setImageBitmap(mBitmap);

	}
	
	/**
	 * 读取照片exif信息中的旋转角度
	 *
	 * @param path 照片路径
	 * @return角度
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three pure rotations map to degrees. Normal or flipped orientations, and an
			// IOException while reading the file, leave the result at 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 旋转图片
	 *
	 * @param img     旋转的图片
	 * @param degree  旋转角度
	 * @return 旋转后的图片
	 */
	public static Bitmap toTurn(Bitmap img, int degree) {
		Log.d("ClipPhotoActivity", "degree:" + degree);
		Matrix matrix = new Matrix();
		// Rotates the full source. For 90 or 270 degrees the sides swap, e.g. 300x400 becomes
		// 400x300, and filter true smooths the resampling.
		matrix.postRotate(degree);
		int width = img.getWidth();
		int height = img.getHeight();
		/*Bitmap.createBitmap(Bitmap src, int x, int y, int width, int height, Matrix m, boolean filter)
		 * 参数说明:
	        src — 源图片 x — 开始的x坐标
	        y — 开始的y坐标 width — 宽度 height — 高度
	        filter - 如果源图片的大小发生变化时
		 */
		Bitmap bitmap = Bitmap.createBitmap(img, 0, 0,  width, height, matrix, true);
		return bitmap;
	}
	
}
