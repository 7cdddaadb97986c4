/*
 * Scales a position value by a multiplier taken from one of three tables, each with 101 rows and 3
 * columns. The row is an integer confidence level from 0 to 100, and the column is the index that
 * a ConfidenceIntervalVariableDimension reports through getValue. Both public constructors build
 * the Gaussian table, which convertToGaussianConfidence uses in every mode. The other conversion
 * reads either a built-in standard table or a table parsed from comma-separated text, chosen by
 * m_predictionMethod, which every constructor sets. Tables are filled during construction and not
 * written afterwards, so clones made through the CopyContext constructor share the same arrays.
 * Each conversion returns the prediction times one table cell, or times zero if the prediction
 * method matches neither table.
 */
package agi.foundation.navigation;

import agi.foundation.ComponentLibrary;
import agi.foundation.Localization;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.ArgumentOutOfRangeException;
import agi.foundation.compatibility.CultureInfoHelper;
import agi.foundation.compatibility.IntHelper;
import agi.foundation.compatibility.InvalidDataException;
import agi.foundation.compatibility.StringHelper;
import agi.foundation.compatibility.TextReaderHelper;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.ICloneWithContext;

import java.io.BufferedReader;

import javax.annotation.Nonnull;

/**
 * Provides methods to estimate the confidence interval of Global Positioning System (GPS) position states.
 */
public class ConfidenceInterval implements ICloneWithContext
{
	/**
	 * Gaussian table, indexed as [level][column]. Both public constructors build it, so it exists
	 * in STANDARD and CUSTOM modes alike, and convertToGaussianConfidence can read it without
	 * checking the mode.
	 */
	@Nonnull
	private double[][] m_gaussianMultipliers;
	/**
	 * Built only by the no-argument constructor. Under the reader constructor it stays null.
	 * convertToGlobalPositioningSystemConfidence reads it only in the STANDARD branch, and that
	 * constructor sets CUSTOM instead.
	 */
	private double[][] m_standard7DayMultipliers;
	/**
	 * Filled only by the reader constructor from parsed text, and null under the no-argument
	 * constructor. It is read only in the CUSTOM branch of the GPS conversion, which matches the
	 * mode that constructor sets.
	 */
	private double[][] m_customMultipliers;

	/**
	 * Initializes a new instance of the {@link ConfidenceInterval} class using standard confidence estimates.
	 */
	public ConfidenceInterval() {
        // The license call comes before any table is built, so if it throws, none of the tables
        // are created.
        ComponentLibrary.getNavigation().validateLicense();

        // The Gaussian table is built here as well as the standard one because
        // convertToGaussianConfidence does not depend on the prediction method.
        m_gaussianMultipliers = createGaussianMultipliers();
        // Only the built-in standard table is created in this constructor. m_customMultipliers
        // keeps its null default.
        m_standard7DayMultipliers = createGpsMultipliers();
        // Overwrites the getDefault value from the field initializer, which Java applies before
        // this body runs. STANDARD sends the GPS conversion to m_standard7DayMultipliers, the
        // table built one step earlier.
        m_predictionMethod = ConfidenceIntervalPredictionType.STANDARD;
	}

	/**
     * Initializes a new instance of the {@link ConfidenceInterval} class using a {@link BufferedReader} to read custom
	 * confidence estimates. See {@link ConfidenceIntervalPredictionType} for information about the file format for custom
	 * confidence estimate files.
	 * @param customMultiplierReader Contains confidence interval multipliers that will be used when performing confidence
	 * interval prediction.
	 */
	public ConfidenceInterval(@Nonnull BufferedReader customMultiplierReader) {
        // The null check runs before the license call. A null reader is therefore reported as
        // ArgumentNullException naming customMultiplierReader, whatever the license call would
        // have done.
        if (customMultiplierReader == null) {
		    throw new ArgumentNullException("customMultiplierReader");
        }

        // Same license gate as the no-argument constructor, reached only once the reader is known
        // to be non-null.
        ComponentLibrary.getNavigation().validateLicense();

 		// Building the Gaussian table here means Gaussian conversion gives identical results
 		// whether the GPS multipliers come from text or from the built-in table.
 		m_gaussianMultipliers = createGaussianMultipliers();
        // Parsing happens inside the constructor, so malformed text or a wrong line count throws
        // InvalidDataException from here and no instance is returned. The reader is consumed to
        // its end, and no close call appears in this class, so closing it stays with the caller.
        m_customMultipliers = createCustomMultipliers(customMultiplierReader);
        // CUSTOM sends the GPS conversion to the table just parsed. m_standard7DayMultipliers is
        // left null in this mode and is not read by that conversion.
        m_predictionMethod = ConfidenceIntervalPredictionType.CUSTOM;
	}

    /**
     * Copy constructor reached through clone. It rejects a null source or context before touching
     * any field, and unlike the public constructors it makes no license call and builds no table.
     */
    protected ConfidenceInterval(@Nonnull ConfidenceInterval existingInstance, @Nonnull CopyContext context) {
        if (existingInstance == null) {
            throw new ArgumentNullException("existingInstance");
        }

        if (context == null) {
            throw new ArgumentNullException("context");
        }

        // Registers this new object as the counterpart of existingInstance in the context before
        // any field is copied.
        context.addObjectMapping(existingInstance, this);

        // Array references are assigned, not duplicated, so copy and source share the same table
        // objects. No method here writes to a table after construction, so shared rows read the
        // same from both. A table that is null in the source, such as m_customMultipliers under
        // STANDARD, is null in the copy too.
        m_gaussianMultipliers = existingInstance.m_gaussianMultipliers;
        m_standard7DayMultipliers = existingInstance.m_standard7DayMultipliers;
        m_customMultipliers = existingInstance.m_customMultipliers;
        // Copying the mode keeps the copy's GPS conversion on the same table as the source.
        // Without this assignment the copy would keep the getDefault value from the field
        // initializer, which may point at a table the copy does not hold.
        m_predictionMethod = existingInstance.m_predictionMethod;
    }

    /**
     * Delegates to the copy constructor, which records the mapping in context and yields an
     * instance with this one's tables and mode. A null context ends in ArgumentNullException from
     * that constructor.
     */
    public Object clone(CopyContext context) {
        return new ConfidenceInterval(this, context);
    }

