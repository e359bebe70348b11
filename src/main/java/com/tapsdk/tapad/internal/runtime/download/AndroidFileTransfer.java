/*
 * Downloads one request into a file in its target directory, trying each currently valid URL in
 * order with retries, and writing into a temp file that is validated and then renamed into place.
 * run() is the worker body, while pause(), cancel(), requestResume() and
 * completePauseCallbackAndConsumePendingResume() are called from other threads. Those calls
 * coordinate with the worker through lifecycleLock, the paused/canceled flags and state. A
 * download that starts from byte zero, which includes a checkpointed multi-segment resume, first
 * goes through AndroidRangeTransfer; a plain partial file, or a range outcome that is not
 * completed, interrupted or failed, uses one streaming connection with a Range header when
 * resuming. Progress from both paths goes through recordDownloadedBytes to throttled onProgress
 * calls, and each run ends with at most one of onComplete, onPaused, onError or onCanceled.
 */
package com.tapsdk.tapad.internal.runtime.download;

import com.tapsdk.tapad.internal.network.utils.SecureConnectionUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Only one worker may execute run() at a time: a second concurrent call, or any call after cancel,
 * returns at once without callbacks.
 */
final class AndroidFileTransfer implements Runnable {

    private static final String TAG = "AndroidFileTransfer";
    private static final int BUFFER_SIZE = 8192;
    /**
     * Ten redirects are followed; the eleventh makes openConnectionWithRedirects throw.
     */
    private static final int MAX_REDIRECTS = 10;

    private final AndroidDownloadRequest request;
    /**
     * May be null; every callback invocation below checks for that.
     */
    private Callback callback;
    /**
     * The three files are resolved by prepareFiles on each download attempt and stay null until
     * the first attempt.
     */
    private File targetFile;
    private File tempFile;
    private File rangeCheckpointFile;

    /**
     * Atomic because the range transfer listener and the streaming loop both add to it while other
     * threads read it for progress.
     */
    private final AtomicLong downloadedBytes = new AtomicLong(0);
    /**
     * -1 means the total size is not known yet.
     */
    private volatile long totalBytes = -1;

    /**
     * The speed window and lastProgressCallbackTime are read and written under
     * progressCallbackLock.
     */
    private long speedStartTime = 0;
    private long speedStartBytes = 0;
    private volatile long currentSpeed = 0;
    private long lastProgressCallbackTime = 0;
    private static final long PROGRESS_CALLBACK_MIN_INTERVAL_MS = 200;
    private final Object progressCallbackLock = new Object();

    private volatile State state = State.IDLE;
    /**
     * Kept across pause and resume so a resumable transfer continues on the same mirror;
     * prepareResumeLocked rewinds it to 0 only for non-resumable requests.
     */
    private final AtomicInteger currentUrlIndex;
    private final AtomicBoolean paused = new AtomicBoolean(false);
    private final AtomicBoolean canceled = new AtomicBoolean(false);
    /**
     * Gives each instance in the process a distinct id; instance 26, for example, gets the temp
     * suffix ".1a".
     */
    private static final AtomicLong TASK_INSTANCE_SEQUENCE = new AtomicLong();
    /**
     * Random per process, combined with the instance id into the owner token handed to
     * AndroidRangeTransfer.
     */
    private static final String PROCESS_INSTANCE_TOKEN = UUID.randomUUID().toString();
    private final long taskInstanceId = TASK_INSTANCE_SEQUENCE.incrementAndGet();
    private final String nonResumableTempSuffix =
            "." + Long.toHexString(taskInstanceId);

    /**
     * workerRunning, resumeRequested and pauseCallbackPending are only touched while holding this
     * lock.
     */
    private final Object lifecycleLock = new Object();
    private boolean workerRunning = false;
    private boolean resumeRequested = false;
    private boolean pauseCallbackPending = false;
    /**
     * Published so requestStop on another thread can reach the range transfer while it runs; null
     * otherwise.
     */
    private volatile AndroidRangeTransfer activeRangeTransfer;

    private volatile Thread workerThread;
    private volatile int lastErrorCode = 0;
    private volatile String lastErrorMessage = null;
    /**
     * Shared by all runs of this instance, so onStart is reported at most once even across retries
     * and resumes.
     */
    private final AtomicBoolean startCallbackFired = new AtomicBoolean(false);

