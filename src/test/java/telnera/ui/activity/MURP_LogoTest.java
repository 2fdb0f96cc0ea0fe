package telnera.ui.activity;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import telnera.TestHost;
import telnera.db.MURP_Save_Login_Data;

@RunWith(RobolectricTestRunner.class)
public class MURP_LogoTest {
	private final TestHost host = new TestHost();

	@After
	public void tearDown() {
		host.shutdown();
	}

	@Test
	public void withoutSavedLoginGoesToLoginAfterThreeSeconds() {
		host.start(MURP_Logo.class, null);
		host.idleFor(2900);
		assertTrue(host.current() instanceof MURP_Logo);
		host.idleFor(200);
		assertTrue(String.valueOf(host.current()), host.current() instanceof MURP_Login);
	}

	@Test
	public void withSavedCompleteLoginGoesToMain() {
		MURP_Save_Login_Data.saveData(TestHost.app(), "zhangsan", "123456", 101, "http://127.0.0.1:18088/", "", 2001);
		MURP_Save_Login_Data.Save_UserInfo(TestHost.app(), "1");
		host.start(MURP_Logo.class, null);
		host.idleFor(3100);
		assertTrue(String.valueOf(host.current()), host.current() instanceof MURP_Main);
	}
}
