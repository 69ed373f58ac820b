/*
 * Seeds a fixed user id and puts a black 64x64 head bitmap into the image loader's memory cache
 * under the key for that head's URL and size. It then opens QRCodeActivity and decodes the shown
 * image with ZXing's QRCodeReader. The decoded text must equal the API base followed by the
 * registration page with userId=4242 and lan=en. That shows the link is encoded and the code stays
 * readable with the head drawn over its centre.
 */
package com.evsavel.starpoker.ui.person;

import static com.evsavel.starpoker.ShellTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.evsavel.starpoker.ShellTestApp;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.util.Env;
import com.evsavel.starpoker.util.HeadImgLoader;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The QR code screen shows the user's invite link, with his head in its centre. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class QRCodeActivityTest {

    @Test
    public void showsTheInviteLinkAsAQrCode() throws Exception {
        Data.setUserId(4242);
        Data.getMydata().put("sex", 0);
        // the user's head, shown before and so in the image cache, is drawn over the code's centre
        Data.getMydata().put("head_pic_name", "face4242.png");
        Bitmap face = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.BLACK);
        // The key combines the head URL from generateHeadURL and a 64x64 size; a different name or
        // size would miss this entry.
        ImageLoader.getInstance().getMemoryCache().put(MemoryCacheUtils.generateKey(
                HeadImgLoader.generateHeadURL("face4242.png"), new ImageSize(64, 64)), face);
        QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        // Waits until the view has a drawable, since the code image is not in place right after
        // setup.
        assertTrue(waitUntil(() -> qr.ivQrCode.getDrawable() != null));
        Bitmap bm = ((BitmapDrawable) qr.ivQrCode.getDrawable()).getBitmap();
        // getPixels fills the array row by row with a stride equal to the width, the layout
        // RGBLuminanceSource reads.
        int[] pixels = new int[bm.getWidth() * bm.getHeight()];
        bm.getPixels(pixels, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
        // HybridBinarizer turns the luminance into black and white for the reader; decode throws
        // if no code is found, which fails the test.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bm.getWidth(), bm.getHeight(), pixels)))).getText();
        assertEquals(Env.getHttpApiServerBase() + "api/registered/registered.html?userId=4242&lan=en", text);
    }
}
