/*
 * Holds the emoji table for the chat panel: three pages of drawable IDs paired by position with
 * short text codes, which the public methods wrap in square brackets as "[code]". Lookups by page
 * and position, reverse lookups from bracketed text to drawable, and one regex matching every
 * bracketed code all come from the same parallel arrays. Each public method except getPageCount
 * first calls isValid and returns a sentinel (0, null, -1 or false) when the tables disagree, so
 * callers must handle those values rather than expect exceptions.
 */
package com.bd.mobogame.im.ui.chat.emoj;

import android.text.TextUtils;

import com.bd.mobogame.im.R;

public class IMEmojiConfiguration {

    /**
     * Delimiters that getText wraps around each code; getEmojiTextRegex escapes them with a
     * backslash because "[" and "]" are regex metacharacters.
     */
    private static final String prefix = "[";
    private static final String suffix = "]";

    /**
     * Page-organised emoji set; every member is static, so callers never create an instance.
     */
    public static class ForGroupPendingActivity {

        /**
         * Page 0 holds 17 drawables, and index i here pairs with emojiTextInPage0[i], so adding or
         * reordering an entry needs the same change in the text array.
         */
        private static final int[] emojiResourceIdInPage0 = new int[] {
                R.drawable.im_pending_emoji_0, R.drawable.im_pending_emoji_1, R.drawable.im_pending_emoji_2, R.drawable.im_pending_emoji_3, R.drawable.im_pending_emoji_4,
                R.drawable.im_pending_emoji_5, R.drawable.im_pending_emoji_6, R.drawable.im_pending_emoji_7, R.drawable.im_pending_emoji_8, R.drawable.im_pending_emoji_9,
                R.drawable.im_pending_emoji_10, R.drawable.im_pending_emoji_11, R.drawable.im_pending_emoji_12, R.drawable.im_pending_emoji_13, R.drawable.im_pending_emoji_14,
                R.drawable.im_pending_emoji_15, R.drawable.im_pending_emoji_16 };
        private static final int[] emojiResourceIdInPage1 = new int[] {
                R.drawable.im_pending_emoji_17, R.drawable.im_pending_emoji_18, R.drawable.im_pending_emoji_19, R.drawable.im_pending_emoji_20, R.drawable.im_pending_emoji_21,
                R.drawable.im_pending_emoji_22, R.drawable.im_pending_emoji_23, R.drawable.im_pending_emoji_24, R.drawable.im_pending_emoji_25, R.drawable.im_pending_emoji_26,
                R.drawable.im_pending_emoji_27, R.drawable.im_pending_emoji_28, R.drawable.im_pending_emoji_29, R.drawable.im_pending_emoji_30, R.drawable.im_pending_emoji_31,
                R.drawable.im_pending_emoji_32, R.drawable.im_pending_emoji_33 };
        private static final int[] emojiResourceIdInPage2 = new int[] {
                R.drawable.im_pending_emoji_34, R.drawable.im_pending_emoji_35, R.drawable.im_pending_emoji_36, R.drawable.im_pending_emoji_37, R.drawable.im_pending_emoji_38,
                R.drawable.im_pending_emoji_39, R.drawable.im_pending_emoji_40, R.drawable.im_pending_emoji_41, R.drawable.im_pending_emoji_42, R.drawable.im_pending_emoji_43,
                R.drawable.im_pending_emoji_44, R.drawable.im_pending_emoji_45 };

        /**
         * The outer index is the page number used by every lookup, and its row order must match
         * emojiText.
         */
        private static final int[][] emojiResourceIds = new int[][] {
                emojiResourceIdInPage0,
                emojiResourceIdInPage1,
                emojiResourceIdInPage2
        };

        private static final String[] emojiTextInPage0 = new String[] {
                "am", "by", "bs", "fd", "bizui", "dhq", "db", "dk", "dx",
                "fadai", "bz", "gg", "gx", "gz", "hx", "je", "jianxiao"
        };// corresponding to emojiResourceIdInPage0
        private static final String[] emojiTextInPage1 = new String[] {
                "jk", "jx", "ka", "kl", "kb", "ku", "kun", "lh", "ll",
                "ng", "nu", "pz", "qq", "se", "sl", "ss", "shuai"
        };// corresponding to emojiResourceIdInPage1
        private static final String[] emojiTextInPage2 = new String[] {
                "sj", "tp", "tu", "wx", "wm", "xy", "yw", "yun", "zj",
                "zz", "zm", "zy"
        };// corresponding to emojiResourceIdInPage2

