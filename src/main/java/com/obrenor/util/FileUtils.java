/*
 * Reads or writes a whole file as bytes, closing the stream in finally even when the read or write
 * throws.
 */
package com.obrenor.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    public static byte[] readBytesFromFile(String path) throws IOException {
        FileInputStream in = new FileInputStream(path);
        try {
            // readAllBytes loads the entire file into memory at once.
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }

    public static void saveBytesToFile(byte[] data, String path) throws IOException {
        // FileOutputStream truncates an existing file, so the old contents are replaced and not
        // appended to.
        FileOutputStream out = new FileOutputStream(path);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }
}
