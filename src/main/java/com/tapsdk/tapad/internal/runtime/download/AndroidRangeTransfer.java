/*
 * Downloads one HTTP resource as several parallel byte ranges into a preallocated temp file,
 * keeping a checkpoint file so an interrupted transfer can resume. execute first sends a one-byte
 * range request to prove the server honours ranges, then picks a segment count from the size. It
 * then loads a matching checkpoint or builds a fresh plan, saves it and sizes the temp file before
 * starting one SegmentWorker per unfinished segment on its own thread pool. Workers share the
 * active plan, a stop flag, the first recorded failure and a range-rejected flag, and any worker
 * failure stops and interrupts the others. The result is COMPLETED, INTERRUPTED (pause or cancel),
 * UNSUPPORTED (ranges unusable or the size is outside the segmented window) or FAILED with an
 * error code.
 */
package com.tapsdk.tapad.internal.runtime.download;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Nothing in the shown code clears stopWorkers, rangeRejected or firstFailure, so once a stop or
 * failure is recorded every later shouldStop check on this instance returns true.
 */
final class AndroidRangeTransfer {

    private static final String TAG = "AndroidRangeTransfer";
    /**
     * Sizes below this make segmentCount return 1, which execute reports as UNSUPPORTED rather
     * than downloading in one piece.
     */
    private static final long MIN_PARALLEL_SIZE = 2L * 1024L * 1024L;
    /**
     * Upper bound, inclusive, of the size window where segmenting is used; larger sizes also yield
     * a count of 1.
     */
    private static final long MAX_PARALLEL_SIZE = 2_147_483_648L;
    /**
     * Caps the count at one segment per full MiB, so a 3 MiB file can have at most 3 segments
     * before the policy tiers apply.
     */
    private static final long MIN_SEGMENT_SIZE = 1024L * 1024L;
    /**
     * Also the largest segment count loadCheckpoint accepts from disk.
     */
    private static final int MAX_SEGMENT_COUNT = 5;
    /**
     * Each read asks for at most this many bytes, and never more than the segment still needs.
     */
    private static final int BUFFER_SIZE = 16 * 1024;
    /**
     * Written first in every checkpoint; loadCheckpoint ignores any file whose first two ints
     * differ from this and the version.
     */
    private static final int CHECKPOINT_MAGIC = 1146242865;
    private static final int CHECKPOINT_VERSION = 2;
    /**
     * Validators longer than this are never stored, and a longer header on a segment response
     * counts as a mismatch.
     */
    private static final int MAX_VALIDATOR_LENGTH = 1024;

    /**
     * SUPPORTED is returned only when the server answered the one-byte probe with a well-formed
     * 206 and exactly one body byte.
     */
    public enum ProbeOutcome {
        SUPPORTED,
        UNSUPPORTED,
        INTERRUPTED
    }

    /**
     * UNSUPPORTED covers a failed probe, an out-of-window size, a segment the server rejected and
     * an I/O error while preparing files; FAILED carries the first recorded error code.
     */
    public enum Outcome {
        COMPLETED,
        UNSUPPORTED,
        INTERRUPTED,
        FAILED
    }

    /**
     * onConnected and onPrepared run on the thread calling execute, while onBytesDownloaded runs
     * on several worker threads at once, so an implementation must tolerate concurrent calls.
     */
    public interface Listener {
        void onConnected();

        void onPrepared(long downloadedBytes, long totalBytes, int segmentCount);

        void onBytesDownloaded(long deltaBytes);
    }

    /**
     * Every tracker passed from this class returns true only while shouldStop is false.
     */
    public interface ConnectionTracker {
        boolean track(HttpURLConnection connection);
    }

    /**
     * rangeHeader is always of the form "bytes=S-E"; ifRangeHeader is null for the probe and the
     * plan's validator, possibly empty, for segment requests.
     */
    public interface ConnectionFactory {
        HttpURLConnection open(String url, String rangeHeader, String ifRangeHeader, ConnectionTracker tracker)
                throws IOException;
    }

    /**
     * totalBytes is -1 when the size is unknown and validator is empty when the response offered
     * none.
     */
    public static final class Probe {
        final ProbeOutcome outcome;
        final String finalUrl;
        final long totalBytes;
        final String validator;

        public Probe(ProbeOutcome outcome, String finalUrl, long totalBytes, String validator) {
            this.outcome = outcome;
            this.finalUrl = finalUrl;
            this.totalBytes = totalBytes;
            this.validator = validator;
        }
    }

    /**
     * errorCode stays 0 and errorMessage null for every outcome except FAILED.
     */
    public static final class Result {
        final Outcome outcome;
        final long totalBytes;
        final int errorCode;
        final String errorMessage;

        private Result(Outcome outcome, long totalBytes, int errorCode, String errorMessage) {
            this.outcome = outcome;
            this.totalBytes = totalBytes;
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }

