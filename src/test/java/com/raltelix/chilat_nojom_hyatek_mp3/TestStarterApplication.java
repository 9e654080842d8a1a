package com.raltelix.chilat_nojom_hyatek_mp3;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.raltelix.chilat_nojom_hyatek_mp3.application.Analytics;
import com.raltelix.chilat_nojom_hyatek_mp3.application.StarterApplication;
import com.raltelix.chilat_nojom_hyatek_mp3.config.AppConfig;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The app as Robolectric starts it for each test and for LaunchApp: one JVM holds many "processes",
 * so this first gives back the statics a new process starts with, plays the device's part (the
 * media player's decoder, the other-apps server of stubs/otherapps on this machine), then runs
 * StarterApplication.onCreate unchanged.
 */
public class TestStarterApplication extends StarterApplication {

    private static HttpServer otherAppsServer;

    @Override
    public void onCreate() {
        try {
            setStatic(Analytics.class, "instance", null);
            setStatic(MainActivity.class, "currentRingtone", null);
            setStatic(MainActivity.class, "adCounter", 0);
            setStatic(MainActivity.class, "interstitialShown", false);
            // else Glide keeps an earlier test's context, assets and cache folder
            setStatic(Glide.class, "glide", null);
            setStatic(DiskLruCacheWrapper.class, "wrapper", null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        MainActivity.playlistMode = false;
        MainActivity.otherApps = null;
        AppConfig.otherAppsUrl = "http://localhost:8765/apps.json";
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        startOtherAppsServer();
        super.onCreate();
    }

    static void setStatic(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Serves stubs/otherapps on port 8765, as `python3 -m http.server 8765 -d stubs/otherapps` does. */
    private static synchronized void startOtherAppsServer() {
        if (otherAppsServer != null) return;
        try {
            otherAppsServer = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
        } catch (BindException e) {
            return; // already served, by the README's command
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        otherAppsServer.createContext("/", exchange -> {
            Path file = Paths.get("stubs/otherapps", exchange.getRequestURI().getPath()).normalize();
            if (!file.startsWith("stubs/otherapps") || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = Files.readAllBytes(file);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        otherAppsServer.start();
    }
}
