/*
 * Manages one app-wide SQLiteOpenHelper whose database file is shipped ready-made rather than
 * built by schema code. getInstance creates the single instance, createDbIfNotExitst copies the
 * same-named file from the app's assets into the database directory when it is absent, and
 * createDbFromPath overwrites that file from another path. onCreate and onUpgrade do nothing, so
 * the tables come only from the copied file. The copy must happen before the helper first opens
 * the database, because opening would create an empty file that the existence check then accepts.
 */
package com.cymevo.backendpianocity.backend.daosqlimpl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatabaseHelper extends SQLiteOpenHelper {

    private final static Logger OperationLog = LoggerFactory.getLogger("operationLogger");
    private final static Logger ExceptionLog = LoggerFactory.getLogger("exceptionLogger");

    // The Android's default system path of your application database.
    private String databasePath;

    private String databaseName;

    private int databaseVersion;

    private Context context;

    /**
     * Created on the first successful getInstance call and kept for the process; later calls get
     * it back whatever name or version they pass.
     */
    private static DatabaseHelper helper = null;

    public static synchronized DatabaseHelper getInstance(Context ctx,String dbName,int dbVersion) {
        if (helper == null) {
            // A null context or name on the first call yields null and caches nothing, so a later
            // valid call can still create the helper.
            if(ctx == null || dbName == null) {
                ExceptionLog.debug("Errore parametri");
                return null;
            }
            helper = new DatabaseHelper(ctx, dbName, dbVersion);
        }
        return helper;
    }

    private DatabaseHelper(Context ctx,String dbName,int dbVersion) {


        super(ctx, dbName, null, dbVersion);
        // The directory where SQLiteOpenHelper opens the database, with a trailing separator:
        // the file path is this directory and the database name joined directly.
        this.databasePath = ctx.getDatabasePath(dbName).getParent() + File.separator;
        this.databaseName = dbName;
        this.databaseVersion = dbVersion;
        this.context = ctx;
    }

    /**
     * Left empty, so a database created here instead of copied has no tables.
     */
    public void onCreate(SQLiteDatabase db) {

    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /**
     * An existing file is kept as it is, even when the asset holds a different copy.
     */
    public void createDbIfNotExitst(){

        boolean dbexist = checkdatabase();

        if(!dbexist){
            try {
                // Creo nel devicee la directory per il salvataggio del db
                File dir = new File(databasePath);
                dir.mkdirs();

                String outfilename = databasePath + databaseName;
                Log.i(DatabaseHelper.class.getName(), "DB Path : " + outfilename);

                //Copy content from the database laying in assets folder into previous created database
                try (InputStream myinput = this.context.getAssets().open(databaseName);
                     OutputStream myoutput = new FileOutputStream(outfilename)) {

                    byte[] buffer = new byte[1024];
                    int length;

                    // Copies in 1024-byte chunks until read signals end of stream.
                    while ((length = myinput.read(buffer)) > 0)
                        myoutput.write(buffer, 0, length);

                    myoutput.flush();
                }

                OperationLog.debug("Database Copiato da assets");
            }
            catch (IOException e) {
                ExceptionLog.debug("Errore copia db: " + e.toString());
                // A partial copy would pass the existence check on the next run.
                new File(databasePath + databaseName).delete();
                // Rethrown unchecked so the caller cannot carry on without a database.
                throw new RuntimeException(e);
            }
        }

    }


    /**
     * Checks only that the file exists, not its contents or version.
     */
    private boolean checkdatabase() {

        String myPath = databasePath + databaseName;

        File dbfile = new File(myPath);

        boolean checkdb = dbfile.exists();
        Log.i(DatabaseHelper.class.getName(), "DB Exist : " + checkdb);

        OperationLog.debug("Db esiste:" + checkdb);

        return checkdb;
    }




    // Copia il db come in createDbIfNotExitst() ma da altra path
    public void createDbFromPath(String dbPath){

        if(dbPath==null || dbPath.isEmpty()){
            ExceptionLog.debug("Errore parametri");
            return;
        }
        OperationLog.debug("Copia del database da "+dbPath+" in corso...");

        String outFileName = databasePath + databaseName;
        // If the source cannot be opened, the output stream is never created and the current
        // database file stays intact; once it is opened, FileOutputStream truncates that file
        // before the copy.
        try(InputStream myInput = new FileInputStream(dbPath);
            OutputStream myOutput = new FileOutputStream(outFileName)){

            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer))>0){
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
            OperationLog.debug("Database copiato da "+dbPath);
        }
        catch (FileNotFoundException ex){
            ExceptionLog.debug("Errore: "+ex.toString());
        }
        catch(IOException e){
            ExceptionLog.debug("Errore: "+e.toString());
        }

    }


}
