/*
 * Describes one media library entry, which the nested enum marks as a file or a folder. It also
 * holds the creation time, id, name, public and thumbnail paths, an archive flag and a folder id.
 * The enum's lookup turns a text type into FILE or FOLDER.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class MediaManager implements Serializable {

    private String createdAt;
    private String id;
    private String name;
    private String publicPath;
    private String thumbnailPath;
    private boolean archive;
    private String folderId;
    /**
     * Null until setType is called, so an entry with no type set is neither FILE nor FOLDER.
     */
    private Type type;

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPublicPath() {
        return publicPath;
    }

    public void setPublicPath(String publicPath) {
        this.publicPath = publicPath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setArchive(boolean archive) {
        this.archive = archive;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public enum Type {
        FILE,
        FOLDER;
        /**
         * Matches the value against each constant name ignoring case, so "folder" gives FOLDER.
         * Any other text, or null, ends the loop without a match and returns null.
         */
        public static Type findEnumFromValue(String value) {
            for (Type type : values()) {
                if (type.name().equalsIgnoreCase(value)) {
                    return type;
                }
            }
            return null;
        }
    }
}
