/*
 * Checked exception type with no behaviour of its own; each of its constructors passes an optional
 * message and cause straight to Exception.
 */
package com.obrenor.raapi.exception;

public class RaServiceUnavailable extends Exception
{
	private static final long serialVersionUID = -5183139427883081486L;
	
	public RaServiceUnavailable()
	{
		super();
	}

	public RaServiceUnavailable(String message)
	{
		super(message);
	}

	public RaServiceUnavailable(Throwable cause)
	{
		super(cause);
	}

	public RaServiceUnavailable(String message, Throwable cause)
	{
		super(message, cause);
	}

}
