package com.obrenor.raapi;

import com.obrenor.raapi.info.PipeInteger;

import java.io.IOException;
import java.util.Collection;
import java.util.Properties;

/**
 * One connection to an RA service: each request sends the in fields and returns the reply status.
 */
public interface RaConnection
{
	public void close();

	public long request(Properties in, Properties out) throws IOException;

	public long request(Properties in, Collection recordset,
			PipeInteger total, Properties out) throws IOException;
}
