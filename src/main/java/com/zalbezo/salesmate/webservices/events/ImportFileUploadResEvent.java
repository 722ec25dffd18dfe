/*
 * Bundles the result of an import file upload with the settings that go with it: a
 * string-to-string multimap, a conflict action, a default owner id, a module id and the source
 * file. Every field has a plain getter and setter, so callers fill whichever parts they need and
 * the rest stay null, or 0 for the module id. No field is checked or derived from another.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.models.ConflictAction;
import com.zalbezo.salesmate.webservices.reqres.ImportFileUploadRes;

import java.io.File;

import org.greenrobot.essentials.collections.Multimap;

public class ImportFileUploadResEvent extends RestEvent {

    private ImportFileUploadRes importFileUploadRes;
    /**
     * Multimap from greenrobot essentials, so one string key can hold several string values.
     */
    private Multimap<String, String> multimap;
    private ConflictAction conflictAction;
    private String defaultOwnerId;
    /**
     * A primitive int, so it reads 0 rather than null when never set.
     */
    private int moduleId;
    /**
     * Only the File reference is held; nothing in this class opens or reads it.
     */
    private File excelFile;

    public ImportFileUploadRes getImportFileUploadRes() {
        return importFileUploadRes;
    }

    public void setImportFileUploadRes(ImportFileUploadRes importFileUploadRes) {
        this.importFileUploadRes = importFileUploadRes;
    }

    public Multimap<String, String> getMultimap() {
        return multimap;
    }

    public void setMultimap(Multimap<String, String> multimap) {
        this.multimap = multimap;
    }

    public ConflictAction getConflictAction() {
        return conflictAction;
    }

    public void setConflictAction(ConflictAction conflictAction) {
        this.conflictAction = conflictAction;
    }

    public String getDefaultOwnerId() {
        return defaultOwnerId;
    }

    public void setDefaultOwnerId(String defaultOwnerId) {
        this.defaultOwnerId = defaultOwnerId;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public File getExcelFile() {
        return excelFile;
    }

    public void setExcelFile(File excelFile) {
        this.excelFile = excelFile;
    }
}
