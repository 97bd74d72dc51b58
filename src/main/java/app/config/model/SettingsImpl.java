/*
 * Supplies input limits and a list of reasons as settings. The field defaults are 9, 16 and
 * "+1234567890". Bank and reference lengths are fixed at 9 and 100 and have no fields.
 * getProperties always returns an empty list and setProperty ignores every name, so no setting
 * travels through the name-value path.
 */
package app.config.model;

import android.util.Pair;

import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings;

import java.util.ArrayList;
import java.util.List;

public class SettingsImpl implements ConfigSettings {
    public int maxAmountLength = 9;
    public int maxContactLength = 16;
    public String contactAcceptedChars = "+1234567890";

    /**
     * Stays null until the setter runs or the field is assigned.
     */
    public List<Pair<Integer, String>> sendMoneyToKenyaReasons;

    @Override
    public String getContactAcceptedChars() {
        return contactAcceptedChars;
    }

    @Override
    public int getMaxAmountLength() {
        return maxAmountLength;
    }

    @Override
    public int getMaxBankLength() {
        return 9;
    }

    @Override
    public int getMaxContactLength() {
        return maxContactLength;
    }

    @Override
    public int getMaxReferenceLength() {
        return 100;
    }

    @Override
    public List<Pair<String, Object>> getProperties() {
        return new ArrayList<>();
    }

    @Override
    public List<Pair<Integer, String>> getSendMoneyToKenyaReasons() {
        return sendMoneyToKenyaReasons;
    }

    /**
     * Has an empty body, so every property name and value is dropped.
     */
    @Override
    public void setProperty(String property, String value) {

    }

    @Override
    public void setSendMoneyToKenyaReasons(List<Pair<Integer, String>> sendMoneyToKenyaReasons) {
        this.sendMoneyToKenyaReasons = sendMoneyToKenyaReasons;
    }


}
