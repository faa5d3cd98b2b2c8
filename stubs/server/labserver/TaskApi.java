/*
 * Registers the server's task, sample, patient-group and cash request handlers on LabServer, and
 * first turns seeded "today" values in the tasks, samples and cash rows into the current date. The
 * handlers read and change rows in the server's in-memory tables, and most of them first look up
 * the calling employee and answer expired when there is none. Patients are gathered into an
 * employee's group before create_task uses that group. create_task makes a picked sample that
 * points at the group's patient list and then marks the group as used, so group lookups no longer
 * find it. A sample's state moves from picked to handover to dropped, and only the employee who
 * holds it at that state may move it on. A cash entry stays open until a send-OTP handler stores a
 * pending receiver and the matching verify handler checks that receiver and the code; the entry is
 * then settled.
 */
package labserver;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the lab server replacement (see LabServer): tasks (an organisation's pickup rounds), the samples
 * picked on them with their patient groups, handover and drop of samples, and the cash bucket.
 * tasks: task_id, emp_id, org_id, round_id, round_name, pickup_time, task_type ("0" round, "1" added by
 * the employee), pickuptype (null until done, "1" sample, "2" no sample), sample_id, date, visit_time,
 * org_address, alternate_contact, lat, lng (the pickup point; when absent, the organisation's).
 * samples: sample_id, emp_id (who picked it), task_id, org_id, patients, state (picked / handover /
 * dropped), date, visit_time, handover_to (a logistic_persons id, which is an employee's emp_id),
 * handover_date, lab_id, drop_date. cash: id, emp_id, date, org_id ("" outside), patient_name, bill_id,
 * amount, mobile, type, btn_status (1 open, 0 settled), status_name, handover_*, depositer_name,
 * receiver_name, deposit_date. patient_groups: id, emp_id, patients, task_id (set once a task used it).
 * org_patients: org_id, patient_name, bill_id, created_time. Seeded values "today" become today's date.
 */
final class TaskApi {
    private TaskApi() {
    }

    static void register(LabServer s) {
        for (String t : new String[]{"tasks", "samples", "cash"}) {
            for (Map<String, Object> row : s.table(t)) {
                row.replaceAll((k, v) -> "today".equals(v) ? today() : v);
            }
        }

        s.route("task_list", r -> {
            Map<String, Object> e = s.employee(r);
            if (e == null) return LabServer.expired();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> t : s.table("tasks")) {
                if (same(t.get("emp_id"), e.get("emp_id"))) out.add(taskOut(s, t, e));
            }
            return LabServer.ok(out);
        });
        s.route("sample_summary_count", r -> {
            Map<String, Object> e = s.employee(r);
            if (e == null) return LabServer.expired();
            Object me = e.get("emp_id");
            int tasks = 0, toReceive = 0, cash = 0;
            for (Map<String, Object> t : s.table("tasks")) if (same(t.get("emp_id"), me)) tasks++;
            for (Map<String, Object> x : s.table("samples")) {
                if (same(x.get("handover_to"), me) && "handover".equals(x.get("state"))) toReceive++;
            }
            for (Map<String, Object> c : s.table("cash")) {
                if (same(c.get("emp_id"), me) && open(c)) cash++;
            }
            return LabServer.ok(map("count_sample_receiving", toReceive, "cash_count", cash, "cart_count", tasks));
        });
        s.route("logistic_person", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> p : s.table("logistic_persons")) {
                if (!same(p.get("id"), r.get("emp_id"))) out.add(map("id", str(p.get("id")), "name", p.get("name")));
            }
            return LabServer.ok(out);
        });
        s.route("lab_list", r -> {
            if (s.employee(r) == null) return LabServer.expired();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> l : s.table("labs")) out.add(map("name", l.get("name"), "shortname", l.get("shortname")));
            return LabServer.ok(out);
        });
        s.route("user_list", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> u : s.table("users")) out.add(map("user_id", str(u.get("user_id")), "name", u.get("name")));
            return LabServer.ok(out);
        });

        s.route("sample_handover", r -> {
            Map<String, Object> e = s.employee(r);
            if (e == null) return LabServer.expired();
            Map<String, Object> person = s.find("logistic_persons", "id", r.get("handover_id"));
            if (person == null || same(person.get("id"), e.get("emp_id"))) return LabServer.refuse("Please select Logistic Person");
            List<Map<String, Object>> picked = new ArrayList<>();
            for (String id : ids(r.get("sample_id"))) {
                Map<String, Object> x = s.find("samples", "sample_id", id);
                if (x == null || !same(x.get("emp_id"), e.get("emp_id")) || !"picked".equals(x.get("state"))) {
                    return LabServer.refuse("Sample " + id + " cannot be handed over");
                }
                picked.add(x);
            }
            if (picked.isEmpty()) return LabServer.refuse("Please Select Task");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> x : picked) {
                x.put("state", "handover");
                x.put("handover_to", str(person.get("id")));
                x.put("handover_date", today());
                out.add(sampleOut(s, x));
            }
            return LabServer.ok(out);
        });
        s.route("sample_drop", r -> {
            Map<String, Object> e = s.employee(r);
            if (e == null) return LabServer.expired();
            Map<String, Object> lab = s.find("labs", "shortname", r.get("lab_id"));
            if (lab == null) return LabServer.refuse("Please select Lab");
            List<Map<String, Object>> held = new ArrayList<>();
            for (String id : ids(r.get("sample_id"))) {
                Map<String, Object> x = s.find("samples", "sample_id", id);
                if (x == null || !holds(x, e.get("emp_id"))) return LabServer.refuse("Sample " + id + " cannot be dropped");
                held.add(x);
            }
            if (held.isEmpty()) return LabServer.refuse("Please Select Sample");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> x : held) {
                x.put("state", "dropped");
                x.put("lab_id", lab.get("shortname"));
                x.put("drop_date", today());
                out.add(sampleOut(s, x));
            }
            return LabServer.ok(out);
        });
        s.route("sample_receive_list", r -> {
            Map<String, Object> e = s.employee(r);
            if (e == null) return LabServer.expired();
            String day = day(r.get("date"));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> x : s.table("samples")) {
                if (same(x.get("handover_to"), e.get("emp_id")) && day != null && day.equals(x.get("handover_date"))) {
                    out.add(sampleOut(s, x));
                }
            }
            return LabServer.ok(out);
        });
        s.route("view_sample", r -> {
            Map<String, Object> e = s.employee(r);
            if (e == null) return LabServer.expired();
            Map<String, Object> x = s.find("samples", "sample_id", r.get("sample_id"));
            if (x == null || !same(x.get("emp_id"), e.get("emp_id"))) return LabServer.refuse("Sample not found");
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> p : patients(x)) {
                rows.add(map("patient_name", p.get("patient_name"), "patient_gender", p.get("patient_gender"),
                        "patient_age", p.get("patient_age"), "no_of_sample", String.valueOf(vials(p).size()),
                        "amount", (int) Math.round(num(p.get("amount"))), "trf_image", p.get("image"),
                        "image_icon", p.get("prescription"), "viallist", String.join(", ", vials(p))));
            }
            return LabServer.ok(map("org_name", orgName(s, x.get("org_id")), "sampleimg_data", rows));
        });
        s.route("sample_pickup_sheet", r -> {
            Map<String, Object> e = s.employee(r);
            if (e == null) return LabServer.expired();
            String day = day(r.get("date"));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> t : s.table("tasks")) {
                if (!same(t.get("emp_id"), e.get("emp_id")) || day == null || !day.equals(t.get("date"))) continue;
                String org = orgName(s, t.get("org_id"));
                Map<String, Object> x = s.find("samples", "sample_id", t.get("sample_id"));
                if ("2".equals(t.get("pickuptype")) || x == null) {
                    out.add(sheetRow(org, "", "0", t.get("visit_time"), null, "0", t.get("pickuptype"), ""));
                    continue;
                }
                for (Map<String, Object> p : patients(x)) {
                    out.add(sheetRow(org, p.get("patient_name"), String.valueOf(vials(p).size()), x.get("visit_time"),
                            x.get("drop_date"), str(p.get("amount")), t.get("pickuptype"), String.join(", ", vials(p))));
                }
            }
            return LabServer.ok(out);
        });

        s.route("add_task_patient", r -> {
            Map<String, Object> e = s.employee(r);
            if (e == null) return LabServer.expired();
            if (r.get("patient_name", "").trim().isEmpty()) return LabServer.refuse("Please enter patient name");
            Map<String, Object> g;
            if (r.get("unique_id", "").isEmpty()) {
                g = map("id", Integer.parseInt(s.nextId("patient_groups", "id")), "emp_id", e.get("emp_id"), "patients", new ArrayList<>());
                s.table("patient_groups").add(g);
            } else {
                g = group(s, e, r.get("unique_id"));
                if (g == null) return LabServer.refuse("Patients not found");
            }
            List<Map<String, Object>> list = patients(g);
            Map<String, Object> p;
            if (r.get("edit_key", "").isEmpty()) {
                p = new LinkedHashMap<>();
                list.add(p);
            } else {
                p = at(list, r.get("edit_key"));
                if (p == null) return LabServer.refuse("Patient not found");
            }
            for (String k : new String[]{"patient_name", "patient_age", "patient_gender", "amount"}) p.put(k, r.get(k));
            p.put("vial_detail", ids(r.get("vial_detail")));
            // An edit that sends no new file or no payment type keeps the earlier one.
            for (String k : new String[]{"image", "prescription", "upi_screenshot"}) if (r.file(k) != null) p.put(k, r.file(k));
            if (!r.get("payment_type", "").isEmpty()) p.put("payment_type", r.get("payment_type"));
            return LabServer.ok(map("id", g.get("id"), "patient_data", patientList(g)));
        });
        s.route("task_patient", r -> {
            Map<String, Object> e = s.employee(r);
            if (e == null) return LabServer.expired();
            Map<String, Object> g = group(s, e, r.get("unique_id"));
            return LabServer.ok(g == null ? new ArrayList<>() : patientList(g));
        });
        s.route("get_task_patient", r -> {
            Map<String, Object> e = s.employee(r);
            if (e == null) return LabServer.expired();
            Map<String, Object> g = group(s, e, r.get("unique_id"));
            Map<String, Object> p = g == null ? null : at(patients(g), r.get("edit_key"));
            if (p == null) return LabServer.refuse("Patient not found");
            List<String> quoted = new ArrayList<>();
            for (String v : vials(p)) quoted.add("\"" + v + "\"");
            return LabServer.ok(map("patient_name", p.get("patient_name"), "patient_age", p.get("patient_age"),
                    "no_of_sample", String.valueOf(vials(p).size()), "amount", p.get("amount"),
                    "patient_gender", p.get("patient_gender"), "vial_detail", String.join(",", quoted),
                    "image", p.get("image"), "prescription", p.get("prescription")));
        });
        s.route("delete_task_patient", r -> {
            Map<String, Object> e = s.employee(r);
            if (e == null) return LabServer.expired();
            Map<String, Object> g = group(s, e, r.get("unique_id"));
            Map<String, Object> p = g == null ? null : at(patients(g), r.get("edit_key"));
            if (p == null) return LabServer.refuse("Patient not found");
            patients(g).remove(p);
            return LabServer.ok(patientList(g));
        });
        s.route("create_task", r -> {
            Map<String, Object> e = s.employee(r);
            if (e == null) return LabServer.expired();
            Object me = e.get("emp_id");
            if (s.find("organizations", "org_id", r.get("org_id")) == null) return LabServer.refuse("Please Select Organization");
            String type = r.get("pickuptype", "");
            if (!type.equals("1") && !type.equals("2")) return LabServer.refuse("Unknown pickup type");
            Map<String, Object> g = null;
            if (type.equals("1")) {
                g = group(s, e, r.get("unique_id"));
                if (g == null || patients(g).isEmpty()) return LabServer.refuse("Please add Patients");
            }
            String round = r.get("round_id", "0");
            Map<String, Object> t = null;
            if (!round.equals("0")) {
                for (Map<String, Object> x : s.table("tasks")) {
                    if (same(x.get("emp_id"), me) && same(x.get("org_id"), r.get("org_id")) && same(x.get("round_id"), round)) t = x;
                }
                if (t == null) return LabServer.refuse("Round not found");
                if (t.get("pickuptype") != null) return LabServer.refuse("Pickup already done for this round");
            } else {
                t = map("task_id", s.nextId("tasks", "task_id"), "emp_id", me, "org_id", r.get("org_id"), "round_id", "0",
                        "round_name", "New Task", "pickup_time", now(), "route_id", r.get("route_id"), "task_type", "1");
                s.table("tasks").add(t);
            }
            t.put("pickuptype", type);
            t.put("date", today());
            t.put("visit_time", now());
            if (g != null) {
                String id = s.nextId("samples", "sample_id");
                s.table("samples").add(map("sample_id", id, "emp_id", me, "task_id", t.get("task_id"), "org_id", r.get("org_id"),
                        "patients", patients(g), "state", "picked", "date", today(), "visit_time", now()));
                t.put("sample_id", id);
                g.put("task_id", t.get("task_id"));
            } else {
                t.put("no_sample_type", r.get("noSampleType"));
                t.put("photo", r.file("photo"));
                t.put("call_name", r.get("call_name"));
                t.put("call_number", r.get("call_number"));
            }
            return LabServer.answer(1, "Task created");
        });

        s.route("search_patient", r -> {
            String key = r.get("keyword", "").trim().toLowerCase();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> p : s.table("org_patients")) {
                if (same(p.get("org_id"), r.get("org_id")) && String.valueOf(p.get("patient_name")).toLowerCase().contains(key)) {
                    out.add(map("patient_name", p.get("patient_name"), "bill_id", str(p.get("bill_id")), "created_time", p.get("created_time")));
                }
            }
            return LabServer.ok(out);
        });
        s.route("cash_pickup", r -> {
            Map<String, Object> e = s.employee(r);
            if (e == null) return LabServer.expired();
            String type = r.get("type", "");
            if (r.get("amount", "").trim().isEmpty()) return LabServer.refuse("Please Enter Amount");
            if (r.get("patient_name", "").trim().isEmpty()) return LabServer.refuse("Please Enter Patient Name");
            if (type.equals("0")) {
                if (s.find("organizations", "org_id", r.get("org_id")) == null) return LabServer.refuse("Please select Organization");
            } else if (type.equals("1")) {
                if (r.get("mobile", "").trim().isEmpty()) return LabServer.refuse("Please Enter Mobile Number");
            } else {
                return LabServer.refuse("Unknown type");
            }
            s.table("cash").add(map("id", s.nextId("cash", "id"), "emp_id", e.get("emp_id"), "date", today(),
                    "org_id", type.equals("0") ? r.get("org_id") : "", "patient_name", r.get("patient_name"), "bill_id", r.get("bill_id"),
                    "amount", r.get("amount"), "mobile", r.get("mobile"), "type", type, "btn_status", 1, "status_name", "Unsettled"));
            return LabServer.answer(1, "Cash pickup saved");
        });
        s.route("cash_bucket_list", r -> {
            Map<String, Object> e = s.employee(r);
            if (e == null) return LabServer.expired();
            String day = day(r.get("date"));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : s.table("cash")) {
                if (same(c.get("emp_id"), e.get("emp_id")) && day != null && day.equals(c.get("date"))) out.add(cashOut(s, c));
            }
            return LabServer.ok(out);
        });
        s.route("handover_send_otp", r -> {
            Map<String, Object> e = s.employee(r);
            if (e == null) return LabServer.expired();
            Map<String, Object> c = openCash(s, e, r.get("id"));
            if (c == null) return LabServer.refuse("Cash entry not found or already settled");
            if (s.find("logistic_persons", "name", r.get("handover_name")) == null) return LabServer.refuse("Please select Logistic Person");
            c.put("pending", "handover:" + r.get("handover_name"));
            s.newOtp("handover:" + c.get("id"));
            return LabServer.answer(1, "OTP sent");
        });
        s.route("handover_otp_verify", r -> {
            Map<String, Object> e = s.employee(r);
            if (e == null) return LabServer.expired();
            Map<String, Object> c = openCash(s, e, r.get("id"));
            if (c == null) return LabServer.refuse("Cash entry not found or already settled");
            String key = "handover:" + c.get("id");
            if (!same(c.get("pending"), "handover:" + r.get("handover_name")) || !same(s.otps.get(key), r.get("otp"))) {
                return LabServer.refuse("Invalid OTP");
            }
            s.otps.remove(key);
            c.remove("pending");
            c.put("handover_name", r.get("handover_name"));
            c.put("handover_date", today());
            settle(c, "Handed Over");
            return LabServer.ok(List.of(cashOut(s, c)));
        });
        s.route("cash_deposit_send_otp", r -> {
            Map<String, Object> e = s.employee(r);
            if (e == null) return LabServer.expired();
            Map<String, Object> c = openCash(s, e, r.get("id"));
            if (c == null) return LabServer.refuse("Cash entry not found or already settled");
            String to = depositTo(s, r);
            if (to == null) return LabServer.refuse("1".equals(r.get("type")) ? "Please Enter Mobile number" : "Please select User");
            c.put("pending", "deposit:" + r.get("type") + ":" + to);
            s.newOtp("deposit:" + c.get("id"));
            return LabServer.answer(1, "OTP sent");
        });
        s.route("cash_deposit_otp_verify", r -> {
            Map<String, Object> e = s.employee(r);
            if (e == null) return LabServer.expired();
            Map<String, Object> c = openCash(s, e, r.get("id"));
            if (c == null) return LabServer.refuse("Cash entry not found or already settled");
            String to = depositTo(s, r);
            String key = "deposit:" + c.get("id");
            if (to == null || !same(c.get("pending"), "deposit:" + r.get("type") + ":" + to) || !same(s.otps.get(key), r.get("otp"))) {
                return LabServer.refuse("Invalid OTP");
            }
            s.otps.remove(key);
            c.remove("pending");
            c.put("depositer_name", e.get("emp_name"));
            c.put("receiver_name", to);
            c.put("deposit_date", today());
            settle(c, "Deposited");
            return LabServer.ok(List.of(cashOut(s, c)));
        });
    }

    /** The receiver of a deposit: the user's name (type "0") or the typed phone (type "1"); null when missing. */
    private static String depositTo(LabServer s, LabServer.Req r) {
        if ("0".equals(r.get("type"))) {
            Map<String, Object> u = s.find("users", "user_id", r.get("user_id"));
            return u == null ? null : str(u.get("name"));
        }
        String phone = r.get("phone", "").trim();
        return "1".equals(r.get("type")) && !phone.isEmpty() ? phone : null;
    }

    private static Map<String, Object> openCash(LabServer s, Map<String, Object> e, String id) {
        Map<String, Object> c = s.find("cash", "id", id);
        return c != null && same(c.get("emp_id"), e.get("emp_id")) && open(c) ? c : null;
    }

    private static boolean open(Map<String, Object> c) {
        return same(c.get("btn_status"), 1);
    }

    private static void settle(Map<String, Object> c, String statusName) {
        c.put("btn_status", 0);
        c.put("status_name", statusName);
    }

    private static Map<String, Object> cashOut(LabServer s, Map<String, Object> c) {
        Object org = c.get("org_id") == null || "".equals(c.get("org_id")) ? "Outside" : orgName(s, c.get("org_id"));
        Map<String, Object> m = map("id", str(c.get("id")), "date", c.get("date"), "amount", str(c.get("amount")), "orgFullName", org);
        for (String k : new String[]{"depositer_name", "receiver_name", "deposit_date", "handover_name",
                "handover_date", "status_name", "btn_status"}) {
            m.put(k, c.get(k));
        }
        return m;
    }

    private static Map<String, Object> taskOut(LabServer s, Map<String, Object> t, Map<String, Object> e) {
        Map<String, Object> org = s.find("organizations", "org_id", t.get("org_id"));
        Map<String, Object> x = s.find("samples", "sample_id", t.get("sample_id"));
        String state = x == null ? null : str(x.get("state"));
        String label = state == null ? "" : state.equals("picked") ? "pending" : state.equals("handover") ? "Handover" : "Drop";
        boolean canMove = "picked".equals(state) && same(x.get("emp_id"), e.get("emp_id"));
        Map<String, Object> m = map("task_id", str(t.get("task_id")), "org_id", str(t.get("org_id")), "round_id", str(t.get("round_id")),
                "route_id", str(t.get("route_id")), "round_name", t.get("round_name"), "pickup_time", t.get("pickup_time"),
                "task_type", t.get("task_type"), "pickuptype", t.get("pickuptype"), "sample_id", str(t.get("sample_id")),
                "status", t.get("pickuptype") == null ? "0" : "1", "status_label", label, "checkbox_view", canMove ? 1 : 0,
                "handovers_id", x == null ? null : str(x.get("handover_to")));
        m.put("orgFullName", org == null ? null : org.get("org_full_name"));
        // The pickup point: the task's own, else the organisation's when it has one.
        String[][] keys = {{"orgAddress", "org_address"}, {"alternateContact", "alternate_contact"}, {"lat", "lat"}, {"long", "lng"}};
        for (String[] k : keys) m.put(k[0], str(t.get(k[1]) != null || org == null ? t.get(k[1]) : org.get(k[1])));
        return m;
    }

    private static Map<String, Object> sampleOut(LabServer s, Map<String, Object> x) {
        double amount = 0;
        int count = 0;
        Set<String> pay = new LinkedHashSet<>();
        for (Map<String, Object> p : patients(x)) {
            amount += num(p.get("amount"));
            count += vials(p).size();
            if (p.get("payment_type") != null) pay.add("3".equals(str(p.get("payment_type"))) ? "UPI" : "Cash");
        }
        Map<String, Object> picker = s.find("employees", "emp_id", x.get("emp_id"));
        String state = str(x.get("state"));
        return map("sample_id", str(x.get("sample_id")), "status", state.equals("dropped") ? "Dropped" : state.equals("handover") ? "Received" : "Picked",
                "checkbox", state.equals("handover") ? "1" : "0", "amount", amount == Math.rint(amount) ? String.valueOf((long) amount) : String.valueOf(amount),
                "no_of_sample", String.valueOf(count), "provider_name", picker == null ? null : picker.get("emp_name"),
                "date", x.get("handover_date"), "orgFullName", orgName(s, x.get("org_id")), "payment_type", pay.isEmpty() ? null : String.join(", ", pay));
    }

    private static Map<String, Object> sheetRow(Object org, Object name, Object count, Object time, Object drop, Object amount, Object type, Object vials) {
        return map("orgFullName", org, "patient_name", name, "no_of_sample", count, "visit_time", time, "drop_date", drop,
                "amount", amount, "pickuptype", type, "vial_detail", vials);
    }

    /** A sample is held by whoever picked it until handed over, then by the person it was handed to. */
    private static boolean holds(Map<String, Object> x, Object me) {
        return "picked".equals(x.get("state")) ? same(x.get("emp_id"), me) : "handover".equals(x.get("state")) && same(x.get("handover_to"), me);
    }

    private static Map<String, Object> group(LabServer s, Map<String, Object> e, String id) {
        Map<String, Object> g = s.find("patient_groups", "id", id);
        return g != null && same(g.get("emp_id"), e.get("emp_id")) && g.get("task_id") == null ? g : null;
    }

    private static List<Object> patientList(Map<String, Object> g) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : patients(g)) {
            out.add(map("patient_name", p.get("patient_name"), "patient_age", p.get("patient_age"), "patient_gender", p.get("patient_gender")));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> patients(Map<String, Object> row) {
        return (List<Map<String, Object>>) row.get("patients");
    }

    @SuppressWarnings("unchecked")
    private static List<String> vials(Map<String, Object> p) {
        Object v = p.get("vial_detail");
        return v instanceof List ? (List<String>) v : new ArrayList<>();
    }

    private static Map<String, Object> at(List<Map<String, Object>> list, String index) {
        try {
            int i = Integer.parseInt(index);
            return i >= 0 && i < list.size() ? list.get(i) : null;
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    /** "[12, 15]" (a List's toString) or "12,15" to its items; blank items are left out. */
    private static List<String> ids(String text) {
        List<String> out = new ArrayList<>();
        if (text == null) return out;
        for (String part : Arrays.asList(text.replace("[", "").replace("]", "").split(","))) {
            if (!part.trim().isEmpty()) out.add(part.trim());
        }
        return out;
    }

    private static String orgName(LabServer s, Object orgId) {
        Map<String, Object> org = s.find("organizations", "org_id", orgId);
        return org == null ? null : str(org.get("org_full_name"));
    }

    /** The date as yyyy-MM-dd, also from the date pickers' unpadded "2026-3-5"; null when unreadable. */
    private static String day(String text) {
        try {
            return LocalDate.parse(text.trim(), DateTimeFormatter.ofPattern("y-M-d")).toString();
        } catch (RuntimeException ex) {
            return null;
        }
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static String now() {
        return LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm"));
    }

    private static double num(Object v) {
        try {
            return Double.parseDouble(String.valueOf(v).trim());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    private static boolean same(Object a, Object b) {
        return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
    }

    private static String str(Object v) {
        return v == null ? null : String.valueOf(v);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
