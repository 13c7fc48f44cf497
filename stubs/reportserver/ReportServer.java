/*
 * Stand-in for the report server that the plug-in sends its records to. It listens on this
 * machine at the port of the "server" setting in assets/chammd.properties, takes form posts at
 * /login and /charge, keeps and prints each record whose needed fields are well formed and
 * answers 200, else 500. Run it alone with: java -cp target/classes reportserver.ReportServer
 */
package reportserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ReportServer {

	public static final List<Map<String, String>> LOGINS = Collections.synchronizedList(new ArrayList<>());
	public static final List<Map<String, String>> CHARGES = Collections.synchronizedList(new ArrayList<>());

	public static HttpServer start() throws IOException {
		Properties props = new Properties();
		try (InputStream in = ReportServer.class.getResourceAsStream("/assets/chammd.properties")) {
			props.load(in);
		}
		int port = URI.create(props.getProperty("server")).getPort();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		// field name, then the pattern its value must match
		server.createContext("/login", exchange -> answer(exchange, LOGINS,
				"uuid", ".+", "loginTime", "\\d{14}", "isLogout", "[01]"));
		server.createContext("/charge", exchange -> answer(exchange, CHARGES,
				"uuid", ".+", "orderCode", ".+", "returnCode", "-?\\d+", "chargeTime", "\\d{14}"));
		server.start();
		System.out.println("report server listening on port " + port);
		return server;
	}

	public static void main(String[] args) throws IOException {
		start();
	}

	private static void answer(HttpExchange exchange, List<Map<String, String>> kept, String... needed)
			throws IOException {
		Map<String, String> record = new LinkedHashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				record.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		boolean ok = true;
		for (int i = 0; i < needed.length; i += 2) {
			String value = record.get(needed[i]);
			ok &= value != null && value.matches(needed[i + 1]);
		}
		int status = ok ? 200 : 500;
		if (ok) {
			kept.add(record);
		}
		System.out.println("report server " + exchange.getRequestURI().getPath() + " -> " + status + " " + record);
		byte[] reply = String.valueOf(status).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, reply.length);
		exchange.getResponseBody().write(reply);
		exchange.close();
	}
}
