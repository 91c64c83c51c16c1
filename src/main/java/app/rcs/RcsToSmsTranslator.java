/*
 * Turns RCS messages into SMS rows by overriding the SmsMessageStore steps that set the thread id,
 * build the row values and wrap the incoming message. fetchMessage wraps the message in a
 * ForwardingMessage carrying only TYPE and ERROR_CODE extras. addThreadId reads member addresses
 * from a ForwardingMessage's extras, and createValues adds hidden flags on top of the inherited
 * values.
 */
package app.rcs;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.messageminder.AbstractMessageStore;
import com.minonia.mobilecomponents.android.messageminder.MessageDirection;
import com.minonia.mobilecomponents.android.messageminder.ThreadIdResolver;
import com.minonia.mobilecomponents.android.messageminder.exception.MessageException;

import app.api.model.AttributeDto;
import app.api.model.MessageDto;
import settings.AppSettings;
import app.sms.SmsMessageStore;
import uri.UriUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * MessageStore implementation responsible of translating an RCS message into an SMS message.
 */
public class RcsToSmsTranslator extends SmsMessageStore {

    /**
     * Resolves thread ids for group messages; non-group messages use the inherited getThreadId.
     */
    private final ThreadIdResolver threadIdGenerator;
    private RcsMessageHelper valuesCustomizer;

    public RcsToSmsTranslator(final Logger logger, final ContentResolver contentResolver,
            final AppSettings appSettings, final UriUtils uriUtils, final javax.inject.Provider<ContentValues> valuesFactory,
            final RcsSettings authInfo, final ThreadIdResolver threadIdGenerator,
            final RcsMessageHelper valuesCustomizer) {
        super(logger, contentResolver, appSettings, uriUtils, valuesFactory, authInfo);

        this.threadIdGenerator = threadIdGenerator;
        this.valuesCustomizer = valuesCustomizer;
    }

    @Override
    protected void addThreadId(final MessageDto message, final ContentValues contentValues)
            throws MessageException {

        logger.d("s", "getThreadId");

        if (!(message instanceof ForwardingMessage)) {
            throw new MessageException(
                    "The original addresses can't be retrieved, the original RCS attribute list is necessary.");
        }

        final ForwardingMessage rcsMessage = (ForwardingMessage) message;

        if (RcsMessageProvider.isGroupMessage(rcsMessage.getDelegate())) {
            try {

                final String allRecipients =
                        AbstractMessageStore.getAttributeValue("allRecipients", rcsMessage.getExtras());

                // Repeated members collapse in the HashSet before the resolver sees them; any
                // MessageException in this block is logged and rethrown wrapped, so the caller
                // gets no partial thread_id.
                final Set<String> recipients = new HashSet<String>(Arrays.asList(allRecipients.split(";")));
                final long threadId = threadIdGenerator.getThreadIdForRecipients(recipients);

                contentValues.put("thread_id", threadId);
                return;
            } catch (final MessageException exc) {
                logger.e("s",
                        "This message is old and don't have enough information to generate correctly the threadId.",
                        exc);
                throw new MessageException("There was a problem generating the thread Id.", exc);
            }
        }

        // Non-group messages always read "c", whatever the subtype, and split it on ";" for the
        // inherited getThreadId.
        final long threadId = getThreadId(AbstractMessageStore.getAttributeValue("c", rcsMessage.getExtras()).split(";"));

        contentValues.put("thread_id", threadId);
    }

    @Override
    protected ContentValues createValues(final MessageDto message) throws MessageException {

        final ContentValues values = createContentValues(message);
        // Runs after the inherited values are built, so any key addHiddenFlags sets overrides the
        // earlier value.
        valuesCustomizer.addHiddenFlags(values);

        return values;
    }

    @Override
    public MessageDto fetchMessage(final MessageDto message) {
        /*
         * First copy the message.
         */
        final ForwardingMessage rcsMessage = new ForwardingMessage(message);

        /*
         * We replace the extra attributes of the RCS message with the corresponding translator.
         */
        final List<AttributeDto> translatedAttributes = new ArrayList<AttributeDto>();
        if (MessageDirection.OUT.toString().equalsIgnoreCase(message.getDirection())) {
            translatedAttributes.add(new AttributeDto(TYPE.attributeName, String.valueOf(2)));
        } else {
            translatedAttributes.add(new AttributeDto(TYPE.attributeName, String.valueOf(1)));
        }

        translatedAttributes.add(new AttributeDto(ERROR_CODE.attributeName, String.valueOf(-1)));

        rcsMessage.setExtras(translatedAttributes);
        return rcsMessage;
    }
}
