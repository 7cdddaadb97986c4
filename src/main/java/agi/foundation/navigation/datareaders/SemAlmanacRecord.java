/*
 * Holds one satellite's orbit and clock parameters from a SEM almanac and exposes them through
 * IGpsElements so that NavstarISGps200DPropagator can propagate them. readFrom parses one record
 * from a reader positioned at it, reading the lines in a fixed order and storing each value
 * through its setter. The angle setters take semicircles and also store a radian copy, which is
 * what the radian getters return. Terms that the almanac does not carry are reported as zero.
 * createSatellite wraps the record in a propagator and returns a Platform whose location comes
 * from that propagator.
 */
package agi.foundation.navigation.datareaders;

import agi.foundation.ComponentLibrary;
import agi.foundation.Localization;
import agi.foundation.celestial.CentralBodiesFacet;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.CultureInfoHelper;
import agi.foundation.compatibility.IntHelper;
import agi.foundation.compatibility.InvalidDataException;
import agi.foundation.compatibility.StringHelper;
import agi.foundation.compatibility.StringSplitOptions;
import agi.foundation.compatibility.TextReaderHelper;
import agi.foundation.geometry.AxesLocalVerticalLocalHorizontal;
import agi.foundation.navigation.GpsSatelliteExtension;
import agi.foundation.navigation.NavstarISGps200D;
import agi.foundation.platforms.Platform;
import agi.foundation.propagators.IGpsElements;
import agi.foundation.propagators.NavstarISGps200DPropagator;
import agi.foundation.propagators.PropagatorPoint;
import agi.foundation.time.GlobalPositioningSystemDate;

import java.io.BufferedReader;

import javax.annotation.Nonnull;

/**
 * Every parsed value has a public setter, and each radian angle changes only through its matching
 * semicircle setter.
 */
public class SemAlmanacRecord implements IGpsElements
{
    public SemAlmanacRecord()
    {
        ComponentLibrary.getNavigation().validateLicense();
    }

    /**
     * Expects the reader to be on the line just before a record; that line is read and discarded.
     * Eight lines follow in order: PRN, vehicle number, URA, three lines of three numbers, health
     * and configuration. Any malformed line throws InvalidDataException, which aborts the whole
     * almanac being read.
     */
    @Nonnull
    public static SemAlmanacRecord readFrom(@Nonnull final GlobalPositioningSystemDate epoch, @Nonnull final BufferedReader reader)
    {
        if (reader == null)
        {
            throw new ArgumentNullException("reader");
        }
        
        final SemAlmanacRecord record = new SemAlmanacRecord();
        // The epoch is stored as given with no null check, so all records read by one almanac
        // share the caller's epoch object.
        record.setEpoch(epoch);
        
        // The discarded line is not checked; if the stream has already ended here, the failure
        // shows up at the next read, which throws on null.
        TextReaderHelper.readLine(reader);      
        
        // Each single-value line needs at least one token, and only the first token is used.
        record.setPseudoRandomNumber(parseInt(readAndSplitLine(reader, 1)[0]));
        record.setSatelliteVehicleNumber(parseInt(readAndSplitLine(reader, 1)[0]));
        record.setUserRangeAccuracy(parseInt(readAndSplitLine(reader, 1)[0]));
        
        // Each orbit line needs at least three numeric tokens; a shorter line or a non-numeric
        // token throws InvalidDataException.
        final String[] orbitLine1 = readAndSplitLine(reader, 3);
        record.setEccentricity(parseDouble(orbitLine1[0]));
        record.setInclinationOffset(parseDouble(orbitLine1[1]));
        // The angle values on these lines are in semicircles; their setters also fill the radian
        // fields.
        record.setRateOfRightAscensionSemicircles(parseDouble(orbitLine1[2]));
        
        final String[] orbitLine2 = readAndSplitLine(reader, 3);
        record.setSquareRootOfSemimajorAxis(parseDouble(orbitLine2[0]));
        record.setLongitudeOfAscendingNodeSemicircles(parseDouble(orbitLine2[1]));
        record.setArgumentOfPerigeeSemicircles(parseDouble(orbitLine2[2]));
        
        final String[] orbitLine3 = readAndSplitLine(reader, 3);
        record.setMeanAnomalySemicircles(parseDouble(orbitLine3[0]));
        record.setZerothOrderClockCorrection(parseDouble(orbitLine3[1]));
        record.setFirstOrderClockCorrection(parseDouble(orbitLine3[2]));
        
        record.setHealth(parseInt(readAndSplitLine(reader, 1)[0]));
        record.setSatelliteConfiguration(parseInt(readAndSplitLine(reader, 1)[0]));
        
        return record;
    }
    
