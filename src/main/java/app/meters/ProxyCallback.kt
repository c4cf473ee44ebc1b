/*
 * Gathers many unrelated callback interfaces into one class. Each override casts the stored target
 * to the type that interface expects and forwards the call to it, so a target of the wrong type
 * fails with ClassCastException when the callback fires. Several overrides branch on kind to
 * choose between two target types, and elsewhere kind is ignored. The upload method POSTs a
 * gzip-compressed JSON body over HttpURLConnection. It turns connection and encoding failures,
 * redirects and non-200 answers into a status result, and parses the response body only on 200.
 */
package app.meters

import android.os.Bundle
import android.util.Log

import androidx.fragment.app.FragmentResultListener

import backend.TransportBackend
import com.google.firebase.encoders.EncodingException
import com.norvovia.read.meters.MetersActivity
import container.DependencyContainer
import factory.InstanceFactory
import json.EncoderConfig
import json.JsonEncoderContext
import logging.TransportLog
import map.MeterMapFragment
import model.LogResponse
import readout.MeterDetailsFragment
import request.HttpRequest
import result.ResultListener
import text.CharPredicate

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.BitSet
import java.util.function.Consumer
import java.util.function.Function
import java.util.regex.Matcher
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

import org.apache.poi.common.usermodel.PictureType
import org.apache.poi.hssf.record.Record
import org.apache.poi.hssf.record.aggregates.RecordAggregate
import org.apache.poi.poifs.crypt.ChunkedCipherOutputStream
import org.apache.poi.poifs.crypt.EncryptionInfo
import org.apache.poi.poifs.crypt.agile.AgileEncryptor
import org.apache.poi.poifs.crypt.dsig.SignatureLine
import org.apache.poi.poifs.crypt.standard.EncryptionRecord
import org.apache.poi.poifs.filesystem.POIFSWriterEvent
import org.apache.poi.poifs.filesystem.POIFSWriterListener
import org.apache.poi.sl.usermodel.FillStyle
import org.apache.poi.sl.usermodel.PaintStyle
import org.apache.poi.ss.format.CellFormatPart
import org.apache.poi.ss.format.CellFormatType
import org.apache.poi.ss.format.CellTextFormatter
import org.apache.poi.util.LittleEndianByteArrayOutputStream
import org.apache.poi.xslf.model.CharacterPropertyFetcher
import org.apache.poi.xslf.model.ParagraphPropertyFetcher
import org.apache.poi.xslf.usermodel.XSLFSimpleShape
import org.apache.poi.xslf.usermodel.XSLFTextParagraph
import org.apache.poi.xssf.streaming.DeferredSXSSFSheet
import org.apache.poi.xssf.streaming.DeferredSXSSFWorkbook
import org.apache.poi.xssf.streaming.SXSSFSheet
import org.apache.poi.xssf.streaming.SXSSFWorkbook
import org.apache.poi.xwpf.usermodel.XWPFParagraph
import org.apache.poi.xwpf.usermodel.XWPFSignatureLine
import org.apache.xmlbeans.impl.store.e1_2
import org.apache.xmlbeans.impl.store.h1_2
import org.openxmlformats.schemas.drawingml.x2006.main.CTTextCharacterProperties
import org.openxmlformats.schemas.drawingml.x2006.main.CTTextParagraphProperties

/**
 * Shared callback whose behaviour depends on [kind] and the type of [target].
 */
