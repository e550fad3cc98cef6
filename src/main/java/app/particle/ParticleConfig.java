/*
 * Holds the per-emitter recipe that ParticleSprite.setup reads once per particle. Most parameters
 * are RandomRange pairs of center and spread, and each particle gets fresh samples from them.
 * Flags and scalars choose which size, alpha, color and motion paths a sprite uses. Several
 * setters store a range and also switch on the flag that makes the sprite use it, so calling a
 * setter is not the same as changing the range returned by the matching getter. Getters return the
 * live RandomRange objects, so changes made through them reach every sprite built afterwards.
 * copyFrom copies values field by field into this instance's own ranges.
 */
package app.particle;

public class ParticleConfig {

    /**
     * Each range is (center, spread), and a zero spread makes every sample equal the center. By
     * default, lifetime samples 1000, size and endSize 50, speed 200, and scaleX, scaleY, hue,
     * saturation and brightness 1.
     */
    private RandomRange lifetime = new RandomRange(1000.0f, 0.0f);
    private RandomRange size = new RandomRange(50.0f, 0.0f);
    /**
     * sizeHeight is the only range built with the no-argument constructor, so it keeps
     * RandomRange's built-in defaults until copied over. It is sampled only when threeAxisSize is
     * on and uniformScale is off.
     */
    private RandomRange sizeHeight = new RandomRange();
    private RandomRange endSize = new RandomRange(50.0f, 0.0f);
    private RandomRange rotation = new RandomRange(0.0f, 0.0f);
    private RandomRange rotationSpeed = new RandomRange(0.0f, 0.0f);
    private RandomRange velocityX = new RandomRange(0.0f, 0.0f);
    private RandomRange redRange = new RandomRange(0.0f, 0.0f);
    private RandomRange velocityY = new RandomRange(0.0f, 0.0f);
    private RandomRange depthRange = new RandomRange(0.0f, 0.0f);
    private RandomRange speed = new RandomRange(200.0f, 0.0f);
    private RandomRange gravity = new RandomRange(0.0f, 0.0f);
    private RandomRange angle = new RandomRange(0.0f, 0.0f);
    private RandomRange scaleX = new RandomRange(1.0f, 0.0f);
    private RandomRange scaleY = new RandomRange(1.0f, 0.0f);
    private RandomRange hue = new RandomRange(1.0f, 0.0f);
    private RandomRange saturation = new RandomRange(1.0f, 0.0f);
    private RandomRange brightness = new RandomRange(1.0f, 0.0f);
    private RandomRange hueStart = new RandomRange(0.0f, 0.0f);
    private RandomRange hueEnd = new RandomRange(0.0f, 0.0f);
    private RandomRange red = new RandomRange(0.0f, 0.0f);
    private RandomRange redEnd = new RandomRange(0.0f, 0.0f);
    private RandomRange green = new RandomRange(0.0f, 0.0f);
    private RandomRange greenEnd = new RandomRange(0.0f, 0.0f);
    private RandomRange blue = new RandomRange(0.0f, 0.0f);
    private RandomRange blueEnd = new RandomRange(0.0f, 0.0f);
    private RandomRange hueRange = new RandomRange(0.0f, 0.0f);
    private RandomRange lightRange = new RandomRange(0.0f, 0.0f);
    private RandomRange saturationRange = new RandomRange(0.0f, 0.0f);
    private RandomRange alphaRange = new RandomRange(0.0f, 0.0f);
    private RandomRange valueRange = new RandomRange(0.0f, 0.0f);
    private RandomRange lifeRange = new RandomRange(0.0f, 0.0f);
    private RandomRange hueOffset = new RandomRange(0.0f, 0.0f);

    /**
     * setup copies these flags into each sprite. The draw color branches are checked in this
     * priority: useHue, useSaturation, useColorMatrix, useAlphaFade, then useFadeColor. fadeIn
     * turns on size-based scaling, pulse turns on scale-track scaling, and uniformScale keeps one
     * size sample for the whole lifetime.
     */
    public boolean rotate = false;
    public boolean useHue = false;
    public boolean useColorMatrix = false;
    public boolean useSaturation = false;
    public boolean useAlphaFade = false;
    public boolean fadeIn = false;
    public boolean pulse = false;
    public boolean uniformScale = false;

    /**
     * alphaAxis is the last argument to the three-point size and alpha tracks. spread feeds the
     * RGB tracks when useRgbTrack is on. saturationShift plus one becomes the sprite's saturation
     * when useSaturation and useSaturationShift are both on, so a shift of 0 leaves saturation
     * unchanged.
     */
    private float alphaAxis = 0.0f;
    private float spread = 0.0f;
    private float saturationShift = 0.0f;

