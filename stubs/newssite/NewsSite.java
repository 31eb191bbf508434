/*
 * Stand-in for the app's news site (news.example and feeds.example, port 8023), which can't be had
 * here. GetColumns and GetColumnFiles build their plist replies at each request from
 * stubs/news.txt; any other path answers the file of that name under stubs/, 404 when there is
 * none. Run alone from the project root: java stubs/newssite/NewsSite.java
 */
package newssite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class NewsSite {
	static final File DIR = new File("stubs");

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("news site on 127.0.0.1:8023");
	}

	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8023), 0);
		server.createContext("/", NewsSite::answer);
		server.start();
		return server;
	}

	static void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = String.valueOf(exchange.getRequestURI().getQuery());
		String type = "text/xml; charset=UTF-8";
		String xml = null;
		byte[] body = null;
		if ("/GetColumns".equals(path)) {
			xml = "<plist><array>";
			for (List<String> column : columns())
				xml += dict(column.get(0));
			xml += "</array></plist>";
		} else if ("/GetColumnFiles".equals(path)) {
			String id = query.replaceAll("(^|.*&)columnid=([^&]*).*", "$2");
			for (List<String> column : columns()) {
				if (("\t" + column.get(0) + "\t").contains("\tcolumnId=" + id + "\t")) {
					xml = "<plist><dict><key>files</key><array>";
					for (String file : column.subList(1, column.size()))
						xml += dict(file);
					xml += "</array></dict></plist>";
				}
			}
		} else {
			File file = new File(DIR, path);
			if (file.isFile()) {
				body = Files.readAllBytes(file.toPath());
				type = URLConnection.guessContentTypeFromName(file.getName());
			}
		}
		if (xml != null)
			body = xml.getBytes(StandardCharsets.UTF_8);
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			if (type != null)
				exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	/**
	 * The columns of news.txt: a line of tab-separated key=value pairs starts a column, and each
	 * line under it that starts with a tab is one of its files.
	 */
	static List<List<String>> columns() throws IOException {
		List<List<String>> columns = new ArrayList<List<String>>();
		for (String line : Files.readAllLines(new File(DIR, "news.txt").toPath())) {
			if (line.isBlank() || line.startsWith("#"))
				continue;
			if (!line.startsWith("\t"))
				columns.add(new ArrayList<String>());
			columns.get(columns.size() - 1).add(line.strip());
		}
		return columns;
	}

	static String dict(String pairs) {
		StringBuilder sb = new StringBuilder("<dict>");
		for (String pair : pairs.split("\t")) {
			int eq = pair.indexOf('=');
			sb.append("<key>").append(escape(pair.substring(0, eq))).append("</key><string>")
					.append(escape(pair.substring(eq + 1))).append("</string>");
		}
		return sb.append("</dict>").toString();
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
}
