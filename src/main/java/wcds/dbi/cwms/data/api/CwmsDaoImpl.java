/*
 * Base class for the CDA-backed DAOs. It resolves connection info from the access key, maps client
 * exceptions to DbIoException subtypes, builds metric names, and runs callables on a thread pool
 * owned by each instance. supplyAsync and runAsync wrap each task's checked failure in a
 * DbRuntimeException so it can cross the CompletableFuture boundary. join waits for every future
 * and turns the collected failures back into one checked DbIoException, choosing a narrower
 * subtype when all failures agree. Subclasses typically map a list to runAsync futures and then
 * pass them to join.
 */
package wcds.dbi.cwms.data.api;

import hec.db.DbException;
import hec.db.DbIoException;
import hec.db.DbNoDataFoundException;
import hec.db.DbRuntimeException;
import hec.db.DbUnauthorizedException;
import hec.db.cwms.DataAccessKey;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;
import mil.army.usace.hec.cwms.http.client.NoDataFoundException;
import mil.army.usace.hec.cwms.http.client.UnauthorizedException;

import usace.cwms.db.dao.util.services.CwmsDbMetricsService;
import usace.metrics.services.Metrics;

class CwmsDaoImpl {

    /**
     * this token is to be used as a prefix to all properties that are used when for client connections.
     */
    static final String CDA_CLIENT_PROPERTY_PREFIX = "cwms.data.api.client.";
    /**
     * Both settings are read from system properties once, when the class loads. The defaults are
     * 10 core threads and a 30-second idle timeout.
     */
    private static final int HTTP_REQUEST_THREADPOOL_MAX_SIZE =
            Integer.getInteger(CDA_CLIENT_PROPERTY_PREFIX + "threadpool.max.size", 10);
    private static final int HTTP_REQUEST_THREADPOOL_IDLE_TIMEOUT_SECONDS =
            Integer.getInteger(CDA_CLIENT_PROPERTY_PREFIX + "threadpool.idle.timeout.seconds", 30);
    private final ThreadPoolExecutor _executorService;

    CwmsDaoImpl() {
        ThreadFactory threadFactory = new ThreadFactory() {
            private final AtomicInteger _threadCount = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                // Names combine a running counter with the factory's own hashCode, since this call
                // sits inside the anonymous factory. Threads of different DAO instances can
                // therefore be told apart.
                Thread thread = new Thread(r, "CWMS Data API Access Thread " + _threadCount.getAndIncrement() + " "
                        + hashCode());
                thread.setDaemon(false);
                thread.setPriority(Thread.NORM_PRIORITY);
                return thread;
            }
        };