    /**
     * threeAxisSize only matters when uniformScale is false, because setup checks uniformScale
     * first. flicker gives each particle an even chance of a second, smaller drawing. pulsing
     * forces full alpha during fixed parts of the lifetime.
     */
    public boolean threeAxisSize = false;
    public boolean useHsvColor = false;
    public boolean useRgbTrack = false;
    public boolean useSaturationShift = false;
    public boolean flicker = false;
    public boolean pulsing = false;
    /**
     * colorMode, blendMode, layers, flashCount, pulseAmount and pulseRate are passed unchanged to
     * the sprite's ColorTrack.setup. colorMode also seeds the sprite's own colorMode.
     */
    public int emitCount = 0;
    public int colorMode = 0;
    public int blendMode = 0;
    public int layers = 0;
    public int flashCount = 0;
    public float pulseAmount = 0.0f;
    public float pulseRate = 0.0f;
    /**
     * useFadeColor makes each sprite advance its ColorTrack in update and add that color in draw.
     * It is the last color branch before the plain one.
     */
    public boolean useFadeColor = false;

    public RandomRange getSize() {
        return size;
    }

    public float getSpread() {
        return spread;
    }

    public RandomRange getSpeed() {
        return speed;
    }

    public RandomRange getVelocityX() {
        return velocityX;
    }

    public RandomRange getVelocityY() {
        return velocityY;
    }

    /**
     * Copies values, not references. Each RandomRange is updated in place through
     * RandomRange.copyFrom, so the two configs share no range objects afterwards, and ranges
     * handed out earlier by getters still belong to this config. Every range and scalar is copied,
     * so flags switched on by the other config's setters carry over too. A null argument throws
     * NullPointerException at the first copy.
     */
    public void copyFrom(ParticleConfig other) {
        this.lifetime.copyFrom(other.lifetime);
        this.size.copyFrom(other.size);
        this.sizeHeight.copyFrom(other.sizeHeight);
        this.endSize.copyFrom(other.endSize);
        this.rotation.copyFrom(other.rotation);
        this.rotationSpeed.copyFrom(other.rotationSpeed);
        this.speed.copyFrom(other.speed);
        this.velocityX.copyFrom(other.velocityX);
        this.redRange.copyFrom(other.redRange);
        this.velocityY.copyFrom(other.velocityY);
        this.depthRange.copyFrom(other.depthRange);
        this.gravity.copyFrom(other.gravity);
        this.angle.copyFrom(other.angle);
        this.scaleX.copyFrom(other.scaleX);
        this.scaleY.copyFrom(other.scaleY);
        this.hue.copyFrom(other.hue);
        this.saturation.copyFrom(other.saturation);
        this.brightness.copyFrom(other.brightness);
        this.hueStart.copyFrom(other.hueStart);
        this.hueEnd.copyFrom(other.hueEnd);
        this.red.copyFrom(other.red);
        this.redEnd.copyFrom(other.redEnd);
        this.green.copyFrom(other.green);
        this.greenEnd.copyFrom(other.greenEnd);
        this.blue.copyFrom(other.blue);
        this.blueEnd.copyFrom(other.blueEnd);
        this.hueRange.copyFrom(other.hueRange);
        this.lightRange.copyFrom(other.lightRange);
        this.saturationRange.copyFrom(other.saturationRange);
        this.alphaRange.copyFrom(other.alphaRange);
        this.valueRange.copyFrom(other.valueRange);
        this.lifeRange.copyFrom(other.lifeRange);
        this.useAlphaFade = other.useAlphaFade;
        this.hueOffset.copyFrom(other.hueOffset);
        this.rotate = other.rotate;
        this.useHue = other.useHue;
        this.useColorMatrix = other.useColorMatrix;
        this.useSaturation = other.useSaturation;
        this.pulse = other.pulse;
        this.fadeIn = other.fadeIn;
        this.uniformScale = other.uniformScale;
        this.alphaAxis = other.alphaAxis;
        this.spread = other.spread;
        this.saturationShift = other.saturationShift;
        this.threeAxisSize = other.threeAxisSize;
        this.useHsvColor = other.useHsvColor;
        this.useRgbTrack = other.useRgbTrack;
        this.useSaturationShift = other.useSaturationShift;
        this.emitCount = other.emitCount;
        this.flicker = other.flicker;
        this.pulsing = other.pulsing;
        this.useFadeColor = other.useFadeColor;
        this.colorMode = other.colorMode;
        this.blendMode = other.blendMode;
        this.layers = other.layers;
        this.flashCount = other.flashCount;
        this.pulseAmount = other.pulseAmount;
        this.pulseRate = other.pulseRate;
    }

    /**
     * The angle is in degrees. update converts it to radians and splits speed into x by cosine and
     * y by sine, so 0 moves right and 90 moves down the canvas.
     */
    public void setAngle(float value, float spread) {
        this.angle.set(value, spread);
    }

    public void setLifetime(float value, float spread) {
        this.lifetime.set(value, spread);
    }

