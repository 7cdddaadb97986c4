package agi.foundation.navigation;

/**
 * Enumerates every combination of {@code r} distinct indices out of {@code 0..n-1}, in lexicographic order.
 */
public class CombinationGenerator
{
    private final int m_n;
    private final int[] m_indices;
    private boolean m_first;
    private boolean m_hasMore;

    /**
     * Initializes a generator of the r-combinations of n elements.
     * @param n The number of elements.
     * @param r The number of elements in each combination.
     */
    public CombinationGenerator(int n, int r)
    {
        m_n = n;
        m_indices = new int[r];
        for (int i = 0; i < r; i++)
        {
            m_indices[i] = i;
        }
        m_first = true;
        m_hasMore = r <= n;
    }

    /**
     * Gets whether another combination remains.
     * @return True if {@link #next} returns another combination.
     */
    public final boolean hasMore()
    {
        return m_hasMore;
    }

    /**
     * Gets the next combination (Rosen's algorithm). The returned array is reused by the next call.
     * @return The indices of the combination, in increasing order.
     */
    public final int[] next()
    {
        int r = m_indices.length;
        if (m_first)
        {
            m_first = false;
        }
        else
        {
            int i = r - 1;
            while (m_indices[i] == m_n - r + i)
            {
                i--;
            }
            m_indices[i]++;
            for (int j = i + 1; j < r; j++)
            {
                m_indices[j] = m_indices[i] + j - i;
            }
        }
        m_hasMore = r > 0 && m_indices[0] != m_n - r;
        return m_indices;
    }
}
