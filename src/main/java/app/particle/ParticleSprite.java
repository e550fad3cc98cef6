/*
 * Simulates and draws one particle. setup samples every per-particle value from a ParticleConfig
 * and seeds start/end Interpolator2 tracks for size, scale, alpha, hue and RGB, plus a ColorTrack.
 * setStartTime must come next. Each update then moves the particle, copies the tracks' current
 * values into plain fields, advances the tracks by lifetime progress, and returns false once the
 * lifetime is over. draw reads only those fields: it picks one color-filter branch, writes the
 * filter and alpha into the shared Paint, and builds a matrix that centers the bitmap on the
 * current position.
 */
package app.particle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

import app.animation.ColorMatrixUtils;

import java.util.Random;

public class ParticleSprite {

    private float positionX;
    private float positionY;
    /**
     * Stays -1 until setup copies in the scale track's start value.
     */
    private float scale = -1.0f;
    private float speed;
    private float velocityX;
    private float velocityY;
    private float hueOffset = 0.0f;
    private float rotation = 0.0f;
    private float rotationSpeed = 0.0f;
    private float rotationStart = 0.0f;
    private float gravity = 0.0f;
    private float angle;
    private float alpha = 1.0f;
    private float saturation = 1.0f;
    private float size = 30.0f;
    private float scaleRatio = 1.0f;

    /**
     * While this is null or recycled, setup returns without changing anything and draw returns
     * without drawing.
     */
    private Bitmap bitmap;

    private int bitmapWidth;
    /**
     * Bitmap center in pixels. It is the rotation pivot and the point placed on
     * positionX/positionY.
     */
    private int pivotX;
    private int pivotY;

    /**
     * startColor comes from integer red/green/blue samples and endColor from the HSV ranges.
     * colorMode holds config.colorMode after setup and the ColorTrack color after every update.
     */
    private int startColor = 0;
    private int endColor = 0;
    private int colorMode;

    private long duration = 0;
    private long lastTime = 0;
    private long startTime = 0;

    private Interpolator2 sizeTrack = new Interpolator2();
    private Interpolator2 scaleTrack = new Interpolator2();
    private Interpolator2 rotationSpeedTrack = new Interpolator2();
    private Interpolator2 alphaTrack = new Interpolator2();
    private Interpolator2 hueTrack = new Interpolator2();
    private Interpolator2 redTrack = new Interpolator2();
    private Interpolator2 greenTrack = new Interpolator2();
    private Interpolator2 blueTrack = new Interpolator2();

    private ColorTrack colorTrack = new ColorTrack(null);

    private Matrix matrix = new Matrix();

    private ColorMatrix colorMatrix = new ColorMatrix();

    private ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
    private ColorMatrix saturationMatrix = new ColorMatrix();

    private int red = 0;
    private int green = 0;
    private int blue = 0;

    /**
     * Scratch arrays in the 4x5 color-matrix layout, handed to ColorMatrixUtils. hueMatrix and
     * msMatrix start as identity, and tmMatrix is all zero except its alpha scale.
     */
    private float[] hueMatrix = {1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f,
            0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f};

    private float[] msMatrix = {1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f,
            0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f};

    private float[] tmMatrix = {0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f};

    private boolean useHueMatrix = false;
    private boolean useSaturation = false;
    private boolean useTint = false;
    private boolean useColorOverlay = false;

    private boolean fadeEnabled = false;

    private boolean rotate = false;

    private boolean uniformScale = false;
    private boolean useScaleX = false;
    private boolean useHsv = false;
    /**
     * mirrored comes from config.flicker and adds a second drawing at 0.8 scale. pulsing comes
     * from config.pulsing.
     */
    private boolean mirrored = false;
    private boolean pulsing = false;

    public ParticleSprite() {
        new ColorMatrixColorFilter(saturationMatrix);
        new Random();
    }

    /**
     * The pivotX and pivotY arguments are the particle's start position on the canvas, not the
     * bitmap pivot. The pivot fields are recomputed from the bitmap size. Each call draws fresh
     * samples from random, so one config yields varied particles.
     */
    public void setup(Bitmap bitmap, int pivotX, int pivotY, ParticleConfig config, Random random, long duration) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        this.bitmap = bitmap;

        this.bitmapWidth = bitmap.getWidth();

