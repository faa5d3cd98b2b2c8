/*
 * Serves the lab server's home-visit, pickup-sheet, slide-pickup and collection-report endpoints
 * from its in-memory tables. register first turns each seed row's "day" offset into a date counted
 * from today, then adds one route per endpoint name. Each handler reads the request fields, finds
 * rows and changes them in place (find gives the stored maps), and answers with LabServer.ok,
 * refuse or expired. Every route except organizationForHistopath first needs s.employee(r) to be
 * non-null. A visit moves from pending through complete or a cancellation, then is sent
 * (in_transit) and dropped, and centers sums this up per slot.
 */
package labserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Part of the lab server replacement (see LabServer): home visits, pickup sheets, slides, collection reports. */
final class HomeVisitApi {
    /**
     * STATUS_NAMES and STATUS_COLORS are read at index status-1, so status "1" is Complete and "4"
     * is Cancel on Spot.
     */
    private static final String[] STATUS_NAMES = {"Complete", "Cancel", "Cancel & Rescheduled", "Cancel on Spot"};
    private static final String[] STATUS_COLORS = {"#4CAF50", "#F44336", "#9C27B0", "#795548"};
    /**
     * PAYMENT_NAMES and PAYMENT_COLORS are read at index payment_type after it is clamped to 0-2.
     */
    private static final String[] PAYMENT_NAMES = {"Pending", "Partial Payment", "Payment Received"};
    private static final String[] PAYMENT_COLORS = {"#FF9800", "#2196F3", "#4CAF50"};
    /**
     * Code and name pairs: an even index holds a pickup type code, and the next index holds its
     * name.
     */
    private static final String[] SHEET_TYPES = {"3", "Report Pickup", "4", "Material Drop", "5", "Porter Pickup"};
    /**
     * Rows per page in page(): page 2 gives rows 5 to 9.
     */
    private static final int PAGE = 5;

    private HomeVisitApi() {
    }

