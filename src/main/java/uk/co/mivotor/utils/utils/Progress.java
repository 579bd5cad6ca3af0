package uk.co.mivotor.utils.utils;

/**
 * A message with a fraction done from 0 to 1; a negative fraction means the amount is unknown.
 */
public class Progress {

	private final float progress;
	private final String msg;

	public Progress(final float progress, final String msg) {
		this.progress = progress;
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}

	public boolean hasProgress() {
		return progress >= 0f;
	}

	/**
	 * The fraction as a percentage, e.g. 0.45 gives 45.
	 */
	public int getProgressAsInt() {
		return Math.round(progress * 100f);
	}
}
