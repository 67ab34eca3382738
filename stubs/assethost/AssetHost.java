package assethost;

import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's asset host (https://cdn.example): a small static file server for the paths
 * StickerCatalog names, serving plain placeholder images that it draws into a folder on start.
 * Run from the project folder: java stubs/assethost/AssetHost.java 8080 target/assethost (port,
 * then folder; left out, they are these two).
 */
public final class AssetHost {
    static final String CATALOG = "src/main/java/app/media/StickerCatalog.kt";

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File folder = new File(args.length > 1 ? args[1] : "target/assethost");
        start(port, folder);
        System.out.println("Asset host: http://127.0.0.1:" + port + " serving " + folder.getAbsolutePath());
    }

    /** Draws the missing placeholders into folder and serves the catalog's paths from it. */
    public static HttpServer start(int port, File folder) throws IOException {
        Set<String> paths = makePlaceholders(folder);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring(1);
            if (!paths.contains(path)) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                File file = new File(folder, path);
                // A HEAD answer gives the length as a header and sends no body.
                boolean head = exchange.getRequestMethod().equals("HEAD");
                exchange.getResponseHeaders().set("Content-Type", path.endsWith(".jpg") ? "image/jpeg" : "image/png");
                if (head) exchange.getResponseHeaders().set("Content-Length", String.valueOf(file.length()));
                exchange.sendResponseHeaders(200, head ? -1 : file.length());
                if (!head) {
                    try (OutputStream out = exchange.getResponseBody()) {
                        Files.copy(file.toPath(), out);
                    }
                }
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    /** One plain image per catalog URL (stickers/<category>/NN.png, patterns/PatternNN.jpg, icons/iconPatternNN.png). */
    static Set<String> makePlaceholders(File folder) throws IOException {
        String catalog = new String(Files.readAllBytes(Paths.get(CATALOG)), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("https://cdn\\.example/([\\w/]+\\.(png|jpg))").matcher(catalog);
        Set<String> paths = new HashSet<>();
        while (m.find()) {
            String path = m.group(1);
            paths.add(path);
            File file = new File(folder, path);
            if (file.isFile()) continue;
            file.getParentFile().mkdirs();
            BufferedImage image = new BufferedImage(128, 128, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
            for (int y = 0; y < 128; y++) {
                for (int x = 0; x < 128; x++) image.setRGB(x, y, rgb);
            }
            ImageIO.write(image, m.group(2).equals("jpg") ? "jpeg" : "png", file);
        }
        return paths;
    }
}
