// Stand-in for the UMeng update SDK's com.umeng.update.UmengUpdateAgent (no registry serves that SDK):
// an update service that knows no version newer than the installed one. A check answers on the main
// thread with status 1 (no update) and the installed version; it needs no network, so only-Wi-Fi
// changes nothing.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    private static UmengUpdateListener sUpdateListener;
    private static UmengDialogButtonListener sDialogListener;
    private static boolean sUpdateOnlyWifi;

    public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
        sUpdateOnlyWifi = updateOnlyWifi;
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        sUpdateListener = listener;
    }

    public static void setDialogListener(UmengDialogButtonListener listener) {
        sDialogListener = listener;
    }

    public static void forceUpdate(Context context) {
        final UpdateResponse response = new UpdateResponse();
        try {
            response.version = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            response.version = "";
        }
        final UmengUpdateListener listener = sUpdateListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUpdateReturned(1, response);
                }
            }
        });
    }

    /** Whether the user chose to skip this version: no version is ever offered, so none is skipped. */
    public static boolean isIgnore(Context context, UpdateResponse response) {
        return false;
    }

    /** The offer of a newer version; its one button reports status 6 (not now) to the dialog listener. */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
        new AlertDialog.Builder(context).setMessage("新版本 " + response.version)
                .setPositiveButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (sDialogListener != null) {
                            sDialogListener.onClick(6);
                        }
                    }
                }).show();
    }
}
