/*
 * Wraps an Apache Commons Net FTPClient to connect, log in, download and upload single files. It
 * also has deprecated helpers that fetch a password-protected archive and extract it with zip4j.
 * The expected order is to construct with an address, port and credentials, then call
 * connnectingwithFTP to create and log in the shared ftpClient, then call downloadSingleFile or
 * uploadFile, which reuse that client. Before the connection call, ftpClient is null, and both
 * transfer methods end in their catch blocks and return false. Failures are logged rather than
 * thrown.
 */
package utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FtpManager {

	/**
	 * Created by connnectingwithFTP and reused by both transfer methods. getFtpClient exposes it
	 * so callers can drive or disconnect it.
	 */
	private FTPClient ftpClient;
	/**
	 * Set only by the five-argument constructor, and the four-argument one leaves it null.
	 */
	private String filePath;
	private String address;
	private int port;
	private String username;
	private String password;
	private static final Logger OperationLog = LoggerFactory.getLogger("operationLogger");
	private static final Logger ExceptionLog = LoggerFactory.getLogger("exceptionLogger");

	public FTPClient getFtpClient() {
		return ftpClient;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public FtpManager(String address, int port, String username,
			String password) {
		setAddress(address);
		setUsername(username);
		setPort(port);
		setPassword(password);
}

	/**
	 * Takes its arguments in a different order from the other constructor and also stores a file
	 * path.
	 */
	public FtpManager(int porta, String ip, String path, String user,
			String passw) {
		setPort(porta);
		setAddress(ip);
		setFilePath(path);
		setUsername(user);
		setPassword(passw);

	}

	public void connnectingwithFTP() {
		try {
			ftpClient = new FTPClient();
			// The connect timeout is in milliseconds, so 10000 is 10 seconds.
			ftpClient.setConnectTimeout(10000);
			ftpClient.connect(InetAddress.getByName(this.getAddress()), this.getPort());
			boolean status = ftpClient.login(this.getUsername(),
					this.getPassword());
			OperationLog.debug("isFTPConnected");
			Log.e("isFTPConnected", String.valueOf(status));
			// The last reply code comes from the login. Binary type and passive mode are set only
			// after a positive completion, and the file listing only logs its count.
			if (FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) {
				ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
				ftpClient.enterLocalPassiveMode();
				FTPFile[] mFileArray = ftpClient.listFiles();
				OperationLog.debug("Connected");
				Log.e("Size", String.valueOf(mFileArray.length));
			} else {
				OperationLog.debug("Not connected");
			}

		} catch (SocketException e) {
			ExceptionLog.debug(e.toString());
			e.printStackTrace();
		} catch (UnknownHostException e) {
			ExceptionLog.debug(e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			ExceptionLog.debug(e.toString());
			e.printStackTrace();
		}

	}

	public boolean downloadSingleFile(String remoteFilePath,
			File downloadFile) {
		File parentDir = downloadFile.getParentFile();

		// mkdir creates only the immediate parent. If a higher folder is missing, the
		// FileOutputStream fails and the catch returns false.
		if (!parentDir.exists()) {
			parentDir.mkdir();
		}

		OutputStream outputStream = null;
		try {
			outputStream = new BufferedOutputStream(new FileOutputStream(
					downloadFile));
			ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
			// retrieveFile reports success as a boolean. The finally block then closes the
			// BufferedOutputStream, which flushes its remaining bytes to disk.
			return ftpClient.retrieveFile(remoteFilePath, outputStream);
		} catch (Exception e) {
			ExceptionLog.debug(e.toString());
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					ExceptionLog.debug(e.toString());
				}
			}
		}
		return false;
	}

	public boolean uploadFile(File localFile, String serverfilePath) {

		// storeFile sends in whatever file type is currently set, and connnectingwithFTP sets
		// binary only on a positive reply.
		try (FileInputStream srcFileStream = new FileInputStream(localFile)) {
			boolean status = ftpClient.storeFile(serverfilePath,
					srcFileStream);
			Log.e("Status", String.valueOf(status));
			return status;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Deprecated
	private Boolean downloadAndSaveFile(String server, int portNumber,
						String user, String password, String filename, File localFile) throws IOException {
		// Self-contained: it opens its own client with a 5-second timeout, downloads one file, and
		// always logs out in the outer finally. IOException is declared because logout and
		// disconnect there can throw.
		FTPClient ftp = null;
		boolean success = false;
		try {

			ftp = new FTPClient();
			ftp.setConnectTimeout(5000);
			ftp.connect(server, portNumber);
			OperationLog.debug("Connected. Reply: " + ftp.getReplyString());

			ftp.login(user, password);
			Log.d("login ok", "ok");
			OperationLog.debug("Login ok");

			ftp.setFileType(FTP.BINARY_FILE_TYPE);
			ftp.enterLocalPassiveMode();
			OperationLog.debug("STATUS=" + ftp.getStatus());

			OutputStream outputStream = null;

			try {
				outputStream = new BufferedOutputStream(new FileOutputStream(
						localFile));

				// Returns false on a negative server reply. The reply string is logged either way.
				success = ftp.retrieveFile(filename, outputStream);

				// verifico il codice finale dello scaricamento
				if (success) {
					Log.i("Scaricato", "SCARI");
					OperationLog.debug("file scaricato: " + ftp.getReplyString());
					OperationLog.debug("nome file = "+filename);
				} else {
					Log.i("NON Scaricato", "SCARI");
					ExceptionLog.debug("file non scaricato: " + ftp.getReplyString());
				}
			} finally {
				// The inner finally closes the local file before the outer finally logs out.
				if (outputStream != null) {
					outputStream.close();
				}
			}

		} catch (SocketException e) {
			Log.i("Socket :", " " + e.toString());
			ExceptionLog.debug("Errore Socket FTP: " + e.toString());
		} catch (IOException e) {
			Log.i("IOEx :", " " + e.toString());
			ExceptionLog.debug("Errore IO FTP: " + e.toString());
		} finally {
			if (ftp != null && ftp.isConnected()) {
				ftp.logout();
				ftp.disconnect();
			}
		}
		return success;
	}

	static boolean isInsideDir(File dir, String entryName) throws IOException {
		// Canonical paths resolve "..", so with dir /a the entry "../b" maps to /b and is
		// rejected. Adding the separator stops /ab from passing as inside /a. An entry of "" or
		// "." resolves to the directory itself and is accepted.
		String base = dir.getCanonicalPath();
		String target = new File(dir, entryName).getCanonicalPath();
		return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}

	@Deprecated
	public void scaricaEunzip(File file) {
		try {
			// il file viene scaricato nella memoria esterna
			File path = Environment.getExternalStorageDirectory();
			// The archive is saved in the external storage root, and the same root is used as the
			// extraction target below.
			File fileZip = new File(path, Constants.DB_ZIP_NAME);

			// Server and credentials are given inline here. Only the port and the remote path come
			// from Constants.
			boolean scaricato = downloadAndSaveFile("203.0.113.20",
					Constants.FTP_PORT, "FTP_LEGACY_USER_PLACEHOLDER", "FTP_LEGACY_PASSWORD_PLACEHOLDER",
					Constants.FTP_PATH_DB_ZIP, fileZip);
			if (scaricato){
				Log.i("SCARICATO :", "true");
				OperationLog.debug("File "+fileZip.getAbsolutePath()+" scaricato");
				// qui faccio lo scompattamento

				// infile è quello zippato ottenuto dal server

				String source = fileZip.getAbsolutePath();
				String password = "ZIP_LEGACY_PASSWORD_PLACEHOLDER";

				// outfile è la directory di output
				File destFile = new File(path.getAbsolutePath());
				String destination = destFile.getAbsolutePath();
				OperationLog.debug("DESTINAZIONE FILE ZIP SCOMP = "+destination);

				try {
					ZipFile zipFile = new ZipFile(source);
					// The password is applied only when the archive reports itself as encrypted.
					if (zipFile.isEncrypted()) {
						Log.i("File encrypted", "OK");
						OperationLog.debug("FILE CRYPTED");
						zipFile.setPassword(password);
					}
					// Every entry is checked before any extraction starts, so a single entry
					// outside the target aborts the whole archive. The ZipException handler below
					// then deletes it.
					for (Object header : zipFile.getFileHeaders()) {
						String entryName = ((FileHeader) header).getFileName();
						if (!isInsideDir(destFile, entryName)) {
							throw new ZipException("Voce zip fuori dalla cartella di destinazione: " + entryName);
						}
					}
					zipFile.extractAll(destination);    //estraggo il file		
					OperationLog.debug("File "+fileZip.getAbsolutePath()+" scompattato");
					// The archive is removed after a successful extraction and also in the
					// ZipException handler, so in both cases it is not left in storage.
					fileZip.delete();
				} catch (ZipException e) {
					Log.i("Errore dezip", "->" + e.toString());
					ExceptionLog.debug("Errore dezip: " + e.toString());
					if (fileZip.delete()){
						ExceptionLog.debug("Zip corrotto eliminato!");
					}
					else{
						ExceptionLog.debug("Zip corrotto non eliminato: Attenzione!");
					}
				}
			}
			else{
				Log.i("SCARICATO :", "false");
				ExceptionLog.debug("File "+fileZip.getAbsolutePath()+" non scaricato!");
			}
		} catch (IOException e) {
			// Catches IOException from the download helper's logout or from isInsideDir.
			ExceptionLog.debug("Errore specifico: "+e.toString());
			Log.i("ERRORE :", " " + e.toString());
		}
	}
}
