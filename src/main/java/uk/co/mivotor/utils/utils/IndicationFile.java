/*
 * Marker file that signals an event across runs. Construction checks whether a regular file exists
 * at the path, reads it as UTF-8 and deletes it. After that, exists and getContents report the
 * state found at construction, and the disk is already clear for the current run. create writes a
 * new marker, empty or with text, for the next construction to find.
 */
package uk.co.mivotor.utils.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

import org.apache.commons.io.Charsets;
import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class IndicationFile {
	
	private static final Logger logger = LogManager.getLogger(IndicationFile.class.getName());
	private final String filePath;
	private final boolean existed;
	private String contents;
	
	public IndicationFile(final String filePath) {
		this.filePath = filePath;
		// isFile is used, so a directory at this path counts as absent.
		existed = getFile().isFile();
		contents = "";
		if (existed) {
			contents = readContents();
			// Remove the file once its contents have been read.
			if (!getFile().delete()) {
				logger.warn("Failed to remove indication file " + this.filePath);
			}
		}
	}
	
	public boolean exists() {
		return existed;
	}
	
	public void create() {
		try {
			// createNewFile returns false without an error when the file already exists, and that
			// result is ignored here.
			getFile().createNewFile();
		} catch (IOException e) {
			logger.warn("Unable to create indication file " + filePath + " " + e.toString(), e);
		}
	}
	
	public void create(final String contents) {
		// PrintWriter truncates any existing file. Writing as UTF-8 matches the charset
		// readContents uses.
		try (PrintWriter pw = new PrintWriter(getFile(), Charsets.UTF_8.name())) {
			pw.write(contents);
		} catch (FileNotFoundException | UnsupportedEncodingException e) {
			logger.warn("Unable to create indication file" + filePath +  " " + e.toString() + " with contents " + contents, e);
		}
	}
	
	public String getContents() {
		return contents;
	}
	
	private File getFile() {
		return new File(filePath);
	}
	
	private String readContents() {
		String content = "";
		try (FileInputStream in = new FileInputStream(getFile())) {
			content = IOUtils.toString(in, Charsets.UTF_8);
		} catch (IOException e) {
			logger.warn("Unable to read contents of file " + filePath +  " " + e.toString(), e);
		}
		return content;
	}
}