    /**
     * Applies the same line rules as SemAlmanac's helper: spaces split the line, empty tokens are
     * dropped, and end of stream or too few tokens throws InvalidDataException.
     */
    private static String[] readAndSplitLine(@Nonnull final BufferedReader reader, final int minimumNumberOfElements) 
    {
        final String line = TextReaderHelper.readLine(reader);
        if (line == null)
        {
            throw new InvalidDataException(Localization.getSemAlmanacInvalidData());
        }
        
        final String[] elements = StringHelper.split(line, new char[] { ' ' }, StringSplitOptions.REMOVE_EMPTY_ENTRIES);
        if (elements.length < minimumNumberOfElements)
        {
            throw new InvalidDataException(Localization.getSemAlmanacInvalidData());
        }
        
        return elements;
    }
    
    /**
     * Parses with the invariant culture, so a malformed integer becomes InvalidDataException and
     * rejects the record.
     */
    private static int parseInt(final String value)
    {
        try 
        {
            return IntHelper.parse(value, CultureInfoHelper.getInvariantCulture());
        }
        catch (final NumberFormatException ex)
        {
            throw new InvalidDataException(Localization.getSemAlmanacInvalidData(), ex);
        }
    
    }
    
    /**
     * Double.parseDouble does not depend on locale, so a decimal point is expected; exponent forms
     * such as 4.5E-03 are accepted.
     */
    private static double parseDouble(final String value)
    {
        try 
        {
            return Double.parseDouble(value);
        }
        catch (final NumberFormatException ex)
        {
            throw new InvalidDataException(Localization.getSemAlmanacInvalidData(), ex);
        }
    
    }

    @Nonnull
    public final GlobalPositioningSystemDate getEpoch()
    {
        return this.m_epoch;
    }

    /**
     * Stores the reference as given, with no null check.
     */
    public final void setEpoch(@Nonnull final GlobalPositioningSystemDate value)
    {
        this.m_epoch = value;
    }

    public final int getPseudoRandomNumber()
    {
        return this.m_pseudoRandomNumber;
    }

    /**
     * There is no range check; any integer is accepted, including a PRN already used by another
     * record.
     */
    public final void setPseudoRandomNumber(final int value)
    {
        this.m_pseudoRandomNumber = value;
    }

    public final int getSatelliteVehicleNumber()
    {
        return this.m_satelliteVehicleNumber;
    }

    public final void setSatelliteVehicleNumber(final int value)
    {
        this.m_satelliteVehicleNumber = value;
    }

    public final int getUserRangeAccuracy()
    {
        return this.m_userRangeAccuracy;
    }

    public final void setUserRangeAccuracy(final int value)
    {
        this.m_userRangeAccuracy = value;
    }

    public final double getZerothOrderClockCorrection()
    {
        return this.m_zerothOrderClockCorrection;
    }

    public final void setZerothOrderClockCorrection(final double value)
    {
        this.m_zerothOrderClockCorrection = value;
    }

    public final double getFirstOrderClockCorrection()
    {
        return this.m_firstOrderClockCorrection;
    }

    public final void setFirstOrderClockCorrection(final double value)
    {
        this.m_firstOrderClockCorrection = value;
    }

    public final double getInclinationOffset()
    {
        return this.m_inclinationOffset;
    }

    /**
     * Updates the offset and the derived inclination angle together, so the two stay consistent as
     * long as the angle changes only here.
     */
    public final void setInclinationOffset(final double value)
    {
        this.m_inclinationOffset = value;
        // Nominal inclination of 0.3 semicircles plus the offset, in radians.
        this.m_inclinationAngle = NavstarISGps200D.IZero + value * NavstarISGps200D.RadiansPerSemicircle;
    }

    /**
     * The angle has no setter; it is zero until setInclinationOffset runs.
     */
    public final double getInclinationAngle()
    {
        return this.m_inclinationAngle;
    }
    
    public final double getMeanAnomalySemicircles()
    {
        return this.m_meanAnomalySemicircles;
    }
    
    /**
     * Stores the semicircle value and its radian form, value * RadiansPerSemicircle, which
     * getMeanAnomaly returns. The argument-of-perigee, rate-of-right-ascension and ascending-node
     * setters below follow the same pattern.
     */
    public final void setMeanAnomalySemicircles(final double value)
    {
        this.m_meanAnomalySemicircles = value;
        this.m_meanAnomaly = value * NavstarISGps200D.RadiansPerSemicircle;
    }
    
    public final double getMeanAnomaly()
    {
        return this.m_meanAnomaly;
    }
    
    public final double getArgumentOfPerigeeSemicircles()
    {
        return this.m_argumentOfPerigeeSemicircles;
    }
    
    public final void setArgumentOfPerigeeSemicircles(final double value)
    {
        this.m_argumentOfPerigeeSemicircles = value;
        this.m_argumentOfPerigee = value * NavstarISGps200D.RadiansPerSemicircle;
    }
    
    public final double getArgumentOfPerigee()
    {
        return this.m_argumentOfPerigee;
    }
    
    public final double getRateOfRightAscensionSemicircles()
    {
        return this.m_rateOfRightAscensionSemicircles;
    }
    
    public final void setRateOfRightAscensionSemicircles(final double value)
    {
        this.m_rateOfRightAscensionSemicircles = value;
        this.m_rateOfRightAscension = value * NavstarISGps200D.RadiansPerSemicircle;
    }
    
