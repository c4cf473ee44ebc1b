/*
 * Runs either an SFTP transfer or a single HTTP/1.1 exchange, and also holds a few other field
 * sets, all chosen by the constructor that sets `kind`. Every constructor stores its inputs in the
 * same untyped fields, and each method casts them back to the types its kind needs. For SFTP (kind
 * 4), connect opens a JSch session and an sftp channel and enters the remote directory; uploadFile
 * and downloadFile then use that channel, and disconnect closes it. For HTTP (kind 3), `state`
 * moves from 0 to 5 through writeRequestHeaders, createRequestBody, readResponseHeaders and a
 * response body source, and a call made out of that order throws IllegalStateException.
 */
package sftp

import body.ChunkedSinkImpl
import body.ChunkedSourceImpl
import body.FixedLengthSourceImpl
import body.FixedSinkImpl
import body.UnknownLengthSourceImpl
import buffer.BufferSink
import buffer.ByteSource
import buffer.Sink
import buffer.Source
import codec.DigestAlgorithm
import codec.FileUtils
import com.jcraft.jsch.ChannelSftp
import com.jcraft.jsch.JSch
import com.jcraft.jsch.JSchException
import com.jcraft.jsch.Session
import com.jcraft.jsch.SftpException
import com.norvovia.common.exception.FtpAuthorizationFailedException
import com.norvovia.common.exception.FtpBadFileOrDirectoryPathException
import com.norvovia.common.exception.FtpConnectionFailedException
import com.norvovia.common.exception.FtpInsufficientPermissionException
import connection.Call
import connection.RealConnection
import header.HeaderKind
import http.Address
import http.FileUriMapper
import http.HttpClient
import http.Parsed
import http.Protocol
import http.ResponseBuilder
import http.ServerResponse
import java.io.BufferedInputStream
import java.io.EOFException
import java.io.FileOutputStream
import java.io.IOException
import java.net.ConnectException
import java.net.Proxy
import java.net.UnknownHostException
import app.logs.AppLogger
import message.HttpResponse
import metadata.MetadataVersion
import parser.LineParser
import reader.ByteReader
import route.RouteDatabase
import data.transfer.FtpTransfer
import util.HttpUtil

class SftpClient : DigestAlgorithm, FtpTransfer {

    // Tells which constructor built this instance; the shared fields below are read differently per kind.
    @JvmField
    val kind: Int

    /**
     * Holds the remote path for kind 4, the RealConnection for kind 3, the RouteDatabase for kind
     * 2 and the HeaderKind for kind 1; build() reads it as a String.
     */
    @JvmField
    var directory: Any? = null
    @JvmField
    var username: Any? = null
    /**
     * Holds the login password for kind 4, the BufferSink that request bytes go to for kind 3, and
     * the proxy list for kind 2.
     */
    @JvmField
    var password: Any? = null
    @JvmField
    var session: Any? = null
    @JvmField
    var channel: Any? = null
    @JvmField
    var host: Any? = null
    /**
     * Holds the SSH port for kind 4, the exchange step (0 to 5) for kind 3, the index of the next
     * proxy for kind 2 and the extra int for kind 1.
     */
    @JvmField
    var state: Int = 0

    constructor() {
        // Every field is left null and state 0, so build() reports each value as missing until the
        // public fields are set.
        kind = 0
    }

    constructor(
        kind: HeaderKind,
        version: MetadataVersion?,
        data: Array<String>?,
        strings: Array<String>?,
        extraStrings: Array<String>?,
        extraString: String?,
        extraInt: Int
    ) {
        this.kind = 1
        directory = kind
        username = version
        password = data
        session = strings
        channel = extraStrings
        host = extraString
        state = extraInt
    }

    constructor(host: String?, port: Int, directory: String?, username: String?, password: String?) {
        kind = 4
        this.session = null
        this.channel = null
        this.host = host
        this.state = port
        this.directory = directory
        this.username = username
        this.password = password
    }

    constructor(address: Address, routeDatabase: RouteDatabase, call: Call) {
        kind = 2
        host = address
        directory = routeDatabase
        username = call
        password = emptyList<Proxy>()
        // session keeps this empty list because password is replaced below, while channel starts
        // as the empty list that hasMoreRoutes also checks.
        session = password
        channel = ArrayList<Any>()
        val uri = address.url.toUri()
        // A URI with no host gets a single NO_PROXY, and a selector that returns null or an empty
        // list also falls back to NO_PROXY, so the list is never empty and hasMoreRoutes is true
        // at state 0.
        password = if (uri.host == null) {
            HttpUtil.immutableListOf(Proxy.NO_PROXY)
        } else {
            val proxies = address.proxySelector.select(uri)
            if (proxies != null && !proxies.isEmpty()) HttpUtil.toImmutableList(proxies) else HttpUtil.immutableListOf(Proxy.NO_PROXY)
        }
        state = 0
    }

