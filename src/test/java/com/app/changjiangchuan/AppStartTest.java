package com.app.changjiangchuan;

import com.app.changjiangchuan.common.App;
import com.app.changjiangchuan.greendao.DaoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends StubServerTest {

    @Test
    public void appStartsAgainstTheStubServerWithItsDatabaseOpen() throws Exception {
        assertSame(RuntimeEnvironment.getApplication(), App.getInstance());
        syncDictionaries();
        assertTrue(DaoManager.getInstance().getDaoSession().getDictionaryDao().count() > 0);
    }
}
