/*
 * Sends the gateway's HTTP calls: fetching the gateway public key, downloading configuration
 * sections, posting arbitrary records, and posting a mini statement whose answer is saved as a PDF
 * file. The key, configuration and statement calls share one sequence: acquireRequestLock starts a
 * per-request timeout in the shared cache and queues a pending call log, the network status is
 * checked, the request runs, the outcome goes to the transaction store, and cancelPendingRequest
 * stops the timeout on each exit. Callback fields are read right after the client call returns.
 * Failures come back as ResponseStatus values built by errorFromCode or errorFromException, not as
 * exceptions.
 */
package gateway.request;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import app.calllog.CallLogHelper;
import app.calllog.GenericCallLog;
import app.config.module.ModuleBase;
import app.config.transaction.TransactionReporter;
import app.config2.AppConfig;
import app.config2.AppCore;
import app.config2.NetworkManager;
import app.home.content.ContentResponse;
import app.home.content.GatewayKeyResponse;
import app.home.content.ResponseBase;
import app.home.content.ResponseStatus;
import app.json.business.MiniStatements;
import app.json.config.ModuleTypeAdapter;
import app.json.device.DeviceRegistrationRequest;
import app.sdk.listener2.WitSdkListenerFactory;
import app.service.base.AbstractConfigHandler;
import app.service.base.AbstractHttpResponseHandler;
import app.service.base.Cache;
import app.service.base.ResponseResult;
import app.util.UtilsKt;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.Streams;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import app.util.collection.CollectionUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

public class GatewayRequestManager extends AbstractConfigHandler {

    /**
     * This is the transaction store taken from AppCore, and request outcomes are recorded here
     * through failTransaction and completeTransaction.
     */
    public TransactionReporter store;

    /**
     * A single client is shared by all calls. Its timeout is set before some requests and reset to
     * null after them, so a setting does not carry over to the next call.
     */
    public NetworkManager httpClient;

    /**
     * The builder itself is kept, and each use calls create() to get a fresh Gson carrying the
     * settings made in the constructor.
     */
    public GsonBuilder gson;

    public AppCore config;

    public GatewayRequestManager(WitSdkListenerFactory sdk, Context context) {
        super(sdk, context);
        this.config = AppCore.getInstance();
        // The store is read once from the AppCore instance, so a later change to its dataStore is
        // not seen through this field.
        this.store = this.config.dataStore;
        this.httpClient = new NetworkManager(this.context);
        gson = new GsonBuilder();
        // HTML escaping stays on, as GsonBuilder has it by default.
        gson.serializeNulls();
        // ModuleBase values are read and written by ModuleTypeAdapter instead of by plain
        // reflection.
        gson.registerTypeAdapter(ModuleBase.class, new ModuleTypeAdapter());
    }

    /**
     * Maps a nonzero network status from UtilsKt.getNetworkStatus to a negative code and its
     * message. A status of 1 gives -101, 2 gives -102, 3 gives -103, and both 4 and 7 give -104.
     * Any other value returns a ResponseStatus whose code and message are not set here.
     */
    public static ResponseStatus errorFromCode(int error) {
        ResponseStatus response = new ResponseStatus();
        if (error == 1) {
            int code = -101;
            String message = ResponseResult.codeToMessage(code);
            response.httpCode = code;
            response.message = message;
        } else if (error == 2) {
            int code = -102;
            String message = ResponseResult.codeToMessage(code);
            response.httpCode = code;
            response.message = message;
        } else if (error == 3) {
            int code = -103;
            String message = ResponseResult.codeToMessage(code);
            response.httpCode = code;
            response.message = message;
        } else if (error == 4 || error == 7) {
            int code = -104;
            String message = ResponseResult.codeToMessage(code);
            response.httpCode = code;
            response.message = message;
        }
        return response;
    }

