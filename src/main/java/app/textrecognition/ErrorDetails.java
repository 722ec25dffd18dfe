/*
 * Turns a Throwable into a three-element list: code, message and details for a CodedException,
 * otherwise its text, simple class name, and cause plus stack trace.
 */
package app.textrecognition;

import android.util.Log;

import java.util.ArrayList;

import app.quickactions.CodedException;

public abstract class ErrorDetails {
    public static ArrayList describe(Throwable th) {
        ArrayList arrayList = new ArrayList(3);
        if (th instanceof CodedException) {
            CodedException codedException = (CodedException) th;
            arrayList.add(codedException.code);
            arrayList.add(codedException.getMessage());
            arrayList.add(codedException.details);
        } else {
            // th must be non-null: a null skips the instanceof branch and fails here at toString.
            arrayList.add(th.toString());
            arrayList.add(th.getClass().getSimpleName());
            arrayList.add("Cause: " + th.getCause() + ", Stacktrace: " + Log.getStackTraceString(th));
        }
        return arrayList;
    }
}
