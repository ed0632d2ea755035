/*
 * Stand-in for the forecast service the weather panel and the weather-alert check call
 * (WeatherModel): a small JDK-only server, not part of the app.
 *
 *   java stubs/server/ForecastServer.java PORT DATA_FILE
 *   then start the app or tests with -Dremind.weather.url=http://127.0.0.1:PORT/
 *
 * GET /forecast?lat=..&lon=.. answers the days of the data file's place nearest to the
 * coordinates, as {"name":..,"weathers":[{"date":"yyyy-MM-dd","weather":{"main":..},
 * "temperature":{"highest":..,"lowest":..}}]} with temperatures in kelvin.
 *
 * DATA_FILE lines: place,latitude,longitude,day,main,highest,lowest where day counts from today
 * (0 = today) and highest/lowest are in degrees Celsius; '#' starts a comment line.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ForecastServer {

    /** Rows of the data file, grouped by place in file order. */
    private static final Map<String, List<String[]>> places = new LinkedHashMap<>();

    public static void main(String[] args) throws IOException {
        for (String line : Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] row = line.split(",");
            places.computeIfAbsent(row[0].trim(), k -> new ArrayList<>()).add(row);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
        server.createContext("/forecast", ForecastServer::forecast);
        server.start();
        System.out.println("forecast server on port " + args[0] + ", " + places.size() + " places");
    }

    private static void forecast(HttpExchange exchange) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        double lat = Double.parseDouble(query.get("lat"));
        double lon = Double.parseDouble(query.get("lon"));
        List<String[]> nearest = null;
        double best = Double.MAX_VALUE;
        for (List<String[]> rows : places.values()) {
            double d = distance(lat, lon, Double.parseDouble(rows.get(0)[1].trim()), Double.parseDouble(rows.get(0)[2].trim()));
            if (d < best) {
                best = d;
                nearest = rows;
            }
        }
        StringBuilder json = new StringBuilder("{\"name\":\"").append(nearest.get(0)[0].trim()).append("\",\"weathers\":[");
        for (int i = 0; i < nearest.size(); i++) {
            String[] row = nearest.get(i);
            json.append(i == 0 ? "" : ",")
                    .append("{\"date\":\"").append(LocalDate.now().plusDays(Long.parseLong(row[3].trim())))
                    .append("\",\"weather\":{\"main\":\"").append(row[4].trim())
                    .append("\"},\"temperature\":{\"highest\":\"").append(kelvin(row[5]))
                    .append("\",\"lowest\":\"").append(kelvin(row[6])).append("\"}}");
        }
        send(exchange, json.append("]}").toString());
    }

    private static String kelvin(String celsius) {
        return String.format(Locale.ROOT, "%.2f", Double.parseDouble(celsius.trim()) + 273.15);
    }

    /** Great-circle distance in radians. */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 2 * Math.asin(Math.sqrt(a));
    }

    private static void send(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
