/*
 * Starts a local PspsService, writes a saved login and logs a PspsConnection in with it, then
 * checks the two flag groups the service reports and the name of the first group's fifth flag. The
 * same flags are handed to a MaskGenerator, and a hexadecimal mask typed into one field should
 * fill in the others. The user home is redirected to a JUnit temporary folder for the test. The
 * finally block restores the user home and stops the service even when an assertion fails.
 */
package vodb.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import psps.PspsService;
import psvo.PspsConnection;
import vodb.settings.FileUtils;

/** The mask generator on the flags of the data service (the stand-in); needs a display. */
class MaskGeneratorTest {

    @TempDir
    Path home;

    @Test
    void listsTheServiceFlagsAndItsFieldsAgree() throws Exception {
        String userHome = System.getProperty("user.home");
        // Set before the service or the connection starts, so anything written through the user
        // home goes to the temporary folder; the original value is kept above for the finally
        // block.
        System.setProperty("user.home", home.toString());
        PspsService service = new PspsService();
        service.start();
        try {
            // The login file must exist before connect is called, since the connection reads it
            // instead of opening a login dialog.
            Files.write(Path.of(FileUtils.getWorkingDirPath(), ".PSPS_login"), List.of("demo", "demo-pass"));
            PspsConnection connection = new PspsConnection(new JFrame(), () -> {}, null, PspsService.SETTINGS);
            assertTrue(connection.connect());
            // The groups are compared through their list text, so both their order and their names
            // count.
            assertEquals("[DetectionFlags, ObjectInfoFlags]", connection.getFlags().toString());
            assertEquals("BAD_PSF", connection.getFlags().get(0).get(4).getName());

            // userInputs: flags, binary, decimal, hexadecimal; hex 0x10000000a is BAD_PSF, BLENDED and EDGE
            MaskGenerator generator = new MaskGenerator(null, null, connection.getFlags());
            generator.userInputs.get(3).setText("0x10000000a");
            // 0x10000000a is 2^32 + 10 = 4294967296 + 10 = 4294967306, so the mask needs more than
            // 32 bits.
            assertEquals("4294967306", generator.userInputs.get(2).getText());
            // Bit 32 is set, followed by 1010 for the low hex digit: 33 binary digits with no
            // leading zeros.
            assertEquals("100000000000000000000000000001010", generator.userInputs.get(1).getText());
            assertEquals("4294967306", generator.userInputs.get(0).getText());
        } finally {
            service.stop();
            System.setProperty("user.home", userHome);
        }
    }
}
