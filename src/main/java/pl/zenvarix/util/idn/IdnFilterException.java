/*
 * Checked exception IdnFilter raises when building a filter fails, carrying an optional message
 * and cause.
 */
package pl.zenvarix.util.idn;

/**
 * Exception thrown by IdnFilter 
 * 
 */
public class IdnFilterException extends Exception
{

	public IdnFilterException()
	{
		super();
	}

	public IdnFilterException(Throwable cause)
	{
		super(cause);
	}

	public IdnFilterException(String message)
	{
		super(message);
	}

	/**
	 * IdnFilter wraps config and codec failures through this form.
	 */
	public IdnFilterException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
