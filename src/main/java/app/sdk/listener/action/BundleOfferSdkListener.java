package app.sdk.listener.action;

import android.content.Context;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import app.config.entity.BundleItem;
import app.fcm.json.response.BaseResponse;
import app.fcm.json.response.GetBundleOfferResponse;
import app.movemoney.model.BundleOffer;
import app.network.sdk.event.BundleUpsellEvent;
import app.sdk.listener2.WitSdkListener;
import app.service.ServiceRequest;

/**
 * The listener of a bundle offer request (GET_BUNDLE_OFFER): the first bundle of the answer is the
 * offer, posted as a BundleUpsellEvent. An answer without bundles, or a failure, posts one without
 * an offer (and no error screen): the purchase goes on with the bundle chosen.
 */
public class BundleOfferSdkListener extends WitSdkListener {

    public BundleOfferSdkListener(ServiceRequest.RequestType requestType, String requestParams,
            String requestId, ConfigActionSet actionSet, Context context) {
        super(requestType, requestParams, requestId, actionSet, context);
        listenerName = "BundleOfferSdkListener";
    }

    @Override
    public void handleSuccess(BaseResponse response) {
        BundleItem offered = null;
        if (response instanceof GetBundleOfferResponse && ((GetBundleOfferResponse) response).payload != null) {
            List<BundleItem> bundles = ((GetBundleOfferResponse) response).payload.getBundles();
            if (bundles != null && !bundles.isEmpty()) offered = bundles.get(0);
        }
        EventBus.getDefault().post(new BundleUpsellEvent(offered == null ? null
                : new BundleOffer(String.valueOf(offered.getId()), offered.getName(), offered.getBundleTypeName(),
                        offered.getProvider() == null ? "" : offered.getProvider(), offered)));
    }

    @Override
    public void handleFailure(String errorCode, String errorMessage) {
        EventBus.getDefault().post(new BundleUpsellEvent(null));
    }
}
