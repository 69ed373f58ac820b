/*
 * Builds a multipart/form-data body in memory for uploading one file. The body holds a pic_name
 * field with the file's name, then a file part with that same name, typed image/png.
 * getContentType must go with the body, because both use the same BOUNDARY.
 */
package com.bd.mobogame.im.net;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

/**
 * Multipart body of an avatar upload: a pic_name field with the file name, then the file as image/png.
 */
public class UploadHead {

    private static final String BOUNDARY = "----7d4a6d158c9";
    private static final String NEW_LINE = "\r\n";
    private final String mFilePath;

    public UploadHead(String filePath) {
        mFilePath = filePath;
    }

    public static String getContentType() {
        return "multipart/form-data;boundary=" + BOUNDARY;
    }

    public byte[] buildPostContent() {
        String name = new File(mFilePath).getName();
        // Each part starts with "--" plus the boundary and CRLF. A blank line separates its
        // headers from its value.
        String head = "--" + BOUNDARY + NEW_LINE + "Content-Disposition: form-data;name=\"pic_name\"" + NEW_LINE
                + NEW_LINE + name + NEW_LINE + "--" + BOUNDARY + NEW_LINE
                + "Content-Disposition: form-data;name=\"file\";filename=\"" + name + "\"" + NEW_LINE
                + "Content-Type:image/png" + NEW_LINE + NEW_LINE;
        byte[] file;
        try {
            // The whole file is loaded into memory; a read failure is thrown as an unchecked
            // exception that names the path.
            file = Files.readAllBytes(new File(mFilePath).toPath());
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read avatar file " + mFilePath, e);
        }
        // The leading CRLF ends the file's data, and the boundary followed by "--" closes the
        // body.
        byte[] end = (NEW_LINE + "--" + BOUNDARY + "--" + NEW_LINE).getBytes();
        // Uses the platform default charset, so how a non-ASCII file name is encoded depends on
        // the device.
        byte[] headBytes = head.getBytes();
        // The three pieces are copied one after another; for a 100-byte head, a 2000-byte file and
        // a 21-byte end, res is 2121 bytes.
        byte[] res = new byte[headBytes.length + file.length + end.length];
        System.arraycopy(headBytes, 0, res, 0, headBytes.length);
        System.arraycopy(file, 0, res, headBytes.length, file.length);
        System.arraycopy(end, 0, res, headBytes.length + file.length, end.length);
        return res;
    }
}