    public AndroidFileTransfer(AndroidDownloadRequest request) {
        this.request = request;
        this.currentUrlIndex = new AtomicInteger(0);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Claims the worker role atomically with the state change so pause() sees RUNNING only
        // once a worker really exists.
        synchronized (lifecycleLock) {
            if (canceled.get() || workerRunning) return;
            workerRunning = true;
            workerThread = Thread.currentThread();
            state = State.RUNNING;
        }

        int totalUrls = request.getUrlCount();
        boolean success = false;
        boolean shouldReportStop = false;
        boolean terminalCanceled = false;
        boolean terminalCompleted = false;
        boolean terminalFailed = false;
        // Set when the partial file must be wiped after the loop, outside the lock.
        boolean discardMirrorResume = false;

        // Each pass handles one URL: skip invalid ones, retry the current one, then fall over to
        // the next valid mirror.
        while (!success && currentUrlIndex.get() < totalUrls
                && !canceled.get() && !paused.get()) {
            int urlIndex = currentUrlIndex.get();
            // URLs whose validity has lapsed are skipped; if that moves the index, the partial
            // data came from another URL and is wiped first. Example: index 0 has expired and
            // index 1 is valid, so the index becomes 1 and the temp file is cleared.
            int firstValidIndex = nextValidUrlIndex(urlIndex, totalUrls);
            if (firstValidIndex != urlIndex) {
                currentUrlIndex.set(firstValidIndex);
                // If the partial file cannot be cleared, the index is exhausted so the run ends as
                // a failure instead of mixing data from two URLs.
                if (!resetPartialDownloadForMirrorSwitch()) {
                    currentUrlIndex.set(totalUrls);
                    break;
                }
            }
            // No valid URL remains at or after the current index.
            if (firstValidIndex >= totalUrls) {
                currentUrlIndex.set(totalUrls);
                break;
            }
            currentUrlIndex.set(firstValidIndex);
            urlIndex = firstValidIndex;
            String currentUrl = request.getUrl(urlIndex);

            int retryCount = 0;
            // Non-resumable retries start over from an empty partial file.
            do {
                try {
                    success = downloadFromUrl(currentUrl);
                } catch (Exception ignored) {
                }

                // Only errors that isTransientFailure accepts are retried. With getMaxRetries() of
                // 2 the attempts run with retryCount 0, 1 and 2, three in all, before the break. A
                // resumable request loops straight back to continue from its partial file; a
                // non-resumable one loops only if the wipe succeeds.
                if (success || canceled.get() || paused.get()
                        || retryCount >= request.getMaxRetries()
                        || !isTransientFailure(lastErrorCode)) {
                    break;
                }
                retryCount++;
            } while (request.isResumable() || resetPartialDownloadForMirrorSwitch());

            // A real failure, not a pause or cancel, moves on to the next valid mirror, starting
            // that mirror from an empty partial file.
            if (!success && !canceled.get() && !paused.get()) {
                int nextCandidate = nextValidUrlIndex(urlIndex + 1, totalUrls);
                currentUrlIndex.set(nextCandidate);
                if (nextCandidate >= totalUrls) {
                    break;
                }
                if (!resetPartialDownloadForMirrorSwitch()) {
                    currentUrlIndex.set(totalUrls);
                    break;
                }
            } else if (paused.get()) {
                break;
            }
        }

        // The outcome is settled under the lock in priority order: cancel, then success, then
        // pause, then failure.
        synchronized (lifecycleLock) {
            workerRunning = false;
            workerThread = null;
            if (canceled.get()) {
                pauseCallbackPending = false;
                // A canceled resumable download keeps its partial file and checkpoint; a
                // non-resumable one is wiped.
                discardMirrorResume = !request.isResumable();
                state = State.CANCELED;
                terminalCanceled = true;
            } else if (success) {
                resumeRequested = false;
                paused.set(false);
                discardMirrorResume = false;
                state = State.COMPLETED;
                terminalCompleted = true;
            } else if (paused.get()) {
                state = State.PAUSED;
                // Blocks requestResume until the caller confirms onPaused via
                // completePauseCallbackAndConsumePendingResume.
                pauseCallbackPending = true;
                shouldReportStop = true;
            } else {
                // With several mirrors the partial data may belong to whichever URL was tried
                // last, so it is wiped; a single-URL resumable download keeps it.
                discardMirrorResume = totalUrls > 1 || !request.isResumable();
                state = State.FAILED;
                terminalFailed = true;
            }
        }
        // File work and callbacks run after the lock is released so callbacks can call back into
        // this object.
        if (discardMirrorResume) {
            resetPartialDownloadForMirrorSwitch();
        }

        if (terminalCompleted) {
            if (callback != null) callback.onComplete(this, targetFile);
        } else if (shouldReportStop) {
            if (callback != null) callback.onPaused(this);
        } else if (terminalFailed) {
            // Falls back to 1099 and a generic message when no attempt recorded an error, for
            // example when no URL was valid.
            int errorCodeToReport = lastErrorCode != 0 ? lastErrorCode : 1099;
            String errorMsgToReport = lastErrorMessage != null ? lastErrorMessage : "All URLs failed";
            if (callback != null) callback.onError(this, errorCodeToReport, errorMsgToReport);
        } else if (terminalCanceled) {
            if (callback != null) callback.onCanceled(this);
        }
    }

