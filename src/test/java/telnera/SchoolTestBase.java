package telnera;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;

import standin.school.SchoolServer;
import standin.school.SchoolStore;

/**
 * The opening of the tests that read or change the school server stand-in's store: the host, the store,
 * and after each test the host shut down first, then the store put back as the test found it.
 */
public abstract class SchoolTestBase {
	protected final TestHost host = new TestHost();
	protected final SchoolStore store = SchoolServer.start().store;
	private final List<Runnable> kept = new ArrayList<>();

	@After
	public void tearDown() {
		// The host goes first so no screen or service of the app changes the store while it is put
		// back.
		host.shutdown();
		synchronized (store) {
			for (Runnable r : kept)
				r.run();
			restore();
		}
	}

	/** Puts back what the test changed in the store; runs under the store's lock once the host is shut down. */
	protected void restore() {
	}

	/** A copy of one of the store's lists, taken under its lock. */
	protected <T> List<T> copy(List<T> list) {
		synchronized (store) {
			return new ArrayList<>(list);
		}
	}

	/** A copy of one of the store's lists, which gets its content back after the test. */
	protected <T> List<T> keep(List<T> list) {
		List<T> saved = copy(list);
		kept.add(() -> {
			// The same list is refilled, not replaced, so the store keeps the object it holds.
			list.clear();
			list.addAll(saved);
		});
		// The copy returned is the one restored, so a test must not change it.
		return saved;
	}
}
