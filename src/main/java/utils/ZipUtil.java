package utils;

import java.io.File;
import java.io.IOException;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Unzips the database archive downloaded from the server.
 */
public class ZipUtil {
	private static final Logger OperationLog = LoggerFactory.getLogger("operationLogger");
	private static final Logger ExceptionLog = LoggerFactory.getLogger("exceptionLogger");

	/**
	 * Extracts the zip (with the password when it is encrypted) into destDir, as
	 * FtpManager.scaricaEunzip does. Returns false when the zip can't be read or extracted, the
	 * password is wrong or an entry would land outside destDir.
	 */
	public static boolean unzipFile(String zip, String destDir, String password) {
		try {
			ZipFile zipFile = new ZipFile(zip);
			if (zipFile.isEncrypted()) {
				zipFile.setPassword(password);
			}
			for (Object header : zipFile.getFileHeaders()) {
				String entryName = ((FileHeader) header).getFileName();
				if (!FtpManager.isInsideDir(new File(destDir), entryName)) {
					throw new ZipException("Voce zip fuori dalla cartella di destinazione: " + entryName);
				}
			}
			zipFile.extractAll(destDir);
			OperationLog.debug("File " + zip + " scompattato");
			return true;
		} catch (ZipException e) {
			ExceptionLog.debug("Errore dezip: " + e.toString());
		} catch (IOException e) {
			ExceptionLog.debug("Errore dezip: " + e.toString());
		}
		return false;
	}
}
