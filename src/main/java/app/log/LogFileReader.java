/*
 * Holds the shared log path and the one ErrorLogger instance, and reads the log back as raw bytes.
 * readLogFile loads the whole file into memory and then deletes it, so a later call sees only what
 * was logged since.
 */
package app.log;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;

public class LogFileReader {

    /** log path **/
    public final static String logPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "TwwkErrorLog.txt";

    /** ERROR LOGGER **/
    public final static ErrorLogger logger = new ErrorLogger();

    /** reads the whole log file and deletes it afterwards, null if there is no log **/
    public static byte[] readLogFile() {

        byte data[] = null;
        File file = new File(LogFileReader.logPath);

        if (file.exists()) {

            FileInputStream fi = null;

            try {
                fi = new FileInputStream(file);

                // For a local file available() gives the remaining byte count, so the buffer is
                // sized to the whole file before the single read.
                long l = fi.available();

                data = new byte[(int) l];

                fi.read(data);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fi != null) {
                    try {
                        fi.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                try {
                    // Deletion runs in finally, so the file is removed even when reading failed
                    // and data is null or unfilled.
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

}
