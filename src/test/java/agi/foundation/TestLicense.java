package agi.foundation;

import java.lang.reflect.Field;

/**
 * The one place that sets the licensed state, for tests only, by reflection on ComponentLibrary's private state.
 */
public final class TestLicense {
    private TestLicense() {}

    /**
     * Licenses the Navigation library for the running tests.
     */
    public static void license() {
        setLicensed(true);
    }

    /**
     * Sets or clears the licensed state of the Navigation library.
     *
     * @param licensed Whether the library is licensed.
     */
    public static void setLicensed(boolean licensed) {
        try {
            // The flag is a private field of Product, and the navigation product instance is the
            // one changed.
            Field field = ComponentLibrary.Product.class.getDeclaredField("m_isLicensed");
            // The field is private, so access checks must be turned off before it is written.
            field.setAccessible(true);
            field.setBoolean(ComponentLibrary.getNavigation(), licensed);
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field fails the calling test at once instead of leaving the
            // licence unchanged.
            throw new IllegalStateException(e);
        }
    }
}
