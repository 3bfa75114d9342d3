/*
 * Stand-in for the app's web pages server, part of the stand-in server: serves the small HTML pages under
 * stubs/server/h5 at /h5/... (each policy article, whatever its kind, through the one article page).
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class WebEndpoints {
    static final File ROOT = new File("stubs/server/h5");

    /** @return whether the request was a web page's, which is then answered */
    static boolean serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!path.startsWith("/h5/") || path.contains("..")) {
            return false;
        }
        File page = new File(ROOT, path.substring("/h5/".length()));
        if (!page.isFile() && path.startsWith("/h5/policy/")) {
            page = new File(ROOT, "policy/article.html");
        }
        byte[] body = page.isFile() ? Files.readAllBytes(page.toPath())
                : "<html><body>404 Not Found</body></html>".getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(page.isFile() ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        return true;
    }
}
