package labserver;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Part of the lab server replacement (see LabServer): login, attendance, places, conveyance. */
final class StaffApi {
    /** Conveyance paid per km when an entry comes without an amount. */
    static final double RATE_PER_KM = 4.0;
    /** How near (metres) the sent place must be to the employee's place for check-in/out. */
    static final double NEAR_METRES = 200;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");

    private StaffApi() {
    }

    static void register(LabServer s) {
        for (String t : new String[]{"attendance", "conveyances"}) {
            for (Map<String, Object> row : s.table(t)) {
                if (row.get("date") == null && row.get("day") != null) {
                    row.put("date", LocalDate.now().plusDays(((Number) row.get("day")).longValue()).toString());
                }
            }
        }

        s.route("send_otp", r -> {
            String code = r.get("emp_code", "").trim();
            if (code.isEmpty() || s.find("employees", "emp_code", code) == null) return LabServer.refuse("Check Your Employee Code");
            s.newOtp(code);
            return LabServer.answer(1, "OTP sent");
        });
        s.route("verify_otp", r -> {
            String code = r.get("emp_code", "").trim();
            Map<String, Object> e = s.find("employees", "emp_code", code);
            String otp = s.otps.get(code);
            if (e == null || otp == null || !otp.equals(r.get("otp"))) return LabServer.refuse("Failed to verify OTP");
            s.otps.remove(code);
            e.put("access_token", s.token());
            e.put("device_token", r.get("device_token"));
            boolean staff = !str(e.get("user_role")).isEmpty();
            Map<String, Object> data = map("emp_id", str(e.get("emp_id")), "emp_name", e.get("emp_name"),
                    "access_token", e.get("access_token"), "device_token", e.get("device_token"), "selfie", e.get("selfie"));
            if (staff) {
                data.put("user_id", str(e.get("user_id")));
                data.put("user_role", str(e.get("user_role")));
                data.put("user_type", str(e.get("user_type")));
            }
            Map<String, Object> m = LabServer.answer(staff ? 3 : 1, "Login successful");
            m.put("data", data);
            return m;
        });
        s.route("splashScreen", r -> LabServer.ok(null));

        s.route("home_page", r -> {
            Map<String, Object> e = s.employee(r);
            return e == null ? LabServer.expired() : LabServer.ok(card(s, e));
        });
        s.route("check_in_out", r -> {
            Map<String, Object> e = s.employee(r);
            if (e == null) return LabServer.expired();
            Map<String, Object> today = day(s, e, LocalDate.now().toString());
            String now = LocalTime.now().format(TIME);
            if ("checkin".equals(r.get("check"))) {
                if (today != null) return LabServer.refuse("Already checked in today");
                s.table("attendance").add(map("emp_id", str(e.get("emp_id")), "date", LocalDate.now().toString(),
                        "in_time", now, "out_time", null, "in_lat", r.get("lat"), "in_lng", r.get("lng")));
            } else if ("checkout".equals(r.get("check"))) {
                if (today == null) return LabServer.refuse("Please check in first");
                if (today.get("out_time") != null) return LabServer.refuse("Already checked out today");
                today.put("out_time", now);
                today.put("out_lat", r.get("lat"));
                today.put("out_lng", r.get("lng"));
            } else {
                return LabServer.refuse("Unknown check");
            }
            return LabServer.ok(card(s, e));
        });
        s.route("checkEmployeeLocation", r -> {
            Map<String, Object> e = s.employee(r);
            if (e == null) return LabServer.expired();
            Double[] here = place(r.get("lat"), r.get("long"));
            Double[] home = place(e.get("lat"), e.get("lng"));
            boolean near = here != null && home != null && metres(here, home) <= NEAR_METRES;
            return LabServer.ok(map("status", near ? 100 : 101));
        });
        s.route("updateLabLocation", r -> {
            Map<String, Object> e = s.employee(r);
            if (e == null) return LabServer.expired();
            if (place(r.get("lat"), r.get("long")) == null) return LabServer.refuse("Location not found");
            e.put("lat", r.get("lat"));
            e.put("lng", r.get("long"));
            return LabServer.answer(1, "Location updated");
        });
        s.route("update_location", r -> {
            Map<String, Object> e = s.employee(r);
            if (e == null) return LabServer.expired();
            if (place(r.get("lat"), r.get("lng")) == null) return LabServer.refuse("Location not found");
            e.put("last_lat", r.get("lat"));
            e.put("last_lng", r.get("lng"));
            e.put("last_seen", LocalDate.now() + " " + LocalTime.now().format(TIME));
            return LabServer.answer(1, "Location updated");
        });
        s.route("upload_selfie", r -> {
            Map<String, Object> e = s.employee(r);
            if (e == null) return LabServer.expired();
            if (r.file("photo") == null) return LabServer.refuse("Please take a selfie");
            e.put("photo", r.file("photo"));
            e.put("selfie", 1);
            return LabServer.ok(map("photo", e.get("photo")));
        });

        s.route("organizations", r -> {
            if (s.employee(r) == null) return LabServer.expired();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> o : s.table("organizations")) {
                out.add(map("org_id", str(o.get("org_id")), "org_full_name", o.get("org_full_name")));
            }
            return LabServer.ok(out);
        });
        s.route("vial_details", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> v : s.table("vials")) out.add(map("tubes", v.get("tubes")));
            return LabServer.ok(out);
        });
        s.route("locations", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> l : s.table("locations")) {
                out.add(map("location_id", str(l.get("location_id")), "location_name", l.get("location_name")));
            }
            return LabServer.ok(out);
        });

        s.route("my_attendance", r -> {
            Map<String, Object> e = s.employee(r);
            if (e == null) return LabServer.expired();
            YearMonth ym = month(r);
            if (ym == null) return LabServer.refuse("Please select a valid month");
            LocalDate last = ym.atEndOfMonth().isAfter(LocalDate.now()) ? LocalDate.now() : ym.atEndOfMonth();
            List<Object> rows = new ArrayList<>();
            boolean any = false;
            for (LocalDate d = last; !d.isBefore(ym.atDay(1)); d = d.minusDays(1)) {
                Map<String, Object> a = day(s, e, d.toString());
                any |= a != null;
                rows.add(map("date", d.toString(), "in_time", a == null ? "" : a.get("in_time"),
                        "out_time", a == null ? "" : a.get("out_time"), "attendance", a == null ? 0 : 1));
            }
            return any ? LabServer.ok(rows) : LabServer.refuse("No attendance found for " + ym);
        });

        s.route("conveyance", r -> {
            Map<String, Object> e = s.employee(r);
            if (e == null) return LabServer.expired();
            YearMonth ym = month(r);
            if (ym == null) return LabServer.refuse("Please select a valid month");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : s.table("conveyances")) {
                if (str(c.get("emp_id")).equals(str(e.get("emp_id"))) && str(c.get("date")).startsWith(ym.toString())) {
                    Map<String, Object> m = new LinkedHashMap<>(c);
                    m.remove("day");
                    rows.add(m);
                }
            }
            rows.sort((a, b) -> (str(a.get("date")) + str(a.get("visit_time"))).compareTo(str(b.get("date")) + str(b.get("visit_time"))));
            return LabServer.ok(rows);
        });
        s.route("conveyance_add", r -> {
            Map<String, Object> e = s.employee(r);
            if (e == null) return LabServer.expired();
            String from = r.get("from", "").trim();
            String to = r.get("to", "").trim();
            if (from.isEmpty() || to.isEmpty()) return LabServer.refuse("Please select From and To");
            Double start = number(r.get("start_km"));
            Double end = number(r.get("end_km"));
            if (start == null || end == null) return LabServer.refuse("Please enter start and end km");
            if (end < start) return LabServer.refuse("End km must not be less than start km");
            Double sent = number(r.get("amount"));
            double amount = sent != null ? sent : (end - start) * RATE_PER_KM;
            Map<String, Object> row = s.find("conveyances", "con_id", r.get("con_id"));
            if (row == null || !str(row.get("emp_id")).equals(str(e.get("emp_id")))) {
                row = map("con_id", s.nextId("conveyances", "con_id"), "emp_id", str(e.get("emp_id")));
                s.table("conveyances").add(row);
            }
            row.put("date", r.get("date", "").isEmpty() ? LocalDate.now().toString() : r.get("date"));
            row.put("visit_time", r.get("visit_time", "").isEmpty() ? LocalTime.now().format(TIME) : r.get("visit_time"));
            row.put("from", from);
            row.put("to", to);
            row.put("start_km", r.get("start_km"));
            row.put("end_km", r.get("end_km"));
            row.put("amount", String.format(Locale.ROOT, "%.2f", amount));
            for (String k : r.files.keySet()) row.put(k, r.file(k));
            return LabServer.answer(1, "Conveyance saved");
        });
    }

    /** home_page / check_in_out data: the employee and today's attendance. */
    private static Map<String, Object> card(LabServer s, Map<String, Object> e) {
        Map<String, Object> a = day(s, e, LocalDate.now().toString());
        String hours = "00:00";
        if (a != null) {
            LocalTime in = LocalTime.parse(str(a.get("in_time")));
            LocalTime out = a.get("out_time") == null ? LocalTime.now() : LocalTime.parse(str(a.get("out_time")));
            long minutes = Math.max(0, Duration.between(in, out).toMinutes());
            hours = String.format(Locale.ROOT, "%02d:%02d", minutes / 60, minutes % 60);
        }
        return map("name", e.get("emp_name"), "photo", e.get("photo"), "date", LocalDate.now().toString(),
                "in_time", a == null ? "" : a.get("in_time"), "checkin", a == null ? "0" : "1",
                "checkout", a != null && a.get("out_time") != null ? "1" : "0", "today_hours", hours);
    }

    private static Map<String, Object> day(LabServer s, Map<String, Object> e, String date) {
        for (Map<String, Object> a : s.table("attendance")) {
            if (str(a.get("emp_id")).equals(str(e.get("emp_id"))) && date.equals(a.get("date"))) return a;
        }
        return null;
    }

    /** The asked month ("MM", "yyyy"); the current one when none is sent; null when unreadable. */
    private static YearMonth month(LabServer.Req r) {
        if (r.get("month", "").isEmpty() && r.get("year", "").isEmpty()) return YearMonth.now();
        try {
            return YearMonth.of(Integer.parseInt(r.get("year", "").trim()), Integer.parseInt(r.get("month", "").trim()));
        } catch (RuntimeException ex) {
            return null;
        }
    }

    private static Double[] place(Object lat, Object lng) {
        Double a = number(lat);
        Double b = number(lng);
        return a == null || b == null ? null : new Double[]{a, b};
    }

    /** Great-circle distance in metres. */
    private static double metres(Double[] p, Double[] q) {
        double dLat = Math.toRadians(q[0] - p[0]);
        double dLng = Math.toRadians(q[1] - p[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(p[0])) * Math.cos(Math.toRadians(q[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static Double number(Object o) {
        try {
            return o == null ? null : Double.valueOf(String.valueOf(o).trim());
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
