/*
 * Groups up to three actions: a main action, one for the done outcome and one for the failed
 * outcome. Any of the three may be null. Every constructor funnels into the three-argument one,
 * and the fields are public as well as reachable through getters and setters. Two shared instances
 * are predefined: one with all three slots null, and one where only the failed slot is filled.
 */
package com.calmetra.ConfigurationManagerLib.entities;

import app.config.factory.ActionFactory;

/**
 * ConfigActionSet class representing the grouping of ConfigAction. <br>
 * It contains 3 actions:
 * <ul>
 * <li>ConfigAction => Default action</li>
 * <li>ConfigAction => Done action</li>
 * <li>ConfigAction => Failed action</li>
 * </ul>
 */

public class ConfigActionSet {

    /**
     * Built through the no-argument constructor, so all three actions are null.
     */
    public static final ConfigActionSet EMPTY = new ConfigActionSet();

    /**
     * Action set that doesn't process error redirects.
     */
    public static final ConfigActionSet DONT_PROCESS_ERROR_REDIRECTS = new ConfigActionSet(
            null,
            null,
            ActionFactory.create()
    );

    public ConfigAction mAction;
    public ConfigAction mActionDone;
    public ConfigAction mActionFailed;

    /**
     * Chains to the three-argument constructor with all nulls; the one-argument form below does
     * the same but keeps the main action.
     */
    public ConfigActionSet() {
        this(null, null, null);
    }

    public ConfigActionSet(ConfigAction action) {
        this(action, null, null);
    }

    public ConfigActionSet(ConfigAction action, ConfigAction actionDone, ConfigAction actionFailed) {
        mAction = action;
        mActionDone = actionDone;
        mActionFailed = actionFailed;
    }

    public ConfigAction getAction() {
        return mAction;
    }

    public ConfigAction getActionDone() {
        return mActionDone;
    }

    public ConfigAction getActionFailed() {
        return mActionFailed;
    }

    public void setAction(ConfigAction action) {
        this.mAction = action;
    }

    public void setActionDone(ConfigAction actionDone) {
        this.mActionDone = actionDone;
    }

    public void setActionFailed(ConfigAction actionFailed) {
        this.mActionFailed = actionFailed;
    }

    @Override
    public String toString() {
        // String.format prints a null action as "null". For example, EMPTY renders as "action=null
        // actionDone=null actionFailed=null".
        return String.format("action=%s actionDone=%s actionFailed=%s", mAction, mActionDone, mActionFailed);
    }
}
