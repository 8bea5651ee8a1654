package com.fentavo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.fentavo.common.ApiClint;
import com.fentavo.startup.HomeActivity;
import com.fentavo.startup.LoginActivity;
import com.fentavo.startup.SignUpActivity;
import com.fentavo.startup.VerifyActivity;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Runs the app under Robolectric against the backend stand-in of stubs/server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String DEMO_EMAIL = "demo@example.com";
    public static final String DEMO_PASSWORD = "password1";

    @BeforeClass
    public static void startBackend() throws Exception {
        int port = Integer.getInteger("backend.port", 8089);
        if (System.getProperty("fentavo.backend") == null) {
            System.setProperty("fentavo.backend", "http://127.0.0.1:" + port + "/");
        }
        try {
            BackendServer.start(port);
        } catch (BindException alreadyRunning) {
            // started by an earlier test class in this JVM
        }
    }

    /** Creates, starts and resumes the activity as the system would for this intent. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type));
    }

    /** Follows the activity that {@code from} started last, launching it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing was started from " + from.getClass().getSimpleName(), next != null);
        assertTrue("started " + next.getComponent(), next.getComponent().getClassName().equals(expected.getName()));
        return launch(expected, next);
    }

    /** Runs the main looper until the condition holds (answers from the backend arrive on it). */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Logs in through LoginActivity with "remember me" ticked, and opens the Home screen it starts. */
    public static HomeActivity login(String email, String password) throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        shadowOf(login).clearNextStartedActivities(); // earlier screens' starts aren't the login's Home
        type(login, R.id.login_ET_email, email);
        type(login, R.id.login_ET_pass, password);
        click(login, R.id.img_chkd);
        click(login, R.id.btn_login);
        waitFor("login", () -> shadowOf(login).peekNextStartedActivity() != null);
        return follow(login, HomeActivity.class);
    }

    /** Signs a new user up through SignUpActivity (password DEMO_PASSWORD); returns the email. */
    public static String newUser() throws Exception {
        String email = "user" + System.nanoTime() + "@example.com";
        SignUpActivity signUp = launch(SignUpActivity.class);
        fillSignUp(signUp, email);
        click(signUp, R.id.btn_signUp);
        waitFor("sign-up", () -> shadowOf(signUp).peekNextStartedActivity() != null);
        follow(signUp, VerifyActivity.class);
        return email;
    }

    /** Fills the sign-up form correctly for this email, with the password DEMO_PASSWORD. */
    public static void fillSignUp(Activity signUp, String email) {
        type(signUp, R.id.ed_first_name, "Ann");
        type(signUp, R.id.ed_last_name, "Lee");
        type(signUp, R.id.ed_email, email);
        type(signUp, R.id.ed_password, DEMO_PASSWORD);
        type(signUp, R.id.ed_isd_code, "+1");
        type(signUp, R.id.ed_mobile, "4155550100");
    }

    /** A test step that may throw. */
    public interface Step {
        void run() throws Exception;
    }

    /** What the backend stand-in logs to System.out while the step runs; the log still shows. */
    public static String backendLog(Step step) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                log.write(b);
            }
        }, true));
        try {
            step.run();
        } finally {
            System.setOut(out);
        }
        return log.toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("view " + id + " is clickable", view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Volley's request threads alive in this JVM; every request queue starts its own. */
    public static long dispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** An HTTP answer with the status line's code and text, and this body. */
    public static String answer(String status, String body) {
        return "HTTP/1.1 " + status + "\r\nContent-Length: " + body.length() + "\r\nConnection: close\r\n\r\n" + body;
    }

    /**
     * Runs the step with all of the app's HTTP sent through a proxy on this machine that gives
     * every request this answer; null: it takes each connection and never answers; "": it is
     * gone, so each connection is refused.
     */
    public static void proxied(String answer, Step step) throws Exception {
        ProxySelector direct = ProxySelector.getDefault();
        Field retrofit = ApiClint.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit.set(null, null); // made again with the proxy, and again after
        try (ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            InetSocketAddress address = (InetSocketAddress) proxy.getLocalSocketAddress();
            if ("".equals(answer)) proxy.close();
            Thread answering = new Thread(() -> {
                try {
                    while (answer != null && !answer.isEmpty()) {
                        try (Socket s = proxy.accept()) {
                            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
                            int length = 0;
                            for (String line; (line = in.readLine()) != null && !line.isEmpty(); ) {
                                if (line.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(line.substring(15).trim());
                            }
                            for (int i = 0; i < length; i++) in.read();
                            s.getOutputStream().write(answer.getBytes(StandardCharsets.ISO_8859_1));
                        }
                    }
                } catch (IOException closed) {
                    // the step is over
                }
            });
            answering.start();
            ProxySelector.setDefault(ProxySelector.of(address));
            step.run();
        } finally {
            ProxySelector.setDefault(direct);
            retrofit.set(null, null);
        }
    }
}
