/*
 * Mutable holder for six independent double values, each with a getter and a setter and each 0.0
 * until set. Nothing here checks ranges or ties the values to one another, so callers keep any
 * consistency between them.
 */
package agi.foundation.navigation.datareaders;

public class SP3cCorrelations
{
    public final double getXY()
    {
        return m_xy;
    }
    public final void setXY(double value)
    {
        m_xy = value;
    }
    private double m_xy;

    public final double getXZ()
    {
        return m_xz;
    }
    public final void setXZ(double value)
    {
        m_xz = value;
    }
    private double m_xz;

    public final double getXC()
    {
        return m_xc;
    }
    public final void setXC(double value)
    {
        m_xc = value;
    }
    private double m_xc;

    public final double getYZ()
    {
        return m_yz;
    }
    public final void setYZ(double value)
    {
        m_yz = value;
    }
    private double m_yz;

    public final double getYC()
    {
        return m_yc;
    }
    public final void setYC(double value)
    {
        m_yc = value;
    }
    private double m_yc;

    public final double getZC()
    {
        return m_zc;
    }
    public final void setZC(double value)
    {
        m_zc = value;
    }
    private double m_zc;
}
