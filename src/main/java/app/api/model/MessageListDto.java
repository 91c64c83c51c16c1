/*
 * Holds one page of messages with its links. Both getters turn a missing list into a stored empty
 * list, so iterating never meets null.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MessageListDto {

    @SerializedName("messages")
    private List<MessageDto> messages;

    @SerializedName("links")
    private List<LinkDto> links;

    public List<LinkDto> getLinks() {
        if (links == null) {
            links = new ArrayList<>();
        }
        return links;
    }

    public List<MessageDto> getMessages() {
        if (messages == null) {
            messages = new ArrayList<>();
        }
        return messages;
    }
}
