package app.animation;

public class Smoother {
    private float value;

    public int smooth(int input) {
        float previous = this.value;
        float decayed = previous * 0.35000002f;
        float target = input;
        // From 0, inputs 100 and 100 give 65 then 87.75, returned as 87 since the cast truncates.
        float smoothed = decayed + (0.65f * target);
        this.value = smoothed;
        return (int) smoothed;
    }

    public void reset() {
        this.value = 0.0f;
    }
}
