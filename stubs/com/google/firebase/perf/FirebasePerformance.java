/*
 * Stand-in for Firebase Performance Monitoring (an outside service; its AAR needs a configured Firebase
 * project). Nothing is measured.
 */
package com.google.firebase.perf;

public class FirebasePerformance {
    private static final FirebasePerformance INSTANCE = new FirebasePerformance();

    public static FirebasePerformance getInstance() {
        return INSTANCE;
    }

    public void setPerformanceCollectionEnabled(boolean enabled) {
    }
}
