/*
 * Turns each MeasurementService call into a Binder transaction on the measurement service
 * interface. Every method takes a request parcel from the RemoteService base, writes its arguments
 * in a fixed order and sends them under its own numeric code. Calls with no result use
 * transactNoReply. Queries use transactForReply, read the result from the reply parcel and then
 * recycle it. The remote side reads in the same order and switches on the code, so reordering a
 * write or reusing a code breaks the call.
 */
package app.measurement;

import android.os.Bundle;
import android.os.IBinder;

import com.google.android.gms.internal.measurement.x_2;

import ipc.RemoteService;

import java.util.ArrayList;
import java.util.List;

public final class MeasurementServiceProxy extends RemoteService implements MeasurementService
{
    public MeasurementServiceProxy(IBinder remote)
    {
        // Passes the binder, the interface descriptor the remote side expects, and 5 to the
        // RemoteService base.
        super(remote, "com.google.android.gms.measurement.internal.IMeasurementService", 5);
    }

    @Override
    public final void initialize(AppMetadata metadata)
    {
        android.os.Parcel parcel = obtainRequest();
        x_2.c(parcel, metadata);
        transactNoReply(parcel, 6);
    }

    @Override
    public final void resetAnalyticsData(AppMetadata metadata)
    {
        android.os.Parcel parcel = obtainRequest();
        x_2.c(parcel, metadata);
        transactNoReply(parcel, 27);
    }

    @Override
    public final void registerListener(AppMetadata metadata, TimeWindow timeWindow)
    {
        android.os.Parcel parcel = obtainRequest();
        x_2.c(parcel, metadata);
        x_2.c(parcel, timeWindow);
        // Metadata is written before the time window to match the remote read order for code 30.
        transactNoReply(parcel, 30);
    }

    @Override
    public final List getConditionalUserProperties(String s, String s1, AppMetadata metadata)
    {
        android.os.Parcel parcel = obtainRequest();
        parcel.writeString(s);
        parcel.writeString(s1);
        x_2.c(parcel, metadata);
        // The reply holds a typed list of SessionRecord entries. They are read into a new
        // ArrayList before recycle() returns the parcel to its pool, because the parcel must not
        // be touched afterwards.
        android.os.Parcel reply = transactForReply(parcel, 16);
        ArrayList list = reply.createTypedArrayList(SessionRecord.CREATOR);
        reply.recycle();
        return list;
    }

    @Override
    public final void startSession(AppMetadata metadata)
    {
        android.os.Parcel parcel = obtainRequest();
        x_2.c(parcel, metadata);
        transactNoReply(parcel, 18);
    }

    @Override
    public final void endSession(AppMetadata metadata)
    {
        android.os.Parcel parcel = obtainRequest();
        x_2.c(parcel, metadata);
        transactNoReply(parcel, 26);
    }

    @Override
    public final void uploadBatches(AppMetadata metadata, Bundle bundle, EventBatchCallback eventbatchcallback)
    {
        android.os.Parcel parcel = obtainRequest();
        x_2.c(parcel, metadata);
        x_2.c(parcel, bundle);
        // Metadata, bundle, then callback is the order for code 31; the callback is written with
        // x_2.d rather than x_2.c.
        x_2.d(parcel, eventbatchcallback);
        transactNoReply(parcel, 31);
    }

    @Override
    public final void logEvent(AppMetadata metadata, Bundle bundle)
    {
        android.os.Parcel parcel = obtainRequest();
        // Unlike the parameter order, the bundle is written before the metadata for code 19.
        x_2.c(parcel, bundle);
        x_2.c(parcel, metadata);
        transactNoReply(parcel, 19);
    }

    @Override
    public final void setUserProperty(SessionRecord ssrecord, AppMetadata metadata)
    {
        android.os.Parcel parcel = obtainRequest();
        // Record before metadata, the same layout as storeConditionalProperty, but sent under code
        // 12 instead of 2.
        x_2.c(parcel, ssrecord);
        x_2.c(parcel, metadata);
        transactNoReply(parcel, 12);
    }

    @Override
    public final void startCollection(AppMetadata metadata)
    {
        android.os.Parcel parcel = obtainRequest();
        x_2.c(parcel, metadata);
        transactNoReply(parcel, 4);
    }

    @Override
    public final void registerTrigger(AppMetadata metadata, TriggerRecord triggerRecord, TriggerCallback triggerCallback)
    {
        android.os.Parcel parcel = obtainRequest();
        x_2.c(parcel, metadata);
        x_2.c(parcel, triggerRecord);
        // Same metadata, record, callback layout as uploadBatches, sent under code 29.
        x_2.d(parcel, triggerCallback);
        transactNoReply(parcel, 29);
    }

