// Stand-in for the app's web services: one SOAP method of the stand-in server.
package stubs.server;

import java.sql.Connection;
import java.util.Map;

public interface Handler {
	/**
	 * p: the request's parameters by local name (null when missing or nil).
	 * Returns the RESULT text of the reply, or a DataSet.
	 */
	Object handle(Map<String, String> p, Connection db) throws Exception;
}
