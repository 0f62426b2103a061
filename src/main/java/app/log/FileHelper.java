package app.log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File calls of the error logger: the log file is appended to.
 **/
public class FileHelper {

    public File getLogFile(String path) {
        return new File(path);
    }

    public boolean exists(File f) {
        return f.exists();
    }

    public long length(File f) {
        return f.length();
    }

    public FileOutputStream openOutputStream(File f) throws IOException {
        return new FileOutputStream(f, true);
    }

    public DataOutputStream createDataStream(FileOutputStream out) {
        return new DataOutputStream(out);
    }

    public void closeStream(DataOutputStream out) throws IOException {
        if (out != null) out.close();
    }

    public void closeOutput(FileOutputStream out) throws IOException {
        if (out != null) out.close();
    }
}
