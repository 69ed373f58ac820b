/*
 * Lets the user edit their profile (nickname, avatar, gender and personal signature) and send the
 * changes to the server. Baseline values are loaded from the shared Data profile map, and the
 * check methods compare the widgets against them to set change flags that enable the save button.
 * saveData validates the input and, when the avatar changed, asks for a picture name (message 31),
 * uploads the saved bitmap (message 74) and only then sends the modify request. Message 190 writes
 * the new values back to Data and finishes with RESULT_OK. A new avatar comes from the album or
 * the camera, goes through a temp file, and is cropped by an external activity or centered in
 * place.
 */
package com.evsavel.starpoker.ui.person;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bd.mobogame.im.utils.ToastUtil;
import com.zennebex.httpmessage.HttpRequestStatusListener;
import com.zennebex.net.Config;
import com.zennebex.net.PokerReq;
import com.zennebex.net.ReconnectNet;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.commonview.ShowMyProgressDialog;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.data.CommonClasses;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.SafeHandler;
import com.evsavel.starpoker.util.FileManage;
import com.evsavel.starpoker.util.Function;
import com.evsavel.starpoker.util.MySQLiteHelper;
import com.evsavel.starpoker.util.ThreadUtil;
import com.evsavel.starpoker.util.Utils;
import com.evsavel.starpoker.util.mask.MaskTextUtils;
import com.velvolio.sdk.WapPass;
import com.yswl.ypk.R;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class PersonalDataActivity extends BaseActivity {
	public static final String TAG = "PersonalDataActivity";
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; the album
	 * and camera codes also serve as the index disAvtarDialog switches on.
	 */
	public static final int PICK_AVTAR_FROM_ALBUM = 10;
	public static final int PICK_AVTAR_FROM_CAMER = 11;
	public static final int REQUEST_CROP_AVTAR = 12;
	public static final int REQUEST_SET_NICK_NAME = 13;
	public static final int REQUEST_START_CAMERA_PERMISSIONS = 14;

	/**
	 * Picture name returned in message 31; used as the saved file name, the uploaded avatar name
	 * and the baseline after a successful save.
	 */
	private String picName = "";

	private ShowMyProgressDialog sDialog;
	private TitlebarView titlebarView;
	private TextView mTextSave;
	private ImageView mAvatar;
	private TextView mNickName;
	private EditText mPersonalSign;
	private RadioButton mRbBoy, mRbGirl;
	private HttpRequestStatusListener httpListener;
	/**
	 * Baseline profile values, loaded in initUiData and replaced only after a successful save;
	 * every check method compares the widgets against these.
	 */
	private int mygender;
	private String mynick = "";
	private String mySign = "";
	private String mypicName = "";
	private String picPath;
	private String Tag = "PersonalDataActivity";
	private Dialog avatarDialog;
	/**
	 * Change flags; the save button is enabled while any of the four is true, and all are reset
	 * after a successful save.
	 */
	private boolean personalSignChange;
	private boolean sexChange;
	private boolean nickChange;
	private boolean picChange;
	/**
	 * Set when the user chose to save from the leave dialog; cleared when a save succeeds or
	 * fails.
	 */
	private boolean backSaveflag;

	private AddDialog dialog, tipDialog;
	private RelativeLayout relativeHttpTip;
	private LinearLayout rootProfile;

	/**
	 * Scaled, unrounded avatar kept until saving, because the message 31 handler writes it to disk
	 * for upload; it is recycled on success or when changes are discarded.
	 */
	private Bitmap bmpTempPic;
	/**
	 * Camera output file; the static mFilePath keeps the same path, so it survives a recreation of
	 * the activity instance while the camera runs.
	 */
	private File file;
	private static String mFilePath;
	/**
	 * Read from the intent extra and carried across recreation through onSaveInstanceState.
	 */
	private int mType = -1;
	/**
	 * Temp copy of an album image, handed to the crop activity and deleted after the crop result.
	 */
	private File tmpHeadFileForCrop;

	private PersonalDataListener listener;
	private ReconnectNet reconnectNet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(Tag, "oncreate()");
		setContentView(R.layout.personaldata);
		mType = getIntent().getIntExtra("type", -1);
		// The saved value only overrides the intent value when it is non-zero.
		if (null != savedInstanceState) {
			if (0 != savedInstanceState.getInt("type", 0)) {
				mType = savedInstanceState.getInt("type", -1);
			}
		}
		// Views must exist before initUiData fills them. The text watcher is attached afterwards,
		// so setting the stored signature does not mark it as changed.
		initUI();
		initUiData();
		addListener();
		reconnectNet = new ReconnectNet(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Event bus delivery happens only between resume and pause, so network and message events
		// are not handled while the activity is in the background.
		registerEventBusListener();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("type", mType);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterEventBusListener();
	}

	private void initUI() {

		sDialog = new ShowMyProgressDialog(this, R.string.loadingdialog, 1);
		tipDialog = new AddDialog();
		titlebarView = (TitlebarView) findViewById(R.id.titlebar_view);
		titlebarView.setTitle(R.string.personal_edit_data);
		mTextSave = (TextView) findViewById(R.id.save);
		mAvatar = (ImageView) findViewById(R.id.avatar);
		mNickName = (TextView) findViewById(R.id.tv_nick);
		mPersonalSign = (EditText) findViewById(R.id.et_sign);
		mRbBoy = (RadioButton) findViewById(R.id.rb_boy);
		mRbGirl = (RadioButton) findViewById(R.id.rb_girl);
		relativeHttpTip = (RelativeLayout) findViewById(R.id.http_tip);
		relativeHttpTip.setVisibility(View.GONE);
		rootProfile = (LinearLayout) findViewById(R.id.root_profile);
	}

	private void addListener() {
		httpListener = new HttpRequestStatusListener(this);
		listener = new PersonalDataListener(this);
		titlebarView.setBackViewListener(listener);
		mTextSave.setOnClickListener(listener);
		mAvatar.setOnClickListener(listener);
		mPersonalSign.addTextChangedListener(listener);
		mNickName.setOnClickListener(listener);
		findViewById(R.id.alterAvatar).setOnClickListener(listener);
		relativeHttpTip.setOnClickListener(listener);
		rootProfile.setOnClickListener(listener);
		mRbBoy.setOnClickListener(listener);
		mRbGirl.setOnClickListener(listener);
	}

	private void initUiData() {
		// With an empty profile map the baselines stay empty strings and gender 0, and no radio
		// button is checked.
		if (Data.getMydata().size() != 0) {
			mypicName = Data.getMydata().get("head_pic_name").toString();
			Log.d(TAG, "initUiData:mypicName " + mypicName);
			Utils.setAvatar(this, mAvatar);
			mynick = Data.getMydata().get("nick").toString();
			mNickName.setText(mynick);
			Object str = Data.getMydata().get("personal_sign");
			if (str != null) {
				mySign = str.toString();
				mPersonalSign.setText(mySign);
			}
			// Gender 0 checks the boy button; any other value checks the girl button, matching the
			// 0/1 mapping used when saving.
			mygender = Integer.valueOf(Data.getMydata().get("sex").toString());

			if (mygender == 0) {
				mRbBoy.setChecked(true);
			} else {
				mRbGirl.setChecked(true);
			}
			setSaveBtn(false);
		}
	}

	/**
	 * Uses the signature field's window token, the only text input on the screen.
	 */
	public void hideKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(mPersonalSign.getWindowToken(), 0);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(final CommonClasses.NetworkErrorInfo errorInfo) {
		// Each network error stops the progress dialog; a missing network also shows a tip, and a
		// failed send triggers a fresh login.
		if (errorInfo.errorType == CommonClasses.NetworkErrorInfo.ErrorType.NetworkNotAvailable) {
			sDialog.stopDialog();
			tipDialog.startDialogOk(this, R.string.connect_error, R.string.yes);
		} else if (errorInfo.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ConnectServerFail) {
			sDialog.stopDialog();
		} else if (errorInfo.errorType == CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail) {
			sDialog.stopDialog();
			reconnectNet.login();
		}
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(final Message msg) {
		super.onMessage(msg);
		switch (msg.what) {
		case 31:
			// arg1 0 carries the picture name in obj: the pending bitmap is saved under that name
			// and the upload runs off the UI thread. arg1 1 ends the save with a failure dialog.
			if (msg.arg1 == 0) {
				picName = msg.obj.toString().trim();
				picPath = Function.saveHeadPic(getApplicationContext(),
						bmpTempPic, picName);
				Log.d(TAG, "onMessage: picPath" + picPath);
				ThreadUtil.async(new Runnable() {

					@Override
					public void run() {
						PokerReq.requestUploadHead(PersonalDataActivity.this,
								httpListener, picPath);
						Log.d("上传头像", "run: " + picPath);
					}
				});
			} else if (msg.arg1 == 1) {
				sDialog.stopDialog();
				tipDialog.startDialogOk(this, R.string.update_head_pic_fail,
						R.string.yes);
				backSaveflag = false;
			}
			break;
		case 190:
			sDialog.stopDialog();
			// Only fields whose flag is set take their new value from the widgets; the others keep
			// their baselines.
			if (msg.arg1 == 0) {
				if (nickChange)
					mynick = mNickName.getText().toString();

				if (sexChange) {
					if (mRbBoy.isChecked())
						mygender = 0;
					else
						mygender = 1;
				}
				if (picChange) {
					mypicName = picName;
					// For user type 0 the new picture name is also stored in the local landinfo
					// table.
					if (Data.getUserType() == 0) {
						picNameData(mypicName);
					}
					// Clears the cached "pic" entry and frees the pending bitmap now that the
					// upload is done.
					if (bmpTempPic != null) {
						Data.getMydata().put("pic", null);
						bmpTempPic.recycle();
						bmpTempPic = null;
					}
				}
				if (personalSignChange) {
					mySign = mPersonalSign.getText().toString().trim()
							.replace('\n', ' ');
				}
				// All four values are written back, so Data matches the baselines whichever fields
				// changed.
				Data.getMydata().put("nick", mynick);
				Data.getMydata().put("sex", mygender);
				Data.getMydata().put("head_pic_name", mypicName);
				Data.getMydata().put("personal_sign", mySign);

				setSaveBtn(false);
				// The flags are copied into the result intent before being reset, so the caller
				// learns which fields changed.
				Intent intent = new Intent();
				intent.putExtra("nickChange", nickChange);
				intent.putExtra("sexChange", sexChange);
				intent.putExtra("picChange", picChange);
				intent.putExtra("personalSignChange", personalSignChange);
				nickChange = false;
				sexChange = false;
				picChange = false;
				personalSignChange = false;
				backSaveflag = false;
				Toast.makeText(this, R.string.alter_success, Toast.LENGTH_SHORT)
						.show();
				setResult(RESULT_OK, intent);
				finish();
			} else if (msg.arg1 == 5) {
				ToastUtil.showShortToast(mContext,
						getString(R.string.username_error_tip));
			} else {
				backSaveflag = false;
				tipDialog.startDialogOk(this, R.string.alter_fail, R.string.yes);

			}
			break;
		case 1003:
			sDialog.stopDialog();
			// The tip is shown once with a 10000 ms auto-hide; the visibility guard keeps a second
			// 1003 from queuing another timer.
			if (relativeHttpTip.getVisibility() != View.VISIBLE) {
				relativeHttpTip.setVisibility(View.VISIBLE);
				innerHandler.sendEmptyMessageDelayed(CHECK_HTTP_FINISH, 10000);
			}
			break;
		case 1004:
			sDialog.stopDialog();
			// Cancels the pending auto-hide because the tip is hidden right away.
			innerHandler.removeMessages(CHECK_HTTP_FINISH);
			relativeHttpTip.setVisibility(View.GONE);
			break;
		case 74:
			int res = msg.arg1;
			dealUploadHeadResult(res);

		}

	}

	private static final int CHECK_HTTP_FINISH = 1005;

	/**
	 * Handles the inner handler's messages: the delayed hide of the HTTP tip, and code 11111, sent
	 * after a failed upload's local file is deleted.
	 */
	private SafeHandler.MessageProcessor msgProcessor = new SafeHandler.MessageProcessor() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHECK_HTTP_FINISH:
				sDialog.stopDialog();
				relativeHttpTip.setVisibility(View.GONE);
				break;
			case 11111:
				Toast.makeText(PersonalDataActivity.this,
						R.string.update_head_pic_fail, Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Field initializers run in textual order, so msgProcessor must stay declared above this line
	 * or the handler would receive null.
	 */
	private SafeHandler innerHandler = new SafeHandler(msgProcessor);

	/**
	 * Blank names are ignored; otherwise the landinfo row whose account number equals the current
	 * user id gets the new picture name. An update exception only shows a toast, and the database
	 * is closed in both cases.
	 */
	private void picNameData(String str) {
		if (str == null || str.trim().length() == 0) {
			return;
		} else {
			MySQLiteHelper helper = new MySQLiteHelper(PersonalDataActivity.this, "PokerSQL.db", null, 1);
			SQLiteDatabase dbw = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			int accNumber = Data.getUserId();
			values.put(helper.headPicName, str);
			try {
				dbw.update("landinfo", values, helper.accNumber + "=" + accNumber, null);
			} catch (Exception e) {
				Toast.makeText(this, ".picerror", Toast.LENGTH_SHORT).show();
			}
			dbw.close();
		}
	}

	/**
	 * Builds a bottom-style chooser whose three rows share the activity listener; the window takes
	 * the full width and is offset down by the display height.
	 */
	public void setAvtar() {
		View view = LayoutInflater.from(this).inflate(R.layout.avater_selection_dialog, null);
		TextView fromAlbum = (TextView) view.findViewById(R.id.addavaterdialog_photo);
		TextView takePhoto = (TextView) view.findViewById(R.id.addavaterdialog_takeapicture);
		Button button = (Button) view.findViewById(R.id.cancel_takeapicture);
		fromAlbum.setOnClickListener(listener);
		takePhoto.setOnClickListener(listener);
		button.setOnClickListener(listener);
		// 将自定义视图和dialog整合起来；
		avatarDialog = new Dialog(this, R.style.MYdialog);
		avatarDialog.setContentView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		Window window = avatarDialog.getWindow();
		window.setWindowAnimations(R.style.dialog_animate);
		WindowManager.LayoutParams params = window.getAttributes();
		params.x = 0;
		params.y = getWindowManager().getDefaultDisplay().getHeight();
		params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		avatarDialog.onWindowAttributesChanged(params);
		avatarDialog.show();
	}

	/**
	 * Recomputes the nickname flag, then enables the save button from all four flags.
	 */
	public void checkNickChange() {
		nickChange = !mynick.equals(mNickName.getText().toString());
		if (sexChange || nickChange || picChange || personalSignChange)
			setSaveBtn(true);
		else
			setSaveBtn(false);
	}

	public void back() {
		// Unsaved changes open a confirm dialog whose buttons go to the shared listener; otherwise
		// the pending bitmap is freed and the activity closes.
		if (sexChange || nickChange || picChange || personalSignChange) {
			dialog = new AddDialog();
			dialog.startLogOutDialog(this, R.string.leave_tip, R.string.yes,
					R.string.cancel);
			dialog.lBtn.setOnClickListener(listener);
			dialog.rBtn.setOnClickListener(listener);
		} else {
			if (bmpTempPic != null) {
				bmpTempPic.recycle();
				bmpTempPic = null;
			}

			finish();
		}
	}

	/**
	 * true saves (the activity then finishes only when message 190 reports success); false
	 * discards the pending bitmap and leaves.
	 */
	public void dealDialog(boolean isTrue) {
		dialog.exitDialog.cancel();
		if (isTrue) {
			backSaveflag = true;
			saveData();
		} else {

			if (bmpTempPic != null) {
				bmpTempPic.recycle();
				bmpTempPic = null;
			}

			finish();
		}
	}

	private void setSaveBtn(boolean enable) {
		mTextSave.setEnabled(enable);
		if (enable) {
			mTextSave.setTextColor(getResources().getColor(
					R.color.new_text_color1));
		} else {
			mTextSave.setTextColor(getResources().getColor(
					R.color.new_text_color3));
		}
	}

	public String getNick() {
		return mNickName.getText().toString();
	}

	public void setNick(String nick) {
		mNickName.setText(nick);
	}

	/**
	 * A changed nickname is checked locally (-1 empty, -2 invalid characters), then against the
	 * nickname query server on a worker thread. An empty reply shows a commit error; status 1
	 * means the name exists and status 3 shows the username tip. Any other status, including the
	 * default 0 left by unparsable JSON, continues to the save step. An unchanged nickname skips
	 * the query.
	 */
	public void saveData() {
		if (nickChange) {
			int flag = Utils.isContainInvalidChar(mNickName.getText()
					.toString().trim());
			if (flag == -1) {
				Toast.makeText(this, R.string.nickisnull, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (flag == -2) {
				Toast.makeText(this, R.string.register_invalid_nick_name,
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (checkSign()) {
				return;
			}
			sDialog.startDialog();
			ThreadUtil.async(new Runnable() {

				@Override
				public void run() {
					String nickName = mNickName.getText().toString().trim();

					HashMap<String, String> params = new HashMap<String, String>();
					params.put("nickname", nickName);

					String result = WapPass.doGet(Config.Nick_Name_Query_Server,
							params).trim();

					if (result.isEmpty()) {

						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								new AddDialog()
										.startDialogOk(
												PersonalDataActivity.this,
												R.string.commit_error,
												R.string.yes);
							}
						});
						sDialog.stopDialog();
					} else {
						int status = 0;
						try {
							JSONObject object = new JSONObject(result);
							status = object.getInt("status");
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (status == 1) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									new AddDialog().startDialogOk(
											PersonalDataActivity.this,
											R.string.register_nick_name_exits,
											R.string.yes);
								}
							});
							sDialog.stopDialog();
						} else if (status == 3) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtil
											.showLongToast(
													mContext,
													mContext.getString(R.string.username_error_tip));
									sDialog.stopDialog();
								}
							});
						} else {
							// With a new avatar only the picture name is requested here; the
							// modify request follows through messages 31, 74 and
							// dealUploadHeadResult.
							if (picChange) {
								PokerReq.requestPicName(
										PersonalDataActivity.this, httpListener);
							} else {
								int gender = 0;
								if (!mRbBoy.isChecked()) {
									gender = 1;
								}
								// Trim and newline-to-space give the same form checkPersonalSign
								// compares, so "a\nb" is sent as "a b".
								String sign = mPersonalSign.getText().toString()
										.trim().replace('\n', ' ');
								if (Utils.isContainInvalidChar(sign) == -2) {
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											new AddDialog()
													.startDialogOk(
															PersonalDataActivity.this,
															R.string.mine_invalid_sign,
															R.string.yes);
										}
									});
									sDialog.stopDialog();
									return;
								}
								// The unchanged baseline picture name is sent because no new
								// avatar is pending.
								PokerReq.requestModifyPersonData(
										PersonalDataActivity.this, httpListener,
										gender, nickName, mypicName, sign);
							}
						}
					}
				}
			});
		} else {
			if (checkSign()) {
				return;
			}
			sDialog.startDialog();
			ThreadUtil.async(new Runnable() {

				@Override
				public void run() {
					if (picChange) {
						PokerReq.requestPicName(PersonalDataActivity.this,
								httpListener);
					} else {
						int gender = 0;
						if (!mRbBoy.isChecked()) {
							gender = 1;
						}
						String sign = mPersonalSign.getText().toString().trim()
								.replace('\n', ' ');
						if (Utils.isContainInvalidChar(sign) == -2) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									new AddDialog().startDialogOk(
											PersonalDataActivity.this,
											R.string.mine_invalid_sign,
											R.string.yes);
								}
							});
							sDialog.stopDialog();
							return;
						}
						// This branch sends the baseline nickname, since the nickname flag is
						// false.
						PokerReq.requestModifyPersonData(
								PersonalDataActivity.this, httpListener, gender,
								mynick, mypicName, sign);
					}
				}
			});
		}
	}

	/**
	 * Returns true when the signature contains masked text; each save path stops without a request
	 * in that case.
	 */
	private boolean checkSign() {
		if (MaskTextUtils.isHaveMaskText(mContext, mPersonalSign.getText()
				.toString().trim())) {
			ToastUtil.showShortToast(mContext,
					mContext.getString(R.string.mask_tips));
			return true;
		}
		return false;
	}

	/**
	 * Same 0 = boy, 1 = otherwise mapping as saving; the flag is set only when it differs from the
	 * baseline.
	 */
	public void checkGender() {
		int gender = 0;
		if (!mRbBoy.isChecked()) {
			gender = 1;
		}

		sexChange = gender != mygender;

		if (sexChange || nickChange || picChange || personalSignChange) {
			setSaveBtn(true);
		} else {
			setSaveBtn(false);
		}
	}

	/**
	 * The text is normalized before comparing: " hi\n" becomes "hi", so it equals a baseline of
	 * "hi" and leaves the flag false.
	 */
	public void checkPersonalSign() {
		String s = mPersonalSign.getText().toString().trim()
				.replace('\n', ' ');
		personalSignChange = !mySign.equals(s);
		if (sexChange || nickChange || picChange || personalSignChange) {
			setSaveBtn(true);
		} else {
			setSaveBtn(false);
		}
	}

	/**
	 * The edited nickname comes back as the result intent's action string, read in
	 * onActivityResult.
	 */
	public void startNickActivity() {
		Intent intent = new Intent(this, ModifyNickActivity.class);
		intent.putExtra("nick", mNickName.getText().toString().trim());

		startActivityForResult(intent, REQUEST_SET_NICK_NAME);
	}

	public void disAvtarDialog(int index) {
		// The chooser is closed first. The album goes through ACTION_GET_CONTENT; without camera
		// permission a request is made instead, and capture resumes in onRequestPermissionsResult.
		avatarDialog.cancel();
		Intent intent;
		switch (index) {
		case PICK_AVTAR_FROM_ALBUM:
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, index);
			break;
		case PICK_AVTAR_FROM_CAMER:
			if (Function.ableToStartImageCaptureIntent(this)) {
				startCameraCapture();
			} else {
				Function.requestStartImageCapturePermissions(this,
						REQUEST_START_CAMERA_PERMISSIONS);
			}
			break;
		}

	}

	private void startCameraCapture() {

		try {
			// Falls back to the download cache directory when no external cache exists. A device
			// without a camera feature returns without starting anything, and any exception is
			// only logged.
			File cacheDir = getExternalCacheDir();
			if (null == cacheDir) {
				cacheDir = Environment.getDownloadCacheDirectory();
			}
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
			PackageManager pm = getPackageManager();
			if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
				Log.d(Tag, "no camera feature");
				return;
			}
			file = File.createTempFile("photo_", ".jpg", cacheDir);
			Uri uri = Uri.fromFile(file);
			if (null == uri) {
				return;
			}
			// The path is kept statically as well as in the file field, so the camera result can
			// still be found if the field was lost.
			mFilePath = uri.getPath();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			intent.putExtra("outputFormat",
					Bitmap.CompressFormat.JPEG.toString());
			startActivityForResult(intent, PICK_AVTAR_FROM_CAMER);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (!((requestCode == 97) || (requestCode == 96))) {
			Log.e(Tag, "requestCode==" + requestCode + "resultCode==" + resultCode);
		}
		// Only successful results are processed here; the camera file cleanup below runs for every
		// crop result.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PICK_AVTAR_FROM_ALBUM:

				// The chosen content is copied into a temp file so the crop activity gets a file
				// URI.
				Uri uri = data.getData();

				File cacheDir = getExternalCacheDir();
				try {
					tmpHeadFileForCrop = File.createTempFile("photo_", ".jpg", cacheDir);
					Function.readContentUriToFile(
							PersonalDataActivity.this, uri, tmpHeadFileForCrop);
					Log.d(TAG, "onActivityResult: "+Uri.fromFile(tmpHeadFileForCrop));
					startPhotoZoom(Uri.fromFile(tmpHeadFileForCrop));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case PICK_AVTAR_FROM_CAMER:
				// Prefers the live file field and falls back to the static path.
				if (file != null) {
					uri = Uri.fromFile(file);
					Log.d(TAG, "onActivityResult: "+uri);
					startPhotoZoom(uri);
				} else if (!TextUtils.isEmpty(mFilePath)) {
					uri = Uri.fromFile(new File(mFilePath));
					Log.d(TAG, "onActivityResult: 2"+uri);
					startPhotoZoom(uri);
				}
				break;
			case REQUEST_CROP_AVTAR:
				// The crop is asked for return-data, so the bitmap is first read from the "data"
				// extra and otherwise loaded from the returned URI.
				Bitmap photoBmp = null;
				if (null != data) {
					Bundle extras = data.getExtras();
					if (null != extras) {
						photoBmp = (Bitmap) extras.getParcelable("data");
					}
				}

				if (null == photoBmp && null != data) {
					uri = data.getData();
					if (null != uri) {
						try {
							photoBmp = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				if (null != photoBmp) {
					processHeadBitmap(photoBmp);
				}
				// The album copy is only needed for cropping and is removed afterwards.
				if (null != tmpHeadFileForCrop) {
					tmpHeadFileForCrop.delete();
					tmpHeadFileForCrop = null;
				}
				break;
			case REQUEST_SET_NICK_NAME:
				String nickName = data.getAction();
				if (nickName != null) {
					mNickName.setText(nickName.trim());
					checkNickChange();
				}
				break;
			}
		}
		// Deletes the camera temp file once cropping ends, whether it succeeded or not; the static
		// path covers a lost file field.
		if (requestCode == REQUEST_CROP_AVTAR) {
			if ((file != null) && file.exists()) {
				file.delete();
				file = null;
			} else if (!TextUtils.isEmpty(mFilePath)) {
				new File(mFilePath).delete();
				mFilePath = null;
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_START_CAMERA_PERMISSIONS) {
			// The length check treats an empty grant array as a refusal.
			boolean authorized = grantResults.length > 0;
			// Every requested permission must be granted. An empty grantResults array counts as
			// not authorized.
			for (int permissionResult : grantResults) {
				if (permissionResult != PackageManager.PERMISSION_GRANTED) {
					authorized = false;
					break;
				}
			}
			if (authorized) {
				startCameraCapture();
			} else {
				Toast.makeText(this, R.string.lack_required_permission,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * The avatar is scaled to a square a quarter of the display width (1080 px wide gives 1080 *
	 * 160 / 640 = 270 px). Only the displayed copy gets rounded corners; bmpTempPic stays square
	 * for upload.
	 */
	private void processHeadBitmap(Bitmap photoBmp) {
		if (photoBmp == null) {
			return;
		}
		int windowWidth = this.getWindowManager().getDefaultDisplay()
				.getWidth();
		windowWidth = windowWidth * 160 / 640;
		bmpTempPic = Function.zoomBitmap(photoBmp, windowWidth, windowWidth);
		photoBmp = Function.getRoundedCornerBitmap(bmpTempPic, 10f);
		mAvatar.setImageBitmap(photoBmp);
		picChange = true;
		setSaveBtn(true);
	}

	/**
	 * Requests a square 160 x 160 crop. When no crop activity resolves, the full image is loaded,
	 * cut to a centered square and processed directly, and the original bitmap is recycled.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 160);
		intent.putExtra("outputY", 160);
		intent.putExtra("return-data", true);
		if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
			startActivityForResult(intent, REQUEST_CROP_AVTAR);
		} else {
			try {
				Bitmap photoBmp = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
				Bitmap squareBitmap = Function.getCenterBitmap(photoBmp);
				photoBmp.recycle();
				processHeadBitmap(squareBitmap);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// The back key routes to back() so unsaved changes are confirmed; every key reports
		// unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		return false;
	}

	private void dealUploadHeadResult(int result) {
		// A successful upload sends the modify request with the new picture name, using the edited
		// nickname only when its flag is set.
		if (result == 0) {
			String nick = mynick;
			if (nickChange)
				nick = mNickName.getText().toString().trim();

			int gender = 0;
			if (!mRbBoy.isChecked()) {
				gender = 1;
			}
			String sign = mPersonalSign.getText().toString().trim()
					.replace('\n', ' ');
			if (Utils.isContainInvalidChar(sign) == -2) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						new AddDialog().startDialogOk(
								PersonalDataActivity.this,
								R.string.mine_invalid_sign, R.string.yes);
					}
				});
				sDialog.stopDialog();
				return;
			}
			PokerReq.requestModifyPersonData(PersonalDataActivity.this, httpListener, gender,
					nick, picName, sign);
		} else {
			// A failed upload ends the save and deletes the locally saved head picture; the toast
			// is posted through the inner handler only when the file existed.
			sDialog.stopDialog();
			backSaveflag = false;
			if (!picPath.isEmpty()) {
				FileManage fileManage = new FileManage();
				File file = new File(picPath);
				if (file.exists()) {
					fileManage.deleteFile(file);
					innerHandler.sendEmptyMessage(11111);
				}
			}
		}
	}
}
