package seldalor.com.bigchef;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import seldalor.com.bigchef.Activities.LoginActivity;
import seldalor.com.bigchef.Activities.MainMenuActivity;
import seldalor.com.bigchef.Managers.MenuManager;
import seldalor.com.bigchef.Managers.OrderManager;
import seldalor.com.bigchef.Managers.PlaceManager;
import seldalor.com.bigchef.Managers.RequestManager;
import seldalor.com.bigchef.Managers.UserManager;
import seldalor.com.bigchef.Models.Card;
import seldalor.com.bigchef.Models.MainItem;
import seldalor.com.bigchef.Models.PreOrder;
import seldalor.com.bigchef.Models.User;
import cardtokens.CardTokenizer;
import stubbackend.StubBackend;

import static org.junit.Assert.assertEquals;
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
     * Opens the main menu and waits until its loading chain has built the tabs and the menu tab
     * has its menu.
     */
    protected static MainMenuActivity loadedMainMenu() {
        return loadedMainMenuController().get();
    }

    protected static ActivityController<MainMenuActivity> loadedMainMenuController() {
        ActivityController<MainMenuActivity> controller = Robolectric.buildActivity(MainMenuActivity.class).setup();
        waitUntilLoaded(controller.get());
        return controller;
    }

    protected static MainMenuActivity waitUntilLoaded(MainMenuActivity menu) {
        waitFor(() -> ((ViewPager) menu.findViewById(R.id.vpPager)).getAdapter() != null);
        waitFor(() -> MenuManager.getInstance().getMenuSync() != null);
        return menu;
    }

    /** Selects a tab of the main menu: 0 home, 1 menu, 2 notifications, 3 profile. */
    protected static void selectTab(MainMenuActivity menu, int tab) {
        ((TabLayout) menu.findViewById(R.id.tab_layout)).getTabAt(tab).select();
    }

    /**
     * Checks that the given activity asked for the expected one, and returns the intent.
     */
    protected static Intent assertStarted(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Starts the activity that the given one asked for, as Android would.
     */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        return launch(from, expected).get();
    }

    protected static <T extends Activity> ActivityController<T> launch(Activity from, Class<T> expected) {
        return Robolectric.buildActivity(expected, assertStarted(from, expected)).setup();
    }

    /**
     * What the backend holds at a path, read with the stored session.
     */
    protected static JsonObject backendJson(String path) throws IOException {
        return backendRead(path).getAsJsonObject();
    }

    protected static JsonArray backendJsonArray(String path) throws IOException {
        return backendRead(path).getAsJsonArray();
    }

    private static JsonElement backendRead(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + backend.port() + "/" + path).openConnection();
        connection.setRequestProperty("Authorization", UserManager.getInstance().getTokenForAuth());
        try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader);
        }
    }

    /**
     * Registers a new user on the backend and stores its session as logging in does.
     */
    protected static User signUp() throws IOException {
        String name = "u" + UUID.randomUUID().toString().substring(0, 8);
        User user = RequestManager.getInstance().getBethereApi().register(name + "@mail.example", "secret1", "Ann", "Lee", name,
                null, "+15550100", null, null, CustomApp.appLabel).execute().body();
        UserManager.getInstance().setToken(user.getToken());
        UserManager.getInstance().setUserID(user.getId());
        return user;
    }

    /**
     * Logs a signed-up user in through the log-in screen and returns that screen.
     */
    protected static LoginActivity logIn(User user) {
        LoginActivity login = start(LoginActivity.class);
        ((TextView) login.findViewById(R.id.mailtext)).setText(user.getEmail());
        ((TextView) login.findViewById(R.id.passtext)).setText("secret1");
        login.findViewById(R.id.loginBtn).performClick();
        waitFor(() -> UserManager.getInstance().isUserLogedIn());
        return login;
    }

    /**
     * The message of the dialog shown last (BaseActivity.showWarningMsg).
     */
    protected static String lastWarning() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /**
     * The restaurant's side of the stub backend: accept or decline.
     */
    protected static void restaurant(String pathAndQuery) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + backend.port() + "/restaurant/" + pathAndQuery).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(new byte[0]);
        }
        if (connection.getResponseCode() != 200)
            fail("restaurant call refused: " + connection.getResponseCode());
    }

    /**
     * Sends an order of one Chicken Curry with cheese ($13.50) to a custom address, as the cart
     * does, once the main menu has loaded the user and the menu.
     */
    protected static PreOrder placeOrder() {
        MainItem curry = MenuManager.getInstance().getMenuSync().getItemsByCategory().get(1).getMainItems().get(0);
        curry.setQuantity(1);
        curry.setAddedToCard(true);
        curry.getExtraItems().get(0).setSelected(true);
        OrderManager order = OrderManager.getInstance();
        order.setUTCTime("2030-01-02T12:00:00.000Z");
        order.setAddressIsCustom(true);
        order.setCustomAddress("5 Elm Street");
        order.setCustomApt("2");
        order.setCustomCity("Springfield");
        order.setCustomState("IL");
        order.setCustomZip("62704");
        final boolean[] done = {false};
        final PreOrder[] heard = {null};
        order.sendOrder(new OrderManager.SendTheOrdeInter() {
            @Override
            public void onOrderSend() {
                heard[0] = order.getSelectedPreOrder();
                order.reFreshBusinessItem(new OrderManager.RefreshBusinessItemInterface() {
                    @Override
                    public void refreshed() {
                        done[0] = true;
                    }

                    @Override
                    public void onError() {
                    }
                });
            }

            @Override
            public void onError(String msg) {
            }
        });
        waitFor(() -> done[0]);
        // the listener already sees the pre-order just sent
        assertEquals(order.getSelectedPreOrder().getId(), heard[0] == null ? null : heard[0].getId());
        return order.getSelectedPreOrder();
    }

    /**
     * A saved card, made by the card tokenization stand-in as AddCardActivity makes it.
     */
    protected static Card saveCard(String number) throws IOException {
        String token = CardTokenizer.createToken(null, number, 12, 2040, "123");
        return RequestManager.getInstance().getBethereApi().createUserCards(UserManager.getInstance().getTokenForAuth(), token).execute().body();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A row of a list, as its adapter makes it. */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
