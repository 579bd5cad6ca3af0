/*
 * Gathers the main log and crash log files, with their numbered rollover siblings, into one zip
 * archive on a single named background thread, and reports progress, completion or failure through
 * the callback. Each write call first calls systemInfo.dump(), then lists the files and adds one
 * entry per file in list order, with main logs before crash logs. The single-thread executor
 * queues overlapping write calls and runs them one at a time, in the order they were submitted.
 */
package uk.co.mivotor.utils.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.i18n.Keys;
import uk.co.mivotor.utils.threading.NamedThreadFactory;

public class LogZipFileWriter
{
	private static final Logger logger = LogManager.getLogger(LogZipFileWriter.class);

	private final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("LogFileWriter"));
	private final SystemInfo systemInfo;
	private final LogZipFileWriterCallback callback;

	public LogZipFileWriter(final SystemInfo systemInfo, final LogZipFileWriterCallback callback)
	{
		this.systemInfo = systemInfo;
		this.callback = callback;
	}

	/**
	 * Writes out log files on a background thread.
	 * 
	 * @param output The zip file to write to.
	 */
	public void write(final File output)
	{
		executor.submit(new Runnable()
		{
			@Override
			public void run()
			{
				systemInfo.dump();
				final List<File> fileList = listLogFiles(systemInfo.getLogFile());

				// The count covers only the main log files, because the crash logs are appended
				// after this line.
				logger.info("Saving " + fileList.size() + " log files.");
				fileList.addAll(listLogFiles(systemInfo.getCrashLogFile()));

				int fileCount = 0;
				try (FileOutputStream outfile = new FileOutputStream(output);
						ZipOutputStream zipOut = new ZipOutputStream(outfile);)
				{					
					for (final File file : fileList)
					{
						fileCount++;
						logger.debug("Adding " + file.getName() + " to zip file.");
						// The fraction is reported before each entry is written, so with four
						// files the third reports 0.75.
						callback.logZipFileWriterProgressUpdate(new Progress((float) fileCount
								/ fileList.size(), Keys.dialogLogZipFileWriterWritingOut(file.getName())));
						writeEntry(zipOut, file);
					}
					
					// Closed before the callback, so the zip is whole when it hears of it and a close
					// failure is reported only as a failure.
					zipOut.close();
					callback.logZipWriteComplete();
				}
				catch (final IOException e)
				{
					logger.warn("Failed to save log file" + e, e);
					callback.logZipWriterFailed(e.toString());
				}
			}
		});
	}

	/**
	 * Returns the base file, then name.1, name.2 and so on, stopping at the first missing number,
	 * so app.log, app.log.1 and app.log.3 yield two files. The list is empty if the base is not a
	 * regular file.
	 */
	private static List<File> listLogFiles(final String logFile)
	{
		File f;
		int fileCount = 0;
		final List<File> fileList = new ArrayList<>();
		f = new File(logFile);
		while (f.isFile())
		{
			fileList.add(f);
			f = new File(logFile + "." + ++fileCount);
		}
		return fileList;
	}

	private static void writeEntry(final ZipOutputStream zipOut, final File f) throws IOException
	{
		final byte[] buf = new byte[1024];
		try (FileInputStream in = new FileInputStream(f);)
		{
			zipOut.putNextEntry(new ZipEntry(f.getName()));

			int len;
			while ((len = in.read(buf, 0, buf.length)) > 0)
			{
				zipOut.write(buf, 0, len);
			}

			zipOut.closeEntry();
		}
	}
}
