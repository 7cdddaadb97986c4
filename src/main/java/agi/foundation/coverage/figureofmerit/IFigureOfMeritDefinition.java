package agi.foundation.coverage.figureofmerit;

import agi.foundation.IServiceProvider;
import agi.foundation.coverage.CoverageData;
import agi.foundation.geometry.Scalar;
import agi.foundation.infrastructure.ValueDefinition;

/**
 * Defines a figure of merit of a coverage computation.
 */
public interface IFigureOfMeritDefinition
{
    /**
     * Gets the scalar of time giving the figure of merit at a grid point.
     *
     * @param coverageData The coverage data of the grid point, as the coverage computation hands it in; may be null.
     * @param serviceProvider The object at the grid point, providing the services the figure of merit needs.
     * @return The figure of merit.
     */
    Scalar getScalarFigureOfMerit(ValueDefinition<CoverageData> coverageData, IServiceProvider serviceProvider);
}
