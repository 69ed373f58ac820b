/*
 * Supplies banner pages to a ViewPager, each with a title and an image loaded through
 * ImageLoaderUtil over a placeholder drawable. setDatas sets the page count, repeating 2 to 4
 * items over extra pages, which map back to items by position % oldCount. The view made for each
 * position is kept in a map so getIndexView can return it. getItemPosition returns POSITION_NONE,
 * so each notifyDataSetChanged rebuilds every page. Image clicks report the page position to a
 * ClickCallBack.
 */
package com.evsavel.starpoker.ui.discover;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bd.mobogame.im.utils.ImageLoaderUtil;
import com.evsavel.starpoker.commonview.BannarReq;
import com.yswl.ypk.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HorizontalPagerAdapter extends PagerAdapter implements View.OnClickListener {
    public static final String TAG = "HorizontalPagerAdapter";
    private LayoutInflater mLayoutInflater;
    private List<BannarReq.BananerBean> mDtas = new ArrayList<>();
    private Context mContext;
    private int viewCount = 0;
    private int oldCount = 0;
    private ClickCallBack mClickCallBack;
    /**
     * All three entries are the same drawable, picked by position % 3.
     */
    private int imgCurrRes[] = {R.drawable.the_game_fast_board_ranking_bg,
            R.drawable.the_game_fast_board_ranking_bg,
            R.drawable.the_game_fast_board_ranking_bg};


    /**
     * Keyed by the page position as a string, holding the last view built for that position.
     * destroyItem does not remove entries.
     */
    private Map<String, View> viewBitmaps = new HashMap<String, View>();
    /**
     * Placeholder bitmaps decoded by readBitMap, keyed by resource id as a string.
     */
    private Map<String, Bitmap> bitmapMaps = new HashMap<String, Bitmap>();

    public HorizontalPagerAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Page counts by item count: more than 4 gives the same count, 4 gives 8, 3 gives 6, 2 gives
     * 6, 1 gives 1 and 0 gives 0. A null list leaves data and counts unchanged but still notifies.
     */
    public void setDatas(List<BannarReq.BananerBean> dtas) {
        if (dtas != null) {
            if (dtas.size() > 4) {
                viewCount = dtas.size();
                oldCount = dtas.size();
            } else if (dtas.size() == 4) {
                viewCount = 8;
                oldCount = 4;
            } else if (dtas.size() == 3) {
                viewCount = 6;
                oldCount = 3;
            } else if (dtas.size() == 2) {
                viewCount = 6;
                oldCount = 2;
            } else if (dtas.size() == 1) {
                viewCount = 1;
                oldCount = 1;
            } else if (dtas.size() == 0) {
                viewCount = 0;
                oldCount = 0;
            }
            mDtas = dtas;
        }
        notifyDataSetChanged();
    }

    /**
     * The real item count, so callers can map a page to an item with page % getOldCount().
     */
    public int getOldCount() {
        return oldCount;
    }

    public void setClickCallBack(ClickCallBack callBack) {
        mClickCallBack = callBack;
    }

    @Override
    public int getCount() {
        return viewCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Removes the view built earlier for this position, so the container never holds two pages
        // for one position.
        if (viewBitmaps.get(String.valueOf(position)) != null) {
            container.removeView(viewBitmaps.get(String.valueOf(position)));
        }
        View view = mLayoutInflater.inflate(R.layout.fragment_horizontal_item, container, false);
        ImageView img_show = (ImageView) view.findViewById(R.id.img_show);
        TextView textView = (TextView) view.findViewById(R.id.title_show);
        // Maps the page to an item. With 3 items and 6 pages, page 4 shows item 4 % 3 = 1.
        textView.setText(mDtas.get(position % oldCount).getTitle());
        view.findViewById(R.id.img_show).setOnClickListener(this);
        // The tag is the page position, not the item index, and onClick passes it on unchanged.
        view.findViewById(R.id.img_show).setTag(position);
        if (mDtas != null && mDtas.size() != 0) {
            ImageLoaderUtil.load(mDtas.get(position % oldCount).getImgsrc(),
                    imgCurrRes[position % imgCurrRes.length], img_show);
        } else {
            img_show.setImageBitmap(readBitMap(mContext,
                    imgCurrRes[position % imgCurrRes.length]));
        }
        viewBitmaps.put(String.valueOf(position), view);
        container.addView(view);
        return view;
    }

    public View getIndexView(int pager) {
        return viewBitmaps.get(String.valueOf(pager));
    }

    /**
     * Decodes a resource once as RGB_565 (2 bytes per pixel) and caches it by id, so later calls
     * return the same Bitmap. A null result is decoded again next time, because a null lookup
     * re-enters this branch.
     */
    public Bitmap readBitMap(Context context, int resId) {

        Bitmap bitmap = bitmapMaps.get(String.valueOf(resId));
        if (bitmap == null) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            //获取资源图片
            InputStream is = context.getResources().openRawResource(resId);
            try {
                bitmap = BitmapFactory.decodeStream(is, null, opt);
            } finally {
                try {
                    // Closed in finally so the stream is released even if decoding throws. A
                    // failure while closing is ignored.
                    is.close();
                } catch (IOException ignored) {
                }
            }
            bitmapMaps.put(String.valueOf(resId), bitmap);
        }
        return bitmap;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view.equals(o);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_show) {
            if (mClickCallBack != null) {
                // The tag must be an Integer, as set in instantiateItem.
                mClickCallBack.click((int) view.getTag());
            }
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and re-instantiate every page on
        // notifyDataSetChanged, so data from setDatas shows at once.
        return POSITION_NONE;
    }

    public interface ClickCallBack {
        void click(int currpager);
    }
}
