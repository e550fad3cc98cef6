package app.particle;

/**
 * A value over a particle's life, progress 0..1: linear from start to end, through a middle value
 * at a chosen point, or reaching the end early and holding it.
 */
public class Interpolator2 {
    public float value;
    private float start;
    private float middle;
    private float end;
    /**
     * Progress at which the middle value is reached; 0 or less means no middle point.
     */
    private float middlePoint;
    /**
     * Progress at which the end value is reached; 1 for a full-life change.
     */
    private float endPoint = 1.0F;

    public void set(float start, float end) {
        this.start = start;
        this.end = end;
        this.middlePoint = 0.0F;
        this.endPoint = 1.0F;
        this.value = start;
    }

    public void setThreePoint(float start, float middle, float end, float middlePoint) {
        set(start, end);
        this.middle = middle;
        this.middlePoint = middlePoint;
    }

    /**
     * The change runs over the first spread of the life (0..1), then the end value holds.
     */
    public void setWithSpread(float start, float end, float spread) {
        set(start, end);
        if (spread > 0.0F && spread < 1.0F) {
            this.endPoint = spread;
        }
    }

    public void update(float progress) {
        if (middlePoint > 0.0F && middlePoint < 1.0F) {
            if (progress < middlePoint) {
                value = start + (middle - start) * (progress / middlePoint);
            } else {
                value = middle + (end - middle) * ((progress - middlePoint) / (1.0F - middlePoint));
            }
            return;
        }
        float t = Math.min(1.0F, progress / endPoint);
        value = start + (end - start) * t;
    }
}
