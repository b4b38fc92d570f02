/*
 * Deletes one regular file by path; directories and missing paths give false and nothing is
 * removed.
 */
package com.ralrinex.yjy.common.util.file;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 删除文件，文件不存在时不做处理
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }
}
