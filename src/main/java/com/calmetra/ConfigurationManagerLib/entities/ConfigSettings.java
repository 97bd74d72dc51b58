package com.calmetra.ConfigurationManagerLib.entities;

import android.util.Pair;

import java.util.List;

/**
 * Input limits and lists shared by the money-movement forms.
 */
public interface ConfigSettings {

    /**
     * Maximum number of characters of an amount field.
     */
    int getMaxAmountLength();

    /**
     * Maximum number of characters of a phone number or contact field.
     */
    int getMaxContactLength();

    /**
     * Maximum number of characters of a bank account field.
     */
    int getMaxBankLength();

    /**
     * Maximum number of characters of a reference field.
     */
    int getMaxReferenceLength();

    /**
     * The characters a contact field accepts.
     */
    String getContactAcceptedChars();

    /**
     * The reasons offered when sending money to Kenya, as (code, label) pairs.
     */
    List<Pair<Integer, String>> getSendMoneyToKenyaReasons();

    void setSendMoneyToKenyaReasons(List<Pair<Integer, String>> sendMoneyToKenyaReasons);

    List<Pair<String, Object>> getProperties();

    void setProperty(String property, String value);
}
