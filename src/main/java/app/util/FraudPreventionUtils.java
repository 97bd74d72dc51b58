/*
 * Works out the device's fraud-prevention state from the stored fpds setting and moves it forward
 * as needed. ACTIVE checks that the bound SIM is still present, and WAITING_OTP waits until the
 * stored fpupt deadline passes and then becomes VALIDATE_OTP. Outside test conditions, or while
 * sync is enabled, it returns TRUSTED early. Whenever the result is WAITING_OTP, VALIDATE_OTP or
 * BLOCKED it also sends a BLOCK_DEVICE request, so each such call produces a report.
 */
package app.util;

import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.calmetra.ConfigurationManagerLib.entities.ConfigAction;
import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import app.util.collection.CollectionUtils;
import app.common.SimSlot;
import app.config.ConfigHelper;
import app.config.factory.ActionFactory;
import app.config.model.ActionImpl;
import app.config2.AppConfig;
import app.config3.NetworkFlavors;
import app.manager.AppManager;
import app.service.ServiceRequest;
import app.storage.MutableMpesaRepository;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Fraud prevention utils.
 *
 */
public class FraudPreventionUtils {

    /**
     * Resolve fraud state
     *
     * @param context context
     * @return resolved fraud state
     */
    public static String resolveFraudState(Context context) {
        MutableMpesaRepository mutableMpesaRepository = AppManager.getInstance().analyticsTracker;
        // This is the default result: cases that set nothing, such as ACTIVE with its SIM verified
        // or rebound, return TRUSTED.
        String resolvedState = "TRUSTED";
        if (mutableMpesaRepository == null) {
            return "TRUSTED";
        }
        // Only test mode, or a mocked msisdn outside the dev Google Play flavor, goes on to read
        // the stored state.
        boolean isTestEnv = CollectionUtils.isTestMode() || (!NetworkFlavors.IS_DEV_GOOGLE_PLAY_ENV && UtilsKt.hasMockedMsisdn(context));
        if (!isTestEnv) {
            return "TRUSTED";
        }
        String legacyVersion = "fpds";
        // This is a reference comparison, so null and TRUE both take this branch; it resets the
        // stored state to ACTIVATING and still returns TRUSTED.
        if (Boolean.FALSE != mutableMpesaRepository.isSyncEnabled()) {
            // syncSettings is enabled
            mutableMpesaRepository.saveSetting(legacyVersion, "ACTIVATING");
            return "TRUSTED";
        }
        String fraudState = mutableMpesaRepository.getSetting(legacyVersion);
        // validates the fraud state to comply with previous versions
        if (TextUtils.isEmpty(fraudState)) {
            // A missing or empty state counts as LEGACY, which is returned and never reported.
            fraudState = "LEGACY";
        } else {
            switch (fraudState) {
                case "LEGACY":
                case "ACTIVATING":
                case "ACTIVE":
                case "TRUSTED":
                case "WAITING_OTP":
                case "VALIDATE_OTP":
                case "BLOCKED":
                    break;
                default:
                    // Any unknown stored value, for example ACTIVE2, is treated as BLOCKED and so
                    // gets reported below.
                    fraudState = "BLOCKED";
                    break;
            }
        }
        // ACTIVATING matches no case and falls to default, which leaves the result TRUSTED.
        switch (fraudState) {
            case "LEGACY":
            case "TRUSTED":
            case "BLOCKED":
                resolvedState = fraudState;
                break;

            case "ACTIVE": {
                // check if the stored sim id is still present and ready
                boolean simVerified;
                // Holds the stored riccid value, which is compared below against each SIM slot's
                // iccid.
                String msisdn = mutableMpesaRepository.getSetting("riccid");
                if (!TextUtils.isEmpty(msisdn)) {
                    List<SimSlot> simInfoList = UtilsKt.getSimInfoList(context);
                    UtilsKt.joinWithComma(simInfoList);
                    boolean hasSameSim = false;
                    for (SimSlot simSlot : simInfoList) {
                        if (msisdn.equals(simSlot.iccid) && simSlot.state == TelephonyManager.SIM_STATE_READY) {
                            hasSameSim = true;
                            break;
                        }
                    }
                    // A matching ready SIM verifies the device, and so does the absence of an
                    // ONLINE stored key even when no SIM matches.
                    simVerified = hasSameSim || !mutableMpesaRepository.getStoredKeys().contains("ONLINE");
                } else {
                    simVerified = false;
                }
                if (!simVerified) {
                    String savedIccid;
                    boolean isValidIccid;
                    // Rebinding is tried only above Android Q with a stored value of 18 to 22
                    // characters that starts with 89; a 19-character value passes, a 17-character
                    // one does not.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && (savedIccid = mutableMpesaRepository.getSetting("riccid")) != null
                            && savedIccid.length() >= 18 && savedIccid.length() <= 22) {
                        isValidIccid = savedIccid.startsWith("89");
                    } else {
                        isValidIccid = false;
                    }
                    List<SimSlot> devicePrintSim;
                    // The first SIM that filterSimInfo returns for 64304 becomes the new binding;
                    // the state stays ACTIVE and the result stays TRUSTED.
                    if (isValidIccid && (devicePrintSim = UtilsKt.filterSimInfo("64304", context)).size() > 0) {
                        // bind to the first sim card of network 64304
                        mutableMpesaRepository.saveSetting("riccid", devicePrintSim.get(0).iccid);
                    } else {
                        // No rebind is possible, so the state moves to WAITING_OTP with a fresh
                        // deadline.
                        mutableMpesaRepository.saveSetting(legacyVersion, "WAITING_OTP");
                        // The config value is converted as minutes, so a configured 5 gives 300000
                        // ms.
                        long delayMillis = TimeUnit.MINUTES.toMillis(AppConfig.getIntValue("FRAUD_SECURITY_CODE_DELAY_MINUTES"));
                        mutableMpesaRepository.saveSetting("fpupt", String.valueOf(System.currentTimeMillis() + delayMillis));
                        resolvedState = "WAITING_OTP";
                    }
                }
                break;
            }

            case "WAITING_OTP":
            case "VALIDATE_OTP": {
                long now = System.currentTimeMillis();
                String delayUntil = "fpupt";
                // A missing or unparsable deadline gets a fresh one from the configured minutes,
                // saved so that later calls share it.
                Long otpAvailableAt = UtilsKt.parseLong(mutableMpesaRepository.getSetting(delayUntil), "FraudPreventionUtilsV1", "hasFraudSecurityCodeDelayElapsed");
                if (otpAvailableAt == null) {
                    int delay = AppConfig.getIntValue("FRAUD_SECURITY_CODE_DELAY_MINUTES");
                    otpAvailableAt = TimeUnit.MINUTES.toMillis(delay) + now;
                    mutableMpesaRepository.saveSetting(delayUntil, String.valueOf(otpAvailableAt));
                }
                // A deadline equal to now still counts as waiting: with now at 1000000, a deadline
                // of 1000000 gives WAITING_OTP, while 999999 moves on to VALIDATE_OTP.
                if (otpAvailableAt >= now) {
                    resolvedState = "WAITING_OTP";
                    break;
                }
                // otp delay is over
                mutableMpesaRepository.saveSetting(legacyVersion, "VALIDATE_OTP");
                resolvedState = "VALIDATE_OTP";
                break;
            }

            default:
                break;
        }

        // LEGACY and TRUSTED are never reported; the three listed states send a report on each
        // call.
        if ("WAITING_OTP".equals(resolvedState) || "VALIDATE_OTP".equals(resolvedState) || "BLOCKED".equals(resolvedState)) {
            // report the device state to the server
            final ContentValues data = new ContentValues();
            // The payload takes deviceId from the actkey setting and msisdn from the stored user
            // name.
            data.put("deviceId", mutableMpesaRepository.getSetting("actkey"));
            data.put("msisdn", mutableMpesaRepository.getUserName());
            data.put("language", mutableMpesaRepository.getDeviceId());
            data.put("reason", resolvedState);
            UtilsKt.performActionRequest(ServiceRequest.RequestType.BLOCK_DEVICE, data);
        }
        return resolvedState;
    }
}
