/*
 * Gson model of an event for a dynamic screen: an integer id and an optional nested conversation
 * that has its own string id and integer state.
 */
package app.fcm.json.profile;

import com.google.gson.annotations.SerializedName;

public class DynamicScreenEvent {
    /**
     * Stays -1 when the JSON has no id, because Gson keeps field initializers for keys it does not
     * find.
     */
    @SerializedName("id")
    public int eventId = -1;
    @SerializedName("conversation")
    public Conversation conversation = null;

    public String toString() {
        return String.format("DynamicScreenEvent{id=%s, conversation=%s}", new Object[]{Integer.valueOf(this.eventId), this.conversation});
    }

    public static class Conversation {
        @SerializedName("id")
        public String conversationId = null;
        /**
         * Likewise stays -1 when the conversation has no state key.
         */
        @SerializedName("state")
        public int state = -1;

        public String toString() {
            return String.format("Conversation{id=%s, state=%s}", new Object[]{this.conversationId, Integer.valueOf(this.state)});
        }
    }
}
