/*
 * Checks and masks text against a word list that is read lazily from assets on first use and
 * cached for the whole process. Both public methods compare lower-cased text with lower-cased
 * words, so matching ignores case. Plain substring search means a word also matches inside longer
 * words.
 */
package com.evsavel.starpoker.util.mask;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 敏感词：词表在 assets/mask_words.txt（每行一个）
 */
public class MaskTextUtils {
    private static final String WORDS_FILE = "mask_words.txt";
    /**
     * null until first use; after a failed read it stays an empty or partial list and is never
     * read again.
     */
    private static List<String> maskWords;

    public static boolean isHaveMaskText(Context context, String text) {
        if (text == null) return false;
        String lower = text.toLowerCase(Locale.US);
        for (String word : getMaskWords(context)) {
            if (lower.contains(word)) return true;
        }
        return false;
    }

    /**
     * 把敏感词替换成同样长度的 *
     */
    public static String revertMaskText(Context context, String text) {
        if (text == null) return null;
        StringBuilder sb = new StringBuilder(text);
        String lower = text.toLowerCase(Locale.US);
        for (String word : getMaskWords(context)) {
            // Indices found in the lower-cased copy are applied to the original text, so the
            // original case is kept outside masked spans.
            int index = lower.indexOf(word);
            while (index >= 0) {
                for (int i = index; i < index + word.length(); i++) {
                    sb.setCharAt(i, '*');
                }
                // The search resumes after each match, so overlapping hits of one word are not
                // both masked: "aa" in "aaa" masks only the first two letters.
                index = lower.indexOf(word, index + word.length());
            }
        }
        return sb.toString();
    }

    /**
     * synchronized so that parallel first calls cannot both build the list.
     */
    private static synchronized List<String> getMaskWords(Context context) {
        if (maskWords == null) {
            maskWords = new ArrayList<String>();
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        context.getApplicationContext().getAssets().open(WORDS_FILE), "UTF-8"));
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // Lines are trimmed and lower-cased, and blank lines are skipped.
                        if (!line.trim().isEmpty()) maskWords.add(line.trim().toLowerCase(Locale.US));
                    }
                } finally {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return maskWords;
    }
}
