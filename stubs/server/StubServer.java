/*
 * Stand-in for the analytics server (https://events.sdk.example/v2/, which can't be had) and for a
 * SOAP router. Every reply is computed from its request, and each request is printed.
 * Start: mvn -q compile exec:java -Dexec.mainClass=server.StubServer [-Dexec.args=PORT]
 * then point the SDK at it with -Devsatec.baseUrl=http://localhost:PORT/v2/
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class StubServer {
    private static final Gson GSON = new Gson();

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stub server on http://localhost:" + server.getAddress().getPort() + "/v2/ and /soap");
    }

    /** Starts the server on the port (0 picks a free one) and returns it running. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", StubServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        System.out.println("[server] " + exchange.getRequestMethod() + " " + exchange.getRequestURI()
                + " api-key=" + exchange.getRequestHeaders().getFirst("api-key") + " " + body);
        try {
            if (path.equals("/v2/events")) {
                JsonObject request = GSON.fromJson(body, JsonObject.class);
                reply(exchange, 200, "application/json", answer(request, "stored " + request.getAsJsonArray("events").size() + " events"));
            } else if (path.equals("/v2/data")) {
                JsonObject request = GSON.fromJson(body, JsonObject.class);
                reply(exchange, 200, "application/json", answer(request, "received " + request.getAsJsonArray("dataBlocks").size() + " data blocks"));
            } else if (path.equals("/v2/statuscheck")) {
                reply(exchange, 200, "application/json", statusCheck(exchange, GSON.fromJson(body, JsonObject.class)));
            } else if (path.equals("/v2/mapping")) {
                reply(exchange, 200, "text/plain", "mapped " + exchange.getRequestURI().getQuery());
            } else if (path.equals("/soap")) {
                reply(exchange, 200, "text/xml", soapEcho(body));
            } else {
                reply(exchange, 404, "text/plain", "no such path " + path);
            }
        } catch (Exception e) {
            reply(exchange, 400, "text/plain", "bad request: " + e);
        }
    }

    private static String answer(JsonObject request, String message) {
        JsonObject answer = new JsonObject();
        answer.add("requestId", request.get("requestId"));
        answer.addProperty("message", message);
        return answer.toString();
    }

    /** Lists two mapping URLs back at this server for the adid; the second has no scheme. */
    private static String statusCheck(HttpExchange exchange, JsonObject request) {
        String adid = request.get("adid").getAsString();
        String host = exchange.getRequestHeaders().getFirst("Host");
        JsonArray urls = new JsonArray();
        for (int n = 1; n <= 2; n++) {
            JsonObject url = new JsonObject();
            url.addProperty("url", (n == 1 ? "http://" : "") + host + "/v2/mapping?adid=" + adid + "&n=" + n);
            urls.add(url);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "mapping for " + adid + " on " + (request.has("carrier") ? request.get("carrier").getAsString() : "no carrier"));
        answer.add("urls", urls);
        return answer.toString();
    }

    /** Answers methodResponse with the method's elements back, each param numbered by position. */
    private static String soapEcho(String envelope) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document request = factory.newDocumentBuilder().parse(new ByteArrayInputStream(envelope.getBytes(StandardCharsets.UTF_8)));
        Element method = firstElement(request.getElementsByTagNameNS("*", "Body").item(0));
        Document reply = factory.newDocumentBuilder().newDocument();
        String soap = "http://schemas.xmlsoap.org/soap/envelope/";
        Element root = reply.createElementNS(soap, "SOAP-ENV:Envelope");
        Element body = reply.createElementNS(soap, "SOAP-ENV:Body");
        Element response = reply.createElementNS(method.getNamespaceURI(), "ns1:" + method.getLocalName() + "Response");
        reply.appendChild(root).appendChild(body).appendChild(response);
        int position = 0;
        for (Node child = method.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                Node copy = reply.importNode(child, true);
                if (child.getLocalName().equals("param")) {
                    copy = reply.renameNode(copy, null, "param" + (++position));
                }
                response.appendChild(copy);
            }
        }
        StringWriter xml = new StringWriter();
        javax.xml.transform.Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
        transformer.transform(new DOMSource(reply), new StreamResult(xml));
        return xml.toString();
    }

    private static Element firstElement(Node parent) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                return (Element) child;
            }
        }
        throw new IllegalArgumentException("empty SOAP body");
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
