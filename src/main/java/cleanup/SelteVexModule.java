package cleanup;

/**
 * The Dagger module that binds the UI preferences deep link handler; its providers only need the
 * module instance to exist.
 */
public class SelteVexModule {
}
