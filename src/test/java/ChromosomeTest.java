/*
 * Unit tests for Partition and Chromosome: they check the printed trace of Chromosome.main, the
 * entropy fitness with and without per-column arrays, that the step-wise fitness from a parent's
 * counts matches a full computation, the relabelling done through getAM and setAM, and that every
 * crossover keeps labels in range. The helpers partition and randomData build the inputs, and the
 * tests share no state.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Random;

import org.junit.Test;

public class ChromosomeTest
{
    /**
     * Row i gets labels[i], so {1, 1, 2, 2} puts rows 0 and 1 in class 1 and rows 2 and 3 in class
     * 2.
     */
    static Partition partition(int[] labels)
    {
	Partition p = new Partition(labels.length, labels.length, 1);
	for( int i = 0; i < labels.length; i++ )
	    p.set(i, labels[i]);
	return p;
    }

    /**
     * Every partition is drawn from the one Random passed in, so a fixed seed gives the same data
     * on each run.
     */
    static Partition[] randomData(int noParts, int size, int K, Random random)
    {
	Partition[] data = new Partition[noParts];
	for( int j = 0; j < noParts; j++ )
	    {
		data[j] = new Partition(size, K, 1);
		data[j].init(random);
	    }
	return data;
    }

    @Test
    public void mainRunsEveryOperatorOnItsOwnPair()
    {
	// System.out is swapped for a buffer, and the finally block restores it even when main throws,
	// so later tests still print to the console.
	PrintStream out = System.out;
	ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	System.setOut(new PrintStream(buffer));
	try
	    {
		Chromosome.main(new String[0]);
	    }
	finally
	    {
		System.setOut(out);
	    }
	String[] lines = buffer.toString().split("\n");
	assertEquals(5 * 6 + 3 * 3, lines.length);
	for( int i = 0; i < 5; i++ )
	    {
		assertEquals("CROSSOVER " + (11 + i), lines[6*i]);
		assertTrue(lines[6*i+1].startsWith(2*i + ": "));
		assertTrue(lines[6*i+2].startsWith(2*i+1 + ": "));
		assertTrue(lines[6*i+5].startsWith(2*i+1 + ": "));
	    }
	for( int i = 0; i < 3; i++ )
	    assertEquals("MUTATION " + (21 + i), lines[30 + 3*i]);
    }

    @Test
    public void fitnessIsWeightedEntropyOfTheDataWithinClasses()
    {
	Partition[] data = { partition(new int[] {1, 1, 1, 2}), partition(new int[] {1, 1, 2, 2}) };

	// With every row in its own class, no class can hold two different values, so the expected
	// fitness is 0.
	Partition pure = partition(new int[] {1, 2, 3, 4});
	pure.computeFitness(data, 2, 1, 3, null, null, null);
	assertEquals(0.0, pure.getFitness(), 1e-12);

	// class 2 holds rows 2 and 3, one bit of entropy in data[0] and none in data[1]
	Partition p = partition(new int[] {1, 1, 2, 2});
	// The weight 2.0 doubles the one bit of data[0], so class 2 scores 2.0. The total is that
	// score times class 2's share of the rows, 2/4, which gives 1.0.
	p.computeFitness(data, 2, 1, 3, new double[] {2.0, 1.0}, null, null);
	assertEquals(2.0 * 0.5, p.getFitness(), 1e-12);
	assertEquals(0.0, ((Double) p.classFitness.get(new Integer(1))).doubleValue(), 1e-12);
	assertEquals(2.0, ((Double) p.classFitness.get(new Integer(2))).doubleValue(), 1e-12);

	// Without weights the class-2 bit counts once, 2/4 × 1 = 0.5, and the test expects that same
	// value when the two extra arrays are given.
	p.computeFitness(data, 2, 1, 3, null, new double[] {0.25, 0.0}, new double[] {0.75, 1.0});
	assertEquals(0.5, p.getFitness(), 1e-12);
    }

    @Test
    public void stepWiseFitnessEqualsTheFullComputation()
    {
	Random random = new Random(3);
	Partition[] data = randomData(3, 20, 4, random);
	Chromosome parent = new Chromosome(20, 4, 1, 11, 21, 32);
	parent.init(random);
	parent.computeFitness(data, 3, 1, 3, null, null, null);
	// The parent's per-column counts are taken after its full fitness is computed, and they feed
	// the step-wise computation below.
	Hashtable[] parentCounts = parent.countMap(data, 3);

	Chromosome child = new Chromosome(20, 4, 1, 11, 21, 32);
	child.set(parent);
	// The expression x % 4 + 1 moves a label to the next one cyclically (4 becomes 1), so each of
	// rows 0, 7 and 19 surely changes and stays within 1..4.
	child.set(0, parent.get(0) % 4 + 1);
	child.set(7, parent.get(7) % 4 + 1);
	child.set(19, parent.get(19) % 4 + 1);
	Chromosome.computeFitnessValues(parent, parentCounts, data, 3,
					new Chromosome[] {child}, 1, 1, 3, null, null, null);

	Chromosome full = new Chromosome(20, 4, 1, 11, 21, 32);
	full.set(child);
	full.computeFitness(data, 3, 1, 3, null, null, null);
	assertEquals(full.getFitness(), child.getFitness(), 1e-12);
	assertEquals(full.classFitness, child.classFitness);
	// Only parentCounts[1] is compared, which checks that the step-wise computation left that
	// column's counts as a fresh countMap builds them.
	assertEquals(parent.countMap(data, 3)[1], parentCounts[1]);
    }

    @Test
    public void attributeMappingKeepsThePartition()
    {
	Partition p = partition(new int[] {3, 1, 3, 2, 1});
	Hashtable[] am = new Hashtable[5];
	for( int n = 0; n < 5; n++ )
	    am[n] = new Hashtable();
	// For labels {3, 1, 3, 2, 1} the test expects am[0] to hold two entries, among them key 2, the
	// other row labelled 3. It expects am[3] to stay empty, and row 3 is the only row labelled 2.
	p.getAM(am);
	assertEquals(2, am[0].size());
	assertTrue(am[0].containsKey(new Integer(2)));
	assertEquals(0, am[3].size());

	Partition q = partition(new int[] {1, 1, 1, 1, 1});
	q.setAM(am);
	// Applying am to an all-ones partition restores p's grouping with labels renumbered in order
	// of first appearance: 3 becomes 1, 1 becomes 2 and 2 becomes 3.
	int[] relabelled = {1, 2, 1, 3, 2};
	for( int i = 0; i < 5; i++ )
	    assertEquals(relabelled[i], q.get(i));
    }

    @Test
    public void everyCrossoverKeepsEveryRowLabelled()
    {
	Random random = new Random(11);
	Partition[] data = randomData(4, 15, 3, random);
	// The loops step through the int constants, so they cover every crossover type and
	// distribution only while those constants are consecutive.
	for( int type = Chromosome.CROSS_RAND; type <= Chromosome.CROSS_AM_X_2RAND_CLASS; type++ )
	    for( int distrib = Chromosome.DISTRIB_RAND; distrib <= Chromosome.DISTRIB_TO_EVEN; distrib++ )
		for( int run = 0; run < 20; run++ )
		    {
			Chromosome a = new Chromosome(15, 4, 1, type, 21, distrib);
			Chromosome b = new Chromosome(15, 4, 1, type, 21, distrib);
			a.init(random);
			b.init(random);
			Chromosome.computeFitnessValues(new Chromosome[] {a, b}, 2, data, 4, 1, 3,
							null, null, null);
			a.crossover(b, random);
			for( int i = 0; i < 15; i++ )
			    {
				// The second constructor argument, 4, bounds the labels, and both parents must
				// keep every row within 1..4 after crossing.
				assertTrue(a.get(i) >= 1 && a.get(i) <= 4);
				assertTrue(b.get(i) >= 1 && b.get(i) <= 4);
			    }
		    }
    }
}
