/*
 * Checks that creating a SettingsParser with no settings.properties writes a file of defaults, and
 * that a key binding changed in that file is read by the next one. The bytes of any file already
 * there are kept first and written back in finally, then read again; with no file before,
 * settingsReset is called and the written file deleted.
 */
package rpc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.lwjgl.input.Keyboard;

/**
 * settings.properties as the start (a new SettingsParser, as Game's does) writes and
 * reads it. The file the tests found is put back, and read again.
 */
public class SettingsParserTest {

	@Test
	public void theStartWritesDefaultsAndReadsAChangedKey() throws Exception {
		Path file = Paths.get("settings.properties");
		// null records that no file existed, which picks the restore branch in finally.
		byte[] found = Files.exists(file) ? Files.readAllBytes(file) : null;
		try {
			Files.deleteIfExists(file);
			// With the file deleted, this constructor must write the defaults checked below.
			new SettingsParser();
			Properties settings = new Properties();
			try (FileInputStream in = new FileInputStream(file.toFile())) {
				settings.load(in);
			}
			assertEquals("g", settings.getProperty("key_grid"));
			assertEquals("false", settings.getProperty("fullScreen"));
			assertEquals("true", settings.getProperty("vSync"));
			assertEquals("2", settings.getProperty("interfaceScale"));

			settings.setProperty("key_grid", "k");
			try (FileOutputStream out = new FileOutputStream(file.toFile())) {
				settings.store(out, null);
			}
			new SettingsParser();
			// The stored "k" has to come back as LWJGL's key code, not as text.
			assertEquals(Keyboard.KEY_K, SettingsParser.getKeyGrid());
		} finally {
			if (found != null) {
				Files.write(file, found);
				new SettingsParser();
			} else {
				SettingsParser.settingsReset();
				Files.delete(file);
			}
		}
	}

}
