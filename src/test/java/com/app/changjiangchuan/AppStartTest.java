package com.app.changjiangchuan;

import com.app.changjiangchuan.common.App;
import com.app.changjiangchuan.dictionary.Dictionary;
import com.app.changjiangchuan.greendao.DaoManager;
import com.library.http.EasyHttp;
import com.library.http.callback.SimpleCallBack;
import com.library.http.exception.ApiException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends StubServerTest {

    @Test
    public void appStartsAgainstTheStubServerWithItsDatabaseOpen() throws Exception {
        assertSame(RuntimeEnvironment.getApplication(), App.getInstance());

        AtomicReference<List<Dictionary>> dicts = new AtomicReference<>();
        EasyHttp.post("sysDict/dicts").execute(new SimpleCallBack<List<Dictionary>>() {
            @Override
            public void onError(ApiException e) {
                throw new AssertionError(e.getMessage());
            }

            @Override
            public void onSuccess(List<Dictionary> list) {
                dicts.set(list);
            }
        });
        await(() -> dicts.get() != null);
        assertFalse(dicts.get().isEmpty());

        DaoManager.getInstance().getDaoSession().getDictionaryDao().insertInTx(dicts.get());
        assertEquals(dicts.get().size(), DaoManager.getInstance().getDaoSession().getDictionaryDao().count());
    }
}
