/*
 * Builds one of three search helpers per get() call, chosen by the index fixed at construction: 0
 * wraps a PhotoEditLauncher in an ImageEditorLauncher, 1 wraps a PrintShopLauncher in a
 * SearchPrintHelper, and any other value wraps a SearchIntentFactory in a
 * TaggingSearchIntentFactory. In every case the FeatureManager provider itself is passed on, not
 * an instance, so the helper decides when to read it.
 */
package com.minonia.android.search.glue;

import com.bridato.syncdrive.android.ui.util.PhotoEditLauncher;
import app.config4.FeatureManager;
import app.printing.PrintShopLauncher;
import app.search.di.SearchIntentFactory;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SearchComponentFactory implements Factory {
    // Raw provider: depending on caseIndex it supplies a different dependency type
    private final Provider uiUtilProvider;
    private final Provider<FeatureManager> dataProvider;
    public final int caseIndex;
    public SearchComponentFactory(
            Provider uiUtilProvider,
            Provider dataProvider, final int index) {
        this.caseIndex = index;
        // Each branch stores the same two providers, so the index changes nothing here; it matters
        // only to get().
        switch (this.caseIndex) {
            case 1:
                this.uiUtilProvider = uiUtilProvider;
                this.dataProvider = dataProvider;
                break;
            case 2:
                this.uiUtilProvider = uiUtilProvider;
                this.dataProvider = dataProvider;
                break;
            default:
                this.uiUtilProvider = uiUtilProvider;
                this.dataProvider = dataProvider;
                break;
        }
    }

    @Override
    public Object get() {
        switch (this.caseIndex) {
            case 0: {
                // If the raw provider supplies a type other than the one this index expects, the
                // cast throws ClassCastException.
                return new ImageEditorLauncher(((PhotoEditLauncher)(this.uiUtilProvider.get())), this.dataProvider);
            }
            case 1: {
                return new SearchPrintHelper(((PrintShopLauncher)(this.uiUtilProvider.get())), this.dataProvider);
            }
            default: {
                return new TaggingSearchIntentFactory(((SearchIntentFactory)(this.uiUtilProvider.get())), this.dataProvider);
            }
        }
    }
}