    /**
     * Builds the status for a request that produced no usable answer, always with code -100. With
     * no exception the message comes from codeToMessage(-100); otherwise it is String.valueOf(e),
     * the exception's class name plus its message.
     */
    public static ResponseStatus errorFromException(Exception e) {
        ResponseStatus status = new ResponseStatus();
        status.httpCode = -100;
        if (e == null) {
            status.message = ResponseResult.codeToMessage(status.httpCode);
        } else {
            status.message = String.valueOf(e);
        }
        return status;
    }

    /**
     * Returns a status with code 200 and no message, used when an answer carries no status but
     * still counts as a success.
     */
    public static ResponseStatus successResult() {
        ResponseStatus status = new ResponseStatus();
        status.httpCode = 200;
        return status;
    }

    /**
     * Stops the timeout that acquireRequestLock armed for callbackName. The handler is removed
     * from the shared map and its pending message 0 is dropped, all under the write lock so a
     * concurrent restart cannot interleave. If no timeout is running, the call does nothing.
     */
    public final void cancelPendingRequest(String callbackName) {
        Cache cache = this.config.cache;
        cache.handlersLock.writeLock().lock();
        try {
            Handler handler = cache.handlers.remove(callbackName);
            if (handler != null) {
                handler.removeMessages(0);
            }
        } finally {
            cache.handlersLock.writeLock().unlock();
        }
    }

