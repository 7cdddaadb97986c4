package agi.foundation.navigation.datareaders;

import agi.foundation.ComponentLibrary;
import agi.foundation.Localization;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.BaseCollection;
import agi.foundation.compatibility.DisposeHelper;
import agi.foundation.compatibility.InvalidDataException;
import agi.foundation.compatibility.StreamReaderHelper;
import agi.foundation.compatibility.StringHelper;
import agi.foundation.compatibility.TextReaderHelper;

import java.io.BufferedReader;

import javax.annotation.Nonnull;

/**
 * The ephemerides of a RINEX 2 GPS navigation message file, with the ionosphere coefficients of its header.
 */
public final class RinexNavigation extends BaseCollection<RinexNavigationEphemeris>
{
    private RinexNavigation(@Nonnull BufferedReader reader)
    {
        if (reader == null)
        {
            throw new ArgumentNullException("reader");
        }

        ComponentLibrary.getNavigation().validateLicense();

        // The first line gives the version (F9.2) and the file type ('N' in column 21).
        String line = TextReaderHelper.readLine(reader);
        if (line == null || line.length() < 21 || line.charAt(20) != 'N')
        {
            throw new InvalidDataException(Localization.getRinexNavigationDataReadError());
        }

        double version = parseNumber(line, 0, 9);
        if (version < 2.0 || version >= 3.0)
        {
            throw new InvalidDataException(Localization.getRinexNavigationDataReadError());
        }

        while (!StringHelper.contains(line, "END OF HEADER"))
        {
            line = TextReaderHelper.readLine(reader);
            if (line == null)
            {
                throw new InvalidDataException(Localization.getRinexNavigationDataReadError());
            }

            // 2X,4D12.4
            if (StringHelper.contains(line, "ION ALPHA"))
            {
                for (int i = 0; i < 4; ++i)
                {
                    m_ionosphereAlpha[i] = parseNumber(line, 2 + 12 * i, 12);
                }
            }
            else if (StringHelper.contains(line, "ION BETA"))
            {
                for (int i = 0; i < 4; ++i)
                {
                    m_ionosphereBeta[i] = parseNumber(line, 2 + 12 * i, 12);
                }
            }
        }

        // Each ephemeris is a PRN / epoch / clock line followed by 7 broadcast orbit lines.
        while ((line = TextReaderHelper.readLine(reader)) != null)
        {
            if (line.trim().length() == 0)
            {
                continue;
            }

            String[] block = new String[8];
            block[0] = line;
            for (int i = 1; i < 8; ++i)
            {
                block[i] = TextReaderHelper.readLine(reader);
                if (block[i] == null)
                {
                    throw new InvalidDataException(Localization.getRinexNavigationDataReadError());
                }
            }

            try
            {
                add(RinexNavigationEphemeris.readEphemeris(block));
            }
            catch (IllegalStateException | IllegalArgumentException e)
            {
                throw new InvalidDataException(Localization.getRinexNavigationDataReadError(), e);
            }
        }
    }

    /**
     * Reads a RINEX 2 GPS navigation file.
     * @param fileName The name of the file.
     * @return The ephemerides and ionosphere coefficients of the file.
     */
    @Nonnull
    public static RinexNavigation readFrom(@Nonnull String fileName)
    {
        BufferedReader reader = StreamReaderHelper.create(fileName);
        try
        {
            return readFrom(reader);
        }
        finally
        {
            DisposeHelper.dispose(reader);
        }
    }

    /**
     * Reads a RINEX 2 GPS navigation file.
     * @param reader A reader positioned at the start of the file.
     * @return The ephemerides and ionosphere coefficients of the file.
     */
    @Nonnull
    public static RinexNavigation readFrom(@Nonnull BufferedReader reader)
    {
        return new RinexNavigation(reader);
    }

    /**
     * Gets the ionosphere coefficient alpha 0 of the header, in seconds.
     * @return The coefficient.
     */
    public final double getIonosphereAlphaZero()
    {
        return m_ionosphereAlpha[0];
    }

    /**
     * Gets the ionosphere coefficient alpha 1 of the header, in seconds per semicircle.
     * @return The coefficient.
     */
    public final double getIonosphereAlphaOne()
    {
        return m_ionosphereAlpha[1];
    }

    /**
     * Gets the ionosphere coefficient alpha 2 of the header, in seconds per semicircle squared.
     * @return The coefficient.
     */
    public final double getIonosphereAlphaTwo()
    {
        return m_ionosphereAlpha[2];
    }

    /**
     * Gets the ionosphere coefficient alpha 3 of the header, in seconds per semicircle cubed.
     * @return The coefficient.
     */
    public final double getIonosphereAlphaThree()
    {
        return m_ionosphereAlpha[3];
    }

    /**
     * Gets the ionosphere coefficient beta 0 of the header, in seconds.
     * @return The coefficient.
     */
    public final double getIonosphereBetaZero()
    {
        return m_ionosphereBeta[0];
    }

    /**
     * Gets the ionosphere coefficient beta 1 of the header, in seconds per semicircle.
     * @return The coefficient.
     */
    public final double getIonosphereBetaOne()
    {
        return m_ionosphereBeta[1];
    }

    /**
     * Gets the ionosphere coefficient beta 2 of the header, in seconds per semicircle squared.
     * @return The coefficient.
     */
    public final double getIonosphereBetaTwo()
    {
        return m_ionosphereBeta[2];
    }

    /**
     * Gets the ionosphere coefficient beta 3 of the header, in seconds per semicircle cubed.
     * @return The coefficient.
     */
    public final double getIonosphereBetaThree()
    {
        return m_ionosphereBeta[3];
    }

    private static double parseNumber(@Nonnull String line, int start, int length)
    {
        if (line.length() < start + length)
        {
            throw new InvalidDataException(Localization.getRinexNavigationDataReadError());
        }

        try
        {
            return Double.parseDouble(StringHelper.replace(StringHelper.substring(line, start, length), "D", "E").trim());
        }
        catch (NumberFormatException e)
        {
            throw new InvalidDataException(Localization.getRinexNavigationDataReadError(), e);
        }
    }

    private final double[] m_ionosphereAlpha = new double[4];
    private final double[] m_ionosphereBeta = new double[4];
}