	/**
	 * Builds the Gaussian table by writing each row from 0 to 100 explicitly, three cells per row.
	 * Row r serves confidence level r directly, with no interpolation between levels. For example,
	 * row 50 holds 0.6745, 1.1774 and 1.5382 for ONE, TWO and THREE. Row 0 is all zeros, so a
	 * Gaussian conversion at level 0 returns zero for any finite prediction.
	 */
	@Nonnull
    private static double[][] createGaussianMultipliers() {
        // 101 rows let levels 0 through 100 index directly with no offset, and the 3 columns take
        // the dimension values. Java starts every cell at 0.0 before the assignments below.
        double[][] gaussianMultipliers = new double[101][3];
        // Gaussian multipliers indexed by confidence level (0 to 100) and dimension.
       gaussianMultipliers[0][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.0;
       gaussianMultipliers[0][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.0;
       gaussianMultipliers[0][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.0;

       // Row 1 already spreads the columns widely: 0.0125 for ONE against 0.3389 for THREE. A 1
       // percent request on THREE therefore returns about 27 times the ONE result for the same
       // prediction.
       gaussianMultipliers[1][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.0125;
       gaussianMultipliers[1][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.1418;
       gaussianMultipliers[1][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.3389;

       gaussianMultipliers[2][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.0251;
       gaussianMultipliers[2][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.2010;
       gaussianMultipliers[2][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.4299;

       gaussianMultipliers[3][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.0376;
       gaussianMultipliers[3][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.2468;
       gaussianMultipliers[3][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.4951;

       gaussianMultipliers[4][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.0502;
       gaussianMultipliers[4][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.2857;
       gaussianMultipliers[4][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.5479;

       gaussianMultipliers[5][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.0627;
       gaussianMultipliers[5][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.3203;
       gaussianMultipliers[5][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.5932;

       gaussianMultipliers[6][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.0753;
       gaussianMultipliers[6][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.3518;
       gaussianMultipliers[6][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.6334;

       gaussianMultipliers[7][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.0878;
       gaussianMultipliers[7][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.3810;
       gaussianMultipliers[7][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.6699;

       gaussianMultipliers[8][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.1004;
       gaussianMultipliers[8][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.4084;
       gaussianMultipliers[8][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.7035;

       gaussianMultipliers[9][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.1130;
       gaussianMultipliers[9][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.4343;
       gaussianMultipliers[9][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.7349;

       gaussianMultipliers[10][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.1257;
       gaussianMultipliers[10][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.4590;
       gaussianMultipliers[10][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.7644;

       gaussianMultipliers[11][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.1383;
       gaussianMultipliers[11][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.4828;
       gaussianMultipliers[11][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.7924;

       gaussianMultipliers[12][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.1510;
       gaussianMultipliers[12][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.5056;
       gaussianMultipliers[12][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.8192;

       gaussianMultipliers[13][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.1637;
       gaussianMultipliers[13][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.5278;
       gaussianMultipliers[13][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.8447;

       gaussianMultipliers[14][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.1764;
       gaussianMultipliers[14][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.5492;
       gaussianMultipliers[14][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.8694;

       gaussianMultipliers[15][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.1891;
       gaussianMultipliers[15][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.5701;
       gaussianMultipliers[15][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.8932;

       gaussianMultipliers[16][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.2019;
       gaussianMultipliers[16][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.5905;
       gaussianMultipliers[16][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.9162;

       gaussianMultipliers[17][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.2147;
       gaussianMultipliers[17][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.6105;
       gaussianMultipliers[17][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.9386;

       gaussianMultipliers[18][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.2275;
       gaussianMultipliers[18][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.6300;
       gaussianMultipliers[18][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.9605;

       gaussianMultipliers[19][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.2404;
       gaussianMultipliers[19][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.6492;
       gaussianMultipliers[19][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.9818;

       // THREE first passes 1.0 at row 20 (1.0026, after 0.9818 at row 19). From here up, a
       // positive prediction on THREE comes back larger than it went in, for example 10 m becomes
       // 10.026 m.
       gaussianMultipliers[20][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.2533;
       gaussianMultipliers[20][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.6680;
       gaussianMultipliers[20][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.0026;

       gaussianMultipliers[21][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.2663;
       gaussianMultipliers[21][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.6866;
       gaussianMultipliers[21][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.0230;

       gaussianMultipliers[22][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.2793;
       gaussianMultipliers[22][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.7049;
       gaussianMultipliers[22][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.0430;

       gaussianMultipliers[23][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.2924;
       gaussianMultipliers[23][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.7230;
       gaussianMultipliers[23][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.0627;

       gaussianMultipliers[24][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.3055;
       gaussianMultipliers[24][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.7409;
       gaussianMultipliers[24][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.0821;

       gaussianMultipliers[25][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.3186;
       gaussianMultipliers[25][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.7585;
       gaussianMultipliers[25][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.1012;

       gaussianMultipliers[26][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.3319;
       gaussianMultipliers[26][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.7760;
       gaussianMultipliers[26][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.1200;

       gaussianMultipliers[27][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.3451;
       gaussianMultipliers[27][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.7934;
       gaussianMultipliers[27][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.1386;

       gaussianMultipliers[28][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.3585;
       gaussianMultipliers[28][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.8106;
       gaussianMultipliers[28][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.1570;

       gaussianMultipliers[29][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.3719;
       gaussianMultipliers[29][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.8276;
       gaussianMultipliers[29][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.1751;

       gaussianMultipliers[30][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.3853;
       gaussianMultipliers[30][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.8446;
       gaussianMultipliers[30][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.1932;

       gaussianMultipliers[31][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.3989;
       gaussianMultipliers[31][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.8615;
       gaussianMultipliers[31][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.2110;

       gaussianMultipliers[32][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.4125;
       gaussianMultipliers[32][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.8783;
       gaussianMultipliers[32][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.2288;

       gaussianMultipliers[33][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.4261;
       gaussianMultipliers[33][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.8950;
       gaussianMultipliers[33][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.2464;

       gaussianMultipliers[34][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.4399;
       gaussianMultipliers[34][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.9116;
       gaussianMultipliers[34][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.2638;

       gaussianMultipliers[35][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.4538;
       gaussianMultipliers[35][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.9282;
       gaussianMultipliers[35][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.2812;

       gaussianMultipliers[36][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.4677;
       gaussianMultipliers[36][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.9448;
       gaussianMultipliers[36][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.2985;

       gaussianMultipliers[37][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.4817;
       gaussianMultipliers[37][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.9613;
       gaussianMultipliers[37][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.3158;

       gaussianMultipliers[38][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.4959;
       gaussianMultipliers[38][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.9778;
       gaussianMultipliers[38][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.3330;

       gaussianMultipliers[39][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.5101;
       gaussianMultipliers[39][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.9943;
       gaussianMultipliers[39][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.3501;

       // TWO first passes 1.0 at row 40 (1.0108, after 0.9943 at row 39). A 10 m prediction on TWO
       // gives 10.108 m here but 9.943 m one level lower.
       gaussianMultipliers[40][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.5244;
       gaussianMultipliers[40][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.0108;
       gaussianMultipliers[40][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.3672;

       gaussianMultipliers[41][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.5388;
       gaussianMultipliers[41][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.0273;
       gaussianMultipliers[41][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.3842;

       gaussianMultipliers[42][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.5534;
       gaussianMultipliers[42][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.0438;
       gaussianMultipliers[42][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.4013;

       gaussianMultipliers[43][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.5681;
       gaussianMultipliers[43][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.0603;
       gaussianMultipliers[43][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.4183;

       gaussianMultipliers[44][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.5828;
       gaussianMultipliers[44][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.0769;
       gaussianMultipliers[44][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.4354;

       gaussianMultipliers[45][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.5978;
       gaussianMultipliers[45][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.0935;
       gaussianMultipliers[45][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.4524;

       gaussianMultipliers[46][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.6128;
       gaussianMultipliers[46][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.1101;
       gaussianMultipliers[46][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.4695;

       gaussianMultipliers[47][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.6280;
       gaussianMultipliers[47][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.1268;
       gaussianMultipliers[47][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.4866;

       gaussianMultipliers[48][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.6433;
       gaussianMultipliers[48][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.1436;
       gaussianMultipliers[48][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.5037;

       gaussianMultipliers[49][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.6588;
       gaussianMultipliers[49][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.1605;
       gaussianMultipliers[49][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.5209;

       // Row 50 traced through convertToGaussianConfidence: a 2.0 m prediction on TWO returns 2.0
       // × 1.1774 = 2.3548 m, and on ONE it returns 1.349 m.
       gaussianMultipliers[50][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.6745;
       gaussianMultipliers[50][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.1774;
       gaussianMultipliers[50][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.5382;

       gaussianMultipliers[51][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.6903;
       gaussianMultipliers[51][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.1944;
       gaussianMultipliers[51][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.5555;

       gaussianMultipliers[52][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.7063;
       gaussianMultipliers[52][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.2116;
       gaussianMultipliers[52][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.5729;

       gaussianMultipliers[53][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.7225;
       gaussianMultipliers[53][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.2288;
       gaussianMultipliers[53][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.5904;

       gaussianMultipliers[54][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.7388;
       gaussianMultipliers[54][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.2462;
       gaussianMultipliers[54][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.6080;

       gaussianMultipliers[55][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.7554;
       gaussianMultipliers[55][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.2637;
       gaussianMultipliers[55][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.6257;

       gaussianMultipliers[56][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.7722;
       gaussianMultipliers[56][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.2814;
       gaussianMultipliers[56][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.6436;

       gaussianMultipliers[57][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.7892;
       gaussianMultipliers[57][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.2992;
       gaussianMultipliers[57][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.6616;

       gaussianMultipliers[58][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.8064;
       gaussianMultipliers[58][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.3172;
       gaussianMultipliers[58][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.6797;

       gaussianMultipliers[59][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.8239;
       gaussianMultipliers[59][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.3354;
       gaussianMultipliers[59][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.6980;

       gaussianMultipliers[60][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.8416;
       gaussianMultipliers[60][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.3537;
       gaussianMultipliers[60][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.7164;

       gaussianMultipliers[61][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.8596;
       gaussianMultipliers[61][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.3723;
       gaussianMultipliers[61][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.7351;

       gaussianMultipliers[62][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.8779;
       gaussianMultipliers[62][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.3911;
       gaussianMultipliers[62][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.7540;

       gaussianMultipliers[63][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.8965;
       gaussianMultipliers[63][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.4101;
       gaussianMultipliers[63][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.7730;

       gaussianMultipliers[64][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.9154;
       gaussianMultipliers[64][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.4294;
       gaussianMultipliers[64][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.7924;

       gaussianMultipliers[65][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.9346;
       gaussianMultipliers[65][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.4490;
       gaussianMultipliers[65][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.8119;

       gaussianMultipliers[66][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.9542;
       gaussianMultipliers[66][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.4689;
       gaussianMultipliers[66][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.8318;

       gaussianMultipliers[67][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.9741;
       gaussianMultipliers[67][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.4891;
       gaussianMultipliers[67][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.8519;

       gaussianMultipliers[68][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.9945;
       gaussianMultipliers[68][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.5096;
       gaussianMultipliers[68][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.8724;

       // ONE is the last column to pass 1.0, at row 69 (1.0152, after 0.9945 at row 68). Below the
       // crossing row of each column, the conversion returns less than the prediction.
       gaussianMultipliers[69][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.0152;
       gaussianMultipliers[69][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.5305;
       gaussianMultipliers[69][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.8932;

       gaussianMultipliers[70][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.0364;
       gaussianMultipliers[70][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.5518;
       gaussianMultipliers[70][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.9144;

       gaussianMultipliers[71][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.0581;
       gaussianMultipliers[71][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.5735;
       gaussianMultipliers[71][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.9360;

       gaussianMultipliers[72][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.0803;
       gaussianMultipliers[72][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.5956;
       gaussianMultipliers[72][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.9580;

       gaussianMultipliers[73][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.1031;
       gaussianMultipliers[73][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.6182;
       gaussianMultipliers[73][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.9804;

       gaussianMultipliers[74][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.1264;
       gaussianMultipliers[74][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.6414;
       gaussianMultipliers[74][ConfidenceIntervalVariableDimension.THREE.getValue()] = 2.0034;

       gaussianMultipliers[75][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.1503;
       gaussianMultipliers[75][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.6651;
       gaussianMultipliers[75][ConfidenceIntervalVariableDimension.THREE.getValue()] = 2.0269;

       gaussianMultipliers[76][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.1750;
       gaussianMultipliers[76][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.6894;
       gaussianMultipliers[76][ConfidenceIntervalVariableDimension.THREE.getValue()] = 2.0510;

       gaussianMultipliers[77][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.2004;
       gaussianMultipliers[77][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.7145;
       gaussianMultipliers[77][ConfidenceIntervalVariableDimension.THREE.getValue()] = 2.0757;

       gaussianMultipliers[78][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.2265;
       gaussianMultipliers[78][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.7402;
       gaussianMultipliers[78][ConfidenceIntervalVariableDimension.THREE.getValue()] = 2.1012;

       gaussianMultipliers[79][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.2536;
       gaussianMultipliers[79][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.7667;
       gaussianMultipliers[79][ConfidenceIntervalVariableDimension.THREE.getValue()] = 2.1274;

       gaussianMultipliers[80][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.2816;
       gaussianMultipliers[80][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.7941;
       gaussianMultipliers[80][ConfidenceIntervalVariableDimension.THREE.getValue()] = 2.1544;

       gaussianMultipliers[81][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.3106;
       gaussianMultipliers[81][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.8225;
       gaussianMultipliers[81][ConfidenceIntervalVariableDimension.THREE.getValue()] = 2.1825;

       gaussianMultipliers[82][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.3408;
       gaussianMultipliers[82][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.8519;
       gaussianMultipliers[82][ConfidenceIntervalVariableDimension.THREE.getValue()] = 2.2114;

       gaussianMultipliers[83][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.3722;
       gaussianMultipliers[83][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.8825;
       gaussianMultipliers[83][ConfidenceIntervalVariableDimension.THREE.getValue()] = 2.2416;

       gaussianMultipliers[84][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.4051;
       gaussianMultipliers[84][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.9145;
       gaussianMultipliers[84][ConfidenceIntervalVariableDimension.THREE.getValue()] = 2.2730;

       gaussianMultipliers[85][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.4395;
       gaussianMultipliers[85][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.9479;
       gaussianMultipliers[85][ConfidenceIntervalVariableDimension.THREE.getValue()] = 2.3059;

       gaussianMultipliers[86][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.4758;
       gaussianMultipliers[86][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.9830;
       gaussianMultipliers[86][ConfidenceIntervalVariableDimension.THREE.getValue()] = 2.3404;

       gaussianMultipliers[87][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.5141;
       gaussianMultipliers[87][ConfidenceIntervalVariableDimension.TWO.getValue()] = 2.0200;
       gaussianMultipliers[87][ConfidenceIntervalVariableDimension.THREE.getValue()] = 2.3767;

       gaussianMultipliers[88][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.5548;
       gaussianMultipliers[88][ConfidenceIntervalVariableDimension.TWO.getValue()] = 2.0593;
       gaussianMultipliers[88][ConfidenceIntervalVariableDimension.THREE.getValue()] = 2.4153;

       gaussianMultipliers[89][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.5982;
       gaussianMultipliers[89][ConfidenceIntervalVariableDimension.TWO.getValue()] = 2.1011;
       gaussianMultipliers[89][ConfidenceIntervalVariableDimension.THREE.getValue()] = 2.4563;

       gaussianMultipliers[90][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.6449;
       gaussianMultipliers[90][ConfidenceIntervalVariableDimension.TWO.getValue()] = 2.1460;
       gaussianMultipliers[90][ConfidenceIntervalVariableDimension.THREE.getValue()] = 2.5003;

       gaussianMultipliers[91][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.6954;
       gaussianMultipliers[91][ConfidenceIntervalVariableDimension.TWO.getValue()] = 2.1945;
       gaussianMultipliers[91][ConfidenceIntervalVariableDimension.THREE.getValue()] = 2.5478;

       gaussianMultipliers[92][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.7507;
       gaussianMultipliers[92][ConfidenceIntervalVariableDimension.TWO.getValue()] = 2.2475;
       gaussianMultipliers[92][ConfidenceIntervalVariableDimension.THREE.getValue()] = 2.5998;

       gaussianMultipliers[93][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.8119;
       gaussianMultipliers[93][ConfidenceIntervalVariableDimension.TWO.getValue()] = 2.3062;
       gaussianMultipliers[93][ConfidenceIntervalVariableDimension.THREE.getValue()] = 2.6571;

       gaussianMultipliers[94][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.8808;
       gaussianMultipliers[94][ConfidenceIntervalVariableDimension.TWO.getValue()] = 2.3721;
       gaussianMultipliers[94][ConfidenceIntervalVariableDimension.THREE.getValue()] = 2.7216;

       // Row 95 traced: a 10 m prediction on ONE returns 10 × 1.9600 = 19.6 m, while the same
       // prediction on THREE returns 27.955 m.
       gaussianMultipliers[95][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.9600;
       gaussianMultipliers[95][ConfidenceIntervalVariableDimension.TWO.getValue()] = 2.4477;
       gaussianMultipliers[95][ConfidenceIntervalVariableDimension.THREE.getValue()] = 2.7955;

       gaussianMultipliers[96][ConfidenceIntervalVariableDimension.ONE.getValue()] = 2.0537;
       gaussianMultipliers[96][ConfidenceIntervalVariableDimension.TWO.getValue()] = 2.5373;
       gaussianMultipliers[96][ConfidenceIntervalVariableDimension.THREE.getValue()] = 2.8829;

       gaussianMultipliers[97][ConfidenceIntervalVariableDimension.ONE.getValue()] = 2.1701;
       gaussianMultipliers[97][ConfidenceIntervalVariableDimension.TWO.getValue()] = 2.6482;
       gaussianMultipliers[97][ConfidenceIntervalVariableDimension.THREE.getValue()] = 2.9912;

       gaussianMultipliers[98][ConfidenceIntervalVariableDimension.ONE.getValue()] = 2.3263;
       gaussianMultipliers[98][ConfidenceIntervalVariableDimension.TWO.getValue()] = 2.7971;
       gaussianMultipliers[98][ConfidenceIntervalVariableDimension.THREE.getValue()] = 3.1365;

       // Steps widen sharply near the top of the table. ONE goes from 2.3263 at row 98 to 2.5758
       // at row 99, then jumps to 3.8905 at row 100. Moving from level 99 to 100 therefore raises
       // a 10 m result by about 13.1 m.
       gaussianMultipliers[99][ConfidenceIntervalVariableDimension.ONE.getValue()] = 2.5758;
       gaussianMultipliers[99][ConfidenceIntervalVariableDimension.TWO.getValue()] = 3.0349;
       gaussianMultipliers[99][ConfidenceIntervalVariableDimension.THREE.getValue()] = 3.3683;

       // Each column rises from row to row, so row 100 gives the widest result this table can
       // produce. On ONE, 10 m becomes 38.905 m.
       gaussianMultipliers[100][ConfidenceIntervalVariableDimension.ONE.getValue()] = 3.8905;
       gaussianMultipliers[100][ConfidenceIntervalVariableDimension.TWO.getValue()] = 4.2919;
       gaussianMultipliers[100][ConfidenceIntervalVariableDimension.THREE.getValue()] = 4.6094;

        // Returned only to the constructors, which keep it in m_gaussianMultipliers. No method
        // here hands the array to a caller.
        return gaussianMultipliers;
    }

	/**
	 * Builds the table behind STANDARD mode, assigning rows from 100 down to 0. The order has no
	 * effect because each cell is written once. Unlike the Gaussian table, its columns keep no
	 * fixed ranking: at row 99 ONE is largest (2.6663) and THREE smallest (2.4028), while at row
	 * 50 TWO is largest (0.9052) and ONE smallest (0.6964).
	 */
	@Nonnull
    private static double[][] createGpsMultipliers() {
        // Same 101 by 3 shape as the Gaussian table, so the single 0 to 100 level check in the
        // conversion covers every row this table has.
        double[][] gpsMultipliers = new double[101][3];
		// Standard 7-day forecast multipliers indexed by confidence level (0 to 100) and dimension.
		gpsMultipliers[100][ConfidenceIntervalVariableDimension.ONE.getValue()] = 3.5000;
		// Row 100 holds 3.5 in every column, so at level 100 the axis makes no difference: a 4 m
		// prediction returns 14 m on ONE, TWO or THREE alike.
		gpsMultipliers[100][ConfidenceIntervalVariableDimension.TWO.getValue()] = 3.5000;
		gpsMultipliers[100][ConfidenceIntervalVariableDimension.THREE.getValue()] = 3.5000;

		// Row 99 on ONE turns a 4 m prediction into about 10.665 m. That is well under the 14 m of
		// row 100, so the last step in this table is also the largest.
		gpsMultipliers[99][ConfidenceIntervalVariableDimension.ONE.getValue()] = 2.666338795830616;
		gpsMultipliers[99][ConfidenceIntervalVariableDimension.TWO.getValue()] = 2.550000000000000;
		gpsMultipliers[99][ConfidenceIntervalVariableDimension.THREE.getValue()] = 2.402823818245760;

		gpsMultipliers[98][ConfidenceIntervalVariableDimension.ONE.getValue()] = 2.428528189220555;
		gpsMultipliers[98][ConfidenceIntervalVariableDimension.TWO.getValue()] = 2.263165080637375;
		gpsMultipliers[98][ConfidenceIntervalVariableDimension.THREE.getValue()] = 2.205915340635390;

		gpsMultipliers[97][ConfidenceIntervalVariableDimension.ONE.getValue()] = 2.266794015284155;
		gpsMultipliers[97][ConfidenceIntervalVariableDimension.TWO.getValue()] = 2.131629071129046;
		gpsMultipliers[97][ConfidenceIntervalVariableDimension.THREE.getValue()] = 2.063569984201404;
		gpsMultipliers[96][ConfidenceIntervalVariableDimension.ONE.getValue()] = 2.154163324449552;
		gpsMultipliers[96][ConfidenceIntervalVariableDimension.TWO.getValue()] = 2.034682425843478;
		gpsMultipliers[96][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.967174111029274;
		gpsMultipliers[95][ConfidenceIntervalVariableDimension.ONE.getValue()] = 2.057605928439467;
		gpsMultipliers[95][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.960227708636971;
		gpsMultipliers[95][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.893776755474918;
		gpsMultipliers[94][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.975157156299874;
		gpsMultipliers[94][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.896200728738768;
		gpsMultipliers[94][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.831381348381930;
		gpsMultipliers[93][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.908912975091436;
		gpsMultipliers[93][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.838724839363711;
		gpsMultipliers[93][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.778601874942575;
		gpsMultipliers[92][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.842513206920714;
		gpsMultipliers[92][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.786431690254080;
		gpsMultipliers[92][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.727569518655779;
		gpsMultipliers[91][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.785756463467643;
		gpsMultipliers[91][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.737341795294768;
		gpsMultipliers[91][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.681411753286588;
		// Row 90 traced: a 3 m prediction on THREE gives 3 × 1.639010724325277 ≈ 4.917 m. The
		// Gaussian table at the same level and column would give 3 × 2.5003 ≈ 7.501 m.
		gpsMultipliers[90][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.733842117824428;
		gpsMultipliers[90][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.695511955838984;
		gpsMultipliers[90][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.639010724325277;
		gpsMultipliers[89][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.687146000805633;
		gpsMultipliers[89][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.657408226877051;
		gpsMultipliers[89][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.599738066139337;
		gpsMultipliers[88][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.642297811062618;
		gpsMultipliers[88][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.623280926773476;
		gpsMultipliers[88][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.562370767847156;
		gpsMultipliers[87][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.599148335849183;
		gpsMultipliers[87][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.591540034557265;
		gpsMultipliers[87][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.529230136386238;
		// ONE and TWO swap order around here. At row 86 TWO is larger (1.5618 against 1.5593),
		// while at row 87 ONE has passed it (1.5991 against 1.5915).
		gpsMultipliers[86][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.559278014791202;
		gpsMultipliers[86][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.561803390298066;
		gpsMultipliers[86][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.497233162216044;
		gpsMultipliers[85][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.519470698349516;
		gpsMultipliers[85][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.532774514580101;
		gpsMultipliers[85][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.465525003143934;
		gpsMultipliers[84][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.483014525767643;
		gpsMultipliers[84][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.505448476150532;
		gpsMultipliers[84][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.435747077684011;
		gpsMultipliers[83][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.447940964848470;
		gpsMultipliers[83][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.480384481689200;
		gpsMultipliers[83][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.406471127629545;
		gpsMultipliers[82][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.414641436879426;
		gpsMultipliers[82][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.456694566676711;
		gpsMultipliers[82][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.378587604256629;
		gpsMultipliers[81][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.380818079936006;
		gpsMultipliers[81][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.434007948706466;
		gpsMultipliers[81][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.351458565045411;
		gpsMultipliers[80][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.349662982503417;
		gpsMultipliers[80][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.411277155199564;
		gpsMultipliers[80][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.326794542158903;
		gpsMultipliers[79][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.320052706359793;
		gpsMultipliers[79][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.388989050553220;
		gpsMultipliers[79][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.303690435697053;
		gpsMultipliers[78][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.290657383169958;
		gpsMultipliers[78][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.367025998279145;
		gpsMultipliers[78][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.280652927649420;
		gpsMultipliers[77][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.262457301821266;
		gpsMultipliers[77][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.345902490188017;
		gpsMultipliers[77][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.258573870034501;
		gpsMultipliers[76][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.234806288367938;
		gpsMultipliers[76][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.325213256452463;
		gpsMultipliers[76][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.237286736072360;
		gpsMultipliers[75][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.207309823197682;
		gpsMultipliers[75][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.306254139234739;
		gpsMultipliers[75][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.217944115926064;
		gpsMultipliers[74][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.179929110439741;
		gpsMultipliers[74][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.287556009354496;
		gpsMultipliers[74][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.199223231528705;
		gpsMultipliers[73][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.154651283453731;
		gpsMultipliers[73][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.269327374443008;
		gpsMultipliers[73][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.180447300453144;
		gpsMultipliers[72][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.129775132837740;
		gpsMultipliers[72][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.251269217914421;
		gpsMultipliers[72][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.162150955440114;
		gpsMultipliers[71][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.105961713220270;
		gpsMultipliers[71][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.232558234099884;
		gpsMultipliers[71][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.145025559578211;
		gpsMultipliers[70][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.082587440474785;
		gpsMultipliers[70][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.214966684848800;
		gpsMultipliers[70][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.128613149930744;
		gpsMultipliers[69][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.059714783822176;
		gpsMultipliers[69][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.198350193705348;
		gpsMultipliers[69][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.111481273896872;
		gpsMultipliers[68][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.037128603609681;
		gpsMultipliers[68][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.181849488219239;
		gpsMultipliers[68][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.095291191215615;
		gpsMultipliers[67][ConfidenceIntervalVariableDimension.ONE.getValue()] = 1.014927593324923;
		gpsMultipliers[67][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.165188571448558;
		gpsMultipliers[67][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.080027016042609;
		gpsMultipliers[66][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.993953043798490;
		gpsMultipliers[66][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.147326350024925;
		gpsMultipliers[66][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.064904048704308;
		gpsMultipliers[65][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.973315353977884;
		gpsMultipliers[65][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.130161680859167;
		gpsMultipliers[65][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.049177595175320;
		gpsMultipliers[64][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.952835339926726;
		gpsMultipliers[64][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.114016059860321;
		gpsMultipliers[64][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.033901505965787;
		gpsMultipliers[63][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.933593562906200;
		gpsMultipliers[63][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.097830498855284;
		gpsMultipliers[63][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.018119980034136;
		gpsMultipliers[62][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.914612989212228;
		gpsMultipliers[62][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.082578469432135;
		gpsMultipliers[62][ConfidenceIntervalVariableDimension.THREE.getValue()] = 1.003425819773916;
		gpsMultipliers[61][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.895225542846695;
		gpsMultipliers[61][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.067703314043393;
		gpsMultipliers[61][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.989571241325857;
		gpsMultipliers[60][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.875024866602587;
		gpsMultipliers[60][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.052336230922539;
		gpsMultipliers[60][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.975290661156290;
		gpsMultipliers[59][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.855268436547554;
		gpsMultipliers[59][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.036765762799508;
		gpsMultipliers[59][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.961772318933492;
		gpsMultipliers[58][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.835851338364827;
		gpsMultipliers[58][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.021525175548707;
		gpsMultipliers[58][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.948552621183258;
		gpsMultipliers[57][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.816736024503271;
		gpsMultipliers[57][ConfidenceIntervalVariableDimension.TWO.getValue()] = 1.006642907086504;
		gpsMultipliers[57][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.935557244255372;
		gpsMultipliers[56][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.798066253983571;
		gpsMultipliers[56][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.992106399689609;
		gpsMultipliers[56][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.922782652183571;
		gpsMultipliers[55][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.780543178336210;
		gpsMultipliers[55][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.976632948082529;
		gpsMultipliers[55][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.910159546314037;
		gpsMultipliers[54][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.763489639614220;
		gpsMultipliers[54][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.961199298068670;
		gpsMultipliers[54][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.897330444579228;
		gpsMultipliers[53][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.746310154833642;
		gpsMultipliers[53][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.947134811964464;
		gpsMultipliers[53][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.884696161641423;
		gpsMultipliers[52][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.729466046361379;
		gpsMultipliers[52][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.932848036595649;
		gpsMultipliers[52][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.872362997267133;
		gpsMultipliers[51][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.712447946150931;
		gpsMultipliers[51][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.918918212101139;
		gpsMultipliers[51][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.860128909610135;
		// Row 50 on ONE is 0.696351365148417, near the 0.6745 in the same Gaussian cell. A 10 m
		// prediction gives about 6.964 m here against 6.745 m there.
		gpsMultipliers[50][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.696351365148417;
		gpsMultipliers[50][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.905249993706482;
		gpsMultipliers[50][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.847359670793690;
		gpsMultipliers[49][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.679946968454875;
		gpsMultipliers[49][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.891305475817416;
		gpsMultipliers[49][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.835045206433578;
		gpsMultipliers[48][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.662552443147107;
		gpsMultipliers[48][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.877270023302876;
		gpsMultipliers[48][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.822732938949856;
		gpsMultipliers[47][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.645407281555291;
		gpsMultipliers[47][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.864406373902144;
		gpsMultipliers[47][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.810078611800523;
		gpsMultipliers[46][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.628498228594666;
		gpsMultipliers[46][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.851182145488374;
		gpsMultipliers[46][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.797676164479263;
		gpsMultipliers[45][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.612468467536726;
		gpsMultipliers[45][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.837929448141393;
		gpsMultipliers[45][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.785449480028997;
		gpsMultipliers[44][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.596631597553677;
		gpsMultipliers[44][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.824745111844496;
		gpsMultipliers[44][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.773621358839231;
		gpsMultipliers[43][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.581733464206270;
		gpsMultipliers[43][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.811137032692448;
		gpsMultipliers[43][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.761644445858289;
		gpsMultipliers[42][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.567023777945021;
		gpsMultipliers[42][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.797657847978327;
		gpsMultipliers[42][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.749812945629037;
		gpsMultipliers[41][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.551774734600293;
		gpsMultipliers[41][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.784044745296610;
		gpsMultipliers[41][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.738501213553861;
		gpsMultipliers[40][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.537169366796512;
		gpsMultipliers[40][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.770622817291467;
		gpsMultipliers[40][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.727714908623439;
		gpsMultipliers[39][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.522362099935707;
		gpsMultipliers[39][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.757598270365334;
		gpsMultipliers[39][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.716367383663884;
		gpsMultipliers[38][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.508001838118268;
		gpsMultipliers[38][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.744739258387646;
		gpsMultipliers[38][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.705392773252856;
		gpsMultipliers[37][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.493305237676007;
		gpsMultipliers[37][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.731855554773237;
		gpsMultipliers[37][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.694678794521299;
		gpsMultipliers[36][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.478313831527326;
		gpsMultipliers[36][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.718772346004241;
		gpsMultipliers[36][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.683222218081207;
		gpsMultipliers[35][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.463442204245065;
		gpsMultipliers[35][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.705761898738999;
		gpsMultipliers[35][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.671465973144852;
		gpsMultipliers[34][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.448868524625587;
		gpsMultipliers[34][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.692473992290962;
		gpsMultipliers[34][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.659822852675433;
		gpsMultipliers[33][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.434262708574412;
		gpsMultipliers[33][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.680296869396828;
		gpsMultipliers[33][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.648233491563544;
		// Row 32 on ONE is exactly 0.42, so a 5 m prediction converts to 2.1 m at that level.
		gpsMultipliers[32][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.420000000000000;
		gpsMultipliers[32][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.667636256204898;
		gpsMultipliers[32][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.636957626382061;
		gpsMultipliers[31][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.405673672211760;
		gpsMultipliers[31][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.654557109638527;
		gpsMultipliers[31][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.625756426304875;
		gpsMultipliers[30][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.391869370296910;
		gpsMultipliers[30][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.641828990352156;
		gpsMultipliers[30][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.614003702629382;
		gpsMultipliers[29][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.378247394189054;
		gpsMultipliers[29][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.629095832540025;
		gpsMultipliers[29][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.602284898401809;
		gpsMultipliers[28][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.364582124028422;
		gpsMultipliers[28][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.616784094236167;
		gpsMultipliers[28][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.590794158539451;
		gpsMultipliers[27][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.351057811078785;
		gpsMultipliers[27][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.603995836962930;
		gpsMultipliers[27][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.579522599163977;
		gpsMultipliers[26][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.337087976158672;
		gpsMultipliers[26][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.590504082176911;
		gpsMultipliers[26][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.568174760166315;
		gpsMultipliers[25][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.323364747821823;
		gpsMultipliers[25][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.577041190624769;
		gpsMultipliers[25][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.557263700577998;
		gpsMultipliers[24][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.309645886892203;
		gpsMultipliers[24][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.563576883725990;
		gpsMultipliers[24][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.546516583876905;
		gpsMultipliers[23][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.296354668616245;
		gpsMultipliers[23][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.549471012993712;
		gpsMultipliers[23][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.535385255757073;
		gpsMultipliers[22][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.282595262424445;
		gpsMultipliers[22][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.534598030677500;
		gpsMultipliers[22][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.523834873980812;
		gpsMultipliers[21][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.269453430811649;
		gpsMultipliers[21][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.520084259344497;
		gpsMultipliers[21][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.511662063025787;
		gpsMultipliers[20][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.255903204050004;
		gpsMultipliers[20][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.505409030370395;
		gpsMultipliers[20][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.499507740137592;
		gpsMultipliers[19][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.242421426669984;
		gpsMultipliers[19][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.490596568938724;
		gpsMultipliers[19][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.487634836077158;
		gpsMultipliers[18][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.229938493795956;
		gpsMultipliers[18][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.476425067873293;
		gpsMultipliers[18][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.475226276541119;
		gpsMultipliers[17][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.217296883899230;
		gpsMultipliers[17][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.462248282983697;
		gpsMultipliers[17][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.463161043974158;
		gpsMultipliers[16][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.204487276965698;
		gpsMultipliers[16][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.448589978583355;
		gpsMultipliers[16][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.450919386019377;
		gpsMultipliers[15][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.192007636618952;
		gpsMultipliers[15][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.434014970712528;
		gpsMultipliers[15][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.438507702718541;
		gpsMultipliers[14][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.179047485683007;
		gpsMultipliers[14][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.418706184904451;
		gpsMultipliers[14][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.425679262294076;
		gpsMultipliers[13][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.166761410981556;
		gpsMultipliers[13][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.403612914502369;
		gpsMultipliers[13][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.412435272935623;
		gpsMultipliers[12][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.154608660168058;
		gpsMultipliers[12][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.386541830847610;
		gpsMultipliers[12][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.398637715774499;
		gpsMultipliers[11][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.141726377427022;
		gpsMultipliers[11][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.369064470745161;
		gpsMultipliers[11][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.384048751678061;
		gpsMultipliers[10][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.129434825993313;
		gpsMultipliers[10][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.351500633143168;
		gpsMultipliers[10][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.367570564255186;
		gpsMultipliers[9][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.116600040958493;
		gpsMultipliers[9][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.332961489870324;
		gpsMultipliers[9][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.351708940515522;
		gpsMultipliers[8][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.103974933418711;
		gpsMultipliers[8][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.313449980525246;
		gpsMultipliers[8][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.335370126879156;
		gpsMultipliers[7][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.091069564385483;
		gpsMultipliers[7][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.292913217047786;
		gpsMultipliers[7][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.317533023490665;
		gpsMultipliers[6][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.078065637476710;
		gpsMultipliers[6][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.272714882702294;
		gpsMultipliers[6][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.297688508451570;
		gpsMultipliers[5][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.065383160942749;
		gpsMultipliers[5][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.248914639146045;
		gpsMultipliers[5][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.277653404554995;
		gpsMultipliers[4][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.052536434897463;
		gpsMultipliers[4][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.221893291444992;
		gpsMultipliers[4][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.256319309574936;
		gpsMultipliers[3][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.039713700019097;
		gpsMultipliers[3][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.190108172613960;
		gpsMultipliers[3][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.231260028912577;
		gpsMultipliers[2][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.026454953842960;
		gpsMultipliers[2][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.153632144828440;
		gpsMultipliers[2][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.202323551847779;
		gpsMultipliers[1][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.013283311365549;
		gpsMultipliers[1][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.108565824920833;
		gpsMultipliers[1][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.157717362100210;
		gpsMultipliers[0][ConfidenceIntervalVariableDimension.ONE.getValue()] = 0.000000000000000;
		gpsMultipliers[0][ConfidenceIntervalVariableDimension.TWO.getValue()] = 0.000000000000000;
		// Row 0 is not all zeros. THREE holds 0.02, so a level-0 request on THREE with a 5 m
		// prediction returns 0.1 m, while ONE and TWO return 0 at that level.
		gpsMultipliers[0][ConfidenceIntervalVariableDimension.THREE.getValue()] = 0.020000000000000;

        // Returned only to the no-argument constructor. The reader constructor never calls this
        // method, so its instances hold no standard table.
        return gpsMultipliers;
    }

	/**
	 * Reads the collection of custom confidence estimates from the specified {@link BufferedReader}.
	 * @param customMultiplierReader Contains confidence interval multipliers that will be used when performing confidence
	 * interval prediction.
	 * @return The confidence estimates read from the reader.
	 */
	@Nonnull
    private static double[][] createCustomMultipliers(@Nonnull BufferedReader customMultiplierReader) {
        // Every cell starts at 0.0, so any level the input never names keeps a zero row and
        // converts to zero. The 101-row shape matches the built-in tables, so the shared 0 to 100
        // range check in the conversion stays valid for custom data.
        double[][] customMultipliers = new double[101][3];
        // Counts lines read, for the exact-count check made once the reader returns null.
        int lineCount = 0;

        // Every RuntimeException raised by reading, splitting or parsing inside this block becomes
        // InvalidDataException. Callers thus see one exception type for any malformed row, with
        // the specific failure kept as its cause.
        try {
            String line;
            // Reads until TextReaderHelper.readLine returns null, so lines are consumed to the end
            // of the input with no early stop. An input with no lines leaves lineCount at 0 and
            // fails the count check below.
            while ((line = TextReaderHelper.readLine(customMultiplierReader)) != null) {
                // Incremented before the line is parsed, so every line, including a blank or
                // header line, counts toward the required 101. Such a line may also fail parsing
                // and abort the whole read.
                lineCount++;

                // Splits on commas only. Fields 0 to 3 are used, and anything after the fourth
                // field is ignored. A line with fewer than four fields makes a later strings
                // access throw ArrayIndexOutOfBoundsException, which the catch wraps. Example:
                // "95,2.0,2.1,2.2" yields row 95 with 2.0, 2.1 and 2.2 for ONE, TWO and THREE.
                String[] strings = StringHelper.split(line, new char[]{','});
                // The first field picks the row and is parsed with the invariant culture, so the
                // result does not depend on the machine's locale. An index below 0 or above 100
                // makes the array store throw ArrayIndexOutOfBoundsException, which is then
                // wrapped. A repeated index overwrites the earlier row without error.
                int index = IntHelper.parse(strings[0], CultureInfoHelper.getInvariantCulture());
                // Double.parseDouble is locale-independent and expects a period as the decimal
                // separator. It trims surrounding whitespace, so " 2.0" parses. A comma decimal
                // such as "2,0" cannot reach it, since the comma has already split the fields. The
                // second, third and fourth fields fill ONE, TWO and THREE in that order.
                customMultipliers[index][ConfidenceIntervalVariableDimension.ONE.getValue()] = Double.parseDouble(strings[1]);
                customMultipliers[index][ConfidenceIntervalVariableDimension.TWO.getValue()] = Double.parseDouble(strings[2]);
                customMultipliers[index][ConfidenceIntervalVariableDimension.THREE.getValue()] = Double.parseDouble(strings[3]);
            }
        } catch (RuntimeException e) {
            // The caught exception is passed as the cause, so it still shows which field or index
            // failed. The message text comes from Localization.
            throw new InvalidDataException(Localization.getConfidenceIntervalCustomMultipliersInvalidData(), e);
        }

        // Exactly 101 lines are required, one per level from 0 to 100, so 100 or 102 well-formed
        // lines are both rejected. Only the count is checked: 101 lines that repeat one index and
        // skip another pass, and the skipped row stays at zero.
        if (lineCount != 101) {
            throw new InvalidDataException(Localization.getConfidenceIntervalCustomMultipliersInvalidData());
        }
        
        // Handed back to the reader constructor, which stores it as m_customMultipliers.
        return customMultipliers;
    }

	/**
	 * Converts a value by a standard deviation to a confidence level based on a Gaussian distribution.
	 * @param prediction The position along an axis where the value should be converted. This value should be in meters.
	 * @param confidenceLevel A value from 0 to 100 indicating the probability the position actually predicted is within
	 * some distance of the position returned from this function. A higher confidence level corresponds to a higher
	 * probability that the position is inside the indicated position.
	 * @param predictionAxis Defines the directional meaningfulness of the coordinate in question. Position components in
	 * the down axis are reported for different confidence levels than those in the fore/aft axis. See {@link ConfidenceIntervalVariableDimension}
	 * for more information.
	 * @return The position at a confidence level of confidenceLevel along the predictionAxis component. This is the
	 * 1.000 sigma position perturbed by a Gaussian-based factor dependent upon the confidence level and components
	 * provided.
	 */
    public final double convertToGaussianConfidence(double prediction, int confidenceLevel, @Nonnull ConfidenceIntervalVariableDimension predictionAxis) {
        // The inclusive 0 to 100 range equals the row range of the 101-row table, so any level
        // reaching the lookup is a valid row. Values such as 101 or -1 raise
        // ArgumentOutOfRangeException here rather than an array index error from the lookup.
        if (confidenceLevel < 0 || confidenceLevel > 100) {
            throw new ArgumentOutOfRangeException("confidenceLevel", Localization.getConfidenceLevelMustBeWithinRange());
        }

        // The result is a plain product, so it keeps the prediction's unit and sign: -4 at level
        // 50 on ONE gives -2.698. The axis serves only as a column index through getValue. A null
        // axis fails at that call, after the level check has passed.
        return prediction * m_gaussianMultipliers[confidenceLevel][predictionAxis.getValue()];
    }

    /**
	 * Converts a 7-day position forecast perturbation radius to a confidence level based on the position sent.
	 * @param prediction The position along an axis where the value should be converted.
	 * @param confidenceLevel A value from 0 to 100 indicating the probability the position actually predicted is within some distance of the position returned from this function. A higher confidence level corresponds to a higher probability that the position is inside the indicated position.
	 * @param predictionAxis Defines the directional meaningfulness of the coordinate in question. Position components in the down axis are reported for different confidence levels than those in the fore/aft axis (see {@link ConfidenceIntervalVariableDimension} for more information).
	 * @return The position prediction for a given confidence level along the predictionAxis component.
	 */
	public final double convertToGlobalPositioningSystemConfidence(double prediction, int confidenceLevel, @Nonnull ConfidenceIntervalVariableDimension predictionAxis)  {
        // Same bounds as the Gaussian method. The check runs before the mode switch, so an
        // out-of-range level is rejected in both STANDARD and CUSTOM modes, whichever table they
        // would read.
        if (confidenceLevel < 0 || confidenceLevel > 100) {
            throw new ArgumentOutOfRangeException("confidenceLevel", Localization.getConfidenceLevelMustBeWithinRange());
        }

        // Starts at zero, so a prediction method matching neither case below yields a zero result
        // instead of reading either table.
        double multiplier = 0;

        // Picks the table by the mode fixed at construction. Each branch reads only its own table,
        // so the table left null for the other mode is never dereferenced.
        switch (m_predictionMethod) {
            case CUSTOM:
                // CUSTOM is set only by the reader constructor, or carried over by clone. That
                // constructor either fills m_customMultipliers or throws, so a table is present
                // here. Example: if the input line for 95 was "95,2.0,2.1,2.2", a 3 m prediction
                // on TWO returns 6.3 m.
                multiplier = m_customMultipliers[confidenceLevel][predictionAxis.getValue()];
                break;
            case STANDARD:
                // Example with the built-in table: row 75 on TWO is 1.306254139234739, so a 2 m
                // prediction returns about 2.6125 m.
                multiplier = m_standard7DayMultipliers[confidenceLevel][predictionAxis.getValue()];
                break;
            // Reached if m_predictionMethod is neither CUSTOM nor STANDARD. The multiplier stays
            // 0, so the result is zero for any finite prediction.
            default:
                break;
        }

        // Linear in the prediction: doubling the prediction doubles the result at any level and
        // axis. The level only selects the factor.
        return prediction * multiplier;
	}

    /**
     * Declared after the methods but initialised before any constructor body runs. Every
     * constructor assigns it again, so this getDefault value never survives construction.
     */
    @Nonnull
    private ConfidenceIntervalPredictionType m_predictionMethod = ConfidenceIntervalPredictionType.getDefault();
}
