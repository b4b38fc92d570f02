/*
 * Checks the offline response cache in CacheManager. After init with the application and
 * registering BASE as its only base, updateCache keeps one body per full URL that has a query
 * under that base. A later write to the same URL replaces the earlier one, and getCache returns
 * null for anything never stored or not cacheable.
 */
package com.ralrinex.yjy.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The offline cache that BaseActivity reads when there is no network. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheManagerTest {

    private static final String BASE = "https://api.marking-service.example/yjymobile/mark/home";

    @Before
    public void setUp() {
        CacheManager.init(RuntimeEnvironment.getApplication());
        CacheManager.setupCacheUrls(Arrays.asList(BASE));
    }

    @Test
    public void keepsOneRowPerFullUrlOfARegisteredBase() {
        CacheManager.updateCache(BASE + "?page=1", "{\"ok\":true,\"n\":1}");
        CacheManager.updateCache(BASE + "?page=2", "{\"ok\":true,\"n\":2}");
        // The second write to page 1 replaces its body instead of adding a row, so the read below
        // gets the third body, not the first.
        CacheManager.updateCache(BASE + "?page=1", "{\"ok\":true,\"n\":3}");

        assertEquals("{\"ok\":true,\"n\":3}", CacheManager.getCache(BASE + "?page=1"));
        assertEquals("{\"ok\":true,\"n\":2}", CacheManager.getCache(BASE + "?page=2"));
        // Page 3 is under the registered base but was never written, so it reads as null.
        assertNull(CacheManager.getCache(BASE + "?page=3"));
    }

    @Test
    public void ignoresUnregisteredBasesAndUrlsWithoutQuery() {
        // Its host differs from BASE's, so it lies under no registered base.
        String other = "https://api.marking.example/yjymobile/mark/home?page=1";
        CacheManager.updateCache(other, "x");
        // BASE itself has no query string and is not stored, although it is the registered base.
        CacheManager.updateCache(BASE, "y");

        assertNull(CacheManager.getCache(other));
        assertNull(CacheManager.getCache(BASE));
        assertNull(CacheManager.getCache(""));
    }
}
