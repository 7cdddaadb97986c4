package agi.foundation.navigation;

import agi.foundation.time.TimeIntervalCollection;

/**
 Represents time intervals at which a receiver does or does not have RAIM integrity for each flight phase.
*/
public class RaimOutages
{
    /**
     Initializes a new instance.
    */
    public RaimOutages()
    {
        // Each phase starts with an empty collection, so the getters do not return null on a new
        // instance.
        setEnRoute(new TimeIntervalCollection());
        setTerminal(new TimeIntervalCollection());
        setNonPrecisionApproach(new TimeIntervalCollection());
    }

    /**
     Gets or sets the intervals during which the En Route flight phase is available.
    */
    public final TimeIntervalCollection getEnRoute()
    {
        return m_enRoute;
    }
    /**
     * The setters keep the given collection itself; later changes to it show through the getter.
     */
    public final void setEnRoute(TimeIntervalCollection value)
    {
       m_enRoute = value;
    }
    private TimeIntervalCollection m_enRoute;

    /**
     Gets or sets the intervals during which the Terminal flight phase is available.
    */
    public final TimeIntervalCollection getTerminal()
    {
        return m_terminal;
    }
    public final void setTerminal(TimeIntervalCollection value)
    {
       m_terminal = value;
    }
    private TimeIntervalCollection m_terminal;

    /**
     Gets or sets the intervals during which the Non-Precision Approach flight phase is available.
    */
    public final TimeIntervalCollection getNonPrecisionApproach()
    {
        return m_nonPrecisionApproach;
    }
    public final void setNonPrecisionApproach(TimeIntervalCollection value)
    {
       m_nonPrecisionApproach = value;
    }
    private TimeIntervalCollection m_nonPrecisionApproach;
}
