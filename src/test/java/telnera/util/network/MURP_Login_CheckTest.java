/*
 * Checks the return codes of MURP_Login_Check.LoginCheck against the test school server, and what
 * a successful login leaves behind: the ids in MURP_Main_Service's static fields and, in the saved
 * login data, the ids, the server base, the display name, the user info and the student id.
 */
package telnera.util.network;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.school.SchoolServer;
import telnera.TestHost;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;

@RunWith(RobolectricTestRunner.class)
public class MURP_Login_CheckTest {
	private final TestHost host = new TestHost();
	private final Context app = TestHost.app();

	@After
	public void tearDown() {
		host.shutdown();
	}

	@Test
	public void rightPasswordKeepsTheStudentsIdsAndTheServersBase() {
		// 0 means success; the same fourth argument is passed in every call here.
		assertEquals(0, MURP_Login_Check.LoginCheck(app, "lisi", "123456", "test|true|15|"));
		assertEquals(102, (int) MURP_Main_Service.mcid);
		assertEquals(2002, (int) MURP_Main_Service.umcid);
		assertEquals(102, (int) MURP_Save_Login_Data.getDataMcid(app));
		assertEquals(2002, (int) MURP_Save_Login_Data.getDataUMcid(app));
		assertEquals(SchoolServer.BASE, MURP_Save_Login_Data.getUip(app));
		assertEquals("李四", MURP_Save_Login_Data.getData(app)[0]);
		assertEquals("1", MURP_Save_Login_Data.get_UserInfo(app));
		assertEquals("2021010102", MURP_Save_Login_Data.get_StudentId(app));
	}

	@Test
	public void wrongPasswordIsMinusTwoAndADisabledAccountMinusThree() {
		// -2 covers both a wrong password and an unknown user, so callers cannot tell the two
		// apart; -3 is kept for a disabled account.
		assertEquals(-2, MURP_Login_Check.LoginCheck(app, "lisi", "654321", "test|true|15|"));
		assertEquals(-2, MURP_Login_Check.LoginCheck(app, "nobody", "123456", "test|true|15|"));
		assertEquals(-3, MURP_Login_Check.LoginCheck(app, "zhaoliu", "123456", "test|true|15|"));
		// No login in this test succeeds, so nothing is saved and the stored mcid reads -2.
		assertEquals(-2, (int) MURP_Save_Login_Data.getDataMcid(app));
	}
}
