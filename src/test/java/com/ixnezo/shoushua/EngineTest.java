/*
 * Checks the HTTP engine's callback contract and the stored user file. A Recorder listener logs
 * every callback and marks any that arrive off the main thread, and its await ends once three
 * callbacks are in. The first test reuses Recorders across a reply error, a stopped server and a
 * 404 answer. The second test signs in and reads the user file directly.
 */
package com.ixnezo.shoushua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Looper;
import com.gokuai.library.HttpEngine;
import com.gokuai.library.util.UtilFile;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.Constants;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import org.junit.Test;

public class EngineTest extends TestSupport {
    /** Records each callback, with the thread it came on. */
    static class Recorder implements HttpEngine.DataListener {
        final List<String> calls = new ArrayList<String>();
        Object result;

        void add(String call) {
            // Main-thread callbacks add no marker, so the expected strings in the tests hold only
            // if every callback came on the main thread.
            calls.add(call + (Looper.myLooper() == Looper.getMainLooper() ? "" : "@background"));
        }

        public void onReceivedData(int apiId, Object object, int errorId) {
            result = object;
            add("data " + apiId + " " + errorId);
        }

        public void onRequestStart(int apiId) {
            add("start " + apiId);
        }

        public void onRequestEnd(int apiId) {
            add("end " + apiId);
        }

        void await() throws Exception {
            TestSupport.await(new Callable<Boolean>() {
                public Boolean call() {
                    // Start, data and end make three, so the wait ends once a request has
                    // delivered all of them.
                    return calls.size() == 3;
                }
            });
        }
    }

    @Test
    public void callbacksOnMainThreadWithNetworkAndReplyErrors() throws Exception {
        Recorder ok = new Recorder();
        HandBrushHttpEngine.getInstance().SignIn(ok, PHONE, "wrong", "4");
        ok.await();
        // A wrong password is a reply error, not a transport error: the error id stays 0 and the
        // message comes back inside the UserData.
        assertEquals("[start 3, data 3 0, end 3]", ok.calls.toString());
        assertEquals("密码错误", ((UserData) ok.result).getErrorMsg());

        Recorder down = new Recorder();
        server.stop(0);
        HandBrushHttpEngine.getInstance().getBanks(down);
        down.await();
        // With the server stopped the engine reports error id 1 and passes no object.
        assertEquals("[start 5, data 5 1, end 5]", down.calls.toString());
        assertNull(down.result);

        Recorder unusable = new Recorder();
        startServer();
        HandBrushHttpEngine.URL_API_SERVER += "/nothing"; // the server answers 404
        HandBrushHttpEngine.getInstance().getBanks(unusable);
        unusable.await();
        // A 404 still counts as a reached server (error id 0), yet it yields no object.
        assertEquals("[start 5, data 5 0, end 5]", unusable.calls.toString());
        assertNull(unusable.result);
    }

    @Test
    public void signedInUserIsKeptInTheScrambledUserFile() throws Exception {
        signIn();
        String file = UtilFile.readFileData(Constants.FILE_ROOT_DIR + "userinfo", "UTF-8");
        // The phone number must not appear in clear text, while reading back through HandBrushUtil
        // still yields the saru number.
        assertFalse(file.contains(PHONE));
        assertEquals("S0001", HandBrushUtil.getUserInfoData().getSaruNum());
        UtilFile.writeFileData(Constants.FILE_ROOT_DIR + "userinfo", "not json", "UTF-8");
        // Content that cannot be parsed gives null rather than an exception.
        assertNull(HandBrushUtil.getUserInfoData());
    }
}
