/*
 * Runs one background thread that decodes a single requested resource frame at a time for
 * FrameAnimationDrawable. requestFrame stores the job under lock and wakes the thread. decodeLoop
 * then decodes through the drawable's bitmapLoader, publishes decodedBitmap and sets decoded, and
 * getDecodedBitmap(true) blocks until that flag is set. Shutdown is requestExit followed by
 * awaitTermination, which wakes the thread and waits for run's finally block to mark it exited.
 */
package app.animation.frame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.animation.GbaLog;

import java.io.IOException;
import java.lang.ref.WeakReference;

class FrameDecoder extends Thread {
    private final Object lock = new Object();
    private int frameIndex = -1;
    private String fileName = null;
    private boolean needDecode = false;
    private boolean decoded = false;
    private boolean exitRequested = false;
    private boolean exited = false;
    private Bitmap decodedBitmap = null;
    private BitmapFactory.Options decodeOptions = null;
    private int threadIndex;
    private WeakReference<FrameAnimationDrawable> drawableRef;

    FrameDecoder(WeakReference<FrameAnimationDrawable> drawableRef, int index) {
        this.drawableRef = drawableRef;
        this.threadIndex = index;
        setName("DecoderThread " + this.threadIndex);
    }
    
    /**
     * The loop holds lock for its whole run, including the decode itself, so requestFrame and a
     * waiting getDecodedBitmap block until a decode in progress ends. lock.wait releases the lock
     * while the thread is idle.
     */
    private void decodeLoop() throws IOException, InterruptedException {
        synchronized(lock) {
            while(!exitRequested) {
                if (!needDecode) {
                    lock.wait();
                    continue;
                }
                // Exits once the drawable has been collected, notifying any waiter first.
                FrameAnimationDrawable drawable = drawableRef.get();
                if (drawable == null) {
                    lock.notifyAll();
                    return;
                }
                // requestFrame clears fileName, so its requests decode the resource id; an id of
                // -1 yields a null bitmap.
                if (fileName != null) {
                    decodedBitmap = drawable.bitmapLoader.decodeAsset(fileName, decodeOptions);
                } else if (frameIndex != -1) {
                    decodedBitmap = drawable.bitmapLoader.decodeResource(frameIndex, decodeOptions);
                } else {
                    decodedBitmap = null;
                }
                
                decoded = true;
                needDecode = false;
                lock.notifyAll();
            } 
        } 
    }

    /**
     * The notify wakes a thread idling in decodeLoop so it can see exitRequested. The loop then
     * waits until run's finally block sets exited, logging after each wake.
     */
    public void awaitTermination() {
        synchronized(lock) {
            lock.notifyAll();
            while (!exited) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                	GbaLog.error("DecoderThread", "awaitTerminationDone, e : " + e);
                }
                GbaLog.info("DecoderThread", "tid=" + getId() + " awaitTerminationDone mThreadId:" + threadIndex + 
                    ", mFrameId:" + frameIndex + ", mFileName:" + fileName + ", mExit:" + exitRequested + 
                    ", mNeedDecode:" + needDecode + " mDecoded:" + decoded + ", mExited:" + exited);
            } 
        } 
    }

    /**
     * A new request overwrites any pending one that has not started. decoded stays false until
     * this frame finishes.
     */
    public void requestFrame(int rid, BitmapFactory.Options options) {
        synchronized(lock) {
            frameIndex = rid;
            fileName = null;
            needDecode = true;
            decoded = false;
            decodeOptions = options;
            lock.notifyAll();
        } 
    }

    /**
     * With wait false it reads decodedBitmap without the lock and returns at once, possibly the
     * previous frame's bitmap.
     */
    public Bitmap getDecodedBitmap(boolean wait) throws InterruptedException {
        if (wait) {
            synchronized(lock) {
                while (!decoded) {
                    lock.wait();
                }
            }
        }
        return decodedBitmap;
    }
    
    /**
     * Sets the flag without the lock or a notify, so an idle thread notices it only once
     * awaitTermination wakes it.
     */
    public void requestExit() {
        exitRequested = true;
    }
    
    public void run() {
        try {
            decodeLoop();
        } catch(InterruptedException e ) {
        	GbaLog.error("DecoderThread", "run, e : " + e);
        } catch(IOException e) {
        	GbaLog.error("DecoderThread", "run, e : " + e);
        } finally {
            // Runs even after an exception, so blocked getDecodedBitmap and awaitTermination
            // callers are always released.
            synchronized(lock) {
                decoded = true;
                exited = true;
                lock.notifyAll();
            }
            drawableRef = null;
        }
    }
}
