package app.api

/**
 * The silent sign-on service's Retrofit API, which the network manager builds for the SSO build
 * service (0x12001000). No request of it is called in the app.
 */
interface SilentSignOnApi
