package seldalor.com.bigchef;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import seldalor.com.bigchef.Managers.MenuManager;
import seldalor.com.bigchef.Managers.OrderManager;
import seldalor.com.bigchef.Managers.PlaceManager;
import seldalor.com.bigchef.Managers.UserManager;
import stubbackend.StubBackend;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the app's tests: Robolectric runs the app, the stub backend runs in-process
 * on a free port, and the app's singletons start empty for each test, as in a new process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final StubBackend backend;

    static {
        // On a device Retrofit calls back on the main thread; it does so only where java.vm.name
        // is "Dalvik", read once when retrofit2.Platform loads.
        String vmName = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, AppTestBase.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vmName);
        }
        try {
            backend = StubBackend.start(0);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("bigchef.server", "http://localhost:" + backend.port() + "/");
    }

    @Before
    public void emptySingletons() throws Exception {
        for (Class<?> manager : new Class<?>[]{UserManager.class, OrderManager.class, PlaceManager.class, MenuManager.class}) {
            setStatic(manager, "instance", null);
        }
        setStatic(MenuManager.class, "menu", null);
        setStatic(MenuManager.class, "selectedMenuItem", null);
    }

    @After
    public void stopImageLoader() {
        ImageLoader.getInstance().destroy();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Runs the main looper until the condition holds, as the server's answers come in.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out");
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * Starts the activity that the given one asked for, as Android would.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        if (!intent.getComponent().getClassName().equals(expected.getName()))
            fail("started " + intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
