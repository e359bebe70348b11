package com.valtavo.startobj.util.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Files on the shared storage, the assets, and the encoding of the saved-accounts file.
 */
public class SOFileUtil {

    /**
     * AES-128 key of the saved-accounts file. It is fixed in the code, so the encoding only keeps
     * the file from being read as plain text; it is not a secret.
     */
    private static final byte[] FILE_KEY = "xp-sdk-userlist!".getBytes(StandardCharsets.US_ASCII);
    private static final String FILE_CIPHER = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    /**
     * The path of dir/name on the shared external storage, so that the file outlives a reinstall
     * and is shared by the apps using the SDK; the app's own files directory when no external
     * storage is mounted. Nothing is created.
     */
    public static String obtainFilePath(Context context, String dir, String name) {
        File base;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            base = Environment.getExternalStorageDirectory();
        } else {
            base = context.getFilesDir();
        }
        return new File(new File(base, dir), name).getAbsolutePath();
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).isFile();
    }

    /** The whole file as UTF-8 text. */
    public static String readFileSdcardFile(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    /**
     * Writes the text as UTF-8, appending or replacing; missing parent directories are created.
     */
    public static void writeFileSdcardFile(String path, String content, boolean append) throws IOException {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
        }
    }

    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    /**
     * Base64 (no line breaks) of a random 16-byte IV followed by the AES/CBC encryption of the
     * UTF-8 text. {@link #decrypt} reverses it.
     */
    public static String encrypt(String text) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(FILE_CIPHER);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(FILE_KEY, "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
            System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("encrypt failed", e);
        }
    }

    /**
     * The text {@link #encrypt} was given. Input it did not produce throws
     * IllegalArgumentException.
     */
    public static String decrypt(String encoded) {
        byte[] data = Base64.decode(encoded == null ? "" : encoded.trim(), Base64.NO_WRAP);
        if (data.length <= IV_LENGTH) {
            throw new IllegalArgumentException("not an encrypted text");
        }
        try {
            Cipher cipher = Cipher.getInstance(FILE_CIPHER);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(FILE_KEY, "AES"),
                    new IvParameterSpec(data, 0, IV_LENGTH));
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("not an encrypted text", e);
        }
    }

    /** The asset file as UTF-8 text. */
    public static String getFromAssets(Context context, String fileName) throws IOException {
        try (InputStream in = context.getAssets().open(fileName)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    /**
     * Saves the bitmap as a PNG under the app's cache directory (xp_share/), for sharing through
     * the app's FileProvider, and returns the file.
     */
    public static File saveBitmapFile(Context context, Bitmap bitmap) throws IOException {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir = new File(dir, "xp_share");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, "xp_share_" + System.currentTimeMillis() + "_" + bitmap.hashCode() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("cannot write " + file);
            }
        }
        return file;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }
}
