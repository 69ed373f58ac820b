package com.evsavel.starpoker.ui.person;

import static com.evsavel.starpoker.ShellTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.evsavel.starpoker.ShellTestApp;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.util.Env;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** C2: the QR code screen shows the user's invite link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class QRCodeActivityTest {

    @Test
    public void showsTheInviteLinkAsAQrCode() throws Exception {
        Data.setUserId(4242);
        Data.getMydata().put("sex", 0);
        Data.getMydata().put("head_pic_name", "-1");
        QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        assertTrue(waitUntil(() -> qr.ivQrCode.getDrawable() != null));
        Bitmap bm = ((BitmapDrawable) qr.ivQrCode.getDrawable()).getBitmap();
        int[] pixels = new int[bm.getWidth() * bm.getHeight()];
        bm.getPixels(pixels, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bm.getWidth(), bm.getHeight(), pixels)))).getText();
        assertEquals(Env.getHttpApiServerBase() + "api/registered/registered.html?userId=4242&lan=en", text);
    }
}
