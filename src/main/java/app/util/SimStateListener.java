/*
 * Reacts to each service-state change by reading the SIM state. When the SIM is neither ready nor
 * unknown and the fraud state is not LEGACY or TRUSTED, it posts the SIM state and a dual-SIM flag
 * to the field listener's handler. Calling resolveFraudState here can itself save settings and
 * send a BLOCK_DEVICE request.
 */
package app.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import app.manager.AppManager;
import app.miniapp.service.ClickState;
import app.profile.fields.FieldListener;

/**
 * SIM state listener
 *
 */
public final class SimStateListener extends PhoneStateListener {

    public final Context context;

    /**
     * SIM state listener constructor
     *
     * @param context context
     */
    public SimStateListener(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        super.onServiceStateChanged(serviceState);

        final TelephonyManager phoneMgr =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (phoneMgr == null) {
            return;
        }

        // get sim state
        final int simState = phoneMgr.getSimState();

        // A ready SIM, or one whose state is unknown, needs no action.
        if (simState == TelephonyManager.SIM_STATE_READY || simState == TelephonyManager.SIM_STATE_UNKNOWN) {
            return;
        }

        // Reached only for SIMs that are neither ready nor unknown, so the fraud check and its
        // side effects run on every such change.
        final String legacyVersion = FraudPreventionUtils.resolveFraudState(context);
        if ("LEGACY".equals(legacyVersion) || "TRUSTED".equals(legacyVersion)) {
            return;
        }

        final AppManager appManager = AppManager.getInstance();
        final ClickState dataHandler = appManager.dataHandler;
        if (dataHandler == null) {
            return;
        }

        final FieldListener fieldListener = dataHandler.fieldListener;
        if (fieldListener == null) {
            return;
        }

        // More than one SIM entry counts as dual SIM.
        final boolean hasDualSim = UtilsKt.getSimInfoList(context).size() > 1;
        // A new Message has what set to 0, which is why removeMessages(0) below clears earlier SIM
        // messages.
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putInt("SIM_STATE_STATE", simState);
        data.putBoolean("SIM_STATE_DUAL_SIM", hasDualSim);
        msg.setData(data);
        // drop any pending sim state message so only the latest one is handled
        fieldListener.handler.removeMessages(0);
        fieldListener.handler.sendMessage(msg);
    }
}
