/*
 * Serves twenty @Provides-style bindings through one class, picking the binding by the index given
 * to the constructor and switching on it in get(). Most cases cast the raw provider's object to
 * the expected type and return it after a non-null check; case 8 wraps a SearchProvider in a
 * one-element list, case 14 wraps a Gson in a GsonConverterFactory, and cases 17, 18 and default
 * ask a NetworkManager for a Retrofit API. Several types repeat: cases 7 and 15 both return a
 * SearchConfiguration, and 9 and 12 a SearchUiThumbnailsProviderImpl. The module is checked for
 * null in every case but never otherwise used.
 */
package com.minonia.android.search.glue;

import com.google.gson.Gson;
import com.minonia.android.network.NetworkManager;
import com.minonia.android.search.api.provider.SearchProvider;
import com.minonia.android.search.enhanced.api.retrofit.LanlaLinApi;
import app.settings4.SettingsApi;
import tagging2.TaggingApi;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.converter.gson.GsonConverterFactory;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Raw Factory, so get() returns Object; the caller must know from the index which type, or which
 * list type for case 8, comes back.
 */
public final class SearchModuleProviderFactory implements Factory {
    /**
     * Read in get() only by the null checks.
     */
    private final com.minonia.android.search.glue.SearchGlueModule module;
    // Raw provider: depending on caseIndex it supplies a different dependency type
    private final Provider provider;
    /**
     * Fixed at construction; values 0 through 18 pick their own get() branch, and every other
     * value, 19 and negatives included, uses the NetworkManager-to-TaggingApi default.
     */
    public final int caseIndex;
    /**
     * Accepts any int without validation; a null module or provider is stored here and only fails
     * later in get().
     */
    public SearchModuleProviderFactory(
            com.minonia.android.search.glue.SearchGlueModule module,
            Provider provider, final int index) {
        this.caseIndex = index;
        // All twenty branches make the same two assignments, so the constructor behaves alike for
        // any index, and index 19, handled here as its own case, still falls to default in get().
        switch (this.caseIndex) {
            case 1: {
                this.module = module;
                this.provider = provider;
                break;
            }
            case 2: {
                this.module = module;
                this.provider = provider;
                break;
            }
            case 3: {
                this.module = module;
                this.provider = provider;
                break;
            }
            case 4: {
                this.module = module;
                this.provider = provider;
                break;
            }
            case 5: {
                this.module = module;
                this.provider = provider;
                break;
            }
            case 6: {
                this.module = module;
                this.provider = provider;
                break;
            }
            case 7: {
                this.module = module;
                this.provider = provider;
                break;
            }
            case 8: {
                this.module = module;
                this.provider = provider;
                break;
            }
            case 9: {
                this.module = module;
                this.provider = provider;
                break;
            }
            case 10: {
                this.module = module;
                this.provider = provider;
                break;
            }
            case 11: {
                this.module = module;
                this.provider = provider;
                break;
            }
            case 12: {
                this.module = module;
                this.provider = provider;
                break;
            }
            case 13: {
                this.module = module;
                this.provider = provider;
                break;
            }
            case 14: {
                this.module = module;
                this.provider = provider;
                break;
            }
            case 15: {
                this.module = module;
                this.provider = provider;
                break;
            }
            case 16: {
                this.module = module;
                this.provider = provider;
                break;
            }
            case 17: {
                this.module = module;
                this.provider = provider;
                break;
            }
            case 18: {
                this.module = module;
                this.provider = provider;
                break;
            }
            case 19: {
                this.module = module;
                this.provider = provider;
                break;
            }
            default: {
                this.module = module;
                this.provider = provider;
                break;
            }
        }
    }

