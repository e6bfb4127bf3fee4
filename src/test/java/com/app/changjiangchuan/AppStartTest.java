/*
 * Checks, under Robolectric, that the app starts against the stub server: the runner's application
 * must be the App singleton, a dictionary sync must fill the local database, and an exception that
 * escapes a background thread must reach the log under the tag "cjcyw".
 */
package com.app.changjiangchuan;

import com.app.changjiangchuan.common.App;
import com.app.changjiangchuan.greendao.DaoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends StubServerTest {

    @Test
    public void appStartsAgainstTheStubServerWithItsDatabaseOpen() throws Exception {
        // Robolectric creates the application, so App.getInstance() has to return that same
        // object.
        assertSame(RuntimeEnvironment.getApplication(), App.getInstance());
        syncDictionaries();
        assertTrue(DaoManager.getInstance().getDaoSession().getDictionaryDao().count() > 0);
    }

    @Test
    public void anUncaughtExceptionIsLoggedBeforeTheAppCloses() throws Exception {
        // The exception is thrown and not caught, so it goes to whatever default
        // uncaught-exception handler is set; join waits for the thread to end, and so for that
        // handler to finish, before the log is read.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("后台失败");
        });
        worker.start();
        worker.join();
        assertTrue(ShadowLog.getLogsForTag("cjcyw").stream().anyMatch(log -> log.throwable instanceof IllegalStateException));
    }
}
