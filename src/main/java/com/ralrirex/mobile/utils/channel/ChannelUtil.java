/*
 * getChannelInfo opens the installed APK at sourceDir and lets readChannelBlock walk backwards
 * from the end of the file. It finds the end-of-central-directory record, takes the central
 * directory offset from it, checks the signing block footer just before that offset, then scans
 * the block's id-value pairs for the channel id. Any missing or malformed part gives null, and
 * getChannelInfo catches every exception. It also turns empty JSON or an empty channel into null.
 */
package com.ralrirex.mobile.utils.channel;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads the packaging channel from the installed APK's signing block (APK Signature Scheme v2),
 * where the packaging tool stores it as JSON {"channel": "..."} under block id 0x71777777.
 * Returns null when the APK carries no channel.
 */
public class ChannelUtil {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final String SIG_BLOCK_MAGIC = "APK Sig Block 42";

    public static ChannelInfo getChannelInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            String json = readChannelBlock(context.getApplicationInfo().sourceDir);
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            String channel = new JSONObject(json).optString("channel");
            return TextUtils.isEmpty(channel) ? null : new ChannelInfo(channel);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    private static String readChannelBlock(String apkPath) throws Exception {
        RandomAccessFile file = new RandomAccessFile(apkPath, "r");
        try {
            long length = file.length();
            // 22 bytes is the smallest end-of-central-directory record, one with no comment.
            if (length < 22) {
                return null;
            }
            // End of central directory: scan back over a comment of up to 65535 bytes.
            int tailSize = (int) Math.min(length, 22 + 0xffff);
            byte[] tail = new byte[tailSize];
            file.seek(length - tailSize);
            file.readFully(tail);
            ByteBuffer buf = ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN);
            int eocd = -1;
            // Scans backwards from the last possible start, so the record nearest the end of the
            // file wins.
            for (int i = tailSize - 22; i >= 0; i--) {
                if (buf.getInt(i) == EOCD_SIGNATURE) {
                    eocd = i;
                    break;
                }
            }
            if (eocd < 0) {
                return null;
            }
            // Offset 16 of the record holds the central directory start as an unsigned 32-bit
            // value; the mask keeps offsets past 2 GB from becoming negative.
            long cdOffset = buf.getInt(eocd + 16) & 0xffffffffL;
            // At least 32 bytes are needed before the directory: 24 for the footer plus 8 for the
            // leading size field.
            if (cdOffset < 32) {
                return null;
            }
            // Signing block footer: size (8 bytes) + magic (16 bytes), right before the central directory.
            byte[] footer = new byte[24];
            file.seek(cdOffset - 24);
            file.readFully(footer);
            ByteBuffer footerBuf = ByteBuffer.wrap(footer).order(ByteOrder.LITTLE_ENDIAN);
            if (!SIG_BLOCK_MAGIC.equals(new String(footer, 8, 16, "US-ASCII"))) {
                return null;
            }
            long blockSize = footerBuf.getLong(0);
            // The size counts everything after the leading size field. For example, cdOffset 1000
            // and blockSize 200 put the block at 792; the pairs then run from 800 to 976, and the
            // footer from 976 to 1000.
            long blockStart = cdOffset - blockSize - 8;
            if (blockSize < 24 || blockStart < 0 || blockSize > Integer.MAX_VALUE) {
                return null;
            }
            // Pairs: length (8 bytes), id (4 bytes), value (length - 4 bytes).
            byte[] pairs = new byte[(int) (blockSize - 24)];
            file.seek(blockStart + 8);
            file.readFully(pairs);
            ByteBuffer pairBuf = ByteBuffer.wrap(pairs).order(ByteOrder.LITTLE_ENDIAN);
            while (pairBuf.remaining() >= 12) {
                long pairLength = pairBuf.getLong();
                // A length that overruns the buffer ends the scan with null rather than reading
                // past it.
                if (pairLength < 4 || pairLength > pairBuf.remaining()) {
                    return null;
                }
                int id = pairBuf.getInt();
                // The pair length includes the 4-byte id, hence the minus 4.
                int valueLength = (int) (pairLength - 4);
                if (id == CHANNEL_BLOCK_ID) {
                    byte[] value = new byte[valueLength];
                    pairBuf.get(value);
                    return new String(value, "UTF-8");
                }
                pairBuf.position(pairBuf.position() + valueLength);
            }
            return null;
        } finally {
            file.close();
        }
    }
}