    @Override
    public Object get() {
        // In every branch provider.get() runs before the module check, so a null module throws
        // only after the dependency has been created.
        switch (this.caseIndex) {
            case 0: {
                // The raw Provider lets any object through at compile time; a mismatch between
                // index and bound type surfaces here as ClassCastException, not at construction.
                TaggingEnoughPeopleChecker checker = (TaggingEnoughPeopleChecker)(this.provider.get());
                Objects.requireNonNull(this.module);
                return Objects.requireNonNull(checker, "Cannot return null from a non-@Nullable @Provides method");
            }
            case 1: {
                TaggingOptInManager optInManager = (TaggingOptInManager)(this.provider.get());
                Objects.requireNonNull(this.module);
                return Objects.requireNonNull(optInManager, "Cannot return null from a non-@Nullable @Provides method");
            }
            case 2: {
                // Like every plain-cast case, this returns the provider's object unchanged; only
                // its type and nullness are checked.
                LanlaLinConfigImpl lanlaLinConfig = (LanlaLinConfigImpl)(this.provider.get());
                Objects.requireNonNull(this.module);
                return Objects.requireNonNull(lanlaLinConfig, "Cannot return null from a non-@Nullable @Provides method");
            }
            case 3: {
                SearchLocaleResolver localeResolver = (SearchLocaleResolver)(this.provider.get());
                Objects.requireNonNull(this.module);
                return Objects.requireNonNull(localeResolver, "Cannot return null from a non-@Nullable @Provides method");
            }
            case 4: {
                SearchUiConfigImpl searchUiConfig = (SearchUiConfigImpl)(this.provider.get());
                Objects.requireNonNull(this.module);
                return Objects.requireNonNull(searchUiConfig, "Cannot return null from a non-@Nullable @Provides method");
            }
            case 5: {
                // The same type that SearchComponentFactory builds for any index other than 0 and
                // 1.
                TaggingSearchIntentFactory intentFactory = (TaggingSearchIntentFactory)(this.provider.get());
                Objects.requireNonNull(this.module);
                return Objects.requireNonNull(intentFactory, "Cannot return null from a non-@Nullable @Provides method");
            }
            case 6: {
                // SearchItemActionProviderFactory builds this type, and its raw get() result must
                // be cast like this.
                SearchItemActionProviderImpl actionProvider = (SearchItemActionProviderImpl)(this.provider.get());
                Objects.requireNonNull(this.module);
                return Objects.requireNonNull(actionProvider, "Cannot return null from a non-@Nullable @Provides method");
            }
            case 7: {
                // Case 15 performs the identical cast and check, so two factory indices yield a
                // SearchConfiguration.
                SearchConfiguration configuration = (SearchConfiguration)(this.provider.get());
                Objects.requireNonNull(this.module);
                return Objects.requireNonNull(configuration, "Cannot return null from a non-@Nullable @Provides method");
            }
            case 8: {
                // This value is not null-checked: a null SearchProvider becomes the list's only
                // element. Each call returns a new mutable ArrayList of size 1, so callers never
                // share a list.
                SearchProvider searchProvider = (SearchProvider)(this.provider.get());
                Objects.requireNonNull(this.module);
                ArrayList<SearchProvider> providers = new ArrayList<>();
                providers.add(searchProvider);
                return providers;
            }
            case 9: {
                // Cases 9 and 12 are identical; either index returns the provided
                // SearchUiThumbnailsProviderImpl.
                SearchUiThumbnailsProviderImpl thumbnailsProvider = (SearchUiThumbnailsProviderImpl)(this.provider.get());
                Objects.requireNonNull(this.module);
                return Objects.requireNonNull(thumbnailsProvider, "Cannot return null from a non-@Nullable @Provides method");
            }
            case 10: {
                MostUsedTagsConfigImpl mostUsedTagsConfig = (MostUsedTagsConfigImpl)(this.provider.get());
                Objects.requireNonNull(this.module);
                return Objects.requireNonNull(mostUsedTagsConfig, "Cannot return null from a non-@Nullable @Provides method");
            }
            case 11: {
                TaggingDataValidatorImpl dataValidator = (TaggingDataValidatorImpl)(this.provider.get());
                Objects.requireNonNull(this.module);
                return Objects.requireNonNull(dataValidator, "Cannot return null from a non-@Nullable @Provides method");
            }
            case 12: {
                SearchUiThumbnailsProviderImpl thumbnailsProvider = (SearchUiThumbnailsProviderImpl)(this.provider.get());
                Objects.requireNonNull(this.module);
                return Objects.requireNonNull(thumbnailsProvider, "Cannot return null from a non-@Nullable @Provides method");
            }
            case 13: {
                TaggingSettingsImpl taggingSettings = (TaggingSettingsImpl)(this.provider.get());
                Objects.requireNonNull(this.module);
                return Objects.requireNonNull(taggingSettings, "Cannot return null from a non-@Nullable @Provides method");
            }
            case 14: {
                // A new GsonConverterFactory is built around the provided Gson on each call; the
                // non-null check applies to the created factory, not to the Gson itself.
                Gson gson = (Gson)(this.provider.get());
                Objects.requireNonNull(this.module);
                GsonConverterFactory factory = GsonConverterFactory.create(gson);
                return Objects.requireNonNull(factory, "Cannot return null from a non-@Nullable @Provides method");
            }
            case 15: {
                SearchConfiguration configuration = (SearchConfiguration)(this.provider.get());
                Objects.requireNonNull(this.module);
                return Objects.requireNonNull(configuration, "Cannot return null from a non-@Nullable @Provides method");
            }
            case 16: {
                SearchOptInCleaner optInCleaner = (SearchOptInCleaner)(this.provider.get());
                Objects.requireNonNull(this.module);
                return Objects.requireNonNull(optInCleaner, "Cannot return null from a non-@Nullable @Provides method");
            }
            case 17: {
                NetworkManager networkManager = (NetworkManager)(this.provider.get());
                Objects.requireNonNull(this.module);
                // The constant selects which API the network manager builds; the result is cast to
                // LanlaLinApi and fails with ClassCastException if another type is returned.
                LanlaLinApi api = (LanlaLinApi) networkManager.obtainRetrofitApi(285474816);
                return Objects.requireNonNull(api, "Cannot return null from a non-@Nullable @Provides method");
            }
            case 18: {
                NetworkManager networkManager = (NetworkManager)(this.provider.get());
                Objects.requireNonNull(this.module);
                // A different constant selects the SettingsApi; each retrofit case pairs one constant
                // with one cast.
                SettingsApi api = (SettingsApi) networkManager.obtainRetrofitApi(285343744);
                return Objects.requireNonNull(api, "Cannot return null from a non-@Nullable @Provides method");
            }
            default: {
                // Reached for index 19 and any value outside 0 to 18; like cases 17 and 18 it
                // calls obtainRetrofitApi with its own constant and casts the result, here to
                // TaggingApi.
                NetworkManager networkManager = (NetworkManager)(this.provider.get());
                Objects.requireNonNull(this.module);
                TaggingApi api = (TaggingApi) networkManager.obtainRetrofitApi(285278208);
                return Objects.requireNonNull(api, "Cannot return null from a non-@Nullable @Provides method");
            }
        }
    }
}
