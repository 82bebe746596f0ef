/*
 * Tests JoinMessageWrapper: a wrapper rebuilt from another's toByteArray output returns the same
 * subchannel and player, and toByteArray throws IllegalStateException when either field is unset.
 */
package us.dalralix.welcometitle.messaging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class JoinMessageWrapperTest {
    @Test
    void readsBackWhatItWrites() {
        JoinMessageWrapper message = new JoinMessageWrapper();
        message.setSubchannel("WelcomeTitle");
        message.setPlayer("Alex");

        // The byte-array constructor parses toByteArray's output, so this round trip covers
        // encoding and decoding together.
        JoinMessageWrapper read = new JoinMessageWrapper(message.toByteArray());

        assertEquals("WelcomeTitle", read.getSubchannel());
        assertEquals("Alex", read.getPlayer());
    }

    @Test
    void refusesAMessageWithoutPlayerOrSubchannel() {
        // Each case sets just one field, so the other's absence alone must cause the exception.
        JoinMessageWrapper noPlayer = new JoinMessageWrapper();
        noPlayer.setSubchannel("WelcomeTitle");
        assertThrows(IllegalStateException.class, noPlayer::toByteArray);

        JoinMessageWrapper noSubchannel = new JoinMessageWrapper();
        noSubchannel.setPlayer("Alex");
        assertThrows(IllegalStateException.class, noSubchannel::toByteArray);
    }
}
