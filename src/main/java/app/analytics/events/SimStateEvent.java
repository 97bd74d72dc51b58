/*
 * Builds a "SIM State changed" event with the numeric SIM state and the dual-SIM flag as text.
 */
package app.analytics.events;

import app.analytics.event.BaseEvent;

public class SimStateEvent extends BaseEvent {


    public SimStateEvent(int state, boolean dual) {
        super("SIM State changed");
        putParameter("SIM State", Integer.toString(state));
        putParameter("Dual SIM", String.valueOf(dual));
    }
}