        public static Result completed(long totalBytes) {
            return new Result(Outcome.COMPLETED, totalBytes, 0, null);
        }

        public static Result interrupted(long totalBytes) {
            return new Result(Outcome.INTERRUPTED, totalBytes, 0, null);
        }

        public static Result unsupported(long totalBytes) {
            return new Result(Outcome.UNSUPPORTED, totalBytes, 0, null);
        }

        public static Result failed(long totalBytes, int errorCode, String errorMessage) {
            return new Result(Outcome.FAILED, totalBytes, errorCode, errorMessage);
        }
    }

    /**
     * start and end are inclusive offsets in the temp file; downloaded counts bytes written from
     * start, and durableDownloaded is advanced only after an fsync, so checkpoints never record
     * bytes that might not be on disk.
     */
    public static final class Segment {
        final long start;
        final long end;
        final AtomicLong downloaded;
        final AtomicLong durableDownloaded;

        public Segment(long start, long end, long downloaded) {
            this.start = start;
            this.end = end;
            this.downloaded = new AtomicLong(downloaded);
            this.durableDownloaded = new AtomicLong(downloaded);
        }

        public long length() {
            // Inclusive bounds add one, e.g. start 0 and end 1048575 give 1048576 bytes.
            return end - start + 1L;
        }

        public boolean isComplete() {
            return downloaded.get() == length();
        }
    }

    /**
     * Segments are kept contiguous and in order, covering offsets 0 through totalBytes - 1 with no
     * gaps.
     */
    public static final class Plan {
        final String sourceFingerprint;
        final String ownerToken;
        final long totalBytes;
        final String validator;
        final List<Segment> segments;

        public Plan(String sourceFingerprint, String ownerToken, long totalBytes, String validator, List<Segment> segments) {
            this.sourceFingerprint = sourceFingerprint;
            this.ownerToken = ownerToken;
            this.totalBytes = totalBytes;
            this.validator = validator;
            this.segments = segments;
        }

        /**
         * Sums the in-memory counters, which may include bytes not yet synced to disk.
         */
        public long downloadedBytes() {
            long downloaded = 0L;
            for (Segment segment : segments) {
                downloaded += segment.downloaded.get();
            }
            return downloaded;
        }

        public boolean isComplete() {
            for (Segment segment : segments) {
                if (!segment.isComplete()) {
                    return false;
                }
            }
            return true;
        }
    }

    public static final class ContentRange {
        final long start;
        final long end;
        final long total;

        public ContentRange(long start, long end, long total) {
            this.start = start;
            this.end = end;
            this.total = total;
        }
    }

    /**
     * Inner class so it can use the outer transfer's connection factory, active plan, temp file,
     * listener and failure recording.
     */
    public final class SegmentWorker {
        private final int index;
        private final Segment segment;
        private final String url;
        /**
         * Set only while download runs, so requestStop can interrupt the thread blocked in network
         * I/O.
         */
        private volatile Thread ownerThread;

        public SegmentWorker(int index, Segment segment, String url) {
            this.index = index;
            this.segment = segment;
            this.url = url;
        }

