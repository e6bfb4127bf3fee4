/*
 * Keeps OkHttp cookies both in an in-memory map and in a private SharedPreferences file, each
 * stored as a JSON string under a key made of name, "@", domain and path. The constructor loads
 * every stored entry back into the map. saveFromResponse updates both stores, and loadForRequest
 * returns the live cookies that match a URL while purging expired ones from both. The public
 * methods are synchronized, so OkHttp's threads and removeAll share one consistent map.
 */
package com.library.http.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * A cookie jar kept in SharedPreferences, so the login session (session cookies included)
 * survives a restart. Expired cookies are dropped.
 */
public class CookieManger implements CookieJar {

    private static final String PREFS_NAME = "cookie_store";

    private final SharedPreferences prefs;
    /**
     * Keyed the same way as the preference file, so an entry removed from one store can be removed
     * from the other by the same key; insertion order is kept.
     */
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public CookieManger(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            // An entry that is not valid cookie JSON is skipped but stays in the file; an expired
            // cookie is loaded and then purged by the next loadForRequest.
            Cookie cookie = decode(String.valueOf(entry.getValue()));
            if (cookie != null) {
                cookies.put(entry.getKey(), cookie);
            }
        }
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : list) {
            // A new cookie with the same name, domain and path gets the same key, so it replaces
            // the old one in both stores.
            String key = cookie.name() + "@" + cookie.domain() + cookie.path();
            // A server deletes a cookie by sending it with an expiry in the past, so an expired
            // cookie removes the stored copy instead of being saved.
            if (cookie.expiresAt() < now) {
                cookies.remove(key);
                editor.remove(key);
            } else {
                cookies.put(key, cookie);
                editor.putString(key, encode(cookie));
            }
        }
        // commit writes synchronously, so the file is up to date before this method returns.
        editor.commit();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        long now = System.currentTimeMillis();
        List<Cookie> result = new ArrayList<>();
        // The editor is created only when something has expired, so a request with no expired
        // cookies causes no disk write.
        SharedPreferences.Editor editor = null;
        for (Iterator<Map.Entry<String, Cookie>> it = cookies.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Cookie> entry = it.next();
            Cookie cookie = entry.getValue();
            if (cookie.expiresAt() < now) {
                // Removed through the iterator, because removing from the map directly during the
                // loop would throw ConcurrentModificationException.
                it.remove();
                if (editor == null) {
                    editor = prefs.edit();
                }
                editor.remove(entry.getKey());
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        if (editor != null) {
            editor.commit();
        }
        return result;
    }

    public synchronized void removeAll() {
        cookies.clear();
        // Clears the whole preference file, which holds only cookies written by this class.
        prefs.edit().clear().commit();
    }

    private static String encode(Cookie cookie) {
        try {
            return new JSONObject()
                    .put("name", cookie.name())
                    .put("value", cookie.value())
                    .put("domain", cookie.domain())
                    .put("path", cookie.path())
                    .put("expiresAt", cookie.expiresAt())
                    .put("secure", cookie.secure())
                    .put("httpOnly", cookie.httpOnly())
                    .put("hostOnly", cookie.hostOnly())
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cookie decode(String text) {
        try {
            JSONObject json = new JSONObject(text);
            Cookie.Builder builder = new Cookie.Builder()
                    .name(json.getString("name"))
                    .value(json.getString("value"))
                    .path(json.getString("path"))
                    .expiresAt(json.getLong("expiresAt"));
            String domain = json.getString("domain");
            // hostOnly decides which builder call restores the domain, so a cookie set without a
            // Domain attribute still applies only to its exact host after a restart.
            if (json.getBoolean("hostOnly")) {
                builder.hostOnlyDomain(domain);
            } else {
                builder.domain(domain);
            }
            if (json.getBoolean("secure")) {
                builder.secure();
            }
            if (json.getBoolean("httpOnly")) {
                builder.httpOnly();
            }
            return builder.build();
        } catch (JSONException | IllegalArgumentException e) {
            return null;
        }
    }
}
