// Stand-in for the game-center server: the JDK's HTTP server on port 8080, routing by path; it never decodes "api".
package gamecenter;

import com.sun.net.httpserver.*;
import java.io.IOException;
import java.net.*;
import java.util.*;

public class GameCenterServer {

	// partner games, featured in order unless "pi" lists them
	static final String[] GAMES = { "com.telrivia.bowling", "com.example.golf" };
	static final Map<String, List<Object[]>> scores = new HashMap<>();
	static HttpServer server;

	public static void start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(8080), 0);
			server.createContext("/", GameCenterServer::handle);
			server.start();
		}
	}

	public static void stop() {
		server.stop(0);
		server = null;
	}

	static String q(Object s) {
		return "\"" + s.toString().replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath(), json = "{\"code\":0";
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(ex.getRequestBody().readAllBytes()).split("&"))
			form.put(pair.replaceAll("=.*", ""), URLDecoder.decode(pair.replaceAll("^[^=]*=?", ""), "utf-8"));
		List<Object[]> app = scores.computeIfAbsent(form.get("app"), k -> new ArrayList<>());
		if (path.endsWith("/featurescreen")) {
			String game = "", image = q("http://" + ex.getRequestHeaders().getFirst("Host") + "/feature.png");
			for (String g : GAMES)
				if (game.isEmpty() && !("=" + form.get("pi")).contains("=" + g + "="))
					game = g;
			json = game.isEmpty() ? "{\"code\":1" : json + ",\"msg\":" + q("[{\"featureuri\":" + image
					+ ",\"featureuri_landscape\":" + image + ",\"marketuri\":" + q("market://details?id=" + game) + "}]");
		} else if (path.endsWith("/submitscore")) {
			app.add(new Object[] { form.get("name"), Integer.valueOf(form.get("score")) });
		} else if (path.endsWith("/leaderboard")) {
			app.sort((a, b) -> (Integer) b[1] - (Integer) a[1]);
			StringJoiner best = new StringJoiner(",", ",\"msg\":[", "]");
			for (Object[] s : app.subList(0, Math.min(10, app.size())))
				best.add("{\"name\":" + q(s[0]) + ",\"score\":" + s[1] + "}");
			json += best;
		}
		// every feature image: one orange pixel
		byte[] body = path.endsWith(".png") ? Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR42mP40KUAAAQIAZt+zUh8AAAAAElFTkSuQmCC")
				: (json + "}").getBytes("utf-8");
		ex.sendResponseHeaders(200, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	public static void main(String[] args) throws IOException {
		start();
	}
}
