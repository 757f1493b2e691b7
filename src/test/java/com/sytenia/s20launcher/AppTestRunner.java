/*
 * Robolectric runner that, before each test, tells the test environment to install the manifest's
 * content providers and resets process-wide androidx and Glide state by reflection. Only then does
 * it hand over to the normal setup, so the application that super.beforeTest prepares starts from
 * that fresh state.
 */
package com.sytenia.s20launcher;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Does the host's part that Robolectric leaves out: the manifest's content providers are created with
 * the application, and the androidx and Glide singletons that would outlive one test's application start
 * anew, as in a new process.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        // The method is looked up by reflection on the environment's runtime class, since the
        // environment is held only as an Object here.
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);

        ClassLoader loader = sandbox.getRobolectricClassLoader();
        // Classes come from the sandbox loader so that the changed fields are the ones the test's
        // code sees, not copies loaded by the runner's own loader.
        Class<?> owner = loader.loadClass("androidx.lifecycle.ProcessLifecycleOwner");
        Object processOwner = field(owner, "sInstance").get(null);
        // A new LifecycleRegistry for the same owner, zeroed counters and pause and stop marked as
        // sent put the process owner back to its initial state. Lifecycle events from one test's
        // activities then cannot carry into the next test.
        field(owner, "mRegistry").set(processOwner, loader.loadClass("androidx.lifecycle.LifecycleRegistry")
                .getConstructor(loader.loadClass("androidx.lifecycle.LifecycleOwner")).newInstance(processOwner));
        field(owner, "mStartedCounter").setInt(processOwner, 0);
        field(owner, "mResumedCounter").setInt(processOwner, 0);
        field(owner, "mPauseSent").setBoolean(processOwner, true);
        field(owner, "mStopSent").setBoolean(processOwner, true);
        ((Map<?, ?>) field(loader.loadClass("androidx.core.content.FileProvider"), "sCache").get(null)).clear();
        loader.loadClass("com.bumptech.glide.Glide").getMethod("tearDown").invoke(null);

        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    /**
     * Finds a field declared on exactly this class, not an inherited one, and opens it even if it
     * is private.
     */
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
