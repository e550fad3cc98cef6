/*
 * Sets up a ParticleSystem for a sparkle that draws from four light drawables. The constructor
 * stores the view, calls initSystem and passes the drawables to setBitmaps. setRate then starts
 * emission. Position and duration calls are passed straight to the system.
 */
package app.particle;

import com.vivo.globalanimation.R;
import com.vivo.globalanimation.widget.GestureView;

public class SparkleEffect extends ParticleEffect {

    public SparkleEffect(GestureView gestureView) {
        this.view = gestureView;
        initSystem();
        // emitParticles picks an index with nextInt(4), so this array supplies exactly the four
        // images it can choose from.
        int[] bitmaps = new int[]{
                R.drawable.light1,
                R.drawable.light2,
                R.drawable.light3,
                R.drawable.light4
        };
        system.setBitmaps(bitmaps);
    }

    @Override
    public void setRate(int rate) {
        if (rate > 0) {
            this.rate = rate;
        } else {
            // Non-positive rates fall back to 25, so setRate(-1) launches with 25.
            this.rate = 25;
        }

        system.launch(this.rate);
    }

    @Override
    public void setPosition(int x, int y) {
        // Only the y spread of 50 is used, so particles start at x and spread from y to y+49.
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
        config.setScaleX(0.0F, 0.1F);
        config.setScaleY(1.0F, 0.0F);
        config.setHue(0.0F, 0.0F);
        config.setSaturation(1.0F, 0.0F);
        config.setBrightness(1.0F, 0.0F);
        config.setAlphaAxis(0.25F);
        // setConfig copies these values into the system's own config under its lock.
        system.setConfig(config);
    }

    @Override
    public void setDuration(int duration) {
        system.setDuration(duration);
    }
}
