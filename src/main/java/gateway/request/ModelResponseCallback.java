/*
 * Callback used by saveRecord. It keeps the response body as text and also tries to parse that
 * text into a ResponseBase with the manager's Gson.
 */
package gateway.request;

import app.home.content.ResponseBase;
import app.service.base.AbstractHttpResponseHandler;
import app.util.UtilsKt;

import app.util.collection.CollectionUtils;

import java.io.InputStream;

public final class ModelResponseCallback extends AbstractHttpResponseHandler {
    public String responseBody;
    public ResponseBase result;
    public final GatewayRequestManager manager;

    public ModelResponseCallback(GatewayRequestManager manager) {
        super("GenericResponseCallback");
        this.responseBody = null;
        this.manager = manager;
    }

    @Override
    public void parse(InputStream byteBuffer) {
        // With no body, both responseBody and result stay null.
        if (byteBuffer == null) {
            return;
        }
        try {
            // The text is stored before parsing, so saveRecord still gets the raw body when the
            // JSON parse fails and result stays null.
            this.responseBody = UtilsKt.readStreamToString(byteBuffer, true);
            this.result = this.manager.gson.create().fromJson(this.responseBody, ResponseBase.class);
        } catch (Exception ignored) {}
        finally {
            CollectionUtils.closeQuietly("RequestManagerJSON", "callWebService", byteBuffer );
        }
    }
}
