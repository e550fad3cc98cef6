/*
 * Holds the random ranges and mode flags that Particle.init samples for each new particle. Each
 * range setter stores a base and spread, and most of them also turn on a public flag that selects
 * a behaviour in Particle. These setters only ever set flags, never clear them. The getters return
 * the live ParticleRange objects, so changing one changes this config. copyFrom copies every field
 * from another config into this config's own range objects.
 */
package app.particles;

public class ParticleConfig {
    private int colorMode = 0;

    /**
     * Start of the size track in Particle. By default the size starts at exactly 50, since the
     * spread is 0.
     */
    private ParticleRange speedRange = new ParticleRange(50.0f, 0.0f);
    /**
     * Together with scaleRange, gives the start (this range) and end (scaleRange) of Particle's
     * uniform scale track.
     */
    private ParticleRange alphaRange = new ParticleRange(1.0f, 0.0f);

    private ParticleRange scaleRange = new ParticleRange(1.0f, 0.0f);

    /**
     * End of the opacity track, whose start comes from rotationRange; Particle clamps both to
     * 0..1.
     */
    private ParticleRange opacityRange = new ParticleRange(1.0f, 0.0f);

    /**
     * This range and windRange give the red channel's start and end. radialRange and tangentRange
     * give the green channel's, and curveRange and drag give the blue channel's.
     */
    private ParticleRange gravityRange = new ParticleRange(0.0f, 0.0f);
    /**
     * Start of the hue-offset track, whose end comes from colorRange.
     */
    private ParticleRange colorStart = new ParticleRange(0.0f, 0.0f);

    private ParticleRange windRange = new ParticleRange(0.0f, 0.0f);

    /**
     * Particle adds 1 to this to get the saturation used in its saturation mode.
     */
    private float startOpacity = 0.0f;

    private ParticleRange rotationRange = new ParticleRange(1.0f, 0.0f);

    private ParticleRange colorRange = new ParticleRange(0.0f, 0.0f);

    private ParticleRange radialRange = new ParticleRange(0.0f, 0.0f);

    private ParticleRange emitRate = new ParticleRange(1000.0f, 0.0f);

    private ParticleRange velocityStart = new ParticleRange(0.0f, 0.0f);

    /**
     * Normalised time at which the size peaks when a spawn offset is set.
     */
    private float startRotation = 0.0f;

    /**
     * Normalised time until which the colour channels hold their start values when hasStartScale
     * is set.
     */
    private float startScale = 0.0f;

    private ParticleRange curveRange = new ParticleRange(0.0f, 0.0f);

    public boolean fadeByLife = false;
    /**
     * Built with ParticleRange's no-argument defaults, but Particle samples it only after
     * setSpawnOffset has turned hasSpawn on.
     */
    private ParticleRange spawnOffset = new ParticleRange();

    public boolean mirror = false;
    private ParticleRange tangentRange = new ParticleRange(0.0f, 0.0f);

    public boolean hasSpawn = false;
    /**
     * Sampled as the particle's speed, not its lifetime.
     */
    private ParticleRange lifetimeRange = new ParticleRange(200.0f, 0.0f);

    public boolean hasScale = false;

    public boolean hasSize = false;
    private ParticleRange fadeRange = new ParticleRange(200.0f, 0.0f);

    private ParticleRange sizeRange = new ParticleRange(50.0f, 0.0f);

    /**
     * Turns on Particle's saturation mode, where accelRange supplies the fixed hue offset.
     */
    public boolean hasAccel = false;

    /**
     * Selects the colour-difference tint mode in Particle; any of the six colour-channel setters
     * turns it on.
     */
    public boolean hasMotion = false;
    private ParticleRange accelRange = new ParticleRange(0.0f, 0.0f);

    /**
     * Selects the double hue-rotation mode, which takes precedence over the other colour modes in
     * Particle.draw.
     */
    public boolean tintEnabled = false;
    private ParticleRange drag = new ParticleRange(0.0f, 0.0f);

    /**
     * Sampled as the coefficient of the dt-squared term added to y on each step.
     */
    private ParticleRange spinRange = new ParticleRange(0.0f, 0.0f);
    public boolean hasStartScale = false;

    public boolean hasStartOpacity = false;

    /**
     * Sampled as the particle's base rotation; velocityStart gives its rotation rate per second.
     */
    private ParticleRange sizeStart = new ParticleRange(0.0f, 0.0f);

    /**
     * When set, Particle rotates the bitmap by its current rotation.
     */
    public boolean rotateWithVelocity = false;

    /**
     * Sampled as the initial motion angle, in degrees.
     */
    private ParticleRange spinStart = new ParticleRange(0.0f, 0.0f);

    public void setAccelRange(float x, float y) {
        this.accelRange.setRange(x, y);
        this.hasAccel = true;
    }

    public void setSpinStart(float x, float y) {
        this.spinStart.setRange(x, y);
    }

    public void setEmitRate(float x, float y) {
        this.emitRate.setRange(x, y);
    }

    public void setOpacityRange(float x, float y) {
        this.opacityRange.setRange(x, y);
    }

    public void setDrag(float x, float y) {
        this.drag.setRange(x, y);
        this.hasMotion = true;
    }

    public void setTangentRange(float x, float y) {
        this.tangentRange.setRange(x, y);
        this.hasMotion = true;
    }

    public void setWindRange(float x, float y) {
        this.windRange.setRange(x, y);
        this.hasMotion = true;
    }

    public void setScaleRange(float x, float y) {
        this.scaleRange.setRange(x, y);
        this.hasScale = true;
    }

    public void setSizeRange(float x, float y) {
        this.sizeRange.setRange(x, y);
        this.hasSize = true;
    }

