/*
 * Models one message or call record for Gson: identifiers, type and subtype, timing, direction,
 * status, sender and recipients, title, body and language, plus lists of attachments (ContentDto),
 * attributes and links. Scalar fields have plain getters and most have setters. The four list
 * fields have only getters, which create and keep an empty ArrayList when the field is null, so
 * callers add items through the returned list.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageDto {

    @SerializedName("id")
    private String id;

    @SerializedName("correlationId")
    private String correlationId;

    @SerializedName("externalId")
    private String externalId;

    @SerializedName("type")
    private String type;

    @SerializedName("subType")
    private String subType;

    private long timestamp;

    @SerializedName("deviceId")
    private String deviceId;

    /**
     * sent and received are java.util.Date values, and how they appear in JSON depends on the date
     * handling configured in the Gson instance that maps this class.
     */
    @SerializedName("sent")
    private Date sent;

    @SerializedName("received")
    private Date received;

    /**
     * A boxed Long so that a missing duration stays null. Unboxing getDuration() into a long
     * throws NullPointerException in that case.
     */
    @SerializedName("duration")
    private Long duration;

    @SerializedName("direction")
    private String direction;

    @SerializedName("status")
    private String status;

    @SerializedName("sender")
    private String sender;

    /**
     * recipients holds plain strings and has no setter, so the list changes only through
     * getRecipients().
     */
    @SerializedName("recipients")
    private List<String> recipients;

    @SerializedName("title")
    private String title;

    @SerializedName("body")
    private String body;

    @SerializedName("language")
    private String language;

    @SerializedName("attachments")
    private List<ContentDto> attachments;

    @SerializedName("attributes")
    private List<AttributeDto> attributes;

    @SerializedName("links")
    private List<LinkDto> links;

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setSent(Date sent) {
        this.sent = sent;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * A null list is replaced by an empty one that is stored. On a fresh object,
     * getAttachments().add(c) followed by getAttachments().size() returns 1, because both calls
     * see the same stored list.
     */
    public List<ContentDto> getAttachments() {
        if (attachments == null) {
            attachments = new ArrayList<>();
        }
        return attachments;
    }

    public List<AttributeDto> getAttributes() {
        if (attributes == null) {
            attributes = new ArrayList<>();
        }
        return attributes;
    }

    public String getBody() {
        return body;
    }

    public String getCorrelationId() {
        return correlationId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDirection() {
        return direction;
    }

    public Long getDuration() {
        return duration;
    }

    public String getExternalId() {
        return externalId;
    }

    public String getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public List<LinkDto> getLinks() {
        if (links == null) {
            links = new ArrayList<>();
        }
        return links;
    }

    public Date getReceived() {
        return received;
    }

    public List<String> getRecipients() {
        if (recipients == null) {
            recipients = new ArrayList<>();
        }
        return recipients;
    }

    public String getSender() {
        return sender;
    }

    public Date getSent() {
        return sent;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getStatus() {
        return this.status;
    }

    public String getSubType() {
        return this.subType;
    }

    public String getTitle() {
        return this.title;
    }

    public String getType() {
        return this.type;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReceived(Date received) {
        this.received = received;
    }
}
