/*
 * Plays a list of resource frames, each with its own duration, and paints every frame twice
 * through two matrices. Frames are queued with addFrame; start2 then creates one LightFrameDecoder
 * thread and two reusable bitmaps, decodes the first frame synchronously and schedules run. Each
 * run tick takes the decoder's finished bitmap as cacheBitmap, queues the next frame, advances the
 * indices and re-posts itself after the new frame's duration. draw only paints cacheBitmap, and
 * release stops the thread and clears the buffers.
 */
package app.animation.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import app.animation.GbaLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VirtualLightAnimationDrawable extends Drawable implements Runnable {
    private Paint p = null;
    private BitmapFactory.Options[] options = null;
    /**
     * The decoder thread holds only this weak reference, so it does not keep the drawable
     * reachable.
     */
    private final WeakReference<VirtualLightAnimationDrawable> shadowDrawable = new WeakReference<VirtualLightAnimationDrawable>(this);
    private LightFrameDecoder[] frameDecoder = null;
    private int arrayIndex = 0;
    private int optionIndex = 1;
    private int[] frameid = null;
    private int currentIndex = 0;
    private int framesNum = 0;
    private int threadNum = 1;
    /**
     * With the single decoder this stays 2, so start2 sets recycleNum to 1 and each request is one
     * frame ahead.
     */
    private int optionsNum = 2;
    private int recycleNum = 1;
    /**
     * addFrame fills this list and frameDurationList together, so they have equal length and the
     * duration at currentIndex belongs to that frame.
     */
    private List<Integer> frameIdList = new ArrayList<Integer>();
    private Context appContext = null;
    ResourceBitmapLoader bitmapLoader = null;
    private boolean bRun = false;
    private boolean bRunOld = false;
    private boolean isInited = false;
    private Bitmap cacheBitmap = null;
    private int loopLimit = 0;
    private int loopTimes = 0;
    private List<Integer> frameDurationList = new ArrayList<Integer>();
    /**
     * Both start as identity matrices until setMatrices replaces them.
     */
    private Matrix mLeftMatrix = new Matrix();
    private Matrix mRightMatrix = new Matrix();
    
    private void realStart() {
        GbaLog.debug("VirtualLightVivoAnimationDrawable", "VivoAnimationDrawable realStart");
        bRunOld = bRun;
        bRun = true;
        loopTimes = 0;
        int realDelay = frameDurationList.isEmpty() ? 16 : frameDurationList.get(currentIndex);
		scheduleSelf(this, SystemClock.uptimeMillis() + realDelay);
	}
    
    public VirtualLightAnimationDrawable() {
        GbaLog.debug("VirtualLightVivoAnimationDrawable", "VivoAnimationDrawable constructor version:1.0.0.1");
    }
    
    /**
     * Ignored once decoders exist, so frames must be added before start2. The first call on a
     * fresh drawable stores the application context and clears both lists; later calls only
     * append, including after release.
     */
    public void addFrame(Context context, int alarmClockId, int delay) {
        if (context == null) {
            return;
        }
        if (frameDecoder != null) {
            return;
        }
        if (bitmapLoader == null) {
            appContext = context.getApplicationContext();
            bitmapLoader = new ResourceBitmapLoader(context, false);
            frameIdList.clear();
            frameDurationList.clear();
        }
        frameIdList.add(alarmClockId);
        frameDurationList.add(delay);
    }
    
    /**
     * Tolerates missing decoders, options and slots, and always unschedules. Exit is requested on
     * every thread before any is awaited. The frame lists, loader and currentIndex are kept, so a
     * later start2 rebuilds the decoder and decodes again from the same frame.
     */
    public void release() {
        unscheduleSelf(this);
        if (frameDecoder != null) {
            for (int threadIndex = 0; threadIndex < threadNum; threadIndex++) {
                if (frameDecoder[threadIndex] != null) {
                    frameDecoder[threadIndex].requestExit();
                }
            }
            for (int threadIndex = 0; threadIndex < threadNum; threadIndex++) {
                if (frameDecoder[threadIndex] != null) {
                    frameDecoder[threadIndex].awaitTermination();
                    frameDecoder[threadIndex] = null;
                }
            }
        }
        if (options != null) {
            for (int optionIndex = 0; optionIndex < optionsNum; optionIndex++) {
                if (options[optionIndex] != null) {
                    options[optionIndex].inBitmap = null;
                    options[optionIndex] = null;
                }
            }
        }

        frameDecoder = null;
        p = null;
        options = null;
        cacheBitmap = null;
        frameid = null;
        isInited = false;
        bRun = false;
    }

    /**
     * Paints nothing until run has taken a bitmap, and nothing once stopped; the same bitmap is
     * drawn through both matrices.
     */
    public void draw(Canvas canvas) {
        if (p == null) {
            p = new Paint(6);
        }
        if (bRun) {
            boolean hasChange = bRunOld;
            if (cacheBitmap != null) {
                app.animation.ReflectHelper.setNightMode(canvas, 0);
                canvas.drawBitmap(cacheBitmap, mLeftMatrix, p);
                canvas.drawBitmap(cacheBitmap, mRightMatrix, p);
            }
            bRunOld = bRun;
        }
    }
    
    /**
     * Ignores the call unless both matrices are given. They are kept by reference, so later
     * changes to them show on the next draw.
     */
    public void setMatrices(Matrix leftMatrix, Matrix rightMatrix) {
        if (leftMatrix == null || rightMatrix == null) {
            return;
        }
        mLeftMatrix = leftMatrix;
        mRightMatrix = rightMatrix;

    }

    /**
     * 0 means unlimited; otherwise run stops after that many passes over all frames.
     */
    public void setLoopLimit(int loop) {
        loopLimit = loop < 0 ? 0 : loop;
    }

    /**
     * An empty frame list keeps any earlier array. The decoder thread and options are created only
     * once, and a repeat call after initialisation only resumes a stopped animation from
     * currentIndex.
     */
    public void start2() {
        if (!frameIdList.isEmpty()) {
            int[] frames = new int[frameIdList.size()];
            for (int i = 0; i < frames.length; i++) {
                frames[i] = frameIdList.get(i).intValue();
            }
            Context context2 = appContext;
            if (bitmapLoader == null) {
                bitmapLoader = new ResourceBitmapLoader(context2, false);
            }
            frameid = frames;
        }
        if (frameDecoder == null && frameDecoder == null) {
            threadNum = 1;
            if (optionsNum < threadNum) {
                optionsNum = threadNum;
            }
            int threadIndex;
            frameDecoder = new LightFrameDecoder[threadNum];
            for (threadIndex = 0; threadIndex < threadNum; threadIndex++) {
                frameDecoder[threadIndex] = new LightFrameDecoder(shadowDrawable, threadIndex);
                frameDecoder[threadIndex].start();
            }
            options = new BitmapFactory.Options[optionsNum];
            for (int optionIndex = 0; optionIndex < optionsNum; optionIndex++) {
                options[optionIndex] = new BitmapFactory.Options();
            }
        }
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
        // With two options slots recycleNum is 1, which gives optionIndex 1 and arrayIndex 0
        // below.
        recycleNum = optionsNum - 1;
        // The first decode runs without inBitmap and is awaited, because its size and config fix
        // the reused bitmaps.
        frameDecoder[0].requestFrame(frameid[(currentIndex + 0) % framesNum], options[0]);
        try {
            options[0].inBitmap = frameDecoder[0].getDecodedBitmap(true);
            if (options[0].inBitmap == null) {
                GbaLog.error("VirtualLightVivoAnimationDrawable", "VivoAnimationDrawable start mBitmapOptions[0].inBitmap is null");
                return;
            }
        } catch (InterruptedException e) {
            GbaLog.errorDetailed("VirtualLightVivoAnimationDrawable", "start error", e);
        }
        optionIndex = recycleNum;
        int optionOffset = recycleNum;
        arrayIndex = recycleNum;
        if (optionOffset >= threadNum) {
            arrayIndex = optionOffset - threadNum;
        }
        // Both slots get blank bitmaps of the first frame's size; the first decoded bitmap stays
        // as the decoder's result for the first run.
        for (int index = 0; index <= recycleNum; index++) {
            options[index].inBitmap = Bitmap.createBitmap(options[0].inBitmap.getWidth(), options[0].inBitmap.getHeight(), options[0].inBitmap.getConfig());
        }
        if (frameid != null) {
            for (int i = 1; i < recycleNum; i++) {
                frameDecoder[i].requestFrame(frameid[(currentIndex + i) % framesNum], options[i]);
            }
        } else if (1 < recycleNum) {
            LightFrameDecoder lightFrameDecoder = frameDecoder[1];
            int[] frames = frameid;
            int current = currentIndex;
            int count = framesNum;
            lightFrameDecoder.requestFrame(frames[(current + 1) % count], options[1]);
        }
        realStart();
    }
    
    /**
     * Keeps currentIndex and the decoder, so start2 resumes from the same frame. No end callback
     * is fired here.
     */
    public void stop() {
        unscheduleSelf(this);
        boolean hasChange = bRun;
        if (hasChange) {
            bRunOld = hasChange;
            bRun = false;
        }
    }

    /**
     * Removing the pending post first keeps only one tick queued; invalidateSelf asks for a redraw
     * of cacheBitmap.
     */
    public void run() {
        unscheduleSelf(this);
        invalidateSelf();
        // The frame one ahead of currentIndex, wrapped once: with 3 frames and currentIndex 2 it
        // requests frame 0.
        int nextIndex = currentIndex + recycleNum;
        int decodeIndex2 = arrayIndex + 1;
        if (nextIndex >= framesNum) {
            nextIndex -= framesNum;
        }
        if (decodeIndex2 >= threadNum) {
            decodeIndex2 -= threadNum;
        }
        try {
            // After release the decoders are gone and this returns without re-posting, which ends
            // the tick chain.
            LightFrameDecoder[] decoders = frameDecoder;
            if (decoders == null) {
                return;
            }
            // Does not wait, so a decode still running leaves the previous result as cacheBitmap.
            cacheBitmap = decoders[decodeIndex2].getDecodedBitmap(false);
        } catch (InterruptedException e) {
        	GbaLog.errorDetailed("VirtualLightVivoAnimationDrawable", "draw error", e);
        }

        if (frameid == null) {
            LightFrameDecoder lightFrameDecoder = frameDecoder[arrayIndex];
            throw null;
        }
        int nextOptionsValue = optionsNum;
        int optionsIndex2 = optionIndex + 1;
        // optionIndex alternates 1, 0, 1 and so on, so consecutive requests decode into different
        // reused bitmaps.
        frameDecoder[arrayIndex].requestFrame(frameid[nextIndex], options[optionIndex]);
        int arrayIndex2 = arrayIndex + 1;
        arrayIndex = arrayIndex2;
        if (arrayIndex2 >= threadNum) {
            arrayIndex = arrayIndex2 - threadNum;
        }
        int threadIndex2 = optionsIndex2;
        optionIndex = threadIndex2;
        if (threadIndex2 >= nextOptionsValue) {
            optionIndex = threadIndex2 - nextOptionsValue;
        }
        int frameIndex2 = currentIndex + 1;
        currentIndex = frameIndex2;
        // With loopLimit 1 and 3 frames, the third tick wraps currentIndex to 0 and stops without
        // re-posting; draw then paints nothing because bRun is false.
        if (frameIndex2 >= framesNum) {
            int loopCount = loopTimes + 1;
            loopTimes = loopCount;
            currentIndex = frameIndex2 - framesNum;
            int optionsIndex3 = loopLimit;
            if (optionsIndex3 != 0 && loopCount >= optionsIndex3) {
            	boolean hasChange = bRun;
                bRun = false;
                bRunOld = hasChange;
                unscheduleSelf(this);
                return;
            }
        }
        // Waits for the duration listed for the new current frame. With delays [50, 30], frame 0
        // appears at the first tick 50 ms after start and stays 30 ms, then frame 1 stays 50 ms,
        // as long as decoding keeps up.
        int delayValue = (frameDurationList.isEmpty()) ? 16 : frameDurationList.get(currentIndex);
        scheduleSelf(this, SystemClock.uptimeMillis() + delayValue);
    }

    /**
     * Creates the shared paint on demand; release drops it and this call recreates it.
     */
    @Override
    public void setAlpha(int alpha) {
        if (p == null) {
            p = new Paint(6);
        }
        p.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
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