    public final double getRateOfRightAscension()
    {
        return this.m_rateOfRightAscension;
    }
    
    public final double getLongitudeOfAscendingNodeSemicircles()
    {
        return this.m_longitudeOfAscendingNodeSemicircles;
    }
    
    public final void setLongitudeOfAscendingNodeSemicircles(final double value)
    {
        this.m_longitudeOfAscendingNodeSemicircles = value;
        this.m_longitudeOfAscendingNode = value * NavstarISGps200D.RadiansPerSemicircle;
    }
    
    public final double getLongitudeOfAscendingNode()
    {
        return this.m_longitudeOfAscendingNode;
    }
    
    public final int getHealth()
    {
        return this.m_health;
    }
    
    public final void setHealth(final int value)
    {
        this.m_health = value;
    }
    
    public final int getSatelliteConfiguration()
    {
        return this.m_satelliteConfiguration;
    }
    
    public final void setSatelliteConfiguration(final int value)
    {
        this.m_satelliteConfiguration = value;
    }
              
    /**
     * Builds a new Platform on each call. The record itself supplies the propagator's elements,
     * the point the propagator creates gives the location, and the orientation is local vertical,
     * local horizontal about that point relative to Earth's fixed frame. A CentralBodiesFacet must
     * be in the current context. The PRN goes into both the name and the GpsSatelliteExtension, so
     * PRN 5 gives the name "PRN 5".
     */
    @Nonnull
    public final Platform createSatellite() 
    {
        final NavstarISGps200DPropagator prop = new NavstarISGps200DPropagator(this);
       
        final PropagatorPoint propPoint = prop.createPoint();
       
        final AxesLocalVerticalLocalHorizontal localVLH = new AxesLocalVerticalLocalHorizontal(CentralBodiesFacet.getFromContext().getEarth().getFixedFrame(), propPoint);
       
        final Platform satellite = new Platform();
        satellite.setLocationPoint(propPoint);
        satellite.setOrientationAxes(localVLH);
        satellite.setName("PRN " + this.getPseudoRandomNumber());
        
        final GpsSatelliteExtension gpsSatelliteExtension = new GpsSatelliteExtension();
        gpsSatelliteExtension.setPseudoRandomNumber(this.getPseudoRandomNumber());
        
        satellite.getExtensions().add(gpsSatelliteExtension);
        
        return satellite;
    }
              
    /**
     * The harmonic corrections, issue of data, mean motion difference and inclination rate are
     * fixed at zero because the record stores none of them, so the propagator receives zero for
     * each.
     */
    public final double getCosineCorrectionToArgumentOfLatitude()
    {
        return 0;
    }
    
    public final double getCosineCorrectionToInclination()
    {
        return 0;
    }
    
    public final double getCosineCorrectionToOrbitRadius()
    {
        return 0;
    }
    
    public final double getEccentricity()
    {
        return this.m_eccentricity;
    }
    
    public final void setEccentricity(final double value)
    {
        this.m_eccentricity = value;
    }
    
    public final double getIssueOfData()
    {
        return 0;
    }
    
    public final double getMeanMotionDifference()
    {
        return 0;
    }
    
    public final double getRateOfInclinationAngle()
    {
        return 0;
    }
    
    public final double getSineCorrectionToArgumentOfLatitude()
    {
        return 0;
    }
    
    public final double getSineCorrectionToInclination()
    {
        return 0;
    }
    
    public final double getSineCorrectionToOrbitRadius()
    {
        return 0;
    }
    
    public final double getSquareRootOfSemimajorAxis()
    {
        return this.m_squareRootOfSemimajorAxis;
    }
    
    public final void setSquareRootOfSemimajorAxis(final double value)
    {
        this.m_squareRootOfSemimajorAxis = value;
    }
              
    /**
     * Default epoch until readFrom or setEpoch replaces it.
     */
    @Nonnull
    private GlobalPositioningSystemDate m_epoch = new GlobalPositioningSystemDate();
    /**
     * This and the other radian angle fields are written only by the matching semicircle setters.
     */
    private double m_meanAnomaly;
    private double m_eccentricity;
    private double m_squareRootOfSemimajorAxis;
    private double m_longitudeOfAscendingNode;
    private double m_inclinationAngle;
    private double m_argumentOfPerigee;
    private double m_rateOfRightAscension;
    private int m_pseudoRandomNumber;
    private int m_satelliteVehicleNumber;
    private int m_userRangeAccuracy;
    private double m_zerothOrderClockCorrection;
    private double m_firstOrderClockCorrection;
    /**
     * The semicircle values as read from the file, kept alongside their radian forms.
     */
    private double m_inclinationOffset;
    private double m_meanAnomalySemicircles;
    private double m_argumentOfPerigeeSemicircles;
    private double m_rateOfRightAscensionSemicircles;
    private double m_longitudeOfAscendingNodeSemicircles;
    private int m_health;
    private int m_satelliteConfiguration;
}
