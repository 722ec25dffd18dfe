/*
 * Byte-array helpers: regionEquals compares two windows byte by byte, and checkBounds throws when
 * an offset and count overrun a size.
 */
package app.textrecognition;

import kotlin.jvm.internal.Intrinsics;

public abstract class ByteArrays {
    public static final boolean regionEquals(int i, int i2, int i3, byte[] bArr, byte[] bArr2) {
        Intrinsics.checkNotNullParameter(bArr, "a");
        Intrinsics.checkNotNullParameter(bArr2, "b");
        for (int i4 = 0; i4 < i3; i4++) {
            if (bArr[i4 + i] != bArr2[i4 + i2]) {
                return false;
            }
        }
        return true;
    }

    public static final void checkBounds(long j, long j2, long j3) {
        // Offset and count must both be non-negative, since ORing them is negative if either is,
        // and comparing count against size minus offset cannot overflow; size 10, offset 4, count
        // 7 throws.
        if (((j2 | j3) >= 0 && j2 <= j) && j - j2 >= j3) {
            return;
        }
        throw new ArrayIndexOutOfBoundsException("size=" + j + " offset=" + j2 + " byteCount=" + j3);
    }
}
