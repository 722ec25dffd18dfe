/*
 * Holds one report folder's name, id and report count, with the count kept as a String. Only
 * folderName has a setter in this class.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class ReportFolder implements Serializable {

    private String folderName;
    private String id;
    private String noOfReports;

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getId() {
        return id;
    }

    public String getNoOfReports() {
        return noOfReports;
    }
}
