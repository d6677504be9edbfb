/*
 * Runs GeneticCluster as a MonitoredThread with the test as its ThreadMonitor. The run helper
 * starts the thread, aborts it at once if asked, joins it and checks that threadFinished named
 * that same thread. The tests cover recovering a synthetic database's generating column, finishing
 * all generations on single-valued data, and stopping early on abort.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.util.Vector;

import javax.swing.JProgressBar;
import javax.swing.JTextArea;

import laur.tools.MonitoredThread;
import laur.tools.ThreadMonitor;

import org.junit.Test;

public class GeneticClusterTest implements ThreadMonitor
{
    /**
     * This is set on the GA thread, and the test thread reads it only after join, which makes the
     * write visible.
     */
    MonitoredThread finished;

    public void threadFinished(MonitoredThread thread)
    {
	finished = thread;
    }

    GeneticCluster run(Partition[] data, int maxNoClasses, int generations, int crossoverType,
		       int mutationType, boolean abort) throws InterruptedException
    {
	GeneticCluster ga = new GeneticCluster(this, new JProgressBar(), data, maxNoClasses, 30,
					       generations, crossoverType, mutationType,
					       Chromosome.DISTRIB_RAND, 0.5, 0.2, 5);
	ga.start();
	// The abort comes straight after start, so the run ends at its first abort check, far short of
	// the requested generations.
	if( abort )
	    ga.abort();
	ga.join();
	assertSame(ga, finished);
	return ga;
    }

    @Test
    public void findsTheGeneratingPartitionOfASyntheticDatabase() throws Exception
    {
	File f = File.createTempFile("synthetic", ".txt");
	f.deleteOnExit();
	Partition[] columns = new Partition[8];
	for( int j = 0; j < 8; j++ )
	    columns[j] = new Partition(30);
	new GenSynDB(this, new JProgressBar(), columns, 30, 8, 3, f.getPath(), 7, 0,
		     new JTextArea()).execute();

	// Indexes 2 to 8 of the Vector are the seven data columns, and index 9, the eighth column, is
	// kept as the reference. Its fitness is computed with the same arguments the GA uses.
	Vector db = DBTransform.transform(f.getPath(), 30, 8, new StringBuffer());
	Partition[] data = new Partition[7];
	for( int j = 0; j < 7; j++ )
	    data[j] = (Partition) db.get(j + 2);
	Partition reference = (Partition) db.get(9);
	reference.computeFitness(data, 7, 1, Chromosome.CROSS_AM_X_BEST_WORST, null, null, null);

	GeneticCluster ga = run(data, 3, 200, Chromosome.CROSS_AM_X_BEST_WORST,
				 Chromosome.MUT_MOVE_ELEM, false);
	assertFalse(ga.isAborted());
	assertEquals(200, ga.getGenerationsDone());
	// After 200 generations with up to 3 classes, the best chromosome must score the reference
	// fitness within 1e-9.
	assertEquals(reference.getFitness(), ga.getBest().getFitness(), 1e-9);
    }

    @Test(timeout = 10000)
    public void moveElementMutationEndsOnATinyDatabase() throws Exception
    {
	// every column has one value, so one-class chromosomes are as fit as any and are mutated
	Partition[] data = { new Partition(4), new Partition(4), new Partition(4) };
	// Every column has a single value here, and the 10 s timeout turns a run that never ends into
	// a failure.
	GeneticCluster ga = run(data, 2, 100, Chromosome.CROSS_RAND, Chromosome.MUT_MOVE_ELEM, false);
	assertEquals(100, ga.getGenerationsDone());
    }

    @Test
    public void anAbortEndsTheRunWithTheBestSoFar() throws Exception
    {
	Partition[] data = { new Partition(50, 5, 5), new Partition(50, 3, 3) };
	GeneticCluster ga = run(data, 4, 1000000, Chromosome.CROSS_AM_X_BEST_WORST,
				 Chromosome.MUT_SWAP_ELEM, true);
	assertTrue(ga.isAborted());
	assertTrue(ga.getGenerationsDone() < 1000000);
	Chromosome best = ga.newChromosome();
	best.set(ga.getBest());
	// The best chromosome is copied into a fresh one and its fitness recomputed in full; this must
	// equal the fitness the GA reported, so an abort leaves no stale value.
	best.computeFitness(data, 2, 1, Chromosome.CROSS_AM_X_BEST_WORST, null, null, null);
	assertEquals(best.getFitness(), ga.getBest().getFitness(), 1e-12);
    }
}
