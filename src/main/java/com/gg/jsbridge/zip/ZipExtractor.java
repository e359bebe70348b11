/*
 * Extracts a ZIP archive into a destination directory and reports status and byte progress to an
 * optional listener. extract runs on the calling thread, and startAsync runs it on the shared
 * pool. The volatile state field is the shared switch: extract claims it as START, notifyListener
 * overwrites it with each reported status, and reset sets CANCELED, which the entry and read loops
 * check so extraction stops early. Each entry passes validateEntry and resolveEntryFile before
 * anything is written, so a name that escapes the destination or a size past the limits ends the
 * run with ERR.
 */
package com.gg.jsbridge.zip;

import androidx.annotation.Nullable;

import com.gg.jsbridge.util.Log2;
import com.gg.jsbridge.util.ThreadPool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {
    private final File zipFile;
    private final File destination;
    /**
     * Passed through to EXTRACTING and FINISH reports only; extraction never compares it with the
     * bytes written.
     */
    private final long totalBytes;//uncompressed bytes
    /**
     * When true and the destination exists, extract deletes the whole tree before creating it
     * again.
     */
    private final boolean removeBeforeExtract;
    /**
     * When true, the archive is deleted after a FINISH report; an exception from the delete goes
     * only to Log2.
     */
    private final boolean deleteAfterExtract;

    /**
     * Volatile so that reset() called from another thread is seen by the read loops in extract().
     * notifyListener overwrites it with the reported status, except that START and EXTRACTING
     * never replace CANCELED.
     */
    private volatile int state = EXTRACTOR_STATE_INIT;

    /**
     * Time of the last EXTRACTING report in milliseconds; 0 lets the next throttled report go out
     * at once.
     */
    private long lastProgressTime;

    /**
     * START, ERR and CANCELED reports carry zero byte counts, while EXTRACTING and FINISH carry
     * totalBytes and the bytes written so far; calls run on whichever thread runs extract.
     */
    public interface ProgressListener {
        void onProgress(int status, @Nullable String errMsg, long totalBytes, long extractedBytes);
    }

    private final ProgressListener listener;

    public ZipExtractor(String zipFile, String destination, long totalBytes, boolean removeBeforeExtract, boolean deleteAfterExtract, @Nullable ProgressListener listener) {
        this(new File(zipFile), new File(destination), totalBytes, removeBeforeExtract, deleteAfterExtract, listener);
    }

    public ZipExtractor(File zipFile, File destination, long totalBytes, boolean removeBeforeExtract, boolean deleteAfterExtract, @Nullable ProgressListener listener) {
        this.zipFile = zipFile;
        this.destination = destination;
        this.totalBytes = totalBytes;
        this.removeBeforeExtract = removeBeforeExtract;
        this.deleteAfterExtract = deleteAfterExtract;
        this.lastProgressTime = 0;
        this.listener = listener;
    }

    /**
     * Throws only when the path is missing and mkdirs fails; an existing path passes without
     * further checks.
     */
    private void ensureDirectory(File dir) throws IOException {
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create directory: " + dir.getPath());
        }
    }


    /**
     * Canonicalizes both paths so ".." segments and links are resolved, then requires the entry to
     * lie strictly below the root; with root /data/out, entry "../x" resolves to /data/x and is
     * rejected. Appending File.separator keeps a sibling such as /data/out2 from matching the
     * prefix /data/out, and also rejects an entry that resolves to the root itself.
     */
    private File resolveEntryFile(File destination, ZipEntry entry) throws IOException {
        String entryName = entry.getName();
        File destFile = new File(destination, entryName);

        String canonicalDestPath = destFile.getCanonicalPath();
        String canonicalRootPath = destination.getCanonicalPath();

        if (!canonicalDestPath.startsWith(canonicalRootPath + File.separator)) {
            throw new IOException(String.format(
                    "Path traversal attempt blocked: %s -> %s", entryName, canonicalDestPath));
        }
        return destFile;
    }

    /**
     * Sends at most one EXTRACTING report per MIN_PROGRESS_INTERVAL: with the last report at 1000
     * ms, a chunk finished at 1020 ms is skipped and one at 1024 ms is reported.
     */
    private void reportThrottled(long totalBytes, long extractedBytes) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastProgressTime >= MIN_PROGRESS_INTERVAL) {
            lastProgressTime = currentTime;
            notifyListener(EXTRACTOR_STATE_EXTRACTING, null, totalBytes, extractedBytes);
        }
    }

    private void reportStatus(int status) {
        reportStatusMessage(status, null);
    }

    private void reportStatusMessage(int status, String message) {
        notifyListener(status, message, 0, 0);
    }

    /**
     * Updates state under the lock, then calls the listener outside it; once canceled, late START
     * and EXTRACTING reports are dropped so a progress tick cannot undo the cancel, while
     * CANCELED, FINISH and ERR still pass and overwrite state.
     */
    private void notifyListener(int status, String message, long totalBytes, long extractedBytes) {
        synchronized (this) {
            if (state == EXTRACTOR_STATE_CANCELED
                    && (status == EXTRACTOR_STATE_EXTRACTING || status == EXTRACTOR_STATE_START)) {
                return;
            }
            state = status;
        }
        if (listener != null) {
            listener.onProgress(status, message, totalBytes, extractedBytes);
        }
    }

    /**
     * Rejects empty names, a leading slash or backslash, drive prefixes such as "C:/" and NUL
     * characters before any path is built.
     */
    private void validateEntry(ZipEntry entry) throws IOException {
        String entryName = entry.getName();

        if (entryName == null || entryName.trim().isEmpty()) {
            throw new IOException("Invalid ZIP entry: null or empty name");
        }

        if (entryName.startsWith("/") || entryName.startsWith("\\")) {
            throw new IOException("Absolute path not allowed: " + entryName);
        }

        if (entryName.matches("^[A-Za-z]:[/\\\\].*")) {
            throw new IOException("Drive path not allowed: " + entryName);
        }

        if (entryName.indexOf('\0') != -1) {
            throw new IOException("Null byte in path: " + entryName);
        }

        long compressedSize = entry.getCompressedSize();
        long uncompressedSize = entry.getSize();

        // Applies only when both sizes are positive: 10,000,000 bytes from 5,000 compressed gives
        // 2000:1 and fails, and an entry reporting -1 for an unknown size skips the check.
        if (compressedSize > 0 && uncompressedSize > 0) {
            double ratio = (double) uncompressedSize / compressedSize;
            if (ratio > MAX_COMPRESSION_RATIO) {
                throw new IOException(String.format(Locale.US,
                        "Suspicious compression ratio (%.1f:1): %s",
                        ratio, entryName));
            }
        }

        // An unknown size of -1 passes this limit too.
        if (entry.getSize() > MAX_FILE_SIZE) {
            throw new IOException("File too large (>2GB): " + entryName);
        }
    }

    /**
     * try to stop extracting process
     */
    public void reset() {
        // Uses the same lock as notifyListener; extract sees CANCELED at its next entry or chunk
        // check, and since CANCELED does not count as busy, a later extract call starts again.
        synchronized (this) {
            state = EXTRACTOR_STATE_CANCELED;
        }
        lastProgressTime = 0;
    }

    /**
     * delete all files and directories recursively
     */
    public void deleteRecursively(File root) throws IOException {
        // A missing root returns without error; children are deleted first because File.delete
        // fails on a non-empty directory, and a null listFiles result becomes an exception rather
        // than being skipped.
        if (!root.exists()) return;
        if (root.isDirectory()) {
            File[] files = root.listFiles();
            if (files == null)
                throw new IOException("Cannot list directory: " + root.getAbsolutePath());

            for (File file : files) {
                deleteRecursively(file);
            }
        }
        if (!root.delete())
            throw new IOException("Failed to delete: " + root.getAbsolutePath());
    }

    /**
     * run extraction in a thread pool
     */
    public void startAsync() {
        ThreadPool.executor.execute(this::extract);
    }

    /**
     * start extracting the ZIP file
     **/
    public void extract() {
        // Checks and claims state in one locked step so two concurrent calls cannot both start; a
        // rejected call reports ERR straight to the listener without touching state, so the
        // running extraction keeps START or EXTRACTING.
        boolean busy;
        synchronized (this) {
            busy = state == EXTRACTOR_STATE_EXTRACTING || state == EXTRACTOR_STATE_START;
            if (!busy) state = EXTRACTOR_STATE_START;
        }
        if (busy) {
            if (listener != null) {
                listener.onProgress(EXTRACTOR_STATE_ERR, "ZIP extraction is in progress: " + zipFile.getPath(), 0, 0);
            }
            return;
        }

        // State is already START here, so this call only informs the listener, unless a reset has
        // already set CANCELED, in which case it is dropped.
        reportStatus(EXTRACTOR_STATE_START);

        // Each failed precondition reports ERR and returns, leaving state at ERR so a later
        // extract call may run again.
        if (zipFile == null) {
            reportStatusMessage(EXTRACTOR_STATE_ERR, "Zip file object is null.");
            return;
        }
        if (destination == null) {
            reportStatusMessage(EXTRACTOR_STATE_ERR, "Destination file object is null.");
            return;
        }
        if (!zipFile.exists()) {
            reportStatusMessage(EXTRACTOR_STATE_ERR, "ZIP file does not exist: " + zipFile.getPath());
            return;
        }
        if (!zipFile.canRead()) {
            reportStatusMessage(EXTRACTOR_STATE_ERR, "Cannot read ZIP file: " + zipFile.getPath());
            return;
        }
        if (zipFile.length() <= 0) {
            reportStatusMessage(EXTRACTOR_STATE_ERR, "Invalid ZIP file size: " + zipFile.getPath());
            return;
        }

        if (removeBeforeExtract && destination.exists()) {
            try {
                deleteRecursively(destination);
            } catch (Exception e) {
                reportStatusMessage(EXTRACTOR_STATE_ERR,
                        String.format(Locale.US, "Cannot delete destination directory: %s due to: %s", destination.getPath(), e.getMessage()));
                return;
            }
        }

        if (!destination.exists() && !destination.mkdirs()) {
            reportStatusMessage(EXTRACTOR_STATE_ERR, "Cannot create destination directory: " + destination.getPath());
            return;
        }

        if (!destination.canWrite()) {
            reportStatusMessage(EXTRACTOR_STATE_ERR, "Destination directory is not writable: " + destination.getPath());
            return;
        }

        long progress = 0;
        // Sends the first EXTRACTING report with 0 bytes; on a fresh or reset extractor it is not
        // throttled.
        reportThrottled(totalBytes, progress);

        try {
            try (FileInputStream fis = new FileInputStream(zipFile)) {
                try (ZipInputStream zis = new ZipInputStream(fis)) {
                    ZipEntry ze;
                    byte[] buffer = new byte[BUFFER_SIZE];

                    // Cancel is checked before each entry and before each write, so at most one
                    // buffer of 8192 bytes is written after reset.
                    while ((ze = zis.getNextEntry()) != null) {
                        if (state == EXTRACTOR_STATE_CANCELED) break;
                        // A validation or path error throws into the outer catch and ends the
                        // whole run with ERR; files already written stay in place.
                        validateEntry(ze);
                        File file = resolveEntryFile(destination, ze);
                        String entryName = ze.getName();

                        if (ze.isDirectory()) {
                            ensureDirectory(file);
                        } else {
                            File parent = file.getParentFile();
                            if (parent != null && !parent.exists()) {
                                ensureDirectory(parent);
                            }
                            // Opening the stream truncates any existing file at this path.
                            try (FileOutputStream fos = new FileOutputStream(file)) {
                                int count;
                                while ((count = zis.read(buffer)) != -1) {
                                    if (state == EXTRACTOR_STATE_CANCELED) break;
                                    fos.write(buffer, 0, count);
                                    progress += count;
                                    // throttled progress callback
                                    reportThrottled(totalBytes, progress);
                                }
                            }
                        }
                        zis.closeEntry();

                        // After a canceled entry, CANCELED is reported and the method returns
                        // before the end-of-archive branch; try-with-resources still closes both
                        // streams.
                        if (state != EXTRACTOR_STATE_CANCELED) continue;
                        reportStatus(EXTRACTOR_STATE_CANCELED);
                        return;
                    }

                    // Covers a reset that arrives after the last entry's cancel check but before
                    // the end of the archive.
                    if (state == EXTRACTOR_STATE_CANCELED) {
                        reportStatus(EXTRACTOR_STATE_CANCELED);
                    } else {
                        // FINISH carries the bytes actually counted, which differ from totalBytes
                        // whenever the caller's figure is off.
                        notifyListener(EXTRACTOR_STATE_FINISH, null, totalBytes, progress);
                        if (deleteAfterExtract) {
                            try {
                                zipFile.delete();
                            } catch (Exception e) {
                                Log2.logFormatted(e, "Cannot delete zip file: " + zipFile.getPath());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from validation, path resolution or I/O becomes a single ERR carrying
            // its message.
            reportStatusMessage(EXTRACTOR_STATE_ERR, "Extraction interrupted: " + e.getMessage());
        }
    }

    private static final int BUFFER_SIZE = 8192;
    /**
     * Milliseconds between EXTRACTING reports.
     */
    private static final int MIN_PROGRESS_INTERVAL = 24;
    private static final double MAX_COMPRESSION_RATIO = 1000.0;
    /**
     * Equals 2^31 bytes, the 2GB named in validateEntry's message.
     */
    private static final long MAX_FILE_SIZE = 2147483648L;
    /**
     * Status codes shared by the state field and the listener's status argument.
     */
    public static final int EXTRACTOR_STATE_INIT = 0;
    public static final int EXTRACTOR_STATE_START = 1;
    public static final int EXTRACTOR_STATE_EXTRACTING = 2;
    public static final int EXTRACTOR_STATE_FINISH = 3;
    public static final int EXTRACTOR_STATE_CANCELED = 4;
    public static final int EXTRACTOR_STATE_ERR = 5;
}
