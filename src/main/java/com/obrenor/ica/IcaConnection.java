/*
 * Connection to an ICA service: each request takes a map of input fields and a map for output
 * fields and returns a long. One overload also takes a collection for records and a total.
 */
package com.obrenor.ica;

import com.obrenor.raapi.info.PipeInteger;

import java.io.IOException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * ObreNor ICA服务连接接口。
 */
public interface IcaConnection
{
	public void close();

	public long request(Map inPairs, Map outPairs) throws IOException;

	public long request(Map inPairs, Collection outResults, PipeInteger outTotalResults, Map outPairs)
			throws IOException;

	public long request(LinkedHashMap inPairs, LinkedHashMap outPairs) throws IOException;
}
