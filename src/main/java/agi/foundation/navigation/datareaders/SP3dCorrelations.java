package agi.foundation.navigation.datareaders;

/**
 * Represents correlation coefficients from the SP3d format.
 */
public class SP3dCorrelations
{
    /**
     * Gets or sets the correlation between X and Y.
     */
    public final double getXY() {
        return m_xY;
    }
    /**
     * Each correlation is stored as given, with no check that it lies in -1..1.
     */
    public final void setXY(double value) {
        m_xY = value;
    }
    /**
     * All six fields start at 0.0 until set.
     */
    private double m_xY;

    /**
     * Gets or sets the correlation between X and Z.
     */
    public final double getXZ() {
        return m_xZ;
    }
    public final void setXZ(double value) {
        m_xZ = value;
    }
    private double m_xZ;

    /**
     * Gets or sets the correlation between X and C.
     */
    public final double getXC() {
        return m_xC;
    }
    public final void setXC(double value) {
        m_xC = value;
    }
    private double m_xC;

    /**
     * Gets or sets the correlation between Y and Z.
     */
    public final double getYZ() {
        return m_yZ;
    }
    public final void setYZ(double value) {
        m_yZ = value;
    }
    private double m_yZ;

    /**
     * Gets or sets the correlation between Y and C.
     */
    public final double getYC() {
        return m_yC;
    }
    public final void setYC(double value) {
        m_yC = value;
    }
    private double m_yC;

    /**
     * Gets or sets the correlation between Z and C.
     */
    public final double getZC() {
        return m_zC;
    }
    public final void setZC(double value) {
        m_zC = value;
    }
    private double m_zC;
}