        // Integer division, so a 101-px-wide bitmap gets pivot 50.
        this.pivotX = bitmapWidth / 2;
        this.pivotY = this.bitmap.getHeight() / 2;

        this.positionX = pivotX;
        this.positionY = pivotY;

        this.duration = duration;

        boolean allowThreeAxisSize = config.threeAxisSize;
        useHsv = config.useHsvColor;

        // uniformScale wins over threeAxisSize. One sample is used for both ends, so the size
        // never changes over the lifetime.
        if (config.uniformScale) {
            float sizeValue = config.getSize().nextValue(random);
            sizeTrack.set(sizeValue, sizeValue);
        } else if (allowThreeAxisSize) {
            sizeTrack.setThreePoint(
                    config.getSize().nextValue(random),
                    config.getSizeHeight().nextValue(random),
                    config.getEndSize().nextValue(random),
                    config.getAlphaAxis());
        } else {
            sizeTrack.set(config.getSize().nextValue(random), config.getEndSize().nextValue(random));
        }

        scaleTrack.set(config.getScaleX().nextValue(random), config.getScaleY().nextValue(random));

        float hueValue = config.getHue().nextValue(random);
        float brightnessValue = config.getBrightness().nextValue(random);
        float saturationValue = config.getSaturation().nextValue(random);

        // Clamped to 0..1 because these values become alpha, and draw multiplies alpha by 255 for
        // Paint.setAlpha. For example, a sample of 1.3 ends as 255 and -0.2 as 0.
        float hueClamped = Math.max(0.0f, Math.min(hueValue, 1.0f));
        float saturationClamped = Math.max(0.0f, Math.min(saturationValue, 1.0f));
        float brightnessClamped = Math.max(0.0f, Math.min(brightnessValue, 1.0f));

        if (useHsv) {
            alphaTrack.setThreePoint(hueClamped, saturationClamped, brightnessClamped,
                    config.getAlphaAxis());
        } else {
            alphaTrack.set(hueClamped, brightnessClamped);
        }

        hueTrack.set(config.getHueStart().nextValue(random), config.getHueEnd().nextValue(random));
        // With useRgbTrack the tracks also receive the config spread through setWithSpread;
        // otherwise each gets a plain start/end pair.
        if (config.useRgbTrack) {
            redTrack.setWithSpread(config.getRed().nextValue(random), config.getRedEnd().nextValue(random),
                    config.getSpread());
            greenTrack.setWithSpread(config.getGreen().nextValue(random), config.getGreenEnd().nextValue(random),
                    config.getSpread());
            blueTrack.setWithSpread(config.getBlue().nextValue(random), config.getBlueEnd().nextValue(random),
                    config.getSpread());
        } else {
            redTrack.set(config.getRed().nextValue(random), config.getRedEnd().nextValue(random));
            greenTrack.set(config.getGreen().nextValue(random), config.getGreenEnd().nextValue(random));
            blueTrack.set(config.getBlue().nextValue(random), config.getBlueEnd().nextValue(random));
        }
        fadeEnabled = config.useFadeColor;
        colorTrack.setup(config.colorMode, config.blendMode, config.layers, config.flashCount,
                config.pulseAmount, config.pulseRate);
        colorMode = config.colorMode;

        // Starting values come from the tracks' value fields, so draw has usable data before the
        // first update.
        alpha = alphaTrack.value;
        scale = scaleTrack.value;
        size = sizeTrack.value;
        useHueMatrix = config.useHue;
        useTint = config.useColorMatrix;
        useColorOverlay = config.useAlphaFade;
        rotate = config.rotate;
        useSaturation = config.useSaturation;

        // These are new samples, separate from the ones given to the RGB tracks. They are cast to
        // int (12.9 becomes 12) and form the opaque startColor, and the saturation path below also
        // keeps them.
        int redValue = (int) config.getRed().nextValue(random);
        int blueValue = (int) config.getBlue().nextValue(random);
        int greenValue = (int) config.getGreen().nextValue(random);

        startColor = Color.argb(255, redValue, greenValue, blueValue);

