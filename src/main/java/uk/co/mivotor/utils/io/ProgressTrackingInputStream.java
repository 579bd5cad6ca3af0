/*
 * Passes every call through to a wrapped stream and counts the bytes that the read methods
 * deliver, so getProgress can report how much of an expected total has been read. Skip, mark and
 * reset are forwarded without changing the count.
 */
package uk.co.mivotor.utils.io;

import java.io.IOException;
import java.io.InputStream;

public class ProgressTrackingInputStream extends InputStream {

	private final InputStream source;
	private long total;
	private long bytesRead = 0;

	public ProgressTrackingInputStream(InputStream source, long total) {
		super();
		this.source = source;
		this.total = total;
	}

	public float getProgress() {
		// Float division: 250 of 1000 bytes gives 0.25, and a total of zero yields NaN or infinity
		// instead of an exception.
		return (float) bytesRead / total;
	}

	@Override
	public int read() throws IOException {
		int result = source.read();
		// a single-byte read returns the byte value, so count one byte unless at end of stream
		if (result != -1) {
			bytesRead++;
		}
		return result;
	}

	@Override
	public int read(byte[] buffer) throws IOException {
		int result = source.read(buffer);
		// End of stream returns -1 and an empty buffer returns 0, so only positive counts are
		// added.
		if (result > 0) {
			bytesRead += result;
		}
		return result;
	}

	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		int result = source.read(buffer, offset, length);
		if (result > 0) {
			bytesRead += result;
		}
		return result;
	}

	@Override
	public long skip(long skip) throws IOException {
		return source.skip(skip);
	}

	@Override
	public int available() throws IOException {
		return source.available();
	}

	@Override
	public void close() throws IOException {
		source.close();
	}

	@Override
	public synchronized void mark(int readLimit) {
		source.mark(readLimit);
	}

	@Override
	public synchronized void reset() throws IOException {
		source.reset();
	}

	@Override
	public boolean markSupported() {
		return source.markSupported();
	}
}
