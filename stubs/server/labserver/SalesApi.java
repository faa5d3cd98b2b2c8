package labserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Part of the lab server replacement (see LabServer): material requests and the sales screens. */
final class SalesApi {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    /** Material request status "0" requested, "1" issued by the store, "2" delivered. */
    private static final String[][] REQUEST_STATUS = {{"Pending", "#FF9800"}, {"Issued", "#2196F3"}, {"Delivered", "#4CAF50"}};
    /** The TRF updation codes of the screen's check boxes, 1 to 6. */
    private static final String[] CORRECTIONS = {"Name", "Gender", "Doctor Name", "Test", "Phone", "Block"};

    private SalesApi() {
    }

    private interface Step {
        Object run(Map<String, Object> emp, LabServer.Req r) throws Exception;
    }

    /** A route for a call that carries emp_id and access_token. */
    private static void staff(LabServer s, String path, Step step) {
        s.route(path, r -> {
            Map<String, Object> e = s.employee(r);
            return e == null ? LabServer.expired() : step.run(e, r);
        });
    }

    static void register(LabServer s) {
        seedDates(s);
        staff(s, "material_request_list", (e, r) -> {
            String month = r.get("year", "") + "-" + r.get("month", "");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> q : s.table("material_requests")) {
                if (mine(q, e) && text(q.get("date")).startsWith(month)) out.add(request(s, q));
            }
            return out.isEmpty() ? LabServer.refuse("No request found") : LabServer.ok(out);
        });
        staff(s, "add_material_request", (e, r) -> {
            Map<String, Object> q = new LinkedHashMap<>();
            q.put("id", s.nextId("material_requests", "id"));
            q.put("emp_id", e.get("emp_id"));
            q.put("date", LocalDate.now().format(DAY));
            q.put("status", "0");
            for (String k : new String[]{"issued_date", "delivery_date", "log_name", "file", "file_url", "description"}) q.put(k, "");
            String bad = fill(s, q, r);
            if (bad != null) return LabServer.refuse(bad);
            s.table("material_requests").add(q);
            return LabServer.ok(List.of(request(s, q)));
        });
        staff(s, "edit_material_request", (e, r) -> {
            Map<String, Object> q = ownRequest(s, e, r.get("id"));
            if (q == null || !"0".equals(q.get("status"))) return LabServer.refuse("This request can no longer be edited");
            Map<String, Object> edited = new LinkedHashMap<>(q);
            String bad = fill(s, edited, r);
            if (bad != null) return LabServer.refuse(bad);
            q.putAll(edited);
            return LabServer.ok(List.of(request(s, q)));
        });
        staff(s, "delete_material_request", (e, r) -> {
            Map<String, Object> q = ownRequest(s, e, r.get("id"));
            if (q == null || !"0".equals(q.get("status"))) return LabServer.refuse("This request can no longer be deleted");
            s.table("material_requests").remove(q);
            return LabServer.ok(List.of());
        });
        staff(s, "get_material_request", (e, r) -> {
            Map<String, Object> q = ownRequest(s, e, r.get("id"));
            if (q == null) return LabServer.refuse("Request not found");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("hospital_name", q.get("hospital_name"));
            row.put("remark", q.get("remark"));
            return LabServer.ok(Map.of("row_data", row, "materail_data", q.get("items")));
        });
        staff(s, "issued_material_list", (e, r) -> {
            Map<String, Object> q = ownRequest(s, e, r.get("id"));
            if (q == null) return LabServer.refuse("Request not found");
            Map<String, Object> head = new LinkedHashMap<>();
            head.put("name", e.get("emp_name"));
            head.put("mobile", e.get("mobile"));
            head.put("email", e.get("email"));
            head.put("hospital_name", hospitalName(s, q.get("hospital_name")));
            head.put("date", q.get("date"));
            head.put("remark", q.get("remark"));
            return LabServer.ok(Map.of("requestdata", head, "materials", q.get("items")));
        });
        staff(s, "material_deliver", (e, r) -> {
            Map<String, Object> q = ownRequest(s, e, r.get("id"));
            if (q == null || !"1".equals(q.get("status"))) return LabServer.refuse("The material has not been issued");
            q.put("status", "2");
            q.put("delivery_date", LocalDate.now().format(DAY));
            q.put("description", r.get("description", ""));
            return LabServer.ok(List.of(request(s, q)));
        });
        staff(s, "material_search", (e, r) -> LabServer.ok(s.table("materials")));
        staff(s, "requester_hospital_list", (e, r) -> LabServer.ok(s.table("hospitals")));
        staff(s, "favourite_material", (e, r) -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> f : s.table("favourite_materials")) {
                Map<String, Object> m = s.find("materials", "id", f.get("material_id"));
                if (m != null) out.add(Map.of("material_id", m.get("id"), "material_name", m.get("name")));
            }
            return LabServer.ok(out);
        });

        staff(s, "dashborad", (e, r) -> {
            int leads = 0, pending = 0;
            for (Map<String, Object> l : s.table("leads")) if (mine(l, e)) leads++;
            for (Map<String, Object> t : s.table("trfs")) if (mine(t, e) && "0".equals(t.get("status"))) pending++;
            for (Map<String, Object> q : s.table("material_requests")) if (mine(q, e) && !"2".equals(q.get("status"))) pending++;
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("centercount", String.valueOf(s.table("centres").size()));
            d.put("brodcast", String.valueOf(leads));
            // The support desk count: TRF updations not yet done and material requests not yet delivered.
            d.put("supportdesk", String.valueOf(pending));
            return LabServer.ok(d);
        });
        staff(s, "create_lead", (e, r) -> createLead(s, e, r));
        staff(s, "lead_list", (e, r) -> {
            LocalDate[] range = range(r.get("date"));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> l : s.table("leads")) {
                if (mine(l, e) && within(l.get("created_time"), range)) out.add(l);
            }
            Map<String, Object> m = LabServer.ok(out);
            Map<String, Object> msg = s.table("lead_messages").isEmpty() ? Map.of() : s.table("lead_messages").get(0);
            m.put("wp_msg_1", msg.get("wp_msg_1"));
            m.put("wp_msg_2", msg.get("wp_msg_2"));
            return m;
        });
        staff(s, "remove_lead_record", (e, r) -> {
            Map<String, Object> l = s.find("leads", "id", r.get("lead_id"));
            if (l == null || !mine(l, e)) return LabServer.refuse("Lead not found");
            s.table("leads").remove(l);
            s.table("prescriptions").removeIf(p -> text(p.get("lead_id")).equals(text(l.get("id"))));
            return LabServer.ok(Map.of());
        });
        staff(s, "lead_type", (e, r) -> LabServer.ok(s.table("lead_types")));
        s.route("test_list", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> t : s.table("tests")) {
                out.add(Map.of("id", text(t.get("id")), "test_name", text(t.get("test_name")), "amount", text(t.get("amount"))));
            }
            return LabServer.ok(out);
        });
        s.route("bookingtimeSlot", r -> LabServer.ok(s.table("time_slots")));
        s.route("getCampaignList", r -> LabServer.ok(s.table("campaigns")));
        staff(s, "center_list", (e, r) -> {
            String k = r.get("keyword", "").trim().toLowerCase();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : s.table("centres")) {
                String hay = (c.get("center_name") + " " + c.get("name") + " " + c.get("location") + " " + c.get("org_id")).toLowerCase();
                if (hay.contains(k)) out.add(c);
            }
            return LabServer.ok(out);
        });

        staff(s, "trf_patient_name_sugg", (e, r) -> {
            String k = r.get("keyword", "").trim().toLowerCase();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> b : s.table("trf_bills")) {
                if (text(b.get("org_id")).equals(r.get("org_id")) && text(b.get("patient_name")).toLowerCase().contains(k)) {
                    Map<String, Object> m = new LinkedHashMap<>(b);
                    m.put("PatientName2", b.get("patient_name") + " (" + b.get("bill_id") + ")");
                    out.add(m);
                }
            }
            return out.isEmpty() ? LabServer.refuse("Data Not Found") : LabServer.ok(out);
        });
        staff(s, "trf_updation", (e, r) -> {
            Map<String, Object> bill = s.find("trf_bills", "bill_id", r.get("bill_id"));
            if (bill == null || !text(bill.get("org_id")).equals(r.get("org_id"))) return LabServer.refuse("Bill not found for this client");
            List<String> codes = list(r.get("verify_check"));
            if (codes.isEmpty()) return LabServer.refuse("Please Select Updation");
            Map<String, Object> t = null;
            for (Map<String, Object> x : s.table("trfs")) {
                if (mine(x, e) && text(x.get("bill_id")).equals(r.get("bill_id")) && "0".equals(x.get("status"))) t = x;
            }
            if (t == null) {
                t = new LinkedHashMap<>();
                t.put("id", s.nextId("trfs", "id"));
                t.put("emp_id", e.get("emp_id"));
                t.put("status", "0");
                t.put("created_time", LocalDateTime.now().format(TIME));
                for (String k : new String[]{"bill_id", "billTotalAmount", "vial_detail", "pdf_link", "sam_img"}) t.put(k, bill.get(k));
                s.table("trfs").add(t);
            }
            t.put("org_id", bill.get("org_id"));
            t.put("patient_name", r.get("patient_name", ""));
            t.put("date", r.get("date", ""));
            t.put("verify_check", String.join(",", codes));
            List<String> names = new ArrayList<>();
            for (String c : codes) {
                int i = Integer.parseInt(c) - 1;
                if (i >= 0 && i < CORRECTIONS.length) names.add(CORRECTIONS[i]);
            }
            t.put("correction", String.join(", ", names));
            t.put("remark", r.get("remark", ""));
            if (r.file("image") != null) t.put("image", r.file("image"));
            t.put("updated_time", LocalDateTime.now().format(TIME));
            return LabServer.ok(trf(s, t));
        });
        staff(s, "trf_updation_list", (e, r) -> {
            LocalDate[] range = range(r.get("date"));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> t : s.table("trfs")) {
                if (mine(t, e) && text(t.get("status")).equals(r.get("status")) && within(t.get("created_time"), range)) out.add(trf(s, t));
            }
            return LabServer.ok(out);
        });
        staff(s, "trf_updation_delete", (e, r) -> {
            Map<String, Object> t = s.find("trfs", "id", r.get("trf_id"));
            if (t == null || !mine(t, e)) return LabServer.refuse("TRF not found");
            s.table("trfs").remove(t);
            return LabServer.ok(Map.of());
        });
    }

    /** Seed rows give "day" (days from today) instead of a date, so that they stay recent. */
    private static void seedDates(LabServer s) {
        for (Map<String, Object> q : s.table("material_requests")) {
            if (!(q.get("day") instanceof Integer)) continue;
            String d = LocalDate.now().plusDays((Integer) q.remove("day")).format(DAY);
            q.put("date", d);
            if (!"0".equals(q.get("status"))) q.put("issued_date", d);
            if ("2".equals(q.get("status"))) q.put("delivery_date", d);
        }
        for (String table : new String[]{"leads", "trfs"}) {
            for (Map<String, Object> row : s.table(table)) {
                if (row.get("day") instanceof Integer) {
                    row.put("created_time", LocalDate.now().plusDays((Integer) row.remove("day")).format(DAY) + " 10:30:00");
                }
            }
        }
    }

    /** create_lead: create_lead_type "1" is a sample pickup, "2" a campaign lead, none the lead form. */
    private static Object createLead(LabServer s, Map<String, Object> e, LabServer.Req r) {
        Map<String, Object> l = new LinkedHashMap<>();
        l.put("id", s.nextId("leads", "id"));
        l.put("emp_id", e.get("emp_id"));
        l.put("name", r.get("name", ""));
        l.put("phone", r.get("phone", ""));
        l.put("created_time", LocalDateTime.now().format(TIME));
        l.put("status", "Pending");
        l.put("lead_type", "");
        l.put("hard_copy_status", "0");
        l.put("technician_name", "Not assigned");
        l.put("visit_date", "");
        l.put("total_amount", "0");
        l.put("tests", "");
        l.put("booking_id", null);
        l.put("remark", r.get("remark", ""));
        l.put("leadaddress", r.get("address", ""));
        String img = r.file("prescription[]");
        l.put("prescription", img == null ? "" : img);
        String kind = r.get("create_lead_type", "");
        if (kind.equals("2")) {
            Map<String, Object> c = s.find("campaigns", "id", r.get("campaign_id"));
            if (c == null) return LabServer.refuse("Please select a campaign");
            l.put("source", "Campaign: " + c.get("name"));
            l.put("coupon_code", r.get("coupon_code", ""));
            l.put("campaign_id", c.get("id"));
        } else if (kind.equals("1")) {
            l.put("source", "Sample Pickup");
            l.put("org_id", r.get("org_id", ""));
        } else {
            Map<String, Object> type = s.find("lead_types", "id", r.get("lead_type"));
            if (type == null) return LabServer.refuse("Please select a lead type");
            l.put("lead_type", type.get("id"));
            l.put("source", type.get("lead_type"));
            l.put("booking_date", r.get("booking_date", ""));
            l.put("time_slot", r.get("booking_time", ""));
            l.put("visit_date", r.get("booking_date", "") + " " + r.get("booking_time", ""));
            l.put("org_id", r.get("org_id", ""));
            l.put("referl_dr_name", r.get("referl_dr_name", ""));
            List<String> ids = list(r.get("test_id"));
            List<String> names = new ArrayList<>();
            for (String id : ids) {
                Map<String, Object> t = s.find("tests", "id", id);
                if (t != null) names.add(text(t.get("test_name")));
            }
            l.put("test_ids", String.join(",", ids));
            l.put("tests", String.join(", ", names));
            double amount = number(r.get("amount"));
            double discount = number(r.get("discount"));
            l.put("leadAmt", String.valueOf(amount));
            l.put("leadDiscount", String.valueOf(discount));
            l.put("dis_percentage", r.get("dis_percentage", ""));
            l.put("total_amount", String.valueOf(Math.max(0, amount - discount)));
            l.put("visit_charge", r.get("visit_charge", "0"));
            l.put("hard_copy_status", r.get("hard_copy_status", "0"));
        }
        s.table("leads").add(l);
        for (String each : r.files("prescription[]")) s.table("prescriptions").add(new LinkedHashMap<>(Map.of("lead_id", l.get("id"), "img", each)));
        return LabServer.ok(Map.of("id", l.get("id")));
    }

    /** Hospital, remark and items of a request from an add or edit form; the refusal text, or null. */
    private static String fill(LabServer s, Map<String, Object> q, LabServer.Req r) {
        Map<String, Object> h = s.find("hospitals", "org_id", r.get("hospital_name"));
        if (h == null) return "Please Select Hospital";
        String names = r.get("materall_name", "").trim();
        names = names.replaceAll("^\\[|\\]$", "");
        List<String> ids = list(r.get("materail_id"));
        List<String> qtys = list(r.get("qty_requested"));
        List<Map<String, Object>> items = new ArrayList<>();
        String[] parts = names.isEmpty() ? new String[0] : names.split(" \\| ");
        for (int i = 0; i < parts.length; i++) {
            Map<String, Object> it = new LinkedHashMap<>();
            it.put("materail_id", i < ids.size() ? ids.get(i) : "0");
            it.put("name", parts[i]);
            it.put("qty_requested", i < qtys.size() ? qtys.get(i) : "0");
            it.put("qty_issued", "0");
            items.add(it);
        }
        if (items.isEmpty()) return "Please Fill materials";
        q.put("hospital_name", h.get("org_id"));
        q.put("remark", r.get("remark", ""));
        q.put("items", items);
        return null;
    }

    /** A request as the list shows it. */
    private static Map<String, Object> request(LabServer s, Map<String, Object> q) {
        Map<String, Object> m = new LinkedHashMap<>(q);
        m.remove("items");
        Map<String, Object> h = s.find("hospitals", "org_id", q.get("hospital_name"));
        m.put("orgFullName", h == null ? "" : h.get("orgFullName"));
        m.put("call_name", h == null ? "" : h.get("contact_name"));
        m.put("call_number", h == null ? "" : h.get("contact_number"));
        String[] st = REQUEST_STATUS[Integer.parseInt(text(q.get("status")))];
        m.put("status_lable", st[0]);
        m.put("status_colour", st[1]);
        m.put("edit_delete", "0".equals(q.get("status")) ? 1 : 0);
        return m;
    }

    /** A TRF as the list shows it. */
    private static Map<String, Object> trf(LabServer s, Map<String, Object> t) {
        Map<String, Object> m = new LinkedHashMap<>(t);
        Map<String, Object> org = s.find("organizations", "org_id", t.get("org_id"));
        m.put("orgFullName", org == null ? "" : org.get("org_full_name"));
        Map<String, Object> emp = s.find("employees", "emp_id", t.get("emp_id"));
        m.put("Username", emp == null ? "" : emp.get("emp_name"));
        boolean done = "1".equals(t.get("status"));
        m.put("sample_status_badge", "<span style=\"color:#fff;background:" + (done ? "#4CAF50" : "#FF9800")
                + ";padding:2px 6px;border-radius:4px\">" + (done ? "Completed" : "Pending") + "</span>");
        return m;
    }

    private static String hospitalName(LabServer s, Object orgId) {
        Map<String, Object> h = s.find("hospitals", "org_id", orgId);
        return h == null ? "" : text(h.get("orgFullName"));
    }

    private static Map<String, Object> ownRequest(LabServer s, Map<String, Object> e, String id) {
        Map<String, Object> q = s.find("material_requests", "id", id);
        return q != null && mine(q, e) ? q : null;
    }

    private static boolean mine(Map<String, Object> row, Map<String, Object> emp) {
        return text(row.get("emp_id")).equals(text(emp.get("emp_id")));
    }

    /** "dd/MM/yyyy - dd/MM/yyyy" as two dates; an unreadable end is left open (null). */
    private static LocalDate[] range(String v) {
        String[] p = (v == null ? "" : v).split(" - ", -1);
        LocalDate[] d = new LocalDate[2];
        for (int i = 0; i < 2 && i < p.length; i++) {
            try {
                d[i] = LocalDate.parse(p[i].trim(), SHOWN);
            } catch (RuntimeException ignored) {
            }
        }
        return d;
    }

    private static boolean within(Object time, LocalDate[] range) {
        String t = text(time);
        LocalDate d = LocalDate.parse(t.length() >= 10 ? t.substring(0, 10) : t, DAY);
        return (range[0] == null || !d.isBefore(range[0])) && (range[1] == null || !d.isAfter(range[1]));
    }

    /** "[2, 5]" (a Java list's text) as its items. */
    private static List<String> list(String v) {
        List<String> out = new ArrayList<>();
        for (String p : (v == null ? "" : v).replaceAll("[\\[\\]]", "").split(",")) {
            if (!p.trim().isEmpty()) out.add(p.trim());
        }
        return out;
    }

    private static double number(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String text(Object o) {
        return o == null ? "" : String.valueOf(o);
    }
}
