package ly.img.android.lannovo.backend.model.state;

import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ly.img.android.lannovo.backend.model.state.manager.BrivatixState;
import ly.img.android.lannovo.backend.model.state.manager.Settings;

public class HistoryState extends BrivatixState {

    /** The current index the {@link SaveStateList} */
    private SparseIntArray currentIndex = new SparseIntArray();
    /** The StateList to all levels */
    private LevelStateLists stateLists = new LevelStateLists();
    /** The initial state */
    private StateSnapshot initialState = new StateSnapshot();

    /**
     * Get the current index of the given level
     *
     * @return the current index
     */
    public int getCurrentIndex(int level) {
        // The stored index is clamped to the range 0 .. size()-1, where index 0 is the base state.
        return Math.min(
            Math.max(currentIndex.get(level, 0), 0),
            stateLists.get(level).size() - 1
        );
    }

    /**
     * Test if there is a state after the current index
     *
     * @return true if we can
     */
    public boolean canRedo(int level) {
        return stateLists.get(level).size() - 1 > getCurrentIndex(level);
    }

    /**
     * Test if we can do Undo some steps
     *
     * @return true if we can
     */
    public boolean canUndo(int level) {
        return getCurrentIndex(level) > 0;
    }

    /**
     * Do Undo on the Model
     */
    public void undo(int level) {
        // Undo steps back to the snapshot before the current one (index 0 is the base state).
        StateSnapshot state = stateLists.get(level).get(getCurrentIndex(level) - 1);
        // SparseIntArray.append overwrites an existing key, so it serves as put here.
        currentIndex.append(level,getCurrentIndex(level) - 1);
        if (state != null) {
            state.applyState();
            notifyChanged("HistoryState.UNDO");
        }
    }

    /**
     * Do Redo on the Model
     */
    public void redo(int level) {
        StateSnapshot state = stateLists.get(level).get(getCurrentIndex(level) + 1);
        currentIndex.append(level,getCurrentIndex(level) + 1);
        if (state != null) {
            state.applyState();
            notifyChanged("HistoryState.REDO");
        }
    }

    /**
     * Rewind the history to the initial state
     */
    public void rewind(int level) {
        // Index 0 is the base state: the current state of the level below, or the initial snapshot
        // for level 0.
        StateSnapshot state = stateLists.get(level).get(0);
        currentIndex.append(level,0);
        if (state != null) {
            state.applyState();
            notifyChanged("HistoryState.REDO");
        }
    }

    /**
     * Remove all states and create an empty history state
     */
    public void clearHistory(int level) {
        // This removes the saved snapshots only. currentIndex is kept, and getCurrentIndex clamps
        // it afterwards.
        stateLists.get(level).clear();
        notifyChanged("HistoryState.HISTORY_LEVEL_LIST_CREATED");
    }

    /**
     * Add a new State that will be saved
     *
     * @param level   the level where to save
     * @param classes the list of states what  will be saved
     */
    @SafeVarargs
    public final void saveState(int level, Class<? extends Settings>... classes) {
        // Returns -1 when nothing changed; the index then stays put and no notification is sent.
        int newIndex = stateLists.get(level).save(classes);
        if (newIndex >= 0) {
            currentIndex.append(level, newIndex);
            notifyChanged("HistoryState.HISTORY_CREATED");
        }
    }

    /**
     * Set an initial State snapshot. This will be applyed on reset rewind.
     *
     * @param stateClass the class of the particular State
     * @param saveState  the saved current State
     */
    public void setInitialState(Class<? extends Settings> stateClass, Settings.SaveState saveState) {
        initialState.putState(stateClass, saveState);
    }

    /**
     * Update the current State with a new state
     *
     * @param level   the level where to change
     * @param classes the list of states what  will be replaced in the current snapshot snapshot
     */
    @SafeVarargs
    public final void updateState(int level, Class<? extends Settings>... classes) {
        // Overwrites the current snapshot in place without adding a history step.
        stateLists.get(level).update(classes);
        notifyChanged("HistoryState.HISTORY_CREATED");
    }

    /**
     * Add the states that are missing in the current snapshot
     *
     * @param level   the level where to save
     * @param classes the list of states what  will be saved
     */
    @SafeVarargs
    public final void addMissingStates(int level, Class<? extends Settings>... classes) {
        stateLists.get(level).updateMissingStates(classes);
        notifyChanged("HistoryState.HISTORY_CREATED");
    }

    /**
     * Lists are created on first access, so get() never returns null.
     */
    private class LevelStateLists extends SparseArray<HistoryState.SaveStateList>{

        @Override
        public HistoryState.SaveStateList get(int i) {
            HistoryState.SaveStateList list = super.get(i);
            if(list == null) {
                list = new HistoryState.SaveStateList(i);
                put(i, list);
            }
            return  list;
        }
    }

    /**
     * Container for SaveStates
     */
    public class StateSnapshot {

        /** Mapping the enum with the saved SaveState */
        private HashMap<Class<? extends Settings>, Settings.SaveState> states = new HashMap<>();

        /**
         * Test if the {@link StateSnapshot} has this {@link Class<? extends Settings>} included
         *
         * @param stateClass the stateClass to test
         * @return is the class included
         */
        protected boolean hasState(Class<? extends Settings> stateClass) {
            return states.containsKey(stateClass);
        }

