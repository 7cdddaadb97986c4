/*
 * Reads the sample navigation file from the classpath and checks the PRNs and epochs of its two
 * ephemerides and the eight alpha and beta ionosphere coefficients from its header. A header whose
 * file type is O instead of navigation must be refused with InvalidDataException.
 */
package agi.foundation.navigation.datareaders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import agi.foundation.TestLicense;
import agi.foundation.compatibility.InvalidDataException;
import agi.foundation.time.GlobalPositioningSystemDate;

import java.io.BufferedReader;
import java.io.StringReader;
import java.nio.file.Paths;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

public class RinexNavigationTest
{
    @BeforeAll
    public static void license()
    {
        TestLicense.license();
    }

    @Test
    public void readsTheEphemeridesAndTheIonosphereCoefficients() throws Exception
    {
        // The classpath resource URI is turned into a file-system path, so this works only while
        // the resource is a plain file on disk and not inside a jar.
        String fileName = Paths.get(RinexNavigationTest.class.getResource("/sample.26n").toURI()).toString();
        RinexNavigation navigation = RinexNavigation.readFrom(fileName);

        assertEquals(2, navigation.size());
        assertEquals(1, navigation.get(0).getPseudoRandomNumber());
        assertEquals(9, navigation.get(1).getPseudoRandomNumber());
        // Both ephemerides share the epoch week 2427 at second 302400.
        assertEquals(new GlobalPositioningSystemDate(2427, 302400.0), navigation.get(0).getEpoch());
        assertEquals(new GlobalPositioningSystemDate(2427, 302400.0), navigation.get(1).getEpoch());

        // The alpha tolerance is 1e-20 because the values are around 1e-8; the beta values are
        // around 1e5 and use 1e-9.
        assertEquals(0.1118e-7, navigation.getIonosphereAlphaZero(), 1e-20);
        assertEquals(0.7451e-8, navigation.getIonosphereAlphaOne(), 1e-20);
        assertEquals(-0.5960e-7, navigation.getIonosphereAlphaTwo(), 1e-20);
        assertEquals(-0.5960e-7, navigation.getIonosphereAlphaThree(), 1e-20);
        assertEquals(0.9011e5, navigation.getIonosphereBetaZero(), 1e-9);
        assertEquals(0.1638e5, navigation.getIonosphereBetaOne(), 1e-9);
        assertEquals(-0.1966e6, navigation.getIonosphereBetaTwo(), 1e-9);
        assertEquals(-0.6554e5, navigation.getIonosphereBetaThree(), 1e-9);
    }

    @Test
    public void aHeaderThatIsNotNavigationDataIsRefused()
    {
        // The smallest header that names version 2.11 with file type O and then ends, so only the
        // file type can cause the refusal.
        final String observationHeader = "     2.11           O                   GPS                 RINEX VERSION / TYPE\n"
                + "                                                            END OF HEADER\n";
        assertThrows(InvalidDataException.class, new Executable()
        {
            @Override
            public void execute()
            {
                RinexNavigation.readFrom(new BufferedReader(new StringReader(observationHeader)));
            }
        });
    }
}
