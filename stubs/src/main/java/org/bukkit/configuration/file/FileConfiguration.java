// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.stream.Collectors;
import org.bukkit.configuration.*;

public abstract class FileConfiguration extends MemorySection {

    public void load(File file) throws IOException, InvalidConfigurationException {
        loadFromString(Files.readString(file.toPath(), StandardCharsets.UTF_8));
    }

    public void load(Reader reader) throws IOException, InvalidConfigurationException {
        try (BufferedReader r = new BufferedReader(reader)) {
            loadFromString(r.lines().collect(Collectors.joining("\n")));
        }
    }

    public void save(File file) throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) parent.mkdirs();
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }

    public abstract String saveToString();

    /** Replaces the contents with those read from the text. */
    public abstract void loadFromString(String contents) throws InvalidConfigurationException;
}
