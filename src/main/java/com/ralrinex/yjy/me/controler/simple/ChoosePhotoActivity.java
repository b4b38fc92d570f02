/*
 * Lets the user pick an avatar from three sources and returns its file path to the caller as the
 * "bitmap" extra with RESULT_OK. Built-in drawables tapped in the grid are downsampled, saved
 * through UtilsImageProcess and returned directly. Gallery picks and camera shots go to
 * ClipPhotoActivity with key 2, and the path it returns is passed on. Recently used paths are kept
 * as one comma-joined string under the "lastPhoto" preference, oldest first, and are shown newest
 * first in a header of two rows above the grid. ClipPhotoActivity.mPath is the shared static slot
 * that both activities write the chosen path into before returning it.
 */
package com.ralrinex.yjy.me.controler.simple;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.me.widget.ShowPhotoPopwindow;
import com.ralrinex.yjy.message.util.ScreenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择头像进行修改
 */
public class ChoosePhotoActivity extends BaseActivity implements
        View.OnClickListener {

    private ShowPhotoPopwindow mPopwindow;
    private ImageButton mBtnCamera;
    private ImageButton mBtnBack;

    /**
     * The three request codes (100, 101, 102) must stay distinct, because onActivityResult decides
     * what to do next by switching on them.
     */
    public final int REQUESTCODE_CLIPPHOTO = 101;//裁剪界面的请求码
    /**
     * 用来启动系统图库选择图片的请求码 onActivityResult()
     */
    public final int REQUESTCODE_LOCATIONPHOTO = 100;
    private ArrayList<Integer> mData;
    /**
     * 启动相机获取图片的 requestCode
     */
    public final int REQUESTCODE_CAREMA = 102;
    /**
     * Set only when startCarema runs with external storage present. onActivityResult reads it back
     * to find the camera output, and onDestroy deletes it.
     */
    private File tempFile;
    /**
     * Raw "lastPhoto" preference value, null when nothing has been saved yet; setLocalBitmap
     * branches on that null.
     */
    private String mLastPhoto;
    /**
     * Recent paths parsed from mLastPhoto, oldest first. Only assigned when a "lastPhoto" value
     * exists, then pruned by getLastPhoto.
     */
    private List<String> mList;
    /**
     * isOnclick and mPosition carry a tapped thumbnail's display index into setLastPhoto.
     * mPosition counts from the newest entry, matching the header order.
     */
    private boolean isOnclick;
    private int mPosition;
    private BaseAdapter mAdapter;
    private GridViewWithHeaderAndFooter mGvphoto;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_photo);
        // initView must run before initListener, which attaches listeners to the views it finds.
        // setSystemBitmap must build mAdapter before setLocalBitmap hands it to the grid.
        initView();    // 初始化视图
        initListener();//设置监听
        setSystemBitmap();
        setLocalBitmap();//设置本地图片显示
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tempFile != null) {
            tempFile.delete();
        }

    }

    /**
     * 设置预览图片
     */
    private void setSystemBitmap() {
        // Holds 24 drawable ids in display order. A grid position indexes this list and is also
        // passed, as a string, to UtilsImageProcess.getPath.
        mData = new ArrayList<>();
        mData.add(R.drawable.photo09);
        mData.add(R.drawable.photo10);
        mData.add(R.drawable.photo11);
        mData.add(R.drawable.photo12);
        mData.add(R.drawable.photo13);
        mData.add(R.drawable.photo14);
        mData.add(R.drawable.photo15);
        mData.add(R.drawable.photo16);
        mData.add(R.drawable.photo17);
        mData.add(R.drawable.photo18);
        mData.add(R.drawable.photo19);
        mData.add(R.drawable.photo20);
        mData.add(R.drawable.photo21);
        mData.add(R.drawable.photo22);
        mData.add(R.drawable.photo23);
        mData.add(R.drawable.photo24);
        mData.add(R.drawable.photo01);
        mData.add(R.drawable.photo02);
        mData.add(R.drawable.photo03);
        mData.add(R.drawable.photo04);
        mData.add(R.drawable.photo05);
        mData.add(R.drawable.photo06);
        mData.add(R.drawable.photo07);
        mData.add(R.drawable.photo08);
        mAdapter = new ChoosePhotoAdapter(this, mData,
                R.layout.activity_choose_photo_item);
    }

    private void initView() {
        mGvphoto = (GridViewWithHeaderAndFooter) findViewById(R.id.gv_photo);
        mBtnCamera = (ImageButton) findViewById(R.id.btn_camera);
        mBtnBack = (ImageButton) findViewById(R.id.imgBtn_last);

    }

    private void initListener() {

        mBtnBack.setOnClickListener(this);
        mBtnCamera.setOnClickListener(this);


        mGvphoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // 耗时操作
                Bitmap bitmap = UtilsImageProcess.decodeSampledBitmapFromResource(
                        getResources(), mData.get(position), 150, 150);
                saveSharedPreferencesPath(bitmap, position + "");
                Intent intent = new Intent();
                // Despite its name, the "bitmap" extra carries the saved file path string, not
                // image data.
                intent.putExtra("bitmap", ClipPhotoActivity.mPath);
                setResult(RESULT_OK, intent);

                finish();

            }

        });
    }


    /**
     * Besides this layout's back and camera buttons, also dispatches the ids btn_camera_pop and
     * btn_local; the activity itself is passed to ShowPhotoPopwindow in initPopWindow.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBtn_last:
                finish();
                break;
            case R.id.btn_camera:
                initPopWindow();
                break;
            case R.id.btn_camera_pop:
                startCarema();
                break;
            case R.id.btn_local:
                startSystemGallery();
                break;
            default:
                break;
        }
    }

    /**
     * 启动系统图库
     */
    private void startSystemGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*"); // 设置MIME类型
        startActivityForResult(intent, REQUESTCODE_LOCATIONPHOTO);
    }

    /**
     * 启动系统相机
     */
    private void startCarema() {
        try {
            Intent intentCarema = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (UtilsImageProcess.hasSdcard()) {
                // Named only by System.currentTimeMillis(), with no extension, directly in the
                // external storage root.
                tempFile = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + "");

                // Passing a file Uri as EXTRA_OUTPUT makes the camera write the full image to
                // tempFile. Without external storage, no EXTRA_OUTPUT is set at all.
                Uri uri = Uri.fromFile(tempFile);
                intentCarema.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }
            // 采用ForResult打开
            startActivityForResult(intentCarema, REQUESTCODE_CAREMA);
        }catch (SecurityException e){
            // Catches a SecurityException thrown while launching the camera and reports it with a
            // toast instead of crashing.
            e.printStackTrace();
            Toast.makeText(this,"相机权限已被禁止，请在设置中开启相机权限",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 裁剪指定 uri 的图片
     */
    private void cropImageUri(Uri uri, int outputX, int outputY,
                              int requestCode) {

        // Requests a 2:1 crop at outputX by outputY pixels. The result overwrites the same uri
        // through EXTRA_OUTPUT and is not returned as data, because return-data is false.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 2);// 改变比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", false);// 是否保留原始比例
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // 人脸识别
        startActivityForResult(intent, requestCode);

    }

    /**
     * 初始化popwindow
     */
    private void initPopWindow() {

        mPopwindow = new ShowPhotoPopwindow(this, this);
        // Anchors the popup at the bottom centre of the rl_exam_root view.
        mPopwindow.showAtLocation((View) activity.findViewById(R.id.rl_exam_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery and camera results both open ClipPhotoActivity with key 2, which makes it decode
        // a file path and apply EXIF rotation. The crop result is then forwarded to this
        // activity's caller.
        switch (requestCode) {
            case REQUESTCODE_LOCATIONPHOTO:
                // A cancelled gallery pick gives null data or no Uri, and the chooser stays open.
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        String filePath = UtilsImageProcess.getRealFilePath(this, uri); // 获取图片的绝对路径

                        Intent intent = new Intent(this, ClipPhotoActivity.class);// 开启裁剪界面
                        intent.putExtra("filePath", filePath);
                        intent.putExtra("key", 2);
                        startActivityForResult(intent, REQUESTCODE_CLIPPHOTO);
                        Log.d("ChoosePhotoActivity", "开启裁剪");

                    }

                }
                break;
            case REQUESTCODE_CLIPPHOTO:
                // 裁剪后的返回数据 返回之后要验证
                if (data != null) {
                    // ClipPhotoActivity's back button finishes without setResult, so data is null
                    // and the chooser stays open. Otherwise the popup is dismissed and the cropped
                    // path is passed on unchanged.
                    mPopwindow.dismiss();
                    Log.d("ChoosePhotoActivity", "裁剪返回收到");
                    Intent intentClip = new Intent();
                    intentClip.putExtra("bitmap",data.getStringExtra("bitmap"));
                    setResult(RESULT_OK,intentClip);
                    finish();
                }

                break;
            case REQUESTCODE_CAREMA:// 相机返回的结果
                // Cancelling the camera closes the whole chooser, unlike a cancelled gallery pick.
                if (resultCode == RESULT_CANCELED) {// 取消按钮
                    finish();
                    return;
                }

                // Mirrors the check in startCarema, since tempFile was only created when external
                // storage was present.
                if (UtilsImageProcess.hasSdcard()) {

                    Uri uri = Uri.fromFile(tempFile);
                    String filePath = UtilsImageProcess.getRealFilePath(this, uri); // 获取图片的绝对路径
                    Intent intent = new Intent(this, ClipPhotoActivity.class);// 开启裁剪界面
                    intent.putExtra("filePath", filePath);
                    intent.putExtra("key", 2);
                    startActivityForResult(intent, REQUESTCODE_CLIPPHOTO);
                    Log.d("ChoosePhotoActivity", "开启裁剪");
                } else {
                    Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }
    }

    /**
     * 设置本地图片显示
     */
    private void setLocalBitmap() {
        mLastPhoto = SharedPreferencesUtil.getSetting(this, "lastPhoto");
        // Three steps run in order: getLastPhoto parses and prunes mList, setLastUsePhoto builds
        // the header from it, and setLastPhoto writes the pruned list back to the preference.
        if (mLastPhoto != null) {

            getLastPhoto();//获取最近使用的头像
            setLastUsePhoto();//设置最近使用的头像
            setLastPhoto(); //设置最近的头像
        } else {// 没有最近使用头像

            // With no history, the grid gets the adapter and no header.
            mGvphoto.setAdapter(mAdapter);

        }

    }


    /**
     * 设置最近的头像
     */
    private void setLastPhoto() {
        if (mList.size() > 0) {

            StringBuffer stringBuffer = new StringBuffer();
            int position = mList.size() - 1;
            // Moves the tapped path to the end. Example: mList [a, b, c] is shown as c, b, a.
            // Tapping b gives mPosition 1 and index 2 - 1 = 1. So b is appended and index 1 is
            // removed, leaving [a, c, b].
            if (isOnclick) {
                mList.add(mList.get(position - mPosition));
                mList.remove(position - mPosition);
            }


            // Rejoins the list with commas in list order, the same format getLastPhoto splits.
            for (int i = 0; i < mList.size(); i++) {
                if (i == 0) {
                    stringBuffer = stringBuffer.append(mList.get(i));
                } else {
                    stringBuffer = stringBuffer.append(",").append(mList.get(i));
                }
            }
            // Reset so a later call only rewrites the list and does not reorder it.
            isOnclick = false;
            SharedPreferencesUtil.setSetting(this, "lastPhoto", stringBuffer.toString());

        }
    }

    /**
     * 获取最近使用的头像
     */
    private void getLastPhoto() {
        String[] split = mLastPhoto.split(",");
        mList = new ArrayList(Arrays.asList(split));
        // When there are more than 8 entries, the oldest one at index 0 is removed.
        if (mList.size() > 8) {
            mList.remove(0);
        }
        // Walks backwards so removals don't shift entries not yet checked. An entry is dropped
        // when BitmapFactory cannot decode its file, for example after the file was deleted.
        for (int i = mList.size() - 1; i >= 0; i--) {
            if (BitmapFactory.decodeFile(mList.get(i)) == null) {
                mList.remove(mList.get(i));
            }
        }
    }

    /**
     * 设置最近使用的头像
     */
    private void setLastUsePhoto() {


        // Each thumbnail is a quarter of the screen width left after three 1dp gaps. Example: 1080
        // px at 3 px per dp gives (1080 - 9) / 4 = 267 px after truncation.
        float m1dp = UtilMethod.dipToPixel(this, 1);
        View headerView = LayoutInflater.from(this).inflate(R.layout.activity_choose_photo_header, null);
        LinearLayout ll_up = (LinearLayout) headerView.findViewById(R.id.ll_up);//上层
        LinearLayout ll_down = (LinearLayout) headerView.findViewById(R.id.ll_down);//下层
        View empty = headerView.findViewById(R.id.empty);
        // The header and its divider are only added when at least one recent path survived
        // pruning.
        if (mList.size() > 0) {//设置分割线可见
            mGvphoto.addHeaderView(headerView);
            empty.setVisibility(View.VISIBLE);
        }

        ImageView imageView = null;
        // One LayoutParams object is shared by all thumbnails; every iteration sets the same size
        // and a 1dp right margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        //文件夹存在，就显示最近使用的图片
        File tmpDir = new File(Environment.getExternalStorageDirectory() + "/com.ralrinex.yjy/image/RecentPhone");

        // Thumbnails are only built when the RecentPhone directory exists. Otherwise it is created
        // with mkdir (one level only), and the header stays without images on this launch.
        if (tmpDir.exists()) {
            Log.d("ChoosePhotoActivity", "tmpDir.list().length:" + tmpDir.list().length);
            for (int i = 0; i < mList.size(); i++) {
                imageView = new ImageView(this);
                layoutParams.width = (int) ((ScreenUtil.getScreenWidth(this) - m1dp * 3) / 4);
                layoutParams.height = (int) ((ScreenUtil.getScreenWidth(this) - m1dp * 3) / 4);
                layoutParams.setMargins(0, 0, (int) m1dp, 0);

                // Index size - 1 - i shows the newest path first.
                Glide.with(this).load(mList.get(mList.size() - 1 - i)).into(imageView);
                final int finalI = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // setLastPhoto moves the tapped path to the end of mList, so the last
                        // element read next is exactly the tapped one.
                        isOnclick = true;
                        mPosition = finalI;
                        setLastPhoto();
                        ClipPhotoActivity.mPath = mList.get(mList.size() - 1);
                        Intent intent = new Intent();
                        intent.putExtra("bitmap", ClipPhotoActivity.mPath);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });


                // The first four thumbnails fill ll_up and the rest go to ll_down.
                if (i < 4) {
                    ll_up.addView(imageView, layoutParams);
                } else {
                    ll_down.addView(imageView, layoutParams);

                }
            }
        } else {
            tmpDir.mkdir();
        }

        // Runs after addHeaderView, so the header is already attached when the adapter is set.
        mGvphoto.setAdapter(mAdapter);

    }

    /**
     * 存储文件路径到SharedPreferences中
     *
     * @param bitmap
     */
    private void saveSharedPreferencesPath(Bitmap bitmap, String position) {
        // The position string goes to getPath together with the bitmap. A null path stops here and
        // leaves the preference unchanged.
        ClipPhotoActivity.mPath = UtilsImageProcess.getPath(bitmap, position);//获取按下的图片路径
        if (ClipPhotoActivity.mPath == null) {//保存失败
            return;
        }
        //将路径存储在sharedpreferences中
        String lastPhoto = SharedPreferencesUtil.getSetting(this, "lastPhoto");
        // With no history yet, the first path is stored on its own, without a comma.
        if (lastPhoto == null) {//当第一次添加的时候
            SharedPreferencesUtil.setSetting(this, "lastPhoto", ClipPhotoActivity.mPath);
            Log.d("ChoosePhotoActivity", "第一次添加");
        } else {//不是第一次添加

            //如果集合中已包含存入的链接，移除其原有位置属性，将其放到集合结尾

            String[] split = lastPhoto.split(",");
            // Removes existing copies of the path before appending it, so re-picking a drawable
            // moves its path to the newest end.
            ArrayList<String> list = new ArrayList(Arrays.asList(split));
            for (int i = 0; i < list.size(); i++) {
                if (ClipPhotoActivity.mPath.equals(list.get(i))) {
                    list.remove(i);
                }
            }
            // 添加到集合最后
            list.add(ClipPhotoActivity.mPath);


            //存储
            StringBuffer stringBuffer = new StringBuffer();
            // Joins the list back with commas in the same oldest-first order.
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    stringBuffer = stringBuffer.append(list.get(i));
                } else {
                    stringBuffer = stringBuffer.append(",").append(list.get(i));
                }
            }
            SharedPreferencesUtil.setSetting(this, "lastPhoto", stringBuffer.toString());


        }
    }

}
