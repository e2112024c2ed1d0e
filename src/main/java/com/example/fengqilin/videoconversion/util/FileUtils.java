/*
 * Wraps java.io.File operations so they give boolean results instead of throwing. Path strings go
 * through toFile, which maps blank input to null, and the File-taking methods treat null as
 * failure. Copying and moving check the source and destination, create the destination's parent
 * folders through ensureDir, then stream the bytes through writeStream, which first creates the
 * empty target with createFileIfAbsent. Errors are printed and turned into false.
 */
package com.example.fengqilin.videoconversion.util;

import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 关于文件相关的工具类
 */
public class FileUtils {
    private static final int BUF_LEN = 1 << 10;

    /**
     * 根据路劲判断文件或目录是否存在，不存在则创建
     */
    public static boolean ensureDirByPath(String filePath) {
        File file = toFile(filePath);
        return ensureDir(file);
    }

    /**
     * 删除文件
     */
    public static boolean deleteFileByPath(String filePath) {
        File file = toFile(filePath);
        return deleteFile(file);
    }

    /**
     * 判断文件或目录是否存在，不存在则创建
     */
    public static boolean ensureDir(File file) {
        if (file != null) {
            if (file.exists()) {
                // An existing regular file at this path counts as failure since it is not a
                // directory; a missing path is created together with every missing parent.
                return file.isDirectory();
            } else {
                return file.mkdirs();
            }
        }
        return false;
    }

    /**
     * 判断文件是否存在
     */
    public static boolean fileExists(File file) {
        return file != null && file.exists();
    }

    /**
     * 获取文件
     */
    public static File toFile(String filePath) {
        // Returns null for a blank path, so callers must accept a null File.
        return StringUtils.isSpace(filePath) ? null : new File(filePath);
    }

    /**
     * 去掉文件名的后缀
     */
    public static String removeExtension(String fileName) {
        if (fileName != null && fileName.length() > 0) {
            // Only the last dot is cut, so "a.b.mp4" gives "a.b", and
            // a dot inside a directory name also counts.
            int dot = fileName.lastIndexOf('.');
            if (dot > -1 && dot < fileName.length()) {
                return fileName.substring(0, dot);
            }
        }

        return fileName;
    }

    /**
     * 获取不带扩展名的文件名
     */
    public static String getFileNameNoExtension(String filePath) {
        if (StringUtils.isSpace(filePath)) {
            return filePath;
        } else {
            int extIndex = filePath.lastIndexOf('.');
            int filePathIndex = filePath.lastIndexOf(File.separator);
            // With no separator the whole input is the name, so clip.mp4 gives clip.
            if (filePathIndex == -1) {
                return extIndex != -1 ? filePath.substring(0, extIndex) : filePath;
            } else {
                // A dot is only taken as the extension when it lies after the last separator:
                // /sdcard/movies/a.mp4 gives a, while /sdcard/v1.0/clip keeps clip whole.
                return extIndex != -1 && filePathIndex <= extIndex ?
                        filePath.substring(filePathIndex + 1, extIndex) : filePath.substring(filePathIndex + 1);
            }
        }
    }

    /**
     * 获取文件名的后缀 avi,mp4,rmvb,mkv,jpg等不带点.
     */
    public static String getFileExtension(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        } else {
            // Everything after the last dot is returned, so a.tar.gz gives gz and a name ending in
            // a dot gives an empty string.
            return !filePath.contains(".") ? null : filePath.substring(filePath.lastIndexOf(".") + 1);
        }
    }

    /**
     * 获取文件名的后缀 .avi .mp4 .rmvb .mkv .jpg 等带点.
     */
    public static String getFileExtensionWithDot(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        } else {
            // Same search as above but keeps the dot, so a.tar.gz gives .gz.
            return !filePath.contains(".") ? null : filePath.substring(filePath.lastIndexOf("."));
        }
    }

    /**
     * 统计文件夹的文件个数
     */
    public static int countChildren(String fileDir) {
        // Counts direct entries only, files and subfolders alike; nothing is counted recursively.
        File file = new File(fileDir);
        // list() gives null when the folder can't be read.
        String[] children = file.list();
        return file.exists() && file.isDirectory() && children != null && children.length > 0 ? children.length : 0;
    }


    /**
     * 判断文件是否存在
     */
    public static boolean fileExistsByPath(String filePath) {
        return fileExists(toFile(filePath));
    }

    /**
     * 移动文件（复制后删除源文件）
     */
    public static boolean moveFile(File source, File dest) {
        // The source is deleted after a successful copy.
        return copyFileInternal(source, dest, true);
    }


    // 目标文件已存在时不覆盖；delOrigin 为 true 时复制成功后删除源文件
    private static boolean copyFileInternal(File source, File dest, boolean delOrigin) {
        if (source != null && dest != null && source.exists() && source.isFile()) {
            if (dest.exists() && dest.isFile()) {
                return false;
            } else if (!ensureDir(dest.getParentFile())) {
                return false;
            } else {
                try {
                    // writeStream closes the FileInputStream it is given, so no close is needed
                    // here.
                    boolean isSuccess = writeStream(dest, new FileInputStream(source), false);
                    // The source is deleted only after a successful copy; if that delete fails,
                    // the method returns false even though the destination has already been
                    // written.
                    return isSuccess && (!delOrigin || deleteFile(source));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * 当文件不存在时，创建新文件
     */
    public static boolean createFileIfAbsent(File file) {
        if (file == null) {
            return false;
        } else if (file.exists()) {
            // An existing directory with this name counts as failure.
            return file.isFile();
        } else if (!ensureDir(file.getParentFile())) {
            return false;
        } else {
            try {
                // Parents exist at this point; createNewFile returns false if the file appeared in
                // the meantime, and an I/O error ends in false through the catch.
                return file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(File file) {
        if (file == null) {
            return false;
        } else {
            // A file that is already gone counts as deleted; a directory is never removed and
            // yields false.
            return !file.exists() || file.isFile() && file.delete();
        }
    }

    /**
     * 文件路径是否存在
     */
    public static boolean pathExists(String path) {
        boolean status;
        try {
            // A null path makes the File constructor throw NullPointerException, which is caught
            // and reported as false.
            status = new File(path).exists();
        } catch (Exception e) {
            return false;
        }
        return status;
    }

    /**
     * 写入
     */
    public static boolean writeStream(File file, InputStream source, boolean append) {
        if (file != null && source != null) {
            // The target must exist as a regular file first; with append false the stream below
            // truncates it.
            if (!createFileIfAbsent(file)) {
                return false;
            } else {
                BufferedOutputStream out = null;

                try {
                    out = new BufferedOutputStream(new FileOutputStream(file, append));
                    byte[] buffer = new byte[BUF_LEN];

                    int len;
                    while ((len = source.read(buffer, 0, BUF_LEN)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    // Closing flushes the buffer, so a failed last write (e.g. a full disk) fails here.
                    out.close();

                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The caller's input stream and the output are both closed here on every path,
                    // so the caller must not reuse source afterwards.
                    closeQuietly(source, out);
                }

                return false;
            }
        } else {
            return false;
        }
    }


    public static void closeQuietly(Closeable... closeables) {
        if (closeables != null) {
            try {
                for (Closeable closeable : closeables) {
                    if (closeable != null) {
                        closeable.close();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    // 创建一个目录
    public static void createDir(String path) {
        // Creates missing parents as well; whether mkdirs succeeded is not reported.
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }
}
