/*
 * Creates an eight-digit session id that is valid for 30 minutes (1,800,000 ms) from construction.
 * In the constructor sessionId is still null, so expiryTime starts at now, the condition holds,
 * and an id is always generated. The Random is seeded with the new expiry time, so two holders
 * created in the same millisecond get the same id.
 */
package app.tracking2;

import java.util.Random;

class SessionIdHolder {
    String sessionId;
    private long expiryTime;

    SessionIdHolder() {
        long now = System.currentTimeMillis();

        if (sessionId == null) {
            expiryTime = now;
        }

        long expiry = expiryTime;
        long newExpiry = now + 30 * 60 * 1000;

        if (expiry + 30 * 60 * 1000 > now) {
            // Update expiry time
            expiryTime = newExpiry;

            // random session ID valid for the next 30 minutes
            Random random = new Random(newExpiry);
            StringBuilder id = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                // Each pass appends one decimal digit character, 0 to 9.
                id.append((char) (Math.abs(random.nextInt()) % 10 + '0'));
            }
            sessionId = id.toString();
        }
    }

    /**
     * True until 30 minutes after construction, since nothing here renews expiryTime.
     */
    boolean isSessionValid() {
        return expiryTime > System.currentTimeMillis();
    }
}
