/*
 * Turns a string into lowercase, toneless pinyin one char at a time, using a single shared
 * instance built with a fixed pinyin4j output format. A character for which pinyin4j returns null
 * or an empty array, or throws, is appended unchanged. For a character with several readings only
 * the first returned spelling is used.
 */
package com.bd.mobogame.im.widget.sortlist;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * Spells Chinese text in pinyin (other characters are kept), for sorting and indexing contacts.
 */
public class CharacterParser {

    private static final CharacterParser sInstance = new CharacterParser();
    private final HanyuPinyinOutputFormat mFormat = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        mFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static CharacterParser getInstance() {
        return sInstance;
    }

    /**
     * A null chs throws NullPointerException from toCharArray; an empty string returns an empty
     * string.
     */
    public String getSelling(String chs) {
        StringBuilder sb = new StringBuilder();
        for (char c : chs.toCharArray()) {
            String[] spellings = null;
            try {
                spellings = PinyinHelper.toHanyuPinyinStringArray(c, mFormat);
            } catch (Exception e) {
                // not a Chinese character: kept as it is
            }
            sb.append(spellings != null && spellings.length > 0 ? spellings[0] : String.valueOf(c));
        }
        return sb.toString();
    }
}