        /**
         * Returns true only when the segment was already complete or its remaining bytes were all
         * written and synced; any false return has either recorded a failure or seen a stop
         * request.
         */
        public boolean download() {
            if (segment.isComplete()) {
                return true;
            }
            ownerThread = Thread.currentThread();
            HttpURLConnection connection = null;
            InputStream inputStream = null;
            RandomAccessFile file = null;
            boolean synced = false;
            boolean success = false;
            try {
                if (shouldStop()) {
                    return false;
                }
                // Resumes after the bytes already counted, e.g. segment 0-999 with 300 downloaded
                // gives writeOffset 300, the header "bytes=300-999" and remaining 700.
                long writeOffset = segment.start + segment.downloaded.get();
                long segmentEnd = segment.end;
                long remaining = segmentEnd - writeOffset + 1L;
                Thread.currentThread().getName();
                // The validator goes out as If-Range; when it is empty the caller passes an empty
                // string rather than null.
                connection = connectionFactory.open(
                        url,
                        "bytes=" + writeOffset + "-" + segmentEnd,
                        activePlan == null ? "" : activePlan.validator,
                        connection0 -> !shouldStop()
                );
                if (shouldStop()) {
                    return false;
                }
                int responseCode = connection.getResponseCode();
                // A 200 means the server ignored the range and would send the whole body, so it is
                // flagged as a range rejection; any other code is an ordinary failure.
                if (responseCode != HttpURLConnection.HTTP_PARTIAL) {
                    recordFailure(1007, "Range segment " + index + " returned HTTP " + responseCode, responseCode == HttpURLConnection.HTTP_OK);
                    return false;
                }
                // A compressed body would not map byte-for-byte onto file offsets, so ranges are
                // treated as unusable.
                if (!hasIdentityEncoding(connection)) {
                    recordFailure(1007, "Range segment " + index + " used content encoding", true);
                    return false;
                }
                ContentRange contentRange = parseContentRange(connection.getHeaderField("Content-Range"));
                // The server must echo exactly the requested span and the planned total; a
                // different total means the resource changed size.
                if (contentRange == null || contentRange.start != writeOffset || contentRange.end != segmentEnd || contentRange.total != activePlan.totalBytes) {
                    recordFailure(1007, "Range segment " + index + " returned mismatched Content-Range", true);
                    return false;
                }
                // Validators are compared only when the origin exposes an entity tag or date.
                if (hasExplicitValidatorMismatch(connection, activePlan.validator)) {
                    recordFailure(1007, "Range segment " + index + " changed representation validator", true);
                    return false;
                }
                // positiveContentLength gives -1 for an absent or non-positive header, so only a
                // present positive length is checked against remaining.
                long contentLength = positiveContentLength(connection);
                if (contentLength > 0L && contentLength != remaining) {
                    recordFailure(1007, "Range segment " + index + " returned mismatched Content-Length", true);
                    return false;
                }
                inputStream = connection.getInputStream();
                // Each worker opens its own handle on the shared temp file; segments never
                // overlap, so writes from different threads touch disjoint offsets.
                file = new RandomAccessFile(tempFile, "rw");
                file.seek(writeOffset);
                byte[] buffer = new byte[BUFFER_SIZE];
                while (remaining > 0L) {
                    if (shouldStop()) {
                        return false;
                    }
                    // Capping by remaining keeps a server that sends extra bytes from overwriting
                    // the next segment.
                    int read = inputStream.read(buffer, 0, (int) Math.min(BUFFER_SIZE, remaining));
                    // End of stream before the span is filled is an ordinary failure, not a range
                    // rejection.
                    if (read < 0) {
                        recordFailure(1006, "Range segment " + index + " ended early", false);
                        return false;
                    }
                    // Checked again after the blocking read so data arriving after a stop request
                    // is not written.
                    if (shouldStop()) {
                        return false;
                    }
                    file.write(buffer, 0, read);
                    // The counter rises only after the bytes are written, so downloaded never runs
                    // ahead of the file.
                    segment.downloaded.addAndGet(read);
                    remaining -= read;
                    listener.onBytesDownloaded(read);
                }
                // Synced before durableDownloaded is raised, so the checkpoint saved next only
                // claims bytes already on disk.
                file.getFD().sync();
                synced = true;
                segment.durableDownloaded.set(segment.downloaded.get());
                // Persists progress as each segment finishes; a checkpoint write error is ignored
                // here.
                saveCheckpointBestEffort(activePlan);
                segment.length();
                success = true;
            } catch (SocketTimeoutException error) {
                if (!shouldStop()) recordFailure(1008, safeMessage(error.getMessage()), false);
            } catch (IOException error) {
                if (!shouldStop()) recordFailure(1006, safeMessage(error.getMessage()), false);
            } catch (RuntimeException error) {
                if (!shouldStop()) recordFailure(1099, safeMessage(error.getMessage()), false);
            } finally {
                // The nested finally makes the sync, file close and ownerThread reset run even
                // when closing the stream or disconnecting throws.
                try {
                    closeQuietly(inputStream);
                    if (connection != null) {
                        connection.disconnect();
                    }
                } finally {
                    if (file != null) {
                        // On an early exit the bytes written so far are still synced; if that sync
                        // fails, durableDownloaded keeps its previous value.
                        if (!synced) {
                            // Persist the bytes written so far so they count as durable progress.
                            try {
                                file.getFD().sync();
                                segment.durableDownloaded.set(segment.downloaded.get());
                            } catch (IOException ignored) {
                            }
                        }
                        try {
                            file.close();
                        } catch (IOException ignored) {
                        }
                    }
                    // Cleared so a later requestStop does not interrupt this thread after it has
                    // left the segment.
                    ownerThread = null;
                }
            }
            return success;
        }

        /**
         * Skips the interrupter so a worker that records a failure does not interrupt itself while
         * it finishes its own cleanup.
         */
        public void requestStop(Thread interrupter) {
            Thread owner = ownerThread;
            if (owner != null && owner != interrupter) {
                owner.interrupt();
            }
        }
    }

    private final AndroidDownloadRequest request;
    private final String sourceUrl;
    private final File tempFile;
    private final File checkpointFile;
    /**
     * Shared with the caller, which sets it to pause; pause and cancel both make shouldStop true
     * and turn the outcome into INTERRUPTED.
     */
    private final AtomicBoolean paused;
    private final AtomicBoolean canceled;
    private final ConnectionFactory connectionFactory;
    private final Listener listener;
    /**
     * Written into each checkpoint and compared on load when the resource has no validator.
     */
    private final String ownerToken;
    private final String threadLabel;
    /**
     * Non-null only while execute is downloading segments; workers read it for the validator and
     * total size.
     */
    private volatile Plan activePlan;

