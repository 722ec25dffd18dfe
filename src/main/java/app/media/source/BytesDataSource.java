/*
 * Serves a fixed byte array to MediaPlayer through MediaDataSource; every method is synchronized
 * and close does nothing.
 */
package app.media.source;

import kotlin.Intrinsics;

import android.media.MediaDataSource;

public final class BytesDataSource extends MediaDataSource {
    public final byte[] data;

    public BytesDataSource(byte[] data) {
        this.data = data;
    }

    @Override // android.media.MediaDataSource, java.io.Closeable, java.lang.AutoCloseable
    public final synchronized void close() {
    }

    @Override // android.media.MediaDataSource
    public final synchronized long getSize() {
        return this.data.length;
    }

    @Override // android.media.MediaDataSource
    public final synchronized int readAt(long position, byte[] buffer, int offset, int size) {
        Intrinsics.checkNotNullParameter(buffer, "buffer");
        byte[] bArr = this.data;
        // At or past the end, -1 marks the end of the stream. Otherwise the read is clamped: with
        // 10 bytes, position 8 and size 5, the end 13 exceeds 10 by 3, so 2 bytes are copied and 2
        // is returned.
        if (position >= bArr.length) {
            return -1;
        }
        long j = size;
        long j2 = position + j;
        // shorten the read so it stops at the end of the data
        if (j2 > bArr.length) {
            j -= j2 - bArr.length;
        }
        int i = (int) j;
        System.arraycopy(bArr, (int) position, buffer, offset, i);
        return i;
    }
}