    @Override
    public final byte[] exportEventBatch(EventPayload eventpayload, String s)
    {
        android.os.Parcel parcel = obtainRequest();
        x_2.c(parcel, eventpayload);
        parcel.writeString(s);
        // The byte array is copied out of the reply to code 9 before the reply is recycled.
        android.os.Parcel reply = transactForReply(parcel, 9);
        byte[] bytes = reply.createByteArray();
        reply.recycle();
        return bytes;
    }

    @Override
    public final void storeConditionalProperty(SessionState ssproperty, AppMetadata metadata)
    {
        android.os.Parcel parcel = obtainRequest();
        x_2.c(parcel, ssproperty);
        x_2.c(parcel, metadata);
        transactNoReply(parcel, 2);
    }

    @Override
    public final AppMetadataResult getAppMetadata(AppMetadata metadata)
    {
        android.os.Parcel parcel = obtainRequest();
        x_2.c(parcel, metadata);
        android.os.Parcel reply = transactForReply(parcel, 21);
        // The result is read through AppMetadataResult.CREATOR before the reply is recycled.
        AppMetadataResult result = (AppMetadataResult)x_2.a(reply, AppMetadataResult.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public final String getAppInstanceId(AppMetadata metadata)
    {
        android.os.Parcel parcel = obtainRequest();
        x_2.c(parcel, metadata);
        android.os.Parcel reply = transactForReply(parcel, 11);
        // The instance id comes back as a plain string in the reply to code 11.
        String instanceId = reply.readString();
        reply.recycle();
        return instanceId;
    }

    @Override
    public final void setCurrentScreen(long l, String s, String s1, String s2)
    {
        android.os.Parcel parcel = obtainRequest();
        // The timestamp goes first, then the three strings in parameter order, with no metadata,
        // under code 10.
        parcel.writeLong(l);
        parcel.writeString(s);
        parcel.writeString(s1);
        parcel.writeString(s2);
        transactNoReply(parcel, 10);
    }

    @Override
    public final List getConditionalUserPropertiesByOrigin(String s, String s1, String s2)
    {
        android.os.Parcel parcel = obtainRequest();
        // the first argument is always sent as null
        parcel.writeString(null);
        // Only s1 and s2 carry caller values; the reply to code 17 is a SessionRecord list, like
        // the reply to code 16.
        parcel.writeString(s1);
        parcel.writeString(s2);
        android.os.Parcel reply = transactForReply(parcel, 17);
        ArrayList list = reply.createTypedArrayList(SessionRecord.CREATOR);
        reply.recycle();
        return list;
    }

    @Override
    public final List getUserProperties(String s, String s1, String s2, boolean flag)
    {
        android.os.Parcel parcel = obtainRequest();
        // the first argument is always sent as null
        parcel.writeString(null);
        parcel.writeString(s1);
        parcel.writeString(s2);
        ClassLoader classloader = x_2.a;
        // The flag goes over the wire as int 1 or 0; the reply to code 15 is a list of
        // SessionState, not SessionRecord.
        parcel.writeInt(flag ? 1 : 0);
        android.os.Parcel reply = transactForReply(parcel, 15);
        ArrayList list = reply.createTypedArrayList(SessionState.CREATOR);
        reply.recycle();
        return list;
    }

    @Override
    public final List getUserPropertiesByName(String s, String s1, boolean flag, AppMetadata metadata)
    {
        android.os.Parcel parcel = obtainRequest();
        parcel.writeString(s);
        parcel.writeString(s1);
        ClassLoader classloader = x_2.a;
        // Here the flag is written before the metadata, so this layout differs from
        // getUserProperties in more than its code 14.
        parcel.writeInt(flag ? 1 : 0);
        x_2.c(parcel, metadata);
        android.os.Parcel reply = transactForReply(parcel, 14);
        ArrayList list = reply.createTypedArrayList(SessionState.CREATOR);
        reply.recycle();
        return list;
    }

    @Override
    public final void clearStorage(AppMetadata metadata)
    {
        android.os.Parcel parcel = obtainRequest();
        x_2.c(parcel, metadata);
        // Code 25 and code 20 in finishSession both send only the metadata, so the code alone
        // tells the remote side which action is meant.
        transactNoReply(parcel, 25);
    }

    @Override
    public final void finishSession(AppMetadata metadata)
    {
        android.os.Parcel parcel = obtainRequest();
        x_2.c(parcel, metadata);
        transactNoReply(parcel, 20);
    }

    @Override
    public final void sendEvent(EventPayload eventpayload, AppMetadata metadata)
    {
        android.os.Parcel parcel = obtainRequest();
        // Code 1 takes the payload before the metadata.
        x_2.c(parcel, eventpayload);
        x_2.c(parcel, metadata);
        transactNoReply(parcel, 1);
    }
}
