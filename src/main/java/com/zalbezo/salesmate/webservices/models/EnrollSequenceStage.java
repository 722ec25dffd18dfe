/*
 * Describes a sequence's stages for enrollment: the sequence id, its list of SequenceStage
 * objects, and three flags for whether text, email or task stages are present. The class uses
 * plain getters and setters.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;
import java.util.List;

public class EnrollSequenceStage implements Serializable {

    private String sequenceId;
    /**
     * The list has no initial value, so getSequenceStages returns null until setSequenceStages is
     * called.
     */
    private List<SequenceStage> sequenceStages;
    /**
     * The three has flags are stored on their own and never worked out from sequenceStages, so
     * they match the list only if the caller sets both together.
     */
    private boolean hasTextStage;
    private boolean hasEmailStage;
    private boolean hasTaskStage;

    public String getSequenceId() {
        return sequenceId;
    }

    public void setSequenceId(String sequenceId) {
        this.sequenceId = sequenceId;
    }

    public List<SequenceStage> getSequenceStages() {
        return sequenceStages;
    }

    public void setSequenceStages(List<SequenceStage> sequenceStages) {
        this.sequenceStages = sequenceStages;
    }

    public boolean isHasTextStage() {
        return hasTextStage;
    }

    public void setHasTextStage(boolean hasTextStage) {
        this.hasTextStage = hasTextStage;
    }

    public boolean isHasEmailStage() {
        return hasEmailStage;
    }

    public void setHasEmailStage(boolean hasEmailStage) {
        this.hasEmailStage = hasEmailStage;
    }

    public boolean isHasTaskStage() {
        return hasTaskStage;
    }

    public void setHasTaskStage(boolean hasTaskStage) {
        this.hasTaskStage = hasTaskStage;
    }
}
