/*
 * Tests the registration screen against the school server's store. open() signs zhangsan in,
 * starts the screen and waits for its list adapter, the sign that the items have loaded; rows are
 * then tapped by position with the shared tap helper. saved holds the store's selections as they
 * were when the test object was made, so the count after registering can be compared with it.
 */
package telnera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static telnera.ui.activity.MURP_School_My_CollegeTest.tap;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.garrotec.student.u10697.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.school.SchoolStore;
import telnera.SchoolTestBase;

/** Registration (tasks 26-28): pick items, confirm the fee, the registered list; a dependent item and its base item. */
@RunWith(RobolectricTestRunner.class)
public class MURP_School_My_College_BMTest extends SchoolTestBase {
	private final List<SchoolStore.Pick> saved = keep(store.bmSelections);

	private MURP_School_My_College_BM open() {
		host.signIn("zhangsan", "123456");
		MURP_School_My_College_BM bm = host.start(MURP_School_My_College_BM.class, null);
		assertTrue(host.waitFor(() -> bm.getListAdapter() != null, 30000));
		return bm;
	}

	@Test
	public void pickedItemsAreRegisteredAfterTheFeeIsConfirmed() {
		MURP_School_My_College_BM bm = open();
		ListView l = bm.getListView();
		// Row 2 first, since row 1 depends on it and would be refused alone.
		tap(l, 2);
		tap(l, 1);
		bm.findViewById(R.id.bmwidget98).performClick();
		AlertDialog fee = ShadowAlertDialog.getLatestAlertDialog();
		// The fee asked is the total for the two items picked.
		assertEquals("本次报名费用共220.0元，将从您的账户中扣除，确认报名吗？", shadowOf(fee).getMessage().toString());
		fee.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming sends the registration; the registered list opens once the server answers.
		assertTrue(host.waitFor(() -> host.current() instanceof MURP_School_My_College_BM_OK, 30000));
		MURP_School_My_College_BM_OK ok = (MURP_School_My_College_BM_OK) host.current();
		assertTrue(host.waitFor(() -> ok.getListAdapter() != null, 30000));
		assertEquals(4, ok.getListAdapter().getCount());
		assertEquals("共报名3项", ((TextView) ok.findViewById(R.id.obmtextView1)).getText().toString());
		// Exactly the two new picks reach the store.
		assertEquals(saved.size() + 2, copy(store.bmSelections).size());
	}

	@Test
	public void aDependentItemNeedsItsBaseItem() {
		MURP_School_My_College_BM bm = open();
		ListView l = bm.getListView();
		bm.findViewById(R.id.bmwidget98).performClick();
		assertEquals("您还没有选择任何项目", ShadowToast.getTextOfLatestToast());
		// Row 1 alone is refused because its base item, row 2, is not picked.
		tap(l, 1);
		assertEquals("请先选择该项目所依赖的基础项目", ShadowToast.getTextOfLatestToast());
		tap(l, 2);
		tap(l, 1);
		// Unpicking the base while row 1 still depends on it is refused.
		tap(l, 2);
		assertEquals("请先取消依赖该项目的其他项目", ShadowToast.getTextOfLatestToast());
		// Unpicking the dependent first and then the base leaves nothing picked, so submitting is
		// refused again.
		tap(l, 1);
		tap(l, 2);
		bm.findViewById(R.id.bmwidget98).performClick();
		assertEquals("您还没有选择任何项目", ShadowToast.getTextOfLatestToast());
	}
}
