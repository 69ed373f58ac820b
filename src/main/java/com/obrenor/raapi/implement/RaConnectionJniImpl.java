/*
 * Implements RaConnection without any I/O: close does nothing, and both request overloads return 0
 * and leave their output arguments untouched.
 */
package com.obrenor.raapi.implement;

import com.obrenor.raapi.RaConnection;
import com.obrenor.raapi.info.PipeInteger;

import java.util.Collection;
import java.util.Properties;

public class RaConnectionJniImpl implements RaConnection
{
	@Override
	public void close()
	{
	}

	@Override
	public long request(Properties in, Properties out) 
	{
		return 0L;
	}

	@Override
	public long request(Properties in, Collection recordset,
			PipeInteger total, Properties out)
	{
		return 0L;
	}

}
