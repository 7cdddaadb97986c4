/*
 * Checks that constructing a GpsReceiver throws IllegalStateException while the Navigation library
 * is unlicensed.
 */
package agi.foundation;

import static org.junit.jupiter.api.Assertions.assertThrows;

import agi.foundation.navigation.GpsReceiver;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class ComponentLibraryTest {
    @Test
    void licensedConstructorRefusesWithoutLicence() {
        TestLicense.setLicensed(false);
        try {
            assertThrows(IllegalStateException.class, new Executable() {
                public void execute() {
                    new GpsReceiver();
                }
            });
        } finally {
            // Sits in finally so later tests keep a licensed library even if the assertion fails.
            TestLicense.license();
        }
    }
}
