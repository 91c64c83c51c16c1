/*
 * Dagger factory that assembles a new QuaroZaApiImpl on each get() call from four task
 * dependencies: a ShareLogHolder, a CreateShareTask, a SharesInfoTask and a MembersTask.
 */
package app.provider.feedback;

import app.quaroza.task.CreateShareTask;
import app.quaroza.task.MembersTask;
import app.quaroza.task.ShareLogHolder;
import app.quaroza.task.SharesInfoTask;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeedbackComponentProvider implements Factory {
    /**
     * The numbered provider names follow the constructor argument order of QuaroZaApiImpl: holder,
     * create, info, members.
     */
    private final Provider<ShareLogHolder> firstProvider;
    private final Provider<CreateShareTask> secondProvider;
    private final Provider<SharesInfoTask> thirdProvider;
    private final Provider<MembersTask> fourthProvider;

    public FeedbackComponentProvider(Provider<ShareLogHolder> firstProvider, Provider<CreateShareTask> secondProvider, Provider<SharesInfoTask> thirdProvider, Provider<MembersTask> fourthProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
    }

    @Override
    public Object get() {
        // Each dependency is requested from its provider on every call, so scoping set in the
        // component decides whether instances are shared across the built objects.
        ShareLogHolder holder = firstProvider.get();
        CreateShareTask createShareTask = secondProvider.get();
        SharesInfoTask sharesInfoTask = thirdProvider.get();
        MembersTask membersTask = fourthProvider.get();
        return new QuaroZaApiImpl(holder, createShareTask, sharesInfoTask, membersTask);
    }
}
