/*
 * Receives each captured waveform as a byte array from the visualizer listener.
 */
package app.light;

public interface AudioDataCallback {
    void onWaveFormData(byte[] waveform, int chunkSize);
}
