/*
 * Deletes a file or a whole directory tree, removing children depth-first so each directory is
 * empty before its own delete.
 */
package com.evsavel.starpoker.util;

import java.io.File;

/**
 * 文件管理
 */
public class FileManage {

    /**
     * 删除文件或整个目录
     */
    public void deleteFile(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    deleteFile(f);
                }
            }
        }
        file.delete();
    }
}
