/*
 * Runs the "mine" tab of the poker client: it shows the player's profile (nick, sex, phone, sign,
 * chips, gold, bonus, VIP end time, spectrum count) read from the shared map returned by
 * Data.getMydata(), and routes taps to other screens or dialogs. Changing the avatar is a chain: a
 * picked or captured image is cropped, scaled and shown, then PokerReq requests a picture name,
 * saves and uploads the file, updates the profile and writes the name to the local SQLite table,
 * with each reply arriving as an EventBus Message. That chain only runs while the fragment is
 * resumed and httpListener has been set, because onResume/onPause register and unregister the
 * EventBus subscriber.
 */
package com.evsavel.starpoker.ui.person;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bd.mobogame.im.utils.ToastUtil;
import com.zennebex.httpmessage.HttpRequestStatusListener;
import com.zennebex.net.PokerReq;
import com.zennebex.network.HttpRequestListener;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.evsavel.starpoker.commonview.WebViewActivity;
import com.evsavel.starpoker.ui.base.BaseFragment;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.MainActivity;
import com.evsavel.starpoker.ui.login.SelectCountryDialog;
import com.evsavel.starpoker.ui.person.Invitation.InvitationActivity;
import com.evsavel.starpoker.ui.person.remarks.RemarksListActivity;
import com.evsavel.starpoker.ui.person.withdrawDeposit.DepositCenterActivity;
import com.evsavel.starpoker.ui.person.withdrawDeposit.WithdrawActivity;
import com.evsavel.starpoker.ui.record.RecordSpectrumActivity;
import com.evsavel.starpoker.util.Env;
import com.evsavel.starpoker.util.Function;
import com.evsavel.starpoker.util.MySQLiteHelper;
import com.evsavel.starpoker.util.ThreadUtil;
import com.evsavel.starpoker.util.Utils;
import com.telnero.testapp.libs.utils.TimeUtils;
import com.yalantis.ucrop.UCrop;
import com.yswl.ypk.R;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener itself, so every clickable view here, including the buttons
 * inside the avatar dialog, is handled by the single onClick switch on view id.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Local asset page for feedback; onClick adds "?lan=" and "&uid=" query parameters before
     * opening it in WebViewActivity.
     */
    public static String FEED_BACK_URL = "file:///android_asset/feedback/feedback.html";
    /**
     * Plain main-thread handler passed to PokerReq.requestGetRewards.
     */
    private Handler mHandler = new Handler();
    public static int REQ_CODE_EDIT_PROFILE = 1;
    private MainActivity mMianActivity;
    /**
     * Request codes for the avatar source; the same values also select the album or camera branch
     * in disAvtarDialog and the matching branches in onActivityResult.
     */
    public static final int PICK_AVTAR_FROM_ALBUM = 10;
    public static final int PICK_AVTAR_FROM_CAMER = 11;
    /**
     * Temporary copy of an album image made before cropping; onActivityResult deletes it and sets
     * it to null once the REQUEST_CROP_AVTAR result has been handled.
     */
    private File tmpHeadFileForCrop;
    /**
     * 0 or 1, taken from the "sex" entry in setNickName; it is passed to StoreActivity and sent
     * back in requestModifyPersonData.
     */
    private int sex = 0;
    private ImageView mUserHead;
    private ImageView mUserSex;
    private TextView mUserHeadCamera;
    private TextView mNickName;
    private TextView mPhone;
    private HttpRequestStatusListener httpListener;
    /**
     * Camera output file made by startCameraCapture; picPath is the path returned by
     * Function.saveHeadPic and is the file that requestUploadHead uploads.
     */
    private File file;
    private String picPath;
    private TextView rewardsFlag;
    private View freeChip;
    /**
     * Created with a weak reference to this fragment, so a delayed dismiss message cannot keep a
     * destroyed fragment alive.
     */
    private MyHandler myHandler = new MyHandler(this);
    /**
     * Rewards result dialog, created lazily and set to null by MyHandler when it dismisses the
     * dialog, so the next result builds a new one.
     */
    private Dialog dlgTips;
    /**
     * Name the server returned for the new avatar; set in onMessage and reused for the profile
     * update and the SQLite write.
     */
    private String picName = "";
    private TextView mybagTextView;
    TextView spectrumTextView;
	private TextView signText;
	private Dialog avatarDialog;
	/**
	 * Result codes for setRewardsGetResult: success, already claimed, or error.
	 */
	public static final int REWORDS_GET_RESULT_SUCCESS = 0;
	public static final int REWORDS_GET_RESULT_ALREADY = 1;
	public static final int REWORDS_GET_RESULT_ERROR = 2;

    /**
     * Must be called before onResume and before any avatar change; the profile requests and the
     * whole upload chain pass this listener to PokerReq, and onResume only logs an error when it
     * is null.
     */
    public void setHttpRequestStatusListener(HttpRequestStatusListener httpListener) {
        this.httpListener = httpListener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a MainActivity host is kept; with any other host mMianActivity stays null, and the
        // null-checked click branches do nothing.
        if (activity instanceof MainActivity) {
            mMianActivity = (MainActivity) activity;
        }
    }

    public static final int REQUEST_CROP_AVTAR = 12;

    public static final int REQUEST_START_CAMERA_PERMISSIONS = 14;

    public static final String TAG = "MineFragment";

    /**
     * Path of the camera output file; it is static, so it is shared by every instance of this
     * fragment and serves as a fallback when the file field is null in onActivityResult.
     */
    private static String mFilePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

	private TextView chipText;
    private TextView goldText;
    private TextView bonusText;
	private TextView user_vip;
	private View rl_mine_diamond;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tab_mine, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view references are bound before the set* calls at the end of this method, which
        // write into them.
        chipText = getView().findViewById(R.id.mine_chip);
        goldText = getView().findViewById(R.id.mine_gold);
		rl_mine_diamond = getView().findViewById(R.id.rl_mine_diamond);
		View v_line_deposit = getView().findViewById(R.id.v_line_deposit);
		View tv_deposit_center = getView().findViewById(R.id.tv_deposit_center);
		TextView tv_withdraw = getView().findViewById(R.id.tv_withdraw);
		getView().findViewById(R.id.rl_mine_bonus);
		bonusText = getView().findViewById(R.id.tv_mine_bonus);
		rewardsFlag = getView().findViewById(R.id.rewards_flag);
		signText = getView().findViewById(R.id.personal_sign);
        mUserHead = getView().findViewById(R.id.user_head);//头像
        mUserHeadCamera = getView().findViewById(R.id.user_head_camera);//上传头像
        mNickName = getView().findViewById(R.id.user_name);//用户名
        mPhone = getView().findViewById(R.id.user_phone);//用户电话号码
        mUserSex = getView().findViewById(R.id.user_sex);//性别
