// Stand-in for the web services the app calls (the SOAP .asmx methods, version.xml and its APK, the photo and
// school-image handlers, geocoding): one local HTTP server, reached through Java's proxy setting, over an H2 database.
package stubs.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class StubServer {
	private static final AtomicInteger STARTS = new AtomicInteger();

	private final Map<String, Handler> methods = new HashMap<String, Handler>();
	private final HttpServer http;
	private final Connection db;
	// the start's -Dstub.latestVersion=N announces version N (named "N.0")
	private int latestCode = Integer.getInteger("stub.latestVersion", 1);
	private String latestName = latestCode + ".0";

	private StubServer(HttpServer http, Connection db) {
		this.http = http;
		this.db = db;
	}

	/** A fresh database loaded from stubs/server/data/*.sql (file-name order) and a server on 127.0.0.1, free port. */
	public static StubServer start() throws IOException, SQLException {
		// Each start gets its own in-memory database, named by the start counter and filled from
		// the scripts. So every start begins from the same script data, whatever earlier runs
		// wrote.
		Connection db = new org.h2.Driver().connect("jdbc:h2:mem:stub" + STARTS.incrementAndGet() + ";DB_CLOSE_DELAY=-1",
				new Properties());
		File[] files = new File("stubs/server/data").listFiles();
		Arrays.sort(files);
		Statement st = db.createStatement();
		for (File f : files) {
			if (f.getName().endsWith(".sql")) {
				st.execute("RUNSCRIPT FROM '" + f.getAbsolutePath() + "' CHARSET 'UTF-8'");
			}
		}
		st.close();
		final StubServer s = new StubServer(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0), db);
		// each area's methods
		AccountMethods.register(s);
		HomeMethods.register(s);
		PublicMethods.register(s);
		TransportMethods.register(s);
		SchoolMethods.register(s);
		CoachMethods.register(s);
		StudentMethods.register(s);
		s.http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				try {
					if ("POST".equals(ex.getRequestMethod())) {
						s.soap(ex);
					} else {
						s.get(ex);
					}
				} catch (Exception e) {
					e.printStackTrace();
					send(ex, 500, "text/plain; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
				} finally {
					ex.close();
				}
			}
		});
		s.http.start();
		return s;
	}

	/** The text of the last SMS the SMS service sent to that phone number (GetCaptcha_new), or null. */
	public String lastSms(String phone) throws SQLException {
		Map<String, String> sms = Core.one(db, "SELECT 内容 FROM sms_outbox WHERE 手机 = ? ORDER BY 标识 DESC FETCH FIRST 1 ROWS ONLY", phone);
		return sms == null ? null : sms.get("内容");
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		try {
			db.createStatement().execute("SHUTDOWN");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/** The version version.xml announces (default: the app's own, 1 / "1.0", i.e. no update). */
	public void setLatestVersion(int code, String name) {
		latestCode = code;
		latestName = name;
	}

	/** Adds a SOAP method; area classes call it from their register(StubServer). */
	public void register(String method, Handler handler) {
		methods.put(method, handler);
	}

	/** The handler registered so far for a SOAP method (null if none), for an area that answers a method another area also answers. */
	public Handler handler(String method) {
		return methods.get(method);
	}

	public static void main(String[] args) throws Exception {
		System.out.println("StubServer on 127.0.0.1:" + start().port());
	}

	// ---- SOAP ----

	private void soap(HttpExchange ex) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Element body = child(f.newDocumentBuilder().parse(ex.getRequestBody()).getDocumentElement(), "Body");
		Element call = body == null ? null : child(body, null);
		if (call == null) {
			fault(ex, "soap:Client", "No method in the request");
			return;
		}
		String name = call.getLocalName();
		Map<String, String> p = new HashMap<String, String>();
		for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				p.put(n.getLocalName(), nil((Element) n) ? null : n.getTextContent());
			}
		}
		Handler h = methods.get(name);
		if (h == null) {
			fault(ex, "soap:Client", "Unknown method " + name);
			return;
		}
		Object result;
		try {
			result = h.handle(p, db);
		} catch (Exception e) {
			e.printStackTrace();
			fault(ex, "soap:Server", name + ": " + e);
			return;
		}
		String ns = call.getNamespaceURI() == null ? "" : call.getNamespaceURI();
		// A DataSet result goes out with a schema that declares only the NewDataSet element, with
		// no tables or columns. A .NET DataSet reply carries the full schema of its tables.
		String inner = result instanceof DataSet ? ((DataSet) result).xml() : escape((String) result);
		String xml = "<" + name + "Response xmlns=\"" + escape(ns) + "\"><" + name + "Result>" + inner + "</" + name
				+ "Result></" + name + "Response>";
		send(ex, 200, "text/xml; charset=utf-8", envelope(xml));
	}

	private static void fault(HttpExchange ex, String code, String text) throws IOException {
		send(ex, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>" + code + "</faultcode><faultstring>"
				+ escape(text) + "</faultstring></soap:Fault>"));
	}

	private static byte[] envelope(String body) {
		return ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">\n"
				+ "  <soap:Body>\n    " + body + "\n  </soap:Body>\n</soap:Envelope>\n").getBytes(StandardCharsets.UTF_8);
	}

	/** The first child element of e with that local name (any name when null). */
	private static Element child(Element e, String localName) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}

	/** i:nil="true" or i:null="true" (ksoap2 writes the latter for a null property). */
	private static boolean nil(Element e) {
		NamedNodeMap attrs = e.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			Attr a = (Attr) attrs.item(i);
			String local = a.getLocalName() == null ? a.getName() : a.getLocalName();
			if (("nil".equals(local) || "null".equals(local)) && "true".equals(a.getValue())) {
				return true;
			}
		}
		return false;
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// ---- other HTTP traffic, routed by path ----

	private void get(HttpExchange ex) throws Exception {
		URI uri = ex.getRequestURI();
		String path = uri.getPath().toLowerCase();
		Map<String, String> q = query(uri.getRawQuery());
		if (path.endsWith("/version.xml")) {
			String apk = "update-" + latestName + ".apk";
			String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>\n\t<version>" + latestCode + "</version>\n\t<name>"
					+ apk + "</name>\n\t<url>http://" + ex.getRequestHeaders().getFirst("Host") + "/" + apk
					+ "</url>\n\t<information>新版本 " + escape(latestName) + "\\n修正了已知问题</information>\n</update>\n";
			send(ex, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
		} else if (path.endsWith(".apk")) {
			// an empty zip: any small bytes do, the app checks the signature and drops it
			byte[] zip = new byte[22];
			zip[0] = 'P';
			zip[1] = 'K';
			zip[2] = 5;
			zip[3] = 6;
			send(ex, 200, "application/vnd.android.package-archive", zip);
		} else if (path.endsWith("/imagezoom.ashx")) {
			String who = q.containsKey("fileUrl") ? q.get("fileUrl") : uri.getRawQuery().split("&")[0];
			// No stored picture is read: every fileUrl, whether it names a file or not, gets a
			// generated flat-colour PNG. The size is 90×120 unless width and height parse as
			// positive numbers. A query without fileUrl uses its first raw part as the colour
			// seed.
			send(ex, 200, "image/png", png(who, size(q.get("width"), 90), size(q.get("height"), 120)));
		} else if (path.endsWith("/schoolimage.ashx")) {
			int w = size(q.get("width"), 320);
			send(ex, 200, "image/png", png("school " + q.get("bs"), w, w * 2 / 3));
		} else if (path.startsWith("/coachphotos/")) {
			send(ex, 200, "image/png", png(uri.getPath(), 90, 120));
		} else if (path.endsWith("/geocode/json")) {
			send(ex, 200, "application/json; charset=utf-8", geocode(q.get("latlng")).getBytes(StandardCharsets.UTF_8));
		} else if (path.endsWith("/newcontent.aspx") || path.endsWith("/schoolcontent.aspx") || path.endsWith("/home/index")
				|| path.endsWith("/mnks")) {
			send(ex, 200, "text/html; charset=utf-8", PublicMethods.page(db, path, q).getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 404, "text/plain", ("No such path " + uri.getPath()).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Address of the school nearest to "lat,lng" (what the screens show under a car). */
	private String geocode(String latlng) throws SQLException {
		String[] ll = latlng.split(",");
		// Unlike a reverse-geocoding service, which resolves any coordinates, this gives the
		// address of the school row nearest by squared degree distance, wrapped as 江苏省…附近. It
		// answers ZERO_RESULTS only when no school has a longitude.
		Map<String, String> near = Core.one(db, "SELECT 地址 FROM school WHERE 经度 IS NOT NULL"
				+ " ORDER BY POWER(纬度 - ?, 2) + POWER(经度 - ?, 2) FETCH FIRST 1 ROWS ONLY",
				Double.valueOf(ll[0].trim()), Double.valueOf(ll[1].trim()));
		if (near == null) {
			return "{\"results\":[],\"status\":\"ZERO_RESULTS\"}";
		}
		return "{\"results\":[{\"formatted_address\":" + Core.quote("江苏省" + near.get("地址") + "附近") + "}],\"status\":\"OK\"}";
	}

	/** A w x h PNG of one colour picked from who (so each person keeps a colour). */
	private static byte[] png(String who, int w, int h) throws IOException {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		int[] px = new int[w * h];
		Arrays.fill(px, 0x404040 | (String.valueOf(who).hashCode() & 0xbfbfbf));
		img.setRGB(0, 0, w, h, px, 0, w);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static int size(String v, int otherwise) {
		try {
			int n = Integer.parseInt(v.trim());
			return n > 0 ? n : otherwise;
		} catch (Exception e) {
			return otherwise;
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String part : raw.split("&")) {
				int eq = part.indexOf('=');
				if (eq > 0) {
					q.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		ex.getResponseBody().write(bytes);
	}
}