        /**
         * Reverse lookups scan pages in order and return the first match, so each code should
         * appear only once across all pages.
         */
        private static final String[][] emojiText = new String[][] {
                emojiTextInPage0,
                emojiTextInPage1,
                emojiTextInPage2
        };

        /**
         * Must equal the number of rows in both emojiResourceIds and emojiText; isValid compares
         * against it, and the bounds checks reject any page at or beyond it.
         */
        private static final int pageCount = 3;

        /**
         * Counts the drawable row of the page, e.g. page 2 gives 12, and page 3 or -1 gives 0.
         */
        public static int getCount(int page) {
            if (page < 0 || page >= getPageCount()) {
                return 0;
            }
            if (!isValid()) {
                return 0;
            }
            return emojiResourceIds[page].length;
        }

        /**
         * like [am]
         *
         * @param position
         *            start from 0
         */
        public static String getText(int page, int position) {
            // Out-of-range input gives null; getText(2, 11) gives "[zy]".
            if (page < 0 || page >= getPageCount()) {
                return null;
            }
            // Position is bounded by getCount, which measures the drawable row and not the text
            // row.
            if (position < 0 || position >= getCount(page)) {
                return null;
            }
            if (!isValid()) {
                return null;
            }

            return prefix + emojiText[page][position] + suffix;
        }

        /**
         * 
         * @param position
         *            start from 0
         */
        public static int getResourceId(int page, int position) {
            // Uses the same bounds as getText but returns -1 instead of null to mean no emoji.
            if (page < 0 || page >= getPageCount()) {
                return -1;
            }
            if (position < 0 || position >= getCount(page)) {
                return -1;
            }
            if (!isValid()) {
                return -1;
            }

            return emojiResourceIds[page][position];
        }

        /**
         * 使用表情文字获取表情资源ID
         *
         * @param text like [am]
         */
        public static int getResourceId(String text) {
            // Scans every page and position and compares the full bracketed text built by getText,
            // so the input must include the brackets: "[am]" matches page 0 position 0, while "am"
            // matches nothing and returns -1.
            if (text == null ||
                    text.isEmpty() ||
                    !isValid()) {
                return -1;
            }

            for (int i = 0; i < emojiText.length; i++) {
                for (int j = 0; j < emojiText[i].length; j++) {
                    if (TextUtils.equals(text, getText(i, j))) {
                        return emojiResourceIds[i][j];
                    }
                }
            }

            return -1;
        }

        /**
         * 判断是否是表情文本
         *
         * @param text like [am]
         */
        public static boolean isEmojiText(String text) {
            // Runs the same scan as getResourceId(String) but only reports whether a match exists.
            if (text == null ||
                    text.isEmpty() ||
                    !isValid()) {
                return false;
            }

            for (int i = 0; i < emojiText.length; i++) {
                for (int j = 0; j < emojiText[i].length; j++) {
                    if (TextUtils.equals(text, getText(i, j))) {
                        return true;
                    }
                }
            }

            return false;
        }

        /**
         * Builds one escaped group per code, e.g. page 0 position 0 adds "(\[am\])|". The groups
         * from all pages are joined and the trailing pipe is dropped, giving one alternation that
         * matches any bracketed emoji code inside a message.
         */
        public static String getEmojiTextRegex() {
            if (!isValid()) {
                return null;
            }

            String regex = new String();
            for (int i = 0; i < emojiText.length; i++) {
                for (int j = 0; j < emojiText[i].length; j++) {
                    regex += "(\\" + prefix + emojiText[i][j] + "\\" + suffix + ")|";
                }
            }

            // Guards the case where nothing was appended, since substring(0, -1) on an empty
            // string would throw.
            if (regex.isEmpty() || regex.length() < 4) {
                return null;
            }

            return regex.substring(0, regex.length() - 1);// delete the last '|' character
        }

        /**
         * Compares the paired row lengths of pages 0 and 1, and checks that both outer tables have
         * pageCount rows.
         */
        private static boolean isValid() {
        	return emojiResourceIdInPage0.length == emojiTextInPage0.length &&
        			emojiResourceIdInPage1.length == emojiTextInPage1.length &&
        			emojiResourceIds.length == pageCount &&
        			emojiText.length == pageCount;
        }

        public static int getPageCount() {
            return pageCount;
        }

    }

}
