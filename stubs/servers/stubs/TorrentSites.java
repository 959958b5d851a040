// Replacement for the two torrent sites and their swarm, on 127.0.0.1. For each torrent of the
// catalog stubs/data/torrents.tsv (name, seeders, leechers) it makes a small file and seeds it with
// bt-core; it serves the JSON search that jpa.Jpa reads (/q.php?q=), the HTML search page that
// jpa.JpaOne reads (/search/QUERY/1/) and each result's page (/torrent/ID/) with its magnet. Every
// magnet and hit carries x.pe, the seeder's address, so a download needs no tracker.
package stubs;

import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import bt.Bt;
import bt.data.file.FileSystemStorage;
import bt.metainfo.MetadataService;
import bt.metainfo.Torrent;
import bt.runtime.BtRuntime;
import bt.runtime.Config;
import bt.torrent.maker.TorrentBuilder;
import fi.iki.elonen.NanoHTTPD;

public class TorrentSites extends NanoHTTPD {
    /**
     * The seeded files, each named as its torrent: what a download must match.
     */
    public final Path dir = Files.createTempDirectory("seeded");
    public final String url;
    private final String peer;
    private final List<String[]> torrents = new ArrayList<>();

    TorrentSites() throws Exception {
        super("127.0.0.1", 0);
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        peer = "127.0.0.1:" + port;
        Config config = new Config();
        config.setAcceptorAddress(InetAddress.getLoopbackAddress());
        config.setAcceptorPort(port);
        BtRuntime runtime = BtRuntime.builder(config).disableLocalServiceDiscovery().build();

        List<String> lines = Files.readAllLines(Paths.get("stubs/data/torrents.tsv"));
        CountDownLatch seeding = new CountDownLatch(lines.size());
        for (String line : lines) {
            String[] torrent = line.split("\t");
            StringBuilder text = new StringBuilder();
            while (text.length() < 200000) {
                text.append(torrent[0]).append(' ').append(text.length()).append('\n');
            }
            Path file = Files.write(dir.resolve(torrent[0]), text.toString().getBytes("UTF-8"));
            byte[] metainfo = new TorrentBuilder().rootPath(dir).addFile(file).pieceSize(32768).build();
            Torrent meta = new MetadataService().fromByteArray(metainfo);
            String hash = String.format("%040x", new BigInteger(1, meta.getTorrentId().getBytes()));
            torrents.add(new String[]{torrent[0], torrent[1], torrent[2], hash, String.valueOf(Files.size(file))});
            boolean[] counted = {false};
            Bt.client(runtime).storage(new FileSystemStorage(dir)).torrent(() -> meta).build().startAsync(state -> {
                if (state.getLeft() == 0 && !counted[0]) {
                    counted[0] = true;
                    seeding.countDown();
                }
            }, 100);
        }
        seeding.await(30, TimeUnit.SECONDS);
        start();
        url = "http://127.0.0.1:" + getListeningPort();
    }

    /**
     * The magnet of the catalog's torrent of that name.
     */
    public String magnet(String name) {
        for (String[] torrent : torrents) {
            if (torrent[0].equals(name)) {
                return "magnet:?xt=urn:btih:" + torrent[3] + "&dn=" + Uri.encode(name) + "&x.pe=" + peer;
            }
        }
        return null;
    }

    @Override
    public Response serve(IHTTPSession session) {
        String[] path = session.getUri().split("/");
        try {
            if (path[1].equals("q.php")) {
                JSONArray hits = new JSONArray();
                for (String[] torrent : torrents) {
                    if (Servers.matches(torrent[0], session.getParms().get("q"))) {
                        hits.put(new JSONObject().put("id", String.valueOf(torrents.indexOf(torrent) + 1))
                                .put("name", torrent[0]).put("seeders", torrent[1]).put("leechers", torrent[2])
                                .put("info_hash", torrent[3]).put("size", torrent[4]).put("x.pe", peer));
                    }
                }
                return newFixedLengthResponse(Response.Status.OK, "application/json", hits.toString());
            }
            if (path[1].equals("search")) {
                StringBuilder html = new StringBuilder("<html><body><table><tbody>");
                for (String[] torrent : torrents) {
                    // path[3], the page number, is never read, so every match is listed on the one
                    // page, while a real search site splits long result lists over several pages.
                    if (Servers.matches(torrent[0], path[2])) {
                        html.append("<tr><td class=\"name\"><a href=\"/torrent/").append(torrents.indexOf(torrent) + 1)
                                .append("/\">").append(torrent[0]).append("</a></td><td class=\"seeds\">")
                                .append(torrent[1]).append("</td><td class=\"leeches\">").append(torrent[2])
                                .append("</td><td class=\"size\">").append(Long.parseLong(torrent[4]) / 1024)
                                .append(" KB</td></tr>");
                    }
                }
                return newFixedLengthResponse(html.append("</tbody></table></body></html>").toString());
            }
            String[] torrent = torrents.get(Integer.parseInt(path[2]) - 1);
            return newFixedLengthResponse("<html><body><h1>" + torrent[0] + "</h1><ul class=\"download-links-dontblock\"><li>"
                    + "<a href=\"" + magnet(torrent[0]).replace("&", "&amp;") + "\">Magnet Download</a></li></ul></body></html>");
        } catch (Exception e) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", e.toString());
        }
    }
}
