/*
 * Registers one account, switches account with grid 3 and reopens login with grid 0, so the
 * quick-login row shows the saved username. Opening the list and tapping the first row's remove
 * icon shows a confirmation. Cancel keeps the one saved account; confirm empties the list and
 * leaves the phone-login form. Reloading the list from storage proves the removal reached the
 * saved data, not just memory.
 */
package com.valtavo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.valtavo.host.Host;
import com.valtavo.msdk.custom.view.MultEditAndImgLayout;
import com.valtavo.msdk.custom.view.QuickAccountView;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.util.ParamUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Delete a saved account from the quick-login dialog's account list, through its confirmation view. */
@RunWith(RobolectricTestRunner.class)
public class DeleteSavedAccountTest {
    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
    }

    @Test
    public void cancelKeepsThenConfirmRemovesAndPersists() {
        AccountSteps steps = new AccountSteps().start();
        Host host = steps.host;
        UserModel user = steps.register();
        // Grid 3 then grid 0: after the switch, the login dialog shows the quick-login view
        // holding the account just registered.
        steps.grid(3);
        steps.grid(0);
        assertNotNull(host.texts(), host.find(user.getUsername()));

        ViewGroup row = steps.view(MultEditAndImgLayout.class); // the chosen account; its last child opens the list
        // The list opener is reached by position, so any change to the row's child order breaks
        // this step.
        row.getChildAt(row.getChildCount() - 1).performClick();
        host.run(300);
        tapRemoveOnFirstSavedAccount(steps);
        assertNotNull(host.texts(), host.find("确定删除该账号？"));
        host.tap("取消");
        host.run(300);
        assertNull(host.find("确定删除该账号？"));
        // Exactly one account, the one registered above, remains after cancel.
        assertEquals(1, ParamUtil.getUserModelList().size());

        tapRemoveOnFirstSavedAccount(steps);
        host.tap("确定");
        host.run(500);
        assertTrue(ParamUtil.getUserModelList().isEmpty());
        assertNotNull("no accounts left: the phone login shows", host.find("请输入手机号"));
        ParamUtil.loadUserList(steps.main); // the saved file and preferences no longer hold it
        assertTrue(ParamUtil.getUserModelList().isEmpty());
    }

    /** The list's rows hold the account and, second, its remove icon. */
    private static void tapRemoveOnFirstSavedAccount(AccountSteps steps) {
        // Everything here is reached by child index: the QuickAccountView's first child is the
        // list, and the list's first child is the first row.
        ViewGroup list = (ViewGroup) steps.view(QuickAccountView.class).getChildAt(0);
        ((ViewGroup) list.getChildAt(0)).getChildAt(1).performClick();
        steps.host.run(300);
    }
}
