package wrapper;

/**
 * The options a local backup session is created with (LocalBackupSession only requires one to be
 * there before it starts the backup); no caller reads a value from it yet.
 */
public class FamilyShareOnUserProfileExist {
}
