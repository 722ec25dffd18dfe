/*
 * Holds one sales pipeline's name, its stages in list order and a flag for manual win probability,
 * as a serializable bean with plain accessors.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DealPipeline implements Serializable {

    /**
     * The name starts as an empty string and the stage list starts empty, so a new pipeline
     * returns non-null values until a setter replaces them.
     */
    private String pipeline = "";
    private List<PipelineStage> pipelineStageList = new ArrayList<>();
    private boolean isWinProbabilityEnabledManually = false;

    public DealPipeline() {
    }

    public String getPipeline() {
        return pipeline;
    }

    public void setPipeline(String pipeline) {
        this.pipeline = pipeline;
    }

    public List<PipelineStage> getPipelineStageList() {
        return pipelineStageList;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show
     * through this object.
     */
    public void setPipelineStageList(List<PipelineStage> pipelineStageList) {
        this.pipelineStageList = pipelineStageList;
    }

    public boolean isWinProbabilityEnabledManually() {
        return isWinProbabilityEnabledManually;
    }

    public void setWinProbabilityEnabledManually(boolean winProbabilityEnabledManually) {
        isWinProbabilityEnabledManually = winProbabilityEnabledManually;
    }
}
