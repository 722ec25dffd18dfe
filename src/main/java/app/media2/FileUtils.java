/*
 * Copies content Uris into the app cache under a sanitized file name and holds several
 * `kind`-switched factory, flag and transform methods. copyUriToCache drives the file work. It
 * queries the display name and builds the name with getFileExtension and sanitizeFileName. It then
 * uses resolveWithinDir to confirm the target stays inside a fresh cache subdirectory before
 * copying the bytes. openPair opens two channels on neighbouring ports and links them so that the
 * one returned sits on the even port. create(), get() and toString() pick their result from the
 * constructor's `kind`.
 */
package app.media2;

import async.Resumable;

import channels.Channel;
import channels.ChannelFactory;
import channels.SizeMessage;

import collectors.ForwardingCollector;

import runtime.concurrent.CleanupReference;
import common.CleanupRegistry;
import common.CleanupTask;
import runtime.concurrent.InstanceIdProvider;

import components.InstanceFactory;
import components.Request;

import datasource.SourceSpec;
import datasource.TransferException;

import app.chat.EventDispatcher;

import flags.FeatureFlags;
import flags.FlagSupplier;

import results.WrappedValue;

import specs.SpecFactory;

import streams.ValueCollector;
import streams.ValueStream;

import suspension.SuspendMarker;

import tasks.QueueDrainer;

import util.Closeables;
import util.Transformer;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.E_2;

