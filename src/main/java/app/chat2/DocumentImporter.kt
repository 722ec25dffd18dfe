/*
 * Imports a picked document Uri into the chat. The display name's extension, the GIF setting and
 * the provider's reported size decide whether it goes to SendDocumentBlock, NotifyTooLargeBlock or
 * the attachment path. On the attachment path, a new message with a hidden image or file block is
 * saved on Main. The Uri's bytes are then copied into a temp file named after the document, and
 * that file and the same MessageItem go to chatViewModel.uploadFile. UI steps switch to
 * Dispatchers.Main, while queries and copying stay on the caller's dispatcher.
 */
package app.chat2

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import app.chat.NotificationHelper
import app.documents.Callback
import app.logging.DebugLog
import app.message.BlockData
import app.message.FileAttachmentBlock
import app.message.FileAttachmentData
import app.message.FileBlockDataItem
import app.message.MessageItem
import app.model.ContentType
import app.util.FileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.util.Locale
import java.util.UUID

/**
 * 导入文档 Uri：无扩展名、列表内扩展名或不允许的 GIF 走普通发送；超过 25MB 走过大处理；
 * 否则先保存附件消息，再把内容复制到临时文件后上传。
 */
public class DocumentImporter(
    private val context: Context,
    private val uri: Uri,
    private val chatViewModel: ChatViewModel,
) {
    public suspend fun run() {
        val documentFile = Callback(2)
        documentFile.context = context
        documentFile.uri = uri

        // The extension keeps its dot: "Report.PDF" gives ".PDF", which is compared below as
        // ".pdf", and "a.tar.gz" gives ".gz".
        var extension = ""
        val name = FileUtils.queryColumn(context, uri, OpenableColumns.DISPLAY_NAME)
        if (name != null) {
            val index = name.lastIndexOf(".")
            if (index >= 0) {
                extension = name.substring(index)
            }
        }

        // A name with no dot, or no display name at all, leaves the extension empty and so counts
        // as excluded.
        val isExcluded = extension.isEmpty() || NotificationHelper.fileExtensions.contains(extension.lowercase(Locale.ROOT))
        // A GIF takes the plain send path unless GIF support is on; a null mediaSettings counts as
        // off.
        if (isExcluded || (NotificationHelper.getMimeType(documentFile, context) == "image/gif" &&
                chatViewModel.settings.mediaSettings?.isGifSupportEnabled() != true)) {
            withContext(Dispatchers.Main) {
                SendDocumentBlock(documentFile, context, chatViewModel).invoke()
            }
            return
        }

        // sizeInMB stays 0 when the size column is missing or null or the query fails, so such a
        // document is never treated as too large.
        var sizeInMB = 0.0
        var sizeCursor: Cursor? = null
        try {
            sizeCursor = context.contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)
            if (sizeCursor!!.moveToFirst() && !sizeCursor.isNull(0)) {
                val sizeInBytes = sizeCursor.getLong(0)
                val kb = sizeInBytes.toDouble() / 1024
                sizeInMB = kb / 1024
            }
        } catch (exception: Exception) {
            Log.w("DocumentFile", "Failed query: $exception")
        } finally {
            FileUtils.closeQuietly(sizeCursor)
        }

        // 25 MB is 26,214,400 bytes: a file of exactly that size passes, and one byte more is
        // rejected.
        if (sizeInMB > 25.0) {
            withContext(Dispatchers.Main) {
                NotifyTooLargeBlock(chatViewModel).invoke()
            }
            return
        }

        val messageItem = MessageItem(0)
        messageItem.id = UUID.randomUUID().toString()
        messageItem.messageType = "comment"
        messageItem.createdDate = DateTime().withZone(DateTimeZone.UTC).toString()

        // Image MIME types get an IMAGE block and every other type gets a FILE block; both carry
        // the same attachment data, with the Uri string as its url.
        val isImage = NotificationHelper.getMimeType(documentFile, context).startsWith("image/")
        val fileAttachmentData = FileAttachmentData(0)
        fileAttachmentData.url = documentFile.uri.toString()
        fileAttachmentData.contentType = documentFile.contentType() ?: ""
        fileAttachmentData.name = FileUtils.queryColumn(documentFile.context, documentFile.uri, OpenableColumns.DISPLAY_NAME) ?: ""

        val blockData: BlockData
        if (isImage) {
            blockData = FileAttachmentBlock(0).also {
                it.blockType = ContentType.IMAGE
                it.fileAttachmentData = fileAttachmentData
            }
        } else {
            blockData = FileBlockDataItem(0).also {
                it.blockType = ContentType.FILE
                it.fileAttachmentData = fileAttachmentData
            }
        }
        blockData.isHidden = true
        messageItem.blockData.add(blockData)
        messageItem.revision = 2

        // The message is saved before any copying starts, and this same messageItem is handed to
        // uploadFile at the end.
        withContext(Dispatchers.Main) {
            SaveMessageBlock(chatViewModel, messageItem).invoke()
        }

        val uri = documentFile.uri
        val inputStream = context.contentResolver.openInputStream(uri)
        // For content Uris the name comes from the provider's display name; any other scheme, or a
        // failed or empty query, falls back to the last segment of the Uri path.
        var fileName = if (uri.scheme == "content") {
            var result: String? = null
            val cursor = context.contentResolver.query(uri, null, null, null, null)
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    cursor.close()
                }
            }
            result
        } else null

        if (fileName == null) {
            fileName = uri.path!!.let { path ->
                val lastIndex = path.lastIndexOf(File.separator)
                if (lastIndex != -1) {
                    path.substring(lastIndex + 1)
                } else path
            }
        }
        // Only the last path segment is kept, so a name like "dir/notes.txt" becomes "notes.txt".
        fileName = File(fileName).name

        // The last dot splits the name: "notes.v2.txt" gives base "notes.v2" and suffix ".txt";
        // without a dot the suffix is empty.
        val lastIndex = fileName.lastIndexOf(".")
        var baseName = fileName
        var extensionPart = ""
        if (lastIndex != -1) {
            baseName = fileName.substring(0, lastIndex)
            extensionPart = fileName.substring(lastIndex)
        }

        // createTempFile needs a prefix of at least three characters, so a base name like "ab" is
        // padded; the copy is renamed to the original name below.
        val tempFile = File.createTempFile(baseName!!.padEnd(3, '_'), extensionPart)
        // The copy is meant to carry the document's own name in the temp directory; if that path
        // resolves outside the temp file's directory, the generated temp file is used instead.
        var renamedFile = File(tempFile.parent, fileName)
        if (renamedFile.canonicalFile.parentFile != tempFile.canonicalFile.parentFile) {
            renamedFile = tempFile
        }
        if (renamedFile != tempFile) {
            // An older file with the same name is deleted before the rename.
            if (renamedFile.exists() && renamedFile.delete()) {
                DebugLog.INSTANCE.d("FileUtil: Delete old $fileName file")
            }
            if (tempFile.renameTo(renamedFile)) {
                DebugLog.INSTANCE.d("FileUtil: Rename file to $fileName")
            }
        }
        // The copy is marked for deletion when the VM exits.
        renamedFile.deleteOnExit()

        // If the output file cannot be opened, the input is still read to its end and closed, but
        // nothing is written.
        var fileOutputStream: FileOutputStream? = null
        try {
            fileOutputStream = FileOutputStream(renamedFile)
        } catch (exception2: FileNotFoundException) {
            exception2.printStackTrace()
        }

        if (inputStream != null) {
            // Copies in 8 KB chunks until read returns -1.
            val buffer = ByteArray(8192)
            while (true) {
                val byteCount = inputStream.read(buffer)
                if (-1 == byteCount) break
                fileOutputStream?.write(buffer, 0, byteCount)
            }
            inputStream.close()
        }
        fileOutputStream?.close()

        chatViewModel.uploadFile(renamedFile, messageItem)
    }
}
