package agi.foundation.navigation.datareaders;

import agi.foundation.ComponentLibrary;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.BaseCollection;
import agi.foundation.compatibility.DisposeHelper;
import agi.foundation.compatibility.Func2;
import agi.foundation.compatibility.IterableHelper;
import agi.foundation.compatibility.StreamReaderHelper;
import agi.foundation.platforms.Platform;
import agi.foundation.platforms.PlatformCollection;
import agi.foundation.time.GlobalPositioningSystemDate;

import java.io.BufferedReader;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Represents a collection of <see cref="YumaAlmanacRecord" /> records for a
 * constellation of Global Positioning System (GPS) satellites.
 */
public final class YumaAlmanac extends BaseCollection<YumaAlmanacRecord> {
    /**
     * Initializes a new instance of the {@link YumaAlmanac} class.
     */
    public YumaAlmanac() {
        ComponentLibrary.getNavigation().validateLicense();

    }

    /**
     * Reads records until the reader is exhausted. The reader is left open, so whoever created it
     * must close it. The almanac epoch comes from the first record only. The epochs of later
     * records are not compared with it.
     */
    private YumaAlmanac(@Nonnull BufferedReader reader, int rolloverCount) {
        this();

        if (reader == null) {
            throw new ArgumentNullException("reader");
        }

        YumaAlmanacRecord almanacRecord = null;
        do {
            // A null result means the stream ended before a record started. A record that is cut
            // short or badly formed throws InvalidDataException out of this constructor, so no
            // partial almanac is returned.
            almanacRecord = YumaAlmanacRecord.readFrom(reader, rolloverCount);
            if (almanacRecord != null) {
                this.add(almanacRecord);
            }
        } while (almanacRecord != null);

        // With no records, the epoch stays at the default GlobalPositioningSystemDate created by
        // the field initializer.
        if (this.size() > 0) {
            this.m_epoch = (this.get(0)).getEpoch();
        }
    }

    /**
     * Parse a YUMA almanac file from given file name.
     *
     * @param fileName      The name of the YUMA file to read.
     * @param  rolloverCount    The most recent rollover from Jan 6, 1980 midnight UTC
     *                          from which to count weeks; so the GPS week number = Weeks since Jan 6, 1980 +
     *                          (Rollover * 1024)
     * @return The parsed YUMA almanac file.
     */
    @Nonnull
    public static YumaAlmanac readFrom(@Nonnull String fileName, int rolloverCount) {

        if (fileName == null) {
            throw new ArgumentNullException("fileName");
        }

        // This overload creates the reader, so it owns it. The finally block disposes it even when
        // parsing throws.
        BufferedReader reader = StreamReaderHelper.create(fileName);
        try {
            return new YumaAlmanac(reader, rolloverCount);
        } finally {
            DisposeHelper.dispose(reader);
        }
    }

    /**
     * Parse a YUMA almanac file from given BufferedReader.
     *
     * @param reader        The BufferedReader that holds the content of the YUMA file to
     *                      read. Ownership of the BufferedReader is not assumed and the caller may choose to
     *                      close it after calling this method.
     * @param  rolloverCount    The most recent rollover from Jan 6, 1980 midnight UTC
     *                          from which to count weeks; so the GPS week number = Weeks since Jan 6, 1980 +
     *                          (rolloverCount * 1024)
     * @return The parsed YUMA almanac file.
     */
    @Nonnull
    public static YumaAlmanac readFrom(@Nonnull BufferedReader reader, int rolloverCount) {

        if (reader == null) {
            throw new ArgumentNullException("reader");
        }

        // The caller owns this reader. It is not closed here, and it is left positioned after the
        // last line read.
        return new YumaAlmanac(reader, rolloverCount);
    }

    /**
     * Get the YUMA almanac record for a given pseudo random number.
     *
     * @param pseudoRandomNumber The pseudo random number to search for.
     * @return The YUMA almanac record if it was found; otherwise, null.
     */
    @Nullable
    public final YumaAlmanacRecord findRecordByPrn(final int pseudoRandomNumber) {
        // Scans the records in file order and returns the first match. If a PRN appears twice, the
        // later record is never returned. Returns null when nothing matches.
        return IterableHelper.<YumaAlmanacRecord>firstOrDefault(this, new Func2<YumaAlmanacRecord, Boolean>() {
            @Override
            public Boolean invoke(YumaAlmanacRecord almanacRecord) {
                return almanacRecord.getPseudoRandomNumber() == pseudoRandomNumber;
            }
        });
    }

    /**
     * Get the number of GPS satellites in the almanac.
     */
    public final int getNumberOfSatellites() {

        return this.size();

    }

    /**
     * The epoch of the YUMA almanac as a GPS date and time.
     */
    @Nonnull
    private GlobalPositioningSystemDate m_epoch = new GlobalPositioningSystemDate();

    @Nonnull
    public final GlobalPositioningSystemDate getEpoch() {
        return m_epoch;
    }


    /**
     * Build a collection of satellite platforms from the <see cref="YumaAlmanac"/>
     *
     * @return The collection of satellite platform objects
     */
    @Nonnull
    public final PlatformCollection createSatelliteCollection() {
        // Builds one new Platform per record, in record order. Each call creates fresh platforms
        // and propagators, so repeated calls never share instances.
        return new PlatformCollection(
                IterableHelper.select(
                        this,
                        new Func2<YumaAlmanacRecord, Platform>() {
                            @Override
                            public Platform invoke(YumaAlmanacRecord almanacRecord) {
                                return almanacRecord.createSatellite();
                            }
                        }));
    }
}