import com.google.android.gms.internal.measurement.D3_2;
import com.google.android.gms.internal.measurement.E3_2;
import com.google.android.gms.internal.measurement.F3_2;
import com.google.android.gms.internal.measurement.J3_2;
import com.google.android.gms.internal.measurement.L3_2;
import com.google.android.gms.internal.measurement.T2;
import com.google.android.gms.internal.measurement.V2_2;
import com.google.android.gms.internal.measurement.Z2;
import com.google.android.gms.internal.measurement.a3_2;
import com.google.android.gms.internal.measurement.b3_2;
import com.google.android.gms.internal.measurement.b4_2;
import com.google.android.gms.internal.measurement.d4;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public final class FileUtils implements ChannelFactory, InstanceFactory, Transformer, FlagSupplier, ValueStream {
    /**
     * Selects branches in create(), get() and toString(); openPair, apply and collect ignore it.
     */
    public final int kind;

    public FileUtils(int i) {
        this.kind = i;
    }

    @Override
    public Channel openPair(int i) throws TransferException {
        SizeMessage sizeMessage = new SizeMessage();
        SizeMessage sizeMessage2 = new SizeMessage();
        boolean evenPort = false;
        try {
            SourceSpec spec = SpecFactory.forPort(0);
            sizeMessage.source.open(spec);
            // The first channel is opened from a spec built for port 0, and the port it reports
            // afterwards decides the pairing.
            int port = sizeMessage.getLocalPort();
            if (port % 2 == 0) {
                evenPort = true;
            }
            // The peer uses the neighbouring port of the pair.
            SourceSpec peerSpec = SpecFactory.forPort(evenPort ? port + 1 : port - 1);
            sizeMessage2.source.open(peerSpec);
            // The channel on the even port is returned and holds the other as its peer: for local
            // port 5004 the peer opens on 5005 and sizeMessage is returned; for 5005 the peer
            // opens on 5004 and sizeMessage2 is returned.
            if (evenPort) {
                sizeMessage.peer = sizeMessage2;
                return sizeMessage;
            }
            sizeMessage2.peer = sizeMessage;
            return sizeMessage2;
        } catch (IOException e) {
            // On IOException both channels are closed quietly before the exception propagates to
            // the caller.
            Closeables.closeQuietly(sizeMessage);
            Closeables.closeQuietly(sizeMessage2);
            throw e;
        }
    }

    @Override
    public Object apply(Object o) {
        return ((WrappedValue) o).unwrap();
    }

    @Override
    public Object create(Request request) {
        switch (this.kind) {
            case 4: {
                // Kind 4 builds a registry whose reference queue and reference set are shared with
                // a background drainer thread; the first entry is a CleanupReference built with
                // the registry itself, its queue, its set and a new task.
                CleanupRegistry registry = new CleanupRegistry();
                CleanupTask task = new CleanupTask(0);
                ReferenceQueue referenceQueue = registry.queue;
                Set references = registry.references;
                references.add(new CleanupReference(registry, referenceQueue, references, task));
                QueueDrainer runnable = new QueueDrainer(referenceQueue, references, 4);
                Thread thread = new Thread(runnable, "MlKitCleaner");
                // As a daemon this thread does not keep the JVM alive; it is started before the
                // registry is returned, so the drainer is already running when callers receive it.
                thread.setDaemon(true);
                thread.start();
                return registry;
            }
            default:
                // Every kind other than 4 builds a new InstanceIdProvider from the Context in the
                // request.
                return new InstanceIdProvider((Context) request.get(Context.class));
        }
    }

    @Override
    public Object collect(ValueCollector flowCollector, Resumable continuation) {
        // Same forwarding as the other collect implementations, but with tag 18;
        // COROUTINE_SUSPENDED is returned whatever the inner collect returns.
        ForwardingCollector forwarding = new ForwardingCollector(flowCollector, 18);
        EventDispatcher.defaultState.collect(forwarding, continuation);
        return SuspendMarker.COROUTINE_SUSPENDED;
    }

    @Override
    public Object get() {
        // Kinds 8, 9, 10 and 12 return a Boolean, 11 a String and 14 a Long; 13 and the default
        // return an int narrowed from the held Long, keeping only its low 32 bits.
        switch (this.kind) {
            case 8: {
                List list = FeatureFlags.registered;
                E3_2 flagSource = (E3_2) D3_2.Y.X.X;
                return Boolean.valueOf(((Boolean) F3_2.a.b()).booleanValue());
            }
            case 9: {
                List list = FeatureFlags.registered;
                b4_2.Y.get();
                return Boolean.valueOf(((Boolean) d4.a.b()).booleanValue());
            }
            case 10: {
                a3_2 flagSource = (a3_2) Z2.Y.X.X;
                return Boolean.valueOf(((Boolean) b3_2.a.b()).booleanValue());
            }
            case 11: {
                List list = FeatureFlags.registered;
                T2.Y.get();
                return (String) V2_2.K.b();
            }
            case 12: {
                List list = FeatureFlags.registered;
                J3_2.Y.get();
                return Boolean.valueOf(((Boolean) L3_2.e.b()).booleanValue());
            }
            case 13: {
                List list = FeatureFlags.registered;
                T2.Y.get();
                return (int) ((Long) V2_2.r.b()).longValue();
            }
            case 14: {
                List list = FeatureFlags.registered;
                T2.Y.get();
                return Long.valueOf(((Long) V2_2.b0.b()).longValue());
            }
            default: {
                List list = FeatureFlags.registered;
                T2.Y.get();
                return (int) ((Long) V2_2.T.b()).longValue();
            }
        }
    }

    @Override
    public String toString() {
        // Only kind 2 returns the fixed metadata text; other kinds fall back to Object.toString.
        switch (this.kind) {
            case 2:
                return "Metadata{mIsReversedHorizontal=false, mIsReversedVertical=false, mLocation=null}";
            default:
                return super.toString();
        }
    }

    /**
     * Any exception, such as one from a Uri with no scheme, is caught and turned into null.
     */
    public static String getFileExtension(androidx.fragment.app.E_2 context, android.net.Uri uri) {
        try {
            String extensionFromMimeType;
            // content Uris get their extension from the MIME type the ContentResolver reports; any
            // other Uri is treated as a file path and its extension is taken from the file Uri
            // string built from it.
            if (uri.getScheme().equals("content")) {
                extensionFromMimeType = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
            } else {
                extensionFromMimeType = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
            }
            // Returns the sanitized extension with a leading dot, or null when it is null or
            // empty; for MIME type image/png the map yields png and the result is .png.
            return (extensionFromMimeType == null || extensionFromMimeType.isEmpty()) ? null : "." + sanitizeFileName(extensionFromMimeType);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the path of the copy, or null on IOException, SecurityException or
     * IllegalArgumentException; the last is what resolveWithinDir throws for a path outside the
     * directory.
     */
    public static String copyUriToCache(androidx.fragment.app.E_2 context, android.net.Uri uri) {
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            // Each call copies into its own directory named by a random UUID, so two Uris with the
            // same display name do not overwrite each other; the directory is also marked for
            // deletion on JVM exit.
            File file = new File(context.getCacheDir(), UUID.randomUUID().toString());
            file.mkdir();
            file.deleteOnExit();
            String str = null;
            try (Cursor query = context.getContentResolver().query(uri, new String[]{"_display_name"}, null, null, null)) {
                // Only the first column of the first row is read; a null cursor, an empty result
                // or no columns leave the name null.
                if (query != null && query.moveToFirst() && query.getColumnCount() >= 1) {
                    str = sanitizeFileName(query.getString(0));
                }
            }
            String fileExtension = getFileExtension(context, uri);
            if (str == null) {
                Log.w("FileUtils", "Cannot get file name for " + uri);
                // Without a display name the file is named image_picker plus the extension, or
                // .jpg when none is known, for example image_picker.png.
                str = "image_picker".concat(fileExtension == null ? ".jpg" : fileExtension);
            } else if (fileExtension != null) {
                StringBuilder stringBuilder = new StringBuilder();
                // With both a name and an extension, the text from the last occurrence of
                // character 46 onward is dropped and the extension from getFileExtension is
                // appended; a name without that character keeps its full text.
                int lastIndexOf = str.lastIndexOf(46);
                if (lastIndexOf >= 0) {
                    str = str.substring(0, lastIndexOf);
                }
                str = stringBuilder.append(str).append(fileExtension).toString();
            }
            // The name is joined to the UUID directory, and the canonical result must start with
            // that directory's canonical path, otherwise IllegalArgumentException ends the copy
            // with null.
            File resolveWithinDir = resolveWithinDir(new File(file, str).getPath(), file.getCanonicalPath());
            try (OutputStream fileOutputStream = new FileOutputStream(resolveWithinDir)) {
                // Copies in 4096-byte chunks until read returns -1, writing only the bytes
                // actually read each time.
                byte[] buffer = new byte[4096];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                fileOutputStream.flush();
                return resolveWithinDir.getPath();
            }
        } catch (IOException | SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * getCanonicalPath resolves ".." segments and symbolic links before the prefix check; dir is
     * compared as given, and copyUriToCache passes a canonical path.
     */
    public static File resolveWithinDir(String docName, String dir) throws IOException {
        File file = new File(docName);
        if (file.getCanonicalPath().startsWith(dir)) {
            return file;
        }
        throw new IllegalArgumentException("Trying to open path outside of the expected directory. File: " + file.getCanonicalPath() + " was expected to be within directory: " + dir + ".");
    }

    public static String sanitizeFileName(String str) {
        if (str == null) {
            return null;
        }
        // Keeps only the text after the last slash, then replaces every remaining ".." with an
        // underscore; for "a/b/..x.png" the result is "_x.png".
        String[] strArr = new String[]{"..", "/"};
        String[] split = str.split("/");
        str = split[split.length - 1];
        for (String unsafe : strArr) {
            str = str.replace(unsafe, "_");
        }
        return str;
    }
}
