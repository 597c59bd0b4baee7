package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An implementation of the {@link DataSource2} interface that provides a source of data from a local {@link File}.
 */
public class FileDataSource implements DataSource2 {

	/**
	 * When null, the shared MimeTypeMap2 instance resolves the type.
	 */
	public MimeTypeMap2 contentTypeResolver = null;

	/** The file that this {@link DataSource2} represents. */
	public File file;

	/**
	 * Create a {@link FileDataSource} that uses a given {@link File} as the source of the data that it provides.
	 *
	 * @param file the filesystem {@link File} that this {@link DataSource2} should use as the source of the data
	 */
	public FileDataSource(File file) {
		this.file = file;
	}

	@Override
	public String getContentType() {
		if (contentTypeResolver == null) {
			return MimeTypeMap2.getInstance().getMimeTypeFromFile(file);
		}
		return contentTypeResolver.getMimeTypeFromFile(file);
	}

	@Override
	public InputStream getInputStream() throws IOException {
		// Each call opens a new stream, which the caller must close. A missing file throws
		// FileNotFoundException, a kind of IOException.
		return new FileInputStream(file);
	}

	@Override
	public String getName() {
		return file.getName();
	}
}