    constructor(client: HttpClient?, connection: RealConnection, source: ByteSource, sink: BufferSink) {
        kind = 3
        host = client
        directory = connection
        username = source
        password = sink
        // Wraps the source so that readResponseHeaders can read the status line and headers while
        // keeping a byte limit.
        session = ByteReader(source)
    }

    /**
     * The channel closes before its session, and a field that is still null (connect never ran) is
     * skipped.
     */
    override fun disconnect() {
        (channel as ChannelSftp?)?.disconnect()
        (session as Session?)?.disconnect()
    }

    override fun connection(): RealConnection = directory as RealConnection

    override fun uploadFile(inputStream: BufferedInputStream, targetFilePath: String): Unit = try {
        (channel as ChannelSftp).put(inputStream, targetFilePath)
    } catch (sftpException: SftpException) {
        // Any SFTP status other than the one mapped to a permission error is wrapped in
        // IOException, which keeps the original as its cause.
        if (sftpException.id == 3) throw FtpInsufficientPermissionException("Insufficient permission")
        else throw IOException(sftpException)
    }

    /**
     * Closing the socket quietly makes blocked reads or writes on it fail; a null socket does
     * nothing.
     */
    override fun cancel(): Unit = connection().socket?.let { HttpUtil.closeQuietly(it) } ?: Unit

    /**
     * Returns 0 when the response carries no body and -1 for chunked bodies, otherwise the length
     * from the headers.
     */
    override fun contentLength(response: ServerResponse): Long {
        if (!FileUtils.promisesBody(response)) return 0L
        return if ("chunked".equals(ServerResponse.header("Transfer-Encoding", response), ignoreCase = true)) -1L
        else HttpUtil.headersContentLength(response)
    }

    override fun createRequestBody(request: HttpResponse, contentLength: Long): Sink {
            // A chunked header selects the chunked sink whatever contentLength is, and both
            // branches need state 1 (headers written) and move to 2.
            return if ("chunked".equals((request.headers as FileUriMapper).get("Transfer-Encoding"), ignoreCase = true)) {
                if (state == 1) {
                    state = 2
                    ChunkedSinkImpl(this)
                } else throw IllegalStateException("state: $state")
            } else {
                // Example: contentLength -1 without chunked encoding throws here, before state is
                // checked.
                if (contentLength == -1L) throw IllegalStateException("Cannot stream a request body without chunked encoding or a known content length!")
                else {
                    if (state == 1) {
                        state = 2
                        FixedSinkImpl(this)
                    } else throw IllegalStateException("state: $state")
                }
            }
        }

    override fun openResponseBody(response: ServerResponse): Source {
        // Even an empty body goes through newFixedLengthSource, so it still needs state 4 and
        // moves the exchange to 5.
        if (!FileUtils.promisesBody(response)) return newFixedLengthSource(0L)
        if ("chunked".equals(ServerResponse.header("Transfer-Encoding", response), ignoreCase = true)) {
            val url = response.request.url as Parsed
            return if (state == 4) {
                state = 5
                ChunkedSourceImpl(this, url)
            } else throw IllegalStateException("state: $state")
        }
        // A known length takes priority over reading until close.
        val contentLength = HttpUtil.headersContentLength(response)
        return if (contentLength != -1L) newFixedLengthSource(contentLength)
        else {
            if (state != 4) throw IllegalStateException("state: $state")
            else {
                state = 5
                // When the body ends only with the connection closing, the connection cannot carry
                // another exchange, so it is marked here.
                connection().noNewExchanges()
                UnknownLengthSourceImpl(this)
            }
        }
    }

    override fun flushRequest(): Unit = (password as BufferSink).flush()

    override fun downloadFile(outputStream: FileOutputStream, remoteFilePath: String): Unit = try {
        (channel as ChannelSftp).get(remoteFilePath, outputStream)
    } catch (sftpException: SftpException) {
        // Any other status becomes IOException with the original exception as cause.
        when (sftpException.id) {
            2 -> throw FtpBadFileOrDirectoryPathException("Wrong file or directory path")
            3 -> throw FtpInsufficientPermissionException("Insufficient permission")
            else -> throw IOException(sftpException)
        }
    }

