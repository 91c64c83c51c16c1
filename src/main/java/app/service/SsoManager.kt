/*
 * Takes a SignOnValidator as a constructor argument without keeping it as a property.
 */
package app.service

import app.signon.SignOnValidator

class SsoManager(accountManager: SignOnValidator)