    /**
     * Set by requestStop or by any recorded failure, and checked by every worker through
     * shouldStop.
     */
    private final AtomicBoolean stopWorkers = new AtomicBoolean(false);
    /**
     * Set only by failures that show the server cannot serve ranges, making the outcome
     * UNSUPPORTED instead of FAILED.
     */
    private final AtomicBoolean rangeRejected = new AtomicBoolean(false);
    /**
     * Keeps only the first failure; later ones are dropped by compareAndSet.
     */
    private final AtomicReference<Failure> firstFailure = new AtomicReference<Failure>();
    /**
     * Serialises checkpoint writes, because several workers may save at once and all share the
     * same ".new" file.
     */
    private final Object checkpointLock = new Object();
    /**
     * Replaced as a whole rather than changed in place, so interruptWorkers always loops over a
     * complete array.
     */
    private volatile SegmentWorker[] activeWorkers = new SegmentWorker[0];
    private volatile Thread probeThread;

    public AndroidRangeTransfer(
            AndroidDownloadRequest request,
            String sourceUrl,
            File tempFile,
            File checkpointFile,
            AtomicBoolean paused,
            AtomicBoolean canceled,
            ConnectionFactory connectionFactory,
            Listener listener,
            String ownerToken,
            String threadLabel
    ) {
        this.request = request;
        this.sourceUrl = sourceUrl;
        this.tempFile = tempFile;
        this.checkpointFile = checkpointFile;
        this.paused = paused;
        this.canceled = canceled;
        this.connectionFactory = connectionFactory;
        this.listener = listener;
        this.ownerToken = ownerToken;
        this.threadLabel = threadLabel;
    }

    /**
     * Can be called from any thread; the flag is set before the interrupts so a thread woken by
     * one sees shouldStop as true and does not record the interruption as a failure.
     */
    public void requestStop() {
        stopWorkers.set(true);
        Thread currentProbe = probeThread;
        if (currentProbe != null) {
            currentProbe.interrupt();
        }
        interruptWorkers(Thread.currentThread());
    }

