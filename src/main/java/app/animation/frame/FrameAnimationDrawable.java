/*
 * Plays a sequence of drawable resource frames by decoding them ahead of display on background
 * FrameDecoder threads, reusing a small ring of bitmaps through BitmapFactory.Options.inBitmap.
 * The expected order is setFrames, optionally setThreadCount, then start3. start3 decodes the
 * first frame synchronously to learn the bitmap size and primes the decoders. After that, run only
 * invalidates and re-posts itself, while draw shows the next decoder's result, queues a frame
 * several steps ahead and advances the indices and loop count. release stops the threads and drops
 * all buffers.
 */
package app.animation.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;

import app.animation.GbaLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FrameAnimationDrawable extends Drawable implements Runnable {
    private static boolean debugTiming = Build.TYPE.equals("eng") ? true : false;
    private Paint p = null;
    private BitmapFactory.Options[] options = null;
    /**
     * Decoders hold only this weak reference, so a running decoder thread does not keep the
     * drawable reachable.
     */
    private final WeakReference<FrameAnimationDrawable> shadowDrawable = new WeakReference<FrameAnimationDrawable>(this);
    private FrameDecoder[] frameDecoder = null;
    /**
     * Decoder slot that receives the next request; draw reads from the slot after it.
     */
    private int arrayIndex = 0;
    /**
     * Options slot whose reused bitmap the next request decodes into; it cycles through
     * optionsNum.
     */
    private int optionIndex = 1;
    private int[] frameid = null;
    private int currentIndex = 0;
    private int framesNum = 0;
    private int threadNum = 1;
    /**
     * Kept at least 2 and at least threadNum, so every in-flight decode has its own target bitmap.
     */
    private int optionsNum = 2;
    /**
     * Set to optionsNum - 1 by start3: how many frames ahead of currentIndex each new request is.
     */
    private int recycleNum = 1;
    
    ResourceBitmapLoader bitmapLoader = null;
    private boolean bRun = false;
    /**
     * Running state before the last change; draw fires onAnimationStart only while this is false.
     */
    private boolean bRunOld = false;
    private boolean isInited = false;
    private Bitmap cacheBitmap = null;
    private int delayTime = 16;
    /**
     * 0 means loop forever; otherwise the number of full passes before draw stops playback.
     */
    private int loopLimit = 0;
    private int loopTimes = 0;
    private AnimationCallback callback = null;

    private List<Integer> frameResIdList = new ArrayList<Integer>();
    private List<Integer> frameDurationList = new ArrayList<Integer>();
    
    private void realStart() {
    	GbaLog.debug("VivoAnimationDrawable", "VivoAnimationDrawable realStart");
        bRunOld = bRun;
        bRun = true;
        loopTimes = 0;
        // The first tick waits for the current frame's listed duration if there is one, else for
        // delayTime.
        int realDelay = frameDurationList.isEmpty() ? delayTime : frameDurationList.get(currentIndex);
		scheduleSelf(this, SystemClock.uptimeMillis() + realDelay);
	}
    
    public FrameAnimationDrawable() {
    	GbaLog.debug("VivoAnimationDrawable", "VivoAnimationDrawable constructor version:1.0.0.1");
    }

    /**
     * Does nothing unless both decoders and options exist, which is the case after setThreadCount
     * or start3. Every thread is told to exit before any is awaited, so they wind down in
     * parallel, and the notify in awaitTermination wakes each idle thread so it sees the flag.
     */
    public void release() {
        int i = 0;
        if (frameDecoder != null && options != null) {
        	unscheduleSelf(this);
        	for (i = 0; i < threadNum; i++) {
                frameDecoder[i].requestExit();
            }
            for (i = 0; i < threadNum; i++) {
                frameDecoder[i].awaitTermination();
                frameDecoder[i] = null;
            }
            for (i = 0; i < optionsNum; i++) {
                options[i].inBitmap = null;
                options[i] = null;
            }
            frameDecoder = null;
            p = null;
            options = null;
            cacheBitmap = null;
            callback = null;
            frameid = null;
            bRun = false;
            isInited = false;
        }
    }

    /**
     * Keeps an existing loader, so context is used only when none exists yet. The array is stored
     * as passed, so later changes to it affect playback.
     */
    public void setFrames(Context context, int[] frameArray) {
    	if (bitmapLoader == null) {
            this.bitmapLoader = new ResourceBitmapLoader(context, false);
        }
        frameid = frameArray;
    }

    public void setFrameDelay(int delayTime) {
        // Clamped to at least 16 ms: 10 becomes 16, and 40 stays 40.
        if (delayTime > 16) {
            this.delayTime = delayTime;
        } else {
            this.delayTime = 16;
        }
    }

    public void setLoopLimit(int loop) {
        loopLimit = loop < 0 ? 0 : loop;
    }
    
    public void setCallback(AnimationCallback callback) {
        this.callback = callback;
    }

    /**
     * Only the first call takes effect, because later calls return once decoders exist. A count
     * outside 1..8 keeps the current threadNum (1 by default): 4 gives four threads and four
     * options, while 12 gives one thread and two options.
     */
    public void setThreadCount(int count) {
        if (frameDecoder != null) {
            return;
        }
        
        if (1 <= count && count <= 8) {   
            threadNum = count;
        }
        if (optionsNum < threadNum) {
            optionsNum = threadNum;
        }
        this.frameDecoder = new FrameDecoder[threadNum];
        for (int i = 0; i < threadNum; i++) {
            frameDecoder[i] = new FrameDecoder(shadowDrawable, i);
            frameDecoder[i].start();
        }
        
        this.options = new BitmapFactory.Options[optionsNum];
        for (int i = 0; i < optionsNum; i++) {
            options[i] = new BitmapFactory.Options();
        }
    }

    public void start3(){
        int index;
        if (!frameResIdList.isEmpty()) {
            int[] frames = new int[frameResIdList.size()];

            for (index = 0; index < frames.length; index++) {
                frames[index] = frameResIdList.get(index).intValue();
            }
            setFrames(null, frames);
        }

        // Falls back to one decoder thread when setThreadCount was never called.
        if (frameDecoder == null) setThreadCount(1);

        // A call after initialisation only resumes a stopped animation from currentIndex; it never
        // re-decodes.
        if (frameid == null || isInited) {
            if (isInited && !bRun) {
                realStart();
                return;
            }
            return;
        }

        framesNum = frameid.length;
        if (framesNum <= 0) {
            return;
        }

        isInited = true;

        // With one thread, optionsNum is 2 and recycleNum is 1; with four threads they are 4 and
        // 3.
        recycleNum = optionsNum - 1;
        if (frameid != null) {
            // The first frame is decoded with no inBitmap and awaited, because its width, height
            // and config size every reused bitmap.
            frameDecoder[0].requestFrame(frameid[(currentIndex + 0) % framesNum], options[0]);
        } else {
            FrameDecoder firstDecoder = frameDecoder[0];
            int firstFrame = (currentIndex + 0) % framesNum;
            throw null;
        }
        try {
            options[0].inBitmap = frameDecoder[0].getDecodedBitmap(true);
            if (options[0].inBitmap == null) {
            	GbaLog.error("VivoAnimationDrawable", "VivoAnimationDrawable start mBitmapOptions[0].inBitmap is null");
                return;
            }
        } catch (InterruptedException e) {
        	GbaLog.error("VivoAnimationDrawable", "start, e : " + e);
        }

        // The next request goes to options slot recycleNum and to decoder recycleNum wrapped by
        // threadNum: decoder 3 with four threads, decoder 0 with one thread.
        optionIndex = recycleNum;
        int optionOffset = recycleNum;
        arrayIndex = recycleNum;
        if (optionOffset >= threadNum) {
            arrayIndex = optionOffset - threadNum;
        }
        // Every options slot, slot 0 included, gets a fresh blank bitmap of the first frame's
        // size. The decoded first frame stays as decoder 0's result for the first draw.
        for (int optionCount = 0; optionCount <= recycleNum; optionCount++) {
            options[optionCount].inBitmap = Bitmap.createBitmap(options[0].inBitmap.getWidth(), options[0].inBitmap.getHeight(), options[0].inBitmap.getConfig());
        }

        if (frameid != null) {
            // Pre-queues frames 1 to recycleNum-1 on decoders with the same numbers; with four
            // threads, frames 1 and 2 go into slots 1 and 2. recycleNum is below threadNum
            // whenever this loop runs.
            for (index = 1; index < recycleNum; index++) {
                frameDecoder[index].requestFrame(frameid[(currentIndex + index) % framesNum], options[index]);
            }
        } else if (1 < recycleNum) {
            FrameDecoder frameDecoder = this.frameDecoder[1];
            int nextFrame = (currentIndex + 1) % framesNum;
            throw null;
        }
        realStart();
    }

    /**
     * Fires onAnimationEnd only if playback was running. The frame position is kept, so start3
     * resumes from currentIndex.
     */
    public void stop() {
        unscheduleSelf(this);
        boolean hasChange = bRun;
        if (hasChange) {
            bRunOld = hasChange;
            bRun = false;
            if (callback != null) {
                callback.onAnimationEnd();
            }
        }
    }
    
    public void draw(Canvas canvas) {
        if (p == null) {
            p = new Paint(6);
        }
        if (bRun) {
            boolean hasChange = bRunOld;
            // bRunOld is false only on the first draw after starting from the stopped state, so
            // onAnimationStart fires once per start.
            if (hasChange == false && callback != null) {
                callback.onAnimationStart();
            }
            // The frame to request is recycleNum ahead of the one being shown, wrapped by
            // framesNum.
            int currentOption = currentIndex + recycleNum;
            int arrayIndex = this.arrayIndex + 1;
            if (currentOption >= framesNum) {
                currentOption %= framesNum;
            }
            // Reads the decoder after the one about to receive a request. With four threads and
            // arrayIndex 3 it reads decoder 0, which holds frame 0 from start3.
            if (arrayIndex >= threadNum) {
                arrayIndex -= threadNum;
            }
            if (debugTiming) {
                System.currentTimeMillis();
            }
            try {
                // Does not wait, so the result is whatever this decoder finished last, or null if
                // it produced none.
                cacheBitmap = frameDecoder[arrayIndex].getDecodedBitmap(false);
            } catch (InterruptedException e) {
            	GbaLog.error("VivoAnimationDrawable", "draw, e : " + e);
            }
            if (cacheBitmap != null) {
                app.animation.ReflectHelper.setNightMode(canvas, 0);
                canvas.drawBitmap(cacheBitmap, null, getBounds(), p);
            }
            
            if (this.frameid == null) {
                FrameDecoder pendingDecoder = frameDecoder[this.arrayIndex];
                throw null;
            } else {
                // Queues the frame recycleNum ahead into the current options slot. With four
                // threads, the first draw has decoder 3 decode frame 3 into options[3].
                frameDecoder[this.arrayIndex].requestFrame(this.frameid[currentOption], this.options[this.optionIndex]);
            }
            
            if (debugTiming) {
                System.currentTimeMillis();
            }
            // All three indices advance by one and wrap: arrayIndex by threadNum, optionIndex by
            // optionsNum, and currentIndex by framesNum, where a wrap counts one finished loop.
            int optionIndex = this.arrayIndex + 1;
            this.arrayIndex = optionIndex;
            if (optionIndex >= this.threadNum) {
                this.arrayIndex = optionIndex - this.threadNum;
            }
            currentOption = this.optionIndex + 1;
            this.optionIndex = currentOption;
            if (currentOption >= this.optionsNum) {
                this.optionIndex = currentOption - this.optionsNum;
            }
            currentOption = this.currentIndex + 1;
            this.currentIndex = currentOption;
            if (currentOption >= this.framesNum) {
                int loopCount = this.loopTimes + 1;
                this.loopTimes = loopCount;
                this.currentIndex = currentOption - this.framesNum;
                arrayIndex = this.loopLimit;
                // With loopLimit 2 and 3 frames, playback stops on the sixth draw; the tick is
                // then unscheduled and onAnimationEnd fires.
                if (arrayIndex != 0 && loopCount >= arrayIndex) {
                    boolean hasChange2 = this.bRun;
                    this.bRun = false;
                    this.bRunOld = hasChange2;
                    unscheduleSelf(this);
                    AnimationCallback callback = this.callback;
                    if (callback != null) {
                        callback.onAnimationEnd();
                    }
                }
            }
            // Marks the start as reported, or records the stop made just above.
            this.bRunOld = this.bRun;
        }
    }

    /**
     * Frames advance in draw, so this only requests a redraw and re-posts itself after the current
     * frame's duration or delayTime. Removing the pending post first keeps only one tick queued.
     */
    public void run() {
        unscheduleSelf(this);
        invalidateSelf();
        int realDelay = frameDurationList.isEmpty() ? delayTime : frameDurationList.get(currentIndex);
        scheduleSelf(this, SystemClock.uptimeMillis() + realDelay);
    }

    /**
     * Creates the shared paint on demand, as draw does; release drops it and this call recreates
     * it.
     */
    public void setAlpha(int alpha) {
        if (p == null) {
            p = new Paint(6);
        }
        p.setAlpha(alpha);
        invalidateSelf();
    }

    public void setColorFilter(ColorFilter cf) {
        if (p == null) {
            p = new Paint(6);
        }
        p.setColorFilter(cf);
        invalidateSelf();
    }

    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

}
