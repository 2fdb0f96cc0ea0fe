// Stand-in for the school's web services: the HTTP side of the school server stand-in. It reads SOAP 1.1
// requests on the seven service paths, runs the named method on the store and answers in the shape each
// caller reads; plain GETs serve avatars (head/<id>.jpg), news pages and news images.
package standin.school;

import static standin.school.XmppNode.esc;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapService implements HttpHandler {
	static final String WEB_BEIJ = "/MURPWebService/MURPMainService.asmx", WEB_KEY = "/ORCL/MURPMainService.asmx",
			WEB_NEWS = "/KEY/MURPNewsService.asmx", WEB_MUTUAL = "/KEY2/MurpXkbmService.asmx", WEB_BM = "/Key/MURPBmService.asmx",
			WEB_EVALUATION = "/KEY2/MURPJxpcService.asmx", WEB_HKSQ = "/KEY2/MurphksqService.asmx";
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	/** One SOAP method: request properties in, the inner XML of its <M>Result out. */
	interface Method { String call(Map<String, String> p) throws Exception; }

	final SchoolStore store;
	final String base;
	private final Map<String, Method> methods = new HashMap<>();

	SoapService(SchoolStore store, String base) {
		this.store = store;
		this.base = base;
		SoapAccount.register(this);
		SoapCampus.register(this);
		SoapClassroom.register(this);
		SoapSelection.register(this);
	}

	void on(String path, String name, Method m) {
		methods.put(path + "#" + name, m);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			if (ex.getRequestMethod().equals("GET")) {
				get(ex);
				return;
			}
			Element method = null;
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Element env = f.newDocumentBuilder().parse(ex.getRequestBody()).getDocumentElement();
			// Calls are matched only on the request path and the local name of the first element
			// in the Body; the SOAPAction header and that element's namespace are never checked,
			// and the namespace is only echoed back. An ASP.NET .asmx service routes SOAP 1.1
			// calls by the SOAPAction header by default.
			for (Element e : children(env)) if (e.getLocalName().equals("Body") && !children(e).isEmpty()) method = children(e).get(0);
			if (method == null) {
				fault(ex, "soap:Client", "no method element in the SOAP body");
				return;
			}
			String name = method.getLocalName().trim(), ns = method.getNamespaceURI() == null ? "" : method.getNamespaceURI();
			Method m = methods.get(ex.getRequestURI().getPath() + "#" + name);
			if (m == null) {
				fault(ex, "soap:Client", "unknown method " + name + " on " + ex.getRequestURI().getPath());
				return;
			}
			Map<String, String> p = new HashMap<>();
			for (Element e : children(method)) p.put(e.getLocalName(), e.getTextContent());
			String inner;
			synchronized (store) {
				inner = m.call(p);
			}
			String result = inner.isEmpty() ? "<" + name + "Result />" : "<" + name + "Result>" + inner + "</" + name + "Result>";
			// Replies always use a SOAP 1.1 envelope, even when the request came in a SOAP 1.2
			// envelope, which this handler also accepts because it matches the Body element by
			// local name only. An .asmx service answers in the SOAP version of the request.
			send(ex, 200, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
					+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
					+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body><" + name + "Response xmlns=\"" + esc(ns) + "\">" + result
					+ "</" + name + "Response></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			fault(ex, "soap:Server", String.valueOf(e));
		} finally {
			ex.close();
		}
	}

	private static List<Element> children(Node n) {
		List<Element> r = new ArrayList<>();
		for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element) r.add((Element) c);
		return r;
	}

	private static void fault(HttpExchange ex, String code, String text) throws IOException {
		send(ex, 500, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body><soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + esc(text)
				+ "</faultstring></soap:Fault></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(body);
		}
	}

	/** head/<id>.jpg (the uploaded avatar, else a drawn one), news/<id>.html, news/img/<id>.png. */
	private void get(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String[] seg = path.substring(1).split("/");
		byte[] body = null;
		String type = "image/png";
		synchronized (store) {
			if (seg.length == 2 && seg[0].equals("head") && seg[1].endsWith(".jpg")) {
				String id = seg[1].substring(0, seg[1].length() - 4);
				body = store.avatars.get(id);
				if (body == null && id.matches("\\d+")) body = avatar(Integer.parseInt(id));
				if (body != null && body.length > 3 && (body[0] & 0xff) == 0xff && (body[1] & 0xff) == 0xd8) type = "image/jpeg";
			} else if (seg.length == 2 && seg[0].equals("news") && seg[1].matches("\\d+\\.html")) {
				SchoolStore.News n = news(Integer.parseInt(seg[1].replace(".html", "")));
				if (n != null) {
					type = "text/html; charset=utf-8";
					body = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(n.title) + "</title></head><body><h2>"
							+ esc(n.title) + "</h2><p>" + esc(n.category) + " " + esc(n.time) + "</p>"
							+ (n.image ? "<p><img src=\"img/" + n.id + ".png\" width=\"100%\"></p>" : "") + "<p>" + esc(n.body)
							+ "</p></body></html>").getBytes(StandardCharsets.UTF_8);
				}
			} else if (seg.length == 3 && seg[0].equals("news") && seg[1].equals("img") && seg[2].matches("\\d+\\.png")) {
				SchoolStore.News n = news(Integer.parseInt(seg[2].replace(".png", "")));
				if (n != null && n.image) body = picture(n.id);
			}
		}
		if (body == null) send(ex, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
		else send(ex, 200, type, body);
		ex.close();
	}

	private SchoolStore.News news(int id) {
		for (SchoolStore.News n : store.news) if (n.id == id) return n;
		return null;
	}

	/** A 96x96 placeholder avatar: a head and shoulders in a lighter tone on a colour taken from the id. */
	static byte[] avatar(int id) {
		int w = 96, bg = 0x3060a0 + (id * 0x2f4b3) % 0x5f5f5f, fg = 0xf0e0d0;
		int[] px = new int[w * w];
		for (int y = 0; y < w; y++)
			for (int x = 0; x < w; x++) {
				boolean head = (x - 48) * (x - 48) + (y - 36) * (y - 36) < 18 * 18;
				boolean body = y > 62 && (x - 48) * (x - 48) * 4 + (y - 96) * (y - 96) * 9 < 80 * 80;
				px[y * w + x] = head || body ? fg : bg;
			}
		return png(w, w, px);
	}

	/** A 320x180 placeholder news picture: two colour bands taken from the id. */
	static byte[] picture(int id) {
		int w = 320, h = 180, top = 0x2080c0 + (id * 0x1d3a7) % 0x7f3f3f, bottom = 0x40a050;
		int[] px = new int[w * h];
		for (int i = 0; i < px.length; i++) px[i] = i / w < h * 2 / 3 ? top : bottom;
		return png(w, h, px);
	}

	static byte[] png(int w, int h, int[] rgb) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
				for (int y = 0; y < h; y++) {
					z.write(0);
					for (int x = 0; x < w; x++) {
						int c = rgb[y * w + x];
						z.write(c >> 16);
						z.write(c >> 8);
						z.write(c);
					}
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			chunk(out, "IHDR", new byte[] { (byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
					(byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0 });
			chunk(out, "IDAT", raw.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		int n = data.length;
		out.write(new byte[] { (byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n });
		out.write(t);
		out.write(data);
		long c = crc.getValue();
		out.write(new byte[] { (byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c });
	}

	// ---- reply shapes: each gives the inner XML of <M>Result ----

	/** Text of the result element (R-text0, R-prim). */
	static String text(Object s) {
		return esc(String.valueOf(s));
	}

	/** One record: the result element holds one child element per field (R-obj, and each row of R-list). */
	static String record(Map<String, ?> fields) {
		StringBuilder b = new StringBuilder();
		for (Map.Entry<String, ?> e : fields.entrySet()) {
			String v = String.valueOf(e.getValue());
			b.append(v.isEmpty() ? "<" + e.getKey() + " />" : "<" + e.getKey() + ">" + esc(v) + "</" + e.getKey() + ">");
		}
		return b.toString();
	}

	/** Rows: one child element per row, each with its field elements (R-list); none gives an empty result. */
	static String rows(String row, List<? extends Map<String, ?>> list) {
		StringBuilder b = new StringBuilder();
		for (Map<String, ?> m : list) b.append("<").append(row).append(">").append(record(m)).append("</").append(row).append(">");
		return b.toString();
	}

	/** Unnamed values read by position (R-pos). */
	static String strings(List<String> list) {
		StringBuilder b = new StringBuilder();
		for (String s : list) b.append(s.isEmpty() ? "<string />" : "<string>" + esc(s) + "</string>");
		return b.toString();
	}

	/** JSON text of the result element (R-json). */
	static String json(Object o) {
		return esc(GSON.toJson(o));
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
		return m;
	}

	/** The JSON answers' header, read as Custom_Inspection_ResponsetHeader. */
	static Map<String, Object> head(boolean ok, String msg) {
		return map("errorCode", ok ? "SUCCESS" : "FAIL", "errorMsg", msg);
	}

	static int num(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return dflt;
		}
	}

	static String str(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v.trim();
	}

	/** One page (1-based) of a list. */
	static <T> List<T> page(List<T> all, int page, int size) {
		int from = Math.max(0, (page - 1) * size);
		return from >= all.size() || size <= 0 ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}
}
