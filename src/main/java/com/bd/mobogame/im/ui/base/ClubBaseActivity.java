/*
 * Lets a screen change the user's avatar: a tap on the avatar frame opens a selection dialog, and
 * its gallery or camera choice starts PictureSelector with a UCrop engine fixed to a square of at
 * most 160 pixels. Results come back through onActivityResult, which handles the UCrop result and
 * also a flow keyed by request codes 10 (gallery), 11 (camera file at mCropFilePath) and 12
 * (crop). Each path ends in processHeadBitmap, which scales the image to the screen, shows it in
 * mAvatar and sets mAvatarChange for subclasses to read. initUi looks up views, so it must run
 * after the layout is set.
 */
package com.bd.mobogame.im.ui.base;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.utils.AvatarProcessUtils;
import com.bd.mobogame.im.utils.BaseFucUtil;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 操作设置头像的基类
 */
public class ClubBaseActivity extends IMBaseActivity implements View.OnClickListener {

    /**
     * Last avatar bitmap produced by processHeadBitmap, already scaled to the screen width.
     */
    protected Bitmap bmpTempPic;

    protected ImageView mAvatar;

    /**
     * Set to true once a new avatar has been shown; nothing in this class resets it.
     */
    protected boolean mAvatarChange = false;

    /**
     * A subclass can clear this before initUi so the avatar frame gets no click listener.
     */
    protected boolean mCanSetAvatar = true;

    /**
     * Path of the camera output file; it is kept across activity recreation and deleted once the
     * request-code 12 result arrives.
     */
    protected String mCropFilePath;

    private static final String TAG = "ClubBaseActivity";
    private View mSetAvatar;
    /**
     * Copy of a gallery image made for cropping; it is deleted when the crop result is handled.
     */
    private File tmpHeadFileForCrop;
    private Dialog mAvatarSelDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the path saved in onSaveInstanceState, since the activity may be recreated
        // while the camera app is in front.
        if (savedInstanceState != null) {
            mCropFilePath = savedInstanceState.getString("file_path");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString( "file_path",mCropFilePath);
        super.onSaveInstanceState(outState);
        Log.e(TAG, "onSaveInstanceState" );
    }

    protected void initUi() {
        mAvatar = (ImageView) findViewById(R.id.avatar);
        // The text avatar label is always hidden, so only the avatar frame can open the dialog.
        findViewById(R.id.tv_avatar).setVisibility(View.GONE);
        if (mCanSetAvatar) {
            findViewById(R.id.fl_avater).setOnClickListener(this);
        }
    }

