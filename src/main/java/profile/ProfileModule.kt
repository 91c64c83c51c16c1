package profile

/**
 * The module of the user-profile and private-folder bindings; its providers hand on the instances
 * the graph gives them.
 */
class ProfileModule
