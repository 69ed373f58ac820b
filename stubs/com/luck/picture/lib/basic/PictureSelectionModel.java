// Stand-in for PictureSelector's selection model: a hidden fragment starts the system image picker (or the
// camera, writing to a new file in the cache), hands the picked image to the crop engine if one is set with a
// new destination file in the cache, then gives the listener the picked image; a cancelled pick calls onCancel.
package com.luck.picture.lib.basic;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.util.ArrayList;

public class PictureSelectionModel {
    private static final int REQUEST_PICK = 188;
    private static final int REQUEST_CROP = 69;

    private final Activity mActivity;
    private final boolean mCamera;
    private CropFileEngine mCropEngine;

    PictureSelectionModel(Activity activity, boolean camera) {
        mActivity = activity;
        mCamera = camera;
    }

    /**
     * The mode is ignored and one image is picked, unlike PictureSelector, where the mode decides
     * how many may be chosen.
     */
    public PictureSelectionModel setSelectionMode(int selectionMode) {
        return this;
    }

    public PictureSelectionModel setCropEngine(CropFileEngine engine) {
        mCropEngine = engine;
        return this;
    }

    public void forSystemResult(OnResultCallbackListener<LocalMedia> listener) {
        forResult(listener);
    }

    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        PickFragment fragment = new PickFragment();
        fragment.mModel = this;
        fragment.mListener = listener;
        ((FragmentActivity) mActivity).getSupportFragmentManager().beginTransaction().add(fragment, "PictureSelector").commitAllowingStateLoss();
    }

    public static class PickFragment extends Fragment {
        PictureSelectionModel mModel;
        OnResultCallbackListener<LocalMedia> mListener;
        private Uri mCameraUri;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mModel == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            Intent intent;
            if (mModel.mCamera) {
                mCameraUri = Uri.fromFile(newCacheFile("IMG_"));
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            }
            startActivityForResult(intent, REQUEST_PICK);
        }

        private File newCacheFile(String prefix) {
            return new File(getActivity().getCacheDir(), prefix + System.currentTimeMillis() + ".jpg");
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Uri picked = resultCode != Activity.RESULT_OK ? null : mModel.mCamera ? mCameraUri : data == null ? null : data.getData();
            if (picked == null) {
                mListener.onCancel();
            } else {
                ArrayList<String> dataSource = new ArrayList<>();
                dataSource.add(picked.toString());
                // The listener gets the uncropped pick at once without waiting for the crop,
                // unlike PictureSelector, which reports the cropped file after the crop finishes.
                if (mModel.mCropEngine != null) {
                    mModel.mCropEngine.onStartCrop(this, picked, Uri.fromFile(newCacheFile("CROP_")), dataSource, REQUEST_CROP);
                }
                ArrayList<LocalMedia> result = new ArrayList<>();
                result.add(new LocalMedia(picked.toString()));
                mListener.onResult(result);
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
