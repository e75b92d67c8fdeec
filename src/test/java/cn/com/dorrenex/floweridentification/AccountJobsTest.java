package cn.com.dorrenex.floweridentification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.dorrenex.floweridentification.data.preference.center.AccountCenter;
import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;
import cn.com.dorrenex.floweridentification.presentation.MainActivity;

import org.junit.Test;

/** The account jobs: SMS, WeChat and QQ login, binding, session upkeep, logout, closing. */
public class AccountJobsTest extends AppTestBase {

    @Test
    public void loggedInLaunchOpensMain() throws Exception {
        MainActivity main = launchLoggedIn();
        assertTrue(DataCenter.getInstance().isLogin());
        assertEquals(1L, AccountCenter.getInstance().getUserId());
        assertTrue(main != null);
    }
}
