/*
 * Simulates and draws one bitmap sprite. init samples the particle's size, scale, opacity, colour,
 * motion and rotation from a ParticleConfig with the given Random, and loads them into
 * AnimatedValue tracks. setStartTime then fixes the clock. Each frame, update moves the particle,
 * refreshes the fields that draw reads and advances the tracks by normalised age; it returns false
 * once the age reaches lifetime. draw turns the current state into a colour filter on the shared
 * Paint and a transform matrix, then draws the bitmap, plus a second copy at 0.8 scale when
 * mirroring.
 */
package app.particles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

import app.animation.ColorMatrixUtils;

import java.util.Random;

public class Particle {
    private float alpha = 1.0f;
    private int bitmapWidth;
    private float rotation = 0.0f;
    private float scaleX = -1.0f;

    /**
     * Size track; its value divided by the bitmap width becomes scaleRatio.
     */
    private AnimatedValue sizeAnim = new AnimatedValue();

    /**
     * Uniform scale track, copied into scaleX.
     */
    private AnimatedValue spinAnim = new AnimatedValue();

    private AnimatedValue spinRateAnim = new AnimatedValue();

    private AnimatedValue alphaAnim = new AnimatedValue();

    /**
     * Drives timeOffset, the hue shift used in draw, except in the saturation mode, where init
     * fixes it.
     */
    private AnimatedValue offsetAnim = new AnimatedValue();

    /**
     * Colour channel tracks. Each update copies them into red, green and blue, clamped to 0..255,
     * unless useSaturation is set.
     */
    private AnimatedValue redAnim = new AnimatedValue();

    private AnimatedValue greenAnim = new AnimatedValue();

    private AnimatedValue blueAnim = new AnimatedValue();

    private float speed;
    private int red = 0;
    private int green = 0;
    private int blue = 0;

    private float scaleRatio = 1.0f;

    private float timeOffset = 0.0f;

    /**
     * Compared in update against the milliseconds elapsed since startTime.
     */
    private long lifetime;
    private int halfHeight;
    private int halfWidth;

    private int tintColor;

    private long startTime;

    private float size = 30.0f;

    private float gravity = 0.0f;

    /**
     * Time of the previous update; each motion step uses the gap from it.
     */
    private long lastUpdateTime;

    private float posX;

    private float posY;

    private Bitmap mSrcImageBitmap;


    /**
     * Starts as the identity 4x5 colour matrix (1 at indices 0, 6, 12 and 18) and is passed to the
     * ColorMatrixUtils helpers.
     */
    private float[] colorMatrixA = new float[]{1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0};

    private float[] colorMatrixB = new float[]{1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0};

    /**
     * Only the alpha-to-alpha entry is 1, so as a colour matrix it zeroes RGB and keeps alpha;
     * only the saturation mode uses it.
     */
    private float[] colorMatrixC = new float[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0};

    private Matrix matrix = new Matrix();

    private ColorMatrix colorMatrixSat = new ColorMatrix();

    /**
     * A single filter reused on every frame; draw refills it through
     * ColorMatrixUtils.applyFilterMatrix.
     */
    private ColorMatrixColorFilter satColorFilter = new ColorMatrixColorFilter(colorMatrixSat);

    private ColorMatrix colorMatrixTemp = new ColorMatrix();

    /**
     * Passed to ColorMatrix.setSaturation, where 1 leaves colours unchanged.
     */
    private float saturation = 1.0f;

    /**
     * Colour mode flags, checked in draw in this order: useAltMatrix, useSaturation, useTint, and
     * otherwise plain hue rotation.
     */
    private boolean useAltMatrix = false;
    private boolean useSaturation = false;
    private boolean useTint = false;
    private boolean rotates = false;
    private boolean scalesX = false;
    private boolean scalesY = false;
    private boolean useMirror = false;
    private boolean useFadeEnd = false;
    private float angle;
    private float baseRotation = 0.0f;
    private float startOffset = 0.0f;

    public Particle() {
        // The filter built over the temporary matrix is not kept
        new ColorMatrixColorFilter(colorMatrixTemp);
    }

