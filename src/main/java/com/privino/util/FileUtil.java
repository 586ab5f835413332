/*
 * Deletes single files or whole directory trees, and creates directories after removing any plain
 * file in the way.
 */
package com.privino.util;

import android.text.TextUtils;

import java.io.File;

/**
 * Description : 文件操作工具类
 */
public class FileUtil {


    /**
     * 删除文件，或删除文件夹及其下面所有文件
     * @param f
     * @return
     */
    public static boolean deleteFile(File f) {
        // A null or missing path counts as success.
        boolean deleteFlag = true;
        try {
            if (f == null) {
                return deleteFlag;
            }
            if (!f.exists()) {
                return deleteFlag;
            }
            if (f.isFile()) {
                return f.delete();
            } else if (f.isDirectory()) {
                File[] files = f.listFiles();
                // Children are deleted depth first; the loop stops at the first failure, and the
                // parent delete then fails if the folder is still not empty.
                for (File file : files) {
                    if (!deleteFile(file)) {
                        break;
                    }
                }
                // For a directory, the result is only whether the directory itself was removed.
                deleteFlag = f.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            deleteFlag = false;
        }
        return deleteFlag;
    }

    /**
     * 创建文件目录，如果同名文件存在先删除
     * @param filePath
     * @return
     */
    public static boolean createFileDir(String filePath) {
        boolean result = false;
        if(!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if(file.exists() && !file.isDirectory()) {	//文件存在且不是文件目录，就先将它删除掉
                FileUtil.deleteFile(file);
            }
            // mkdirs returns false when the directory already exists, so an existing folder also
            // yields false.
            result = file.mkdirs();
        }
        return result;
    }

}
