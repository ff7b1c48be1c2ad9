/*
 * Coordinates image loading for one configuration. Display tasks are wrapped in LoadDispatchTask
 * and handed to a distributor executor, while fetch tasks go to the fetch executor. Shared state
 * covers the key string recorded for each ImageAware id, one lock per URI, a pause flag with its
 * monitor, and two network flags. Pausing is cooperative: pause only sets the flag, and resume
 * clears it and wakes threads waiting on pauseLock. After stop shuts executors down, execute can
 * still run work, because it first rebuilds any shut-down executor.
 */
package unnamed;

import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public class ImageLoaderEngine {
    public final ImageLoaderConfiguration configuration;
    /**
     * Synchronized map from ImageAware.getId() to a key string; a second put for the same id
     * replaces the first.
     */
    public final Map<Integer, String> imageKeys;

    public final Object pauseLock;
    public final AtomicBoolean pausedState;
    public Executor taskExecutor;
    public Executor taskDistributor;
    public Executor fetchExecutor;
    /**
     * This is a WeakHashMap, so an entry can vanish once its URI string is no longer strongly
     * referenced elsewhere; getLock then hands out a new lock.
     */
    public final Map<String, ReentrantLock> lockMap;
    public final AtomicBoolean denyNetwork;
    public final AtomicBoolean slowNetwork;

    public ImageLoaderEngine(ImageLoaderConfiguration configuration) {
        this.imageKeys = Collections.synchronizedMap(new HashMap());
        this.lockMap = new WeakHashMap();
        this.pausedState = new AtomicBoolean(false);
        this.denyNetwork = new AtomicBoolean(false);
        this.slowNetwork = new AtomicBoolean(false);
        this.pauseLock = new Object();
        this.configuration = configuration;
        // The task and fetch executors come from the configuration, while the distributor is
        // always a new one from the factory. recreateShutdownExecutors never replaces the
        // distributor, and stop never shuts it down.
        this.taskExecutor = configuration.g;
        this.fetchExecutor = configuration.h;
        this.taskDistributor = DefaultConfigurationFactory.createTaskDistributor();
    }

    public static void refreshExecutors(ImageLoaderEngine engine) {
        engine.recreateShutdownExecutors();
    }

    public static Executor getFetchExecutor(ImageLoaderEngine engine) {
        return engine.fetchExecutor;
    }

    public static Executor getTaskExecutor(ImageLoaderEngine engine) {
        return engine.taskExecutor;
    }

    public void removeImageKey(ImageAware imageAware) {
        this.imageKeys.remove(imageAware.getId());
    }

    public final Executor createExecutor() {
        // Builds a replacement executor from configuration fields k, l and m; in this class it is
        // called only when a shut-down task or fetch executor is rebuilt.
        return DefaultConfigurationFactory.createExecutor(this.configuration.k, this.configuration.l, this.configuration.m);
    }

    public void setDenyNetwork(boolean denyNetwork) {
        this.denyNetwork.set(denyNetwork);
    }

    public void distribute(Runnable task) {
        this.taskDistributor.execute(task);
    }

    public String getImageKey(ImageAware imageAware) {
        return this.imageKeys.get(imageAware.getId());
    }

    public ReentrantLock getLock(String uri) {
        ReentrantLock lock = this.lockMap.get(uri);
        // Creates one lock per URI on first request, so callers loading the same URI share it: two
        // calls with "a" return the same lock while the entry lasts.
        if(lock == null) {
            lock = new ReentrantLock();
            this.lockMap.put(uri, lock);
        }

        return lock;
    }

    public AtomicBoolean getPausedState() {
        return this.pausedState;
    }

    public Object getPauseLock() {
        return this.pauseLock;
    }

    public void setSlowNetwork(boolean slowNetwork) {
        this.slowNetwork.set(slowNetwork);
    }

    // Executors that are not supplied by the configuration are rebuilt after a shutdown
    public final void recreateShutdownExecutors() {
        // An executor is checked only when its configuration flag is false (i for the task
        // executor, j for the fetch executor). It is cast to ExecutorService to ask isShutdown and
        // replaced if so.
        if(!this.configuration.i && ((ExecutorService)this.taskExecutor).isShutdown()) {
            this.taskExecutor = this.createExecutor();
        }

        if(!this.configuration.j && ((ExecutorService)this.fetchExecutor).isShutdown()) {
            this.fetchExecutor = this.createExecutor();
        }

    }

    public boolean isDenyNetwork() {
        return this.denyNetwork.get();
    }

    public boolean isSlowNetwork() {
        return this.slowNetwork.get();
    }

    public void pause() {
        this.pausedState.set(true);
    }

    public void putImageKey(ImageAware imageAware, String key) {
        this.imageKeys.put(imageAware.getId(), key);
    }

    public void resume() {
        // The flag is cleared before notifyAll, so a woken waiter that rechecks it sees false.
        // notifyAll must hold pauseLock's monitor or it throws IllegalMonitorStateException.
        this.pausedState.set(false);
        synchronized(this.pauseLock) {
            this.pauseLock.notifyAll();
        }
    }

    public void stop() {
        // Uses the same i and j flags as recreateShutdownExecutors to choose which executors get
        // shutdownNow, which tries to interrupt running tasks; the distributor keeps running.
        if(!this.configuration.i) {
            ((ExecutorService)this.taskExecutor).shutdownNow();
        }

        if(!this.configuration.j) {
            ((ExecutorService)this.fetchExecutor).shutdownNow();
        }

        // Clearing both maps resets per-image state, so no key or lock from before the stop is
        // returned afterwards.
        this.imageKeys.clear();
        this.lockMap.clear();
    }

    public void submit(DisplayTask task) {
        // Display work is not run here; it is wrapped in LoadDispatchTask and passed to the
        // distributor, and this path does not call recreateShutdownExecutors.
        this.taskDistributor.execute(new LoadDispatchTask(this, task));
    }

    public void execute(FetchTask task) {
        // Rebuilding first lets fetches continue after stop: a shut-down fetch executor is
        // replaced before the task is handed over.
        this.recreateShutdownExecutors();
        this.fetchExecutor.execute(task);
    }
}
