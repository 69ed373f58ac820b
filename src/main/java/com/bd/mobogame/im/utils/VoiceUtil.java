/*
 * Returns a voice file path for a name, built from the files directory and "conference".
 */
package com.bd.mobogame.im.utils;

public class VoiceUtil {
    public static String createVoicePath(String filename) {
        String path = PathUtil.createVoiceRandomFilePath(PathUtil.getFilesDirectory(), "conference", filename);
        return path;
    }
}
