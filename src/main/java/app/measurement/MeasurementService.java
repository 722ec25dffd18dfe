/*
 * Binder contract for the remote measurement service, covering setup, sessions, events, properties
 * and metadata queries. MeasurementServiceProxy implements each method as one transaction. The
 * proxy, not this parameter order, decides the order in which arguments go on the wire.
 */
package app.measurement;

import android.os.Bundle;
import android.os.IInterface;

import java.util.List;

public interface MeasurementService extends IInterface
{
    public abstract void initialize(AppMetadata appmetadata);

    public abstract void resetAnalyticsData(AppMetadata appmetadata);

    public abstract void registerListener(AppMetadata appmetadata, TimeWindow timewindow);

    public abstract List getConditionalUserProperties(String s, String s1, AppMetadata appmetadata);

    public abstract void startSession(AppMetadata appmetadata);

    public abstract void endSession(AppMetadata appmetadata);

    /**
     * The EventBatchCallback is the channel through which the service can return a list of events.
     */
    public abstract void uploadBatches(AppMetadata appmetadata, Bundle bundle, EventBatchCallback eventbatchcallback);

    public abstract void logEvent(AppMetadata appmetadata, Bundle bundle);

    public abstract void setUserProperty(SessionRecord ssrecord, AppMetadata appmetadata);

    public abstract void startCollection(AppMetadata appmetadata);

    public abstract void registerTrigger(AppMetadata appmetadata, TriggerRecord triggerrecord, TriggerCallback triggercallback);

    /**
     * Returns the raw bytes the service produces for the payload and the string.
     */
    public abstract byte[] exportEventBatch(EventPayload eventpayload, String s);

    public abstract void storeConditionalProperty(SessionState ssproperty, AppMetadata appmetadata);

    public abstract AppMetadataResult getAppMetadata(AppMetadata appmetadata);

    public abstract String getAppInstanceId(AppMetadata appmetadata);

    public abstract void setCurrentScreen(long l, String s, String s1, String s2);

    /**
     * The proxy sends null in place of the first string here, and also in getUserProperties.
     */
    public abstract List getConditionalUserPropertiesByOrigin(String s, String s1, String s2);

    public abstract List getUserProperties(String s, String s1, String s2, boolean flag);

    /**
     * The proxy sends the boolean as 1 or 0.
     */
    public abstract List getUserPropertiesByName(String s, String s1, boolean flag, AppMetadata appmetadata);

    public abstract void clearStorage(AppMetadata appmetadata);

    public abstract void finishSession(AppMetadata appmetadata);

    public abstract void sendEvent(EventPayload eventpayload, AppMetadata appmetadata);
}
