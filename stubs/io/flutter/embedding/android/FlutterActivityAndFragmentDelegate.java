/*
 * Stand-in for the Flutter embedding's delegate of FlutterActivity: it tells whether the engine came from the
 * host (a cached engine). The stand-in activity always makes its own engine.
 */
package io.flutter.embedding.android;

public class FlutterActivityAndFragmentDelegate {
    public boolean isFlutterEngineFromHost() {
        return false;
    }
}
