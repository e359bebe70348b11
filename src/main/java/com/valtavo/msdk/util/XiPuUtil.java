package com.valtavo.msdk.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;

import com.valtavo.msdk.callback.XiPuSDKCallback;
import com.valtavo.msdk.ui.BrowserActivity;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.io.IOException;
import java.io.OutputStream;

/**
 * SDK-wide state (the game's activity and callback) and small helpers: resources by name,
 * browser and settings pages, clipboard, the account picture, the developer-panel tap counter.
 */
public class XiPuUtil {

    /** Log tag of the SDK. */
    public static final String TAG = "XP_SDK";

    /** The game's current activity, set by init. */
    public static Activity mActivity;

    private static XiPuSDKCallback mCallback;

    /** Taps on a login title that open the developer panel. */
    private static final int DEVELOPER_TAPS = 7;
    /** A longer pause between two taps starts the count again. */
    private static final long DEVELOPER_TAP_GAP_MS = 1000;
    private static int mDeveloperCount;
    private static long mLastDeveloperTap;

    public static void init(Activity activity) {
        mActivity = activity;
    }

    public static void setCallback(XiPuSDKCallback callback) {
        mCallback = callback;
    }

    public static XiPuSDKCallback getCallback() {
        return mCallback;
    }

    /**
     * The id of the resource with this type ("string", "mipmap", "drawable", "layout", "id",
     * "style", "anim" …) and name in the app's package; 0 when there is none.
     */
    public static int selectFindRes(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * Applies the orientation the game passed to init (ParamUtil's screen type, an
     * ActivityInfo.SCREEN_ORIENTATION_* value such as 1 portrait or 6 sensor landscape).
     */
    public static void setRequestedOrientation(Activity activity) {
        activity.setRequestedOrientation(ParamUtil.getScreenType());
    }

    /** Opens the URL in the system browser. */
    public static void jumpSystemBrowser(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            SOLogUtil.e(TAG, "jumpSystemBrowser() no browser for " + url);
        }
    }

    /**
     * Opens the URL in the SDK's browser page. isCloseView: Back may close the page once its web
     * history is used up.
     */
    public static void openUrl(Activity activity, String url, boolean isCloseView) {
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("is_close_view", isCloseView);
        activity.startActivity(intent);
    }

    /** Opens this app's page in the system settings, where the user can grant permissions. */
    public static void startAppPermissionsSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    public static void putTextIntoClip(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /**
     * Counts taps on a login title. Returns true on the DEVELOPER_TAPS-th tap in a row (no pause
     * longer than DEVELOPER_TAP_GAP_MS between them), and starts counting again from there.
     */
    public static synchronized boolean setDEVELOPER_COUNT() {
        long now = System.currentTimeMillis();
        if (now - mLastDeveloperTap > DEVELOPER_TAP_GAP_MS) {
            mDeveloperCount = 0;
        }
        mLastDeveloperTap = now;
        mDeveloperCount++;
        if (mDeveloperCount >= DEVELOPER_TAPS) {
            mDeveloperCount = 0;
            return true;
        }
        return false;
    }

    /**
     * Draws the app name, the account and the password onto a picture and saves it as a PNG in
     * the gallery (Pictures), so that the player keeps the credentials of a generated account.
     * Before Android 10 this needs the storage permission and throws SecurityException without it.
     */
    public static void screenCapture(Activity activity, String username, String password) throws IOException {
        String appName = String.valueOf(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
        Bitmap bitmap = drawAccount(appName,
                "账号：" + (username == null ? "" : username),
                "密码：" + (password == null ? "" : password));
        try {
            String fileName = "xp_account_" + System.currentTimeMillis() + ".png";
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.TITLE, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                values.put(MediaStore.Images.Media.IS_PENDING, 1);
            }
            ContentResolver resolver = activity.getContentResolver();
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                throw new IOException("gallery insert failed");
            }
            try (OutputStream out = resolver.openOutputStream(uri)) {
                if (out == null || !bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("gallery write failed");
                }
            } catch (IOException e) {
                resolver.delete(uri, null, null);
                throw e;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues done = new ContentValues();
                done.put(MediaStore.Images.Media.IS_PENDING, 0);
                resolver.update(uri, done, null, null);
            }
            SOLogUtil.d(TAG, "screenCapture() saved " + uri);
        } finally {
            bitmap.recycle();
        }
    }

    private static Bitmap drawAccount(String title, String account, String password) {
        int width = 720;
        int height = 360;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#333333"));
        paint.setTextSize(44);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        canvas.drawText(title, 48, 90, paint);
        paint.setTextSize(38);
        paint.setTypeface(Typeface.DEFAULT);
        canvas.drawText(account, 48, 190, paint);
        canvas.drawText(password, 48, 270, paint);
        return bitmap;
    }
}
