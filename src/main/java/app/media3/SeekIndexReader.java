/*
 * A binary seeker that hands its seek map, timestamp searcher and search bounds straight to
 * BinarySeeker, plus a helper that reads four bytes as a big-endian int.
 */
package app.media3;

import audio.BinarySeeker;

import extractor.TimestampConverter;
import extractor.TimestampSeeker;

public final class SeekIndexReader extends BinarySeeker {

    public SeekIndexReader(TimestampConverter seekMap, TimestampSeeker timestampSearcher, long durationUs, long floorTime, long ceilingTime, long floorPosition, long ceilingPosition, int searchRange) {
        super(seekMap, timestampSearcher, durationUs, floorTime, ceilingTime, floorPosition, ceilingPosition, searchRange);
    }

    public static int readBigEndianInt(byte[] data, int offset) {
        // Masking each byte with 255 stops sign extension from reaching the higher bits; bytes 01
        // 02 03 04 give 16909060. The array needs at least offset + 4 bytes.
        return 0 | ((data[offset] & 255) << 24) | ((data[offset + 1] & 255) << 16) | ((data[offset + 2] & 255) << 8) | (data[offset + 3] & 255);
    }
}
