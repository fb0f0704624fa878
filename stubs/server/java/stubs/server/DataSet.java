// Stand-in for the .NET DataSet replies of the app's web services: builds the content of <{M}Result> (schema + diffgram).
package stubs.server;

import java.util.HashMap;
import java.util.Map;

public class DataSet {
	private final StringBuilder rows = new StringBuilder();
	private final Map<String, Integer> counts = new HashMap<String, Integer>();
	private String message;

	/** Adds a row element of table; cv alternates column name and value (a null value leaves the column out). */
	public DataSet row(String table, String... cv) {
		rows.append(open(table)).append(columns(cv)).append("</").append(table).append('>');
		return this;
	}

	/** Adds a row whose columns sit inside one inner element, e.g. <Table><Q>..</Q></Table> (the shape GetQuestions needs). */
	public DataSet nestedRow(String table, String inner, String... cv) {
		rows.append(open(table)).append('<').append(inner).append('>').append(columns(cv))
				.append("</").append(inner).append("></").append(table).append('>');
		return this;
	}

	/** A diffgram holding one text element instead of the NewDataSet (GetTopics' "code||message" branch). */
	public static DataSet message(String text) {
		DataSet ds = new DataSet();
		ds.message = text;
		return ds;
	}

	String xml() {
		StringBuilder sb = new StringBuilder();
		sb.append("<xs:schema id=\"NewDataSet\" xmlns=\"\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"")
				.append(" xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\"><xs:element name=\"NewDataSet\"/></xs:schema>");
		sb.append("<diffgr:diffgram xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\"")
				.append(" xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\">");
		if (message != null) {
			sb.append("<m>").append(StubServer.escape(message)).append("</m>");
		} else if (rows.length() == 0) {
			sb.append("<NewDataSet xmlns=\"\"/>");
		} else {
			sb.append("<NewDataSet xmlns=\"\">").append(rows).append("</NewDataSet>");
		}
		return sb.append("</diffgr:diffgram>").toString();
	}

	private String open(String table) {
		Integer n = counts.get(table);
		n = n == null ? 1 : n + 1;
		counts.put(table, n);
		return "<" + table + " diffgr:id=\"" + table + n + "\" msdata:rowOrder=\"" + (n - 1) + "\">";
	}

	private static String columns(String[] cv) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i + 1 < cv.length; i += 2) {
			if (cv[i + 1] != null) {
				sb.append('<').append(cv[i]).append('>').append(StubServer.escape(cv[i + 1]))
						.append("</").append(cv[i]).append('>');
			}
		}
		return sb.toString();
	}
}
