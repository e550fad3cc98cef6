package particle;

import com.vivo.globalanimation.R;
import com.vivo.globalanimation.widget.GestureView;

import app.particle.ParticleConfig;
import app.particle.ParticleEffect;

/**
 * Gesture style 1001: small round dots of one size that fade out while their colour runs from
 * cyan to violet with two flashes.
 */
public class DotEffect extends ParticleEffect {

    public DotEffect(GestureView gestureView) {
        this.view = gestureView;
        initSystem();
        system.setBitmap(R.drawable.p_01);
    }

    @Override
    public void setRate(int rate) {
        // Non-positive rates fall back to 25, the default of the dot setting.
        if (rate > 0) {
            this.rate = rate;
        } else {
            this.rate = 25;
        }

        system.launch(this.rate);
    }

    @Override
    public void setPosition(int x, int y) {
        system.setEmitRegion(x, 30, y, 30);
    }

    @Override
    protected void initConfig() {
        config = new ParticleConfig();
        config.setLifetime(600.0F, 200.0F);
        config.setSize(24.0F, 8.0F);
        config.uniformScale = true;
        config.setAngle(0.0F, 180.0F);
        config.setSpeed(60.0F, 20.0F);
        config.setHue(1.0F, 0.0F);
        config.setBrightness(0.0F, 0.0F);
        config.useFadeColor = true;
        config.colorMode = 0xFF40C4FF;
        config.blendMode = 0xFF7C4DFF;
        config.flashCount = 2;
        config.pulseAmount = 0.5F;
        config.pulseRate = 2.0F;
        system.setConfig(config);
    }
}
