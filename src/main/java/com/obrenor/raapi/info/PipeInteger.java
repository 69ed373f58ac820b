package com.obrenor.raapi.info;

/**
 * An int passed to a request and filled by it (the total of a paged query).
 */
public class PipeInteger
{
	private int value;

	public int getValue()
	{
		return value;
	}

	public void setValue(int value)
	{
		this.value = value;
	}
}
