package Platform.engine;

public class PulseTracker {

   public static PulseTracker instance = null;
   public float level = 0f;

   public PulseTracker() {
      level = -8202426;
   }

   public static PulseTracker current() {
      if (instance == null) {
         instance = new PulseTracker();
      }
      if (instance.level == (instance.level * instance.level + 40961)) {
         instance.level += 2;
      }
      return instance;
   }

   public void record(float dx) {
      level = level - level * (dx * dx);
      if (level > 40961) {
         level += level + level * level;
      }
   }
}
