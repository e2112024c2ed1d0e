package adengine;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/**
 * Stand-in for the ad engine behind util.AdUrls (home's float ad): plain HTTP on loopback, no ads
 * of its own. /index/image answers a GIF of one solid colour, /index/activity a plain HTML page,
 * whatever the appKey and adslotId. Run: main [port] (default 8092), or start(port) (0 = any free);
 * address(url) gives an AdUrls address on this server, with its path and query kept.
 */
public class AdEngineServer {
    private final HttpServer http;
    private final byte[] gif;

    private AdEngineServer(int port) throws IOException {
        BufferedImage image = new BufferedImage(160, 160, BufferedImage.TYPE_BYTE_INDEXED);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(0xFF9800));
        graphics.fillRect(0, 0, 160, 160);
        graphics.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "gif", bytes);
        gif = bytes.toByteArray();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        System.out.println("[ad engine] " + url());
    }

    public static AdEngineServer start(int port) throws IOException {
        return new AdEngineServer(port);
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8092);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The address on this server of an ad engine address: its path and query, this host. */
    public String address(String url) {
        URI uri = URI.create(url);
        return url() + uri.getRawPath().substring(1) + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        if (path.equals("/index/image")) {
            body = gif;
            exchange.getResponseHeaders().add("Content-Type", "image/gif");
        } else if (path.equals("/index/activity")) {
            body = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>领取福利</title></head>"
                    + "<body><h1>领取福利</h1><p>No offers here.</p></body></html>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
        } else {
            body = new byte[0];
        }
        exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
