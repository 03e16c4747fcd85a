/*
 * Runs the added Loop tasks on at most one thread per processor, with each thread running a
 * contiguous block in order. Returns the milliseconds from starting the threads until all are
 * joined.
 */
package pl.lorranix.miasto.qblib.multicore;

import java.util.ArrayList;
import java.util.List;

public class MultiCore
{
	private static final int CORES = Runtime.getRuntime().availableProcessors();

	private ArrayList<Loop> loops = new ArrayList<>();

	/**
	 * Replaces the list, which drops any loops already added.
	 */
	public void setLoopArrayListSize(int size)
	{
		loops = new ArrayList<>(size);
	}

	public void addLoop(Loop l)
	{
		loops.add(l);
	}

	public long runFor() throws InterruptedException
	{
		Thread[] threads = new Thread[(loops.size() < CORES) ? loops.size()
				: CORES];
		// Example: 10 loops on 4 cores give perTask 2 and rest 2, so the threads get 3, 3, 2 and 2
		// loops, starting at 0, 3, 6 and 8.
		int perTask = (loops.size() < CORES) ? 1
				: (loops.size() / CORES);
		int rest = (loops.size() < CORES) ? 0
				: (loops.size() % CORES);
		int from = 0;

		for (int i = 0; i < threads.length; i++) {
			int countTask = (perTask + ((rest > 0) ? 1 : 0));
			RunnableLoop runnable = new RunnableLoop(from);
			for (int j = from; j < from + countTask; j++)
				runnable.addLoop(loops.get(j));
			threads[i] = new Thread(runnable);
			rest--;
			from += countTask;
		}
		// Because the list is cleared, each runFor runs only the loops added since the previous
		// call.
		loops.clear();
		long time = System.currentTimeMillis();
		for (Thread tmp : threads)
			tmp.start();
		for (Thread tmp : threads)
			tmp.join();
		return System.currentTimeMillis() - time;

	}

	private final static class RunnableLoop implements Runnable
	{
		private List<Loop> loops = new ArrayList<>();
		private int from;

		public RunnableLoop(int from)
		{
			this.from = from;
		}

		public void addLoop(Loop loop)
		{
			loops.add(loop);
		}

		@Override
		public void run()
		{
			int i = 0;
			for (Loop loop : loops) {
				// from + i is the loop's position in the original list.
				loop.loop(from + i);
				i++;
			}
		}
	}

	public interface Loop
	{
		void loop(int i);
	}
}