        // Because the LinkedBlockingQueue is unbounded, extra tasks wait in the queue. The
        // executor only adds threads beyond the core size when the queue rejects a task, so at
        // most HTTP_REQUEST_THREADPOOL_MAX_SIZE threads run at once.
        _executorService = new ThreadPoolExecutor(HTTP_REQUEST_THREADPOOL_MAX_SIZE,
                HTTP_REQUEST_THREADPOOL_MAX_SIZE * 10, HTTP_REQUEST_THREADPOOL_IDLE_TIMEOUT_SECONDS, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), threadFactory);
        // Core threads also end after the idle timeout. An unused pool therefore holds no threads,
        // and its non-daemon threads do not keep the JVM alive once idle.
        _executorService.allowCoreThreadTimeOut(true);
    }

    /**
     * Anything other than the two client exceptions, including other IOExceptions, becomes a plain
     * DbIoException.
     */
    final DbIoException wrapIOException(Exception e) {
        if (e instanceof NoDataFoundException) {
            return new DbNoDataFoundException(e);
        } else if (e instanceof UnauthorizedException) {
            return new DbUnauthorizedException(e);
        } else {
            return new DbIoException(e);
        }
    }

    final ApiConnectionInfo getApiConnectionInfo(DataAccessKey dataAccessKey) throws DbIoException {
        // The access key must carry an ApiConnectionInfo; without one, every call fails with this
        // DbIoException.
        return dataAccessKey.get(ApiConnectionInfo.class)
                .orElseThrow(() -> new DbIoException("No API Connection Information found for CDA"));
    }

    /**
     * The name parts are the fixed root, then the concrete subclass's simple name, then the
     * parameters, with nulls dropped. For example, createMetrics("a", null) in
     * CwmsEmbankmentCdaDao gives ["CWMS/Metrics/HecDbImpl", "CwmsEmbankmentCdaDao", "a"].
     */
    Metrics createMetrics(String... parameters) {
        List<String> strings = new ArrayList<>(Arrays.asList(parameters));
        strings.add(0, this.getClass().getSimpleName());
        strings.add(0, "CWMS/Metrics/HecDbImpl");
        return CwmsDbMetricsService
                .createMetrics(strings.stream().filter(Objects::nonNull).toArray(String[]::new));
    }

    /**
     * A Supplier cannot throw checked exceptions, so every failure leaves the task as a
     * DbRuntimeException. CompletableFuture then reports it inside a CompletionException, and join
     * unwraps it.
     */
    final <T> CompletableFuture<T> supplyAsync(Callable<T> callable) {
        return CompletableFuture.supplyAsync(() -> {
            try {
                return callable.call();
            } catch (DbException e) {
                throw new DbRuntimeException(e);
            } catch (IOException e) {
                throw new DbRuntimeException(wrapIOException(e));
            } catch (Exception e) {
                throw new DbRuntimeException(new DbIoException(e));
            }
        }, _executorService);
    }

    /**
     * Void counterpart of supplyAsync, with the same wrapping of each failure.
     */
    final CompletableFuture<Void> runAsync(ThrowingRunnable runnable) {
        return CompletableFuture.runAsync(() -> {
            try {
                runnable.run();
            } catch (DbException e) {
                throw new DbRuntimeException(e);
            } catch (IOException e) {
                throw new DbRuntimeException(wrapIOException(e));
            } catch (Exception e) {
                throw new DbRuntimeException(new DbIoException(e));
            }
        }, _executorService);
    }

    /**
     * Joins on a list of CompletableFuture objects, and throws a merged DbIoException if any errors occur.
     */
    <T> void join(List<CompletableFuture<T>> futures) throws DbIoException {

        // Every future is joined even after one has failed, so all tasks have finished before
        // anything is thrown.
        List<CompletionException> exceptions = new ArrayList<>();
        for (CompletableFuture<?> future : futures) {
            try {
                future.join();
            } catch (CompletionException ex) {
                exceptions.add(ex);
            }
        }

        // With an empty list, or when no task fails, this returns normally.
        handleCompletionExceptions(exceptions);
    }

    private void handleCompletionExceptions(List<CompletionException> exceptions) throws DbIoException {
        if (!exceptions.isEmpty()) {
            List<Throwable> unwrappedExceptions = unwrapCompletionExceptions(exceptions);

            // A subtype is chosen only when every failure matches it. For example, two no-data
            // failures and one unauthorized failure give a plain DbIoException; each failure is
            // still attached as suppressed.
            DbIoException combinedException = new DbIoException("Failed to complete multiple tasks");
            if (allExceptionsOfType(unwrappedExceptions, DbNoDataFoundException.class)) {
                combinedException = new DbNoDataFoundException("No data found for multiple tasks");
            } else if (allExceptionsOfType(unwrappedExceptions, DbUnauthorizedException.class)) {
                combinedException = new DbUnauthorizedException("Unauthorized for multiple tasks");
            } else if (allExceptionsOfType(unwrappedExceptions, UnsupportedRequestException.class)) {
                combinedException = new UnsupportedRequestException("Unsupported request for multiple tasks");
            }

            unwrappedExceptions.forEach(combinedException::addSuppressed);
            throw combinedException;
        }
    }

    private List<Throwable> unwrapCompletionExceptions(List<CompletionException> completionExceptions)
            throws DbIoException {
        List<Throwable> unwrappedExceptions =
                completionExceptions.stream().map(CompletionException::getCause).collect(Collectors.toList());

        // A single runtime failure is rethrown directly as a DbIoException
        if (unwrappedExceptions.size() == 1 && unwrappedExceptions.get(0) instanceof RuntimeException) {
            // wrapRuntimeException always throws, so a single failed task surfaces as its own
            // DbIoException rather than the combined one.
            wrapRuntimeException((RuntimeException) unwrappedExceptions.get(0));
        }

        // With several failures, the DbRuntimeException wrappers added by supplyAsync and runAsync
        // are stripped so the type checks see the DbIoException subtypes.
        return unwrappedExceptions.stream()
                .map(ex -> ex instanceof DbRuntimeException ? ex.getCause() : ex)
                .collect(Collectors.toList());
    }

    private boolean allExceptionsOfType(List<Throwable> exceptions, Class<? extends Throwable> type) {
        return exceptions.stream().allMatch(type::isInstance);
    }

    /**
     * Every path ends by throwing. Nested DbRuntimeException wrappers are unwound recursively
     * until a cause that can be classified is found.
     */
    private void wrapRuntimeException(RuntimeException ex) throws DbIoException {
        Throwable cause = ex.getCause();
        if (cause instanceof DbRuntimeException) {
            wrapRuntimeException((DbRuntimeException) cause);
        } else if (cause instanceof IOException) {
            throw wrapIOException((IOException) cause);
        } else if (cause instanceof DbIoException) {
            throw (DbIoException) cause;
        } else {
            // A runtime failure without a recognised cause is wrapped whole, keeping its stack
            // trace.
            throw new DbIoException(ex);
        }
    }

    @FunctionalInterface
    interface ThrowingRunnable {
        /**
         * Lets runAsync accept task bodies that throw checked exceptions.
         */
        void run() throws Exception;
    }

    final int getThreadPoolSize() {
        // Returns the configured core size, not the number of live threads.
        return HTTP_REQUEST_THREADPOOL_MAX_SIZE;
    }
}