class ProxyCallback(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) :
    ResultListener,
    RecordAggregate.RecordVisitor,
    POIFSWriterListener,
    EncryptionRecord,
    CellFormatPart.PartHandler,
    FillStyle,
    ParagraphPropertyFetcher.ParaPropFetcher<Any?>,
    CharacterPropertyFetcher.CharPropFetcher<Any?>,
    SXSSFWorkbook.ISheetInjector,
    SignatureLine.AddPictureData,
    e1_2,
    FragmentResultListener,
    CharPredicate,
    InstanceFactory {

    /**
     * Kind 6 treats target as an XSLFTextParagraph and any other kind treats it as a Function, so
     * kind and target type must be set together.
     */
    override fun fetch(properties: CTTextParagraphProperties, consumer: Consumer<Any?>) {
        when (kind) {
            6 -> XSLFTextParagraph.D(target as XSLFTextParagraph, properties, consumer)
            else -> XSLFTextParagraph.q(target as Function<*, *>, properties, consumer)
        }
    }

    /**
     * Passes false as the second argument and hands only non-null results to the consumer, so a
     * null lookup leaves the consumer untouched.
     */
    override fun fetch(properties: CTTextCharacterProperties, consumer: Consumer<Any?>) {
        (target as org.apache.poi.xslf.usermodel.N).a(properties, false)?.let(consumer::accept)
    }

    override fun onResult(result: Any?) {
        val s = result as String?
        val activity = target as MetersActivity

        // The cast to MetersActivity runs before this check, so the target must be a
        // MetersActivity even for a null result; only a non-null result triggers reload(false).
        if (s != null) {
            activity.meterViewModel.reload(false)
        }
    }

    override fun addPictureData(bs: ByteArray, pictureType: PictureType): String =
        XWPFSignatureLine.a(target as XWPFParagraph, bs, pictureType)

    // Reads the next buffered character, refilling the buffer when it is empty; -1 at the end.
    override fun b(): Int {
        val reader = target as h1_2
        var i = reader.F()
        // F() is called again only while it returns less than 1 and u() returns true; once u()
        // returns false the loop stops with the last value F() gave.
        while (i < 1 && reader.u()) {
            i = reader.F()
        }
        if (i == 0)
            return -1
        val ch = reader.A[reader.z]
        // The index wraps modulo the array length, so with an array of 8 the position 7 advances
        // to 0 and the array is used as a ring.
        reader.z = (reader.z + 1) % (reader.A.size)
        reader.x++
        return ch.code
    }

    override fun matches(c: Char): Boolean {
        // BitSet.get returns false for any index at or past the set's size, and char codes are
        // never negative, so unknown characters just fail to match.
        return (target as BitSet).get(c.code)
    }

    /**
     * Ignores the container and returns the same target on every call.
     */
    override fun create(container: DependencyContainer): Any? =
        target

    override fun getPaint(): PaintStyle =
        (target as XSLFSimpleShape).fillPaint

    override fun handlePart(matcher: Matcher, s: String, type: CellFormatType, buffer: StringBuffer): String =
        CellTextFormatter.a(target as IntArray, matcher, s, type, buffer)

    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        // Kind 15 handles the readout-details result, and any other kind assumes a
        // MeterMapFragment target; requestKey is not consulted.
        when (kind) {
            15 -> {
                val fragment = target as MeterDetailsFragment
                // getBoolean yields false for a missing key, so the coordinates are cleared only
                // when the flag was explicitly set true.
                if (bundle.getBoolean("norvovia:EvreVanFragment:readoutValueChanged:result")) {
                    fragment.meter.getReadout().setLatitude(null)
                    fragment.meter.getReadout().setLongitude(null)
                }
            }

            else -> {
                // getString yields null for a missing key, so the map selection changes only when
                // a site id was sent.
                val selectedSiteId = bundle.getString("GroupMarkerDialog:selectedSiteId")
                selectedSiteId?.let { (target as MeterMapFragment).mapViewModel.selectedSiteId.value = it }
            }
        }
    }

    override fun processPOIFSWriterEvent(event: POIFSWriterEvent) {
        ChunkedCipherOutputStream.a(target as ChunkedCipherOutputStream, event)
    }

    override fun visitRecord(record: Record) {
        (target as MutableList<Record>).add(record)
    }

    override fun write(stream: LittleEndianByteArrayOutputStream) {
        val encryptor: AgileEncryptor = (target as org.apache.poi.poifs.crypt.agile.c_2).a
        val ei: EncryptionInfo = encryptor.getEncryptionInfo()
        // Writes an 8-byte little-endian header before the marshalled document: the major and
        // minor versions as 2-byte shorts, then the 4-byte flags, in exactly this order.
        stream.writeShort(ei.getVersionMajor())
        stream.writeShort(ei.getVersionMinor())
        stream.writeInt(ei.getEncryptionFlags())

        val encryptionDoc = encryptor.createEncryptionDocument()
        encryptor.marshallEncryptionDocument(encryptionDoc, stream)
    }

    @Throws(IOException::class)
    override fun writeSheetData(stream: OutputStream) {
        // Kind 11 writes a DeferredSXSSFSheet's rows straight to the stream, and every other kind
        // hands an SXSSFSheet to SXSSFWorkbook.a; an IOException from either path reaches the
        // caller.
        when (kind) {
            11 -> {
                DeferredSXSSFWorkbook.a
                (target as DeferredSXSSFSheet).writeRows(stream)
            }
            else -> SXSSFWorkbook.a(target as SXSSFSheet, stream)
        }
    }

    /**
     * Posts the gzip-compressed JSON request body and returns the response status,
     * the redirect location or the server's requested wait time.
     */
    @Throws(IOException::class)
    fun upload(request: HttpRequest): com.google.crypto.tink.shaded.protobuf.d_2 {
        val backend = target as TransportBackend
        val tag = "TRuntime.CctTransportBackend"
        val url = request.url as URL
        // Level 4 is Log.INFO, so the URL is logged only when info logging is enabled for this
        // tag.
        if (Log.isLoggable(tag, 4)) {
            Log.i(tag, String.format("Making request to: %s", url))
        }
        val openConnection = url.openConnection() as HttpURLConnection
        // Connecting is capped at 30000 ms (30 s); the read limit comes from the backend.
        openConnection.connectTimeout = 30000
        openConnection.readTimeout = backend.readTimeout
        openConnection.doOutput = true
        // Redirects are not followed, so 301, 302 and 307 reach the status check below and are
        // returned with their Location.
        openConnection.instanceFollowRedirects = false
        openConnection.requestMethod = "POST"
        openConnection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/")
        // This header matches the GZIPOutputStream that wraps the body; Accept-Encoding lets the
        // server reply compressed, which the response branch undoes.
        openConnection.setRequestProperty("Content-Encoding", "gzip")
        openConnection.setRequestProperty("Content-Type", "application/json")
        openConnection.setRequestProperty("Accept-Encoding", "gzip")
        val d = request.apiKey as String?
        if (d != null) {
            openConnection.setRequestProperty("X-Goog-Api-Key", d)
        }
        // Only opening the connection and writing the body sit in this try; reading the response
        // code below can still throw IOException to the caller.
        try {
            openConnection.outputStream.use { outputStream ->
                GZIPOutputStream(outputStream).use { gzipOutput ->
                    val encoder = backend.encoder
                    val body = request.body
                    val writer = BufferedWriter(OutputStreamWriter(gzipOutput))
                    val config = encoder.config as EncoderConfig
                    val context = JsonEncoderContext(
                        writer, config.objectEncoders, config.valueEncoders, config.fallbackEncoder,
                        config.ignoreNullValues
                    )
                    context.add(body)
                    context.close()
                    // The BufferedWriter is never closed, so this flush moves the buffered JSON
                    // into the gzip stream before use closes it and writes the gzip trailer.
                    context.writer.flush()
                }
            }
        } catch (e: ConnectException) {
            TransportLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            // A failed connect or an unresolved host is returned as status 500 with a null
            // location and zero wait instead of being thrown.
            return com.google.crypto.tink.shaded.protobuf.d_2(500, null, 0L)
        } catch (e: UnknownHostException) {
            TransportLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return com.google.crypto.tink.shaded.protobuf.d_2(500, null, 0L)
        } catch (e: EncodingException) {
            TransportLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return com.google.crypto.tink.shaded.protobuf.d_2(400, null, 0L)
        } catch (e: IOException) {
            TransportLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            // ConnectException and UnknownHostException are IOException subclasses caught above;
            // any other IOException during writing is returned as 400.
            return com.google.crypto.tink.shaded.protobuf.d_2(400, null, 0L)
        }
        val responseCode = openConnection.responseCode
        val tag2 = "TRuntime.CctTransportBackend"
        if (Log.isLoggable(tag2, 4)) {
            Log.i(tag2, String.format("Status Code: %d", responseCode))
        }
        TransportLog.debug(openConnection.getHeaderField("Content-Type"), "CctTransportBackend", "Content-Type: %s")
        TransportLog.debug(openConnection.getHeaderField("Content-Encoding"), "CctTransportBackend", "Content-Encoding: %s")
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            val headerField = openConnection.getHeaderField("Location")
            return com.google.crypto.tink.shaded.protobuf.d_2(responseCode, URL(headerField), 0L)
        }
        // Any other non-200 status returns without reading the body.
        if (responseCode != 200) {
            return com.google.crypto.tink.shaded.protobuf.d_2(responseCode, null, 0L)
        }
        // The body is decompressed only when Content-Encoding is exactly gzip; both the raw and
        // wrapped streams are closed by the nested use blocks.
        return openConnection.inputStream.use { inputStream ->
            val responseStream: InputStream = if (
                "gzip" == openConnection.getHeaderField("Content-Encoding")
            ) {
                GZIPInputStream(inputStream)
            } else {
                inputStream
            }
            responseStream.use {
                // Only nextRequestWaitMillis is kept from the parsed response and becomes the wait
                // value of the 200 result.
                val waitMillis = LogResponse.parse(BufferedReader(InputStreamReader(it))).nextRequestWaitMillis
                com.google.crypto.tink.shaded.protobuf.d_2(responseCode, null, waitMillis)
            }
        }
    }
}