    public void init(Bitmap srcImage, int centerX, int centerY, ParticleConfig config, Random rand, long currentTime) {

        // Without a usable bitmap nothing is set, and draw also returns early while
        // mSrcImageBitmap is still null.
        if (srcImage == null || srcImage.isRecycled()) {
            return;
        }

        this.mSrcImageBitmap = srcImage;
        this.bitmapWidth = srcImage.getWidth();
        // Integer halves, so a 31-pixel width gives 15.
        this.halfWidth = this.bitmapWidth / 2;

        this.halfHeight = srcImage.getHeight() / 2;
        this.posX = (float) centerX;
        this.posY = (float) centerY;
        this.lifetime = currentTime;
        // With a spawn offset, the size rises from the first sample to the spawn sample by
        // normalised time startRotation, then goes to the size sample.
        if (config.hasSpawn) {
            this.sizeAnim.setPeaked(config.getSpeedRange().nextValue(rand), config.getSpawnOffset().nextValue(rand), config.getSizeRange().nextValue(rand), config.getStartRotation());
        } else {
            this.sizeAnim.setLinear(config.getSpeedRange().nextValue(rand), config.getSizeRange().nextValue(rand));
        }

        this.spinAnim.setLinear(config.getAlphaRange().nextValue(rand), config.getScaleRange().nextValue(rand));
        float opacityStart = config.getRotationRange().nextValue(rand);
        float opacityEnd = config.getOpacityRange().nextValue(rand);


        // Opacity endpoints are clamped to 0..1, so a sample of 1.3 becomes 1 and -0.2 becomes 0.
        this.alphaAnim.setLinear(Math.max(0.0f, Math.min(opacityStart, 1.0f)), Math.max(0.0f, Math.min(opacityEnd, 1.0f)));
        AnimatedValue anim = this.offsetAnim;
        anim.setLinear(config.getColorStart().nextValue(rand), config.getColorRange().nextValue(rand));
        // With startScale set, each colour channel holds its start value until that normalised
        // time, then moves to its end.
        if (config.hasStartScale) {
            this.redAnim.setSkewed(config.getGravityRange().nextValue(rand), config.getWindRange().nextValue(rand), config.getStartScale());
            this.greenAnim.setSkewed(config.getRadialRange().nextValue(rand), config.getTangentRange().nextValue(rand), config.getStartScale());
            this.blueAnim.setSkewed(config.getCurveRange().nextValue(rand), config.getDrag().nextValue(rand), config.getStartScale());
        } else {
            this.redAnim.setLinear(config.getGravityRange().nextValue(rand), config.getWindRange().nextValue(rand));
            this.greenAnim.setLinear(config.getRadialRange().nextValue(rand), config.getTangentRange().nextValue(rand));
            this.blueAnim.setLinear(config.getCurveRange().nextValue(rand), config.getDrag().nextValue(rand));
        }

        // The draw-time fields start at the tracks' start values, because no track has been
        // updated yet.
        this.size = this.sizeAnim.value;
        this.scaleX = this.spinAnim.value;
        this.alpha = this.alphaAnim.value;

        // Fresh samples from the same ranges as the colour tracks' starts, truncated to int. They
        // form tintColor and, in the saturation mode, the fixed channel values.
        int red = (int) config.getGravityRange().nextValue(rand);
        int blue = (int) config.getCurveRange().nextValue(rand);
        int green = (int) config.getRadialRange().nextValue(rand);

        this.tintColor = Color.argb(255, red, green, blue);
        this.speed = config.getLifetimeRange().nextValue(rand);
        this.gravity = config.getSpinRange().nextValue(rand);
        // A 30-pixel size on a 60-pixel-wide bitmap gives 0.5.
        this.scaleRatio = this.size / ((float) this.bitmapWidth);
        this.angle = config.getSpinStart().nextValue(rand);
        this.baseRotation = config.getSizeStart().nextValue(rand);
        this.startOffset = config.getVelocityStart().nextValue(rand);
        this.useAltMatrix = config.tintEnabled;
        this.useTint = config.hasMotion;
        this.rotates = config.rotateWithVelocity;
        this.useSaturation = config.hasAccel;
        this.scalesY = config.hasScale;
        this.scalesX = config.hasSize;
        // In the saturation mode, the hue offset and channels are fixed here, and update leaves
        // them alone.
        if (this.useSaturation) {
            this.timeOffset = config.getAccelRange().nextValue(rand);
            this.red = red;
            this.green = green;
            this.blue = blue;
            if (config.hasStartOpacity) {
                // A start opacity of 0.5 gives saturation 1.5.
                saturation = config.getStartOpacity() + 1.0f;
            }
        }
        if (config.mirror) {
            // When mirroring is enabled, each particle is mirrored with probability one half.
            if (rand.nextFloat() < 0.5f) {
                useMirror = true;
            } else {
                useMirror = false;
            }
        } else {
            useMirror = false;
        }
        this.useFadeEnd = config.fadeByLife;
    }

