package mfserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's server (the real one cannot be had), on the JDK's HttpServer: answers
 * ApiBusiness, AutoSetBusiness and ApiHelper (upload) from the data file it loads (system property
 * mf.server.data, default stubs/mfserver/data.json) and keeps what it is sent (pay reports, uploads,
 * orders, withdrawals) in memory. Billing: an order is unpaid (no readDetailNum) unless markPaid was
 * called from Java (a test), which no HTTP request can do.
 * Run: java -cp CLASSPATH mfserver.MfServer [port] (or -Dmf.server.port=N; default 8765).
 */
public class MfServer {

    private static final int PAGE = 10;
    private static HttpServer server;
    private static JsonObject data;
    private static Map<String, byte[]> uploads = new HashMap<String, byte[]>();

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("mf.server.port", 8765));
        System.out.println("MfServer listening on http://127.0.0.1:" + port + "/");
    }

    // 载入数据文件并在本机端口上启动 (0 = 任一空闲端口), 返回端口
    public static synchronized int start(int port) throws IOException {
        InputStreamReader reader = new InputStreamReader(new FileInputStream(System.getProperty("mf.server.data", "stubs/mfserver/data.json")), StandardCharsets.UTF_8);
        data = JsonParser.parseReader(reader).getAsJsonObject();
        reader.close();
        for (String key : new String[]{"payReports", "orders"}) {
            data.add(key, new JsonArray());
        }
        data.add("paid", new JsonObject());
        uploads.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", MfServer::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    // 服务器所持有的数据 (测试查看、修改)
    public static JsonObject data() {
        return data;
    }

    // 只有测试自己调用: 记下此设备码已付款, 它的下一个订单回复 readDetailNum
    public static synchronized void markPaid(String code, int readDetailNum) {
        data.getAsJsonObject("paid").addProperty(code, readDetailNum);
    }

    private static void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int i = pair.indexOf('=');
            q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        byte[] body = readAll(ex.getRequestBody());
        String path = ex.getRequestURI().getPath();
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        String type = "application/json; charset=utf-8";
        Object reply;
        synchronized (MfServer.class) {
            reply = answer(path, q, body, ex.getRequestHeaders().getFirst("Content-Type"), base);
        }
        if (path.startsWith("/web/")) {
            type = "text/html; charset=utf-8";
        } else if (reply instanceof byte[]) {
            type = "application/octet-stream";
        }
        byte[] bytes = reply == null ? new byte[0] : reply instanceof byte[] ? (byte[]) reply : reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(reply == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static Object answer(String path, Map<String, String> q, byte[] body, String contentType, String base) {
        String code = q.get("code");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JsonObject result = new JsonObject();
        switch (path) {
            case "/payInOrOutTime": {
                JsonObject report = record(code, now);
                report.addProperty("inOrOut", q.get("inOrOut"));
                report.addProperty("payMethod", q.get("payMethod"));
                data.getAsJsonArray("payReports").add(report);
                return data.get("getMoneyInfo");
            }
            case "/upload": {
                // multipart: 取 name="file" 那部分的内容
                String boundary = "\r\n--" + contentType.substring(contentType.indexOf("boundary=") + 9);
                String s = new String(body, StandardCharsets.ISO_8859_1);
                int from = s.indexOf("\r\n\r\n", s.indexOf("name=\"file\"")) + 4;
                String name = "uploads/" + (uploads.size() + 1) + ".jpg";
                uploads.put("/" + name, s.substring(from, s.indexOf(boundary, from)).getBytes(StandardCharsets.ISO_8859_1));
                JsonArray array = new JsonArray();
                array.add(base + name);
                return array;
            }
            case "/addOrder": {
                JsonObject order = record(code, now);
                order.addProperty("pic", q.get("pic"));
                order.addProperty("payMethod", q.get("payMethod"));
                data.getAsJsonArray("orders").add(order);
                result.addProperty("orderId", data.getAsJsonArray("orders").size());
                JsonElement paid = data.getAsJsonObject("paid").remove(String.valueOf(code));
                if (paid != null) {
                    result.add("readDetailNum", paid);
                }
                return result;
            }
            case "/shouYi":
            case "/tiXianJiLu": {
                // 按 start 分页, 新的在前
                JsonArray list = list(path.equals("/shouYi") ? "shouYi" : "tiXian", code);
                JsonArray page = new JsonArray();
                for (int i = list.size() - 1 - Integer.parseInt(q.get("start")); i >= 0 && page.size() < PAGE; i--) {
                    page.add(list.get(i));
                }
                return page;
            }
            case "/zongE":
                result.addProperty("geRenMoney", balance(code));
                return result;
            case "/tiXian": {
                int money = Integer.parseInt(q.get("money"));
                if (money <= 0 || money > balance(code)) {
                    result.addProperty("result", 0);
                    result.addProperty("msg", "提现金额超过可提现余额");
                    return result;
                }
                JsonObject tiXian = new JsonObject();
                tiXian.addProperty("ti_xian_money", money);
                tiXian.addProperty("state", 0);
                tiXian.addProperty("ti_xian_apply_time", now);
                list("tiXian", code).add(tiXian);
                result.addProperty("result", 1);
                result.addProperty("msg", "提现申请已提交，审核中");
                return result;
            }
            case "/presets":
                for (String packageName : q.get("packages").split(",")) {
                    JsonElement presets = data.getAsJsonObject("presets").get(packageName);
                    if (presets != null) {
                        result.add(packageName, presets);
                    }
                }
                return result;
            case "/checkVersion": {
                // 回复最新的版本
                JsonObject latest = null;
                for (JsonElement e : data.getAsJsonArray("versions")) {
                    if (latest == null || e.getAsJsonObject().get("version_id").getAsInt() > latest.get("version_id").getAsInt()) {
                        latest = e.getAsJsonObject();
                    }
                }
                result.add("version_id", latest.get("version_id"));
                result.add("version_name", latest.get("version_name"));
                result.addProperty("apk_url", base + "apk/" + latest.get("version_id") + ".apk");
                result.addProperty("web_url", base + "web/" + latest.get("version_id"));
                JsonArray array = new JsonArray();
                array.add(result);
                return array;
            }
        }
        for (JsonElement e : data.getAsJsonArray("versions")) {
            JsonObject v = e.getAsJsonObject();
            if (path.equals("/apk/" + v.get("version_id") + ".apk")) {
                StringBuilder apk = new StringBuilder();
                while (apk.length() < 20000) {
                    apk.append("jtservicepro ").append(v.get("version_name").getAsString()).append(" (stand-in apk)\n");
                }
                return apk.toString().getBytes(StandardCharsets.UTF_8);
            }
            if (path.equals("/web/" + v.get("version_id"))) {
                return "<html><body><h3>" + v.get("version_name").getAsString() + "</h3><p>" + v.get("note").getAsString() + "</p></body></html>";
            }
        }
        return uploads.get(path);
    }

    private static JsonObject record(String code, String now) {
        JsonObject record = new JsonObject();
        record.addProperty("code", code);
        record.addProperty("time", now);
        return record;
    }

    // 某设备码的收益或提现记录
    private static JsonArray list(String key, String code) {
        JsonObject byCode = data.getAsJsonObject(key);
        if (!byCode.has(code)) {
            byCode.add(code, new JsonArray());
        }
        return byCode.getAsJsonArray(code);
    }

    // 余额(金币, 1金币=1分) = 收益 - 提现
    private static int balance(String code) {
        int sum = 0;
        for (JsonElement e : list("shouYi", code)) {
            sum += e.getAsJsonObject().get("ge_ren_money").getAsInt();
        }
        for (JsonElement e : list("tiXian", code)) {
            sum -= e.getAsJsonObject().get("ti_xian_money").getAsInt();
        }
        return sum;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int len; (len = in.read(buf)) != -1; ) {
            out.write(buf, 0, len);
        }
        return out.toByteArray();
    }
}
