// Stands in for the fixed outside hosts the app reads (weather and horoscope at api.example, the
// version check at market.example) and for the app server's file upload and sticker list.
package server;

import static server.StubServer.FILES;
import static server.StubServer.base;
import static server.StubServer.data;
import static server.StubServer.fail;
import static server.StubServer.m;
import static server.StubServer.now;
import static server.StubServer.ok;
import static server.StubServer.on;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import server.StubServer.Blob;

final class Outside {
    private Outside() {
    }

    static void routes() {
        on("api.example/api/v2/weather", r -> {
            JsonObject city = data.getAsJsonObject("cities").getAsJsonObject(r.s("citykey"));
            if (city == null) {
                return m("meta", m("status", 1005, "desc", "city-not-found"));
            }
            // the days of the file run from yesterday on
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DATE, -1);
            List<Object> forecast = new ArrayList<>();
            for (JsonElement d : city.getAsJsonArray("days")) {
                JsonObject f = d.getAsJsonObject().deepCopy();
                f.addProperty("date", new SimpleDateFormat("yyyyMMdd").format(day.getTime()));
                forecast.add(f);
                day.add(Calendar.DATE, 1);
            }
            JsonObject evn = city.getAsJsonObject("evn").deepCopy();
            evn.addProperty("time", new SimpleDateFormat("HH:mm").format(new Date()));
            Map<String, Object> out = m("meta", m("status", 1000, "city", city.get("city"), "citykey", r.s("citykey"),
                    "html_url", base() + "/weather/" + r.s("citykey")), "observe", city.get("observe"),
                    "forecast", forecast, "indexes", city.get("indexes"), "evn", evn);
            if (city.has("alarm")) {
                // the file gives the hour of issue; the app reads a full time stamp of today
                JsonObject alarm = city.getAsJsonObject("alarm").deepCopy();
                alarm.addProperty("pub_time", new SimpleDateFormat("yyyy-MM-dd ").format(new Date())
                        + alarm.get("pub_time").getAsString() + ":00");
                out.put("alarm", alarm);
            }
            return out;
        });
        on("api.example/Horoscope", r -> {
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("horoscope").entrySet()) {
                JsonObject sign = e.getValue().getAsJsonObject();
                if (e.getKey().equalsIgnoreCase(r.s("type")) || sign.get("name").getAsString().startsWith(r.s("type"))
                        && !r.s("type").isEmpty()) {
                    JsonObject out = sign.deepCopy();
                    out.addProperty("day", r.s("day"));
                    out.addProperty("type", r.s("type"));
                    return out;
                }
            }
            throw fail("1005", "sign-not-found");
        });
        on("static.calendar-app.example/apis/holiday-in-law.json", r -> data.get("holidays"));
        on("market.example/api/ckver", r -> "<?xml version=\"1.0\" encoding=\"utf-8\"?><version><vc>"
                + Integer.getInteger("ecalendar.server.versionCode", 0) + "</vc><vn>"
                + xml(System.getProperty("ecalendar.server.versionName", "")) + "</vn><vd>"
                + xml(System.getProperty("ecalendar.server.versionDesc", "")) + "</vd><url>"
                + xml(System.getProperty("ecalendar.server.versionUrl", "http://static.example/apps/app_latest.apk"))
                + "</url></version>");
        on("/common/fileUpload", r -> {
            if (r.files.isEmpty()) {
                throw fail("1005", "no-file");
            }
            Map.Entry<String, Blob> file = r.files.entrySet().iterator().next();
            String name = now() + file.getKey().replaceFirst("^.*?(\\.[A-Za-z0-9]+)?$", "$1");
            Blob blob = file.getValue();
            if (blob.type.equals("application/octet-stream") && URLConnection.guessContentTypeFromName(name) != null) {
                blob = new Blob(URLConnection.guessContentTypeFromName(name), blob.bytes);
            }
            FILES.put(name, blob);
            int w = 0;
            int h = 0;
            try {
                BufferedImage img = ImageIO.read(new ByteArrayInputStream(blob.bytes));
                w = img == null ? 0 : img.getWidth();
                h = img == null ? 0 : img.getHeight();
            } catch (IOException e) {
                // not an image
            }
            String url = base() + "/files/" + name;
            Map<String, Object> info = m("url", url, "img_url", url, "media_id", name, "w", "" + w, "h", "" + h);
            Map<String, Object> res = m("status", "1000", "desc", "success");
            res.putAll(info);
            res.put("data", info);
            return res;
        });
        on("/v3/sticker_list", r -> {
            List<Object> stickers = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("stickers")) {
                stickers.add(m("image", base() + "/stickers/" + e.getAsString()));
            }
            return ok(stickers);
        });
        on("/stickers/", r -> {
            Path file = Paths.get(System.getProperty("ecalendar.server.data", "stubs/server/data.json"))
                    .resolveSibling("stickers").resolve(Paths.get(r.path).getFileName().toString());
            try {
                return new Blob("image/png", Files.readAllBytes(file));
            } catch (IOException e) {
                return null;
            }
        });
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
