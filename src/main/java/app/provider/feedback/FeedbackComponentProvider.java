package app.provider.feedback;

import app.quaroza.task.CreateShareTask;
import app.quaroza.task.MembersTask;
import app.quaroza.task.ShareLogHolder;
import app.quaroza.task.SharesInfoTask;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() call asks every provider once and builds a new share API from the holder and the
 * three tasks, in this constructor order.
 */
public final class FeedbackComponentProvider implements d_2 {
    private final a_2<ShareLogHolder> firstProvider;
    private final a_2<CreateShareTask> secondProvider;
    private final a_2<SharesInfoTask> thirdProvider;
    private final a_2<MembersTask> fourthProvider;

    public FeedbackComponentProvider(a_2<ShareLogHolder> firstProvider, a_2<CreateShareTask> secondProvider, a_2<SharesInfoTask> thirdProvider, a_2<MembersTask> fourthProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
    }

    @Override
    public Object get() {
        ShareLogHolder holder = firstProvider.get();
        CreateShareTask createShareTask = secondProvider.get();
        SharesInfoTask sharesInfoTask = thirdProvider.get();
        MembersTask membersTask = fourthProvider.get();
        return new QuaroZaApiImpl(holder, createShareTask, sharesInfoTask, membersTask);
    }
}
