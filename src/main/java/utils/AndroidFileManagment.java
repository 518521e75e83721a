/*
 * Reads text from the app's packaged assets and from private app directories, writes strings to
 * files, and copies an asset byte for byte into a private directory. Caught I/O failures are
 * logged through the slf4j exception logger instead of being thrown, and callers see null, an
 * empty string or a return code. The one exception is copyFileFromAssets, which lets errors raised
 * during the byte copy escape as IOException. Both text readers go line by line through
 * BufferedReader and join lines with no separator. getFiles walks one private directory and passes
 * each entry to readFromFile.
 */
package utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utilities per interagire con il FS locale
 */
public class AndroidFileManagment {
	/**
	 * Two named loggers, one for progress messages and one for caught exceptions.
	 */
	private static final Logger OperationLog = LoggerFactory.getLogger("operationLogger");
	private static final Logger ExceptionLog = LoggerFactory.getLogger("exceptionLogger");

	public static String getFileContentFromAssets(String pathName, Context c) {
		// Stays null when opening or reading the asset fails, so callers must handle a null
		// result.
		String s = null;
		try (InputStream file = c.getAssets().open(pathName);
			BufferedReader r = new BufferedReader(new InputStreamReader(file))) {
			StringBuilder stringBuilder = new StringBuilder();
			String receiveString = "";
			while ((receiveString = r.readLine()) != null) {
				// readLine strips line terminators and none is added back, so "a\nb" becomes "ab".
				stringBuilder.append(receiveString);
			}
			s = stringBuilder.toString();			
		} catch (IOException e) {
			ExceptionLog.debug("Errore copia file "+pathName+" da assets a file system locale");
			ExceptionLog.debug("Errore specifico: "+e.toString());
		}
		return s;
	}


	protected void getFiles(String dirName, Context c) {
		// Context.getDir returns a directory under the app's private data area and creates it when
		// needed.
		if (c.getDir(dirName, Context.MODE_PRIVATE).exists()) {
			File dir = c.getDir(dirName, Context.MODE_PRIVATE);
			Log.d("DIRECTORY ESISTE!", "DIR ESISTE!");
			// File.list returns null when the path is not a readable directory, so null and empty
			// are both handled before the loop.
			if (dir.list() != null && dir.list().length > 0) {
				for (String filen : dir.list()) {
					File file = new File(dir, filen);
					Log.d("FILE=", filen);
					// The text of each file is read, but this method does not keep it.
					readFromFile(file);
				}
			} else {
				Log.d("LA DIR NON HA FILES!", "EMPTY DIRECTORY!");
			}
		} else {
			Log.d("DIRECTORY NON ESISTE!", "DIR NON ESISTE!");
		}
	}

	public static void saveFile(File file, String ris) {
		// FileOutputStream truncates an existing file, and getBytes encodes with the platform
		// default charset.
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(ris.getBytes());
		} catch (FileNotFoundException e) {
			ExceptionLog.debug("Errore salvataggio file: ");
			ExceptionLog.debug("Errore specifico: "+e.toString());
		} catch (IOException e) {
			ExceptionLog.debug("Errore salvataggio file: ");
			ExceptionLog.debug("Errore specifico: "+e.toString());
		}
	}

	public String readFromFile(File filename) {
		// Returns "" on failure, while getFileContentFromAssets returns null.
		String ret = "";
		try (InputStream inputStream = new FileInputStream (filename)) {
			if ( inputStream != null ) {
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
				StringBuilder stringBuilder = new StringBuilder();            
				String receiveString = "";
				while ((receiveString = bufferedReader.readLine()) != null) {
					stringBuilder.append(receiveString);
				}
				ret = stringBuilder.toString();
			}
		}
		catch (FileNotFoundException e) {
			ExceptionLog.debug("Errore nella lettura del file "+filename.getPath());
			ExceptionLog.debug("Errore specifico: "+e.toString());
		} catch (IOException e) {
			ExceptionLog.debug("Errore nella lettura del file "+filename.getPath());
			ExceptionLog.debug("Errore specifico: "+e.toString());
		}
		return ret;
	}

	/**
	 * Copia dalla cartella assets al filesystem locale il file passato in input
	 * @param dirName nome cartella in cui andare a copiare il file (se non esiste viene creata in automatico)
	 * @param nomeFile nome del file (assieme all'estensione)
	 * @throws IOException 
	 */
	public int copyFileFromAssets(String dirName, String nomeFile, Context c) throws IOException{
		// Returns 0 on success and 1 when the asset cannot be opened or the output file cannot be
		// created. Read or write errors during the copy escape as IOException.
		OutputStream myOutput = null;
		InputStream myInput = null;

		try {
			OperationLog.debug("Copia del file"+nomeFile+" da ASSETS");
			myInput = c.getAssets().open(nomeFile);

			OperationLog.debug("Copia del file "+nomeFile+" da assets in corso");
		} catch (IOException ioe) {
			ExceptionLog.debug("Copia del file"+nomeFile+" da ASSETS");
			ExceptionLog.debug("Errore copia file /"+nomeFile+" da ASSETS non riuscita!");
			ExceptionLog.debug("Errore specifico: "+ioe.toString());
			return 1;
		}
		// The destination is the private directory dirName, created by getDir if absent, joined
		// with the asset name.
		String outFileName = c.getDir(dirName, Context.MODE_PRIVATE).getAbsolutePath()+File.separator+nomeFile;

		try {
			myOutput = new FileOutputStream(outFileName);
		} catch (FileNotFoundException e) {
			ExceptionLog.debug("errore fnf: "+e.toString());
			// The asset stream is already open here, so it is closed before this early return.
			myInput.close();
			return 1;
		}
		byte[] buffer = new byte[1024];
		int length;
		// Copies in 1024-byte chunks. read returns -1 at end of stream, which ends the loop.
		while ((length = myInput.read(buffer))>0){
			myOutput.write(buffer, 0, length);
		}
		// The output is flushed and closed before the input is closed.
		myOutput.flush();
		myOutput.close();
		myInput.close();
		return 0;
	}


}