    public void setBrightness(float value, float spread) {
        this.brightness.set(value, spread);
    }

    /**
     * Also sets pulse, which the sprite turns into useScaleX. draw then scales by the scale track,
     * unless size-based scaling (fadeIn) is also on, which takes precedence.
     */
    public void setScaleY(float value, float spread) {
        this.scaleY.set(value, spread);
        this.pulse = true;
    }

    /**
     * Also sets fadeIn, which makes the sprite scale the bitmap so its width matches the
     * interpolated size. For example, size 50 on a 100-px-wide bitmap draws at ratio 0.5.
     */
    public void setEndSize(float value, float spread) {
        this.endSize.set(value, spread);
        this.fadeIn = true;
    }

    public void setGravity(float value, float spread) {
        this.gravity.set(value, spread);
    }

    /**
     * Also sets rotate. The sample is the starting angle in degrees, and update adds rotationSpeed
     * times elapsed seconds to it.
     */
    public void setRotation(float value, float spread) {
        this.rotation.set(value, spread);
        this.rotate = true;
    }

    /**
     * Also sets useHsvColor. This switches the sprite's alpha track from two points (hue to
     * brightness) to three points (hue, saturation, brightness at alphaAxis), with each sample
     * clamped to 0..1.
     */
    public void setSaturation(float value, float spread) {
        this.saturation.set(value, spread);
        this.useHsvColor = true;
    }

    public void setAlphaAxis(float value) {
        this.alphaAxis = value;
    }

    /**
     * The sampled hue is clamped to 0..1 and used as the sprite's starting alpha, not as a color.
     */
    public void setHue(float value, float spread) {
        this.hue.set(value, spread);
    }

    /**
     * The hue, saturation and value ranges become the sprite's endColor through HSV to RGB
     * conversion. Each of the three setters sets useAlphaFade, the flag that makes draw add
     * endColor. Setting any one of them therefore enables the overlay with the others at their
     * zero defaults, and a zero value range gives black.
     */
    public void setHueRange(float value, float spread) {
        this.hueRange.set(value, spread);
        this.useAlphaFade = true;
    }

    public void setValueRange(float value, float spread) {
        this.valueRange.set(value, spread);
        this.useAlphaFade = true;
    }

    public void setSaturationRange(float value, float spread) {
        this.saturationRange.set(value, spread);
        this.useAlphaFade = true;
    }

    /**
     * Also sets pulse. scaleX is sampled as the start of the sprite's scale track and scaleY as
     * its end.
     */
    public void setScaleX(float value, float spread) {
        this.scaleX.set(value, spread);
        this.pulse = true;
    }

    /**
     * Also sets fadeIn. Unless uniformScale or threeAxisSize is on, this sample is the start of
     * the size track and endSize is its end.
     */
    public void setSize(float value, float spread) {
        this.size.set(value, spread);
        this.fadeIn = true;
    }

    public void setSpeed(float value, float spread) {
        this.speed.set(value, spread);
    }

    public void setVelocityX(float value, float spread) {
        this.velocityX.set(value, spread);
    }

    public void setVelocityY(float value, float spread) {
        this.velocityY.set(value, spread);
    }

    public RandomRange getHueOffset() {
        return hueOffset;
    }

    public RandomRange getAngle() {
        return angle;
    }

    public RandomRange getLifetime() {
        return lifetime;
    }

    public RandomRange getBrightness() {
        return brightness;
    }

    public RandomRange getBlueEnd() {
        return blueEnd;
    }

    public RandomRange getGreenEnd() {
        return greenEnd;
    }

    public RandomRange getHueEnd() {
        return hueEnd;
    }

    public RandomRange getRedEnd() {
        return redEnd;
    }

    public RandomRange getScaleY() {
        return scaleY;
    }

    public RandomRange getEndSize() {
        return endSize;
    }

    public RandomRange getGravity() {
        return gravity;
    }

    public RandomRange getRotation() {
        return rotation;
    }

    public RandomRange getSaturation() {
        return saturation;
    }

    public RandomRange getSizeHeight() {
        return sizeHeight;
    }

    public float getAlphaAxis() {
        return alphaAxis;
    }

    public RandomRange getRotationSpeed() {
        return rotationSpeed;
    }

    public float getSaturationShift() {
        return saturationShift;
    }

    public RandomRange getHue() {
        return hue;
    }

    public RandomRange getValueRange() {
        return valueRange;
    }

    public RandomRange getBlue() {
        return blue;
    }

    public RandomRange getGreen() {
        return green;
    }

    public RandomRange getHueRange() {
        return hueRange;
    }

    public RandomRange getHueStart() {
        return hueStart;
    }

    public RandomRange getRed() {
        return red;
    }

    public RandomRange getSaturationRange() {
        return saturationRange;
    }

    public RandomRange getScaleX() {
        return scaleX;
    }
}
