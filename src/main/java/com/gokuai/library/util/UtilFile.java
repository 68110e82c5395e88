/*
 * Reads and writes whole text files in a given charset. I/O errors are logged and turned into null
 * or false instead of being thrown, and both methods close their stream in finally through
 * closeQuietly.
 */
package com.gokuai.library.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

public class UtilFile {

    /**
     * 读取文本文件，失败时返回null
     */
    public static String readFileData(String fileName, String charset) {
        Reader reader = null;
        try {
            // An unknown charset name throws UnsupportedEncodingException, which is an
            // IOException, so it also yields null.
            reader = new InputStreamReader(new FileInputStream(fileName), charset);
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[1024];
            int len;
            while ((len = reader.read(buf)) != -1) {
                sb.append(buf, 0, len);
            }
            return sb.toString();
        } catch (IOException e) {
            DebugFlag.logInfo("UtilFile", e.toString());
            return null;
        } finally {
            closeQuietly(reader);
        }
    }

    /**
     * 写入文本文件，父目录不存在时先创建
     */
    public static boolean writeFileData(String fileName, String content, String charset) {
        File file = new File(fileName);
        File parent = file.getParentFile();
        // The result of mkdirs is not checked; if it fails, opening the stream throws and the
        // method returns false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file), charset);
            writer.write(content);
            return true;
        } catch (IOException e) {
            DebugFlag.logInfo("UtilFile", e.toString());
            return false;
        } finally {
            closeQuietly(writer);
        }
    }

    /**
     * Accepts null so callers can pass a stream that never opened; errors on close are dropped.
     */
    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