mybagTextView = getView().findViewById(R.id.app_server_my_bag);
        mybagTextView.setOnClickListener(this);
		getView().findViewById(R.id.app_server_switch).setOnClickListener(this);

		TextView tvMyInvitation = getView().findViewById(R.id.tv_my_invitation);
		tvMyInvitation.setOnClickListener(this);
        mUserHead.setOnClickListener(this);
		mUserHeadCamera.setOnClickListener(this);
		tv_withdraw.setOnClickListener(this);
		View shop_store = getView().findViewById(R.id.shop_store);
		shop_store.setOnClickListener(this);
        shop_store.setOnClickListener(this);
		getView().findViewById(R.id.app_setting).setOnClickListener(this);
		// The free-chip and feedback rows are hidden here, yet free_chip still gets a click
		// listener below when today's reward has not been claimed.
		getView().findViewById(R.id.feedback).setVisibility(View.GONE);
		getView().findViewById(R.id.free_chip).setVisibility(View.GONE);
		freeChip = getView().findViewById(R.id.free_chip);
		getView().findViewById(R.id.edit_profile).setOnClickListener(this);
        spectrumTextView =  getView().findViewById(R.id.show_all_spectrum);
        spectrumTextView.setOnClickListener(this);
        initChannel();
		user_vip = getView().findViewById(R.id.user_vip);
		user_vip.setVisibility(View.VISIBLE);
		rl_mine_diamond.setVisibility(View.VISIBLE);
		v_line_deposit.setVisibility(View.GONE);
		shop_store.setVisibility(View.VISIBLE);
		tv_deposit_center.setVisibility(View.GONE);
		tv_withdraw.setVisibility(View.GONE);
		tv_withdraw.setText(R.string.withdraw);
		setSpectrumCount();
        setNickName();
        setAccount();
        updateAvatar();
        setPersonalSign();
        // "everyday_chip" equal to "1" means today's reward is already taken: the flag text
        // changes and the row is disabled, with no dialog because isManual is false.
        if (Data.getMydata().get("everyday_chip") != null && Data.getMydata().get("everyday_chip").toString().equals("1")) {
            setRewardsGetResult(REWORDS_GET_RESULT_ALREADY, false);
        } else {
        	freeChip.setOnClickListener(this);
		}
    }

	/**
	 * The phone is written only when the map has a "phone" entry; the literal text "null" is shown
	 * as an empty string.
	 */
	private void setAccount() {
		HashMap<String,Object> mydata = Data.getMydata();
		if (mydata.get("phone") != null) {
			String textContent = mydata.get("phone").toString();
			if (!TextUtils.isEmpty(textContent) && textContent.equals("null")) {
				textContent = "";
			}
			mPhone.setText(textContent);
		}
	}

	@Override
    public void onClick(View v) {
		// Ids from the avatar selection dialog (album, camera, cancel) reach this switch as well,
		// because setAvtar registers this fragment as their listener.
		switch (v.getId()) {
			case R.id.app_setting:
				if (mMianActivity != null) {
					startActivity(new Intent(mMianActivity, SettingActivity.class));
				}
				break;
			case R.id.feedback:
				// For example, a language "en" and user id 42 give "feedback.html?lan=en&uid=42".
				StringBuilder buildFeedBackUrl = new StringBuilder(FEED_BACK_URL).append("?lan=")
						.append(Utils.getLanguage()).append("&uid=")
						.append(String.valueOf(Data.getUserId()));
				WebViewActivity.startActivity(mMianActivity,
						buildFeedBackUrl.toString(), getString(R.string.feedback),
						2, 0);
				break;
			case R.id.free_chip:
				// The result comes back through mHttpRequestLister; only onFailed does anything,
				// showing the error result as a manual dialog.
				PokerReq.requestGetRewards(mMianActivity, this.mHandler, this.mHttpRequestLister);
                break;
            case R.id.shop_store:
                if (mMianActivity != null) {
                    Intent intent = new Intent(mMianActivity, StoreActivity.class);
                    // The store receives the nick as currently shown and the sex value from the
                    // last setNickName call.
                    intent.putExtra("nickName", mNickName.getText().toString().trim());
                    intent.putExtra("sex", sex);
                    startActivity(intent);
                }
                break;
            case R.id.app_server_my_bag:
                Intent intent = new Intent(mMianActivity, MyBagActivity.class);
                startActivity(intent);
                break;
			case R.id.app_server_switch:
				if (mMianActivity != null) {
					Intent intent2 = new Intent(mMianActivity, RecordActivity.class);
					mMianActivity.startActivity(intent2);
				}
				break;
			case R.id.edit_profile:
				if (mMianActivity != null) {
					Intent intentEdit = new Intent(mMianActivity, PersonalDataActivity.class);
					// The result is handled in onActivityResult under REQ_CODE_EDIT_PROFILE, which
					// refreshes only the parts the edit screen reports as changed.
					startActivityForResult(intentEdit, REQ_CODE_EDIT_PROFILE);
				}
				break;
			case R.id.user_head:
				setAvtar();
				break;
			case R.id.user_head_camera:
				setAvtar();
				break;
			// disAvtarDialog runs only when Function.judgeSDCardSize(1) returns false; when it
			// returns true the tap does nothing.
			case R.id.addavaterdialog_photo:	// 相册
				if (Function.judgeSDCardSize(1)) {
				} else {
					disAvtarDialog(PICK_AVTAR_FROM_ALBUM);
				}
				break;
			case R.id.addavaterdialog_takeapicture:
				if (Function.judgeSDCardSize(1)) {
				} else {
					disAvtarDialog(PICK_AVTAR_FROM_CAMER);
				}
				break;
			case R.id.cancel_takeapicture:
				// avatarDialog is assigned in setAvtar, which is always run before these dialog
				// buttons can be tapped.
				avatarDialog.cancel();
				break;
			case R.id.show_all_spectrum:
				// room_id "0" and type 1 are the extras RecordSpectrumActivity receives from this
				// tab.
				Intent spectrumIntent = new Intent(mMianActivity, RecordSpectrumActivity.class);
				spectrumIntent.putExtra("room_id", "0");
				spectrumIntent.putExtra("type", 1);
				startActivity(spectrumIntent);
                break;
			case R.id.tv_withdraw:
				goWithdrawal();
				break;
			case R.id.tv_my_invitation:
				goMyRemarks();
				break;
			case R.id.tv_deposit_center:
				goDepositCenter();
				break;
			default:
				break;
		}
	}

	private void goMyInvitation() {
		startActivity(new Intent(mMianActivity, InvitationActivity.class));
	}

	private void goMyRemarks() {
		startActivity(new Intent(mMianActivity, RemarksListActivity.class));
	}

	private void goDepositCenter() {
		startActivity(new Intent(mMianActivity, DepositCenterActivity.class));
	}

	private void goWithdrawal() {
		startActivity(new Intent(mMianActivity, WithdrawActivity.class));
	}

	/**
	 * server_list and server_env_name_list are parallel arrays: the name at index i in one matches
	 * index i in the other. Returns null when no entry matches.
	 */
	private String envNameToDisplayName(String name) {
		String[] displayNames = getActivity().getResources().getStringArray(R.array.server_list);
		String[] envNames = getActivity().getResources().getStringArray(R.array.server_env_name_list);
		for (int i = 0; i < displayNames.length; ++i) {
			if (name.equals(envNames[i])) {
				return displayNames[i];
			}
		}
		return null;
	}

	/**
	 * Reverse lookup over the same parallel arrays; null when the display name is not in
	 * server_list.
	 */
	private String displayNameToEnvName(String name) {
		String[] displayNames = getActivity().getResources().getStringArray(R.array.server_list);
		String[] envNames = getActivity().getResources().getStringArray(R.array.server_env_name_list);
		for (int i = 0; i < displayNames.length; ++i) {
			if (name.equals(displayNames[i])) {
				return envNames[i];
			}
		}
		return null;
	}

	/**
	 * Shows the server list with the current environment preselected; picking a different one logs
	 * out, switches the environment and ends the process.
	 */
	private void switchServer() {
		final SelectCountryDialog selectCountryDialog = new SelectCountryDialog(getActivity());
		selectCountryDialog.setList(getActivity().getResources().getStringArray(R.array.server_list), envNameToDisplayName(Env.getCurEnvName()));
		selectCountryDialog.setOnItemChangedListener(new SelectCountryDialog.OnItemClicked() {
			@Override
			public void onItemClicked(String value) {
				selectCountryDialog.dismiss();
				String envName = displayNameToEnvName(value);
				// Choosing the environment that is already active only closes the dialog.
				if (!Env.getCurEnvName().equals(envName)) {
					Data.logoutAccount(getActivity(), true);
					Env.switchEnv(getActivity(), envName, false);
					// The process exits right after the switch, so nothing in this fragment runs
					// against the new environment.
					System.exit(1);
				}
			}
		});
		selectCountryDialog.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registering on resume and unregistering on pause means onMessage only receives
		// upload-chain replies while this tab is in the foreground.
		registerEventBusListener();
		if (httpListener != null) {
			// Asks for fresh person data on every resume; its reply goes to httpListener, not to
			// this fragment.
			PokerReq.requestPersonData(mMianActivity, this.httpListener);
		} else {
            Log.e(TAG, "httpListener == null!");

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterEventBusListener();
    }

    @Override
    protected void unregisterEventBusListener() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void registerEventBusListener() {
        // The guard avoids registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    //筹码数量
    private void setChipTextView() {
        // Shows the raw chip count, with no "k" formatting, unlike the gold value.
        if (Data.getMydata().get("chips") != null) {
            chipText.setText(Data.getMydata().get("chips").toString());
      }
    }

	// 0:成功 1:已领取 2:错误
	public void setRewardsGetResult(int result, boolean isManual) {
		// On success the chip text is refreshed and the click listener is removed, so the reward
		// cannot be requested again from this view.
		if (result == REWORDS_GET_RESULT_SUCCESS) {
			setChipTextView();
			rewardsFlag.setCompoundDrawables(null, null, null, null);
			rewardsFlag.setText(getString(R.string.rewards_already));
			freeChip.setOnClickListener(null);
		} else if (result == REWORDS_GET_RESULT_ALREADY) {
			rewardsFlag.setCompoundDrawables(null, null, null, null);
			rewardsFlag.setText(getString(R.string.rewards_already));
			freeChip.setEnabled(false);
		} else {
			rewardsFlag.setText("");
		}
		if (mMianActivity != null && isManual) {
			// The success or failure layout is chosen only when the dialog is first built; while
			// an earlier dialog is still held, it is shown again as it was.
			if (dlgTips == null) {
                this.dlgTips = new Dialog(mMianActivity, R.style.no_brackground_dialog);
                this.dlgTips.setContentView(R.layout.dialog_get_rewards);
                if (result != REWORDS_GET_RESULT_SUCCESS) {
                    dlgTips.findViewById(R.id.layout_success).setVisibility(View.GONE);
                    dlgTips.findViewById(R.id.layout_failed).setVisibility(View.VISIBLE);
                }
            }

			this.dlgTips.show();
			// After 2 s MyHandler dismisses and clears dlgTips; MyHandler does not check the
			// message code.
			this.myHandler.sendEmptyMessageDelayed(10000, 2000);
		}
	}

	//个人信息
    private void setNickName() {
        if (Data.getMydata().get("nick") != null) {
            String temp = Data.getMydata().get("nick").toString();
            mNickName.setText(temp);
        }
        // A missing "sex" entry counts as 0; any value other than 0 is stored as 1 with the female
        // icon. A non-numeric value throws NumberFormatException from Integer.valueOf.
        int sexTemp = 0;
        if (Data.getMydata().get("sex") != null) {
            sexTemp = Integer.valueOf(Data.getMydata().get("sex").toString());
        }
        if (sexTemp == 0) {
            sex = 0;
            mUserSex.setImageResource(R.drawable.male);
            getResources().getDrawable(R.drawable.male);
        } else {
            sex = 1;
            mUserSex.setImageResource(R.drawable.female);
            getResources().getDrawable(R.drawable.female);
        }
    }

    /**
     * Safe to call before attach or before the view exists; it returns early until both the
     * activity and the head view are set.
     */
    public void updateAvatar() {
        if (mMianActivity == null || mUserHead == null) {
            return;
        }
        Utils.setAvatar(mMianActivity, mUserHead);
	}

    //金币数量
    private void setGoldTextView() {
        // Reads "idou" whenever the map is non-empty and formats it with changeChipToThousand.
        if (Data.getMydata().size() != 0) {
            String gold = changeChipToThousand(Integer.valueOf(Data.getMydata().get("idou").toString()));
            goldText.setText(gold);
        }
    }

	private void setPersonalSign() {
		if (Data.getMydata().size() != 0) {
			Object object = Data.getMydata().get("personal_sign");
			if (object != null) {
				String sign = object.toString();
				signText.setText(sign);
			}
		}
	}

	/**
	 * Values above 10000 become thousands with one decimal digit taken from the hundreds place,
	 * truncated rather than rounded: 12345 gives 345/100 = 3 and "12.3k", 15020 gives 0 and "15k",
	 * and 10000 stays "10000".
	 */
	public String changeChipToThousand(int chipValue) {
        String gold = chipValue + "";
        if (chipValue > 10000) {//大于1万
            int temp = chipValue % 1000 / 100;
            if (temp > 0) {
                gold = chipValue / 1000 + "." + temp + "k";
            } else {
                gold = chipValue / 1000 + "k";
            }
        }
        return gold;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the UCrop screen started by the crop engine in disAvtarDialog; the cropped
        // image is decoded from the output Uri and passed on, and the method returns before the
        // other request codes are checked.
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            try {
                Bitmap bmp = MediaStore.Images.Media.getBitmap(mMianActivity.getContentResolver(), resultUri);
                processHeadBitmap(bmp);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return;
        }
        // The following branches handle the system gallery, camera and crop intents, which use
        // this fragment's own request codes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode){
                case PICK_AVTAR_FROM_ALBUM:
                    // The content Uri is first copied into a temporary file in the external cache
                    // so the crop intent gets a file Uri.
                    Uri resultUri = data.getData();
                    File cacheDir = mMianActivity.getExternalCacheDir();
                    try {
                        this.tmpHeadFileForCrop = File.createTempFile("photo_", ".jpg", cacheDir);
                        Function.readContentUriToFile(mMianActivity, resultUri, tmpHeadFileForCrop);
                        Uri resultFileUri = Uri.fromFile(tmpHeadFileForCrop);
                        startPhotoZoom(resultFileUri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case PICK_AVTAR_FROM_CAMER:
                    // The file field is tried first; the static mFilePath is the fallback when the
                    // field is null, so either source can still lead to the crop step.
                    if (this.file != null) {
                        Uri fileUri = Uri.fromFile(this.file);
                        startPhotoZoom(fileUri);
                    } else if (!TextUtils.isEmpty(mFilePath)) {
                        File file = new File(mFilePath);
                        Uri fileUri = Uri.fromFile(file);
                        startPhotoZoom(fileUri);
                    }
                    break;
                case REQUEST_CROP_AVTAR:
                    // This assigns the bmp field, not a local variable, because the Runnable below
                    // reads it when it runs.
                    bmp = null;
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        bmp = extras.getParcelable("data");
                    }
                    if (bmp == null) {
                        Uri resultImageUri = data.getData();
                        if (resultImageUri != null) {
                            try {
                                bmp = MediaStore.Images.Media.getBitmap(mMianActivity.getContentResolver(), resultImageUri);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (bmp != null) {
                        // The bitmap from the crop result, either the "data" extra or one decoded
                        // from the returned Uri, is handed to processHeadBitmap on the UI thread.
                        ThreadUtil.ui(new Runnable() {
                            @Override
                            public void run() {
                                processHeadBitmap(bmp);
                            }
                        });
                    }

                    // The album copy is removed after its crop result is handled.
                    if (this.tmpHeadFileForCrop != null) {
                        this.tmpHeadFileForCrop.delete();
                        this.tmpHeadFileForCrop = null;
                    }
                    break;
            }
        }
        // the temporary camera file is removed whether or not cropping succeeded
        if (requestCode == REQUEST_CROP_AVTAR) {
            if (this.file != null && this.file.exists()) {
                this.file.delete();
                this.file = null;
            } else if (!TextUtils.isEmpty(mFilePath)) {
                new File(mFilePath).delete();
                mFilePath = null;
            }
        }

        // Each change flag defaults to true when missing, so an edit result without extras
        // refreshes nick, sex, avatar and sign.
        if (requestCode == REQ_CODE_EDIT_PROFILE && resultCode == Activity.RESULT_OK) {
            boolean nickChange = data.getBooleanExtra("nickChange", true);
            boolean sexChange = data.getBooleanExtra("sexChange", true);
            if (nickChange || sexChange) {
                setNickName();
            }
            boolean picChange = data.getBooleanExtra("picChange", true);
            if (picChange) {
                updateAvatar();
            } else if (sexChange && Data.getMydata().get("head_pic_name") != null){
                String headPicName = Data.getMydata().get("head_pic_name").toString();
                if (headPicName.equals("0") || headPicName.equals("1") || headPicName.equals("-1")){
                    updateAvatar();
                }
            }
            boolean signChange = data.getBooleanExtra("personalSignChange", true);
            if (signChange) {
            	setPersonalSign();
			}
		}
    }

    /**
     * Refreshes every profile field from the shared map; the daily reward row changes only for the
     * claimed case, and a not-claimed value leaves it untouched.
     */
    public void updatePersionInfo() {
        setChipTextView();
        setGoldTextView();
        setAccount();
        setPersonalSign();
		setNickName();
		setVipTime();
		setBonus();
		updateAvatar();
        setSpectrumCount();
        if (Data.getMydata().get("everyday_chip") != null && Data.getMydata().get("everyday_chip").toString().equals("1")) {
            setRewardsGetResult(REWORDS_GET_RESULT_ALREADY, false);
        }
    }

	private void setVipTime() {
		// Both entries are cast to String; "isVip" equal to "0" gives the gray icon and no text.
		String start = ((String) Data.getMydata().get("vip_end_time"));
		boolean notVip = ((String) Data.getMydata().get("isVip")).equals("0");
		if (notVip) {
			user_vip.setCompoundDrawablesWithIntrinsicBounds(R.drawable.list_gray_normal_personal_center_grade_icon, 0, 0, 0);
			user_vip.setText("");
		} else {
			String endTime = start;
			// An end time that does not parse as "yyyy-MM-dd HH:mm:ss" is treated like a non-VIP
			// account.
			Date end = TimeUtils.format2Date(endTime, "yyyy-MM-dd HH:mm:ss");
			if (end == null) {
				user_vip.setCompoundDrawablesWithIntrinsicBounds(R.drawable.list_gray_normal_personal_center_grade_icon, 0, 0, 0);
				user_vip.setText("");
				return;
			}
			// A positive difference means the end time is still in the future: the yellow icon is
			// shown with the end time followed by the R.string.overdue text. A past end time shows
			// the gray icon and no text.
			long time = end.getTime() - new Date().getTime();
			if (time > 0) {
				endTime += "  " + getString(R.string.overdue);
				user_vip.setCompoundDrawablesWithIntrinsicBounds(R.drawable.list_yellow_normal_personal_center_grade_icon, 0, 0, 0);
				user_vip.setText(endTime);
			} else {
				user_vip.setCompoundDrawablesWithIntrinsicBounds(R.drawable.list_gray_normal_personal_center_grade_icon, 0, 0, 0);
				user_vip.setText("");
			}
		}
	}

	private void setBonus() {
		if (Data.getMydata().size() != 0 ) {
            String gold = Data.getMydata().get("bonus").toString();
			bonusText.setText(gold);
		}
	}

	/**
	 * Shows the count from "spectrum_count", or 0 when the entry is missing.
	 */
	public void setSpectrumCount() {
		if (spectrumTextView != null && Data.getMydata().get("spectrum_count") != null) {
			spectrumTextView.setText(getString(R.string.mine_collect_spectrum, Integer.valueOf(Data.getMydata().get("spectrum_count").toString())));
		} else {
			spectrumTextView.setText(getString(R.string.mine_collect_spectrum, 0));
		}
	}

	/**
	 * Builds a new bottom dialog on every call, and the avatarDialog field always refers to the
	 * latest one.
	 */
	public void setAvtar() {

		LayoutInflater inflater = LayoutInflater.from(mMianActivity);
		View view = inflater.inflate(R.layout.avater_selection_dialog, null);

		TextView picAlbum = view.findViewById(R.id.addavaterdialog_photo);
		TextView takePic = view.findViewById(R.id.addavaterdialog_takeapicture);
		Button cancel = view.findViewById(R.id.cancel_takeapicture);
		picAlbum.setOnClickListener(this);
		takePic.setOnClickListener(this);
		cancel.setOnClickListener(this);
		avatarDialog = new Dialog(mMianActivity, R.style.MYdialog);
		avatarDialog.setContentView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		Window dialogWindow = avatarDialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.dialog_animate); // 添加动画
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0; // 新位置X坐标
		// Using the screen height as the y offset pushes the dialog to the bottom of the window.
		int y = mMianActivity.getWindowManager().getDefaultDisplay().getHeight();
		lp.y = y; // 新位置Y坐标
		lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
		avatarDialog.onWindowAttributesChanged(lp);
		avatarDialog.show();
	}

    /**
     * Closes the choice dialog and opens PictureSelector for the chosen source; the result
     * listeners only log, because the cropped image arrives in onActivityResult under
     * UCrop.REQUEST_CROP.
     */
    public void disAvtarDialog(int index) {
	    avatarDialog.cancel();

		OnResultCallbackListener<LocalMedia> albumResultListener = new OnResultCallbackListener<LocalMedia>() {
			@Override
			public void onResult(ArrayList<LocalMedia> result) {
				Log.d("相册","返回选择的图片");

			}

			@Override
			public void onCancel() {


			}
		};

		OnResultCallbackListener<LocalMedia> cameraResultListener = new OnResultCallbackListener<LocalMedia>() {
			@Override
			public void onResult(ArrayList<LocalMedia> result) {
				Log.d("相机","返回拍摄的图片");

			}

			@Override
			public void onCancel() {


			}
		};

		// The crop engine ignores the request code PictureSelector supplies and starts UCrop from
		// this fragment, so the result comes back to this fragment's onActivityResult.
		CropFileEngine cropFileEngine = (Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) -> {
			UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSource);
			uCrop.withAspectRatio(1,1);
			// Square 1:1 crop, capped at 160 by 160 pixels, matching the size requested from the
			// system crop intent in startPhotoZoom.
			uCrop.withMaxResultSize(160,160);
			startActivityForResult(uCrop.getIntent(fragment.getContext()), UCrop.REQUEST_CROP);
		};

        // Index values other than the two avatar request codes do nothing beyond closing the
        // dialog.
        switch (index){
            case PICK_AVTAR_FROM_ALBUM://图库
				PictureSelector.create(getActivity())
						.openSystemGallery(SelectMimeType.ofImage())
						.setSelectionMode(SelectModeConfig.SINGLE)
						.setCropEngine(cropFileEngine)
						.forSystemResult(albumResultListener);
                break;
            case PICK_AVTAR_FROM_CAMER://拍照
				PictureSelector.create(this.getActivity())
						.openCamera(SelectMimeType.ofImage())
						.setCropEngine(cropFileEngine)
						.forResult(cameraResultListener);
                break;
        }
    }

	//跳相机
	private void startCameraCapture()
	{
		// Uses the app's external cache, or the download cache when that is missing, creates the
		// folder if needed, and stops quietly on devices without a camera.
		try{
			File cacheDir = mMianActivity.getExternalCacheDir();
			if (cacheDir == null){
				cacheDir = Environment.getDownloadCacheDirectory();
			}
			if (!cacheDir.exists()){
				cacheDir.mkdirs();
			}

			if (!mMianActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
				return;
			}

			this.file = File.createTempFile("photo_", ".jpg", cacheDir);

			Uri selUri = Uri.fromFile(this.file);
			if (selUri == null) {
				return;
			}

			// The path is kept in the static field as a second copy of the output location for
			// onActivityResult.
			mFilePath = selUri.getPath();

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			intent.putExtra(MediaStore.EXTRA_OUTPUT, selUri);
			// The output Uri and format are extras read by the camera app; the result returns
			// under PICK_AVTAR_FROM_CAMER.
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			startActivityForResult(intent, PICK_AVTAR_FROM_CAMER);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	/**
	 * Asks the system crop activity for a 1:1, 160 by 160 result returned inline ("return-data"),
	 * delivered under REQUEST_CROP_AVTAR.
	 */
	public void startPhotoZoom(Uri uri) {//跳裁剪
		Intent tempIntent = new Intent("com.android.camera.action.CROP");
		tempIntent.setDataAndType(uri, "image/*");
		tempIntent.putExtra("crop", "true");
		tempIntent.putExtra("aspectX", 1);
		tempIntent.putExtra("aspectY", 1);
		tempIntent.putExtra("outputX", 160);
		tempIntent.putExtra("outputY", 160);
		tempIntent.putExtra("return-data", true);
		// resolveActivity returns null when no activity handles the crop action, so
		// startActivityForResult is not called for an intent nothing can receive.
		final ResolveInfo resolveInfo = mMianActivity.getPackageManager().resolveActivity(tempIntent, PackageManager.MATCH_DEFAULT_ONLY);
		if (resolveInfo != null) {
			startActivityForResult(tempIntent, REQUEST_CROP_AVTAR);
		} else {
			try {
				Bitmap bmp = MediaStore.Images.Media.getBitmap(mMianActivity.getContentResolver(), uri);
				Bitmap centerBmp = Function.getCenterBitmap(bmp);
				bmp.recycle();
				processHeadBitmap(centerBmp);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The scaled avatar kept from processHeadBitmap until the picture-name reply arrives, when
	 * onMessage saves it to disk.
	 */
	private Bitmap bmpTempPic;
	private Bitmap bmp = null;
	/**
	 * Null input does nothing. The bitmap is scaled to a quarter of the screen width, rounded at
	 * the corners and shown, then a picture name is requested in the background; the upload
	 * continues in onMessage.
	 */
	public void processHeadBitmap(Bitmap bmp) {
        if (bmp != null) {
            WindowManager wm = mMianActivity.getWindowManager();
            // 160/640 is a quarter of the display width: 1080 px gives 270, and the height is the
            // same.
            int width = wm.getDefaultDisplay().getWidth() * 160 / 640;
            int height = width;
            bmpTempPic = Function.zoomBitmap(bmp, width, height);
            Bitmap roundedBitmap = Function.getRoundedCornerBitmap(bmpTempPic, 10);
            mUserHead.setImageBitmap(roundedBitmap);
            ThreadUtil.async(new Runnable() {
                @Override
                public void run() {
                    PokerReq.requestPicName(mMianActivity, httpListener);
                }
            });
        }
    }

	/**
	 * Delivered on the main thread; each step of the avatar chain starts the next request, and its
	 * reply returns here under a different code.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 31: // picture name received, save and upload the avatar
				if (msg.arg1 == 0) {
					// The trimmed name is kept in picName, then bmpTempPic is saved under that
					// name and the saved file is uploaded off the UI thread.
					picName = msg.obj.toString().trim();
					picPath = Function.saveHeadPic(mMianActivity, bmpTempPic, picName);
					ThreadUtil.async(new Runnable() {
						@Override
						public void run() {
							PokerReq.requestUploadHead(mMianActivity, httpListener, picPath);

						}
					});
				}
				break;
			// The arg1 of the upload reply decides whether the profile update is sent.
			case 74:
				dealUploadHeadResult(msg.arg1);
				break;
			// arg1 0 stores picName locally and reloads person data; arg1 5 shows the username
			// error toast; other values are ignored.
			case 190:
				if (msg.arg1 == 0) {
					picNameData(picName);
				} else if (msg.arg1 == 5) {
					ToastUtil.showShortToast(getActivity(), getString(R.string.username_error_tip));
				}
				break;
		}
    }

	/**
	 * Resends the profile with the nick and sign as currently shown and the new picName; newlines
	 * in the sign become spaces.
	 */
	private void dealUploadHeadResult(int result){
        if(result == 0){
            String nickName = mNickName.getText().toString().trim();
			// Only a result of 0 continues the chain; any other value stops it without a message.
			String personalSign = signText.getText().toString().trim().replace('\n', ' ');
			PokerReq.requestModifyPersonData(mMianActivity, httpListener, sex, nickName, picName, personalSign);
        }
    }

    /**
     * Only used for the daily reward request.
     */
    private HttpRequestListener mHttpRequestLister = new HttpRequestListener() {
        @Override
        public void onSuccess(int cmdId) {
        }

        @Override
        public void onFailed(int erroId, int cmdId) {
            // Any failed reward request shows the error result as a manual dialog.
            setRewardsGetResult(REWORDS_GET_RESULT_ERROR, true);
        }
    };

    /**
     * Blank or null names are skipped. The name is written into the "landinfo" row whose account
     * column equals the current user id, then person data is requested again.
     */
    private void picNameData(String picname) {
        if (picname == null || picname.trim().length() == 0) {
            return;
        }
        MySQLiteHelper sqLiteHelper = new MySQLiteHelper(mMianActivity, "PokerSQL.db", null, 1);
        SQLiteDatabase database = sqLiteHelper.getWritableDatabase();
        //contentValues将键值和数据输进数据库
        ContentValues contentValues = new ContentValues();
        int accNumber = Data.getUserId();
        contentValues.put(sqLiteHelper.headPicName,picname);
        try {
            // The id is an int joined straight into the where clause; a failed update shows a
            // short toast instead of reloading data.
            database.update("landinfo", contentValues, sqLiteHelper.accNumber + "=" + accNumber, null);
            PokerReq.requestPersonData(mMianActivity, this.httpListener);
        } catch (Exception error) {
            Toast.makeText(mMianActivity, ".picerror", Toast.LENGTH_SHORT).show();
        }
        // The database is closed on both paths, since the catch does not rethrow.
        database.close();
    }

    /**
     * Static, with a weak reference, so queued messages do not hold the fragment; every message it
     * handles dismisses the rewards dialog.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<MineFragment> fragment;
        private MyHandler(MineFragment fragment)
        {
            this.fragment = new WeakReference<MineFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MineFragment f = fragment.get();
            // Returns when the fragment has already been garbage-collected.
            if(f == null) return;

            // Clearing the field makes the next setRewardsGetResult call build a new dialog with
            // the layout for its own result.
            if(f.dlgTips != null) {
                f.dlgTips.dismiss();
                f.dlgTips = null;
            }
        }
    }
    /**
     * Running this task posts the same message as the 2 s delay in setRewardsGetResult, which
     * dismisses the rewards dialog.
     */
    TimerTask task=new TimerTask(){
        public void run() {
            Message message = myHandler.obtainMessage(10000);
            myHandler.sendMessage(message);
        }
    };

    /**
     * Called from onViewCreated, and currently does nothing.
     */
    private void initChannel(){

    }

}
