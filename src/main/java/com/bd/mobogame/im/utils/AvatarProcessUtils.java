package com.bd.mobogame.im.utils;

import android.content.Intent;
import android.net.Uri;

public class AvatarProcessUtils {

    /**
     * The system crop screen for a square avatar of 320 px, returning the bitmap in the result.
     */
    public static Intent getCropIntent(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        return intent;
    }
}
