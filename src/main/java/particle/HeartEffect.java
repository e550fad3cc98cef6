package particle;

import com.vivo.globalanimation.R;
import com.vivo.globalanimation.widget.GestureView;

import app.particle.ParticleConfig;
import app.particle.ParticleEffect;

/**
 * Gesture style 1002: pink glows that rise and shrink, some with a smaller twin, flashing like a
 * heartbeat.
 */
public class HeartEffect extends ParticleEffect {

    public HeartEffect(GestureView gestureView) {
        this.view = gestureView;
        initSystem();
        system.setBitmap(R.drawable.glow5);
    }

    @Override
    public void setRate(int rate) {
        // Non-positive rates fall back to 25, the default of the heart setting.
        if (rate > 0) {
            this.rate = rate;
        } else {
            this.rate = 25;
        }

        system.launch(this.rate);
    }

    @Override
    public void setPosition(int x, int y) {
        system.setEmitRegion(x, 40, y, 40);
    }

    @Override
    protected void initConfig() {
        config = new ParticleConfig();
        config.setLifetime(700.0F, 200.0F);
        config.setSize(60.0F, 20.0F);
        config.setEndSize(10.0F, 5.0F);
        // Screen y grows downward, so 270 degrees moves up.
        config.setAngle(270.0F, 30.0F);
        config.setSpeed(120.0F, 30.0F);
        config.setHue(1.0F, 0.0F);
        config.setBrightness(0.2F, 0.0F);
        config.setHueRange(340.0F, 15.0F);
        config.setSaturationRange(0.7F, 0.2F);
        config.setValueRange(1.0F, 0.0F);
        config.flicker = true;
        config.pulsing = true;
        system.setConfig(config);
    }
}
