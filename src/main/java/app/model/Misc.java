/*
 * Holds two boolean flags, both false by default, with value equality, a hash and a text form.
 */
package app.model;

import app.annotations.JsonName;

public final class Misc extends BaseModel {
    @JsonName("gif_support_enabled")
    private boolean gifSupportEnabled = false;
    @JsonName("play_sounds_for_messenger")
    private boolean playSoundsForMessenger = false;

    public Misc() {
        this(0);
    }

    public final boolean isGifSupportEnabled() {
        return this.gifSupportEnabled;
    }

    public final boolean isPlaySoundsForMessenger() {
        return this.playSoundsForMessenger;
    }

    public final void setGifSupportEnabled(boolean z) {
        this.gifSupportEnabled = z;
    }

    public final void setPlaySoundsForMessenger(boolean z) {
        this.playSoundsForMessenger = z;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Misc)) {
            return false;
        }
        if (this.gifSupportEnabled != ((Misc) object).gifSupportEnabled) {
            return false;
        }
        // The last comparison is returned directly instead of going through a final if.
        return this.playSoundsForMessenger == ((Misc) object).playSoundsForMessenger;
    }

    @Override
    public final int hashCode() {
        // Each flag maps to 1 or 0, and the conditionals on the following lines do not change
        // those values.
        int gifSupport = this.gifSupportEnabled ? 1 : 0;
        int i = (gifSupport != 0 ? 1 : gifSupport) * 31;
        int playSounds = this.playSoundsForMessenger ? 1 : 0;
        // The result is gif * 31 + play, so the four combinations give 0, 1, 31 and 32 and never
        // collide; for example, gif on and sounds off gives 31.
        return i + (playSounds == 0 ? playSounds : 1);
    }

    @Override
    public final String toString() {
        boolean gifSupport = this.gifSupportEnabled;
        boolean playSounds = this.playSoundsForMessenger;
        StringBuilder sb = new StringBuilder("Misc(gifSupportEnabled=");
        sb.append(gifSupport);
        sb.append(", playSoundsForMessenger=");
        sb.append(playSounds);
        sb.append(")");
        return sb.toString();
    }

    /**
     * The argument is unused; both flags keep their false initializers.
     */
    public Misc(int n) {}
}