    /**
     * Holds the handlers write lock only while arming the per-request timeout, a delayed message 0
     * after cache.timeout milliseconds. It then queues a PENDING call log with the request body
     * under the rqp property, and returns that log for the caller to complete. A second call with
     * the same name restarts the existing timer instead of adding a handler. Every caller must
     * finish with cancelPendingRequest(callbackName).
     */
    public final GenericCallLog acquireRequestLock(String callbackName, String requestBody) {
        Cache cache = config.cache;
        cache.handlersLock.writeLock().lock();
        try {
            // Start or restart the timeout for this request
            Handler handler = cache.handlers.get(callbackName);
            if (handler == null) {
                Cache.KeyHandler newHandler = new Cache.KeyHandler(callbackName);
                cache.handlers.put(callbackName, newHandler);
                // The delay comes from the shared cache, so every request name waits for the same
                // time.
                newHandler.sendEmptyMessageDelayed(0, cache.timeout.intValue());
            } else {
                // The queued message is dropped first, which keeps a single pending timeout per
                // name.
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, cache.timeout.intValue());
            }
        } finally {
            cache.handlersLock.writeLock().unlock();
        }
        GenericCallLog callLog
                = CallLogHelper.buildStatusLog("gatewayCallLog", callbackName, "", "", GenericCallLog.CallStatus.PENDING, context);
        callLog.setProperty("rqp", requestBody);
        CallLogHelper.enqueueLog(callLog, false);
        return callLog;
    }

    @Override
    public Pair<? extends ResponseResult, GatewayKeyResponse> fetchGatewayKey(String clientPublicKey, String apiKey) {
        // Prepare HTTP request and start listening to responses
        String url = String.format("%1s/sdk/secureChannel/getGwPublicKey", "https://api.example:443/service");
        DeviceRegistrationRequest jsonRequest = new DeviceRegistrationRequest(clientPublicKey, apiKey);
        String jsonRequestBody = this.gson.create().toJson(jsonRequest);

        // Start the request timeout and log the request
        GenericCallLog callLog = acquireRequestLock("REQUEST_GET_GW_PUBLIC_KEY", jsonRequestBody);

        // Check if this request can be sent based on network conditions
        int requestStatus = UtilsKt.getNetworkStatus(context, false);
        // The network status is stored in the log before the check, so a refused request still
        // records why it was refused.
        callLog.populateDeviceInfo(requestStatus, context);
        // Zero is the only status that lets the request go out. Any other value is turned into a
        // status by errorFromCode, and no HTTP call is made.
        if (requestStatus != 0) {
            store.failTransaction(callLog, true);
            cancelPendingRequest("REQUEST_GET_GW_PUBLIC_KEY");
            return new Pair<ResponseResult,GatewayKeyResponse>(errorFromCode(requestStatus), null);
        }

        // Call the platform's web service using the previously configured message
        ParsedResponseCallback<GatewayKeyResponse> callback = new ParsedResponseCallback<GatewayKeyResponse>(GatewayKeyResponse.class, "GetGwPublicKeyResponseCallback", "getGwPublicKey", callLog);
        // callback.result is read right after this call, so the key is only seen if parse ran
        // before post returned.
        httpClient.post(url, "application/json", jsonRequestBody, null, callback, true);

        // Handle errors and return the response to the runtime
        GatewayKeyResponse keyResponse = callback.result;
        // No parsed result means there was no body or the parse failed. The status then comes from
        // the callback's exception, or is -100 with the default message when there is none.
        if (keyResponse == null) {
            keyResponse = new GatewayKeyResponse();
            keyResponse.status = errorFromException(callback.exception);
        }

        // A response with a public key and no status counts as successful
        else if (keyResponse.status == null && !TextUtils.isEmpty(keyResponse.gwPublicKey)) {
            keyResponse.status = successResult();
        }
        else if (keyResponse.status == null) {
            keyResponse.status = errorFromException(callback.exception);
        }
        // The store is told about the outcome only when the log holds at least one key-value pair.
        if (CollectionUtils.size(callLog.toPairs()) > 0) {
            store.completeTransaction(callLog, keyResponse.status, true);
        }

        // Cancel the request timeout
        cancelPendingRequest("REQUEST_GET_GW_PUBLIC_KEY");
        // The second element is always non-null here, either parsed or built above, and its status
        // matches the first element.
        return new Pair<ResponseResult,GatewayKeyResponse>(keyResponse.status, keyResponse);

    }

    /**
     * Downloads the configuration sections that are newer than the versions in params, which go
     * out as query parameters. The second element is null when the download failed, and also when
     * the answer holds only a status: then the stored configuration is up to date.
     */
    public Pair<ResponseStatus, ContentResponse> getConfigurationV2(ContentValues params) {
        String url = String.format("%1s/mobile_gateway/configuration", "https://api.example:443");

        // Start the request timeout and log the request
        GenericCallLog callLog = acquireRequestLock("REQUEST_GET_CONFIGURATION_V2", String.valueOf(params));

        // Check if this request can be sent based on network conditions
        int requestStatus = UtilsKt.getNetworkStatus(context, false);
        callLog.populateDeviceInfo(requestStatus, context);
        // This is the same gate as in fetchGatewayKey: a nonzero network status returns at once
        // with a null configuration.
        if (requestStatus != 0) {
            store.failTransaction(callLog, true);
            cancelPendingRequest("REQUEST_GET_CONFIGURATION_V2");
            return new Pair<ResponseStatus, ContentResponse>(errorFromCode(requestStatus), null);
        }

        StringResponseCallback callback = new StringResponseCallback(this);
        // The AppConfig network timeout applies only to this request. Resetting it to null
        // afterwards keeps it from reaching later calls on the shared client.
        httpClient.setTimeout(AppConfig.getTimeoutNetwork());
        httpClient.request("GET", url, "application/json", null, null, params, callback, true, "getConfigurationV2");
        httpClient.setTimeout(null);

        // The status member says how the download went; the other members are the sections.
        ResponseStatus status = null;
        ContentResponse config = null;
        try {
            // A null body or a body that is not an object throws here and skips the rest of the
            // block, leaving status null.
            JsonObject json = JsonParser.parseString(callback.responseText).getAsJsonObject();
            ResponseBase base = gson.create().fromJson(json, ResponseBase.class);
            // The body's own status wins, and the callback's status is used only when the body has
            // none.
            status = base.status != null ? base.status : (ResponseStatus) callback.status;
            // Removing status before the size test matters: a body that held only a status ends
            // with size 0, so no sections are parsed.
            json.remove("status");
            if (status != null && status.isSuccessful() && json.size() > 0) {
                // Sections are parsed only from a successful answer. With a failed status, config
                // stays null even if other members exist.
                config = gson.create().fromJson(json, ContentResponse.class);
            }
        } catch (Exception e) {
            // no body, or a body that is not a JSON object: the status comes from the exception
        }
        // This is reached when parsing failed or when neither the body nor the callback gave a
        // status.
        if (status == null) {
            status = errorFromException(callback.exception);
        }
        // Here the log status is set from the final status rather than inside a parse callback.
        callLog.setGenericCallStatus(status.isSuccessful() ? GenericCallLog.CallStatus.SUCCESS : GenericCallLog.CallStatus.FAILURE);
        if (CollectionUtils.size(callLog.toPairs()) > 0) {
            store.completeTransaction(callLog, status, true);
        }

        // Cancel the request timeout
        cancelPendingRequest("REQUEST_GET_CONFIGURATION_V2");
        return new Pair<ResponseStatus, ContentResponse>(status, config);
    }

    /**
     * Sends a request with any method to any path and returns the status plus the raw response
     * text. This call starts no timeout and writes no call log. The body is built from jsonParams
     * when it has entries; otherwise defaultJsonRequest is sent as it is.
     */
    @Override
    public Pair<? extends ResponseResult,String> saveRecord(
            String method,
            String targetPath,
            ContentValues jsonParams,
            String defaultJsonRequest) {
        // Prepare the HTTP request body
        String body;

        if (jsonParams != null && jsonParams.size() > 0) {
            JsonObject json = new JsonObject();
            for (String key : jsonParams.keySet()) {
                String stringValue = jsonParams.getAsString(key);
                // Only values that both start with { and end with } are tried as JSON. For
                // example, {"a":1} becomes a nested object, while [1,2] or plain text stay
                // strings.
                boolean isJsonValue = !TextUtils.isEmpty(stringValue) && stringValue.startsWith("{") && stringValue.endsWith("}") ;
                if(isJsonValue){
                    // Values that look like JSON objects are added as parsed JSON; unparsable ones are skipped
                    try {
                        StringReader reader = new StringReader(stringValue);
                        JsonReader jsonReader = new JsonReader(reader);
                        JsonElement obj = Streams.parse(jsonReader);
                        // A null parse result leaves the key out of the body.
                        if (obj == null) {
                            continue;
                        }
                        // Content after the first value ends in an exception, and the empty catch
                        // then leaves the key out of the body instead of sending it as a string.
                        if (!(obj instanceof JsonNull) && jsonReader.peek() != JsonToken.END_DOCUMENT) {
                            throw new JsonSyntaxException("Did not consume the entire document.");
                        }
                        json.add(key,obj);
                    }
                    catch (Exception e){}
                }else{
                // A null value becomes JSON null, and anything else, including an empty string,
                // becomes a JSON string.
                JsonElement value = stringValue == null ? JsonNull.INSTANCE : new JsonPrimitive(stringValue);
                json.add(key, value);
                }
            }
            body = json.toString();
        } else body = defaultJsonRequest;

        // Check if this request can be sent based on network conditions
        int requestStatus = UtilsKt.getNetworkStatus(context, false);
        // A refused network status returns at once with no response text.
        if (requestStatus != 0) {
            return new Pair<ResponseResult,String>(errorFromCode(requestStatus), null);
        }

        ModelResponseCallback callback = new ModelResponseCallback(this);
        Integer timeoutHolder = AppConfig.getTimeoutNetwork();
        httpClient.setTimeout(timeoutHolder);
        // GET sends no body, while POST and any other method send the built body. Only the default
        // branch passes the call name callWebService.
        switch (method) {
            case "GET":
                httpClient.get(targetPath, "application/json", null, callback, false);
                break;
            case "POST":
                httpClient.post(targetPath, "application/json", body, null, callback, false);
                break;
            default:
                httpClient.request(method, targetPath, "application/json", body, null, null, callback, true, "callWebService");
                break;
        }
        httpClient.setTimeout(null);

        // The raw text is returned even when it could not be parsed into a ResponseBase.
        String jsonResponse = callback.responseBody;

        // Handle errors and return the response to the runtime
        ResponseBase result = callback.result;
        // With no parsed result, the status is -100 from errorFromException. A parsed result keeps
        // whatever status its body held, which may be none.
        if (result == null) {
            result = new ResponseBase();
            result.status = errorFromException(callback.exception);
        }
        return new Pair<>(result.status, jsonResponse);
    }

    /**
     * Posts the statement as JSON and writes the answer to pdfFilePath. The Boolean is true only
     * after the whole body was copied and flushed to that file, and it is null when the network
     * check refuses the call.
     */
    @Override
    public Pair<? extends ResponseResult,Boolean> submitMiniStatements(MiniStatements statementObject, String pdfFilePath) {
        // Prepare HTTP request and start listening to responses
        String url = String.format("%1s/mobile_gateway/pdfGenerate/miniStatement", "https://api.example:443");
        String jsonRequestBody = this.gson.create().toJson(statementObject);

        // Start the request timeout and log the request
        GenericCallLog callLog = acquireRequestLock("REQUEST_GET_STATEMENT_TRANSACTIONS_PDF_URL", jsonRequestBody);

        // Check if this request can be sent based on network conditions
        int requestStatus = UtilsKt.getNetworkStatus(context, false);
        callLog.populateDeviceInfo(requestStatus, context);
        if (requestStatus != 0) {
            store.failTransaction(callLog, true);
            cancelPendingRequest("REQUEST_GET_STATEMENT_TRANSACTIONS_PDF_URL");
            return new Pair<ResponseResult,Boolean>(errorFromCode(requestStatus), null);
        }

        /**
         * Writes the response into the PDF file, unless it parses as a JSON error response.
         */
        final class StatementPdfResponseCallback extends AbstractHttpResponseHandler {

            /**
             * This is set only after the file was fully written, and it stays false on every other
             * path.
             */
            public boolean success;

            public StatementPdfResponseCallback() {
                super("StatementTransactionsPdfResponseCallback");
            }

            @Override
            public void parse(InputStream responseStream) {
                long responseReceivedAt = System.currentTimeMillis();
                callLog.setResponseTime(responseReceivedAt);

                // With no body, the log gets a failure status, nothing is written, and status
                // stays unset, so the caller falls back to errorFromException.
                if (responseStream == null) {
                    callLog.setGenericCallStatus(GenericCallLog.CallStatus.FAILURE);
                    return;
                }

                // A response that parses as JSON is an error, not a PDF
                ResponseBase responseBase = null;
                ByteArrayInputStream stream = null;
                BufferedReader reader = null;
                try {
                    // The body is buffered in memory so it can be read twice: once as JSON, then
                    // again from the start for the file.
                    stream = CollectionUtils.toByteArrayStream(responseStream);
                    reader = new BufferedReader(new InputStreamReader(stream));
                    // A body that is not JSON throws here and lands in the empty catch, leaving
                    // responseBase null. That null is what lets the bytes be written below.
                    responseBase = gson.create().fromJson(reader, ResponseBase.class);
                    status = responseBase.status;
                } catch (Exception e) {
                } finally {
                    // Closing the reader also closes the ByteArrayInputStream, but that close has
                    // no effect, so the buffered bytes can still be reset and read.
                    CollectionUtils.closeQuietly("RequestManagerJSON", "getPdfFile"
                            , responseStream, reader);
                }
                // stream is null only when buffering itself failed, and then nothing is written.
                if (stream == null) return;
                try {
                    // This rewinds to the start, since the JSON attempt may have consumed part of
                    // the bytes.
                    stream.reset();
                } catch (Exception e) {
                    CollectionUtils.closeQuietly("RequestManagerJSON", "getPdfFile", stream );
                    return;
                }

                // The body parsed as JSON, so it is an error answer. Its status, set above, is
                // what the caller returns.
                if (responseBase != null) {
                    callLog.setGenericCallStatus(GenericCallLog.CallStatus.FAILURE);
                    CollectionUtils.closeQuietly("RequestManagerJSON", "getPdfFile", stream );
                    return;
                }

                // Write into file if everything went well :)
                callLog.setGenericCallStatus(GenericCallLog.CallStatus.SUCCESS);
                try {
                    FileOutputStream pdfFile = null;
                    try {
                        pdfFile = new FileOutputStream(pdfFilePath);
                        // Bytes are copied in 4096-byte chunks until read returns -1 at the end of
                        // the buffer.
                        byte[] buffer = new byte[4096];
                        int n;
                        while ((n = stream.read(buffer)) != -1) {
                            pdfFile.write(buffer, 0, n);
                        }
                        pdfFile.flush();
                        // Both status and success are set only after flush, so a write error
                        // leaves them as they were before the copy.
                        status = successResult();
                        success = true;
                    } finally {
                        CollectionUtils.closeQuietly("RequestManagerJSON", "getPdfFile"
                                , stream, pdfFile);
                    }
                } catch (Exception e) {
                    // A write error records the transaction as failed. The caller may still
                    // complete it afterwards when the log holds pairs.
                    store.failTransaction(callLog, true);
                }
            }
        }

        StatementPdfResponseCallback callback = new StatementPdfResponseCallback();

        // callback.status and callback.success are read right after post, so they reflect whatever
        // parse did during it.
        httpClient.post(url, "application/json", jsonRequestBody, null, callback, false);

        ResponseResult response = callback.status;
        // The callback gave no status when there was no body, when buffering or rewinding failed,
        // or when writing failed.
        if (response == null) {
            response = errorFromException(callback.exception);
        }
        if (CollectionUtils.size(callLog.toPairs()) > 0) {
            store.completeTransaction(callLog, response, true);
        }

        // Cancel the request timeout
        cancelPendingRequest("REQUEST_GET_STATEMENT_TRANSACTIONS_PDF_URL");
        return new Pair<ResponseResult,Boolean>(response, callback.success);

    }

    /**
     * Generic callback that parses the whole body into responseClass with the manager's Gson. It
     * is an inner class because it uses the manager's gson and store. requestId names the handler,
     * and callbackName is only used when the stream is closed.
     */
    public class ParsedResponseCallback<T> extends AbstractHttpResponseHandler {

        public T result;
        public Class<T> responseClass;
        public String callbackName;
        public GenericCallLog requestLog;

        public ParsedResponseCallback(Class<T> responseClass, String requestId, String callbackName, GenericCallLog requestLog) {
            super(requestId);
            this.responseClass = responseClass;
            this.requestLog = requestLog;
            this.callbackName = callbackName;
        }

        @Override
        public void parse(InputStream response) {
            long responseReceivedAt = System.currentTimeMillis();
            requestLog.setResponseTime(responseReceivedAt);
            // No body leaves result null, which fetchGatewayKey turns into a -100 status.
            if (response == null) {
                requestLog.setGenericCallStatus(GenericCallLog.CallStatus.FAILURE);
                return;
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(response))) {
                // The log is marked SUCCESS once a body arrives. A parse error below also records
                // the failure through failTransaction and leaves result null.
                requestLog.setGenericCallStatus(GenericCallLog.CallStatus.SUCCESS);
                long startSince = System.currentTimeMillis();
                result = gson.create().fromJson(reader, responseClass);
                long end = System.currentTimeMillis();
            } catch (Exception e) {
                store.failTransaction(requestLog, true);
            } finally {
                // The reader is already closed by try-with-resources; this also closes the raw
                // stream quietly.
                CollectionUtils.closeQuietly("RequestManagerJSON", callbackName
                        , response);
            }
        }
    }

}
