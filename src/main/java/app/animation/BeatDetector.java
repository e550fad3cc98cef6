/*
 * Flags beats in a stream of 16-bit audio frames by comparing each frame's energy with the mean of
 * the last 30 frame energies, including the current one. The constructor derives a negative
 * variance weight and a base multiplier from the frame length. detectBeat shifts the shared
 * history on every non-null call, so each result depends on every earlier call.
 */
package app.animation;

public class BeatDetector {
    private double[] energyHistory;
    private int sampleCount;
    private double thresholdOffset;
    private double varianceFactor;

    /**
     * With sampleCount 1024, varianceFactor = -0.5/1024 ≈ -0.000488 and thresholdOffset = 1 +
     * 50/1024 ≈ 1.0488.
     */
    public BeatDetector(int sampleCount) {
        this.sampleCount = sampleCount;
        this.energyHistory = new double[30];
        for (int i = 0; i < 30; i++) {
            this.energyHistory[i] = 0.0d;
        }
        double scale = -0.5d;
        double count = (double) this.sampleCount;
        this.varianceFactor = scale / count;
        this.thresholdOffset = 1.0d - (this.varianceFactor * 100.0d);
    }

    /**
     * Returns 1 when the energy of the given frame exceeds the recent average
     * by a variance-dependent threshold, otherwise 0.
     */
    public int detectBeat(short[] samples) {
        if (samples == null) {
            return 0;
        }
        double energy = 0.0d;
        // Reads exactly sampleCount entries, so samples must hold at least that many or indexing
        // throws; each sample is scaled to roughly -1..1 before squaring.
        for (int i = 0; i < this.sampleCount; i++) {
            double sample = (double) samples[i];
            double normalized = sample / 32768.0d;
            energy += normalized * normalized;
        }
        int index = 29;
        // Discards the oldest energy at index 29 and moves every other entry up one slot, freeing
        // index 0 for the new frame.
        while (index > 0) {
            double[] history = this.energyHistory;
            history[index] = history[index - 1];
            index--;
        }
        this.energyHistory[0] = energy;
        double sum = 0.0d;
        for (int i = 0; i < 30; i++) {
            sum += this.energyHistory[i];
        }
        double windowSize = 30.0d;
        double average = sum / 30.0d;
        double varianceSum = 0.0d;
        for (int i = 0; i < 30; i++) {
            double deviation = average - this.energyHistory[i];
            varianceSum += deviation * deviation;
        }
        // Because varianceFactor is negative, higher variance lowers the multiplier. While the
        // history is still mostly zeros, a first frame of energy 1 gives average ≈ 0.033 and
        // threshold ≈ 0.035, so it counts as a beat.
        return energy > (average * ((this.varianceFactor * (varianceSum / windowSize)) + this.thresholdOffset)) ? 1 : 0;
    }
}
