/*
 * A stand-in for the IM side's HTTP servers, for runs and tests on this machine: an HTTP server
 * on 127.0.0.1 that takes the link monitor's reports (POST .../report/monitor, JSON with
 * "monitorInfos"), keeps them and answers {"code":1}.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReportServer implements Closeable {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final HttpServer server;
    private final List<JSONObject> reports = new CopyOnWriteArrayList<>();

    public ReportServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        // Only /report/monitor is served here. Any other path of the IM HTTP servers gets the JDK
        // HttpServer's own 404, and every accepted report gets {"code":1} without its monitorInfos
        // entries being checked.
        server.createContext("/report/monitor", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                int status;
                String reply;
                try {
                    JSONObject report = new JSONObject(new String(read(exchange.getRequestBody()), UTF8));
                    if (!"POST".equals(exchange.getRequestMethod()) || !report.has("monitorInfos")) {
                        status = 400;
                        reply = "{\"code\":0}";
                    } else {
                        reports.add(report);
                        status = 200;
                        reply = "{\"code\":1}";
                    }
                } catch (JSONException e) {
                    status = 400;
                    reply = "{\"code\":0}";
                }
                byte[] bytes = reply.getBytes(UTF8);
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(status, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The monitor URL to set: http://127.0.0.1:port/report/monitor */
    public String getMonitorUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/report/monitor";
    }

    public List<JSONObject> getReports() {
        return new ArrayList<>(reports);
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
