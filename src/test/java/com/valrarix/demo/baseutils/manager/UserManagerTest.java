/*
 * Checks UserManager's logout and its page-style setting, using Robolectric's application context.
 */
package com.valrarix.demo.baseutils.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valrarix.demo.baseutils.bean.ClientUser;
import com.valrarix.demo.baseutils.bean.ManagerContacts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    @Test
    public void logoutClearsTheUserAndItsRelatives() {
        UserManager manager = UserManager.create(RuntimeEnvironment.getApplication());
        ClientUser user = new ClientUser();
        user.setAccount("13900000001");
        manager.setClientUser(user);
        // A relatives list is set so that logout has something to clear besides the user.
        manager.setManagerContacts(Collections.singletonList(new ManagerContacts()));
        assertEquals("13900000001", manager.getClientUser().getAccount());

        manager.logout();

        // The user is read through a fresh create call, so the logout must be visible beyond the
        // manager instance that performed it.
        assertNull(UserManager.create(RuntimeEnvironment.getApplication()).getClientUser());
        assertTrue(manager.getManagerContacts().isEmpty());
    }

    @Test
    public void pageStyleIsNotChosenUntilSet() {
        UserManager manager = UserManager.create(RuntimeEnvironment.getApplication());
        // 4 is what getPageStyle returns before any setPageStule call.
        assertEquals(4, manager.getPageStyle());
        manager.setPageStule(2);
        assertEquals(2, manager.getPageStyle());
    }
}
