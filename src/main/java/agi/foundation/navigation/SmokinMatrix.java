package agi.foundation.navigation;

import agi.foundation.compatibility.ArgumentNullException;

import java.util.Arrays;

import javax.annotation.Nonnull;

/**
 * A dense matrix of doubles, with the operations needed to form the least-squares pseudo-inverse
 * (G<sup>T</sup>G)<sup>-1</sup>G<sup>T</sup> of a navigation geometry matrix G.
 */
public class SmokinMatrix
{
    private final int m_rows;
    private final int m_columns;
    @Nonnull
    private final double[][] m_array;

    /**
     * Initializes a zero matrix.
     * @param rows The number of rows.
     * @param columns The number of columns.
     */
    public SmokinMatrix(int rows, int columns)
    {
        m_rows = rows;
        m_columns = columns;
        m_array = new double[rows][columns];
    }

    /**
     * Initializes a matrix over the given rows, without copying them.
     * @param array The rows of the matrix; all of the same length.
     */
    public SmokinMatrix(@Nonnull double[][] array)
    {
        if (array == null)
        {
            throw new ArgumentNullException("array");
        }
        m_rows = array.length;
        m_columns = m_rows == 0 ? 0 : array[0].length;
        m_array = array;
    }

    /**
     * Gets the number of rows.
     * @return The number of rows.
     */
    public final int getRowDimension()
    {
        return m_rows;
    }

    /**
     * Gets the array that holds the elements of this matrix; changing it changes the matrix.
     * @return The rows of the matrix.
     */
    @Nonnull
    public final double[][] getArray()
    {
        return m_array;
    }

    /**
     * Gets an element.
     * @param row The row index.
     * @param column The column index.
     * @return The element.
     */
    public final double getElement(int row, int column)
    {
        return m_array[row][column];
    }

    /**
     * Sets an element.
     * @param row The row index.
     * @param column The column index.
     * @param value The new value.
     */
    public final void setElement(int row, int column, double value)
    {
        m_array[row][column] = value;
    }

    /**
     * Multiplies this matrix by another.
     * @param other The right-hand matrix, with as many rows as this matrix has columns.
     * @return The product {@code this · other}.
     */
    @Nonnull
    public final SmokinMatrix multiply(@Nonnull SmokinMatrix other)
    {
        if (other == null)
        {
            throw new ArgumentNullException("other");
        }
        SmokinMatrix result = new SmokinMatrix(m_rows, other.m_columns);
        for (int i = 0; i < m_rows; i++)
        {
            for (int j = 0; j < other.m_columns; j++)
            {
                double sum = 0.0;
                for (int k = 0; k < m_columns; k++)
                {
                    sum += m_array[i][k] * other.m_array[k][j];
                }
                result.m_array[i][j] = sum;
            }
        }
        return result;
    }

    /**
     * Gets the transpose of this matrix.
     * @return A new matrix, the transpose.
     */
    @Nonnull
    public final SmokinMatrix transpose()
    {
        SmokinMatrix result = new SmokinMatrix(m_columns, m_rows);
        for (int i = 0; i < m_rows; i++)
        {
            for (int j = 0; j < m_columns; j++)
            {
                result.m_array[j][i] = m_array[i][j];
            }
        }
        return result;
    }

    /**
     * Computes A<sup>T</sup>A, where A is this matrix.
     * @return A new square matrix with as many rows as this matrix has columns.
     */
    @Nonnull
    public final SmokinMatrix mult_At_A()
    {
        return transpose().multiply(this);
    }

    /**
     * Computes the inverse of this 4 by 4 matrix (the single 4 by 4 block of a GPS-only normal matrix)
     * by Gauss-Jordan elimination with partial pivoting. A singular matrix gives a matrix of NaN.
     * @return A new matrix, the inverse.
     */
    @Nonnull
    public final SmokinMatrix inverseBlockDiagonal4()
    {
        double scale = 0.0;
        double[][] a = new double[4][8];
        for (int i = 0; i < 4; i++)
        {
            for (int j = 0; j < 4; j++)
            {
                a[i][j] = m_array[i][j];
                scale = Math.max(scale, Math.abs(m_array[i][j]));
            }
            a[i][4 + i] = 1.0;
        }

        SmokinMatrix result = new SmokinMatrix(4, 4);
        for (int column = 0; column < 4; column++)
        {
            int pivot = column;
            for (int i = column + 1; i < 4; i++)
            {
                if (Math.abs(a[i][column]) > Math.abs(a[pivot][column]))
                {
                    pivot = i;
                }
            }
            // A pivot that vanishes against the size of the matrix means a rank-deficient matrix.
            if (!(Math.abs(a[pivot][column]) > scale * 1e-12))
            {
                for (double[] row : result.m_array)
                {
                    Arrays.fill(row, Double.NaN);
                }
                return result;
            }
            double[] swap = a[pivot];
            a[pivot] = a[column];
            a[column] = swap;

            double divisor = a[column][column];
            for (int j = 0; j < 8; j++)
            {
                a[column][j] /= divisor;
            }
            for (int i = 0; i < 4; i++)
            {
                if (i != column)
                {
                    double factor = a[i][column];
                    for (int j = 0; j < 8; j++)
                    {
                        a[i][j] -= factor * a[column][j];
                    }
                }
            }
        }

        for (int i = 0; i < 4; i++)
        {
            System.arraycopy(a[i], 4, result.m_array[i], 0, 4);
        }
        return result;
    }
}
