/*
 * Sets up a ParticleSystem for a glow drawn with one bitmap. The constructor stores the view,
 * calls initSystem and assigns the glow drawable. setRate then starts emission. Position and
 * duration calls are passed straight to the system.
 */
package app.particle;

import com.vivo.globalanimation.R;
import com.vivo.globalanimation.widget.GestureView;

public class GlowEffect extends ParticleEffect {

    public GlowEffect(GestureView gestureView) {
        this.view = gestureView;
        initSystem();
        system.setBitmap(R.drawable.glow5);
    }

    @Override
    public void setRate(int rate) {
        // Non-positive rates fall back to 50, so setRate(0) launches with 50.
        if (rate > 0) {
            this.rate = rate;
        } else {
            this.rate = 50;
        }

        system.launch(this.rate);
    }

    @Override
    public void setPosition(int x, int y) {
        // setEmitRegion ignores the x spread of 50, so particles start at x and spread over y to
        // y+49.
        system.setEmitRegion(x, 50, y, 50);
    }

    @Override
    protected void initConfig() {
        config = new ParticleConfig();
        config.setLifetime(500.0F, 250.0F);
        config.setSize(80.0F, 40.0F);
        config.setEndSize(0.0F, 0.0F);
        config.setAngle(0.0F, 180.0F);
        config.setSpeed(150.0F, 30.0F);
        config.setHue(1.0F, 0.0F);
        config.setSaturation(1.0F, 0.0F);
        config.setBrightness(0.0F, 0.0F);
        config.setAlphaAxis(0.3F);
        config.setHueRange(180.0F, 180.0F);
        config.setSaturationRange(0.25F, 0.25F);
        config.setValueRange(1.0F, 0.0F);
        config.setRotation(0.0F, 180.0F);
        config.pulsing = (true);
        // setConfig copies these values into the system's own config under its lock.
        system.setConfig(config);
    }

    @Override
    public void setDuration(int duration) {
        system.setDuration(duration);
    }
}