    /**
     * Requests only byte 0 and requires the server to answer with exactly that byte, which proves
     * it honours ranges and reports the total size.
     */
    private Probe probe() {
        probeThread = Thread.currentThread();
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        try {
            connection = connectionFactory.open(sourceUrl, "bytes=0-0", null, connection0 -> !shouldStop());
            if (shouldStop()) {
                return interruptedOrUnsupported();
            }
            int responseCode = connection.getResponseCode();
            // Reported for any response code, before its meaning is checked.
            listener.onConnected();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // The server ignored the range; the Content-Length, when present, still reports
                // the full size.
                return new Probe(ProbeOutcome.UNSUPPORTED, sourceUrl, positiveContentLength(connection), "");
            }
            if (responseCode != HttpURLConnection.HTTP_PARTIAL) {
                return new Probe(ProbeOutcome.UNSUPPORTED, sourceUrl, -1L, "");
            }
            if (!hasIdentityEncoding(connection)) {
                return new Probe(ProbeOutcome.UNSUPPORTED, sourceUrl, -1L, "");
            }
            ContentRange range = parseContentRange(connection.getHeaderField("Content-Range"));
            // Accepts only "bytes 0-0/N"; parseContentRange already rejects a total not greater
            // than the end, so N is at least 1.
            if (range == null || range.start != 0L || range.end != 0L || range.total <= 0L) {
                return new Probe(ProbeOutcome.UNSUPPORTED, sourceUrl, -1L, "");
            }
            long contentLength = positiveContentLength(connection);
            // A present Content-Length must be exactly 1 for a one-byte range.
            if (contentLength > 0L && contentLength != 1L) {
                return new Probe(ProbeOutcome.UNSUPPORTED, sourceUrl, range.total, "");
            }
            inputStream = connection.getInputStream();
            // The first read must return a byte and the second must hit end of stream; an empty
            // body or any extra data fails the probe.
            if (inputStream.read() < 0 || inputStream.read() != -1) {
                return new Probe(ProbeOutcome.UNSUPPORTED, sourceUrl, range.total, "");
            }
            // getURL reflects redirects once the response is read, so segment requests go straight
            // to the resolved location.
            String finalUrl = connection.getURL() == null ? sourceUrl : connection.getURL().toExternalForm();
            return new Probe(ProbeOutcome.SUPPORTED, finalUrl, range.total, responseValidator(connection));
        } catch (SocketTimeoutException error) {
            return interruptedOrUnsupported();
        } catch (IOException error) {
            return interruptedOrUnsupported();
        } catch (RuntimeException error) {
            return interruptedOrUnsupported();
        } finally {
            closeQuietly(inputStream);
            try {
                if (connection != null) {
                    connection.disconnect();
                }
            } finally {
                probeThread = null;
            }
        }
    }

    /**
     * Order matters: the plan is saved before the file is sized and workers start, so a fresh plan
     * is on disk before any bytes are written.
     */
    public Result execute() {
        Probe probe = probe();
        if (probe.outcome == ProbeOutcome.UNSUPPORTED) {
            return Result.unsupported(probe.totalBytes);
        }
        if (probe.outcome == ProbeOutcome.INTERRUPTED) {
            return Result.interrupted(probe.totalBytes);
        }
        if (shouldStop()) {
            return Result.interrupted(probe.totalBytes);
        }
        int segmentCount = segmentCount(probe.totalBytes);
        // segmentCount never returns less than 1, and 1 means the size is outside the window,
        // which is reported as UNSUPPORTED.
        if (segmentCount <= 1) {
            return Result.unsupported(probe.totalBytes);
        }
        Plan plan;
        try {
            plan = loadOrCreatePlan(probe, segmentCount);
            saveCheckpoint(plan);
            prepareSparseFile(plan.totalBytes);
        } catch (IOException error) {
            return Result.unsupported(probe.totalBytes);
        }
        if (shouldStop()) {
            return Result.interrupted(plan.totalBytes);
        }
        // Published before any worker starts and cleared in finally, whatever downloadSegments
        // returns or throws.
        activePlan = plan;
        try {
            listener.onPrepared(plan.downloadedBytes(), plan.totalBytes, plan.segments.size());
            return downloadSegments(plan, probe.finalUrl);
        } finally {
            activePlan = null;
        }
    }

    /**
     * A missing or blank header counts as identity.
     */
    public static boolean hasIdentityEncoding(HttpURLConnection connection) {
        String encoding = trim(connection.getHeaderField("Content-Encoding"));
        return encoding.isEmpty() || "identity".equalsIgnoreCase(encoding);
    }

    /**
     * Parses "bytes S-E/T", e.g. "bytes 0-0/5000" gives 0, 0 and 5000; "bytes 0-0/1" is the
     * shortest accepted form, which is why anything under 10 characters is rejected.
     */
    public static ContentRange parseContentRange(String value) {
        if (value == null) {
            return null;
        }
        String text = value.trim();
        if (text.length() < 10 || !text.regionMatches(true, 0, "bytes ", 0, 6)) {
            return null;
        }
        int separator = text.indexOf('-', 6);
        int slash = text.indexOf('/', separator + 1);
        if (separator <= 6 || slash <= separator + 1 || slash >= text.length() - 1) {
            return null;
        }
        try {
            long start = Long.parseLong(text.substring(6, separator).trim());
            long end = Long.parseLong(text.substring(separator + 1, slash).trim());
            long total = Long.parseLong(text.substring(slash + 1).trim());
            // The total must exceed the end offset, so a range reaching past the resource is
            // refused; a "*" total fails to parse and also returns null.
            if (start < 0L || end < start || total <= end) {
                return null;
            }
            return new ContentRange(start, end, total);
        } catch (NumberFormatException error) {
            return null;
        }
    }

    /**
     * Takes the smaller of a size tier and one segment per MiB, capped at five, e.g. 3 MiB gives
     * min(2, 3) = 2, 10 MiB gives min(3, 5) = 3 and 60 MiB gives min(4, 5) = 4.
     */
    public static int segmentCount(long totalBytes) {
        if (totalBytes < MIN_PARALLEL_SIZE || totalBytes > MAX_PARALLEL_SIZE) {
            return 1;
        }
        int bySize = (int) Math.min(MAX_SEGMENT_COUNT, Math.max(1L, totalBytes / MIN_SEGMENT_SIZE));
        int policy = totalBytes < 5L * 1024L * 1024L ? 2 :
                totalBytes < 50L * 1024L * 1024L ? 3 :
                        totalBytes < 100L * 1024L * 1024L ? 4 : MAX_SEGMENT_COUNT;
        return Math.max(1, Math.min(policy, bySize));
    }

    /**
     * Runs one thread per incomplete segment, waits for all of them, saves a last checkpoint and
     * then turns the shared flags into one Result.
     */
    private Result downloadSegments(Plan plan, String resolvedUrl) {
        List<SegmentWorker> activeSegments = new ArrayList<>();
        for (int index = 0; index < plan.segments.size(); index++) {
            Segment segment = plan.segments.get(index);
            if (!segment.isComplete()) {
                activeSegments.add(new SegmentWorker(index, segment, resolvedUrl));
            }
        }
        // A loaded checkpoint can already cover every byte, in which case nothing is fetched
        // beyond the probe.
        if (activeSegments.isEmpty()) {
            return Result.completed(plan.totalBytes);
        }
        // Published before the tasks are submitted so a stop request can reach workers as soon as
        // they run.
        activeWorkers = activeSegments.toArray(new SegmentWorker[0]);
        ExecutorService executor = Executors.newFixedThreadPool(activeSegments.size(), new SegmentThreadFactory(threadLabel));
        List<Future<Boolean>> futures = new ArrayList<>(activeSegments.size());
        for (SegmentWorker worker : activeSegments) {
            futures.add(executor.submit(worker::download));
        }
        boolean workersCompleted = true;
        boolean interrupted = false;
        // Futures are awaited in order; after an interrupt the inner loop calls get again, so the
        // waiting thread still collects every result.
        for (Future<Boolean> future : futures) {
            while (true) {
                try {
                    // future.get() is evaluated before the && so each future is awaited even after
                    // an earlier worker returned false.
                    workersCompleted = future.get() && workersCompleted;
                    break;
                } catch (InterruptedException error) {
                    interrupted = true;
                    stopWorkers.set(true);
                    interruptWorkers(Thread.currentThread());
                    workersCompleted = false;
                } catch (CancellationException | ExecutionException error) {
                    Throwable cause = error.getCause() == null ? error : error.getCause();
                    // A task that ends by throwing is recorded as 1006 with the cause's message,
                    // which also stops the remaining workers.
                    recordFailure(1006, safeMessage(cause.getMessage()), false);
                    workersCompleted = false;
                    break;
                }
            }
        }
        // Waits until every worker thread has ended, so no worker writes the temp file or
        // checkpoint after this method returns.
        executor.shutdown();
        while (!executor.isTerminated()) {
            try {
                executor.awaitTermination(1L, TimeUnit.SECONDS);
            } catch (InterruptedException error) {
                // Keep waiting until the workers observe the interruption.
                interrupted = true;
                stopWorkers.set(true);
                interruptWorkers(Thread.currentThread());
                workersCompleted = false;
            }
        }
        activeWorkers = new SegmentWorker[0];
        // Restores the interrupt status that the waits swallowed, so the caller still sees it.
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        // Final save of every segment's durable progress, whatever the outcome.
        saveCheckpointBestEffort(plan);
        // Pause or cancel takes priority over a range rejection, which takes priority over
        // completion and failure.
        if (paused.get() || canceled.get()) {
            return Result.interrupted(plan.totalBytes);
        }
        if (rangeRejected.get()) {
            return Result.unsupported(plan.totalBytes);
        }
        if (workersCompleted && plan.isComplete()) {
            return Result.completed(plan.totalBytes);
        }
        // When no worker recorded a failure, the result falls back to code 1006 and a generic
        // message.
        Failure failure = firstFailure.get();
        return Result.failed(
                plan.totalBytes,
                failure == null ? 1006 : failure.errorCode,
                failure == null ? "Segmented transfer did not complete" : failure.message
        );
    }

    /**
     * Reuses a checkpoint only when the request is resumable, the checkpoint matches the probe and
     * the temp file already has the full length; otherwise old state is wiped and a fresh plan is
     * made.
     */
    private Plan loadOrCreatePlan(Probe probe, int segmentCount) throws IOException {
        String sourceFingerprint = fingerprint(sourceUrl);
        Plan existing = request.isResumable()
                ? loadCheckpoint(sourceFingerprint, probe.totalBytes, probe.validator, segmentCount)
                : null;
        if (existing != null && tempFile.isFile() && tempFile.length() == probe.totalBytes) {
            return existing;
        }
        deleteQuietly(checkpointFile);
        deleteQuietly(checkpointTempFile());
        truncateOrDelete(tempFile);
        return createPlan(sourceFingerprint, ownerToken, probe.totalBytes, probe.validator, segmentCount);
    }

    /**
     * Fields are read in the exact order saveCheckpoint writes them; any mismatch, malformed value
     * or read error returns null, so a bad checkpoint means a fresh start rather than an error.
     */
    private Plan loadCheckpoint(String sourceFingerprint, long totalBytes, String validator, int segmentCount) {
        if (!checkpointFile.isFile()) {
            return null;
        }
        try (DataInputStream input = new DataInputStream(new FileInputStream(checkpointFile))) {
            if (input.readInt() != CHECKPOINT_MAGIC || input.readInt() != CHECKPOINT_VERSION) {
                return null;
            }
            if (!sourceFingerprint.equals(input.readUTF())) {
                return null;
            }
            // The saved owner is only compared when there is no validator; the returned plan
            // carries this instance's token, so the next save records the current owner.
            String savedOwnerToken = input.readUTF();
            if (input.readLong() != totalBytes || !validator.equals(input.readUTF())) {
                return null;
            }
            // Accept checkpoints from another process only when a validator exists.
            if (validator.isEmpty() && !ownerToken.equals(savedOwnerToken)) return null;
            int savedCount = input.readInt();
            // The stored count must equal the count computed now for the same size, so the segment
            // layout cannot change between runs.
            if (savedCount != segmentCount || savedCount <= 1 || savedCount > MAX_SEGMENT_COUNT) {
                return null;
            }
            List<Segment> segments = new ArrayList<>(savedCount);
            long expectedStart = 0L;
            for (int index = 0; index < savedCount; index++) {
                long start = input.readLong();
                long end = input.readLong();
                long downloaded = input.readLong();
                // Each segment must start where the previous one ended, stay inside the file and
                // claim no more than its own length, e.g. 0-999 then 1000-1999 with downloaded
                // between 0 and 1000.
                if (start != expectedStart || end < start || end >= totalBytes || downloaded < 0L || downloaded > end - start + 1L) {
                    return null;
                }
                segments.add(new Segment(start, end, downloaded));
                expectedStart = end + 1L;
            }
            // The last segment must end at totalBytes - 1 and nothing may follow it in the file.
            if (expectedStart != totalBytes || input.read() != -1) {
                return null;
            }
            return new Plan(sourceFingerprint, ownerToken, totalBytes, validator, segments);
        } catch (IOException error) {
            return null;
        } catch (RuntimeException error) {
            return null;
        }
    }

    /**
     * Spreads the remainder over the first segments, e.g. 10 bytes in 3 segments gives 0-3, 4-6
     * and 7-9.
     */
    private static Plan createPlan(String sourceFingerprint, String ownerToken, long totalBytes, String validator, int segmentCount) {
        List<Segment> segments = new ArrayList<>(segmentCount);
        long length = totalBytes / segmentCount;
        long remainder = totalBytes % segmentCount;
        long start = 0L;
        for (int index = 0; index < segmentCount; index++) {
            long segmentLength = length + (index < remainder ? 1L : 0L);
            long end = start + segmentLength - 1L;
            segments.add(new Segment(start, end, 0L));
            start = end + 1L;
        }
        return new Plan(sourceFingerprint, ownerToken, totalBytes, validator, segments);
    }

    /**
     * Keeps existing content when the length already matches, which is what lets a resumed plan
     * reuse bytes written earlier.
     */
    private void prepareSparseFile(long totalBytes) throws IOException {
        File parent = tempFile.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Unable to create segmented transfer directory");
        }
        try (RandomAccessFile file = new RandomAccessFile(tempFile, "rw")) {
            if (file.length() != totalBytes) file.setLength(totalBytes);
        }
    }

    private void interruptWorkers(Thread interrupter) {
        for (SegmentWorker worker : activeWorkers) {
            worker.requestStop(interrupter);
        }
    }

    /**
     * Also stops and interrupts the other workers, so one failing segment ends the whole transfer.
     */
    private void recordFailure(int errorCode, String message, boolean rejectRange) {
        firstFailure.compareAndSet(null, new Failure(errorCode, safeMessage(message)));
        if (rejectRange) rangeRejected.set(true);
        stopWorkers.set(true);
        interruptWorkers(Thread.currentThread());
    }

    private boolean shouldStop() {
        return stopWorkers.get() || paused.get() || canceled.get();
    }

    /**
     * Turns a probe error into INTERRUPTED only when the caller paused or canceled.
     */
    private Probe interruptedOrUnsupported() {
        return paused.get() || canceled.get()
                ? new Probe(ProbeOutcome.INTERRUPTED, sourceUrl, -1L, "")
                : new Probe(ProbeOutcome.UNSUPPORTED, sourceUrl, -1L, "");
    }

    /**
     * Compares the ETag when the saved validator is a quoted tag and Last-Modified otherwise; a
     * missing header is never a mismatch, and with no saved validator nothing is compared.
     */
    private static boolean hasExplicitValidatorMismatch(HttpURLConnection connection, String expectedValidator) {
        if (expectedValidator.isEmpty()) return false;
        String currentValidator = trim(connection.getHeaderField(isStrongEtag(expectedValidator) ? "ETag" : "Last-Modified"));
        return !currentValidator.isEmpty()
                && (currentValidator.length() > MAX_VALIDATOR_LENGTH
                || !expectedValidator.equals(currentValidator));
    }

    /**
     * Weak tags begin with W/ rather than a quote, so they fail this test and are never used as
     * validators.
     */
    private static boolean isStrongEtag(String value) {
        return value.length() >= 2
                && value.charAt(0) == '"'
                && value.charAt(value.length() - 1) == '"';
    }

    /**
     * Prefers a strong ETag, then Last-Modified; an over-long value is dropped, leaving an empty
     * validator.
     */
    private static String responseValidator(HttpURLConnection connection) {
        String etag = trim(connection.getHeaderField("ETag"));
        if (etag.length() <= MAX_VALIDATOR_LENGTH && isStrongEtag(etag)) return etag;
        String lastModified = trim(connection.getHeaderField("Last-Modified"));
        return lastModified.length() <= MAX_VALIDATOR_LENGTH ? lastModified : "";
    }

    private File checkpointTempFile() {
        return new File(checkpointFile.getPath() + ".new");
    }

    private void saveCheckpointBestEffort(Plan plan) {
        try {
            saveCheckpoint(plan);
        } catch (IOException ignored) {
        }
    }

    /**
     * Writes the whole checkpoint to a ".new" file, syncs it, then swaps it in, so a crash during
     * the write leaves the previous checkpoint untouched; segments store durableDownloaded, never
     * the in-memory counter.
     */
    private void saveCheckpoint(Plan plan) throws IOException {
        if (!request.isResumable() || plan == null) {
            return;
        }
        synchronized (checkpointLock) {
            File pending = checkpointTempFile();
            try (FileOutputStream fileOutput = new FileOutputStream(pending);
                 DataOutputStream output = new DataOutputStream(fileOutput)) {
                output.writeInt(CHECKPOINT_MAGIC);
                output.writeInt(CHECKPOINT_VERSION);
                output.writeUTF(plan.sourceFingerprint);
                output.writeUTF(plan.ownerToken);
                output.writeLong(plan.totalBytes);
                output.writeUTF(plan.validator);
                output.writeInt(plan.segments.size());
                for (Segment segment : plan.segments) {
                    output.writeLong(segment.start);
                    output.writeLong(segment.end);
                    output.writeLong(segment.durableDownloaded.get());
                }
                output.flush();
                fileOutput.getFD().sync();
            }
            // The old file is removed first because File.renameTo is not guaranteed to replace an
            // existing target.
            if (checkpointFile.exists() && !checkpointFile.delete()) {
                throw new IOException("Unable to replace Range checkpoint");
            }
            if (!pending.renameTo(checkpointFile)) {
                throw new IOException("Unable to commit Range checkpoint");
            }
        }
    }

    /**
     * Hex-encodes the SHA-256 of the source URL, 64 lowercase characters, binding a checkpoint to
     * the URL the caller asked for rather than the redirected one.
     */
    private static String fingerprint(String value) throws IOException {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder output = new StringBuilder(digest.length * 2);
            for (byte item : digest) {
                // Masking after the shift keeps the sign bit of negative bytes out of the high hex
                // digit.
                output.append(Character.forDigit((item >>> 4) & 0x0f, 16));
                output.append(Character.forDigit(item & 0x0f, 16));
            }
            return output.toString();
        } catch (Exception error) {
            throw new IOException("Unable to bind Range checkpoint", error);
        }
    }

    /**
     * Removes the checkpoint, its pending copy and the temp file's content so the next run starts
     * from zero.
     */
    public void discardPartialState() {
        deleteQuietly(checkpointFile);
        deleteQuietly(checkpointTempFile());
        truncateOrDelete(tempFile);
    }

    /**
     * Returns -1 for a missing, unparsable, zero or negative value, so callers only test lengths
     * above zero.
     */
    private static long positiveContentLength(HttpURLConnection connection) {
        String value = trim(connection.getHeaderField("Content-Length"));
        if (value.isEmpty()) {
            return -1L;
        }
        try {
            long length = Long.parseLong(value);
            return length > 0L ? length : -1L;
        } catch (NumberFormatException error) {
            return -1L;
        }
    }

    private static void closeQuietly(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void deleteQuietly(File file) {
        if (file != null && file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
    }

    /**
     * When deletion fails the file is cut to zero bytes instead, so stale data still cannot be
     * mistaken for progress.
     */
    private static void truncateOrDelete(File file) {
        if (file != null && file.exists() && !file.delete()) {
            try (RandomAccessFile output = new RandomAccessFile(file, "rw")) {
                output.setLength(0L);
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Gives a generic text when an exception carries no message, so a recorded failure never has a
     * null or empty message.
     */
    private static String safeMessage(String value) {
        return value == null || value.isEmpty() ? "Segmented transfer failed" : value;
    }

    private static String trim(String value) {
        return value == null ? "" : value.trim();
    }

    public static final class Failure {
        final int errorCode;
        final String message;

        public Failure(int errorCode, String message) {
            this.errorCode = errorCode;
            this.message = message;
        }
    }

    /**
     * Threads are numbered from 1 for each factory and run one step below normal priority.
     */
    public static final class SegmentThreadFactory implements ThreadFactory {
        private final String label;
        private final AtomicLong sequence = new AtomicLong(1L);

        public SegmentThreadFactory(String label) {
            this.label = label;
        }

        @Override
        public Thread newThread(Runnable target) {
            Thread thread = new Thread(target, "DirichletSegment-" + label + "-" + sequence.getAndIncrement());
            thread.setPriority(Thread.NORM_PRIORITY - 1);
            return thread;
        }
    }
}