        float hueRange = config.getHueRange().nextValue(random);
        float saturationRange = config.getSaturationRange().nextValue(random);
        float valueRange = config.getValueRange().nextValue(random);
        int none = ColorMatrixUtils.NONE;
        // HSV to RGB
        float red = 0.0f;
        float green = 0.0f;
        float blue = 0.0f;
        // HSV to RGB with hue in degrees and saturation and value in 0..1. Example: hue 90,
        // saturation 1 and value 1 give sector 1, fraction 0.5 and falling component 0.5, so red
        // 0.5, green 1, blue 0, stored as (127, 255, 0). A negative hue gives a negative sector
        // that matches no branch, so all three stay 0.
        int sector = (int) ((hueRange / 60.0f) % 6.0f);
        float hueFraction = (hueRange / 60.0f) - sector;
        float minComponent = valueRange * (1.0f - saturationRange);
        float fallingComponent = valueRange * (1.0f - (hueFraction * saturationRange));
        float risingComponent = valueRange * (1.0f - ((1.0f - hueFraction) * saturationRange));
        if (sector == 0) {
            red = valueRange;
            green = risingComponent;
            blue = minComponent;
        } else if (sector == 1) {
            red = fallingComponent;
            green = valueRange;
            blue = minComponent;
        } else if (sector == 2) {
            red = minComponent;
            green = valueRange;
            blue = risingComponent;
        } else if (sector == 3) {
            red = minComponent;
            green = fallingComponent;
            blue = valueRange;
        } else if (sector == 4) {
            red = risingComponent;
            green = minComponent;
            blue = valueRange;
        } else if (sector == 5) {
            red = valueRange;
            green = minComponent;
            blue = fallingComponent;
        }
        int[] rgbColor = {(int) (red * 255.0d), (int) (green * 255.0d),
                (int) (blue * 255.0d)};
        this.endColor = Color.argb(255, rgbColor[0], rgbColor[1], rgbColor[2]);

        speed = config.getSpeed().nextValue(random);
        velocityX = config.getVelocityX().nextValue(random);
        velocityY = config.getVelocityY().nextValue(random);
        gravity = config.getGravity().nextValue(random);
        // Pixel size divided by bitmap width gives the draw scale: size 50 on a 100-px bitmap
        // gives 0.5.
        scaleRatio = size / this.bitmapWidth;
        angle = config.getAngle().nextValue(random);
        rotationStart = config.getRotation().nextValue(random);
        rotationSpeed = config.getRotationSpeed().nextValue(random);
        // Config pulse and fadeIn become the sprite's two scale switches. useScaleX scales by the
        // scale track, and uniformScale scales by size over width.
        useScaleX = config.pulse;
        uniformScale = config.fadeIn;

        // In saturation mode the color is fixed at setup. These red/green/blue values last the
        // whole lifetime because update skips the RGB and hue tracks while useSaturation is set.
        if (useSaturation) {
            hueOffset = config.getHueOffset().nextValue(random);
            this.red = redValue;
            this.green = greenValue;
            this.blue = blueValue;
            if (config.useSaturationShift) {
                // ColorMatrix.setSaturation treats 1 as unchanged and 0 as grayscale. A shift of 0
                // keeps the colors, and -1 removes them.
                saturation = config.getSaturationShift() + 1.0f;
            }
        }

