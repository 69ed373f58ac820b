/*
 * Static table of 12 in-game emoji, where the static image, the animated image and the sent value
 * for one emoji share the same array index. Lookups return -1 instead of throwing when an index or
 * value has no entry. isValid compares the image and value array lengths with the count, and most
 * lookups and getCount depend on it.
 */
package com.evsavel.starpoker.ui.message;

import com.yswl.ypk.R;

public class IMGameEmojiConfiguration {

    /**
     * emoji资源数量
     */
    private static final int emojiCount = 12;

    /**
     * emoji的资源id
     */
    private static final int[] emojiResourceId = {
            R.drawable.im_game_emoji_0,
            R.drawable.im_game_emoji_1,
            R.drawable.im_game_emoji_2,
            R.drawable.im_game_emoji_3,
            R.drawable.im_game_emoji_4,
            R.drawable.im_game_emoji_5,
            R.drawable.im_game_emoji_6,
            R.drawable.im_game_emoji_7,
            R.drawable.im_game_emoji_8,
            R.drawable.im_game_emoji_9,
            R.drawable.im_game_emoji_10,
            R.drawable.im_game_emoji_11,
    };
    /**
     * emoji的动画资源id
     */
    private static final int[] emojiGifResId = {
            R.drawable.emoji_gif_0,
            R.drawable.emoji_gif_1,
            R.drawable.emoji_gif_2,
            R.drawable.emoji_gif_3,
            R.drawable.emoji_gif_4,
            R.drawable.emoji_gif_5,
            R.drawable.emoji_gif_6,
            R.drawable.emoji_gif_7,
            R.drawable.emoji_gif_8,
            R.drawable.emoji_gif_9,
            R.drawable.emoji_gif_10,
            R.drawable.emoji_gif_11,
    };

    /**
     * emoji的值
     */
    private static final int[] emojiValue ={
            0,
            1,
            2,
            3,
            4,
            5,
            6,
            7,
            8,
            9,
            10,
            11
    };

    /**
     * 获取emoji的总数
     *
     * @return
     */
    public static int getCount(){
        // Reports 0 when the tables disagree in length, so a grid built on this count shows no
        // cells.
        if(isValid()){
            return emojiCount;
        }else{
            return 0;
        }
    }

    /**
     * 根据emoji的索引获取emoji的资源id
     * @param index
     * @return
     */
    public static final int getEmojiResourceIdByIndex(int index){
        // Index 12, index -1 or a mismatched table all give -1.
        if(index < 0 || index >= emojiResourceId.length || !isValid()){
            return -1;
        }
        return emojiResourceId[index];
    }

    /**
     * 根据emoji的索引获取emoji的动画资源id
     * @param index
     * @return
     */
    public static final int getEmojiGifResIdByIndex(int index){
        // Checks bounds only; the animated array is not part of isValid.
        if(index < 0 || index >= emojiGifResId.length){
            return -1;
        }
        return emojiGifResId[index];
    }

    /**
     * 根据emoji的索引获取emoji的值
     * @param index
     * @return
     */
    public static final int getEmojiValueByIndex(int index){
        if(index < 0 || index >= emojiValue.length || !isValid()){
            return -1;
        }
        return emojiValue[index];
    }

    /**
     * 根据emoji的值获取emoji的资源id
     * @param value
     * @return
     */
    public static final int getEmojiResourceId(int value){
        if(isValid()){
            // Linear search by value; because each value here equals its index, value 5 finds
            // im_game_emoji_5, and a value not in the table gives -1.
            for (int i = 0; i < emojiValue.length; ++i){
                if(emojiValue[i] == value){
                    return emojiResourceId[i];
                }
            }
        }
        return -1;
    }

    /**
     * 判断当前emoji表的配置是否合法有效
     * @return
     */
    private static boolean isValid(){
        // Only the image and value arrays are compared with the count.
        if(emojiResourceId.length != emojiCount){
            return false;
        }
        if(emojiValue.length != emojiCount){
            return false;
        }
        return true;
    }
}
