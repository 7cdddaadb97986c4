package agi.foundation.navigation.datareaders;

import javax.annotation.Nonnull;

/**
 * Contains additional information about a satellite outage.
 */
public class SatelliteOutageDetails
{
    /**
     * The field initializers run before this body, and their getDefault values are always replaced
     * by the arguments. Source and reference may be null.
     */
    public SatelliteOutageDetails(
        @Nonnull OutageType outageType,
        @Nonnull NanuType nanuType,
        String outageSource,
        String outageReference)
    {
        m_outageType = outageType;
        m_nanuType = nanuType;
        m_outageSource = outageSource;
        m_outageReference = outageReference;
    }

    /**
     * Gets the type of outage.
     */
    @Nonnull
    public final OutageType getOutageType()
    {
        return m_outageType;
    }
    @Nonnull
    private OutageType m_outageType = OutageType.getDefault();

    /**
     * Gets the Notice Advisory to Navstar User (NANU) type of the outage.
     */
    @Nonnull
    public final NanuType getNanuType()
    {
        return m_nanuType;
    }
    @Nonnull
    private NanuType m_nanuType = NanuType.getDefault();

    /**
     * Gets the source description of the outage.
     */
    public final String getOutageSource()
    {
        return m_outageSource;
    }
    private String m_outageSource;

    /**
     * Gets the reference description of the outage.
     */
    public final String getOutageReference()
    {
        return m_outageReference;
    }
    private String m_outageReference;

}
