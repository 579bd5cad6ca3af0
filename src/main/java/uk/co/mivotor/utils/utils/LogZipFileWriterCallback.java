package uk.co.mivotor.utils.utils;

/**
 * Hears from LogZipFileWriter. Called on the writer's thread, not the event dispatch thread.
 */
public interface LogZipFileWriterCallback {

	void logZipFileWriterProgressUpdate(Progress progress);

	void logZipWriteComplete();

	void logZipWriterFailed(String error);
}