    /**
     * Only a running worker can be paused; in IDLE or any end state the call does nothing.
     * requestStop runs outside the lock because it interrupts the worker thread.
     */
    public void pause() {
        boolean shouldRequestStop;
        synchronized (lifecycleLock) {
            shouldRequestStop = state == State.RUNNING && !canceled.get();
            if (shouldRequestStop) {
                paused.set(true);
                resumeRequested = false;
            }
        }
        if (shouldRequestStop) {
            requestStop();
        }
    }

    /**
     * A resume request is always remembered unless the task has ended, but it is applied only once
     * the worker has stopped in PAUSED and onPaused has been confirmed; true means state is back
     * to IDLE and run() may proceed again.
     */
    public boolean requestResume() {
        synchronized (lifecycleLock) {
            if (canceled.get() || state == State.COMPLETED
                    || state == State.FAILED || state == State.CANCELED) {
                return false;
            }
            resumeRequested = true;
            if (workerRunning || state != State.PAUSED || pauseCallbackPending) {
                return false;
            }
            prepareResumeLocked();
            return true;
        }
    }

    /**
     * Called after onPaused has been delivered; clears the pending flag and applies any resume
     * requested in the meantime, returning true when it did.
     */
    public boolean completePauseCallbackAndConsumePendingResume() {
        synchronized (lifecycleLock) {
            pauseCallbackPending = false;
            if (workerRunning || !resumeRequested || canceled.get()
                    || state != State.PAUSED) {
                return false;
            }
            prepareResumeLocked();
            return true;
        }
    }

    public boolean isPausedOrPausing() {
        // Also true in the window between pause() and the worker actually stopping.
        return !canceled.get() && (paused.get() || state == State.PAUSED);
    }

    /**
     * Has no effect once the task has completed, failed or been canceled.
     */
    public void cancel() {
        boolean shouldRequestStop;
        synchronized (lifecycleLock) {
            if (state == State.COMPLETED || state == State.FAILED
                    || state == State.CANCELED) {
                return;
            }
            canceled.set(true);
            resumeRequested = false;
            state = State.CANCELED;
            shouldRequestStop = workerRunning;
        }
        requestStop();
        // With no worker running, nothing else will report the cancel, so it is reported here and
        // a non-resumable partial file is wiped.
        if (!shouldRequestStop) {
            if (!request.isResumable()) {
                deleteOrTruncateTempFile();
            }
            if (callback != null) callback.onCanceled(this);
        }
    }

    /**
     * Does nothing while a worker is running; before the first attempt tempFile is null and
     * nothing is removed.
     */
    public void discardPartialFile() {
        synchronized (lifecycleLock) {
            if (workerRunning) {
                return;
            }
        }
        deleteOrTruncateTempFile();
    }

    public long getDownloadedBytes() {
        return downloadedBytes.get();
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public float getProgress() {
        // Returns 0 while the total is unknown; unlike onProgress values this ratio is not capped
        // at 1.
        if (totalBytes <= 0) return 0f;
        return (float) downloadedBytes.get() / totalBytes;
    }

    /**
     * True for IDLE, RUNNING and PAUSED tasks that have not been canceled.
     */
    public boolean canAttach() {
        State currentState = state;
        return !canceled.get() && currentState != State.COMPLETED
                && currentState != State.FAILED && currentState != State.CANCELED;
    }

    /**
     * The directory comes from the request, or else from the parent of a previously resolved temp
     * file. The canonical-parent comparison rejects names that escape the directory; "../x.apk",
     * for example, resolves to a different parent and throws.
     */
    private void prepareFiles() throws IOException {
        String targetDir = request.getTargetDirectory();
        File dir;
        if (targetDir != null && !targetDir.isEmpty()) {
            dir = new File(targetDir);
        } else if (tempFile != null) {
            dir = tempFile.getParentFile();
        } else {
            dir = null;
        }
        if (dir == null) {
            throw new IllegalStateException("Target directory not set");
        }
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                throw new IOException("Unable to create target directory");
            }
        }
        dir = dir.getCanonicalFile();

