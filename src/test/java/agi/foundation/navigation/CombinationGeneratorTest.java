/*
 * Enumerates CombinationGenerator(7, 4) to the end and checks that it yields C(7,4) = 35 strictly
 * increasing index arrays over 0 to 6. The first must be {0,1,2,3}, the last {3,4,5,6}, and each
 * must sort strictly after the one before it.
 */
package agi.foundation.navigation;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

public class CombinationGeneratorTest
{
    @Test
    public void yieldsEveryCombinationOnceInLexicographicOrder()
    {
        List<int[]> combinations = new ArrayList<int[]>();
        CombinationGenerator generator = new CombinationGenerator(7, 4);
        while (generator.hasMore())
        {
            // Stores a clone, so the stored results stay intact even if next hands back one array
            // that it keeps changing.
            combinations.add(generator.next().clone());
        }

        assertEquals(35, combinations.size());
        assertArrayEquals(new int[] { 0, 1, 2, 3 }, combinations.get(0));
        assertArrayEquals(new int[] { 3, 4, 5, 6 }, combinations.get(34));
        for (int i = 1; i < combinations.size(); i++)
        {
            // Strict ordering of neighbours proves both lexicographic order and the absence of
            // duplicates.
            assertTrue(Arrays.compare(combinations.get(i - 1), combinations.get(i)) < 0);
        }
        for (int[] combination : combinations)
        {
            // Because the entries strictly increase, checking the first and last entries is enough
            // to bound every entry to 0 to 6.
            assertTrue(combination[0] >= 0 && combination[3] < 7);
            for (int j = 1; j < combination.length; j++)
            {
                assertTrue(combination[j - 1] < combination[j]);
            }
        }
    }
}
