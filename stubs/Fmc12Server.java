// Stand-in for the attendance server's two scripts, fmc12http.php (send 2.1) and 9703http.php (send 2.2),
// which can't be had here. It takes the app's form POSTs on 127.0.0.1, appends each record as one line
// (script, then the fields) to the output file, prints it and answers 200; any other path answers 404.
// Start: java stubs/Fmc12Server.java PORT OUTPUT_FILE
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

public class Fmc12Server {

	public static void main(String[] args) throws IOException {
		Path output = Path.of(args[1]);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			String script = exchange.getRequestURI().getPath().substring(1);
			if (!exchange.getRequestMethod().equals("POST") || !(script.equals("fmc12http.php") || script.equals("9703http.php"))) {
				answer(exchange, 404);
				return;
			}
			StringBuilder line = new StringBuilder(script);
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String field : form.split("&"))
				line.append(' ').append(URLDecoder.decode(field, StandardCharsets.UTF_8));
			Files.writeString(output, line + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			System.out.println(line);
			answer(exchange, 200);
		});
		server.start();
		System.out.println("Fmc12Server on 127.0.0.1:" + args[0] + ", records to " + output);
	}

	static void answer(HttpExchange exchange, int status) throws IOException {
		exchange.sendResponseHeaders(status, -1);
		exchange.close();
	}

}
