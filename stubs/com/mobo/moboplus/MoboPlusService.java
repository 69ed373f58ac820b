// Stand-in for the MoboPlus pay SDK: payment is made by a separate pay server app. This looks for that app on
// the device, hands it the order, or installs it from the named asset; it never reports anything as paid.
package com.mobo.moboplus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.mobo.moboplus.params.DirectPayRequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MoboPlusService {
    // Package and action of the pay server app as this stand-in names them.
    static final String SERVER_PACKAGE = "com.mobo.moboplus.server";
    static final String ACTION_DIRECT_PAY = "com.mobo.moboplus.action.DIRECT_PAY";

    public static boolean isServerInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(SERVER_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void directPay(Activity activity, DirectPayRequestParams params) {
        Intent intent = new Intent(ACTION_DIRECT_PAY).setPackage(SERVER_PACKAGE)
                .putExtra("apiName", params.apiName).putExtra("apiVersion", params.apiVersion)
                .putExtra("amt", params.amt).putExtra("merchNo", params.merchNo)
                .putExtra("merchParam", params.merchParam).putExtra("merchUrl", params.merchUrl)
                .putExtra("tradeNo", params.tradeNo).putExtra("platformID", params.platformID)
                .putExtra("signMsg", params.sigMessage).putExtra("tradeDate", params.tradeDate)
                .putExtra("tradeSummary", params.tradeSummary);
        activity.startActivity(intent);
    }

    public static void installServer(Context context, String apkName) throws IOException {
        File apk = new File(context.getCacheDir(), apkName);
        try (InputStream in = context.getAssets().open(apkName); OutputStream out = new FileOutputStream(apk)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