        // Each flickering particle has an even chance of being drawn twice.
        if (config.flicker) {
            if (random.nextFloat() < 0.5f) {
                mirrored = true;
            } else {
                mirrored = false;
            }
        } else {
            mirrored = false;
        }
        pulsing = config.pulsing;
    }

    /**
     * Every path sets the Paint's color filter and alpha before drawing, so a Paint shared between
     * sprites keeps no filter or alpha from the previous sprite. progress acts as a hue rotation
     * in every branch except the saturation one. There it is added to hueOffset and truncated to
     * an int hue.
     */
    public void draw(Canvas canvas, Paint paint, float progress) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // Branches are tried in fixed priority: hue matrix, saturation, tint, color overlay, fade
        // color, then plain. Only the first enabled one applies.
        if (useHueMatrix) {
            colorMatrix.reset();
            saturationMatrix.reset();
            ColorMatrixUtils.setHueRotate(colorMatrix, hueMatrix, hueOffset);
            ColorMatrixUtils.setHueRotate(saturationMatrix, msMatrix, progress);
            // postConcat applies saturationMatrix after colorMatrix, and the result is the
            // combined filter.
            colorMatrix.postConcat(saturationMatrix);
            // The same ColorMatrixColorFilter instance is reused. Each draw passes it, with the
            // newly built matrix, to applyFilterMatrix.
            ColorMatrixUtils.applyFilterMatrix(colorFilter, colorMatrix);
            paint.setColorFilter(colorFilter);
            paint.setAlpha((int) (alpha * 255.0f));

        } else if (this.useSaturation) {
            float hue = progress + this.hueOffset;
            ColorMatrixUtils.setHsvMatrix(colorMatrix, tmMatrix, (int) hue, red, green, blue);
            saturationMatrix.reset();
            saturationMatrix.setSaturation(saturation);
            colorMatrix.postConcat(saturationMatrix);
            ColorMatrixUtils.applyFilterMatrix(colorFilter, colorMatrix);
            paint.setColorFilter(colorFilter);
            paint.setAlpha((int) (alpha * 255.0f));
        } else if (useTint) {
            colorMatrix.reset();
            saturationMatrix.reset();
            // Tint runs from startColor to the current RGB track color, keeping startColor's
            // alpha.
            ColorMatrixUtils.setColorDiff(colorMatrix, hueMatrix, startColor,
                    Color.argb(Color.alpha(startColor), red, green, blue));
            ColorMatrixUtils.setHueRotate(saturationMatrix, msMatrix, progress);
            colorMatrix.postConcat(saturationMatrix);
            ColorMatrixUtils.applyFilterMatrix(colorFilter, colorMatrix);
            paint.setColorFilter(colorFilter);
            paint.setAlpha((int) (alpha * 255.0f));
        } else if (useColorOverlay) {
            colorMatrix.reset();
            saturationMatrix.reset();
            ColorMatrixUtils.setColorAdd(colorMatrix, tmMatrix, endColor);
            ColorMatrixUtils.setHueRotate(saturationMatrix, msMatrix, progress);
            colorMatrix.postConcat(saturationMatrix);
            ColorMatrixUtils.applyFilterMatrix(colorFilter, colorMatrix);
            paint.setColorFilter(colorFilter);
            paint.setAlpha((int) (alpha * 255.0f));
        } else if (fadeEnabled) {
            colorMatrix.reset();
            saturationMatrix.reset();
            // colorMode here holds the ColorTrack color written by update and is used as the color
            // to add.
            ColorMatrixUtils.setColorAdd(colorMatrix, tmMatrix, colorMode);
            ColorMatrixUtils.setHueRotate(saturationMatrix, msMatrix, progress);
            colorMatrix.postConcat(saturationMatrix);
            ColorMatrixUtils.applyFilterMatrix(colorFilter, colorMatrix);
            paint.setColorFilter(colorFilter);
            paint.setAlpha((int) (alpha * 255.0f));
        } else {
            colorMatrix.reset();
            saturationMatrix.reset();
            paint.setAlpha((int) (alpha * 255.0f));
            ColorMatrixUtils.setHueRotate(saturationMatrix, msMatrix, progress);
            colorMatrix.postConcat(saturationMatrix);
            ColorMatrixUtils.applyFilterMatrix(colorFilter, colorMatrix);
            paint.setColorFilter(colorFilter);
        }

        // Matrix steps: rotate about the bitmap center, move that center to the origin, scale
        // about the origin, then move it to the position. Example: a 100x100 bitmap with
        // scaleRatio 0.5 at (200, 300) is drawn 50x50, centered on (200, 300).
        matrix.reset();
        if (rotate) {
            matrix.preRotate(rotation, pivotX, pivotY);
        }
        matrix.postTranslate(-pivotX, -pivotY);
        // Size-based scaling takes precedence over the scale track when both are on. With neither,
        // the bitmap is drawn at its own size.
        if (uniformScale) {
            matrix.postScale(scaleRatio, scaleRatio, 0.0f, 0.0f);
        } else if (useScaleX) {
            matrix.postScale(scale, scale, 0.0f, 0.0f);
        }
        matrix.postTranslate(positionX, positionY);
        canvas.drawBitmap(bitmap, matrix, paint);
        // The second copy reuses the placed matrix. It is moved back to the centered frame, shrunk
        // by 0.8 around (0, pivotY), moved back again, and drawn with the same paint.
        if (this.mirrored) {
            matrix.postTranslate(-positionX, -positionY);
            matrix.postScale(0.8f, 0.8f, 0.0f, pivotY);
            matrix.postTranslate(positionX, positionY);
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }

    /**
     * Call this before the first update. Setting lastTime too means the first step's delta is
     * measured from the start time rather than from zero.
     */
    public void setStartTime(long time) {
        this.startTime = time;
        this.lastTime = time;
    }

    /**
     * Returns false once elapsed time reaches duration, so a zero duration ends the particle on
     * its first update. Otherwise it advances position and rotation, copies track values into
     * fields, and then advances the tracks. The values read here were therefore computed on the
     * previous call.
     */
    public boolean update(long currentTime) {
        long elapsed = currentTime - this.startTime;
        if (elapsed >= this.duration) {
            return false;
        }
        // Delta is in seconds since the last step. A zero or negative delta (same millisecond, or
        // the clock going back) returns true without changing anything. lastTime stays put, so
        // that time is counted on the next call.
        double deltaTime = (currentTime - this.lastTime) * 0.001d;
        if (deltaTime <= 0.0d) {
            return true;
        }

        // Degrees to radians. Example: angle 90, speed 200 and a 0.02 s step give moveDistance 4,
        // which adds about 0 to x and 4 to y.
        double angleRad = this.angle * (3.141592653589793d / 180.0d);
        double moveDistance = this.speed * deltaTime;
        this.positionX = (float) ((this.velocityX * deltaTime) + (Math.cos(angleRad) * moveDistance) + this.positionX);
        double verticalMove = (this.velocityY * deltaTime) + (Math.sin(angleRad) * moveDistance);
        // Gravity adds gravity times delta squared on each step rather than building up a
        // velocity. For example, gravity 500 with a 0.02 s step adds 0.2 px.
        this.positionY = (float) ((this.gravity * deltaTime * deltaTime) + verticalMove + this.positionY);
        // Rotation is computed from total elapsed time, not accumulated per step. For example, 90
        // degrees per second after 500 ms adds 45.
        this.rotation = this.rotationStart + ((this.rotationSpeed * elapsed) * 0.001f);
        this.angle += (float) (this.rotationSpeedTrack.value * currentTime);
        this.scale = (this.scaleTrack.value);
        this.scaleRatio = this.sizeTrack.value / this.bitmapWidth;
        this.alpha = (this.alphaTrack.value);
        if (!this.useSaturation) {
            this.hueOffset = (this.hueTrack.value);
            this.red = (int) (this.redTrack.value);
            this.green = (int) (this.greenTrack.value);
            this.blue = (int) (this.blueTrack.value);
            this.red = Math.min(255, Math.max(0, this.red));
            this.green = Math.min(255, Math.max(0, this.green));
            this.blue = Math.min(255, Math.max(0, this.blue));
        }
        this.lastTime = currentTime;
        // Progress is elapsed time over duration. It stays below 1 here because the check above
        // already returned false at 1 or more.
        float progress = (float) (currentTime - this.startTime) / ((float) this.duration);
        scaleTrack.update(progress);
        sizeTrack.update(progress);
        alphaTrack.update(progress);
        // ColorTrack only advances when fade color is on, but colorMode takes its color on every
        // update.
        if (fadeEnabled) {
            colorTrack.update(progress);
        }
        colorMode = colorTrack.color;

        // Skipped in saturation mode, where the fixed setup color must not be replaced.
        if (!useSaturation) {
            hueTrack.update(progress);
            redTrack.update(progress);
            greenTrack.update(progress);
            blueTrack.update(progress);
        }
        if (pulsing) {
            // force full alpha during fixed windows of the lifetime
            float fraction = (float) elapsed / duration;
            boolean flash = (fraction > 0.37F && fraction < 0.388F) || (fraction > 0.4F && fraction < 0.415F)
                    || (fraction > 0.43F && fraction < 0.445F) || (fraction > 0.45F && fraction < 0.46F)
                    || (fraction > 0.5F && fraction < 0.51F) || (fraction > 0.55F && fraction < 0.565F)
                    || (fraction > 0.58F && fraction < 0.59F) || (fraction > 0.6F && fraction < 0.615F)
                    || (fraction > 0.64F && fraction < 0.645F) || (fraction > 0.66F && fraction < 0.675F)
                    || (fraction > 0.7F && fraction < 0.715F) || (fraction > 0.75F && fraction < 0.765F)
                    || (fraction > 0.8F && fraction < 0.81F) || (fraction > 0.825F && fraction < 0.835F)
                    || (fraction > 0.84F && fraction < 0.85F) || (fraction > 0.86F && fraction < 0.87F);
            if (flash) {
                alpha = 1.0F;
            }
        }
        return true;
    }
}