        String fileName = request.getFileName();
        if (fileName == null || fileName.isEmpty()) {
            fileName = DownloadUtils.extractFileName(request.getPrimaryUrl());
        }

        targetFile = new File(dir, fileName).getCanonicalFile();
        tempFile = new File(dir, temporaryFileName(fileName)).getCanonicalFile();
        rangeCheckpointFile = new File(dir, tempFile.getName() + ".ranges").getCanonicalFile();
        if (!dir.equals(targetFile.getParentFile())
                || !dir.equals(tempFile.getParentFile())
                || !dir.equals(rangeCheckpointFile.getParentFile())) {
            throw new IOException("Unsafe target file name");
        }

        if (request.isResumable() && tempFile.exists()) {
            // When a range checkpoint exists the offset starts at 0 because the range transfer
            // reports the real first byte through onPrepared; otherwise the temp file length is
            // the resume offset.
            long resumableBytes = hasRangeCheckpoint() ? 0 : tempFile.length();
            downloadedBytes.set(resumableBytes);
        } else {
            downloadedBytes.set(0);
            // A non-resumable download, or a resumable one with no temp file yet, always starts
            // from an empty file.
            if (!deleteOrTruncateTempFile()) {
                throw new IllegalStateException("Unable to clear non-resumable partial download");
            }
        }
    }

    /**
     * For "a.apk" this yields "a.apk.tmp" when resumable, or "a.apk.1a.tmp" for instance 26 when
     * not.
     */
    private String temporaryFileName(String fileName) {
        // Resumable downloads use a stable temp name so an existing partial file
        // can be resumed.  Non-resumable downloads never read an existing partial
        // file, so each task instance gets its own temp name.
        return request.isResumable()
                ? fileName + ".tmp"
                : fileName + nonResumableTempSuffix + ".tmp";
    }

    /**
     * Caller must hold lifecycleLock. A resumable transfer keeps its URL index and partial file so
     * the next run continues from them.
     */
    private void prepareResumeLocked() {
        resumeRequested = false;
        paused.set(false);
        if (!request.isResumable()) {
            // A non-resumable transfer restarts from the first URL without the
            // previous partial file.
            currentUrlIndex.set(0);
            resetPartialDownloadForMirrorSwitch();
        }
        state = State.IDLE;
    }

    /**
     * Always returns false so callers can return its result directly; a failed cleanup replaces
     * the validation error with 1006.
     */
    private boolean rejectDownloadedCandidate(int errorCode, String errorMessage) {
        lastErrorCode = errorCode;
        lastErrorMessage = errorMessage;
        downloadedBytes.set(0);
        totalBytes = -1;
        if (!deleteOrTruncateTempFile()) {
            lastErrorCode = 1006;
            lastErrorMessage = "Failed to remove invalid partial download";
        }
        return false;
    }

    private boolean validateDownloadedCandidate() {
        // DownloadUtils.validateFile reports 0 for a valid file; code 1005 gets the MD5 message
        // and any other nonzero code the size message.
        int validationError = DownloadUtils.validateFile(request, tempFile);
        if (validationError == 0) {
            return true;
        }
        String message = validationError == 1005
                ? "MD5 verification failed"
                : "APK size verification failed";
        return rejectDownloadedCandidate(validationError, message);
    }

    /**
     * Validation runs outside the lock; the rename runs under it so a pause or cancel that arrives
     * after the last byte still wins.
     */
    private boolean finishDownloadedCandidate() {
        if (!validateDownloadedCandidate()) {
            return false;
        }
        synchronized (lifecycleLock) {
            if (canceled.get() || paused.get()) {
                return false;
            }
            // If renaming fails, copying and then deleting the temp file is the fallback.
            if (!tempFile.renameTo(targetFile)) {
                if (DownloadUtils.copyFile(tempFile, targetFile)) {
                    tempFile.delete();
                } else {
                    lastErrorCode = 1006;
                    lastErrorMessage = "Failed to commit downloaded file";
                    return false;
                }
            }
            deleteRangeCheckpoint();
            state = State.COMPLETED;
            return true;
        }
    }

    /**
     * Returns true only after the file has been validated and committed; a pause or cancel returns
     * false without setting an error.
     */
    private boolean downloadFromUrl(String urlString) {
        HttpURLConnection connection = null;
        RandomAccessFile raf = null;
        InputStream inputStream = null;

        try {
            prepareFiles();

            long existingBytes = downloadedBytes.get();
            // prepareFiles reports 0 bytes whenever a checkpoint exists, so checkpointed resumes
            // also take the range path below.
            boolean multiSegmentResume = existingBytes > 0 && hasRangeCheckpoint();
            if (existingBytes == 0 || multiSegmentResume) {
                // Range connections go through the same redirect and scheme checks as the
                // streaming path.
                AndroidRangeTransfer.ConnectionFactory factory =
                        (url, rangeHeader, ifRangeHeader, deferDisconnect) ->
                                openConnectionWithRedirects(url, rangeHeader,
                                        ifRangeHeader, deferDisconnect);
                AndroidRangeTransfer.Listener rangeListener =
                        new AndroidRangeTransfer.Listener() {
                            @Override
                            public void onPrepared(long firstByte, long expectedTotal,
                                                   int connectionCount) {
                                // firstByte is what the range transfer already holds on disk, so
                                // counters and the speed window restart from there.
                                downloadedBytes.set(firstByte);
                                totalBytes = expectedTotal;
                                resetSpeedWindow(firstByte);
                            }

                            @Override
                            public void onConnected() {
                                fireStartCallbackOnce();
                            }

                            @Override
                            public void onBytesDownloaded(long deltaBytes) {
                                recordDownloadedBytes(deltaBytes);
                            }
                        };
                String ownerToken = Long.toHexString(taskInstanceId);
                AndroidRangeTransfer rangeTransfer = new AndroidRangeTransfer(
                        request,
                        urlString,
                        tempFile,
                        rangeCheckpointFile,
                        paused,
                        canceled,
                        factory,
                        rangeListener,
                        PROCESS_INSTANCE_TOKEN + ":" + ownerToken,
                        ownerToken);
                // Published only for the duration of execute(); the finally clears it so
                // requestStop never reaches a finished transfer.
                activeRangeTransfer = rangeTransfer;
                AndroidRangeTransfer.Result rangeResult;
                try {
                    rangeResult = rangeTransfer.execute();
                } finally {
                    activeRangeTransfer = null;
                }

                if (rangeResult.outcome == AndroidRangeTransfer.Outcome.COMPLETED) {
                    downloadedBytes.set(rangeResult.totalBytes);
                    totalBytes = rangeResult.totalBytes;
                    return finishDownloadedCandidate();
                }
                // An interrupted range transfer means a pause or cancel; run() decides what to
                // report.
                if (rangeResult.outcome == AndroidRangeTransfer.Outcome.INTERRUPTED) {
                    return false;
                }
                if (rangeResult.outcome == AndroidRangeTransfer.Outcome.FAILED) {
                    lastErrorCode = rangeResult.errorCode;
                    lastErrorMessage = rangeResult.errorMessage;
                    return false;
                }
                // Any other outcome discards the segmented state and falls through to a single
                // stream from byte 0.
                rangeTransfer.discardPartialState();
                downloadedBytes.set(0);
                totalBytes = -1;
                existingBytes = 0;
            }

            String rangeHeader = null;
            // Example: 5000 bytes already on disk gives "bytes=5000-".
            if (existingBytes > 0) {
                rangeHeader = "bytes=" + existingBytes + "-";
            }

            // Refuses new connections once a pause or cancel is requested, so a stop during
            // redirects throws instead of connecting.
            AndroidRangeTransfer.ConnectionTracker connectionTracker =
                    trackedConnection -> !paused.get() && !canceled.get();
            connection = openConnectionWithRedirects(
                    urlString, rangeHeader, null, connectionTracker);
            if (paused.get() || canceled.get()) {
                return false;
            }
            int responseCode = connection.getResponseCode();
            fireStartCallbackOnce();

            // Byte offsets in the file must match the body, so any content encoding other than
            // identity is rejected.
            if (!AndroidRangeTransfer.hasIdentityEncoding(connection)) {
                lastErrorCode = 1007;
                lastErrorMessage = "Download response used content encoding";
                return false;
            }
            // A 200 means the server sent the whole body, so even a resume starts again at 0.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                downloadedBytes.set(0);
                totalBytes = contentLength(connection);
            } else if (responseCode == HttpURLConnection.HTTP_PARTIAL) {
                // A resumed 206 must cover exactly the rest of the file: with 5000 bytes held and
                // a total of 12000 it must read "bytes 5000-11999/12000", and any Content-Length
                // must be 7000.
                AndroidRangeTransfer.ContentRange range =
                        AndroidRangeTransfer.parseContentRange(
                                connection.getHeaderField("Content-Range"));
                if (range == null || range.start != existingBytes
                        || range.end != range.total - 1) {
                    lastErrorCode = 1007;
                    lastErrorMessage = "Mismatched Content-Range for resumed transfer";
                    return false;
                }
                totalBytes = range.total;
                long contentLength = contentLength(connection);
                if (contentLength > 0 && contentLength != totalBytes - existingBytes) {
                    lastErrorCode = 1007;
                    lastErrorMessage = "Mismatched Content-Length for resumed transfer";
                    return false;
                }
            } else {
                lastErrorCode = 1007;
                lastErrorMessage = "HTTP error: " + responseCode;
                return false;
            }

            // The request's expected size serves as total when the server gave none.
            if (totalBytes <= 0 && request.getExpectedSize() > 0) {
                totalBytes = request.getExpectedSize();
            }

            inputStream = connection.getInputStream();
            raf = new RandomAccessFile(tempFile, "rw");

            // A 200 truncates the old partial file; a 206 appends at the current offset.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                raf.setLength(0);
                raf.seek(0);
            } else {
                raf.seek(downloadedBytes.get());
            }

            byte[] buffer = new byte[BUFFER_SIZE];
            int bytesRead;

            resetSpeedWindow(downloadedBytes.get());

            // Flags are checked after each read, so a pause drops at most one buffer, while what
            // is already written stays for a resume.
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                if (canceled.get()) {
                    return false;
                }
                if (paused.get()) {
                    return false;
                }
                raf.write(buffer, 0, bytesRead);
                recordDownloadedBytes(bytesRead);
            }

            // Closed before the checks and the rename so the file handle is released; the finally
            // closes it again and ignores errors.
            raf.close();
            // Catches a body shorter or longer than declared; with an unknown total the check is
            // skipped.
            if (totalBytes > 0 && downloadedBytes.get() != totalBytes) {
                lastErrorCode = 1006;
                lastErrorMessage =
                        "Download ended before the declared representation length";
                return false;
            }
            return finishDownloadedCandidate();

        } catch (SocketTimeoutException e) {
            lastErrorCode = 1008;
            lastErrorMessage = e.getMessage();
            return false;
        } catch (IOException e) {
            lastErrorCode = 1006;
            lastErrorMessage = e.getMessage();
            return false;
        } catch (Exception e) {
            lastErrorCode = 1099;
            lastErrorMessage = e.getMessage();
            return false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception ignored) {
                }
            }
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Follows redirects by hand so each hop is checked for scheme, loops, count and https-to-http
     * downgrade; Range and If-Range are re-sent on every hop.
     */
    private HttpURLConnection openConnectionWithRedirects(
            String urlString,
            String rangeHeader,
            String ifRangeHeader,
            AndroidRangeTransfer.ConnectionTracker connectionTracker) throws IOException {
        URL url = new URL(urlString);
        int redirects = 0;
        HashSet<String> visited = new HashSet<>();

        while (canContinueConnecting()) {
            String protocol = url.getProtocol();
            if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol)) {
                throw new ProtocolException("Unsupported download URL scheme: " + protocol);
            }
            // Reaching the same absolute URL twice counts as a loop.
            if (!visited.add(url.toExternalForm())) {
                throw new ProtocolException("Download redirect loop");
            }

            HttpURLConnection connection = SecureConnectionUtil.openConnection(url);
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(request.getConnectTimeout());
            connection.setReadTimeout(request.getReadTimeout());

            Map<String, List<String>> headers = request.getHeaders();
            if (headers != null) {
                for (Map.Entry<String, List<String>> header : headers.entrySet()) {
                    // Caller headers named Range, If-Range or Accept-Encoding are skipped,
                    // whatever their letter case.
                    if (isTransferControlledHeader(header.getKey())) {
                        // These headers are set by the transfer itself below.
                        continue;
                    }
                    for (String value : header.getValue()) {
                        connection.addRequestProperty(header.getKey(), value);
                    }
                }
            }
            // The transfer owns these fields, overriding any request-level values.
            connection.setRequestProperty("Accept-Encoding", "identity");
            if (rangeHeader != null && !rangeHeader.isEmpty()) {
                connection.setRequestProperty("Range", rangeHeader);
            }
            if (ifRangeHeader != null && !ifRangeHeader.isEmpty()) {
                connection.setRequestProperty("If-Range", ifRangeHeader);
            }
            // A tracker refusal disconnects the unopened connection and throws, which
            // downloadFromUrl turns into an IOException error.
            if (!connectionTracker.track(connection)) {
                connection.disconnect();
                throw new IOException("Download interrupted");
            }
            connection.connect();

            int responseCode = connection.getResponseCode();
            if (!isRedirect(responseCode)) {
                return connection;
            }

            String location = connection.getHeaderField("Location");
            // The redirect response is closed before the next hop so its connection is released.
            closeQuietly(connection);
            redirects++;
            if (redirects > MAX_REDIRECTS) {
                throw new ProtocolException("Too many redirects: " + redirects);
            }
            if (location == null || location.isEmpty()) {
                throw new IOException("Redirect without Location header");
            }
            // A relative Location is resolved against the URL that returned it.
            URL redirectUrl = new URL(url, location);
            String redirectProtocol = redirectUrl.getProtocol();
            if (!"http".equalsIgnoreCase(redirectProtocol)
                    && !"https".equalsIgnoreCase(redirectProtocol)) {
                throw new ProtocolException(
                        "Unsupported download redirect scheme: " + redirectProtocol);
            }
            // http to https is allowed; https to http is rejected.
            if ("https".equalsIgnoreCase(url.getProtocol())
                    && !"https".equalsIgnoreCase(redirectProtocol)) {
                throw new ProtocolException(
                        "Download redirect downgraded transport security");
            }
            url = redirectUrl;
        }

        // Reached only when a pause or cancel stopped the loop between hops.
        throw new IOException("Download interrupted");
    }

    private void deleteRangeCheckpoint() {
        if (rangeCheckpointFile == null) return;
        if (rangeCheckpointFile.exists()) rangeCheckpointFile.delete();
        // The ".new" file is the in-progress journal name also checked by hasRangeCheckpoint.
        File transientJournal = new File(rangeCheckpointFile.getPath() + ".new");
        if (transientJournal.exists()) transientJournal.delete();
    }

    /**
     * The checkpoint goes first so a leftover temp file is never resumed as a segmented download.
     * Returns true when there is nothing to remove, falls back to truncating when delete fails,
     * and returns false only when both fail.
     */
    private boolean deleteOrTruncateTempFile() {
        deleteRangeCheckpoint();
        if (tempFile == null || !tempFile.exists() || tempFile.delete()) {
            return true;
        }
        try (RandomAccessFile raf = new RandomAccessFile(tempFile, "rw")) {
            raf.setLength(0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private boolean hasRangeCheckpoint() {
        // Either the checkpoint or its ".new" journal is enough to treat the temp file as a
        // segmented download.
        return rangeCheckpointFile != null
                && (rangeCheckpointFile.isFile()
                || new File(rangeCheckpointFile.getPath() + ".new").isFile());
    }

    /**
     * Clears counters and the speed window along with the partial file; used for mirror switches,
     * non-resumable retries and restarts.
     */
    private boolean resetPartialDownloadForMirrorSwitch() {
        downloadedBytes.set(0);
        totalBytes = -1;
        currentSpeed = 0;
        speedStartTime = 0;
        speedStartBytes = 0;
        lastProgressCallbackTime = 0;
        if (!deleteOrTruncateTempFile()) {
            lastErrorCode = 1006;
            lastErrorMessage = "Failed to reset partial download before mirror fallback";
            return false;
        }
        return true;
    }

    private int nextValidUrlIndex(int fromIndex, int totalUrls) {
        // Validity is checked in epoch seconds; totalUrls means no valid URL, and a negative start
        // is clamped to 0.
        for (int i = Math.max(0, fromIndex); i < totalUrls; i++) {
            if (request.isUrlValidAt(i, System.currentTimeMillis() / 1000L)) {
                return i;
            }
        }
        return totalUrls;
    }

    private boolean canContinueConnecting() {
        return !paused.get() && !canceled.get();
    }

    /**
     * The counter grows on every call, while onProgress fires at most once per 200 ms. Speed is
     * bytes since the window start times 1000 over elapsed ms, so 400000 bytes in 2000 ms gives
     * 200000 bytes per second, and progress is capped at 1.
     */
    private void recordDownloadedBytes(long deltaBytes) {
        long currentBytes = downloadedBytes.addAndGet(deltaBytes);
        long now = System.currentTimeMillis();
        synchronized (progressCallbackLock) {
            if (now - lastProgressCallbackTime < PROGRESS_CALLBACK_MIN_INTERVAL_MS) {
                return;
            }
            lastProgressCallbackTime = now;
            long elapsed = now - speedStartTime;
            if (elapsed > 0) {
                currentSpeed = Math.max(0, currentBytes - speedStartBytes) * 1000 / elapsed;
            }
            float progress = totalBytes > 0 ? Math.min(1f, (float) currentBytes / totalBytes) : 0f;
            if (callback != null) {
                callback.onProgress(this, progress, currentBytes, totalBytes, currentSpeed);
            }
        }
    }

    private void resetSpeedWindow(long bytes) {
        synchronized (progressCallbackLock) {
            speedStartTime = System.currentTimeMillis();
            speedStartBytes = bytes;
            // A zero timestamp lets the first progress report after a reset fire at once.
            lastProgressCallbackTime = 0;
            currentSpeed = 0;
        }
    }

    /**
     * The worker is not interrupted when it calls this on itself.
     */
    private void requestStop() {
        AndroidRangeTransfer rangeTransfer = activeRangeTransfer;
        if (rangeTransfer != null) {
            rangeTransfer.requestStop();
        }
        Thread thread = workerThread;
        if (thread != null && thread != Thread.currentThread()) {
            thread.interrupt();
        }
    }

    private void fireStartCallbackOnce() {
        if (callback != null && startCallbackFired.compareAndSet(false, true)) {
            callback.onStart(this);
        }
    }

    private static boolean isRedirect(int responseCode) {
        // Covers 301, 302, 303, 307 and 308.
        return responseCode == HttpURLConnection.HTTP_MOVED_PERM
                || responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                || responseCode == HttpURLConnection.HTTP_SEE_OTHER
                || responseCode == 307
                || responseCode == 308;
    }

    /**
     * Returns -1 when the header is absent, blank or not a number.
     */
    private static long contentLength(HttpURLConnection connection) {
        String raw = connection.getHeaderField("Content-Length");
        if (raw == null || raw.trim().isEmpty()) return -1;
        try {
            return Long.parseLong(raw.trim());
        } catch (NumberFormatException ignored) {
            return -1;
        }
    }

    private static boolean isTransferControlledHeader(String name) {
        return name != null && (
                "Range".equalsIgnoreCase(name)
                        || "If-Range".equalsIgnoreCase(name)
                        || "Accept-Encoding".equalsIgnoreCase(name));
    }

    /**
     * Reading the body of a redirect response may throw; that is ignored and the connection is
     * still disconnected.
     */
    private static void closeQuietly(HttpURLConnection connection) {
        try {
            InputStream stream = connection.getInputStream();
            if (stream != null) stream.close();
        } catch (Exception ignored) {
        }
        connection.disconnect();
    }

    private static boolean isTransientFailure(int errorCode) {
        // These are the codes set for socket timeouts, other IOExceptions and other exceptions;
        // 1007, set for HTTP errors and header mismatches, and 1005 are not retried.
        return errorCode == 1008 || errorCode == 1006 || errorCode == 1099;
    }

    public interface Callback {
        /**
         * onProgress is also invoked from whatever thread adds downloaded bytes, so it may be
         * called concurrently with pause or cancel.
         */
        void onStart(AndroidFileTransfer task);
        void onProgress(AndroidFileTransfer task, float progress, long downloaded, long total, long speed);
        void onComplete(AndroidFileTransfer task, File file);
        void onError(AndroidFileTransfer task, int errorCode, String errorMessage);
        void onPaused(AndroidFileTransfer task);
        void onCanceled(AndroidFileTransfer task);
    }

    public enum State {
        /**
         * IDLE is both the initial state and the state after a resume has been prepared.
         */
        IDLE,
        RUNNING,
        PAUSED,
        COMPLETED,
        FAILED,
        CANCELED
    }
}
