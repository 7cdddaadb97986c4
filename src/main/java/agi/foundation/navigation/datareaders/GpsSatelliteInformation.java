/*
 * Parses one fixed-column line of the GPS almanac text into a satellite record and holds the
 * values behind public getters and setters. The constructor checks the navigation license, then
 * cuts the line at set character offsets and hands each slice to parseInt, parseBlockType or
 * parseDate; each trims its slice and throws InvalidDataException on text it cannot read.
 * GpsDataFile.read builds one instance per non-header line and, when only active satellites are
 * wanted, keeps those whose getIsActive is true.
 */
package agi.foundation.navigation.datareaders;

import agi.foundation.ComponentLibrary;
import agi.foundation.Localization;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.CultureInfoHelper;
import agi.foundation.compatibility.IntHelper;
import agi.foundation.compatibility.InvalidDataException;
import agi.foundation.compatibility.StringHelper;
import agi.foundation.navigation.NavigationBlockType;
import agi.foundation.time.GregorianDate;

import javax.annotation.Nonnull;

/**
 * Contains information from the GpsDataFile.
 */
public class GpsSatelliteInformation {
    private int pseudoRandomNumber;
    private int satelliteVehicleNumber;
    private String satelliteNumber;
    @Nonnull
    private NavigationBlockType block = NavigationBlockType.getDefault();
    /**
     * Both dates start as placeholders until the constructor overwrites them; a blank column
     * becomes GregorianDate.MaxValue rather than staying at this default.
     */
    @Nonnull
    private GregorianDate startDateAsPseudoRandomNumber = new GregorianDate();
    @Nonnull
    private GregorianDate endDateAsPseudoRandomNumber = new GregorianDate();
    /**
     * Only the constructor sets this, when the end-date column is blank;
     * setEndDateAsPseudoRandomNumber does not update it, so the two can disagree after later
     * setter calls.
     */
    private boolean isActive;
    private String notes;

    /**
     * Create an instance of GpsSatelliteInformation from a line of text to parse.
     *
     * @param line Single line of the downloaded GPSData.txt file.
     */
    public GpsSatelliteInformation(@Nonnull String line) {
        if (line == null) {
            throw new ArgumentNullException("line");
        }

        // The license check runs before any parsing, so an unlicensed call fails even on a
        // well-formed line.
        ComponentLibrary.getNavigation().validateLicense();
        // StringHelper.substring takes a start and a length, so the slices are columns 0-3 for the
        // PRN, 4-7 for the SVN, 8-14 for the satellite number and 17-21 for the block.
        this.setPseudoRandomNumber(parseInt(StringHelper.substring(line, 0, 4)));
        this.setSatelliteVehicleNumber(parseInt(StringHelper.substring(line, 4, 4)));
        this.setSatelliteNumber(StringHelper.substring(line, 8, 7).trim());
        this.setBlock(parseBlockType(StringHelper.substring(line, 17, 5)));
        this.setStartDateAsPseudoRandomNumber(parseDate(StringHelper.substring(line, 38, 10)));
        this.setEndDateAsPseudoRandomNumber(parseDate(StringHelper.substring(line, 64, 10)));
        // A blank end-date column parses to MaxValue, which marks the satellite active; any real
        // end date leaves isActive false.
        if (this.getEndDateAsPseudoRandomNumber().equalsType(GregorianDate.MaxValue)) {
            this.setIsActive(true);
        }

        // Notes take everything from column 76 to the end of the line, untrimmed.
        this.setNotes(StringHelper.substring(line, 76, line.length() - 76));
    }

    private static int parseInt(String text) {
        String value = text.trim();
        int[] result = new int[1];
        // tryParse writes into the first slot of the one-element array, which serves as an out
        // parameter; " 12" trims to "12" and yields 12, while "ab" throws.
        if (!IntHelper.tryParse(value, result)) {
            throw new InvalidDataException(Localization.getGpsSatelliteInformationInvalid());
        }

        return result[0];
    }

