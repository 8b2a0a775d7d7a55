package common.error;

/**
 * The product's error: unchecked, so it passes through the methods that do not declare it.
 */
public class AustinException extends RuntimeException
{
	public AustinException()
	{
		super();
	}

	public AustinException(String message)
	{
		super(message);
	}

	/**
	 * Unchecked, so callers need not declare it. This form and the next keep the original
	 * exception as the cause.
	 */
	public AustinException(Throwable cause)
	{
		super(cause);
	}

	public AustinException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
