package menu;

/**
 * Marks an activity that shows its fragments' options menus: a fragment hosted by one asks for an
 * options menu (the backup status screen does).
 */
public interface OptionsMenuHost {
}
