/*
 * Holds spring parameters in one of two forms, chosen by mode: tension/friction (mode 0) or
 * stiffness/damping (mode 1).
 */
package app.spring;

public class SpringConfig {

    /** 调教 **/
    public double tension;
    public double friction;

    public double stiffness;
    public double damping;

    /** mode=0代表tension/friction，mode=1代表stiffness/damping **/
    public int mode = 0;

    @Override
    public String toString() {
        // Prints both pairs whatever the mode, so the unused pair shows 0.0.
        return "tension,friction=[" + tension + "," + friction+"]"+
                "stiffness,damping=["+stiffness+","+damping+"]";
    }

    public SpringConfig(double tension, double friction) {
        this.tension = tension;
        this.friction = friction;
        this.mode = 0;
    }
    /**
     * Ignores the mode argument and always sets mode 1. For example, new SpringConfig(300, 20, 0)
     * still yields mode 1.
     */
    public SpringConfig(double acc, double damping, int mode) {
        this.stiffness = acc;
        this.damping = damping;
        this.mode = 1;
    }

    /**
     * A single shared, mutable instance with tension 176 and friction 26. Writing its public
     * fields changes it for every reference.
     */
    public static SpringConfig DEFAULT = new SpringConfig(176.0, 26.0);


}
