package app.session

import app.core.SuspendLambdaBase

import app.network.RequestExecutor

import app.sync.AppSettingsDataSource
import app.sync.ConversationDataSource
import app.sync.MapCoroutine
import app.sync.NamedCallCoroutine
import app.sync.StatusCoroutine

import chat.response.DownloadTranscriptRes

import android.util.Base64

import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.io.Writer

/**
 * Gestisce le operazioni su conversazione: invio rating, remark, email
 * e generazione del file transcript.
 * - File.createTempFile: crea un file temporaneo
 * - Base64.decode: il backend invia il transcript encodato — va decodificato
 * - trim: rimuove spazi e caratteri di controllo all'inizio e alla fine
 */
class ConversationController(private val conversationDataSource: ConversationDataSource) : SuspendLambdaBase() {

    // appSettingsDataSource e kind vengono solo verificati, non memorizzati
    constructor(
        appSettingsDataSource: AppSettingsDataSource,
        conversationDataSource: ConversationDataSource,
        kind: Int
    ) : this(conversationDataSource)

    /**
     * Always returns true once the call completes; any failure surfaces only as an exception from
     * RequestExecutor.run, never as false. A null request throws at the !! before any request is
     * sent.
     */
    suspend fun submitEmail(emailRequest: EmailRequest?): Boolean {

        val payload = HashMap<String, String>()
        payload["email"] = emailRequest!!.email
        RequestExecutor.run(StatusCoroutine(conversationDataSource, payload, null, 0))
        return true
    }

    suspend fun submitRating(ratingRequest: RatingRequest?): Boolean {

        val payload = HashMap<String, String>()
        payload["rating"] = ratingRequest!!.rating
        // Rating and remark share MapCoroutine and differ only in the last argument (0 here, 1 in
        // submitRemark), which selects the call.
        RequestExecutor.run(MapCoroutine(conversationDataSource, ratingRequest.id, payload, null, 0))
        return true
    }

    suspend fun submitRemark(remarkRequest: RemarkRequest?): Boolean {

        val payload = HashMap<String, String>()
        payload["remark"] = remarkRequest!!.remark
        RequestExecutor.run(MapCoroutine(conversationDataSource, remarkRequest.id, payload, null, 1))
        return true
    }

    suspend fun createDataFile(pseudoName: String?): File {
        // A null pseudoName throws here before any request; the same value later becomes the temp
        // file prefix, so it must be at least three characters or createTempFile throws.
        val response = RequestExecutor.run(NamedCallCoroutine(conversationDataSource, pseudoName!!, null, 0)) as DownloadTranscriptRes

        // Il contenuto arriva codificato in Base64
        val decoded = Base64.decode(response.data, Base64.DEFAULT)
        val text = String(decoded, Charsets.UTF_8)

        // Each call creates a new temp file and nothing here deletes it, so the caller owns
        // cleanup.
        val file = File.createTempFile(pseudoName, ".txt")

        // An IOException is only logged and the file is still returned, possibly empty or partial.
        try {
            val writer: Writer = FileWriter(file)
            writer.use {
                // Trimming cuts every char up to and including space, e.g. "\n\t hi \r\n" becomes
                // "hi".
                writer.append(text.trim { it <= ' ' }) // trim rimuove spazi e caratteri di controllo
                writer.flush()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return file
    }
}
