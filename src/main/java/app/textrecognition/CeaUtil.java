/*
 * Scans a C3.b_2 buffer as a run of records, each led by a type and a size, and hands type-4
 * records that pass a header check to consumeCcData. After each record the position is set with
 * A() to the end computed from the size, so records of other types are skipped whole.
 * consumeCcData then gives the same byte span to each p4.t_2 in the array.
 */
package app.textrecognition;

import android.util.Log;

public abstract class CeaUtil {
    public static void consumeSeiMessages(long j, C3.b_2 parsableByteArray, p4.t_2[] trackOutputArr) {
        while (true) {
            // Stops once a() is 1 or less, so a single trailing byte is never read as a record.
            if (parsableByteArray.a() <= 1) {
                return;
            }
            // Type and size are each a run of 0xFF bytes ended by a smaller byte.
            int payloadType = 0;
            int readUnsignedByte;
            do {
                if (parsableByteArray.a() == 0) {
                    // A type cut short becomes -1, which matches no type test below, so only the
                    // size decides whether the record counts as malformed.
                    payloadType = -1;
                    break;
                }
                readUnsignedByte = parsableByteArray.q();
                // Bytes are summed until one is below 255: 255, 255, 10 give 520, and a lone 3
                // gives 3.
                payloadType += readUnsignedByte;
            } while (readUnsignedByte == 255);
            int payloadSize = 0;
            int readUnsignedByte2;
            do {
                if (parsableByteArray.a() == 0) {
                    payloadSize = -1;
                    break;
                }
                readUnsignedByte2 = parsableByteArray.q();
                payloadSize += readUnsignedByte2;
            } while (readUnsignedByte2 == 255);
            // Taken before any body bytes are read, so the jump below lands past the whole payload
            // however much the type-4 branch read.
            int nextPosition = parsableByteArray.b + payloadSize;
            if (payloadSize != -1 && payloadSize <= parsableByteArray.a()) {
                if (payloadType == 4 && payloadSize >= 8) {
                    int readUnsignedByte3 = parsableByteArray.q();
                    int provider = parsableByteArray.v();
                    int identifier = provider == 49 ? parsableByteArray.d() : 0;
                    int readUnsignedByte4 = parsableByteArray.q();
                    if (provider == 47) {
                        parsableByteArray.B(1);
                    }
                    boolean z = readUnsignedByte3 == 181 && (provider == 49 || provider == 47) && readUnsignedByte4 == 3;
                    if (provider == 49) {
                        z &= identifier == 1195456820;
                    }
                    if (z) {
                        consumeCcData(j, parsableByteArray, trackOutputArr);
                    }
                }
            } else {
                Log.w("CeaUtil", "Skipping remainder of malformed SEI NAL unit.");
                // A size of -1, or one larger than a(), gives no usable end, so the position goes
                // to field c instead.
                nextPosition = parsableByteArray.c;
            }
            parsableByteArray.A(nextPosition);
        }
    }

    /**
     * Reads one flag byte and does nothing more unless bit 64 is set.
     */
    public static void consumeCcData(long j, C3.b_2 parsableByteArray, p4.t_2[] trackOutputArr) {
        int readUnsignedByte = parsableByteArray.q();
        if ((readUnsignedByte & 64) != 0) {
            parsableByteArray.B(1);
            // The count is the low five bits times 3: a flag byte 0x45 gives 5 * 3 = 15 bytes.
            int i = (readUnsignedByte & 31) * 3;
            int i2 = parsableByteArray.b;
            for (p4.t_2 trackOutput : trackOutputArr) {
                // Each output starts from the saved position i2, so all of them get the same i
                // bytes whatever c leaves the position at.
                parsableByteArray.A(i2);
                trackOutput.c(i, parsableByteArray);
                // When j equals -9223372036854775807L (Long.MIN_VALUE + 1), bytes still go to c
                // but e is not called.
                if (j != -9223372036854775807L) {
                    trackOutput.e(j, 1, i, 0, null);
                }
            }
        }
    }
}
