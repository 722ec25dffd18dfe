/*
 * A serializable, mutable record of one pipeline stage. It holds a stage name that defaults to the
 * empty string and three int values (rottenPeriod, winProbability and sortOrder) that default to
 * 0. Each has a plain getter and setter, with no range checks.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class PipelineStage implements Serializable {
    private String stage = "";
    private int rottenPeriod;
    private int winProbability;
    private int sortOrder;

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public int getRottenPeriod() {
        return rottenPeriod;
    }

    public void setRottenPeriod(int rottenPeriod) {
        this.rottenPeriod = rottenPeriod;
    }

    public int getWinProbability() {
        return winProbability;
    }

    public void setWinProbability(int winProbability) {
        this.winProbability = winProbability;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }
}
