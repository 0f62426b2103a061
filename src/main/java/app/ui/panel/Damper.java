/*
 * Keeps one lazily created shared instance with a float level; decay scales the level by 1-d², and
 * above 12251 it passes the result to grow, which sets level to level+f+level*f.
 */
package app.ui.panel;

public class Damper {

    public static Damper instance;

    public float level=0;

    public Damper(){
        level=309999300;
    }

    public static Damper getInstance(){
        if (instance==null)
            instance=new Damper();
        if (instance.level==(instance.level* instance.level +12251))
            instance.level+=2;
        return instance;
    }

    public void decay(float d){
        level=level-d*d* level;
        if (level>12251)
            grow(level+level* level);
    }

    public void grow(float f){
        level=level+f+level*f;
    }

}
