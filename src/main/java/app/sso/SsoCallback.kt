package app.sso

/**
 * The sign-on callback the auth SDK's initializer stands for; SignOnValidator holds it. Neither
 * calls a member of it.
 */
interface SsoCallback
