// Stand-in for the VasDolly channel reader: reads a channel written the VasDolly way (V2: the APK Signing
// Block pair 0x881155ff; V1: the ZIP comment ending in a length and "ltlovezh"), else returns null.
package com.leon.channel.reader;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class ChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x881155ff;
    private static final byte[] V1_MAGIC = "ltlovezh".getBytes(StandardCharsets.US_ASCII);
    private static final String SIG_BLOCK_MAGIC = "APK Sig Block 42";
    private static final int EOCD_SIZE = 22;

    public static String getChannelByV2(File apk) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long eocd = findEocd(file);
            if (eocd < 0) {
                return null;
            }
            long cdOffset = read(file, eocd + 16, 4).getInt() & 0xffffffffL;
            if (cdOffset < 32 || cdOffset > eocd) {
                return null;
            }
            // The block ends right before the central directory: u64 size, then the 16-byte magic.
            byte[] footer = new byte[24];
            file.seek(cdOffset - 24);
            file.readFully(footer);
            if (!SIG_BLOCK_MAGIC.equals(new String(footer, 8, 16, StandardCharsets.US_ASCII))) {
                return null;
            }
            long blockSize = ByteBuffer.wrap(footer).order(ByteOrder.LITTLE_ENDIAN).getLong();
            long start = cdOffset - blockSize - 8;
            if (blockSize < 24 || blockSize > Integer.MAX_VALUE || start < 0) {
                return null;
            }
            ByteBuffer pairs = read(file, start + 8, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                if (length < 4 || length > pairs.remaining()) {
                    return null;
                }
                int id = pairs.getInt();
                byte[] value = new byte[(int) (length - 4)];
                pairs.get(value);
                if (id == CHANNEL_BLOCK_ID) {
                    return new String(value, StandardCharsets.UTF_8);
                }
            }
        } catch (IOException e) {
            // missing or unreadable file: no channel
        }
        return null;
    }

    public static String getChannelByV1(File apk) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long eocd = findEocd(file);
            if (eocd < 0) {
                return null;
            }
            int commentLength = read(file, eocd + 20, 2).getShort() & 0xffff;
            if (commentLength < V1_MAGIC.length + 2) {
                return null;
            }
            byte[] comment = new byte[commentLength];
            file.seek(eocd + EOCD_SIZE);
            file.readFully(comment);
            int magicAt = commentLength - V1_MAGIC.length;
            if (!Arrays.equals(Arrays.copyOfRange(comment, magicAt, commentLength), V1_MAGIC)) {
                return null;
            }
            int channelLength = ByteBuffer.wrap(comment, magicAt - 2, 2).order(ByteOrder.LITTLE_ENDIAN).getShort() & 0xffff;
            int channelAt = magicAt - 2 - channelLength;
            if (channelAt < 0) {
                return null;
            }
            return new String(comment, channelAt, channelLength, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // missing or unreadable file: no channel
        }
        return null;
    }

    // Offset of the ZIP end-of-central-directory record whose comment runs to the end of the file, or -1.
    private static long findEocd(RandomAccessFile file) throws IOException {
        long length = file.length();
        if (length < EOCD_SIZE) {
            return -1;
        }
        int tail = (int) Math.min(length, EOCD_SIZE + 0xffff);
        ByteBuffer buf = read(file, length - tail, tail);
        for (int pos = tail - EOCD_SIZE; pos >= 0; pos--) {
            if (buf.getInt(pos) == 0x06054b50 && (buf.getShort(pos + 20) & 0xffff) == tail - EOCD_SIZE - pos) {
                return length - tail + pos;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
