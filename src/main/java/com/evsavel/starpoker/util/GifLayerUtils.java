/*
 * Builds a GifView sized to the emoji dimension and places it centred over a player's head
 * picture, with margins measured from playerRoot. The view is handed to the callback without being
 * added to any parent. Its FrameLayout params mean it belongs in a FrameLayout whose origin
 * matches playerRoot.
 */
package com.evsavel.starpoker.util;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.evsavel.starpoker.ui.pokertable.gif.GifView;
import com.yswl.ypk.R;

/**
 * 牌桌互动动画：在头像上方做一个 GIF，交给调用方放到目标座位
 */
public class GifLayerUtils {

    public interface GifPlayEndResponse {
        void response(GifView gifView);
    }

    /**
     * GIF 居中盖在 headPic 上（相对 playerRoot 定位），tag 为 messageID
     */
    public static void playNormalGif(Activity activity, View headPic, View playerRoot, int gifResId, long messageID,
            GifPlayEndResponse response) {
        GifView gifView = new GifView(activity);
        int width = (int) (activity.getResources().getDimension(R.dimen.emoji_width) + 0.5f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width);
        int[] point = {0, 0};
        int[] rootPoint = {0, 0};
        headPic.getLocationOnScreen(point);
        playerRoot.getLocationOnScreen(rootPoint);
        // Screen positions of both views give the head's offset inside playerRoot, and half the
        // size difference centres the GIF: width 60 over a 40 px head gives a gap of 10, shifting
        // the GIF 10 px up and left. Both views must already be laid out, or positions and width
        // read as 0.
        int gap = (width - headPic.getWidth()) / 2;
        params.setMargins(point[0] - rootPoint[0] - gap, point[1] - rootPoint[1] - gap, 0, 0);
        gifView.setLayoutParams(params);
        gifView.setShowDimension(width, width);
        gifView.setGifImage(gifResId);
        gifView.setGifImageType(GifView.GifImageType.COVER);
        gifView.setTag(messageID);
        // Without a callback, the view is built and dropped.
        if (response != null) {
            response.response(gifView);
        }
    }
}
