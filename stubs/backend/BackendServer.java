/*
 * Stand-in for the app's backend, the PHP server behind Utils.baseURL ("<base_url>x.php"), which
 * cannot be had. It answers every endpoint the app calls, on 127.0.0.1, from a store held in
 * memory and seeded from seed.json beside this file. Runs in-process (tests) or alone:
 *   java -cp target/classes:<gson jar> backend.BackendServer [port] [seed path]
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The backend stand-in: an HTTP server whose store (employees, master-data tables, customers,
 * journey plans, spot sellers' van loads, and what the app posts: orders, payments, forms, stock,
 * uploads, locations) is kept in memory. GET answers are JSON objects in the shapes the app
 * parses; POSTs are read as form fields. Every value it sends is a string, as the app reads them
 * with getString. Test accessors return copies of what it holds and the requests it received.
 */
public class BackendServer {

    public static final String DEFAULT_SEED = "stubs/backend/seed.json";

    /** Master-data endpoint (as MainActivity calls it) to the seed table it serves. */
    static final Map<String, String> MASTER_TABLES = new LinkedHashMap<>();

    static {
        MASTER_TABLES.put("getZoneData.php", "zone");
        MASTER_TABLES.put("getTypeData.php", "business_type");
        MASTER_TABLES.put("getCategoryData.php", "business_category");
        MASTER_TABLES.put("getCompanyData.php", "company");
        MASTER_TABLES.put("getProductData.php", "product");
        MASTER_TABLES.put("getItemsData.php", "item");
        MASTER_TABLES.put("getItemPricesData.php", "items_prices");
        MASTER_TABLES.put("getDiscountData.php", "discount");
        MASTER_TABLES.put("getDiscountOfferData.php", "discount_offer");
        MASTER_TABLES.put("getDiscountOfferActivData.php", "discount_offer_active");
        MASTER_TABLES.put("getDiscountOfferActivPlusData.php", "discount_offer_active_plus");
        MASTER_TABLES.put("getOfferData.php", "offer");
        MASTER_TABLES.put("getGroupDiscountData.php", "group_discount");
        MASTER_TABLES.put("getGroupDiscountOfferData.php", "group_discount_offer");
        MASTER_TABLES.put("getGroupDiscountOfferActivData.php", "group_discount_offer_active");
        MASTER_TABLES.put("getGroupDiscountOfferActivPlusData.php", "group_discount_offer_active_plus");
        MASTER_TABLES.put("getSumDiscountData.php", "sum_discount");
        MASTER_TABLES.put("getFormsData.php", "forms");
    }

    /** The keys of a customer record, as getCustomerDataByDate and getCustomersData answer them. */
    static final String[] CUSTOMER_KEYS = {"uid", "businessname", "customername", "email", "address", "subaddress",
            "mobile", "idcard", "zoneid", "location", "typeid", "gst_no", "ntn_no", "timestamp", "publishtype",
            "customer_tempid", "gst_value", "gst_nonfiler", "advance_tax", "advance_tax_nonfiler", "gst_status",
            "ntn_status"};

    /** Customer fields the app sends to addCustomerData / updateCustomerData (cnic is stored as idcard). */
    static final String[] CUSTOMER_FORM_KEYS = {"businessname", "customername", "email", "address", "subaddress",
            "mobile", "cnic", "zoneid", "location", "typeid", "gst_no", "ntn_no", "gst_value", "gst_nonfiler",
            "advance_tax", "advance_tax_nonfiler", "gst_status", "ntn_status"};

    /** Line keys of an order item as get_order / get_order_emp / get_order_employee answer them. */
    static final String[] ORDER_ITEM_PASS_KEYS = {"discount_value", "discount_type", "item_purchased_price",
            "purchased_price_after_discount", "offer_value", "offer_type", "discount_on_offer", "gst",
            "add_gst", "multiply", "is_gst", "is_advance_tax", "gst_percent", "gst_val", "advance_tax_percent",
            "advance_tax_val", "tax_price", "purchased_price_after_tax", "stock_issued", "stock_delivered",
            "discount_value_offer", "discount_type_offer", "purchased_price_after_discount_offer",
            "discount_value_activ", "discount_type_activ", "purchased_price_after_discount_activ",
            "discount_value_activ_plus", "discount_type_activ_plus", "purchased_price_after_discount_activ_plus"};

    static final List<String> OPEN_STATUSES = Arrays.asList("NEW", "UPDATE");
    static final List<String> INVOICED_STATUSES = Arrays.asList("DELIVERED", "SPOTSALE");
    static final List<String> NOT_ORDERS = Arrays.asList("NARRATION", "SURVEY");

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;

    // The store. Every access goes through a method synchronized on this object.
    private final List<JsonObject> employees = new ArrayList<>();
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final List<JsonObject> customers = new ArrayList<>();
    private final List<JsonObject> pjpZone = new ArrayList<>();
    private final List<JsonObject> pjpType = new ArrayList<>();
    private final List<JsonObject> vanLoads = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> payments = new ArrayList<>();
    private final List<JsonObject> formAnswers = new ArrayList<>();
    private final List<JsonObject> primaryOrders = new ArrayList<>();
    private final List<JsonObject> stockEntries = new ArrayList<>();
    private final List<JsonObject> uploads = new ArrayList<>();
    private final List<JsonObject> locations = new ArrayList<>();
    private final List<JsonObject> requests = new ArrayList<>();
    private int nextOrderId = 1001;
    private String lastStamp = "";

    /** Starts on 127.0.0.1:port (0 = a free port), seeded from stubs/backend/seed.json. */
    public BackendServer(int port) throws IOException {
        this(port, null);
    }

