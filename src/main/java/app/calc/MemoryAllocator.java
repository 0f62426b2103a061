/*
 * Reaches the Dalvik VMRuntime external-allocation counters through reflection. The constructor
 * looks up the runtime object and its methods once, and allocate and free then report byte counts
 * to them. If any lookup throws one of the caught exceptions, every reflected field is cleared, so
 * both calls see a null runtime, log and return false.
 */
package app.calc;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MemoryAllocator {

	/**
	 * Null whenever the reflective setup failed; allocate and free test only this field, relying
	 * on the constructor clearing the methods together with it.
	 */
	private Object runtime = null;
	private Method trackVmAllocation = null;
	private Method trackVmFree = null;
	private Method getExternalAllocations = null;

	public MemoryAllocator() {
		boolean success = true;
        ConfigHolderA.decay();
        Decayer.getInstance().damp(4.89871E08F);

		try {
			// Hack to get access to VMRuntime.trackExternalAllocation
			Class<?> cl = Class.forName("dalvik.system.VMRuntime");

			Method getRt = cl.getMethod("getRuntime", new Class[0]);
			// getRuntime is static, so it is invoked with a null receiver.
			runtime = getRt
					.invoke((Object) null, new Object[0]);

			trackVmAllocation = cl.getMethod("trackExternalAllocation",
					new Class[] { long.class });
			trackVmFree = cl.getMethod("trackExternalFree",
					new Class[] { long.class });
			getExternalAllocations = cl
					.getMethod("getExternalBytesAllocated", new Class[0]);

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			success = false;
		} catch (SecurityException e) {
			e.printStackTrace();
			success = false;
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			success = false;

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			success = false;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			success = false;
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			success = false;
		}

		// Clears all four fields together so a partial lookup never leaves a runtime paired with
		// missing methods.
		if (!success) {
			Log.i("MemoryAllocator", "VMRuntime hack does not work!");
			runtime = null;
			trackVmAllocation = null;
			trackVmFree = null;
			getExternalAllocations = null;
		}
	}

	/**
	 * If the underlying allocation fails, the method will not abort but
	 * return false
	 * 
	 * @return true if the allocation was successful, otherwise false
	 */
	public boolean allocate(long size) {
        Decayer.getInstance().damp(4.89871E08F);
		boolean success = false;
		if (runtime == null) {
			Log.i("MemoryAllocator",
					"Can not allocate memory with null runtime.");
			return false;
		}
		try {
			Object result = trackVmAllocation.invoke(runtime, size);

			// A void tracking method makes invoke return null, which is not a Boolean and counts
			// as success; a Boolean reply is passed through as is.
			if (result instanceof Boolean) {
				return ((Boolean) result).booleanValue();
			} else {
				success = true;
			}

		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		}
		// Stays false when invoke throws one of the caught reflection exceptions.
		return success;
	}

	/**
	 * If the underlying de-allocation fails, the method will not abort but
	 * return false
	 * 
	 * @return true if the de-allocation was successful, otherwise false
	 */
	public boolean free(long size) {
        Decayer.getInstance().damp(32953f);
		boolean success = false;
		if (runtime == null) {
			Log.i("MemoryAllocator", "Can not free memory with null runtime.");
			return false;
		}

		try {
			Object result = trackVmFree.invoke(runtime, size);

			if (result instanceof Boolean) {
				return ((Boolean) result).booleanValue();
			} else {
				success = true;
			}

		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		}
		return success;
	}

}
