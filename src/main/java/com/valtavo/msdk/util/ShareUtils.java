/*
 * Sends text or bitmaps to other apps through the system share chooser, started either from any
 * Context or from an Activity. Bitmaps are first written to files by SOFileUtil, then turned into
 * URIs: on Android N and above through a FileProvider whose authority is the package name plus
 * ".provider", below that as plain file URIs. The Context overloads start the chooser and report
 * nothing back. The Activity overloads store a XiPuShareCallBack in the singleton and launch the
 * chooser for a result, so the host Activity must forward its onActivityResult here for the
 * callback to be called and cleared.
 */
package com.valtavo.msdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.valtavo.msdk.callback.XiPuShareCallBack;
import com.valtavo.startobj.util.file.SOFileUtil;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareUtils {
    private static final String TAG = ShareUtils.class.getCanonicalName();

    //文本唤起分享的参数
    private static final int TEXT_SHARE_CODE = 0x8000;
    //图片唤起分享的参数
    private static final int IMAGE_SHARE_CODE = 0x8001;

    /**
     * Created lazily and shared by all callers, so mXiPuShareCallBack is shared by them too.
     */
    private static ShareUtils instance = null;

    public static ShareUtils getInstance() {
        if (instance == null) {
            synchronized (ShareUtils.class) {
                if (instance == null) {
                    instance = new ShareUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Callback of the latest Activity-based share; each new share overwrites it, and it is cleared
     * before it is invoked so it fires at most once.
     */
    private XiPuShareCallBack mXiPuShareCallBack;

    /**
     * 分享文本信息
     *
     * @param shareText 分享文字
     * @param title     分享框的标题
     */
    public void shareText(Context context, String title, String shareText) {

        if (context == null) {
            SOLogUtil.e(TAG, "shareText context is null");
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            intent.setType("text/plain");
            // createChooser shows the picker with the given title, and withTaskFlag adds the
            // new-task flag when the context is not an Activity.
            context.startActivity(withTaskFlag(context, Intent.createChooser(intent, title)));
        } catch (Exception e) {
            SOLogUtil.e(TAG, "shareText Exception: " + e.getMessage());
        }
    }

    /**
     * 分享图片信息
     *
     * @param title     分享框的标题
     * @param imageUris 要分享的图片
     */
    public void shareImage(Context context, String title, List<Bitmap> imageUris) {
        if (context == null) {
            SOLogUtil.e(TAG, "shareImage context is null");
            return;
        }

        // A null or empty list only logs at debug level; nothing is shared.
        if (imageUris != null && imageUris.size() > 0) {
            try {
                ArrayList<Uri> newUris = new ArrayList();
                for (Bitmap bitmap : imageUris) {
                    // Each bitmap gets its own saved file; an exception here or from getUriForFile
                    // jumps to the catch and drops the whole share.
                    File imageFile = SOFileUtil.saveBitmapFile(context, bitmap);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        newUris.add(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", imageFile));
                    } else {
                        newUris.add(Uri.fromFile(imageFile));
                    }
                }

                // One URI is sent with ACTION_SEND and a single EXTRA_STREAM; two or more use
                // ACTION_SEND_MULTIPLE with the URI list, e.g. three bitmaps give three URIs in
                // one multiple-send intent.
                if (newUris.size() == 1) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, newUris.get(0));
                    context.startActivity(withTaskFlag(context, Intent.createChooser(shareIntent, title)));
                } else {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, newUris);
                    shareIntent.setType("image/*");
                    context.startActivity(withTaskFlag(context, Intent.createChooser(shareIntent, title)));
                }
            } catch (Exception e) {
                SOLogUtil.e(TAG, "share error: " + e.getMessage());
            }
        } else {
            SOLogUtil.d(TAG, "shareImage imageUris is null || size 0");
        }
    }


    public void shareText(Activity activity, String title, String shareText, XiPuShareCallBack xiPuShareCallBack) {
        // The callback is stored before the null check, so a null activity still replaces any
        // earlier callback while invoking none.
        mXiPuShareCallBack = xiPuShareCallBack;

        if (activity == null) {
            SOLogUtil.e(TAG, "shareText context is null");
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            intent.setType("text/plain");
            // Completion comes back through the host's onActivityResult with TEXT_SHARE_CODE.
            activity.startActivityForResult(Intent.createChooser(intent, title), TEXT_SHARE_CODE);
        } catch (Exception e) {
            // The field is read into a local and cleared first, so the callback fires once even if
            // it starts another share.
            XiPuShareCallBack callBack = mXiPuShareCallBack;
            mXiPuShareCallBack = null;
            if (callBack != null) {
                callBack.onShareFailure("share error: " + e.getMessage());
            }

            SOLogUtil.e(TAG, "shareText Exception: " + e.getMessage());
        }
    }

    public void shareImage(Activity activity, String title, List<Bitmap> imageUris, XiPuShareCallBack xiPuShareCallBack) {
        mXiPuShareCallBack = xiPuShareCallBack;

        if (activity == null) {
            SOLogUtil.e(TAG, "shareImage context is null");
            return;
        }

        // With a null or empty list the stored callback stays set and is not invoked here.
        if (imageUris != null && imageUris.size() > 0) {
            try {
                ArrayList<Uri> newUris = new ArrayList();
                for (Bitmap bitmap : imageUris) {
                    File imageFile = SOFileUtil.saveBitmapFile(activity, bitmap);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        newUris.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", imageFile));
                    } else {
                        newUris.add(Uri.fromFile(imageFile));
                    }
                }

                if (newUris.size() == 1) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, newUris.get(0));
                    // Completion comes back through the host's onActivityResult with
                    // IMAGE_SHARE_CODE, the same code for one image or several.
                    activity.startActivityForResult(Intent.createChooser(shareIntent, title), IMAGE_SHARE_CODE);
                } else {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, newUris);
                    shareIntent.setType("image/*");
                    activity.startActivityForResult(Intent.createChooser(shareIntent, title), IMAGE_SHARE_CODE);
                }
            } catch (Exception e) {
                XiPuShareCallBack callBack = mXiPuShareCallBack;
                mXiPuShareCallBack = null;
                if (callBack != null) {
                    callBack.onShareFailure("share error: " + e.getMessage());
                }
                SOLogUtil.e(TAG, "share error: " + e.getMessage());
            }
        } else {
            SOLogUtil.d(TAG, "shareImage imageUris is null || size 0");
        }
    }

    /**
     * An Activity context can start the chooser in its own task; any other context needs
     * FLAG_ACTIVITY_NEW_TASK, or the platform rejects the launch.
     */
    private static Intent withTaskFlag(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code is checked; resultCode and data are not read, so any return from
        // the chooser, including backing out, reaches onShareSuccess. Other request codes leave
        // the stored callback untouched.
        if (requestCode == TEXT_SHARE_CODE || requestCode == IMAGE_SHARE_CODE) {
            XiPuShareCallBack callBack = mXiPuShareCallBack;
            mXiPuShareCallBack = null;
            if (callBack != null) {
                callBack.onShareSuccess();
            }
        }
    }

}
