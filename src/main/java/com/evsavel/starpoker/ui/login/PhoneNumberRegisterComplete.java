/*
 * Finishes a phone-number registration by collecting a nickname, gender, signature and an optional
 * avatar, then sending the profile to the server. The country, phone number, auth code and
 * password come from intent extras and are re-read when a new intent arrives. The avatar can come
 * from a gallery or camera picker with a uCrop engine, or from the system crop intent. Either way
 * the bitmap ends in processHeadBitmap, which scales and shows it and asks for a picture name off
 * the main thread. Server replies arrive as EventBus Messages in onMessage on the main thread.
 * They save and upload the avatar, write nickName, gender and mStrPicName into Data.getMydata(),
 * and finish with result 1 once the profile update succeeds.
 */
package com.evsavel.starpoker.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.bd.mobogame.im.utils.ToastUtil;
import com.zennebex.httpmessage.HttpRequestStatusListener;
import com.zennebex.net.PokerReq;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.commonview.ShowMyProgressDialog;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.util.FileManage;
import com.evsavel.starpoker.util.Function;
import com.evsavel.starpoker.util.MySharedPreferences;
import com.evsavel.starpoker.util.ThreadUtil;
import com.evsavel.starpoker.util.Utils;
import com.evsavel.starpoker.util.mask.MaskTextUtils;
import com.velvolio.sdk.WapPass;
import com.yalantis.ucrop.UCrop;
import com.yswl.ypk.R;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhoneNumberRegisterComplete extends BaseActivity  implements View.OnClickListener, TextWatcher{
    /**
     * Request codes matched in onActivityResult. 103 is matched in onRequestPermissionsResult,
     * which starts camera capture once no requested permission is denied.
     */
    private final static int REQUEST_PHOTO_TAKEN = 100;
    private final static int REQUEST_PHOTO_SELECTED = 101;
    private final static int REQUEST_PHOTO_CROP = 102;
    final private static int REQUEST_CAPTURE_IMAGE_PERMISSION = 103;

    private ImageView userPhotoView;
    private ShowMyProgressDialog waitingProgressDialog;

    private String country;
    private String phoneNumber;
    private String authCode;
    private String password;
    private String nickName = "";
    /**
     * Codes sent to the server and stored under "sex". The toggle's checked state means
     * GENDER_MALE, both when the screen opens and when commitProfile reads it.
     */
    private static final int GENDER_MALE = 0, GENDER_FEMALE = 1;
    private int gender = GENDER_MALE;
    /**
     * Scaled avatar bitmap. Message 31 later saves it to a file named by the server.
     */
    private Bitmap bmpUserPhoto;//头像
    private HttpRequestStatusListener httpListener;//网络请求结果监听器
    /**
     * Cleared once a custom avatar bitmap has gone through processHeadBitmap.
     */
    private boolean bUseDefaultHeadPic = true;
    /**
     * Its path is put into the saved-instance bundle and restored in onCreate. This lets a camera
     * result that arrives after the activity was recreated still find the photo.
     */
    private File avatarStoreFile;//头像，需要关闭时保存下来
    /**
     * Cache copy of a gallery image that is handed to the crop intent. It is deleted after the
     * REQUEST_PHOTO_CROP result.
     */
    private File avatarTmpFileForCrop;
    private Dialog avatarDialog;//选择头像
    private RelativeLayout rootRegister;
    private TextView mTextSave;
    private EditText textViewNickname;
    private ToggleButton mGender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_reg_complete);
        mGender=findViewById(R.id.gender_switch);
        mGender.setOnClickListener(this);
        // gender starts as GENDER_MALE, so the toggle opens checked.
        if (gender == GENDER_MALE) {
            mGender.setChecked(true);
        } else {
            mGender.setChecked(false);
        }
        findViewById(R.id.buttonDone).setOnClickListener(this);
        findViewById(R.id.top).setOnClickListener(this);

        userPhotoView = (ImageView) findViewById(R.id.imageViewPortrait);
        userPhotoView.setOnClickListener(this);


        // Extras are read before any request can use them.
        updateBundleData();

        waitingProgressDialog = new ShowMyProgressDialog(this, R.string.loadingdialog, 0);
        rootRegister = (RelativeLayout) findViewById(R.id.root_register_complete);
        rootRegister.setOnClickListener(this);
        findViewById(R.id.alterAvatar).setOnClickListener(this);
        // Same view as buttonDone, so the click listener is set on it again.
        mTextSave=findViewById(R.id.buttonDone);
        mTextSave.setOnClickListener(this);
        textViewNickname=findViewById(R.id.editTextNickName);
        // Each edit re-evaluates whether the done button is enabled; see onTextChanged.
        textViewNickname.addTextChangedListener(this);
        TitlebarView titlebar=findViewById(R.id.top);
        titlebar.setTitle(R.string.personal_data);
        titlebar.setBackViewListener(this);
        if (savedInstanceState != null) {
            String tmp = savedInstanceState.getString("avatarStoreFile", null);
            if (tmp != null) {
                avatarStoreFile = new File(tmp);
            }
            Log.i("Test", "onCreate avatarStoreFile:" + tmp);
        }

        // One listener is shared by every PokerReq request this screen makes.
        httpListener = new HttpRequestStatusListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (avatarStoreFile != null) {
            Log.i("Test", "onSaveInstance avatarStoreFile:" + avatarStoreFile.getAbsolutePath());
            outState.putString("avatarStoreFile", avatarStoreFile.getAbsolutePath());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would still return the first intent and updateBundleData
        // would keep the old extras.
        setIntent(intent);
        updateBundleData();
    }

    private void updateBundleData(){
        Intent intent = getIntent();
        country = intent.getStringExtra("country");
        phoneNumber = intent.getStringExtra("phoneNumber");
        authCode = intent.getStringExtra("authCode");
        password = intent.getStringExtra("password");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs every time the activity becomes visible, and EventBus rejects a second
        // registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.buttonDone://完成信息填写
                commitProfile();
                break;
            case R.id.imageViewPortrait:
            case R.id.alterAvatar:
                changePortrait();
                break;
            case R.id.addavaterdialog_photo://选择照片
                // The dialog is closed first, so it goes away even when the SD-card check below
                // returns early.
                avatarDialog.cancel();
                if (Function.judgeSDCardSize(1)) {
                    return;
                }
                displayPhotoSelectActivity(true);
                break;
            case R.id.addavaterdialog_takeapicture://拍照
                avatarDialog.cancel();
                if (Function.judgeSDCardSize(1)) {
                    return;
                }
                displayPhotoSelectActivity(false);
                 break;
            case R.id.cancel_takeapicture:
                avatarDialog.cancel();
                break;
            case R.id.root_register_complete:
                // A tap on the empty background hides the soft keyboard for the nickname field.
                InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
                if(imm.isActive()){
                    imm.hideSoftInputFromWindow(((EditText)findViewById(R.id.editTextNickName)).getWindowToken(), 0 );
                }
                break;
    }
}
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled pick or crop leaves the current avatar
        // unchanged.
        if (resultCode ==Activity.RESULT_OK) {
            if (requestCode==UCrop.REQUEST_CROP){
                // The uCrop output URI is decoded into a bitmap. On IOException the stack trace is
                // printed and the avatar stays as it was.
                final Uri resultUri=UCrop.getOutput(data);
                try {
                   Bitmap bitmap= MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
                    processHeadBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
           else if (requestCode == REQUEST_PHOTO_SELECTED) {//已经选择照片，前往
                Uri uri = data.getData();
                File externalCacheDir = PhoneNumberRegisterComplete.this.getExternalCacheDir();
                try {
                    // The picked content is copied into a temp file in the external cache so the
                    // crop intent gets a file URI. The file is remembered so it can be deleted
                    // after cropping.
                    File tmpFile = File.createTempFile("photo_", ".jpg", externalCacheDir);
                    avatarTmpFileForCrop = tmpFile;
                    Function.readContentUriToFile(this, uri, tmpFile);
                    Uri tmpFileUri = Uri.fromFile(tmpFile);

                    startPhotoZoom(tmpFileUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == REQUEST_PHOTO_TAKEN) {//照相返回，已经得到相应的照片文件
                // The camera wrote into avatarStoreFile. If that reference is null, for example
                // when nothing was restored, the result is ignored.
                if (avatarStoreFile != null) {
                    startPhotoZoom(Uri.fromFile(avatarStoreFile));
                }
            } else if (requestCode == REQUEST_PHOTO_CROP) {//已经裁剪好了照片,data只包含头像缩略图
                // With return-data set in startPhotoZoom, the crop activity returns the small
                // bitmap under the "data" extra.
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Bitmap photo = extras.getParcelable("data");
                    processHeadBitmap(photo);//处理头像
                }
                // Both temporary image files are removed once the cropped bitmap has been taken.
                if (avatarStoreFile != null && avatarStoreFile.exists()) {
                    avatarStoreFile.delete();
                }
                if (avatarTmpFileForCrop != null && avatarTmpFileForCrop.exists()) {
                    avatarTmpFileForCrop.delete();
                    avatarTmpFileForCrop = null;
                }
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_CAPTURE_IMAGE_PERMISSION:
                // Any denied permission shows a toast and stops without opening the camera.
                for (int res : grantResults) {
                    if (res != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, R.string.lack_required_permission, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                startImageCapture();
                break;
        }
    }

    public void processHeadBitmap(Bitmap photo) {//已经得到图片，压缩并显示之
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        // The avatar edge scales with screen height: a 1920-pixel-tall display gives 160 * 1920 /
        // 640 = 480 pixels square.
        int avatarSize = 160 * size.y / 640;
        bmpUserPhoto = Function.zoomBitmap(
                photo, avatarSize, avatarSize);
        userPhotoView.setImageBitmap(bmpUserPhoto);
        bUseDefaultHeadPic = false;
        // The picture-name request runs off the main thread. Its reply is handled as message 31 in
        // onMessage.
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                PokerReq.requestPicName(PhoneNumberRegisterComplete.this, httpListener);
            }
        });
    }

    /**
     * Crops the image to 1:1 at 160x160 through the system crop action, or does it in-process when
     * no app handles that action.
     */
    public void startPhotoZoom(Uri uri) {//跳转到内置程序，裁剪
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

// 设置图片宽高比例为1:1
        int proportion = 1;
        intent.putExtra("aspectX", proportion);
        intent.putExtra("aspectY", proportion);
// 设置输出图片大小为160 * 160
        int ouputSize = 160;
        intent.putExtra("outputX", ouputSize);
        intent.putExtra("outputY", ouputSize);
        intent.putExtra("return-data", true);//返回一张较小的图片，用Bitmap接收

        PackageManager pm = getPackageManager();
        ResolveInfo info = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // Fallback when no activity resolves the crop intent: the image is decoded, center-cropped
        // by Function.getCenterBitmap, and the original bitmap is recycled before processing.
        if (info == null) {
            try {
                Bitmap photo = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                Bitmap centerPhoto = Function.getCenterBitmap(photo);
                photo.recycle();
                processHeadBitmap(centerPhoto);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return ;
        }
        startActivityForResult(intent, REQUEST_PHOTO_CROP);
    }

    /**
     * The gallery and camera paths share one crop engine. Their result callbacks only log, so the
     * avatar update comes from the uCrop result in onActivityResult.
     */
    private void displayPhotoSelectActivity(boolean fromGallery) {
            // The engine ignores the requestCode it receives and launches uCrop from this activity
            // with request code 69. It asks for a 1:1 ratio and at most 160x160 output.
            CropFileEngine engine=  (fragment, srcUri, destinationUri, dataSource, requestCode) -> {
                startActivityForResult(UCrop.of(srcUri,destinationUri,dataSource)
                        .withAspectRatio(1,1)
                        .withMaxResultSize(160,160)
                        .getIntent(fragment.getContext()),69);
            };
            if (fromGallery){
               PictureSelector.create(this)
                       .openSystemGallery(SelectMimeType.ofImage())
                       .setSelectionMode(SelectModeConfig.SINGLE)
                       .setCropEngine(engine).forSystemResult(new OnResultCallbackListener<LocalMedia>() {
                   @Override
                   public void onResult(ArrayList<LocalMedia> result) {
                      Log.d("相册", "返回选择的图片");
                   }

                   @Override
                   public void onCancel() {

                   }
               });
            }
            else {
                PictureSelector.create(this).
                        openCamera(SelectMimeType.ofImage()).setCropEngine(engine).forResult(new OnResultCallbackListener<LocalMedia>() {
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

 /**
  * Called only from onRequestPermissionsResult. The temp file is stored in avatarStoreFile before
  * launch so the REQUEST_PHOTO_TAKEN result and a recreated activity can find it.
  */
 private void startImageCapture() {
    try {
        File file = File.createTempFile("photo_", ".jpg", getExternalCacheDir());
        avatarStoreFile = file;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri photoURI = Uri.fromFile(avatarStoreFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        startActivityForResult(intent, REQUEST_PHOTO_TAKEN);
    } catch (IOException e) {
        e.printStackTrace();
    }
}


    //弹出选择头像对话框
    private void changePortrait() {
        //填充对话框的布局
        LayoutInflater inflater = LayoutInflater.from(this);
        // A new dialog is inflated on each call and replaces avatarDialog. Its three buttons route
        // back to onClick by view id.
        View v = inflater.inflate(R.layout.avater_selection_dialog, null);

        //初始化控件
        TextView choosePhotoTextView = (TextView) v.findViewById(R.id.addavaterdialog_photo);
        TextView takePhotoTextView = (TextView) v.findViewById(R.id.addavaterdialog_takeapicture);
        Button cancelTextView = (Button) v.findViewById(R.id.cancel_takeapicture);
        choosePhotoTextView.setOnClickListener(this);
        takePhotoTextView.setOnClickListener(this);
        cancelTextView.setOnClickListener(this);
        avatarDialog = new Dialog(this, R.style.MYdialog);
        avatarDialog.setContentView(v, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        Window window = avatarDialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.dialog_animate);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // The y offset is set to the full display height and the width to MATCH_PARENT.
        // onWindowAttributesChanged applies these before show().
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置显示位置
        avatarDialog.onWindowAttributesChanged(wl);
        avatarDialog.show();
    }

    @Override
    public void finish(){
        // The progress dialog is stopped if it is still showing when the activity finishes.
        if(waitingProgressDialog.isShowing()) {
            waitingProgressDialog.stopDialog();
        }
        super.finish();
    }

    private void commitProfile(){//提交用户信息
        EditText tNickName = (EditText) findViewById(R.id.editTextNickName);
        // The nickname is trimmed, so a name of only spaces is caught by the empty check.
        nickName = tNickName.getText().toString().trim();
        if (nickName.isEmpty()) {
            Toast.makeText(this, R.string.register_empty_nick_name,Toast.LENGTH_SHORT).show();
            return;
        }

            // Names containing the pending-user-info separator or "@%" are rejected. For other
            // names, the masked-word check and the UTF-8 scan below run in turn.
            boolean invalidNick = nickName.contains(MySharedPreferences.PendingUserInfo.SPLIT_STRING)||nickName.contains("@%");;
            if (!invalidNick) {
                if (MaskTextUtils.isHaveMaskText(mContext,nickName)){
                    ToastUtil.showShortToast(mContext,mContext.getString(R.string.mask_tips));
                    return;
                }
                try {
                    byte[] utf8 = nickName.getBytes("UTF-8");
                    for (byte b : utf8) {
                        // A byte whose top four bits are all set begins a four-byte UTF-8
                        // sequence, and continuation bytes (0x80 to 0xBF) never match. "😀" encodes
                        // as F0 9F 98 80 and is rejected, while "张" encodes as E5 BC A0 and
                        // passes.
                        if ((b & 0xF0) == 0xF0) {
                            invalidNick = true;
                            break;
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    invalidNick = true;
                }
            }

            if (invalidNick) {
                Toast.makeText(this, R.string.register_invalid_nick_name,Toast.LENGTH_SHORT).show();
                return;
            }

       //个人签名
        TextView tv = (TextView)findViewById(R.id.editSign);
        String strSign=tv.getText().toString();
        // Newlines become spaces before the character check, and a result of -2 rejects the
        // signature.
        if (Utils.isContainInvalidChar(strSign.replace('\n', ' ')) == -2) {
            Toast.makeText(this,R.string.mine_invalid_sign, Toast.LENGTH_LONG).show();
            return;
        }
        if (MaskTextUtils.isHaveMaskText(mContext,strSign)){
            ToastUtil.showShortToast(mContext,mContext.getString(R.string.mask_tips));
            return;
        }
        gender = mGender.isChecked() ? GENDER_MALE : GENDER_FEMALE;

        // The profile is sent at once. It uses whatever mStrPicName holds at that moment, or "-1"
        // if no picture name has arrived yet.
        modifyPersonData(0);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessage(Message msg){//处理图片上传结果
        // super.onMessage runs first, then the codes this screen handles.
        super.onMessage(msg);
        switch (msg.what){
            case 31:{//生成图片名结果
                // arg1 0 with no name falls back to head_pic_name "-1" and the default avatar
                // view. A returned name is used to save bmpUserPhoto as a file, which is then
                // uploaded off the main thread.
                if (msg.arg1 == 0){
                    if (msg.obj == null){
                        Toast.makeText(this, R.string.tips_upload_avatar_failed,Toast.LENGTH_LONG).show();
                        Data.getMydata().put("nick", nickName);
                        Data.getMydata().put("sex", gender);
                        Data.getMydata().put("head_pic_name","-1");
                        Utils.setAvatar(this, userPhotoView);
                    }
                    else {
                        mStrPicName = msg.obj.toString().trim();
                        Data.getMydata().put("nick", nickName);
                        Data.getMydata().put("sex", gender);
                        Data.getMydata().put("head_pic_name", mStrPicName);
                        final String picPath = Function.saveHeadPic(this, bmpUserPhoto, mStrPicName);
                        // The saved path is kept so dealUploadHeadResult can delete the file if
                        // the upload fails.
                        mHeadPicPath = picPath;
                        ThreadUtil.async(new Runnable() {
                            @Override
                            public void run() {
                                PokerReq.requestUploadHead(PhoneNumberRegisterComplete.this, httpListener, picPath);
                            }
                        });
                    }
                }
                else if(msg.arg1 == 1){
                    if(msg.obj == null){
                        Toast.makeText(this, R.string.tips_upload_avatar_failed,Toast.LENGTH_LONG).show();
                        Data.getMydata().put("nick", nickName);
                        Data.getMydata().put("sex", gender);
                        Data.getMydata().put("head_pic_name", "-1");
                        Utils.setAvatar(this, userPhotoView);
                    }
                }
                break;
            }
            case 74://图片上传结果
                dealUploadHeadResult(msg.arg1);
                break;
            case 190://修改用户信息结果
                // On success the local values are committed to Data, pending sync info is cleared,
                // and the activity finishes with result 1. Code 5 shows a username error; any
                // other code shows a generic failure.
                if (msg.arg1 == 0) {

                    Data.getMydata().put("nick", nickName);
                    Data.getMydata().put("sex", gender);
                    Data.getMydata().put("head_pic_name", mStrPicName);
                    MySharedPreferences.setPendingSyncUserInfo(this, null);
                    setResult(1);
                    finish();
                }else if(msg.arg1==5){
                    ToastUtil.showShortToast(mContext,getString(R.string.username_error_tip));
                }else {
                    Toast.makeText(this, R.string.phone_reg_upload_name_fail,Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
    /**
     * Set only by message 31. It stays null until then, so profile updates send "-1" as the
     * picture name.
     */
    private String mStrPicName;
    private String mHeadPicPath;

    /**
     * Sends the profile only when httpWorkResult is 0; commitProfile always passes 0. The
     * signature is read from its view again because commitProfile does not store it.
     */
    private void modifyPersonData(int httpWorkResult){
        if(waitingProgressDialog.isShowing()) {
            waitingProgressDialog.stopDialog();
        }
        //个人签名
        TextView tv = (TextView)findViewById(R.id.editSign);
        String strSign=tv.getText().toString();

        if (httpWorkResult == 0){
            PokerReq.requestModifyPersonData(this, httpListener,  gender, nickName, (!TextUtils.isEmpty(mStrPicName)) ? mStrPicName : "-1",strSign);
        } else {
            Toast.makeText(this, R.string.network_canot_work,Toast.LENGTH_LONG).show();
        }
    }
    /**
     * On success the avatar view is refreshed through Utils.setAvatar. On failure the locally
     * saved head-picture file is deleted, and WapPass's last error string is shown in an OK
     * dialog.
     */
    private void dealUploadHeadResult(int workResult) {//图片上传结果
        if(waitingProgressDialog.isShowing()) {
            waitingProgressDialog.stopDialog();
        }
        if (workResult == 0) {
            Utils.setAvatar(this, userPhotoView);
        } else {
            if (!mStrPicName.isEmpty() && mHeadPicPath != null) {
                FileManage fileManage = new FileManage();
                File file = new File(mHeadPicPath);
                if (file.exists()) {
                    fileManage.deleteFile(file);
                }
            }

            new AddDialog().startDialogOk(this,
                    WapPass.getInstance().getErrorString(WapPass.getInstance().getLastError()),
                    R.string.yes);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The whole field is read untrimmed, so spaces alone enable the button; commitProfile
        // later trims them and rejects the name.
        String nickname=textViewNickname.getText().toString();
        if (nickname.isEmpty()){
            mTextSave.setTextColor(getResources().getColor(R.color.new_text_color3));
            mTextSave.setEnabled(false);
        }
        else {
            mTextSave.setTextColor(getResources().getColor(R.color.new_text_color1));
            mTextSave.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
