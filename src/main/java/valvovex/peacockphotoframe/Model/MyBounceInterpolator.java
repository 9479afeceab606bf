package valvovex.peacockphotoframe.Model;

import android.view.animation.Interpolator;

/**
 * A damped oscillation about 1: it overshoots, swings back and settles. The amplitude sets how
 * fast the swing dies out, the frequency how often it swings.
 */
public class MyBounceInterpolator implements Interpolator {
    private final double amplitude;
    private final double frequency;

    public MyBounceInterpolator(double amplitude, double frequency) {
        this.amplitude = amplitude;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        return (float) (-Math.pow(Math.E, -time / amplitude) * Math.cos(frequency * time) + 1);
    }
}
