package com.symetra.rtoexamingujarati;

import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Retrofit;

/**
 * Starts the app's server stand-in (stubs/server/server.py) once per test run, on a free port with
 * an empty store, and points the app at it.
 */
final class StubServer {

    private static String url;

    private StubServer() {
    }

    /** Starts the server if needed, points the app at it and gives the device an ANDROID_ID. */
    static synchronized String start() throws IOException {
        if (url == null) {
            ProcessBuilder builder = new ProcessBuilder("python3", "stubs/server/server.py", "--port", "0",
                    "--store", Files.createTempDirectory("stub-store").toString());
            Process process = builder.start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            BufferedReader log = new BufferedReader(new InputStreamReader(process.getErrorStream(), StandardCharsets.UTF_8));
            Matcher serving = Pattern.compile("serving (\\S+)").matcher(log.readLine());
            if (!serving.find()) {
                throw new IOException("The stub server did not start");
            }
            url = serving.group(1);
            Thread drain = new Thread(() -> log.lines().forEach(line -> { }));
            drain.setDaemon(true);
            drain.start();
        }
        System.setProperty("rto.server.url", url);
        // Retrofit picks its platform once, by the VM name: as on a device, answers then reach the
        // callbacks on the main looper (the screens touch their views there), not on OkHttp's threads.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        new Retrofit.Builder();
        System.setProperty("java.vm.name", vm);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
        return url;
    }

    /** What the server stored for the given path, as its JSON answer. */
    static String stored(String kind) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url + "_stored?kind=" + kind).openConnection();
        try (InputStream input = connection.getInputStream()) {
            return new String(input.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
