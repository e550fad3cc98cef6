/*
 * Decodes one requested resource frame at a time on its own thread for
 * VirtualLightAnimationDrawable. A request is handed over under lock and the thread is woken. The
 * thread decodes through the drawable's bitmapLoader, stores decodedBitmap, sets decoded and
 * notifies, so getDecodedBitmap(true) can stop waiting. To shut it down, callers use requestExit
 * and then awaitTermination, which returns once run's finally block has set exited.
 */
package app.animation.frame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.animation.GbaLog;

import java.io.IOException;
import java.lang.ref.WeakReference;

class LightFrameDecoder extends Thread {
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
    private WeakReference<VirtualLightAnimationDrawable> drawableRef;
    
    LightFrameDecoder(WeakReference<VirtualLightAnimationDrawable> drawableRef, int index) {
        this.drawableRef = drawableRef;
        this.threadIndex = index;
        setName("DecoderThread " + this.threadIndex);
    }
    
    /**
     * lock is held throughout, decode included, so a requestFrame or blocking getDecodedBitmap
     * issued meanwhile waits for the decode to finish. wait releases the lock only while there is
     * no job.
     */
    private void decodeLoop() throws IOException, InterruptedException {
        synchronized(lock) {
            while(!exitRequested) {
                if (!needDecode) {
                    lock.wait();
                    continue;
                }
                // If the drawable is gone, the thread notifies waiters and leaves the loop.
                VirtualLightAnimationDrawable drawable = drawableRef.get();
                if (drawable == null) {
                    lock.notifyAll();
                    return;
                }
                // fileName is cleared by every requestFrame, so the resource id is decoded; -1
                // gives a null bitmap.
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
     * Wakes an idle decode loop so it observes exitRequested, then waits until exited is set,
     * logging on each wake.
     */
    public void awaitTermination() {
        synchronized(lock) {
            lock.notifyAll();
            while (!exited) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    GbaLog.errorDetailed("DecoderThread", "awaitTerminationDone error", e);
                }
                GbaLog.info("DecoderThread", "tid=" + getId() + " awaitTerminationDone mThreadId:" + threadIndex + 
                    ", mFrameId:" + frameIndex + ", mFileName:" + fileName + ", mExit:" + exitRequested + 
                    ", mNeedDecode:" + needDecode + " mDecoded:" + decoded + ", mExited:" + exited);
            } 
        } 
    }

    /**
     * Replaces any pending request that has not started, and marks the result as not yet decoded.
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
     * Passing false skips the lock and returns the latest stored bitmap immediately, which may
     * belong to an earlier request.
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
     * Neither locked nor notified, so an idle thread sees this flag only after awaitTermination
     * wakes it.
     */
    public void requestExit() {
        exitRequested = true;
    }
    
    public void run() {
        try {
            decodeLoop();
        } catch(Exception e) {
            // Any exception from the loop, IOException and InterruptedException included, is
            // logged here.
            GbaLog.errorDetailed("DecoderThread", "DecoderThread run error", e);
        } finally {
            // Always executed, so threads blocked in getDecodedBitmap or awaitTermination are
            // released even after a failure.
            synchronized(lock) {
                decoded = true;
                exited = true;
                lock.notifyAll();
            }
            drawableRef = null;
        }
    }
}