    /**
     * The order matters: the channel needs an open session, and the directory step needs the
     * connected channel.
     */
    override fun connect(): Unit = try {
        session = openSession()
        channel = (session as Session).openChannel("sftp").apply {
            connect()
        } as ChannelSftp
        prepareRemoteDirectory()
    } catch (exception: Exception) {
        // Exceptions that are neither JSch nor SFTP errors pass through unchanged.
        if (exception !is JSchException && exception !is SftpException) throw exception
        when {
            // Cause classes are compared exactly, so a subclass of UnknownHostException or
            // ConnectException falls through to the IOException branch.
            exception.cause != null &&
                    (exception.cause!!.javaClass == UnknownHostException::class.java ||
                            exception.cause!!.javaClass == ConnectException::class.java) ->
                throw FtpConnectionFailedException("Cannot connect to the host")

            // Only a plain JSchException with no cause is reported as an authorization failure;
            // JSchException subclasses end in IOException.
            exception.javaClass == JSchException::class.java && exception.cause == null ->
                throw FtpAuthorizationFailedException("Cannot authorize")

            // An SftpException here can only come from the cd in prepareRemoteDirectory.
            exception.javaClass == SftpException::class.java ->
                throw FtpBadFileOrDirectoryPathException("Wrong file or directory path")

            else -> throw IOException(exception)
        }
    }

    override fun flushSink(): Unit = (password as BufferSink).flush()

    override fun writeRequestLine(request: HttpResponse) {
        val proxyType = connection().route.proxy.type()
        val stringBuilder = StringBuilder()
        stringBuilder.append(request.method as String?)
        stringBuilder.append(' ')
        val url = request.url as Parsed
        if (url.isHttps || proxyType != Proxy.Type.HTTP) {
            val path = url.encodedPath()
            val query = url.encodedQuery()
            stringBuilder.append(query?.let { "$path?$it" } ?: path)
        } else stringBuilder.append(url)
        val requestLine = stringBuilder.append(" HTTP/1.1").toString()
        writeRequestHeaders(request.headers as FileUriMapper, requestLine)
    }

    override fun readResponseHeaders(expectContinue: Boolean): ResponseBuilder? {
        val headersReader = session as ByteReader
        // State 3 is allowed so that headers can be read again after an informational response.
        if (state != 1 && state != 2 && state != 3) throw IllegalStateException("state: $state")
        try {
            val line = (headersReader.source as ByteSource).readLine(headersReader.limit)
            // Lowers the remaining limit by the bytes just read, so a long header block cannot
            // exceed it.
            headersReader.limit -= line.length.toLong()
            val statusLine = LineParser.parse(line)
            val code = statusLine.code
            val responseBuilder = ResponseBuilder()
            responseBuilder.protocol = statusLine.protocol as Protocol?
            responseBuilder.code = code
            responseBuilder.message = statusLine.message as String?
            responseBuilder.headers = headersReader.readHeaders().newBuilder()
            // Example: with expectContinue, code 100 returns null and leaves state as it is so the
            // caller can send the body; 100 without it, or 102 to 199, sets 3 so another read
            // follows; 101 and all codes from 200 up set 4, ready for the body.
            return if (expectContinue && code == 100) null
            else if (code == 100) {
                state = 3
                responseBuilder
            } else if (102 <= code && code < 200) {
                state = 3
                responseBuilder
            } else {
                state = 4
                responseBuilder
            }
        } catch (eofException: EOFException) {
            // An early end of stream is reported with the connection's redacted URL, keeping the
            // EOF as cause.
            throw IOException(
                "unexpected end of stream on ${(directory as RealConnection).route.address.url.redact()}",
                eofException
            )
        }
    }

    fun build(): ChannelHost {
        // Gathers every missing value before failing; example: state 0 and session null give
        // "Missing required properties: registrationStatus expiresInSecs".
        var missingProperties = ""
        if (state == 0) missingProperties += " registrationStatus"
        if (session as Long? == null) missingProperties += " expiresInSecs"
        if (channel as Long? == null) missingProperties += " tokenCreationEpochInSecs"
        check(missingProperties.isEmpty()) { "Missing required properties:$missingProperties" }
        return ChannelHost(
            host as String?,
            state,
            directory as String?,
            username as String?,
            session as Long,
            channel as Long,
            password as String?
        )
    }

