/*
 * A mutable value record that holds one integer identifier and eighteen doubles: five RMS error
 * values, three sets (A, B and C) of radial, along-track, cross-track and clock values, and an age
 * value. A record can be built empty, from the identifier and RMS values only, from every value,
 * or as a copy of another record, and each value can then be changed through its setter. Equality
 * compares every field exactly, and the hash code mixes every field, so changing any field changes
 * both the equality result and the hash.
 */
package agi.foundation.navigation.datareaders;

import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.IEquatable;
import agi.foundation.compatibility.ObjectHelper;
import agi.foundation.infrastructure.HashCode;

import javax.annotation.Nonnull;

/**
 * Plain data holder with no validation: any int and any double, including negative, NaN or
 * infinite values, is stored as given.
 */
public class PredictionSupportRecord implements IEquatable<PredictionSupportRecord> {
   /**
    * Leaves every field at Java's default of zero, so the identifier is 0 and all eighteen doubles
    * are 0.0 until setters are called.
    */
   public PredictionSupportRecord() {
   }

   /**
    * Fills only the identifier and the five RMS values and delegates to the full constructor, so
    * the twelve A/B/C values and the age all become 0.0.
    */
   public PredictionSupportRecord(int pseudoRandomNumber,
                                  double rmsRadialError,
                                  double rmsAlongTrackError,
                                  double rmsCrossTrackError,
                                  double rmsClockError,
                                  double rmsUserRangeError) {
      // The thirteen trailing zeros line up with radialErrorA through clockErrorC (twelve values)
      // plus ageOfData, in the full constructor's parameter order.
      this(pseudoRandomNumber, rmsRadialError, rmsAlongTrackError, rmsCrossTrackError, rmsClockError, rmsUserRangeError,
           0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
   }

   /**
    * The parameter order differs from the field declaration order. Each set goes radial,
    * along-track, cross-track, clock, and the age comes last, so positional callers must follow
    * this list and not the field list.
    */
   public PredictionSupportRecord(int pseudoRandomNumber,
                                  double rmsRadialError,
                                  double rmsAlongTrackError,
                                  double rmsCrossTrackError,
                                  double rmsClockError,
                                  double rmsUserRangeError,
                                  double radialErrorA,
                                  double alongTrackErrorA,
                                  double crossTrackErrorA,
                                  double clockErrorA,
                                  double radialErrorB,
                                  double alongTrackErrorB,
                                  double crossTrackErrorB,
                                  double clockErrorB,
                                  double radialErrorC,
                                  double alongTrackErrorC,
                                  double crossTrackErrorC,
                                  double clockErrorC,
                                  double ageOfData) {
      // Straight assignment of every argument to its field, with no range checks or derived
      // values.
      m_pseudoRandomNumber = pseudoRandomNumber;
      m_rmsRadialError = rmsRadialError;
      m_rmsAlongTrackError = rmsAlongTrackError;
      m_rmsCrossTrackError = rmsCrossTrackError;
      m_rmsClockError = rmsClockError;
      m_rmsUserRangeError = rmsUserRangeError;
      m_radialErrorA = radialErrorA;
      m_alongTrackErrorA = alongTrackErrorA;
      m_crossTrackErrorA = crossTrackErrorA;
      m_clockErrorA = clockErrorA;
      m_radialErrorB = radialErrorB;
      m_alongTrackErrorB = alongTrackErrorB;
      m_crossTrackErrorB = crossTrackErrorB;
      m_clockErrorB = clockErrorB;
      m_radialErrorC = radialErrorC;
      m_alongTrackErrorC = alongTrackErrorC;
      m_crossTrackErrorC = crossTrackErrorC;
      m_clockErrorC = clockErrorC;
      m_ageOfData = ageOfData;
   }

   /**
    * Copy constructor. Every field is a primitive, so the new record shares no state with the
    * source, and later setter calls on either record do not affect the other.
    */
   public PredictionSupportRecord(@Nonnull PredictionSupportRecord existingInstance) {
      // The null check runs before any field is read, so a null argument raises
      // ArgumentNullException naming the parameter rather than a NullPointerException.
      if (existingInstance == null) {
         throw new ArgumentNullException("existingInstance");
      }

      m_pseudoRandomNumber = existingInstance.m_pseudoRandomNumber;
      m_rmsRadialError = existingInstance.m_rmsRadialError;
      m_rmsAlongTrackError = existingInstance.m_rmsAlongTrackError;
      m_rmsCrossTrackError = existingInstance.m_rmsCrossTrackError;
      m_rmsClockError = existingInstance.m_rmsClockError;
      m_rmsUserRangeError = existingInstance.m_rmsUserRangeError;
      m_radialErrorA = existingInstance.m_radialErrorA;
      m_alongTrackErrorA = existingInstance.m_alongTrackErrorA;
      m_crossTrackErrorA = existingInstance.m_crossTrackErrorA;
      m_clockErrorA = existingInstance.m_clockErrorA;
      m_radialErrorB = existingInstance.m_radialErrorB;
      m_alongTrackErrorB = existingInstance.m_alongTrackErrorB;
      m_crossTrackErrorB = existingInstance.m_crossTrackErrorB;
      m_clockErrorB = existingInstance.m_clockErrorB;
      m_radialErrorC = existingInstance.m_radialErrorC;
      m_alongTrackErrorC = existingInstance.m_alongTrackErrorC;
      m_crossTrackErrorC = existingInstance.m_crossTrackErrorC;
      m_clockErrorC = existingInstance.m_clockErrorC;
      m_ageOfData = existingInstance.m_ageOfData;
   }

   /**
    * Value equality used by equals. A null argument returns false, and the same reference returns
    * true without comparing fields.
    */
   @Override
   public final boolean equalsType(PredictionSupportRecord other) {
      if (ObjectHelper.referenceEquals(null, other)) {
         return false;
      }

      if (ObjectHelper.referenceEquals(this, other)) {
         return true;
      }

      // Doubles are compared with == and no tolerance, so values that differ only by rounding
      // count as unequal. For example, 0.1 + 0.2 is not == 0.3. Under ==, a NaN field also never
      // matches another NaN.
      return m_pseudoRandomNumber == other.m_pseudoRandomNumber
             && m_rmsRadialError == other.m_rmsRadialError
             && m_rmsAlongTrackError == other.m_rmsAlongTrackError
             && m_rmsCrossTrackError == other.m_rmsCrossTrackError
             && m_rmsClockError == other.m_rmsClockError
             && m_rmsUserRangeError == other.m_rmsUserRangeError
             && m_radialErrorA == other.m_radialErrorA
             && m_alongTrackErrorA == other.m_alongTrackErrorA
             && m_crossTrackErrorA == other.m_crossTrackErrorA
             && m_clockErrorA == other.m_clockErrorA
             && m_radialErrorB == other.m_radialErrorB
             && m_alongTrackErrorB == other.m_alongTrackErrorB
             && m_crossTrackErrorB == other.m_crossTrackErrorB
             && m_clockErrorB == other.m_clockErrorB
             && m_radialErrorC == other.m_radialErrorC
             && m_alongTrackErrorC == other.m_alongTrackErrorC
             && m_crossTrackErrorC == other.m_crossTrackErrorC
             && m_clockErrorC == other.m_clockErrorC
             && m_ageOfData == other.m_ageOfData;
   }

   /**
    * Any argument that is not a PredictionSupportRecord, including null, is turned into null, and
    * equalsType then returns false for it.
    */
   @Override
   public boolean equals(Object obj) {
      return equalsType(obj instanceof PredictionSupportRecord ? (PredictionSupportRecord)obj : null);
   }

   /**
    * Each of the nineteen fields is hashed with its boxed type's hash function and mixed by
    * HashCode.combine in a fixed order. Because the fields are mutable, a record stored as a key
    * in a hash-based collection must not be changed while it is there.
    */
   @Override
   public int hashCode() {
      return HashCode.combine(new int[]{Integer.hashCode(m_pseudoRandomNumber), Double.hashCode(m_rmsRadialError),
                              Double.hashCode(m_rmsAlongTrackError), Double.hashCode(m_rmsCrossTrackError),
                              Double.hashCode(m_rmsClockError), Double.hashCode(m_rmsUserRangeError),
                              Double.hashCode(m_radialErrorA), Double.hashCode(m_alongTrackErrorA),
                              Double.hashCode(m_crossTrackErrorA), Double.hashCode(m_clockErrorA),
                              Double.hashCode(m_radialErrorB), Double.hashCode(m_alongTrackErrorB),
                              Double.hashCode(m_crossTrackErrorB), Double.hashCode(m_clockErrorB),
                              Double.hashCode(m_radialErrorC), Double.hashCode(m_alongTrackErrorC),
                              Double.hashCode(m_crossTrackErrorC), Double.hashCode(m_clockErrorC),
                              Double.hashCode(m_ageOfData)});
   }

   /**
    * The getter and setter pairs from here on read or overwrite a single field. They do no checks
    * and leave every other field untouched.
    */
   public final double getAlongTrackErrorA() {
      return m_alongTrackErrorA;
   }

   public final void setAlongTrackErrorA(double value) {
      m_alongTrackErrorA = value;
   }

   public final double getClockErrorA() {
      return m_clockErrorA;
   }

   public final void setClockErrorA(double value) {
      m_clockErrorA = value;
   }

   public final double getCrossTrackErrorA() {
      return m_crossTrackErrorA;
   }

   public final void setCrossTrackErrorA(double value) {
      m_crossTrackErrorA = value;
   }

   public final double getRadialErrorA() {
      return m_radialErrorA;
   }

   public final void setRadialErrorA(double value) {
      m_radialErrorA = value;
   }

   public final double getAlongTrackErrorB() {
      return m_alongTrackErrorB;
   }

   public final void setAlongTrackErrorB(double value) {
      m_alongTrackErrorB = value;
   }

   public final double getClockErrorB() {
      return m_clockErrorB;
   }

   public final void setClockErrorB(double value) {
      m_clockErrorB = value;
   }

   public final double getCrossTrackErrorB() {
      return m_crossTrackErrorB;
   }

   public final void setCrossTrackErrorB(double value) {
      m_crossTrackErrorB = value;
   }

   public final double getRadialErrorB() {
      return m_radialErrorB;
   }

   public final void setRadialErrorB(double value) {
      m_radialErrorB = value;
   }

   public final double getAlongTrackErrorC() {
      return m_alongTrackErrorC;
   }

   public final void setAlongTrackErrorC(double value) {
      m_alongTrackErrorC = value;
   }

   public final double getClockErrorC() {
      return m_clockErrorC;
   }

   public final void setClockErrorC(double value) {
      m_clockErrorC = value;
   }

   public final double getCrossTrackErrorC() {
      return m_crossTrackErrorC;
   }

   public final void setCrossTrackErrorC(double value) {
      m_crossTrackErrorC = value;
   }

   public final double getRadialErrorC() {
      return m_radialErrorC;
   }

   public final void setRadialErrorC(double value) {
      m_radialErrorC = value;
   }

   public final double getRmsAlongTrackError() {
      return m_rmsAlongTrackError;
   }

   public final void setRmsAlongTrackError(double value) {
      m_rmsAlongTrackError = value;
   }

   public final double getRmsClockError() {
      return m_rmsClockError;
   }

   public final void setRmsClockError(double value) {
      m_rmsClockError = value;
   }

   public final double getRmsCrossTrackError() {
      return m_rmsCrossTrackError;
   }

   public final void setRmsCrossTrackError(double value) {
      m_rmsCrossTrackError = value;
   }

   public final double getRmsRadialError() {
      return m_rmsRadialError;
   }

   public final void setRmsRadialError(double value) {
      m_rmsRadialError = value;
   }

   /**
    * The only integer field. It is hashed with Integer.hashCode and compared exactly like the
    * doubles.
    */
   public final int getPseudoRandomNumber() {
      return m_pseudoRandomNumber;
   }

   public final void setPseudoRandomNumber(int value) {
      m_pseudoRandomNumber = value;
   }

   /**
    * The fifth RMS value, set together with the other four by the shorter constructor.
    */
   public final double getRmsUserRangeError() {
      return m_rmsUserRangeError;
   }

   public final void setRmsUserRangeError(double value) {
      m_rmsUserRangeError = value;
   }

   /**
    * The age value is the last parameter of the full constructor and is zeroed by the shorter one.
    */
   public final double getAgeOfData() {
      return m_ageOfData;
   }

   public final void setAgeOfData(double value) {
      m_ageOfData = value;
   }

   /**
    * Backing fields, declared grouped by set (A, B, C) and then the RMS values, identifier and
    * age. Their order here does not affect equality or hashing, which follow the order written in
    * those methods.
    */
   private double m_alongTrackErrorA;
   private double m_clockErrorA;
   private double m_crossTrackErrorA;
   private double m_radialErrorA;
   private double m_alongTrackErrorB;
   private double m_clockErrorB;
   private double m_crossTrackErrorB;
   private double m_radialErrorB;
   private double m_alongTrackErrorC;
   private double m_clockErrorC;
   private double m_crossTrackErrorC;
   private double m_radialErrorC;
   private double m_rmsAlongTrackError;
   private double m_rmsClockError;
   private double m_rmsCrossTrackError;
   private double m_rmsRadialError;
   /**
    * Unlike the other RMS values, which are declared in a block above, the fifth RMS field is
    * declared after the identifier.
    */
   private int m_pseudoRandomNumber;
   private double m_rmsUserRangeError;
   private double m_ageOfData;
}
