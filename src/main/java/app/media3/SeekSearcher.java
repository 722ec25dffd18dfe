/*
 * A frame-based timestamp seeker scans the stream one byte at a time for a frame whose two-byte
 * sync word matches and whose header checks out against the stream metadata, and yields that
 * frame's first sample number. searchForTimestamp runs the scan twice, from the current position
 * and again past one minimum frame, to decide whether the target sample lies in the current frame,
 * before it or after it.
 */
package app.media3;

import app.textrecognition.FrameHeaders;

import audio.SampleNumberHolder;
import audio.StreamMetadata;

import bytes.ScratchBytes;

import extractor.SearchResult;
import extractor.StreamInput;
import extractor.TimestampSeeker;

public final class SeekSearcher implements TimestampSeeker {
    /**
     * Holds the sample number read from the last header that validated, and is reused across
     * scans.
     */
    public final SampleNumberHolder scratch;
    public final StreamMetadata seekTable;
    public final int syncWord;

    public SeekSearcher(StreamMetadata seekTable, int syncWord) {
        this.seekTable = seekTable;
        this.syncWord = syncWord;
        this.scratch = new SampleNumberHolder(0);
    }

    /**
     * When a header validates, the scan stops with peek at the frame start. When fewer than 6
     * bytes remain, peek moves to the end and totalSamples is returned.
     */
    public final long findSyncPosition(StreamInput input) {
        long limit;
        while (true) {
            long peekPosition = input.peekPosition();
            limit = input.length;
            if (peekPosition >= limit - 6) {
                break;
            }
            long framePosition = input.peekPosition();
            byte[] syncBytes = new byte[2];
            input.peekFully(syncBytes, 0, 2, false);
            int candidate = ((syncBytes[0] & 255) << 8) | (syncBytes[1] & 255);
            boolean frameFound;
            if (candidate == this.syncWord) {
                ScratchBytes header = new ScratchBytes(16);
                System.arraycopy(syncBytes, 0, header.data, 0, 2);
                byte[] headerData = header.data;
                int total = 0;
                // Up to 14 more bytes are peeked to fill the 16-byte header buffer, and the loop
                // stops early at the end of input.
                while (total < 14) {
                    int bytesRead = input.peek(headerData, 2 + total, 14 - total);
                    if (bytesRead == -1) {
                        break;
                    }
                    total += bytesRead;
                }
                header.setLimit(total);
                // Peek returns to the frame start before validation, so a match leaves peek
                // exactly at the frame boundary.
                input.peekOffset = 0;
                input.advancePeek((int) (framePosition - input.position), false);
                frameFound = FrameHeaders.checkAndRead(header, this.seekTable, candidate, this.scratch);
            } else {
                input.peekOffset = 0;
                input.advancePeek((int) (framePosition - input.position), false);
                frameFound = false;
            }
            if (frameFound) {
                break;
            }
            // When no frame is found here, the scan moves one byte on and tries again.
            input.advancePeek(1, false);
        }
        if (input.peekPosition() >= limit - 6) {
            input.advancePeek((int) (limit - input.peekPosition()), false);
            return this.seekTable.totalSamples;
        }
        return this.scratch.sampleNumber;
    }

    @Override // extractor.TimestampSeeker
    public final SearchResult searchForTimestamp(StreamInput input, long targetSample) {
        long position = input.position;
        long sampleNumber = findSyncPosition(input);
        long peekPosition = input.peekPosition();
        // Skipping at least 6 bytes, or the minimum frame size if larger, keeps the second scan
        // from matching the same frame again.
        input.advancePeek(Math.max(6, this.seekTable.minFrameSize), false);
        long nextSampleNumber = findSyncPosition(input);
        long nextPeekPosition = input.peekPosition();
        // Result 0 with the frame's peek position means the target lies in the current frame. -2
        // with the next frame's sample and position means it lies after, and -1 with the current
        // sample and the starting read position means it lies before. With frames at samples 4096
        // and 8192, a target of 5000 gives 0, 9000 gives -2 and 1000 gives -1.
        return (sampleNumber > targetSample || nextSampleNumber <= targetSample) ? nextSampleNumber <= targetSample ? new SearchResult(-2, nextSampleNumber, nextPeekPosition) : new SearchResult(-1, sampleNumber, position) : new SearchResult(0, -9223372036854775807L, peekPosition);
    }
}
