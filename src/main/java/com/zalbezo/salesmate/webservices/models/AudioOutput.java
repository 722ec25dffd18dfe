/*
 * Serializable pair of a display name and an AudioDeviceType. Both are set at construction and can
 * be replaced through setters.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class AudioOutput implements Serializable {
    private String name;
    private AudioDeviceType audioDeviceType;

    public AudioOutput(String name, AudioDeviceType audioDeviceType) {
        this.name = name;
        this.audioDeviceType = audioDeviceType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public AudioDeviceType getAudioDeviceType() {
        return audioDeviceType;
    }

    public void setAudioDeviceType(AudioDeviceType audioDeviceType) {
        this.audioDeviceType = audioDeviceType;
    }

    /**
     * Nested enum, so code outside this class refers to it as AudioOutput.AudioDeviceType; it
     * lists four device kinds.
     */
    public enum AudioDeviceType {
        BLUETOOTH_HEADSET, WIRED_HEADSET, EARPIECE, SPEAKERPHONE
    }
}
