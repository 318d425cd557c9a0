package main;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;

/** Starts the stand-in server in a folder, with the plug-in loaded from target/classes and the given config.yml. */
final class TestServer {
    static final File PLUGIN = new File("target/classes");

    static Server start(Path folder, String config) throws Exception {
        if (config != null) {
            Path file = folder.resolve("plugins/HeadDrop/config.yml");
            Files.createDirectories(file.getParent());
            Files.writeString(file, config);
        }
        Server server = new Server(folder.toFile());
        server.load(PLUGIN);
        return server;
    }
}
