/*
 * Runs a worker thread that decodes one bitmap per request for a SequentialFrameView through its
 * frameLoader. Requests and results pass through fields guarded by lock. A requester sets path or
 * resId, options and pending, then notifies. The thread decodes, stores result, sets done, clears
 * pending and notifies back. The thread exits when the view has been collected or decoding throws.
 */
package com.vivo.globalanimation.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.appcompat.app.StringBuilderUtils;

import app.animation.GbaLog;

import java.io.IOException;
import java.lang.ref.WeakReference;

class FrameDecoderThread extends Thread {
    private final Object lock = new Object();
    private int resId = -1;
    private String path = null;
    private boolean pending = false;
    private boolean done = false;
    private Bitmap result = null;
    private BitmapFactory.Options options = null;
    private WeakReference<SequentialFrameView> viewRef;
    private int index;

    FrameDecoderThread(WeakReference<SequentialFrameView> viewRef, int index) {
        this.viewRef = viewRef;
        this.index = index;
    }

    /**
     * The lock is held for the whole loop and released only inside wait. A decode therefore runs
     * under the lock, and a requester cannot read or change the fields until it finishes.
     */
    private void runDecodeLoop() throws IOException, InterruptedException {
        Object lock = this.lock;
        synchronized(lock) {
            while(true) {
                // Waiting in a loop guards against wakeups that arrive with no request pending.
                while (!this.pending) {
                    this.lock.wait();
                }

                SequentialFrameView view = (SequentialFrameView)this.viewRef.get();
                if (view == null) {
                    this.lock.notifyAll();
                    break;
                }

                // A path wins over resId; with neither, the result is null, so done can signal an
                // empty frame.
                if (this.path != null) {
                    this.result = view.frameLoader.decodeImage(this.path, this.options);
                } else if (this.resId != -1) {
                    this.result = view.frameLoader.decodeResource(this.resId, this.options);
                } else {
                    this.result = null;
                }

                this.done = true;
                this.pending = false;
                this.lock.notifyAll();
            }
        }

    }

    @Override
    public void run() {
        // The name carries the index, for example "DecoderThread 2", to tell decoder threads
        // apart.
        StringBuilder name = StringBuilderUtils.newBuilder("DecoderThread ");
        name.append(this.index);
        this.setName(name.toString());
        GbaLog.info("DecoderThread", "starting tid=" + this.getId());

        try {
            try {
                this.runDecodeLoop();
            } catch (InterruptedException e) {
                GbaLog.error("DecoderThread", "guardedRun fail e: " + e.getMessage());
            } catch (IOException e) {
                GbaLog.error("DecoderThread", "guardedRun fail e: " + e.getMessage());
            }
        } finally {
            // However the loop ends, including by an exception, done is set with a null result and
            // waiters are woken so none blocks forever. The view reference is dropped afterwards.
            synchronized (this.lock) {
                this.result = null;
                this.done = true;
                this.lock.notifyAll();
            }

            this.viewRef = null;
        }

    }
}
