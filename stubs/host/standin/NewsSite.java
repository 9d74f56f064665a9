/*
 * Stand-in for the news site that ChannelDefaults names (http://newsfeed.example), which cannot be
 * reached from here. It loads its articles per feed path from stubs/site/articles.json, takes new
 * ones while running (addArticle), serves each feed path as an RSS 2.0 feed built from them, answers
 * 200 at the site root and serves the images in stubs/site/images. The app's feed URLs stay as they
 * are: listen() points the JVM's http.proxyHost and http.proxyPort at this server. Tests can make it
 * fail or answer late, and an article without an image has none in its content.
 */
package standin;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class NewsSite {

    public static final String SITE = "http://newsfeed.example";

    /** One feed of the data file: its path on the site and its articles, newest first. */
    static class Feed {
        String path;
        String title;
        String description;
        List<Article> articles;
    }

    /** One article; hoursAgo in the data file sets its publication time when the site loads. */
    public static class Article {
        public String title;
        public String creator;
        public String category;
        public String image;
        public List<String> paragraphs = new ArrayList<String>();
        double hoursAgo;
        long published;
    }

    private static class Data {
        List<Feed> feeds;
    }

    private final File dir;

    private final Map<String, Feed> feeds = new LinkedHashMap<String, Feed>();

    private ServerSocket server;

    private final ExecutorService workers = Executors.newCachedThreadPool();

    private volatile int failWith;

    /** How many more requests are answered normally before failWith takes effect. */
    private final AtomicInteger answersBeforeFailing = new AtomicInteger();

    private volatile long delay;

    public NewsSite(File dir) throws IOException {
        this.dir = dir;
        long now = System.currentTimeMillis();
        try (Reader reader = new FileReader(new File(dir, "articles.json"), StandardCharsets.UTF_8)) {
            for (Feed feed : new Gson().fromJson(reader, Data.class).feeds) {
                for (Article article : feed.articles) {
                    article.published = now - (long) (article.hoursAgo * 3600000);
                }
                feeds.put(feed.path, feed);
            }
        }
    }

    /** Starts the site from stubs/site and points the JVM's HTTP proxy at it. */
    public static NewsSite start() throws IOException {
        NewsSite site = new NewsSite(new File("stubs/site"));
        site.listen();
        return site;
    }

    public void listen() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        workers.submit(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    workers.submit(() -> serve(socket));
                } catch (IOException e) {
                    return;
                }
            }
        });
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));
    }

    public void stop() throws IOException {
        server.close();
        workers.shutdownNow();
    }

    /** Publishes an article now at the top of a feed, which moves the feed's lastBuildDate. */
    public synchronized void addArticle(String path, Article article) {
        article.published = System.currentTimeMillis();
        feeds.get(path).articles.add(0, article);
    }

    /** Takes every article off a feed, which then has no items. */
    public synchronized void removeArticles(String path) {
        feeds.get(path).articles.clear();
    }

    /** Makes every request answer this HTTP status; 0 serves normally again. */
    public void failWith(int status) {
        failWith(status, 0);
    }

    /** Answers the next requests normally, then every later one with this HTTP status. */
    public void failWith(int status, int after) {
        answersBeforeFailing.set(after);
        failWith = status;
    }

    /** Holds every answer back for this long; 0 answers at once again. */
    public void delay(long millis) {
        delay = millis;
    }

    /**
     * Answers one request. Through a proxy the request line holds the absolute URL, whose path is
     * empty for the bare site address.
     */
    private void serve(Socket socket) {
        try (Socket open = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            String requestLine = in.readLine();
            for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
                // headers are not needed
            }
            String path = URI.create(requestLine.split(" ")[1]).getPath();
            File image = new File(dir, path);
            Thread.sleep(delay);
            if (failWith != 0 && answersBeforeFailing.getAndDecrement() <= 0) {
                send(socket, failWith, "text/plain", "error".getBytes(StandardCharsets.UTF_8));
            } else if (path.isEmpty() || path.equals("/")) {
                send(socket, 200, "text/html", "<html><body>PC Tech</body></html>".getBytes(StandardCharsets.UTF_8));
            } else if (feeds.containsKey(path)) {
                send(socket, 200, "application/rss+xml; charset=UTF-8", rss(feeds.get(path)).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/images/") && image.isFile()) {
                send(socket, 200, "image/png", Files.readAllBytes(image.toPath()));
            } else {
                send(socket, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException | InterruptedException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    private static void send(Socket socket, int status, String type, byte[] body) throws IOException {
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 " + status + " Status\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    private synchronized String rss(Feed feed) {
        long lastBuild = 0;
        for (Article article : feed.articles) {
            lastBuild = Math.max(lastBuild, article.published);
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                .append("<rss version=\"2.0\" xmlns:content=\"http://purl.org/rss/1.0/modules/content/\"")
                .append(" xmlns:dc=\"http://purl.org/dc/elements/1.1/\">\n<channel>\n")
                .append(element("title", feed.title))
                .append(element("link", SITE + feed.path.replace("feed/", "")))
                .append(element("description", feed.description))
                .append(element("lastBuildDate", date(lastBuild)));
        for (Article article : feed.articles) {
            String link = SITE + "/" + article.title.toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", "-") + "/";
            StringBuilder content = new StringBuilder(article.image == null ? ""
                    : "<p><img src=\"" + SITE + "/images/" + article.image + "\" alt=\"\"/></p>");
            for (String paragraph : article.paragraphs) {
                content.append("<p>").append(escape(paragraph)).append("</p>");
            }
            xml.append("<item>\n")
                    .append(element("title", article.title))
                    .append(element("link", link))
                    .append(element("pubDate", date(article.published)))
                    .append(element("dc:creator", article.creator))
                    .append(element("category", article.category))
                    .append(element("guid", link))
                    .append(element("description", article.paragraphs.get(0)))
                    .append("<content:encoded><![CDATA[").append(content).append("]]></content:encoded>\n")
                    .append("</item>\n");
        }
        return xml.append("</channel>\n</rss>\n").toString();
    }

    private static String element(String name, String text) {
        return "<" + name + ">" + escape(text) + "</" + name + ">\n";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String date(long time) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time));
    }
}