        /**
         * Is a state different to the given snapshot
         *
         * @param snapshot the new candidate snapshot
         * @return in different or not
         */
        protected boolean differsFrom(StateSnapshot snapshot) {

            for (Map.Entry<Class<? extends Settings>, Settings.SaveState> entry : snapshot.states.entrySet()) {
                Settings.SaveState newState = states.get(entry.getKey());
                if (newState == null || newState.nonEquals(entry.getValue())) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Put a state to the snapshot
         *
         * @param stateClass the 'GROUP'
         * @param state      the saved state
         */
        public void putState(Class<? extends Settings> stateClass, Settings.SaveState state) {
            states.put(stateClass, state);
        }

        /**
         * Do for every {@link Settings.SaveState} within the {@link StateSnapshot} call {@link
         * Settings#revert(Settings.SaveState)}
         */
        protected void applyState() {
            for (Map.Entry<Class<? extends Settings>, Settings.SaveState> entry : states.entrySet()) {
                Settings settings = getState(entry.getKey());
                // States whose settings report they cannot be reverted are skipped.
                if (settings.isRevertible()) {
                    settings.revert(entry.getValue());
                }

            }
        }
    }

    /**
     * List of all Saved Snapshots of {@link StateSnapshot}
     */
    protected class SaveStateList extends ArrayList<StateSnapshot> {

        private final int level;

        public SaveStateList(int level) {
            this.level = level;
        }

        /**
         * Will be called to delete all {@link StateSnapshot} after the given index
         *
         * @param index the pos will be deleted after
         */
        public void deleteAfter(int index) {
            // Keeps indices 0..index and drops the rest; removeRange below turns the logical
            // positions into stored ones.
            if (size() > 0 && size() >= index + 1) {
                removeRange(index + 1, size());
            }
        }

        /**
         * Get the current state.
         *
         * @return current {@link StateSnapshot}
         */
        public StateSnapshot getCurrentState() {
            return get(getCurrentIndex(level));
        }

        /**
         * Get the latest state. No matter if the current state is in the middle of the list.
         *
         * @return latest {@link StateSnapshot}
         */
        public StateSnapshot getLatestState() {
            // size() is one past the last logical index, so the newest entry is at size() - 1.
            return get(size() - 1);
        }

        @Override
        protected void removeRange(int fromIndex, int toIndex) {
            // Shifts logical indices down by one to match the stored positions.
            super.removeRange(fromIndex - 1, toIndex - 1);
        }

        /**
         * Save the current state into a {@link StateSnapshot}. And add this {@link StateSnapshot}
         * to the list {@link HistoryState}. If the current state is currently different from the
         * last state. The History will be trimed to current Position and a new {@link
         * StateSnapshot} will be added
         *
         * @param stateClasses the list of states who will be saved
         * @return the new size of the list. -1 if nothing changed.
         */
        @SafeVarargs
        public final int save(Class<? extends Settings>... stateClasses) {
            StateSnapshot snapshot = new StateSnapshot();
            for (Class<? extends Settings> stateClass : stateClasses) {
                Settings state = getState(stateClass);
                Settings.SaveState saveState = state.createSaveState2();
                snapshot.putState(stateClass, saveState);
            }
            // Compares against the current position, not the newest entry. Any redo entries beyond
            // it are dropped before the new snapshot is added.
            if (getCurrentState().differsFrom(snapshot)) {
                deleteAfter(getCurrentIndex(level));
                add(snapshot);
                // Returns the size including the base entry, which is also the new snapshot's
                // logical index. getCurrentIndex clamps it to size()-1.
                return size();
            }
            return -1;
        }

        @Override
        public int size() {
            return super.size() + 1;
        }

        /**
         * Update the current state with the new one of the given {@link Settings}.
         *
         * @param stateClasses the list of states who will be replaced
         */
        @SafeVarargs
        public final void update(Class<? extends Settings>... stateClasses) {
            // The current snapshot may be the base entry, meaning the level below's current state
            // or the initial snapshot, and that one gets changed.
            StateSnapshot snapshot = getCurrentState();
            for (Class<? extends Settings> stateClass : stateClasses) {
                Settings state = getState(stateClass);
                Settings.SaveState saveState = state.createSaveState2();
                snapshot.putState(stateClass, saveState);
            }
        }

        /**
         * Add missing {@link Settings.SaveState} to the current state. NOTE: There will
         * be no changes if a given {@link Settings.SaveState}
         * already exists in the current state.
         *
         * @param stateClasses the list of states who will be added if the States are not included
         */
        @SafeVarargs
        public final void updateMissingStates(Class<? extends Settings>... stateClasses) {
            StateSnapshot snapshot = getCurrentState();
            for (Class<? extends Settings> stateClass : stateClasses) {
                if (!snapshot.hasState(stateClass)) {
                    Settings state = getState(stateClass);
                    Settings.SaveState saveState = state.createSaveState2();
                    // Null save states are left out here, unlike in save() and update().
                    if (saveState != null) {
                        snapshot.putState(stateClass, saveState);
                    }
                }
            }
        }

        /**
         * Get the {@link StateSnapshot} on the given index
         *
         * @param index the pos require
         * @return the required {@link StateSnapshot} or null.
         */
        @Override
        public StateSnapshot get(int index) {
            int requiredIndex = index - 1;
            if (requiredIndex >= 0) { // the required item is NOT the ORIGINAL_ITEM
                if (requiredIndex < super.size()) {
                    return super.get(requiredIndex);
                } else {
                    return null;
                }
            } else {/* the Required index is lower 0. now we have a mapper */
                // A level's base entry is the current state of the level below, so nested levels
                // start from where their parent stands.
                if(level > 0) {
                    SaveStateList undoStateList = stateLists.get(level - 1);
                    return undoStateList.getCurrentState();
                } else {
                    return initialState;
                }
            }
        }
    }
}
