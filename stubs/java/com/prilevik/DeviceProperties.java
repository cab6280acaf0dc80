package com.prilevik;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the headset's system properties: one file of key=value lines, named by the
 * environment variable DEVICE_PROP_FILE, which stubs/bin/getprop reads as well.
 */
public final class DeviceProperties {
    private DeviceProperties() {
    }

    private static Path file() {
        return Paths.get(System.getenv("DEVICE_PROP_FILE"));
    }

    private static List<String> lines() throws IOException {
        return Files.exists(file()) ? Files.readAllLines(file()) : new ArrayList<>();
    }

    /** Answers "" for an unset property, as the device does. */
    public static synchronized String get(String key) {
        try {
            String value = "";
            for (String line : lines()) {
                if (line.startsWith(key + "=")) {
                    value = line.substring(key.length() + 1);
                }
            }
            return value;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static synchronized void set(String key, String value) {
        try {
            List<String> lines = lines();
            lines.removeIf(line -> line.startsWith(key + "="));
            lines.add(key + "=" + value);
            Files.createDirectories(file().getParent());
            Files.write(file(), lines);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
