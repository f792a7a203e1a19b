/*
 * Static helpers over Android system services: the dialer, the package manager, telephony, bitmap
 * encoding, and the cache and external file folders. Methods take a Context or use TApplication's
 * instance. Several of them turn failures into a default such as false or "" rather than throwing.
 */
package com.ms.chebixia.shop.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.ms.chebixia.shop.app.TApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 系统相关工具类: phone calls, installed apps, device and channel ids, bitmap bytes, cache files.
 */
public class AndroidUtil {

    /**
     * Opens the dialer with the number filled in.
     */
    public static void callPhone(Activity activity, String phoneNumber) {
        // ACTION_DIAL only fills in the number and the user still presses call, so no call
        // permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        activity.startActivity(intent);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that isn't installed,
            // which gives the false case.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The channel from the manifest's meta-data UMENG_CHANNEL, or "" when it has none.
     */
    public static String getChannelName(Context context) {
        try {
            // GET_META_DATA is needed for metaData to be filled; String.valueOf also covers
            // channels that the manifest stores as numbers.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The device id, or "" when the system does not hand it out.
     */
    public static String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) TApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static Bitmap getBitmap(byte[] bytes) {
        // decodeByteArray gives null when the bytes are not an image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static byte[] getBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Deletes the files in the app's cache folder.
     */
    public static void deleteCacheImages() {
        File[] files = TApplication.getInstance().getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                // Only plain files at the top level are deleted; subfolders and their content
                // stay.
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Copies an apk from the assets to the external files folder and opens the installer on it.
     */
    public static void installApkForAsset(Context context, String assetName) {
        File apk = new File(context.getExternalFilesDir(null), assetName);
        // try-with-resources closes both streams, also when the copy fails.
        try (InputStream in = context.getAssets().open(assetName); OutputStream out = new FileOutputStream(apk)) {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If the copy fails, no installer opens.
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // NEW_TASK lets the installer start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
