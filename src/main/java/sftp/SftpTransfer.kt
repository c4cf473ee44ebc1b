/*
 * Wraps a JSch session and its sftp channel behind the FtpTransfer calls. connect must succeed
 * first, because it sets session and channel, and uploadFile and downloadFile dereference channel
 * with !!, so calling them earlier throws NullPointerException. Failures are turned into the
 * Ftp*Exception types: connect sorts JSch and SFTP errors by cause and by exact class, the
 * transfers sort SftpException status ids, and anything unmatched is wrapped in IOException.
 * disconnect closes the channel, then the session, and skips either one that was never opened.
 */
package sftp

import app.logs.AppLogger
import com.jcraft.jsch.ChannelSftp
import com.jcraft.jsch.JSch
import com.jcraft.jsch.JSchException
import com.jcraft.jsch.Session
import com.jcraft.jsch.SftpException
import com.norvovia.common.exception.FtpAuthorizationFailedException
import com.norvovia.common.exception.FtpBadFileOrDirectoryPathException
import com.norvovia.common.exception.FtpConnectionFailedException
import com.norvovia.common.exception.FtpInsufficientPermissionException
import data.transfer.FtpTransfer
import java.io.BufferedInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.ConnectException
import java.net.UnknownHostException

/**
 * SFTP transfer over JSch: the app's SFTP client (the kind-4 branch of SftpClient, whose other
 * branches are library code). connect opens the session and the sftp channel and changes to the
 * remote directory, creating it first when it is missing.
 */
class SftpTransfer(
    private val host: String?,
    private val port: Int,
    private val directory: String?,
    private val username: String?,
    private val password: String?
) : FtpTransfer {
    /**
     * Both stay null until connect gets that far; a connect that fails after openSession leaves
     * session set and channel possibly null.
     */
    private var session: Session? = null
    private var channel: ChannelSftp? = null

    override fun disconnect() {
        channel?.disconnect()
        session?.disconnect()
    }

    override fun uploadFile(inputStream: BufferedInputStream, targetFilePath: String): Unit = try {
        channel!!.put(inputStream, targetFilePath)
    } catch (sftpException: SftpException) {
        // Only status id 3 gets its own exception on upload; every other SFTP failure surfaces as
        // IOException.
        if (sftpException.id == 3) throw FtpInsufficientPermissionException("Insufficient permission")
        else throw IOException(sftpException)
    }

    override fun downloadFile(outputStream: FileOutputStream, remoteFilePath: String): Unit = try {
        channel!!.get(remoteFilePath, outputStream)
    } catch (sftpException: SftpException) {
        // Unlike upload, download also gives id 2 its own bad-path exception.
        when (sftpException.id) {
            2 -> throw FtpBadFileOrDirectoryPathException("Wrong file or directory path")
            3 -> throw FtpInsufficientPermissionException("Insufficient permission")
            else -> throw IOException(sftpException)
        }
    }

    override fun connect(): Unit = try {
        val opened = openSession()
        session = opened
        channel = opened.openChannel("sftp").apply {
            connect()
        } as ChannelSftp
        prepareRemoteDirectory()
    } catch (exception: Exception) {
        // Only JSch and SFTP exceptions are translated; anything else, such as a failed cast to
        // ChannelSftp, is rethrown as it is.
        if (exception !is JSchException && exception !is SftpException) throw exception
        // Branches are tried in order: an UnknownHostException or ConnectException cause means the
        // host was unreachable, a bare JSchException with no cause is taken as failed
        // authorisation, and an SftpException from prepareRemoteDirectory is a bad path. The class
        // checks are exact, so a JSchException subclass without a matching cause falls through to
        // IOException.
        when {
            exception.cause != null &&
                    (exception.cause!!.javaClass == UnknownHostException::class.java ||
                            exception.cause!!.javaClass == ConnectException::class.java) ->
                throw FtpConnectionFailedException("Cannot connect to the host")

            exception.javaClass == JSchException::class.java && exception.cause == null ->
                throw FtpAuthorizationFailedException("Cannot authorize")

            exception.javaClass == SftpException::class.java ->
                throw FtpBadFileOrDirectoryPathException("Wrong file or directory path")

            else -> throw IOException(exception)
        }
    }

    @Throws(SftpException::class)
    fun prepareRemoteDirectory() {
        val remoteDirectory = directory
        // A failing mkdir is only logged, since the directory may already exist; a real problem
        // shows up at cd, whose SftpException reaches connect.
        try {
            channel!!.mkdir(remoteDirectory)
        } catch (e: SftpException) {
            AppLogger.instance.warn("SftpClient", "cannot create remote directory $remoteDirectory, directory maybe already exists")
        }
        channel!!.cd(remoteDirectory)
        AppLogger.instance.info("SftpClient", "remote working directory: ${channel!!.pwd()}")
    }

    // Turns off weak ciphers, MACs and key exchanges before connecting with the password.
    @Throws(JSchException::class)
    fun openSession(): Session {
        val jsch = JSch()
        val session = jsch.getSession(username, host, port)
        // 60000 ms, the timeout JSch uses for the connection.
        session.timeout = 60000
        for (name in DISABLED) {
            session.setConfig(name, "none")
        }
        // Both MAC directions are limited to SHA-2 HMACs, with the encrypt-then-MAC forms listed
        // first.
        session.setConfig("mac.s2c", "hmac-sha2-256-etm@openssh.com,hmac-sha2-512-etm@openssh.com,hmac-sha2-256,hmac-sha2-512")
        session.setConfig("mac.c2s", "hmac-sha2-256-etm@openssh.com,hmac-sha2-512-etm@openssh.com,hmac-sha2-256,hmac-sha2-512")
        session.setConfig("StrictHostKeyChecking", "no")
        session.setPassword(password)
        // Connects and authenticates with the password; a failure throws JSchException, which
        // connect translates.
        session.connect()
        return session
    }

    companion object {
        private val DISABLED = arrayOf(
            "arcfour", "arcfour128", "arcfour256", "hmac-md5", "hmac-md5-96", "hmac-md5-etm@openssh.com",
            "hmac-md5-96-etm@openssh.com", "md5", "sha-1", "sha1", "pbkdf2-hmac-sha1",
            "diffie-hellman-group-exchange-sha1", "diffie-hellman-group1-sha1", "diffie-hellman-group14-sha1",
            "hmac-sha1", "hmac-sha1-96", "hmac-sha1-etm@openssh.com", "hmac-sha1-96-etm@openssh.com",
            "blowfish-cbc", "blowfish-ctr", "3des-cbc", "3des-ctr", "cast128-cbc", "cast128-ctr"
        )
    }
}
