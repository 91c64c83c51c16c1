/*
 * Dagger factory that builds a fresh DialogFactory on every get() call, reading each of its seven
 * injected providers at that moment and passing the values in constructor order.
 */
package app.dialog.factory;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;

import dagger.internal.Factory;
import javax.inject.Provider;
import app.toast.ToastHelper;

public final class DialogFactoryProvider implements Factory {

    private final Provider<Logger> logger;
    /**
     * Supplies the ToastHelper that becomes the second DialogFactory constructor argument.
     */
    private final Provider<ToastHelper> settings;
    private final Provider<Integer> titleResId;
    private final Provider<Integer> messageResId;
    private final Provider<String> title;
    private final Provider<String> message;
    private final Provider<String> buttonText;

    public DialogFactoryProvider(Provider<Logger> logger,
                                 Provider<ToastHelper> settings,
                                 Provider<Integer> titleResId,
                                 Provider<Integer> messageResId,
                                 Provider<String> title,
                                 Provider<String> message,
                                 Provider<String> buttonText) {
        this.logger = logger;
        this.settings = settings;
        this.titleResId = titleResId;
        this.messageResId = messageResId;
        this.title = title;
        this.message = message;
        this.buttonText = buttonText;
    }

    @Override
    public Object get() {
        // Nothing is cached, so each get() returns a separate DialogFactory; the argument order
        // must match the DialogFactory constructor, because the two Integer and three String
        // values could be swapped without any type error.
        return new DialogFactory(
            this.logger.get(),
            this.settings.get(),
            this.titleResId.get(),
            this.messageResId.get(),
            this.title.get(),
            this.message.get(),
            this.buttonText.get()
        );
    }

}
