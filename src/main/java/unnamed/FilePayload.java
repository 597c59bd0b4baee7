/*
 * Wraps a file with a report filename and a key so that it can be sent as a Crashlytics report
 * file. toReportFile calls readGzipped, which opens the file through getStream and compresses all
 * of it into memory with GZIP. A missing file, a directory or any IOException makes readGzipped
 * return null, and toReportFile then returns null instead of a report file.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPOutputStream;

/** Payload backed by a file, gzipped when turned into a report file. */
public class FilePayload implements Payload {

  @NonNull public final String filename;
  @NonNull public final String key;
  @NonNull public final File file;

  public FilePayload(@NonNull String filename, @NonNull String key, @NonNull File file) {
    this.filename = filename;
    this.key = key;
    this.file = file;
  }

  @Nullable
  private byte[] readGzipped() {
    // Try-with-resources closes all three streams on every exit, including the early null return.
    // A null resource is simply skipped when closing.
    try (InputStream input = getStream();
        ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
        GZIPOutputStream gzipOutput = new GZIPOutputStream(byteOutput)) {

      if (input == null) {
        return null;
      }

      byte[] buffer = new byte[8192];
      int bytesRead;
      // read returns -1 at end of file, which ends the loop.
      while ((bytesRead = input.read(buffer)) > 0) {
        gzipOutput.write(buffer, 0, bytesRead);
      }
      // finish writes the gzip trailer into byteOutput. Reading the array before this call would
      // give truncated data.
      gzipOutput.finish();
      byte[] result = byteOutput.toByteArray();
      return result;
    } catch (IOException ioe) {
      return null;
    }
  }

  @Override
  @Nullable
  public CrashlyticsReport.FilesPayload.File toReportFile() {
    byte[] gzippedData = readGzipped();
    return (gzippedData != null)
        ? CrashlyticsReport.FilesPayload.File.builder()
            .setContents(gzippedData)
            .setFilename(filename)
            .build()
        : null;
  }

  @NonNull
  @Override
  public String getKey() {
    return key;
  }

  @Override
  @Nullable
  public InputStream getStream() {
    if (!file.exists() || !file.isFile()) {
      return null;
    }
    try {
      // Each call opens a new stream, which the caller must close.
      return new FileInputStream(file);
    } catch (FileNotFoundException e) {
      return null;
    }
  }
}
