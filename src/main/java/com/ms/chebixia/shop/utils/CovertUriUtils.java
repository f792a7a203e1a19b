/*
 * Turns a local file into a file URI string, then decodes its percent-escapes so the result holds
 * the raw path characters.
 */
package com.ms.chebixia.shop.utils;

import android.net.Uri;

import java.io.File;

public class CovertUriUtils {

    /**
     * 把本地文件转换成解码后的uri字符串
     * @param photoFile 本地文件
     * @return 解码后的uri字符串
     */
    public static String getUriFormLocalFile(final File photoFile) {
        String uriStr = Uri.fromFile(photoFile).toString();
        // For example, a space that fromFile encodes as %20 comes back as a plain space.
        uriStr = Uri.decode(uriStr);
        return uriStr;
    }
}
