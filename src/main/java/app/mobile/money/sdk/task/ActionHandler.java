package app.mobile.money.sdk.task;

import app.sdk.listener2.WitSdkListener;
import app.sdk.request.models.BaseRequest;

/**
 * One way of handing a built request to an SDK client; SdkExecutorTask tries its handlers in turn
 * until one takes the request.
 *
 * @param <T> the client type
 */
public interface ActionHandler<T> {

    /**
     * Hands request to service, whose outcome reaches listener.
     *
     * @return true when service took the request, false to let the next handler try
     */
    boolean handle(BaseRequest request, WitSdkListener listener, T service);
}
