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
        setEnRoute(new TimeIntervalCollection());
        setTerminal(new TimeIntervalCollection());
        setNonPrecisionApproach(new TimeIntervalCollection());
    }

    /**
     Gets or sets the intervals during which the En Route flight phase is available.
    */
    public final TimeIntervalCollection getEnRoute()
    {
        return backingField$EnRoute;
    }
    public final void setEnRoute(TimeIntervalCollection value)
    {
       backingField$EnRoute = value;
    }
    private TimeIntervalCollection backingField$EnRoute;

    /**
     Gets or sets the intervals during which the Terminal flight phase is available.
    */
    public final TimeIntervalCollection getTerminal()
    {
        return backingField$Terminal;
    }
    public final void setTerminal(TimeIntervalCollection value)
    {
       backingField$Terminal = value;
    }
    private TimeIntervalCollection backingField$Terminal;

    /**
     Gets or sets the intervals during which the Non-Precision Approach flight phase is available.
    */
    public final TimeIntervalCollection getNonPrecisionApproach()
    {
        return backingField$NonPrecisionApproach;
    }
    public final void setNonPrecisionApproach(TimeIntervalCollection value)
    {
       backingField$NonPrecisionApproach = value;
    }
    private TimeIntervalCollection backingField$NonPrecisionApproach;
}
