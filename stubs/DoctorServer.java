/*
 * Stand-in for the doctor app's server, which can't be had here: a small working replacement on
 * the JDK's HTTP server, with a few diseases and doctors of its own and the bookings it takes.
 * Start it with `java stubs/DoctorServer.java [port]` (8080 by default, on 127.0.0.1) and point
 * the app at it with -Ddoctorapp.ip=http://127.0.0.1:8080/ (Common.IP).
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

public class DoctorServer {
    static final String[] SLOTS = {"9 AM", "10 AM", "11 AM", "12 AM", "1 PM", "3 PM", "4 PM", "5 PM"};

    /** Disease, its six symptoms, description, remedies. */
    static final String[][] DISEASES = {
        {"Common cold", "Sneezing", "Runny nose", "Sore throat", "Cough", "Mild fever", "Headache",
            "A viral infection of the nose and throat.", "Rest, warm fluids and steam inhalation."},
        {"Influenza", "High fever", "Body ache", "Chills", "Cough", "Fatigue", "Headache",
            "A viral infection of the airways that comes on suddenly.", "Rest, fluids and paracetamol for the fever."},
        {"Migraine", "Throbbing headache", "Nausea", "Light sensitivity", "Blurred vision", "Dizziness", "Vomiting",
            "Recurring attacks of a strong headache, often on one side.", "Rest in a dark, quiet room and drink water."},
        {"Gastritis", "Stomach pain", "Bloating", "Heartburn", "Loss of appetite", "Indigestion", "Hiccups",
            "An inflammation of the stomach lining.", "Small bland meals; no alcohol, coffee or spicy food."},
    };

    /** Id, name, mobile, mail, degree, specialisation; some specialisations have none. */
    static final String[][] DOCTORS = {
        {"1", "Dr. Asha Menon", "9876500001", "asha@clinic.example", "BDS, MDS", "Dentist"},
        {"2", "Dr. Ravi Kumar", "9876500002", "ravi@clinic.example", "BDS", "Dentist"},
        {"3", "Dr. Meera Nair", "9876500003", "meera@clinic.example", "MBBS, DM Cardiology", "Cardiologist"},
        {"4", "Dr. John Paul", "9876500004", "john@clinic.example", "BHMS", "Homeopathic"},
    };

    /** Doctor id and date to the slots booked that day, each with its patient's name. */
    public static final Map<String, Map<String, String>> BOOKINGS = new HashMap<>();

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            String reply = answer(exchange.getRequestURI().getPath().substring(1), form(body));
            byte[] bytes = reply == null ? new byte[0] : reply.getBytes(UTF_8);
            exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }

    static String answer(String page, Map<String, String> form) {
        StringJoiner data = new StringJoiner(",", "{\"data\":[", "]}");
        switch (page) {
            case "symptoms.php": {
                StringJoiner rows = new StringJoiner(",", "[", "]");
                for (int i = 0; i < DISEASES.length; i++) {
                    String[] row = new String[14];
                    row[0] = "id";
                    row[1] = String.valueOf(i + 1);
                    for (int k = 1; k <= 6; k++) {
                        row[2 * k] = "sym" + k;
                        row[2 * k + 1] = DISEASES[i][k];
                    }
                    rows.add(object(row));
                }
                return rows.toString();
            }
            case "result.php": {
                // The app posts json=[{"sym":"..."},...].
                List<String> sent = new ArrayList<>();
                Matcher m = Pattern.compile("\"sym\":\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(form.getOrDefault("json", ""));
                while (m.find()) {
                    sent.add(m.group(1).replaceAll("\\\\(.)", "$1"));
                }
                for (String[] d : DISEASES) {
                    if (!Collections.disjoint(sent, Arrays.asList(d).subList(1, 7))) {
                        data.add(object("disease", d[0], "description", d[7], "remedies", d[8]));
                    }
                }
                return data.toString();
            }
            case "doctors.php":
                for (String[] d : DOCTORS) {
                    if (d[5].equals(form.get("dspecialist"))) {
                        data.add(object("id", d[0], "name", d[1], "mobile", d[2], "mail", d[3], "degree", d[4]));
                    }
                }
                return data.toString();
            case "schedule.php": {
                Map<String, String> day = BOOKINGS.getOrDefault(form.get("docid") + "|" + form.get("datee"), Map.of());
                String[] slots = new String[2 * SLOTS.length];
                for (int i = 0; i < SLOTS.length; i++) {
                    slots[2 * i] = SLOTS[i];
                    slots[2 * i + 1] = day.getOrDefault(SLOTS[i], "");
                }
                return data.add(object(slots)).toString();
            }
            case "booking.php": {
                Map<String, String> day = BOOKINGS.computeIfAbsent(form.get("doctorid") + "|" + form.get("bookdate"), k -> new HashMap<>());
                String time = form.get("time");
                if (!Arrays.asList(SLOTS).contains(time) || day.containsKey(time)) {
                    return "Slot not free";
                }
                day.put(time, form.getOrDefault("patientname", ""));
                return "Success";
            }
            default:
                return null;
        }
    }

    static String object(String... pairs) {
        StringJoiner object = new StringJoiner(",", "{", "}");
        for (int i = 0; i < pairs.length; i += 2) {
            object.add(quote(pairs[i]) + ":" + quote(pairs[i + 1]));
        }
        return object.toString();
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
        return form;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("Doctor server stand-in on http://127.0.0.1:" + port + "/");
    }
}
