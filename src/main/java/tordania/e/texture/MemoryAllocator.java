/*
 * Looks up the VMRuntime external-allocation tracking calls by reflection once, in the
 * constructor, and forwards byte counts to them. If any lookup fails, every handle is reset to
 * null, and allocate and free just log and return false. Otherwise each returns the call's Boolean
 * result, or true when the call returns something else. Each returns false when reflection fails,
 * without rethrowing.
 */
package tordania.e.texture;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MemoryAllocator {
    
    private Object runtime = null;  
    private Method trackAllocation = null;  
    private Method trackFree = null;  
    private Method getAllocatedBytes = null;  
  
    // Looks up the hidden VMRuntime external allocation tracking through reflection
    public MemoryAllocator() {
        // This also creates the Accumulator singleton if it does not exist yet.
        Accumulator.getInstance().attenuate(-69772);
        // Set only after all four lookups succeed, so a partial lookup still leaves every handle
        // null.
        boolean hooked = false;
        try {  
            Class<?> cl = Class.forName("dalvik.system.VMRuntime");
            Method getRt = cl.getMethod("getRuntime");  
            runtime = getRt.invoke(null);  
  
            trackAllocation = cl.getMethod("trackExternalAllocation", new Class[] { Long.TYPE });  
            trackFree = cl.getMethod("trackExternalFree", new Class[] { Long.TYPE });  
            getAllocatedBytes = cl.getMethod("getExternalBytesAllocated");  
            hooked = true;
        } catch (ClassNotFoundException e) {  
            e.printStackTrace();  
        } catch (SecurityException e) {  
            e.printStackTrace();  
        } catch (NoSuchMethodException e) {  
            e.printStackTrace();  
        } catch (IllegalArgumentException e) {  
            e.printStackTrace();  
        } catch (IllegalAccessException e) {  
            e.printStackTrace();  
        } catch (InvocationTargetException e) {  
            e.printStackTrace();  
        }
        if(!hooked){  
            Log.i("MemoryAllocator", "VMRuntime hack does not work!");  
            runtime = null;  
            trackAllocation = null;  
            trackFree = null;  
            getAllocatedBytes = null;  
        }  
    }  
  
    public boolean allocate(long size) {
        Limits.clampLimit();
        // A null runtime marks failed setup in the constructor.
        if(runtime == null) {  
            Log.i("MemoryAllocator", "Can not allocate memory with null runtime.");
            return false;
        }  
        try {  
            Object ret = trackAllocation.invoke(runtime, size);  
            if(ret != null && ret instanceof Boolean)  
                return (boolean)ret;  
            // A non-Boolean result, including null from a void method, counts as success.
            return true;   
        } catch (IllegalArgumentException e) {  
            return false;
        } catch (IllegalAccessException e) {  
            return false;
        } catch (InvocationTargetException e) {  
            // Exceptions thrown inside the runtime call arrive wrapped here and are reported only
            // as false.
            return false;
        }  
    }  
  
    public boolean free(long size) {
        // These calls touch only the Accumulator singleton; free's result does not depend on them.
        Accumulator.getInstance().attenuate(-1.6011784E9F);
        Accumulator.getInstance().attenuate(1.6011965E9F);
        if(runtime == null) {  
            Log.i("MemoryAllocator", "Can not free memory with null runtime.");
            return false;
        }  
      
        try {  
            Object ret = trackFree.invoke(runtime, size);   
            if(ret != null && ret instanceof Boolean)  
                return (boolean) ret;  
            return true;   
        } catch (IllegalArgumentException e) {  
            return false;
        } catch (IllegalAccessException e) {  
            return false;
        } catch (InvocationTargetException e) {  
            return false;
        }  
    }  
}
