/*
 * Bridges visualizer capture events to the manager's callbacks, forwarding waveform data and
 * ignoring FFT data.
 */
package app.light;

import android.media.audiofx.Visualizer;

class VisualizerDataListener implements Visualizer.OnDataCaptureListener {
    final VisualizerAudioManager audioManager;

    VisualizerDataListener(VisualizerAudioManager mgr) {
        audioManager = mgr;
    }

    @Override
    public void onWaveFormDataCapture(Visualizer vis, byte[] waveform, int samplingRate) {
        for (AudioDataCallback cb : audioManager.callbacks) {
            cb.onWaveFormData(waveform, samplingRate);
        }
    }

    @Override
    public void onFftDataCapture(Visualizer vis, byte[] fft, int samplingRate) {
        // no-op
    }
}