    public void draw(Canvas canvas, Paint paint, float time) {

        // Early return if no bitmap
        if (mSrcImageBitmap == null || mSrcImageBitmap.isRecycled()) {
            return;
        }

        // Apply color transformations
        if (useAltMatrix) {
            // Custom color transformation
            this.colorMatrixSat.reset();
            this.colorMatrixTemp.reset();
            // Hue is rotated by the fixed offset, then by the current time. Unlike the other three
            // modes, this one leaves the paint's alpha as it was.
            ColorMatrixUtils.setHueRotate(this.colorMatrixSat, this.colorMatrixA, this.timeOffset);
            ColorMatrixUtils.setHueRotate(this.colorMatrixTemp, this.colorMatrixB, time);
            this.colorMatrixSat.postConcat(this.colorMatrixTemp);
            ColorMatrixUtils.applyFilterMatrix(this.satColorFilter, this.colorMatrixSat);
            paint.setColorFilter(this.satColorFilter);
        } else if (useSaturation) {
            // Saturation-based color shift
            ColorMatrixUtils.setHsvMatrix(this.colorMatrixSat,
                    this.colorMatrixC,
                    (int) (time + this.timeOffset),
                    red, green, blue);


            // Saturation is applied after the HSV matrix built from the fixed channels and the
            // time plus offset.
            this.colorMatrixTemp.reset();
            this.colorMatrixTemp.setSaturation(saturation);
            colorMatrixSat.postConcat(colorMatrixTemp);

            ColorMatrixUtils.applyFilterMatrix(satColorFilter, colorMatrixSat);
            paint.setColorFilter(satColorFilter);
            paint.setAlpha((int) (this.alpha * 255.0f));
        } else if (useTint) {
            // Color difference transformation
            this.colorMatrixSat.reset();
            this.colorMatrixTemp.reset();

            // Maps the colour difference from tintColor to the current channel values, keeping the
            // tint's alpha, then adds a hue rotation by time.
            ColorMatrixUtils.setColorDiff(this.colorMatrixSat,
                    this.colorMatrixA, this.tintColor,
                    Color.argb(Color.alpha(this.tintColor), red, green, blue));

            ColorMatrixUtils.setHueRotate(this.colorMatrixTemp, this.colorMatrixB, time);

            colorMatrixSat.postConcat(colorMatrixTemp);

            ColorMatrixUtils.applyFilterMatrix(satColorFilter, colorMatrixSat);
            paint.setColorFilter(satColorFilter);
            paint.setAlpha((int) (this.alpha * 255.0f));
        } else {
            // Simple hue rotation
            colorMatrixSat.reset();
            colorMatrixTemp.reset();
            paint.setAlpha((int) (this.alpha * 255.0f));
            ColorMatrixUtils.setHueRotate(this.colorMatrixTemp, this.colorMatrixB, time);
            colorMatrixSat.postConcat(colorMatrixTemp);
            ColorMatrixUtils.applyFilterMatrix(satColorFilter, colorMatrixSat);
            paint.setColorFilter(satColorFilter);
        }
        // Transform matrix
        matrix.reset();
        // Rotation is about the bitmap centre. The translate below then moves the horizontal
        // centre to x = 0, so scaling pivots on it at mid-height before the move to posX, posY.
        if (rotates){
            matrix.preRotate(this.rotation, (float) this.halfWidth, (float) this.halfHeight);
        }
        matrix.postTranslate((float) (-this.halfWidth), 0.0f);
        // scalesX (from hasSize) uses the size-based ratio and takes precedence over scalesY (from
        // hasScale), which uses the scale track.
        if (this.scalesX) {
            this.matrix.postScale(this.scaleRatio, this.scaleRatio, 0.0f, (float) this.halfHeight);
        } else if(this.scalesY) {
            this.matrix.postScale(this.scaleX, this.scaleX, 0.0f, (float) this.halfHeight);
        }
        this.matrix.postTranslate(this.posX, this.posY);
        canvas.drawBitmap(this.mSrcImageBitmap, this.matrix, paint);
        // The mirror copy uses the same transform plus an extra 0.8 scale about the anchor. It
        // moves back to the origin, scales and moves out again, then draws with the same paint and
        // filter.
        if (this.useMirror) {
            matrix.postTranslate((-this.posX), (-this.posY));
            float mirrorScale = 0.8f;
            matrix.postScale(mirrorScale, mirrorScale, 0.0f, (float) this.halfHeight);
            matrix.postTranslate(this.posX, this.posY);
            canvas.drawBitmap(this.mSrcImageBitmap, this.matrix, paint);
        }
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
        this.lastUpdateTime = startTime;
    }

