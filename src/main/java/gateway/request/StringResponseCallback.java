/*
 * Callback used by getConfigurationV2 that only reads the response body into responseText and
 * leaves all parsing to the caller.
 */
package gateway.request;

import app.service.base.AbstractHttpResponseHandler;
import app.util.UtilsKt;

import app.util.collection.CollectionUtils;

import java.io.InputStream;

public final class StringResponseCallback extends AbstractHttpResponseHandler {
    public String responseText;

    public StringResponseCallback(GatewayRequestManager manager) {
        super("GenericResponseCallback");
        this.responseText = null;
    }

    @Override
    public void parse(InputStream byteBuffer) {
        // No body, or a failed read, leaves responseText null. getConfigurationV2 then fails to
        // parse it and falls back to the callback's exception.
        if (byteBuffer == null) {
            return;
        }

        try {
            this.responseText = UtilsKt.readStreamToString(byteBuffer, true);

        } catch (Exception ignored) {}
        finally {
            CollectionUtils.closeQuietly("RequestManagerJSON", "callWebService", byteBuffer );
        }
    }
}
