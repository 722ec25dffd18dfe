package response;

import common.BaseResponse;

// Written from its callers in the visitor-chat SDK: an uploaded file as the chat API's upload call
// answers it (read by UploadedFileDeserializer).
public final class UploadedFile extends BaseResponse {
    private String path = "";
    private String fileName = "";
    private String contentType = "";
    private String url = "";
    private String thumbnailPath;
    private String thumbnailUrl;

    // The argument is not used; fields keep their defaults.
    public UploadedFile(int i) {
    }

    public final String getPath() {
        return this.path;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public final void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public final void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
