/*
 * Feeds WelcomeConfig.fromConfig a firework section holding one malformed colour, then checks that
 * the firework ends up disabled and that exactly one warning was logged.
 */
package us.dalralix.welcometitle.bukkit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class WelcomeConfigTest {
    @Test
    void anInvalidColourWarnsAndTurnsTheFireworkOff() {
        // Too few components, a component out of range, a component that is no number
        for (String colour : new String[] {"255,0", "256,0,0", "red,0,0"}) {
            List<String> warnings = new ArrayList<>();
            // Logger's two-argument constructor is protected, hence the anonymous subclass, and
            // only warning(String) is captured.
            Logger logger = new Logger("test", null) {
                @Override
                public void warning(String message) {
                    warnings.add(message);
                }
            };
            // Quoting keeps each colour one YAML string, so fromConfig itself must reject it.
            String yaml = "firework:\n  enabled: true\n  type: BALL\n  color: ['" + colour + "']\n";

            WelcomeConfig config = WelcomeConfig.fromConfig(
                    YamlConfiguration.loadConfiguration(new StringReader(yaml)), logger);

            // The colour is the assertion message, so a failure names the case that broke.
            assertFalse(config.isFireworkEnabled(), colour);
            assertEquals(1, warnings.size(), colour);
        }
    }
}