    @Nonnull
    private static NavigationBlockType parseBlockType(String text) {
        String value = text.trim();
        if (value == null) {
            throw new InvalidDataException(Localization.getGpsSatelliteInformationInvalid());
        }

        // Matching is exact and case-sensitive after trimming, so "iir" or "IIR-M" falls to the
        // default branch and throws.
        switch (value) {
            case "I":
                return NavigationBlockType.GPS_BLOCK_I;
            case "II":
                return NavigationBlockType.GPS_BLOCK_II;
            case "IIA":
                return NavigationBlockType.GPS_BLOCK_IIA;
            case "IIR":
                return NavigationBlockType.GPS_BLOCK_IIR;
            case "IIRM":
                return NavigationBlockType.GPS_BLOCK_IIRM;
            case "IIF":
                return NavigationBlockType.GPS_BLOCK_IIF;
            case "III":
                return NavigationBlockType.GPS_BLOCK_III;
            default:
                throw new InvalidDataException(Localization.getGpsSatelliteInformationInvalid());
        }
    }

    @Nonnull
    private static GregorianDate parseDate(String text) {
        String value = text.trim();
        // An empty or all-space column means no date and returns MaxValue, which the constructor
        // reads as no end date.
        if (StringHelper.isNullOrEmpty(value)) {
            return GregorianDate.MaxValue;
        }

        try {
            // A value with slashes instead of hyphens fails here and is wrapped, so callers see
            // the same InvalidDataException as from the other field parsers.
            return GregorianDate.parseExact(value, "yyyy-MM-dd", CultureInfoHelper.getInvariantCulture());
        } catch (RuntimeException e) {
            throw new InvalidDataException(Localization.getGpsSatelliteInformationInvalid(), e);
        }
    }

    /**
     * Gets the pseudo-random number (PRN).
     */
    public final int getPseudoRandomNumber() {
        return this.pseudoRandomNumber;
    }

    public final void setPseudoRandomNumber(int value) {
        this.pseudoRandomNumber = value;
    }

    /**
     * Gets the satellite vehicle identification number (SVN).
     */

    public final int getSatelliteVehicleNumber() {
        return this.satelliteVehicleNumber;
    }

    public final void setSatelliteVehicleNumber(int value) {
        this.satelliteVehicleNumber = value;
    }

    /**
     * Gets the sat number.
     */

    public final String getSatelliteNumber() {
        return this.satelliteNumber;
    }

    public final void setSatelliteNumber(String value) {
        this.satelliteNumber = value;
    }


    /**
     * Gets the GPS block.
     */

    @Nonnull
    public final NavigationBlockType getBlock() {
        return this.block;
    }

    public final void setBlock(@Nonnull NavigationBlockType value) {
        this.block = value;
    }

    /**
     * Gets the start date using the GPS pseudo-random number.
     */
    @Nonnull
    public final GregorianDate getStartDateAsPseudoRandomNumber() {
        return this.startDateAsPseudoRandomNumber;
    }

    public final void setStartDateAsPseudoRandomNumber(@Nonnull GregorianDate value) {
        this.startDateAsPseudoRandomNumber = value;
    }

    /**
     * Gets the end date reported by the GPS pseudo-random number.
     */

    @Nonnull
    public final GregorianDate getEndDateAsPseudoRandomNumber() {
        return this.endDateAsPseudoRandomNumber;
    }

    public final void setEndDateAsPseudoRandomNumber(@Nonnull GregorianDate value) {
        this.endDateAsPseudoRandomNumber = value;
    }

    /**
     * Gets a value determining if this satellite is currently active (it has no end date).
     */

    public final boolean getIsActive() {
        return this.isActive;
    }

    public final void setIsActive(boolean value) {
        this.isActive = value;
    }

    /**
     * Gets the notes.
     */

    public final String getNotes() {
        return this.notes;
    }

    public final void setNotes(String value) {
        this.notes = value;
    }
}
