/*
 * Reads the sample GPSData.txt into satellite information records and checks the fields of an
 * inactive entry and of an active one. The active entry is then attached to a Platform through an
 * extension, and the service lookup must return that same instance. A well-formed line is altered
 * in one field at a time and fed through the reader overload, and each altered copy must be
 * refused with InvalidDataException.
 */
package agi.foundation.navigation.datareaders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agi.foundation.TestLicense;
import agi.foundation.TypeLiteral;
import agi.foundation.compatibility.InvalidDataException;
import agi.foundation.infrastructure.ServiceHelper;
import agi.foundation.navigation.GpsSatelliteInformationExtension;
import agi.foundation.navigation.IGpsSatelliteInformationService;
import agi.foundation.navigation.NavigationBlockType;
import agi.foundation.platforms.Platform;
import agi.foundation.time.GregorianDate;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

public class GpsDataFileTest
{
    private static final String FILE = "src/test/resources/downloads/almanac-data.example/pub/Catalog/Almanacs/SEM/GPSData.txt";
    /**
     * A well-formed data line; the malformed cases below each change one field of it.
     */
    private static final String LINE = "   1  63  37753  IIF    2011-07-16    2011-10-14                            Plane A";

    @BeforeAll
    public static void license()
    {
        TestLicense.license();
    }

    @Test
    public void readsTheSatelliteInformationAndAttachesItToASatellite()
    {
        // The file overload returns all 9 entries; index 7 is the retired PRN 28, which carries an
        // end date and notes.
        ArrayList<GpsSatelliteInformation> all = GpsDataFile.readAll(FILE);
        assertEquals(9, all.size());
        GpsSatelliteInformation retired = all.get(7);
        assertEquals(28, retired.getPseudoRandomNumber());
        assertEquals(NavigationBlockType.GPS_BLOCK_IIR, retired.getBlock());
        assertEquals(new GregorianDate(2021, 5, 6), retired.getEndDateAsPseudoRandomNumber());
        assertEquals("Plane C, decommissioned", retired.getNotes());

        // readActive leaves out the retired entry and returns 8 entries; index 4 must be active,
        // with SVN 58 and block IIR-M.
        ArrayList<GpsSatelliteInformation> active = GpsDataFile.readActive(FILE);
        assertEquals(8, active.size());
        GpsSatelliteInformation prn12 = active.get(4);
        assertTrue(prn12.getIsActive());
        assertEquals(58, prn12.getSatelliteVehicleNumber());
        assertEquals("29601", prn12.getSatelliteNumber());
        assertEquals(NavigationBlockType.GPS_BLOCK_IIRM, prn12.getBlock());
        assertEquals(new GregorianDate(2006, 12, 13), prn12.getStartDateAsPseudoRandomNumber());

        Platform satellite = new Platform();
        satellite.getExtensions().add(new GpsSatelliteInformationExtension(prn12));
        // The anonymous TypeLiteral subclass captures the service interface type for the lookup;
        // assertSame requires the very instance given to the extension.
        assertSame(prn12, ServiceHelper.getService(new TypeLiteral<IGpsSatelliteInformationService>() {}, satellite).getInformation());
    }

    @Test
    public void malformedLinesAreRefused()
    {
        // Three refusals: an unknown block code ("IIF " with its trailing space, so only the block
        // column changes), a non-numeric first column, and month 13 in the second date.
        for (final String malformed : new String[] { LINE.replace("IIF ", "IIX "), LINE.replace("   1  63", "   x  63"), LINE.replace("2011-10-14", "2011-13-14") })
        {
            assertThrows(InvalidDataException.class, new Executable()
            {
                @Override
                public void execute()
                {
                    // The reader overload over an in-memory string lets one line be parsed without
                    // a file.
                    GpsDataFile.readAll(new BufferedReader(new StringReader(malformed)));
                }
            });
        }
    }
}