    public void setStartRotation(float startRotation) {
        this.startRotation = startRotation;
    }

    /**
     * Also switches Particle's size track to the peaked mode.
     */
    public void setSpawnOffset(float x, float y) {
        this.spawnOffset.setRange(x, y);
        this.hasSpawn = true;
    }

    public void setStartOpacity(float startOpacity) {
        this.startOpacity = startOpacity;
        this.hasStartOpacity = true;
    }

    public void setRotationRange(float x, float y) {
        this.rotationRange.setRange(x, y);
    }

    public void setCurveRange(float x, float y) {
        this.curveRange.setRange(x, y);
        this.hasMotion = true;
    }

    public void setRadialRange(float x, float y) {
        this.radialRange.setRange(x, y);
        this.hasMotion = true;
    }

    public void setGravityRange(float x, float y) {
        this.gravityRange.setRange(x, y);
        this.hasMotion = true;
    }

    /**
     * setScaleRange and setAlphaRange both turn on hasScale, and setSizeRange and setSpeedRange
     * both turn on hasSize.
     */
    public void setAlphaRange(float x, float y) {
        this.alphaRange.setRange(x, y);
        this.hasScale = true;
    }

    public void setSpeedRange(float x, float y) {
        this.speedRange.setRange(x, y);
        this.hasSize = true;
    }

    /**
     * Switches Particle's colour tracks to the skewed mode.
     */
    public void setStartScale(float startScale) {
        this.startScale = startScale;
        this.hasStartScale = true;
    }

    public void setLifetimeRange(float x, float y) {
        this.lifetimeRange.setRange(x, y);
    }

    public ParticleRange getAccelRange() {
        return this.accelRange;
    }

    public ParticleRange getSpinStart() {
        return this.spinStart;
    }

    public ParticleRange getEmitRate() {
        return this.emitRate;
    }

    public ParticleRange getOpacityRange() {
        return this.opacityRange;
    }

    public ParticleRange getDrag() {
        return this.drag;
    }

    public ParticleRange getTangentRange() {
        return this.tangentRange;
    }

    public ParticleRange getColorRange() {
        return this.colorRange;
    }

    public ParticleRange getWindRange() {
        return this.windRange;
    }

    public ParticleRange getScaleRange() {
        return this.scaleRange;
    }

    public ParticleRange getSizeRange() {
        return this.sizeRange;
    }

    public ParticleRange getSpinRange() {
        return this.spinRange;
    }

    public ParticleRange getSizeStart() {
        return this.sizeStart;
    }

    public ParticleRange getSpawnOffset() {
        return this.spawnOffset;
    }

    public float getStartRotation() {
        return this.startRotation;
    }

    public ParticleRange getVelocityStart() {
        return this.velocityStart;
    }

    public float getStartOpacity() {
        return this.startOpacity;
    }

    public ParticleRange getRotationRange() {
        return this.rotationRange;
    }

    public ParticleRange getCurveRange() {
        return this.curveRange;
    }

    public ParticleRange getRadialRange() {
        return this.radialRange;
    }

    public ParticleRange getColorStart() {
        return this.colorStart;
    }

    public ParticleRange getGravityRange() {
        return this.gravityRange;
    }

    public ParticleRange getAlphaRange() {
        return this.alphaRange;
    }

    public ParticleRange getSpeedRange() {
        return this.speedRange;
    }

    public float getStartScale() {
        return this.startScale;
    }

    public ParticleRange getLifetimeRange() {
        return this.lifetimeRange;
    }

    /**
     * Copies values into this config's existing range objects, so the two configs do not share
     * ParticleRange instances afterwards.
     */
    public void copyFrom(ParticleConfig other) {
        this.emitRate.copyFrom(other.emitRate);
        this.speedRange.copyFrom(other.speedRange);
        this.spawnOffset.copyFrom(other.spawnOffset);
        this.sizeRange.copyFrom(other.sizeRange);
        this.sizeStart.copyFrom(other.sizeStart);
        this.velocityStart.copyFrom(other.velocityStart);
        this.lifetimeRange.copyFrom(other.lifetimeRange);
        this.fadeRange.copyFrom(other.fadeRange);
        this.spinRange.copyFrom(other.spinRange);
        this.spinStart.copyFrom(other.spinStart);
        this.alphaRange.copyFrom(other.alphaRange);
        this.scaleRange.copyFrom(other.scaleRange);
        this.rotationRange.copyFrom(other.rotationRange);
        this.opacityRange.copyFrom(other.opacityRange);
        this.colorStart.copyFrom(other.colorStart);
        this.colorRange.copyFrom(other.colorRange);
        this.gravityRange.copyFrom(other.gravityRange);
        this.windRange.copyFrom(other.windRange);
        this.radialRange.copyFrom(other.radialRange);
        this.tangentRange.copyFrom(other.tangentRange);
        this.curveRange.copyFrom(other.curveRange);
        this.drag.copyFrom(other.drag);
        this.accelRange.copyFrom(other.accelRange);
        this.rotateWithVelocity = other.rotateWithVelocity;
        this.tintEnabled = other.tintEnabled;
        this.hasMotion = other.hasMotion;
        this.hasAccel = other.hasAccel;
        this.hasScale = other.hasScale;
        this.hasSize = other.hasSize;
        this.startRotation = other.startRotation;
        this.startScale = other.startScale;
        this.startOpacity = other.startOpacity;
        this.hasSpawn = other.hasSpawn;
        this.hasStartScale = other.hasStartScale;
        this.hasStartOpacity = other.hasStartOpacity;
        this.colorMode = other.colorMode;
        this.mirror = other.mirror;
        this.fadeByLife = other.fadeByLife;

    }
}
