package seo.spider.extraction;

/**
 * The outcome of checking an extraction expression: valid, or invalid with a message for the user.
 */
public class ExtractionFunctionInfo
{
	private final boolean valid;
	private final String errorMessage;

	private ExtractionFunctionInfo(boolean valid, String errorMessage)
	{
		this.valid = valid;
		this.errorMessage = errorMessage;
	}

	public static ExtractionFunctionInfo valid()
	{
		return new ExtractionFunctionInfo(true, "");
	}

	public static ExtractionFunctionInfo invalid(String message)
	{
		return new ExtractionFunctionInfo(false, message);
	}

	public boolean isValid()
	{
		return valid;
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}

	@Override
	public String toString()
	{
		return valid ? "valid" : "invalid: " + errorMessage;
	}
}
