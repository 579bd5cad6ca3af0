/*
 * Keeps one licence as a two-line UTF-8 text file named licence.txt in the given data directory.
 * read and write both use that one file, so a write replaces what the next read returns.
 */
package uk.co.mivotor.utils.licencing;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The stored licence in the data directory: the username on the first line, the key on the second.
 */
public class LicenceFile {
	private static final Logger logger = LogManager.getLogger(LicenceFile.class);

	private final File file;

	public LicenceFile(final String dataDir) {
		file = new File(dataDir, "licence.txt");
	}

	public String getLocation() {
		return file.getPath();
	}

	/**
	 * Returns empty strings when there is no stored licence.
	 */
	public LicenceInfo read() {
		String username = "";
		String key = "";
		if (file.isFile()) {
			try {
				final List<String> lines = FileUtils.readLines(file, StandardCharsets.UTF_8);
				// A one-line file gives that line as the username and an empty key. Lines after
				// the second are ignored.
				username = lines.size() > 0 ? lines.get(0) : "";
				key = lines.size() > 1 ? lines.get(1) : "";
			} catch (IOException e) {
				// A failed read is only logged, so both strings stay empty, the same as when there
				// is no file.
				logger.warn("Unable to read licence file " + file + " " + e, e);
			}
		}
		return new LicenceInfo(username, key);
	}

	public LicenceWriteResult write(final LicenceInfo licenceInfo) {
		try {
			FileUtils.writeLines(file, StandardCharsets.UTF_8.name(), Arrays.asList(licenceInfo.getUsername(), licenceInfo.getKey()));
			return new LicenceWriteResult(true, "");
		} catch (IOException e) {
			// The exception text becomes the error message, and nothing is thrown to the caller.
			return new LicenceWriteResult(false, e.toString());
		}
	}
}
