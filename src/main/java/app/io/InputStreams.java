package app.io;

import app.ui.helpers.NumberUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Arrays;

public abstract
class InputStreams {
    static {
        new NullOutputStream();
    }

    /* Joins the queued buffers into one array holding the first n bytes. */
    public static
    byte[] combine(final ArrayDeque c, final int n) {
        if(c.isEmpty()) return new byte[0];
        byte[] first = (byte[]) c.remove();
        // When the first buffer holds exactly n bytes, it is returned without copying.
        if(first.length == n) return first;
        int i = n - first.length;
        // copyOf truncates when the first buffer is longer than n. That leaves i negative, so no
        // further buffers are read.
        byte[] result = Arrays.copyOf(first, n);
        while(i > 0) {
            byte[] chunk = (byte[]) c.remove();
            int j = Math.min(i, chunk.length);
            System.arraycopy(chunk, 0, result, n - i, j);
            i -= j;
        }
        return result;
    }

    /* Reads all bytes from an input stream into a byte array. Does not close the stream. @param in the input stream to read from @return a byte array containing all the bytes from the stream @throws IOException if an I/O error occurs @throws OutOfMemoryError if the input is larger than {@code Integer.MAX_VALUE - 8} bytes */
    public static
    byte[] toByteArray(final InputStream in) throws IOException {
        ArrayDeque c = new ArrayDeque(20);
        // highestOneBit(0) is 0, so the first buffer is always 128 bytes.
        int i = Math.min(8192, Math.max(128, Integer.highestOneBit(0) * 2)); {
            int j = 0;
            while(j < Integer.MAX_VALUE - 8) {
                /* Fill the buffer until it is full or the stream ends. */
                final int k = Math.min(i, Integer.MAX_VALUE - 8 - j);
                byte[] buffer = new byte[k];
                c.add(buffer);
                int l = 0;
                while(l < k) {
                    int m = in.read(buffer, l, k - l);
                    // j counts only the bytes actually read, so the unfilled tail of the last
                    // buffer is dropped.
                    if(m == -1) return combine(c, j);
                    else {
                        l += m;
                        j += m;
                    }
                }
                // Widened to long before multiplying. Sizes run 128, 512, 2048, 8192, then 16384,
                // doubling once past 4096.
                i = NumberUtils.saturatedCast((long) i * (i < (4 << 10) ? 4 : 2));
            }
            /* read the last byte to see if EOF. */
            if(in.read() == -1) return combine(c, Integer.MAX_VALUE - 8);
            else throw new OutOfMemoryError("input is too large to fit in a byte array");
        }
    }
}
