/*
 * Holds one float driven by normalised time t, in the mode chosen by the last setter called.
 * Linear goes from start to end. Peaked goes from start to a peak by a given t, then on to the
 * end. Skewed holds at the start until a given t, then moves to the end. Each setter puts value at
 * the start, and value only changes on update.
 */
package app.particles;

public class AnimatedValue {
    private float endOffset;
    private float fallAmount;
    private boolean hasFall = false;
    private boolean hasPeak = false;
    private float peakAmount;
    private float progress;
    private float startOffset;
    public ColorInterpolator easing = new ColorInterpolator();

    public float value;

    public void setLinear(float start, float end) {
        startOffset = start;
        endOffset = end;
        value = start;
        hasPeak = false;
        hasFall = false;
    }

    public void setPeaked(float start, float peak, float end, float progress) {
        startOffset = start;
        peakAmount = peak;
        endOffset  = end;
        this.progress = progress;
        value = start;
        hasPeak = true;
        hasFall = false;
    }

    public void setSkewed(float startPos, float endPos, float start) {
        startOffset = startPos;
        endOffset = endPos;
        fallAmount = start;
        value = startPos;
        hasPeak = false;
        hasFall = true;
    }

    public void update(float t) {
        if (hasPeak) {
            // With setPeaked(0, 10, 4, 0.5), t = 0.25 gives 5 and t = 0.75 gives 7.
            value = easing.piecewiseLerp(startOffset, peakAmount, endOffset, t, progress);
        }
        else if (hasFall) {
            value = easing.piecewiseLerp(startOffset, startOffset, endOffset, t, fallAmount);
        }
        else {
            value = (endOffset - startOffset) * t + startOffset;
        }
    }
}
