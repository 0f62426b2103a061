/*
 * Turns exceptions into text entries and writes them to the file at LogFileReader.logPath.
 * logException and logMessageException build an entry with buildEntry and pass it to writeEntry,
 * while logRaw passes its string unchanged. writeEntry opens new streams through the FileHelper
 * for each entry, writes one record, then closes them. The StringBuilder, Date and lastEntry are
 * reused across calls without synchronization, so calls must not overlap.
 */
package app.log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
  * ERROR LOGGER BACK-END CLASS
  *
  **/
public class ErrorLogger {

    /** tag **/
    private String tag;

    /** stringbuilder **/
    private StringBuilder entry;
    private FileHelper fileHelper;
    private File log;
    private FileOutputStream fileOutputStream;
    private DataOutputStream output;
    private Date date;
    private Format sdf;

    /** last entry **/
    private String lastEntry;


    public ErrorLogger() {

        tag = "";
    try {
        fileHelper = new FileHelper();

        date = new Date();
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        entry = new StringBuilder();
        }catch (Exception e){ e.printStackTrace();}

    }

    /**
     * Returns true only when the log file is obtained, passes the size limit and both streams
     * open; any exception gives false, and writeEntry then drops the entry.
     */
    private boolean openLogStreams() {
        try {

            log = fileHelper.getLogFile(LogFileReader.logPath);

            if (!canWriteLog(log)) return false;

            fileOutputStream = fileHelper.openOutputStream(log);
            output = fileHelper.createDataStream(fileOutputStream);

            return true;
        }catch (Exception e) { e.printStackTrace();}

        return false;
    }


    /**
     * the log is written while the file does not exist yet or is under 268435 bytes
     **/
    private boolean canWriteLog(File f) {
        try {
            // A missing file is always writable; an existing one must be under 268435 bytes, so
            // 268434 passes and 268435 stops all further logging.
            return !fileHelper.exists(f) || fileHelper.length(f) < 268435;
        }catch (Exception e) { e.printStackTrace();}
        return false;
    }


    private String buildEntry(String st, Exception ex) {

        try {
            StackTraceElement[] elems = ex.getStackTrace();

            entry.append("\n=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=\n");

            if (st != null && st.length() > 0) entry.append(st + "\n");

            for (int i = 0; i < elems.length; i++) {
                entry.append(elems[i] + "\n");
            }

            entry.append(ex.getClass() + "\n");
            entry.append(ex.getMessage() + "\n");

            // The builder is cleared right after copying so the next entry starts empty.
            String p = entry.toString();
            entry.delete(0, entry.length());

            /** an entry equal to the previous one is written as "R " **/
            if (lastEntry != null && p.equals(lastEntry)) {
                return new String("R ");
            }

            // lastEntry holds the text before the timestamp and tag are added, so a repeat of the
            // same trace still matches later.
            lastEntry = p;

            date.setTime(System.currentTimeMillis());
            return p + (sdf.format(date)) + " " + tag + "\n";

        }catch (Exception e) { e.printStackTrace();}

        return null;
    }

    private void closeLogStreams() {
        try {

            fileHelper.closeStream(output);
            fileHelper.closeOutput(fileOutputStream);

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

        private void writeEntry(String p) {
            try {

                if (openLogStreams() == true) {
                    // writeUTF writes a two-byte length prefix and then modified UTF-8, so a
                    // string that encodes to more than 65535 bytes throws and is only printed.
                    output.writeUTF(p);
                    closeLogStreams();
                }

            }catch (Exception e) {
                e.printStackTrace();
            }
        }


        public void logException(Exception ex) {
            /** THREAD UNSAFE **/
        try {
            String st = buildEntry(null, ex);
            writeEntry(st);
        }catch (Exception e){ e.printStackTrace();}
        }


        /**
         * The tag follows the timestamp in entries built after this call; entries written as "R "
         * carry no tag.
         */
        public void setTag(String str) {
            tag = str;
        }


        public void logMessageException(String st, Exception ex) {
            /** THREAD UNSAFE **/
        try {
            String entry = buildEntry(st, ex);

            writeEntry(entry);
        }catch (Exception exc) {
            exc.printStackTrace();
        }
    }

        /** THREAD UNSAFE **/
        public void logRaw(String str) {
        try {
            writeEntry(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
