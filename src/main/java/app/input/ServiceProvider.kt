package app.input

/**
 * The name-validation service the album name screen is created with; WelbeVikModel builds the
 * validator for its action itself and only requires that the service is there.
 */
class ServiceProvider