    static void register(LabServer s) {
        // Seed rows carry "day" (days from today) instead of a fixed date.
        datesFromOffsets(s, "hv_bookings", "booking_date");
        // These dates are fixed once, when register runs. Rows without "day" keep the date they
        // already have.
        datesFromOffsets(s, "manual_sheets", "date");
        datesFromOffsets(s, "slide_blocks", "date");

        s.route("hv_centers", r -> s.employee(r) == null ? LabServer.expired() : LabServer.ok(centers(s, r)));
        s.route("booking_list", r -> {
            if (s.employee(r) == null) return LabServer.expired();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> b : bookings(s, r.get("date"), r.get("range"))) {
                // A missing center_id in the request matches no booking, because equals(null) is
                // false.
                if (!str(b.get("center_id")).equals(r.get("center_id"))) continue;
                Map<String, Object> m = pick(b, "name", "referl_dr_name", "contact", "start_time", "end_time", "address", "lat", "long");
                m.put("id", str(b.get("booking_id")));
                // Any stored value other than "1" goes out as "0".
                m.put("is_recreated", "1".equals(str(b.get("is_recreated"))) ? "1" : "0");
                m.put("org_full_name", orgName(s, b.get("org_id")));
                m.put("amount", money(amount(s, b)));
                m.put("status_name", statusName(b));
                m.put("status_color", statusColor(b));
                out.add(m);
            }
            return LabServer.ok(out);
        });
        s.route("booking_details", r -> {
            if (s.employee(r) == null) return LabServer.expired();
            List<Map<String, Object>> out = new ArrayList<>();
            // Takes a slot's comma-joined ids. Unknown ids are skipped, and the answer is refused
            // only when none is found.
            for (String id : ids(r.get("booking_id"))) {
                Map<String, Object> b = s.find("hv_bookings", "booking_id", id);
                if (b != null) out.add(details(s, b));
            }
            return out.isEmpty() ? LabServer.refuse("Booking not found") : LabServer.ok(out);
        });
        s.route("booking_details_form", r -> {
            if (s.employee(r) == null) return LabServer.expired();
            Map<String, Object> b = s.find("hv_bookings", "booking_id", r.get("booking_id"));
            if (b == null) return LabServer.refuse("Booking not found");
            return saveVisit(b, r);
        });
        s.route("booking_in_transit", r -> {
            if (s.employee(r) == null) return LabServer.expired();
            int n = 0;
            for (String id : ids(r.get("booking_id"))) {
                Map<String, Object> b = s.find("hv_bookings", "booking_id", id);
                // Only complete visits that are not yet in transit change. A repeat call on the
                // same ids therefore changes nothing and is refused.
                if (b != null && "1".equals(b.get("status")) && !flag(b, "in_transit")) {
                    b.put("in_transit", 1);
                    b.put("status_time", now());
                    n++;
                }
            }
            return n == 0 ? LabServer.refuse("No collected sample to send") : LabServer.ok(null);
        });
        s.route("booking_drop", r -> {
            if (s.employee(r) == null) return LabServer.expired();
            String mode = r.get("checkbox", "");
            // Mode 1 drops at a lab, found by shortname. Mode 2 hands over to a logistic person,
            // found by id.
            if (!mode.equals("1") && !mode.equals("2")) return LabServer.refuse("Choose Drop To Lab or Handover");
            if (mode.equals("1") && s.find("labs", "shortname", r.get("lab_id")) == null) return LabServer.refuse("Please select Lab");
            if (mode.equals("2") && s.find("logistic_persons", "id", r.get("handover_id")) == null) return LabServer.refuse("Please select Logistic Person");
            int n = 0;
            for (String id : ids(r.get("booking_id"))) {
                Map<String, Object> b = s.find("hv_bookings", "booking_id", id);
                if (b != null && flag(b, "in_transit") && !flag(b, "dropped")) {
                    b.put("dropped", 1);
                    b.put("drop_type", mode);
                    // The chosen target goes under lab_id or under handover_id, depending on the
                    // mode.
                    b.put(mode.equals("1") ? "lab_id" : "handover_id", mode.equals("1") ? r.get("lab_id") : r.get("handover_id"));
                    b.put("drop_remark", r.get("remark", ""));
                    b.put("status_time", now());
                    n++;
                }
            }
            return n == 0 ? LabServer.refuse("Nothing in transit to drop") : LabServer.ok(null);
        });
        s.route("recreate_hv_booking", r -> {
            if (s.employee(r) == null) return LabServer.expired();
            Map<String, Object> b = s.find("hv_bookings", "booking_id", r.get("booking_id"));
            if (b == null) return LabServer.refuse("Booking not found");
            if ("1".equals(b.get("is_recreated"))) return LabServer.refuse("Booking already recreated");
            LocalDate date = date(r.get("booking_date"));
            if (date == null) return LabServer.refuse("Please Select Date");
            // The copy is shallow, so it shares the same test_ids list object as the original.
            Map<String, Object> copy = new LinkedHashMap<>(b);
            // Outcome, payment and drop fields are removed so that the new booking starts as a
            // fresh, pending visit.
            for (String k : new String[]{"cancel_reason", "tubes", "payment_type", "payment_mode", "bank_name", "card_details",
                    "uid", "image", "drop_type", "lab_id", "handover_id", "drop_remark", "status_time"}) copy.remove(k);
            copy.put("booking_id", s.nextId("hv_bookings", "booking_id"));
            copy.put("booking_date", date.toString());
            copy.put("status", "");
            copy.put("is_recreated", "0");
            copy.put("in_transit", 0);
            copy.put("dropped", 0);
            s.table("hv_bookings").add(copy);
            b.put("is_recreated", "1");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("remark", "Booking " + copy.get("booking_id") + " on " + date);
            return LabServer.ok(Map.of("row_data", row));
        });
        s.route("getBookingData", r -> {
            if (s.employee(r) == null) return LabServer.expired();
            Map<String, Object> b = first(s, r.get("booking_id"));
            return b == null ? LabServer.refuse("Booking not found") : bookingData(s, b);
        });
        s.route("hv_booking_edit", r -> {
            if (s.employee(r) == null) return LabServer.expired();
            Map<String, Object> b = first(s, r.get("booking_id"));
            if (b == null) return LabServer.refuse("Booking not found");
            List<Object> tests = new ArrayList<>();
            // Every id must be a known test. One unknown id refuses the whole edit before anything
            // is stored.
            for (String id : ids(r.get("test_id"))) {
                if (s.find("tests", "id", id) == null) return LabServer.refuse("Unknown test " + id);
                tests.add(id);
            }
            if (tests.isEmpty()) return LabServer.refuse("Please select a test");
            for (String k : new String[]{"name", "contact", "address"}) {
                if (r.get(k, "").trim().isEmpty()) return LabServer.refuse("Please enter " + k);
            }
            // Gender must be the single code 1, 2 or 3.
            if (!r.get("gender", "").matches("[123]")) return LabServer.refuse("Please Select gender");
            // A field missing from the request is stored as "", which replaces the old value.
            for (String k : new String[]{"name", "contact", "address", "age", "dob", "gender", "email", "referl_dr_name"}) {
                b.put(k, r.get(k, "").trim());
            }
            b.put("test_ids", tests);
            return bookingData(s, b);
        });
        s.route("getTestPackageData", r -> {
            if (s.employee(r) == null) return LabServer.expired();
            List<String> codes = ids(r.get("test_code"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : s.table("packages")) {
                // A package is listed when its test_code is one of the asked codes, for example
                // "[T1, T2]".
                if (codes.contains(str(p.get("test_code")))) out.add(pick(p, "test_name", "hours", "test_schedule", "tat"));
            }
            return LabServer.ok(out);
        });

        s.route("manually_pickup_sheet_list", r -> s.employee(r) == null ? LabServer.expired() : LabServer.ok(sheets(s, r)));
        s.route("manually_pickup_sheet_form", r -> {
            if (s.employee(r) == null) return LabServer.expired();
            String type = r.get("pickuptype", "");
            String org = r.get("org_id", "");
            // sheetType gives null for any code other than 3, 4 or 5.
            if (sheetType(type) == null) return LabServer.refuse("Unknown pickup type");
            if (s.find("organizations", "org_id", org) == null) return LabServer.refuse("Please select Organization");
            // Each type needs its own field. Type 4 without indent_no is refused as "Please enter
            // indent no".
            String need = type.equals("3") ? "bucket_id" : type.equals("4") ? "indent_no" : "patient_name";
            if (r.get(need, "").trim().isEmpty()) return LabServer.refuse("Please enter " + need.replace('_', ' '));
            // A porter pickup also needs an amount that parses as a number.
            if (type.equals("5") && number(r.get("amount")) == null) return LabServer.refuse("Please enter amount");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("sample_id", s.nextId("manual_sheets", "sample_id"));
            row.put("emp_id", r.get("emp_id"));
            LocalDate date = date(r.get("date"));
            // A date that is missing or cannot be read becomes today.
            row.put("date", (date == null ? LocalDate.now() : date).toString());
            row.put("pickuptype", type);
            row.put("org_id", org);
            for (String k : new String[]{"remark", "patient_name", "gender", "age", "vial_detail", "amount", "indent_no",
                    "bill_id", "bucket_id", "call_name", "call_number"}) {
                // Only the fields sent are stored, trimmed. Absent keys stay out of the row.
                if (r.get(k) != null) row.put(k, r.get(k).trim());
            }
            row.put("file", r.file("image") == null ? "" : r.file("image"));
            s.table("manual_sheets").add(row);
            return LabServer.ok(sheets(s, r));
        });
        s.route("delete_manually_pickup", r -> {
            if (s.employee(r) == null) return LabServer.expired();
            Map<String, Object> row = s.find("manual_sheets", "sample_id", r.get("sample_id"));
            // A sheet of another employee is answered as not found, so it cannot be deleted.
            if (row == null || !str(row.get("emp_id")).equals(r.get("emp_id"))) return LabServer.refuse("Sheet not found");
            s.table("manual_sheets").remove(row);
            return LabServer.ok(sheets(s, r));
        });
        s.route("bucket_id_list", r -> s.employee(r) == null ? LabServer.expired()
                : LabServer.ok(unused(s, "report_buckets", "bucket_id", r.get("org_id"))));
        s.route("indent_no_list", r -> s.employee(r) == null ? LabServer.expired()
                : LabServer.ok(unused(s, "material_indents", "indent_no", r.get("org_id"))));
        s.route("organizationForHistopath", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> o : s.table("organizations")) {
                // Lists the organisations that have at least one histopath patient.
                if (s.find("histopath_patients", "org_id", o.get("org_id")) != null) out.add(pick(o, "org_id", "org_full_name"));
            }
            return LabServer.ok(out);
        });
        s.route("patient_sugg_for_histopath", r -> {
            if (s.employee(r) == null) return LabServer.expired();
            String key = r.get("keyword", "").trim().toLowerCase();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : s.table("histopath_patients")) {
                // Leaves out patients whose slides are already picked up. The name match ignores
                // case, and an empty keyword matches every patient of the org.
                if (str(p.get("org_id")).equals(r.get("org_id")) && s.find("slide_blocks", "trf_id", p.get("trf_id")) == null
                        && str(p.get("patient_name")).toLowerCase().contains(key)) {
                    out.add(pick(p, "trf_id", "patient_name", "bill_id"));
                }
            }
            return LabServer.ok(out);
        });
        s.route("histopath_sample_pickup_form", r -> {
            if (s.employee(r) == null) return LabServer.expired();
            Map<String, Object> p = s.find("histopath_patients", "trf_id", r.get("trf_id"));
            if (p == null || !str(p.get("org_id")).equals(r.get("org_id"))) return LabServer.refuse("Please select Patient");
            // Allows one slide pickup per trf_id.
            if (s.find("slide_blocks", "trf_id", r.get("trf_id")) != null) return LabServer.refuse("Slides of this patient are already picked up");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", s.nextId("slide_blocks", "id"));
            row.put("emp_id", r.get("emp_id"));
            LocalDate date = date(r.get("date"));
            row.put("date", (date == null ? LocalDate.now() : date).toString());
            for (String k : new String[]{"trf_id", "org_id", "patient_name", "bill_id", "call_name", "call_number", "remark"}) {
                row.put(k, r.get(k, "").trim());
            }
            row.put("file", r.file("image") == null ? "" : r.file("image"));
            row.put("delivery_status", "0");
            s.table("slide_blocks").add(row);
            return LabServer.ok(null);
        });
        s.route("slideAndBlockList", r -> {
            if (s.employee(r) == null) return LabServer.expired();
            // The request's year and month are matched as a prefix of the stored ISO date, so year
            // 2024 and month 03 give "2024-03".
            String prefix = r.get("year", "") + "-" + r.get("month", "");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> b : s.table("slide_blocks")) {
                if (str(b.get("emp_id")).equals(r.get("emp_id")) && str(b.get("date")).startsWith(prefix)) {
                    out.add(pick(b, "date", "delivery_status", "patient_name", "remark", "call_name", "call_number"));
                }
            }
            // ISO dates sort as strings, so this puts the newest date first.
            out.sort((a, c) -> str(c.get("date")).compareTo(str(a.get("date"))));
            return LabServer.ok(out);
        });

        s.route("collectionPoionttestAmount", r -> s.employee(r) == null ? LabServer.expired() : LabServer.ok(amounts(s, "test")));
        s.route("collectionPoiontDueAmount", r -> s.employee(r) == null ? LabServer.expired() : LabServer.ok(amounts(s, "due")));
        // Both reports are paged, five rows a page.
        s.route("solvolinTouchReport", r -> s.employee(r) == null ? LabServer.expired() : LabServer.ok(page(s.table("touch_report"), r)));
        s.route("b2b", r -> s.employee(r) == null ? LabServer.expired() : LabServer.ok(page(s.table("b2b"), r)));
        s.route("get_prescription", r -> {
            if (s.employee(r) == null) return LabServer.expired();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : s.table("prescriptions")) {
                if (str(p.get("lead_id")).equals(r.get("lead_id"))) out.add(pick(p, "img"));
            }
            // A lead with no prescription rows is refused instead of getting an empty list.
            return out.isEmpty() ? LabServer.refuse("No prescription") : LabServer.ok(out);
        });
    }

    /** Centres with one entry per booked slot of the asked day(s); booking_id joins the slot's booking ids. */
    private static List<Map<String, Object>> centers(LabServer s, LabServer.Req r) {
        // Centres with no bookings on the asked days still appear, with an empty bookings list.
        // Example: a slot holding bookings with status "1", "3" and "" ends with pending 1,
        // complete 1, cancel 1 and cancel_rescheduled 1, and slot_color orange.
        List<Map<String, Object>> out = new ArrayList<>();
        List<Map<String, Object>> asked = bookings(s, r.get("date"), r.get("range"));
        for (Map<String, Object> c : s.table("hv_centers")) {
            Map<String, Map<String, Object>> slots = new LinkedHashMap<>();
            for (Map<String, Object> b : asked) {
                if (!str(b.get("center_id")).equals(str(c.get("center_id")))) continue;
                // Bookings with the same date, start and end share one slot.
                String key = b.get("booking_date") + " " + b.get("start_time") + " " + b.get("end_time");
                Map<String, Object> slot = slots.computeIfAbsent(key, k -> {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("booking_id", "");
                    m.put("center_ids", str(c.get("center_id")));
                    m.put("booking_date", b.get("booking_date"));
                    m.put("start", b.get("start_time"));
                    m.put("end", b.get("end_time"));
                    for (String n : new String[]{"pending", "complete", "cancel", "cancel_rescheduled", "cancelonSport"}) m.put(n, 0);
                    m.put("is_booked", true);
                    return m;
                });
                String ids = str(slot.get("booking_id"));
                slot.put("booking_id", ids.isEmpty() ? str(b.get("booking_id")) : ids + "," + b.get("booking_id"));
                String st = str(b.get("status"));
                // Any status other than 1-4, including "" and "5", counts as pending.
                String n = st.equals("1") ? "complete" : st.equals("2") ? "cancel" : st.equals("3") ? "cancel_rescheduled"
                        : st.equals("4") ? "cancelonSport" : "pending";
                slot.put(n, (int) slot.get(n) + 1);
                // Every cancelled visit (2-4) counts under "cancel"; 3 and 4 also under their own detail.
                if (st.equals("3") || st.equals("4")) slot.put("cancel", (int) slot.get("cancel") + 1);
                // to_send and to_drop are only markers. They are taken out again below, before the
                // slot is sent.
                if (st.equals("1") && !flag(b, "in_transit")) slot.put("to_send", true);
                if (flag(b, "in_transit") && !flag(b, "dropped")) slot.put("to_drop", true);
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> slot : slots.values()) {
                int pending = (int) slot.get("pending");
                // remove gives non-null only when a booking set the marker.
                boolean toSend = slot.remove("to_send") != null;
                // A slot goes in transit once none of its visits is pending and one has samples.
                slot.put("in_transit_status", pending == 0 && toSend ? 1 : 0);
                slot.put("drop_status", slot.remove("to_drop") != null ? 1 : 0);
                // Orange when any visit is pending, green when at least one is complete, and red
                // when all are cancelled.
                slot.put("slot_color", pending > 0 ? "#FF9800" : (int) slot.get("complete") > 0 ? "#4CAF50" : "#F44336");
                // The counts are turned into strings only after the checks above have used them as
                // ints.
                for (String n : new String[]{"pending", "complete", "cancel", "cancel_rescheduled", "cancelonSport"}) slot.put(n, str(slot.get(n)));
                list.add(slot);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("center_id", str(c.get("center_id")));
            m.put("title", c.get("title"));
            m.put("bookings", list);
            out.add(m);
        }
        return out;
    }

    /** Bookings on the date, or within "from / to" when date is empty, by date and start time. */
    private static List<Map<String, Object>> bookings(LabServer s, String date, String range) {
        // A readable date wins over range. Range "2024-05-01 / 2024-05-03" takes both days and the
        // one between, because date() trims each side. An unreadable date or range gives an empty
        // list.
        LocalDate from = date(date), to = from;
        if (from == null && range != null && range.contains("/")) {
            from = date(range.substring(0, range.indexOf('/')));
            to = date(range.substring(range.indexOf('/') + 1));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        if (from == null || to == null) return out;
        for (Map<String, Object> b : s.table("hv_bookings")) {
            LocalDate d = date(str(b.get("booking_date")));
            if (d != null && !d.isBefore(from) && !d.isAfter(to)) out.add(b);
        }
        // Sorts by the date text joined to the start time.
        out.sort((a, c) -> (str(a.get("booking_date")) + a.get("start_time")).compareTo(str(c.get("booking_date")) + c.get("start_time")));
        return out;
    }

    private static Map<String, Object> details(LabServer s, Map<String, Object> b) {
        Map<String, Object> m = pick(b, "name", "contact", "email", "age", "remark", "referl_dr_name", "address", "booking_date",
                "bill_id", "coupon_amunt", "status_time", "pdf_form");
        m.put("booking_id", str(b.get("booking_id")));
        m.put("gender", gender(str(b.get("gender"))));
        m.put("org_full_name", orgName(s, b.get("org_id")));
        // Example: tests of 500 and 300 with dis_percentage 10 and coupon_amunt 50 give amount
        // "800", discount "80" and net_amount "670".
        double amount = amount(s, b), discount = amount * num(b.get("dis_percentage")) / 100;
        m.put("amount", money(amount));
        m.put("discount", money(discount));
        m.put("net_amount", money(amount - discount - num(b.get("coupon_amunt"))));
        List<String> names = new ArrayList<>(), docs = new ArrayList<>(), preps = new ArrayList<>(), specimens = new ArrayList<>(), tubes = new ArrayList<>();
        for (Map<String, Object> t : tests(s, b)) {
            names.add(str(t.get("test_name")));
            // addNew skips blanks and repeats, so a tube or document shared by two tests is listed
            // once.
            addNew(docs, t.get("test_docs"));
            addNew(preps, t.get("preparations"));
            addNew(specimens, t.get("specimen"));
            addNew(tubes, t.get("tube"));
        }
        m.put("test_name", String.join(", ", names));
        m.put("test_docs", String.join(", ", docs));
        m.put("preparations", String.join(", ", preps));
        m.put("specimen", String.join(", ", specimens));
        // Counts the distinct tube types the tests need.
        m.put("total_tubes", String.valueOf(tubes.size()));
        String collected = String.join(", ", ids(str(b.get("tubes"))));
        // Tubes recorded by saveVisit replace the expected list once there are any.
        m.put("test_tube_data", collected.isEmpty() ? String.join(", ", tubes) : collected);
        m.put("slot", b.get("start_time") + " - " + b.get("end_time"));
        // The visit charge is cut to a whole number, so 99.9 gives 99.
        m.put("visit_charge", (int) num(b.get("visit_charge")));
        String st = str(b.get("status"));
        m.put("status", st);
        m.put("status_name", statusName(b));
        m.put("status_color", statusColor(b));
        // Clamped to 0-2. An empty or two-digit payment_type gives index -1 and so "Pending", and
        // "7" gives "Payment Received".
        int pay = Math.max(0, Math.min(2, index(str(b.get("payment_type")))));
        // Payment is shown only for a complete visit.
        boolean paid = st.equals("1");
        m.put("payment_type_name", paid ? PAYMENT_NAMES[pay] : "");
        m.put("payment_type_color", paid ? PAYMENT_COLORS[pay] : "");
        return m;
    }

    /** booking_details_form: status "" pending, 1 complete, 2-4 cancellations, 5 payment only. */
    private static Map<String, Object> saveVisit(Map<String, Object> b, LabServer.Req r) {
        // An empty status leaves the status as it is, and "5" records payment only.
        String st = r.get("status", "");
        boolean complete = "1".equals(b.get("status"));
        if (!st.matches("[1-5]?")) return LabServer.refuse("Unknown visit status");
        // Once the samples are in transit, only a payment (5) or a re-save of a complete visit as
        // 1 is accepted.
        if (flag(b, "in_transit") && !st.equals("5") && !(complete && st.equals("1"))) return LabServer.refuse("Samples already sent");
        List<String> tubes = ids(r.get("tubes"));
        // The first completion needs tubes. A visit that is already complete may be saved again
        // without them.
        if (st.equals("1") && !complete && tubes.isEmpty()) return LabServer.refuse("Select Sample Collection Types");
        if (st.equals("2") && r.get("cancel_reason", "").isEmpty()) return LabServer.refuse("Please select cancel reason");
        if (!st.isEmpty() && !st.equals("5")) b.put("status", st);
        if (st.equals("2")) b.put("cancel_reason", r.get("cancel_reason"));
        if (!tubes.isEmpty()) b.put("tubes", String.join(", ", tubes));
        if (number(r.get("visit_charge")) != null) b.put("visit_charge", r.get("visit_charge"));
        if (!r.get("bill_id", "").isEmpty()) b.put("bill_id", r.get("bill_id"));
        if (st.equals("1") || st.equals("5")) {
            // payment_type is kept only when it is a single digit.
            if (index(r.get("payment_type", "")) >= 0) b.put("payment_type", r.get("payment_type"));
            String mode = r.get("payment_mode", "");
            // A mode starting with "select" is not stored.
            if (!mode.isEmpty() && !mode.startsWith("select")) b.put("payment_mode", mode);
            for (String k : new String[]{"bank_name", "card_details", "uid"}) {
                if (!r.get(k, "").isEmpty()) b.put(k, r.get(k));
            }
        }
        if (r.file("image") != null) b.put("image", r.file("image"));
        // status_time is set on every accepted save, even one that changes no field.
        b.put("status_time", now());
        return LabServer.ok(null);
    }

    /** The first booking of a slot's joined ids (the edit screen can be opened from a whole slot). */
    private static Map<String, Object> first(LabServer s, String ids) {
        // For example, "12,15" gives booking 12.
        List<String> list = ids(ids);
        return list.isEmpty() ? null : s.find("hv_bookings", "booking_id", list.get(0));
    }

    private static Map<String, Object> bookingData(LabServer s, Map<String, Object> b) {
        // Adds edit_test (the booking's own tests) and test_list (every test) to the map ok
        // returns.
        Map<String, Object> m = LabServer.ok(pick(b, "name", "contact", "address", "age", "dob", "email", "referl_dr_name", "gender",
                "dis_percentage", "coupon_amunt"));
        List<Map<String, Object>> edit = new ArrayList<>(), all = new ArrayList<>();
        for (Map<String, Object> t : tests(s, b)) edit.add(pick(t, "id", "test_code", "test_name", "amount"));
        for (Map<String, Object> t : s.table("tests")) all.add(pick(t, "id", "test_code", "test_name", "amount"));
        m.put("edit_test", edit);
        m.put("test_list", all);
        return m;
    }

    private static List<Map<String, Object>> sheets(LabServer s, LabServer.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : s.table("manual_sheets")) {
            if (!str(row.get("emp_id")).equals(r.get("emp_id"))) continue;
            Map<String, Object> m = pick(row, "sample_id", "date", "pickuptype", "remark", "file", "amount");
            m.put("pickuptype_name", sheetType(str(row.get("pickuptype"))));
            m.put("org_full_name", orgName(s, row.get("org_id")));
            List<String> vials = ids(str(row.get("vial_detail")));
            // A sheet with no vial_detail gets no_of_sample null, not "0".
            m.put("no_of_sample", vials.isEmpty() ? null : String.valueOf(vials.size()));
            // Each row is put in front, and List.sort is stable, so sheets with the same date come
            // out newest-added first.
            out.add(0, m);
        }
        out.sort((a, c) -> str(c.get("date")).compareTo(str(a.get("date"))));
        return out;
    }

    /** The org's buckets or indents that no pickup sheet names yet. */
    private static List<Map<String, Object>> unused(LabServer s, String table, String key, String org) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : s.table(table)) {
            if (str(row.get("org_id")).equals(org) && s.find("manual_sheets", key, row.get(key)) == null) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", str(row.get(key)));
                // A bucket "B12" with label "Ward 3" is shown as "B12 (Ward 3)".
                m.put("name", row.get(key) + (row.get("label") == null ? "" : " (" + row.get("label") + ")"));
                out.add(m);
            }
        }
        return out;
    }

    private static List<Map<String, Object>> amounts(LabServer s, String kind) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : s.table("cpoint_amounts")) {
            if (!kind.equals(row.get("kind"))) continue;
            Map<String, Object> m = pick(row, "month", "collection_points", "b2b", "b2c");
            // Example: 1200, 300.5 and a missing b2c give total "1500.50".
            m.put("total", money(num(row.get("collection_points")) + num(row.get("b2b")) + num(row.get("b2c"))));
            out.add(m);
        }
        return out;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, LabServer.Req r) {
        Double p = number(r.get("page"));
        // A missing page, an unreadable page or a page below 1 means page 1. A page past the end
        // gives an empty list, and "2.7" counts as page 2.
        int from = (p == null || p < 1 ? 0 : p.intValue() - 1) * PAGE;
        // The sublist is copied into a new list.
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE)));
    }

    private static List<Map<String, Object>> tests(LabServer s, Map<String, Object> b) {
        List<Map<String, Object>> out = new ArrayList<>();
        Object ids = b.get("test_ids");
        // Only a List of ids counts. Ids with no matching test are skipped.
        if (ids instanceof List) {
            for (Object id : (List<?>) ids) {
                Map<String, Object> t = s.find("tests", "id", id);
                if (t != null) out.add(t);
            }
        }
        return out;
    }

    private static double amount(LabServer s, Map<String, Object> b) {
        double sum = 0;
        for (Map<String, Object> t : tests(s, b)) sum += num(t.get("amount"));
        return sum;
    }

    private static String orgName(LabServer s, Object orgId) {
        Map<String, Object> o = s.find("organizations", "org_id", orgId);
        return o == null ? "" : str(o.get("org_full_name"));
    }

    private static String statusName(Map<String, Object> b) {
        int i = index(str(b.get("status")));
        // Status "1" gives Complete and "4" gives Cancel on Spot. Status "", "0" or any text that
        // is not one digit gives Pending.
        return i > 0 ? STATUS_NAMES[i - 1] : "Pending";
    }

    private static String statusColor(Map<String, Object> b) {
        int i = index(str(b.get("status")));
        return i > 0 ? STATUS_COLORS[i - 1] : "#FF9800";
    }

    private static String sheetType(String type) {
        for (int i = 0; i < SHEET_TYPES.length; i += 2) {
            if (SHEET_TYPES[i].equals(type)) return SHEET_TYPES[i + 1];
        }
        return null;
    }

    private static String gender(String code) {
        // Codes other than 1-3 are passed on unchanged.
        return code.equals("1") ? "Male" : code.equals("2") ? "Female" : code.equals("3") ? "Transgender" : code;
    }

    private static void datesFromOffsets(LabServer s, String table, String key) {
        for (Map<String, Object> row : s.table(table)) {
            Object day = row.remove("day");
            // For example, day -1 gives yesterday's date. A fractional offset such as 1.5 is cut
            // to 1.
            if (day != null) row.put(key, LocalDate.now().plusDays((long) num(day)).toString());
        }
    }

    /** "[a, b]" or "a,b" as its trimmed non-empty parts. */
    private static List<String> ids(String list) {
        // For example, "[\"7\", \"9\"]" gives 7 and 9, while null or "[]" gives an empty list.
        List<String> out = new ArrayList<>();
        if (list == null) return out;
        for (String p : list.replace("[", "").replace("]", "").replace("\"", "").split(",")) {
            if (!p.trim().isEmpty()) out.add(p.trim());
        }
        return out;
    }

    /** A date written y-M-d (zero padding optional); null when it is not one. */
    private static LocalDate date(String text) {
        try {
            // "2024-5-1" and "2024-05-01" both parse. Null or unreadable text gives null.
            return text == null ? null : LocalDate.parse(text.trim(), DateTimeFormatter.ofPattern("y-M-d"));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Map<String, Object> pick(Map<String, Object> row, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        // Values are turned into strings. A missing key stays null rather than becoming "".
        for (String k : keys) m.put(k, row.get(k) == null ? null : str(row.get(k)));
        return m;
    }

    private static void addNew(List<String> list, Object value) {
        if (value != null && !str(value).isEmpty() && !list.contains(str(value))) list.add(str(value));
    }

    private static boolean flag(Map<String, Object> row, String key) {
        // 1, "1" and "1.0" all count as set. A missing key counts as not set.
        return num(row.get(key)) == 1;
    }

    private static int index(String code) {
        // Only one digit counts, so "10" gives -1.
        return code.matches("[0-9]") ? Integer.parseInt(code) : -1;
    }

    private static Double number(String text) {
        try {
            // Surrounding spaces are trimmed before parsing.
            return text == null ? null : Double.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double num(Object value) {
        // A null or unreadable value counts as 0.
        Double d = value == null ? null : number(str(value));
        return d == null ? 0 : d;
    }

    private static String money(double d) {
        // Whole amounts have no decimals ("800"), and others have two ("12.50").
        return d == Math.rint(d) ? String.valueOf((long) d) : String.format("%.2f", d);
    }

    private static String now() {
        // The timestamp has minute precision, for example "2024-05-01 09:30".
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    private static String str(Object o) {
        // Null becomes "", so comparisons against request strings never throw.
        return o == null ? "" : String.valueOf(o);
    }
}