    public boolean update(long currentTime) {
        long deltaTime = currentTime - this.startTime;
        // Once the age reaches lifetime the particle is finished. This check also keeps the
        // normalised time below 1 and, for a non-negative age, avoids dividing by a zero lifetime.
        if (deltaTime >= this.lifetime) {
            return false;
        }
        long timeStep = currentTime - this.lastUpdateTime;
        double dt = ((double) timeStep) * 0.001d;
        // A zero or negative step, such as two updates in the same millisecond, hides the particle
        // for this frame. It leaves lastUpdateTime unchanged, so the next step covers the whole
        // gap.
        if (dt <= 0.0f) {
            this.alpha = 0.0f;
            return true;
        }
        // Converts degrees to radians. The position moves speed times dt along the angle, and y
        // also gains gravity times dt squared. At 90 degrees, speed 100 and a 33 ms step, x stays
        // put and y grows by 3.3 plus the gravity term.
        double angleRad = ((double) this.angle) * 0.017453292519943295d;
        double distance = this.speed * dt;
        float x = (float) (((double)this.posX) + (Math.cos(angleRad) * distance));
        this.posX = x;
        float radialVelocity = this.gravity;
        double newPosY = (radialVelocity * dt * dt) + (Math.sin(angleRad) * distance) + ((double) this.posY);
        this.posY = (float) (newPosY);
        float startRotationDetailed = this.baseRotation;
        // Rotation is absolute, not accumulated: base plus rate times age in seconds, so rate 90
        // at 2000 ms gives base + 180.
        float rotationProgress = this.startOffset * ((float) deltaTime) * 0.001f;
        this.rotation = startRotationDetailed + rotationProgress;
        float currentAngle = this.angle;
        float timeFactor = this.spinRateAnim.value;
        this.angle = currentAngle + (timeFactor * currentTime);
        // These read the tracks as the previous update left them, because the tracks only advance
        // further down.
        this.scaleX = this.spinAnim.value;
        this.scaleRatio = this.sizeAnim.value / ((float) this.bitmapWidth);
        this.alpha = this.alphaAnim.value;

        if (!useSaturation) {
            this.timeOffset = offsetAnim.value;

            red = (int) redAnim.value;
            green = (int) greenAnim.value;
            blue = (int) blueAnim.value;


            // A channel value of 300 becomes 255, and -5 becomes 0.
            if (red < 0) red = 0;
            if (red > 255) red = 255;
            if (green < 0) green = 0;
            if (green > 255) green = 255;
            if (blue < 0) blue = 0;
            if (blue > 255) blue = 255;
        }


        this.lastUpdateTime = currentTime;

        // Age over lifetime, which stays in 0..1 because of the lifetime check at the top.
        float normalizedTime = (float) (currentTime - this.startTime) / this.lifetime;
        this.spinAnim.update(normalizedTime);
        this.sizeAnim.update(normalizedTime);
        this.alphaAnim.update(normalizedTime);
        if (!useSaturation) {
            this.offsetAnim.update(normalizedTime);
            this.redAnim.update(normalizedTime);
            this.greenAnim.update(normalizedTime);
            this.blueAnim.update(normalizedTime);
        }

        // Past 80% of lifetime, alpha is scaled by the remaining fraction divided by 0.2. At 90%
        // it halves, and it reaches 0 at the end.
        if (this.useFadeEnd && (((float) deltaTime) / this.lifetime) > 0.8f) {
            this.alpha = this.alpha * (1.0f - (((float) deltaTime) / this.lifetime)) / (1.0f - 0.8f);
        }


        return true;
    }
}
