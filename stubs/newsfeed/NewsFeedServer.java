/*
 * Stand-in for the news server, which can't be had here: a small HTTP server on this machine that
 * serves the feed the app reads (menu, home, category, search and single article, as
 * shared/JOBS.md describes it), computing each answer from the request and feed-data.xml beside
 * it, and a solid-colour PNG of the asked size for each photo URL.
 */
package newsfeed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class NewsFeedServer {
	/** The port that the string resource basepath names. */
	public static final int PORT = 8089;

	private final HttpServer server;
	private final Element feed;
	private final List<Element> categories = new ArrayList<Element>();
	/** Every article in data order; the next one in this list is an article's successivo. */
	private final List<Element> articles = new ArrayList<Element>();

	private NewsFeedServer() throws Exception {
		try (InputStream in = NewsFeedServer.class.getResourceAsStream("feed-data.xml")) {
			feed = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		}
		NodeList cats = feed.getElementsByTagName("categoria");
		for (int i = 0; i < cats.getLength(); i++) {
			Element cat = (Element) cats.item(i);
			categories.add(cat);
			NodeList arts = cat.getElementsByTagName("articolo");
			for (int j = 0; j < arts.getLength(); j++) articles.add((Element) arts.item(j));
		}
		server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", this::handle);
	}

	/** Starts a server on PORT; stop it when done. */
	public static NewsFeedServer start() throws Exception {
		NewsFeedServer s = new NewsFeedServer();
		s.server.start();
		return s;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		String base = "http://" + ex.getRequestHeaders().getFirst("Host");
		String path = ex.getRequestURI().getPath();
		try {
			if (path.equals("/photo")) {
				send(ex, 200, "image/png", png(Integer.parseInt(q.get("id")), Integer.parseInt(q.get("w")), Integer.parseInt(q.get("h"))));
			} else if (path.equals("/feed") && "menu".equals(q.get("t"))) {
				send(ex, 200, "application/xml", menu(base));
			} else if (path.equals("/feed") && "category".equals(q.get("t"))) {
				send(ex, 200, "application/xml", category(base, q.get("c"), q.get("searchq")));
			} else if (path.equals("/feed") && "single".equals(q.get("t"))) {
				send(ex, 200, "application/xml", single(base, Integer.parseInt(q.get("pId"))));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (NumberFormatException | IndexOutOfBoundsException e) {
			send(ex, 400, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private byte[] menu(String base) {
		StringBuilder xml = new StringBuilder("<menu>");
		entry(xml, "photo", photoUrl(base, feed.getAttribute("photo")), "admob", feed.getAttribute("admob"),
				"analytics", feed.getAttribute("analytics"));
		for (Element cat : categories) {
			entry(xml, "titolo", cat.getAttribute("titolo"), "color", cat.getAttribute("color"),
					"background", cat.getAttribute("background"), "menuid", cat.getAttribute("menuid"));
		}
		return xml.append("</menu>").toString().getBytes(StandardCharsets.UTF_8);
	}

	/** Home (no c), one category (c) or a search (searchq): featured articles first. */
	private byte[] category(String base, String menuid, String searchq) {
		List<Element> found = new ArrayList<Element>();
		for (String tipo : new String[] { "featured", "normale" }) {
			for (Element a : articles) {
				Element cat = (Element) a.getParentNode();
				if (!a.getAttribute("tipo").equals(tipo)) continue;
				if (menuid != null && !cat.getAttribute("menuid").equals(menuid)) continue;
				if (searchq != null && !matches(a, searchq)) continue;
				found.add(a);
			}
		}
		StringBuilder xml = new StringBuilder("<articoli>");
		if (found.isEmpty()) entry(xml, "searchresult", "0");
		for (Element a : found) {
			Element cat = (Element) a.getParentNode();
			entry(xml, "searchresult", a == found.get(0) ? String.valueOf(found.size()) : "",
					"tipo", a.getAttribute("tipo"), "titolo", text(a, "titolo"), "descrizione", text(a, "descrizione"),
					"autore", a.getAttribute("autore"), "creato", a.getAttribute("creato"),
					"categoria", cat.getAttribute("titolo"), "photo", photoUrl(base, a.getAttribute("photo")),
					"color", cat.getAttribute("color"), "background", cat.getAttribute("background"),
					"postid", a.getAttribute("postid"));
		}
		return xml.append("</articoli>").toString().getBytes(StandardCharsets.UTF_8);
	}

	/** Every word of the query stands as a word in the title, description or text, case aside. */
	private static boolean matches(Element a, String searchq) {
		String all = (text(a, "titolo") + " " + text(a, "descrizione") + " " + text(a, "testo")).toLowerCase(Locale.ITALIAN);
		List<String> words = Arrays.asList(all.split("[^\\p{L}\\p{N}]+"));
		for (String w : searchq.toLowerCase(Locale.ITALIAN).trim().split("\\s+")) {
			if (!words.contains(w)) return false;
		}
		return true;
	}

	private byte[] single(String base, int postid) {
		for (int i = 0; i < articles.size(); i++) {
			Element a = articles.get(i);
			if (Integer.parseInt(a.getAttribute("postid")) != postid) continue;
			Element next = i + 1 < articles.size() ? articles.get(i + 1) : null;
			StringBuilder gallery = new StringBuilder();
			for (String id : a.getAttribute("photogallery").split(";")) {
				if (id.isEmpty()) continue;
				if (gallery.length() > 0) gallery.append(';');
				gallery.append(photoUrl(base, id));
			}
			StringBuilder xml = new StringBuilder("<articolo>");
			entry(xml, "titolo", text(a, "titolo"), "categoria", ((Element) a.getParentNode()).getAttribute("titolo"),
					"autore", a.getAttribute("autore"), "creato", a.getAttribute("creato"), "testo", text(a, "testo"),
					"photo", photoUrl(base, a.getAttribute("photo")), "photogallery", gallery.toString(),
					"permalink", base + "/articoli/" + postid,
					"successivo", next == null ? "0" : next.getAttribute("postid"),
					"titolosuccessivo", next == null ? "" : text(next, "titolo"));
			return xml.append("</articolo>").toString().getBytes(StandardCharsets.UTF_8);
		}
		throw new IndexOutOfBoundsException("no article " + postid);
	}

	/** A PNG of w by h pixels in one colour that follows from the photo id. */
	private static byte[] png(int id, int w, int h) throws IOException {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((id * 0.137f) % 1f, 0.55f, 0.8f);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) img.setRGB(x, y, rgb);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** One entry: name, value pairs, each a field; empty values stay out. */
	private static void entry(StringBuilder xml, String... fields) {
		xml.append("<item>");
		for (int i = 0; i < fields.length; i += 2) {
			if (fields[i + 1].isEmpty()) continue;
			String value = fields[i + 1].replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
			xml.append('<').append(fields[i]).append('>').append(value).append("</").append(fields[i]).append('>');
		}
		xml.append("</item>");
	}

	/** The URL at which this server serves the photo with that id. */
	private static String photoUrl(String base, String id) {
		return base + "/photo?id=" + id;
	}

	private static String text(Element a, String tag) {
		return a.getElementsByTagName(tag).item(0).getTextContent().trim();
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		if (raw == null) return q;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return q;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
