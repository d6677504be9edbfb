import java.util.Random;

import javax.swing.JProgressBar;

import laur.tools.MonitoredThread;
import laur.tools.ThreadMonitor;

////////////////////////////////////////////////////////////////////////////////////
//// class GeneticCluster -- the genetic algorithm that evolves a population ///////
//// of Chromosomes towards the partition that agrees best with the data     ///////

public class GeneticCluster extends MonitoredThread
{
    Partition[] dataPartition; // the columns of the database
    int maxNoClasses;          // the largest number of classes of a chromosome
    int popSize;               // the population size
    int noGenerations;         // the number of generations to run
    int crossoverType, mutationType, distributionType; // Chromosome's operator types
    double crossoverRate, mutationRate;
    int randSeed;

    JProgressBar GAProgressBar; // shows the generations done

    Chromosome best;            // the best chromosome so far
    int generationsDone;


    // GeneticCluster constructor                                           ////
    ////////////////////////////////////////////////////////////////////////////
    GeneticCluster
	(
	 ThreadMonitor monitor,
	 JProgressBar GAProgressBar,
	 Partition[] dataPartition,
	 int maxNoClasses,
	 int popSize,
	 int noGenerations,
	 int crossoverType,
	 int mutationType,
	 int distributionType,
	 double crossoverRate,
	 double mutationRate,
	 int randSeed
	 )
    {
	this.monitor = monitor;
	this.GAProgressBar = GAProgressBar;
	this.dataPartition = dataPartition;
	this.maxNoClasses = maxNoClasses;
	this.popSize = popSize;
	this.noGenerations = noGenerations;
	this.crossoverType = crossoverType;
	this.mutationType = mutationType;
	this.distributionType = distributionType;
	this.crossoverRate = crossoverRate;
	this.mutationRate = mutationRate;
	this.randSeed = randSeed;
    }

    Chromosome newChromosome()
    {
	return new Chromosome(dataPartition[0].getSize(), maxNoClasses, 1,
			      crossoverType, mutationType, distributionType);
    }

    // fitness of the whole population
    void evaluate(Chromosome[] population)
    {
	Chromosome.computeFitnessValues(population, popSize, dataPartition, dataPartition.length,
					1, crossoverType, null, null, null);
    }

    // keeps a copy of the best chromosome of the population when it beats the best so far
    void keepBest(Chromosome[] population)
    {
	for( int k = 0; k < popSize; k++ )
	    if( population[k].getFitness() < best.getFitness() )
		best.set(population[k]);
    }

    // do the actual job: the autonomous part of the Runnable
    public void execute()
    {
	Random random = new Random( randSeed );
	Chromosome[] population = new Chromosome[popSize];
	Chromosome[] selected = new Chromosome[popSize];
	int[] chosen = new int[popSize];
	double[] probVec = new double[popSize];
	int k;

	for( k = 0; k < popSize; k++ )
	    {
		population[k] = newChromosome();
		population[k].init(random);
		selected[k] = newChromosome();
	    }
	evaluate(population);
	best = newChromosome();
	best.set(population[0]);
	keepBest(population);

	GAProgressBar.setValue(0);
	for( generationsDone = 0; generationsDone < noGenerations; )
	    {
		// roulette selection: the lower the fitness, the larger the slice
		double worstFitness = population[0].getFitness();
		for( k = 1; k < popSize; k++ )
		    worstFitness = Math.max(worstFitness, population[k].getFitness());
		double sum = 0.0;
		for( k = 0; k < popSize; k++ )
		    sum += probVec[k] = worstFitness - population[k].getFitness() + 1e-9;
		for( k = 0; k < popSize; k++ )
		    probVec[k] = (k == 0 ? 0.0 : probVec[k-1]) + probVec[k] / sum;
		probVec[popSize-1] = 1.0;
		SelectionMethods.selectProb(popSize, probVec, chosen, popSize, random);
		for( k = 0; k < popSize; k++ )
		    selected[k].set(population[chosen[k]]);
		Chromosome[] swap = population;
		population = selected;
		selected = swap;

		for( k = 0; k+1 < popSize; k += 2 )
		    if( random.nextDouble() < crossoverRate )
			population[k].crossover(population[k+1], random);
		for( k = 0; k < popSize; k++ )
		    if( random.nextDouble() < mutationRate )
			population[k].mutate(random);

		// the worst of the new population gives way to the best so far
		evaluate(population);
		int w = 0;
		for( k = 1; k < popSize; k++ )
		    if( population[k].getFitness() > population[w].getFitness() )
			w = k;
		population[w].set(best);
		keepBest(population);

		GAProgressBar.setValue( ++generationsDone );
		checkAbort(); // possibly throw ThreadAbortedException
	    }
    }

    public Chromosome getBest()
    {
	return best;
    }

    public int getGenerationsDone()
    {
	return generationsDone;
    }
}

////// end of GeneticCluster class
/////////////////////////////////////////////////////
