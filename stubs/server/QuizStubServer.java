/*
 * Stub quiz server: a small working replacement for the app's quiz server, which can't be had.
 * It is not compiled into the app. It serves https://www.quiz-server.example/quiz/ on
 * 127.0.0.1:443 with the self-signed key that start.sh makes, reads the form fields the app posts
 * and answers, in ISO-8859-1, the XStream XML the app parses, computed from the data files beside
 * it (questions.tsv, credits.tsv, savegames_v1.tsv) and from the logs posted to it.
 *
 * Usage: java QuizStubServer.java DATA_DIR STATE_DIR   (STATE_DIR holds server.jks; log.txt is
 * written there)
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class QuizStubServer {

	private static final Charset CHARSET = StandardCharsets.ISO_8859_1;
	private static final String PASSWORD = "changeit";

	private static Path dataDir;
	private static Path stateDir;
	/** coins already paid per unique app id */
	private static final Map<String, Integer> paidCoins = new HashMap<>();
	/** version-1 ids migrated already */
	private static final Set<String> migratedIds = new HashSet<>();
	/** every posted log, in order */
	private static final List<Map<String, String>> logs = new ArrayList<>();

	public static void main(String[] args) throws Exception {
		dataDir = Paths.get(args[0]);
		stateDir = Paths.get(args[1]);

		KeyStore keyStore = KeyStore.getInstance("JKS");
		try (InputStream in = Files.newInputStream(stateDir.resolve("server.jks"))) {
			keyStore.load(in, PASSWORD.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, PASSWORD.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/quiz/v2_getQuestions_1.php", handler(QuizStubServer::questions));
		server.createContext("/quiz/v2_getCoins_2.php", handler(QuizStubServer::coins));
		server.createContext("/quiz/v2_getCoinsReceived_1.php", handler(QuizStubServer::coinsReceived));
		server.createContext("/quiz/v2_migration_1.php", handler(QuizStubServer::migration));
		server.createContext("/quiz/v2_log_2.php", handler(QuizStubServer::log));
		server.createContext("/quiz/v2_getStatistics_1.php", handler(QuizStubServer::statistics));
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		System.out.println("Stub quiz server listening on https://127.0.0.1:443/quiz/");
	}

	private interface Endpoint {
		String answer(Map<String, String> form) throws IOException;
	}

	/** Reads the posted form, lets the endpoint answer and sends the answer in ISO-8859-1. */
	private static HttpHandler handler(Endpoint endpoint) {
		return exchange -> {
			byte[] body;
			int status = 200;
			try {
				String answer;
				synchronized (QuizStubServer.class) {
					answer = endpoint.answer(readForm(exchange));
				}
				body = answer.getBytes(CHARSET);
			} catch (RuntimeException | IOException e) {
				status = 500;
				body = String.valueOf(e).getBytes(CHARSET);
			}
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=ISO-8859-1");
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		};
	}

	private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
		String body;
		try (InputStream in = exchange.getRequestBody()) {
			body = new String(in.readAllBytes(), CHARSET);
		}
		Map<String, String> form = new LinkedHashMap<>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			form.put(URLDecoder.decode(name, CHARSET), URLDecoder.decode(value, CHARSET));
		}
		return form;
	}

	/** The data file's rows, split at tabs; lines starting with # are comments. */
	private static List<String[]> rows(String file) throws IOException {
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(dataDir.resolve(file), StandardCharsets.UTF_8)) {
			if (!line.isBlank() && !line.startsWith("#")) {
				rows.add(line.split("\t"));
			}
		}
		return rows;
	}

	private static String xml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** The list of questions; each element is named after the posted packagename. */
	private static String questions(Map<String, String> form) throws IOException {
		String element = form.get("packagename");
		String[] fields = { "id", "question", "answers", "help1", "help2", "help3" };
		StringBuilder sb = new StringBuilder("<list>\n");
		for (String[] row : rows("questions.tsv")) {
			sb.append("  <").append(element).append(">\n");
			for (int i = 0; i < fields.length; i++) {
				sb.append("    <").append(fields[i]).append('>').append(xml(row[i].trim()))
						.append("</").append(fields[i]).append(">\n");
			}
			sb.append("  </").append(element).append(">\n");
		}
		return sb.append("</list>").toString();
	}

	private static int creditedCoins(String uniqueAppId) throws IOException {
		int coins = 0;
		for (String[] row : rows("credits.tsv")) {
			if (row[0].equals(uniqueAppId)) {
				coins += Integer.parseInt(row[1].trim());
			}
		}
		return coins;
	}

	/** The coins credited to the posted id that are not confirmed yet. */
	private static String coins(Map<String, String> form) throws IOException {
		String id = form.get("uniqueAppID");
		return "<int>" + (creditedCoins(id) - paidCoins.getOrDefault(id, 0)) + "</int>";
	}

	/** Confirms the receipt: the coins credited so far are paid. */
	private static String coinsReceived(Map<String, String> form) throws IOException {
		String id = form.get("uniqueAppID");
		paidCoins.put(id, creditedCoins(id));
		return "";
	}

	/** The highest solved question of a version-1 id; -2 for an unknown id, -1 once migrated. */
	private static String migration(Map<String, String> form) throws IOException {
		String id = form.get("uniqueAppIDFromVersion1");
		long answer = -2;
		for (String[] row : rows("savegames_v1.tsv")) {
			if (row[0].equals(id)) {
				answer = migratedIds.add(id) ? Long.parseLong(row[1].trim()) : -1;
			}
		}
		return "<long>" + answer + "</long>";
	}

	/** Keeps the posted log, in memory and as a line of STATE_DIR/log.txt. */
	private static String log(Map<String, String> form) throws IOException {
		logs.add(form);
		Files.writeString(stateDir.resolve("log.txt"), form + "\n", StandardCharsets.UTF_8,
				StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		return "";
	}

	/** (solvedQuestions, numberOfPlayers) from each app id's latest solved count, highest first. */
	private static String statistics(Map<String, String> form) {
		Map<String, Integer> latestSolved = new HashMap<>();
		for (Map<String, String> log : logs) {
			if (log.containsKey("solvedQuestions") && log.containsKey("uniqueAppId")) {
				latestSolved.put(log.get("uniqueAppId"), Integer.parseInt(log.get("solvedQuestions")));
			}
		}
		TreeMap<Integer, Integer> players = new TreeMap<>();
		for (int solved : latestSolved.values()) {
			players.merge(solved, 1, Integer::sum);
		}
		String element = form.get("packagename");
		StringBuilder sb = new StringBuilder("<list>\n");
		for (Map.Entry<Integer, Integer> e : players.descendingMap().entrySet()) {
			sb.append("  <").append(element).append(">\n")
					.append("    <solvedQuestions>").append(e.getKey()).append("</solvedQuestions>\n")
					.append("    <numberOfPlayers>").append(e.getValue()).append("</numberOfPlayers>\n")
					.append("  </").append(element).append(">\n");
		}
		return sb.append("</list>").toString();
	}
}
