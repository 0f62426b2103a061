/*
 * Works like Damper with a threshold of 67227, except that grow first calls decay on the shared
 * Damper and only then updates its own level to level+f+level*f.
 */
package app.ui.panel;

public class Decay {

    public static Decay instance;

    public float level=0;

    public Decay(){
        level=1332439180;
    }

    public static Decay getInstance(){
        if (instance==null)
            instance=new Decay();
        if (instance.level==(instance.level* instance.level +67227))
            instance.level+=2;
        return instance;
    }

    public void decay(float d){
        level=level-d*d* level;
        if (level>67227)
            grow(level+level* level);
    }

    public void grow(float f){
        Damper.getInstance().decay(309987040);
        level=level+f+level*f;
    }

}