    /**
     * 设置头像
     */
    private void setAvtar() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_avater_selection,null);
        TextView tvPickUpPhoto = (TextView) view.findViewById(R.id.tv_pick_up_photo);
        TextView tvTakePhoto = (TextView) view.findViewById(R.id.tv_take_picture);
        Button btnCancelSetPicture = (Button) view.findViewById(R.id.bn_cancel_set_picture);

        tvPickUpPhoto.setOnClickListener(this);
        tvTakePhoto.setOnClickListener(this);
        btnCancelSetPicture.setOnClickListener(this);
        mAvatarSelDialog = new Dialog(this, R.style.CustomDialogStyle);
        mAvatarSelDialog.setContentView(view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 添加动画
        Window dialogWindow = mAvatarSelDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialog_animate); // 添加动画
        // The dialog's window attributes are edited in place: x is 0, the vertical offset equals
        // the display height, and the width fills the screen; onWindowAttributesChanged applies
        // them before show.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        lp.y = getWindowManager().getDefaultDisplay().getHeight(); // 新位置Y坐标
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        mAvatarSelDialog.onWindowAttributesChanged(lp);
        mAvatarSelDialog.show();
    }

    /**
     * 取消选择对话框
     *
     * @param tag 哪个动作跳转过去的处理来自选择相册和拍照
     */
    public void disAvtarDialog(int tag) {
        // Closes the dialog and opens the chosen source: tag 10 opens the system gallery in
        // single-selection mode, tag 11 opens the camera, and any other value only closes the
        // dialog. Both sources share the same crop engine.
        mAvatarSelDialog.cancel();
        // The engine launches UCrop with a 1:1 ratio and a 160 by 160 maximum output under
        // UCrop.REQUEST_CROP, so the cropped image is picked up in the first branch of
        // onActivityResult rather than in the listeners below.
        CropFileEngine cropFileEngine = (fragment, srcUri, destinationUri, dataSource, requestCode) -> {
            UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSource);
            uCrop.withAspectRatio(1, 1);//裁切的比例
            uCrop.withMaxResultSize(160, 160);//裁切的大小
            startActivityForResult(uCrop.getIntent(fragment.getContext()), UCrop.REQUEST_CROP);
        };
        if (tag == 10) {
            //相册
            PictureSelector.create(this)
                    .openSystemGallery(SelectMimeType.ofImage())
                    .setSelectionMode(SelectModeConfig.SINGLE)
                    .setCropEngine(cropFileEngine)
                    .forSystemResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(ArrayList<LocalMedia> result) {
                            // The listener only logs; the cropped image itself is handled in
                            // onActivityResult.
                            Log.d("相册", "返回选择的图片");
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        } else if (tag == 11) {
            //相机
            PictureSelector.create(this)
                    .openCamera(SelectMimeType.ofImage())
                    .setCropEngine(cropFileEngine)
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(ArrayList<LocalMedia> result) {
                            Log.d("相机", "返回拍摄的图片");
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_avatar || id == R.id.fl_avater) {
            setAvtar();
        } else if (id == R.id.tv_pick_up_photo) {
            // The dialog action runs only when judgeSDCardSize(1) returns false; otherwise the tap
            // does nothing and the dialog stays open.
            if (!BaseFucUtil.judgeSDCardSize(1)) {
                disAvtarDialog(10);
            }
        } else if (id == R.id.tv_take_picture) {
            if (!BaseFucUtil.judgeSDCardSize(1)) {
                disAvtarDialog(11);
            }
        } else if (id == R.id.bn_cancel_set_picture) {
            mAvatarSelDialog.dismiss();
            // Clearing the field means a fresh dialog is inflated on the next avatar tap.
            mAvatarSelDialog = null;
        }


    }

    //处理回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The UCrop output Uri is read as a bitmap and applied directly, then the method returns
        // so the request-code paths below are skipped.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            Bitmap original = null;
            try {
            original= MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
                processHeadBitmap(original);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return;
        }
        // Codes 96 and 97 are left out of the debug log.
        if (requestCode != 97 && requestCode != 96) {
            Log.d(TAG, "requestCode == " + requestCode + " resultCode == " + resultCode);
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10:
                    // 如果是直接从相册获取
                    Uri selectedLocalUri = data.getData();
                    try {
                        File cacheDir = getExternalCacheDir();
                        tmpHeadFileForCrop = File.createTempFile("photo_", ".jpg", cacheDir);
                        BaseFucUtil.readContentUriToFile(this, selectedLocalUri, tmpHeadFileForCrop);
                        startPhotoZoom(Uri.fromFile(tmpHeadFileForCrop));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 11:
                    // The camera photo is expected at mCropFilePath; if that path is empty,
                    // nothing is cropped.
                    if (!TextUtils.isEmpty(mCropFilePath)) {
                        startPhotoZoom(Uri.fromFile(new File(mCropFilePath)));
                    } else {
                        Log.d(TAG, "CropFilePath is invaildate");
                    }
                    break;

                case 12:
                    // 取得裁剪后的图片
                    Bitmap bitmap = null;
                    // The cropped bitmap is taken from the "data" extra first and is loaded from
                    // the returned Uri only when that extra gives none.
                    Bundle mData = data.getExtras();
                    if (mData != null) {
                        bitmap = mData.getParcelable("data");
                    }
                    Uri selectedUri = data.getData();
                    if (bitmap == null && selectedUri != null) {
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedUri);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (bitmap != null) {
                        processHeadBitmap(bitmap);
                    }
                    // The gallery copy is no longer needed once the crop has returned.
                    if (tmpHeadFileForCrop != null) {
                        tmpHeadFileForCrop.delete();
                        tmpHeadFileForCrop = null;
                    }
                    break;
            }

        }
        // Runs for request code 12 whatever the result code, so the camera file is removed even
        // when cropping was cancelled.
        if (requestCode == 12 && !TextUtils.isEmpty(mCropFilePath)) {
            File file = new File(mCropFilePath);
            file.delete();
            mCropFilePath = null;
        }
    }

    private void processHeadBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            // 按屏幕宽度缩放头像
            int screenW = getWindowManager().getDefaultDisplay().getWidth();
            // Scales 160 pixels against a 640 pixel wide reference: a 1080 pixel screen gives 160
            // * 1080 / 640 = 270, and a 720 pixel screen gives 180. Multiplying before dividing
            // keeps integer division from dropping the fraction early.
            int newW = 160 * screenW / 640;
            bmpTempPic = BaseFucUtil.zoomBitmap(bitmap, newW, newW);
            mAvatar.setImageBitmap(bmpTempPic);
            mAvatarChange = true;
        }
    }

    /**
     * 切换拍照或者相册图片，将照片设置在截图中
     */
    public void startPhotoZoom(Uri uri) {
        // When a crop activity resolves, the result returns as request code 12; otherwise the
        // image is loaded here, passed through getCenterBitmap, and the source bitmap is recycled
        // before the result is applied.
        Intent intent = AvatarProcessUtils.getCropIntent(uri);
        // 判断是否有系统自带的截图功能
        if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            startActivityForResult(intent, 12);
        } else {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                Bitmap centerBitmap = BaseFucUtil.getCenterBitmap(bitmap);
                bitmap.recycle();
                processHeadBitmap(centerBitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
