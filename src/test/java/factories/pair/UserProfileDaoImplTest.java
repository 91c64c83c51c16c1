/*
 * Runs one profile through insert, read by key, rename and delete on a DAO whose database helper
 * sits on the host application context. Each step is checked through getProfile. The steps share
 * one DAO and must run in this order, since each read expects the previous write.
 */
package factories.pair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.minonia.android.util.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

import userprofile.UserProfileData;
import userprofile.UserProfileDataModel;

/** User profiles: a stored profile comes back as saved, renamed in place, and goes on delete. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileDaoImplTest {

    /**
     * The proxy records nothing. It answers int-returning calls with 0, because a null answer for
     * a primitive would throw, and answers everything else with null.
     */
    private final Logger logger = (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(),
            new Class<?>[] {Logger.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);

    @Test
    public void storedProfileIsReadBackRenamedAndDeleted() {
        UserProfileDaoImpl dao = new UserProfileDaoImpl(
                new UserProfileDatabaseHelper(RuntimeEnvironment.getApplication(), logger), logger);
        // The key "lcid-1" is what each later call uses to find this row. The fifth argument is
        // never asserted.
        dao.insert(new UserProfileDataModel("lcid-1", "Ann", "Lee", true, "1700000000", "h1"));

        UserProfileData stored = dao.getProfile("lcid-1");
        assertEquals("Ann", stored.getProfileFirstName());
        assertTrue(stored.hasAvatarImage());
        assertEquals("h1", stored.getProfileHashCode());

        dao.updateName("lcid-1", "Anna", "Berg");
        stored = dao.getProfile("lcid-1");
        assertEquals("Anna", stored.getProfileFirstName());
        assertEquals("Berg", stored.getProfileLastName());

        // After delete, getProfile gives null for the key rather than throwing.
        dao.delete("lcid-1");
        assertNull(dao.getProfile("lcid-1"));
    }
}
