/*
 * Wraps a ThreadPoolExecutor as an ExecutorService by forwarding every submission,
 * bulk-invocation, shutdown and query call unchanged to the one pool given to the constructor.
 * Futures, results and exceptions are therefore exactly those of the pool. It also implements
 * AutoCloseable, so it can be used in try-with-resources. Its close() starts an orderly shutdown
 * and then blocks until the pool has terminated. The pool is shared state, so shutting the wrapper
 * down also shuts the pool for anyone else holding it.
 */
package app.lanvavex;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * An ExecutorService implementation that delegates all methods to a ThreadPoolExecutor.
 */
public final class LanvaVexService implements ExecutorService, AutoCloseable {
	
	public static volatile int poolCount = 0;
	
	/**
	 * The wrapped pool, stored without a null check, so a null argument only fails on the first
	 * forwarded call.
	 */
	private final ThreadPoolExecutor delegate;
	
	/**
	 * Creates a new LanvaVexService with the given delegate.
	 *
	 * @param delegate the delegate {@link ThreadPoolExecutor}
	 */
	public LanvaVexService(ThreadPoolExecutor delegate) {
		this.delegate = delegate;
	}
	
	@Override
	public final void execute(Runnable command) {
		delegate.execute(command);
	}
	
	@Override
	public final Future<?> submit(Runnable task) {
		return delegate.submit(task);
	}
	
	@Override
	public final <T> Future<T> submit(Callable<T> task) {
		return delegate.submit(task);
	}
	
	@Override
	public final <T> Future<T> submit(Runnable task, T result) {
		return delegate.submit(task,result);
	}
	
	@Override
	public final <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException {
		return delegate.invokeAll(tasks);
	}
	
	@Override
	public final <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException {
		return delegate.invokeAll(tasks,timeout,unit);
	}
	
	@Override
	public final <T> T invokeAny(Collection<? extends Callable<T>> tasks) throws InterruptedException, ExecutionException {
		return delegate.invokeAny(tasks);
	}
	
	@Override
	public final <T> T invokeAny(Collection<? extends Callable<T>> tasks,long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
		return delegate.invokeAny(tasks,timeout,unit);
	}
	
	@Override
	public final boolean isShutdown() {
		return delegate.isShutdown();
	}
	
	@Override
	public final boolean isTerminated() {
		return delegate.isTerminated();
	}
	
	@Override
	public final void shutdown() {
		delegate.shutdown();
	}
	
	@Override
	public final List<Runnable> shutdownNow() {
		return delegate.shutdownNow();
	}
	
	@Override
	public final boolean awaitTermination(long timeout,TimeUnit unit) throws InterruptedException {
		return delegate.awaitTermination(timeout,unit);
	}
	
	@Override
	public final String toString() {
		return delegate.toString();
	}
	
	
	public static final long SHUTDOWN_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(10);
	
	@Override
	public final void close() {
		if((ExecutorService) this==ForkJoinPool.commonPool()) {
			return;
		}
		boolean interrupted = false;
		ThreadPoolExecutor pool = delegate;
		// Checking first skips both shutdown and waiting when the pool has already terminated. A
		// pool that is shut down but still draining still goes through the wait loop.
		boolean terminated = pool.isTerminated();
		if(!terminated) {
			pool.shutdown();
			while(!terminated) {
				try {
					// Waits in one-day slices, so the loop ends only once the pool reports
					// termination. Queued and running tasks are allowed to finish unless an
					// interrupt arrives.
					terminated = pool.awaitTermination(1,TimeUnit.DAYS);
				}
				catch(InterruptedException ie) {
					// On the first interrupt force the shutdown; the interrupt flag is restored once terminated.
					if(!interrupted) {
						interrupted = true;
						
						// This call goes through the wrapper to the pool, which interrupts running
						// tasks and drops queued ones. The returned list of unstarted tasks is
						// discarded, and later interrupts are swallowed while the wait continues.
						shutdownNow();
					}
				}
			}
			if(interrupted) {
				Thread.currentThread().interrupt();
			}
		}
	}
	
}
