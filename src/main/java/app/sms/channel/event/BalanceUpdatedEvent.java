package app.sms.channel.event;

/**
 * The answer to a balance query, posted once the stored balances are updated: state 0 when they
 * were (the accounts are read from the storage), 2 when the query failed.
 */
public class BalanceUpdatedEvent {

    public static final int STATE_UPDATED = 0;
    public static final int STATE_FAILED = 2;

    public final int state;

    public BalanceUpdatedEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    @Override
    public String toString() {
        return String.format("BalanceUpdatedEvent{state=%s}", state);
    }
}