    /**
     * Starts on 127.0.0.1:port (0 = a free port), seeded from the given file; null means
     * stubs/backend/seed.json under the working directory.
     */
    public BackendServer(int port, File seed) throws IOException {
        loadSeed(readSeed(seed));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File seed = new File(args.length > 1 ? args[1] : DEFAULT_SEED);
        BackendServer backend = new BackendServer(port, seed);
        System.out.println("Backend stand-in listening on " + backend.getBaseUrl() + " (seed " + seed + ")");
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The value for the app's base_url preference: "http://127.0.0.1:&lt;port&gt;/". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    // ---------------------------------------------------------------- seed

    private static JsonObject readSeed(File seed) throws IOException {
        File file = seed != null ? seed : new File(DEFAULT_SEED);
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private void loadSeed(JsonObject seed) {
        addAll(employees, seed.getAsJsonArray("employees"));
        for (String table : MASTER_TABLES.values()) {
            List<JsonObject> rows = new ArrayList<>();
            addAll(rows, seed.getAsJsonArray(table));
            tables.put(table, rows);
        }
        addAll(customers, seed.getAsJsonArray("customer"));
        JsonObject pjp = seed.getAsJsonObject("pjp");
        if (pjp != null) {
            addAll(pjpZone, pjp.getAsJsonArray("zone"));
            addAll(pjpType, pjp.getAsJsonArray("type"));
        }
        addAll(vanLoads, seed.getAsJsonArray("van_load"));
        for (JsonObject load : vanLoads) {
            // A seeded van load without a date is the one loaded on the day the stand-in starts.
            if (str(load, "saledate").isEmpty()) {
                load.addProperty("saledate", now().substring(0, 10));
            }
        }
    }

    private static void addAll(List<JsonObject> to, JsonArray from) {
        if (from != null) {
            for (JsonElement e : from) {
                to.add(e.getAsJsonObject());
            }
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        if ("POST".equalsIgnoreCase(method)) {
            parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        }
        record(method, endpoint, params);

        int status = 200;
        JsonObject answer;
        try {
            answer = answer(endpoint, params);
            if (answer == null) {
                status = 404;
                answer = result("0", "unknown endpoint " + endpoint);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            answer = result("0", "error: " + e);
        }
        byte[] body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Computes the answer of one endpoint, or null when there is no such endpoint. */
    private synchronized JsonObject answer(String endpoint, Map<String, String> p) {
        if (MASTER_TABLES.containsKey(endpoint)) {
            return masterData(MASTER_TABLES.get(endpoint), p);
        }
        switch (endpoint) {
            case "getEmployeeData.php": return getEmployeeData(p);
            case "updateEmployeePasscode.php": return updateEmployeePasscode(p);
            case "getPJPData.php": return getPJPData(p);
            case "getCustomersData.php": return getCustomersData(p);
            case "getCustomerDataByDate.php": return getCustomerDataByDate(p);
            case "addCustomerData.php": return addCustomerData(p);
            case "updateCustomerData.php": return updateCustomerData(p);
            case "postArrOrder.php": return postArrOrder(p);
            case "postFormData.php": return postFormData(p);
            case "postPrimaryOrderData.php": return postPrimaryOrderData(p);
            case "updateEmpStock.php": return updateEmpStock(p);
            case "getItemsStock.php": return getItemsStock(p);
            case "getSpotSaleStockData.php": return getSpotSaleStockData(p);
            case "get_order.php": return getCustomerOrders(p);
            case "get_order_emp.php": return getOrderEmp(p);
            case "get_order_employee.php": return getOrderEmployee(p);
            case "getCustomerBill.php": return getCustomerBill(p);
            case "confirmpayment.php": return confirmPayment(p);
            case "updateOrder.php": return updateOrder(p);
            case "uploadshelf.php": return uploadShelf(p);
            case "uploadOrderImage.php": return uploadOrderImage(p);
            case "postArrLocation.php": return postArrLocation(p);
            default: return null;
        }
    }

    private synchronized void record(String method, String endpoint, Map<String, String> params) {
        JsonObject r = new JsonObject();
        r.addProperty("method", method.toUpperCase());
        r.addProperty("path", endpoint);
        JsonObject ps = new JsonObject();
        for (Map.Entry<String, String> e : params.entrySet()) {
            ps.addProperty(e.getKey(), e.getValue());
        }
        r.add("params", ps);
        requests.add(r);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Reads "a=1&b=x+y" pairs into the map (a later value wins). */
    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.put(key, value);
        }
    }

    /**
     * URL-decodes leniently: "+" is a space and "%XX" a byte; a "%" not followed by two hex digits
     * stays as it is (the app sends some values unencoded).
     */
    static String decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '+') {
                out.write(' ');
            } else if (c == '%' && i + 2 < s.length()
                    && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                int codePoint = s.codePointAt(i);
                byte[] b = new String(Character.toChars(codePoint)).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
                i += Character.charCount(codePoint) - 1;
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- sign-in and passcode

    /** §1.1: {"type":"1","data":[employee]} (+ "dataEmpArr" for a BDO); {"type":"0","data":[]} otherwise. */
    private JsonObject getEmployeeData(Map<String, String> p) {
        JsonObject emp = employeeByEmail(p.get("email"));
        if (emp == null || !str(emp, "password").equals(param(p, "password"))) {
            JsonObject answer = result("0", "Invalid username or password");
            answer.add("data", new JsonArray());
            return answer;
        }
        emp.addProperty("fcm_token", param(p, "fcm_token"));
        emp.addProperty("device_id", param(p, "device_id"));
        JsonObject row = new JsonObject();
        for (Map.Entry<String, JsonElement> e : emp.entrySet()) {
            if (e.getValue().isJsonPrimitive() && !e.getKey().equals("fcm_token") && !e.getKey().equals("device_id")
                    && !e.getKey().equals("active_today")) {
                row.addProperty(e.getKey(), e.getValue().getAsString());
            }
        }
        JsonObject answer = result("1", "login successful");
        JsonArray data = new JsonArray();
        data.add(row);
        answer.add("data", data);
        if (!str(emp, "bdo_id").equals("0") && !str(emp, "bdo_id").isEmpty()) {
            JsonArray team = new JsonArray();
            for (JsonObject d : distributorsOf(emp)) {
                JsonObject t = new JsonObject();
                t.addProperty("empid", str(d, "uid"));
                t.addProperty("name", str(d, "name"));
                t.addProperty("license_id", str(d, "license_id"));
                t.addProperty("active_today", str(d, "active_today").isEmpty() ? "0" : str(d, "active_today"));
                team.add(t);
            }
            answer.add("dataEmpArr", team);
        }
        return answer;
    }

    /** §1.2: stores a 4-digit passcode for the email; {"type":"1"} or {"type":"0"}. */
    private JsonObject updateEmployeePasscode(Map<String, String> p) {
        JsonObject emp = employeeByEmail(p.get("email"));
        String passcode = param(p, "passcode");
        if (emp == null) {
            return result("0", "Unknown employee");
        }
        if (!passcode.matches("\\d{4}")) {
            return result("0", "Invalid passcode");
        }
        String license = param(p, "license_id");
        boolean isBdo = !str(emp, "bdo_id").equals("0") && !str(emp, "bdo_id").isEmpty();
        if (!isBdo && !license.isEmpty() && !license.equals(str(emp, "license_id"))) {
            return result("0", "Invalid license");
        }
        emp.addProperty("passcode", passcode);
        return result("1", "Passcode updated");
    }

    private JsonObject employeeByEmail(String email) {
        if (email == null) {
            return null;
        }
        for (JsonObject e : employees) {
            if (str(e, "email").equalsIgnoreCase(email.trim())) {
                return e;
            }
        }
        return null;
    }

    private JsonObject employeeById(String uid) {
        for (JsonObject e : employees) {
            if (str(e, "uid").equals(uid)) {
                return e;
            }
        }
        return null;
    }

    private List<JsonObject> distributorsOf(JsonObject bdo) {
        List<JsonObject> team = new ArrayList<>();
        JsonArray ids = bdo.getAsJsonArray("distributors");
        if (ids != null) {
            for (JsonElement id : ids) {
                JsonObject d = employeeById(id.getAsString());
                if (d != null) {
                    team.add(d);
                }
            }
        }
        return team;
    }

    // ---------------------------------------------------------------- master data and plans

    /** {"type":"1","data":[rows newer than timestamp]}; item prices only for the license's distributor. */
    private JsonObject masterData(String table, Map<String, String> p) {
        String since = param(p, "timestamp");
        String license = param(p, "license_id");
        JsonArray data = new JsonArray();
        for (JsonObject row : tables.get(table)) {
            if (str(row, "timestamp").compareTo(since) <= 0) {
                continue;
            }
            if (table.equals("items_prices") && !license.isEmpty() && !license.equals(str(row, "distributor_id"))) {
                continue;
            }
            data.add(row.deepCopy());
        }
        JsonObject answer = result("1", data.size() + " rows");
        answer.add("data", data);
        return answer;
    }

    /**
     * §1.3: {"type","data":{"zone":[...],"type":[...]}} with the plan rows of empid, or of the
     * whole team when empid is a BDO or one of a BDO's distributors.
     */
    private JsonObject getPJPData(Map<String, String> p) {
        List<String> ids = new ArrayList<>();
        String empId = param(p, "empid");
        ids.add(empId);
        for (JsonObject e : employees) {
            List<String> team = new ArrayList<>();
            for (JsonObject d : distributorsOf(e)) {
                team.add(str(d, "uid"));
            }
            if (str(e, "uid").equals(empId) || team.contains(empId)) {
                ids.addAll(team);
            }
        }
        JsonArray zone = new JsonArray();
        JsonArray type = new JsonArray();
        for (JsonObject r : pjpZone) {
            if (ids.contains(str(r, "emp_id"))) {
                zone.add(r.deepCopy());
            }
        }
        for (JsonObject r : pjpType) {
            if (ids.contains(str(r, "emp_id"))) {
                type.add(r.deepCopy());
            }
        }
        JsonObject answer = result(zone.size() + type.size() == 0 ? "0" : "1", "");
        JsonObject data = new JsonObject();
        data.add("zone", zone);
        data.add("type", type);
        answer.add("data", data);
        return answer;
    }

    // ---------------------------------------------------------------- customers

    /** §1.4: {"data":[customer records]} of the given zone ids and type ids (comma lists). */
    private JsonObject getCustomersData(Map<String, String> p) {
        List<String> zones = csv(param(p, "zoneid"));
        List<String> types = csv(param(p, "typeid"));
        String license = param(p, "license_id");
        JsonArray data = new JsonArray();
        for (JsonObject c : customers) {
            if ((zones.isEmpty() || zones.contains(str(c, "zoneid")))
                    && (types.isEmpty() || types.contains(str(c, "typeid")))
                    && sameLicense(c, license) && str(c, "publishtype").equals("PUBLISHED")) {
                data.add(customerRecord(c));
            }
        }
        JsonObject answer = result(data.size() == 0 ? "0" : "1", "");
        answer.add("data", data);
        return answer;
    }

    /** §1.5: {"type":"1","data":[customer records changed after timestamp]}, oldest first. */
    private JsonObject getCustomerDataByDate(Map<String, String> p) {
        String since = param(p, "timestamp");
        String license = param(p, "license_id");
        List<JsonObject> newer = new ArrayList<>();
        for (JsonObject c : customers) {
            if (str(c, "timestamp").compareTo(since) > 0 && sameLicense(c, license)) {
                newer.add(c);
            }
        }
        Collections.sort(newer, (a, b) -> str(a, "timestamp").compareTo(str(b, "timestamp")));
        JsonArray data = new JsonArray();
        for (JsonObject c : newer) {
            data.add(customerRecord(c));
        }
        JsonObject answer = result("1", data.size() + " rows");
        answer.add("data", data);
        return answer;
    }

    /**
     * §1.6 (GET query or POST form): stores a new customer keeping customer_tempid; answers
     * {"type":"1","data":"<new uid>"}. A temp id already stored answers the same customer's uid.
     */
    private JsonObject addCustomerData(Map<String, String> p) {
        String tempId = param(p, "customer_tempid");
        if (!tempId.isEmpty()) {
            for (JsonObject c : customers) {
                if (str(c, "customer_tempid").equals(tempId)) {
                    JsonObject answer = result("1", "already added");
                    answer.addProperty("data", str(c, "uid"));
                    return answer;
                }
            }
        }
        if (param(p, "businessname").trim().isEmpty()) {
            return result("0", "businessname required");
        }
        int uid = 0;
        for (JsonObject c : customers) {
            uid = Math.max(uid, parseInt(str(c, "uid")));
        }
        JsonObject c = new JsonObject();
        for (String key : CUSTOMER_KEYS) {
            c.addProperty(key, "");
        }
        c.addProperty("uid", String.valueOf(uid + 1));
        c.addProperty("gst_status", "0");
        c.addProperty("ntn_status", "0");
        copyCustomerFields(p, c);
        c.addProperty("customer_tempid", tempId);
        c.addProperty("publishtype", "PUBLISHED");
        c.addProperty("license_id", param(p, "license_id"));
        c.addProperty("credit_limit", "0");
        c.addProperty("arrears", "0");
        c.addProperty("timestamp", nextStamp());
        customers.add(c);
        keepImages(c, p);
        JsonObject answer = result("1", "data inserted");
        answer.addProperty("data", str(c, "uid"));
        return answer;
    }

    /** §1.7 (GET query or POST form): updates the customer uid; {"message":"data updated","type":"1"}. */
    private JsonObject updateCustomerData(Map<String, String> p) {
        JsonObject c = customerById(param(p, "uid"));
        if (c == null) {
            return result("0", "customer not found");
        }
        copyCustomerFields(p, c);
        c.addProperty("timestamp", nextStamp());
        keepImages(c, p);
        return result("1", "data updated");
    }

    private static void copyCustomerFields(Map<String, String> p, JsonObject c) {
        for (String key : CUSTOMER_FORM_KEYS) {
            if (p.containsKey(key)) {
                c.addProperty(key.equals("cnic") ? "idcard" : key, p.get(key));
            }
        }
    }

    /** Keeps the Base64 pictures a customer post carries (cnic_front, customer_image) as uploads. */
    private void keepImages(JsonObject customer, Map<String, String> p) {
        for (String key : new String[]{"cnic_front", "customer_image"}) {
            if (!param(p, key).isEmpty()) {
                JsonObject u = new JsonObject();
                u.addProperty("kind", "customer:" + key);
                u.addProperty("customer_id", str(customer, "uid"));
                u.addProperty("name", key.equals("cnic_front") ? param(p, "cnic_filename") : "");
                u.addProperty("image", p.get(key));
                u.addProperty("timestamp", now());
                uploads.add(u);
            }
        }
    }

    private JsonObject customerById(String uid) {
        for (JsonObject c : customers) {
            if (str(c, "uid").equals(uid)) {
                return c;
            }
        }
        return null;
    }

    private static JsonObject customerRecord(JsonObject c) {
        JsonObject r = new JsonObject();
        for (String key : CUSTOMER_KEYS) {
            r.addProperty(key, str(c, key));
        }
        return r;
    }

    private static boolean sameLicense(JsonObject row, String license) {
        return license.isEmpty() || str(row, "license_id").isEmpty() || str(row, "license_id").equals(license);
    }

    // ---------------------------------------------------------------- orders

    /**
     * §1.8: arrPoints = the order JSON. Each orderSummaryArray entry becomes one stored order with
     * the lines of its company; a summary carrying an order_id of a stored order replaces that
     * order (status UPDATE, or a delivery). A tempId already stored is not stored twice.
     * Answers {"type":"1","message":"inserted Data","data":"<order uids>"}.
     */
    private JsonObject postArrOrder(Map<String, String> p) {
        JsonObject order = parseObject(param(p, "arrPoints"));
        if (order == null) {
            return result("0", "arrPoints is not a JSON object");
        }
        String tempId = str(order, "tempId");
        String status = str(order, "order_status").toUpperCase();
        JsonArray summaries = order.has("orderSummaryArray") && order.get("orderSummaryArray").isJsonArray()
                ? order.getAsJsonArray("orderSummaryArray") : new JsonArray();
        JsonArray lines = order.has("itemsOrderArr") && order.get("itemsOrderArr").isJsonArray()
                ? order.getAsJsonArray("itemsOrderArr") : new JsonArray();
        if (summaries.size() == 0) {
            return result("0", "orderSummaryArray is empty");
        }
        boolean changesStored = false;
        for (JsonElement e : summaries) {
            String orderId = str(e.getAsJsonObject(), "order_id");
            if (!orderId.isEmpty() && orderById(orderId) == null) {
                return result("0", "order " + orderId + " not found");
            }
            changesStored |= !orderId.isEmpty();
        }
        List<String> ids = new ArrayList<>();
        if (!tempId.isEmpty() && !changesStored) {
            for (JsonObject o : orders) {
                if (str(o, "tempId").equals(tempId)) {
                    ids.add(str(o, "uid"));
                }
            }
            if (!ids.isEmpty()) {
                JsonObject answer = result("1", "inserted Data");
                answer.addProperty("data", String.join(",", ids));
                return answer;
            }
        }
        JsonObject top = new JsonObject();
        for (Map.Entry<String, JsonElement> e : order.entrySet()) {
            if (!e.getKey().equals("orderSummaryArray") && !e.getKey().equals("itemsOrderArr")) {
                top.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        String saleDate = saleDate(str(order, "orderDateTime"));
        for (int i = 0; i < summaries.size(); i++) {
            JsonObject summary = summaries.get(i).getAsJsonObject();
            JsonArray own = new JsonArray();
            for (JsonElement l : lines) {
                JsonObject line = l.getAsJsonObject();
                if (companyIndex(summaries, str(line, "item_id")) == i) {
                    own.add(line.deepCopy());
                }
            }
            JsonObject stored = orderById(str(summary, "order_id"));
            if (stored == null) {
                stored = new JsonObject();
                stored.addProperty("uid", String.valueOf(nextOrderId++));
                stored.addProperty("tempId", tempId);
                stored.addProperty("saledate", saleDate);
                stored.addProperty("amountpaid", "0");
                stored.add("payments", new JsonArray());
                orders.add(stored);
            } else {
                stored.addProperty("last_updated_by", str(summary, "last_updated_by"));
                stored.addProperty("updated_at", now());
            }
            stored.addProperty("order_status", status.isEmpty() ? "NEW" : status);
            for (String key : new String[]{"emp_id", "customer_id", "customer_tempid", "company_id",
                    "assigned_empid"}) {
                if (!str(summary, key).isEmpty() || !stored.has(key)) {
                    stored.addProperty(key, str(summary, key));
                }
            }
            if (str(stored, "assigned_empid").isEmpty()) {
                stored.addProperty("assigned_empid", str(stored, "emp_id"));
            }
            if (INVOICED_STATUSES.contains(str(stored, "order_status"))) {
                stored.addProperty("delivered_at", now());
            }
            if (parseDouble(str(summary, "amountpaid")) > 0) {
                stored.addProperty("amountpaid", number(str(summary, "amountpaid")));
                stored.addProperty("paymentmethod", str(summary, "paymentmethod"));
                JsonObject payment = payment("postArrOrder", str(stored, "customer_id"), str(summary, "amountpaid"),
                        str(summary, "paymentmethod"));
                payment.addProperty("order_id", str(stored, "uid"));
                payment.addProperty("chequebankname", str(summary, "chequebankname"));
                payment.addProperty("chequenumber", str(summary, "chequenumber"));
                payment.addProperty("depositdate", str(summary, "depositdate"));
                stored.getAsJsonArray("payments").add(payment.deepCopy());
            }
            stored.add("summary", summary.deepCopy());
            stored.add("items", own);
            stored.add("order", top.deepCopy());
            ids.add(str(stored, "uid"));
        }
        JsonObject answer = result("1", "inserted Data");
        answer.addProperty("data", String.join(",", ids));
        return answer;
    }

    /** Index of the summary whose company sells the item; the first summary when none does. */
    private int companyIndex(JsonArray summaries, String itemId) {
        String company = companyOfItem(itemId);
        for (int i = 0; i < summaries.size(); i++) {
            if (str(summaries.get(i).getAsJsonObject(), "company_id").equals(company)) {
                return i;
            }
        }
        return 0;
    }

    private String companyOfItem(String itemId) {
        JsonObject item = row("item", itemId);
        JsonObject product = item == null ? null : row("product", str(item, "productid"));
        return product == null ? "" : str(product, "companyid");
    }

    private JsonObject orderById(String uid) {
        if (uid == null || uid.isEmpty()) {
            return null;
        }
        for (JsonObject o : orders) {
            if (str(o, "uid").equals(uid)) {
                return o;
            }
        }
        return null;
    }

    /** §1.13: open orders (NEW/UPDATE) and pending invoices of a customer. */
    private JsonObject getCustomerOrders(Map<String, String> p) {
        String customerId = param(p, "customerid");
        List<JsonObject> open = new ArrayList<>();
        List<JsonObject> invoices = new ArrayList<>();
        for (JsonObject o : orders) {
            if (str(o, "customer_id").equals(customerId)) {
                if (OPEN_STATUSES.contains(str(o, "order_status"))) {
                    open.add(o);
                } else if (isPendingInvoice(o)) {
                    invoices.add(o);
                }
            }
        }
        return orderLists(page(open, p), invoices);
    }

    /** §1.17: open orders booked by or assigned to a distributor, and its pending invoices. */
    private JsonObject getOrderEmp(Map<String, String> p) {
        String empId = param(p, "empid");
        List<JsonObject> open = new ArrayList<>();
        List<JsonObject> invoices = new ArrayList<>();
        for (JsonObject o : orders) {
            if (str(o, "emp_id").equals(empId) || str(o, "assigned_empid").equals(empId)) {
                if (OPEN_STATUSES.contains(str(o, "order_status"))) {
                    open.add(o);
                } else if (isPendingInvoice(o)) {
                    invoices.add(o);
                }
            }
        }
        return orderLists(page(open, p), invoices);
    }

    /** {"pendingInvoices":[]} alone when both lists are empty, as the app tests for "nothing". */
    private JsonObject orderLists(List<JsonObject> open, List<JsonObject> invoices) {
        JsonObject answer = new JsonObject();
        JsonArray pending = new JsonArray();
        for (JsonObject o : invoices) {
            JsonObject r = new JsonObject();
            r.addProperty("uid", str(o, "uid"));
            r.addProperty("amount_after_discount", number(String.valueOf(invoiceTotal(o))));
            r.addProperty("amountpaid", str(o, "amountpaid"));
            r.addProperty("saledate", str(o, "saledate"));
            r.addProperty("assigned_empid", str(o, "assigned_empid"));
            pending.add(r);
        }
        if (!open.isEmpty() || pending.size() > 0) {
            JsonArray summaries = new JsonArray();
            for (JsonObject o : open) {
                summaries.add(orderSummary(o, false));
            }
            answer.add("orderSummaryArray", summaries);
        }
        answer.add("pendingInvoices", pending);
        return answer;
    }

    /** §1.18: {"orderSummaryArray":[...]} of the orders an employee booked on order_date. */
    private JsonObject getOrderEmployee(Map<String, String> p) {
        String empId = param(p, "empid");
        String day = day(param(p, "order_date"));
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : orders) {
            if (str(o, "emp_id").equals(empId) && str(o, "saledate").startsWith(day)
                    && !NOT_ORDERS.contains(str(o, "order_status"))) {
                mine.add(o);
            }
        }
        JsonArray summaries = new JsonArray();
        for (JsonObject o : page(mine, p)) {
            summaries.add(orderSummary(o, true));
        }
        JsonObject answer = new JsonObject();
        answer.add("orderSummaryArray", summaries);
        return answer;
    }

    /** One order in the shape of get_order's orderSummaryArray (or get_order_employee's). */
    private JsonObject orderSummary(JsonObject o, boolean forMyOrders) {
        JsonObject s = o.getAsJsonObject("summary");
        JsonObject company = row("company", str(o, "company_id"));
        JsonObject customer = customerById(str(o, "customer_id"));
        JsonObject booker = employeeById(str(o, "emp_id"));
        String notes = str(s, "notes").isEmpty() ? str(o.getAsJsonObject("order"), "order_comment") : str(s, "notes");
        JsonObject r = new JsonObject();
        r.addProperty("uid", str(o, "uid"));
        r.addProperty("companyname", company == null ? "" : str(company, "name"));
        r.addProperty("saledate", str(o, "saledate"));
        r.addProperty("amount_without_discount", plain(str(s, "amount_without_discount")));
        r.addProperty("amount_after_discount", plain(str(s, "amount_after_discount")));
        r.addProperty("sum_discount_type", str(s, "sum_discount_type"));
        r.addProperty("sum_discount_value", plain(str(s, "sum_discount_value")));
        r.addProperty("sum_discount_total", plain(str(s, "sum_discount_total")));
        r.addProperty("discount_percentage", plain(str(s, "discount_percentage")));
        r.addProperty("discount_type", str(s, "discount_type"));
        r.addProperty("salenotes", notes);
        r.addProperty("gstVal", plain(str(s, "gst_val")));
        if (forMyOrders) {
            r.addProperty("customername", customer == null ? "" : str(customer, "businessname"));
            r.addProperty("customeraddress", customer == null ? "" : str(customer, "address"));
        }
        r.addProperty("order_status", str(o, "order_status"));
        r.addProperty("tempId", str(o, "tempId"));
        if (!forMyOrders) {
            r.addProperty("assigned_empid", str(o, "assigned_empid"));
            r.addProperty("order_booker_name", booker == null ? "" : str(booker, "name"));
            r.addProperty("empid", str(o, "emp_id"));
            r.addProperty("customer_uid", str(o, "customer_id"));
            r.addProperty("business_name", customer == null ? "" : str(customer, "businessname"));
            r.addProperty("customer_address", customer == null ? "" : str(customer, "address"));
            r.addProperty("customer_typeid", customer == null ? "" : str(customer, "typeid"));
            r.addProperty("customer_tempid", str(o, "customer_tempid"));
        }
        JsonObject arrProd = new JsonObject();
        for (JsonElement l : o.getAsJsonArray("items")) {
            JsonObject line = l.getAsJsonObject();
            if (str(line, "item_id").isEmpty()) {
                continue;
            }
            JsonObject item = row("item", str(line, "item_id"));
            JsonObject product = item == null ? null : row("product", str(item, "productid"));
            JsonObject it = new JsonObject();
            it.addProperty("name", item == null ? "" : str(item, "name"));
            for (String key : ORDER_ITEM_PASS_KEYS) {
                it.addProperty(key, plain(str(line, key)));
            }
            it.addProperty("unitprice", plain(or(str(line, "unit_price"), str(line, "unitprice"))));
            it.addProperty("isoffer_on_item", str(line, "isOffer"));
            it.addProperty("isoffer", item == null ? str(line, "isOffer") : str(item, "isoffer"));
            it.addProperty("saledate", str(o, "saledate"));
            it.addProperty("qty", str(line, "quantity_purchased"));
            it.addProperty("itemid", str(line, "item_id"));
            it.addProperty("productid", product == null ? "" : str(product, "uid"));
            it.addProperty("productname", product == null ? "" : str(product, "name"));
            if (str(line, "gst_percent").isEmpty()) {
                it.addProperty("gst_percent", str(line, "gst"));
            }
            String key = product == null ? "Other" : str(product, "name");
            if (!arrProd.has(key)) {
                arrProd.add(key, new JsonArray());
            }
            arrProd.getAsJsonArray(key).add(it);
        }
        r.add("arrProd", arrProd);
        return r;
    }

    private static List<JsonObject> page(List<JsonObject> list, Map<String, String> p) {
        List<JsonObject> newest = new ArrayList<>(list);
        Collections.sort(newest, (a, b) -> str(b, "saledate").compareTo(str(a, "saledate")));
        int start = Math.max(0, parseInt(param(p, "start")));
        int end = param(p, "end").isEmpty() ? newest.size() : parseInt(param(p, "end"));
        end = Math.min(newest.size(), Math.max(start, end));
        return start >= newest.size() ? new ArrayList<JsonObject>() : newest.subList(start, end);
    }

    private static boolean isPendingInvoice(JsonObject o) {
        return INVOICED_STATUSES.contains(str(o, "order_status"))
                && invoiceTotal(o) - parseDouble(str(o, "amountpaid")) > 0.005;
    }

    /** What the customer owes for an order: amount_after_tax when sent, else amount_after_discount. */
    private static double invoiceTotal(JsonObject o) {
        JsonObject s = o.getAsJsonObject("summary");
        return parseDouble(or(str(s, "amount_after_tax"), str(s, "amount_after_discount")));
    }

    // ---------------------------------------------------------------- payments and bill

    /** §1.19: a payment on an order; sets its status; {"message":"data updated","type":"1"}. */
    private JsonObject updateOrder(Map<String, String> p) {
        JsonObject o = orderById(param(p, "orderid"));
        if (o == null) {
            return result("0", "order not found");
        }
        double paid = parseDouble(param(p, "amountpaid"));
        o.addProperty("order_status", or(param(p, "orderstatus").toUpperCase(), "DELIVERED"));
        o.addProperty("amountpaid", number(String.valueOf(parseDouble(str(o, "amountpaid")) + paid)));
        o.addProperty("paymentmethod", param(p, "paymentmethod"));
        o.addProperty("delivered_at", now());
        JsonObject payment = payment("updateOrder", str(o, "customer_id"), param(p, "amountpaid"),
                param(p, "paymentmethod"));
        payment.addProperty("order_id", str(o, "uid"));
        payment.addProperty("chequebankname", param(p, "chequebankname"));
        payment.addProperty("chequenumber", param(p, "chequenumber"));
        payment.addProperty("depositdate", param(p, "depositdate"));
        o.getAsJsonArray("payments").add(payment.deepCopy());
        return result("1", "data updated");
    }

    /** §1.15: a payment received from a customer, lowering its arrears. */
    private JsonObject confirmPayment(Map<String, String> p) {
        JsonObject c = customerById(param(p, "customerId"));
        if (c == null) {
            return result("0", "customer not found");
        }
        payment("confirmpayment", str(c, "uid"), param(p, "paymentValue"), param(p, "paymentType"));
        return result("1", "Payment confirmed");
    }

    private JsonObject payment(String kind, String customerId, String amount, String method) {
        JsonObject payment = new JsonObject();
        payment.addProperty("kind", kind);
        payment.addProperty("customer_id", customerId);
        payment.addProperty("amount", amount);
        payment.addProperty("method", method);
        payment.addProperty("timestamp", now());
        payments.add(payment);
        return payment;
    }

    /**
     * §1.14: {"data":[{credit_limit, lastbill, arrears, lastorder, lastdeliver}]}. Arrears = the
     * seed's opening arrears + what delivered orders still owe - payments confirmed; lastbill is
     * the amount of the latest order (all its companies' parts).
     */
    private JsonObject getCustomerBill(Map<String, String> p) {
        JsonObject c = customerById(param(p, "customerid"));
        JsonObject answer = new JsonObject();
        JsonArray data = new JsonArray();
        answer.add("data", data);
        if (c == null) {
            return answer;
        }
        double arrears = parseDouble(str(c, "arrears"));
        String lastOrder = "";
        String lastDeliver = "";
        JsonObject latest = null;
        for (JsonObject o : orders) {
            if (!str(o, "customer_id").equals(str(c, "uid")) || NOT_ORDERS.contains(str(o, "order_status"))) {
                continue;
            }
            if (INVOICED_STATUSES.contains(str(o, "order_status"))) {
                arrears += invoiceTotal(o) - parseDouble(str(o, "amountpaid"));
                String delivered = str(o, "delivered_at").isEmpty() ? str(o, "saledate") : str(o, "delivered_at");
                if (delivered.compareTo(lastDeliver) > 0) {
                    lastDeliver = delivered;
                }
            }
            if (str(o, "saledate").compareTo(lastOrder) >= 0) {
                lastOrder = str(o, "saledate");
                latest = o;
            }
        }
        double lastBill = 0;
        for (JsonObject o : orders) {
            if (o == latest || (latest != null && !str(latest, "tempId").isEmpty()
                    && str(o, "tempId").equals(str(latest, "tempId")))) {
                lastBill += invoiceTotal(o);
            }
        }
        for (JsonObject pay : payments) {
            if (str(pay, "kind").equals("confirmpayment") && str(pay, "customer_id").equals(str(c, "uid"))) {
                arrears -= parseDouble(str(pay, "amount"));
            }
        }
        JsonObject bill = new JsonObject();
        bill.addProperty("credit_limit", number(str(c, "credit_limit")));
        bill.addProperty("lastbill", number(String.valueOf(lastBill)));
        bill.addProperty("arrears", number(String.valueOf(arrears)));
        bill.addProperty("lastorder", lastOrder);
        bill.addProperty("lastdeliver", lastDeliver);
        data.add(bill);
        return answer;
    }

    // ---------------------------------------------------------------- forms, primary orders, stock

    /** §1.9: stores survey answers (arrPoints); {"type":"1"}. A tempId already stored is kept once. */
    private JsonObject postFormData(Map<String, String> p) {
        JsonObject form = parseObject(param(p, "arrPoints"));
        if (form == null) {
            return result("0", "arrPoints is not a JSON object");
        }
        for (JsonObject f : formAnswers) {
            if (!str(form, "tempId").isEmpty() && str(f, "tempId").equals(str(form, "tempId"))) {
                return result("1", "inserted Data");
            }
        }
        form.addProperty("received_at", now());
        formAnswers.add(form);
        return result("1", "inserted Data");
    }

    /** §1.10: stores a primary (distributor) order; {"type":"1"}. */
    private JsonObject postPrimaryOrderData(Map<String, String> p) {
        JsonObject order = parseObject(param(p, "arrPoints"));
        if (order == null || !order.has("orderSummaryObj") || !order.has("itemOrderArr")) {
            return result("0", "arrPoints needs orderSummaryObj and itemOrderArr");
        }
        order.addProperty("uid", String.valueOf(primaryOrders.size() + 1));
        order.addProperty("received_at", now());
        primaryOrders.add(order);
        return result("1", "inserted Data");
    }

    /** §1.11: arrPoints = [{distributor_id, item_id, stock, emp_id}]: the employee's stock per item. */
    private JsonObject updateEmpStock(Map<String, String> p) {
        JsonElement parsed = parse(param(p, "arrPoints"));
        if (parsed == null || !parsed.isJsonArray()) {
            return result("0", "arrPoints is not a JSON array");
        }
        String stamp = now();
        for (JsonElement e : parsed.getAsJsonArray()) {
            JsonObject entry = e.getAsJsonObject();
            for (int i = stockEntries.size() - 1; i >= 0; i--) {
                JsonObject old = stockEntries.get(i);
                if (str(old, "emp_id").equals(str(entry, "emp_id"))
                        && str(old, "item_id").equals(str(entry, "item_id"))) {
                    stockEntries.remove(i);
                }
            }
            JsonObject s = new JsonObject();
            s.addProperty("distributor_id", str(entry, "distributor_id"));
            s.addProperty("emp_id", str(entry, "emp_id"));
            s.addProperty("item_id", str(entry, "item_id"));
            s.addProperty("stock", str(entry, "stock"));
            s.addProperty("timestamp", stamp);
            stockEntries.add(s);
        }
        return result("1", "stock updated");
    }

    /**
     * §1.12: {"type":"1","data":[{uid, stock, timestamp}]} for every item: the stock the employee
     * entered, else the item's stock.
     */
    private JsonObject getItemsStock(Map<String, String> p) {
        String empId = param(p, "empid");
        JsonArray data = new JsonArray();
        for (JsonObject item : tables.get("item")) {
            JsonObject r = new JsonObject();
            r.addProperty("uid", str(item, "uid"));
            r.addProperty("stock", str(item, "stock"));
            r.addProperty("timestamp", or(str(item, "stock_timestamp"), str(item, "timestamp")));
            for (JsonObject s : stockEntries) {
                if (str(s, "emp_id").equals(empId) && str(s, "item_id").equals(str(item, "uid"))) {
                    r.addProperty("stock", String.valueOf(parseInt(str(s, "stock"))));
                    r.addProperty("timestamp", str(s, "timestamp"));
                }
            }
            data.add(r);
        }
        JsonObject answer = result("1", data.size() + " rows");
        answer.add("data", data);
        return answer;
    }

    /**
     * The van of a spot seller: {"type":"1","data":[{order_id, itemid, qty_issued}]}, the items
     * issued by empid's last van load (order) of saledate (yyyy-MM-dd); {"type":"0","data":[]}
     * when there is none.
     */
    private JsonObject getSpotSaleStockData(Map<String, String> p) {
        JsonObject load = null;
        for (JsonObject l : vanLoads) {
            if (str(l, "emp_id").equals(param(p, "empid")) && day(str(l, "saledate")).equals(param(p, "saledate"))) {
                load = l;
            }
        }
        JsonArray data = new JsonArray();
        if (load != null) {
            for (JsonElement e : load.getAsJsonArray("items")) {
                JsonObject r = new JsonObject();
                r.addProperty("order_id", str(load, "order_id"));
                r.addProperty("itemid", str(e.getAsJsonObject(), "itemid"));
                r.addProperty("qty_issued", str(e.getAsJsonObject(), "qty_issued"));
                data.add(r);
            }
        }
        JsonObject answer = result(data.size() == 0 ? "0" : "1", data.size() + " rows");
        answer.add("data", data);
        return answer;
    }

    // ---------------------------------------------------------------- uploads

    /** §1.16: shelf photo (shelf_image Base64, customer, preview_date). */
    private JsonObject uploadShelf(Map<String, String> p) {
        if (param(p, "shelf_image").isEmpty()) {
            return result("0", "shelf_image missing");
        }
        JsonObject u = new JsonObject();
        u.addProperty("kind", "shelf");
        u.addProperty("customer_id", param(p, "customer"));
        u.addProperty("name", param(p, "preview_date"));
        u.addProperty("image", p.get("shelf_image"));
        u.addProperty("timestamp", now());
        uploads.add(u);
        return result("1", "uploaded");
    }

    /**
     * Utils.syncImages: one order photo (image_name "&lt;order tempId&gt;_imgN.png", order_image
     * Base64, customer_id, image_timestamp).
     */
    private JsonObject uploadOrderImage(Map<String, String> p) {
        if (param(p, "order_image").isEmpty()) {
            return result("0", "order_image missing");
        }
        String name = param(p, "image_name");
        JsonObject u = new JsonObject();
        u.addProperty("kind", "order");
        u.addProperty("customer_id", param(p, "customer_id"));
        u.addProperty("name", name);
        u.addProperty("order_tempid", name.contains("_img") ? name.substring(0, name.lastIndexOf("_img")) : "");
        u.addProperty("image", p.get("order_image"));
        u.addProperty("timestamp", param(p, "image_timestamp"));
        uploads.add(u);
        return result("1", "uploaded");
    }

    /** Utils.UpdateLocationArr: arrPoints = JSON array of location rows (LocationModel's keys). */
    private JsonObject postArrLocation(Map<String, String> p) {
        JsonElement parsed = parse(param(p, "arrPoints"));
        if (parsed == null || !parsed.isJsonArray()) {
            return result("0", "arrPoints is not a JSON array");
        }
        for (JsonElement e : parsed.getAsJsonArray()) {
            if (e.isJsonObject()) {
                locations.add(e.getAsJsonObject());
            }
        }
        return result("1", "inserted Data");
    }

    // ---------------------------------------------------------------- test accessors

    /** Every request received, oldest first: {"method","path","params":{name: value}}. */
    public synchronized List<JsonObject> getRequests() {
        return copies(requests);
    }

    /** The endpoint names received, oldest first, e.g. "getEmployeeData.php". */
    public synchronized List<String> getRequestPaths() {
        List<String> paths = new ArrayList<>();
        for (JsonObject r : requests) {
            paths.add(r.get("path").getAsString());
        }
        return paths;
    }

    public synchronized void clearRequests() {
        requests.clear();
    }

    /** The stored employee with that email (with its current passcode), or null. */
    public synchronized JsonObject getEmployee(String email) {
        JsonObject e = employeeByEmail(email);
        return e == null ? null : e.deepCopy();
    }

    /** Customers as stored (record keys plus license_id, credit_limit, arrears). */
    public synchronized List<JsonObject> getCustomers() {
        return copies(customers);
    }

    public synchronized JsonObject getCustomer(String uid) {
        JsonObject c = customerById(uid);
        return c == null ? null : c.deepCopy();
    }

    /**
     * Orders as stored: {uid, tempId, order_status, saledate, emp_id, assigned_empid, customer_id,
     * customer_tempid, company_id, amountpaid, paymentmethod, summary: the posted summary,
     * items: its posted lines, order: the other top-level fields posted, payments: [...]}.
     */
    public synchronized List<JsonObject> getOrders() {
        return copies(orders);
    }

    public synchronized JsonObject getOrder(String uid) {
        JsonObject o = orderById(uid);
        return o == null ? null : o.deepCopy();
    }

    /**
     * Payments: {kind: "postArrOrder" (amountpaid of a posted order) | "updateOrder" |
     * "confirmpayment", customer_id, amount, method, timestamp}; the first two also carry
     * order_id, chequebankname, chequenumber, depositdate.
     */
    public synchronized List<JsonObject> getPayments() {
        return copies(payments);
    }

    /** Survey answers posted to postFormData (the posted JSON). */
    public synchronized List<JsonObject> getFormAnswers() {
        return copies(formAnswers);
    }

    public synchronized List<JsonObject> getPrimaryOrders() {
        return copies(primaryOrders);
    }

    /** Employee stock entries: {distributor_id, emp_id, item_id, stock, timestamp}. */
    public synchronized List<JsonObject> getStockEntries() {
        return copies(stockEntries);
    }

    /**
     * Pictures received: {kind ("shelf", "order", "customer:cnic_front", "customer:customer_image"),
     * customer_id, name, image (Base64), timestamp}; order photos also carry order_tempid.
     */
    public synchronized List<JsonObject> getUploads() {
        return copies(uploads);
    }

    /** Location rows received (LocationModel's keys). */
    public synchronized List<JsonObject> getLocations() {
        return copies(locations);
    }

    /** Rows of a master-data table ("zone", "item", "discount", ...) as served. */
    public synchronized List<JsonObject> getTable(String table) {
        return copies(tables.containsKey(table) ? tables.get(table) : Collections.<JsonObject>emptyList());
    }

    /**
     * Sets the timestamp of one row of a master-data table, or of "customer", and returns whether
     * the row exists; other fields may be changed with {@link #setField}.
     */
    public synchronized boolean setTimestamp(String table, String uid, String timestamp) {
        return setField(table, uid, "timestamp", timestamp);
    }

    /** Sets one field of a master-data row or a customer ("customer"); false when there is no such row. */
    public synchronized boolean setField(String table, String uid, String field, String value) {
        JsonObject r = table.equals("customer") ? customerById(uid) : row(table, uid);
        if (r == null) {
            return false;
        }
        r.addProperty(field, value);
        return true;
    }

    private static List<JsonObject> copies(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) {
            out.add(o.deepCopy());
        }
        return out;
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject row(String table, String uid) {
        List<JsonObject> rows = tables.get(table);
        if (rows != null) {
            for (JsonObject r : rows) {
                if (str(r, "uid").equals(uid)) {
                    return r;
                }
            }
        }
        return null;
    }

    private static JsonObject result(String type, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("message", message);
        return o;
    }

    /** A field as text: "" when missing or null; objects and arrays as JSON text. */
    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return "";
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The first text unless it is empty, else the second. */
    private static String or(String text, String otherwise) {
        return text.isEmpty() ? otherwise : text;
    }

    private static String param(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static JsonElement parse(String json) {
        try {
            return JsonParser.parseString(json);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonObject parseObject(String json) {
        JsonElement e = parse(json);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static List<String> csv(String s) {
        List<String> out = new ArrayList<>();
        for (String part : s.split(",")) {
            if (!part.trim().isEmpty()) {
                out.add(part.trim());
            }
        }
        return out;
    }

    private static int parseInt(String s) {
        try {
            return (int) Math.round(Double.parseDouble(s.replace(",", "").trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.replace(",", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A posted amount without its grouping commas ("1,000.50" -> "1000.50"); other text as it is. */
    private static String plain(String s) {
        return s.matches("-?\\d{1,3}(,\\d{3})+(\\.\\d+)?") ? s.replace(",", "") : s;
    }

    /** A number as the server sends it: "1200", "1200.5", "0" for text that is not a number. */
    private static String number(String s) {
        return new DecimalFormat("0.##").format(parseDouble(s));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A customer timestamp later than every one handed out before, so "newer than" never misses a change. */
    private String nextStamp() {
        String max = lastStamp;
        for (JsonObject c : customers) {
            if (str(c, "timestamp").compareTo(max) > 0) {
                max = str(c, "timestamp");
            }
        }
        String stamp = now();
        if (stamp.compareTo(max) <= 0) {
            try {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                stamp = f.format(new Date(f.parse(max).getTime() + 1000));
            } catch (ParseException e) {
                stamp = max + "1";
            }
        }
        lastStamp = stamp;
        return stamp;
    }

    /** The sale date of a posted order: orderDateTime when it is "yyyy-MM-dd HH:mm:ss" or a date, else now. */
    private static String saleDate(String posted) {
        SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        full.setLenient(false);
        try {
            return full.format(full.parse(posted));
        } catch (ParseException e) {
            String day = day(posted);
            return day.isEmpty() ? now() : day + now().substring(10);
        }
    }

    /** "yyyy-M-d" or "yyyy-MM-dd[ ...]" as "yyyy-MM-dd"; "" when it is not a date. */
    private static String day(String s) {
        SimpleDateFormat in = new SimpleDateFormat("yyyy-M-d");
        in.setLenient(false);
        String date = s.trim().split(" ")[0];
        try {
            return new SimpleDateFormat("yyyy-MM-dd").format(in.parse(date));
        } catch (ParseException e) {
            return "";
        }
    }
}
