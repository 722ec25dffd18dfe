/*
 * Map function whose behaviour is picked by variant. It can look up encoder info for an
 * EncoderConfig, adapt a VideoProfile's bitrate to what a matching encoder accepts, or return
 * fixed Boolean results. Encoder lookups create a MediaCodec through CodecFinder only to read its
 * MediaCodecInfo, then release it at once.
 */
package app.camera2;

import app.cameraimpl.FocusControl;
import app.core.VideoProfile;
import app.encoder.EncoderConfig;
import app.encoder.EncoderInfo;
import app.encoder.InvalidConfigException;
import app.functions.MapFunction;
import app.support.CodecFinder;
import app.util.CameraLog;
import app.video.EncoderConfigBuilder;

import android.hardware.camera2.TotalCaptureResult;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.util.Size;

import java.util.List;

public final class ResultMapper implements MapFunction {
    public final int variant;

    public ResultMapper(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.variant) {
            case 0:
                // Variant 0 ignores its list and returns null.
                List list = (List) obj;
                ImageCaptureDefaults defaults = CameraInfoInternal.defaults;
                return null;
            case 1:
                EncoderConfig config = (EncoderConfig) obj;
                try {
                    MediaCodec codec = new CodecFinder(8).findEncoder(config.toMediaFormat());
                    MediaCodecInfo codecInfo = codec.getCodecInfo();
                    // The codec is released right after getCodecInfo, so only the info outlives
                    // this call. An InvalidConfigException from the lookup is logged and mapped to
                    // null.
                    codec.release();
                    EncoderInfo encoderInfo = new EncoderInfo(codecInfo, config.mimeType);
                    return encoderInfo;
                } catch (InvalidConfigException e) {
                    CameraLog.warn("VideoCapture", "Unable to find VideoEncoderInfo", e);
                    return null;
                }
            case 2:
                VideoProfile profile = (VideoProfile) obj;
                // A null profile maps to null. A profile with a null mediaType throws
                // NullPointerException instead.
                if (profile == null) {
                    return null;
                }
                EncoderConfigBuilder builder = EncoderConfig.builder();
                String mediaType = profile.mediaType;
                if (mediaType == null) {
                    throw new NullPointerException("Null mimeType");
                }
                builder.mimeType = mediaType;
                builder.profile = profile.profile;
                builder.resolution = new Size(profile.width, profile.height);
                builder.frameRate = profile.frameRate;
                builder.bitrate = profile.bitrate;
                // The builder is filled from the profile's type, profile, size, frame rate and
                // bitrate, with mode set to 1.
                builder.mode = 1;
                EncoderConfig adjustedConfig = builder.build();
                // Keeps the profile when the encoder supports its bitrate, else copies it with the clamped bitrate.
                try {
                    MediaCodec adjustedCodec = new CodecFinder(8).findEncoder(adjustedConfig.toMediaFormat());
                    MediaCodecInfo adjustedInfo = adjustedCodec.getCodecInfo();
                    adjustedCodec.release();
                    EncoderInfo info = new EncoderInfo(adjustedInfo, adjustedConfig.mimeType);
                    int requested = adjustedConfig.bitrate;
                    // Example: with an encoder bitrate range of 1,000,000 to 20,000,000, a request
                    // of 40,000,000 clamps to 20,000,000 and returns a copy with that bitrate. A
                    // request of 8,000,000 returns the same profile object.
                    int clamped = (Integer) info.videoCapabilities.getBitrateRange().clamp(requested);
                    if (clamped == requested) {
                        return profile;
                    }
                    return new VideoProfile(profile.codec, profile.mediaType, clamped, profile.frameRate, profile.width, profile.height, profile.profile, profile.bitDepth, profile.chromaSubsampling, profile.hdrFormat);
                } catch (InvalidConfigException e) {
                    return null;
                }
            case 3:
                // Variant 3 returns TRUE whatever its input.
                return Boolean.TRUE;
            case 4:
                // For example, [FALSE, TRUE] gives TRUE, while an empty list gives FALSE.
                return Boolean.valueOf(((List) obj).contains(Boolean.TRUE));
            default:
                // The default variant casts its input to TotalCaptureResult and always returns
                // FALSE.
                TotalCaptureResult totalCaptureResult = (TotalCaptureResult) obj;
                int sequence = FocusControl.sequence;
                return Boolean.FALSE;
        }
    }
}
