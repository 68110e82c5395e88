package com.ixnezo.shoushua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.security.keystore.KeyGenParameterSpec;
import android.widget.EditText;
import android.widget.TextView;
import com.gokuai.library.HttpEngine;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.Constants;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.sun.net.httpserver.HttpServer;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/** Base of the tests: a fresh in-process stub server per test, the engine pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {
    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "123456";
    protected HttpServer server;

    static {
        Security.addProvider(new DeviceKeyStore());
    }

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        HandBrushHttpEngine.URL_API_SERVER = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Lets the replies still on their way arrive in this test: posted after it, they would run in the
     * next test's main looper before its application is set up.
     */
    @After
    public void stopServer() throws Exception {
        awaitReplies();
        server.stop(0);
    }

    /** Waits until the engine has no request under way and its replies have run on the main looper. */
    public static void awaitReplies() throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                for (Thread t : Thread.getAllStackTraces().keySet()) {
                    if ("HttpEngine".equals(t.getName()) && t.getState() == Thread.State.RUNNABLE) {
                        return false;
                    }
                }
                return true;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Points the engine at a port where nothing listens, as if offline; returns the address to go back to. */
    public static String goOffline() throws Exception {
        ServerSocket free = new ServerSocket(0);
        free.close();
        String live = HandBrushHttpEngine.URL_API_SERVER;
        HandBrushHttpEngine.URL_API_SERVER = "http://127.0.0.1:" + free.getLocalPort();
        return live;
    }

    /** Runs the main looper until the condition holds (the engine answers on it from its threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Signs the seeded merchant in through the engine and keeps its account, as the login screen does. */
    public static void signIn() throws Exception {
        signIn(PHONE);
    }

    /** Signs the seeded user of that phone (password 123456) in through the engine. */
    public static void signIn(String phone) throws Exception {
        final boolean[] done = new boolean[1];
        HandBrushHttpEngine.getInstance().SignIn(new HttpEngine.DataListener() {
            public void onReceivedData(int apiId, Object object, int errorId) {
                done[0] = true;
            }

            public void onRequestStart(int apiId) {
            }

            public void onRequestEnd(int apiId) {
            }
        }, phone, PASSWORD, "4");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return done[0];
            }
        });
        HandBrushUtil.clearAccount();
        AccountManager.get(RuntimeEnvironment.getApplication())
                .addAccountExplicitly(new Account(phone, Constants.ACCOUNT_TYPE), PASSWORD, null);
    }

    /** Waits for the latest toast to read the given text. */
    public static void awaitToast(final String text) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Waits for the activity to start another screen and returns its intent. */
    public static Intent awaitStarted(final Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /** The next screen started for a result, also taken off the started list, which holds it too. */
    public static Intent startedForResult(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).getNextStartedActivity();
        return intent;
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void awaitText(final Activity a, final int id, final String text) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(text(a, id));
            }
        });
    }

    /** Builds the screen the intent names, checking it is the expected one. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Stands for the device's key store ("AndroidKeyStore", which the JVM lacks): AES keys made by its
     * KeyGenerator are kept in memory under their alias; the ciphers are the JVM's own.
     */
    public static class DeviceKeyStore extends Provider {
        static final Map<String, Key> KEYS = new HashMap<String, Key>();

        public DeviceKeyStore() {
            super("AndroidKeyStore", 1.0, "device key store stand-in");
            put("KeyStore.AndroidKeyStore", Store.class.getName());
            put("KeyGenerator.AES", Generator.class.getName());
        }

        public static class Generator extends KeyGeneratorSpi {
            private String alias;

            protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) {
                alias = ((KeyGenParameterSpec) spec).getKeystoreAlias();
            }

            protected void engineInit(SecureRandom random) {
                throw new UnsupportedOperationException();
            }

            protected void engineInit(int keySize, SecureRandom random) {
                throw new UnsupportedOperationException();
            }

            protected SecretKey engineGenerateKey() {
                byte[] bytes = new byte[16];
                new SecureRandom().nextBytes(bytes);
                SecretKey key = new SecretKeySpec(bytes, "AES");
                KEYS.put(alias, key);
                return key;
            }
        }

        public static class Store extends KeyStoreSpi {
            public Key engineGetKey(String alias, char[] password) {
                return KEYS.get(alias);
            }

            public boolean engineContainsAlias(String alias) {
                return KEYS.containsKey(alias);
            }

            public void engineLoad(InputStream in, char[] password) {
            }

            public Enumeration<String> engineAliases() {
                return Collections.enumeration(KEYS.keySet());
            }

            public int engineSize() {
                return KEYS.size();
            }

            public boolean engineIsKeyEntry(String alias) {
                return KEYS.containsKey(alias);
            }

            public void engineDeleteEntry(String alias) {
                KEYS.remove(alias);
            }

            public Certificate[] engineGetCertificateChain(String alias) {
                return null;
            }

            public Certificate engineGetCertificate(String alias) {
                return null;
            }

            public Date engineGetCreationDate(String alias) {
                return null;
            }

            public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
                throw new UnsupportedOperationException();
            }

            public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
                throw new UnsupportedOperationException();
            }

            public void engineSetCertificateEntry(String alias, Certificate cert) {
                throw new UnsupportedOperationException();
            }

            public boolean engineIsCertificateEntry(String alias) {
                return false;
            }

            public String engineGetCertificateAlias(Certificate cert) {
                return null;
            }

            public void engineStore(OutputStream out, char[] password) {
                throw new UnsupportedOperationException();
            }
        }
    }
}
