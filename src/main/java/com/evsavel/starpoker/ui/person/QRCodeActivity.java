/*
 * Shows a QR code for the user's registration link with the user's head picture set inside it. The
 * bitmap is built in a Runnable posted to the image view, so it runs after layout, when getWidth
 * and getHeight return measured sizes rather than 0. getMyHead supplies the logo: a default head
 * for the stored sex, replaced by a disk-cached picture when one applies.
 */
package com.evsavel.starpoker.ui.person;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.util.Env;
import com.evsavel.starpoker.util.HeadImgLoader;
import com.evsavel.starpoker.util.QRCodeUtils;
import com.yswl.ypk.R;

public class QRCodeActivity extends BaseActivity {

    @BindView(R.id.activity_bag_titleview)
    TitlebarView activityBagTitleview;
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        ButterKnife.bind(this);
        activityBagTitleview.setText(mContext.getString(R.string.QR_code));
        activityBagTitleview.setBackViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Building the code directly in onCreate would pass sizes of 0 to createImage, because the
        // view has not been measured yet.
        ivQrCode.post(new Runnable() {
            @Override
            public void run() {
           // lan is "cn" only when the locale country is CN or TW. For example, country US, or a
           // locale with no country, gives "en".
           String url =  Env.getHttpApiServerBase()
                    + "api/registered/registered.html"
                    + "?userId="+Data.getUserId()
                    + "&lan="+(getResources().getConfiguration().locale.getCountry().equals("CN") ||
                           getResources().getConfiguration().locale.getCountry().equals("TW")?
                           "cn" : "en");

                Bitmap bm = QRCodeUtils.createImage(
                        url,
                        ivQrCode.getWidth(),
                        ivQrCode.getHeight()
                );
                // If createImage returns null, the image view is left as it is.
                if(bm != null) {
                    Bitmap bmLogo =  QRCodeUtils.addLogo(bm,getMyHead());
                    ivQrCode.setImageBitmap(bmLogo);
                }
            }
        });

    }
    /**
     * Needs both sex and head_pic_name in Data.getMydata(), because toString is called on each
     * value. Head names "-1", "0" and "1", or any non-null pic entry, keep the default head
     * without a cache lookup.
     */
    public Bitmap getMyHead() {
        Resources res = getResources();
        BitmapFactory.decodeResource(res, R.mipmap.icon_normal);

        Bitmap headBitmap = HeadImgLoader.getDefaultHead(
                this, Data.getMydata().get("sex").toString());

        String resourcePicName = Data.getMydata().get("head_pic_name").toString();
        if (!resourcePicName.equals("-1")
                && !resourcePicName.equals("0")
                && !resourcePicName.equals("1")
                && Data.getMydata().get("pic") == null) {

            // fall back to the gender default head when nothing is cached
            Bitmap cachedBitmap = HeadImgLoader.getHeadFromDiskCache(resourcePicName);
            if (cachedBitmap != null) {
                headBitmap = cachedBitmap;
            }
        }

        return headBitmap;

    }
}
