package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.DHParameterSpec;
import javax.crypto.spec.DHPublicKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * STAND-IN for the app's backend (the gateway and API hosts the code names under .example), which
 * cannot be reached from this machine. A JDK HttpServer on 127.0.0.1 at a port chosen at start
 * (plain HTTP). The app reaches it when the system property "mpesa.backend.url"
 * (NetworkManager.BACKEND_URL_PROPERTY) holds {@link #baseUrl()}: the network layer then swaps the
 * fixed origin for this one and keeps the path, so the app's code sends exactly what it sends to
 * the real hosts.
 *
 * It does the protocol's work from what the client sends, with no canned crypto:
 * <ul>
 * <li>POST /service/sdk/secureChannel/getGwPublicKey {appPublicKey, deviceToken}: a fresh
 * Diffie-Hellman key pair on the RFC 3526 2048-bit group, {gwPublicKey}; the session key of that
 * device token is the first 32 bytes of the shared secret (AES).</li>
 * <li>Every other POST under /api (the SDK requests): the H1 ticket is decrypted with the session
 * key (IV H4) into the request key K, the body with K (IV H2), H3 must equal
 * HMAC-SHA256(K, body + REQUEST-ID). The answer is {"requestSubmitted":true} encrypted with K and
 * the request's IV; the result follows as an FCM data map {requestId, responseType, payload,
 * packetNumber, totalPackets} (responseType one of FcmResponseProcessor.responseTypes, e.g. CM_BALANCE,
 * CM_KNOW_YOUR_CUSTOMER, TRANSACTION_RESULT, or RESULT_ERROR for a refusal), payload encrypted the same way, handed to the push sink (the
 * Firebase stand-in) or kept in {@link #pushes()}.</li>
 * <li>POST /wallet/sdk/msisdnInfo (the same envelope): the app's own number, from the
 * association SMS the mobile network hands over with {@link #receiveSms}; 404/4040 until it has
 * arrived.</li>
 * <li>A ledger loaded from a seed file (seed.json next to this file): customers with msisdn, PIN,
 * KYC, status and balance, businesses and agents, and past transfers; payments move balances and
 * refuse a wrong PIN, insufficient funds or an unknown recipient; a PIN change replaces the
 * customer's PIN after checking the current one; the statements query (CM_ACCOUNT_STATEMENTS) lists
 * a customer's transfers with the balance after each; {@link #refuse} makes a service fail.</li>
 * <li>GET /mobile_gateway/sms_whitelist, GET /mobile_gateway/configuration (the sections whose
 * stored version is newer than the version the client sends), POST /mobile_gateway/report_log,
 * POST /mobile_gateway/pdfGenerate/miniStatement (a PDF built from the statement sent),
 * /mobile_gateway/currency_exchange?partner= (the rate the seed keeps for a partner).</li>
 * </ul>
 * AES is AES/CBC/PKCS5Padding and binary values are Base64 text, as in security.crypto.CryptoUtils.
 */
public final class BackendServer implements Closeable {

    /** RFC 3526 group 14 (2048-bit MODP), the group of the app's secure channel. */
    static final BigInteger DH_PRIME = new BigInteger(
            "FFFFFFFFFFFFFFFFC90FDAA22168C234C4C6628B80DC1CD129024E088A67CC74020BBEA63B139B22514A0879"
                    + "8E3404DDEF9519B3CD3A431B302B0A6DF25F14374FE1356D6D51C245E485B576625E7EC6F44C42E9A637ED6B"
                    + "0BFF5CB6F406B7EDEE386BFB5A899FA5AE9F24117C4B1FE649286651ECE45B3DC2007CB8A163BF0598DA4836"
                    + "1C55D39A69163FA8FD24CF5F83655D23DCA3AD961C62F356208552BB9ED529077096966D670C354E4ABC9804"
                    + "F1746C08CA18217C32905E462E36CE3BE39E772C180E86039B2783A2EC07A28FB5C55DF06F4C52C9DE2BCBF6"
                    + "955817183995497CEA956AE515D2261898FA051015728E5A8AACAA68FFFFFFFFFFFFFFFF", 16);
    static final BigInteger DH_GENERATOR = BigInteger.valueOf(2);

    /** businessCode of a request whose device has no session key (the app re-keys and retries). */
    public static final int INVALID_SESSION_KEY = 4011;

    /** businessCode of a number lookup whose SMS has not arrived yet (the app asks again). */
    public static final int MSISDN_NOT_FOUND = 4040;

    private static final String AES = "AES/CBC/PKCS5Padding";

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final JsonObject seed;
    private final Map<String, JsonObject> customers = new ConcurrentHashMap<>();
    /** The customer last seen with each device (FCM) token. */
    private final Map<String, String> deviceOwners = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> businesses = new ConcurrentHashMap<>();
    private final Map<String, SecretKey> sessionKeys = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> statements = new ConcurrentHashMap<>();
    private final Map<String, String> refusals = new ConcurrentHashMap<>();
    private final List<JsonObject> transactions = new ArrayList<>();
    private final List<String> uploadedLogs = new ArrayList<>();
    private final List<Map.Entry<String, byte[]>> receivedSms = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final Map<String, String> activationKeys = new ConcurrentHashMap<>();
    private final BlockingQueue<Map<String, String>> pushes = new LinkedBlockingQueue<>();
    private final AtomicLong transactionCounter = new AtomicLong(1000);
    private volatile Consumer<Map<String, String>> pushSink;

    private BackendServer(JsonObject seed) throws IOException {
        this.seed = seed;
        for (JsonElement c : array(seed, "customers")) customers.put(str(c.getAsJsonObject(), "msisdn"), c.getAsJsonObject());
        for (JsonElement b : array(seed, "businesses")) businesses.put(str(b.getAsJsonObject(), "shortCode"), b.getAsJsonObject());
        for (JsonElement a : array(seed, "agents")) businesses.put(str(a.getAsJsonObject(), "agentNumber"), a.getAsJsonObject());
        // past transfers {transactionId, sender, receiver, amount, completionTime}, oldest first;
        // the seed balances are the balances after them
        for (JsonElement t : array(seed, "transactions")) {
            JsonObject tx = t.getAsJsonObject();
            transactions.add(tx);
            statements.computeIfAbsent(str(tx, "sender"), k -> new ArrayList<>()).add(tx);
            statements.computeIfAbsent(str(tx, "receiver"), k -> new ArrayList<>()).add(tx);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server with the seed data read from seed (JSON, see seed.json). */
    public static BackendServer start(Reader seed) throws IOException {
        return new BackendServer(JsonParser.parseReader(seed).getAsJsonObject());
    }

    /** Starts a server with the seed file at seedFile. */
    public static BackendServer start(File seedFile) throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(seedFile), StandardCharsets.UTF_8)) {
            return start(reader);
        }
    }

    /** The origin to put in the "mpesa.backend.url" system property, e.g. http://127.0.0.1:40123. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Where each result push goes (the Firebase stand-in); without one they wait in pushes(). */
    public void setPushSink(Consumer<Map<String, String>> sink) {
        this.pushSink = sink;
    }

    /** The FCM data maps not handed to a sink, oldest first. */
    public BlockingQueue<Map<String, String>> pushes() {
        return pushes;
    }

    /**
     * From now on the SDK requests on path (e.g. "/sdk/customer/statements") are refused with
     * message as a RESULT_ERROR, as by a failing service; null message serves them again. On
     * "/mobile_gateway/configuration" the download is refused with the HTTP status of message:
     * 403 for APP_NOT_WHITELISTED, else 503 (service disabled).
     */
    public void refuse(String path, String message) {
        if (message == null) refusals.remove(path); else refusals.put(path, message);
    }

    /** The balance the ledger holds for msisdn, or null for an unknown customer. */
    public BigDecimal balanceOf(String msisdn) {
        JsonObject c = customers.get(msisdn);
        return c == null ? null : new BigDecimal(str(c, "balance"));
    }

    /** The PIN the ledger holds for msisdn (null for none or an unknown customer). */
    public String pinOf(String msisdn) {
        return str(customers.get(msisdn), "pin");
    }

    /** The language the customer [msisdn] last chose, null when none. */
    public synchronized String languageOf(String msisdn) {
        JsonObject c = customers.get(msisdn);
        return c == null ? null : str(c, "language");
    }

    /** How many logins (PIN checks, good or wrong) the ledger holds for msisdn. */
    public synchronized int loginCountOf(String msisdn) {
        JsonObject c = customers.get(msisdn);
        return c == null || !c.has("logins") ? 0 : c.getAsJsonArray("logins").size();
    }

    /** The bodies received on the log upload, in order. */
    public synchronized List<String> uploadedLogs() {
        return new ArrayList<>(uploadedLogs);
    }

    private volatile boolean closed;

    @Override
    public synchronized void close() {
        if (closed) return;
        closed = true;
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    /** Runs the server until the process ends: java backend.BackendServer [seed.json]. */
    public static void main(String[] args) throws Exception {
        File seed = new File(args.length > 0 ? args[0] : "stubs/backend/seed.json");
        BackendServer backend = start(seed);
        System.out.println("mpesa.backend.url=" + backend.baseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------------------------------
    // HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            byte[] body = readAll(exchange.getRequestBody());
            if (path.endsWith("/sdk/secureChannel/getGwPublicKey") && method.equals("POST")) {
                keyExchange(exchange, body);
            } else if (path.equals("/mobile_gateway/sms_whitelist") && method.equals("GET")) {
                JsonObject out = ok();
                out.add("smsWhitelist", seed.get("smsWhitelist"));
                send(exchange, 200, "application/json", out.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/mobile_gateway/configuration")) {
                configuration(exchange, body);
            } else if (path.equals("/mobile_gateway/report_log") && method.equals("POST")) {
                synchronized (this) {
                    uploadedLogs.add(new String(body, StandardCharsets.UTF_8));
                }
                send(exchange, 200, "application/json", ok().toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/mobile_gateway/pdfGenerate/miniStatement") && method.equals("POST")) {
                send(exchange, 200, "application/pdf", pdf(new String(body, StandardCharsets.UTF_8)));
            } else if (path.endsWith("/sdk/msisdnInfo") && method.equals("POST")) {
                msisdnInfo(exchange, body);
            } else if (path.startsWith("/miniapps/") && path.endsWith("/index.html") && method.equals("GET")) {
                send(exchange, 200, "text/html", miniAppPage(path).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/mobile_gateway/currency_exchange")) {
                currencyExchange(exchange);
            } else if (path.startsWith("/api/") && method.equals("POST")) {
                sdkRequest(exchange, path.substring("/api".length()), body);
            } else {
                sendStatus(exchange, 404, null, "ERROR_MISSING_RESOURCE");
            }
        } catch (Exception e) {
            sendStatus(exchange, 500, null, String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private void keyExchange(HttpExchange exchange, byte[] body) throws Exception {
        JsonObject request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        String appKey = str(request, "appPublicKey");
        String deviceToken = str(request, "deviceToken");
        if (appKey == null || deviceToken == null || deviceToken.isEmpty()) {
            sendStatus(exchange, 400, null, "ERROR_BAD_REQUEST");
            return;
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("DH");
        generator.initialize(new DHParameterSpec(DH_PRIME, DH_GENERATOR), random);
        KeyPair pair = generator.generateKeyPair();
        KeyAgreement agreement = KeyAgreement.getInstance("DH");
        agreement.init(pair.getPrivate());
        agreement.doPhase(KeyFactory.getInstance("DH")
                .generatePublic(new DHPublicKeySpec(new BigInteger(appKey), DH_PRIME, DH_GENERATOR)), true);
        sessionKeys.put(deviceToken, new SecretKeySpec(Arrays.copyOf(agreement.generateSecret(), 32), "AES"));
        JsonObject out = new JsonObject();
        out.addProperty("gwPublicKey", ((javax.crypto.interfaces.DHPublicKey) pair.getPublic()).getY().toString());
        send(exchange, 200, "application/json", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void configuration(HttpExchange exchange, byte[] body) throws IOException {
        String refusal = refusals.get("/mobile_gateway/configuration");
        if (refusal != null) {
            sendStatus(exchange, configurationRefusalStatus(refusal), null, refusal);
            return;
        }
        Map<String, String> versions = query(exchange.getRequestURI().getRawQuery());
        if (body.length > 0) {
            try {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                    versions.put(e.getKey(), e.getValue().getAsString());
                }
            } catch (RuntimeException ignored) {
                // a body that is no JSON object carries no versions
            }
        }
        JsonObject config = seed.getAsJsonObject("configuration");
        JsonObject out = ok();
        boolean any = false;
        for (Map.Entry<String, JsonElement> section : config.entrySet()) {
            // the request names the app properties "properties", the response "appProperties"
            String param = section.getKey().equals("appProperties") ? "properties" : section.getKey();
            long have = parseLong(versions.get(param));
            long stored = section.getValue().getAsJsonObject().get("version").getAsLong();
            if (stored > have) {
                out.add(section.getKey(), section.getValue());
                any = true;
            }
        }
        if (!any) {
            // up to date: the status alone
            send(exchange, 200, "application/json", ok().toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/json", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A request opened from its envelope: its key, the IV of its body and its JSON. */
    private static final class Envelope {
        final SecretKey key;
        final String iv;
        final JsonObject request;

        Envelope(SecretKey key, String iv, JsonObject request) {
            this.key = key;
            this.iv = iv;
            this.request = request;
        }
    }

    /** An encrypted SDK request: check and open the envelope, acknowledge, then push the result. */
    private void sdkRequest(HttpExchange exchange, String path, byte[] body) throws Exception {
        Envelope envelope = open(exchange, body);
        if (envelope == null) return;
        String requestId = exchange.getRequestHeaders().getFirst("REQUEST-ID");
        SecretKey requestKey = envelope.key;
        String payloadIv = envelope.iv;
        JsonObject request = envelope.request;

        JsonObject ack = new JsonObject();
        ack.addProperty("requestSubmitted", true);
        send(exchange, 200, "text/plain", Base64.getEncoder().encodeToString(
                aes(Cipher.ENCRYPT_MODE, requestKey, payloadIv, ack.toString().getBytes(StandardCharsets.UTF_8)))
                .getBytes(StandardCharsets.UTF_8));

        Result result = process(path, request);
        Map<String, String> push = new LinkedHashMap<>();
        push.put("requestId", requestId);
        push.put("responseType", result.type);
        push.put("payload", Base64.getEncoder().encodeToString(
                aes(Cipher.ENCRYPT_MODE, requestKey, payloadIv, result.payload.toString().getBytes(StandardCharsets.UTF_8))));
        push.put("packetNumber", "1");
        push.put("totalPackets", "1");
        Consumer<Map<String, String>> sink = pushSink;
        if (sink != null) sink.accept(push); else pushes.add(push);
    }

    /**
     * Checks and opens the envelope of an encrypted request (the H1-H4 headers, see the class
     * comment); null when it cannot be opened, the refusal then sent.
     */
    private Envelope open(HttpExchange exchange, byte[] body) throws Exception {
        String deviceToken = exchange.getRequestHeaders().getFirst("DEVICE-TOKEN");
        String requestId = exchange.getRequestHeaders().getFirst("REQUEST-ID");
        String ticket = exchange.getRequestHeaders().getFirst("H1");
        String payloadIv = exchange.getRequestHeaders().getFirst("H2");
        String mac = exchange.getRequestHeaders().getFirst("H3");
        String ticketIv = exchange.getRequestHeaders().getFirst("H4");
        SecretKey session = deviceToken == null ? null : sessionKeys.get(deviceToken);
        if (session == null) {
            sendStatus(exchange, 401, INVALID_SESSION_KEY, "INVALID_SESSION_KEY");
            return null;
        }
        if (ticket == null || payloadIv == null || mac == null || ticketIv == null || requestId == null) {
            sendStatus(exchange, 400, null, "ERROR_BAD_REQUEST");
            return null;
        }
        byte[] keyBytes;
        try {
            keyBytes = aes(Cipher.DECRYPT_MODE, session, ticketIv, Base64.getDecoder().decode(ticket));
        } catch (Exception e) {
            // a ticket made with another session key
            sendStatus(exchange, 401, INVALID_SESSION_KEY, "INVALID_SESSION_KEY");
            return null;
        }
        SecretKey requestKey = new SecretKeySpec(keyBytes, "AES");
        String cipherText = new String(body, StandardCharsets.UTF_8);
        Mac hmac = Mac.getInstance("HmacSHA256");
        hmac.init(new SecretKeySpec(keyBytes, "HmacSHA256"));
        byte[] expected = hmac.doFinal((cipherText + requestId).getBytes(StandardCharsets.UTF_8));
        if (!MessageDigest.isEqual(expected, Base64.getDecoder().decode(mac))) {
            sendStatus(exchange, 400, null, "ERROR_BAD_REQUEST");
            return null;
        }
        JsonObject request = JsonParser.parseString(new String(
                aes(Cipher.DECRYPT_MODE, requestKey, payloadIv, Base64.getDecoder().decode(cipherText)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        return new Envelope(requestKey, payloadIv, request);
    }

    /**
     * A data SMS that the mobile network hands over from the SIM of sender (the number the network
     * knows it by), as the operator's SMS gateway receives it.
     */
    public void receiveSms(String sender, byte[] data) {
        receivedSms.add(new AbstractMap.SimpleImmutableEntry<>(sender, data.clone()));
        smsRequest(sender, data);
    }

    /**
     * POST /wallet/sdk/msisdnInfo (encrypted like the SDK requests) {smsRequestId, deviceToken,
     * timeStamp, ...}: the number of the SIM that sent the app's association SMS. smsRequestId
     * must be the hex SHA-256 of deviceToken and timeStamp; the SMS is the one received whose
     * plain message (the first of a session is not encrypted) carries those 32 bytes. Until it has
     * arrived the answer is 404 with business code 4040 (the app asks again); then {msisdn,
     * activationKey}, a key made for this device and kept with the customer, encrypted with the
     * request's key.
     */
    private void msisdnInfo(HttpExchange exchange, byte[] body) throws Exception {
        Envelope envelope = open(exchange, body);
        if (envelope == null) return;
        JsonObject request = envelope.request.has("MsisdnInfoRequest")
                ? envelope.request.getAsJsonObject("MsisdnInfoRequest") : envelope.request;
        String requestIdHex = str(request, "smsRequestId");
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        for (String part : new String[]{str(request, "deviceToken"), str(request, "timeStamp")}) {
            if (part != null) sha.update(part.getBytes(StandardCharsets.UTF_8));
        }
        byte[] smsRequestId = sha.digest();
        if (requestIdHex == null || !requestIdHex.equalsIgnoreCase(hex(smsRequestId))) {
            sendStatus(exchange, 400, null, "ERROR_BAD_REQUEST");
            return;
        }
        String msisdn = null;
        for (Map.Entry<String, byte[]> sms : receivedSms) {
            if (contains(sms.getValue(), smsRequestId)) msisdn = sms.getKey();
        }
        if (msisdn == null) {
            sendStatus(exchange, 404, MSISDN_NOT_FOUND, "MSISDN_NOT_FOUND");
            return;
        }
        String activationKey = activationKeys.computeIfAbsent(msisdn, k -> UUID.randomUUID().toString());
        JsonObject out = new JsonObject();
        out.addProperty("msisdn", msisdn);
        out.addProperty("activationKey", activationKey);
        send(exchange, 200, "text/plain", Base64.getEncoder().encodeToString(
                aes(Cipher.ENCRYPT_MODE, envelope.key, envelope.iv, out.toString().getBytes(StandardCharsets.UTF_8)))
                .getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) out.append(String.format("%02x", b));
        return out.toString();
    }

    private static boolean contains(byte[] data, byte[] part) {
        outer:
        for (int i = 0; i + part.length <= data.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) continue outer;
            }
            return true;
        }
        return false;
    }

    // ---------------------------------------------------------------------------------------
    // Ledger

    private static final class Result {
        final String type;
        final JsonObject payload;

        Result(String type, JsonObject payload) {
            this.type = type;
            this.payload = payload;
        }
    }

    /** The result of one SDK request, worked out on the ledger. */
    private synchronized Result process(String path, JsonObject request) {
        String msisdn = str(request, "msisdn");
        // a request without the customer's number is the customer's whose device token it carries
        String token = str(request, "token");
        if (msisdn != null && token != null) deviceOwners.put(token, msisdn);
        if (msisdn == null && token != null) msisdn = deviceOwners.get(token);
        String refusal = refusals.get(path);
        if (refusal != null) return error("RESULT_ERROR", 503, refusal);
        if (path.equals("/sdk/spOperator/queryCustomerInfo")) {
            JsonObject c = customers.get(msisdn);
            if (c == null) return error("CM_INFO", 404, "UNKNOWN_CUSTOMER");
            JsonObject basic = new JsonObject();
            basic.addProperty("msisdn", msisdn);
            basic.addProperty("firstName", str(c, "firstName"));
            basic.addProperty("lastName", str(c, "lastName"));
            basic.addProperty("status", str(c, "status"));
            // the app's CustomerProfile: the status as the account status code, the KYC tier
            basic.addProperty("primaryMSISDN", msisdn);
            basic.addProperty("identityStatus", statusCode(str(c, "status")));
            basic.addProperty("trustLevel", c.has("trustLevel") ? str(c, "trustLevel") : "2");
            JsonObject out = new JsonObject();
            out.add("customerBasicData", basic);
            return new Result("CM_INFO", out);
        }
        if (path.equals("/sdk/spOperator/queryCustomerKYC")) {
            JsonObject c = customers.get(msisdn);
            if (c == null) return error("CM_KNOW_YOUR_CUSTOMER", 404, "UNKNOWN_CUSTOMER");
            JsonObject out = new JsonObject();
            for (String k : new String[]{"firstName", "lastName", "email"}) out.addProperty(k, str(c, k));
            // the date of birth as the app keeps it, YYYYMMDD
            out.addProperty("dateOfBirth", str(c, "dateOfBirth").replace("-", ""));
            out.addProperty("middleName", "");
            // the PIN reset of an activated customer whose last PIN check was refused: a temporary PIN
            // follows by SMS (the same check after a good login, as the post-login task makes it, does not)
            if (str(c, "pin") != null && lastPinCheckRefused(c)) issueTemporaryPin(msisdn, c);
            return new Result("CM_KNOW_YOUR_CUSTOMER", out);
        }
        // QUERY_CUSTOMER_BALANCE: the path of the client's URL table
        // (app.mobile.money.sdk.task.RequestHandler.URLS), in the pattern of SdkExecutorTask's.
        // REQUEST_ACTIVATE_CUSTOMER: the customer sets their PIN (newPIN), proving the date of birth
        // (YYYYMMDD, as the app keeps it) and, when the account already has a PIN, that PIN (pin)
        if (path.equals("/sdk/customer/activate")) {
            JsonObject c = customers.get(msisdn);
            if (c == null) return error("CM_ACTIVATE_CUSTOMER", 404, "UNKNOWN_CUSTOMER");
            // a customer pending activation (e.g. one validated off-net) becomes active here
            boolean pending = "PENDING".equals(str(c, "status"));
            if (!pending && !"ACTIVE".equals(str(c, "status"))) return error("CM_ACTIVATE_CUSTOMER", 403, "CUSTOMER_BLOCKED");
            String dateOfBirth = str(request, "dateOfBirth");
            if (dateOfBirth == null || !dateOfBirth.equals(str(c, "dateOfBirth").replace("-", ""))) {
                return error("CM_ACTIVATE_CUSTOMER", 400, "INCORRECT_DATE_OF_BIRTH");
            }
            if (str(c, "pin") != null && !str(c, "pin").equals(str(request, "pin"))) {
                return error("CM_ACTIVATE_CUSTOMER", 401, "WRONG_PIN");
            }
            String newPin = str(request, "newPIN");
            if (newPin == null || !newPin.matches("\\d{4,}")) return error("CM_ACTIVATE_CUSTOMER", 400, "INVALID_PIN");
            c.addProperty("pin", newPin);
            if (pending) c.addProperty("status", "ACTIVE");
            JsonObject out = new JsonObject();
            out.addProperty("success", true);
            return new Result("CM_ACTIVATE_CUSTOMER", out);
        }
        if (path.equals("/sdk/customer/balance")) {
            JsonObject c = customers.get(msisdn);
            Result refused = checkCustomer("CM_BALANCE", c, str(request, "pin"));
            recordLogin(c, refused == null);
            if (refused != null) return refused;
            // the app's AccountBalanceResponse: the customer's accounts, here the one M-PESA account
            JsonObject account = new JsonObject();
            account.addProperty("accountHolderID", msisdn);
            account.addProperty("accountHolderPublicName", str(c, "firstName") + " " + str(c, "lastName"));
            account.addProperty("accountTypeName", "M-PESA Account");
            account.addProperty("currency", "MZN");
            account.addProperty("accountStatus", str(c, "status"));
            account.addProperty("availableBalance", str(c, "balance"));
            JsonArray accounts = new JsonArray();
            accounts.add(account);
            JsonObject out = new JsonObject();
            out.addProperty("boCompletedTime", String.valueOf(System.currentTimeMillis()));
            out.add("accountBalanceData", accounts);
            return new Result("CM_BALANCE", out);
        }
        // REQUEST_CHANGE_CUSTOMER_PIN: the current PIN is the request's "pin", the new one its
        // "newSecurityCredential" (app.request.payment.ChangeCustomerPinRequest)
        if (path.equals("/sdk/customer/pin")) {
            JsonObject c = customers.get(msisdn);
            Result refused = checkCustomer("CM_CHANGE_CUSTOMER_PIN", c, str(request, "pin"));
            if (refused != null) return refused;
            String newPin = str(request, "newSecurityCredential");
            if (newPin == null || !newPin.matches("[0-9]{4,6}")) return error("CM_CHANGE_CUSTOMER_PIN", 400, "INVALID_PIN");
            c.addProperty("pin", newPin);
            JsonObject out = new JsonObject();
            out.addProperty("success", true);
            return new Result("CM_CHANGE_CUSTOMER_PIN", out);
        }
        // QUERY_ACCOUNT_STATEMENTS: the customer's transfers completed between startTime and
        // endTime (yyyyMMddHHmmss), newest first, each with its signed amount and the balance after it
        if (path.equals("/sdk/customer/statements")) {
            JsonObject c = customers.get(msisdn);
            Result refused = checkCustomer("CM_ACCOUNT_STATEMENTS", c, str(request, "pin"));
            if (refused != null) return refused;
            List<JsonObject> own = new ArrayList<>(statements.getOrDefault(msisdn, new ArrayList<>()));
            own.sort((a, b) -> str(b, "completionTime").compareTo(str(a, "completionTime")));
            String from = str(request, "startTime");
            String to = str(request, "endTime");
            BigDecimal balanceAfter = new BigDecimal(str(c, "balance"));
            JsonArray items = new JsonArray();
            for (JsonObject t : own) {
                boolean debit = msisdn.equals(str(t, "sender"));
                BigDecimal signed = debit ? new BigDecimal(str(t, "amount")).negate() : new BigDecimal(str(t, "amount"));
                String time = str(t, "completionTime");
                if ((from == null || time.compareTo(from) >= 0) && (to == null || time.compareTo(to) <= 0)) {
                    String other = debit ? str(t, "receiver") : str(t, "sender");
                    JsonObject item = new JsonObject();
                    item.addProperty("receiptNumber", str(t, "transactionId"));
                    item.addProperty("accountNo", msisdn);
                    item.addProperty("accountType", "M-PESA Account");
                    item.addProperty("addresseeCode", other);
                    item.addProperty("addresseeName", nameOf(other));
                    item.addProperty("details", (debit ? "Transfer to " : "Transfer from ") + nameOf(other));
                    item.addProperty("balanceAmount", signed.toPlainString());
                    item.addProperty("currentBalance", balanceAfter.toPlainString());
                    item.addProperty("completionTime", time);
                    item.addProperty("currency", "MZN");
                    item.addProperty("identityPublicName", str(c, "firstName") + " " + str(c, "lastName"));
                    item.addProperty("isReversible", reversible(t, msisdn));
                    items.add(item);
                }
                balanceAfter = balanceAfter.subtract(signed);
            }
            JsonObject list = new JsonObject();
            list.add("accountStatementItem", items);
            list.addProperty("nbrOfReturned", String.valueOf(items.size()));
            list.addProperty("nbrOfTotal", String.valueOf(items.size()));
            JsonObject out = new JsonObject();
            out.addProperty("boCompletedTime", String.valueOf(System.currentTimeMillis()));
            out.add("accountStatementListData", list);
            return new Result("CM_ACCOUNT_STATEMENTS", out);
        }
        // PAY_PERSON and REQUEST_TRANSACTION: the paths of the client's URL table
        // (app.mobile.money.sdk.task.RequestHandler.URLS)
        if (path.equals("/sdk/customer/payment/person")) {
            return payWithFee("TRANSACTION_RESULT", request, msisdn);
        }
        if (path.equals("/sdk/transaction")) {
            return requestTransaction(request, msisdn);
        }
        if (path.startsWith("/sdk/customer/payment/individual/") || path.startsWith("/sdk/customer/payment/bill/")) {
            String type = "TRANSACTION_RESULT";
            return pay(type, request, msisdn);
        }
        // SEARCH_TRANSACTION (/sdk/transaction/{txId}): one of the customer's transactions by its receipt number
        if (path.startsWith("/sdk/transaction/") && !path.endsWith("/reverse") && !path.equals("/sdk/transaction/details")) {
            return searchTransaction(path.substring("/sdk/transaction/".length()), request, msisdn);
        }
        // REQUEST_GET_FAVORITES, REQUEST_ADD_FAVORITE, REQUEST_DELETE_FAVORITE: the customer's favourites
        if (path.equals("/sdk/favourites") || path.equals("/sdk/favourites/add") || path.equals("/sdk/favourites/delete")) {
            return favourites(path, request, msisdn);
        }
        // TRANSACTION_DETAILS: the fees, total and recipient name of a payment before it is made
        if (path.equals("/sdk/transaction/details")) {
            return transactionDetails(request, msisdn);
        }
        // REQUEST_CHANGE_CUSTOMER_LANGUAGE: the customer's language ("language", a two-letter code)
        if (path.equals("/sdk/customer/language")) {
            return changeLanguage(customers.get(msisdn), str(request, "language"));
        }
        // CM_LOGIN_HISTORY: the customer's logins (app.login.history.LoginHistoryRequest)
        if (path.equals("/sdk/loginHistory")) {
            return loginHistory(customers.get(msisdn));
        }
        // REQUEST_OTC (/sdk/ott/{msisdn}/requestOTC) and VALIDATE_OTC (/sdk/ott/{deviceId}/validateOTC):
        // off-net activation's one-time code, sent by SMS to the number entered
        if (path.startsWith("/sdk/ott/") && path.endsWith("/requestOTC")) {
            return requestOtc(path.substring("/sdk/ott/".length(), path.length() - "/requestOTC".length()), request);
        }
        if (path.startsWith("/sdk/ott/") && path.endsWith("/validateOTC")) {
            return validateOtc(path.substring("/sdk/ott/".length(), path.length() - "/validateOTC".length()), request);
        }
        // REQUEST_OTP and VALIDATE_OTP (/sdk/device/{deviceId}/requestOTP|validateOTP): fraud
        // prevention's one-time password, which unblocks a blocked customer
        if (path.startsWith("/sdk/device/") && path.endsWith("/requestOTP")) return requestOtp(msisdn);
        if (path.startsWith("/sdk/device/") && path.endsWith("/validateOTP")) return validateOtp(msisdn, str(request, "otp"));
        // REQUEST_MONEY_LIST: the money requests the customer made and those made of them
        if (path.equals("/sdk/requestMoney/list")) return moneyRequestList(msisdn);
        // MINI_APP_SERVICE_MANAGER (/v1/manager/getByMsisdn/{msisdn}?language=..): the mini app catalogue
        if (path.startsWith("/v1/manager/getByMsisdn/")) return miniApps(path.substring("/v1/manager/getByMsisdn/".length()));
        // DYNAMIC_SCREEN: the first screen of a configured service event
        if (path.equals("/sdk/dynamicScreen")) return serviceScreen(str(request, "eventId"));
        // REQUEST_MONEY: the customer asks another for an amount (app.request.payment.RequestMoneyRequest)
        if (path.equals("/sdk/requestMoney")) return askForMoney(request, msisdn);
        // REVERSE_TRANSACTION (/sdk/transaction/{txId}/reverse): the customer takes back a payment they made
        if (path.startsWith("/sdk/transaction/") && path.endsWith("/reverse")) {
            return reverseTransaction(path.substring("/sdk/transaction/".length(), path.length() - "/reverse".length()), request, msisdn);
        }
        // BUNDLES_TRANSACTION: a configured bundle bought for "receiver" (app.sdk.request.models.BundleTransactionRequest)
        if (path.equals("/sdk/bundles/transaction")) return buyBundle(request, msisdn);
        // GET_BUNDLE_OFFER and BUNDLE_OFFER_OPT_OUT: the customer's upsell offer, and its refusal
        if (path.equals("/sdk/bundles/middleware/getUpsellOffer")) return bundleOffer(request, msisdn);
        if (path.equals("/sdk/bundles/middleware/optOutUpsellOffer")) return optOutOfBundleOffers(msisdn);
        // other request types are accepted and answered with success
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        return new Result("EMPTY_RESPONSE", out);
    }

    private Result pay(String type, JsonObject request, String msisdn) {
        JsonObject payer = customers.get(msisdn);
        Result refused = checkCustomer(type, payer, str(request, "pin"));
        if (refused != null) return refused;
        String receiver = str(request, "receiver");
        JsonObject payee = receiver == null ? null : customers.containsKey(receiver) ? customers.get(receiver) : businesses.get(receiver);
        if (payee == null && !isHomeNetwork(receiver)) return error(type, 400, "UNSUPPORTED_NETWORK");
        if (payee == null) return error(type, 404, "UNKNOWN_RECIPIENT");
        BigDecimal amount = positiveAmount(request);
        if (amount == null) return error(type, 400, "INVALID_AMOUNT");
        BigDecimal balance = new BigDecimal(str(payer, "balance"));
        if (balance.compareTo(amount) < 0) return error(type, 402, "INSUFFICIENT_FUNDS");
        payer.addProperty("balance", balance.subtract(amount).toPlainString());
        payee.addProperty("balance", new BigDecimal(str(payee, "balance")).add(amount).toPlainString());
        JsonObject tx = new JsonObject();
        tx.addProperty("transactionId", "TX" + transactionCounter.incrementAndGet());
        tx.addProperty("transactionStatus", "COMPLETED");
        tx.addProperty("amount", amount.toPlainString());
        tx.addProperty("sender", msisdn);
        tx.addProperty("receiver", receiver);
        tx.addProperty("availableBalance", str(payer, "balance"));
        tx.addProperty("completionTime", new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()));
        transactions.add(tx);
        statements.computeIfAbsent(msisdn, k -> new ArrayList<>()).add(tx);
        statements.computeIfAbsent(receiver, k -> new ArrayList<>()).add(tx);
        Result paid = new Result(type, tx.deepCopy());
        // REVERSE_TRANSACTION: whether the payer may take this payment back
        paid.payload.addProperty("isReversible", reversible(tx, msisdn));
        return paid;
    }

    /** The name of a customer, business or agent, or the number itself when unknown. */
    private String nameOf(String number) {
        JsonObject c = customers.get(number);
        if (c != null) return str(c, "firstName") + " " + str(c, "lastName");
        JsonObject b = businesses.get(number);
        return b != null ? str(b, "name") : number;
    }

    /** null when the customer exists, is active and pin is theirs; else the refusal. */
    private Result checkCustomer(String type, JsonObject customer, String pin) {
        if (customer == null) return error(type, 404, "UNKNOWN_CUSTOMER");
        if (!"ACTIVE".equals(str(customer, "status"))) return error(type, 403, "CUSTOMER_BLOCKED");
        if (pin == null || !pin.equals(str(customer, "pin"))) return error(type, 401, "WRONG_PIN");
        return null;
    }

    /**
     * A refusal, pushed as a RESULT_ERROR (the app reads its responseCode and responseDesc) whatever
     * the request; the status is in the payload too.
     */
    private static Result error(String type, int code, String message) {
        JsonObject status = new JsonObject();
        status.addProperty("httpCode", code);
        status.addProperty("businessCode", code);
        status.addProperty("message", message);
        JsonObject out = new JsonObject();
        out.add("status", status);
        out.addProperty("success", false);
        out.addProperty("errorCode", message);
        out.addProperty("responseCode", responseCode(message));
        out.addProperty("responseDesc", message);
        out.addProperty("serviceStatus", "FAILED");
        return new Result("RESULT_ERROR", out);
    }

    /** The account status code the app knows a ledger status by (ConfigUtils.AccountStatus). */
    private static String statusCode(String status) {
        switch (String.valueOf(status)) {
            case "PENDING": return "02";
            case "ACTIVE": return "03";
            case "BLOCKED": return "04";
            default: return "00";
        }
    }

    /** The code the app's error table (app.core.ErrorCodeMapper) knows a refusal by. */
    private static String responseCode(String message) {
        switch (message) {
            case "WRONG_PIN": return "2001";
            case "UNKNOWN_RECIPIENT": return "2002";
            case "CUSTOMER_BLOCKED": return "6008";
            default: return message;
        }
    }

    // ---------------------------------------------------------------------------------------
    // Helpers

    private byte[] aes(int mode, SecretKey key, String iv, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(AES);
        cipher.init(mode, key, new IvParameterSpec(Base64.getDecoder().decode(iv)));
        return cipher.doFinal(data);
    }

    /** A one-page PDF listing the statement's JSON text, line by line. */
    private static byte[] pdf(String statementJson) {
        StringBuilder text = new StringBuilder("BT /F1 10 Tf 40 800 Td 12 TL (M-PESA mini statement) Tj T* ");
        for (String line : statementJson.split("(?<=[,{\\[])")) {
            text.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T* ");
        }
        text.append("ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static JsonObject ok() {
        JsonObject status = new JsonObject();
        status.addProperty("httpCode", 200);
        status.addProperty("message", "SUCCESS_200");
        JsonObject out = new JsonObject();
        out.add("status", status);
        return out;
    }

    private static void sendStatus(HttpExchange exchange, int code, Integer businessCode, String message) throws IOException {
        JsonObject status = new JsonObject();
        status.addProperty("httpCode", code);
        if (businessCode != null) status.addProperty("businessCode", businessCode);
        status.addProperty("message", message);
        JsonObject out = new JsonObject();
        out.add("status", status);
        send(exchange, code, "application/json", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            out.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return out;
    }

    private static long parseLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonArray array(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || !e.isJsonArray() ? new JsonArray() : e.getAsJsonArray();
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    // NOTIFICATION_REQUEST_MONEY: the money requests that customers made of others (from their own apps), oldest first
    private final List<JsonObject> moneyRequests = new ArrayList<>();

    // NOTIFICATION_REQUEST_MONEY: requester asks payer (both active customers) for amount; the payer's device is told by push
    public synchronized void requestMoney(String requester, String payer, BigDecimal amount) {
        JsonObject from = customers.get(requester);
        JsonObject to = customers.get(payer);
        if (from == null || to == null || requester.equals(payer) || !"ACTIVE".equals(str(from, "status"))
                || !"ACTIVE".equals(str(to, "status")) || amount.signum() <= 0) {
            throw new IllegalArgumentException("money request refused: " + requester + " of " + payer + ", " + amount);
        }
        JsonObject request = new JsonObject();
        request.addProperty("requestMoneyId", "RM" + transactionCounter.incrementAndGet());
        request.addProperty("msisdn", requester);
        request.addProperty("payer", payer);
        request.addProperty("amount", amount);
        request.addProperty("requestDate", java.time.Instant.now().toString());
        moneyRequests.add(request);
        notifyDevice("NOTIFICATION_REQUEST_MONEY", request);
    }

    // PUSH_NOTIFICATION: a dashboard action that the operator sends to the device by push
    public void pushNotification(JsonObject action) {
        notifyDevice("PUSH_NOTIFICATION", action);
    }

    // PUSH_NOTIFICATION and NOTIFICATION_REQUEST_MONEY: a push with a plain JSON payload (no request key encrypts it)
    private void notifyDevice(String type, JsonObject payload) {
        Map<String, String> push = new LinkedHashMap<>();
        push.put("responseType", type);
        push.put("payload", payload.toString());
        Consumer<Map<String, String>> sink = pushSink;
        if (sink != null) sink.accept(push); else pushes.add(push);
    }

    // REQUEST_GET_FAVORITES / REQUEST_ADD_FAVORITE / REQUEST_DELETE_FAVORITE: each customer's favourites by id, in the order added
    private final Map<String, Map<String, JsonObject>> favourites = new ConcurrentHashMap<>();

    // REQUEST_ADD_FAVORITE / REQUEST_DELETE_FAVORITE: the changes received ("add <id>", "delete <id>"), in order
    private final List<String> favouriteChanges = new ArrayList<>();

    // REQUEST_GET_FAVORITES: the favourites msisdn keeps on the backend ({id, name, msisdn, shortCode, billReferenceNumber})
    public synchronized List<JsonObject> favouritesOf(String msisdn) {
        return new ArrayList<>(favourites.getOrDefault(msisdn, new LinkedHashMap<>()).values());
    }

    // REQUEST_ADD_FAVORITE / REQUEST_DELETE_FAVORITE: the changes received so far
    public synchronized List<String> favouriteChanges() {
        return new ArrayList<>(favouriteChanges);
    }

    // REQUEST_GET_FAVORITES / REQUEST_ADD_FAVORITE / REQUEST_DELETE_FAVORITE: lists, adds (id taken: 50024) or removes (unknown id: 50025) a favourite
    private Result favourites(String path, JsonObject request, String msisdn) {
        JsonObject c = customers.get(msisdn);
        if (c == null) return favouritesError("404", "UNKNOWN_CUSTOMER");
        Map<String, JsonObject> own = favourites.computeIfAbsent(msisdn, k -> new LinkedHashMap<>());
        String type = str(request, "favouriteType");
        String id = str(request, "id");
        if (path.endsWith("/add")) {
            favouriteChanges.add("add " + id);
            if (id == null || id.isEmpty() || str(request, "favouriteName") == null) return favouritesError("400", "INVALID_FAVOURITE");
            if (own.containsKey(id)) return favouritesError("50024", "FAVOURITE_EXISTS");
            JsonObject favourite = new JsonObject();
            favourite.addProperty("id", id);
            favourite.addProperty("name", str(request, "favouriteName"));
            if ("CUSTOMER".equals(type)) {
                String number = str(request, "favouriteMsisdn");
                if (number == null || number.isEmpty()) return favouritesError("400", "INVALID_FAVOURITE");
                favourite.addProperty("msisdn", number);
            } else if ("ORGANIZATION".equals(type)) {
                String shortCode = str(request, "favouriteShortCode");
                if (shortCode == null || shortCode.isEmpty()) return favouritesError("400", "INVALID_FAVOURITE");
                favourite.addProperty("shortCode", shortCode);
                favourite.addProperty("billReferenceNumber", str(request, "favouriteBillReferenceNumber"));
            } else {
                return favouritesError("400", "INVALID_FAVOURITE_TYPE");
            }
            own.put(id, favourite);
            JsonObject out = new JsonObject();
            out.addProperty("success", true);
            return new Result("ADD_FAVOURITE", out);
        }
        if (path.endsWith("/delete")) {
            favouriteChanges.add("delete " + id);
            if (id == null || own.remove(id) == null) return favouritesError("50025", "FAVOURITE_NOT_FOUND");
            JsonObject out = new JsonObject();
            out.addProperty("success", true);
            return new Result("DELETE_FAVOURITE", out);
        }
        JsonArray people = new JsonArray();
        JsonArray organisations = new JsonArray();
        for (JsonObject f : own.values()) {
            if (f.has("msisdn")) people.add(f.deepCopy()); else organisations.add(f.deepCopy());
        }
        JsonObject out = new JsonObject();
        if (type == null || type.equals("ALL") || type.equals("CUSTOMER")) out.add("customerFavouriteList", people);
        if (type == null || type.equals("ALL") || type.equals("ORGANIZATION")) out.add("organisationFavouriteList", organisations);
        return new Result("GET_FAVOURITES", out);
    }

    // REQUEST_ADD_FAVORITE / REQUEST_DELETE_FAVORITE: a refusal as the app's favourites errors carry it ({code, message})
    private static Result favouritesError(String code, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("message", message);
        return new Result("FAVOURITES_ERROR", out);
    }

    // TRANSACTION_DETAILS: what a payment of "amount" from msisdn to "destination" would cost (the
    // person-to-person tariff for a customer unless "commandId" is a free one, nothing for a
    // business), the total and the name of the recipient; an unknown recipient or an amount that is not a positive number is refused.
    private Result transactionDetails(JsonObject request, String msisdn) {
        String type = "CM_TRANSACTION_DETAILS";
        if (!customers.containsKey(msisdn)) return error(type, 404, "UNKNOWN_CUSTOMER");
        if (String.valueOf(str(request, "commandId")).contains("Airtime")) return airtimeDetails(request);
        // without a name search (performCns sent, not true): money sent abroad, see abroadDetails
        if (request.has("performCns") && !"true".equals(str(request, "performCns"))) return abroadDetails(request);
        String destination = str(request, "destination");
        boolean person = destination != null && customers.containsKey(destination);
        if (destination == null || (!person && !businesses.containsKey(destination))) return error(type, 404, "UNKNOWN_RECIPIENT");
        BigDecimal amount = positiveAmount(request);
        if (amount == null) return error(type, 400, "INVALID_AMOUNT");
        // the seed's free commands ("tariffs": {"free": [...]}) send money to a person without a fee
        boolean free = false;
        JsonObject tariffs = seed.getAsJsonObject("tariffs");
        for (JsonElement c : tariffs == null ? new JsonArray() : array(tariffs, "free")) free |= c.getAsString().equals(str(request, "commandId"));
        BigDecimal fee = person && !free ? personFee(amount) : isAgent(destination) ? tariff("WITHDRAW_AGENT", amount) : billFee(destination, amount);
        if (fee == null) return error(type, 400, "AMOUNT_OVER_LIMIT");
        JsonObject out = new JsonObject();
        out.addProperty("amount", amount.toPlainString());
        out.addProperty("charge", fee.toPlainString());
        out.addProperty("total", amount.add(fee).toPlainString());
        out.addProperty("destinationName", nameOf(destination));
        out.addProperty("registered", person);
        return new Result(type, out);
    }

    // PAY_PERSON: the fee of a person-to-person payment of amount, from the seed's tariff bands
    // ("tariffs": {"PAY_PERSON": [{"upTo": "1000.00", "fee": "5.00"}, ...]}, the last band without
    // "upTo"); no fee without a tariff.
    private BigDecimal personFee(BigDecimal amount) {
        JsonObject tariffs = seed.getAsJsonObject("tariffs");
        if (tariffs == null) return BigDecimal.ZERO;
        for (JsonElement b : array(tariffs, "PAY_PERSON")) {
            String upTo = str(b.getAsJsonObject(), "upTo");
            if (upTo == null || amount.compareTo(new BigDecimal(upTo)) <= 0) return new BigDecimal(str(b.getAsJsonObject(), "fee"));
        }
        return BigDecimal.ZERO;
    }

    // PAY_PERSON: pay() plus the tariff's fee, taken from the payer after the transfer (refused as
    // insufficient funds when amount and fee together exceed the balance); the fee is shown in the
    // result and kept in the payer's statement as its own debit.
    private Result payWithFee(String type, JsonObject request, String msisdn) {
        BigDecimal fee;
        try {
            fee = personFee(new BigDecimal(str(request, "amount")));
        } catch (RuntimeException e) {
            fee = BigDecimal.ZERO;
        }
        JsonObject payer = customers.get(msisdn);
        if (payer != null && fee.signum() > 0 && str(request, "pin") != null && str(request, "pin").equals(str(payer, "pin"))) {
            BigDecimal amount = new BigDecimal(str(request, "amount"));
            if (amount.signum() > 0 && new BigDecimal(str(payer, "balance")).compareTo(amount.add(fee)) < 0) {
                return error(type, 402, "INSUFFICIENT_FUNDS");
            }
        }
        Result paid = pay(type, request, msisdn);
        if (!"RESULT_ERROR".equals(paid.type) && fee.signum() > 0) chargeFee(payer, msisdn, fee, paid);
        return paid;
    }

    // REQUEST_CHANGE_CUSTOMER_LANGUAGE: stores the language of an active customer
    private Result changeLanguage(JsonObject customer, String language) {
        if (customer == null) return error("CM_CHANGE_CUSTOMER_LANGUAGE", 404, "UNKNOWN_CUSTOMER");
        if (!"ACTIVE".equals(str(customer, "status"))) return error("CM_CHANGE_CUSTOMER_LANGUAGE", 403, "CUSTOMER_BLOCKED");
        if (language == null || !language.matches("[a-z]{2}")) return error("CM_CHANGE_CUSTOMER_LANGUAGE", 400, "INVALID_LANGUAGE");
        customer.addProperty("language", language);
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        return new Result("CM_CHANGE_CUSTOMER_LANGUAGE", out);
    }

    // CM_LOGIN_HISTORY: a PIN check of the balance query is a login, kept with its outcome
    private void recordLogin(JsonObject customer, boolean success) {
        if (customer == null) return;
        if (!customer.has("logins")) customer.add("logins", new JsonArray());
        JsonObject login = new JsonObject();
        login.addProperty("loginDate", System.currentTimeMillis());
        login.addProperty("deviceType", "ANDROID");
        login.addProperty("result", success ? "SUCCESS" : "ERROR");
        customer.getAsJsonArray("logins").add(login);
    }

    // CM_LOGIN_HISTORY: the logins of an active customer, newest first
    private Result loginHistory(JsonObject customer) {
        if (customer == null) return error("CM_LOGIN_HISTORY", 404, "UNKNOWN_CUSTOMER");
        if (!"ACTIVE".equals(str(customer, "status"))) return error("CM_LOGIN_HISTORY", 403, "CUSTOMER_BLOCKED");
        JsonArray history = new JsonArray();
        JsonArray logins = customer.has("logins") ? customer.getAsJsonArray("logins") : new JsonArray();
        for (int i = logins.size() - 1; i >= 0; i--) history.add(logins.get(i).deepCopy());
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        out.add("loginHistory", history);
        return new Result("CM_LOGIN_HISTORY", out);
    }

    // SMS the backend sends (one-time codes and passwords), kept for the mobile network to deliver
    private final List<Map.Entry<String, String>> sentSms = new java.util.concurrent.CopyOnWriteArrayList<>();

    /**
     * The texts of the SMS sent to msisdn so far, oldest first: what the mobile network delivers to
     * the phone with that number (a test hands them on, e.g. through the SMS Retriever stand-in).
     */
    public List<String> sentSms(String msisdn) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, String> sms : sentSms) if (sms.getKey().equals(msisdn)) out.add(sms.getValue());
        return out;
    }

    /** The status the ledger holds for msisdn (ACTIVE, PENDING, BLOCKED...), or null when unknown. */
    public String statusOf(String msisdn) {
        return str(customers.get(msisdn), "status");
    }

    /** Wrong codes accepted before a one-time code is withdrawn, and the lock that follows (seconds). */
    static final int OTC_ATTEMPTS = 3;
    static final int OTC_LOCK_SECONDS = 300;

    /** A one-time code or password issued to a number: the code, attempts left, when it expires. */
    private static final class OneTimeCode {
        final String code;
        final String deviceId;
        int attemptsLeft = OTC_ATTEMPTS;
        final long expiresAt = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(10);

        OneTimeCode(String code, String deviceId) {
            this.code = code;
            this.deviceId = deviceId;
        }
    }

    private final Map<String, OneTimeCode> otcs = new ConcurrentHashMap<>();
    private final Map<String, OneTimeCode> otps = new ConcurrentHashMap<>();
    private final Map<String, Long> otcLocks = new ConcurrentHashMap<>();

    private String digits(int n) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < n; i++) out.append(random.nextInt(10));
        return out.toString();
    }

    // REQUEST_OTC: a customer's number entered on a phone of another network; a new 6-digit code is
    // sent to it by SMS (in the SMS Retriever's format) and the device gets an id of its own
    private Result requestOtc(String msisdn, JsonObject request) {
        JsonObject c = customers.get(msisdn);
        if (c == null) return error("TRANSACTION_RESULT", 404, "UNKNOWN_CUSTOMER");
        Long lockedUntil = otcLocks.get(msisdn);
        if (lockedUntil != null && lockedUntil > System.currentTimeMillis()) return error("TRANSACTION_RESULT", 423, "MSISDN_BLOCKED");
        String deviceId = str(request, "deviceId");
        if (deviceId == null || deviceId.isEmpty() || "null".equals(deviceId)) {
            deviceId = activationKeys.computeIfAbsent(msisdn, k -> UUID.randomUUID().toString());
        }
        String code = digits(6);
        otcs.put(msisdn, new OneTimeCode(code, deviceId));
        sentSms.add(new AbstractMap.SimpleImmutableEntry<>(msisdn, "<#> M-Pesa: o seu codigo de activacao e " + code + ". Nao o partilhe."));
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        out.addProperty("deviceId", deviceId);
        return new Result("TRANSACTION_RESULT", out);
    }

    // VALIDATE_OTC: the code must be the last one sent to msisdn for this device; each wrong code
    // uses an attempt, and the last one withdraws the code and locks the number for a while
    private Result validateOtc(String deviceId, JsonObject request) {
        String msisdn = str(request, "msisdn");
        OneTimeCode issued = msisdn == null ? null : otcs.get(msisdn);
        JsonObject out = new JsonObject();
        if (issued == null || issued.expiresAt < System.currentTimeMillis() || !issued.deviceId.equals(deviceId)) {
            out.addProperty("success", false);
            out.addProperty("remainingAttempts", 0);
            return new Result("TRANSACTION_RESULT", out);
        }
        if (!issued.code.equals(str(request, "otc"))) {
            issued.attemptsLeft--;
            if (issued.attemptsLeft <= 0) {
                otcs.remove(msisdn);
                otcLocks.put(msisdn, System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(OTC_LOCK_SECONDS));
                // the check itself went through: the number is now locked for that long
                out.addProperty("success", true);
                out.addProperty("remainingTime", OTC_LOCK_SECONDS);
                return new Result("TRANSACTION_RESULT", out);
            }
            out.addProperty("success", false);
            out.addProperty("remainingAttempts", issued.attemptsLeft);
            return new Result("TRANSACTION_RESULT", out);
        }
        otcs.remove(msisdn);
        out.addProperty("success", true);
        out.addProperty("deviceStatus", "ACTIVE");
        return new Result("TRANSACTION_RESULT", out);
    }

    // REQUEST_OTP: a blocked customer asks for the password that unblocks them; a new 4-digit one is
    // sent to their number by SMS
    private Result requestOtp(String msisdn) {
        JsonObject c = customers.get(msisdn);
        if (c == null) return error("TRANSACTION_RESULT", 404, "UNKNOWN_CUSTOMER");
        if (!"BLOCKED".equals(str(c, "status"))) return error("TRANSACTION_RESULT", 409, "CUSTOMER_NOT_BLOCKED");
        String code = digits(4);
        otps.put(msisdn, new OneTimeCode(code, msisdn));
        sentSms.add(new AbstractMap.SimpleImmutableEntry<>(msisdn, "M-Pesa: o seu codigo de seguranca e " + code + ". Nao o partilhe."));
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        out.addProperty("remainingTime", (int) TimeUnit.MINUTES.toSeconds(10));
        return new Result("TRANSACTION_RESULT", out);
    }

    // VALIDATE_OTP: the right password unblocks the customer (status ACTIVE, device TRUSTED); each
    // wrong one uses an attempt, and the last one withdraws it (device BLOCKED)
    private Result validateOtp(String msisdn, String otp) {
        JsonObject c = msisdn == null ? null : customers.get(msisdn);
        if (c == null) return error("TRANSACTION_RESULT", 404, "UNKNOWN_CUSTOMER");
        OneTimeCode issued = otps.get(msisdn);
        JsonObject out = new JsonObject();
        if (issued != null && issued.expiresAt >= System.currentTimeMillis() && issued.code.equals(otp)) {
            otps.remove(msisdn);
            c.addProperty("status", "ACTIVE");
            out.addProperty("success", true);
            out.addProperty("deviceStatus", "TRUSTED");
            return new Result("TRANSACTION_RESULT", out);
        }
        int left = 0;
        if (issued != null) {
            left = --issued.attemptsLeft;
            if (left <= 0) otps.remove(msisdn);
        }
        out.addProperty("success", false);
        out.addProperty("remainingAttempts", Math.max(left, 0));
        out.addProperty("deviceStatus", left > 0 ? "VALIDATE_OTP" : "BLOCKED");
        return new Result("TRANSACTION_RESULT", out);
    }

    // GET_CUSTOMER_KYC: whether the customer's last PIN check (login) was refused and no temporary
    // PIN has been issued since
    private static boolean lastPinCheckRefused(JsonObject customer) {
        JsonArray logins = customer.has("logins") ? customer.getAsJsonArray("logins") : new JsonArray();
        return logins.size() > 0 && "ERROR".equals(str(logins.get(logins.size() - 1).getAsJsonObject(), "result"))
                && !String.valueOf(logins.size()).equals(str(customer, "temporaryPinAfterLogin"));
    }

    // GET_CUSTOMER_KYC of an activated customer (the PIN reset): a new 4-digit temporary PIN replaces
    // the customer's PIN and is sent to their number by SMS; the reset changes it for their own
    private void issueTemporaryPin(String msisdn, JsonObject customer) {
        String pin = digits(4);
        customer.addProperty("pin", pin);
        customer.addProperty("temporaryPinAfterLogin", String.valueOf(customer.getAsJsonArray("logins").size()));
        sentSms.add(new AbstractMap.SimpleImmutableEntry<>(msisdn, "M-Pesa: o seu PIN temporario e " + pin + ". Altere-o na app."));
    }

    // configuration download: the HTTP status of a refusal (403 = this app is not whitelisted)
    private static int configurationRefusalStatus(String refusal) {
        return "APP_NOT_WHITELISTED".equals(refusal) ? 403 : 503;
    }

    // payments: whether a receiver number is one of the home (M-Pesa) network, Mozambique 84/85;
    // another network's number (82, 83, 86, 87) cannot be paid to
    private static boolean isHomeNetwork(String msisdn) {
        return msisdn == null || !msisdn.matches("(258)?8[2-7]\\d{7}") || msisdn.matches("(258)?8[45]\\d{7}");
    }

    // SMS channel: the app's data SMS decoded and answered in its protocol (the app's codec, sms.session)
    private final Map<String, sms.session.SmsSession> smsSessions = new ConcurrentHashMap<>();
    private final Map<String, List<sms.session.BaseMessage>> smsWaiting = new ConcurrentHashMap<>();
    private volatile java.util.function.BiConsumer<String, byte[]> smsSink;

    /** One data SMS carries 140 bytes, 7 of them the port header: the reply text gets what the header, IV, tag and result code leave. */
    static final int SMS_DATA_SIZE = 133;
    private static final int SMS_TEXT_ROOM = SMS_DATA_SIZE - 3 - 2 - 12 - 16 - 1;

    /** Where the gateway's data SMS go: (the customer's number, the message); the mobile network stand-in. */
    public void setSmsSink(java.util.function.BiConsumer<String, byte[]> sink) {
        this.smsSink = sink;
    }

    /**
     * SMS channel: a message from sender in sender's session. The first request of a session comes
     * in plain text; its result waits while the gateway negotiates the channel (SC_NEGOTIATION,
     * ECDH), then goes AES-128-GCM encrypted, as every later one. A message that does not decode
     * is answered with an ERROR_MESSAGE; a plain message (the number association) gets no answer.
     */
    private synchronized void smsRequest(String sender, byte[] data) {
        sms.session.SmsSession session = smsSessions.computeIfAbsent(sender, sms.session.SmsSession::new);
        sms.session.BaseMessage message;
        try {
            message = session.parseMessage(data);
        } catch (Exception e) {
            sms.session.response.ErrorResponse error = new sms.session.response.ErrorResponse();
            error.errorCode = session.sharedSecret == null ? sms.session.types.ErrorCode.UNKNOWN_ERROR
                    : sms.session.types.ErrorCode.ENCRYPTION_FAULT;
            if (data.length >= 3) error.messageId = ((data[1] & 0xFF) << 8) | (data[2] & 0xFF);
            sendSms(sender, session, error);
            return;
        }
        if (message instanceof sms.session.response.KeyExchangeResponse) {
            session.respondToKeyExchange((sms.session.request.KeyExchangeRequest) message);
            List<sms.session.BaseMessage> waiting = smsWaiting.remove(sender);
            if (waiting != null) for (sms.session.BaseMessage m : waiting) sendSms(sender, session, m);
            return;
        }
        if (message instanceof sms.session.request.KeyExchangeRequest) {
            sendSms(sender, session, session.respondToKeyExchange((sms.session.request.KeyExchangeRequest) message));
            return;
        }
        if (!(message instanceof sms.session.SecurePayload)) return;
        sms.session.response.ResultResponse reply = smsResult(sender, (sms.session.SecurePayload) message);
        reply.messageId = message.messageId;
        if (session.status == sms.session.SmsSession.SessionStatus.SECURE_CHANNEL) {
            sendSms(sender, session, reply);
            return;
        }
        smsWaiting.computeIfAbsent(sender, k -> new ArrayList<>()).add(reply);
        if (session.status != sms.session.SmsSession.SessionStatus.PUBKEY_SENT) {
            sendSms(sender, session, session.createKeyExchangeRequest(sms.session.types.KeyAlgorithm.ECDH));
        }
    }

    // SMS channel: the request an SMS payload stands for, worked out on the ledger as the HTTPS request of the same type
    private sms.session.response.ResultResponse smsResult(String sender, sms.session.SecurePayload message) {
        sms.session.response.ResultResponse reply;
        sms.session.payload.PayloadContent content;
        String pin;
        if (message instanceof sms.session.message.requests.LogoutRequest) {
            sms.session.message.requests.LogoutRequest wrapper = (sms.session.message.requests.LogoutRequest) message;
            reply = message instanceof sms.session.message.requests.StatusRequest
                    ? new sms.session.response.transaction.StatusResponse() : new sms.session.response.transaction.LogoutResponse();
            content = wrapper.request;
            pin = wrapper.pin;
        } else if (message instanceof sms.session.payload.PayloadRequest) {
            reply = new sms.session.response.transaction.PayloadResponse();
            content = ((sms.session.payload.PayloadRequest) message).content;
            pin = content instanceof sms.session.payload.PayloadBase ? ((sms.session.payload.PayloadBase) content).pin : null;
        } else {
            return smsError(new sms.session.response.transaction.PayloadResponse(), "UNSUPPORTED_REQUEST");
        }
        if (content instanceof sms.session.payload.PayloadBase && pin == null) pin = ((sms.session.payload.PayloadBase) content).pin;
        // the sender is the number the network knows the SIM by, whatever number the payload names
        JsonObject request = new JsonObject();
        request.addProperty("msisdn", sender);
        request.addProperty("pin", pin);
        String path;
        if (content instanceof sms.session.message.requests.BalanceRequest || content instanceof sms.session.payload.PayloadBalanceCheck) {
            path = "/sdk/customer/balance";
        } else if (content instanceof sms.session.payload.PayloadMsisdnTransfer) {
            sms.session.payload.PayloadMsisdnTransfer transfer = (sms.session.payload.PayloadMsisdnTransfer) content;
            path = "/sdk/transaction";
            request.addProperty("amount", transfer.amount == null ? null : transfer.amount.toPlainString());
            request.addProperty("receiver", String.valueOf(transfer.receiverNumber));
        } else if (content instanceof sms.session.message.requests.ToMsisdnRequest) {
            sms.session.message.requests.ToMsisdnRequest transfer = (sms.session.message.requests.ToMsisdnRequest) content;
            path = "/sdk/transaction";
            request.addProperty("amount", transfer.amount == null ? null : transfer.amount.toPlainString());
            request.addProperty("receiver", String.valueOf(transfer.destinationMsisdn));
        } else {
            return smsError(reply, "UNSUPPORTED_REQUEST");
        }
        Result result = process(path, request);
        if (result.type.equals("RESULT_ERROR")) return smsError(reply, str(result.payload, "errorCode"));
        reply.resultCode = 0;
        reply.message = smsText(result.payload);
        return reply;
    }

    // SMS channel: a refusal, result code 1 with the error's name
    private static sms.session.response.ResultResponse smsError(sms.session.response.ResultResponse reply, String error) {
        reply.resultCode = 1;
        reply.message = error;
        return reply;
    }

    // SMS channel: the result JSON cut to what fits in one SMS, the fields the app reads least dropped first
    private static String smsText(JsonObject payload) {
        JsonObject out = payload.deepCopy();
        String[] dropped = {"isReversible", "boCompletedTime", "completionTime", "sender", "receiver", "accountHolderID",
                "accountHolderPublicName", "accountStatus", "accountTypeName", "amount"};
        for (int i = 0; out.toString().getBytes(StandardCharsets.UTF_8).length > SMS_TEXT_ROOM && i < dropped.length; i++) {
            dropKey(out, dropped[i]);
        }
        return out.toString();
    }

    // SMS channel: removes key from element and everything it holds
    private static void dropKey(JsonElement element, String key) {
        if (element.isJsonObject()) {
            element.getAsJsonObject().remove(key);
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) dropKey(e.getValue(), key);
        } else if (element.isJsonArray()) {
            for (JsonElement e : element.getAsJsonArray()) dropKey(e, key);
        }
    }

    // SMS channel: encodes message in sender's session and hands it to the network; each encrypted message carries a fresh IV, so no IV repeats the app's
    private void sendSms(String to, sms.session.SmsSession session, sms.session.BaseMessage message) {
        if (session.status == sms.session.SmsSession.SessionStatus.SECURE_CHANNEL
                && message.messageType != sms.session.types.MessageType.SC_NEGOTIATION) {
            message.iv = new byte[12];
            random.nextBytes(message.iv);
        }
        byte[] data = session.encodeMessage(message);
        java.util.function.BiConsumer<String, byte[]> sink = smsSink;
        if (sink != null) sink.accept(to, data);
    }

    // REQUEST_MONEY_LIST: the money requests msisdn made (sender) or was asked to pay (receiver),
    // oldest first; each stays pending for a week after it was made, then it has expired
    private synchronized Result moneyRequestList(String msisdn) {
        JsonObject customer = customers.get(msisdn);
        if (customer == null) return error("CM_LIST_REQUEST_MONEY", 404, "UNKNOWN_CUSTOMER");
        if (!"ACTIVE".equals(str(customer, "status"))) return error("CM_LIST_REQUEST_MONEY", 403, "CUSTOMER_BLOCKED");
        JsonArray requests = new JsonArray();
        for (JsonObject r : moneyRequests) {
            String requester = str(r, "msisdn");
            String payer = str(r, "payer");
            if (!msisdn.equals(requester) && !msisdn.equals(payer)) continue;
            java.time.Instant made = java.time.Instant.parse(str(r, "requestDate"));
            java.time.Instant expires = made.plus(java.time.Duration.ofDays(7));
            JsonObject item = new JsonObject();
            item.addProperty("requestMoneyId", str(r, "requestMoneyId"));
            item.addProperty("amount", str(r, "amount"));
            item.addProperty("currency", "MZN");
            item.add("sender", moneyRequestParty(requester));
            item.add("receiver", moneyRequestParty(payer));
            item.addProperty("requestDate", made.toString());
            item.addProperty("expiredDate", expires.toString());
            item.addProperty("status", expires.isBefore(java.time.Instant.now()) ? "EXPIRED" : "PENDING");
            requests.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("requests", requests);
        return new Result("CM_LIST_REQUEST_MONEY", out);
    }

    // REQUEST_MONEY_LIST: one side of a money request, by name and number
    private JsonObject moneyRequestParty(String number) {
        JsonObject party = new JsonObject();
        party.addProperty("name", nameOf(number));
        party.addProperty("phoneNumber", number);
        return party;
    }

    // MINI_APP_SERVICE_MANAGER: the seed's mini apps for a known customer, their pages served here
    private Result miniApps(String msisdn) {
        if (!customers.containsKey(msisdn)) return error("MINI_APPS_RESULT", 404, "UNKNOWN_CUSTOMER");
        JsonObject out = new JsonObject();
        out.add("results", JsonParser.parseString(seed.get("miniApps").toString().replace("{backend}", baseUrl())));
        return new Result("MINI_APPS_RESULT", out);
    }

    // a mini app's page (GET /miniapps/{app}/index.html): it shows the cached balance through the
    // app's JavaScript bridge, AndroidNative, and names itself in the app's title bar
    private String miniAppPage(String path) {
        String app = path.substring("/miniapps/".length(), path.length() - "/index.html".length());
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + app + "</title></head><body>"
                + "<p id=\"balance\"></p><script>"
                + "function onBalance(r) { document.getElementById('balance').textContent ="
                + " r.success ? r.result.availableBalance : r.error; }"
                + "AndroidNative.setNavBarTitle('" + app + "'); AndroidNative.getCachedBalance('onBalance');"
                + "</script></body></html>";
    }

    // DYNAMIC_SCREEN: the seed's screen of the event, opening a new conversation
    private Result serviceScreen(String eventId) {
        JsonObject screens = seed.getAsJsonObject("serviceScreens");
        if (eventId == null || screens == null || !screens.has(eventId)) return error("DS_ERROR", 404, "UNKNOWN_EVENT");
        JsonObject conversation = new JsonObject();
        conversation.addProperty("id", UUID.randomUUID().toString());
        conversation.addProperty("state", 1);
        JsonObject event = new JsonObject();
        event.addProperty("id", 1);
        event.add("conversation", conversation);
        JsonObject out = new JsonObject();
        out.add("event", event);
        out.add("elements", screens.get(eventId).deepCopy());
        return new Result("DS_GET_DS", out);
    }

    // REQUEST_TRANSACTION: a payment to the person "receiver" names or, when it names none, to the
    // business, bank or agent its "receiverIdentifier" gives (unknown: UNKNOWN_RECIPIENT). A bill
    // carries its reference in "parameters" (BillReferenceNumber), which the transaction keeps; a
    // business that takes bills ("type": "BILL") refuses a payment without one. Withdrawing (the
    // withdrawal command) is done at an agent only, and takes the agent tariff's fee; airtime (the
    // airtime command) is bought for "receiver".
    private Result requestTransaction(JsonObject request, String msisdn) {
        String type = "TRANSACTION_RESULT";
        String command = String.valueOf(str(request, "commandId"));
        if (command.contains("Airtime")) return buyAirtime(request, msisdn);
        if (command.contains("ATM Voucher")) return withdrawalCode(request, msisdn, "ATM");
        if (String.valueOf(request.get("parameters")).contains("BCI POS Withdrawal")) return withdrawalCode(request, msisdn, "BCI_POS");
        // the app sends an empty "receiver" when the payment names none
        String person = str(request, "receiver");
        if (person != null && !person.isEmpty()) return pay(type, request, msisdn);
        String code = str(request, "receiverIdentifier");
        JsonObject business = code == null ? null : businesses.get(code);
        if (business == null) return error(type, 404, "UNKNOWN_RECIPIENT");
        boolean agent = isAgent(code);
        if (command.contains("Withdrawal") != agent) return error(type, 404, agent ? "UNKNOWN_RECIPIENT" : "UNKNOWN_AGENT");
        String reference = null;
        try {
            // an object as the app's client sends it (a JSON text from others)
            JsonElement given = request.get("parameters");
            JsonObject parameters = given.isJsonObject() ? given.getAsJsonObject() : JsonParser.parseString(given.getAsString()).getAsJsonObject();
            reference = str(parameters, "BillReferenceNumber");
        } catch (RuntimeException e) {
            // no parameters: no reference
        }
        // a bank takes the account paid into as the reference
        if (("BILL".equals(str(business, "type")) || "BANK".equals(str(business, "type"))) && (reference == null || reference.trim().isEmpty())) {
            return error(type, 400, "INVALID_REFERENCE");
        }
        BigDecimal fee = BigDecimal.ZERO;
        if (!agent) {
            try {
                fee = billFee(code, new BigDecimal(str(request, "amount")));
            } catch (RuntimeException e) {
                return error(type, 400, "INVALID_AMOUNT");
            }
            if (fee == null) return error(type, 400, "AMOUNT_OVER_LIMIT");
            JsonObject payer = customers.get(msisdn);
            if (fee.signum() > 0 && payer != null && str(request, "pin") != null && str(request, "pin").equals(str(payer, "pin"))
                    && new BigDecimal(str(payer, "balance")).compareTo(new BigDecimal(str(request, "amount")).add(fee)) < 0) {
                return error(type, 402, "INSUFFICIENT_FUNDS");
            }
        }
        if (agent) {
            try {
                fee = tariff("WITHDRAW_AGENT", new BigDecimal(str(request, "amount")));
            } catch (RuntimeException e) {
                return error(type, 400, "INVALID_AMOUNT");
            }
            if (fee == null) return error(type, 400, "AMOUNT_OVER_LIMIT");
            // the vicinity check places the phone by its SIM of this network: without one it fails
            if ("false".equals(str(request, "simInserted"))) return error(type, 403, "SMS_VICINITY_CHECK_01");
            JsonObject payer = customers.get(msisdn);
            if (payer != null && str(request, "pin") != null && str(request, "pin").equals(str(payer, "pin"))
                    && new BigDecimal(str(payer, "balance")).compareTo(new BigDecimal(str(request, "amount")).add(fee)) < 0) {
                return error(type, 402, "INSUFFICIENT_FUNDS");
            }
        }
        JsonObject payment = request.deepCopy();
        payment.addProperty("receiver", code);
        Result paid = pay(type, payment, msisdn);
        if ("RESULT_ERROR".equals(paid.type)) return paid;
        if (reference != null) {
            transactions.get(transactions.size() - 1).addProperty("billReference", reference);
            paid.payload.addProperty("billReference", reference);
        }
        if (business.has("partner")) convertForPartner(business, paid);
        if (fee.signum() > 0) chargeFee(customers.get(msisdn), msisdn, fee, paid);
        return paid;
    }

    // REQUEST_TRANSACTION (withdrawal): whether number is an agent's (the seed's "agents")
    private boolean isAgent(String number) {
        JsonObject b = number == null ? null : businesses.get(number);
        return b != null && b.has("agentNumber");
    }

    // REQUEST_TRANSACTION (withdrawal): the fee of amount in the seed's tariff name (bands as PAY_PERSON's);
    // null when the amount is above the last band (over the limit), zero without such a tariff
    private BigDecimal tariff(String name, BigDecimal amount) {
        JsonObject tariffs = seed.getAsJsonObject("tariffs");
        if (tariffs == null || !tariffs.has(name)) return BigDecimal.ZERO;
        for (JsonElement b : array(tariffs, name)) {
            String upTo = str(b.getAsJsonObject(), "upTo");
            if (upTo == null || amount.compareTo(new BigDecimal(upTo)) <= 0) return new BigDecimal(str(b.getAsJsonObject(), "fee"));
        }
        return null;
    }

    // REQUEST_TRANSACTION (buy airtime): the airtime each number was bought, by number
    private final Map<String, BigDecimal> airtime = new ConcurrentHashMap<>();

    // REQUEST_TRANSACTION (buy airtime): the airtime bought for msisdn so far
    public synchronized BigDecimal airtimeOf(String msisdn) {
        return airtime.getOrDefault(msisdn, BigDecimal.ZERO);
    }

    // REQUEST_TRANSACTION (buy airtime): amount from the payer's balance to the airtime of "receiver", a
    // Mozambican number of the home network; the transaction keeps the network the app named
    private Result buyAirtime(JsonObject request, String msisdn) {
        String type = "TRANSACTION_RESULT";
        JsonObject payer = customers.get(msisdn);
        Result refused = checkCustomer(type, payer, str(request, "pin"));
        if (refused != null) return refused;
        String receiver = str(request, "receiver");
        if (receiver == null || !receiver.matches("(258)?8[2-7]\\d{7}")) return error(type, 400, "INVALID_MSISDN");
        if (!isHomeNetwork(receiver)) return error(type, 400, "UNSUPPORTED_NETWORK");
        BigDecimal amount = positiveAmount(request);
        if (amount == null) return error(type, 400, "INVALID_AMOUNT");
        BigDecimal balance = new BigDecimal(str(payer, "balance"));
        if (balance.compareTo(amount) < 0) return error(type, 402, "INSUFFICIENT_FUNDS");
        payer.addProperty("balance", balance.subtract(amount).toPlainString());
        airtime.merge(receiver, amount, BigDecimal::add);
        JsonObject tx = new JsonObject();
        tx.addProperty("transactionId", "TX" + transactionCounter.incrementAndGet());
        tx.addProperty("transactionStatus", "COMPLETED");
        tx.addProperty("amount", amount.toPlainString());
        tx.addProperty("sender", msisdn);
        tx.addProperty("receiver", receiver);
        tx.addProperty("receiverNetwork", str(request, "receiverNetwork"));
        tx.addProperty("availableBalance", str(payer, "balance"));
        tx.addProperty("completionTime", new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()));
        transactions.add(tx);
        statements.computeIfAbsent(msisdn, k -> new ArrayList<>()).add(tx);
        return new Result(type, tx.deepCopy());
    }

    // REQUEST_TRANSACTION: the transactions made so far (seeded and new), oldest first
    public synchronized List<JsonObject> transactions() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : transactions) out.add(t.deepCopy());
        return out;
    }

    // REQUEST_TRANSACTION: the balance the ledger holds for a business's or agent's number, null for an unknown one
    public synchronized BigDecimal businessBalanceOf(String code) {
        JsonObject b = businesses.get(code);
        return b == null ? null : new BigDecimal(str(b, "balance"));
    }

    // TRANSACTION_DETAILS (buy airtime): airtime for any number of the home network, without a fee;
    // the name is the customer's when the number has an account
    private Result airtimeDetails(JsonObject request) {
        String type = "CM_TRANSACTION_DETAILS";
        String destination = str(request, "destination");
        if (destination == null || !destination.matches("(258)?8[2-7]\\d{7}")) return error(type, 400, "INVALID_MSISDN");
        if (!isHomeNetwork(destination)) return error(type, 400, "UNSUPPORTED_NETWORK");
        BigDecimal amount = positiveAmount(request);
        if (amount == null) return error(type, 400, "INVALID_AMOUNT");
        JsonObject out = new JsonObject();
        out.addProperty("amount", amount.toPlainString());
        out.addProperty("charge", "0");
        out.addProperty("total", amount.toPlainString());
        out.addProperty("destinationName", customers.containsKey(destination) ? nameOf(destination) : "");
        out.addProperty("network", "VODACOM");
        out.addProperty("registered", customers.containsKey(destination));
        return new Result(type, out);
    }

    // REQUEST_MONEY: msisdn (PIN checked) asks "receiver", another active customer, for "amount" (positive),
    // with an optional "description"; kept with the money requests (as requestMoney keeps them). No push:
    // the payer's phone is not the one that asked.
    private Result askForMoney(JsonObject request, String msisdn) {
        String type = "TRANSACTION_RESULT";
        JsonObject requester = customers.get(msisdn);
        Result refused = checkCustomer(type, requester, str(request, "pin"));
        if (refused != null) return refused;
        String payer = str(request, "receiver");
        JsonObject to = payer == null ? null : customers.get(payer);
        if (to == null || payer.equals(msisdn) || !"ACTIVE".equals(str(to, "status"))) return error(type, 404, "UNKNOWN_RECIPIENT");
        BigDecimal amount = positiveAmount(request);
        if (amount == null) return error(type, 400, "INVALID_AMOUNT");
        JsonObject ask = new JsonObject();
        ask.addProperty("requestMoneyId", "RM" + transactionCounter.incrementAndGet());
        ask.addProperty("msisdn", msisdn);
        ask.addProperty("payer", payer);
        ask.addProperty("amount", amount);
        if (str(request, "description") != null) ask.addProperty("description", str(request, "description"));
        ask.addProperty("senderName", nameOf(msisdn));
        ask.addProperty("requestDate", java.time.Instant.now().toString());
        moneyRequests.add(ask);
        JsonObject out = ask.deepCopy();
        out.addProperty("transactionStatus", "COMPLETED");
        return new Result(type, out);
    }

    // REQUEST_MONEY: the money requests kept so far, oldest first
    public synchronized List<JsonObject> moneyRequests() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : moneyRequests) out.add(r.deepCopy());
        return out;
    }

    // TRANSACTION_RESULT: takes a payment's fee from the payer, as its own statement line, and
    // gives the fee and the balance left in the answer
    private void chargeFee(JsonObject payer, String msisdn, BigDecimal fee, Result paid) {
        BigDecimal balance = new BigDecimal(str(payer, "balance")).subtract(fee);
        payer.addProperty("balance", balance.toPlainString());
        JsonObject charge = new JsonObject();
        charge.addProperty("transactionId", str(paid.payload, "transactionId") + "F");
        charge.addProperty("transactionStatus", "COMPLETED");
        charge.addProperty("amount", fee.toPlainString());
        charge.addProperty("sender", msisdn);
        charge.addProperty("receiver", "M-Pesa");
        charge.addProperty("completionTime", str(paid.payload, "completionTime"));
        statements.computeIfAbsent(msisdn, k -> new ArrayList<>()).add(charge);
        paid.payload.addProperty("fee", fee.toPlainString());
        paid.payload.addProperty("availableBalance", balance.toPlainString());
    }

    // SEARCH_TRANSACTION: transaction id as msisdn sees it (amount signed from their side); one they took no part in is not found
    private Result searchTransaction(String id, JsonObject request, String msisdn) {
        String type = "CM_SEARCH_TRANSACTION";
        Result refused = checkCustomer(type, customers.get(msisdn), str(request, "pin"));
        if (refused != null) return refused;
        JsonObject t = transaction(id);
        if (t == null || !(msisdn.equals(str(t, "sender")) || msisdn.equals(str(t, "receiver")))) {
            return error(type, 404, "SEARCH_TRANSACTION_FAILED");
        }
        boolean debit = msisdn.equals(str(t, "sender"));
        String other = debit ? str(t, "receiver") : str(t, "sender");
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        out.addProperty("receiptNumber", id);
        out.addProperty("amount", (debit ? new BigDecimal(str(t, "amount")).negate() : new BigDecimal(str(t, "amount"))).toPlainString());
        out.addProperty("currency", "MZN");
        out.addProperty("date", str(t, "completionTime"));
        out.addProperty("addresseeName", nameOf(other));
        out.addProperty("addresseeCode", other);
        out.addProperty("transactionType", t.has("reversalOf") ? "REVERSAL" : "TRANSFER");
        out.addProperty("isReversible", reversible(t, msisdn));
        return new Result(type, out);
    }

    // SEARCH_TRANSACTION / REVERSE_TRANSACTION: the transaction with the receipt number id (null when none)
    private JsonObject transaction(String id) {
        for (JsonObject t : transactions) {
            if (id.equals(str(t, "transactionId"))) return t;
        }
        return null;
    }

    // REVERSE_TRANSACTION: a payment msisdn made to another customer or a business, not a reversal and not reversed yet
    private boolean reversible(JsonObject t, String msisdn) {
        String receiver = str(t, "receiver");
        return msisdn != null && msisdn.equals(str(t, "sender")) && !msisdn.equals(receiver)
                && (customers.containsKey(receiver) || businesses.containsKey(receiver))
                && !t.has("reversalOf") && !t.has("reversedBy");
    }

    // REVERSE_TRANSACTION: moves a reversible payment and its fee back as a new transaction; unknown id: search failed, else declined
    private Result reverseTransaction(String id, JsonObject request, String msisdn) {
        String type = "CM_REVERSE_TRANSACTION";
        JsonObject payer = customers.get(msisdn);
        Result refused = checkCustomer(type, payer, str(request, "pin"));
        if (refused != null) return refused;
        JsonObject t = transaction(id);
        if (t == null) return error(type, 404, "SEARCH_TRANSACTION_FAILED");
        if (!reversible(t, msisdn)) return error(type, 403, "REVERSE_TRANSACTION_DECLINED");
        String receiver = str(t, "receiver");
        JsonObject payee = customers.containsKey(receiver) ? customers.get(receiver) : businesses.get(receiver);
        BigDecimal amount = new BigDecimal(str(t, "amount"));
        BigDecimal held = new BigDecimal(str(payee, "balance"));
        if (held.compareTo(amount) < 0) return error(type, 403, "REVERSE_TRANSACTION_DECLINED");
        BigDecimal fee = BigDecimal.ZERO;
        for (JsonObject line : statements.getOrDefault(msisdn, new ArrayList<>())) {
            if ((id + "F").equals(str(line, "transactionId"))) fee = new BigDecimal(str(line, "amount"));
        }
        payee.addProperty("balance", held.subtract(amount).toPlainString());
        payer.addProperty("balance", new BigDecimal(str(payer, "balance")).add(amount).add(fee).toPlainString());
        String time = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date());
        JsonObject back = new JsonObject();
        back.addProperty("transactionId", "TX" + transactionCounter.incrementAndGet());
        back.addProperty("transactionStatus", "COMPLETED");
        back.addProperty("amount", amount.toPlainString());
        back.addProperty("sender", receiver);
        back.addProperty("receiver", msisdn);
        back.addProperty("completionTime", time);
        back.addProperty("reversalOf", id);
        t.addProperty("reversedBy", str(back, "transactionId"));
        transactions.add(back);
        statements.computeIfAbsent(msisdn, k -> new ArrayList<>()).add(back);
        statements.computeIfAbsent(receiver, k -> new ArrayList<>()).add(back);
        if (fee.signum() > 0) {
            JsonObject refund = new JsonObject();
            refund.addProperty("transactionId", str(back, "transactionId") + "F");
            refund.addProperty("transactionStatus", "COMPLETED");
            refund.addProperty("amount", fee.toPlainString());
            refund.addProperty("sender", "M-Pesa");
            refund.addProperty("receiver", msisdn);
            refund.addProperty("completionTime", time);
            statements.get(msisdn).add(refund);
        }
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        out.addProperty("transactionStatus", "Completed");
        out.addProperty("transactionId", str(back, "transactionId"));
        out.addProperty("availableBalance", str(payer, "balance"));
        return new Result(type, out);
    }

    // BUNDLES_TRANSACTION: the ids of the bundles bought for each number, oldest first
    private final Map<String, List<String>> bundlesBought = new ConcurrentHashMap<>();

    // BUNDLES_TRANSACTION: the ids of the bundles bought for msisdn so far
    public synchronized List<String> bundlesOf(String msisdn) {
        return new ArrayList<>(bundlesBought.getOrDefault(msisdn, new ArrayList<>()));
    }

    // BUNDLES_TRANSACTION: the bundle of the configuration ("bundles") that "transactionData" names
    // (its bundleId) for "receiver", a home-network number, bought at the configured price (the
    // amount sent must be that price) from the payer's balance; for the payer's own number the
    // SELF bundles, else the OTHERS ones
    private Result buyBundle(JsonObject request, String msisdn) {
        String type = "TRANSACTION_RESULT";
        JsonObject payer = customers.get(msisdn);
        if (payer == null) return error(type, 404, "UNKNOWN_CUSTOMER");
        if (!"ACTIVE".equals(str(payer, "status"))) return error(type, 403, "CUSTOMER_BLOCKED");
        String receiver = str(request, "receiver");
        if (receiver == null || !receiver.matches("(258)?8[2-7]\\d{7}")) return error(type, 400, "INVALID_MSISDN");
        if (!isHomeNetwork(receiver)) return error(type, 400, "UNSUPPORTED_NETWORK");
        JsonElement data = request.get("transactionData");
        String bundleId = data != null && data.isJsonObject() ? str(data.getAsJsonObject(), "bundleId") : null;
        String recipientType = receiver.equals(msisdn) ? "SELF" : "OTHERS";
        JsonObject bundle = configuredBundle(bundleId, recipientType);
        if (bundle == null) return error(type, 404, "UNKNOWN_BUNDLE");
        BigDecimal price = new BigDecimal(str(bundle, "amount"));
        try {
            if (new BigDecimal(str(request, "amount")).compareTo(price) != 0) return error(type, 400, "INVALID_AMOUNT");
        } catch (RuntimeException e) {
            return error(type, 400, "INVALID_AMOUNT");
        }
        BigDecimal balance = new BigDecimal(str(payer, "balance"));
        if (balance.compareTo(price) < 0) return error(type, 402, "INSUFFICIENT_FUNDS");
        payer.addProperty("balance", balance.subtract(price).toPlainString());
        bundlesBought.computeIfAbsent(receiver, k -> new ArrayList<>()).add(bundleId);
        JsonObject tx = new JsonObject();
        tx.addProperty("success", true);
        tx.addProperty("transactionId", "TX" + transactionCounter.incrementAndGet());
        tx.addProperty("transactionStatus", "COMPLETED");
        tx.addProperty("amount", price.toPlainString());
        tx.addProperty("sender", msisdn);
        tx.addProperty("receiver", receiver);
        tx.addProperty("bundleId", bundleId);
        tx.addProperty("availableBalance", str(payer, "balance"));
        tx.addProperty("completionTime", new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()));
        transactions.add(tx);
        statements.computeIfAbsent(msisdn, k -> new ArrayList<>()).add(tx);
        return new Result(type, tx.deepCopy());
    }

    // REQUEST_TRANSACTION (ATM voucher, BCI point of sale): the withdrawal codes not cashed yet, by code
    private final Map<String, JsonObject> withdrawalCodes = new ConcurrentHashMap<>();

    // REQUEST_TRANSACTION (ATM voucher, BCI point of sale): msisdn (PIN checked) gets a one-use
    // withdrawal code for place ("ATM" or "BCI_POS"), in the answer's resultParameters (VoucherCode)
    // and by SMS; the amount is chosen where the code is cashed (cashWithdrawalCode)
    private Result withdrawalCode(JsonObject request, String msisdn, String place) {
        String type = "TRANSACTION_RESULT";
        JsonObject payer = customers.get(msisdn);
        Result refused = checkCustomer(type, payer, str(request, "pin"));
        if (refused != null) return refused;
        String code;
        do code = digits(6); while (withdrawalCodes.containsKey(code));
        JsonObject voucher = new JsonObject();
        voucher.addProperty("msisdn", msisdn);
        voucher.addProperty("place", place);
        withdrawalCodes.put(code, voucher);
        sentSms.add(new AbstractMap.SimpleImmutableEntry<>(msisdn, "M-Pesa: o seu codigo de levantamento ("
                + ("ATM".equals(place) ? "ATM" : "POS BCI") + ") e " + code + ". Use-o uma vez, nao o partilhe."));
        JsonObject tx = new JsonObject();
        tx.addProperty("transactionId", "TX" + transactionCounter.incrementAndGet());
        tx.addProperty("transactionStatus", "COMPLETED");
        // the code moves no money until it is cashed
        tx.addProperty("amount", "0");
        tx.addProperty("sender", msisdn);
        tx.addProperty("receiver", place);
        tx.addProperty("completionTime", new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()));
        JsonObject parameter = new JsonObject();
        parameter.addProperty("VoucherCode", code);
        JsonArray parameters = new JsonArray();
        parameters.add(parameter);
        tx.add("resultParameters", parameters);
        transactions.add(tx);
        return new Result(type, tx.deepCopy());
    }

    // REQUEST_TRANSACTION (ATM voucher, BCI point of sale): the ATM or point of sale of place cashes
    // code for amount: amount and the fee of the place's tariff (WITHDRAW_ATM, WITHDRAW_BCI_POS) leave
    // the customer's balance and the code is used up. Null when paid, else the refusal's code.
    public synchronized String cashWithdrawalCode(String place, String code, BigDecimal amount) {
        JsonObject voucher = withdrawalCodes.get(code);
        if (voucher == null || !place.equals(str(voucher, "place"))) return "INVALID_VOUCHER";
        if (amount.signum() <= 0) return "INVALID_AMOUNT";
        BigDecimal fee = tariff("WITHDRAW_" + place, amount);
        if (fee == null) return "AMOUNT_OVER_LIMIT";
        String msisdn = str(voucher, "msisdn");
        JsonObject payer = customers.get(msisdn);
        BigDecimal balance = new BigDecimal(str(payer, "balance"));
        if (balance.compareTo(amount.add(fee)) < 0) return "INSUFFICIENT_FUNDS";
        withdrawalCodes.remove(code);
        payer.addProperty("balance", balance.subtract(amount).toPlainString());
        JsonObject tx = new JsonObject();
        tx.addProperty("transactionId", "TX" + transactionCounter.incrementAndGet());
        tx.addProperty("transactionStatus", "COMPLETED");
        tx.addProperty("amount", amount.toPlainString());
        tx.addProperty("sender", msisdn);
        tx.addProperty("receiver", place);
        tx.addProperty("completionTime", new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()));
        transactions.add(tx);
        statements.computeIfAbsent(msisdn, k -> new ArrayList<>()).add(tx);
        chargeFee(payer, msisdn, fee, new Result("TRANSACTION_RESULT", tx));
        return null;
    }

    // BUNDLES_TRANSACTION and GET_BUNDLE_OFFER: the configuration's bundle bundleId for recipientType
    // (SELF or OTHERS); null for none
    private JsonObject configuredBundle(String bundleId, String recipientType) {
        JsonObject bundle = null;
        for (JsonElement b : array(seed.getAsJsonObject("configuration").getAsJsonObject("bundles"), "data")) {
            JsonObject candidate = b.getAsJsonObject();
            JsonObject candidateData = candidate.getAsJsonObject("transactionData");
            if (bundleId != null && candidateData != null && bundleId.equals(str(candidateData, "bundleId"))
                    && recipientType.equals(str(candidate, "recipientType"))) {
                bundle = candidate;
            }
        }
        return bundle;
    }

    // GET_BUNDLE_OFFER: the offer each customer has, {shortCode, bundleId}: instead of the plan of
    // shortCode, the configuration's bundle bundleId (the seed's "bundleOffers", read on first use)
    private Map<String, JsonObject> bundleOffers;

    // GET_BUNDLE_OFFER: the offers of the customers, by msisdn
    private synchronized Map<String, JsonObject> bundleOffers() {
        if (bundleOffers == null) {
            bundleOffers = new ConcurrentHashMap<>();
            for (JsonElement o : array(seed, "bundleOffers")) bundleOffers.put(str(o.getAsJsonObject(), "msisdn"), o.getAsJsonObject().deepCopy());
        }
        return bundleOffers;
    }

    // GET_BUNDLE_OFFER: the bundle offered to msisdn (null for none), e.g. for a test to see it gone
    public synchronized String bundleOfferOf(String msisdn) {
        JsonObject offer = bundleOffers().get(msisdn);
        return offer == null ? null : str(offer, "bundleId");
    }

    // GET_BUNDLE_OFFER: msisdn buys the plan of "shortCode" for "receiver": when msisdn's offer is on
    // that short code, "bundles" holds the offered bundle of the configuration for the receiver
    // (SELF for msisdn's own number, else OTHERS); otherwise no bundles (no offer)
    private Result bundleOffer(JsonObject request, String msisdn) {
        String type = "EXTERNAL_SUB_BUNDLES";
        JsonObject customer = customers.get(msisdn);
        if (customer == null) return error(type, 404, "UNKNOWN_CUSTOMER");
        if (!"ACTIVE".equals(str(customer, "status"))) return error(type, 403, "CUSTOMER_BLOCKED");
        String receiver = str(request, "receiver");
        if (receiver == null || !receiver.matches("(258)?8[2-7]\\d{7}")) return error(type, 400, "INVALID_MSISDN");
        String shortCode = str(request, "shortCode");
        JsonObject offer = bundleOffers().get(msisdn);
        JsonArray bundles = new JsonArray();
        if (offer != null && shortCode != null && shortCode.equals(str(offer, "shortCode"))) {
            JsonObject bundle = configuredBundle(str(offer, "bundleId"), receiver.equals(msisdn) ? "SELF" : "OTHERS");
            if (bundle != null) bundles.add(bundle.deepCopy());
        }
        JsonObject out = new JsonObject();
        out.add("bundles", bundles);
        return new Result(type, out);
    }

    // BUNDLE_OFFER_OPT_OUT: msisdn wants no bundle offers: their offer is forgotten
    private Result optOutOfBundleOffers(String msisdn) {
        String type = "EMPTY_RESPONSE";
        if (customers.get(msisdn) == null) return error(type, 404, "UNKNOWN_CUSTOMER");
        bundleOffers().remove(msisdn);
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        return new Result(type, out);
    }

    // REQUEST_TRANSACTION and TRANSACTION_DETAILS (pay bill, LUKU, bank): the fee of amount paid to the
    // business code, from the seed's tariff the business names ("tariff"); zero when it names none,
    // null when the amount is above the tariff's last band
    private BigDecimal billFee(String code, BigDecimal amount) {
        JsonObject business = code == null ? null : businesses.get(code);
        String name = business == null ? null : str(business, "tariff");
        return name == null ? BigDecimal.ZERO : tariff(name, amount);
    }

    // currency_exchange (/mobile_gateway/currency_exchange?partner=, posted with the app's request
    // id): the rate the seed keeps for the partner business named (its "rate": units of the app's
    // currency one unit of the partner's currency costs); an unknown partner is answered 404
    // UNKNOWN_PARTNER, a refused service 503
    private void currencyExchange(HttpExchange exchange) throws IOException {
        String refusal = refusals.get("/mobile_gateway/currency_exchange");
        if (refusal != null) {
            sendStatus(exchange, 503, null, refusal);
            return;
        }
        JsonObject partner = partner(query(exchange.getRequestURI().getRawQuery()).get("partner"), null);
        if (partner == null) {
            sendStatus(exchange, 404, 404, "UNKNOWN_PARTNER");
            return;
        }
        JsonObject out = ok();
        out.addProperty("currencyExchangeRate", str(partner, "rate"));
        out.addProperty("partner", str(partner, "partner"));
        out.addProperty("currency", str(partner, "currency"));
        send(exchange, 200, "application/json", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    // currency_exchange and TRANSACTION_DETAILS (abroad): the partner business named partner, or
    // else the one of the country whose code the number msisdn starts with; null for none
    private JsonObject partner(String partner, String msisdn) {
        for (JsonObject b : businesses.values()) {
            if (!b.has("partner")) continue;
            if (str(b, "partner").equals(partner) || (msisdn != null && msisdn.startsWith(str(b, "countryCode")))) return b;
        }
        return null;
    }

    // TRANSACTION_DETAILS (abroad, no name search): sending "amount" to a number of a partner's
    // country (no fee: the payment to the partner takes none); a number of no partner's country is
    // refused as UNKNOWN_RECIPIENT
    private Result abroadDetails(JsonObject request) {
        String type = "CM_TRANSACTION_DETAILS";
        JsonObject partner = partner(null, str(request, "destination"));
        if (partner == null) return error(type, 404, "UNKNOWN_RECIPIENT");
        BigDecimal amount = positiveAmount(request);
        if (amount == null) return error(type, 400, "INVALID_AMOUNT");
        BigDecimal fee = BigDecimal.ZERO;
        JsonObject out = new JsonObject();
        out.addProperty("amount", amount.toPlainString());
        out.addProperty("charge", fee.toPlainString());
        out.addProperty("total", amount.add(fee).toPlainString());
        out.addProperty("registered", false);
        return new Result(type, out);
    }

    // REQUEST_TRANSACTION (to a partner): the amount paid converted into the partner's currency at
    // its rate, kept with the transaction and shown in the result
    private void convertForPartner(JsonObject partner, Result paid) {
        BigDecimal converted = new BigDecimal(str(paid.payload, "amount"))
                .divide(new BigDecimal(str(partner, "rate")), 2, java.math.RoundingMode.HALF_UP);
        JsonObject tx = transactions.get(transactions.size() - 1);
        for (JsonObject o : new JsonObject[]{tx, paid.payload}) {
            o.addProperty("partner", str(partner, "partner"));
            o.addProperty("convertedAmount", converted.toPlainString());
            o.addProperty("convertedCurrency", str(partner, "currency"));
        }
    }

    // the payments and their details: the request's "amount", null when it is missing, not a number or not above zero
    private static BigDecimal positiveAmount(JsonObject request) {
        try {
            BigDecimal amount = new BigDecimal(str(request, "amount"));
            return amount.signum() > 0 ? amount : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
