// Stand-in for the weather web service that WeatherUtils asks (GET <weather_url>?output=json&location=<city>),
// which cannot be had: answers from the forecasts in stubs/standin/server/weather.txt, dated from
// today on, and serves the day pictures it names from stubs/standin/server/weather/. A city that the
// file lacks gets error -3. StandInServer serves it under /weather.
package standin.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class WeatherService implements HttpHandler {
    private static final String DIR = "stubs/standin/server/";

    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        String type = "image/png";
        if (path.startsWith("/weather/")) {
            File picture = new File(DIR + path.substring(1));
            out = picture.isFile() ? Files.readAllBytes(picture.toPath()) : null;
        } else {
            String city = null;
            String query = ex.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("location=")) city = URLDecoder.decode(pair.substring(9), "UTF-8");
            }
            String pictures = "http://" + ex.getRequestHeaders().getFirst("Host") + "/weather/";
            out = new Gson().toJson(forecast(city, pictures)).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=UTF-8";
        }
        StandInServer.send(ex, type, out);
    }

    private static Map<String, Object> forecast(String city, String pictures) throws IOException {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        Calendar day = Calendar.getInstance();
        reply.put("date", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()));
        for (String line : Files.readAllLines(new File(DIR + "weather.txt").toPath(), StandardCharsets.UTF_8)) {
            String[] fields = line.split("\\|");
            if (line.startsWith("#") || !fields[0].equals(city)) continue;
            List<Map<String, String>> days = new ArrayList<Map<String, String>>();
            for (int i = 2; i < fields.length; i++, day.add(Calendar.DATE, 1)) {
                String[] d = fields[i].split(",");
                Map<String, String> m = new LinkedHashMap<String, String>();
                m.put("date", new SimpleDateFormat("M月d日 EEE", Locale.CHINA).format(day.getTime()));
                m.put("weather", d[0]);
                m.put("temperature", d[1]);
                m.put("dayPictureUrl", pictures + d[2] + ".png");
                days.add(m);
            }
            Map<String, Object> result = new LinkedHashMap<String, Object>();
            result.put("currentCity", city);
            result.put("pm25", fields[1]);
            result.put("f1", days);
            reply.put("error", 0);
            reply.put("status", "success");
            reply.put("results", Collections.singletonList(result));
            return reply;
        }
        reply.put("error", -3);
        reply.put("status", "No result available");
        return reply;
    }
}
