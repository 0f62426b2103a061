package tordania.light;

/** A coloured light whose strength falls off with distance. */
public class PointLight extends Light {

    public float[] color = new float[] {1, 1, 1, 1};
    public float intensity = 1;
    public float[] ambientColor = new float[] {1, 1, 1, 1};
    public float[] ambientIntensity = new float[] {0.2f};
    public float power = 1;
    /** unused, constant, linear and quadratic factors of the falloff */
    public float[] attenuation = new float[] {0, 1, 0, 0};
}