    /**
     * A failed mkdir is only logged, but a failed cd throws SftpException, which connect() turns
     * into a bad-path exception.
     */
    @Throws(SftpException::class)
    fun prepareRemoteDirectory() {
        val remoteDirectory = directory as String?
        try {
            (channel as ChannelSftp).mkdir(remoteDirectory)
        } catch (e: SftpException) {
            AppLogger.instance.warn("SftpClient", "cannot create remote directory $remoteDirectory, directory maybe already exists")
        }
        (channel as ChannelSftp).cd(remoteDirectory)
        AppLogger.instance.info("SftpClient", "remote working directory: ${(channel as ChannelSftp).pwd()}")
    }

    // Turns off weak ciphers, MACs and key exchanges before connecting with the password.
    @Throws(JSchException::class)
    fun openSession(): Session {
        val jsch = JSch()
        // The port comes from state, as the kind-4 constructor stored it there.
        val session = jsch.getSession(
            username as String?,
            host as String?,
            state
        )
        // The timeout is in milliseconds, so 60000 gives 60 seconds.
        session.timeout = 60000
        session.setConfig("arcfour", "none")
        session.setConfig("arcfour128", "none")
        session.setConfig("arcfour256", "none")
        session.setConfig("hmac-md5", "none")
        session.setConfig("hmac-md5-96", "none")
        session.setConfig("hmac-md5-etm@openssh.com", "none")
        session.setConfig("hmac-md5-96-etm@openssh.com", "none")
        session.setConfig("md5", "none")
        session.setConfig("sha-1", "none")
        session.setConfig("sha1", "none")
        session.setConfig("pbkdf2-hmac-sha1", "none")
        // Both directions accept only these SHA-2 MACs, in order of preference.
        session.setConfig("mac.s2c", "hmac-sha2-256-etm@openssh.com,hmac-sha2-512-etm@openssh.com,hmac-sha2-256,hmac-sha2-512")
        session.setConfig("mac.c2s", "hmac-sha2-256-etm@openssh.com,hmac-sha2-512-etm@openssh.com,hmac-sha2-256,hmac-sha2-512")
        session.setConfig("diffie-hellman-group-exchange-sha1", "none")
        session.setConfig("diffie-hellman-group1-sha1", "none")
        session.setConfig("diffie-hellman-group14-sha1", "none")
        session.setConfig("hmac-sha1", "none")
        session.setConfig("hmac-sha1-96", "none")
        session.setConfig("hmac-sha1-etm@openssh.com", "none")
        session.setConfig("hmac-sha1-96-etm@openssh.com", "none")
        session.setConfig("pbkdf2-hmac-sha1", "none")
        session.setConfig("blowfish-cbc", "none")
        session.setConfig("blowfish-ctr", "none")
        session.setConfig("3des-cbc", "none")
        session.setConfig("3des-ctr", "none")
        session.setConfig("cast128-cbc", "none")
        session.setConfig("cast128-ctr", "none")
        // With this setting JSch accepts the server's host key without a known-hosts match.
        session.setConfig("StrictHostKeyChecking", "no")
        session.setPassword(password as String?)
        // Blocks until authentication ends, and failures surface as JSchException for connect() to
        // map.
        session.connect()
        return session
    }

    /**
     * Example: a list holding only NO_PROXY is true at state 0; at state 1 it is true only while
     * the list in channel has entries.
     */
    fun hasMoreRoutes(): Boolean = state < (password as List<*>).size || !(channel as ArrayList<*>).isEmpty()

    /**
     * A fixed-length source needs the response headers already read (state 4), and moves the
     * exchange to 5.
     */
    fun newFixedLengthSource(contentLength: Long): FixedLengthSourceImpl = if (state == 4) {
        state = 5
        FixedLengthSourceImpl(this, contentLength)
    } else throw IllegalStateException("state: $state")

    fun writeRequestHeaders(headers: FileUriMapper, requestLine: String) {
        // Headers can be written only once per instance, because no shown code sets state back to
        // 0.
        if (state != 0) throw IllegalStateException("state: $state")
        val sink = password as BufferSink
        // Example output: "GET /a HTTP/1.1\r\nHost: h\r\n\r\n"; the blank line at the end marks
        // the end of the header block.
        sink.writeString(requestLine)
        sink.writeString("\r\n")
        var index = 0
        val size = headers.size()
        while (index < size) {
            sink.writeString(headers.name(index))
            sink.writeString(": ")
            sink.writeString(headers.value(index))
            sink.writeString("\r\n")
            ++index
        }
        sink.writeString("\r\n")
        state = 1
    }

    /**
     * Only kind 1 has a custom form: the header kind followed by its version.
     */
    override fun toString(): String = when (kind) {
        1 -> "${directory as HeaderKind?} version=${username as MetadataVersion?}"
        else -> super.toString()
    }
}
