/*
 * Keeps image requests in step with a lifecycle and with network connectivity. Targets and their
 * requests are registered through track and removed through clear or untrackOrDelete, and are held
 * in a TargetTracker and a RequestTracker. onStart and onStop resume or pause requests and forward
 * the event to targets, a connectivity listener restarts requests when the network returns, and
 * onDestroy clears everything and unregisters from the lifecycle and Glide. Methods that touch
 * shared state are synchronized on the instance, and the connectivity callback takes the same
 * lock.
 */
package app.requests;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import engine.DiskCacheStrategy;

import gif.GifDrawable;

import manager.ConnectivityMonitor;
import manager.ConnectivityMonitorFactory;
import manager.Lifecycle;
import manager.LifecycleListener;
import manager.RequestTracker;
import manager.TargetTracker;
import manager.TreeNode;

import request.Request;
import request.RequestListener;
import request.RequestOptions;

import target.Target;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import util.Util;

/**
 * Manages and starts requests, using lifecycle and connectivity events to stop, start and
 * restart them.
 */
public class RequestManager implements LifecycleListener {
    /**
     * Locked option sets that asBitmap and asGif apply to choose the decoded type.
     */
    private static final RequestOptions DECODE_BITMAP_OPTIONS = RequestOptions.decodeTypeOf(Bitmap.class).lock();
    private static final RequestOptions GIF_OPTIONS = RequestOptions.decodeTypeOf(GifDrawable.class).lock();
    private static final RequestOptions DEFAULT_OPTIONS = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA).priority(Priority.LOW).skipMemoryCache(true);
    protected final Glide glide;
    final Lifecycle lifecycle;
    protected final Context context;
    private final TreeNode treeNode;
    private final RequestTracker requestTracker;
    private final TargetTracker targetTracker = new TargetTracker();
    /**
     * Posted from the constructor when it runs off the main thread, and removed in onDestroy if it
     * has not run yet.
     */
    private final Runnable addSelfToLifecycle = new Runnable() {
        @Override
        public void run() {
            lifecycle.addListener(RequestManager.this);
        }
    };
    private final Handler mainHandler;

    /**
     * Default options for new builders, always stored through setRequestOptions.
     */
    private RequestOptions requestOptions;

    /**
     * This manager's own copy of Glide's default listeners; a copy-on-write list lets readers
     * iterate while it changes.
     */
    private final CopyOnWriteArrayList<RequestListener<Object>> defaultRequestListeners;
    private final ConnectivityMonitor connectivityMonitor;

    public RequestManager(Glide glide, Lifecycle lifecycle, TreeNode treeNode, Context context) {
        this(glide, lifecycle, treeNode, new RequestTracker(), glide.getConnectivityMonitorFactory(),
                context);
    }

    RequestManager(Glide glide, Lifecycle lifecycle, TreeNode treeNode,
                   RequestTracker requestTracker, ConnectivityMonitorFactory factory, Context context) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.glide = glide;
        this.lifecycle = lifecycle;
        this.treeNode = treeNode;
        this.requestTracker = requestTracker;
        this.context = context;

        // The listener is bound to this manager's requestTracker, so a reconnect restarts only
        // this manager's requests.
        connectivityMonitor = factory.build(context.getApplicationContext(), new ConnectivityListener(requestTracker));

        // Off the main thread, registration is posted to the main thread, where the lifecycle's
        // events run. On the main thread, the listener is added at once.
        if (!Util.isOnMainThread()) {
            mainHandler.post(addSelfToLifecycle);
        } else {
            lifecycle.addListener(this);
        }
        // The connectivity monitor is added at once on any thread, unlike the manager's own
        // registration.
        lifecycle.addListener(connectivityMonitor);

        defaultRequestListeners =
                new CopyOnWriteArrayList<>(glide.getGlideContext().getDefaultRequestListeners());

        // Passing through setRequestOptions stores a clone rather than Glide's own defaults
        // object.
        setRequestOptions(glide.getGlideContext().getDefaultRequestOptions());

        // Paired with unregisterRequestManager in onDestroy.
        glide.registerRequestManager(this);
    }

    /**
     * Tries the tracked path first: untrackOrDelete succeeds when the target has no request or
     * this manager's tracker removed it. Otherwise, unless Glide's removeFromManagers reports
     * success, the request is detached from the target and cleared directly.
     */
    private void clearRequest(Target<?> target) {
        if (untrackOrDelete(target)) {
            return;
        }
        if (!glide.removeFromManagers(target) && target.getRequest() != null) {
            Request request = target.getRequest();
            target.setRequest(null);
            request.clear();
        }
    }

    public <ResourceType> RequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Each builder starts from this manager's Glide and context; asBitmap and asGif add their
        // decode options on top.
        return new RequestBuilder<>(glide, this, resourceClass, context);
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return as(Bitmap.class).apply(DECODE_BITMAP_OPTIONS);
    }

    public RequestBuilder<GifDrawable> asGif() {
        return as(GifDrawable.class).apply(GIF_OPTIONS);
    }

    /**
     * Clears the request of the given target, if any.
     *
     * @param target The {@link Target} to clear.
     */
    public synchronized void clear(final Target<?> target) {
        // A null target is ignored.
        if (target == null) {
            return;
        }
        clearRequest(target);
    }

    List<RequestListener<Object>> getDefaultRequestListeners() {
        return defaultRequestListeners;
    }

    synchronized RequestOptions getDefaultRequestOptions() {
        return requestOptions;
    }

    <T> TransitionOptions<?, T> getDefaultTransitionOptions(Class<T> transcodeClass) {
        return glide.getGlideContext().getDefaultTransitionOptions(transcodeClass);
    }

    /**
     * Cleans up active requests and resources.
     */
    @Override
    public synchronized void onDestroy() {
        // Targets are told of the destroy first, then each target's request is cleared, then both
        // trackers are emptied, and only then are the listeners and the Glide registration
        // removed.
        targetTracker.onDestroy();
        for (Target<?> target : targetTracker.getAll()) {
            clear(target);
        }
        targetTracker.clear();
        requestTracker.clearRequests();
        lifecycle.removeListener(this);
        lifecycle.removeListener(connectivityMonitor);
        // Drops a registration that is still queued, so this destroyed manager is not added to the
        // lifecycle afterwards.
        mainHandler.removeCallbacks(addSelfToLifecycle);
        glide.unregisterRequestManager(this);
    }

    /**
     * Resumes incomplete requests.
     */
    @Override
    public synchronized void onStart() {
        resumeRequests();
        // In both onStart and onStop the request tracker is handled before the targets.
        targetTracker.onStart();
    }

    /**
     * Pauses incomplete requests.
     */
    @Override
    public synchronized void onStop() {
        pauseRequests();
        targetTracker.onStop();
    }

    /**
     * Temporarily stops loads that have not yet completed or failed.
     */
    public synchronized void pauseRequests() {
        requestTracker.pauseRequests();
    }

    public synchronized void resumeRequests() {
        requestTracker.resumeRequests();
    }


    protected synchronized void setRequestOptions(RequestOptions toSet) {
        // The clone keeps later changes to the caller's options out of this manager's defaults.
        requestOptions = toSet.clone().autoClone();
    }

    synchronized void track(Target<?> target, Request request) {
        // The target is recorded before its request runs, so onStart, onStop and onDestroy can
        // reach it.
        targetTracker.track(target);
        requestTracker.runRequest(request);
    }

    synchronized boolean untrackOrDelete(Target<?> target) {
        Request request = target.getRequest();
        // If the Target doesn't have a request, it's already been cleared.
        if (request == null) {
            // Returning true tells clearRequest that nothing further needs clearing.
            return true;
        }

        // Only a request that this tracker held is removed; false leaves the target untouched for
        // clearRequest to handle.
        if (requestTracker.clearAndRemove(request)) {
            targetTracker.untrack(target);
            target.setRequest(null);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public synchronized String toString() {
        return super.toString() + "{tracker=" + requestTracker + ", treeNode=" + treeNode + "}";
    }

    private class ConnectivityListener implements ConnectivityMonitor.ConnectivityListener {
        private final RequestTracker requestTracker;

        ConnectivityListener(RequestTracker requestTracker) {
            this.requestTracker = requestTracker;
        }

        @Override
        public void onConnectivityChanged(boolean isConnected) {

            // Only a reconnect triggers anything; losing the connection changes nothing here.
            if (isConnected) {
                // Locks the manager, which is the monitor its synchronized methods use, so a
                // restart cannot interleave with pause, resume or destroy.
                synchronized (RequestManager.this) {
                    requestTracker.restartRequests();
                }
            }
        }
    }
}
