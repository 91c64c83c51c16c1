/*
 * Wraps another MessageDto and passes almost every getter and setter through to it, so reading or
 * writing sender, body, dates, ids and the like acts on the wrapped object. Attachments and
 * attributes are the exception: the wrapper keeps its own lists, created empty on first read, so
 * callers can build a separate attachment and attribute set while the wrapped message's own lists
 * stay reachable through getDelegateAttachments and getExtras.
 */
package app.rcs;

import app.api.model.AttributeDto;
import app.api.model.ContentDto;
import app.api.model.LinkDto;
import app.api.model.MessageDto;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ForwardingMessage extends MessageDto {

    /**
     * Receives all passed-through reads and writes; it is fixed at construction and used without a
     * null check, so a null delegate fails on the first forwarded call.
     */
    private final MessageDto delegate;
    /**
     * Own attribute list returned by getAttributes; it stays null until setExtras or the first
     * getAttributes call.
     */
    private List<AttributeDto> extras;
    /**
     * Own attachment list returned by getAttachments; with no setter, it is only filled through
     * the list that getter returns.
     */
    private List<ContentDto> attachments;

    public ForwardingMessage(MessageDto delegate) {
        this.delegate = delegate;
    }

    @Override
    public void setSender(String sender) {
        delegate.setSender(sender);
    }

    @Override
    public void setSent(Date sent) {
        delegate.setSent(sent);
    }

    @Override
    public void setTimestamp(long timestamp) {
        delegate.setTimestamp(timestamp);
    }

    @Override
    public void setSubType(String subtype) {
        delegate.setSubType(subtype);
    }

    @Override
    public void setTitle(String title) {
        delegate.setTitle(title);
    }

    @Override
    public void setType(String type) {
        delegate.setType(type);
    }

    public List<ContentDto> getDelegateAttachments() {
        return delegate.getAttachments();
    }

    /**
     * Returns the wrapped message's attributes, not the list stored by setExtras; that list is
     * read back through getAttributes.
     */
    public List<AttributeDto> getExtras() {
        return delegate.getAttributes();
    }

    public MessageDto getDelegate() {
        return delegate;
    }

    /**
     * Replaces the wrapper's own attribute list; passing null makes the next getAttributes call
     * start a fresh empty list.
     */
    public void setExtras(List<AttributeDto> extras) {
        this.extras = extras;
    }

    /**
     * Creates the list on first call and returns the same instance afterwards, so items added to
     * it stay on this wrapper and never reach the delegate.
     */
    @Override
    public List<ContentDto> getAttachments() {
        if (attachments == null) {
            attachments = new ArrayList<>();
        }
        return attachments;
    }

    /**
     * Same lazy pattern as getAttachments, over the list set by setExtras.
     */
    @Override
    public List<AttributeDto> getAttributes() {
        if (extras == null) {
            extras = new ArrayList<>();
        }
        return extras;
    }

    @Override
    public String getBody() {
        return delegate.getBody();
    }

    @Override
    public String getCorrelationId() {
        return delegate.getCorrelationId();
    }

    @Override
    public String getDeviceId() {
        return delegate.getDeviceId();
    }

    @Override
    public String getDirection() {
        return delegate.getDirection();
    }

    @Override
    public Long getDuration() {
        return delegate.getDuration();
    }

    @Override
    public String getId() {
        return delegate.getId();
    }

    @Override
    public String getLanguage() {
        return delegate.getLanguage();
    }

    @Override
    public List<LinkDto> getLinks() {
        return delegate.getLinks();
    }

    @Override
    public Date getReceived() {
        return delegate.getReceived();
    }

    @Override
    public List<String> getRecipients() {
        return delegate.getRecipients();
    }

    @Override
    public String getSender() {
        return delegate.getSender();
    }

    @Override
    public Date getSent() {
        return delegate.getSent();
    }

    @Override
    public long getTimestamp() {
        return delegate.getTimestamp();
    }

    @Override
    public String getStatus() {
        return delegate.getStatus();
    }

    @Override
    public String getSubType() {
        return delegate.getSubType();
    }

    @Override
    public String getTitle() {
        return delegate.getTitle();
    }

    @Override
    public String getType() {
        return delegate.getType();
    }

    @Override
    public void setBody(String body) {
        delegate.setBody(body);
    }

    @Override
    public void setDirection(String direction) {
        delegate.setDirection(direction);
    }

    @Override
    public void setDuration(Long duration) {
        delegate.setDuration(duration);
    }

    @Override
    public void setId(String id) {
        delegate.setId(id);
    }

    @Override
    public void setReceived(Date received) {
        delegate.setReceived(received);
    }
}
