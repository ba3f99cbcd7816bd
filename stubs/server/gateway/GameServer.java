// Stand-in for the game's server: gateway.php on loopback, at the address and port of Config.HTTP_URL.
// mod=uc&file=getUCUserInfo answers a session id with the reply it was given for it ("1,<ucId>,<ucName>"
// for an account, "0,<tip>" for a refusal), "-1" for any other; sdkInit and black_user get a short reply.
// Each request's query string is kept for the tests to read.
package gateway;

import com.alex.laugh.uc.Config;
import com.alex.laugh.uc.GameTest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameServer {
	public final List<String> queries = new CopyOnWriteArrayList<>();
	private final Map<String, String> users = new ConcurrentHashMap<>();
	private final HttpServer http;

	public GameServer() throws IOException {
		URI base = URI.create(Config.HTTP_URL);
		http = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
		http.createContext(base.getPath() + "gateway.php", this::answer);
		http.start();
	}

	public void answer(String sid, String reply) {
		users.put(sid, reply);
	}

	/** The first query for gateway's file, waiting up to five seconds for it; null when none came. */
	public String await(String file) throws InterruptedException {
		GameTest.waitFor(() -> query(file) != null);
		return query(file);
	}

	private String query(String file) {
		for (String query : queries) {
			if (query.contains("file=" + file + "&")) {
				return query;
			}
		}
		return null;
	}

	public void stop() {
		http.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		queries.add(query);
		Map<String, String> params = new HashMap<>();
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		String call = params.get("mod") + "/" + params.get("file"), reply;
		if (call.equals("uc/getUCUserInfo")) {
			reply = users.getOrDefault(params.get("sid"), "-1");
		} else if (call.equals("logic/sdkInit") || call.equals("game/black_user")) {
			reply = "ok";
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
